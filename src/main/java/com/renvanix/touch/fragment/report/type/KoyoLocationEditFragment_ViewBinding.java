/*
 * Binds seven fields of the location edit fragment to views found by id under the given root and
 * clears them in unbind(). The first four are an additional-selection ViewGroup, a TextPreference
 * and two LinearLayout lists. A special section adds a LinearLayout container, a title TextView
 * and a LinearLayout list. target records the bound fragment, and clearing it makes unbind() a
 * one-time call.
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.TextPreference;
import com.renvanix.touch.R;

public final class KoyoLocationEditFragment_ViewBinding implements Unbinder {
    private KoyoLocationEditFragment target;

    public KoyoLocationEditFragment_ViewBinding(KoyoLocationEditFragment koyoLocationEditFragment, View view) {
        this.target = koyoLocationEditFragment;
        koyoLocationEditFragment.additionalSelection = Utils.findRequiredViewAsType(view, R.id.additionalSelection, "field 'additionalSelection'", ViewGroup.class);
        // A view of any class other than TextPreference under this id fails the cast, and binding
        // throws.
        koyoLocationEditFragment.selectFromCurrentLocation = Utils.findRequiredViewAsType(view, R.id.selectFromCurrentLocation, "field 'selectFromCurrentLocation'", TextPreference.class);
        koyoLocationEditFragment.myWeatherList = Utils.findRequiredViewAsType(view, R.id.myWeatherList, "field 'myWeatherList'", LinearLayout.class);
        koyoLocationEditFragment.areaList = Utils.findRequiredViewAsType(view, R.id.areaList, "field 'areaList'", LinearLayout.class);
        // The special section's three views are required like all the others, so every layout used
        // with this fragment must contain them.
        koyoLocationEditFragment.specialSelection = Utils.findRequiredViewAsType(view, R.id.specialSelection, "field 'specialSelection'", LinearLayout.class);
        koyoLocationEditFragment.specialTitle = Utils.findRequiredViewAsType(view, R.id.specialTitle, "field 'specialTitle'", TextView.class);
        koyoLocationEditFragment.specialList = Utils.findRequiredViewAsType(view, R.id.specialList, "field 'specialList'", LinearLayout.class);
    }

    public void unbind() {
        KoyoLocationEditFragment koyoLocationEditFragment = this.target;
        if (koyoLocationEditFragment != null) {
            this.target = null;
            koyoLocationEditFragment.additionalSelection = null;
            koyoLocationEditFragment.selectFromCurrentLocation = null;
            koyoLocationEditFragment.myWeatherList = null;
            koyoLocationEditFragment.areaList = null;
            koyoLocationEditFragment.specialSelection = null;
            koyoLocationEditFragment.specialTitle = null;
            koyoLocationEditFragment.specialList = null;
            return;
        }
        // Reached only on a repeated unbind(), after target was cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
