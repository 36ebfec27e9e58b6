/*
 * Builds a calendar model of appointment slots from a JSON payload. The constructor filters out
 * past slots, groups the remaining ones by formatted date text, tracks the earliest and latest
 * start times, and then derives the visible weeks from that range. Instances can be written to and
 * read from a Parcel. Listeners can register for slot selections, and notifyAppointmentSelected
 * fans each selection out to every registered listener.
 */
package com.evdedex.lpappointmentscheduler.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.evdedex.lpappointmentscheduler.AppointmentSelectionListener
import com.evdedex.lpappointmentscheduler.R
import com.evdedex.lpappointmentscheduler.logger.LPAppointmentLog
import com.evdedex.lpappointmentscheduler.utils.AppointmentUtils
import java.util.Calendar
import org.json.JSONObject

class LPAppointmentInfo : Parcelable {
    private val TAG = "LPAppointmentInfo"

    /**
     * Any exception raised during parsing, including the one for a slot with no start time, is
     * logged and rethrown as an IllegalArgumentException, so callers only need to handle that one
     * type.
     */
    constructor(context: Context, appointmentListJSON: JSONObject) {
        try {
            this.context = context
            // Captured once so every slot in this payload is compared against the same instant,
            // which is also the lower bound of the displayed range.
            currentSystemTime = System.currentTimeMillis()
            val slots = appointmentListJSON.getJSONArray(KEY_SLOTS)
            val totalSlots = slots.length()

            LPAppointmentLog.i(
                TAG,
                "Total appointment slots received: $totalSlots"
            )

            for (i in 0 until totalSlots) {
                val appt = slots.getJSONObject(i)
                var startTime: Long = 0
                var endTime: Long = 0
                var type = ""
                var id = ""
                var title = ""
                var description = ""
                var imageUrl = ""

                if (appt.has(KEY_TYPE)) {
                    type = appt.getString(KEY_TYPE)
                }
                if (appt.has(KEY_ID)) {
                    id = appt.getString(KEY_ID)
                }

                if (appt.has(KEY_START_TIME)) {
                    // Start times arrive in seconds and are stored in milliseconds, for example 90
                    // becomes 90000.
                    startTime = appt.getLong(KEY_START_TIME) * 1000
                } else {
                    throw IllegalArgumentException("Missing start time of an appointment. Id: $id")
                }

                /*Do not consider slots time which are in the past*/
                if (startTime < currentSystemTime) {
                    LPAppointmentLog.w(
                        TAG,
                        "Found appointment start time in the past. Do not add it in the list. Id: $id"
                    )
                    // Skipped slots affect neither the hide flags nor the min and max start times.
                    continue
                }

                if (appt.has(KEY_END_TIME)) {
                    endTime = appt.getLong(KEY_END_TIME) * 1000
                }

                if (appt.has(KEY_TITLE)) {
                    title = appt.getString(KEY_TITLE)
                }

                if (appt.has(KEY_DESCRIPTION)) {
                    description = appt.getString(KEY_DESCRIPTION)
                }

                if (appt.has(KEY_IMAGE_URL)) {
                    imageUrl = appt.getString(KEY_IMAGE_URL)
                }

                /*If shouldHideText is true and one of the appointment slots contains text then shouldHideText will be set as false*/
                if ((shouldHideText && title.isNotEmpty()) || description.isNotEmpty()) {
                    shouldHideText = false
                }

                /*If shouldHideImages is true and one of the appointment slots contains image then shouldHideImages will be set as false*/
                if (shouldHideImages && imageUrl.isNotEmpty()) {
                    shouldHideImages = false
                }

                // Append appointment slot to the list of all available appointment slots for its date text key.
                val appointmentSlot = AppointmentSlot(type, id, startTime, endTime, title, description, imageUrl)
                val dateText = AppointmentUtils.getDateText(AppointmentUtils.getCalendarDate(startTime), context.resources.getString(R.string.lp_appointment_available_date_format), context)
                // Slots whose start times format to the same date text share one list, which is
                // sorted by start time after the loop.
                appointmentSlots.getOrPut(dateText) { ArrayList() }.add(appointmentSlot)
                findStartAndEndTime(startTime)
            }

            /*Sort appointments slots associated to a date in the increasing order of their timestamps*/
            appointmentSlots.forEach { entry -> entry.value.sortBy { it.startTime } }

            if (appointmentListJSON.has(KEY_TITLE)) {
                title = appointmentListJSON.getString(KEY_TITLE)
            }
            if (appointmentListJSON.has(KEY_FIRST_DAY_OF_WEEK)) {
                firstDayOfTheWeek = appointmentListJSON.getString(KEY_FIRST_DAY_OF_WEEK)
            }

            // Any value other than "sun", including the default "mon" when the key is absent,
            // selects the Monday offset. The offset is set before setVisibleWeeks runs.
            if (firstDayOfTheWeek == "sun") {
                // Sunday First day of week calculation
                AppointmentUtils.weekOffset = 0
            } else {
                // Monday First day of week calculation
                AppointmentUtils.weekOffset = 1
            }
            LPAppointmentLog.i(
                TAG,
                "First day of week is $firstDayOfTheWeek"
            )
            // If no future slot was found, both values are still -1, so the start falls back to
            // the current time and the end calendar is built from -1.
            setStartAndEndTime(minStartTime, maxStartTime)
            setVisibleWeeks(context, calendarStartTime, calendarEndTime)
        } catch (e: Exception) {
            LPAppointmentLog.e(
                TAG,
                "LPAppointmentInfo(): Failed to parse appointment data. $e"
            )
            throw IllegalArgumentException(e)
        }
    }

