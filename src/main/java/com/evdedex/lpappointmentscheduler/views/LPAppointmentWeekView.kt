/*
 * Shows scheduling weeks as pages of a ViewPager and connects them to the shared view model.
 * initViews must run first, because it inflates the layout and sets every lateinit field the other
 * methods read. While a page settles, the week-date text in the view model is updated. When a page
 * is selected, the start of that week is announced for accessibility. A tapped day comes back from
 * the adapter through onDateSelected, which formats the date three ways and passes it to the view
 * model.
 */
package com.evdedex.lpappointmentscheduler.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.evdedex.lpappointmentscheduler.R
import com.evdedex.lpappointmentscheduler.adapters.LPAppointmentWeekViewAdapter
import com.evdedex.lpappointmentscheduler.logger.LPAppointmentLog
import com.evdedex.lpappointmentscheduler.models.AppointmentSchedulerViewModel
import com.evdedex.lpappointmentscheduler.models.Day
import com.evdedex.lpappointmentscheduler.models.LPAppointmentInfo
import com.evdedex.lpappointmentscheduler.models.Week
import com.evdedex.lpappointmentscheduler.utils.AppointmentUtils
import java.util.Calendar

/**
 * Implements LPAppointmentWeekInterface so the adapter can report day taps back to this view.
 */
class LPAppointmentWeekView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), LPAppointmentWeekInterface {
    private val TAG = "LPAppointmentWeekView"
    private lateinit var weekDaysViewPager: ViewPager
    private lateinit var appointmentWeekViewAdapter: LPAppointmentWeekViewAdapter
    private lateinit var lpAppointmentInfo: LPAppointmentInfo
    private lateinit var viewModel: AppointmentSchedulerViewModel
    /**
     * Read once at construction from a resource boolean, so it follows the resource qualifiers in
     * effect when the view is created.
     */
    private val isRightToLeft: Boolean = resources.getBoolean(R.bool.lp_appointment_is_right_to_left)
    /**
     * Holds the last state reported by the pager and stays -1 until the first report;
     * onPageScrolled checks it to act only while settling.
     */
    private var scrollState = -1

    /**
     * A null lpAppointmentInfo leaves the field unassigned; the adapter gets the parameter and
     * shows no weeks.
     */
    fun initViews(context: Context,
                  viewModel: AppointmentSchedulerViewModel,
                  lpAppointmentInfo: LPAppointmentInfo?) {
        if (lpAppointmentInfo != null)
            this.lpAppointmentInfo = lpAppointmentInfo

        this.viewModel = viewModel

        val layoutInflater = LayoutInflater.from(context)

        // Passing true attaches the inflated container directly to this LinearLayout, so
        // findViewById on this view can locate the pager.
        layoutInflater.inflate(R.layout.lp_appointment_week_days_container_layout, this, true)
        weekDaysViewPager = findViewById(R.id.weekDaysViewPager)

        // Mirror the pager so weeks page in the right-to-left direction
        if (isRightToLeft) {
            weekDaysViewPager.rotationY = 180f
        }
        // Passes this view as the callback so taps on day cells reach onDateSelected.
        appointmentWeekViewAdapter = LPAppointmentWeekViewAdapter(context, lpAppointmentInfo, this)

        weekDaysViewPager.adapter = appointmentWeekViewAdapter

        setPageChangeListener()
    }

    fun scrollToPosition(position: Int) {
        weekDaysViewPager.setCurrentItem(position)
    }

    fun getCurrentPosition(): Int {
        return weekDaysViewPager.currentItem
    }

    fun getWeeksCount(): Int {
        // Returns 0 if no adapter is attached yet.
        return weekDaysViewPager.adapter?.count ?: 0
    }

    /**
     * Listeners added here run alongside the internal one from setPageChangeListener and do not
     * replace it.
     */
    fun addOnPageSelectionChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.weekDaysViewPager.addOnPageChangeListener(listener)
    }

    fun removeOnPageSelectionChangeListener(listener: ViewPager.OnPageChangeListener) {
        this.weekDaysViewPager.removeOnPageChangeListener(listener)
    }

    private fun setPageChangeListener() {
        weekDaysViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Update the week date while the pager settles on a page
                if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    // Uses the page index reported by the pager to pick the week from
                    // lpAppointmentInfo.visibleWeeks.
                    val currentWeek: Week = lpAppointmentInfo.visibleWeeks[position]
                    val currentSelectedDay: Day? = viewModel.currentSelectedDay

                    // Defaults to the first day of the week; if that week holds the day currently
                    // selected in the view model, that day's date is used instead.
                    var weekDate: Calendar = currentWeek.days[0].calendarDay
                    currentSelectedDay?.let {
                        if (currentWeek.days.contains(it))
                            weekDate = it.calendarDay
                    }
                    viewModel.setWeekDate(AppointmentUtils.getDateText(weekDate, context.resources.getString(R.string.lp_appointment_week_date_format), context))
                }
            }

            override fun onPageSelected(position: Int) {
                // getOrNull and firstOrNull mean an out-of-range page or a week with no days
                // produces no announcement.
                lpAppointmentInfo.visibleWeeks.getOrNull(position)?.days?.firstOrNull()?.calendarDay?.let {
                    announceForAccessibility(context.getString(R.string.lp_accessibility_week_starting,
                            AppointmentUtils.getDateText(it, WEEK_DESCRIPTION_FORMAT, context)))
                }
            }
        })
    }

    override fun onDateSelected(day: Day, dateView: LPAppointmentDateView) {
        // Formats the same calendar day with three resource patterns, for the header, the week
        // label and the available-date text.
        val headerDate = AppointmentUtils.getDateText(day.calendarDay, resources.getString(R.string.lp_appointment_header_date_format), context)
        val weekDate = AppointmentUtils.getDateText(day.calendarDay, resources.getString(R.string.lp_appointment_week_date_format), context)
        val selectedDate = AppointmentUtils.getDateText(day.calendarDay, resources.getString(R.string.lp_appointment_available_date_format), context)
        viewModel.onDateSelected(headerDate, weekDate, selectedDate, day)
        LPAppointmentLog.i(TAG, "onDateSelected: $headerDate")
    }

    companion object {
        /**
         * A fixed pattern used only for the spoken week-start description.
         */
        private const val WEEK_DESCRIPTION_FORMAT = "MMM d, yyyy"
    }
}
