/*
 * Keeps the thumbnail, photo and movie base URLs in one shared instance; fromJSONObject overwrites
 * that instance and returns it rather than creating a new object, so every caller sees the most
 * recently parsed values.
 */
package wni.RenvanixTouch.Smart.VirtualWeather.Data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class ReportAttributeSet implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final ReportAttributeSet instance = new ReportAttributeSet();

    public String thumbBaseUrl = null;
    public String photoBaseUrl = null;
    public String movieBaseUrl = null;

    public ReportAttributeSet set(String thumb, String photo, String movie) {
        this.thumbBaseUrl = thumb;
        this.photoBaseUrl = photo;
        this.movieBaseUrl = movie;
        return this;
    }

    public static ReportAttributeSet fromJSONObject(JSONObject attr) {
        String thumbBase = null;
        String photoBase = null;
        String movieBase = null;
        // If a read throws, the values read before it are kept and the rest stay null, and all
        // three fields are still overwritten.
        try {
            thumbBase = Util.getStringFromJSONObject(attr, "thumb_base_url");
            photoBase = Util.getStringFromJSONObject(attr, "photo_base_url");
            movieBase = Util.getStringFromJSONObject(attr, "movie_base_url");
        } catch (JSONException e) {
        }
        return instance.set(thumbBase, photoBase, movieBase);
    }
}
