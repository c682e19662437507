/*
 * Holds the state shared by the Live Cam screens: screen size, a Handler, single-slot event
 * listeners, the current and next area, a gate against repeated thumbnail taps, and the paints,
 * rectangles and bitmaps that thumbnail items reuse. The constructor does all of the setup,
 * turning dip sizes into pixels with the display metrics, so an item only has to offset these
 * rectangles by its own position. Area ids and names sit in atomic holders so other threads can
 * read them without locking.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.jp.R;

/**
 *  Live Cam のコンテキスト情報を提供します。
 */
public final class LiveCameraContext {
	
	/** 
	 * イベントの通知先を表すインターフェースです。<br/>
	 * イベントが発生する可能性のあるクラスはこのインターフェースを実装した
	 * クラスをイベントリスナーとして保持します。
	 * @param <T>	イベント時に受け渡すパラメータクラスの型
	 */
	public interface EventReciever<T> {
		/**
		 * イベント発生を通知するメソッドです。
		 * @param param		イベント発生時のパラメータ
		 */
		public void postNotify(T param);
	}
	
	/** ID: ヘッダバー */
	public final int ID_TOPBAR = 10;
	/** ID: ボトムバーのチャンネル画面へのボタン */
	public final int ID_CH    = 100;
	/** ID: ボトムバーのエリア画面へのボタン */
	public final int ID_AREA  = 101;
	/** ID: ボトムバーのリロードボタン */
	public final int ID_RELOAD= 102;
	
	/** ID: エリアナビ画面の文字列が入った行 */
	public final int ID_ROW_TEXT = 201;
	/** ID: エリアナビ画面の画像が並んだ行 */
	public final int ID_ROW_IMAGE = 202;
	/** ID: エリアナビ画面のプログレスが入った行 */
	public final int ID_ROW_PROGRESS = 203;
	
	/** ボタン横マージン(dip) */
	public final int BUTTON_MARGIN_LR_DIP = 5;
	
	/** テキストシャドウ半径 */
	public final float	TEXTSHADOW_RADIUS	= 1.0f;
	/** テキストシャドウDX */
	public final float	TEXTSHADOW_DX	= 0.5f;
	/** テキストシャドウDY */
	public final float	TEXTSHADOW_DY	= 0.5f;
	/** テキストシャドウCOLOR */
	public final int	TEXTSHADOW_COLOR= Color.BLACK;

	/**
	 * Full display size in pixels, read once at construction.
	 */
	public final int screenWidth;
	public final int screenHeight;
	
	/**
	 * new Handler() binds to the Looper of the thread that creates it, so this context must be
	 * built on the UI thread for posted work, such as the pinpoint notice, to run there.
	 */
	public final Handler uiHandler = new Handler();
	
	/** 
	 * エリアが変更された際の通知イベントです。<br/>
	 * エリア毎に画面表示を変更する必要がある Live Cam アプリケーションの各コントロールは
	 * このイベントに対してイベントリスナーとしてそのクラス自身を登録してください。
	 */
	public EventReciever<Boolean> areaChange;


	/**
	 * Integer.MIN_VALUE is the value before any area has been set.
	 */
	public final AtomicInteger currentAreaId = new AtomicInteger(Integer.MIN_VALUE);
	public final AtomicInteger nextAreaId = new AtomicInteger(Integer.MIN_VALUE);
	public final AtomicReference<AreaName> currentAreaName = new AtomicReference<AreaName>();
	public final AtomicReference<AreaName> nextAreaName = new AtomicReference<AreaName>();
	
	/**
	 * The id is always stored, but the name only when l10n.areaNames knows the id; otherwise the
	 * earlier name stays.
	 */
	public void setCurrentArea(int area) {
		this.currentAreaId.set(area);
		if (this.l10n.areaNames.containsKey(area)) {
			this.currentAreaName.set(this.l10n.areaNames.get(area));
		}
	}
	
	public void setNextArea(int area) {
		this.nextAreaId.set(area);
		if (this.l10n.areaNames.containsKey(area)) {
			this.nextAreaName.set(this.l10n.areaNames.get(area));
		}
	}

	/**
	 * ネットワークに接続されているかどうかを返します。
	 * @param context	Context
	 * @return 接続されている場合は true
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null NetworkInfo, meaning no active network, counts as not connected.
		return ni != null ? cm.getActiveNetworkInfo().isConnected() : false;
	}


	/**
	 * LiveCamリロード通知・案リロード処理です。
	 */
	public EventReciever<Boolean> reload;
	
	/**
	 * Each event field holds one receiver or null, and assigning a new one replaces the old one.
	 */
	public EventReciever<Object> onNetworkError;

	/** 
	 * マップフェードイン・フェードアウトを通知するイベントリスナーです。
	 */
	public EventReciever<Object> startMapFadeFromSurface;
	public EventReciever<Object> endMapFadeFromSurface;

	/** 
	 * LiveCamサムネイルロード開始通知・終了通知を伝えるイベントリスナーです。
	 */
	public EventReciever<Integer> startLoadFromSurface;
	public EventReciever<Integer> endLoadFromSurface;

	/**
	 * サーフェイスで表示される LiveCam サムネイルが押下された場合に、そのLiveCamの
	 * 詳細情報への遷移を通知するイベントリスナーです。
	 */
	public EventReciever<String> onMoveToPinpoint;

