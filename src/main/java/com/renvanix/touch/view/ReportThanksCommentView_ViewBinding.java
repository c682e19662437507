/*
 * ButterKnife binding for the target's thanks and comment buttons, their count labels and a menu
 * button, each looked up by id in the source view.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class ReportThanksCommentView_ViewBinding implements Unbinder {
  private ReportThanksCommentView target;

  public ReportThanksCommentView_ViewBinding(ReportThanksCommentView target) {
    this(target, target);
  }

  public ReportThanksCommentView_ViewBinding(ReportThanksCommentView target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing, and the typed lookups also fail if it is not of
    // the stated class; the menu button only has to exist as a View.
    target.thanksButton = Utils.findRequiredViewAsType(source, R.id.thanksButton, "field 'thanksButton'", RippleImageButton.class);
    target.thanksCountTextView = Utils.findRequiredViewAsType(source, R.id.thanksCountTextView, "field 'thanksCountTextView'", TextView.class);
    target.commentButton = Utils.findRequiredViewAsType(source, R.id.commentButton, "field 'commentButton'", RippleImageButton.class);
    target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
    target.menuButton = Utils.findRequiredView(source, R.id.menuButton, "field 'menuButton'");
  }

  @Override
  public void unbind() {
    ReportThanksCommentView target = this.target;
    // Throws on a second unbind; otherwise clears all five fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thanksButton = null;
    target.thanksCountTextView = null;
    target.commentButton = null;
    target.commentCountTextView = null;
    target.menuButton = null;
  }
}
