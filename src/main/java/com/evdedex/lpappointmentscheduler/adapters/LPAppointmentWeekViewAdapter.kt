/*
 * Supplies one ViewPager page per visible week, each a row of LPAppointmentDateView children
 * filled from that week's days. A single selected date is kept across all pages in
 * currentSelectedDateView. Every selection goes through onDateClicked, which deactivates the
 * previous view, activates the new one and reports the day to LPAppointmentWeekInterface. The
 * first active day of the first page is selected automatically, once, when that page is built.
 */
package com.evdedex.lpappointmentscheduler.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.evdedex.lpappointmentscheduler.R
import com.evdedex.lpappointmentscheduler.databinding.LpAppointmentCalendarWeekLayoutBinding
import com.evdedex.lpappointmentscheduler.models.Day
import com.evdedex.lpappointmentscheduler.models.LPAppointmentInfo
import com.evdedex.lpappointmentscheduler.views.LPAppointmentDateView
import com.evdedex.lpappointmentscheduler.views.LPAppointmentWeekInterface

internal class LPAppointmentWeekViewAdapter(private val context: Context,
                                             private val lpAppointmentInfo: LPAppointmentInfo?,
                                             private val lpAppointmentWeekInterface: LPAppointmentWeekInterface) : PagerAdapter() {
    private var currentSelectedDateView: LPAppointmentDateView? = null
    /**
     * When this resource flag is set, each page's day row is mirrored with a 180 degree Y
     * rotation.
     */
    private val isRightToLeft = context.resources.getBoolean(R.bool.lp_appointment_is_right_to_left)
    /**
     * Cleared after one automatic selection, so rebuilding the first page later does not select
     * again unless this is set back to true.
     */
    var isFirstActiveDayOfFirstWeek = true

    override fun getCount(): Int {
        // No pages when lpAppointmentInfo is null.
        return lpAppointmentInfo?.visibleWeeks?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        val binding = LpAppointmentCalendarWeekLayoutBinding.inflate(inflater)
        val dates = binding.weekDaysLayout

        if (isRightToLeft){
            dates.rotationY = 180f
        }

        val week = lpAppointmentInfo?.visibleWeeks?.get(position)

        week?.days?.forEachIndexed { index, day ->
            val customDateView = dates.getChildAt(index) as LPAppointmentDateView
            customDateView.setDate(day)

            // Inactive days get no click listener, so they can never become the selected date.
            if (!day.isActiveDay) {
                customDateView.disableDate()
            } else {
                customDateView.setClickListener {
                    onDateClicked(day, customDateView)
                }

                if (position == 0 && isFirstActiveDayOfFirstWeek) {
                    isFirstActiveDayOfFirstWeek = false
                    onDateClicked(day, customDateView)
                } else if (customDateView == currentSelectedDateView) {
                    onDateClicked(day, customDateView)
                }
            }
        }

        container.addView(binding.root)
        // The root view doubles as the page key, which is why isViewFromObject compares the view
        // with it directly.
        return binding.root
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    private fun onDateClicked(day: Day, dateView: LPAppointmentDateView) {
        currentSelectedDateView?.setActive(false)
        dateView.setActive(true)
        currentSelectedDateView = dateView
        lpAppointmentWeekInterface.onDateSelected(day, dateView)
    }
}
