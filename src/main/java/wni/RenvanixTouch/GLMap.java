package wni.RenvanixTouch;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.nio.FloatBuffer;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import wni.RenvanixTouch.AutoInterpolator.AutoBlinkInterpolator;
import wni.RenvanixTouch.AutoInterpolator.AutoDecelerateInterpolator;
import wni.RenvanixTouch.AutoInterpolator.AutoLinearInterpolator;

/**
 * 地域ごとの地図を表示するレイヤー。
 * 地図をタップすると、判定用画像（targetMap）の色で子地域を調べて拡大表示する。
 * 判定用画像の緑の値が地域ID、透明な所は親地域。
 *
 * animationMode: 32 静止, 65 拡大前の点滅, 66 拡大, 129 縮小の準備, 130 縮小
 */
public class GLMap<Parent extends Activity & MapContent> implements GLLayer {
	public static final int STILL = 32;
	public static final int ZOOMIN_BLINK = 65;
	public static final int ZOOMIN = 66;
	public static final int ZOOMOUT_START = 129;
	public static final int ZOOMOUT = 130;

	/** GLスレッドで実行する処理 */
	protected static interface Message {
		public void process(GL10 gl);
	}

	/** 拡大・縮小アニメーションの始点（子地図を親地図に重ねる位置と倍率） */
	protected static class AnimationStatus {
		public float leftFrom = 0;
		public float topFrom = 0;
		public float zoomFrom = 1;
	}

	protected final Parent master;
	protected final View parent;
	protected final Resources res;
	protected final Map<Integer, MapEntry> mapdata;
	protected final int backgroundDrawable;
	protected final boolean requireDithering;

	protected final Queue<Message> messages = new ConcurrentLinkedQueue<Message>();

	protected volatile int currentArea;
	protected volatile int previousArea;
	/** 現在地域の判定用画像 */
	protected Bitmap finder;
	/** タップで地域を変えない（ゲリラの地図画面で使う） */
	protected boolean guerrillaMode = false;

	public volatile int animationMode = STILL;
	/** 地域の切り替えがGLスレッドの処理待ち */
	protected volatile boolean changeQueued = false;
	protected final AnimationStatus currentAnimationStatus = new AnimationStatus();

	public final AutoBlinkInterpolator blinkInterpolator = new AutoBlinkInterpolator(600, 3);
	public final AutoLinearInterpolator fadeInInterpolator = new AutoLinearInterpolator(300);
	public final AutoLinearInterpolator fadeOutInterpolator = new AutoLinearInterpolator(300);
	public final AutoDecelerateInterpolator zoomInterpolator = new AutoDecelerateInterpolator(500, 1.0f);
	public final AutoDecelerateInterpolator zoomOutInterpolator = new AutoDecelerateInterpolator(500, 1.0f);

	protected int currentTex = 0;
	protected int newAreaTex = 0;
	protected int zoomTex = 0;
	protected int backgroundTex = 0;

	protected FloatBuffer quadList = GLHelpers.EmptyFloatBuffer;
	protected FloatBuffer texCoordList = GLHelpers.EmptyFloatBuffer;
	protected FloatBuffer backgroundQuad = GLHelpers.EmptyFloatBuffer;
	protected FloatBuffer backgroundCoords = GLHelpers.EmptyFloatBuffer;
	/** 点滅時に使う白 */
	protected final FloatBuffer WHITE = GLHelpers.makeFloatBuffer(new float[] { 1, 1, 1, 1 });

	protected int width, height;
	/** 画面に表示したときの地図画像の大きさ（px） */
	public int theoritical_width, theoritical_height;
	/** 地図画像の1pxあたりの画面上の大きさと、地図の左上の位置 */
	protected float ratio = 1, offsetX = 0, offsetY = 0;

	public GLMap(Parent master, View parent, int startArea, Map<Integer, MapEntry> mapdata, int backgroundDrawable, boolean requireDithering) {
		this.master = master;
		this.parent = parent;
		this.res = master.getResources();
		this.mapdata = mapdata;
		this.backgroundDrawable = backgroundDrawable;
		this.requireDithering = requireDithering;
		this.currentArea = startArea;
		this.previousArea = startArea;
		this.finder = BitmapFactory.decodeResource(res, mapdata.get(Integer.valueOf(startArea)).targetMap);
	}

	public void setGuerrillaMode(boolean mode) {
		guerrillaMode = mode;
	}

	/**
	 * 地域を変える。子地域なら拡大、それ以外は縮小で切り替える。
	 */
	public void gotoArea(final int dest) {
		if (dest == currentArea || animationMode != STILL || changeQueued || !mapdata.containsKey(dest)) return;
		changeQueued = true;
		if (mapdata.get(dest).parent == currentArea) {
			zoomIn(currentArea, dest);
		} else {
			zoomOut(currentArea, dest);
		}
		finder.recycle();
		finder = BitmapFactory.decodeResource(res, mapdata.get(Integer.valueOf(dest)).targetMap);
		master.onStartChangeArea(currentArea, dest);
		previousArea = currentArea;
		currentArea = dest;
	}

