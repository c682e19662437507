/*
 * Inflates dialog_sat_mode_alert_list and checks that its comment text view and its level 2 to 5
 * FlexboxLayouts are present. The inflate overloads pass the root to bind, which fills the private
 * constructor or throws a NullPointerException naming the first missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.renvanix.touch.R;

/**
 * The fields are final and non-null after bind. The four FlexboxLayouts are separate containers,
 * and filling them is left to the caller.
 */
public final class DialogSatModeAlertListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final FlexboxLayout level2AlertList;

  @NonNull
  public final FlexboxLayout level3AlertList;

  @NonNull
  public final FlexboxLayout level4AlertList;

  @NonNull
  public final FlexboxLayout level5AlertList;

  private DialogSatModeAlertListBinding(@NonNull LinearLayout rootView, @NonNull TextView comment,
      @NonNull FlexboxLayout level2AlertList, @NonNull FlexboxLayout level3AlertList,
      @NonNull FlexboxLayout level4AlertList, @NonNull FlexboxLayout level5AlertList) {
    this.rootView = rootView;
    this.comment = comment;
    this.level2AlertList = level2AlertList;
    this.level3AlertList = level3AlertList;
    this.level4AlertList = level4AlertList;
    this.level5AlertList = level5AlertList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSatModeAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSatModeAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; attaching happens below only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_sat_mode_alert_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSatModeAlertListBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so on a break it names the view that failed. A full run of
    // the block ends in the return.
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, R.id.comment);
      if (comment == null) {
        break missingId;
      }

      id = R.id.level_2_alert_list;
      FlexboxLayout level2AlertList = ViewBindings.findChildViewById(rootView, R.id.level_2_alert_list);
      if (level2AlertList == null) {
        break missingId;
      }

      id = R.id.level_3_alert_list;
      FlexboxLayout level3AlertList = ViewBindings.findChildViewById(rootView, R.id.level_3_alert_list);
      if (level3AlertList == null) {
        break missingId;
      }

      id = R.id.level_4_alert_list;
      FlexboxLayout level4AlertList = ViewBindings.findChildViewById(rootView, R.id.level_4_alert_list);
      if (level4AlertList == null) {
        break missingId;
      }

      id = R.id.level_5_alert_list;
      FlexboxLayout level5AlertList = ViewBindings.findChildViewById(rootView, R.id.level_5_alert_list);
      if (level5AlertList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new DialogSatModeAlertListBinding((LinearLayout) rootView, comment, level2AlertList,
          level3AlertList, level4AlertList, level5AlertList);
    }
    // This local variable shares its name with the block label. Java keeps labels and variables in
    // separate namespaces, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
