/*
 * Binds the single switch in the fragment_setting_takeover layout, whose root is a ScrollView,
 * either by inflating the tree through inflate or by wrapping an existing tree through bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.touch.R;

public final class FragmentSettingTakeoverBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingSwitchPreference switchTakeover;

  private FragmentSettingTakeoverBinding(@NonNull ScrollView rootView,
      @NonNull SettingSwitchPreference switchTakeover) {
    this.rootView = rootView;
    this.switchTakeover = switchTakeover;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingTakeoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingTakeoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attach flag keeps the inflated root as the return value. A true attachToParent needs
    // a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_setting_takeover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required child, the only lookup failure is a missing switch_takeover, reported
   * by resource name. A root that is not a ScrollView fails the cast below instead.
   */
  @NonNull
  public static FragmentSettingTakeoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.switch_takeover;
      SettingSwitchPreference switchTakeover = ViewBindings.findChildViewById(rootView, id);
      if (switchTakeover == null) {
        break missingId;
      }

      return new FragmentSettingTakeoverBinding((ScrollView) rootView, switchTakeover);
    }
    // id can only hold switch_takeover here, since that is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
