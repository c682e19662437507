/*
 * Draws one Live Cam thumbnail on a SurfaceView and reacts to taps on it. The constructor fixes
 * the item's position and a 1.4 s Bezier flight from the bottom middle of the view. initialize
 * records the background and temperature into a Picture, and draw replays it each frame at the
 * animated position, then adds the name, frame, blink and camera image. A tap starts a blink and
 * closes the shared tap gate, and when draw sees the blink end it posts the pinpoint event, which
 * reopens the gate.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.animation.Transformation;

import wni.RenvanixTouch.AutoInterpolator.AutoLinearInterpolator;

/**
 *  Live Cam 地点マップに個々の LiveCam を表示するための描画コントロールです。<br/>
 *  このクラスのインスタンスを一つの地点に対してひとつ持つことで、その場所にLiveCamのサムネイルと
 *  その LiveCam 情報をツール上に表示します。
 */
public final class LiveCameraItem implements ISurface {
	/** ベジェアニメーション */
	private final BezierAnimation anim;
	/** アプリケーションコンテキスト */
	private final LiveCameraContext con;
	/** アニメーション用Transformation. */
	private final Transformation animTran = new Transformation();
	
	/** 親サーフェイスビュー */
	private final SurfaceView parentView;
	
	/** 後でアニメーションの対象になる矩形 */
	private final RectF animateRect;
	/** このオブジェクトの位置を表す矩形 */
	private final Rect myRect;
	/** blinkIp 保護同期オブジェクト */
	private final Object blinkSync = new Object();
	/** ブリンク表示用オートインターポレータ */
	private AutoLinearInterpolator blinkIp;
	/** クリック可かどうかを格納します。 */
	private final boolean clickable;
	
	/** LiveCamサムネイルビットマップ */
	private Bitmap picture;
	/** LiveCamサムネイルビットマップの描画範囲 */
	private final RectF pictureRect = new RectF();
	
	/** 描画キャッシュ */
	private final Picture myPicture = new Picture();
	
	/** 名前 */
	private String name;
	/** 親カテゴリ */
	private String parentName;
	/** LINKURL */
	private String detailUrl;

	
	/** ブリンク表示時間 */
	public static final int BLINK_DURATION = 700;
	/** ブリンク繰り返し回数 */
	public static final int BLINK_REPEAT_COUNT = 2;
	
	/** 取得データが未取得時の文字列 */
	private static final String NODATA_EXPR = "--";
	
	/**
	 *  LiveCam アイテムを構築します。
	 *  @param con			Live Cam アプリケーション コンテキスト
	 *  @param parentView	このオブジェクトの親となるサーフェイスビュー
	 *  @param l			表示位置の座標(親サーフェイスビューの原点からの相対だが実質絶対)
	 *  @param t			表示位置の座標(親サーフェイスビューの原点からの相対だが実質絶対)
	 *  @param clickable	クリック可能であることを示します。
	 */
	public LiveCameraItem(LiveCameraContext con, SurfaceView parentView, int l, int t, boolean clickable) {
		this.con = con;
		this.parentView = parentView;
		this.clickable = clickable;
		final Rect back = con.thumbBackgroundRect;
		myRect = new Rect();
		myRect.top  = t;
		myRect.left = l;
		// The item size is taken from the shared background rectangle, so every item has the same
		// size.
		myRect.bottom = myRect.top  + back.height();
		myRect.right  = myRect.left + back.width();
		animateRect = new RectF(myRect);
		
		final float t0 = 0.0f;
		final float t1 = 0.6f;
		final float t2 = 0.4f;
		final float t3 = 1.0f;
		final Bezier bez = new Bezier();
		// The flight rises from the bottom center, then bends across to the item: e.g. a 480 by
		// 800 view and a 99 px item at (300, 100) give P0 (190.5, 800), P1 (190.5, 450), P2
		// (245.25, 100), P3 (300, 100). The view must already be laid out, or its size reads as 0.
		bez.x0 = (parentView.getWidth() - myRect.width()) * 0.5f;
		bez.y0 = parentView.getHeight();
		bez.x3 = myRect.left;
		bez.y3 = myRect.top;
		bez.x1 = bez.x0;
		bez.y1 = bez.y0 + (bez.y3 - bez.y0) * 0.5f;
		bez.x2 = bez.x0 + (bez.x3 - bez.x0) * 0.5f;
		bez.y2 = bez.y3;
		anim = new BezierAnimation(bez);
		anim.setInterpolator(new BezierSplineInterpolator(t0, t1, t2, t3));
		anim.setDuration(1400L);
	}
	
