package wni.RenvanixTouch;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.jp.R;

/**
 * 地図画面の上部バー（チャンネル名・更新ボタン）と下部バー（アイコン）を描くレイヤー。
 * バーの画像は1枚のビットマップにまとめてテクスチャにする：
 * 上部バー(0..topH)、下部バー(topH..topH+bottomH)、グロー、更新ボタンの順に縦に並べる。
 *
 * 下部バーのアイコン番号：1 全チャンネル, 2/7 コメント, 4 マイチャンネル, 5/6 マイチャンネル追加,
 * 8 検索, 9 監視モード, 10 メール
 */
public class GLHud<Parent extends Activity & ChannelInfo> implements GLLayer {
	protected final Parent master;
	protected final Resources res;
	protected final int[] icons;
	protected final Paint paint = new Paint();
	protected final Rect tmpBounds = new Rect();

	/** 上部バー・下部バーの高さ */
	protected final int topH;
	protected final int bottomH;
	/** グロー画像の幅と高さ */
	protected final int glowW;
	protected final int glowH;
	/** タイトルの文字サイズ */
	protected final float titleSize;

	protected int screenWidth = 0;
	protected int screenHeight = 0;
	/** 下部バーの上端 */
	protected int bottomY = 0;
	/** 更新ボタンの中心 */
	protected float reloadButtonX = -1, reloadButtonY = -1;
	/** グローの中心（glowX が負なら表示しない） */
	protected float glowX = -1, glowY = -1;

	/** HUD全体のテクスチャ */
	protected int texId = 0;
	protected volatile boolean loading = false;
	protected int area = Integer.MIN_VALUE;

	/** 予報画面ではGPSボタンを出す */
	protected boolean forecastMode = false;
	protected float gpsButtonX = -1, gpsButtonW = 0;

	private FloatBuffer topQuad, topCoords, bottomQuad, bottomCoords, glowQuad, glowCoords, reloadQuad, reloadCoords;
	private int reloadW, reloadH;

