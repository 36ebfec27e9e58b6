/*
 * Enables the ViewPager's previous and next buttons only when a neighbouring page exists, updating
 * them each time a page is selected.
 */
package com.evdedex.lpappointmentscheduler.utils

import android.widget.ImageButton

import androidx.viewpager.widget.ViewPager

internal class OnPageChangeListenerImpl(
    private val prevButton: ImageButton,
    private val nextButton: ImageButton,
    private val actualItemCountProvider: () -> Int
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        prevButton.isEnabled = position > 0
        // The count is read again on each selection. With 3 items, position 2 disables next and
        // position 0 disables prev.
        nextButton.isEnabled = position < actualItemCountProvider.invoke() - 1
    }

}
