/*
 * Inflates the fragment_observation_edit layout and binds five input views under a ScrollView
 * root: four EditText fields and one TextView, windDirectionEdit. bind looks up each ID in field
 * order and throws on the first one missing, so callers can use the fields without null checks.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.EditText;
import com.renvanix.touch.R;

public final class FragmentObservationEditBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * EditText here is com.renvanix.android.view.EditText. The layout must declare these IDs
     * with that class or a subtype, or the assignment cast fails.
     */
    @NonNull
    public final EditText humidityEdit;

    @NonNull
    public final EditText pressureEdit;

    @NonNull
    public final EditText temperatureEdit;

    /**
     * Declared as a TextView, not EditText, so the layout may use any TextView subtype for this
     * ID.
     */
    @NonNull
    public final TextView windDirectionEdit;

    @NonNull
    public final EditText windSpeedEdit;

    /**
     * Private; bind is the only caller, after its null checks.
     */
    private FragmentObservationEditBinding(@NonNull ScrollView rootView,
            @NonNull EditText humidityEdit, @NonNull EditText pressureEdit,
            @NonNull EditText temperatureEdit, @NonNull TextView windDirectionEdit,
            @NonNull EditText windSpeedEdit) {
        this.rootView = rootView;
        this.humidityEdit = humidityEdit;
        this.pressureEdit = pressureEdit;
        this.temperatureEdit = temperatureEdit;
        this.windDirectionEdit = windDirectionEdit;
        this.windSpeedEdit = windSpeedEdit;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentObservationEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentObservationEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the layout root comes back. The manual addView that follows needs
        // parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_observation_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentObservationEditBinding bind(@NonNull View rootView) {
        int id;
        // Each break jumps to the error path with id still set to the failing lookup. For example,
        // if temperatureEdit is absent, humidity and pressure have already been found, id is
        // R.id.temperatureEdit, and the last two lookups are skipped.
        missingId: {
            id = R.id.humidityEdit;
            EditText humidityEdit = ViewBindings.findChildViewById(rootView, id);
            if (humidityEdit == null) {
                break missingId;
            }

            id = R.id.pressureEdit;
            EditText pressureEdit = ViewBindings.findChildViewById(rootView, id);
            if (pressureEdit == null) {
                break missingId;
            }

            id = R.id.temperatureEdit;
            EditText temperatureEdit = ViewBindings.findChildViewById(rootView, id);
            if (temperatureEdit == null) {
                break missingId;
            }

            id = R.id.windDirectionEdit;
            TextView windDirectionEdit = ViewBindings.findChildViewById(rootView, id);
            if (windDirectionEdit == null) {
                break missingId;
            }

            id = R.id.windSpeedEdit;
            EditText windSpeedEdit = ViewBindings.findChildViewById(rootView, id);
            if (windSpeedEdit == null) {
                break missingId;
            }

            // Requires the layout root to be a ScrollView; any other type throws
            // ClassCastException.
            return new FragmentObservationEditBinding((ScrollView) rootView, humidityEdit,
                    pressureEdit, temperatureEdit, windDirectionEdit, windSpeedEdit);
        }
        // The resource name makes the message show which ID failed, not just its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
