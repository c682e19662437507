/*
 * Binds four fields of the ski location edit fragment to views found by id under the root: an
 * additional-selection ViewGroup, a TextPreference and two LinearLayout lists. It clears them in
 * unbind().
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.TextPreference;
import com.renvanix.touch.R;

public final class SkiLocationEditFragment_ViewBinding implements Unbinder {
    private SkiLocationEditFragment target;

    /**
     * Lookups run in order. The first missing or mistyped view throws IllegalStateException, and
     * the fields after it stay unassigned.
     */
    public SkiLocationEditFragment_ViewBinding(SkiLocationEditFragment skiLocationEditFragment, View view) {
        this.target = skiLocationEditFragment;
        skiLocationEditFragment.additionalSelection = Utils.findRequiredViewAsType(view, R.id.additionalSelection, "field 'additionalSelection'", ViewGroup.class);
        skiLocationEditFragment.selectFromCurrentLocation = Utils.findRequiredViewAsType(view, R.id.selectFromCurrentLocation, "field 'selectFromCurrentLocation'", TextPreference.class);
        skiLocationEditFragment.myWeatherList = Utils.findRequiredViewAsType(view, R.id.myWeatherList, "field 'myWeatherList'", LinearLayout.class);
        skiLocationEditFragment.areaList = Utils.findRequiredViewAsType(view, R.id.areaList, "field 'areaList'", LinearLayout.class);
    }

    public void unbind() {
        // target doubles as the unbound flag: while it is non-null, the four fields still hold
        // views.
        SkiLocationEditFragment skiLocationEditFragment = this.target;
        if (skiLocationEditFragment != null) {
            this.target = null;
            skiLocationEditFragment.additionalSelection = null;
            skiLocationEditFragment.selectFromCurrentLocation = null;
            skiLocationEditFragment.myWeatherList = null;
            skiLocationEditFragment.areaList = null;
            return;
        }
        // Reached on a second unbind(), after target was set to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