	/** 子地図 child を親地図 of に重ねるときの位置と倍率 */
	protected void setAnimationStatus(int of, int child) {
		final MapEntry from = mapdata.get(of);
		final MapEntry to = mapdata.get(child);
		final float zoom = from.s / to.s;
		currentAnimationStatus.zoomFrom = zoom;
		currentAnimationStatus.leftFrom = offsetX + ratio * (from.x - to.x * zoom) - zoom * offsetX;
		currentAnimationStatus.topFrom = offsetY + ratio * (from.y - to.y * zoom) - zoom * offsetY;
	}

	/** 子地域へ拡大する：子地域の形を点滅させてから新しい地図にする */
	protected void zoomIn(final int from, final int to) {
		setAnimationStatus(from, to);
		messages.add(new Message() {
			public void process(GL10 gl) {
				zoomTex = loadMap((GL11) gl, mapdata.get(to).zoomMap, false, zoomTex);
				animationMode = ZOOMIN_BLINK;
				changeQueued = false;
				blinkInterpolator.restart();
			}
		});
	}

	/** 地域 to へ縮小する：新しい地図の上で古い地図を消していく（古い地図は newAreaTex に移す） */
	protected void zoomOut(final int from, final int to) {
		if (mapdata.get(from).parent == to) {
			setAnimationStatus(to, from);
		} else {
			currentAnimationStatus.zoomFrom = 1;
			currentAnimationStatus.leftFrom = 0;
			currentAnimationStatus.topFrom = 0;
		}
		messages.add(new Message() {
			public void process(GL10 gl) {
				final int oldTex = newAreaTex;
				newAreaTex = currentTex;
				currentTex = loadMap((GL11) gl, mapdata.get(to).fullMap, true, oldTex);
				animationMode = ZOOMOUT_START;
				changeQueued = false;
				fadeOutInterpolator.restart();
				zoomOutInterpolator.restart();
			}
		});
	}

