/*
 * Pairs a Calendar date with a flag marking whether the day is active, and makes the pair
 * parcelable. As a data class, two Days are equal only when both the Calendar and the flag are
 * equal.
 */
package com.evdedex.lpappointmentscheduler.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

data class Day(val calendarDay : Calendar, val isActiveDay : Boolean) : Parcelable {

    /**
     * The Calendar goes through writeValue and readValue as a Serializable, and the flag goes as
     * one byte, 1 for true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Calendar::class.java.classLoader) as Calendar,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel){
        writeValue(calendarDay)
        writeByte(if (isActiveDay) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Day> {
        override fun createFromParcel(parcel: Parcel): Day {
            return Day(parcel)
        }

        override fun newArray(size: Int): Array<Day?> {
            return arrayOfNulls(size)
        }
    }
}
