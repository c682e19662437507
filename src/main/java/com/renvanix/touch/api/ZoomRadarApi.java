/*
 * Declares Retrofit endpoints behind the zoom radar screen. They cover river and observatory flood
 * risk, radar overlays and tiles, and report-mode posts and questions. They also cover per-point
 * graph data for precipitation, snow, wind, pollen, guerrilla rain and power outage risk, plus
 * location comments and live camera lists. Each call returns an RxJava Single that emits one
 * parsed response or an error. Most endpoints use fixed absolute URLs. The @Url methods take their
 * address from the caller, and every @Query value is appended to any query already written in the
 * annotation.
 */
package com.renvanix.touch.api;

import android.net.Uri;

import com.renvanix.touch.model.OverlayInfo;
import com.renvanix.touch.model.ThunderInfo;
import com.renvanix.touch.model.TileInfo;
import com.renvanix.touch.model.radar.LivecamInfo;
import com.renvanix.touch.model.radar.PointFloodInfo;
import com.renvanix.touch.model.radar.RadarGraphGuerrilla;
import com.renvanix.touch.model.radar.RadarGraphPollen;
import com.renvanix.touch.model.radar.RadarGraphPrecipitation;
import com.renvanix.touch.model.radar.RadarGraphSnowDepth;
import com.renvanix.touch.model.radar.RadarGraphTeiden;
import com.renvanix.touch.model.radar.RadarGraphWind;
import com.renvanix.touch.model.radar.RadarGraphWindTimeSeries;
import com.renvanix.touch.model.radar.RadarPlotInfo;
import com.renvanix.touch.model.radar.RadarReportPlot;
import com.renvanix.touch.model.radar.ReportModeInfo;
import com.renvanix.touch.model.radar.ReportModeQuestion;
import com.renvanix.touch.model.radar.ReportModeSoraMissionInfo;
import com.renvanix.touch.model.radar.RiverFloodInfo;
import com.renvanix.touch.model.radar.RiverPlotList;
import com.renvanix.touch.model.radar.RiverPlotPointDetail;
import com.renvanix.touch.model.radar.ZoomRadarLocationComment;

import io.reactivex.Single;

