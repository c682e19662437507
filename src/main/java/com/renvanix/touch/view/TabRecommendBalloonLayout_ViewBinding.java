/*
 * Looks up five child views of a TabRecommendBalloonLayout by id, casts them to their expected
 * types and stores them in the target's fields; unbind clears those fields again. The constructor
 * must run before the fields are used, and unbind works only once.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;

import wni.RenvanixTouch.jp.R;

public final class TabRecommendBalloonLayout_ViewBinding implements Unbinder {
    private TabRecommendBalloonLayout target;

    public TabRecommendBalloonLayout_ViewBinding(TabRecommendBalloonLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or the view has another
        // type; the quoted field name appears in that error.
        target.balloonLayout = Utils.findRequiredViewAsType(source, R.id.balloon_layout, "field 'balloonLayout'", BalloonLayout.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
        target.balloonLayoutImage = Utils.findRequiredViewAsType(source, R.id.balloon_layout_image, "field 'balloonLayoutImage'", BalloonLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", WebImageView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        TabRecommendBalloonLayout target = this.target;
        // A second unbind fails here instead of doing nothing, because the first call set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.balloonLayout = null;
        target.textView = null;
        target.balloonLayoutImage = null;
        target.imageView = null;
        target.closeButton = null;
    }
}
