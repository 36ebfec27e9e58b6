/*
 * Builds the week-by-week calendar model for the appointment scheduler and formats dates for
 * display. calculateVisibleWeeks is the main path. It aligns the start date to the first weekday,
 * walks day by day to the end date, and marks each Day visible through isVisibleDay, which looks
 * up the day's formatted date in the slot map. Every formatter uses getLocale, so text follows the
 * device configuration.
 */
package com.evdedex.lpappointmentscheduler.utils

import android.content.Context
import android.os.Build
import com.evdedex.lpappointmentscheduler.R
import com.evdedex.lpappointmentscheduler.models.AppointmentSlot
import com.evdedex.lpappointmentscheduler.models.Day
import com.evdedex.lpappointmentscheduler.models.Week
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Contains all utils functions
 *
 */
internal object AppointmentUtils {

    private const val MONTH_NAME_FORMAT = "MMMM"
    const val  DAY_OF_WEEK_TITLE_FORMAT = "EEEEE" // Five letters give the narrow day name, e.g. "M","T".....

    /**
     * day of week for title
     *
     * 1 - Sunday
     * 2 - Monday
     * 3 - Tuesday
     * 4 - Wednesday
     * 5 - Thursday
     * 6 - Friday
     * 7 - Saturday
     */

    var weekOffset = 1

    /**
     * Format calendar date to show in UI.
     */
    fun getDateText(calendar: Calendar, format: String, context: Context) : String {
        val dateFormat = SimpleDateFormat(format, getLocale(context))
        return dateFormat.format(calendar.time)
    }

    /**
     * Takes epoch milliseconds rather than a Calendar, and lower-cases the result in the same
     * locale, so an AM/PM marker in the pattern comes out lower case.
     */
    fun getTimeText(time: Long, format: String, context: Context) : String {
        val dateFormat = SimpleDateFormat(format, getLocale(context))
        return dateFormat.format(time).lowercase(getLocale(context))
    }

    fun getCalendarDate(time: Long) : Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar
    }

    /**
     * removed hour/minutes/seconds from calender.
     * This function is used when we need to compare 2 dates only by DD/MM/YYYY and don't take into consideration the hour:minute:seconds.
     */
    private fun setToMidnight(calendar: Calendar) : Calendar {
        // Mutates and returns the same instance, so callers clone first when the original must
        // keep its time.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    /**
     * calculates the first and last day of each visible weeks.
     */
    fun calculateVisibleWeeks(context: Context, startDate: Calendar, endDate: Calendar, firstDayOfTheWeek: String,
                              visibleAppointmentDays: Map<String, List<AppointmentSlot>>
    ) : ArrayList<Week> {
        // Only the exact string "mon" selects Monday; any other value falls back to Sunday.
        val startDay = if(firstDayOfTheWeek == "mon") Calendar.MONDAY else Calendar.SUNDAY

        // Moves the caller's startDate back in place, one day at a time; for example, a Wednesday
        // with "mon" steps back two days to Monday.
        while (startDate.get(Calendar.DAY_OF_WEEK) != startDay) {
            startDate.add(Calendar.DAY_OF_MONTH, -1)
        }

        var tmpStartDate = startDate.clone() as Calendar

        // Only this midnight copy advances day by day; tmpStartDate just marks each week's start
        // for the outer loop.
        val tmpStartDateHelper = setToMidnight((tmpStartDate.clone() as Calendar))
        val allWeeks: ArrayList<Week> = ArrayList()

        while (!tmpStartDate.after(endDate)) {
            val days: ArrayList<Day> = ArrayList()
            for (i in 0..6) {
                val dayToAdd = tmpStartDateHelper.clone() as Calendar
                val isCurrentDayVisible = isVisibleDay(context, dayToAdd, visibleAppointmentDays)
                days.add(Day(dayToAdd, isCurrentDayVisible))
                tmpStartDateHelper.add(Calendar.DATE, 1)

                // Once the next day passes endDate, the week is padded with not-visible days up to
                // the next first weekday and the function returns. For example, with "mon" and
                // endDate on the second Wednesday afternoon, the last week gets Monday to
                // Wednesday plus padded Thursday to Sunday.
                if(tmpStartDateHelper.after(endDate)) {
                    while(tmpStartDateHelper.get(Calendar.DAY_OF_WEEK) != startDay) {
                        val day = tmpStartDateHelper.clone() as Calendar
                        days.add(Day(day, false))
                        tmpStartDateHelper.add(Calendar.DATE, 1)
                    }
                    allWeeks.add(Week(days))
                    return allWeeks
                }
            }
            allWeeks.add(Week(days))
            tmpStartDate = tmpStartDateHelper.clone() as Calendar
        }

        return allWeeks
    }

    private fun isVisibleDay(context: Context, currentDay: Calendar, visibleAppointmentDays: Map<String, List<AppointmentSlot>>) : Boolean {
        // Map keys must use this same resource pattern and locale, or no day matches and every day
        // is marked not visible.
        val dateFormat = SimpleDateFormat(context.resources.getString(R.string.lp_appointment_available_date_format), getLocale(context))
        return visibleAppointmentDays.containsKey(dateFormat.format(currentDay.time))
    }

    fun getDayOfWeekTitlesList(context: Context, format: String) : List<String>{
        val dayOfWeekNameList = mutableListOf<String>()

        val dateFormat = SimpleDateFormat(format, getLocale(context))

        // All 7 days of the week, formatted one by one so the day names follow the Locale
        val dayOfWeeks = arrayOf(1,2,3,4,5,6,7)

        // Setting DAY_OF_WEEK from 1 to 7 stays within the current week, so index 0 holds Sunday's
        // name and index 6 Saturday's.
        val calendar = Calendar.getInstance()
        for(day in dayOfWeeks) {
            calendar.set(Calendar.DAY_OF_WEEK, day)
            val formattedDay =  dateFormat.format(calendar.time)
            dayOfWeekNameList.add(formattedDay)
        }

        return dayOfWeekNameList
    }

    fun getLocale(context: Context): Locale {
        // From API 24 the first entry of the locale list is used; older releases read the single
        // configuration locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }


    fun hasSameMonth(one: Calendar, second: Calendar) =
        (one[Calendar.YEAR] == second[Calendar.YEAR]
                && one[Calendar.MONTH] == second[Calendar.MONTH])

    /**
     * Compares year, month and day of month only, so two instants on the same day match whatever
     * their times.
     */
    fun hasSameDate(one: Calendar, second: Calendar) =
        (hasSameMonth(one, second)
                && one[Calendar.DATE] == second[Calendar.DATE])
}
