/*
 * Combines one question with its answers. The constructor copies the first object of the question
 * array into flat fields. The loader first calls fromJSONArray to turn the answer array into a
 * newest-first read-only list, then passes that list to the constructor as data.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoQuestionAnswerData {
	public final int error_code;
	public String question_from = "";
	public String question_subj = "";
	public String question_body = "";
	public int id = 0;
	public String photo = "";
	public long fromid = 0;
	public long time = 0;
	
	public List<SoratomoQuestionAnswer> answer;
	public SoratomoQuestionAnswerData(int error_code,JSONArray question,List<SoratomoQuestionAnswer> data) {
		this.error_code = error_code;
		// Fields are filled in order, so if a read fails partway through, the earlier ones keep
		// their parsed values and the rest stay at the defaults above; the failure is only
		// printed.
		try {
			JSONObject rep = Util.getJSONObjectFromJSONArray(question, 0);
			question_from = Util.getStringFromJSONObject(rep, "from");
			question_subj = Util.getStringFromJSONObject(rep, "subj");
			question_body = Util.getStringFromJSONObject(rep, "body");
			id = Util.getIntFromJSONObject(rep, "id");
			photo = Util.getStringFromJSONObject(rep, "photo");
			fromid = Util.getLongFromJSONObject(rep, "fromid");
			time = Util.getLongFromJSONObject(rep, "time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.answer = data;
	}
	/**
	 * A null array gives null rather than an empty list; entries that are not objects or that
	 * fromJSONObject rejects are skipped.
	 */
	public static List<SoratomoQuestionAnswer> fromJSONArray(JSONArray arr) {
		List<SoratomoQuestionAnswer> ret = null;
		if (arr != null) {
			List<SoratomoQuestionAnswer> list = new ArrayList<SoratomoQuestionAnswer>();
			int len = arr.length();
			for (int i = 0;i<len;i++) {
				try {
					JSONObject rep = arr.getJSONObject(i);
					if (rep != null) {
						SoratomoQuestionAnswer ans = SoratomoQuestionAnswer.fromJSONObject(rep);
						if (ans != null) {
							list.add(ans);
						}
					}
				}
				catch (JSONException exc) {
					
				}
			}
			// Sorts by time descending: answers at times 100 and 200 become [200, 100]; equal
			// times compare as 0 and keep server order, because Collections.sort is stable.
			Collections.sort(list,new Comparator<SoratomoQuestionAnswer>(){
				@Override
				public int compare(SoratomoQuestionAnswer obj1,SoratomoQuestionAnswer obj2) {
					return (obj1.time>obj2.time)?-1:((obj1.time<obj2.time)?1:0);
				}
			});
			ret = Collections.unmodifiableList(list);
		}
		return ret;
	}
}
