/*
 * Gives typed access to the profile header layout shown for another user: thirty-four public view
 * fields, one of which is the CardView root itself. Inflate builds the tree and passes its root to
 * bind. Bind looks up the other thirty-three views by id in a fixed sequence and stops at the
 * first one that is absent. A binding is created only after every lookup has succeeded, so callers
 * can use any field without a null check. When a view is missing, bind throws and names that
 * view's resource.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.DynamicHeightWebImageView;
import com.renvanix.touch.view.RoundedButton;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.RoundedSwitch;
import com.renvanix.touch.view.SorayomiLevelIconView;

public final class LayoutOthersProfileHeaderBinding implements ViewBinding {
  /**
   * This is the same object as cardView; getRoot returns it, narrowed to CardView.
   */
  private final CardView rootView;

  public final TextView age;

  public final WebImageView avatar;

  public final RoundedButton blockButton;

  public final TextView blockedText;

  /**
   * This field is not looked up by id. Bind fills it by casting the root, so it and getRoot()
   * always refer to the same CardView.
   */
  public final CardView cardView;

  public final TextView follow;

  public final RelativeLayout followButton;

  public final TextView followCount;

  public final RoundedButton followSettingsButton;

  public final RoundedSwitch followStatusButton;

  public final TextView follower;

  public final RelativeLayout followerButton;

  public final TextView followerCount;

  public final ImageView gender;

  public final LinearLayout genderAndAge;

  public final SorayomiLevelIconView iconView;

  public final TextView isSoratomoText;

  public final ImageView muteIcon;

  public final ImageView official;

  public final DynamicHeightWebImageView profileHeader;

  public final FrameLayout profileHeaderView;

  public final TextView reporterNo;

  public final RoundedLayout roundedLayout;

  public final TextView sorabadge;

  public final RelativeLayout sorabadgeButton;

  public final TextView sorabadgeCount;

  public final LinearLayout sorabadgeStatus;

  public final AppCompatTextView sorayomiLevelText;

  public final LinearLayout statusButton;

  public final TextView thanksPointText;

  public final TextView userDescription;

  public final TextView userName;

  public final LinearLayout userNameAndAge;

  public final LinearLayout userStatus;

  /**
   * The constructor is private, and bind creates instances only once every lookup has returned
   * non-null.
   */
  private LayoutOthersProfileHeaderBinding(CardView rootView, TextView age, WebImageView avatar,
      RoundedButton blockButton, TextView blockedText, CardView cardView, TextView follow,
      RelativeLayout followButton, TextView followCount, RoundedButton followSettingsButton,
      RoundedSwitch followStatusButton, TextView follower, RelativeLayout followerButton,
      TextView followerCount, ImageView gender, LinearLayout genderAndAge,
      SorayomiLevelIconView iconView, TextView isSoratomoText, ImageView muteIcon,
      ImageView official, DynamicHeightWebImageView profileHeader,
      FrameLayout profileHeaderView, TextView reporterNo, RoundedLayout roundedLayout,
      TextView sorabadge, RelativeLayout sorabadgeButton, TextView sorabadgeCount,
      LinearLayout sorabadgeStatus, AppCompatTextView sorayomiLevelText,
      LinearLayout statusButton, TextView thanksPointText, TextView userDescription,
      TextView userName, LinearLayout userNameAndAge, LinearLayout userStatus) {
    // Assignments follow parameter order, and bind passes its locals positionally. Many
    // neighbouring parameters share the TextView type, so swapping two arguments at the call in
    // bind would still compile but would wire the wrong views.
    this.rootView = rootView;
    this.age = age;
    this.avatar = avatar;
    this.blockButton = blockButton;
    this.blockedText = blockedText;
    this.cardView = cardView;
    this.follow = follow;
    this.followButton = followButton;
    this.followCount = followCount;
    this.followSettingsButton = followSettingsButton;
    this.followStatusButton = followStatusButton;
    this.follower = follower;
    this.followerButton = followerButton;
    this.followerCount = followerCount;
    this.gender = gender;
    this.genderAndAge = genderAndAge;
    this.iconView = iconView;
    this.isSoratomoText = isSoratomoText;
    this.muteIcon = muteIcon;
    this.official = official;
    this.profileHeader = profileHeader;
    this.profileHeaderView = profileHeaderView;
    this.reporterNo = reporterNo;
    this.roundedLayout = roundedLayout;
    this.sorabadge = sorabadge;
    this.sorabadgeButton = sorabadgeButton;
    this.sorabadgeCount = sorabadgeCount;
    this.sorabadgeStatus = sorabadgeStatus;
    this.sorayomiLevelText = sorayomiLevelText;
    this.statusButton = statusButton;
    this.thanksPointText = thanksPointText;
    this.userDescription = userDescription;
    this.userName = userName;
    this.userNameAndAge = userNameAndAge;
    this.userStatus = userStatus;
  }

  /**
   * The return type is narrowed from View to CardView, so callers can use card methods without
   * casting.
   */
  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container. Whatever adds it
   * to a parent later must supply them or accept defaults.
   */
  public static LayoutOthersProfileHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutOthersProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // LayoutInflater returns the parent instead of the inflated view when it attaches. Inflating
    // unattached and adding the view afterwards ensures that bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.layout_others_profile_header, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws NullPointerException here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutOthersProfileHeaderBinding bind(View rootView) {
    int id;
    // Breaking out of this labelled block skips the return, so control reaches the code that
    // builds the error message. The block is left only by returning or by breaking on a missing
    // view.
    missingId: {
      // The order of lookups decides which missing view is reported. If both avatar and
      // user_status are absent, the break happens at avatar and only avatar is named.
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.avatar;
      WebImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.block_button;
      RoundedButton blockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) {
        break missingId;
      }

      id = R.id.blocked_text;
      TextView blockedText = ViewBindings.findChildViewById(rootView, id);
      if (blockedText == null) {
        break missingId;
      }

      // The cast happens after the first four lookups. If the root is not a CardView, a
      // ClassCastException is thrown here, but only when age through blocked_text were all found.
      // Otherwise the missing-view error comes first.
      CardView cardView = (CardView) rootView;

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.follow_button;
      RelativeLayout followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_count;
      TextView followCount = ViewBindings.findChildViewById(rootView, id);
      if (followCount == null) {
        break missingId;
      }

      id = R.id.follow_settings_button;
      RoundedButton followSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (followSettingsButton == null) {
        break missingId;
      }

      id = R.id.follow_status_button;
      // The lookup is generic, and the declared variable type decides the cast. If the view with
      // this id has another class, a ClassCastException is thrown at this assignment rather than
      // the missing-view message.
      RoundedSwitch followStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (followStatusButton == null) {
        break missingId;
      }

      id = R.id.follower;
      TextView follower = ViewBindings.findChildViewById(rootView, id);
      if (follower == null) {
        break missingId;
      }

      id = R.id.follower_button;
      RelativeLayout followerButton = ViewBindings.findChildViewById(rootView, id);
      if (followerButton == null) {
        break missingId;
      }

      id = R.id.follower_count;
      TextView followerCount = ViewBindings.findChildViewById(rootView, id);
      if (followerCount == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.gender_and_age;
      LinearLayout genderAndAge = ViewBindings.findChildViewById(rootView, id);
      if (genderAndAge == null) {
        break missingId;
      }

      id = R.id.icon_view;
      // The declared type must match the class the layout inflates for icon_view. A null check
      // cannot catch a type mismatch.
      SorayomiLevelIconView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.is_soratomo_text;
      TextView isSoratomoText = ViewBindings.findChildViewById(rootView, id);
      if (isSoratomoText == null) {
        break missingId;
      }

      id = R.id.mute_icon;
      ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = R.id.official;
      ImageView official = ViewBindings.findChildViewById(rootView, id);
      if (official == null) {
        break missingId;
      }

      id = R.id.profile_header;
      // Like every lookup here, this searches the root's descendants by id, and a null result is
      // the only case that reaches the error path.
      DynamicHeightWebImageView profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.profile_header_view;
      FrameLayout profileHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderView == null) {
        break missingId;
      }

      id = R.id.reporter_no;
      TextView reporterNo = ViewBindings.findChildViewById(rootView, id);
      if (reporterNo == null) {
        break missingId;
      }

      id = R.id.roundedLayout;
      RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLayout == null) {
        break missingId;
      }

      id = R.id.sorabadge;
      TextView sorabadge = ViewBindings.findChildViewById(rootView, id);
      if (sorabadge == null) {
        break missingId;
      }

      id = R.id.sorabadge_button;
      RelativeLayout sorabadgeButton = ViewBindings.findChildViewById(rootView, id);
      if (sorabadgeButton == null) {
        break missingId;
      }

      id = R.id.sorabadge_count;
      TextView sorabadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (sorabadgeCount == null) {
        break missingId;
      }

      id = R.id.sorabadge_status;
      LinearLayout sorabadgeStatus = ViewBindings.findChildViewById(rootView, id);
      if (sorabadgeStatus == null) {
        break missingId;
      }

      id = R.id.sorayomi_level_text;
      // The view is typed as AppCompatTextView, not TextView, so the inflated view must be an
      // AppCompatTextView or a subclass.
      AppCompatTextView sorayomiLevelText = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevelText == null) {
        break missingId;
      }

      id = R.id.status_button;
      LinearLayout statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      id = R.id.thanks_point_text;
      TextView thanksPointText = ViewBindings.findChildViewById(rootView, id);
      if (thanksPointText == null) {
        break missingId;
      }

      id = R.id.user_description;
      TextView userDescription = ViewBindings.findChildViewById(rootView, id);
      if (userDescription == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_and_age;
      LinearLayout userNameAndAge = ViewBindings.findChildViewById(rootView, id);
      if (userNameAndAge == null) {
        break missingId;
      }

      id = R.id.user_status;
      LinearLayout userStatus = ViewBindings.findChildViewById(rootView, id);
      if (userStatus == null) {
        break missingId;
      }

      // This second cast cannot fail, because the same cast already succeeded when cardView was
      // set. The root and cardView are therefore passed as one object in two positions.
      return new LayoutOthersProfileHeaderBinding((CardView) rootView, age, avatar, blockButton,
          blockedText, cardView, follow, followButton, followCount, followSettingsButton,
          followStatusButton, follower, followerButton, followerCount, gender, genderAndAge,
          iconView, isSoratomoText, muteIcon, official, profileHeader, profileHeaderView,
          reporterNo, roundedLayout, sorabadge, sorabadgeButton, sorabadgeCount, sorabadgeStatus,
          sorayomiLevelText, statusButton, thanksPointText, userDescription, userName,
          userNameAndAge, userStatus);
    }
    // getResourceName yields the package:type/entry form. A missing user_status, for example,
    // gives "Missing required view with ID: com.renvanix.touch:id/user_status".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it travels through bind and both inflate methods
    // without being declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
