/*
 * Holds typed references to the views of the layout_my_profile_header layout, whose root must be a
 * CardView. The two inflate overloads build that tree from the layout, can add it to a parent, and
 * pass the root to bind, which can also be used on a tree inflated elsewhere. bind checks
 * forty-two child ids in a fixed order and stores the root itself as cardView. It then hands
 * forty-four references, covering forty-three distinct views, to the private constructor. The
 * first id it cannot find ends the method with a NullPointerException that names it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.DynamicHeightWebImageView;
import com.renvanix.touch.view.RoundedButton;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.SorayomiLevelIconView;
import com.renvanix.touch.view.WniProgressBar;

/**
 * Every reference is final and assigned once by the private constructor, so a binding keeps the
 * views bind found in one tree and never looks them up again.
 */
public final class LayoutMyProfileHeaderBinding implements ViewBinding {
  /**
   * Private and read through getRoot; it is the same object as the public cardView field.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView age;

  /**
   * Typed as WebImageView from the com.renvanix.android.view package, so the view under the avatar
   * id must be that class or a subclass of it.
   */
  @NonNull
  public final WebImageView avatar;

  @NonNull
  public final ImageView bannerDeleteButton;

  /**
   * Unlike the other public fields, this one is not found by id: bind stores the root view here
   * after casting it, so cardView and getRoot() are the same reference in every instance.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView follow;

  /**
   * A RelativeLayout, as are followerButton and sorabadgeButton. bind only checks that it exists
   * and attaches no listeners, so any click handling has to be set up by the caller.
   */
  @NonNull
  public final RelativeLayout followButton;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final TextView follower;

  @NonNull
  public final RelativeLayout followerButton;

  @NonNull
  public final TextView followerCount;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final LinearLayout genderAndAge;

  @NonNull
  public final SorayomiLevelIconView iconView;

  @NonNull
  public final LinearLayout layoutThanksPoint;

  @NonNull
  public final LinearLayout layoutUpToNext;

  @NonNull
  public final LinearLayout myTownStory;

  @NonNull
  public final TextView myTownStoryText;

  @NonNull
  public final RoundedButton notificationButton;

  @NonNull
  public final FrameLayout notificationButtonLayout;

  @NonNull
  public final ImageView notificationNotificationBadge;

  @NonNull
  public final ImageView notificationSorabadgeBadge;

  @NonNull
  public final ImageView official;

  @NonNull
  public final LinearLayout profileButtonLayout;

  @NonNull
  public final RoundedButton profileCampaignButton;

  @NonNull
  public final DynamicHeightWebImageView profileHeader;

  @NonNull
  public final ImageView profileHeaderBg;

  @NonNull
  public final FrameLayout profileHeaderView;

  @NonNull
  public final RoundedButton profileSettingsButton;

  @NonNull
  public final WniProgressBar progressBar;

  @NonNull
  public final TextView reporterNo;

  @NonNull
  public final RoundedLayout roundedLayout;

  @NonNull
  public final TextView sorabadge;

  @NonNull
  public final RelativeLayout sorabadgeButton;

  @NonNull
  public final TextView sorabadgeCount;

  @NonNull
  public final LinearLayout sorayomiLevel;

  /**
   * Typed as AppCompatTextView while the other text fields are plain TextView, so only this lookup
   * requires the AppCompat class or a subclass under its id.
   */
  @NonNull
  public final AppCompatTextView sorayomiLevelText;

  /**
   * A FrameLayout container; bind checks only that it exists and does not inspect its children.
   */
  @NonNull
  public final FrameLayout takeoverBanner;

  @NonNull
  public final TextView thanksPointText;

  @NonNull
  public final TextView upToNext;

  @NonNull
  public final TextView userDescription;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout userNameAndAge;

  @NonNull
  public final LinearLayout userStatus;

