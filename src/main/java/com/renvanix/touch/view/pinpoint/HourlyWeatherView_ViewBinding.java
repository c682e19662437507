/*
 * Binds the views of an HourlyWeatherView layout, including a LinearLayoutCompat sticky strip
 * beside the recycler content, and releases them in unbind. The constructor and unbind touch the
 * same eight fields, so a field added to one must also be added to the other.
 */
package com.renvanix.touch.view.pinpoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class HourlyWeatherView_ViewBinding implements Unbinder {
  private HourlyWeatherView target;

  public HourlyWeatherView_ViewBinding(HourlyWeatherView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LegendHeaderView.class);
    // headerShadow is fetched untyped, so any View under header_shadow is accepted without a class
    // check.
    target.headerShadow = Utils.findRequiredView(source, R.id.header_shadow, "field 'headerShadow'");
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", ViewGroup.class);
    target.stickyScroll = Utils.findRequiredViewAsType(source, R.id.sticky_scroll, "field 'stickyScroll'", LinearLayoutCompat.class);
    // The id recycler_content fills the field named content; the quoted name in any error refers
    // to the field, not the id.
    target.content = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'content'", RecyclerWeatherView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", ViewGroup.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyWeatherView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.header = null;
    target.headerShadow = null;
    target.contentWrapper = null;
    target.stickyScroll = null;
    target.content = null;
    target.commentLayout = null;
    target.commentIcon = null;
    target.commentText = null;
  }
}
