/*
 * Binds my_profile_soramission_layout, whose root is a CardView, together with eight further named
 * children. These are two buttons, two TextViews, two NonScrollListViews and two LinearLayouts.
 * Inflating creates the tree and passes it to bind. bind casts the root first and then requires
 * each child in turn. It builds the binding only if all are found, so every public field is usable
 * once an instance exists. Callers may also bind a tree they inflated themselves.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.NonScrollListView;

public final class MyProfileSoramissionLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same object as rootView, because bind passes the one cast root for both
   * arguments. It is not a separate child.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialButton locationConfirmButton;

  @NonNull
  public final TextView myProfileAllSoramission;

  @NonNull
  public final NonScrollListView myProfileMissionList;

  @NonNull
  public final TextView myProfileNoMissionText;

  @NonNull
  public final NonScrollListView myProfileResultList;

  @NonNull
  public final LinearLayout myProfileSoramissionLocationDisabled;

  @NonNull
  public final LinearLayout myProfileSoramissionLocationFailed;

  @NonNull
  public final MaterialButton refreshButton;

  /**
   * Only bind calls this, passing the root twice and eight children already checked for null.
   */
  private MyProfileSoramissionLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull MaterialButton locationConfirmButton,
      @NonNull TextView myProfileAllSoramission, @NonNull NonScrollListView myProfileMissionList,
      @NonNull TextView myProfileNoMissionText, @NonNull NonScrollListView myProfileResultList,
      @NonNull LinearLayout myProfileSoramissionLocationDisabled,
      @NonNull LinearLayout myProfileSoramissionLocationFailed,
      @NonNull MaterialButton refreshButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.locationConfirmButton = locationConfirmButton;
    this.myProfileAllSoramission = myProfileAllSoramission;
    this.myProfileMissionList = myProfileMissionList;
    this.myProfileNoMissionText = myProfileNoMissionText;
    this.myProfileResultList = myProfileResultList;
    this.myProfileSoramissionLocationDisabled = myProfileSoramissionLocationDisabled;
    this.myProfileSoramissionLocationFailed = myProfileSoramissionLocationFailed;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyProfileSoramissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static MyProfileSoramissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the inflated CardView. With true, inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.my_profile_soramission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyProfileSoramissionLayoutBinding bind(@NonNull View rootView) {
    // This cast happens before any lookup. A root that is not a CardView fails at once with a
    // ClassCastException, before any child is checked.
    CardView cardView = (CardView) rootView;

    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // Lookups run in field order starting here. When several are missing, the first one in this
      // sequence decides the reported ID.
      id = R.id.location_confirm_button;
      MaterialButton locationConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (locationConfirmButton == null) {
        break missingId;
      }

      id = R.id.my_profile_all_soramission;
      TextView myProfileAllSoramission = ViewBindings.findChildViewById(rootView, id);
      if (myProfileAllSoramission == null) {
        break missingId;
      }

      id = R.id.my_profile_mission_list;
      NonScrollListView myProfileMissionList = ViewBindings.findChildViewById(rootView, id);
      if (myProfileMissionList == null) {
        break missingId;
      }

      id = R.id.my_profile_no_mission_text;
      TextView myProfileNoMissionText = ViewBindings.findChildViewById(rootView, id);
      if (myProfileNoMissionText == null) {
        break missingId;
      }

      id = R.id.my_profile_result_list;
      NonScrollListView myProfileResultList = ViewBindings.findChildViewById(rootView, id);
      if (myProfileResultList == null) {
        break missingId;
      }

      id = R.id.my_profile_soramission_location_disabled;
      LinearLayout myProfileSoramissionLocationDisabled = ViewBindings.findChildViewById(rootView, id);
      if (myProfileSoramissionLocationDisabled == null) {
        break missingId;
      }

      id = R.id.my_profile_soramission_location_failed;
      LinearLayout myProfileSoramissionLocationFailed = ViewBindings.findChildViewById(rootView, id);
      if (myProfileSoramissionLocationFailed == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // rootView is cast again here, although cardView above already holds the same CardView. Both
      // fields end up pointing at one object.
      return new MyProfileSoramissionLayoutBinding((CardView) rootView, cardView,
          locationConfirmButton, myProfileAllSoramission, myProfileMissionList,
          myProfileNoMissionText, myProfileResultList, myProfileSoramissionLocationDisabled,
          myProfileSoramissionLocationFailed, refreshButton);
    }
    // id holds whichever lookup failed last, for example my_profile_result_list if the two lists
    // are out of place, and getResourceName expands it to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
