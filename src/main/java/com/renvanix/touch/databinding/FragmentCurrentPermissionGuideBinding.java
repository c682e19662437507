/*
 * Binds the fragment_current_permission_guide layout to eighteen typed fields under a ScrollView
 * root: fourteen TextViews and four RelativeLayouts. A caller gets an instance either from
 * inflate, which builds the tree and passes its root on, or from bind with an existing root. bind
 * resolves the eighteen IDs in the order the fields are declared. It throws a NullPointerException
 * naming the first ID it cannot find, so any returned instance has every field set. The object
 * holds only these references and adds no behaviour of its own.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentCurrentPermissionGuideBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as ScrollView; bind casts the passed root to this type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * colon1, colon2 and colon3 are three separate views resolved by three separate IDs; bind checks
   * them first, in numeric order.
   */
  @NonNull
  public final TextView colon1;

  @NonNull
  public final TextView colon2;

  @NonNull
  public final TextView colon3;

  @NonNull
  public final TextView cross1;

  @NonNull
  public final TextView cross2;

  @NonNull
  public final TextView cross3;

  @NonNull
  public final TextView currentLocationSetting;

  @NonNull
  public final TextView currentNotificationSetting;

  @NonNull
  public final TextView currentPreciseLocationSetting;

  /**
   * One of four RelativeLayout fields; like the rest it is only a reference, with no listener or
   * content set in this class.
   */
  @NonNull
  public final RelativeLayout jumpToOsSetting;

  @NonNull
  public final TextView locationSetting;

  @NonNull
  public final RelativeLayout locationTextArea;

  @NonNull
  public final TextView notificationSetting;

  @NonNull
  public final RelativeLayout notificationTextArea;

  @NonNull
  public final TextView preciseLocationSetting;

  @NonNull
  public final RelativeLayout preciseLocationTextArea;

  @NonNull
  public final TextView wayToSetLocation;

  @NonNull
  public final TextView wayToSetNotification;

  /**
   * The parameter order mirrors the field order and the lookup order in bind. Since most arguments
   * share the TextView type, swapping two of them would still compile and bind the wrong views to
   * the fields.
   */
  private FragmentCurrentPermissionGuideBinding(@NonNull ScrollView rootView,
      @NonNull TextView colon1, @NonNull TextView colon2, @NonNull TextView colon3,
      @NonNull TextView cross1, @NonNull TextView cross2, @NonNull TextView cross3,
      @NonNull TextView currentLocationSetting, @NonNull TextView currentNotificationSetting,
      @NonNull TextView currentPreciseLocationSetting, @NonNull RelativeLayout jumpToOsSetting,
      @NonNull TextView locationSetting, @NonNull RelativeLayout locationTextArea,
      @NonNull TextView notificationSetting, @NonNull RelativeLayout notificationTextArea,
      @NonNull TextView preciseLocationSetting,
      @NonNull RelativeLayout preciseLocationTextArea, @NonNull TextView wayToSetLocation,
      @NonNull TextView wayToSetNotification) {
    this.rootView = rootView;
    this.colon1 = colon1;
    this.colon2 = colon2;
    this.colon3 = colon3;
    this.cross1 = cross1;
    this.cross2 = cross2;
    this.cross3 = cross3;
    this.currentLocationSetting = currentLocationSetting;
    this.currentNotificationSetting = currentNotificationSetting;
    this.currentPreciseLocationSetting = currentPreciseLocationSetting;
    this.jumpToOsSetting = jumpToOsSetting;
    this.locationSetting = locationSetting;
    this.locationTextArea = locationTextArea;
    this.notificationSetting = notificationSetting;
    this.notificationTextArea = notificationTextArea;
    this.preciseLocationSetting = preciseLocationSetting;
    this.preciseLocationTextArea = preciseLocationTextArea;
    this.wayToSetLocation = wayToSetLocation;
    this.wayToSetNotification = wayToSetNotification;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below does it instead, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_current_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are found by ID among the root's descendants, so their nesting inside the layout does
   * not matter, only that each ID can be found under the root.
   */
  @NonNull
  public static FragmentCurrentPermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out to the error path, so later lookups and the
    // constructor are skipped.
    missingId: {
      id = R.id.colon1;
      TextView colon1 = ViewBindings.findChildViewById(rootView, id);
      if (colon1 == null) {
        break missingId;
      }

      id = R.id.colon2;
      TextView colon2 = ViewBindings.findChildViewById(rootView, id);
      if (colon2 == null) {
        break missingId;
      }

      id = R.id.colon3;
      TextView colon3 = ViewBindings.findChildViewById(rootView, id);
      if (colon3 == null) {
        break missingId;
      }

      id = R.id.cross1;
      TextView cross1 = ViewBindings.findChildViewById(rootView, id);
      if (cross1 == null) {
        break missingId;
      }

      id = R.id.cross2;
      TextView cross2 = ViewBindings.findChildViewById(rootView, id);
      if (cross2 == null) {
        break missingId;
      }

      id = R.id.cross3;
      TextView cross3 = ViewBindings.findChildViewById(rootView, id);
      if (cross3 == null) {
        break missingId;
      }

      // From here the resource IDs use snake_case, while the field names are their camelCase
      // forms, for example current_location_setting to currentLocationSetting.
      id = R.id.current_location_setting;
      TextView currentLocationSetting = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationSetting == null) {
        break missingId;
      }

      id = R.id.current_notification_setting;
      TextView currentNotificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (currentNotificationSetting == null) {
        break missingId;
      }

      id = R.id.current_precise_location_setting;
      TextView currentPreciseLocationSetting = ViewBindings.findChildViewById(rootView, id);
      if (currentPreciseLocationSetting == null) {
        break missingId;
      }

      id = R.id.jump_to_os_setting;
      RelativeLayout jumpToOsSetting = ViewBindings.findChildViewById(rootView, id);
      if (jumpToOsSetting == null) {
        break missingId;
      }

      id = R.id.location_setting;
      TextView locationSetting = ViewBindings.findChildViewById(rootView, id);
      if (locationSetting == null) {
        break missingId;
      }

      id = R.id.location_text_area;
      RelativeLayout locationTextArea = ViewBindings.findChildViewById(rootView, id);
      if (locationTextArea == null) {
        break missingId;
      }

      id = R.id.notification_setting;
      TextView notificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (notificationSetting == null) {
        break missingId;
      }

      id = R.id.notification_text_area;
      RelativeLayout notificationTextArea = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextArea == null) {
        break missingId;
      }

      id = R.id.precise_location_setting;
      TextView preciseLocationSetting = ViewBindings.findChildViewById(rootView, id);
      if (preciseLocationSetting == null) {
        break missingId;
      }

      id = R.id.precise_location_text_area;
      RelativeLayout preciseLocationTextArea = ViewBindings.findChildViewById(rootView, id);
      if (preciseLocationTextArea == null) {
        break missingId;
      }

      id = R.id.way_to_set_location;
      TextView wayToSetLocation = ViewBindings.findChildViewById(rootView, id);
      if (wayToSetLocation == null) {
        break missingId;
      }

      id = R.id.way_to_set_notification;
      TextView wayToSetNotification = ViewBindings.findChildViewById(rootView, id);
      if (wayToSetNotification == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; the ScrollView cast assumes the
      // layout's root has that type.
      return new FragmentCurrentPermissionGuideBinding((ScrollView) rootView, colon1, colon2, colon3,
          cross1, cross2, cross3, currentLocationSetting, currentNotificationSetting,
          currentPreciseLocationSetting, jumpToOsSetting, locationSetting, locationTextArea,
          notificationSetting, notificationTextArea, preciseLocationSetting, preciseLocationTextArea,
          wayToSetLocation, wayToSetNotification);
    }
    // id holds the last ID tried, which is the missing one. If cross2 and way_to_set_location are
    // both absent, the lookups stop at cross2 and only that name appears, as package:id/cross2.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
