package wni.RenvanixTouch;

/**
 * 地図画像をずらす量（px）
 */
public class Posision {
	public final int x;
	public final int y;

	public Posision(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
