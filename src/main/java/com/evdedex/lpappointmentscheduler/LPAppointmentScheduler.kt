/*
 * Entry point that validates a schedule JSON and builds the LPAppointmentInfo that the fragment
 * expects. It also forwards log subscribers to LPAppointmentLog, adding or removing them, and the
 * host app's AppointmentSchedulerOperations to AppointmentOperationsHolder.
 * initialize accepts only JSON whose type field equals the schedule type, and it turns every
 * failure into an IllegalArgumentException.
 */
package com.evdedex.lpappointmentscheduler

import android.content.Context
import androidx.annotation.MainThread
import com.evdedex.lpappointmentscheduler.logger.AppointmentSchedulerLog
import com.evdedex.lpappointmentscheduler.logger.LPAppointmentLog
import com.evdedex.lpappointmentscheduler.models.LPAppointmentInfo
import org.json.JSONObject

/**
 * API class for initializing and handling the AppointmentScheduler
 */
class LPAppointmentScheduler {
    companion object {
        private const val TAG = "LPAppointmentList"
        private const val KEY_TYPE = "type"
        /**
         * Only accepted value of the type field.
         */
        private const val SCHEDULE_TYPE = "scheduleSlotList"

        /**
         * Initializes the [LPAppointmentScheduler]
         * @param context A valid Context. This is needed for the [LPAppointmentScheduler] to operate.
         * @param appointmentListJSON The [JSONObject] that contains all possible appointments
         * @throws IllegalArgumentException Throws if the EvdeDex Appointment API can not be initialized. This might happen if the JSON is malformed or the type is different than SCHEDULE_TYPE
         */
        @Throws(IllegalArgumentException::class)
        fun initialize(context: Context, appointmentListJSON: JSONObject): LPAppointmentInfo? {
            // Every path either builds the info or throws, so a returned value is never null.
            return try {
                // getString throws a JSONException when the type field is absent; the catch below
                // wraps that exception.
                when (val type = appointmentListJSON.getString(KEY_TYPE)) {
                    SCHEDULE_TYPE -> {
                        // The rest of the JSON is parsed inside the LPAppointmentInfo constructor,
                        // and any exception it throws reaches the same catch.
                        LPAppointmentInfo(context, appointmentListJSON)
                    }
                    else -> {
                        throw IllegalArgumentException(
                            "Invalid JSON Type. Type should be '$SCHEDULE_TYPE'. " +
                                    "Current type: $type"
                        )
                    }
                }
            } catch (error: Exception) {
                // The catch also receives the IllegalArgumentException thrown above for a wrong
                // type, so that exception is wrapped again and kept as the cause.
                LPAppointmentLog.e(TAG, "Failed to initialize appointment scheduler. $error")
                throw IllegalArgumentException(error)
            }
        }

        /**
         * Subscribes to internal lp-appointmentscheduler logs. Can be used for error handling
         */
        fun subscribeToLogs(appointmentSchedulerLog: AppointmentSchedulerLog) {
            // Pair with unSubscribeToLogs, passing the subscriber that was added here.
            LPAppointmentLog.addSubscription(appointmentSchedulerLog)
        }

        /**
         * Unsubscribes from logging internal lp-appointmentscheduler logs
         */
        fun unSubscribeToLogs(appointmentSchedulerLog: AppointmentSchedulerLog) {
            LPAppointmentLog.removeSubscription(appointmentSchedulerLog)
        }

        /**
         * Registers the host app's [AppointmentSchedulerOperations], which loads the slots' images.
         * A later call replaces it.
         */
        @MainThread
        fun registerAppointmentSchedulerOperations(appointmentSchedulerOperations: AppointmentSchedulerOperations) {
            AppointmentOperationsHolder.init(appointmentSchedulerOperations)
        }

        /**
         * Unregisters the host app's [AppointmentSchedulerOperations]; no image is loaded after it
         */
        @MainThread
        fun unRegisterAppointmentSchedulerOperations() {
            AppointmentOperationsHolder.clear()
        }
    }
}
