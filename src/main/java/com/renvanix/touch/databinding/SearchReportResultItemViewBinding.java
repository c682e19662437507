/*
 * Holds typed references to the views of one search-report result item: four image views, a
 * WebImageView thumbnail inside a FrameLayout area, and four text views. inflate loads the item
 * layout and passes its root to bind. bind looks up the ten child views by ID and casts the root
 * to SearchReportResultItemView. An instance exists only when every lookup succeeds; the first
 * absent ID stops binding with a NullPointerException that names that resource.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.report.SearchReportResultItemView;

public final class SearchReportResultItemViewBinding implements ViewBinding {
  /**
   * The custom item view at the top of the layout; getRoot returns it with this type, so callers
   * can use its own methods without casting.
   */
  @NonNull
  private final SearchReportResultItemView rootView;

  @NonNull
  public final AppCompatImageView icSearchReportPlace;

  @NonNull
  public final AppCompatImageView icSearchReportReporter;

  @NonNull
  public final AppCompatImageView icSearchReportTime;

  @NonNull
  public final AppCompatImageView iconPlay;

  @NonNull
  public final WebImageView imageThumbnail;

  @NonNull
  public final AppCompatTextView textComment;

  @NonNull
  public final AppCompatTextView textPlace;

  @NonNull
  public final AppCompatTextView textReporter;

  @NonNull
  public final AppCompatTextView textTime;

  @NonNull
  public final FrameLayout thumbnailArea;

  /**
   * Reached only from bind, after all ten views have been found, so no field is ever null.
   */
  private SearchReportResultItemViewBinding(@NonNull SearchReportResultItemView rootView,
      @NonNull AppCompatImageView icSearchReportPlace,
      @NonNull AppCompatImageView icSearchReportReporter,
      @NonNull AppCompatImageView icSearchReportTime, @NonNull AppCompatImageView iconPlay,
      @NonNull WebImageView imageThumbnail, @NonNull AppCompatTextView textComment,
      @NonNull AppCompatTextView textPlace, @NonNull AppCompatTextView textReporter,
      @NonNull AppCompatTextView textTime, @NonNull FrameLayout thumbnailArea) {
    this.rootView = rootView;
    this.icSearchReportPlace = icSearchReportPlace;
    this.icSearchReportReporter = icSearchReportReporter;
    this.icSearchReportTime = icSearchReportTime;
    this.iconPlay = iconPlay;
    this.imageThumbnail = imageThumbnail;
    this.textComment = textComment;
    this.textPlace = textPlace;
    this.textReporter = textReporter;
    this.textTime = textTime;
    this.thumbnailArea = thumbnailArea;
  }

  @Override
  @NonNull
  public SearchReportResultItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchReportResultItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so layout params that depend on a parent are not
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchReportResultItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the item view itself; when
    // attachToParent is true the view is added manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_report_result_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchReportResultItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one. A miss jumps past the
    // constructor call to the code that reports id. For example, if both text_place and
    // thumbnail_area are absent, text_place comes first, so it is the one named.
    missingId: {
      id = R.id.ic_search_report_place;
      AppCompatImageView icSearchReportPlace = ViewBindings.findChildViewById(rootView, id);
      if (icSearchReportPlace == null) {
        break missingId;
      }

      id = R.id.ic_search_report_reporter;
      AppCompatImageView icSearchReportReporter = ViewBindings.findChildViewById(rootView, id);
      if (icSearchReportReporter == null) {
        break missingId;
      }

      id = R.id.ic_search_report_time;
      AppCompatImageView icSearchReportTime = ViewBindings.findChildViewById(rootView, id);
      if (icSearchReportTime == null) {
        break missingId;
      }

      id = R.id.icon_play;
      AppCompatImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      // The lookup result is assigned to WebImageView, so a view with this ID but of another class
      // fails with ClassCastException rather than with the missing-ID error.
      WebImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.text_comment;
      AppCompatTextView textComment = ViewBindings.findChildViewById(rootView, id);
      if (textComment == null) {
        break missingId;
      }

      id = R.id.text_place;
      AppCompatTextView textPlace = ViewBindings.findChildViewById(rootView, id);
      if (textPlace == null) {
        break missingId;
      }

      id = R.id.text_reporter;
      AppCompatTextView textReporter = ViewBindings.findChildViewById(rootView, id);
      if (textReporter == null) {
        break missingId;
      }

      id = R.id.text_time;
      AppCompatTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.thumbnail_area;
      FrameLayout thumbnailArea = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailArea == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups pass, so a missing child is reported before a
      // wrong root type would be.
      return new SearchReportResultItemViewBinding((SearchReportResultItemView) rootView,
          icSearchReportPlace, icSearchReportReporter, icSearchReportTime, iconPlay, imageThumbnail,
          textComment, textPlace, textReporter, textTime, thumbnailArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
