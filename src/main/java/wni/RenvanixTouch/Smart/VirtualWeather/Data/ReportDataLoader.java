/*
 * Requests report and forecast data for a point and radius from a fixed service URL and parses the
 * reply into a ReportData on CommonExecutor, returning a Future. The overloads all end in the
 * five-argument getDataFor, which formats the URL and submits a Loader; Loader.call downloads the
 * gzipped reply, reads its sections and builds the ReportData, with up to three tries. A URL that
 * cannot be built yields a CantStart future instead of a submitted task.
 */
package wni.RenvanixTouch.Smart.VirtualWeather.Data;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.CantStart;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;

public class ReportDataLoader {
    private final static String BaseURL
        = "http://wx-service.example/smart/repo_srf.cgi?lat=%f&lon=%f&rad=%f&lim=%d";

    public Future<ReportData> getDataFor(float lat, float lon, float rad, int limit) {
        return getDataFor(lat, lon, rad, limit, false);
    }
    public Future<ReportData> getDataFor(float lat, float lon, float rad, int limit, boolean enableOverlay) {
        Future<ReportData> future;
        try {
            String flgm = "";
            if (enableOverlay) {
                flgm = "&map=Y";
            }
            // Locale.US keeps a dot as the decimal separator; %f prints six decimals, so lat 35.5,
            // lon 139.7, rad 10 and limit 20 give
            // lat=35.500000&lon=139.700000&rad=10.000000&lim=20, with &map=Y appended when the
            // overlay is requested.
            URL url = new URL(String.format(Locale.US, ReportDataLoader.BaseURL, lat, lon, rad, limit) + flgm);
            // The loader gets no Activity here, so a final failure shows no toast.
            future = CommonExecutor.instance.submit(new Loader(url, null));
        } catch (MalformedURLException ex) {
            future = new CantStart<ReportData>();
        }
        return future;
    }

    public Future<ReportData> getDataFor(GeoPoint location, float rad, int limit) {
        // GeoPoint stores microdegrees, so dividing by 1e6 gives degrees, e.g. 35681236 becomes
        // 35.681236, which is then narrowed to float.
        return getDataFor((float)((float) location.getLatitudeE6() / 1e6), (float)((float) location.getLongitudeE6() / 1e6), rad, limit);
    }
    public Future<ReportData> getDataFor(GeoPoint location, float rad, int limit, boolean enableOverlay) {
        return getDataFor((float)((float) location.getLatitudeE6() / 1e6), (float)((float) location.getLongitudeE6() / 1e6), rad, limit, enableOverlay);
    }

    /**
     * Performs one download-and-parse job for a fixed URL; the optional Activity is used only to
     * show a toast on the UI thread after the last failed try.
     */
    static class Loader implements Callable<ReportData>{
        public final URL url;
        final Activity activity;
        private static final int MAX_DATA_TRIES = 3;

        public Loader(URL url, Activity a) {
            super();
            this.url = url;
            this.activity = a;
        }

        @Override
        public ReportData call() {
            ReportData reportdata = null;
            int tries = MAX_DATA_TRIES;
            while ( tries > 0 ) {
                try {

                    // Any exception in this block, including a top-level JSON value that is not an
                    // object and so fails the cast, counts as one failed try.
                    String strData = Util.getGZippedStringFromUrl(url);
                    Object jo = new JSONTokener(strData).nextValue();
                    JSONObject caObject = (JSONObject)jo;

                    JSONObject locObject = Util.getJSONObjectFromJSONObject(caObject, "location");
                    JSONObject attrObject = Util.getJSONObjectFromJSONObject(caObject, "repo_attr");
                    JSONObject srfAttrObject = Util.getJSONObjectFromJSONObject(caObject, "srf_attr");
                    // Sunrise and sunset are read from the "astro" section, and the area codes
                    // from "areainfo".
                    JSONObject rainfallScale = Util.getJSONObjectFromJSONObject(caObject, "astro");
                    JSONObject areacodets = Util.getJSONObjectFromJSONObject(caObject, "areainfo");

                    reportdata = new ReportData(
                            Util.getLongFromJSONObject(srfAttrObject,"time"),
                            Util.getStringFromJSONObject(locObject,"country"),
                            Util.getStringFromJSONObject(locObject,"area"),
                            Util.getStringFromJSONObject(locObject,"name"),
                            Util.getIntFromJSONObject(locObject,"tzdiff"),
                            (float)(Util.getDoubleFromJSONObject(locObject,"lat")),
                            (float)(Util.getDoubleFromJSONObject(locObject,"lon")),
                            ReportData.fromJSONArray(Util.getJSONObjectFromJSONObject(caObject, "repo_attr"), Util.getJSONArrayFromJSONObject(caObject,"repo"), Util.getJSONObjectFromJSONObject(caObject,"category_table")),
                            ReportAttributeSet.fromJSONObject(attrObject),

                            ReportData.srfFromJSONArray(srfAttrObject, Util.getJSONArrayFromJSONObject(caObject,"srf")),
                            ReportData.liveCamListFromJSONArray(Util.getJSONArrayFromJSONObject(caObject,"livecam")),
                            Util.getStringFromJSONObject(rainfallScale, "sunrise"),
                            Util.getStringFromJSONObject(rainfallScale, "sunset"),
                            Util.getStringFromJSONObject(areacodets, "radar"),
                            Util.getStringFromJSONObject(areacodets, "satellite"),
                            Util.getStringFromJSONObject(areacodets, "pinpoint")
                    );
                    // Setting tries to 0 ends the loop after the first successful parse.
                    tries = 0;
                } catch (Exception ex) {
                    Log.e("Unexpected exception",ex.toString());
                    tries--;

                    //when Error occurred, Sleep a moment.
                    if(tries == MAX_DATA_TRIES - 1){
                        try {
                            Thread.sleep( 500 );
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (tries == MAX_DATA_TRIES - 2){
                        try {
                            Thread.sleep( 3000 );
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }


                    if (tries <= 0 && this.activity != null) {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Data error : " + "cannot get valid data after "+MAX_DATA_TRIES+" tries, bailing out", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
            // reportdata stays null only when all three tries failed, and that failure is then
            // raised as a RuntimeException from call.
            if (reportdata == null) {
                throw new RuntimeException("Can't get data");
            }
            return reportdata;
        }

    }
}
