/*
 * Told by LPAppointmentInfo.notifyAppointmentSelected of each slot that the consumer taps.
 */
package com.evdedex.lpappointmentscheduler

import com.evdedex.lpappointmentscheduler.models.AppointmentSlot

interface AppointmentSelectionListener {
    fun onAppointmentSelected(appointment: AppointmentSlot)
}
