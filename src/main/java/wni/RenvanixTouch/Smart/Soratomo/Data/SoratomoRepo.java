/*
 * Immutable record of one report. fromJSONObject reads each field by name and resolves the
 * category string against a map built by SoratomoRepoData.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Report.ReportCategory;
import wni.RenvanixTouch.Util;

public class SoratomoRepo {	
	public final int id;
	public final int rid;
	public final long time;
	public final String reporter;
	public final String title;
	public final String comment;
	public final String place;
	public final String city;
	public final int weather;
	public final String thumbnail;
	public final String photo;
	/**
	 * Null when the report's category string is not a key of the supplied map.
	 */
	public final ReportCategory category;
	
	public SoratomoRepo(int id,int rid,long time,String reporter,String title,String comment,String place,String city,int weather,String thumbnail,String photo,ReportCategory category) {
		this.id = id;this.rid = rid;this.time = time;this.reporter = reporter;this.title = title;this.comment = comment;this.place = place;this.city = city;this.weather = weather;this.thumbnail = thumbnail;this.photo = photo;this.category = category;
	}
	/**
	 * Returns null if any field read throws JSONException, so the list builder drops the entry.
	 * categoryMap is dereferenced for every object, so it must be non-null.
	 */
	public static SoratomoRepo fromJSONObject(JSONObject obj,HashMap<String,ReportCategory> categoryMap) {
		SoratomoRepo ret = null;
		try {
			ret = new SoratomoRepo(Util.getIntFromJSONObject(obj, "id"),Util.getIntFromJSONObject(obj, "rid"),Util.getLongFromJSONObject(obj, "time"),Util.getStringFromJSONObject(obj, "reporter"),
									Util.getStringFromJSONObject(obj, "title"),Util.getStringFromJSONObject(obj, "comment"),Util.getStringFromJSONObject(obj, "place"),Util.getStringFromJSONObject(obj, "city"),
									Util.getIntFromJSONObject(obj, "weather"),Util.getStringFromJSONObject(obj, "thumbnail"),Util.getStringFromJSONObject(obj, "photo"),categoryMap.get(Util.getStringFromJSONObject(obj, "category")));
		}
		catch (JSONException exc) {
			
		}
		return ret;
	}
}
