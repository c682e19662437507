/*
 * Binds the radar fragment's view fields from an inflated layout and clears them again, extending
 * the superclass binding that handles the inherited fields. The constructor looks up each required
 * view by id and stores it on the target, failing if a view is missing or has the wrong type.
 * unbind nulls those fields, forgets the target and then delegates to the superclass.
 */
package com.renvanix.touch.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RadarSequenceControlView;

public class RadarFragmentBase_ViewBinding extends WniMapFragmentBase_ViewBinding {
    private RadarFragmentBase target;

    public RadarFragmentBase_ViewBinding(final RadarFragmentBase target, final View source) {
        // The superclass binds the inherited fields first. The quoted field names only appear in
        // the exception message when a view cannot be found or cast.
        super(target, source);
        this.target = target;
        target.radarViewFlipper             = Utils.findRequiredViewAsType(source, R.id.radar_viewflipper, "field 'radarViewFlipper'", ViewFlipper.class);
        target.mRadarSequenceControlView    = Utils.findRequiredViewAsType(source, R.id.radar_sequencecontrolview, "field 'mRadarSequenceControlView'", RadarSequenceControlView.class);
        target.mLegendView                  = Utils.findRequiredViewAsType(source, R.id.radar_legendview, "field 'mLegendView'", ImageView.class);
        target.mCommentButton               = Utils.findRequiredViewAsType(source, R.id.radar_comment_button, "field 'mCommentButton'", MaterialButton.class);
        target.mGpsButton                   = Utils.findRequiredViewAsType(source, R.id.radar_gps_button, "field 'mGpsButton'", MaterialButton.class);
        target.mDateView                    = Utils.findRequiredViewAsType(source, R.id.radar_dateview, "field 'mDateView'", TextView.class);
        // These three are bound as plain View because the fragment only changes their visibility
        // or layout margins.
        target.paddingSample                = Utils.findRequiredView(source, R.id.padding_sample, "field 'paddingSample'");
        target.cellWidthSample              = Utils.findRequiredView(source, R.id.cell_width_sample, "field 'cellWidthSample'");
        target.fabReload                    = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
        target.buttonNoticeCloseChannel     = Utils.findRequiredViewAsType(source, R.id.button_notice_close_channel, "field 'buttonNoticeCloseChannel'", TextView.class);
        target.buttonArea                   = Utils.findRequiredView(source, R.id.button_area, "field 'buttonArea'");
    }

    @Override
    public void unbind() {
        final RadarFragmentBase target = this.target;
        // A second call finds the target already cleared and throws, so each binding can be
        // unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // After this, listeners that touch these fields see null, which is why the image-load
        // callback in the fragment checks radarViewFlipper.
        target.radarViewFlipper           = null;
        target.mRadarSequenceControlView  = null;
        target.mLegendView                = null;
        target.mCommentButton             = null;
        target.mGpsButton                 = null;
        target.mDateView                  = null;
        target.paddingSample              = null;
        target.cellWidthSample            = null;
        target.fabReload                  = null;
        target.buttonNoticeCloseChannel   = null;
        target.buttonArea                 = null;

        super.unbind();
    }
}
