/*
 * Lets LPAppointmentListAdapter tell the same slot (AppointmentSlot.equals: type, id, start, end)
 * from a changed one (its title, description or image).
 */
package com.evdedex.lpappointmentscheduler.adapters

import androidx.recyclerview.widget.DiffUtil
import com.evdedex.lpappointmentscheduler.models.AppointmentSlot

internal class AppointmentSlotDiffCallback : DiffUtil.ItemCallback<AppointmentSlot>() {
    override fun areItemsTheSame(oldItem: AppointmentSlot, newItem: AppointmentSlot): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: AppointmentSlot, newItem: AppointmentSlot): Boolean =
        oldItem.title == newItem.title && oldItem.description == newItem.description &&
                oldItem.imageURL == newItem.imageURL
}
