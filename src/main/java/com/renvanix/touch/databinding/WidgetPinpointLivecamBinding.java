/*
 * Binds the live camera card layout to typed fields: a header with icon and title, a live camera
 * block with label, name and thumbnail, a report area with four indexed thumbnail slots, a
 * show-more row and further layouts. Instances come only from bind, reached directly or through
 * the inflate methods. bind checks twenty-four child ids one after another, throws on the first
 * that is missing, and casts the root to CardView only at the end.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

/**
 * ライブカメラのカード UI 部品のバインディングです
 */
public final class WidgetPinpointLivecamBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final LinearLayout dummyScreen;

  /**
   * Typed only as View, so any kind of view with the id line1 satisfies the binding, and code
   * using it gets no type-specific methods without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final TextView livecameraLabel;

  @NonNull
  public final LinearLayout livecameraLayout;

  @NonNull
  public final TextView livecameraName;

  /**
   * A WebImageView rather than an ImageView, so the layout must declare that class or a subclass
   * at livecamera_thumbnail, or bind fails with a ClassCastException.
   */
  @NonNull
  public final WebImageView livecameraThumbnail;

  /**
   * Looked up by the camelCase id R.id.mainContent, unlike the underscore ids of the other fields;
   * the lookup uses that exact id.
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final LinearLayout nearSkyDummyLayout;

  @NonNull
  public final LinearLayout reportLayout;

  /**
   * First of four RoundedLayout slots numbered 0 to 3; each index also has a WebImageView and a
   * CardView field, and bind needs all twelve of these views, so a layout with fewer slots cannot
   * be bound.
   */
  @NonNull
  public final RoundedLayout reportRoundedLayout0;

  @NonNull
  public final RoundedLayout reportRoundedLayout1;

  @NonNull
  public final RoundedLayout reportRoundedLayout2;

  @NonNull
  public final RoundedLayout reportRoundedLayout3;

  /**
   * These four WebImageView slots match the RoundedLayout and CardView slots by index; the fields
   * stop at index 3, so only four report images can be reached through this binding.
   */
  @NonNull
  public final WebImageView reportThumbnail0;

  @NonNull
  public final WebImageView reportThumbnail1;

  @NonNull
  public final WebImageView reportThumbnail2;

  @NonNull
  public final WebImageView reportThumbnail3;

  /**
   * Typed as CardView, so the view at each report_thumbnail_card id must be a CardView or a
   * subclass.
   */
  @NonNull
  public final CardView reportThumbnailCard0;

  @NonNull
  public final CardView reportThumbnailCard1;

  @NonNull
  public final CardView reportThumbnailCard2;

  @NonNull
  public final CardView reportThumbnailCard3;

  @NonNull
  public final LinearLayout showMore;

  /**
   * Takes the twenty-five references in field order, and bind passes them by position, so adding
   * or reordering a parameter needs the call in bind changed to match; two same-typed slots, such
   * as reportThumbnail1 and reportThumbnail2, could be swapped without a compile error.
   */
  private WidgetPinpointLivecamBinding(@NonNull CardView rootView, @NonNull ImageView cardIcon,
      @NonNull TextView cardTitle, @NonNull LinearLayout dummyScreen, @NonNull View line1,
      @NonNull TextView livecameraLabel, @NonNull LinearLayout livecameraLayout,
      @NonNull TextView livecameraName, @NonNull WebImageView livecameraThumbnail,
      @NonNull RelativeLayout mainContent, @NonNull LinearLayout nearSkyDummyLayout,
      @NonNull LinearLayout reportLayout, @NonNull RoundedLayout reportRoundedLayout0,
      @NonNull RoundedLayout reportRoundedLayout1, @NonNull RoundedLayout reportRoundedLayout2,
      @NonNull RoundedLayout reportRoundedLayout3, @NonNull WebImageView reportThumbnail0,
      @NonNull WebImageView reportThumbnail1, @NonNull WebImageView reportThumbnail2,
      @NonNull WebImageView reportThumbnail3, @NonNull CardView reportThumbnailCard0,
      @NonNull CardView reportThumbnailCard1, @NonNull CardView reportThumbnailCard2,
      @NonNull CardView reportThumbnailCard3, @NonNull LinearLayout showMore) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.dummyScreen = dummyScreen;
    this.line1 = line1;
    this.livecameraLabel = livecameraLabel;
    this.livecameraLayout = livecameraLayout;
    this.livecameraName = livecameraName;
    this.livecameraThumbnail = livecameraThumbnail;
    this.mainContent = mainContent;
    this.nearSkyDummyLayout = nearSkyDummyLayout;
    this.reportLayout = reportLayout;
    this.reportRoundedLayout0 = reportRoundedLayout0;
    this.reportRoundedLayout1 = reportRoundedLayout1;
    this.reportRoundedLayout2 = reportRoundedLayout2;
    this.reportRoundedLayout3 = reportRoundedLayout3;
    this.reportThumbnail0 = reportThumbnail0;
    this.reportThumbnail1 = reportThumbnail1;
    this.reportThumbnail2 = reportThumbnail2;
    this.reportThumbnail3 = reportThumbnail3;
    this.reportThumbnailCard0 = reportThumbnailCard0;
    this.reportThumbnailCard1 = reportThumbnailCard1;
    this.reportThumbnailCard2 = reportThumbnailCard2;
    this.reportThumbnailCard3 = reportThumbnailCard3;
    this.showMore = showMore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointLivecamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointLivecamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the card, not the parent, is returned and bound; a parent, when
    // given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.widget_pinpoint_livecam, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, as addView is called without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointLivecamBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out here to the error path with id still set, so later ids are
    // not checked and only one missing view is reported per call. For example, if
    // report_thumbnail2 and show_more are both missing, the message names report_thumbnail2.
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.dummy_screen;
      LinearLayout dummyScreen = ViewBindings.findChildViewById(rootView, id);
      if (dummyScreen == null) {
        break missingId;
      }

      id = R.id.line1;
      // View is the least specific type, so this lookup fails only when no view has the id, never
      // through a cast.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.livecamera_label;
      TextView livecameraLabel = ViewBindings.findChildViewById(rootView, id);
      if (livecameraLabel == null) {
        break missingId;
      }

      id = R.id.livecamera_layout;
      LinearLayout livecameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (livecameraLayout == null) {
        break missingId;
      }

      id = R.id.livecamera_name;
      TextView livecameraName = ViewBindings.findChildViewById(rootView, id);
      if (livecameraName == null) {
        break missingId;
      }

      id = R.id.livecamera_thumbnail;
      WebImageView livecameraThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (livecameraThumbnail == null) {
        break missingId;
      }

      id = R.id.mainContent;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.near_sky_dummy_layout;
      LinearLayout nearSkyDummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (nearSkyDummyLayout == null) {
        break missingId;
      }

      id = R.id.report_layout;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.report_rounded_layout0;
      // The numbered lookups run kind by kind: all four RoundedLayouts, then all four thumbnails,
      // then all four cards.
      RoundedLayout reportRoundedLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (reportRoundedLayout0 == null) {
        break missingId;
      }

      id = R.id.report_rounded_layout1;
      RoundedLayout reportRoundedLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (reportRoundedLayout1 == null) {
        break missingId;
      }

      id = R.id.report_rounded_layout2;
      RoundedLayout reportRoundedLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (reportRoundedLayout2 == null) {
        break missingId;
      }

      id = R.id.report_rounded_layout3;
      RoundedLayout reportRoundedLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (reportRoundedLayout3 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail0;
      WebImageView reportThumbnail0 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnail0 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail1;
      WebImageView reportThumbnail1 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnail1 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail2;
      WebImageView reportThumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnail2 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail3;
      WebImageView reportThumbnail3 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnail3 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail_card0;
      CardView reportThumbnailCard0 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnailCard0 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail_card1;
      CardView reportThumbnailCard1 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnailCard1 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail_card2;
      CardView reportThumbnailCard2 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnailCard2 == null) {
        break missingId;
      }

      id = R.id.report_thumbnail_card3;
      CardView reportThumbnailCard3 = ViewBindings.findChildViewById(rootView, id);
      if (reportThumbnailCard3 == null) {
        break missingId;
      }

      id = R.id.show_more;
      LinearLayout showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every child was found, so a root of another
      // type fails with a ClassCastException only when all twenty-four children are present.
      return new WidgetPinpointLivecamBinding((CardView) rootView, cardIcon, cardTitle, dummyScreen,
          line1, livecameraLabel, livecameraLayout, livecameraName, livecameraThumbnail, mainContent,
          nearSkyDummyLayout, reportLayout, reportRoundedLayout0, reportRoundedLayout1,
          reportRoundedLayout2, reportRoundedLayout3, reportThumbnail0, reportThumbnail1,
          reportThumbnail2, reportThumbnail3, reportThumbnailCard0, reportThumbnailCard1,
          reportThumbnailCard2, reportThumbnailCard3, showMore);
    }
    // Reached only through a break; the resource name, e.g. "com.renvanix.touch:id/show_more",
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
