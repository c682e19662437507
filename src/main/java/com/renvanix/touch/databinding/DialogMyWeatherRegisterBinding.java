/*
 * Holds typed references to the views of the dialog_my_weather_register layout, which has a
 * LinearLayout root and two text views with platform IDs. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up each required child and either constructs the holder
 * or throws, so a caller never receives a half-filled instance.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DialogMyWeatherRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView text1;

  private DialogMyWeatherRegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.message = message;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyWeatherRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyWeatherRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed to the inflater as false so that it returns the inflated view rather
    // than the parent. A parent given here still supplies layout params. Attaching is then done by
    // hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_my_weather_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyWeatherRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both IDs come from the platform's android.R. The layout must therefore declare them as
      // @android:id/message and @android:id/text1, and a missing one is reported under a name such
      // as android:id/message.
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new DialogMyWeatherRegisterBinding((LinearLayout) rootView, message, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
