/*
 * Gives typed access to the two MaterialButtons, OK and not-now, under the LinearLayout root of
 * the dialog_smart_alarm_recommend layout. inflate builds the tree and defers to bind, which
 * checks both children in order and returns a holder only when both exist.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class DialogSmartAlarmRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final MaterialButton linkNotNow;

  private DialogSmartAlarmRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull MaterialButton linkNotNow) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.linkNotNow = linkNotNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmartAlarmRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmartAlarmRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached afterwards only on request, so bind always sees
    // the same tree; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_smart_alarm_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmartAlarmRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_ok first, then link_not_now; if both are missing, only button_ok is named
    // in the exception.
    missingId: {
      id = R.id.button_ok;
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.link_not_now;
      MaterialButton linkNotNow = ViewBindings.findChildViewById(rootView, id);
      if (linkNotNow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogSmartAlarmRecommendBinding((LinearLayout) rootView, buttonOk, linkNotNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
