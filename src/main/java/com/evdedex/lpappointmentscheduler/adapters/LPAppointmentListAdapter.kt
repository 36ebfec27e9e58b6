/*
 * Shows appointment slots as a RecyclerView list and highlights at most one selected slot. Rows
 * are created through ViewHolder.from and filled by ViewHolder.bind, which reads the display flags
 * of the shared LPAppointmentInfo. A tap on a row only forwards the slot to
 * LPAppointmentInfo.notifyAppointmentSelected. The highlight changes only when
 * selectedAppointmentSlot is assigned. That rebinds the old and new rows, so the bind overloads
 * reapply setSelected or clearSelected to them.
 */
package com.evdedex.lpappointmentscheduler.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdedex.lpappointmentscheduler.AppointmentOperationsHolder
import com.evdedex.lpappointmentscheduler.R
import com.evdedex.lpappointmentscheduler.databinding.AppointmentListItemBinding
import com.evdedex.lpappointmentscheduler.models.AppointmentSlot
import com.evdedex.lpappointmentscheduler.models.LPAppointmentInfo
import com.evdedex.lpappointmentscheduler.utils.AppointmentUtils

internal class LPAppointmentListAdapter(private val lpAppointmentInfo: LPAppointmentInfo) : ListAdapter<AppointmentSlot, LPAppointmentListAdapter.ViewHolder>(
    AppointmentSlotDiffCallback()) {

    var selectedAppointmentSlot: AppointmentSlot? = null
        set(selection) {
            val prevSelectionAppointment = field
            // Indexes are looked up with == in currentList and are -1 when the slot is absent or
            // null, so a cleared or off-list selection refreshes nothing. Example: moving the
            // selection from index 3 to index 5 rebinds rows 3 and 5 and leaves the rest
            // untouched.
            val prevSelectedAppointmentIndex = currentList.indexOfFirst { it == prevSelectionAppointment }
            field = selection
            val selectedAppointmentIndex = currentList.indexOfFirst { it == selection }

            // The non-empty payload routes the refresh to the payload bind overload and lets the
            // default item animator update the row in place rather than cross-fading a copy.
            if (prevSelectedAppointmentIndex > -1) notifyItemChanged(prevSelectedAppointmentIndex, Any())
            if (selectedAppointmentIndex > -1) notifyItemChanged(selectedAppointmentIndex, Any())
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val appointmentSlot = getItem(position)

        if (selectedAppointmentSlot == appointmentSlot) {
            holder.setSelected()
        } else{
            holder.clearSelected()
        }

        holder.bind(appointmentSlot, lpAppointmentInfo)

        // The click only reports the slot; the row is highlighted once selectedAppointmentSlot is
        // assigned to it.
        holder.itemView.setOnClickListener {
            lpAppointmentInfo.notifyAppointmentSelected(appointmentSlot)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The base implementation forwards to the two-argument overload, so the row is fully
        // rebound before the selection styling is applied again.
        super.onBindViewHolder(holder, position, payloads)
        val appointmentSlot = getItem(position)

        if (selectedAppointmentSlot == appointmentSlot) {
            holder.setSelected()
        } else{
            holder.clearSelected()
        }
    }

    /**
     * Resets the highlight colours so a recycled holder does not carry them into the next row
     * before that row is bound.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        if (holder.isItemSelected) {
            holder.clearSelected()
        }
    }

    class ViewHolder private constructor(val binding: AppointmentListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Records whether setSelected or clearSelected ran last, so recycling resets only rows
         * that were highlighted.
         */
        var isItemSelected: Boolean = false

        fun bind(appointmentSlot: AppointmentSlot, lpAppointmentInfo: LPAppointmentInfo) {
            if (lpAppointmentInfo.shouldHideText) {
                binding.appointmentTitle.visibility = View.GONE
                binding.appointmentDescription.visibility = View.GONE
            } else {
                binding.appointmentTitle.text = appointmentSlot.title.toString()

                // A null or empty description collapses its view, so rows without one take no
                // vertical space.
                if (appointmentSlot.description.isNullOrEmpty()) {
                    binding.appointmentDescription.visibility = View.GONE
                } else {
                    binding.appointmentDescription.visibility = View.VISIBLE
                    binding.appointmentDescription.text = appointmentSlot.description.toString()
                }
            }


            val defaultTimeFormat = itemView.context.getString(R.string.lp_appointment_time_format)
            // The range is the start time alone when endTime is zero or negative; otherwise it is
            // the start, a spaced dash, then the end, both formatted with the
            // lp_appointment_time_format string.
            val time = StringBuilder(AppointmentUtils.getTimeText(appointmentSlot.startTime, defaultTimeFormat, itemView.context))
                .append(if (appointmentSlot.endTime > 0) " - ${AppointmentUtils.getTimeText(appointmentSlot.endTime, defaultTimeFormat, itemView.context)}" else "")
                .toString()

            binding.appointmentTime.text = time

            // With both images and text hidden only the time is left, so its horizontal bias is
            // set to 0.5 to centre it in the row.
            if (lpAppointmentInfo.shouldHideImages && lpAppointmentInfo.shouldHideText) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.root)
                constraintSet.setHorizontalBias(binding.appointmentTime.id, 0.5f)
                constraintSet.applyTo(binding.root)
            }

            if (lpAppointmentInfo.shouldHideImages) {
                binding.appointmentImage.visibility = View.GONE
            } else {
                AppointmentOperationsHolder.startImageLoading(binding.appointmentImage, appointmentSlot.imageURL)
            }


        }

        /**
         * Marks the row view as selected so state-based drawables can react, and switches the
         * background and all three text colours to their selected values.
         */
        fun setSelected() {
            isItemSelected = true
            itemView.isSelected = true
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_selected_background_color))
            binding.appointmentTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_selected_title_text_color))
            binding.appointmentDescription.setTextColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_selected_title_text_color))
            binding.appointmentTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_selected_time_text_color))
        }

        /**
         * Restores the default background and text colours; used both for unselected rows and when
         * a holder is recycled.
         */
        fun clearSelected() {
            isItemSelected = false
            itemView.isSelected = false
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_scheduler_background_color))
            binding.appointmentTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_title_text_color))
            binding.appointmentDescription.setTextColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_title_text_color))
            binding.appointmentTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.lp_appointment_time_text_color))
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView adds the row view to the parent
                // itself.
                val binding = AppointmentListItemBinding.inflate(layoutInflater, parent, false)

                return ViewHolder(binding)
            }
        }

    }
}
