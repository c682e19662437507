/*
 * Wraps the inflated fragment_widget_background_setting layout, whose root is a ScrollView, and
 * gives typed references to its five LinearLayout rows and five ImageView thumbnails. Either
 * inflate overload builds the view tree and then calls bind, or a caller passes an already
 * inflated tree straight to bind. bind looks up each child by ID once, in a fixed order. It either
 * returns a binding whose fields all hold non-null views or throws on the first view it cannot
 * find. The binding keeps no other state, so it stays usable for as long as the caller keeps the
 * view tree.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * class.
 */
public final class FragmentWidgetBackgroundSettingBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type narrows to ScrollView so
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttonBackgroundBlack;

  @NonNull
  public final LinearLayout buttonBackgroundBlackAlpha;

  @NonNull
  public final LinearLayout buttonBackgroundFollowOsConfig;

  @NonNull
  public final LinearLayout buttonBackgroundWhite;

  @NonNull
  public final LinearLayout buttonBackgroundWhiteAlpha;

  @NonNull
  public final ImageView thumbnailBlack;

  @NonNull
  public final ImageView thumbnailBlackAlpha;

  @NonNull
  public final ImageView thumbnailFollowOsSetting;

  @NonNull
  public final ImageView thumbnailWhite;

  @NonNull
  public final ImageView thumbnailWhiteAlpha;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every view
   * has been found non-null.
   */
  private FragmentWidgetBackgroundSettingBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout buttonBackgroundBlack,
      @NonNull LinearLayout buttonBackgroundBlackAlpha,
      @NonNull LinearLayout buttonBackgroundFollowOsConfig,
      @NonNull LinearLayout buttonBackgroundWhite,
      @NonNull LinearLayout buttonBackgroundWhiteAlpha, @NonNull ImageView thumbnailBlack,
      @NonNull ImageView thumbnailBlackAlpha, @NonNull ImageView thumbnailFollowOsSetting,
      @NonNull ImageView thumbnailWhite, @NonNull ImageView thumbnailWhiteAlpha) {
    this.rootView = rootView;
    this.buttonBackgroundBlack = buttonBackgroundBlack;
    this.buttonBackgroundBlackAlpha = buttonBackgroundBlackAlpha;
    this.buttonBackgroundFollowOsConfig = buttonBackgroundFollowOsConfig;
    this.buttonBackgroundWhite = buttonBackgroundWhite;
    this.buttonBackgroundWhiteAlpha = buttonBackgroundWhiteAlpha;
    this.thumbnailBlack = thumbnailBlack;
    this.thumbnailBlackAlpha = thumbnailBlackAlpha;
    this.thumbnailFollowOsSetting = thumbnailFollowOsSetting;
    this.thumbnailWhite = thumbnailWhite;
    this.thumbnailWhiteAlpha = thumbnailWhiteAlpha;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so there is no parent whose layout params the root
   * could take, and nothing is attached.
   */
  @NonNull
  public static FragmentWidgetBackgroundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it by hand.
   */
  @NonNull
  public static FragmentWidgetBackgroundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when parent is given, so the inflater still builds layout
    // params for parent but returns the layout's own root; with true it would return parent, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_widget_background_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ScrollView root of this layout, because each ID is searched below it
   * rather than matched against rootView itself.
   */
  @NonNull
  public static FragmentWidgetBackgroundSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any failed lookup jumps out of this labeled block with id still holding the ID that failed,
    // and every failure shares the error path below; only a run that passes all ten checks reaches
    // the return.
    missingId: {
      // Lookups run in this order, so when several views are missing the error names only the
      // first: if both button_background_black and thumbnail_white are absent, the message names
      // button_background_black.
      id = R.id.button_background_black;
      LinearLayout buttonBackgroundBlack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundBlack == null) {
        break missingId;
      }

      id = R.id.button_background_black_alpha;
      LinearLayout buttonBackgroundBlackAlpha = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundBlackAlpha == null) {
        break missingId;
      }

      id = R.id.button_background_follow_os_config;
      LinearLayout buttonBackgroundFollowOsConfig = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundFollowOsConfig == null) {
        break missingId;
      }

      id = R.id.button_background_white;
      LinearLayout buttonBackgroundWhite = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundWhite == null) {
        break missingId;
      }

      id = R.id.button_background_white_alpha;
      LinearLayout buttonBackgroundWhiteAlpha = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundWhiteAlpha == null) {
        break missingId;
      }

      id = R.id.thumbnail_black;
      ImageView thumbnailBlack = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailBlack == null) {
        break missingId;
      }

      id = R.id.thumbnail_black_alpha;
      ImageView thumbnailBlackAlpha = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailBlackAlpha == null) {
        break missingId;
      }

      id = R.id.thumbnail_follow_os_setting;
      ImageView thumbnailFollowOsSetting = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFollowOsSetting == null) {
        break missingId;
      }

      id = R.id.thumbnail_white;
      ImageView thumbnailWhite = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailWhite == null) {
        break missingId;
      }

      id = R.id.thumbnail_white_alpha;
      ImageView thumbnailWhiteAlpha = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailWhiteAlpha == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView, even after all ten
      // children were found.
      return new FragmentWidgetBackgroundSettingBinding((ScrollView) rootView,
          buttonBackgroundBlack, buttonBackgroundBlackAlpha, buttonBackgroundFollowOsConfig,
          buttonBackgroundWhite, buttonBackgroundWhiteAlpha, thumbnailBlack, thumbnailBlackAlpha,
          thumbnailFollowOsSetting, thumbnailWhite, thumbnailWhiteAlpha);
    }
    // Converts the numeric ID into its full resource name, in the package:type/entry form, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A partly filled binding is never returned; a missing view always ends here with an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
