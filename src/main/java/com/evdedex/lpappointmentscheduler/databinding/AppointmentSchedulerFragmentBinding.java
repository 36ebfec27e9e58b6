/*
 * Holds typed references to the scheduler screen: its header, title and date texts, close button,
 * week navigation buttons, week views, appointment RecyclerView, divider and confirm button. Both
 * inflate overloads inflate the scheduler layout and hand the root to bind. bind resolves twelve
 * children by id in a fixed order and casts the root itself. It returns a binding only when all of
 * them exist, and otherwise throws with the first missing id. Callers then reach each view through
 * the public final fields for as long as the binding lives.
 */
package com.evdedex.lpappointmentscheduler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdedex.lpappointmentscheduler.R;
import com.evdedex.lpappointmentscheduler.views.CustomButton;
import com.evdedex.lpappointmentscheduler.views.CustomTextView;
import com.evdedex.lpappointmentscheduler.views.LPAppointmentWeekDayView;
import com.evdedex.lpappointmentscheduler.views.LPAppointmentWeekView;

public final class AppointmentSchedulerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView appointmentList;

  @NonNull
  public final ConstraintLayout appointmentSchedulerHeader;

  /**
   * This refers to the same ConstraintLayout as the private root returned by getRoot, so changes
   * made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout appointmentSchedulerView;

  @NonNull
  public final LPAppointmentWeekView appointmentWeekView;

  @NonNull
  public final CustomButton buttonConfirm;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView headerDate;

  @NonNull
  public final CustomTextView headerTitle;

  @NonNull
  public final ImageButton nextWeekButton;

  @NonNull
  public final ImageButton prevWeekButton;

  @NonNull
  public final CustomTextView weekDateView;

  @NonNull
  public final LPAppointmentWeekDayView weekView;

  private AppointmentSchedulerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView appointmentList,
      @NonNull ConstraintLayout appointmentSchedulerHeader,
      @NonNull ConstraintLayout appointmentSchedulerView,
      @NonNull LPAppointmentWeekView appointmentWeekView, @NonNull CustomButton buttonConfirm,
      @NonNull ImageView closeButton, @NonNull View divider, @NonNull CustomTextView headerDate,
      @NonNull CustomTextView headerTitle, @NonNull ImageButton nextWeekButton,
      @NonNull ImageButton prevWeekButton, @NonNull CustomTextView weekDateView,
      @NonNull LPAppointmentWeekDayView weekView) {
    this.rootView = rootView;
    this.appointmentList = appointmentList;
    this.appointmentSchedulerHeader = appointmentSchedulerHeader;
    this.appointmentSchedulerView = appointmentSchedulerView;
    this.appointmentWeekView = appointmentWeekView;
    this.buttonConfirm = buttonConfirm;
    this.closeButton = closeButton;
    this.divider = divider;
    this.headerDate = headerDate;
    this.headerTitle = headerTitle;
    this.nextWeekButton = nextWeekButton;
    this.prevWeekButton = prevWeekButton;
    this.weekDateView = weekDateView;
    this.weekView = weekView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentSchedulerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent and never attaches, so the caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentSchedulerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and attaching happens manually afterwards, so bind runs on the
    // inflated root, not on parent. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.appointment_scheduler_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentSchedulerFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    // The order of lookups fixes which id is reported when several are missing. For example, with
    // closeButton and weekView both absent, the block stops at closeButton, the fifth lookup, and
    // weekView is never searched.
    missingId: {
      id = R.id.appointment_list;
      RecyclerView appointmentList = ViewBindings.findChildViewById(rootView, id);
      if (appointmentList == null) {
        break missingId;
      }

      id = R.id.appointmentSchedulerHeader;
      ConstraintLayout appointmentSchedulerHeader = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSchedulerHeader == null) {
        break missingId;
      }

      // The root stands in for appointmentSchedulerView. This cast comes after two lookups, so a
      // root of the wrong type surfaces as ClassCastException only once appointment_list and
      // appointmentSchedulerHeader are found.
      ConstraintLayout appointmentSchedulerView = (ConstraintLayout) rootView;

      id = R.id.appointmentWeekView;
      LPAppointmentWeekView appointmentWeekView = ViewBindings.findChildViewById(rootView, id);
      if (appointmentWeekView == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      CustomButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerDate;
      CustomTextView headerDate = ViewBindings.findChildViewById(rootView, id);
      if (headerDate == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      CustomTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.nextWeekButton;
      ImageButton nextWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekButton == null) {
        break missingId;
      }

      id = R.id.prevWeekButton;
      ImageButton prevWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (prevWeekButton == null) {
        break missingId;
      }

      id = R.id.weekDateView;
      CustomTextView weekDateView = ViewBindings.findChildViewById(rootView, id);
      if (weekDateView == null) {
        break missingId;
      }

      id = R.id.weekView;
      LPAppointmentWeekDayView weekView = ViewBindings.findChildViewById(rootView, id);
      if (weekView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as appointmentSchedulerView, which is why both
      // fields share one object.
      return new AppointmentSchedulerFragmentBinding((ConstraintLayout) rootView, appointmentList,
          appointmentSchedulerHeader, appointmentSchedulerView, appointmentWeekView, buttonConfirm,
          closeButton, divider, headerDate, headerTitle, nextWeekButton, prevWeekButton,
          weekDateView, weekView);
    }
    // id still holds the failed lookup, because each step assigns it before searching;
    // getResourceName turns it into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
