/*
 * Binds the dialog_edit_profile_email layout, a RelativeLayout root holding input, status and
 * button views, to final fields. inflate always passes its freshly parsed root to bind, and bind
 * resolves the seven ids in declaration order before calling the private constructor. Because the
 * fields are final and set once there, a binding keeps referring to the same view objects for its
 * whole life. The first id that cannot be found ends bind with a NullPointerException naming it.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class DialogEditProfileEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat content;

  @NonNull
  public final TextInputLayout mailAddress;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final TextView registrationState;

  @NonNull
  public final MaterialButton resendConfirmMail;

  @NonNull
  public final MaterialButton sendConfirmMail;

  @NonNull
  public final MaterialButton unregisterMail;

  private DialogEditProfileEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat content, @NonNull TextInputLayout mailAddress,
      @NonNull FrameLayout mask, @NonNull TextView registrationState,
      @NonNull MaterialButton resendConfirmMail, @NonNull MaterialButton sendConfirmMail,
      @NonNull MaterialButton unregisterMail) {
    this.rootView = rootView;
    this.content = content;
    this.mailAddress = mailAddress;
    this.mask = mask;
    this.registrationState = registrationState;
    this.resendConfirmMail = resendConfirmMail;
    this.sendConfirmMail = sendConfirmMail;
    this.unregisterMail = unregisterMail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditProfileEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditProfileEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so the returned view is its own root, not the parent;
    // attaching happens separately below only when asked.
    View root = inflater.inflate(R.layout.dialog_edit_profile_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditProfileEmailBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      // findChildViewById searches below rootView, not rootView itself, so an id placed on the
      // root element would be reported as missing.
      LinearLayoutCompat content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }

      // mailAddress is typed as the TextInputLayout container; no separate edit field is bound, so
      // the inner field has to be reached through it.
      TextInputLayout mailAddress = ViewBindings.findChildViewById(rootView, R.id.mail_address);
      if (mailAddress == null) {
        id = R.id.mail_address;
        break missingId;
      }

      FrameLayout mask = ViewBindings.findChildViewById(rootView, R.id.mask);
      if (mask == null) {
        id = R.id.mask;
        break missingId;
      }

      TextView registrationState = ViewBindings.findChildViewById(rootView, R.id.registration_state);
      if (registrationState == null) {
        id = R.id.registration_state;
        break missingId;
      }

      MaterialButton resendConfirmMail = ViewBindings.findChildViewById(rootView, R.id.resend_confirm_mail);
      if (resendConfirmMail == null) {
        id = R.id.resend_confirm_mail;
        break missingId;
      }

      MaterialButton sendConfirmMail = ViewBindings.findChildViewById(rootView, R.id.send_confirm_mail);
      if (sendConfirmMail == null) {
        id = R.id.send_confirm_mail;
        break missingId;
      }

      // Last check in the sequence: unregister_mail is reported only when all six earlier ids
      // resolved.
      MaterialButton unregisterMail = ViewBindings.findChildViewById(rootView, R.id.unregister_mail);
      if (unregisterMail == null) {
        id = R.id.unregister_mail;
        break missingId;
      }

      // Casting the root to RelativeLayout means bind accepts only a view of that class; another
      // root type fails with ClassCastException.
      return new DialogEditProfileEmailBinding((RelativeLayout) rootView, content, mailAddress,
          mask, registrationState, resendConfirmMail, sendConfirmMail, unregisterMail);
    }
    // The String local can share the label's name because Java keeps statement labels in a
    // separate namespace from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
