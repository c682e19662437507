package wni.RenvanixTouch.jp.Radar;

/**
 * GPS検索の結果：現在地のレーダー地図上の位置（地方レベルと府県レベル）
 * x, y はレーダー地図（768x1366）上の座標
 */
public class RadarLocationData {
	public static class Position {
		/** エリアID（AreaName.id と同じ。例：kanto-area, tokyo） */
		public final String region;
		public final int x;
		public final int y;

		public Position(String region, int x, int y) {
			this.region = region;
			this.x = x;
			this.y = y;
		}
	}

	/** 地方レベルの位置 */
	public final Position area;
	/** 府県レベルの位置 */
	public final Position pref;

	public RadarLocationData(Position area, Position pref) {
		this.area = area;
		this.pref = pref;
	}
}
