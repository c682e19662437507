/*
 * Holds a report list with its error code and the base URLs for photos, movies and thumbnails.
 * fromJSONArray first turns the category object into a key-to-ReportCategory map with
 * getCategoryfromJSONArray. It then builds each SoratomoRepo against that map, so reports with the
 * same category key share one ReportCategory instance.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Report.ReportCategory;
import wni.RenvanixTouch.Util;

public class SoratomoRepoData {
	public final int error_code;
	public final String photo_base_url;
	public final String movie_base_url;
	public final String thumb_base_url;
	public final List<SoratomoRepo> repo;

	public SoratomoRepoData(int error_code,String photo_base_url,String movie_base_url,String thumb_base_url,List<SoratomoRepo> repo) {
		this.error_code = error_code;
		this.photo_base_url = photo_base_url;
		this.movie_base_url = movie_base_url;
		this.thumb_base_url = thumb_base_url;
		this.repo = repo;
	}

	
	/**
	 * Each key becomes a ReportCategory of the key and its string value. A null input gives null,
	 * and unreadable values are printed and skipped.
	 */
	public static HashMap<String,ReportCategory> getCategoryfromJSONArray(JSONObject obj) {
		HashMap<String,ReportCategory> map = null;
		if (obj == null) {
			
		}
		else {
			map = new HashMap<String,ReportCategory>();
			@SuppressWarnings("unchecked")
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					String category = Util.getStringFromJSONObject(obj, key);
					map.put(key, new ReportCategory(key,category));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
	/**
	 * A null arr gives null; entries keep server order, and ones that are not objects or that fail
	 * to parse are dropped.
	 */
	public static List<SoratomoRepo> fromJSONArray(JSONArray arr,JSONObject category) {
		List<SoratomoRepo> ret = null;
		if (arr != null) {
			final List<SoratomoRepo> list = new ArrayList<SoratomoRepo>();
			HashMap<String,ReportCategory> categoryMap = getCategoryfromJSONArray(category);
			int len = arr.length();
			for (int i = 0;i<len;i++) {
				try {
					JSONObject rep = arr.getJSONObject(i);
					if (rep != null) {
						SoratomoRepo repo = SoratomoRepo.fromJSONObject(rep,categoryMap);
						if (repo != null) {
							list.add(repo);
						}
					}
				}
				catch (JSONException exc) {
					
				}
			}
			ret = Collections.unmodifiableList(list);
		}
		return ret;
	}
}
