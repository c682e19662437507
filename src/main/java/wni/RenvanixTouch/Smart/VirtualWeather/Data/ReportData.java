/*
 * Collects one parsed response for a location: the forecast time, a time zone with the server's
 * offset, place names, sunrise and sunset as hour-minute pairs, area codes, and lists of reports,
 * live cameras and forecasts. The static helpers turn the response's JSON arrays into unmodifiable
 * lists and run before the constructor, which stores or lightly converts what it is given. An
 * element that is an object but fails to parse is added as null, so list users may meet null
 * entries.
 */
package wni.RenvanixTouch.Smart.VirtualWeather.Data;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Report.ReportCategory;
import wni.RenvanixTouch.Util;

public class ReportData implements Serializable{
    private static final long serialVersionUID = 1L;
    public final Date time;
    public final TimeZone tz;

    public final String country;
    public final String area;
    public final String name;
    public final String radararea;
    public final String satellitearea;
    public final String pinpoint;

    public final int[] sunrise;
    public final int[] sunset;

    public final ReportAttributeSet attr;
    public List<Report> reports;
    public final List<SRForecast> forecasts;
    public List<LiveCam> livecams;

    public ReportData(long time, String country, String area, String name, int tzdiff, float lat, float lon,
                        List<Report> reports, ReportAttributeSet attr, List<SRForecast> forecasts, List<LiveCam> livecams, String sunrise, String sunset, String radararea, String satellitearea, String pinpoint){
        // time is in seconds since the epoch and Date needs milliseconds, e.g. 1000000000 becomes
        // 1000000000000.
        this.time = new Date(time * 1000);
        this.country = country;
        this.area = area;
        this.name = name;
        this.tz = TimeZone.getDefault();
        // tzdiff is an offset in seconds, converted to milliseconds; 32400 gives a raw offset of
        // 32400000 (nine hours).
        this.tz.setRawOffset( tzdiff * 1000 );

        this.reports = reports;
        this.attr = attr;
        this.livecams = livecams;
        this.forecasts = forecasts;
        // Either value becomes null when the string is empty or not a valid hour-minute time.
        this.sunrise = parseTimeString(sunrise);
        this.sunset = parseTimeString(sunset);
        this.radararea = getArea(radararea);
        this.satellitearea = satellitearea;
        this.pinpoint = pinpoint;

        Log.i("VirtualWeather", "radar area code = "+radararea + " satellite = "+satellitearea+" pinoint = "+pinpoint);
    }

    /**
     * Parses "H:M" into {hour, minute}, e.g. "06:05" gives {6, 5}. Returns null for an empty
     * string, a part count other than two (such as "6:05:00", or "6:" since split drops a trailing
     * empty part), a non-numeric part, an hour outside 0 to 23 or a minute outside 0 to 59. The
     * string must not be null.
     */
    private int[] parseTimeString(String string) {
        if (string.length() == 0)
            return null;

        String[] s = string.split(":");
        int[] r = new int[s.length];
        if (r.length == 2) {
            try {
                for (int i = 0; i < s.length; i++) {
                    r[i] = Integer.parseInt(s[i]);
                }
                if (r[0] < 0 || r[0] > 23)
                    return null;
                if (r[1] < 0 || r[1] > 59)
                    return null;
            } catch (NumberFormatException e) {
                r = null;
            }
        } else {
            r = null;
        }
        return r;
    }

    public static String getArea(String string) {
        // Only the default branch is active, so every radar area resolves to "0"
        switch (1) {
            case 2: {
                int code = 0;
                try {
                code = Integer.valueOf(string);
                } catch (Exception e) {
                }
                Log.i("VirtualWeather", "radar area code = "+code);
                switch(code) {
                    case  111788: code=120; break;
                    case  111790: code= 10; break;
                    case  111809: code= 30; break;
                    case  111829: code= 60; break;
                    case  111841: code= 50; break;
                    case  111853: code= 80; break;
                    case  111865: code= 90; break;
                    case  111877: code= 70; break;
                    case  111889: code=100; break;
                    case  111901: code=110; break;
                    case  111907: code=130; break;
                    default: code = 0; break;
                }

                return Integer.toString(code);
            }
            default:
                return "0";
        }
    }

    /**
     * Reads a JSON object, mapping each key to a ReportCategory built from that key and its string
     * value, e.g. {"3": "Rain"} maps "3" to ReportCategory("3", "Rain"). A key whose value cannot
     * be read is logged and skipped; a null argument gives a null map.
     */
    public static HashMap<String, ReportCategory> getCategoryfromJSONArray(JSONObject category) {
        HashMap<String, ReportCategory> categories = null;
        if (category != null) {
            categories = new HashMap<String, ReportCategory>();
            Iterator<String> itr = category.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                try {
                    String val = Util.getStringFromJSONObject(category, key);
                    categories.put(key, new ReportCategory(key, val));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return categories;
    }

    /**
     * Returns null when attr or repo is null; otherwise each array element is parsed with the one
     * shared category table, and elements that are not objects are skipped.
     */
    public static List<Report> fromJSONArray(JSONObject attr, JSONArray repo, JSONObject category) {
        List<Report> reports = null;

        if (attr != null && repo != null) {

            reports = new ArrayList<Report>();
            HashMap<String, ReportCategory> categories = getCategoryfromJSONArray(category);
            int len = repo.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = null;
                try {
                    jo = repo.getJSONObject(i);

                    if (jo != null) {
                        reports.add(Report.fromJSONObject(jo, categories));
                    }
                } catch (JSONException e) {
                }
            }

            reports = Collections.unmodifiableList(reports);
        }

        return reports;
    }

    /**
     * Returns null for a null array; elements that are not objects are skipped.
     */
    public static List<LiveCam> liveCamListFromJSONArray(JSONArray cams) {
        List<LiveCam> livere = null;

        if (cams != null) {
            livere = new ArrayList<LiveCam>();
            int len = cams.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = null;
                try {
                    jo = cams.getJSONObject(i);

                    if (jo != null) {
                        livere.add(LiveCam.fromJSONObject(jo));
                    }
                } catch (JSONException e) {
                }
            }

            livere = Collections.unmodifiableList(livere);
        }

        return livere;

    }

    public static List<SRForecast> srfFromJSONArray(JSONObject attr, JSONArray srf) {
        int per;
        try {
            // stride is the forecast step in seconds and per is how many hourly slots one forecast
            // fills: a stride of 10800 gives 3, so each forecast is added three times and the list
            // holds one entry per hour. A missing stride gives 1, and a stride under 3600 gives 0,
            // which leaves the list empty.
            per =  Util.getIntFromJSONObject(attr,"stride") / 3600;
        } catch (JSONException e) {
            per = 1;
        }
        List<SRForecast> forecasts = null;

        forecasts = new ArrayList<SRForecast>();
        // There is no null check here, so srf must not be null.
        int len = srf.length();
        for (int i = 0; i < len; i++) {
            JSONObject jo = null;
            try {
                jo = srf.getJSONObject(i);

                if (jo != null) {
                    SRForecast s = SRForecast.fromJSONObject(jo);
                    for (int j = 0 ; j < per ; j++) {
                        forecasts.add(s);
                    }
                }
            } catch (JSONException e) {
            }
        }
        forecasts = Collections.unmodifiableList(forecasts);
        return forecasts;
    }
}