	/**
	 * Tap gate: LiveCameraItem.hitTest clears it when a blink starts, and the posted pinpoint task
	 * sets it back, so only one thumbnail reacts at a time.
	 */
	public final AtomicBoolean canRaiseEvent = new AtomicBoolean(true);
	
	/** 親アクティビティへの参照 */
	public final Activity parent;
	
	/** 各種表示画面・イベント処理クラスに渡されるローカライズ文字列リソース */
	public final Constants.L10N l10n;
	
	/** サムネイル名前描画用ペイント */
	public final Paint thumbNamePaint, thumbTempPaint;
	/**
	 * White draws the thumbnail frame, and red is drawn over it during a tap blink.
	 */
	public final Paint thumbCameraFramePaint, thumbCameraFramePaintBlink;
	/** サムネイル名前描画用矩形 */
	public final Rect thumbNameRect, thumbTempRect;
	/** サムネイル背景ビットマップ */
	public final Bitmap thumbBackground;
	/** サムネイル背景ビットマップの描画矩形 */
	public final Rect thumbBackgroundRect;
	/** LiveCam画像ビットなし時のマップ */
	public final Bitmap thumbNoCamera;
	/** LiveCam画像の描画矩形 */
	public final Rect thumbCameraRect;
	/** LiveCam画像の枠を描画する矩形 */
	public final Rect thumbCameraFrameRect;
	
	/**
	 *  このクラスを構築し初期化します。
	 *  @param parent		親アクティビティ
	 *  @param parentView	親ビュー
	 */
	public LiveCameraContext(Activity parent, View parentView) {
		this.l10n = new Constants.L10N(parent.getResources());
		this.parent = parent;
		
		final DisplayMetrics dm = parent.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setShadowLayer(TEXTSHADOW_RADIUS, TEXTSHADOW_DX, TEXTSHADOW_DY, TEXTSHADOW_COLOR);
		p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, parent.getResources().getDisplayMetrics()));
		thumbNamePaint = p;
		p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setShadowLayer(TEXTSHADOW_RADIUS, TEXTSHADOW_DX, TEXTSHADOW_DY, TEXTSHADOW_COLOR);
		p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics()));
		thumbTempPaint = p;
		p = new Paint(); p.setColor(Color.WHITE);
		thumbCameraFramePaint = p;
		p = new Paint(); p.setColor(Color.RED);
		thumbCameraFramePaintBlink = p;

		Paint.FontMetricsInt nameFmi = new Paint.FontMetricsInt();
		thumbNamePaint.getFontMetricsInt(nameFmi);
		int namel = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
		// Ascent is negative, so subtracting it puts the baseline low enough for the glyph tops to
		// sit 2 dip below the item top; e.g. density 2 and ascent -17 give 4 + 17 = 21.
		int namet = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm) - nameFmi.ascent;
		// LiveCameraItem.draw reads only the left and top of this 1 px rectangle, as the text
		// origin.
		thumbNameRect = new Rect(namel, namet, namel + 1, namet + 1);
		DP.R("Context", "name", thumbNameRect, null);

		Paint.FontMetricsInt tempFmi = new Paint.FontMetricsInt();
		thumbTempPaint.getFontMetricsInt(tempFmi);
		int templ = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm);
		int tempt = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, dm) - tempFmi.ascent;
		int tempw = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
		int temph = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
		// Box in which LiveCameraItem centers the temperature text: 20 by 8 dip, with its top
		// shifted by the ascent as for the name.
		thumbTempRect = new Rect(templ, tempt, templ + tempw, tempt + temph);
		DP.R("Context", "temp", thumbTempRect, null);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		// inScaled is off, so the bitmap decodes at its stored size and createScaledBitmap alone
		// sets the final size.
		opt.inScaled = false;
		int w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, dm);
		int h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm);

		Bitmap b = BitmapFactory.decodeResource(parent.getResources(), R.drawable.lc_thumb_back, opt);
		// 66 by 45 dip, e.g. 99 by 67 px at density 1.5 because 67.5 is truncated; this size also
		// fixes every item's rectangle.
		thumbBackground = Bitmap.createScaledBitmap(b, w, h, true);
		thumbBackgroundRect = new Rect(0, 0, 0 + w, 0 + h);
		// createScaledBitmap can return the source when the size already matches, so the source is
		// recycled only when a new bitmap was made.
		if (b != thumbBackground) b.recycle();
		DP.R("Context", "background", thumbBackgroundRect, null);
		
		int l = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		int t = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
		w = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, dm);
		h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, dm);
		b = BitmapFactory.decodeResource(parent.getResources(), R.drawable.lc_nodata, opt);
		thumbNoCamera = Bitmap.createScaledBitmap(b, w, h, true);
		// Camera image slot 4 dip from the left and 14 dip from the top of the item, 36 by 27 dip.
		thumbCameraRect = new Rect(l, t, l + w, t + h);
		if (b != thumbNoCamera) b.recycle();
		DP.R("Context", "nocamera", thumbCameraRect, null);
		thumbCameraFrameRect = new Rect(thumbCameraRect);
		// Grows the slot by 1 px on each side; the frame is drawn first and the picture over the
		// slot, which leaves a 1 px border.
		thumbCameraFrameRect.inset(-1, -1);
	}
}
