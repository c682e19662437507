/*
 * Gives typed, final references to the views of the setup form layout so callers avoid repeated id
 * lookups. Callers get an instance from inflate, which builds the view tree and passes it to bind,
 * or from bind on a tree that is already inflated. bind checks every required id and throws if one
 * is absent, so a returned instance holds no null views. The root must be a ScrollView, and that
 * same root object also fills scrollArea.
 */
package com.renvanix.touch.databinding;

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
import com.renvanix.touch.R;

public final class FragmentSoracamSetupFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView privacyRemarkText;

  /**
   * This is the same object as rootView. The scroll_area view is the layout root itself, so bind
   * fills this field by casting the root rather than by a child lookup.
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
    // Passing parent with attach set to false lets the inflater give the root the parent's layout
    // params without adding it. The add is done by hand below, so a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so after a break, id names the view that was
    // missing. For example, an absent submit button leaves id at soracam_setup_form_button_submit,
    // and the exception text reports that resource name.
    missingId: {
      id = R.id.privacy_remark_text;
      TextView privacyRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (privacyRemarkText == null) {
        break missingId;
      }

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
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
