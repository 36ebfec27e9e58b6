/*
 * Checks LPAppointmentScheduler.initialize against schedule JSON from the Schedules helpers, with
 * Robolectric supplying the Context for resources. It covers date grouping and sorting, week
 * building, the hide flags, rejection of malformed input, log subscription and the Parcel round
 * trip of LPAppointmentInfo. dateKey formats a day with the library's own available-date pattern,
 * so keys are compared in the same form the library uses.
 */
package com.evdedex.lpappointmentscheduler

import android.os.Parcel
import com.evdedex.lpappointmentscheduler.logger.AppointmentSchedulerLog
import com.evdedex.lpappointmentscheduler.logger.LogLevel
import com.evdedex.lpappointmentscheduler.models.LPAppointmentInfo
import java.util.Calendar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LPAppointmentSchedulerTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun dateKey(day: Calendar) = format(context, R.string.lp_appointment_available_date_format, day)

    private val twoDays = schedule(
        slot("late", dayAfterNextMonday(1, 11), "Late"),
        slot("early", dayAfterNextMonday(1, 9), "Early"),
        slot("thursday", dayAfterNextMonday(3, 10), "Thursday"),
        JSONObject().put("id", "past").put("start", System.currentTimeMillis() / 1000 - 3600)
    )

    @Test
    fun initializeKeepsFutureSlotsByDateSortedInWeeksFromTheFirstDay() {
        val info = LPAppointmentScheduler.initialize(context, twoDays)!!

        assertEquals("Consultation", info.title)
        assertEquals(setOf(dateKey(dayAfterNextMonday(1)), dateKey(dayAfterNextMonday(3))), info.appointmentSlots.keys)
        // Sorted by start, although twoDays lists the 11:00 slot first.
        assertEquals(listOf("early", "late"), info.appointmentSlots[dateKey(dayAfterNextMonday(1))]!!.map { it.id })
        // Tuesday and Thursday fall in the same Monday-first week, so there is one week.
        assertEquals(1, info.visibleWeeks.size)
        val week = info.visibleWeeks[0].days
        assertEquals((0..6).map { dateKey(dayAfterNextMonday(it)) }, week.map { dateKey(it.calendarDay) })
        assertEquals(listOf(false, true, false, true, false, false, false), week.map { it.isActiveDay })
        // Some slots have titles, so text is shown; none has an image URL, so images are hidden.
        assertFalse(info.shouldHideText)
        assertTrue(info.shouldHideImages)

        // put changes twoDays in place; with "sun" the week starts the day before that Monday, at
        // day -1.
        val sundayFirst = LPAppointmentScheduler.initialize(context, twoDays.put("firstDayOfTheWeek", "sun"))!!
        assertEquals((-1..5).map { dateKey(dayAfterNextMonday(it)) }, sundayFirst.visibleWeeks[0].days.map { dateKey(it.calendarDay) })

        val threeWeeks = LPAppointmentScheduler.initialize(context,
            schedule(slot("a", dayAfterNextMonday(2, 9)), slot("b", dayAfterNextMonday(15, 9))))!!
        // Days 2 and 15 lie in weeks 0 and 2 counted from Monday, so three weeks are built, and
        // the last day of the third week is day 20.
        assertEquals(3, threeWeeks.visibleWeeks.size)
        assertEquals(dateKey(dayAfterNextMonday(20)), dateKey(threeWeeks.visibleWeeks[2].days[6].calendarDay))
        // No slot has a title, so text is hidden.
        assertTrue(threeWeeks.shouldHideText)
    }

    @Test
    fun initializeRejectsAWrongTypeASlotWithoutStartAndMalformedJson() {
        val wrongType = JSONObject(schedule().toString()).put("type", "other")
        val noType = JSONObject(schedule().toString()).apply { remove("type") }
        val noStart = schedule(JSONObject().put("id", "x"))
        val slotsNotAList = schedule().put("slots", "none")
        // Each case must throw IllegalArgumentException; the JSON text is the assertion message,
        // so a failure shows which case passed.
        for (json in listOf(wrongType, noType, noStart, slotsNotAList)) {
            assertThrows(json.toString(), IllegalArgumentException::class.java) {
                LPAppointmentScheduler.initialize(context, json)
            }
        }
    }

    @Test
    fun logSubscriberGetsTheLibraryLinesUntilItUnsubscribes() {
        val lines = mutableListOf<Triple<LogLevel, String, String>>()
        val subscriber = object : AppointmentSchedulerLog {
            override fun onLog(logLevel: LogLevel, tag: String, message: String) {
                lines.add(Triple(logLevel, tag, message))
            }
        }
        val wrongType = JSONObject().put("type", "other")

        LPAppointmentScheduler.subscribeToLogs(subscriber)
        // runCatching swallows the thrown exception; only the log lines matter here.
        runCatching { LPAppointmentScheduler.initialize(context, wrongType) }
        assertTrue(lines.toString(), lines.any {
            it.first == LogLevel.ERROR && it.second == "LPAppointmentList" && it.third.contains("Invalid JSON Type")
        })

        lines.clear()
        LPAppointmentScheduler.unSubscribeToLogs(subscriber)
        runCatching { LPAppointmentScheduler.initialize(context, wrongType) }
        // After unsubscribing, the subscriber gets no lines even though initialize fails again.
        assertEquals(emptyList<Any>(), lines)
    }

    @Test
    fun infoReadBackFromAParcelKeepsTitleWeeksSlotsAndFlags() {
        // Slot a has an image URL and both slots have titles, so neither hide flag is set; day 9
        // puts b in the second week.
        val info = LPAppointmentScheduler.initialize(context, schedule(
            slot("a", dayAfterNextMonday(1, 9), "A", "https://example.com/a.png"),
            slot("b", dayAfterNextMonday(9, 9), "B")))!!
        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0)

        val restored = LPAppointmentInfo.CREATOR.createFromParcel(parcel)

        assertEquals(info.title, restored.title)
        assertEquals(info.visibleWeeks, restored.visibleWeeks)
        assertEquals(info.appointmentSlots, restored.appointmentSlots)
        assertEquals("A", restored.appointmentSlots[dateKey(dayAfterNextMonday(1))]!![0].title)
        assertFalse(restored.shouldHideText)
        assertFalse(restored.shouldHideImages)
        parcel.recycle()
    }
}
