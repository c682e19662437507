/*
 * Binds widget_pinpoint, a RelativeLayout root with thirteen looked-up children: a current-data
 * text, a GPS icon, a chart image, a legend LinearLayout with four TextViews, a location name and
 * its layout, a progress bar, and an update button area with its icon. clickableArea is not a
 * child but the root itself. Inflation ends in bind, which casts the root first, then resolves the
 * children one by one and reports the first missing id by resource name.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetPinpointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same RelativeLayout object as rootView and getRoot(), so anything set on it, such as a
   * listener or padding, applies to the whole root.
   */
  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final TextView currentData;

  @NonNull
  public final ImageView iconGps;

  @NonNull
  public final ImageView imageChart;

  @NonNull
  public final LinearLayout legend;

  /**
   * legendDottedLine and legendSolidLine are declared TextView, so the layout views with these ids
   * must be TextViews or subclasses.
   */
  @NonNull
  public final TextView legendDottedLine;

  @NonNull
  public final TextView legendSolidLine;

  @NonNull
  public final TextView legendTextHereafter;

  @NonNull
  public final TextView legendTextLast24h;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final LinearLayout locationNameLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout updateButtonArea;

  @NonNull
  public final ImageView updateIcon;

  /**
   * The five parameters from legendDottedLine to locationName are consecutive TextViews. A swapped
   * argument among them in bind would compile and silently assign the wrong view.
   */
  private WidgetPinpointBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickableArea, @NonNull TextView currentData,
      @NonNull ImageView iconGps, @NonNull ImageView imageChart, @NonNull LinearLayout legend,
      @NonNull TextView legendDottedLine, @NonNull TextView legendSolidLine,
      @NonNull TextView legendTextHereafter, @NonNull TextView legendTextLast24h,
      @NonNull TextView locationName, @NonNull LinearLayout locationNameLayout,
      @NonNull ProgressBar progress, @NonNull RelativeLayout updateButtonArea,
      @NonNull ImageView updateIcon) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.currentData = currentData;
    this.iconGps = iconGps;
    this.imageChart = imageChart;
    this.legend = legend;
    this.legendDottedLine = legendDottedLine;
    this.legendSolidLine = legendSolidLine;
    this.legendTextHereafter = legendTextHereafter;
    this.legendTextLast24h = legendTextLast24h;
    this.locationName = locationName;
    this.locationNameLayout = locationNameLayout;
    this.progress = progress;
    this.updateButtonArea = updateButtonArea;
    this.updateIcon = updateIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. parent, when non-null, only supplies layout parameters, and a
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_pinpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout _rootView = (RelativeLayout) rootView;
    // The RelativeLayout cast just above runs before any lookup, so a root of another type fails
    // with ClassCastException before any missing child can be reported.
    int id;
    // Lookups run in the order currentData, iconGps, imageChart, legend, the four legend texts,
    // locationName, locationNameLayout, progress, update_button_area, update_icon. If both iconGps
    // and progress are missing, the message names iconGps.
    missingId: {
      id = R.id.currentData;
      TextView currentData = ViewBindings.findChildViewById(rootView, id);
      if (currentData == null) {
        break missingId;
      }

      id = R.id.iconGps;
      ImageView iconGps = ViewBindings.findChildViewById(rootView, id);
      if (iconGps == null) {
        break missingId;
      }

      id = R.id.imageChart;
      ImageView imageChart = ViewBindings.findChildViewById(rootView, id);
      if (imageChart == null) {
        break missingId;
      }

      id = R.id.legend;
      LinearLayout legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.legend_dotted_line;
      TextView legendDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (legendDottedLine == null) {
        break missingId;
      }

      id = R.id.legend_solid_line;
      TextView legendSolidLine = ViewBindings.findChildViewById(rootView, id);
      if (legendSolidLine == null) {
        break missingId;
      }

      id = R.id.legend_text_hereafter;
      TextView legendTextHereafter = ViewBindings.findChildViewById(rootView, id);
      if (legendTextHereafter == null) {
        break missingId;
      }

      id = R.id.legend_text_last24h;
      TextView legendTextLast24h = ViewBindings.findChildViewById(rootView, id);
      if (legendTextLast24h == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // Not a lookup, so it cannot fail and leaves id untouched. This repeats the cast already
      // made into _rootView.
      RelativeLayout clickableArea = (RelativeLayout) rootView;

      id = R.id.locationNameLayout;
      LinearLayout locationNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationNameLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.update_button_area;
      RelativeLayout updateButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonArea == null) {
        break missingId;
      }

      id = R.id.update_icon;
      ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      // _rootView and clickableArea are the same object, passed twice so that both getRoot and the
      // clickableArea field refer to the root.
      return new WidgetPinpointBinding(_rootView, clickableArea, currentData, iconGps, imageChart,
          legend, legendDottedLine, legendSolidLine, legendTextHereafter, legendTextLast24h,
          locationName, locationNameLayout, progress, updateButtonArea, updateIcon);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
