/*
 * Holds one forecast step of five integer values read from a JSON object with upper-case keys.
 */
package wni.RenvanixTouch.Smart.VirtualWeather.Data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SRForecast implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int wx;
    public final int airtmp;
    public final int prec;
    public final int wnddir;
    public final int wndspd;

    public SRForecast(int wx, int airtmp, int prec, int wnddir, int wndspd) {
        this.wx = wx;
        this.airtmp = airtmp;
        this.prec = prec;
        this.wnddir = wnddir;
        this.wndspd = wndspd;
    }

    public static SRForecast fromJSONObject(JSONObject jo) {
        SRForecast srf = null;
        int wx;
        try {
            // A missing or unreadable WX falls back to 0, while a missing AIRTMP, PREC, WNDDIR or
            // WNDSPD makes the method return null, and that null is what ReportData then adds to
            // its forecast list.
            wx = jo.getInt("WX");
        } catch (Exception e) {
            wx = 0;
        }

        try {
            srf = new SRForecast(wx, jo.getInt("AIRTMP"), jo.getInt("PREC"), jo.getInt("WNDDIR"), jo.getInt("WNDSPD"));
        } catch (JSONException e) {
        }

        return srf;
    }

}
