package wni.RenvanixTouch.jp.LiveCamera;

/**
 * 3次ベジェ曲線。(x0,y0) から (x3,y3) へ、(x1,y1) (x2,y2) を制御点とする。
 */
public class Bezier {
	public float x0, y0, x1, y1, x2, y2, x3, y3;

	public Bezier() {
	}

	public Bezier(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
		this.x0 = x0; this.y0 = y0;
		this.x1 = x1; this.y1 = y1;
		this.x2 = x2; this.y2 = y2;
		this.x3 = x3; this.y3 = y3;
	}

	private static float at(float t, float p0, float p1, float p2, float p3) {
		final float u = 1 - t;
		return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
	}

	/** t (0〜1) の位置の x */
	public float getX(float t) {
		return at(t, x0, x1, x2, x3);
	}

	/** t (0〜1) の位置の y */
	public float getY(float t) {
		return at(t, y0, y1, y2, y3);
	}
}
