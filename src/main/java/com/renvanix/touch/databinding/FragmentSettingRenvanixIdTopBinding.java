/*
 * Holds the children of the fragment_setting_renvanix_id_top layout as typed fields, so callers
 * skip repeated view lookups. Both inflate overloads inflate the layout detached, attach it only
 * on request, and pass the root to bind. bind can also be called on its own for a view inflated
 * elsewhere. It looks up each required ID in a fixed order and either builds the object or throws
 * with the name of the first ID it could not find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;

/**
 * Binds fragment_setting_renvanix_id_top. The four preference rows and two text views are all
 * required, and none is ever null after bind.
 */
public final class FragmentSettingRenvanixIdTopBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingTextPreference changePassword;

  @NonNull
  public final SettingTextPreference changeRenvanixId;

  @NonNull
  public final TextView noRegistrationRenvanixId;

  @NonNull
  public final SettingTextPreference registrationRenvanixId;

  @NonNull
  public final SettingTextPreference reissuePassword;

  @NonNull
  public final TextView renvanixIdDescription;

  /**
   * Private so bind is the only way in, and bind calls it only after all six lookups have returned
   * views.
   */
  private FragmentSettingRenvanixIdTopBinding(@NonNull ScrollView rootView,
      @NonNull SettingTextPreference changePassword,
      @NonNull SettingTextPreference changeRenvanixId,
      @NonNull TextView noRegistrationRenvanixId,
      @NonNull SettingTextPreference registrationRenvanixId,
      @NonNull SettingTextPreference reissuePassword,
      @NonNull TextView renvanixIdDescription) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.changeRenvanixId = changeRenvanixId;
    this.noRegistrationRenvanixId = noRegistrationRenvanixId;
    this.registrationRenvanixId = registrationRenvanixId;
    this.reissuePassword = reissuePassword;
    this.renvanixIdDescription = renvanixIdDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root given to bind, already narrowed to ScrollView by the cast there.
    return rootView;
  }

  @NonNull
  public static FragmentSettingRenvanixIdTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingRenvanixIdTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: passing false keeps the inflater from attaching, and parent
    // only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_setting_renvanix_id_top, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingRenvanixIdTopBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID that was not
    // found, and the later lookups are skipped. For example, if change_password is present but
    // change_renvanix_id is not, the code after the block reports change_renvanix_id even if other
    // views are also missing.
    missingId: {
      id = R.id.change_password;
      SettingTextPreference changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.change_renvanix_id;
      SettingTextPreference changeRenvanixId = ViewBindings.findChildViewById(rootView, id);
      if (changeRenvanixId == null) {
        break missingId;
      }

      id = R.id.no_registration_renvanix_id;
      TextView noRegistrationRenvanixId = ViewBindings.findChildViewById(rootView, id);
      if (noRegistrationRenvanixId == null) {
        break missingId;
      }

      id = R.id.registration_renvanix_id;
      SettingTextPreference registrationRenvanixId = ViewBindings.findChildViewById(rootView, id);
      if (registrationRenvanixId == null) {
        break missingId;
      }

      id = R.id.reissue_password;
      SettingTextPreference reissuePassword = ViewBindings.findChildViewById(rootView, id);
      if (reissuePassword == null) {
        break missingId;
      }

      id = R.id.renvanix_id_description;
      TextView renvanixIdDescription = ViewBindings.findChildViewById(rootView, id);
      if (renvanixIdDescription == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the view
      // handed to bind is not a ScrollView.
      return new FragmentSettingRenvanixIdTopBinding((ScrollView) rootView, changePassword,
          changeRenvanixId, noRegistrationRenvanixId, registrationRenvanixId,
          reissuePassword, renvanixIdDescription);
    }
    // Converts the numeric ID to its resource name so the exception text names the missing view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
