package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleAction
import com.renvanix.android.rx.retryWithDelay
import com.renvanix.model.PerformanceException
import com.renvanix.touch.api.TyphoonApi
import com.renvanix.touch.api.ZoomRadarApi
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.ThunderInfo
import com.renvanix.touch.model.TileInfo
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.touch.model.radar.LivecamInfo
import com.renvanix.touch.model.radar.PointFloodInfo
import com.renvanix.touch.model.radar.RadarGraphGuerrilla
import com.renvanix.touch.model.radar.RadarGraphPollen
import com.renvanix.touch.model.radar.RadarGraphPrecipitation
import com.renvanix.touch.model.radar.RadarGraphSnowDepth
import com.renvanix.touch.model.radar.RadarGraphTeiden
import com.renvanix.touch.model.radar.RadarGraphWind
import com.renvanix.touch.model.radar.RadarGraphWindTimeSeries
import com.renvanix.touch.model.radar.RadarPlotInfo
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeInfo
import com.renvanix.touch.model.radar.ReportModeSoraMissionInfo
import com.renvanix.touch.model.radar.RiverFloodInfo
import com.renvanix.touch.model.radar.RiverPlotList
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.util.Logger

import io.reactivex.Disposable as _Unused
import io.reactivex.disposables.Disposable

import java.util.Locale

import org.json.JSONObject