  /**
   * Private, so only bind creates instances. The argument order must match the call in bind
   * exactly, because many neighbouring parameters share a type, such as the runs of TextView and
   * LinearLayout, and a swap would still compile.
   */
  private LayoutMyProfileHeaderBinding(@NonNull CardView rootView, @NonNull TextView age,
      @NonNull WebImageView avatar, @NonNull ImageView bannerDeleteButton,
      @NonNull CardView cardView, @NonNull TextView follow,
      @NonNull RelativeLayout followButton, @NonNull TextView followCount,
      @NonNull TextView follower, @NonNull RelativeLayout followerButton,
      @NonNull TextView followerCount, @NonNull ImageView gender,
      @NonNull LinearLayout genderAndAge, @NonNull SorayomiLevelIconView iconView,
      @NonNull LinearLayout layoutThanksPoint, @NonNull LinearLayout layoutUpToNext,
      @NonNull LinearLayout myTownStory, @NonNull TextView myTownStoryText,
      @NonNull RoundedButton notificationButton, @NonNull FrameLayout notificationButtonLayout,
      @NonNull ImageView notificationNotificationBadge,
      @NonNull ImageView notificationSorabadgeBadge, @NonNull ImageView official,
      @NonNull LinearLayout profileButtonLayout, @NonNull RoundedButton profileCampaignButton,
      @NonNull DynamicHeightWebImageView profileHeader, @NonNull ImageView profileHeaderBg,
      @NonNull FrameLayout profileHeaderView, @NonNull RoundedButton profileSettingsButton,
      @NonNull WniProgressBar progressBar, @NonNull TextView reporterNo,
      @NonNull RoundedLayout roundedLayout, @NonNull TextView sorabadge,
      @NonNull RelativeLayout sorabadgeButton, @NonNull TextView sorabadgeCount,
      @NonNull LinearLayout sorayomiLevel, @NonNull AppCompatTextView sorayomiLevelText,
      @NonNull FrameLayout takeoverBanner, @NonNull TextView thanksPointText,
      @NonNull TextView upToNext, @NonNull TextView userDescription, @NonNull TextView userName,
      @NonNull LinearLayout userNameAndAge, @NonNull LinearLayout userStatus) {
    this.rootView = rootView;
    this.age = age;
    this.avatar = avatar;
    this.bannerDeleteButton = bannerDeleteButton;
    this.cardView = cardView;
    this.follow = follow;
    this.followButton = followButton;
    this.followCount = followCount;
    this.follower = follower;
    this.followerButton = followerButton;
    this.followerCount = followerCount;
    this.gender = gender;
    this.genderAndAge = genderAndAge;
    this.iconView = iconView;
    this.layoutThanksPoint = layoutThanksPoint;
    this.layoutUpToNext = layoutUpToNext;
    this.myTownStory = myTownStory;
    this.myTownStoryText = myTownStoryText;
    this.notificationButton = notificationButton;
    this.notificationButtonLayout = notificationButtonLayout;
    this.notificationNotificationBadge = notificationNotificationBadge;
    this.notificationSorabadgeBadge = notificationSorabadgeBadge;
    this.official = official;
    this.profileButtonLayout = profileButtonLayout;
    this.profileCampaignButton = profileCampaignButton;
    this.profileHeader = profileHeader;
    this.profileHeaderBg = profileHeaderBg;
    this.profileHeaderView = profileHeaderView;
    this.profileSettingsButton = profileSettingsButton;
    this.progressBar = progressBar;
    this.reporterNo = reporterNo;
    this.roundedLayout = roundedLayout;
    this.sorabadge = sorabadge;
    this.sorabadgeButton = sorabadgeButton;
    this.sorabadgeCount = sorabadgeCount;
    this.sorayomiLevel = sorayomiLevel;
    this.sorayomiLevelText = sorayomiLevelText;
    this.takeoverBanner = takeoverBanner;
    this.thanksPointText = thanksPointText;
    this.upToNext = upToNext;
    this.userDescription = userDescription;
    this.userName = userName;
    this.userNameAndAge = userNameAndAge;
    this.userStatus = userStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView root, the same reference as cardView.
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater cannot build layout params for the root and its layout_
    // attributes from the XML are left unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, since attachment is always false.
    // Adding the view afterwards keeps the inflated root, not the parent, as the value handed to
    // bind.
    View root = inflater.inflate(R.layout.layout_my_profile_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.age;
      // Each lookup is typed by its variable, so the view under age must be a TextView or
      // subclass. A view of an unrelated class throws ClassCastException here rather than reaching
      // the null check.
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.avatar;
      WebImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.banner_delete_button;
      ImageView bannerDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (bannerDeleteButton == null) {
        break missingId;
      }

      // The root is cast here, after only the age, avatar and banner_delete_button lookups. A
      // non-CardView root that has those three children throws ClassCastException before the
      // remaining ids are checked, while a tree missing one of the three still reports that id
      // first.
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
      SorayomiLevelIconView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.layout_thanks_point;
      LinearLayout layoutThanksPoint = ViewBindings.findChildViewById(rootView, id);
      if (layoutThanksPoint == null) {
        break missingId;
      }

      id = R.id.layout_up_to_next;
      LinearLayout layoutUpToNext = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpToNext == null) {
        break missingId;
      }

      id = R.id.my_town_story;
      LinearLayout myTownStory = ViewBindings.findChildViewById(rootView, id);
      if (myTownStory == null) {
        break missingId;
      }

      id = R.id.my_town_story_text;
      TextView myTownStoryText = ViewBindings.findChildViewById(rootView, id);
      if (myTownStoryText == null) {
        break missingId;
      }

      id = R.id.notification_button;
      RoundedButton notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      id = R.id.notification_button_layout;
      FrameLayout notificationButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationButtonLayout == null) {
        break missingId;
      }

