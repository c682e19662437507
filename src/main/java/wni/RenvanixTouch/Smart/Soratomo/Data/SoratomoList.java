/*
 * Holds one list entry, an rid with a name and a photo, read from JSON by fromJSONObject.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoList {
    public final int rid;
    public final String name;
    public final String photo;

	public SoratomoList(int rid, String name, String photo) {

        this.rid = rid;
        this.name = name;
        this.photo = photo;
	}

	public static SoratomoList fromJSONObject(JSONObject data) {
		try {
			return new SoratomoList(
                    Util.getIntFromJSONObject(data, "rid"),
					Util.getStringFromJSONObject(data, "name"),
					Util.getStringFromJSONObject(data, "photo")
			);

		} catch (JSONException e) {
			// Null here tells SoratomoListData.fromJSONArray to skip the entry instead of failing
			// the whole list.
			return null;
        }

	}

}
