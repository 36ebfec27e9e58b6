/*
 * Gives typed access to the inflated calendar week layout, whose root view is itself the
 * LinearLayout exposed as weekDaysLayout. Each inflate overload inflates the view unattached, adds
 * it to the parent if asked, and passes it to bind, which casts it and builds the binding.
 */
package com.evdedex.lpappointmentscheduler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evdedex.lpappointmentscheduler.R;

public final class LpAppointmentCalendarWeekLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout weekDaysLayout;

  private LpAppointmentCalendarWeekLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout weekDaysLayout) {
    this.rootView = rootView;
    this.weekDaysLayout = weekDaysLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpAppointmentCalendarWeekLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the view stays unattached, and the inflater gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpAppointmentCalendarWeekLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new view itself rather than the parent, so
    // bind receives the layout's own root.
    View root = inflater.inflate(R.layout.lp_appointment_calendar_week_layout, parent, false);
    if (attachToParent) {
      // A parent must be given whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpAppointmentCalendarWeekLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same view; a root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout weekDaysLayout = (LinearLayout) rootView;

    return new LpAppointmentCalendarWeekLayoutBinding((LinearLayout) rootView, weekDaysLayout);
  }
}
