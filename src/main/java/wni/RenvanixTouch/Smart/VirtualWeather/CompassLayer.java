/*
 * Draws a textured compass quad in OpenGL ES 1.x, turned to follow the device heading and, in
 * compass_mode 2, a second copy oriented by the full rotation matrix. onSurfaceChanged stores the
 * new size and GL handle and rebuilds the quad and texture, which onDrawFrame needs before it can
 * draw; drawing happens only while the context's CreateEnvRotator flag is set. Touch handlers
 * report every event as not handled.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.GLLayer;
import wni.RenvanixTouch.jp.R;

public class CompassLayer implements GLLayer {
	int width = 0;
	int height = 0;
	private final static boolean DEBUG = true;

	FloatBuffer coords;
	int texture;
	int textureWidth;
	int textureHeight;
	FloatBuffer quad;
	float CompassSize;

	VirtualWeatherMain context;
	Resources res;
	GL10 gl10;

	public boolean receiveTapEvent(MotionEvent e) {
		return false;
	}

	public boolean receiveDownEvent(MotionEvent e) {
		return false;
	}

	public boolean receiveUpEvent(MotionEvent e) {
		return false;
	}

	public CompassLayer(VirtualWeatherMain context) {
		super();
		this.context = context;
	}

	private void createBitmap() {
		if (DEBUG)
			Log.i("numa", "Compass createBitmap");
		res = context.getResources();
		// The compass side is 40% of the surface width; all vertices have y = 0, so the quad lies
		// flat in the XZ plane.
		CompassSize = width * 0.4f;

		quad = GLHelpers.makeFloatBuffer(new float[] { -CompassSize / 2, 0,
				-CompassSize / 2, CompassSize / 2, 0, -CompassSize / 2,
				CompassSize / 2, 0, CompassSize / 2, -CompassSize / 2, 0,
				CompassSize / 2 });

		Bitmap bb = BitmapFactory.decodeResource(res, R.drawable.compass);
		int bitmapWidth = bb.getWidth();
		int bitmapHeight = bb.getHeight();
		// The decoded image's own size is kept separately because texture coordinates are built
		// from it scaled by the square texture's reciprocal dimensions.
		Bitmap b = GLHelpers.createSquareBitmap(bb);
		bb.recycle();

		texture = GLHelpers.createTexture(gl10, b); // TODO dispose
		textureWidth = b.getWidth();
		textureHeight = b.getHeight();
		b.recycle();

		coords = GLHelpers.makeCoords(0f, 0f, bitmapWidth, bitmapHeight,
				1f / textureWidth, 1f / textureHeight);
	}

	public void onDrawFrame(GL10 gl) {
		if (context.CreateEnvRotator) {
			// Kept for createBitmap, which needs a GL handle to upload the texture.
			gl10 = gl;

			int W = (width / 4);
			int H = W;
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			// The near plane sits at width/4; vertical bounds from -0.2H to 0.8H shift the view so
			// the compass appears below the screen centre.
			gl.glFrustumf(-W / 4, W / 4, -0.2f * H, 0.8f * H, W, 50000f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();

			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quad);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

			gl.glTranslatef(0, -0.2f * height / 4, -width);
			// Tilting 20 degrees about X shows the flat quad at an angle instead of edge-on.
			gl.glRotatef(20, 1, 0, 0);

			// normal COMPASS
			gl.glPushMatrix();
				 // Heading is converted from radians to degrees and offset by -90 before turning
				 // the compass about the vertical axis.
				 gl.glRotatef(-90+(float)(180 * context.master.heading / Math.PI), 0, 1,
								 0.0f);

			 gl.glDrawElements(GL10.GL_TRIANGLES, 12, GL10.GL_UNSIGNED_SHORT,
							 GLHelpers.indexList);
			 gl.glPopMatrix();

			 if (SampleSettings.compass_mode ==
			 2) {
				 gl.glPushMatrix();
				 // The second compass is oriented by the sensor rotation matrix, then turned 90
				 // degrees about X.
				 gl.glMultMatrixf(context.master.rotationMatrix, 0);

				 gl.glRotatef(90, 1, 0, 0);
				 gl.glDrawElements(GL10.GL_TRIANGLES, 12, GL10.GL_UNSIGNED_SHORT,
								 GLHelpers.indexList);
				 gl.glPopMatrix();
			 }
		}
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		if (DEBUG)
			Log.i("numa", "Compass onSurfaceChanged");
		gl10 = gl;
		this.width = w;
		this.height = h;

		// Rebuilds the quad and texture on every size change, since the compass size depends on
		// width.
		createBitmap();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
}
