/*
 * Connects the SearchReportOptionView root of the search_report_option_view layout to typed
 * references for twenty-four child views. These include five CircleCheckButton instances, text
 * fields and labels, a floating action button and a MapView. Either inflate method inflates the
 * layout and hands the root to bind, which is also the entry point for a view that is already
 * inflated. bind looks up each id in a fixed order and builds the binding through the private
 * constructor only after every view has been found. The fields are final and assigned once, and
 * the binding stores references only, so any lifecycle handling of mapView is left to the code
 * that uses it.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.CircleCheckButton;
import com.renvanix.touch.view.report.SearchReportOptionView;

public final class SearchReportOptionViewBinding implements ViewBinding {
  /**
   * Private and typed as SearchReportOptionView so getRoot returns the custom class directly.
   */
  @NonNull
  private final SearchReportOptionView rootView;

  @NonNull
  public final MaterialButton buttonOk;

  /**
   * checkBoxGroup and the five check buttons are each looked up from rootView, so nothing here
   * checks that the buttons sit inside that group.
   */
  @NonNull
  public final LinearLayoutCompat checkBoxGroup;

  @NonNull
  public final CircleCheckButton checkButton1;

  @NonNull
  public final CircleCheckButton checkButton2;

  @NonNull
  public final CircleCheckButton checkButton3;

  @NonNull
  public final CircleCheckButton checkButton4;

  @NonNull
  public final CircleCheckButton checkButton5;

  @NonNull
  public final EditText editTextLocation;

  @NonNull
  public final FloatingActionButton fabGps;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final AppCompatTextView labelDateRange;

  @NonNull
  public final AppCompatTextView labelPlace;

  @NonNull
  public final AppCompatTextView labelPlace2;

  @NonNull
  public final AppCompatTextView labelRangeCheckbox;

  /**
   * line1 and line2, like the two overlays below, are typed only as View, so their lookups accept
   * any widget class under those ids.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final FrameLayout mapArea;

  /**
   * Holds the MapView reference only; the binding forwards no lifecycle calls to it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout searchArea;

  @NonNull
  public final AppCompatTextView textError;

  @NonNull
  public final AppCompatTextView textFrom;

  @NonNull
  public final AppCompatTextView textTo;

  @NonNull
  public final View zenkokuOverlay1;

  @NonNull
  public final View zenkokuOverlay2;

  private SearchReportOptionViewBinding(@NonNull SearchReportOptionView rootView,
      @NonNull MaterialButton buttonOk, @NonNull LinearLayoutCompat checkBoxGroup,
      @NonNull CircleCheckButton checkButton1, @NonNull CircleCheckButton checkButton2,
      @NonNull CircleCheckButton checkButton3, @NonNull CircleCheckButton checkButton4,
      @NonNull CircleCheckButton checkButton5, @NonNull EditText editTextLocation,
      @NonNull FloatingActionButton fabGps, @NonNull ImageView iconSearch,
      @NonNull AppCompatTextView labelDateRange, @NonNull AppCompatTextView labelPlace,
      @NonNull AppCompatTextView labelPlace2, @NonNull AppCompatTextView labelRangeCheckbox,
      @NonNull View line1, @NonNull View line2, @NonNull FrameLayout mapArea,
      @NonNull MapView mapView, @NonNull RelativeLayout searchArea,
      @NonNull AppCompatTextView textError, @NonNull AppCompatTextView textFrom,
      @NonNull AppCompatTextView textTo, @NonNull View zenkokuOverlay1,
      @NonNull View zenkokuOverlay2) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkBoxGroup = checkBoxGroup;
    this.checkButton1 = checkButton1;
    this.checkButton2 = checkButton2;
    this.checkButton3 = checkButton3;
    this.checkButton4 = checkButton4;
    this.checkButton5 = checkButton5;
    this.editTextLocation = editTextLocation;
    this.fabGps = fabGps;
    this.iconSearch = iconSearch;
    this.labelDateRange = labelDateRange;
    this.labelPlace = labelPlace;
    this.labelPlace2 = labelPlace2;
    this.labelRangeCheckbox = labelRangeCheckbox;
    this.line1 = line1;
    this.line2 = line2;
    this.mapArea = mapArea;
    this.mapView = mapView;
    this.searchArea = searchArea;
    this.textError = textError;
    this.textFrom = textFrom;
    this.textTo = textTo;
    this.zenkokuOverlay1 = zenkokuOverlay1;
    this.zenkokuOverlay2 = zenkokuOverlay2;
  }

  @Override
  @NonNull
  public SearchReportOptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchReportOptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchReportOptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout root rather
    // than parent while still using parent to build the root's layout params.
    View root = inflater.inflate(R.layout.search_report_option_view, parent, false);
    // parent must be non-null here, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a SearchReportOptionView; with any other class, the cast in the final return
   * throws ClassCastException once all twenty-four lookups have passed.
   */
  @NonNull
  public static SearchReportOptionViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // A null from any lookup breaks out of this labeled block to the exception after it; falling
    // through the last check into the return is the only way to get a binding.
    missingId: {
      id = R.id.button_ok;
      // findChildViewById searches below rootView and returns null when nothing matches; if a view
      // of another class sits under the id, the implicit cast on this assignment throws
      // ClassCastException before the null check is reached.
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.check_box_group;
      LinearLayoutCompat checkBoxGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxGroup == null) {
        break missingId;
      }

      id = R.id.check_button1;
      CircleCheckButton checkButton1 = ViewBindings.findChildViewById(rootView, id);
      if (checkButton1 == null) {
        break missingId;
      }

      id = R.id.check_button2;
      CircleCheckButton checkButton2 = ViewBindings.findChildViewById(rootView, id);
      if (checkButton2 == null) {
        break missingId;
      }

      id = R.id.check_button3;
      CircleCheckButton checkButton3 = ViewBindings.findChildViewById(rootView, id);
      if (checkButton3 == null) {
        break missingId;
      }

      id = R.id.check_button4;
      CircleCheckButton checkButton4 = ViewBindings.findChildViewById(rootView, id);
      if (checkButton4 == null) {
        break missingId;
      }

      id = R.id.check_button5;
      CircleCheckButton checkButton5 = ViewBindings.findChildViewById(rootView, id);
      if (checkButton5 == null) {
        break missingId;
      }

      id = R.id.edit_text_location;
      EditText editTextLocation = ViewBindings.findChildViewById(rootView, id);
      if (editTextLocation == null) {
        break missingId;
      }

      id = R.id.fab_gps;
      FloatingActionButton fabGps = ViewBindings.findChildViewById(rootView, id);
      if (fabGps == null) {
        break missingId;
      }

      id = R.id.icon_search;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.label_date_range;
      AppCompatTextView labelDateRange = ViewBindings.findChildViewById(rootView, id);
      if (labelDateRange == null) {
        break missingId;
      }

      id = R.id.label_place;
      AppCompatTextView labelPlace = ViewBindings.findChildViewById(rootView, id);
      if (labelPlace == null) {
        break missingId;
      }

      id = R.id.label_place2;
      AppCompatTextView labelPlace2 = ViewBindings.findChildViewById(rootView, id);
      if (labelPlace2 == null) {
        break missingId;
      }

      id = R.id.label_range_checkbox;
      AppCompatTextView labelRangeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (labelRangeCheckbox == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.map_area;
      FrameLayout mapArea = ViewBindings.findChildViewById(rootView, id);
      if (mapArea == null) {
        break missingId;
      }

      id = R.id.map_view;
      // map_view is checked after map_area, so a layout missing both reports map_area.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.search_area;
      RelativeLayout searchArea = ViewBindings.findChildViewById(rootView, id);
      if (searchArea == null) {
        break missingId;
      }

      id = R.id.text_error;
      AppCompatTextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_from;
      AppCompatTextView textFrom = ViewBindings.findChildViewById(rootView, id);
      if (textFrom == null) {
        break missingId;
      }

      id = R.id.text_to;
      AppCompatTextView textTo = ViewBindings.findChildViewById(rootView, id);
      if (textTo == null) {
        break missingId;
      }

      id = R.id.zenkoku_overlay1;
      View zenkokuOverlay1 = ViewBindings.findChildViewById(rootView, id);
      if (zenkokuOverlay1 == null) {
        break missingId;
      }

      id = R.id.zenkoku_overlay2;
      View zenkokuOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (zenkokuOverlay2 == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list; several neighbours share a
      // type, such as the AppCompatTextView labels and the View lines, so a swap here would still
      // compile.
      return new SearchReportOptionViewBinding((SearchReportOptionView) rootView, buttonOk,
          checkBoxGroup, checkButton1, checkButton2, checkButton3, checkButton4, checkButton5,
          editTextLocation, fabGps, iconSearch, labelDateRange, labelPlace, labelPlace2,
          labelRangeCheckbox, line1, line2, mapArea, mapView, searchArea, textError, textFrom,
          textTo, zenkokuOverlay1, zenkokuOverlay2);
    }
    // Only the first missing id in lookup order is reported; for example, if check_button3 and
    // fab_gps are both absent, the message reads "Missing required view with ID:
    // <package>:id/check_button3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
