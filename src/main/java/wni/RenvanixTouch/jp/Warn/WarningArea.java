/*
 * Holds one area's name and its WarningCity list, built by fromJSONObject from an object whose
 * "child" array holds the city objects and whose "areaname" gives the name.
 */
package wni.RenvanixTouch.jp.Warn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

class WarningArea {
	public final String areaname;
	public final List<WarningCity> warningCity;
	
	public WarningArea(String areaname, List<WarningCity> warningCity){
		this.areaname = areaname;
		this.warningCity = warningCity;
	}
	
	/**
	 * Returns null for a null object, and also when a JSONException is thrown, after printing its
	 * stack trace, so callers must handle null.
	 */
	public static WarningArea fromJSONObject(JSONObject obj){
		WarningArea item = null;
		if(obj != null){
			List<WarningCity> warningCity = new ArrayList<WarningCity>();
			try {
	            JSONArray child;
				child = Util.getJSONArrayFromJSONObject(obj, "child");
	            for(int i = 0; i < child.length(); i++){
				JSONObject rep = child.getJSONObject(i);
					if(rep != null){
						warningCity.add(WarningCity.fromJSONObject(rep));
					}
				}
				// The area is built only after every city entry has been read, so any failure in
				// the loop drops the whole area.
				item = new WarningArea( 
						Util.getStringFromJSONObject(obj, "areaname"),
						warningCity
				);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
}
