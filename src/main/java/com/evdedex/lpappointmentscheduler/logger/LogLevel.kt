/*
 * Five log severities, each pairing a name string with a one-letter abbreviation.
 */
package com.evdedex.lpappointmentscheduler.logger

/**
 * Log levels.
 */
enum class LogLevel(val apiName: String, val abbreviation: Char) {
    ERROR("ERROR", 'E'),
    WARNING("WARN", 'W'),
    INFO("INFO", 'I'),
    DEBUG("DEBUG", 'D'),
    VERBOSE("VERBOSE", 'V')
}
