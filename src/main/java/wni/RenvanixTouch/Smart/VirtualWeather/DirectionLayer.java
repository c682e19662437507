/*
 * Draws a centered image and, below it, a horizontally wrapping strip of five direction images
 * whose scroll offset comes from head times the strip width. createTexture decodes bitmaps on a
 * CommonExecutor thread and queues each GL upload as a Message; onDrawFrame drains the queue on
 * the render thread and draws only once both the center and the last direction texture are flagged
 * created. The touch handlers share lastMoveX, lastDiffX, rotating and manual: a tap in the drag
 * band toggles manual unless rotating, a 300 ms press sets it, moves feed horizontal deltas to
 * rotateHorizontally, and release in manual mode starts a decaying fling plus a 300 s timer that
 * clears manual. onSurfaceChanged drains the queue, then drops every texture so the next frame
 * reloads them.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.GLLayer;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class DirectionLayer extends BaseBackgroundLayer implements GLLayer {

	/**
	 * Touches count as this layer's only while their y, measured from topView_top, is above
	 * center_height + dir_height * 3.
	 */
	private static final float dragarea_height_scale = 3.0F;
	/**
	 * The executor thread produces these messages and the GL thread consumes them, which is why a
	 * concurrent queue is used.
	 */
	final ConcurrentLinkedQueue<Message> messages = new ConcurrentLinkedQueue<Message>();

	protected interface Message {
		public void process(GL10 gl);
	}

	private FloatBuffer center_coords, dir_coords;
	private FloatBuffer center_quad, dir_quad;
	private int center_texture;
	private int[] textures;
	private int width, height;
	protected CountDownTimer longTouchTimer, fadeoutTimer, manualOffTimer;
	private boolean textureCreated = false;
	private boolean centerTextureCreated = false;
	private float lastDiffX = 0;
	private float lastMoveX = 0;
	private float lastMoveY = 0;
	private boolean rotating = false;
	private float bitmapWidth;
	private float dir_height;
	private int center_height;
	private float totalWidth;
	private boolean creatingTexture = false;
	private boolean createTextureCalled = false;
	/**
	 * Volatile because the executor thread clears it while the GL thread reads it.
	 */
	private volatile boolean loaderRunning = false;

	public DirectionLayer(VirtualWeatherMain context) {
		this.context = context;
	}

	/**
	 * Decodes only the bounds, then decodes again with inSampleSize, which still writes only the
	 * out sizes. Because of the +1, even an image that fits is halved at its limit: for a 1024x100
	 * image, scaleW = 1024/1024 + 1 = 2 and scaleH = 1, so its width counts as 512.
	 */
	private static int getTotalWidth(Resources res, int[] ids, int maxWidth,
			int maxHeight) {
		int w = 0;
		for(int id: ids) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, id, opts);
			final int scaleW = (opts.outWidth / maxWidth) + 1;
			final int scaleH = (opts.outHeight / maxHeight) + 1;
			final int scale = Math.max(scaleW, scaleH);
			opts.inSampleSize = scale;
			BitmapFactory.decodeResource(res, id, opts);
			w += opts.outWidth;
		}
		return w;
	}

	/**
	 * Runs on the executor thread and touches no GL state itself; each texture upload is queued
	 * for the render thread, and each bitmap passes to its message, which recycles it after
	 * upload.
	 */
	private void createTexture() {
		final Resources res = context.getResources();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 2;
		final Bitmap c_bb = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.center_l, opts);
		final int c_bb_width = c_bb.getWidth();
		final int c_bb_height = c_bb.getHeight();
		final Bitmap c_b = GLHelpers.createSquareBitmap(c_bb);
		c_bb.recycle();

		final int c_b_width = c_b.getWidth();
		final int c_b_height = c_b.getHeight();
		final FloatBuffer centerCoordsTmp = GLHelpers.makeCoords(0, 0, c_bb_width,
				c_bb_height, 1.0F / c_b_width, 1.0F / c_b_height);
		// The quad is centered on the screen width from the last onSurfaceChanged, spanning y 0 to
		// c_bb_height; for width 720 and c_bb_width 200 it covers x 260 to 460.
		final FloatBuffer centerQuadTmp = GLHelpers.makeFloatBuffer(new float[] {
				width / 2.0f - c_bb_width / 2.0f, 0, 0,
				width / 2.0f + c_bb_width / 2.0f, 0, 0,
				width / 2.0f + c_bb_width / 2.0f, c_bb_height, 0,
				width / 2.0f - c_bb_width / 2.0f, c_bb_height, 0 });
		center_height = c_bb_height;
		Message createCenterTexture = new Message() {
			@Override
			public void process(GL10 gl) {
				center_coords = centerCoordsTmp;
				center_quad = centerQuadTmp;
				center_texture = GLHelpers.createTexture(gl, c_b);
				centerTextureCreated = true;
				c_b.recycle();
			}
		};
		// Once onSurfaceChanged has cleared creatingTexture, nothing is queued.
		if (creatingTexture) {
			messages.add(createCenterTexture);

			int[] ids = new int[] { R.drawable.direction_1,
					R.drawable.direction_2, R.drawable.direction_3,
					R.drawable.direction_4, R.drawable.direction_5 };
			textures = new int[ids.length];
			final int bitmapTotalWidth = getTotalWidth(res, ids, 1024, 128);
			// mag scales the strip so its total sampled width becomes baseWidth; with baseWidth
			// 1080 and a total of 2500 px, mag is 0.432.
			final float mag = (float) baseWidth / bitmapTotalWidth;
			final Bitmap bb = Util.createBitmap(res, ids[0], 1024, 128);
			final int bbWidth = bb.getWidth();
			final int bbHeight = bb.getHeight();
			final Bitmap b = GLHelpers.createSquareBitmap(bb);
			final int textureWidth = b.getWidth();
			final int textureHeight = b.getHeight();
			
			// These bitmaps serve only to measure the first image, so every strip image is drawn
			// with the first image's size.
			bb.recycle(); b.recycle();
			bitmapWidth = bbWidth * mag;
			dir_height = bbHeight * mag;

			dir_coords = GLHelpers.makeCoords(0, 0, bbWidth, bbHeight,
					1.0F / textureWidth, 1.0F / textureHeight);
			dir_quad = GLHelpers.makeTopLeftQuad(bitmapWidth, dir_height);
			for (int i = 0; i < ids.length; i++) {
				final Bitmap orgbitmap = Util.createBitmap(res, ids[i], 1024,
						128);
				final Bitmap txtbitmap = GLHelpers
						.createSquareBitmap(orgbitmap);
				orgbitmap.recycle();
				final int index = i;
				// textureCreated is set only by the last upload; because the queue is FIFO with
				// one consumer, the earlier uploads have already run by then.
				final boolean last = (i == ids.length - 1);
				Message createDirectionTexture = new Message() {
					@Override
					public void process(GL10 gl) {
						textures[index] = GLHelpers.createTexture(gl, txtbitmap);
						txtbitmap.recycle();
						if (last) {
							textureCreated = true;
						}
					}
				};
				// Checked after each decode so a surface change stops the loop; the remaining
				// images are then never queued, and textureCreated stays false.
				if (!creatingTexture) {
					txtbitmap.recycle();
					return;
				}
				messages.add(createDirectionTexture);
			}
			totalWidth = (float) baseWidth;
		}
	}

	@Override
	public boolean receiveTapEvent(MotionEvent e) {
		if (!textureCreated) {
			return false;
		}
		float y = e.getY() - context.topView_top;
		// Inside the band, a tap cancels a pending long press so that it cannot also switch manual
		// on.
		if (y < center_height + dir_height * dragarea_height_scale) {
			if (longTouchTimer != null)
				longTouchTimer.cancel();
			if (!rotating)
				manual = !manual;
			return true;
		} else if (rotating) {
			rotating = false;
			return true;
		} else {
			lastDiffX = 0;
			rotating = false;
			return false;
		}
	}

	@Override
	public boolean receiveDownEvent(MotionEvent e) {
		if (!textureCreated) {
			return false;
		}
		lastMoveX = e.getX();
		lastMoveY = e.getY() - context.topView_top;
		if (lastMoveY > center_height + dir_height * dragarea_height_scale) {
			return false;
		}
		// Outside manual mode, holding for 300 ms calls onLongTouch; an up or tap event cancels
		// the timer first. In manual mode a new press stops a running fling.
		if (!manual) {
			longTouchTimer = new CountDownTimer(300, 150) {
				public void onFinish() {
					onLongTouch();
				}

				@Override
				public void onTick(long millisUntilFinished) {
				}
			}.start();
		} else {
			if (fadeoutTimer != null) {
				fadeoutTimer.cancel();
				lastDiffX = 0;
				rotating = false;
			}
		}

		// Always false, so other layers still see the down event.
		return false;
	}

	@Override
	public boolean receiveUpEvent(MotionEvent e) {
		if (!textureCreated) {
			return false;
		}
		if (longTouchTimer != null) {
			longTouchTimer.cancel();
		}
		if (manual) {
			if (manualOffTimer != null) {
				manualOffTimer.cancel();
			}
			// Each release in manual mode restarts the 300000 ms countdown that turns manual off.
			manualOffTimer = new CountDownTimer(300000, 1000) {
				public void onFinish() {
					manual = false;
				}

				@Override
				public void onTick(long millisUntilFinished) {
				}
			}.start();

			if (fadeoutTimer != null) {
				fadeoutTimer.cancel();
			}
			long dultime = e.getEventTime() - e.getDownTime();
			// The fling length is |lastDiffX| times the press duration in ms times 0.3, capped at
			// 700: a 10 px last move after a 150 ms press gives 450 ms, and 20 px after 200 ms
			// gives 1200, capped to 700.
			long dul = (long) (Math.abs(lastDiffX) * dultime * 0.3);
			if (dul > 700) {
				dul = 700;
			}

			final long dulation = dul;
			fadeoutTimer = new CountDownTimer(dul, 50) {
				public void onFinish() {
					rotating = false;
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Each 50 ms tick rotates by half the last delta, scaled by the remaining
					// fraction: with lastDiffX 10 and dulation 450, the tick at 400 ms left
					// rotates by about 4.44.
					float diffX = lastDiffX * 0.5f * millisUntilFinished
							/ dulation;
					rotateHorizontally(diffX);
				}
			}.start();
		}

		return false;
	}

	public boolean receiveMoveEvent(MotionEvent e) {
		if (!textureCreated) {
			return false;
		}

		float y = e.getY() - context.topView_top;
		// A drag that is already rotating keeps working after leaving the band; other out-of-band
		// moves reset the delta and are ignored.
		if (y > center_height + dir_height * dragarea_height_scale && !rotating) {
			lastDiffX = 0;
			return false;
		}

		final float x = e.getX();
		lastDiffX = x - lastMoveX;
		if (manual) {
			rotating = true;
		} else {
			rotating = false;
		}
		lastMoveX = x;
		lastMoveY = y;
		rotateHorizontally(lastDiffX);
		return true;
	}

	public void receiveShakeEvent() {
		manual = false;
	}

	public void onLongTouch() {
		if (!manual) {
			manual = true;
		}
	}
	
	private void setManualColor(GL10 gl) {
		gl.glColor4f(0.6F, 1, 0.3F, 1);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Uploads are drained before the load check and the draw, so textures finished since the
		// last frame are used in this one.
		for(Message m = messages.poll(); m != null; m = messages.poll()) {
			m.process(gl);
		}
		// Starts at most one loader per surface; createTextureCalled blocks repeats until
		// onSurfaceChanged resets it, and backgroundCreated and a nonzero baseWidth must already
		// hold.
		if(!createTextureCalled && !creatingTexture && !loaderRunning && baseWidth != 0 && !centerTextureCreated && !textureCreated && backgroundCreated) {
			createTextureCalled = true;
			creatingTexture = true;
			loaderRunning = true;
			CommonExecutor.instance.execute(new Runnable() {
				@Override
				public void run() {
					createTexture();
					// Cleared even when createTexture returns early.
					creatingTexture = false;
					loaderRunning = false;
				}
			});
		}
		if (centerTextureCreated && textureCreated && createTextureCalled) {
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// Pixel units with y growing downward from the top-left corner.
			gl.glOrthof(0, width, height, 0, -1000, 1000);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glEnable(GL10.GL_LINE_SMOOTH);
			if (manual) {
				setManualColor(gl);
			} else {
				gl.glColor4f(1, 1, 1, 1);
			}
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, center_quad);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, center_coords);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, center_texture);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6,
					GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, dir_quad);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, dir_coords);
			// The strip starts directly under the center image.
			gl.glTranslatef(0.0F, center_height, 0.0F);
			float last_x_offset = 0.0F;
			// Subtracting half the width centers the heading on the screen; a negative value wraps
			// by one strip width. With totalWidth 1080, width 720 and head 0.1: 108 - 360 = -252,
			// which becomes 828.
			float angle = head * totalWidth - width / 2;
			if(angle < 0.0F) {
				angle += totalWidth;
			}
			// the first image is wrapped to follow the last one near the end
			float firstAngle;
			// Near the end of the strip the first image is shifted a full strip width to the
			// right; continuing the example, 828 > 360 gives firstAngle -252, so the first image
			// is drawn at x 252.
			if(angle > totalWidth - width) {
				firstAngle = angle - totalWidth;
			} else {
				firstAngle = angle;
			}
			if (firstAngle > -width && firstAngle < bitmapWidth) {
				gl.glTranslatef(-firstAngle, 0.0F, 0.0F);
				last_x_offset = -firstAngle;
			if (manual) {
				setManualColor(gl);
			} else {
				gl.glColor4f(1, 1, 1, 1);
			}
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
				gl.glDrawElements(GL10.GL_TRIANGLES, 6,
						GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			}

			// The modelview translations add up, so each image moves by the difference from the
			// previous offset; an image is drawn only if it overlaps 0 to width.
			for (int i = 1; i < textures.length - 1; i++) {
				float x_offset = bitmapWidth * i - angle;
				if (x_offset > -bitmapWidth && x_offset < width) {
					gl.glTranslatef(x_offset - last_x_offset, 0.0F, 0.0F);
					last_x_offset = x_offset;
					if (manual) {
						setManualColor(gl);
					} else {
						gl.glColor4f(1, 1, 1, 1);
					}
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
					gl.glDrawElements(GL10.GL_TRIANGLES, 6,
							GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
				}
			}

			float x_offset = bitmapWidth * (textures.length - 1) - angle;
			if (x_offset > -bitmapWidth && x_offset < width) {
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, dir_quad);
				gl.glTranslatef(x_offset - last_x_offset, 0.0F, 0.0F);
				if (manual) {
					setManualColor(gl);
				} else {
					gl.glColor4f(1, 1, 1, 1);
				}
				gl.glBindTexture(GL10.GL_TEXTURE_2D,
						textures[textures.length - 1]);
				gl.glDrawElements(GL10.GL_TRIANGLES, 6,
						GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			}

			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glColor4f(1, 1, 1, 1);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glFinish();
		}
	}

	private void deleteTexture(GL10 gl, int texId) {
		// Name 0 is skipped because GL reserves it for the default texture.
		if (texId != 0) {
			int[] ts = new int[1];
			ts[0] = texId;
			gl.glDeleteTextures(1, ts, 0);
		}
	}

	private void deleteTextures(GL10 gl, int[] texIds) {
		if (texIds != null) {
			gl.glDeleteTextures(texIds.length, texIds, 0);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Pending uploads are run first so their bitmaps get recycled; the textures are deleted
		// below.
		for(Message m = messages.poll(); m != null; m = messages.poll()) {
			m.process(gl);
		}
		width = w;
		height = h;
		if (fadeoutTimer != null)
			fadeoutTimer.cancel();
		// Clearing these flags makes onDrawFrame start a new load sized to the new width.
		deleteTextures(gl, textures);
		deleteTexture(gl, center_texture);
		textures = null;
		center_texture = 0;
		textureCreated = centerTextureCreated = false;
		if(center_coords != null) {
			center_coords.clear();
		}
		if(center_quad != null) {
			center_quad.clear();
		}
		// Clearing creatingTexture also makes a running createTexture stop queuing; loaderRunning
		// stays set until that thread finishes, which delays the next load.
		createTextureCalled = creatingTexture = false;
		messages.clear();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

}
