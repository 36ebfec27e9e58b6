/*
 * Holds one week's days and parcels them as a single list, with a CREATOR that rebuilds weeks from
 * that list.
 */
package com.evdedex.lpappointmentscheduler.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class to hold the days of a week
 */
data class Week(var days: ArrayList<Day>) :
    Parcelable {
    /**
     * Fills a fresh list from the parcel before the primary constructor receives it, mirroring
     * writeToParcel's single writeList.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<Day>().apply {
            parcel.readList(this, Day::class.java.classLoader) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(days)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Week> {
        override fun createFromParcel(parcel: Parcel): Week {
            return Week(
                parcel
            )
        }

        override fun newArray(size: Int): Array<Week?> {
            return arrayOfNulls(size)
        }
    }
}
