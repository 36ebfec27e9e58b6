/*
 * Holds one AppointmentSchedulerOperations implementation as a singleton and forwards image
 * loading requests to it. init must run before startImageLoading for any image to load. Until
 * then, or after clear, each request is dropped with a warning.
 */
package com.evdedex.lpappointmentscheduler

import android.widget.ImageView

import androidx.annotation.MainThread

import com.evdedex.lpappointmentscheduler.logger.LPAppointmentLog

internal object AppointmentOperationsHolder : AppointmentSchedulerOperations {
    private const val TAG = "AppointmentOperationsHolder"

    private var appointmentSchedulerOperations: AppointmentSchedulerOperations? = null

    @MainThread
    fun init(appointmentSchedulerOperations: AppointmentSchedulerOperations) {
        this.appointmentSchedulerOperations = appointmentSchedulerOperations
    }

    @MainThread
    override fun startImageLoading(imageView: ImageView, imageUrl: String?) {
        // With no delegate set, the ImageView is left untouched and the URL is ignored.
        if (appointmentSchedulerOperations != null) {
            appointmentSchedulerOperations?.startImageLoading(imageView, imageUrl)
        } else {
            LPAppointmentLog.w(
                TAG, "Skip startImageLoading. appointmentSchedulerOperations = null"
            )
        }
    }

    @MainThread
    fun clear() {
        appointmentSchedulerOperations = null
    }
}
