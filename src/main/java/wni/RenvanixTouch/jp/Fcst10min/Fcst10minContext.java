/*
 * Holds the state and drawing resources shared by the 10-minute forecast screens. The constructor
 * runs once and builds everything: screen size, view ids and text-shadow settings, paints and
 * rectangles for thumbnail text, and thumbnail bitmaps scaled to fixed dip sizes, so every pixel
 * value follows the device density at that moment. The current and next area ids and names live in
 * atomic holders, and setCurrentArea and setNextArea update them from the localized name table in
 * Constants.L10N. The callback fields stay null until other code assigns them. isConnected is a
 * static check that needs only a Context.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public final class Fcst10minContext {
	/**
	 * Raw pixel size taken from the display metrics at construction; the field is final, so a
	 * later rotation or resize does not change it.
	 */
	public final int screenWidth;
	public final int screenHeight;

	public final int ID_TOPBAR = 10;
	public final int ID_CH = 100;
	public final int ID_AREA = 101;
	public final int ID_RELOAD = 102;
	public final int ID_ROW_TEXT = 201;
	public final int ID_ROW_IMAGE = 202;
	public final int ID_ROW_PROGRESS = 203;

	public final int BUTTON_MARGIN_LR_DIP = 5;
	public final float TEXTSHADOW_RADIUS = 1;
	public final float TEXTSHADOW_DX = 0.5f;
	public final float TEXTSHADOW_DY = 0.5f;
	public final int TEXTSHADOW_COLOR = 0xFF000000;	// 不透明で黒

	public final Activity parent;
	public final Handler uiHandler = new Handler();
	/**
	 * Starts at Integer.MIN_VALUE, which no real area is expected to use, until setCurrentArea
	 * stores an id.
	 */
	public final AtomicInteger currentAreaId = new AtomicInteger(Integer.MIN_VALUE);
	public final AtomicInteger nextAreaId = new AtomicInteger(Integer.MIN_VALUE);
	/**
	 * Stays null until an id found in l10n.areaNames is set; an unknown id never clears or
	 * replaces a name already stored here.
	 */
	public final AtomicReference<AreaName> currentAreaName = new AtomicReference<AreaName>();
	public final AtomicReference<AreaName> nextAreaName = new AtomicReference<AreaName>();
	/**
	 * Starts true; this class only creates the flag and never reads or changes it.
	 */
	public final AtomicBoolean canRaiseEvent = new AtomicBoolean(true);
	public final Constants.L10N l10n;
	public final Paint thumbNamePaint;
	public final Paint thumbTempPaint;
	public final Paint thumbCameraFramePaint;
	public final Paint thumbCameraFramePaintBlink;
	public final Rect thumbNameRect;
	public final Rect thumbTempRect;
	public final Bitmap thumbBackground;
	public final Rect thumbBackgroundRect;
	public final Bitmap thumbNoCamera;
	public final Rect thumbCameraRect;
	public final Rect thumbCameraFrameRect;

	public Fcst10minContext(Activity parent, View rootView) {
		l10n = new Constants.L10N(parent.getResources());

		this.parent = parent;
		final DisplayMetrics dm = parent.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		{
			Paint np = new Paint();
			np.setAntiAlias(true);
			np.setColor(0xFFFFFFFF);
			np.setShadowLayer(1, 0.5f, 0.5f, 0xFF000000);
			// The size is given in dip and converted to pixels, so at density 2.0 the 9 dip name
			// text is drawn 18 px high.
			np.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, parent.getResources().getDisplayMetrics()));
			thumbNamePaint = np;
		}
		{
			Paint np = new Paint();
			np.setAntiAlias(true);
			np.setColor(0xFFFFFFFF);
			np.setShadowLayer(1, 0.5f, 0.5f, 0xFF000000);
			np.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics()));
			thumbTempPaint = np;
		}
		{
			Paint np = new Paint();
			np.setColor(0xFFFFFFFF);
			thumbCameraFramePaint = np;
		}
		{
			Paint np = new Paint();
			np.setColor(0xFFFF0000);
			thumbCameraFramePaintBlink = np;
		}
		{
			Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
			thumbNamePaint.getFontMetricsInt(fm);
			final int x = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
			// fm.ascent is negative, so subtracting it moves the baseline down by the text's
			// ascent. The top of the text then sits about 2 dip below the thumbnail edge; at
			// density 2.0 with an ascent of -17, y is 4 + 17 = 21.
			final int y = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm) - fm.ascent;
			// Only the position matters for drawing the name, so the rect is just one pixel wide
			// and high.
			thumbNameRect = new Rect(x, y, x + 1, y + 1);
		}
		{
			Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
			thumbTempPaint.getFontMetricsInt(fm);
			final int x = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm);
			// The temperature baseline uses the same ascent offset, starting from 23 dip down and
			// 44 dip across, inside a 20 x 8 dip box.
			final int y = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, dm) - fm.ascent;
			final int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
			final int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
			thumbTempRect = new Rect(x, y, x + width, y + height);
		}
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		// inScaled is false, so the resource decodes at its stored size and the createScaledBitmap
		// calls below alone set the final dip size.
		opt.inScaled = false;
		{
			final int x = 0;
			final int y = 0;
			final int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, dm);
			final int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm);
			Bitmap read = BitmapFactory.decodeResource(parent.getResources(), R.drawable.lc_thumb_back, opt);
			// Scaled to 66 x 45 dip with filtering. The unscaled decode is recycled right after,
			// because only the scaled copy is kept.
			thumbBackground = Bitmap.createScaledBitmap(read, width, height, true);
			thumbBackgroundRect = new Rect(x, y, x + width, y + height);
			read.recycle();
		}
		{
			final int x = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
			final int y = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
			final int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, dm);
			final int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, dm);
			Bitmap read = BitmapFactory.decodeResource(parent.getResources(), R.drawable.lc_nodata, opt);
			thumbNoCamera = Bitmap.createScaledBitmap(read, width, height, true);
			// The placeholder image sits 4 dip across and 14 dip down and is 36 x 27 dip, inside
			// the 66 x 45 dip background.
			thumbCameraRect = new Rect(x, y, x + width, y + height);
			read.recycle();
			thumbCameraFrameRect = new Rect(thumbCameraRect);
			// A negative inset grows the rect by one pixel on each side, so the frame drawn behind
			// the image shows a 1 px border. For example, (8,28)-(80,82) becomes (7,27)-(81,83).
			thumbCameraFrameRect.inset(-1, -1);
		}
	}
	
	public void setCurrentArea(int id) {
		currentAreaId.set(id);
		// The id is stored even when no name exists for it, so the id and the name can then refer
		// to different areas.
		if (l10n.areaNames.containsKey(id)) {
			currentAreaName.set(l10n.areaNames.get(id));
		}
	}
	
	public void setNextArea(int id) {
		nextAreaId.set(id);
		if (l10n.areaNames.containsKey(id)) {
			nextAreaName.set(l10n.areaNames.get(id));
		}
	}
	
	/**
	 * Generic one-method callback used for the event fields below, each fixing T to the kind of
	 * data it passes on.
	 */
	public interface EventReciever<T> {
		public void postNotify(T data);
	}

	public EventReciever<Object> onNetworkError;
	public EventReciever<Boolean> areaChange;
	public EventReciever<Boolean> reload;
	public EventReciever<String> onMoveToPinpoint;
	public EventReciever<Integer> startLoadFromSurface;
	public EventReciever<Integer> endLoadFromSurface;
	public EventReciever<Object> startMapFadeFromSurface;
	public EventReciever<Object> endMapFadeFromSurface;
	
	static public boolean isConnected(Context context) {
		ConnectivityManager connMng = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMng.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, and this is reported as not
		// connected.
		if (netInfo != null) {
			return connMng.getActiveNetworkInfo().isConnected();
		} else {
			return false;
		}
	}
}
