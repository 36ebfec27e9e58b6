/*
 * Told by LPAppointmentWeekViewAdapter of the day that becomes selected and the view that shows it.
 */
package com.evdedex.lpappointmentscheduler.views

import com.evdedex.lpappointmentscheduler.models.Day

interface LPAppointmentWeekInterface {
    fun onDateSelected(day: Day, dateView: LPAppointmentDateView)
}
