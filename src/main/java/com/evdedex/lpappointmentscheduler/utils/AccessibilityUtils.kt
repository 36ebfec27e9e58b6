/*
 * Sets or clears a view's accessibility heading flag on any API level.
 */
package com.evdedex.lpappointmentscheduler.utils

import android.os.Build
import android.view.View

import androidx.core.view.ViewCompat

internal fun View.markAsAccessibilityHeading(isHeading: Boolean = true) {
    // API 28 and later have the setter built in; older levels use ViewCompat.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        this.isAccessibilityHeading = isHeading
    } else {
        ViewCompat.setAccessibilityHeading(this, isHeading)
    }
}
