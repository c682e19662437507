/*
 * Gives typed access to the layout_sorajacket layout: a frame root holding a web image plus the
 * reporter's name, number, age, gender, level icon and level text, a numbered label pair, and
 * thanks points. Inflate builds the view tree and passes its root to bind. Bind finds eleven
 * children by id in a fixed order and constructs the binding only if none is missing. On the first
 * missing view it stops and throws with that view's resource name. Every field of a returned
 * binding is therefore non-null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.SorayomiLevelIconView;

public final class LayoutSorajacketBinding implements ViewBinding {
  /**
   * This is the inflated root itself and is not looked up by id. Bind casts it to FrameLayout only
   * after every child has been found.
   */
  private final FrameLayout rootView;

  public final TextView age;

  public final ImageView gender;

  public final SorayomiLevelIconView iconView;

  public final TextView reporterName;

  public final TextView reporterNo;

  public final LinearLayout reporterNoArea;

  public final WebImageView sorajacketImage;

  public final TextView soratomoNumberLabel;

  public final TextView soratomoNumberText;

  public final TextView sorayomiLevelText;

  public final TextView thanksPointText;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has passed
   * its null check.
   */
  private LayoutSorajacketBinding(FrameLayout rootView, TextView age, ImageView gender,
      SorayomiLevelIconView iconView, TextView reporterName, TextView reporterNo,
      LinearLayout reporterNoArea, WebImageView sorajacketImage, TextView soratomoNumberLabel,
      TextView soratomoNumberText, TextView sorayomiLevelText, TextView thanksPointText) {
    this.rootView = rootView;
    this.age = age;
    this.gender = gender;
    this.iconView = iconView;
    this.reporterName = reporterName;
    this.reporterNo = reporterNo;
    this.reporterNoArea = reporterNoArea;
    this.sorajacketImage = sorajacketImage;
    this.soratomoNumberLabel = soratomoNumberLabel;
    this.soratomoNumberText = soratomoNumberText;
    this.sorayomiLevelText = sorayomiLevelText;
    this.thanksPointText = thanksPointText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutSorajacketBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSorajacketBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent contributes only layout parameters. Adding the view separately keeps bind working
    // on the inflated root, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_sorajacket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSorajacketBinding bind(View rootView) {
    int id;
    // Each step writes id before looking it up, so a break leaves the failing id for the message.
    // Views after the first missing one are never looked up.
    missingId: {
      // Order matters for diagnosis. If age and thanks_point_text are both missing, the message
      // names age only, and it takes a second run after fixing age to reveal the other.
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.icon_view;
      // The declared type decides the cast. A view with this id that is not a
      // SorayomiLevelIconView causes a ClassCastException rather than the missing-view message.
      SorayomiLevelIconView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.reporter_name;
      TextView reporterName = ViewBindings.findChildViewById(rootView, id);
      if (reporterName == null) {
        break missingId;
      }

      id = R.id.reporter_no;
      TextView reporterNo = ViewBindings.findChildViewById(rootView, id);
      if (reporterNo == null) {
        break missingId;
      }

      id = R.id.reporter_no_area;
      LinearLayout reporterNoArea = ViewBindings.findChildViewById(rootView, id);
      if (reporterNoArea == null) {
        break missingId;
      }

      id = R.id.sorajacket_image;
      WebImageView sorajacketImage = ViewBindings.findChildViewById(rootView, id);
      if (sorajacketImage == null) {
        break missingId;
      }

      id = R.id.soratomo_number_label;
      TextView soratomoNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (soratomoNumberLabel == null) {
        break missingId;
      }

      id = R.id.soratomo_number_text;
      TextView soratomoNumberText = ViewBindings.findChildViewById(rootView, id);
      if (soratomoNumberText == null) {
        break missingId;
      }

      id = R.id.sorayomi_level_text;
      // Here this id is bound as a plain TextView, whereas the profile header binding types its
      // view of the same name as AppCompatTextView. Each binding checks only against its own
      // declared type.
      TextView sorayomiLevelText = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevelText == null) {
        break missingId;
      }

      id = R.id.thanks_point_text;
      TextView thanksPointText = ViewBindings.findChildViewById(rootView, id);
      if (thanksPointText == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, so a wrong root type shows up only when all eleven
      // children are present. The arguments must follow the constructor's parameter order.
      return new LayoutSorajacketBinding((FrameLayout) rootView, age, gender, iconView, reporterName,
          reporterNo, reporterNoArea, sorajacketImage, soratomoNumberLabel, soratomoNumberText,
          sorayomiLevelText, thanksPointText);
    }
    // For a missing reporter_no_area this gives "Missing required view with ID:
    // com.renvanix.touch:id/reporter_no_area".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and passes through both inflate methods to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
