/*
 * Holds the question list with a category lookup table and the status error code. The loader turns
 * the category_table object into a key-to-name map with getCategoryfromJSONArray and the qlist
 * array into a category-sorted read-only list with fromJSONArray, then passes both to the
 * constructor.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoQuestionData {
	public final int error_code;
	public final Map<String,String> categoryTable;
	public final List<SoratomoQuestion> soratomoQuestion;
	
	public SoratomoQuestionData(int error_code,Map<String,String> table,List<SoratomoQuestion> soratomoQuestion) {
		this.error_code = error_code;
		this.categoryTable = table;
		this.soratomoQuestion = soratomoQuestion;
	}
	
	/**
	 * A null input gives a null map; a key whose value cannot be read as a string is printed and
	 * left out.
	 */
	public static Map<String,String> getCategoryfromJSONArray(JSONObject obj) {
		Map<String,String> map = null;
		if (obj == null) {
			
		}
		else {
			map = new HashMap<String,String>();
			@SuppressWarnings("unchecked")
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					String category = Util.getStringFromJSONObject(obj, key);
					map.put(key,category);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
	
	
	/**
	 * A null array gives null; items that are not objects, or that fromJSONObject rejects, are
	 * skipped.
	 */
	public static List<SoratomoQuestion> fromJSONArray(JSONArray arr) {
		List<SoratomoQuestion> ret = null;
		if (arr != null) {
			final List<SoratomoQuestion> list = new ArrayList<SoratomoQuestion>();
			int len = arr.length();
			for (int i = 0;i<len;i++) {
				try {
					JSONObject rep = arr.getJSONObject(i);
					if (rep != null) {
						SoratomoQuestion q = SoratomoQuestion.fromJSONObject(rep);
						if (q != null) {
							list.add(q);
						}
					}
				}
				catch (JSONException exc) {
					
					
				}
			}
			// Orders by category ascending, so categories 3, 1, 2 become 1, 2, 3; the stable sort
			// keeps server order within one category.
			Collections.sort(list, new Comparator<SoratomoQuestion>(){
				@Override
				public int compare(SoratomoQuestion obj1,SoratomoQuestion obj2) {
					return (obj1.category>obj2.category)?1:((obj1.category<obj2.category)?-1:0);
				}
			});
			ret = Collections.unmodifiableList(list);
		}
		return ret;
	}
}
