/*
 * Holds one prefecture's warning snapshot decoded from JSON: an error code from the caller, a
 * timestamp from the year, month, day, hour and min keys, and the parent array turned into
 * WarningArea objects. The JSON constructor sets the error code, then the time, then the area
 * list, so a JSONException partway through leaves the later fields at their defaults.
 */
package wni.RenvanixTouch.jp.Warn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class WarnData {
	/**
	 * Warning type keys, with all alarm_ entries listed before the warn_ entries.
	 */
	public static final String flags[] = new String[]{
	   "alarm_rain","alarm_windsnow","alarm_flood","alarm_wind","alarm_snow","alarm_wave","alarm_tide",
	   "warn_rain",
	   "warn_flood",
	   "warn_wind",
	   "warn_windsnow",
	   "warn_snow",
	   "warn_thunder",
	   "warn_wave",
	   "warn_tide",
	   "warn_dry",
	   "warn_fog",
	   "warn_snowslide",
	   "warn_frost",
	   "warn_cold",
	   "warn_meltsnow",
	   "warn_stickice",
	   "warn_sticksnow",
	};
	
	public int error_code;
	
	public int prefcode;
	public int year, month, day;
	public int hour, minute;

	public List<WarningArea> warningArea;

	public void setDate(int year_, int month_, int day_, int hour_, int minute_) {
		year = year_;
		month = month_;
		day = day_;
		hour = hour_;
		minute = minute_;
	}
	
	/**
	 * Without JSON only the fixed default timestamp is set, and warningArea stays null.
	 */
	public WarnData(){
		setDate(2011, 1, 1, 0, 0);
	}
	
	public WarnData(int error_code_, JSONObject obj) {
		error_code = error_code_;
		try {
			setDate(Util.getIntFromJSONObject(obj, "year"),
					Util.getIntFromJSONObject(obj, "month"), 
					Util.getIntFromJSONObject(obj, "day"),
					Util.getIntFromJSONObject(obj, "hour"), 
					Util.getIntFromJSONObject(obj, "min"));
			warningArea = fromJSONArray(Util.getJSONArrayFromJSONObject(obj, "parent"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public List<WarningArea> fromJSONArray(JSONArray arr) {
		// A null array gives null rather than an empty list. Elements that are not objects or fail
		// to convert are skipped, and the returned list cannot be modified.
		if(arr == null) return null;
		List<WarningArea> mylist = new ArrayList<WarningArea>(); 
		for(int i = 0; i < arr.length(); i++){
			try {
				JSONObject rep = arr.getJSONObject(i);
				if(rep == null) continue;
				mylist.add(WarningArea.fromJSONObject(rep));
			} catch (JSONException e) {
			}
		}
		return Collections.unmodifiableList(mylist);
	}
	
}
