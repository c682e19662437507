package wni.RenvanixTouch.jp.Radar;

import java.util.ArrayList;
import java.util.List;

/**
 * エリア内の WITH RADAR 設置地点の一覧
 */
public class WITHRadarListData {
	/** 1地点分 */
	public static class WITHRadarLocation {
		public final String name;
		public final int port;
		/** レーダー地図（768x1366）上の座標 */
		public final float x;
		public final float y;
		/** ビームの向き（度） */
		public final int direction;

		public WITHRadarLocation(String name, int port, float x, float y, int direction) {
			this.name = name;
			this.port = port;
			this.x = x;
			this.y = y;
			this.direction = direction;
		}
	}

	/** エリアID（AreaName.id と同じ） */
	public final String area;
	public final List<WITHRadarLocation> locations = new ArrayList<WITHRadarLocation>();

	public WITHRadarListData(String area) {
		this.area = area;
	}
}
