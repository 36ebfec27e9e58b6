/*
 * Holds typed references to the views of one appointment list item (description, image, time,
 * title and a Flow) so callers use fields instead of repeated lookups. Both inflate overloads end
 * in bind, and an already-inflated root can also go straight to bind. bind builds the binding only
 * when every required child is found; otherwise it throws and names the first missing id.
 */
package com.evdedex.lpappointmentscheduler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdedex.lpappointmentscheduler.R;
import com.evdedex.lpappointmentscheduler.views.CustomTextView;

public final class AppointmentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView appointmentDescription;

  @NonNull
  public final ImageView appointmentImage;

  @NonNull
  public final CustomTextView appointmentTime;

  @NonNull
  public final CustomTextView appointmentTitle;

  @NonNull
  public final ConstraintLayout appointmentViewHolder;

  @NonNull
  public final Flow constraintFlow;

  private AppointmentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView appointmentDescription, @NonNull ImageView appointmentImage,
      @NonNull CustomTextView appointmentTime, @NonNull CustomTextView appointmentTitle,
      @NonNull ConstraintLayout appointmentViewHolder, @NonNull Flow constraintFlow) {
    this.rootView = rootView;
    this.appointmentDescription = appointmentDescription;
    this.appointmentImage = appointmentImage;
    this.appointmentTime = appointmentTime;
    this.appointmentTitle = appointmentTitle;
    this.appointmentViewHolder = appointmentViewHolder;
    this.constraintFlow = constraintFlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout parameters against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added manually below; passing
    // parent still lets it create matching layout parameters. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.appointment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentListItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id held in "id".
    int id;
    // Lookups run in a fixed order, so when several views are absent the message names the
    // earliest one. For example, if appointmentImage and appointmentTime are both missing, it
    // reports appointmentImage.
    missingId: {
      id = R.id.appointmentDescription;
      CustomTextView appointmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDescription == null) {
        break missingId;
      }

      id = R.id.appointmentImage;
      ImageView appointmentImage = ViewBindings.findChildViewById(rootView, id);
      if (appointmentImage == null) {
        break missingId;
      }

      id = R.id.appointmentTime;
      CustomTextView appointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTime == null) {
        break missingId;
      }

      id = R.id.appointmentTitle;
      CustomTextView appointmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout. It is reached
      // only after the first four lookups succeed.
      ConstraintLayout appointmentViewHolder = (ConstraintLayout) rootView;

      id = R.id.constraintFlow;
      Flow constraintFlow = ViewBindings.findChildViewById(rootView, id);
      if (constraintFlow == null) {
        break missingId;
      }

      return new AppointmentListItemBinding((ConstraintLayout) rootView, appointmentDescription,
          appointmentImage, appointmentTime, appointmentTitle, appointmentViewHolder,
          constraintFlow);
    }
    // Only a break reaches this line, so id always holds the lookup that failed, and it is turned
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