import java.util.List;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ZoomRadarApi {

    /**
     * This holds the same address that getDesignatedRiverGeoJson requests.
     */
    public static final String URL_RIVER_DESIGNATED_GEOJSON = "https://static.example/app/river/flood_risk_map_shiteikasen.geojson";

    /**
     * This holds the same address that getPlotList requests.
     */
    public static final String URL_RIVER_PLOT_LIST = "https://static.example/app/river/FRICS_LWTRLV_CAMERA.csv";

    @GET("https://static.example/app/river/api_observatory_list_level5.json")
    Single<PointFloodInfo> getObservatoryFloodRisk();

    @GET("https://static.example/app/river/api_farea_list.json")
    Single<RiverFloodInfo> getRiverFloodRisk();

    /**
     * The result is a raw JSONObject, so the Retrofit instance needs a converter that can build
     * one from the response body.
     */
    @GET("https://static.example/app/river/flood_risk_map_shiteikasen.geojson")
    Single<JSONObject> getDesignatedRiverGeoJson();

    @GET
    Single<RadarPlotInfo> getRadarPlotInfo(@Url Uri url);

    @GET("https://static.example/app/json/radar/report_mode_question_v2.json")
    Single<ReportModeQuestion> getReportModeDefaultQuestions();

    /**
     * rad is an int here, while WeatherReportApi takes the radius as a double.
     */
    @GET("https://api.example/lbc/radar/report_tab?version=60403")
    Single<ReportModeInfo> getReportModeInfo(@Query("lat") double lat, @Query("lon") double lon, @Query("rad") int rad, @Query("question") String question);

    /**
     * Any String argument passed as null, such as keyword or relative_time, is omitted from the
     * query, so callers can send only the filters they need.
     */
    @GET("https://api.example/api/radar/report_search")
    Single<ReportModeInfo> getReportModeInfoByKeyword(@Query("akey") String akey, @Query("lat") double lat, @Query("lon") double lon, @Query("rad") int rad, @Query("prompt") String prompt, @Query("keyword") String keyword, @Query("base_time") String baseTime, @Query("relative_time") String relativeTime);

    /**
     * soramission_id and akey are sent with the same lat/lon/rad and time window parameters as the
     * keyword search.
     */
    @GET("https://api.example/api/radar/soramission_answers")
    Single<ReportModeSoraMissionInfo> getReportModeInfoSoraMission(@Query("soramission_id") String soramissionId, @Query("akey") String akey, @Query("lat") double lat, @Query("lon") double lon, @Query("rad") int rad, @Query("base_time") String baseTime, @Query("relative_time") String relativeTime);

    @GET("https://api.example/lba/wxdata/radar_gps?version=60403")
    Single<ZoomRadarLocationComment> getZoomRadarLocationComment(@Query("lat") double lat, @Query("lon") double lon, @Query("tab") String tab);

    /**
     * The response is a JSON array parsed into a list, and mode is sent as a plain int.
     */
    @GET("https://api.example/lbc/radar/report?version=60403")
    Single<List<RadarReportPlot>> getReportPlotList(@Query("lat") double lat, @Query("lon") double lon, @Query("rad") int rad, @Query("mode") int mode);

    /**
     * The typhoon variant takes no mode parameter.
     */
    @GET("https://api.example/lbc/radar/report/typhoon")
    Single<List<RadarReportPlot>> getTyphoonReportPlotList(@Query("lat") double lat, @Query("lon") double lon, @Query("rad") int rad);

    @GET("https://static.example/app/json/radar/overlay_mode_5350.json")
    Single<OverlayInfo> getOverlayInfo();

    @GET("https://tiles.example/1/thunder/json/latest.json")
    Single<ThunderInfo> getThunder();

    /**
     * The tile metadata address is chosen per call, so the caller must pass a valid URL.
     */
    @GET
    Single<TileInfo> getTileInfo(@Url String url);

    @GET("https://api.example/lbc/wxdata/radar_guerrilla?ver=60403")
    Single<RadarGraphGuerrilla> getGuerrillaRiskData(@Query("lat") double lat, @Query("lon") double lon);

    @GET("https://api.example/lba/wxdata/radar_prec/?ver=60403")
    Single<RadarGraphPrecipitation> getPrecData(@Query("lat") double lat, @Query("lon") double lon);

    @GET("https://api.example/lba/wxdata/radar_snow/?ver=60403")
    Single<RadarGraphSnowDepth> getSnowDepthData(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * This reads a fixed latest document, unlike getWindGraphData, whose address the caller
     * builds.
     */
    @GET("https://radar-tiles.example/tile/raster/radar/japan/wndspd/latest.json")
    Single<RadarGraphWindTimeSeries> getWindBaseTime();

    @GET
    Single<RadarGraphWind> getWindGraphData(@Url String url);

    /**
     * This also returns a raw JSONObject and needs the same converter as
     * getDesignatedRiverGeoJson.
     */
    @GET
    Single<JSONObject> getTyphoonProbabilityForecast(@Url String url);

    @GET("https://api.example/lba/wxdata/radar_gps/snow")
    Single<ZoomRadarLocationComment> getZoomRadarSnowDepthComment(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * The power outage graph and its comment use a different path prefix from the precipitation
     * and snow endpoints.
     */
    @GET("https://api.example/lbc/wxdata/teiden_risk/radar_pwfl?ver=60403")
    Single<RadarGraphTeiden> getTeidenData(@Query("lat") double lat, @Query("lon") double lon);

    @GET("https://api.example/lba/wxdata/radar_gps/pollen")
    Single<ZoomRadarLocationComment> getZoomRadarPollenComment(@Query("lat") double lat, @Query("lon") double lon);

    @GET("https://api.example/lbc/wxdata/teiden_risk/radar_gps")
    Single<ZoomRadarLocationComment> getZoomRadarTeidenComment(@Query("lat") double lat, @Query("lon") double lon);

    @GET("https://api.example/lbc/wxdata/radar_pollen?ver=60403")
    Single<RadarGraphPollen> getPollenData(@Query("lat") double lat, @Query("lon") double lon);

    @GET("https://api.example/lba/wxdata/radar_gps/typhoon?version=60403")
    Single<ZoomRadarLocationComment> getZoomRadarTyphoonComment(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * A null observatoryId or cameraId is left out of the query rather than sent empty.
     */
    @GET("https://api.example/lba/river/api_observatory_detail")
    Single<RiverPlotPointDetail> getRiverPlotDetail(@Query("observatory_id") String observatoryId, @Query("camera_id") String cameraId);

    /**
     * The response is a CSV file, so turning it into RiverPlotList depends on the converter the
     * Retrofit instance registers for that type.
     */
    @GET("https://static.example/app/river/FRICS_LWTRLV_CAMERA.csv")
    Single<RiverPlotList> getPlotList();

    /**
     * This is a fixed JSON list that is fetched whole, with no location parameters.
     */
    @GET("https://livecam.example/livecam/list.json")
    Single<LivecamInfo> getLivecamList();
}
