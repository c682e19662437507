/*
 * Holds a report's comments together with the base URLs for photos, thumbnails and movies;
 * fromJSONArray builds the comment list the constructor takes.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoratomoRepoCommentData {
	public final List<SoratomoRepoComment> repo;
	public final String photo_base_url;
	public final String thumb_base_url;
	public final String movie_base_url;
	
	public SoratomoRepoCommentData(String photo,String thumb,String movie,List<SoratomoRepoComment> repo){
		this.photo_base_url = photo;this.thumb_base_url = thumb;this.movie_base_url = movie;this.repo = repo;
	}

	/**
	 * arr must be non-null, because length() is called unconditionally. Unreadable entries are
	 * dropped, and the rest keep server order with no sorting.
	 */
	public static List<SoratomoRepoComment> fromJSONArray(JSONArray arr) {
		List<SoratomoRepoComment> ret = null;
		final List<SoratomoRepoComment> list = new ArrayList<SoratomoRepoComment>();
		int len = arr.length();
		for (int i = 0;i<len;i++) {
			try {
				JSONObject rep = arr.getJSONObject(i);
				if (rep != null) {
					SoratomoRepoComment comment = SoratomoRepoComment.fromJSONObject(rep);
					if (comment != null) {
						list.add(comment);
					}
				}
			}
			catch (JSONException exc) {
				
			}
		}
		ret = Collections.unmodifiableList(list);
		return ret;
	}
}
