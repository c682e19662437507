/*
 * Renders a horizontally scrolling weather panorama in OpenGL ES, cross-fading between the picture
 * sets of two adjacent forecast entries. onSurfaceChanged resets all state and issues a new
 * createid; the next onDrawFrame builds a splash texture and starts createBitmap on
 * CommonExecutor. createBitmap decodes and composes bitmaps off the GL thread and queues Message
 * objects, which onDrawFrame drains on the GL thread to turn them into textures. Once a row past
 * the first has a texture, hideProgress ends the splash phase, and each frame then scrolls the
 * slices by head and blends them by context.master.time.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.nio.FloatBuffer;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.GLLayer;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportData;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.SRForecast;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class EnvRotator extends BaseBackgroundLayer implements GLLayer {
	/**
	 * Unit of work handed from the decoding thread to the GL thread; process runs only inside
	 * onDrawFrame, where a GL10 is current.
	 */
	protected static interface Message {
		abstract void process(GL10 gl);
	};
	/**
	 * Filled by createBitmap on an executor thread and drained by onDrawFrame, hence a concurrent
	 * queue; the FIFO order makes the textures of row 0 exist before any of row 1.
	 */
	final ConcurrentLinkedQueue<Message> messages = new ConcurrentLinkedQueue<Message>();

	final private static boolean DEBUG = true;
	/**
	 * Static, so shared by every instance; set true by onSurfaceChanged and cleared by
	 * hideProgress, it keeps onDrawFrame in the splash branch meanwhile.
	 */
	private static boolean createBitmap_progress = false;
	/**
	 * One-shot flag, so the splash texture and the createBitmap job are started from a single
	 * frame per surface change.
	 */
	private boolean needToCreateBitmap = false;

	/**
	 * Each array has 24 rows indexed by hour of day (0–23), and each row has the four slice
	 * drawables that are laid side by side into one panorama.
	 */
	private final static int sunny[][] = {
		{R.drawable.sunny_00_0, R.drawable.sunny_00_1, R.drawable.sunny_00_2, R.drawable.sunny_00_3},
		{R.drawable.sunny_01_0, R.drawable.sunny_01_1, R.drawable.sunny_01_2, R.drawable.sunny_01_3},
		{R.drawable.sunny_02_0, R.drawable.sunny_02_1, R.drawable.sunny_02_2, R.drawable.sunny_02_3},
		{R.drawable.sunny_03_0, R.drawable.sunny_03_1, R.drawable.sunny_03_2, R.drawable.sunny_03_3},
		{R.drawable.sunny_04_0, R.drawable.sunny_04_1, R.drawable.sunny_04_2, R.drawable.sunny_04_3},
		{R.drawable.sunny_05_0, R.drawable.sunny_05_1, R.drawable.sunny_05_2, R.drawable.sunny_05_3},
		{R.drawable.sunny_06_0, R.drawable.sunny_06_1, R.drawable.sunny_06_2, R.drawable.sunny_06_3},
		{R.drawable.sunny_07_0, R.drawable.sunny_07_1, R.drawable.sunny_07_2, R.drawable.sunny_07_3},
		{R.drawable.sunny_08_0, R.drawable.sunny_08_1, R.drawable.sunny_08_2, R.drawable.sunny_08_3},
		{R.drawable.sunny_09_0, R.drawable.sunny_09_1, R.drawable.sunny_09_2, R.drawable.sunny_09_3},
		{R.drawable.sunny_10_0, R.drawable.sunny_10_1, R.drawable.sunny_10_2, R.drawable.sunny_10_3},

		{R.drawable.sunny_11_0, R.drawable.sunny_11_1, R.drawable.sunny_11_2, R.drawable.sunny_11_3},
		{R.drawable.sunny_12_0, R.drawable.sunny_12_1, R.drawable.sunny_12_2, R.drawable.sunny_12_3},
		{R.drawable.sunny_13_0, R.drawable.sunny_13_1, R.drawable.sunny_13_2, R.drawable.sunny_13_3},
		{R.drawable.sunny_14_0, R.drawable.sunny_14_1, R.drawable.sunny_14_2, R.drawable.sunny_14_3},
		{R.drawable.sunny_15_0, R.drawable.sunny_15_1, R.drawable.sunny_15_2, R.drawable.sunny_15_3},
		{R.drawable.sunny_16_0, R.drawable.sunny_16_1, R.drawable.sunny_16_2, R.drawable.sunny_16_3},
		{R.drawable.sunny_17_0, R.drawable.sunny_17_1, R.drawable.sunny_17_2, R.drawable.sunny_17_3},
		{R.drawable.sunny_18_0, R.drawable.sunny_18_1, R.drawable.sunny_18_2, R.drawable.sunny_18_3},
		{R.drawable.sunny_19_0, R.drawable.sunny_19_1, R.drawable.sunny_19_2, R.drawable.sunny_19_3},
		{R.drawable.sunny_20_0, R.drawable.sunny_20_1, R.drawable.sunny_20_2, R.drawable.sunny_20_3},

		{R.drawable.sunny_21_0, R.drawable.sunny_21_1, R.drawable.sunny_21_2, R.drawable.sunny_21_3},
		{R.drawable.sunny_22_0, R.drawable.sunny_22_1, R.drawable.sunny_22_2, R.drawable.sunny_22_3},
		{R.drawable.sunny_23_0, R.drawable.sunny_23_1, R.drawable.sunny_23_2, R.drawable.sunny_23_3},
	}, cloudy[][] = {
		{R.drawable.cloudy_00_0, R.drawable.cloudy_00_1, R.drawable.cloudy_00_2, R.drawable.cloudy_00_3},
		{R.drawable.cloudy_01_0, R.drawable.cloudy_01_1, R.drawable.cloudy_01_2, R.drawable.cloudy_01_3},
		{R.drawable.cloudy_02_0, R.drawable.cloudy_02_1, R.drawable.cloudy_02_2, R.drawable.cloudy_02_3},
		{R.drawable.cloudy_03_0, R.drawable.cloudy_03_1, R.drawable.cloudy_03_2, R.drawable.cloudy_03_3},
		{R.drawable.cloudy_04_0, R.drawable.cloudy_04_1, R.drawable.cloudy_04_2, R.drawable.cloudy_04_3},
		{R.drawable.cloudy_05_0, R.drawable.cloudy_05_1, R.drawable.cloudy_05_2, R.drawable.cloudy_05_3},
		{R.drawable.cloudy_06_0, R.drawable.cloudy_06_1, R.drawable.cloudy_06_2, R.drawable.cloudy_06_3},
		{R.drawable.cloudy_07_0, R.drawable.cloudy_07_1, R.drawable.cloudy_07_2, R.drawable.cloudy_07_3},
		{R.drawable.cloudy_08_0, R.drawable.cloudy_08_1, R.drawable.cloudy_08_2, R.drawable.cloudy_08_3},
		{R.drawable.cloudy_09_0, R.drawable.cloudy_09_1, R.drawable.cloudy_09_2, R.drawable.cloudy_09_3},
		{R.drawable.cloudy_10_0, R.drawable.cloudy_10_1, R.drawable.cloudy_10_2, R.drawable.cloudy_10_3},

		{R.drawable.cloudy_11_0, R.drawable.cloudy_11_1, R.drawable.cloudy_11_2, R.drawable.cloudy_11_3},
		{R.drawable.cloudy_12_0, R.drawable.cloudy_12_1, R.drawable.cloudy_12_2, R.drawable.cloudy_12_3},
		{R.drawable.cloudy_13_0, R.drawable.cloudy_13_1, R.drawable.cloudy_13_2, R.drawable.cloudy_13_3},
		{R.drawable.cloudy_14_0, R.drawable.cloudy_14_1, R.drawable.cloudy_14_2, R.drawable.cloudy_14_3},
		{R.drawable.cloudy_15_0, R.drawable.cloudy_15_1, R.drawable.cloudy_15_2, R.drawable.cloudy_15_3},
		{R.drawable.cloudy_16_0, R.drawable.cloudy_16_1, R.drawable.cloudy_16_2, R.drawable.cloudy_16_3},
		{R.drawable.cloudy_17_0, R.drawable.cloudy_17_1, R.drawable.cloudy_17_2, R.drawable.cloudy_17_3},
		{R.drawable.cloudy_18_0, R.drawable.cloudy_18_1, R.drawable.cloudy_18_2, R.drawable.cloudy_18_3},
		{R.drawable.cloudy_19_0, R.drawable.cloudy_19_1, R.drawable.cloudy_19_2, R.drawable.cloudy_19_3},
		{R.drawable.cloudy_20_0, R.drawable.cloudy_20_1, R.drawable.cloudy_20_2, R.drawable.cloudy_20_3},

		{R.drawable.cloudy_21_0, R.drawable.cloudy_21_1, R.drawable.cloudy_21_2, R.drawable.cloudy_21_3},
		{R.drawable.cloudy_22_0, R.drawable.cloudy_22_1, R.drawable.cloudy_22_2, R.drawable.cloudy_22_3},
		{R.drawable.cloudy_23_0, R.drawable.cloudy_23_1, R.drawable.cloudy_23_2, R.drawable.cloudy_23_3},
	}, clear[][] = {
		{R.drawable.clear_00_0, R.drawable.clear_00_1, R.drawable.clear_00_2, R.drawable.clear_00_3},
		{R.drawable.clear_01_0, R.drawable.clear_01_1, R.drawable.clear_01_2, R.drawable.clear_01_3},
		{R.drawable.clear_02_0, R.drawable.clear_02_1, R.drawable.clear_02_2, R.drawable.clear_02_3},
		{R.drawable.clear_03_0, R.drawable.clear_03_1, R.drawable.clear_03_2, R.drawable.clear_03_3},
		{R.drawable.clear_04_0, R.drawable.clear_04_1, R.drawable.clear_04_2, R.drawable.clear_04_3},
		{R.drawable.clear_05_0, R.drawable.clear_05_1, R.drawable.clear_05_2, R.drawable.clear_05_3},
		{R.drawable.clear_06_0, R.drawable.clear_06_1, R.drawable.clear_06_2, R.drawable.clear_06_3},
		{R.drawable.clear_07_0, R.drawable.clear_07_1, R.drawable.clear_07_2, R.drawable.clear_07_3},
		{R.drawable.clear_08_0, R.drawable.clear_08_1, R.drawable.clear_08_2, R.drawable.clear_08_3},
		{R.drawable.clear_09_0, R.drawable.clear_09_1, R.drawable.clear_09_2, R.drawable.clear_09_3},
		{R.drawable.clear_10_0, R.drawable.clear_10_1, R.drawable.clear_10_2, R.drawable.clear_10_3},

		{R.drawable.clear_11_0, R.drawable.clear_11_1, R.drawable.clear_11_2, R.drawable.clear_11_3},
		{R.drawable.clear_12_0, R.drawable.clear_12_1, R.drawable.clear_12_2, R.drawable.clear_12_3},
		{R.drawable.clear_13_0, R.drawable.clear_13_1, R.drawable.clear_13_2, R.drawable.clear_13_3},
		{R.drawable.clear_14_0, R.drawable.clear_14_1, R.drawable.clear_14_2, R.drawable.clear_14_3},
		{R.drawable.clear_15_0, R.drawable.clear_15_1, R.drawable.clear_15_2, R.drawable.clear_15_3},
		{R.drawable.clear_16_0, R.drawable.clear_16_1, R.drawable.clear_16_2, R.drawable.clear_16_3},
		{R.drawable.clear_17_0, R.drawable.clear_17_1, R.drawable.clear_17_2, R.drawable.clear_17_3},
		{R.drawable.clear_18_0, R.drawable.clear_18_1, R.drawable.clear_18_2, R.drawable.clear_18_3},
		{R.drawable.clear_19_0, R.drawable.clear_19_1, R.drawable.clear_19_2, R.drawable.clear_19_3},
		{R.drawable.clear_20_0, R.drawable.clear_20_1, R.drawable.clear_20_2, R.drawable.clear_20_3},

		{R.drawable.clear_21_0, R.drawable.clear_21_1, R.drawable.clear_21_2, R.drawable.clear_21_3},
		{R.drawable.clear_22_0, R.drawable.clear_22_1, R.drawable.clear_22_2, R.drawable.clear_22_3},
		{R.drawable.clear_23_0, R.drawable.clear_23_1, R.drawable.clear_23_2, R.drawable.clear_23_3},
	};
	/**
	 * Rows of textures picked by setPosition: L is drawn opaque and R on top of it with alphaR.
	 */
	public int[] textureL, textureR;
	/**
	 * quad is the on-screen rectangle of one full slice and coords its texture-space region, both
	 * built once in createBitmap while i is 0.
	 */
	FloatBuffer quad, coords;
	/**
	 * Narrower rectangle used only for the last slice, whose width is lastWidth.
	 */
	FloatBuffer lastQuad;
	public float alphaR; /* texture R's alpha value */

	/* overall, load/create textures into this */
	private int[][] textures;

	/**
	 * Surface size in pixels, set by onSurfaceChanged.
	 */
	int width;
	int height;
	/**
	 * Size of the square bitmap made by GLHelpers.createSquareBitmap, used to turn pixel
	 * coordinates into texture coordinates.
	 */
	int textureWidth;
	int textureHeight;
	/**
	 * Size of one decoded slice, later scaled up so that bitmapHeight equals the surface height.
	 */
	int bitmapWidth;
	int bitmapHeight;

	/**
	 * Summed width of the four slices of row 0, the span after which the panorama wraps around.
	 */
	int totalWidth;
	/**
	 * Width of the final slice; it is derived as totalWidth % bitmapWidth, with 0 mapped to
	 * bitmapWidth.
	 */
	int lastWidth;

	Resources res;
	Handler uiHandler;
	ReportData reportData;

	/**
	 * Geometry and texture for the image shown until the first forecast row is on the GPU;
	 * splashTexture 0 means none, and then the screen is cleared.
	 */
	FloatBuffer splash_quad;
	FloatBuffer splash_coords;
	int splashTexture;

	/**
	 * Set on the GL thread by the first texture of a row past row 0; until then onDrawFrame only
	 * shows the splash.
	 */
	private boolean firstTextureCreated = false;
	/**
	 * Token for the current build. createBitmap and its queued messages compare their id against
	 * it by reference, so a new UUID string or the empty string from cancelCreateBitmap makes them
	 * stop or discard their bitmaps.
	 */
	protected String createid;

	/**
	 * Must run on a thread with a Looper, since new Handler() binds to it; uiHandler is what posts
	 * view changes back to that thread.
	 */
	EnvRotator(VirtualWeatherMain context) {
		this.context = context;
		res = context.getResources();
		uiHandler = new Handler();
		reportData = null;		
	}

	/**
	 * Builds the search splash, cropping off the top of the image in proportion to the top bar:
	 * with a bar 100 px high, a surface 900 px high and a bitmap 512 px high, topmargine = 100 /
	 * 1000 × 512 = 51.2 px is skipped.
	 */
	private Bitmap createSplashBitmap () {
		if (DEBUG)
			Log.i("numa", "EnvRotator create virtual_weather_search_gps");
		Bitmap bb = Util.createBitmap(res, R.drawable.virtual_weather_search_gps, 307, 512);
		int bitmapWidth = bb.getWidth();
		int bitmapHeight = bb.getHeight();

		Bitmap splashBitmap = GLHelpers.createSquareBitmap(bb);
		int textureWidth = splashBitmap.getWidth();
		int textureHeight = splashBitmap.getHeight();

		bb.recycle();
		bb = null;		

		float topheight = context.topBar.getHeight();
		float topmargine = topheight / (height + topheight) * bitmapHeight;

		splash_quad = GLHelpers.makeTopLeftQuad(width, height);
		splash_coords = GLHelpers.makeCoords(0, topmargine,
				bitmapWidth, bitmapHeight - topmargine,
				1f / textureWidth, 1f / textureHeight);

		return splashBitmap;
	}

	/**
	 * resIds[0] is the base drawable and resIds[1] an overlay drawable, or 0 for none; the
	 * composed square bitmap is returned and the caller must recycle it after upload.
	 */
	private Bitmap createSplashBitmap(int[] resIds) {
		Bitmap wxBitmap = BitmapFactory.decodeResource(res, resIds[0]);
		int bitmapWidth = wxBitmap.getWidth();
		int bitmapHeight = wxBitmap.getHeight();

		Bitmap splashBitmap;
		// 0 is the no-overlay marker, matching the second element that getWxResourceId returns.
		if (resIds[1] != 0) {
			Bitmap overlay = BitmapFactory.decodeResource(res, resIds[1]);
			splashBitmap = GLHelpers.createSquareBitmap(wxBitmap, overlay);
			overlay.recycle();
			overlay = null;
		} else {
			splashBitmap = GLHelpers.createSquareBitmap(wxBitmap);
		}

		int textureWidth = splashBitmap.getWidth();
		int textureHeight = splashBitmap.getHeight();

		wxBitmap.recycle();
		wxBitmap = null;		

		splash_quad = GLHelpers.makeTopLeftQuad(width, this.height);
		this.splash_coords = GLHelpers.makeCoords(0, 0,
				bitmapWidth, bitmapHeight,
				1f / textureWidth, 1f / textureHeight);

		return splashBitmap;
	}

	/**
	 * Replacing createid with a new string object makes every later identity check in createBitmap
	 * and in its pending messages fail.
	 */
	public void cancelCreateBitmap() {
		createid = "";
	}

	/**
	 * Runs on CommonExecutor. It needs reportData.forecasts to hold at least 26 entries, and width
	 * and height already set by onSurfaceChanged, because row 0 scales by them.
	 */
	private void createBitmap(final String id) {
		if (DEBUG) Log.i("numa", "EnvRotator createBitmap Env");
		context.CreateEnvRotator = false;

		if (DEBUG)
			Log.i("numa", "getReportData");
		reportData = context.getReportData.get();

		if (DEBUG)
			Log.i("numa", String.format("sunrise=%02d:%02d, sunset=%02d:%02d", reportData.sunrise[0], reportData.sunrise[1], reportData.sunset[0], reportData.sunset[1]));

		if (DEBUG) Log.i("numa", "forecasts dump start");


		// View calls must run on the UI thread, so the controls are hidden through uiHandler;
		// hideProgress shows them again.
		uiHandler.post(new Runnable() {
			public void run() {
				context.seekbar.setVisibility(View.INVISIBLE);
				context.timeDisplay.setVisibility(View.INVISIBLE);
				context.tempDisplay.setVisibility(View.INVISIBLE);
				context.condDisplay.setVisibility(View.INVISIBLE);
			}
		});

		int[] bundles;

		/* calculate total width of the packing image */
		this.totalWidth = 0;
		this.bitmapHeight = 0;
		this.bitmapWidth = 0;
		textureHeight = 0;
		textureWidth = 0;

		// Every textures row is read by setPosition; 26 rows give 25 blend intervals between
		// neighbouring forecasts.
		if (id==this.createid) {
			this.textures = new int[26][];
			
			for (int i=0; i<this.textures.length; i++) {
				// Checked again on each row and each slice, so a surface change or cancel stops
				// the decoding early.
				SRForecast sr_forecast = reportData.forecasts.get(i);
				if (DEBUG) Log.i("numa",i+":"+"wx="+sr_forecast.wx+",airtmp="+ sr_forecast.airtmp+",prec="+ sr_forecast.prec+",wnddir="+ sr_forecast.wnddir+",wndspd="+ sr_forecast.wndspd);
				if (id!=this.createid) {
					return;
				}

				/* image to render */
				Bitmap textureBitmap;

				// Forecast i is shown with the pictures of hour baseHour + i, wrapped modulo 24:
				// with baseHour 22, i = 3 uses row 1.
				int idx = (this.context.timeUpdater.baseHour + i) % 24;
				/* 0: no overlay */
				int overlayid = 0;

				int wx = reportData.forecasts.get(i).wx;
				// Exact codes are matched first, then the hundreds digit decides: 101 falls to
				// case 1 and becomes sunny, while 650 or a negative code reaches the inner
				// default, which logs and uses sunny.
				switch (wx)
				{
				case 100:
				case 600:
				case 999:
					bundles = sunny[idx];
					break;
				case 200: /* Cloudy */
					bundles = cloudy[idx];
					break;
				case 850: /* Heavy rain */
					bundles = cloudy[idx];
					overlayid = R.drawable.heavyrain;
					break;
				case 300: /* Rain */
					bundles = cloudy[idx];
					overlayid = R.drawable.rain;
					break;
				case 430: /* Snow and rain */
					bundles = cloudy[idx];
					overlayid = R.drawable.mizore;
					break;
				case 400: /* Snow */
					bundles = cloudy[idx];
					overlayid = R.drawable.snow;
					break;
				case 500: /* Clear */
				case 550:
					bundles = clear[idx];
					break;
				default:
					// use first digit
					switch (wx / 100)
					{
					case 1: /* sunny */
						bundles = sunny[idx];
						break;
					case 2: /* cloudy */
						bundles = cloudy[idx];
						break;
					case 3: /* rain */
						bundles = cloudy[idx];
						overlayid = R.drawable.rain;
						break;
					case 4: /* snow */
						bundles = cloudy[idx];
						overlayid = R.drawable.snow;
						break;
					default:
						bundles = sunny[idx];
						Log.e("VirtualWeather", String.format("Unknown weather mark id: %s", wx));
						break;
					}
					break;
				}

				// Each slice is decoded and composed here, but its GL texture is made later on the
				// GL thread through a queued Message.
				for (int j=0; j<bundles.length; j++) {
					if (id!=this.createid) {
						return;
					}

					Bitmap wxBitmap = BitmapFactory.decodeResource(res, bundles[j]);

					// Only row 0 defines the panorama geometry, and the other rows are assumed to
					// have the same slice sizes.
					if (i == 0) {
						if (this.bitmapWidth == 0) {
							this.bitmapWidth = wxBitmap.getWidth();
							this.bitmapHeight = wxBitmap.getHeight();
						}
						this.totalWidth += wxBitmap.getWidth();
					}

					Bitmap overlay = null;
					if (overlayid != 0) {
						overlay = BitmapFactory.decodeResource(res, overlayid);
					}

					// Passes null when there is no overlay; the source bitmaps are recycled right
					// after, as only the composed bitmap is kept.
					textureBitmap = GLHelpers.createSquareBitmap(wxBitmap, overlay);
					wxBitmap.recycle();
					wxBitmap = null;
					if (overlay!=null) {
						overlay.recycle();
						overlay = null;
					}

					if (i == 0 && this.textureWidth == 0) {
						this.textureWidth = textureBitmap.getWidth();
						this.textureHeight = textureBitmap.getHeight();
					}

					// The row is allocated lazily at its first slice, so deleteTextures can meet
					// null rows for rows that were never reached.
					if (this.textures[i] == null) {
						this.textures[i] = new int[bundles.length];
					}

					/* reference from queue runnable */

					final int I = i;
					final int J = j;
					final int[] BB = bundles;
					final Bitmap texBitmap = textureBitmap;

					// The captured finals carry the row, slice and bitmap into the GL thread;
					// texBitmap is recycled on both paths, whether uploaded or discarded.
					Message createTexture = new Message() {
						public void process(GL10 gl) {
							if (id==createid && textures[I]!=null) {
								textures[I][J] = GLHelpers.createTexture(gl, texBitmap);
								texBitmap.recycle();

								// Triggers on a row past 0 because row 0 alone cannot feed
								// setPosition, which reads a row and the one after it.
								if (firstTextureCreated == false && I > 0) {
									firstTextureCreated = true;
									hideProgress();
								}

								if (J == BB.length -1) {
									context.seekbar.removeDisabledIndex(I-1);
									context.seekbar.postInvalidate();
								}
							}
							else {
								texBitmap.recycle();
							}

						}
					};
					messages.add(createTexture);
				}

				// coords are made from the unscaled slice size since they address pixels in the
				// texture, and only quad and lastQuad are scaled. Slices 512,512,512,256 give
				// total 1792 and last 256; on a 1024 px high surface with 512 px slices, mag 2
				// makes them 1024, 512 and 3584.
				if (i == 0) {
					this.coords = GLHelpers.makeCoords(0, 0,
							bitmapWidth, bitmapHeight,
							1f / this.textureWidth, 1f / this.textureHeight);

					/* calculate width of last image */
					this.lastWidth = this.totalWidth % this.bitmapWidth;
					if (this.lastWidth == 0) {
						this.lastWidth = this.bitmapWidth;
					}
					// Content is only scaled up to fill the height, never down; baseWidth then
					// receives the scaled span.
					if (this.height > this.bitmapHeight) {
						float mag = (float)this.height / this.bitmapHeight;
						this.bitmapHeight = this.height;
						this.bitmapWidth = (int)(this.bitmapWidth * mag);
						this.lastWidth = (int)(this.lastWidth * mag);
						this.totalWidth = (int)(this.totalWidth * mag);
						this.baseWidth = this.totalWidth;
					}
					this.quad = GLHelpers.makeTopLeftQuad(bitmapWidth, bitmapHeight);
					this.lastQuad = GLHelpers.makeTopLeftQuad(lastWidth, bitmapHeight);
				}
			}
			if (DEBUG) Log.i("numa", "EnvRotator createBitmap Env Finish");			
		}
	}

	/**
	 * Called from a GL-thread Message; it posts the view changes, then clears the static splash
	 * flag and marks the background as created.
	 */
	private void hideProgress () {
		context.CreateEnvRotator = true;
		uiHandler.post(new Runnable() {
			public void run() {
				context.seekbar.setVisibility(View.VISIBLE);
				context.timeDisplay.setVisibility(View.VISIBLE);
				context.tempDisplay.setVisibility(View.VISIBLE);
				context.condDisplay.setVisibility(View.VISIBLE);
				context.progressBar.setVisibility(View.INVISIBLE);			
			}
		});
		createBitmap_progress = false;
		backgroundCreated = true;
	}

	/**
	 * Touch events are not consumed by this layer.
	 */
	@Override
	public boolean receiveTapEvent(MotionEvent e) {
		return false;
	}
	@Override
	public boolean receiveDownEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean receiveUpEvent(MotionEvent e) {
		return false;
	}

	/**
	 * Orthographic projection in pixels with the origin at the top-left and y pointing down,
	 * matching the top-left quads from GLHelpers.
	 */
	private void showSplash(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, this.width, this.height, 0, -1000, 1000);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.splash_quad);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.splash_coords);
		gl.glColor4f(1f, 1f, 1f, 1f);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.splashTexture);
		gl.glDrawElements(GL10.GL_TRIANGLES, 2*3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

		gl.glFinish();
	}

	/**
	 * Clears color and depth while no splash texture exists yet, leaving an empty frame.
	 */
	private void clearBackground(GL10 gl) {
		gl.glColor4f(0f, 0f, 0f, 0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Messages are drained first, every frame, so queued uploads proceed even while the splash is
	 * still shown.
	 */
	@Override
	public void onDrawFrame (GL10 gl) {
		int i;
		
		for (Message m = this.messages.poll(); m != null; m = this.messages.poll()) {
			m.process(gl);
		}
		
		// Splash phase: it waits for loaded report data before the one-shot splash build and the
		// createBitmap start.
		if (createBitmap_progress && context.getReportData.loaded) {
			if (this.splashTexture != 0) {
				showSplash(gl);
			} else {
				clearBackground(gl);
			}
			if (this.needToCreateBitmap) {
				this.needToCreateBitmap = false;
				deleteTexture(gl, this.splashTexture);
				Bitmap splashBitmap = createSplashBitmap(context.backgroundResIds);
				this.splashTexture = GLHelpers.createTexture(gl, splashBitmap);
				splashBitmap.recycle();
				splashBitmap = null;
				// createBitmap reads createid when the job runs, and decoding runs off the GL
				// thread; only texture uploads return here.
				CommonExecutor.instance.execute(new Runnable() {
					@Override
					public void run() {
						createBitmap(createid);
					}
				});
			}

			return;
		} else if (!this.firstTextureCreated) {
			if (this.splashTexture != 0) {
				showSplash(gl);
			} else {
				clearBackground(gl);
			}
			return;
		}
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, this.width, this.height, 0, -1000, 1000);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// Every slice but the last shares this rectangle; the last switches to lastQuad further
		// down.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.quad);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.coords);
        float last_x_offset = 0;
		
		
         /* move coords accordingly */
		updateHead();

		// head × totalWidth is the panorama position placed at screen centre, so angle is the
		// panorama x at the left screen edge.
		float angle = head * this.totalWidth - this.width / 2;

		/* fill images till whole covered */
		if (angle < 0) {
			// A negative left edge is wrapped into 0..totalWidth.
			angle += this.totalWidth;
		}
		/* offset of the first image, wrapped when near the end */
		float firstAngle;
		// Near the end, slice 0 is also drawn to the right of the last slice: with totalWidth
		// 3584, width 720 and angle 3300, firstAngle is -284, so slice 0 starts at x 284, where
		// the 512 px last slice, at 3072 - 3300 = -228, ends.
		if (angle > this.totalWidth - width) {
			firstAngle = angle - this.totalWidth;
		} else {
			firstAngle = angle;
		}
		
		// Selects the two rows and the blend weight for the current time before anything is drawn.
		setPosition(context.master.time);
		
		// Nothing is drawn until both rows are chosen.
		if (textureR==null || textureL==null) {
			gl.glFinish();
			return;
		}
		
		
		
		/* render */
		if (firstAngle > -width && firstAngle < bitmapWidth) {
			// Translations add up on the modelview matrix, so each later slice moves by the
			// difference from last_x_offset rather than by its absolute x.
			gl.glTranslatef(-firstAngle, 0, 0);
			last_x_offset = -firstAngle;
				gl.glColor4f(1f, 1f, 1f, 1f);
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureL[0]);
	    		gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
	
	    		// R is drawn over L with alphaR, so a fraction of 0.25 shows 25 % of the next
	    		// forecast.
	    		gl.glColor4f(1f, 1f, 1f, alphaR);
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureR[0]);
	    		gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
		}

		// Middle slices only; index 0 was handled with wrapping above and the last index uses
		// lastQuad.
		for (i=1; i<textureL.length-1; i++) {
			// Slices off screen are skipped: with bitmapWidth 1024, angle 1500 and width 720,
			// slice 1 sits at -476 and slice 2 at 548, and both are drawn.
			float x_offset = bitmapWidth * i - angle;

			if ( !(x_offset > -bitmapWidth && x_offset < width) ) {
				continue;
			}

			gl.glTranslatef(x_offset - last_x_offset, 0, 0);
			last_x_offset = x_offset;
				gl.glColor4f(1f, 1f, 1f, 1f);
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureL[i]);
	    		gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
	
	    		gl.glColor4f(1f, 1f, 1f, alphaR);
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureR[i]);
	    		gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
		}
		
		// The last slice starts at bitmapWidth × (length - 1) even though it is narrower, since
		// every slice before it is full width.
		float x_offset = bitmapWidth * (textureL.length-1) - angle;

		if ( x_offset > -bitmapWidth && x_offset < width ) {
	        // Swaps to the narrower rectangle for the last slice; the next frame resets it to
	        // quad.
	        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.lastQuad);

			gl.glTranslatef(x_offset - last_x_offset, 0, 0);
			
				gl.glColor4f(1f, 1f, 1f, 1f);
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureL[textureL.length-1]);
	    		gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
	
	    		gl.glColor4f(1f, 1f, 1f, alphaR);
	    		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureR[textureR.length-1]);
	    		gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
		}

			// Unbinds the texture and restores opaque white so that other layers start from a
			// neutral state.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glColor4f(1f, 1f, 1f, 1f);
			gl.glFinish();
	}

	/**
	 * Move to specified location
	 * @param currentSequence - cut-off value. Floating point number for seamless morphing. integer for textureL
	 */
	void setPosition (float currentSequence) {
		/* current texture */
		textureL = textures[(int)currentSequence];
		// The integer part chooses the opaque row and the next row is the fading one: a sequence
		// of 3.25 gives rows 3 and 4. (int) + 1 must stay below the 26 rows, so the sequence must
		// be less than 25.
		textureR = textures[(int)currentSequence + 1];

		// The fractional part becomes the opacity of textureR.
		alphaR = currentSequence - (int)currentSequence;
	}
	
	/**
	 * Any resize restarts the whole pipeline: sizes, splash, textures and seekbar state are all
	 * rebuilt from scratch.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		if (DEBUG)
			Log.i("numa","EnvRotator onSurfaceChanged("+this.width+"x"+this.height+")");

		// The splash depends on width and height, so it is deleted and rebuilt on the next frame.
		deleteTexture(gl, this.splashTexture);
		this.splashTexture = 0;

		createBitmap_progress = true;
		this.needToCreateBitmap = true;

		this.firstTextureCreated = false;
		// The fresh UUID makes createBitmap jobs and Messages still queued from before see a
		// different id and drop their work.
		this.createid = UUID.randomUUID().toString();
		context.seekbar.disableAll();

		// baseWidth stays 0 until createBitmap scales row 0 again.
		this.baseWidth = 0;
		this.backgroundCreated = false;

		// Deleting needs the GL context, which is why it happens here on the GL thread and not in
		// cancelCreateBitmap.
		deleteTextures(gl);
	}

	/**
	 * Id 0 marks an absent texture, as in texture slots whose Message has not yet run, so it is
	 * skipped.
	 */
	private void deleteTexture(GL10 gl, int texId) {
		if (texId != 0) {
			int[] ts = {texId};
			gl.glDeleteTextures(1, ts, 0);
		}
	}

	/**
	 * Null rows, reached when a build was cancelled early, are skipped; afterwards textures is
	 * null until createBitmap allocates it again.
	 */
	private void deleteTextures(GL10 gl) {
		if (this.textures == null) {
			return;
		}

		for (int i = 0; i < this.textures.length; i++) {
			if (textures[i] == null) {
				continue;
			}
			for (int j = 0; j < this.textures[i].length; j++) {
				deleteTexture(gl, this.textures[i][j]);
			}
		}

		this.textures = null;
	}

	/**
	 * Nothing is done here; all GL resources are made in onSurfaceChanged and onDrawFrame.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * Maps a weather code to {first slice drawable of the hour row, overlay drawable or 0}, the
	 * layout createSplashBitmap(int[]) reads. It uses the same code table as createBitmap, except
	 * that an unknown code falls back to sunny without logging.
	 */
	public int[] getWxResourceId(int wx) {
		int[][] bundles;
		// The hour is baseHour with no forecast offset, the same row createBitmap uses for i = 0.
		int idx = context.timeUpdater.baseHour % 24;
		int overlayid = 0;

		switch (wx) {
		case 100:
		case 600:
		case 999:
			bundles = sunny;
			break;
		case 200:
			bundles = cloudy;
			break;
		case 850:
			bundles = cloudy;
			overlayid = R.drawable.heavyrain;
			break;
		case 300:
			bundles = cloudy;
			overlayid = R.drawable.rain;
			break;
		case 430:
			bundles = cloudy;
			overlayid = R.drawable.mizore;
			break;
		case 400:
			bundles = cloudy;
			overlayid = R.drawable.snow;
			break;
		case 500: /* Clear */
		case 550:
			bundles = clear;
			break;
		default:
			// use first digit
			switch (wx / 100)
			{
			case 1: // sunny
				bundles = sunny;
				break;
			case 2: // cloudy
				bundles = cloudy;
				break;
			case 3: // rain
				bundles = cloudy;
				overlayid = R.drawable.rain;
				break;
			case 4: // snow
				bundles = cloudy;
				overlayid = R.drawable.snow;
				break;
			default:
				bundles = sunny;
				break;
			}
			break;
		}
		// Only slice 0 of the row is returned, so a splash built from it shows the start of the
		// panorama.
		int[] ret = {bundles[idx][0], overlayid};
		return ret;
	}
}
