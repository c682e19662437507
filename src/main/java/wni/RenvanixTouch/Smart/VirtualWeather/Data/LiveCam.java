/*
 * Holds one live camera entry (id, URL, distance, coordinates, name) as an immutable, serializable
 * value that is built from a JSON object and can be copied into an Android Bundle under the same
 * key names the JSON uses.
 */
package wni.RenvanixTouch.Smart.VirtualWeather.Data;

import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCam implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int id;
    public final String url;
    public final float dist;
    public final float lat;
    public final float lon;
    public final String name;


    public LiveCam(int id, String url, float dist, float lat, float lon, String name) {
        super();
        this.id = id;
        this.url = url;
        this.dist = dist;
        this.lat = lat;
        this.lon = lon;
        this.name = name;
    }

    /**
     * Returns null instead of throwing when any of the six keys is missing or of the wrong type;
     * the three coordinates are read as double and narrowed to float.
     */
    public static LiveCam fromJSONObject(JSONObject jo) {
        LiveCam livecam = null;
        try {

            livecam = new LiveCam(jo.getInt("id"), jo.getString("url"),
                    (float) jo.getDouble("dist"),
                    (float) jo.getDouble("lat"),
                    (float) jo.getDouble("lon"),
                    jo.getString("name"));
        } catch (JSONException e) {
            livecam = null;
        }
        return livecam;
    }

    public Bundle toBundle() {
        Bundle r = new Bundle();
        r.putInt("id", this.id);
        r.putString("url", this.url);
        r.putFloat("dist", this.dist);
        r.putFloat("lat", this.lat);
        r.putFloat("lon", this.lon);
        r.putString("name", this.name);
        return r;
    }

}
