/*
 * Holds one question entry: an id, a subject, a category, a time stored as long, and an answer
 * count.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoQuestion {
    public final int id;
    public final String subj;
    public final int category;
    public final long time;
    public final int ans_count;

	public SoratomoQuestion(int id, String subj, int category, long time, int ans_count) {

        this.id = id;
        this.subj = subj;
        this.category = category;
        this.time = time;
        this.ans_count = ans_count;
	}

	/**
	 * Returns null when any field fails with JSONException, so callers must check for null before
	 * use. time is read as a long, and the other numbers as int.
	 */
	public static SoratomoQuestion fromJSONObject(JSONObject data) {
		try {
			return new SoratomoQuestion(
                    Util.getIntFromJSONObject(data, "id"),
					Util.getStringFromJSONObject(data, "subj"),
					Util.getIntFromJSONObject(data, "category"),
                    Util.getLongFromJSONObject(data, "time"),
                    Util.getIntFromJSONObject(data, "ans_count")
			);

		} catch (JSONException e) {
			return null;
        }

	}

}
