/*
 * Binds the fragment_soracam_setup_form layout, whose root is a ScrollView, to typed fields for
 * its privacy remark text, the form container and the submit button. inflate builds the tree and
 * passes its root to bind. bind looks up the three children and builds the instance only if all of
 * them are found; otherwise it throws an exception naming the first missing id.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.feature.soracam.R;

public final class FragmentSoracamSetupFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView privacyRemarkText;

  /**
   * This is the same object as rootView. bind fills it from the root itself, so scrollArea and
   * getRoot return one ScrollView.
   */
  @NonNull
  public final ScrollView scrollArea;

  @NonNull
  public final LinearLayout soracamSetupForm;

  @NonNull
  public final MaterialButton soracamSetupFormButtonSubmit;

  private FragmentSoracamSetupFormBinding(@NonNull ScrollView rootView,
      @NonNull TextView privacyRemarkText, @NonNull ScrollView scrollArea,
      @NonNull LinearLayout soracamSetupForm,
      @NonNull MaterialButton soracamSetupFormButtonSubmit) {
    this.rootView = rootView;
    this.privacyRemarkText = privacyRemarkText;
    this.scrollArea = scrollArea;
    this.soracamSetupForm = soracamSetupForm;
    this.soracamSetupFormButtonSubmit = soracamSetupFormButtonSubmit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout parameters, but never attaches, so the returned view
    // is this layout's root. Attaching follows only when asked, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupFormBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break leaves id pointing at the failing child.
    missingId: {
      id = R.id.privacy_remark_text;
      TextView privacyRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (privacyRemarkText == null) {
        break missingId;
      }

      // scrollArea needs no id lookup because the root is cast directly, so this step can never
      // take the missing-id path. A root that is not a ScrollView throws ClassCastException here,
      // after privacy_remark_text has already been found.
      ScrollView scrollArea = (ScrollView) rootView;

      id = R.id.soracam_setup_form;
      LinearLayout soracamSetupForm = ViewBindings.findChildViewById(rootView, id);
      if (soracamSetupForm == null) {
        break missingId;
      }

      id = R.id.soracam_setup_form_button_submit;
      MaterialButton soracamSetupFormButtonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (soracamSetupFormButtonSubmit == null) {
        break missingId;
      }

      return new FragmentSoracamSetupFormBinding((ScrollView) rootView, privacyRemarkText,
          scrollArea, soracamSetupForm, soracamSetupFormButtonSubmit);
    }
    // Reached only through a break, with id still set to the failed lookup. For example, if the
    // form container is absent, the message names soracam_setup_form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
