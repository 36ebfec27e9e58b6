/*
 * Hook that lets the host app load a possibly null image URL into an ImageView.
 */
package com.evdedex.lpappointmentscheduler

import android.widget.ImageView

interface AppointmentSchedulerOperations {
    fun startImageLoading(imageView: ImageView, imageUrl: String?)
}
