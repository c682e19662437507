/*
 * Turns the fragment_setting_members_only layout into a set of typed view references. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up nineteen views by id and, only
 * if every one is found, gives them and the ScrollView root to the private constructor. Fourteen
 * are SettingTextPreference rows, three are RoundedLayout containers, one is a LinearLayout and
 * one is a TextView. The first missing id stops the lookups and raises a NullPointerException that
 * names it.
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

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

/**
 * Instances come only from bind, because the constructor is private. Each public field is final
 * and non-null once built, so code holding this object can use every view without a null check.
 */
public final class FragmentSettingMembersOnlyBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ScrollView rather than as
   * a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The only plain TextView among the bound views; every other field is a preference row or a
   * layout container, so TextView-specific calls apply here alone.
   */
  @NonNull
  public final TextView buttonRestoreOther;

  @NonNull
  public final SettingTextPreference changeAccount;

  @NonNull
  public final SettingTextPreference changeCredit;

  @NonNull
  public final SettingTextPreference docomoLite;

  @NonNull
  public final SettingTextPreference idPassLogin;

  @NonNull
  public final SettingTextPreference inputCoupon;

  @NonNull
  public final LinearLayout loginNoteContainer;

  @NonNull
  public final SettingTextPreference logout;

  @NonNull
  public final SettingTextPreference migrateCourse;

  /**
   * Container fields are held apart from the preference rows that sit in them, which gives code a
   * handle on a whole group as well as on each row.
   */
  @NonNull
  public final RoundedLayout migrateCourseContainer;

  @NonNull
  public final SettingTextPreference removeAccount;

  @NonNull
  public final SettingTextPreference resignGoogleWallet;

  @NonNull
  public final SettingTextPreference resignSpMode;

  @NonNull
  public final SettingTextPreference restore;

  @NonNull
  public final SettingTextPreference resumeGoogleWallet;

  /**
   * bind fills this field from a resource id whose name differs from the field name, so searching
   * the layout for the field's name will not find this view.
   */
  @NonNull
  public final SettingTextPreference settingRenvaNixId;

  @NonNull
  public final RoundedLayout settingsDocomoLiteContainer;

  @NonNull
  public final RoundedLayout userStatusContainer;

  @NonNull
  public final SettingTextPreference userStatusText;

  /**
   * Only stores the references. Every presence and type check has already happened in bind, so
   * this constructor does no checking of its own.
   */
  private FragmentSettingMembersOnlyBinding(@NonNull ScrollView rootView,
      @NonNull TextView buttonRestoreOther, @NonNull SettingTextPreference changeAccount,
      @NonNull SettingTextPreference changeCredit, @NonNull SettingTextPreference docomoLite,
      @NonNull SettingTextPreference idPassLogin, @NonNull SettingTextPreference inputCoupon,
      @NonNull LinearLayout loginNoteContainer, @NonNull SettingTextPreference logout,
      @NonNull SettingTextPreference migrateCourse,
      @NonNull RoundedLayout migrateCourseContainer, @NonNull SettingTextPreference removeAccount,
      @NonNull SettingTextPreference resignGoogleWallet,
      @NonNull SettingTextPreference resignSpMode, @NonNull SettingTextPreference restore,
      @NonNull SettingTextPreference resumeGoogleWallet,
      @NonNull SettingTextPreference settingRenvaNixId,
      @NonNull RoundedLayout settingsDocomoLiteContainer,
      @NonNull RoundedLayout userStatusContainer, @NonNull SettingTextPreference userStatusText) {
    this.rootView = rootView;
    this.buttonRestoreOther = buttonRestoreOther;
    this.changeAccount = changeAccount;
    this.changeCredit = changeCredit;
    this.docomoLite = docomoLite;
    this.idPassLogin = idPassLogin;
    this.inputCoupon = inputCoupon;
    this.loginNoteContainer = loginNoteContainer;
    this.logout = logout;
    this.migrateCourse = migrateCourse;
    this.migrateCourseContainer = migrateCourseContainer;
    this.removeAccount = removeAccount;
    this.resignGoogleWallet = resignGoogleWallet;
    this.resignSpMode = resignSpMode;
    this.restore = restore;
    this.resumeGoogleWallet = resumeGoogleWallet;
    this.settingRenvaNixId = settingRenvaNixId;
    this.settingsDocomoLiteContainer = settingsDocomoLiteContainer;
    this.userStatusContainer = userStatusContainer;
    this.userStatusText = userStatusText;
  }

  /**
   * Meets the ViewBinding contract with a covariant ScrollView return; it is the same object bind
   * received as rootView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params for the root; this suits
   * callers that attach the view themselves later.
   */
  @NonNull
  public static FragmentSettingMembersOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingMembersOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToParent as false even when attaching, so the returned View is the layout's own
    // root rather than parent. parent is still passed so the root's layout params are built for
    // that container.
    View root = inflater.inflate(R.layout.fragment_setting_members_only, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The view is added before bind runs, so a bind failure leaves it already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingMembersOnlyBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last assigned value survives a break and
    // identifies which lookup failed.
    int id;
    missingId: {
      // Each step sets id before searching and breaks out on null. For example, if
      // button_restore_other exists but change_account does not, the second check breaks with id
      // still equal to R.id.change_account.
      id = R.id.button_restore_other;
      // findChildViewById searches the views below rootView, not rootView itself. Its result is
      // cast to the declared local type, so a view with the right id but the wrong class throws
      // ClassCastException instead of reaching the null check.
      TextView buttonRestoreOther = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestoreOther == null) {
        break missingId;
      }

      id = R.id.change_account;
      SettingTextPreference changeAccount = ViewBindings.findChildViewById(rootView, id);
      if (changeAccount == null) {
        break missingId;
      }

      id = R.id.change_credit;
      SettingTextPreference changeCredit = ViewBindings.findChildViewById(rootView, id);
      if (changeCredit == null) {
        break missingId;
      }

      id = R.id.docomo_lite;
      SettingTextPreference docomoLite = ViewBindings.findChildViewById(rootView, id);
      if (docomoLite == null) {
        break missingId;
      }

      id = R.id.id_pass_login;
      SettingTextPreference idPassLogin = ViewBindings.findChildViewById(rootView, id);
      if (idPassLogin == null) {
        break missingId;
      }

      id = R.id.input_coupon;
      SettingTextPreference inputCoupon = ViewBindings.findChildViewById(rootView, id);
      if (inputCoupon == null) {
        break missingId;
      }

      id = R.id.login_note_container;
      LinearLayout loginNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginNoteContainer == null) {
        break missingId;
      }

      id = R.id.logout;
      SettingTextPreference logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.migrate_course;
      SettingTextPreference migrateCourse = ViewBindings.findChildViewById(rootView, id);
      if (migrateCourse == null) {
        break missingId;
      }

      id = R.id.migrate_course_container;
      RoundedLayout migrateCourseContainer = ViewBindings.findChildViewById(rootView, id);
      if (migrateCourseContainer == null) {
        break missingId;
      }

      id = R.id.remove_account;
      SettingTextPreference removeAccount = ViewBindings.findChildViewById(rootView, id);
      if (removeAccount == null) {
        break missingId;
      }

      id = R.id.resign_google_wallet;
      SettingTextPreference resignGoogleWallet = ViewBindings.findChildViewById(rootView, id);
      if (resignGoogleWallet == null) {
        break missingId;
      }

      id = R.id.resign_sp_mode;
      SettingTextPreference resignSpMode = ViewBindings.findChildViewById(rootView, id);
      if (resignSpMode == null) {
        break missingId;
      }

      id = R.id.restore;
      SettingTextPreference restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.resume_google_wallet;
      SettingTextPreference resumeGoogleWallet = ViewBindings.findChildViewById(rootView, id);
      if (resumeGoogleWallet == null) {
        break missingId;
      }

      id = R.id.setting_weather_news_id;
      SettingTextPreference settingRenvaNixId = ViewBindings.findChildViewById(rootView, id);
      if (settingRenvaNixId == null) {
        break missingId;
      }

      id = R.id.settings_docomo_lite_container;
      RoundedLayout settingsDocomoLiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsDocomoLiteContainer == null) {
        break missingId;
      }

      id = R.id.user_status_container;
      RoundedLayout userStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (userStatusContainer == null) {
        break missingId;
      }

      id = R.id.user_status_text;
      SettingTextPreference userStatusText = ViewBindings.findChildViewById(rootView, id);
      if (userStatusText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view. The cast assumes the layout root is a
      // ScrollView and throws ClassCastException for any other root.
      return new FragmentSettingMembersOnlyBinding((ScrollView) rootView, buttonRestoreOther,
          changeAccount, changeCredit, docomoLite, idPassLogin, inputCoupon, loginNoteContainer,
          logout, migrateCourse, migrateCourseContainer, removeAccount, resignGoogleWallet,
          resignSpMode, restore, resumeGoogleWallet, settingRenvaNixId,
          settingsDocomoLiteContainer, userStatusContainer, userStatusText);
    }
    // Turns the failing integer id into its full resource name, in package:type/entry form, so the
    // message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if the layout lacks several
    // ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
