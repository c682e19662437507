/*
 * Immutable comment on a report, holding id, rid, time, name and comment read from a JSON object.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoRepoComment {
	public final int id;
	public final int rid;
	public final long time;
	public final String name;
	public final String comment;
	
	
	
	public SoratomoRepoComment(int id,int rid,long time,String name,String comment){
		this.id = id;this.rid = rid;this.time = time;this.name = name;this.comment = comment;
	}
	/**
	 * Returns null instead of throwing when any of the five fields cannot be read, so the caller
	 * skips the entry.
	 */
	public static SoratomoRepoComment fromJSONObject(JSONObject obj) {
		SoratomoRepoComment ret = null;
		try {
			ret = new SoratomoRepoComment(Util.getIntFromJSONObject(obj, "id"),Util.getIntFromJSONObject(obj, "rid"),Util.getLongFromJSONObject(obj, "time"),Util.getStringFromJSONObject(obj, "name"),Util.getStringFromJSONObject(obj, "comment"));
		}
		catch (JSONException exc) {
			
		}
		return ret;
	}
}