    private var context: Context? = null
    private var firstDayOfTheWeek = "mon"
    var title = ""
        private set
    /**
     * Keyed by the formatted date text produced in the constructor. Each list holds that date's
     * slots in increasing start time.
     */
    var appointmentSlots: MutableMap<String, MutableList<AppointmentSlot>> = mutableMapOf()
    var visibleWeeks = ArrayList<Week>()
        private set
    var shouldHideImages = true
        private set
    var shouldHideText = true
        private set
    private var currentSystemTime: Long = -1
    /**
     * Adding and removing listeners lock on this instance. Registering the same listener twice
     * keeps a single entry.
     */
    private val appointmentSelectionSubscriptions: MutableSet<AppointmentSelectionListener> =
        HashSet()

    /**
     * Reads the fields in the same order writeToParcel writes them. Fields that are not parcelled
     * keep their declared defaults.
     */
    private constructor(parcel: Parcel) {
        title = parcel.readString() ?: ""
        // A null read becomes an empty string rather than the "mon" default, which the
        // constructor's logic would treat as a Monday start.
        firstDayOfTheWeek = parcel.readString() ?: ""
        parcel.readList(visibleWeeks, Week::class.java.classLoader)
        appointmentSlots = buildParcelableMap(parcel)
        shouldHideImages = parcel.readByte() != 0.toByte()
        shouldHideText = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(firstDayOfTheWeek)
        dest.writeList(visibleWeeks)
        // The form that buildParcelableMap reads: the entry count, then each key and its list
        dest.writeInt(appointmentSlots.size)
        appointmentSlots.forEach { (dateText, slots) ->
            dest.writeString(dateText)
            dest.writeList(slots)
        }
        dest.writeByte(if (shouldHideImages) 1 else 0)
        dest.writeByte(if (shouldHideText) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    private var minStartTime: Long = -1
    private var maxStartTime: Long = -1
    private lateinit var calendarStartTime : Calendar
    private lateinit var calendarEndTime : Calendar

    private val KEY_TITLE = "title"
    private val KEY_FIRST_DAY_OF_WEEK= "firstDayOfTheWeek"
    private val KEY_SLOTS = "slots"
    private val KEY_TYPE = "type"
    private val KEY_ID = "id"
    private val KEY_START_TIME = "start"
    private val KEY_END_TIME = "end"
    private val KEY_DESCRIPTION = "description"
    private val KEY_IMAGE_URL = "imageUrl"

    private fun findStartAndEndTime(startTime: Long) {
        // -1 marks that no start time has been seen yet. maxStartTime also starts at -1, so the
        // first positive time sets both; for example, starts 5000, 3000 and 8000 give a min of
        // 3000 and a max of 8000.
        if (minStartTime == -1L) {
            minStartTime = startTime
        } else if (startTime < minStartTime) {
            minStartTime = startTime
        }
        if (startTime > maxStartTime) {
            maxStartTime = startTime
        }
    }

    private fun setStartAndEndTime(startTime: Long, endTime: Long) {
        var startTimeToDisplay = currentSystemTime
        // Clamps the start to the current time, so the range never begins earlier than the moment
        // the payload was parsed.
        if (startTime > startTimeToDisplay) {
            startTimeToDisplay = startTime
        }
        calendarStartTime = AppointmentUtils.getCalendarDate(startTimeToDisplay)
        calendarEndTime = AppointmentUtils.getCalendarDate(endTime)
    }

    private fun setVisibleWeeks(context: Context, startDate: Calendar, endDate: Calendar) {
        LPAppointmentLog.d(
            TAG,
            "setVisibleWeeks: Calculating weeks to show"
        )
        // Both calendars must already be set by setStartAndEndTime, because they are lateinit and
        // would throw if read first.
        visibleWeeks = AppointmentUtils.calculateVisibleWeeks(
            context,
            startDate,
            endDate,
            firstDayOfTheWeek,
            appointmentSlots
        )
        LPAppointmentLog.d(
            TAG,
            "setVisibleWeeks: Total visible weeks to display: " + visibleWeeks.size
        )
    }

    fun notifyAppointmentSelected(slot: AppointmentSlot) {
        LPAppointmentLog.d(TAG, "notifyAppointmentSelected: $slot")
        // Listeners are called in the set's iteration order, on the caller's thread.
        appointmentSelectionSubscriptions.forEach {
            it.onAppointmentSelected(slot)
        }
    }

    fun subscribeToAppointmentSelectionChange(subscription: AppointmentSelectionListener) {
        synchronized(this) { appointmentSelectionSubscriptions.add(subscription) }
    }

    fun unsubscribeFromAppointmentSelectionChange(subscription: AppointmentSelectionListener): Boolean {
        return synchronized(this) { appointmentSelectionSubscriptions.remove(subscription) }
    }

    /**
     * Create Map<String, List<AppointmentSlot>> from parcelable
     */
    private fun buildParcelableMap(parcel: Parcel): MutableMap<String, MutableList<AppointmentSlot>> {
        // Expects an entry count followed, for each entry, by a string key and a list of slots. A
        // count of zero or less yields an empty map.
        val size = parcel.readInt()
        val map = mutableMapOf<String, MutableList<AppointmentSlot>>()

        for (i in 1..size) {
            // The string template turns a null key into the text "null" instead of failing.
            val key = "${parcel.readString()}"
            val list = ArrayList<AppointmentSlot>()
            parcel.readList(list, AppointmentSlot::class.java.classLoader)

            map[key] = list
        }

        return map
    }

    companion object CREATOR : Parcelable.Creator<LPAppointmentInfo> {
        override fun createFromParcel(parcel: Parcel): LPAppointmentInfo {
            return LPAppointmentInfo(parcel)
        }

        override fun newArray(size: Int): Array<LPAppointmentInfo?> {
            return arrayOfNulls(size)
        }
    }


}