	public GLHud(Parent master, int[] icons) {
		this.master = master;
		this.res = master.getResources();
		this.icons = icons;
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		paint.setShadowLayer(1, 1, 1, 0xff000000);
		titleSize = Util.getDipSize(res, 16);
		paint.setTextSize(titleSize);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, R.drawable.top_bar, opt);
		topH = opt.outHeight;
		BitmapFactory.decodeResource(res, R.drawable.bottom_bar, opt);
		bottomH = opt.outHeight;
		BitmapFactory.decodeResource(res, R.drawable.btn_glow, opt);
		glowW = opt.outWidth;
		glowH = opt.outHeight;
	}

	public void setForecastMode() {
		forecastMode = true;
	}

	/** GPSボタンの上か */
	public boolean tapGpsButton(float x, float y) {
		return forecastMode && y < topH && x >= gpsButtonX && x < gpsButtonX + gpsButtonW;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public void loadingStart() {
		loading = true;
	}

	public void loadingEnded() {
		loading = false;
	}

	private static int iconResource(int icon) {
		switch (icon) {
		case 1: return R.drawable.button_ch_white;
		case 4: return R.drawable.button_my_white;
		case 5:
		case 6: return R.drawable.button_plus;
		case 8: return R.drawable.forecast_ppt_search_btn_blue;
		default: return 0;
		}
	}

	/**
	 * バーの画像を b に描く。派生クラスは残りの領域に自分の画像を描き足す。
	 */
	public void initBitmap(Bitmap b, Canvas c) {
		final int w = screenWidth;
		// 上部バー
		final Bitmap top = BitmapFactory.decodeResource(res, R.drawable.top_bar);
		c.drawBitmap(top, null, new Rect(0, 0, w, topH), null);
		top.recycle();
		final String title = master.getChannelTitle();
		if (title != null) {
			paint.setTextSize(titleSize);
			paint.getTextBounds(title, 0, title.length(), tmpBounds);
			c.drawText(title, (w - tmpBounds.width()) / 2f - tmpBounds.left, (topH - tmpBounds.height()) / 2f - tmpBounds.top, paint);
		}
		// 下部バーとアイコン（幅を等分して中央に置く）
		final Bitmap bottom = BitmapFactory.decodeResource(res, R.drawable.bottom_bar);
		c.drawBitmap(bottom, null, new Rect(0, topH, w, topH + bottomH), null);
		bottom.recycle();
		for (int i = 0; i < icons.length; i++) {
			final int id = iconResource(icons[i]);
			if (id == 0) continue;
			final Bitmap icon = BitmapFactory.decodeResource(res, id);
			final float cx = (i + 0.5f) * w / icons.length;
			c.drawBitmap(icon, cx - icon.getWidth() / 2f, topH + (bottomH - icon.getHeight()) / 2f, null);
			icon.recycle();
		}
		// グロー
		final Bitmap glow = BitmapFactory.decodeResource(res, R.drawable.btn_glow);
		c.drawBitmap(glow, 0, topH + bottomH, null);
		glow.recycle();
		// 更新ボタン
		final Bitmap reload = BitmapFactory.decodeResource(res, R.drawable.button_reload);
		reloadW = reload.getWidth();
		reloadH = reload.getHeight();
		c.drawBitmap(reload, glowW, topH + bottomH, null);
		reload.recycle();
		// GPSボタン
		if (forecastMode) {
			final Bitmap gps = BitmapFactory.decodeResource(res, R.drawable.virtual_weather_search_gps);
			gpsButtonW = gps.getWidth();
			gpsButtonX = w - reloadW - gpsButtonW;
			c.drawBitmap(gps, gpsButtonX, (topH - gps.getHeight()) / 2f, null);
			gps.recycle();
		}

		final float xs = 1f / b.getWidth(), ys = 1f / b.getHeight();
		topQuad = GLHelpers.makeTopLeftQuad(w, topH);
		topCoords = GLHelpers.makeCoords(0, 0, w, topH, xs, ys);
		bottomQuad = GLHelpers.makeTopLeftQuad(w, bottomH);
		bottomCoords = GLHelpers.makeCoords(0, topH, w, bottomH, xs, ys);
		glowQuad = GLHelpers.makeCenteredQuad(glowW, glowH);
		glowCoords = GLHelpers.makeCoords(0, topH + bottomH, glowW, glowH, xs, ys);
		reloadQuad = GLHelpers.makeCenteredQuad(reloadW, reloadH);
		reloadCoords = GLHelpers.makeCoords(glowW, topH + bottomH, reloadW, reloadH, xs, ys);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		texId = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		screenWidth = width;
		screenHeight = height;
		bottomY = height - bottomH;
		final Bitmap b = GLHelpers.createSquareBitmap(width, width);
		final Canvas c = new Canvas(b);
		initBitmap(b, c);
		reloadButtonX = width - reloadW / 2f;
		reloadButtonY = topH / 2f;
		if (texId != 0) {
			gl.glDeleteTextures(1, new int[] { texId }, 0);
		}
		texId = GLHelpers.createTexture(gl, b);
		b.recycle();
	}

	private void draw(GL10 gl, FloatBuffer quad, FloatBuffer coords, float x, float y) {
		gl.glLoadIdentity();
		gl.glTranslatef(x, y, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quad);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		draw(gl, topQuad, topCoords, 0, 0);
		draw(gl, bottomQuad, bottomCoords, 0, bottomY);
		// 読み込み中は更新ボタンを点滅させる
		if (!loading || (System.currentTimeMillis() / 300) % 2 == 0) {
			draw(gl, reloadQuad, reloadCoords, reloadButtonX, reloadButtonY);
		}
		if (glowX >= 0) {
			draw(gl, glowQuad, glowCoords, glowX, glowY);
		}
		gl.glLoadIdentity();
	}

	@Override
	public boolean receiveDownEvent(MotionEvent e) {
		if (e.getY() > bottomY && icons.length > 0) {
			// 押したアイコンの位置にグローを出す
			final int index = (int) (e.getX() / screenWidth * icons.length);
			glowX = (index + 0.5f) * screenWidth / icons.length;
			glowY = bottomY + bottomH / 2f;
			return true;
		}
		return false;
	}

	@Override
	public boolean receiveUpEvent(MotionEvent e) {
		glowX = -1;
		return e.getY() > bottomY;
	}

	@Override
	public boolean receiveTapEvent(MotionEvent e) {
		glowX = -1;
		return false;
	}
}
