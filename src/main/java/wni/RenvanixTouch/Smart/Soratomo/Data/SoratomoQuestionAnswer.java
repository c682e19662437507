/*
 * Immutable holder for one answer, built from a JSON object whose id, photo, body, fromid, from
 * and time fields map one-to-one onto the final fields.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoQuestionAnswer {
	public final int id;
	public final String photo;
	public final String body;
	public final long fromid;
	public final String from;
	public final long time;
	
	
	
	public SoratomoQuestionAnswer(int id,String photo,String body,long fromid,String from,long time) {
		this.id = id;this.photo = photo;this.body = body;this.fromid = fromid;this.from = from;this.time = time;
	}
	/**
	 * Returns null instead of throwing when any field read raises JSONException, so the list
	 * builder can drop the entry.
	 */
	public static SoratomoQuestionAnswer fromJSONObject(JSONObject obj) {
		SoratomoQuestionAnswer ret = null;
		try {
			ret = new SoratomoQuestionAnswer(Util.getIntFromJSONObject(obj, "id"),Util.getStringFromJSONObject(obj, "photo"),Util.getStringFromJSONObject(obj, "body"),Util.getLongFromJSONObject(obj, "fromid"),Util.getStringFromJSONObject(obj, "from"),Util.getLongFromJSONObject(obj, "time"));
		}
		catch (JSONException exc) {
			
		}
		return ret;
	}
}
