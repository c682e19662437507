/*
 * Renders a sequence of thunder images as OpenGL textures and shows the one selected by
 * context.progressIndex. Work crosses threads through the messages queue: createBitmap runs on
 * CommonExecutor, downloads bitmaps and enqueues Message objects, and onDrawFrame drains the queue
 * on the GL thread, so texture creation and deletion happen there. onDrawFrame starts loading when
 * context.getThunder.loaded is true and bitmapCreated is false. It drops the textures when loaded
 * is false or the surface changes. When the data set reports existing data, each newly selected
 * image blinks white before it is drawn still.
 */
package wni.RenvanixTouch.jp.Thunder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import java.io.InputStream;
import java.net.URL;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import wni.RenvanixTouch.AutoInterpolator.AutoBlinkInterpolator;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.GLLayer;
import wni.RenvanixTouch.Util;

public class GLThunderData implements GLLayer {
	int width = 0;
	int height = 0;
	ArrayList<Texture> textures = new ArrayList<Texture>();
	Map<Integer, Boolean> cancelArea = new HashMap<Integer, Boolean>();
	GL10 gl;
	Resources res;
	ThunderMain context;
	/**
	 * setTexturePointer switches this to ZOOMIN_BLINK when data exists, and onDrawFrame returns it
	 * to STILL once the blink ends.
	 */
	public int animationMode = STILL;
	public final static int ZOOMIN_BLINK = 1;
	public final static int STILL = 32;	
	private boolean DATA_EXISTS = false;

	public final static int BLINK_DURATION = 300;
	public final AutoBlinkInterpolator blinkInterpolator;
	
	int curTexture;
	/**
	 * coords stays null until setTexturePointer succeeds, and while it is null onDrawFrame draws
	 * nothing.
	 */
	FloatBuffer quad;
	FloatBuffer coords;
	FloatBuffer WHITE;
	/**
	 * True once loading has been scheduled for the current data and surface, so createBitmap is
	 * not started twice.
	 */
	boolean bitmapCreated;
	private final static float[] whiteS = new float[]{1,1,1,1};
	
	/**
	 * holds the progress index currently shown; -1 forces a refresh
	 */
	int saveProgressIndex = 0;
	
	public GLThunderData(ThunderMain context) {
		
		WHITE = GLHelpers.makeFloatBuffer(whiteS);
		this.context = context;
		blinkInterpolator = new AutoBlinkInterpolator(BLINK_DURATION, 3);
	}
	
	/**
	 * Written by the loader thread and drained by the GL thread; FIFO order makes the placeholder
	 * textures exist before any message replaces one.
	 */
	final ConcurrentLinkedQueue<Message> messages = new ConcurrentLinkedQueue<GLThunderData.Message>();
	
	
	public void createBitmap() {
		final DataSet ds = context.getThunder.get();
		
		final int count = ds.datas.size();
		// One placeholder per entry, so each later upload can go straight into slot d.index.
		messages.add(new Message() {
			@Override
			public void process(GL10 gl) {
				for(int i = 0; i < count ; i++)
				{
					textures.add(new Texture());
				}
			}
		});
		DATA_EXISTS = ds.exists;
		/* signal that the data set is ready, while pictures are loading */
		context.ready(ds.datas.get(0).area, ds);
		
		/* reverse, in order to load recent picture fast */
		for (int i = ds.datas.size() - 1 ; i >= 0 ; i--) {
			final DataSet.Data d = ds.datas.get(i);
			if (isCanceled()) {
				cancelLoadData();
				break;
			}
			// The download runs on the executor thread; only the texture upload is deferred to the
			// queue.
			final Bitmap bitmap = loadThunderBitmapImage(d);		
			Log.e("createBitmap",i+":"+ d.area+"/"+ d.index+"/"+ d.key+"/"+ d.date+"/"+ d.url);
			Message createTexture = new Message() {
				@Override
				public void process(GL10 gl) {
					// A failed download marks the entry -1 and a successful one 1, and
					// context.update is told in both cases.
					if (bitmap == null) {
						d.loaded = -1;
					} else {
						// The size check skips the upload when deleteTextures has cleared the list
						// since this message was queued.
						if (textures.size() > d.index && !isCanceled())
						{
							textures.set(d.index, new Texture(gl, bitmap));
						}
						bitmap.recycle();
						System.gc();
						d.loaded = 1;
					}
					context.update(d.area, d);
				}
			};
			messages.add(createTexture);
		}
	}
	