	/**
	 * 画像をテクスチャに読み込む。oldTex があれば消してから作る。
	 */
	protected int loadMap(GL11 gl, int resId, boolean full, int oldTex) {
		if (oldTex != 0) {
			gl.glDeleteTextures(1, new int[] { oldTex }, 0);
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = requireDithering;
		opt.inScaled = false;
		final Bitmap raw = BitmapFactory.decodeResource(res, resId, opt);
		if (full) {
			setMapSize(raw.getWidth(), raw.getHeight());
		}
		final Bitmap b = GLHelpers.createSquareBitmap(raw);
		final int tex = GLHelpers.createTexture(gl, b);
		texCoordList = GLHelpers.makeCoords(0, 0, raw.getWidth(), raw.getHeight(), 1f / b.getWidth(), 1f / b.getHeight());
		raw.recycle();
		b.recycle();
		return tex;
	}

	/** 地図画像が画面全体を覆うように、中央に置いた地図の大きさと位置を決める */
	protected void setMapSize(int mapWidth, int mapHeight) {
		ratio = Math.max((float) width / mapWidth, (float) height / mapHeight);
		theoritical_width = Math.round(mapWidth * ratio);
		theoritical_height = Math.round(mapHeight * ratio);
		offsetX = (width - theoritical_width) / 2f;
		offsetY = (height - theoritical_height) / 2f;
		quadList = GLHelpers.makeFloatBuffer(new float[] {
				offsetX, offsetY, 0,
				offsetX + theoritical_width, offsetY, 0,
				offsetX + theoritical_width, offsetY + theoritical_height, 0,
				offsetX, offsetY + theoritical_height, 0 });
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 新しいコンテキストでは以前のテクスチャ名は無効
		currentTex = 0;
		newAreaTex = 0;
		zoomTex = 0;
		backgroundTex = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		// サーフェスが作り直されるとテクスチャは無効になるので読み直す
		gl.glDeleteTextures(3, new int[] { newAreaTex, zoomTex, backgroundTex }, 0);
		currentTex = loadMap((GL11) gl, mapdata.get(currentArea).fullMap, true, currentTex);
		newAreaTex = 0;
		zoomTex = 0;
		animationMode = STILL;
		final Bitmap bg = BitmapFactory.decodeResource(res, backgroundDrawable);
		final Bitmap b = GLHelpers.createSquareBitmap(bg);
		backgroundTex = GLHelpers.createTexture(gl, b);
		backgroundQuad = GLHelpers.makeTopLeftQuad(width, height);
		backgroundCoords = GLHelpers.makeCoords(0, 0, bg.getWidth(), bg.getHeight(), 1f / b.getWidth(), 1f / b.getHeight());
		bg.recycle();
		b.recycle();
	}

	private void drawTexture(GL10 gl, int tex) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		for (Message m = messages.poll(); m != null; m = messages.poll()) {
			m.process(gl);
		}
		final GL11 gl11 = (GL11) gl;
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glColor4f(1, 1, 1, 1);

		// 背景（海）
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backgroundQuad);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backgroundCoords);
		drawTexture(gl, backgroundTex);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadList);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordList);

		switch (animationMode) {
		case STILL:
			drawTexture(gl, currentTex);
			break;
		case ZOOMIN_BLINK:
			drawTexture(gl, currentTex);
			if (blinkInterpolator.getValue() > 0.5) {
				// 子地域の形を白く光らせる
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_REPLACE);
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_CONSTANT);
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB, GL10.GL_SRC_COLOR);
				gl11.glTexEnvfv(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_COLOR, WHITE);
				gl.glTranslatef(currentAnimationStatus.leftFrom, currentAnimationStatus.topFrom, 0);
				gl.glScalef(currentAnimationStatus.zoomFrom, currentAnimationStatus.zoomFrom, 1);
				drawTexture(gl, zoomTex);
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			}
			if (blinkInterpolator.end()) {
				newAreaTex = loadMap(gl11, mapdata.get(currentArea).fullMap, true, newAreaTex);
				animationMode = ZOOMIN;
				zoomInterpolator.restart();
			}
			break;
		case ZOOMIN: {
			// 新しい地図を子地域の位置から画面全体へ広げる
			zoomInterpolator.snapshot();
			final float v = zoomInterpolator.getValueSnapshot();
			drawTexture(gl, currentTex);
			gl.glTranslatef(currentAnimationStatus.leftFrom * (1 - v), currentAnimationStatus.topFrom * (1 - v), 0);
			final float z = currentAnimationStatus.zoomFrom + (1 - currentAnimationStatus.zoomFrom) * v;
			gl.glScalef(z, z, 1);
			drawTexture(gl, newAreaTex);
			if (zoomInterpolator.endSnapshot()) {
				gl.glDeleteTextures(1, new int[] { currentTex, zoomTex }, 0);
				currentTex = newAreaTex;
				newAreaTex = 0;
				zoomTex = 0;
				animationMode = STILL;
				master.onEndChangeArea(previousArea, currentArea);
			}
			break;
		}
		case ZOOMOUT_START:
			drawTexture(gl, currentTex);
			animationMode = ZOOMOUT;
			break;
		case ZOOMOUT: {
			// 古い地図を縮めながら消す
			zoomOutInterpolator.snapshot();
			final float v = zoomOutInterpolator.getValueSnapshot();
			drawTexture(gl, currentTex);
			gl.glColor4f(1, 1, 1, 1 - v);
			gl.glTranslatef(currentAnimationStatus.leftFrom * v, currentAnimationStatus.topFrom * v, 0);
			final float z = 1 + (currentAnimationStatus.zoomFrom - 1) * v;
			gl.glScalef(z, z, 1);
			drawTexture(gl, newAreaTex);
			gl.glColor4f(1, 1, 1, 1);
			if (zoomOutInterpolator.endSnapshot()) {
				gl.glDeleteTextures(1, new int[] { newAreaTex, zoomTex }, 0);
				newAreaTex = 0;
				zoomTex = 0;
				animationMode = STILL;
				master.onEndChangeArea(previousArea, currentArea);
			}
			break;
		}
		}

		int err = gl.glGetError();
		if (err != GL10.GL_NO_ERROR) {
			Log.e("Map GL", "Draw GLError: " + err);
		}
	}

	@Override
	public boolean receiveTapEvent(MotionEvent e) {
		if (guerrillaMode || animationMode != STILL || theoritical_width == 0) return false;
		// 画面の座標を判定用画像の座標にする
		final int fx = (int) ((e.getX() - offsetX) / theoritical_width * finder.getWidth());
		final int fy = (int) ((e.getY() - offsetY) / theoritical_height * finder.getHeight());
		if (fx < 0 || fy < 0 || fx >= finder.getWidth() || fy >= finder.getHeight()) return false;
		final int px = finder.getPixel(fx, fy);
		final int dest = Color.alpha(px) > 0 ? Color.green(px) : mapdata.get(currentArea).parent;
		if (dest == Integer.MIN_VALUE || !mapdata.containsKey(dest)) return false;
		gotoArea(dest);
		return true;
	}

	@Override
	public boolean receiveDownEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean receiveUpEvent(MotionEvent e) {
		return false;
	}
}
