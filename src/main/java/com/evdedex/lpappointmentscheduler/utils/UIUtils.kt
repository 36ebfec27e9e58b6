/*
 * Reads a font name from a view's styled attributes and applies it to a TextView, either as an
 * asset file or as a named family.
 */
package com.evdedex.lpappointmentscheduler.utils

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * Contains all UI util functions
 *
 */
object UIUtils {

    /**
     * change font name
     */
    fun changeCustomTextViewFont(textView: TextView, context: Context, attrs: AttributeSet?, customViewResId: IntArray, customViewFontAttributeResId: Int) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, customViewResId, 0, 0)
        var fontName: String? = null

        // Recycling in finally releases the TypedArray even if reading the attribute throws.
        try {
            fontName = typedArray.getString(customViewFontAttributeResId)
        } finally {
            typedArray.recycle()
        }

        if(!textView.isInEditMode && !TextUtils.isEmpty(fontName)) {
            try {
                val typeface =
                    if(fontName!!.toLowerCase(AppointmentUtils.getLocale(context)).contains(".")) {
                        Typeface.createFromAsset(context.assets, fontName)
                    }
                    else{ Typeface.create(fontName, textView.typeface.style)}
                textView.setTypeface(
                    typeface,
                    textView.typeface.style
                )
            } catch (e: Exception) { }
        }
    }

}
