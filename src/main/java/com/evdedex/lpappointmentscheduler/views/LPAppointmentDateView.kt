/*
 * Shows one calendar day as its day-of-month number, with a spoken full-date description for
 * accessibility. setDate must come first, since currentDay is read by equals and hashCode.
 * disableDate and setActive then change how the number looks and behaves. Clicks are taken on the
 * inner text rather than the frame.
 */
package com.evdedex.lpappointmentscheduler.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evdedex.lpappointmentscheduler.R
import com.evdedex.lpappointmentscheduler.databinding.LpAppointmentWeekDayLayoutBinding
import com.evdedex.lpappointmentscheduler.models.Day
import com.evdedex.lpappointmentscheduler.utils.AppointmentUtils
import java.util.Calendar

/**
 * The component holds
 * 1. Dates text
 */
class LPAppointmentDateView : FrameLayout {

    /**
     * The Date text
     */
    private val dayText: AppCompatTextView

    private lateinit var currentDay: Day

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Runs in every constructor after the superclass is built, so dayText is set before any method
     * can use it.
     */
    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = LpAppointmentWeekDayLayoutBinding.inflate(layoutInflater, this, true)
        dayText = binding.dayOfMonthText
    }


    fun setDate(day: Day) {
        currentDay = day
        dayText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        dayText.text = day.calendarDay[Calendar.DAY_OF_MONTH].toString()

        // Set content description in format of "Wednesday Nov 4, 2021"
        dayText.contentDescription = AppointmentUtils.getDateText(day.calendarDay, DAY_DESCRIPTION_FORMAT, context)
    }

    companion object {
        private const val DAY_DESCRIPTION_FORMAT = "EEEE MMM d, yyyy"
    }


    fun disableDate() {
        this.isEnabled = false
        // Disables both the frame and the text and applies the inactive colour; nothing in this
        // class enables them again.
        dayText.isEnabled = false
        dayText.setTextColor(ContextCompat.getColor(context, R.color.lp_appointment_week_day_inactive_text_color))
    }

    fun setClickListener(listener: View.OnClickListener) {
        dayText.setOnClickListener(listener)
    }


    fun setActive(isActive: Boolean) {
        this.isSelected = isActive
        dayText.isSelected = isActive
        // The selected background is drawn only while active; deactivating removes the background
        // entirely.
        dayText.background = if(isActive) context.getDrawable(R.drawable.lp_selected_appointment_date_bg) else null
    }


    /**
     * Views are equal only when both are exactly this class and show the same year, month and day.
     * Both must have had setDate called, or reading the lateinit currentDay throws.
     */
    override fun equals(other: Any?): Boolean {
        if(other == null || other::class.java != LPAppointmentDateView::class.java) {
            return false
        }
        else if(AppointmentUtils.hasSameDate(currentDay.calendarDay, (other as LPAppointmentDateView).currentDay.calendarDay)) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = currentDay.calendarDay[Calendar.YEAR]
        result = 31 * result + currentDay.calendarDay[Calendar.MONTH]
        result = 31 * result + currentDay.calendarDay[Calendar.DATE]

        return result
    }
}
