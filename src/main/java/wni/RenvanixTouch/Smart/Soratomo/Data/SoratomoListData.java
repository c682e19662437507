package wni.RenvanixTouch.Smart.Soratomo.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoratomoListData {

    public final int error_code;
    public final String photo_base_url;
    public final List<SoratomoList> soratomoList;

    public SoratomoListData(int error_code, String photo_base_url, List<SoratomoList> soratomoList) {
        this.error_code = error_code;
        this.photo_base_url = photo_base_url;
        this.soratomoList = soratomoList;
     }

    /**
     * A null array gives null, not an empty list. An entry that cannot be read as an object is
     * skipped, and so is an object whose fields fail. The returned list cannot be modified.
     */
    public static List<SoratomoList> fromJSONArray(JSONArray repObjs) {
        if (repObjs != null) {
            List<SoratomoList> list = new ArrayList<SoratomoList>();
            int len = repObjs.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject repObj = repObjs.getJSONObject(i);
                    if (repObj != null) {
                        SoratomoList item = SoratomoList.fromJSONObject(repObj);
                        if (item != null) {
                            list.add(item);
                        }
                    }
                } catch (JSONException e) {
                    continue;
                }
            }
            return Collections.unmodifiableList(list);
        }

        return null;
    }

}
