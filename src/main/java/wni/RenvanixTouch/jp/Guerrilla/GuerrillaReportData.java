/*
 * Turns a JSON array of report objects into an unmodifiable list sorted by date string, latest
 * first, and pairs such a list with a service error code.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuerrillaReportData {

	public final int error_code;
	public final List<GuerrillaRepo> repo;
	public GuerrillaReportData(int error, List<GuerrillaRepo> repoList) {
		super();
		this.error_code = error;
		this.repo = repoList;
	}

	/**
	 * Returns null for a null array. It walks the array from the last index down and drops any
	 * entry whose getJSONObject or fromJSONObject call throws JSONException. The sort is stable,
	 * so entries with equal date strings keep that reversed order.
	 */
	public static List<GuerrillaRepo> fromJSONArray(JSONArray array) {
		if(array == null) return null;
		List<GuerrillaRepo> list = new ArrayList<GuerrillaRepo>();
		int len = array.length();
		for (int i = len - 1; 0 <= i; i--) {
			try {
				JSONObject obj = array.getJSONObject(i);
				if(obj != null) list.add(GuerrillaRepo.fromJSONObject(obj));
			} catch (JSONException e) {
				// ignore this item.
			}
		}

		Collections.sort(list, new Comparator<GuerrillaRepo>() {
			@Override
			public int compare(GuerrillaRepo lhs, GuerrillaRepo rhs) {
				// The arguments are swapped, so the list is in descending plain string order of
				// date.
				return rhs.date.compareTo(lhs.date);
			}

		});
		return Collections.unmodifiableList(list);
	}

}
