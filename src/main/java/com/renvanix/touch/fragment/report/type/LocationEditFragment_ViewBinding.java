/*
 * Binds four fields of the location edit fragment to views found by id under the root: an
 * additional-selection ViewGroup, a TextPreference and two LinearLayout lists. It then clears them
 * once in unbind().
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.TextPreference;
import com.renvanix.touch.R;

public final class LocationEditFragment_ViewBinding implements Unbinder {
    private LocationEditFragment target;

    /**
     * Each lookup is required and typed. If one throws, the fields before it stay assigned.
     */
    public LocationEditFragment_ViewBinding(LocationEditFragment locationEditFragment, View view) {
        this.target = locationEditFragment;
        locationEditFragment.additionalSelection = Utils.findRequiredViewAsType(view, R.id.additionalSelection, "field 'additionalSelection'", ViewGroup.class);
        locationEditFragment.selectFromCurrentLocation = Utils.findRequiredViewAsType(view, R.id.selectFromCurrentLocation, "field 'selectFromCurrentLocation'", TextPreference.class);
        locationEditFragment.myWeatherList = Utils.findRequiredViewAsType(view, R.id.myWeatherList, "field 'myWeatherList'", LinearLayout.class);
        locationEditFragment.areaList = Utils.findRequiredViewAsType(view, R.id.areaList, "field 'areaList'", LinearLayout.class);
    }

    public void unbind() {
        LocationEditFragment locationEditFragment = this.target;
        if (locationEditFragment != null) {
            // Clearing target first means a second unbind() reaches the IllegalStateException
            // below instead of clearing again.
            this.target = null;
            locationEditFragment.additionalSelection = null;
            locationEditFragment.selectFromCurrentLocation = null;
            locationEditFragment.myWeatherList = null;
            locationEditFragment.areaList = null;
            return;
        }
        // Only reached when target is null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
