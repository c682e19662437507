/*
 * Draws report photos as panels standing around the viewer in a 3D OpenGL scene, and turns a tap
 * on a panel into opening that report's screen. When report data loads or changes, onDrawFrame
 * queues createBitmap on a background executor. createBitmap downloads thumbnails, paints them
 * into one texture atlas, and builds the vertex, texture-coordinate and picker-color buffers. The
 * GL thread uploads the atlas on its next frame. Each frame rotates the panels by a smoothed
 * heading and fades them over time unless persistent mode is on, while ClickTester redraws them in
 * flat per-report colors and decodes the tapped pixel back into a report index.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.TreeMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.GLLayer;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.Report;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportData;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class Report3DLayer extends BaseBackgroundLayer implements GLLayer {

	public final ClickTester clickTester;

	Report3DLayer(VirtualWeatherMain context) {
		this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		reportMap = new TreeMap<Float, Report>();
		reportHasPhoto = new HashSet<Integer>();
		reportCoords = reportQuads = reportColors = null;
		textureBitmap = null;
		this.clickTester = new ClickTester();
	}

	
	VirtualWeatherMain context;
	ReportData reportData;
	/**
	 * Count of reports in reportData, cached by createBitmap; it sizes every buffer and the number
	 * of indices drawn, and both draw paths return early while it is zero or less.
	 */
	int reportData_reports_size;
	long reportDataGettime;
	final TreeMap<Float, Report> reportMap;
	/**
	 * Ids of reports whose thumbnail loaded; only these get an atlas slot and a quad, packed in
	 * list order.
	 */
	final HashSet<Integer> reportHasPhoto;
    static final int TEXT_MARGIN_TOP = 125;
    static final int TEXT_MARGIN_LEFT = 12;
    static final int TEXT_MARGIN_RIGHT = 10-7;
    static final int TEXT_MAXLINES = 1;
    static final int PHOTO_MARGIN_TOP = 20;
    static final int PHOTO_MARGIN_LEFT = PHOTO_MARGIN_TOP;

	int reportBackWidth;
	int reportBackHeight;
	/**
	 * Columns and rows of panel slots that fit in the atlas, by integer division; e.g. a 200x300
	 * panel in a 1024 atlas gives 5 columns and 3 rows.
	 */
	int reportNumberX;
	int reportNumberY;
	/**
	 * Four panel corners as homogeneous (x, y, 0, 1) points, centred horizontally and running from
	 * half the panel height above the origin to a full height below it; createQuads transforms
	 * them per report.
	 */
	float[] angles;
	
	/**
	 * Built on the executor thread by createQuads, createCoords and createColors, then read by the
	 * GL thread; each has room for every report, but only reports with a photo fill slots from the
	 * start, so trailing slots stay zero.
	 */
	FloatBuffer reportCoords;
	FloatBuffer reportQuads;
	FloatBuffer reportColors;

	int texture;
	Resources res;
	Bitmap reportBack;
	Bitmap reportBitmap;
	Paint paint;
	/**
	 * Set once textureBitmap is ready; the GL thread consumes it to upload the atlas, because
	 * texture calls have to be made on the GL thread.
	 */
	boolean setBitmapNextRun;
	int height;
	int width;
	/**
	 * True while createBitmap runs; both draw paths return early on it, so frames are skipped
	 * while the buffers are being rebuilt.
	 */
	boolean createBitmap_progress = false;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Log.i("numa", "Report onSurfaceChanged");
		width = w;
		height = h;
		// Forces onDrawFrame to queue a rebuild; if the data time is unchanged, createBitmap only
		// re-uploads the existing atlas.
		bitmapCreated = false;
	}

	private float lastY = 0;
	private float diff = 0;
	private boolean bitmapCreated = false;
	private long queuedGettime;
	private boolean zooming = false;

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		if (context.getReportData.loaded) {
			long t = context.getReportData.getReportDataGettime();
			// Rebuild once after each surface change and whenever the data's time stamp changes;
			// bitmapCreated is set before queuing, so later frames don't queue the same work
			// again.
			if (!bitmapCreated || t != queuedGettime) {
				bitmapCreated = true;
				queuedGettime = t;
				// createBitmap downloads thumbnails, so it runs off the GL thread.
				CommonExecutor.instance.execute(new Runnable() {
					@Override
					public void run() {
						createBitmap();
					}
				});
			}
		}
		if (context.CreateEnvRotator) {
			if (setBitmapNextRun) {
				// The previous texture id is freed before it is replaced.
				if (texture != 0) {
					int[] ts = { texture };
					gl.glDeleteTextures(1, ts, 0);
				}
				texture = GLHelpers.createTexture(gl, textureBitmap);
				Log.i("numa", String.format("TEXTURE number = %d", texture));
				setBitmapNextRun = false;
			}

			// Unwrap the old angle across ±π so the blend takes the short way, move 35% toward the
			// new heading, then wrap back into [-π, π]. E.g. last 3.0, new -3.0: last becomes
			// -3.283, the blend gives -3.184, and wrapping gives 3.099.
			float thisAngle = lastHeading;
			if (thisAngle < -Math.PI / 2 && lastAngle > Math.PI / 2)
				lastAngle -= 2 * Math.PI;
			if (thisAngle > Math.PI / 2 && lastAngle < -Math.PI / 2)
				lastAngle += 2 * Math.PI;
			lastAngle = 0.65f * lastAngle + 0.35f * thisAngle;
			while (lastAngle < -Math.PI)
				lastAngle += 2 * Math.PI;
			while (lastAngle > Math.PI)
				lastAngle -= 2 * Math.PI;

			// Both frustum extents come from the surface width; e.g. width 1080 gives W = H = 270,
			// a horizontal range of -67..67 (integer division), a vertical range of -81..216, and
			// a near plane of 270.
			final int W = width / 4;
			final int H = width / 4;

			float alpha;
			// Persistent mode draws fully opaque; fading mode starts at PHOTO_START_ALPHA and
			// falls linearly to zero at PHOTO_DURATION (e.g. time 1.5 gives 0.4), and nothing is
			// drawn once alpha reaches zero.
			if (SampleSettings.report_mode == SampleSettings.REPORT_PERSISTENT) {
				alpha = 1.0f;
			} else {
				alpha = context.master.time >= PHOTO_DURATION ? 0
						: PHOTO_START_ALPHA - (context.master.time / PHOTO_DURATION) * PHOTO_START_ALPHA;
			}
			if (alpha <= 0)
				return;

			if (reportData_reports_size <= 0)
				return;
			if (createBitmap_progress)
				return;

			// mult is scale factor
			if (diff != 0) {
				mult += diff / 100;
				if (mult > 2)
					mult = 2;
				else if (mult < 0.3)
					mult = 0.3f;
			} else if (mult != 1.0f) {
				if (mult > 1) {
					mult -= 0.01f;
					if (mult < 1)
						mult = 1;
				} else {
					mult += 0.01f;
					if (mult > 1)
						mult = 1;
				}
			}
			mult = 1.0f;

			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glFrustumf(-W / 4, W / 4, -0.3f * H, 0.8f * H, mult * W, 50000);
			gl.glColor4f(1, 1, 1, alpha);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			// Make the quad
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glEnable(GL10.GL_LINE_SMOOTH);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, reportQuads);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, reportCoords);

			// Turns the scene about the vertical axis by the smoothed heading in degrees; a
			// heading of 0 gives 180 degrees.
			gl.glRotatef((float) (180 + 180 * lastAngle / Math.PI), 0, 1, 0);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
			// Six indices per report slot, two triangles per quad.
			gl.glDrawElements(GL10.GL_TRIANGLES, reportData_reports_size * 6,
					GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

			// The color is reset so later layers aren't faded.
			gl.glColor4f(1, 1, 1, 1);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glFinish();

		}
	}
	
	float lastAngle;

	static final boolean DEBUG = true;
	/**
	 * Draws the same panels with the same transform as onDrawFrame, but untextured and each in its
	 * picker color, into a cleared color buffer. It also advances the heading smoothing.
	 * Afterwards it restores texturing, line smoothing and client arrays so the normal draw path
	 * sees its usual state.
	 */
	public synchronized void drawPickerScreen(GL10 gl) {
		if (context.CreateEnvRotator) {

			float thisAngle = lastHeading;
			if (thisAngle < -Math.PI / 2 && lastAngle > Math.PI / 2)
				lastAngle -= 2 * Math.PI;
			if (thisAngle > Math.PI / 2 && lastAngle < -Math.PI / 2)
				lastAngle += 2 * Math.PI;
			lastAngle = 0.65f * lastAngle + 0.35f * thisAngle;
			while (lastAngle < -Math.PI)
				lastAngle += 2 * Math.PI;
			while (lastAngle > Math.PI)
				lastAngle -= 2 * Math.PI;

			final int W = width / 4;
			final int H = width / 4;

			float alpha;
			if (SampleSettings.report_mode == SampleSettings.REPORT_PERSISTENT) {
				alpha = 1.0f;
			} else {
				alpha = context.master.time >= PHOTO_DURATION ? 0
						: PHOTO_START_ALPHA - (context.master.time / PHOTO_DURATION) * PHOTO_START_ALPHA;
			}
			if (alpha <= 0)
				return;

			if (reportData_reports_size <= 0)
				return;
			if (createBitmap_progress)
				return;

			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			// scale of picture
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glFrustumf(-W / 4, W / 4, -0.3f * H, 0.8f * H, W, 50000);

			// Make the quad
			gl.glShadeModel(GL10.GL_FLAT);
			// Flat shading with no texturing or smoothing keeps each panel one exact color, so the
			// read-back pixel decodes to a single report.
			gl.glDisable(GL10.GL_LINE_SMOOTH);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glEnable(GL10.GL_COLOR_MATERIAL);
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, reportQuads);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, reportColors);
			gl.glRotatef((float) (180 + 180 * lastAngle / Math.PI), 0, 1, 0);

			gl.glColor4f(1, 1, 1, 1);
			gl.glDrawElements(GL10.GL_TRIANGLES, reportData_reports_size * 6,
					GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			
			gl.glDisable(GL10.GL_COLOR_MATERIAL);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_LINE_SMOOTH);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glFinish();

		}
	}

	/**
	 * One timer field shared by the long-press detector and the delay that ends zoom after a tap;
	 * receiveUpEvent cancels whichever is pending.
	 */
	protected CountDownTimer longTouchTimer;

	@Override
	public boolean receiveDownEvent(MotionEvent e) {
		lastY = e.getRawY();
		// Holding for 500 ms without lifting turns on zoom mode through onLongTouch.
		longTouchTimer = new CountDownTimer(500, 250) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				onLongTouch();
			}

		}.start();
		// Every new press starts out of zoom mode and isn't consumed.
		zooming = false;
		return false;
	}

	@Override
	public boolean receiveTapEvent(MotionEvent e) {
		// A tap that ends a zoom gesture is consumed, and zoom mode ends 300 ms later.
		if (zooming) {
			longTouchTimer = new CountDownTimer(300, 150) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					zooming = false;
				}
			}.start();
			return true;
		}
		return false;
	}

	@Override
	public boolean receiveUpEvent(MotionEvent e) {
		if (longTouchTimer != null)
			longTouchTimer.cancel();
		if (zooming) {
			// Stops the per-frame scale change when the finger lifts.
			diff = 0;
			return true;
		}
		return false;
	}

	private float mult = 1;

	public boolean receiveMoveEvent(MotionEvent e) {
		if (zooming) {
			// diff is the raw Y change since the last move; a zero change keeps the previous diff,
			// so scaling continues while the finger rests.
			float d = e.getRawY() - lastY;
			if (d == 0) d = diff;
			diff = d;
			lastY = e.getRawY();
			return true;
		}
		return false;
	}

	public void onLongTouch() {
		zooming = true;
	}

	/**
	 * Picks a report by color. A tap stores its point, and the next onDrawFrame on the GL thread
	 * draws the picker screen and decodes the pixel under the point, then clears the point. For a
	 * valid index it opens the report screen on the UI thread with the report's bundle and mode 3.
	 */
	class ClickTester implements GLLayer {
		ByteBuffer buffer;
		Point p = null;
		
		public ClickTester() {
			byte c[] = new byte[4];
			// Four-byte buffer that receives one RGBA pixel from glReadPixels.
			buffer = GLHelpers.makeByteBuffer(c);
		}
		/**
		 * Method returns report index after a tap, decoded from the picker
		 * color. -1 means nothing but sky or ground was tapped.
		 * 
		 * @param gl
		 *            OpenGL context
		 * @param p
		 *            tap point
		 * @return report index from touch point
		 */
		public int getReportNumber(GL10 gl, Point p) {
			// GL rows count from the bottom, so the tap's y is flipped against the surface height,
			// offset by topView_top.
			gl.glReadPixels(p.x, context.topView_top + height
					- p.y, 1, 1, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, buffer);

			int red = buffer.get(0) & 0xFF;
			Log.i("numa", "RED="+red);
			if (red < 0)
				red += 256;
			int Gs = buffer.get(1) & 0xFF;
			Log.i("numa", "GREEN="+Gs);
			if (Gs < 0)
				Gs += 256;
			// Inverse of createColors: each channel byte divided by 8 recovers a 5-bit value. E.g.
			// index 34 is stored as q = 35, red 3/31 and green 1/31; these read back as about 25
			// and 8, giving 1*32 + 3 - 1 = 34, while a black background gives -1.
			int repnum = (Gs / 8) * 32 + red / 8 - 1;
			Log.i("numa", "WAS READ="+repnum+ " at "+height+" - "+p.y);
			return repnum;
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			if (p != null) {
				drawPickerScreen(gl);

				int repnum = getReportNumber(gl, p);
				// The point is cleared so the picker runs once per tap.
				p = null;
				// Rejects -1 (background) and colors past the report list.
				if (repnum >= 0 && repnum < reportData_reports_size) {
					final Intent i = new Intent(context, FakeTabHolder.class);
					i.putExtras(reportData.reports.get(repnum).toBundle());
					i.putExtra("mode", 3);
					// startActivity is posted to the UI thread, since this code runs on the GL
					// thread.
					context.uiHandler.post(new Runnable() {
						public void run() {
							context.startActivity(i);
						}
					});
				}
			}
			return;
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {

		}

		@Override
		public boolean receiveDownEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean receiveUpEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean receiveTapEvent(MotionEvent e) {
			p = new Point((int) e.getX(), (int) e.getY());
			Log.i("numa", "TAP at "+p.x+","+p.y);
			// Not consumed, so the tap still reaches other layers.
			return false;
		}
	}
	
	private void createBitmap() {
		// Only one rebuild runs at a time; a second call returns at once while the flag is set.
		synchronized (this) {
			if (createBitmap_progress)
				return;
			createBitmap_progress = true;
		}

		long curTime = context.getReportData.getReportDataGettime();
		// Same data as the last build, e.g. after onSurfaceChanged reset bitmapCreated, so only
		// the existing atlas is re-uploaded.
		if (reportDataGettime == curTime) {
			setBitmapNextRun = true;
		} else {
			reportDataGettime = curTime;
			reportData = context.getReportData.get();
			reportData_reports_size = reportData.reports.size();
			Log.i("numa", "Report3D(" + context.longitude + "," + context.latitude + ")"
					+ reportData_reports_size);
			res = context.getResources();
			setBitmapNextRun = false;


			this.textureWidth = 1024;
			this.textureHeight = 1024;

			if (textureBitmap != null)
				textureBitmap.recycle();
			textureBitmap = GLHelpers.createSquareBitmap(textureWidth, textureHeight);
			textureCanvas = new Canvas(textureBitmap);

			// Load the texture, create pixmap and mesh data
			reportBack = BitmapFactory.decodeResource(res, R.drawable.report_panel);

			reportBackWidth = reportBack.getWidth();
			reportBackHeight = reportBack.getHeight();
			reportNumberX = textureWidth / reportBackWidth;
			reportNumberY = textureHeight / reportBackHeight;

			// quad for texture
			angles = new float[] { -reportBackWidth / 2, reportBackHeight / 2, 0, 1, reportBackWidth / 2,
					reportBackHeight / 2, 0, 1, reportBackWidth / 2, -reportBackHeight / 1, 0, 1, -reportBackWidth / 2,
					-reportBackHeight / 1, 0, 1 };

			// Heading smoothing and the texture id are reset; the GL thread creates a fresh
			// texture on its next upload.
			lastAngle = 0;
			texture = 0;

			// The order matters: createTexture fills reportHasPhoto, which createQuads,
			// createCoords and createColors read to choose and order their slots.
			createTreeMap();
			createTexture();
			createQuads();
			createCoords();
			createColors();

		}
		// Posted after either branch, on the UI thread.
		context.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				context.toggleReloadButton(false);
			}
		});
		// Clearing the flag lets drawing and later rebuilds resume.
		synchronized (this) {
			createBitmap_progress = false;
		}
	}

	int textureWidth;
	int textureHeight;
	Bitmap textureBitmap;
	Canvas textureCanvas;

	// time after which a fading report photo is hidden
	static final float PHOTO_DURATION = 3;
	
	// alpha of a fading report photo at the start of its display
	static final float PHOTO_START_ALPHA = 0.8f;

	/**
	 * Blocking download of thumbBaseUrl plus the report's thumbnail path. It returns null for a
	 * null or empty path or on any exception, and createTexture skips such reports.
	 */
	private Bitmap loadReportBitmapImage(Report r) {
		Bitmap b = null;
		if (r.thumbnail != null && r.thumbnail.length() > 0) {
			try {
				String url = String.format("%s%s", reportData.attr.thumbBaseUrl, r.thumbnail);
				InputStream is = (InputStream) new URL(url).getContent();
				try {
					b = BitmapFactory.decodeStream(is);
				} finally {
					// The stream is closed even if decoding throws.
					is.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				b = null;
			}
		}
		return b;
	}

	private void createTreeMap() {
		reportMap.clear();
		for (int i = 0; i < reportData_reports_size; i++) {
			Report r = reportData.reports.get(i);
			// Ids become float keys; a later report with the same id replaces the earlier one.
			reportMap.put((float) r.id, r);
		}
	}
	
	private void createTexture() {

		final float fontSize = 12;

		RectF r = new RectF(0, 0, reportBackWidth, reportBackHeight);
		// The photo area is a square as wide as the panel minus both side margins; rn is the name
		// strip, one sixth of the panel height tall.
		RectF rb = new RectF(0, 0, reportBackWidth - PHOTO_MARGIN_LEFT * 2, reportBackWidth - PHOTO_MARGIN_LEFT * 2);
		RectF rn = new RectF(0, 0, reportBackWidth 
				- PHOTO_MARGIN_LEFT * 2,
				reportBackHeight 
				/ 6);

		// The whole atlas is cleared to transparent so panels from the previous build disappear.
		textureCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		paint.setColor(Color.BLACK);
		paint.setTextSize(fontSize);

		// drawing while checking for photo
		int n = 0;
		reportHasPhoto.clear();
		for (int i = 0; i < reportData_reports_size; i++) {
			Report report = reportData.reports.get(i);
			reportBitmap = loadReportBitmapImage(report);
			if (null == reportBitmap)
				continue;
			reportHasPhoto.add(report.id);

			// Slot n sits at column n % reportNumberX and row n / reportNumberX; e.g. with 5
			// columns and a 200x300 panel, n = 7 lands at (400, 300).
			r.offsetTo(n % reportNumberX * reportBackWidth, n / reportNumberX * reportBackHeight);
			textureCanvas.drawBitmap(reportBack, null, r, paint);

			// report photo inside the panel margins
			rb.offsetTo(
					 n % reportNumberX * reportBackWidth + PHOTO_MARGIN_LEFT 
	                   ,n / reportNumberX * reportBackHeight + PHOTO_MARGIN_TOP 
					  );
			textureCanvas.drawBitmap(reportBitmap, null, rb, paint);
			reportBitmap.recycle();

			// reporter name
			float textWidth = paint.measureText(report.reporter);

			Log.i("numa", "3D text reportername="+report.reporter+" Width="+textWidth);
			
			// ----Emoji code-----

			report.reporter_emoji.setDrawingCacheEnabled(true);
			// The reporter name view is rendered through its drawing cache and pasted in as a
			// bitmap.
			report.reporter_emoji.buildDrawingCache();
			int w = report.reporter_emoji.getWidth();
			Bitmap b = report.reporter_emoji.getDrawingCache();

			// Names narrower than the inner width keep their width and are centred; wider ones are
			// squeezed to fit. The strip starts at 15/20 of the panel height.
			if (w < ( reportBackWidth-2*PHOTO_MARGIN_LEFT ) ){
				rn.set(0, 0,w, reportBackHeight/6);
				int offset = (reportBackWidth - 2*PHOTO_MARGIN_LEFT - w) /2;

				rn.offsetTo( offset + PHOTO_MARGIN_LEFT + n % reportNumberX * reportBackWidth,
			    	         n / reportNumberX * reportBackHeight + reportBackHeight * 15 / 20);
			}
			else{
				rn.set(0, 0,reportBackWidth -2*PHOTO_MARGIN_LEFT,reportBackHeight/6 );
		    	rn.offsetTo( n % reportNumberX * reportBackWidth + PHOTO_MARGIN_LEFT ,
		    	           n / reportNumberX * reportBackHeight + reportBackHeight * 15 / 20);
			}

			// The soft shadow applies only to the name and is turned off again after it.
			paint.setShadowLayer(10, 0, 0, 0x7f000000);

			textureCanvas.drawBitmap(b, null, rn, paint);
			b.recycle();
			paint.setShadowLayer(0, 0, 0, 0x7f000000);

			// n counts only reports with a photo, so their slots are packed.
			n++;
		}
		reportBack.recycle();

		// Tells the GL thread to upload the finished atlas.
		setBitmapNextRun = true;
	}

	/**
	 * Places each photo report's panel in world space: it is rotated about the vertical axis by
	 * the report's direction from the viewer, then moved outward and down with distance.
	 */
	private void createQuads() {
		float[] work = new float[4 * 4];
		// one extra element: multiplyMV writes 4 floats at the last offset
		float[] resultQuads = new float[reportData_reports_size * 3 * 4 + 1];

		float rx, ry;
		int n = 0;
		for (int i = 0; i < reportData_reports_size; i++) {
			Report report = reportData.reports.get(i);
			if (reportHasPhoto.contains(report.id)) {
				// azimuth
				int a = Util.getDirection(context.latitude, context.longitude, report.lat, report.lon);
				// distance
				float dl = Util.getDistance(context.latitude, context.longitude, report.lat, report.lon, 2);

				// Converts the direction from Util.getDirection into this rotation: a = 0 becomes
				// 90 and a = 90 becomes 0, wrapped below 360.
				a = (360 - a) + 90;
				if (a >= 360)
					a -= 360;
				// Height and depth scale with distance over REPORT_RADIUS: at distance 0 a panel
				// sits at y 320, z -600; at the radius it sits at y 140, z -1500.
				ry = 320 - 180 * dl / context.getReportData.REPORT_RADIUS;
				rx = -600 + -900 * (dl / context.getReportData.REPORT_RADIUS);

				Matrix.setIdentityM(work, 0);

				// Adjust for the position and heading
				Matrix.rotateM(work, 0, a, 0, 1, 0);
				Matrix.translateM(work, 0, 0, ry, rx);

				// Corners are stored 3 floats apart although multiplyMV writes 4, so each write's
				// w is overwritten by the next corner's x, leaving packed xyz.
				Matrix.multiplyMV(resultQuads, n * 12 + 0, work, 0, angles, 0);
				Matrix.multiplyMV(resultQuads, n * 12 + 3, work, 0, angles, 4);
				Matrix.multiplyMV(resultQuads, n * 12 + 6, work, 0, angles, 8);
				Matrix.multiplyMV(resultQuads, n * 12 + 9, work, 0, angles, 12);

				n++;
			}
		}
		reportQuads = GLHelpers.makeFloatBuffer(resultQuads);
	}

	private void createCoords() {
		float[] resultCoords = new float[reportData_reports_size * 4 * 2];

		// Each quad spans one slot of the grid createTexture used, with v growing downward like
		// bitmap rows; e.g. n = 7 with 5 columns and a 200-wide panel gives u from 400/1024 to
		// 600/1024.
		float stepX = (float) reportBackWidth / textureWidth;
		float stepY = (float) reportBackHeight / textureHeight;

		int n = 0;
		for (int i = 0; i < reportData_reports_size; i++) {
			Report report = reportData.reports.get(i);
			if (reportHasPhoto.contains(report.id)) {
				resultCoords[n * 4 * 2 + 0] = ((float) ((n % reportNumberX) + 0)) * stepX;
				resultCoords[n * 4 * 2 + 1] = ((float) ((n / reportNumberX) + 0)) * stepY;

				resultCoords[n * 4 * 2 + 2] = ((float) ((n % reportNumberX) + 1)) * stepX;
				resultCoords[n * 4 * 2 + 3] = ((float) ((n / reportNumberX) + 0)) * stepY;

				resultCoords[n * 4 * 2 + 4] = ((float) ((n % reportNumberX) + 1)) * stepX;
				resultCoords[n * 4 * 2 + 5] = ((float) ((n / reportNumberX) + 1)) * stepY;

				resultCoords[n * 4 * 2 + 6] = ((float) ((n % reportNumberX) + 0)) * stepX;
				resultCoords[n * 4 * 2 + 7] = ((float) ((n / reportNumberX) + 1)) * stepY;
				n++;
			}
		}
		reportCoords = GLHelpers.makeFloatBuffer(resultCoords);
	}

	private void createColors() {
		// picker colors: report index + 1 encoded in red (low 5 bits) and green (high bits)
		float[] c = new float[reportData_reports_size * 4 * 4];

		int n = 0;
		for (int i = 0; i < reportData_reports_size; i++) {
			Report report = reportData.reports.get(i);
			if (reportHasPhoto.contains(report.id)) {
				// q is the index in the full report list, not the packed slot, so the decoded
				// value indexes reportData.reports directly; zero is left for the background.
				// Green holds q / 32 as a 5-bit value, so q stays decodable below 1024.
				int q = i + 1;
				c[n * 4 * 4 + 0] = (q % 32) / 31.0f;
				c[n * 4 * 4 + 1] = (q / 32) / 31.0f;
				c[n * 4 * 4 + 2] = 0;
				c[n * 4 * 4 + 3] = 1.0f;
				c[n * 4 * 4 + 4] = (q % 32) / 31.0f;
				c[n * 4 * 4 + 5] = (q / 32) / 31.0f;
				c[n * 4 * 4 + 6] = 0;
				c[n * 4 * 4 + 7] = 1.0f;
				c[n * 4 * 4 + 8] = (q % 32) / 31.0f;
				c[n * 4 * 4 + 9] = (q / 32) / 31.0f;
				c[n * 4 * 4 + 10] = 0;
				c[n * 4 * 4 + 11] = 1.0f;
				c[n * 4 * 4 + 12] = (q % 32) / 31.0f;
				c[n * 4 * 4 + 13] = (q / 32) / 31.0f;
				c[n * 4 * 4 + 14] = 0;
				c[n * 4 * 4 + 15] = 1.0f;
				n++;
			}
		}
		reportColors = GLHelpers.makeFloatBuffer(c);
	}
}
