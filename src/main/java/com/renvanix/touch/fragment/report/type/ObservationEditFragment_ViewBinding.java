/*
 * Binds five input fields of the observation edit fragment by id under the root. Temperature,
 * humidity, pressure and wind speed use the shared EditText class, and wind direction is a
 * TextView. unbind() clears the same five fields and target, and throws if it is called again.
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.EditText;
import com.renvanix.touch.R;

public final class ObservationEditFragment_ViewBinding implements Unbinder {
    private ObservationEditFragment target;

    public ObservationEditFragment_ViewBinding(ObservationEditFragment observationEditFragment, View view) {
        this.target = observationEditFragment;
        // The first four inputs are cast to com.renvanix.android.view.EditText. A platform
        // EditText that is not that subclass fails the cast and binding throws.
        observationEditFragment.temperatureEdit = Utils.findRequiredViewAsType(view, R.id.temperatureEdit, "field 'temperatureEdit'", EditText.class);
        observationEditFragment.humidityEdit = Utils.findRequiredViewAsType(view, R.id.humidityEdit, "field 'humidityEdit'", EditText.class);
        observationEditFragment.pressureEdit = Utils.findRequiredViewAsType(view, R.id.pressureEdit, "field 'pressureEdit'", EditText.class);
        observationEditFragment.windSpeedEdit = Utils.findRequiredViewAsType(view, R.id.windSpeedEdit, "field 'windSpeedEdit'", EditText.class);
        // Wind direction is cast only to TextView, so any TextView subclass under this id is
        // accepted.
        observationEditFragment.windDirectionEdit = Utils.findRequiredViewAsType(view, R.id.windDirectionEdit, "field 'windDirectionEdit'", TextView.class);
    }

    public void unbind() {
        ObservationEditFragment observationEditFragment = this.target;
        // A null target means unbind() already ran. Otherwise the five fields are cleared once and
        // target is dropped.
        if (observationEditFragment != null) {
            this.target = null;
            observationEditFragment.temperatureEdit = null;
            observationEditFragment.humidityEdit = null;
            observationEditFragment.pressureEdit = null;
            observationEditFragment.windSpeedEdit = null;
            observationEditFragment.windDirectionEdit = null;
            return;
        }
        // Thrown on the second unbind() of the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
