/*
 * Connects the SearchReportEditView root of the search_report_edit_view layout to typed references
 * for thirteen children, two of which are wrapped in SearchReportTrendWordViewBinding objects. The
 * inflate methods produce a root view and pass it to bind. bind finds each child by id in a fixed
 * order, builds each of the two nested bindings as soon as its root view is found, and calls the
 * private constructor only when every lookup has succeeded. A missing child stops bind with a
 * NullPointerException naming the resource, so no partly filled binding is returned.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.BadgeView;
import com.renvanix.touch.view.report.SearchReportEditView;

public final class SearchReportEditViewBinding implements ViewBinding {
  /**
   * Typed as the custom view class so getRoot returns SearchReportEditView without a cast at call
   * sites.
   */
  @NonNull
  private final SearchReportEditView rootView;

  /**
   * Holds a separate binding over the view found under animation_unit1, so anything that included
   * layout exposes is reached through this object rather than as fields of this class.
   */
  @NonNull
  public final SearchReportTrendWordViewBinding animationUnit1;

  /**
   * Same binding type as animationUnit1, but built from the view carrying animation_unit2.
   */
  @NonNull
  public final SearchReportTrendWordViewBinding animationUnit2;

  @NonNull
  public final AppCompatImageView buttonDelete;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final View editTextClickableArea;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final RelativeLayout searchArea;

  @NonNull
  public final RelativeLayout sorayomiLevel;

  @NonNull
  public final BadgeView sorayomiLevelBadge;

  @NonNull
  public final AppCompatImageView sorayomiLevelBg;

  @NonNull
  public final AppCompatImageView sorayomiLevelIcon;

  @NonNull
  public final FrameLayout trendArea;

  /**
   * Receives already built nested bindings rather than raw views for the two animation units, so
   * it binds nothing itself.
   */
  private SearchReportEditViewBinding(@NonNull SearchReportEditView rootView,
      @NonNull SearchReportTrendWordViewBinding animationUnit1,
      @NonNull SearchReportTrendWordViewBinding animationUnit2,
      @NonNull AppCompatImageView buttonDelete, @NonNull AppCompatEditText editText,
      @NonNull View editTextClickableArea, @NonNull ImageView iconSearch,
      @NonNull ContentLoadingProgressBar loading, @NonNull RelativeLayout searchArea,
      @NonNull RelativeLayout sorayomiLevel, @NonNull BadgeView sorayomiLevelBadge,
      @NonNull AppCompatImageView sorayomiLevelBg, @NonNull AppCompatImageView sorayomiLevelIcon,
      @NonNull FrameLayout trendArea) {
    this.rootView = rootView;
    this.animationUnit1 = animationUnit1;
    this.animationUnit2 = animationUnit2;
    this.buttonDelete = buttonDelete;
    this.editText = editText;
    this.editTextClickableArea = editTextClickableArea;
    this.iconSearch = iconSearch;
    this.loading = loading;
    this.searchArea = searchArea;
    this.sorayomiLevel = sorayomiLevel;
    this.sorayomiLevelBadge = sorayomiLevelBadge;
    this.sorayomiLevelBg = sorayomiLevelBg;
    this.sorayomiLevelIcon = sorayomiLevelIcon;
    this.trendArea = trendArea;
  }

  @Override
  @NonNull
  public SearchReportEditView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchReportEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchReportEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent while returning the root itself; attaching is done separately below so that bind
    // still gets the layout root.
    View root = inflater.inflate(R.layout.search_report_edit_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a SearchReportEditView for the cast in the final return; a view of another
   * class fails with ClassCastException, and only after every lookup has passed.
   */
  @NonNull
  public static SearchReportEditViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below; only falling through to
    // the return means all thirteen children were found.
    missingId: {
      id = R.id.animation_unit1;
      // The included layout is found here as a plain View by id; the nested binding, not this
      // lookup, deals with what lies inside it.
      View animationUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (animationUnit1 == null) {
        break missingId;
      }
      // Built immediately, before the remaining lookups, so anything the nested bind throws
      // surfaces ahead of any check on button_delete or later ids and is not turned into this
      // method's message.
      SearchReportTrendWordViewBinding binding_animationUnit1 = SearchReportTrendWordViewBinding.bind(animationUnit1);

      id = R.id.animation_unit2;
      View animationUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (animationUnit2 == null) {
        break missingId;
      }
      SearchReportTrendWordViewBinding binding_animationUnit2 = SearchReportTrendWordViewBinding.bind(animationUnit2);

      id = R.id.button_delete;
      AppCompatImageView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.edit_text_clickable_area;
      // Typed only as View, so this lookup accepts any widget class under
      // edit_text_clickable_area.
      View editTextClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (editTextClickableArea == null) {
        break missingId;
      }

      id = R.id.icon_search;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.search_area;
      RelativeLayout searchArea = ViewBindings.findChildViewById(rootView, id);
      if (searchArea == null) {
        break missingId;
      }

      id = R.id.sorayomi_level;
      RelativeLayout sorayomiLevel = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevel == null) {
        break missingId;
      }

      id = R.id.sorayomi_level_badge;
      BadgeView sorayomiLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevelBadge == null) {
        break missingId;
      }

      id = R.id.sorayomi_level_bg;
      AppCompatImageView sorayomiLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevelBg == null) {
        break missingId;
      }

      id = R.id.sorayomi_level_icon;
      AppCompatImageView sorayomiLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (sorayomiLevelIcon == null) {
        break missingId;
      }

      id = R.id.trend_area;
      FrameLayout trendArea = ViewBindings.findChildViewById(rootView, id);
      if (trendArea == null) {
        break missingId;
      }

      return new SearchReportEditViewBinding((SearchReportEditView) rootView,
          binding_animationUnit1, binding_animationUnit2, buttonDelete, editText,
          editTextClickableArea, iconSearch, loading, searchArea, sorayomiLevel, sorayomiLevelBadge,
          sorayomiLevelBg, sorayomiLevelIcon, trendArea);
    }
    // Lookups follow the order above, so only the first absent id is reported; if edit_text and
    // trend_area are both missing, the message names edit_text as "<package>:id/edit_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
