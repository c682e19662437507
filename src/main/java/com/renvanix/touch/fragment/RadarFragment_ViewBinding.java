/*
 * Adds three views of a RadarFragment to the radar base binding: the location pin, a toast view
 * and a balloon view. The super constructor binds the base fields first. unbind clears this
 * class's three fields and then calls super.unbind for the rest.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.base.RadarFragmentBase_ViewBinding;
import com.renvanix.touch.view.BalloonView;
import com.renvanix.touch.view.ToastView;

public class RadarFragment_ViewBinding extends RadarFragmentBase_ViewBinding {

    private RadarFragment target;

    public RadarFragment_ViewBinding(RadarFragment target, View source) {
        // Runs before the subclass lookups, so the base binding is set up first.
        super(target, source);
        this.target = target;

        target.mLocationPin = Utils.findRequiredViewAsType(source, R.id.location_pin, "field 'mLocationPin'", ImageView.class);
        target.mToastView = Utils.findRequiredViewAsType(source, R.id.toast_view, "field 'mToastView'", ToastView.class);
        target.mBalloonView = Utils.findRequiredViewAsType(source, R.id.balloon_view, "field 'mBalloonView'", BalloonView.class);
    }

    @Override
    public void unbind() {
        RadarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLocationPin = null;
        target.mToastView = null;
        target.mBalloonView = null;

        // Releases the views bound by the superclass constructor, after this class's own fields
        // are cleared.
        super.unbind();
    }

}
