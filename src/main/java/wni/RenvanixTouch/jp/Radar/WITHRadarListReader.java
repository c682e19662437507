package wni.RenvanixTouch.jp.Radar;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;
import wni.WeathernewsTouch.jp.R;

/**
 * エリア内の WITH RADAR 設置地点の一覧を取得し，結果を listener に返す
 */
public class WITHRadarListReader extends AsyncTask<String, Void, WITHRadarListData> {

	public interface ResultListener {
		public void withRadarListDataSucceeded(WITHRadarListData result);
		public void withRadarListDataFailed();
	}

	private final ResultListener listener;
	private final String baseUrl;

	public <T extends Activity & ResultListener> WITHRadarListReader(T ref) {
		listener = ref;
		baseUrl = ref.getString(R.string.httpserverroot_jp);
	}

	/**
	 * メイン処理
	 * @param area エリアID
	 */
	@Override
	protected WITHRadarListData doInBackground(String... area) {
		try {
			String url = baseUrl + "smart/radar-ch/withradar.cgi?platform=android&area=" + Util.URLEncode(area[0]);
			JSONArray list = new JSONObject(Util.getStringFromUrl(url)).getJSONArray("withradar");
			WITHRadarListData data = new WITHRadarListData(area[0]);
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				data.locations.add(new WITHRadarListData.WITHRadarLocation(o.getString("name"), o.getInt("port"),
						(float) o.getDouble("x"), (float) o.getDouble("y"), o.getInt("direction")));
			}
			return data;
		} catch (Exception e) {
			Log.e("WITHRadarListReader", "read failed: " + area[0], e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(WITHRadarListData result) {
		if (result == null) listener.withRadarListDataFailed();
		else listener.withRadarListDataSucceeded(result);
	}
}
