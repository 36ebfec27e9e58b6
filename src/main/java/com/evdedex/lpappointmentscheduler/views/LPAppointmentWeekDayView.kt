/*
 * Fills a row of seven day-of-week headers in an inflated layout with narrow locale day names,
 * starting at the weekday set by AppointmentUtils.weekOffset.
 */
package com.evdedex.lpappointmentscheduler.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.evdedex.lpappointmentscheduler.R
import com.evdedex.lpappointmentscheduler.logger.LPAppointmentLog
import com.evdedex.lpappointmentscheduler.utils.AppointmentUtils

/**
 * The component holds the day (i.e Mon, Tue, Wed...) Text.
 */
class LPAppointmentWeekDayView : LinearLayout {

    private val isRightToLeft = resources.getBoolean(R.bool.lp_appointment_is_right_to_left)

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        // Inflation attaches the layout to this view; llTitleWeekContainer is read for its first
        // seven children in column order.
        val parentView = layoutInflater.inflate(R.layout.lp_appointment_calendar_week_days_layout, this, true)
        val titleWeekContainer = parentView.findViewById<LinearLayout>(R.id.llTitleWeekContainer)

        val weekDayTitles = AppointmentUtils.getDayOfWeekTitlesList(context, AppointmentUtils.DAY_OF_WEEK_TITLE_FORMAT)
        LPAppointmentLog.d("LPAppointmentWeekDayView", "Setting week day titles (S, M, T....")

        for (index in 0..6) {
            val view = titleWeekContainer.getChildAt(index)
            // Maps a column to a weekday: with weekOffset 1, column 0 gives 1, Monday's title, and
            // column 6 gives 7 % 7 = 0, Sunday's, so the row starts on Monday.
            val currentDay = (index + AppointmentUtils.weekOffset) % 7

            // A missing child is null and a non-text child is not an AppCompatTextView, so either
            // is logged and left without a title instead of failing.
            if (view is AppCompatTextView) {
                view.text = weekDayTitles[currentDay]
                view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } else {
                LPAppointmentLog.e("LPAppointmentWeekDayView", "Failed to set week day title.Child element is not of type AppCompatTextView")
            }

        }
    }
}
