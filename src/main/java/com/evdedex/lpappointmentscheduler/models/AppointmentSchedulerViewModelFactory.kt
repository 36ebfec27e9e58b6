/*
 * Lets ViewModelProvider build AppointmentSchedulerViewModel with its LPAppointmentInfo argument,
 * which a no-argument factory cannot supply; any other requested class throws
 * IllegalArgumentException.
 */
package com.evdedex.lpappointmentscheduler.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class AppointmentSchedulerViewModelFactory(private val lpAppointmentInfo: LPAppointmentInfo) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also matches a request for a supertype such as ViewModel.
        if (modelClass.isAssignableFrom(AppointmentSchedulerViewModel::class.java)) {
            return AppointmentSchedulerViewModel(lpAppointmentInfo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