	/**
	 *  LiveCamアイテムを指定データで初期化します。
	 *  @param parentName	このLiveCamの親エリア
	 *  @param name			表示名
	 *  @param picture		表示画像
	 *  @param temp			気温(範囲外の場合は未取得として表示)
	 *  @param tempUnit		気温単位
	 *  @param detailUrl	LiveCam 詳細 Web url
	 */
	public void initialize(String parentName, String name, Bitmap picture, float temp, String tempUnit, String detailUrl) {
		this.parentName = parentName; 
		Log.d("Item", parentName + "." + detailUrl);
		int p;
		// Keeps only the text after "?pno=", e.g. "...?pno=123" gives "123"; without that marker
		// the id is empty.
		p = detailUrl.indexOf("?pno=");
		if (p >= 0) {
			this.detailUrl = detailUrl.substring(p + "?pno=".length());
		}
		else {
			this.detailUrl = "";
		}
		
		final Rect rTemp = con.thumbTempRect;
		final Rect rBack = con.thumbBackgroundRect;
		// Only the background and the temperature are recorded here; name, frame and camera image
		// are drawn anew on each frame.
		Canvas can = myPicture.beginRecording(myRect.width(), myRect.height());
		can.drawBitmap(con.thumbBackground, null, rBack, null);
		this.name = name;
		String t;
		// Integer.MIN_VALUE and anything outside -90 to 90 (both exclusive) show as "--"; valid
		// values are truncated toward zero, e.g. 12.7 gives "12".
		if (temp != (float) Integer.MIN_VALUE && temp > -90.0f && temp < 90.0f) {
			t = String.format("%d %s", (int)temp, tempUnit);
		}
		else {
			t = String.format("%s %s", NODATA_EXPR, tempUnit);  
		}
		Rect r = new Rect();
		con.thumbTempPaint.getTextBounds(t, 0, t.length(), r);
		Gravity.apply(Gravity.CENTER, r.width(), r.height(), rTemp, r);
		can.drawText(t, r.left, r.top, con.thumbTempPaint);

		if (picture != null) {
			this.picture = picture;
		}
		else {
			this.picture = con.thumbNoCamera;
		}
		myPicture.endRecording();
		// Clears any pending blink so a re-initialized item starts idle.
		blinkIp = null;
	}
	
	/**
	 *  アニメーションを開始します。
	 */
	public void start() {
		anim.start();
	}
	
	/**
	 *  サーフェイスに自分を描画します。
	 */
	@Override
	public void draw(Canvas can) {
		// Reset to the home position on each frame; while the animation runs, its matrix moves the
		// rectangle to the current point of the flight.
		animateRect.set(myRect);
		if (anim != null && !anim.hasEnded() && anim.getTransformation(SystemClock.uptimeMillis(), animTran)) {
			Matrix m = animTran.getMatrix();
			m.mapRect(animateRect);
			animTran.clear();
		}
		can.drawPicture(myPicture, animateRect);
		float animL = animateRect.left;
		float animT = animateRect.top;
		final Rect rName = con.thumbNameRect;
		can.drawText(name, animL + rName.left, animT + rName.top, con.thumbNamePaint);
		final Rect rThumb = con.thumbCameraFrameRect;
		can.drawRect(animL + rThumb.left, animT + rThumb.top, animL + rThumb.right, animT + rThumb.bottom, con.thumbCameraFramePaint);
		if (blinkIp != null) {
			// Checked again under the lock, because hitTest may set blinkIp between the first
			// check and here.
			synchronized (blinkSync) {
				if (blinkIp != null) {
					blinkIp.snapshot();
					float v = blinkIp.getValueSnapshot();
					// Folds the second half onto the first, so values in [0, 0.3) and [0.5, 0.8)
					// both draw the red frame; e.g. 0.6 becomes 0.1 and flashes, while 0.4 does
					// not.
					if (v > 0.5f) v -= 0.5f;
					if (blinkIp.endSnapshot()) {
						blinkIp = null;
						moveToPinpoint();
					}
					else {
						if (v < 0.3f) {
							can.drawRect(animL + rThumb.left, animT + rThumb.top, animL + rThumb.right, animT + rThumb.bottom, con.thumbCameraFramePaintBlink);
						}
					}
				}
			}
		}
		// The camera image is drawn last, inside a frame that is 1 px larger, so only the frame's
		// border stays visible.
		pictureRect.set(con.thumbCameraRect);
		pictureRect.offset(animL, animT);
		can.drawBitmap(picture, null, pictureRect, null);
	}
	
	private void moveToPinpoint() {
		con.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the Handler's thread, and onMoveToPinpoint must be assigned by then;
				// reopening the gate afterwards lets any item accept taps again.
				con.onMoveToPinpoint.postNotify(detailUrl);
				con.canRaiseEvent.set(true);
			}
		});
	}
	
	/**
	 *  Live Cam オブジェクトと指定座標で当たり判定を取ります。
	 *  @param x	座標 x (画面端を原点とする)
	 *  @param y	座標 y (画面端を原点とする)
	 *  @return 当たり判定の結果が true の場合は当たった事を示します。
	 */
	@Override
	public boolean hitTest(float x, float y) {
		boolean ret = false;
		
		// Tests the animated rectangle, so taps follow the item during its flight.
		if (clickable && animateRect != null && animateRect.contains(x, y)) {
			if (con.canRaiseEvent.get()) {
				if (blinkIp == null) {
					synchronized (blinkSync) {
						if (blinkIp == null) {
							blinkIp = new AutoLinearInterpolator(BLINK_DURATION);
							blinkIp.restart();
							con.canRaiseEvent.set(false);
						}
					}
				}
				// Returns true only when the item is clickable, the point is inside it and the
				// gate is open; while any blink holds the gate closed it returns false.
				ret = true;
			}
		}

		return ret;
	}
}
