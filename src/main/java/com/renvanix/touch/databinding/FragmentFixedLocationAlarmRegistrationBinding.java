/*
 * Binds the fixed-location alarm registration layout, whose ScrollView root holds a single
 * LinearLayoutCompat button container. inflate produces the tree and bind resolves the container
 * before constructing the binding, so buttonContainer is set whenever an instance exists.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentFixedLocationAlarmRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  private FragmentFixedLocationAlarmRegistrationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayoutCompat buttonContainer) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedLocationAlarmRegistrationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedLocationAlarmRegistrationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters but never attaches. The addView below
    // does that only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_fixed_location_alarm_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedLocationAlarmRegistrationBinding bind(@NonNull View rootView) {
    // One required child needs no labeled block. A null result goes straight to the exception
    // naming buttonContainer; otherwise the root is cast to ScrollView.
    LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView,
        R.id.buttonContainer);
    if (buttonContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.buttonContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentFixedLocationAlarmRegistrationBinding((ScrollView) rootView, buttonContainer);
  }
}
