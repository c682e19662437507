package wni.RenvanixTouch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL 描画用の共通処理（バッファ、四角形、テクスチャ）
 * 四角形の頂点は 左上, 右上, 右下, 左下 の順に並べる。
 */
public class GLHelpers {
	/** まとめて描画できる四角形の最大数 */
	private static final int MAX_QUADS = 256;

	/** 四角形ごとに (0,1,2) (0,2,3) の三角形2つを並べたインデックス */
	public static final ShortBuffer indexList = makeIndexList(MAX_QUADS);

	/** 要素なしのバッファ（未初期化の代わり） */
	public static final FloatBuffer EmptyFloatBuffer = makeFloatBuffer(new float[0]);

	private static ShortBuffer makeIndexList(int quads) {
		short[] idx = new short[quads * 6];
		for (int i = 0; i < quads; i++) {
			short base = (short) (i * 4);
			idx[i * 6] = base;
			idx[i * 6 + 1] = (short) (base + 1);
			idx[i * 6 + 2] = (short) (base + 2);
			idx[i * 6 + 3] = base;
			idx[i * 6 + 4] = (short) (base + 2);
			idx[i * 6 + 5] = (short) (base + 3);
		}
		ByteBuffer bb = ByteBuffer.allocateDirect(idx.length * 2);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer sb = bb.asShortBuffer();
		sb.put(idx);
		sb.position(0);
		return sb;
	}

	public static FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

	public static ByteBuffer makeByteBuffer(byte[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length);
		bb.order(ByteOrder.nativeOrder());
		bb.put(arr);
		bb.position(0);
		return bb;
	}

	/** n 以上で最小の2のべき乗 */
	public static int nextPow(int n) {
		int p = 1;
		while (p < n) p <<= 1;
		return p;
	}

	/** 左上を原点とする w x h の四角形 */
	public static FloatBuffer makeTopLeftQuad(float w, float h) {
		return makeQuadWithCenter(w, h, 0, 0);
	}

	/** 中心を原点とする w x h の四角形 */
	public static FloatBuffer makeCenteredQuad(float w, float h) {
		return makeQuadWithCenter(w, h, 0.5f, 0.5f);
	}

	/** 原点を幅の cx 倍、高さの cy 倍の位置に置いた w x h の四角形 */
	public static FloatBuffer makeQuadWithCenter(float w, float h, float cx, float cy) {
		float l = -w * cx, t = -h * cy;
		return makeFloatBuffer(new float[] {
				l, t, 0,
				l + w, t, 0,
				l + w, t + h, 0,
				l, t + h, 0 });
	}

	/** テクスチャ上の (x, y, w, h) の範囲を、1テクセルを pw x ph としてテクスチャ座標にする */
	public static FloatBuffer makeCoords(float x, float y, float w, float h, float pw, float ph) {
		return makeFloatBuffer(new float[] {
				x * pw, y * ph,
				(x + w) * pw, y * ph,
				(x + w) * pw, (y + h) * ph,
				x * pw, (y + h) * ph });
	}

	/** 幅・高さの大きい方を2のべき乗に切り上げた正方形の透明ビットマップ */
	public static Bitmap createSquareBitmap(int w, int h) {
		int size = nextPow(Math.max(w, h));
		return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
	}

	/** 元画像を左上に描いた正方形のビットマップ（元画像は呼び出し側で解放する） */
	public static Bitmap createSquareBitmap(Bitmap src) {
		Bitmap b = createSquareBitmap(src.getWidth(), src.getHeight());
		new Canvas(b).drawBitmap(src, 0, 0, null);
		return b;
	}

	/** 元画像の上に overlay を重ねた正方形のビットマップ */
	public static Bitmap createSquareBitmap(Bitmap src, Bitmap overlay) {
		Bitmap b = createSquareBitmap(src);
		new Canvas(b).drawBitmap(overlay, 0, 0, null);
		return b;
	}

	/** 画像なしのテクスチャを作る */
	public static int createEmptyTexture(GL10 gl) {
		int[] tex = new int[1];
		gl.glGenTextures(1, tex, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		return tex[0];
	}

	/** ビットマップからテクスチャを作る（ビットマップは呼び出し側で解放する） */
	public static int createTexture(GL10 gl, Bitmap b) {
		int tex = createEmptyTexture(gl);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
		return tex;
	}

	/** 既存テクスチャの画像を差し替える */
	public static void replaceTextureBitmap(GL10 gl, int tex, Bitmap b) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
	}
}