	private Bitmap loadThunderBitmapImage(DataSet.Data d) {
		Bitmap b = null;
		// Returns null when loading is cancelled, the URL is missing or empty, or fetching or
		// decoding fails.
		if (!isCanceled() && d.url != null && d.url.length() > 0) {
			 try {
				 URL aURL = new URL(d.url);
					InputStream is = (InputStream) aURL.getContent();
					try {
						b = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
			} catch(Exception e) {
				e.printStackTrace();
				b = null;
			}
		}
		
		return b;
	}

	public void setTexturePointer(int pointer) {
		// Placeholders not yet uploaded are skipped and saveProgressIndex stays unchanged, so
		// onDrawFrame tries again on the next frame.
		if (textures != null && textures.size() > pointer && textures.get(pointer).created) {
			final Texture current = textures.get(pointer);
			saveProgressIndex = pointer;
			// Fills the surface width and centres the image vertically: for a 1080x1920 surface
			// and a 540x400 bitmap, sx is 2 and dy is 960 - 400 = 560, so the quad spans y 560 to
			// 1360.
			final float sx = width / (float)current.bitmapWidth;
			final float sy = sx; // aspect ratio
			final float dy = height / 2.0f - sy * current.bitmapHeight / 2.0f;
			final float [] quadListSS = {
					0, dy, 0.0f,
					width, dy, 0.0f,
					width,  height - dy, 0.0f,
					0, height-dy, 0.0f
			};
			quad = GLHelpers.makeFloatBuffer(quadListSS);
			// Coordinates cover only the bitmap's region of the larger padded texture, found by
			// dividing by the texture's full size.
			coords = GLHelpers.makeCoords(0,0,current.bitmapWidth, current.bitmapHeight, 1.0f/current.getTextureWidth(), 1.0f/current.getTextureHeight());
			curTexture = current.texture;
			
			animationMode = DATA_EXISTS ? ZOOMIN_BLINK : STILL;
			blinkInterpolator.restart();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		for ( Message m = messages.poll() ; m != null ; m = messages.poll())
			m.process(gl);		

		// Losing the loaded flag drops the textures and allows a fresh load once it returns.
		if (!context.getThunder.loaded) {
			bitmapCreated = false;
			deleteTextures(gl);
		}
		// The frame that schedules loading draws nothing.
		if (context.getThunder.loaded && !bitmapCreated) {
			bitmapCreated = true;
			CommonExecutor.instance.execute(new Runnable() {
				@Override
				public void run() {
					createBitmap();
				}
			});
		} else {
			this.gl = gl;
			final GL11 gl11 = (GL11) gl;
			
			// A changed progress index, or -1 after deleteTextures, reselects the texture.
			if (saveProgressIndex != context.progressIndex)
				setTexturePointer(context.progressIndex);
	
			if (coords == null)
				return;
	
			// STILL uses this blend; ZOOMIN_BLINK replaces it with SRC_ALPHA blending.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quad); 
		    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords); 
	
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glShadeModel(GL10.GL_FLAT);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glFrontFace(GL10.GL_CCW);
            gl.glDisable(GL10.GL_LIGHTING);
			
			switch (animationMode) {
				case ZOOMIN_BLINK:
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, curTexture); 
					gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
					// In the upper half of the interpolator's range, the quad is drawn again with
					// the texture's RGB replaced by constant white, making the image flash.
					// MODULATE is then restored so later draws use the texture colours.
					if (blinkInterpolator.getValue() > 0.5) {
		                gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
		                gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL11.GL_REPLACE);
		                gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_CONSTANT);
		                gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB, GL10.GL_SRC_COLOR);
		                gl11.glTexEnvfv(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_COLOR, WHITE);
						gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
						gl11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
					}
		
