/*
 * Binds the fragment_restore layout to typed fields for an AuthWebView, three
 * SettingTextPreference entries, a loading container, a restore-and-login container and a notice
 * text view. The inflate methods create the view tree and call bind, which resolves each id in
 * turn. A missing id aborts the whole binding with an exception that names it, so a returned
 * object never has a null field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.web.AuthWebView;

/**
 * A binding holds only view references and no other state, so it can be created again whenever the
 * layout is inflated again.
 */
public final class FragmentRestoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the project's AuthWebView, so bind's lookup casts to that class and fails if the
   * layout uses a plain view under auth_webview.
   */
  @NonNull
  public final AuthWebView authWebview;

  /**
   * buttonLogin, buttonRestore and resumeSubscription are looked up directly as
   * SettingTextPreference views, not wrapped in nested bindings, so their inner views are not
   * exposed here.
   */
  @NonNull
  public final SettingTextPreference buttonLogin;

  @NonNull
  public final SettingTextPreference buttonRestore;

  @NonNull
  public final FrameLayout loadingProgress;

  /**
   * Looked up on its own, even though the login and restore entries may sit inside it; bind does
   * not check that nesting.
   */
  @NonNull
  public final LinearLayout restoreAndLogin;

  @NonNull
  public final SettingTextPreference resumeSubscription;

  @NonNull
  public final TextView textNotice;

  private FragmentRestoreBinding(@NonNull RelativeLayout rootView,
      @NonNull AuthWebView authWebview, @NonNull SettingTextPreference buttonLogin,
      @NonNull SettingTextPreference buttonRestore, @NonNull FrameLayout loadingProgress,
      @NonNull LinearLayout restoreAndLogin, @NonNull SettingTextPreference resumeSubscription,
      @NonNull TextView textNotice) {
    this.rootView = rootView;
    this.authWebview = authWebview;
    this.buttonLogin = buttonLogin;
    this.buttonRestore = buttonRestore;
    this.loadingProgress = loadingProgress;
    this.restoreAndLogin = restoreAndLogin;
    this.resumeSubscription = resumeSubscription;
    this.textNotice = textNotice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and attachToParent decides whether the root is then
    // added to parent.
    View root = inflater.inflate(R.layout.fragment_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks auth_webview first and text_notice last, so when several views are missing, the
   * earliest in this order is the one reported.
   */
  @NonNull
  public static FragmentRestoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.auth_webview;
      AuthWebView authWebview = ViewBindings.findChildViewById(rootView, id);
      if (authWebview == null) {
        break missingId;
      }

      id = R.id.button_login;
      SettingTextPreference buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_restore;
      SettingTextPreference buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      FrameLayout loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.restore_and_login;
      LinearLayout restoreAndLogin = ViewBindings.findChildViewById(rootView, id);
      if (restoreAndLogin == null) {
        break missingId;
      }

      id = R.id.resume_subscription;
      SettingTextPreference resumeSubscription = ViewBindings.findChildViewById(rootView, id);
      if (resumeSubscription == null) {
        break missingId;
      }

      id = R.id.text_notice;
      TextView textNotice = ViewBindings.findChildViewById(rootView, id);
      if (textNotice == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after every child lookup has already succeeded.
      return new FragmentRestoreBinding((RelativeLayout) rootView, authWebview, buttonLogin,
          buttonRestore, loadingProgress, restoreAndLogin, resumeSubscription, textNotice);
    }
    // Reached only through break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
