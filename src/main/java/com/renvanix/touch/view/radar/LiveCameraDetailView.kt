package com.renvanix.touch.view.radar

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.renvanix.touch.R
import com.renvanix.touch.databinding.LiveCameraDetailViewBinding
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.livecamera.LiveCameraDetail
import com.renvanix.touch.model.livecamera.LiveCameraObservationData
import com.renvanix.util.Strings
import java.time.format.DateTimeFormatter

/**
 * ライブカメラの詳細カード。カメラの位置の地図と、周辺の観測値を表示する。
 * 地図のライフサイクルは、このビューを LifecycleObserver として登録して伝える。
 */
class LiveCameraDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private lateinit var views: LiveCameraDetailViewBinding

    private var googleMap: GoogleMap? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        views = LiveCameraDetailViewBinding.bind(this)
    }

    /**
     * 地図を準備し、使えるようになったら onReady を呼びます。
     */
    fun prepareMapView(savedInstanceState: Bundle?, onReady: () -> Unit) {
        views.mapView.onCreate(savedInstanceState)
        views.mapView.getMapAsync { map ->
            googleMap = map
            map.uiSettings.setAllGesturesEnabled(false)
            map.uiSettings.isMapToolbarEnabled = false
            onReady()
        }
    }

    /**
     * カメラの位置に印を付けて地図を表示します。位置がなければ表示できない旨を表示します。
     */
    fun showMap(detail: LiveCameraDetail) {
        val location = detail.location
        val map = googleMap
        if (location == null || map == null) {
            views.mapView.visibility = View.INVISIBLE
            views.textCanNotDisplayMap.visibility = View.VISIBLE
            return
        }
        views.mapView.visibility = View.VISIBLE
        views.textCanNotDisplayMap.visibility = View.GONE
        map.clear()
        map.addMarker(MarkerOptions().position(location).title(detail.name))
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, MAP_ZOOM))
    }

    fun setLoading(loading: Boolean) {
        views.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * 観測値を表示します。null の場合や値がない項目は空欄にします。
     */
    fun setObservationData(data: LiveCameraObservationData?) {
        val blank = context.getString(R.string.blank)
        views.textObsDate.text = blank
        views.textWeather.text = blank
        views.textTemp.text = blank
        views.textPrecipitation.text = blank
        views.textHumidity.text = blank
        views.textPressure.text = blank
        views.textWindSpeed.text = blank
        views.textWindDirection.text = blank
        views.textFeeling.text = blank
        views.iconWeather.setImageDrawable(null)
        views.iconWindDirection.visibility = View.INVISIBLE

        val observation = data?.takeIf { it.isValid }?.observation ?: return

        views.textObsDate.text = DateTimeFormatter
            .ofPattern(context.getString(R.string.format_date_time_localized_short))
            .format(observation.lastUpdated)
        views.iconWeather.setImageDrawable(ContextCompat.getDrawable(context, observation.forecast.obsDailyIcon))
        views.textWeather.setText(observation.forecast.obsText)
        views.textFeeling.text = observation.feel

        observation.temperature?.let { views.textTemp.text = Strings.toString(it) }
        observation.precipitation?.let { views.textPrecipitation.text = Strings.toString(it) }
        observation.humidity?.let { views.textHumidity.text = Strings.toString(it) }
        observation.pressure?.let { views.textPressure.text = Strings.toString(it) }
        observation.windSpeed?.let { views.textWindSpeed.text = Strings.toString(it) }
        // 風向は16方位の値。対応しない値は空欄のまま
        observation.windDirection?.let { Direction16.of(it) }?.takeIf { it != Direction16.NONE }?.let {
            views.textWindDirection.setText(it.windTextRes)
            views.iconWindDirection.rotation = it.toDegree()
            views.iconWindDirection.visibility = View.VISIBLE
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        views.mapView.onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        views.mapView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        views.mapView.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        views.mapView.onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        views.mapView.onDestroy()
        googleMap = null
    }

    private companion object {
        const val MAP_ZOOM = 13f
    }
}
