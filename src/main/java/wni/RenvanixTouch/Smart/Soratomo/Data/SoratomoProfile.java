/*
 * Holds another user's public profile fields, built from a JSON object by fromJSONObject, which
 * returns null if any field fails to read. Unlike the own-profile class, age arrives from the
 * server as a number rather than being derived from a birthday.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoProfile {
    /**
     * error_code is the only mutable field; it carries the reason taken from the response status.
     */
    public int error_code;
    public final int rid;
    public final String name;
    public final int tp;
    public final String level;
    public final String loc;
    public final String gender;
    public final int age;
    public final String msg;
    public final String photo;
    public final String soratomo;

	/**
	 * Note the parameter order: photo comes before msg, matching the order in which fromJSONObject
	 * passes them.
	 */
	public SoratomoProfile(int error_code, int rid, String name, int tp, String level, String loc, String gender, int age, String photo, String msg, String soratomo) {

        this.error_code = error_code;
        this.rid = rid;
        this.name = name;
        this.tp = tp;
        this.level = level;
        this.loc = loc;
        this.gender = gender;
        this.age = age;
        this.photo = photo;
        this.msg = msg;
        this.soratomo = soratomo;
	}

	/**
	 * Fields are read from the object given, and error_code is passed through unchanged.
	 */
	public static SoratomoProfile fromJSONObject(int error_code, JSONObject data) {
		try {
			return new SoratomoProfile(
                    error_code,
                    Util.getIntFromJSONObject(data, "rid"),
					Util.getStringFromJSONObject(data, "name"),
					Util.getIntFromJSONObject(data, "tp"),
					Util.getStringFromJSONObject(data, "level"),
                    Util.getStringFromJSONObject(data, "loc"),
                    Util.getStringFromJSONObject(data, "gender"),
                    Util.getIntFromJSONObject(data, "age"),
                    Util.getStringFromJSONObject(data, "photo"),
                    Util.getStringFromJSONObject(data, "msg"),
                    Util.getStringFromJSONObject(data, "soratomo")
			);

		} catch (JSONException e) {
			return null;
        }

	}

}
