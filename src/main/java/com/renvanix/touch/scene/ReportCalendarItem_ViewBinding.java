/*
 * Copies four views from a source view onto fields of a ReportCalendarItem, and clears them again
 * on unbind. The constructor looks each view up by resource id and casts it, failing if a view is
 * missing or has another type. unbind nulls those fields and the stored target, so it works once
 * per binding.
 */
package com.renvanix.touch.scene;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class ReportCalendarItem_ViewBinding implements Unbinder {
  private ReportCalendarItem target;

  public ReportCalendarItem_ViewBinding(ReportCalendarItem target) {
    // Uses the item itself as the view to search.
    this(target, target);
  }

  public ReportCalendarItem_ViewBinding(ReportCalendarItem target, View source) {
    this.target = target;

    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayTextView'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", WebImageView.class);
    target.thumbnails1 = Utils.findRequiredViewAsType(source, R.id.thumbnails1, "field 'thumbnails1'", WebImageView.class);
    target.thumbnails2 = Utils.findRequiredViewAsType(source, R.id.thumbnails2, "field 'thumbnails2'", WebImageView.class);
  }

  @Override
  public void unbind() {
    ReportCalendarItem target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTextView = null;
    target.thumbnail = null;
    target.thumbnails1 = null;
    target.thumbnails2 = null;
  }
}
