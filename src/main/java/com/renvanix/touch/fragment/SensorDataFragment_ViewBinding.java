/*
 * Binds six views of a SensorDataFragment: a weather tab, the current-sensor-data view, a card
 * ListView, a SwipeRefreshLayout, a beacon status text and a no-data view. Each lookup by id
 * throws if the view is missing or of another class. unbind clears all six fields and throws when
 * called a second time.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.WeatherTabView;
import com.renvanix.touch.view.sensor.CurrentSensorDataView;

/**
 * SensorDataFragment_ViewBinding クラスは、{@link SensorDataFragment} のBindingクラスです。
 */
public class SensorDataFragment_ViewBinding implements Unbinder {

    private SensorDataFragment target;

    public SensorDataFragment_ViewBinding(SensorDataFragment target, View source) {
        this.target = target;

        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", WeatherTabView.class);
        target.mCurrentSensorDataView = Utils.findRequiredViewAsType(source, R.id.sensor_current_data, "field 'mCurrentSensorDataView'", CurrentSensorDataView.class);
        target.mCardListView = Utils.findRequiredViewAsType(source, R.id.sensor_card_list, "field 'mCardListView'", ListView.class);
        target.mCardListSwipe = Utils.findRequiredViewAsType(source, R.id.sensor_card_list_swipe, "field 'mCardListSwipe'", SwipeRefreshLayout.class);
        target.mBeaconStatusText = Utils.findRequiredViewAsType(source, R.id.beacon_status_text, "field 'mBeaconStatusText'", TextView.class);
        // mNodata is bound untyped, so any view with the nodata id fits.
        target.mNodata = Utils.findRequiredView(source, R.id.nodata, "field 'mNodata'");
    }

    @Override
    public void unbind() {
        SensorDataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a repeated unbind stops at the check above.
        this.target = null;

        target.mTab = null;
        target.mCurrentSensorDataView = null;
        target.mCardListView = null;
        target.mCardListSwipe = null;
        target.mBeaconStatusText = null;
        target.mNodata = null;
    }

}
