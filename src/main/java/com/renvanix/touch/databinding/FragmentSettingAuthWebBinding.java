/*
 * Binds the auth web settings layout. inflate parses fragment_setting_auth_web and passes its root
 * to bind, which finds the single AuthWebView child and pairs it with the FrameLayout root. When
 * the web view is absent, bind throws a NullPointerException naming its id, so a returned binding
 * always has both fields set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.web.AuthWebView;

public final class FragmentSettingAuthWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AuthWebView authWebview;

  private FragmentSettingAuthWebBinding(@NonNull FrameLayout rootView,
      @NonNull AuthWebView authWebview) {
    this.rootView = rootView;
    this.authWebview = authWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingAuthWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAuthWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent without
    // adding the view. When attachToParent is true, parent must be non-null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_setting_auth_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAuthWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      AuthWebView authWebview = ViewBindings.findChildViewById(rootView, R.id.auth_webview);
      if (authWebview == null) {
        id = R.id.auth_webview;
        break missingId;
      }
      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentSettingAuthWebBinding((FrameLayout) rootView, authWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
