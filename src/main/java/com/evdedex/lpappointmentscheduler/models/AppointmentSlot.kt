/*
 * Describes one bookable slot with long start and end timestamps and optional text fields, and can
 * travel through a Parcel. Equality checks only type, id, startTime and endTime, so two slots that
 * differ only in title, description or imageURL compare equal.
 */
package com.evdedex.lpappointmentscheduler.models

import android.os.Parcel
import android.os.Parcelable
import com.evdedex.lpappointmentscheduler.utils.AppointmentUtils

data class AppointmentSlot(
    val type: String?,
    val id: String?,
    val startTime: Long,
    val endTime: Long,
    val title: String?,
    val description: String?,
    val imageURL: String?
) : Parcelable {

    /**
     * This reads the fields in exactly the order writeToParcel writes them; changing one order
     * without the other would scramble the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun equals(other: Any?): Boolean = other is AppointmentSlot
            && other.type == type && other.id == id && other.startTime == startTime && other.endTime == endTime

    override fun hashCode(): Int = listOf(type, id, startTime, endTime).hashCode()

    /**
     * True when the slot's start time falls on the same date as the given day, as judged by
     * AppointmentUtils.hasSameDate.
     */
    fun hasAppointmentAvailable(day: Day): Boolean =
        AppointmentUtils.hasSameDate(
            day.calendarDay,
            AppointmentUtils.getCalendarDate(startTime)
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type)
        writeString(id)
        writeLong(startTime)
        writeLong(endTime)
        writeString(title)
        writeString(description)
        writeString(imageURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppointmentSlot> {
        override fun createFromParcel(parcel: Parcel): AppointmentSlot {
            return AppointmentSlot(parcel)
        }

        override fun newArray(size: Int): Array<AppointmentSlot?> {
            return arrayOfNulls(size)
        }
    }
}
