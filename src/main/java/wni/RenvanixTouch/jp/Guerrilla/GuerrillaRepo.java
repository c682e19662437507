/*
 * Holds one report as final fields and builds it from a JSON object. fromJSONObject reads each
 * field through Util, splits the date string into a day part and an hour:minute time, and passes
 * everything to the constructor.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

/**
 * Guerrillaレポート 1件のデータ
 */
public class GuerrillaRepo {
	public final int id; // ID
	public final String photo; // 画像URL
	public final String thumbnail;	// サムネイル画像URL
	public final String date;
	public final String time;
	public final String day;
	
	public final String reporter; // 名前
	
	public final String comment; // コメント
	public final String icons; 
	public final String distance; 
	public final String direction; 
	public final String place; 
	public final String area; 
	
	/**
	 * The parameter order differs from the field declaration order, with date, day and time before
	 * reporter, so positional arguments must follow this list.
	 */
	public GuerrillaRepo(
			int id, 
			String date,
			String day,
			String time,
			String reporter,
			String comment,
			String distance,
			String direction,
			String place,
			String area,
			String thumbnail,
			String photo,
			String icons) {
		super();
		this.id = id;
		this.date = date;
		this.reporter = reporter;
		
		this.day = day;
		this.time = time;
		this.comment = comment;
		this.distance = distance;
		this.direction = direction;
		this.place = place;
		this.area = area;
		this.thumbnail = thumbnail;
		this.photo = photo;
		this.icons = icons;

	}
	
	
	/**
	 * JSONからパースする
	 */
	static public GuerrillaRepo fromJSONObject(JSONObject troopObj) {
		// Stays null if any Util read throws JSONException, so callers must be ready for a null
		// return.
		GuerrillaRepo result = null;
		try {
			final String strDateTime = Util.getStringFromJSONObject(troopObj, "date");			

			// "T" の前が日付、後ろが時刻
			String [] strOutput = strDateTime.split("T");

			if (GuerrillaMyPage.isDebug)
				Log.e("G Repo","date = " + Util.getStringFromJSONObject(troopObj, "date") + " day = " + strOutput[0] + " time = " + strOutput[1]);	

			if (GuerrillaMyPage.isDebug)
				Log.e("G Repo","icons = " + Util.getStringFromJSONObject(troopObj, "icons"));	

			String[] strHourMin = strOutput[1].split(":");			
			// Drops seconds, so a time part of 14:05:30 becomes 14:05.
			String strTime = strHourMin[0] + ":" + strHourMin[1];


			result = new GuerrillaRepo(
					Util.getIntFromJSONObject(troopObj, "id"),
					Util.getStringFromJSONObject(troopObj, "date"),
					strOutput[0],
					strTime,
					Util.getStringFromJSONObject(troopObj, "reporter"),
					Util.getStringFromJSONObject(troopObj, "comment"),
					Util.getStringFromJSONObject(troopObj, "distance"),
					Util.getStringFromJSONObject(troopObj, "direction"),
					Util.getStringFromJSONObject(troopObj, "place"),
					Util.getStringFromJSONObject(troopObj, "area"),
					Util.getStringFromJSONObject(troopObj, "thumbnail"),
					Util.getStringFromJSONObject(troopObj, "photo"),					
					Util.getStringFromJSONObject(troopObj, "icons")					
					);						
		} catch (JSONException e) {
			// do nothing
		}
		return result;
	}
}
