/*
 * Holds typed references to the seven day-of-week text views of a calendar week header and to its
 * LinearLayout root. Both inflate overloads inflate the week-days layout and pass the root to
 * bind. bind looks up the seven day views in order from 1 to 7, then casts the root, and returns
 * the binding only if all seven are found. A missing view ends the lookup with a
 * NullPointerException naming its id. The numbered fields keep the layout's order, so callers
 * index days by field name.
 */
package com.evdedex.lpappointmentscheduler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdedex.lpappointmentscheduler.R;
import com.evdedex.lpappointmentscheduler.views.CustomTextView;

public final class LpAppointmentCalendarWeekDaysLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView aptDayOfWeek1;

  @NonNull
  public final CustomTextView aptDayOfWeek2;

  @NonNull
  public final CustomTextView aptDayOfWeek3;

  @NonNull
  public final CustomTextView aptDayOfWeek4;

  @NonNull
  public final CustomTextView aptDayOfWeek5;

  @NonNull
  public final CustomTextView aptDayOfWeek6;

  @NonNull
  public final CustomTextView aptDayOfWeek7;

  /**
   * This is the same LinearLayout as the private root, because bind assigns the root to it instead
   * of searching for a child.
   */
  @NonNull
  public final LinearLayout llTitleWeekContainer;

  private LpAppointmentCalendarWeekDaysLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView aptDayOfWeek1, @NonNull CustomTextView aptDayOfWeek2,
      @NonNull CustomTextView aptDayOfWeek3, @NonNull CustomTextView aptDayOfWeek4,
      @NonNull CustomTextView aptDayOfWeek5, @NonNull CustomTextView aptDayOfWeek6,
      @NonNull CustomTextView aptDayOfWeek7, @NonNull LinearLayout llTitleWeekContainer) {
    this.rootView = rootView;
    this.aptDayOfWeek1 = aptDayOfWeek1;
    this.aptDayOfWeek2 = aptDayOfWeek2;
    this.aptDayOfWeek3 = aptDayOfWeek3;
    this.aptDayOfWeek4 = aptDayOfWeek4;
    this.aptDayOfWeek5 = aptDayOfWeek5;
    this.aptDayOfWeek6 = aptDayOfWeek6;
    this.aptDayOfWeek7 = aptDayOfWeek7;
    this.llTitleWeekContainer = llTitleWeekContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpAppointmentCalendarWeekDaysLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpAppointmentCalendarWeekDaysLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the view is added below only when asked. parent then must
    // be non-null, since addView on a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.lp_appointment_calendar_week_days_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpAppointmentCalendarWeekDaysLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    // The day views are checked from aptDayOfWeek1 upward, and the block exits at the first gap.
    // For example, if days 3 and 6 are missing, the message names aptDayOfWeek3 and day 6 is never
    // looked up.
    missingId: {
      id = R.id.aptDayOfWeek1;
      CustomTextView aptDayOfWeek1 = ViewBindings.findChildViewById(rootView, id);
      if (aptDayOfWeek1 == null) {
        break missingId;
      }

      id = R.id.aptDayOfWeek2;
      CustomTextView aptDayOfWeek2 = ViewBindings.findChildViewById(rootView, id);
      if (aptDayOfWeek2 == null) {
        break missingId;
      }

      id = R.id.aptDayOfWeek3;
      CustomTextView aptDayOfWeek3 = ViewBindings.findChildViewById(rootView, id);
      if (aptDayOfWeek3 == null) {
        break missingId;
      }

      id = R.id.aptDayOfWeek4;
      CustomTextView aptDayOfWeek4 = ViewBindings.findChildViewById(rootView, id);
      if (aptDayOfWeek4 == null) {
        break missingId;
      }

      id = R.id.aptDayOfWeek5;
      CustomTextView aptDayOfWeek5 = ViewBindings.findChildViewById(rootView, id);
      if (aptDayOfWeek5 == null) {
        break missingId;
      }

      id = R.id.aptDayOfWeek6;
      CustomTextView aptDayOfWeek6 = ViewBindings.findChildViewById(rootView, id);
      if (aptDayOfWeek6 == null) {
        break missingId;
      }

      id = R.id.aptDayOfWeek7;
      CustomTextView aptDayOfWeek7 = ViewBindings.findChildViewById(rootView, id);
      if (aptDayOfWeek7 == null) {
        break missingId;
      }

      // The root becomes llTitleWeekContainer only after all seven lookups succeed. A root that is
      // not a LinearLayout therefore fails here with ClassCastException, not with the missing-view
      // message.
      LinearLayout llTitleWeekContainer = (LinearLayout) rootView;

      return new LpAppointmentCalendarWeekDaysLayoutBinding((LinearLayout) rootView, aptDayOfWeek1,
          aptDayOfWeek2, aptDayOfWeek3, aptDayOfWeek4, aptDayOfWeek5, aptDayOfWeek6, aptDayOfWeek7,
          llTitleWeekContainer);
    }
    // Only a break reaches this line, so id names the day view that was absent when it is resolved
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
