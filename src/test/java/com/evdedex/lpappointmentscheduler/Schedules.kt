/*
 * Builds future dates and schedule JSON for the tests. Times come from the default Calendar and
 * are sent as epoch seconds, and each slot runs for 1800 seconds. dayAfterNextMonday anchors every
 * date to a Monday, so the tests can count weeks.
 */
package com.evdedex.lpappointmentscheduler

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/** The first Monday after today, plus [days] days, at [hour] o'clock: always in the future. */
fun dayAfterNextMonday(days: Int, hour: Int = 0): Calendar = Calendar.getInstance().apply {
    // Stepping a day before the search means that when today is Monday, next week's Monday is
    // used.
    add(Calendar.DATE, 1)
    while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DATE, 1)
    add(Calendar.DATE, days)
    set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}

/** A half-hour slot as the schedule JSON gives it, in seconds. */
fun slot(id: String, start: Calendar, title: String? = null, imageUrl: String? = null): JSONObject =
    JSONObject().put("id", id).put("type", "slot")
        .put("start", start.timeInMillis / 1000).put("end", start.timeInMillis / 1000 + 1800)
        .apply { if (title != null) put("title", title).put("description", "About $title") }
        .apply { if (imageUrl != null) put("imageUrl", imageUrl) }

/**
 * Every schedule gets the same title, "Consultation".
 */
fun schedule(vararg slots: JSONObject): JSONObject =
    JSONObject().put("type", "scheduleSlotList").put("title", "Consultation").put("slots", JSONArray(slots.toList()))

fun format(context: Context, pattern: Int, day: Calendar): String =
    SimpleDateFormat(context.getString(pattern), context.resources.configuration.locales[0]).format(day.time)
