/*
 * Wires the child views of a DailyWeatherView layout into that view's fields and later clears
 * them. The constructor looks up each id under source once and unbind undoes it, so construction
 * comes before unbind, and unbind may run only once.
 */
package com.renvanix.touch.view.pinpoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class DailyWeatherView_ViewBinding implements Unbinder {
  private DailyWeatherView target;

  /**
   * Each lookup throws if its id is absent under source or, for the typed lookups, if the view is
   * of another class; the quoted text names the field in that error.
   */
  public DailyWeatherView_ViewBinding(DailyWeatherView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LegendHeaderView.class);
    target.headerShadow = Utils.findRequiredView(source, R.id.header_shadow, "field 'headerShadow'");
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", ViewGroup.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'content'", RecyclerWeatherView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ViewGroup.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call throws here because the first call already set target to null.
    DailyWeatherView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.headerShadow = null;
    target.contentWrapper = null;
    target.content = null;
    target.commentLayout = null;
    target.commentIcon = null;
    target.commentText = null;
  }
}
