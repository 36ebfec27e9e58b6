/*
 * Holds the calendar screen's state as LiveData: a title read once from the appointment info, the
 * header and week date strings, the slots for the chosen day and the slot the user picked. On
 * construction it builds a selection listener and subscribes it to the appointment info. onCleared
 * unsubscribes that same instance, so the listener must be assigned before subscribing, or the
 * lateinit access throws. onDateSelected drives the flow: it updates the date strings on every
 * call, but reloads the slots and clears the selection only when the day changes.
 */
package com.evdedex.lpappointmentscheduler.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdedex.lpappointmentscheduler.AppointmentSelectionListener
import com.evdedex.lpappointmentscheduler.logger.LPAppointmentLog

class AppointmentSchedulerViewModel(private val lpAppointmentInfo: LPAppointmentInfo) :
    ViewModel() {

    private var _headerTitle = MutableLiveData<String>()   //Calendar title
    private val _headerDate = MutableLiveData<String>()
    private val _weekDate = MutableLiveData<String>()
    private val _selectedAppointmentSlot = MutableLiveData<AppointmentSlot>()
    private val _currentAppointmentSlots = MutableLiveData<List<AppointmentSlot>>()
    private lateinit var appointmentSelectionListener: AppointmentSelectionListener

    var currentSelectedDay : Day? = null

    // Define the TAG constant
    val TAG = "AppointmentSchedulerViewModel"

    init {
        _headerTitle.value = lpAppointmentInfo.title
        setAppointmentSelectionListener()
        observeAppointmentSelection()
    }

    val headerTitle: LiveData<String> get() = _headerTitle
    val headerDate: LiveData<String> get() = _headerDate

    val weekDate: LiveData<String> get() = _weekDate

    val selectedAppointmentSlot: LiveData<AppointmentSlot> get() = _selectedAppointmentSlot

    val currentAppointmentSlots: LiveData<List<AppointmentSlot>> get() = _currentAppointmentSlots

    /**
     * postValue delivers later on the main thread; if several posts happen before dispatch,
     * observers see only the last one.
     */
    fun setWeekDate(date : String?) {
        _weekDate.postValue(date)
    }

    fun setHeaderDate(date : String?) {
        _headerDate.postValue(date)
    }

    /**
     * This uses setValue, which LiveData allows only on the main thread, so selection callbacks
     * must arrive there.
     */
    private fun setSelectedAppointmentSlot(appointment: AppointmentSlot?) {
        _selectedAppointmentSlot.value = appointment
    }

    private fun observeAppointmentSelection() {
        LPAppointmentLog.d(TAG, "observeAppointmentSelection: Subscribe to appointment selection")
        lpAppointmentInfo.subscribeToAppointmentSelectionChange(appointmentSelectionListener)
    }

    private fun setAppointmentSelectionListener() {
        appointmentSelectionListener = object : AppointmentSelectionListener {
            override fun onAppointmentSelected(appointment: AppointmentSlot) {
                setSelectedAppointmentSlot(appointment)
            }
        }
    }

    /**
     * The dates are posted but the slots are set directly, so observers may see the new slots
     * before the new date strings, and callers must be on the main thread.
     */
    fun onDateSelected(headerDate: String, weekDate: String, selectedDate: String, selectedDay: Day) {
        setHeaderDate(headerDate)
        setWeekDate(weekDate)
        // Day equality compares the Calendar and the isActiveDay flag, so tapping the day that is
        // already selected changes only the date strings and keeps the current slot choice.
        if(currentSelectedDay != selectedDay){
            setSelectedAppointmentSlot(null)
            // This looks up the slot map by the selectedDate key; a date with no entry publishes
            // null as the slot list.
            _currentAppointmentSlots.value = lpAppointmentInfo.appointmentSlots[selectedDate]
            currentSelectedDay = selectedDay
        }
    }

    override fun onCleared() {
        super.onCleared()
        LPAppointmentLog.d(TAG, "onCleared: Clear appointment selection subscription")
        // This removes the exact listener instance that init subscribed.
        lpAppointmentInfo.unsubscribeFromAppointmentSelectionChange(appointmentSelectionListener)
    }
}
