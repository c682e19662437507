/*
 * Wraps a LiveCam record as a map marker: its degree coordinates become the integer microdegrees
 * that GeoPoint takes, "#" plus the camera id is the title, and its URL is the snippet. The list
 * and detail accessors read straight from the wrapped record. Tapping the marker sends the
 * record's bundle to the live camera details screen.
 */
package wni.RenvanixTouch.Smart.Map;

import android.os.Bundle;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import wni.RenvanixTouch.Smart.VirtualWeather.Data.LiveCam;
import wni.RenvanixTouch.jp.LiveCamera.LiveCamDetails;
import wni.RenvanixTouch.jp.R;

/**
 * マップ上に表示されるオーバーレイ（Live Camカテゴリ）
 */
class LiveCamOverlayItem extends MapOverlayItem {

	/** ライブカメラ */
	LiveCam livecam;

	/**
	 * コンストラクタ
	 * @param livecam LiveCamオブジェクト
	 */
	LiveCamOverlayItem(LiveCam livecam) {
		// Degrees times 1E6 are truncated to int, so a latitude of 35.681236 becomes 35681236.
		super(new GeoPoint((int) (livecam.lat * 1E6),
				(int) (livecam.lon * 1E6)), "#" + livecam.id, livecam.url);
		this.livecam = livecam;
		Log.i("LiveCamOverlayItem", String.format("NEW: %s", toString()));
	}

	@Override
	public String toString() {
		return String.format("livecam %s [#%d] (URL: %s, 距離: %f)",
				livecam.name, livecam.id, livecam.url, livecam.dist);
	}

	/**
	 * All three sizes return one fixed icon each, whatever the camera's data.
	 */
	int getMarkerId() {
		return R.drawable.repo_livecam;
	}

	int getMidiumMarkerId() {
		return R.drawable.repo_livecam_m;
	}

	int getSmallMarkerId() {
		return R.drawable.repo_livecam_s;
	}

	@Override
	String getHeading() {
		return "Live cam";
	}

	@Override
	int getHeadingResource() {
		return R.string.smart_map_livecam;
	}

	@Override
	String getDesc() {
		return livecam.name;
	}

	@Override
	float getDist() {
		return livecam.dist;
	}

	@Override
	int getId() {
		return livecam.id;
	}

	@Override
	Bundle toBundle() {
		return livecam.toBundle();
	}

	@Override
	void jump(SmartMap map) {
		Bundle bundle = toBundle();
		bundle.putString("PARAM_ACTIVITY", "");
		map.startCachedActivity(LiveCamDetails.class, -1, bundle);
	}

}
