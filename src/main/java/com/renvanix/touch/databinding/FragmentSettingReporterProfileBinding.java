/*
 * Gives typed access to the views of the fragment_setting_reporter_profile layout, whose root must
 * be a ScrollView. inflate builds the view tree and passes it to bind. bind finds each of the six
 * required children by id and constructs the binding only if all are present. Otherwise it throws
 * and names the first missing id. The fields are fixed once set, and the binding holds no other
 * state.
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
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

public final class FragmentSettingReporterProfileBinding implements ViewBinding {
  /**
   * Private root returned by getRoot as a ScrollView, so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final WebImageView avatarImage;

  @NonNull
  public final SettingTextPreference confirmTakeover;

  @NonNull
  public final LinearLayout profileArea;

  @NonNull
  public final RoundedLayout profileAreaTop;

  @NonNull
  public final SettingTextPreference takeoverSetId;

  @NonNull
  public final TextView userName;

  private FragmentSettingReporterProfileBinding(@NonNull ScrollView rootView,
      @NonNull WebImageView avatarImage, @NonNull SettingTextPreference confirmTakeover,
      @NonNull LinearLayout profileArea, @NonNull RoundedLayout profileAreaTop,
      @NonNull SettingTextPreference takeoverSetId, @NonNull TextView userName) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.confirmTakeover = confirmTakeover;
    this.profileArea = profileArea;
    this.profileAreaTop = profileAreaTop;
    this.takeoverSetId = takeoverSetId;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingReporterProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingReporterProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root rather than the parent; the
    // parent only supplies layout params. Attaching, when requested, happens on the next lines. A
    // true attachToParent with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_reporter_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the listed order, so if both avatar_image and user_name are missing, the
   * message names avatar_image. The custom view types must match the layout, because a mismatch
   * throws ClassCastException on assignment instead of reaching the null check.
   */
  @NonNull
  public static FragmentSettingReporterProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar_image;
      WebImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.confirm_takeover;
      SettingTextPreference confirmTakeover = ViewBindings.findChildViewById(rootView, id);
      if (confirmTakeover == null) {
        break missingId;
      }

      id = R.id.profile_area;
      LinearLayout profileArea = ViewBindings.findChildViewById(rootView, id);
      if (profileArea == null) {
        break missingId;
      }

      id = R.id.profile_area_top;
      RoundedLayout profileAreaTop = ViewBindings.findChildViewById(rootView, id);
      if (profileAreaTop == null) {
        break missingId;
      }

      id = R.id.takeover_set_id;
      SettingTextPreference takeoverSetId = ViewBindings.findChildViewById(rootView, id);
      if (takeoverSetId == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root itself is never looked up by id. This cast throws ClassCastException if the
      // layout root is not a ScrollView.
      return new FragmentSettingReporterProfileBinding((ScrollView) rootView, avatarImage,
          confirmTakeover, profileArea, profileAreaTop, takeoverSetId, userName);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