      id = R.id.notification_notification_badge;
      ImageView notificationNotificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationNotificationBadge == null) {
        break missingId;
      }

      id = R.id.notification_sorabadge_badge;
      ImageView notificationSorabadgeBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationSorabadgeBadge == null) {
        break missingId;
      }

      id = R.id.official;
      ImageView official = ViewBindings.findChildViewById(rootView, id);
      if (official == null) {
        break missingId;
      }

      id = R.id.profile_button_layout;
      LinearLayout profileButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileButtonLayout == null) {
        break missingId;
      }

      id = R.id.profile_campaign_button;
      RoundedButton profileCampaignButton = ViewBindings.findChildViewById(rootView, id);
      if (profileCampaignButton == null) {
        break missingId;
      }

      id = R.id.profile_header;
      DynamicHeightWebImageView profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.profile_header_bg;
      ImageView profileHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderBg == null) {
        break missingId;
      }

      id = R.id.profile_header_view;
      FrameLayout profileHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderView == null) {
        break missingId;
      }

      id = R.id.profile_settings_button;
      RoundedButton profileSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingsButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      WniProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reporter_no;
      TextView reporterNo = ViewBindings.findChildViewById(rootView, id);
      if (reporterNo == null) {
        break missingId;
      }

      // This id is written roundedLayout in camel case, unlike the snake_case ids of the other
      // views, so the field name matches the id unchanged.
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

      id = R.id.sorayomi_level;
      LinearLayout sorayomiLevel = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevel == null) {
        break missingId;
      }

      id = R.id.sorayomi_level_text;
      AppCompatTextView sorayomiLevelText = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevelText == null) {
        break missingId;
      }

      id = R.id.takeover_banner;
      FrameLayout takeoverBanner = ViewBindings.findChildViewById(rootView, id);
      if (takeoverBanner == null) {
        break missingId;
      }

      id = R.id.thanks_point_text;
      TextView thanksPointText = ViewBindings.findChildViewById(rootView, id);
      if (thanksPointText == null) {
        break missingId;
      }

      id = R.id.up_to_next;
      TextView upToNext = ViewBindings.findChildViewById(rootView, id);
      if (upToNext == null) {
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

      // All forty-two lookups have passed when this line runs. The root is cast again for the
      // rootView parameter, and it is the same object already held in cardView, so both fields end
      // up equal.
      return new LayoutMyProfileHeaderBinding((CardView) rootView, age, avatar, bannerDeleteButton,
          cardView, follow, followButton, followCount, follower, followerButton, followerCount,
          gender, genderAndAge, iconView, layoutThanksPoint, layoutUpToNext, myTownStory,
          myTownStoryText, notificationButton, notificationButtonLayout,
          notificationNotificationBadge, notificationSorabadgeBadge, official, profileButtonLayout,
          profileCampaignButton, profileHeader, profileHeaderBg, profileHeaderView,
          profileSettingsButton, progressBar, reporterNo, roundedLayout, sorabadge, sorabadgeButton,
          sorabadgeCount, sorayomiLevel, sorayomiLevelText, takeoverBanner, thanksPointText,
          upToNext, userDescription, userName, userNameAndAge, userStatus);
    }
    // id still holds the value assigned just before the failing lookup, because each id is set
    // before its lookup. For a tree lacking user_status, the message would end with a resource
    // name in the form package:id/user_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
