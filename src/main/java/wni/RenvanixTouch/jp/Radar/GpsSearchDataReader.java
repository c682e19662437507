package wni.RenvanixTouch.jp.Radar;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import wni.RenvanixTouch.Util;

/**
 * 緯度経度をレーダー地図上の位置に変換するサーバに問い合わせ，結果を listener に返す
 */
public class GpsSearchDataReader extends AsyncTask<String, Void, RadarLocationData> {

	public interface ResultListener {
		public void radarGpsSearchSucceeded(RadarLocationData result);
		public void radarGpsSearchFailed();
	}

	private final ResultListener listener;

	public GpsSearchDataReader(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * メイン処理
	 * 応答JSONの arealevel / preflevel から位置を読む。読めなければ null。
	 */
	@Override
	protected RadarLocationData doInBackground(String... url) {
		try {
			JSONObject json = new JSONObject(Util.getStringFromUrl(url[0]));
			return new RadarLocationData(position(json.getJSONObject("arealevel")),
					position(json.getJSONObject("preflevel")));
		} catch (Exception e) {
			Log.e("Radar GpsSearchDataReader", "search failed: " + url[0], e);
		}
		return null;
	}

	private static RadarLocationData.Position position(JSONObject obj) throws Exception {
		return new RadarLocationData.Position(obj.getString("region"), obj.getInt("x"), obj.getInt("y"));
	}

	@Override
	protected void onPostExecute(RadarLocationData result) {
		if (result == null) listener.radarGpsSearchFailed();
		else listener.radarGpsSearchSucceeded(result);
	}
}
