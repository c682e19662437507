/*
 * Gives typed access to the report_calendar_item layout, whose root is a ReportCalendarItem view
 * and not a framework layout. inflate builds the tree and passes it to bind, which looks up the
 * day text and the three WebImageView children by ID, in the listed order, and throws
 * NullPointerException naming the first one not found. On success every reference goes into a
 * final field, so none of them is null afterwards.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.scene.ReportCalendarItem;

public final class ReportCalendarItemBinding implements ViewBinding {
  /**
   * Typed as ReportCalendarItem so getRoot returns that class and callers can use its own methods
   * without a cast.
   */
  @NonNull
  private final ReportCalendarItem rootView;

  @NonNull
  public final AppCompatTextView day;

  @NonNull
  public final WebImageView thumbnail;

  @NonNull
  public final WebImageView thumbnails1;

  @NonNull
  public final WebImageView thumbnails2;

  private ReportCalendarItemBinding(@NonNull ReportCalendarItem rootView,
      @NonNull AppCompatTextView day, @NonNull WebImageView thumbnail,
      @NonNull WebImageView thumbnails1, @NonNull WebImageView thumbnails2) {
    this.rootView = rootView;
    this.day = day;
    this.thumbnail = thumbnail;
    this.thumbnails1 = thumbnails1;
    this.thumbnails2 = thumbnails2;
  }

  @Override
  @NonNull
  public ReportCalendarItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_calendar_item, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportCalendarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that the message built after the block names the view that
      // failed.
      id = R.id.day;
      AppCompatTextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnails1;
      WebImageView thumbnails1 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnails1 == null) {
        break missingId;
      }

      id = R.id.thumbnails2;
      WebImageView thumbnails2 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnails2 == null) {
        break missingId;
      }

      // bind only accepts a ReportCalendarItem root; any other view type fails this cast with
      // ClassCastException.
      return new ReportCalendarItemBinding((ReportCalendarItem) rootView, day, thumbnail,
          thumbnails1, thumbnails2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
