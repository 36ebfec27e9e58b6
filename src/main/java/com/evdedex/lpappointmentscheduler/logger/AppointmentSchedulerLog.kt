/*
 * Implemented by a host app that wants the library's log lines; LPAppointmentScheduler.subscribeToLogs
 * adds it.
 */
package com.evdedex.lpappointmentscheduler.logger

interface AppointmentSchedulerLog {
    fun onLog(logLevel: LogLevel, tag: String, message: String)
}
