/*
 * The library's logger: every line goes to android.util.Log at its level and, with its LogLevel, to
 * each subscribed AppointmentSchedulerLog.
 */
package com.evdedex.lpappointmentscheduler.logger

import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet

internal object LPAppointmentLog {
    /**
     * The copy-on-write set lets log iterate over a snapshot, so adding or removing a subscriber
     * during onLog, or from another thread, does not break delivery.
     */
    private val subscriptions = CopyOnWriteArraySet<AppointmentSchedulerLog>()

    /**
     * Adding a subscriber that is already present keeps a single entry, so it still gets each line
     * once.
     */
    fun addSubscription(subscription: AppointmentSchedulerLog) {
        subscriptions.add(subscription)
    }

    fun removeSubscription(subscription: AppointmentSchedulerLog) {
        subscriptions.remove(subscription)
    }

    fun d(tag: String, message: String) = log(Log.DEBUG, LogLevel.DEBUG, tag, message)

    fun i(tag: String, message: String) = log(Log.INFO, LogLevel.INFO, tag, message)

    fun w(tag: String, message: String) = log(Log.WARN, LogLevel.WARNING, tag, message)

    fun e(tag: String, message: String) = log(Log.ERROR, LogLevel.ERROR, tag, message)

    private fun log(priority: Int, logLevel: LogLevel, tag: String, message: String) {
        // The line goes to android.util.Log whether or not anyone is subscribed.
        Log.println(priority, tag, message)
        subscriptions.forEach { it.onLog(logLevel, tag, message) }
    }
}
