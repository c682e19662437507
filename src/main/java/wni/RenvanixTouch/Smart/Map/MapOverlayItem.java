package wni.RenvanixTouch.Smart.Map;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * マップ上に表示されるオーバーレイ（基底クラス）
 */
class MapOverlayItem extends OverlayItem {

	/**
	 * Length of the drop animation in setAnimatingMarkerBounds calls. animated() turns true once
	 * count reaches zero, after the ninth call.
	 */
	private static final int COUNT_INIT = 9;

	private int count = COUNT_INIT;

	/**
	 * コンストラクタ
	 * @param geopoint 地理座標
	 * @param heading 見出し
	 * @param desc 詳細説明
	 */
	MapOverlayItem(GeoPoint geopoint, String heading, String desc) 
	{
		super(geopoint, heading, desc);
	}

	boolean animated() {
		return count <= 0;
	}

	/**
	 * マーカーをセットする（下端中央を地点に合わせる）
	 */
	void setMarkerDrawable(Drawable marker) {
		marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
		mMarker = marker;
	}

	int getMarkerHeight() {
		// Uses the marker drawable, so a marker must be set on the item before this is called.
		return mMarker.getIntrinsicHeight();
	}

	/**
	 * ドロップピン（アニメーション用）のマーカーをセットアップする
	 */
	void setAnimatingMarkerBounds() {
		// 幅と高さを取得
		int w = mMarker.getIntrinsicWidth();
		// The bottom stays on the point and the height grows by h/9 per call. With h = 45 the top
		// is -5, -10, ... -45 on the ninth call. Later calls keep stretching past h.
		int h = mMarker.getIntrinsicHeight();

		// 表示範囲を更新
		mMarker.setBounds(-w / 2, h * (-COUNT_INIT + (--count)) / COUNT_INIT, w / 2, 0);
	}

	/**
	 * 見出しタイトルの表示用文字列（オーバーライド）
	 * @return 見出しタイトルの表示用文字列
	 */
	String getHeading()
	{
		return "";
	}

	/**
	 * 見出しタイトルの文字列リソースID（オーバーライド）
	 * @return 見出しタイトルの文字列リソースID
	 */
	int getHeadingResource()
	{
		return 0;
	}

	/**
	 * 詳細説明の表示用文字列（オーバーライド）
	 * @return 詳細説明の表示用文字列
	 */
	String getDesc()
	{
		return "";
	}

	/**
	 * 距離（オーバーライド）
	 * @return 距離
	 */
	float getDist()
	{
		return 0;
	}

	int getId()
	{
		return 0;
	}

	Bundle toBundle()
	{
		return null;
	}

	/**
	 * ドロップピン上でクリックした時の処理。レポート/ライブカメラなら詳細ページへ遷移する（オーバーライド）
	 * @param activity 親アクティビティ
	 */
	void jump(SmartMap activity)
	{
		// 何もしない
	}

}
