/*
 * Wraps the fragment_setting_top layout in typed fields, including a nested binding for an
 * included register layout. The tree is checked child by child in a fixed order, whether it was
 * inflated here or handed to bind. The binding is built only once every required view is found;
 * otherwise a NullPointerException names the first missing id. The root LinearLayout serves both
 * as rootView and as mainLayout, so those two fields hold the same object. All fields are final,
 * so the binding never changes after construction.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.NonScrollListView;

public final class FragmentSettingTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonPrivacyPolicy;

  @NonNull
  public final TextView buttonProToNormal;

  @NonNull
  public final TextView buttonTermsOfUse;

  @NonNull
  public final SettingTextPreference cacheClear;

  @NonNull
  public final SettingTextPreference currentLocationAlarmNotify;

  /**
   * Same object as rootView, because bind takes it from the root instead of from a child lookup.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final SettingTextPreference memberOnlyService;

  @NonNull
  public final SettingTextPreference othersSetting;

  @NonNull
  public final SettingTextPreference pinpointWeather;

  @NonNull
  public final SettingTextPreference proxySetting;

  @NonNull
  public final SettingTextPreference pushNotification;

  /**
   * A nested binding rather than a view. It is built over the child with id register_layout, so
   * that layout's views are reached through this field instead of through direct fields here.
   */
  @NonNull
  public final SettingsRegisterLayoutBinding registerLayout;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final ScrollView searchListLayout;

  @NonNull
  public final NonScrollListView searchListView;

  @NonNull
  public final ScrollView settingScrollView;

  @NonNull
  public final SettingTextPreference soracamTop;

  @NonNull
  public final SettingTextPreference weatherReporterInfo;

  private FragmentSettingTopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonPrivacyPolicy, @NonNull TextView buttonProToNormal,
      @NonNull TextView buttonTermsOfUse, @NonNull SettingTextPreference cacheClear,
      @NonNull SettingTextPreference currentLocationAlarmNotify, @NonNull LinearLayout mainLayout,
      @NonNull SettingTextPreference memberOnlyService,
      @NonNull SettingTextPreference othersSetting,
      @NonNull SettingTextPreference pinpointWeather, @NonNull SettingTextPreference proxySetting,
      @NonNull SettingTextPreference pushNotification,
      @NonNull SettingsRegisterLayoutBinding registerLayout, @NonNull EditText searchEditText,
      @NonNull AppCompatImageView searchIcon, @NonNull ScrollView searchListLayout,
      @NonNull NonScrollListView searchListView, @NonNull ScrollView settingScrollView,
      @NonNull SettingTextPreference soracamTop,
      @NonNull SettingTextPreference weatherReporterInfo) {
    this.rootView = rootView;
    this.buttonPrivacyPolicy = buttonPrivacyPolicy;
    this.buttonProToNormal = buttonProToNormal;
    this.buttonTermsOfUse = buttonTermsOfUse;
    this.cacheClear = cacheClear;
    this.currentLocationAlarmNotify = currentLocationAlarmNotify;
    this.mainLayout = mainLayout;
    this.memberOnlyService = memberOnlyService;
    this.othersSetting = othersSetting;
    this.pinpointWeather = pinpointWeather;
    this.proxySetting = proxySetting;
    this.pushNotification = pushNotification;
    this.registerLayout = registerLayout;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.searchListLayout = searchListLayout;
    this.searchListView = searchListView;
    this.settingScrollView = settingScrollView;
    this.soracamTop = soracamTop;
    this.weatherReporterInfo = weatherReporterInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root rather than the parent, while
    // the parent still lets the inflater create layout params. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the listed order, and the first missing one ends the search. A view
   * with the right id but a different class throws ClassCastException at its assignment instead of
   * being reported as missing.
   */
  @NonNull
  public static FragmentSettingTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_privacy_policy;
      TextView buttonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.button_pro_to_normal;
      TextView buttonProToNormal = ViewBindings.findChildViewById(rootView, id);
      if (buttonProToNormal == null) {
        break missingId;
      }

      id = R.id.button_terms_of_use;
      TextView buttonTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (buttonTermsOfUse == null) {
        break missingId;
      }

      id = R.id.cache_clear;
      SettingTextPreference cacheClear = ViewBindings.findChildViewById(rootView, id);
      if (cacheClear == null) {
        break missingId;
      }

      id = R.id.current_location_alarm_notify;
      SettingTextPreference currentLocationAlarmNotify = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationAlarmNotify == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root cannot be found by its own id
      // and is cast directly instead. A root that is not a LinearLayout throws ClassCastException
      // here, before the remaining lookups run. id is left unchanged because no lookup happens on
      // this line.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.member_only_service;
      SettingTextPreference memberOnlyService = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlyService == null) {
        break missingId;
      }

      id = R.id.others_setting;
      SettingTextPreference othersSetting = ViewBindings.findChildViewById(rootView, id);
      if (othersSetting == null) {
        break missingId;
      }

      id = R.id.pinpoint_weather;
      SettingTextPreference pinpointWeather = ViewBindings.findChildViewById(rootView, id);
      if (pinpointWeather == null) {
        break missingId;
      }

      id = R.id.proxy_setting;
      SettingTextPreference proxySetting = ViewBindings.findChildViewById(rootView, id);
      if (proxySetting == null) {
        break missingId;
      }

      id = R.id.push_notification;
      SettingTextPreference pushNotification = ViewBindings.findChildViewById(rootView, id);
      if (pushNotification == null) {
        break missingId;
      }

      id = R.id.register_layout;
      // Found as a plain View because it is the root of an included layout, which the nested
      // binding on the next step wraps.
      View registerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups of this layout. Any exception it throws
      // therefore surfaces ahead of a later missing view here, such as search_edit_text.
      SettingsRegisterLayoutBinding binding_registerLayout = SettingsRegisterLayoutBinding.bind(registerLayout);

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_list_layout;
      ScrollView searchListLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchListLayout == null) {
        break missingId;
      }

      id = R.id.search_list_view;
      NonScrollListView searchListView = ViewBindings.findChildViewById(rootView, id);
      if (searchListView == null) {
        break missingId;
      }

      id = R.id.setting_scroll_view;
      ScrollView settingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingScrollView == null) {
        break missingId;
      }

      id = R.id.soracam_top;
      SettingTextPreference soracamTop = ViewBindings.findChildViewById(rootView, id);
      if (soracamTop == null) {
        break missingId;
      }

      id = R.id.weather_reporter_info;
      SettingTextPreference weatherReporterInfo = ViewBindings.findChildViewById(rootView, id);
      if (weatherReporterInfo == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as mainLayout, which the earlier
      // direct cast already produced.
      return new FragmentSettingTopBinding((LinearLayout) rootView, buttonPrivacyPolicy,
          buttonProToNormal, buttonTermsOfUse, cacheClear, currentLocationAlarmNotify, mainLayout,
          memberOnlyService, othersSetting, pinpointWeather, proxySetting, pushNotification,
          binding_registerLayout, searchEditText, searchIcon, searchListLayout, searchListView,
          settingScrollView, soracamTop, weatherReporterInfo);
    }
    // id holds the failing lookup. For example, if search_icon is missing while every earlier id
    // resolves, the message names search_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so every field of a returned instance is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
