/*
 * ButterKnife binding for a reporter list item. It looks up the thumbnail, follow switch, loading
 * indicator, the name, reporter id, relation and profile comment labels, the block/mute icon and
 * the body view by id in the source view. It assigns them to the target and nulls them on unbind.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class ReporterListItemView_ViewBinding implements Unbinder {
  private ReporterListItemView target;

  public ReporterListItemView_ViewBinding(ReporterListItemView target) {
    // With one argument, the item view is searched for its own children.
    this(target, target);
  }

  public ReporterListItemView_ViewBinding(ReporterListItemView target, View source) {
    this.target = target;

    // Typed lookups fail when the view is missing or of another class; loading and body only need
    // to exist.
    target.iconThumbnail = Utils.findRequiredViewAsType(source, R.id.iconThumbnail, "field 'iconThumbnail'", WebImageView.class);
    target.switchFollow = Utils.findRequiredViewAsType(source, R.id.switchFollow, "field 'switchFollow'", RoundedSwitch.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewReporterId = Utils.findRequiredViewAsType(source, R.id.textViewReporterId, "field 'textViewReporterId'", TextView.class);
    target.textViewRelation = Utils.findRequiredViewAsType(source, R.id.textViewRelation, "field 'textViewRelation'", TextView.class);
    target.textViewProfileComment = Utils.findRequiredViewAsType(source, R.id.textViewProfileComment, "field 'textViewProfileComment'", TextView.class);
    target.iconBlockMute = Utils.findRequiredViewAsType(source, R.id.iconBlockMute, "field 'iconBlockMute'", ImageView.class);
    target.body = Utils.findRequiredView(source, R.id.body, "field 'body'");
  }

  @Override
  public void unbind() {
    ReporterListItemView target = this.target;
    // Unbinding twice throws IllegalStateException; nulling the nine fields lets the views be
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconThumbnail = null;
    target.switchFollow = null;
    target.loading = null;
    target.textViewName = null;
    target.textViewReporterId = null;
    target.textViewRelation = null;
    target.textViewProfileComment = null;
    target.iconBlockMute = null;
    target.body = null;
  }
}
