package wni.RenvanixTouch;

/**
 * 地図の1地域。
 * parent: 親地域（なければ Integer.MIN_VALUE）
 * zoomMap / fullMap / targetMap: ズーム用画像、表示用画像、地域判定用の色分け画像
 * s, x, y: 親地図上でのこの地図の倍率と位置
 */
public class MapEntry {
	public final int parent;
	public final int zoomMap;
	public final int fullMap;
	public final int targetMap;
	public final float s;
	public final float x;
	public final float y;

	public MapEntry(int parent, int zoomMap, int fullMap, int targetMap, float s, float x, float y) {
		this.parent = parent;
		this.zoomMap = zoomMap;
		this.fullMap = fullMap;
		this.targetMap = targetMap;
		this.s = s;
		this.x = x;
		this.y = y;
	}
}
