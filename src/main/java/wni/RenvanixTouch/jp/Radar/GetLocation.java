package wni.RenvanixTouch.jp.Radar;

import java.util.Locale;

import wni.WeathernewsTouch.jp.R;

/**
 * 位置情報を取得し，レーダー地図上の現在地を検索する
 * 位置の取得は天気予報チャンネルの GetLocation と同じ。検索結果は RadarMain に返す。
 */
public class GetLocation extends wni.RenvanixTouch.jp.Forecast.GetLocation {
	/** 最後に検索に使った緯度経度 */
	double lastLat;
	double lastLon;

	private final RadarMain client;

	public GetLocation(RadarMain ref) {
		super(ref);
		client = ref;
	}

	/**
	 * 緯度経度をレーダー地図上の位置に変換する
	 */
	@Override
	protected void searchByGps(double lat, double lon) {
		lastLat = lat;
		lastLon = lon;
		String url = String.format(Locale.US, ref.getString(R.string.httpserverroot_jp)
				+ "smart/radar-ch/llparam.cgi?platform=android&ver=4&lat=%f&lon=%f", lat, lon);
		new GpsSearchDataReader(client).execute(url);
	}
}