					if (blinkInterpolator.end())
						animationMode = STILL;
					break;
				case STILL:
					gl.glBindTexture(GL10.GL_TEXTURE_2D, curTexture); 
					gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
					break;
			}
			gl.glFinish();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.gl = gl;
		this.width = width;
		this.height = height;
		Log.e("surface widthHeight", "width:" + this.width + "/height:" + this.height);
		
		// The next frame rebuilds every texture through createBitmap, and setTexturePointer then
		// uses the new size.
		bitmapCreated = false;
		deleteTextures(gl);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	private void deleteTextures(GL10 gl) {
		// Does nothing until a texture has been shown, because only setTexturePointer sets coords.
		if (textures != null && coords != null) {
			saveProgressIndex = -1;
			coords = null;
			for (int i = 0; i < textures.size(); i++)
			{
				Texture t = textures.get(i);
				t.delete(gl);
			}
			
			textures.clear();
			System.gc();
			System.gc();
		}
	}

	
	/**
	 * Wraps one uploaded image; the no-argument form is a placeholder with created false that only
	 * holds its slot in textures.
	 */
	private class Texture {
		GL10 gl;
		boolean created = false;			
		int bitmapWidth;
		int bitmapHeight;
		Canvas textureCanvas;
		int texture;
		
		public Texture() {
		}
		
		public Texture(GL10 gl, Bitmap b) {
			this.bitmapWidth = b.getWidth();
			this.bitmapHeight = b.getHeight();
			// The image is drawn into the top-left of a bitmap sized by GLHelpers.nextPow, and
			// that bitmap is what gets uploaded.
			final  Bitmap texturebitmap = GLHelpers.createSquareBitmap(GLHelpers.nextPow(bitmapWidth), GLHelpers.nextPow(bitmapHeight));
			this.textureCanvas = createCanvas(texturebitmap, b);
			this.texture = GLHelpers.createTexture(gl, texturebitmap);
			b.recycle();
			texturebitmap.recycle();
			System.gc();
			
			created = true;
		}
		
		private Canvas createCanvas(Bitmap canvasbitmap, Bitmap dataBitmap) {
			Canvas c = new Canvas(canvasbitmap);
			if (dataBitmap != null)
			{
				final Rect rb = new Rect(0,0,bitmapWidth, bitmapHeight);
				c.drawBitmap(dataBitmap, null, rb, null);
				dataBitmap.recycle();
			}
			return c;
		}

		public int getTextureWidth() {
			return textureCanvas.getWidth();
		}
		public int getTextureHeight() {
			return textureCanvas.getHeight();
		}
		public void delete(GL10 gl) {
			int[] ts = new int[1];
			ts[0] = this.texture;
			gl.glDeleteTextures(1, ts, 0);
			this.textureCanvas = null;
		}
  	}
	
	protected static interface Message
	{
		public void process(GL10 gl);
	}
	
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
		
	public boolean isCanceled() {
		return context.dataLoadCanceled;
	}

	/**
	 * Drops pending executor tasks and queued messages, then queues a texture deletion for the GL
	 * thread and sleeps 100 ms.
	 */
	public void cancelLoadData() {
		CommonExecutor.instance.getQueue().clear();
		if (!this.messages.isEmpty())
			this.messages.clear();
		this.messages.add(new Message() {
			@Override
			public void process(GL10 gl) {
				deleteTextures(gl);
			}
		});
		Util.sleep(100);
	}
}
