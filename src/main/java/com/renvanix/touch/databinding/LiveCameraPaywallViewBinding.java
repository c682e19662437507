/*
 * Binds the live_camera_paywall_view layout to a FrameLayout, an AppCompatTextView and the
 * RelativeLayout root, which bind also exposes as the public field root. The inflate overloads
 * build the view and pass it to bind, which throws on the first child ID it cannot find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class LiveCameraPaywallViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout buttonOk;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatTextView textNotice;

  private LiveCameraPaywallViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout buttonOk, @NonNull RelativeLayout root,
      @NonNull AppCompatTextView textNotice) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.root = root;
    this.textNotice = textNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCameraPaywallViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCameraPaywallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and the add happens below, so attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.live_camera_paywall_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCameraPaywallViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_ok;
      FrameLayout buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // The root cast sits between the two lookups. A missing button_ok is reported first, but a
      // non-RelativeLayout root with button_ok present throws ClassCastException before
      // text_notice is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.text_notice;
      AppCompatTextView textNotice = ViewBindings.findChildViewById(rootView, id);
      if (textNotice == null) {
        break missingId;
      }

      return new LiveCameraPaywallViewBinding((RelativeLayout) rootView, buttonOk, root, textNotice);
    }
    // For an absent notice text the message ends in id/text_notice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
