/*
 * Holds the hazard summary for one hex block, parsed from a JSON object by fromJSONObject. All
 * fields are final except checkinHex, which GuerrillaHexDataReader sets afterwards to the block
 * where the user is checked in.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class GuerrillaHexData {

	/* 現在いるHEXのID */
	public final String hexid;
	/* 周辺のハザード度 */
	public final int hazard;
	/* 雷 */
	public final Boolean thunder;
	/* 浸水あり */
	public final Boolean flood;
	/* 周辺HEX内のユーザー投稿数 */
	public final int report_num;
	/* 同行者数 */
	public final int comrade_num;
	/* 撮影率 */
	public final int caprate;
	/* 現在の移動方向 */
	public final double direction;
	/* ハザード予想 */
	public final String fcst10m;
	/* 近くのランドマーク */
	public final List<String> landmark;
	/* このユーザーが現在チェックインしているBlockのHexId */
	public String checkinHex;
	
	public GuerrillaHexData(String hid, int hz, Boolean th, Boolean fl,int rep, int com, int cp, double dir, String fc10, List<String> lm) {
		hexid = hid;
		hazard = hz;
		thunder = th;
		flood =fl;
		report_num = rep;
		comrade_num = com;
		caprate = cp;
		direction = dir;
		fcst10m = fc10;
		landmark = lm;
	}
	
	
	/**
	 * Returns null if any field read throws JSONException, so callers must check the result.
	 * thunder and flood are true only when the stored integer is exactly 1.
	 */
	public static GuerrillaHexData fromJSONObject(String hid, JSONObject obj) {
		GuerrillaHexData data = null;
		
		try {
			data = new GuerrillaHexData(hid, 
										Util.getIntFromJSONObject(obj, "hazard"), 
										Util.getIntFromJSONObject(obj, "thunder") == 1, 
										Util.getIntFromJSONObject(obj, "flood") ==1,
										Util.getIntFromJSONObject(obj, "report_num"), 
										Util.getIntFromJSONObject(obj, "comrade_num"), 
										Util.getIntFromJSONObject(obj, "caprate"),
										Util.getDoubleFromJSONObject(obj, "direction"), 
										Util.getStringFromJSONObject(obj, "fcst10m"),
										getLandmarkList(obj));
		} catch (JSONException e) {
			
		}
		
		return data;
	}
	
	/**
	 * Never returns null: on a JSONException it returns the entries read up to that point,
	 * possibly none.
	 */
	private static List<String> getLandmarkList(JSONObject obj) {
		List<String> lm = new ArrayList<String>();
		try {
			JSONArray arry = Util.getJSONArrayFromJSONObject(obj, "landmark");
			for (int i=0; i<arry.length(); i++) {
				lm.add(arry.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lm;
	}
	
	public void setCheckinHex(String hexid) {
		this.checkinHex = hexid;
	}
	/**
	 * An empty string means not checked in; setCheckinHex must have been called first, since a
	 * null checkinHex throws here.
	 */
	public Boolean isCheckin() {
		return checkinHex.equals("") ? false : true; 
	}
	
}
