/*
 * Gives typed access to the inflated week-day cell, whose root view is itself the CustomTextView
 * exposed as dayOfMonthText. Each inflate overload inflates the view unattached, adds it to the
 * parent if asked, and passes it to bind, which casts it and wraps it.
 */
package com.evdedex.lpappointmentscheduler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdedex.lpappointmentscheduler.R;
import com.evdedex.lpappointmentscheduler.views.CustomTextView;

public final class LpAppointmentWeekDayLayoutBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView dayOfMonthText;

  private LpAppointmentWeekDayLayoutBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView dayOfMonthText) {
    this.rootView = rootView;
    this.dayOfMonthText = dayOfMonthText;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LpAppointmentWeekDayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the view stays unattached, and the inflater gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpAppointmentWeekDayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new view itself rather than the parent, so
    // bind receives the cell's own root.
    View root = inflater.inflate(R.layout.lp_appointment_week_day_layout, parent, false);
    if (attachToParent) {
      // A parent must be given whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpAppointmentWeekDayLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same view; a root that is not a CustomTextView throws
    // ClassCastException here.
    CustomTextView dayOfMonthText = (CustomTextView) rootView;

    return new LpAppointmentWeekDayLayoutBinding((CustomTextView) rootView, dayOfMonthText);
  }
}
