/*
 * Holds direct references to the views of a search-result header: an option button, three icons
 * and three text views. Both inflate methods end in bind, and callers can also pass an existing
 * view tree to bind directly. bind finds each of the seven views by ID beneath the root. It builds
 * the object only when every one is present, and otherwise throws with the resource name of the
 * first missing ID. The root must be a RelativeLayout, because bind casts it to that type.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class SearchReportResultHeaderViewBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot; it is the view handed to bind itself, not a
   * child found by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonOption;

  @NonNull
  public final AppCompatImageView icDateRange;

  @NonNull
  public final AppCompatImageView icDistanceRange;

  @NonNull
  public final AppCompatImageView icSearchOption;

  @NonNull
  public final AppCompatTextView textSearchOptionDateRange;

  @NonNull
  public final AppCompatTextView textSearchOptionDistanceRange;

  @NonNull
  public final AppCompatTextView textSearchWord;

  /**
   * Private, so bind is the only way to create an instance, and every field is non-null once one
   * exists.
   */
  private SearchReportResultHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonOption, @NonNull AppCompatImageView icDateRange,
      @NonNull AppCompatImageView icDistanceRange, @NonNull AppCompatImageView icSearchOption,
      @NonNull AppCompatTextView textSearchOptionDateRange,
      @NonNull AppCompatTextView textSearchOptionDistanceRange,
      @NonNull AppCompatTextView textSearchWord) {
    this.rootView = rootView;
    this.buttonOption = buttonOption;
    this.icDateRange = icDateRange;
    this.icDistanceRange = icDistanceRange;
    this.icSearchOption = icSearchOption;
    this.textSearchOptionDateRange = textSearchOptionDateRange;
    this.textSearchOptionDistanceRange = textSearchOptionDistanceRange;
    this.textSearchWord = textSearchWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchReportResultHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the root is inflated without a parent to
    // supply layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchReportResultHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params, and attaching is left to
    // the step below so that inflate returns the root rather than the parent. Passing true
    // requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.search_report_result_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchReportResultHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, and any miss breaks out of this block, so
    // afterwards id holds the first missing ID in this order. For example, if only
    // text_search_word is absent, the six earlier lookups pass and the error names
    // text_search_word.
    missingId: {
      id = R.id.button_option;
      RelativeLayout buttonOption = ViewBindings.findChildViewById(rootView, id);
      if (buttonOption == null) {
        break missingId;
      }

      id = R.id.ic_date_range;
      AppCompatImageView icDateRange = ViewBindings.findChildViewById(rootView, id);
      if (icDateRange == null) {
        break missingId;
      }

      id = R.id.ic_distance_range;
      AppCompatImageView icDistanceRange = ViewBindings.findChildViewById(rootView, id);
      if (icDistanceRange == null) {
        break missingId;
      }

      id = R.id.ic_search_option;
      AppCompatImageView icSearchOption = ViewBindings.findChildViewById(rootView, id);
      if (icSearchOption == null) {
        break missingId;
      }

      id = R.id.text_search_option_date_range;
      AppCompatTextView textSearchOptionDateRange = ViewBindings.findChildViewById(rootView, id);
      if (textSearchOptionDateRange == null) {
        break missingId;
      }

      id = R.id.text_search_option_distance_range;
      AppCompatTextView textSearchOptionDistanceRange = ViewBindings.findChildViewById(rootView, id);
      if (textSearchOptionDistanceRange == null) {
        break missingId;
      }

      id = R.id.text_search_word;
      AppCompatTextView textSearchWord = ViewBindings.findChildViewById(rootView, id);
      if (textSearchWord == null) {
        break missingId;
      }

      return new SearchReportResultHeaderViewBinding((RelativeLayout) rootView, buttonOption,
          icDateRange, icDistanceRange, icSearchOption, textSearchOptionDateRange,
          textSearchOptionDistanceRange, textSearchWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
