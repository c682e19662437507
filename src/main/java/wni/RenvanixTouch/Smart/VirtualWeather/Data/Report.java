/*
 * Represents one user report parsed from a JSON object, with its category resolved through a
 * lookup table keyed by the category number as a string. toBundle flattens the report into a
 * Bundle and adds the three base URLs from the shared ReportAttributeSet, so that set must be
 * loaded first for the bundle to carry base URLs.
 */
package wni.RenvanixTouch.Smart.VirtualWeather.Data;

import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Report.ReportCategory;

public class Report implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int id;
    public final int rid;
    public final long time;
    public final ReportCategory category;
    public final float lat;
    public final float lon;
    public final float dist;
    public final String reporter;
    public final String title;
    public final String comment;
    public final String place;
    public final String city;
    public final int weather;
    public final String thumbnail;
    public final String photo;

    public Report(int id, int rid, long time, ReportCategory category, float lat, float lon, float dist, String reporter, String title, String comment, String place, String city, int weather, String thumbnail, String photo) {
        this.id = id;
        this.rid = rid;
        this.time = time;
        this.category = category;
        this.lat = lat;
        this.lon = lon;
        this.dist = dist;
        this.reporter = reporter;
        this.title = title;
        this.comment = comment;
        this.place = place;
        this.city = city;
        this.weather = weather;
        this.thumbnail = thumbnail;
        this.photo = photo;
    }
    public static Report fromJSONObject(JSONObject jo, HashMap<String, ReportCategory> categories) {
        // weather is read on its own so that a missing or non-integer value falls back to 0 rather
        // than discarding the whole report.
        int weather=0;
        try {
            weather = jo.getInt("weather");
        } catch (Exception e) {
        }

        Report r = null;
        try {
            String tn = null;
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // leaves the thumbnail (and the photo below) null instead of failing.
            if (!jo.isNull("thumbnail")) {
                tn = jo.getString("thumbnail");
            }
            String pt = null;
            if (!jo.isNull("photo")) {
                pt = jo.getString("photo");
            }
            // A category number of 3 is looked up as the key "3"; an unknown number or a null
            // table gives a null category. Any other missing required field makes the method
            // return null.
            r = new Report(jo.getInt("id"), jo.getInt("rid"), jo.getLong("time"),
                    categories == null ? null : categories.get(String.valueOf(jo.getInt("category"))),
                    (float)jo.getDouble("lat"), (float)jo.getDouble("lon"),
                    (float)jo.getDouble("dist"), jo.getString("reporter"),
                    jo.getString("title"), jo.getString("comment"),
                    jo.getString("place"), jo.getString("city"),
                    weather,
                    tn, pt);
        } catch (JSONException e) {
            r = null;
        }
        return r;
    }

	public TextView reporter_emoji;

    public Bundle toBundle() {
        Bundle r = new Bundle();
        r.putInt("id", this.id);
        r.putInt("rid", this.rid);
        r.putLong("time", this.time);
        // Only the category name is stored, and a null category is written as an empty string.
        r.putString("category", this.category == null ? "" : this.category.name);
        r.putFloat("lat", this.lat);
        r.putFloat("lon", this.lon);
        r.putFloat("dist", this.dist);
        r.putString("reporter", this.reporter);
        r.putString("title", this.title);
        r.putString("comment", this.comment);
        r.putString("place", this.place);
        r.putString("city", this.city);
        r.putInt("weather", this.weather);
        r.putString("thumbnail", this.thumbnail);
        r.putString("photo", this.photo);
        // The base URLs come from the single shared instance, not from this report, so they
        // reflect the last attribute set parsed and are null if none was parsed yet.
        ReportAttributeSet repoattr = ReportAttributeSet.instance;
        r.putString("base_thumb", repoattr.thumbBaseUrl);
        r.putString("base_photo", repoattr.photoBaseUrl);
        r.putString("base_movie", repoattr.movieBaseUrl);
        return r;
    }
}
