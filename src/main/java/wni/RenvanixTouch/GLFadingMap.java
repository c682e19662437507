/*
 * A map renderer that changes areas through a per-frame state machine held in animationMode.
 * skipArea and skipAreaByForce start a change: they call zoomOut and swap the finder bitmap for
 * the destination's targetMap. They also report the start to master and move currentArea into
 * previousArea. Each onDrawFrame first runs queued messages and then advances the mode, through
 * either 65 → 67 → 68 or 129 → 131 → 132, back to 32. At that point the spare textures are deleted
 * and master.onEndChangeArea is called.
 */
package wni.RenvanixTouch;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLFadingMap<Parent extends Activity & MapContent> extends GLMap<Parent> {

	public GLFadingMap(Parent master, View parent, int startArea, Map<Integer, MapEntry> mapdata, int backgroundDrawable, boolean requireDithering) {
		super(master, parent, startArea, mapdata, backgroundDrawable, requireDithering);
	}

	/**
	 * Does nothing when dest is already current. skipAreaByForce repeats the same steps without
	 * that check.
	 */
	public void skipArea(int dest) {
		if (dest != currentArea) {
			// zoomOut and onStartChangeArea both receive the old currentArea, so currentArea is
			// reassigned only after them.
			zoomOut(currentArea, dest);
			finder.recycle();
			finder = BitmapFactory.decodeResource(res, mapdata.get(Integer.valueOf(dest)).targetMap);
			this.master.onStartChangeArea(this.currentArea,dest);
			previousArea = currentArea;
			currentArea = dest;
		}
	}

	public void skipAreaByForce(int dest) {
		zoomOut(currentArea, dest);
		finder.recycle();
		finder = BitmapFactory.decodeResource(res, mapdata.get(Integer.valueOf(dest)).targetMap);
		this.master.onStartChangeArea(this.currentArea,dest);
		previousArea = currentArea;
		currentArea = dest;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// 予約アクションを処理
		for (Message m = messages.poll(); m != null; m = messages.poll()) {
			m.process(gl);
		}


		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// The texture-unit and combine calls below need an OpenGL ES 1.1 context.
		final GL11 gl11 = (GL11) gl;


		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadList);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordList);
		gl.glColor4f(1, 1, 1, 1);

		// テクスチャユニットの1を無効に
		gl11.glActiveTexture(GL11.GL_TEXTURE1);
		gl11.glClientActiveTexture(GL11.GL_TEXTURE1);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl11.glActiveTexture(GL11.GL_TEXTURE0);
		gl11.glClientActiveTexture(GL11.GL_TEXTURE0);

		switch (animationMode) {
		case 32:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			break;
		case 65:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);

			// テクスチャユニットの0を使う
			if (blinkInterpolator.getValue() > 0.5) {
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_REPLACE);

				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL11.GL_CONSTANT);
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND0_RGB, GL10.GL_SRC_COLOR);
				gl11.glTexEnvfv(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_COLOR, WHITE);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, zoomTex);
				gl.glTranslatef(currentAnimationStatus.leftFrom, currentAnimationStatus.topFrom, 0);
				gl.glScalef(currentAnimationStatus.zoomFrom, currentAnimationStatus.zoomFrom, 1);
				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
				gl11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			}

			if (blinkInterpolator.end()) {
				// 点滅終了時
				newAreaTex = loadMap(gl11, mapdata.get(currentArea).fullMap, true, newAreaTex);
				animationMode = 67;
				fadeInInterpolator.restart();
			}
			break;
		case 67:
			gl.glColor4f(1, 1, 1, 1);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			// The new map is drawn over the current one with rising alpha.
			gl.glColor4f(1, 1, 1, fadeInInterpolator.getValue());
			gl.glBindTexture(GL10.GL_TEXTURE_2D, newAreaTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);

			if (fadeInInterpolator.end()) {
				animationMode = 68;
			}
			break;
		// Swaps in the new texture and deletes the old one and the zoom texture. Names are zeroed
		// because glDeleteTextures ignores 0, so a later delete of the same field does nothing.
		case 68: {
				final int[] tex = { currentTex };
				gl.glDeleteTextures(1, tex, 0);
			}
			currentTex = newAreaTex;
			newAreaTex = 0;
			{
				final int[] tex = { zoomTex };
				gl.glDeleteTextures(1, tex, 0);
			}
			zoomTex = 0;
			master.onEndChangeArea(previousArea, currentArea);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			animationMode = 32;
			break;
		case 129:
			gl.glColor4f(1, 1, 1, 1);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			// Here newAreaTex is drawn over the current map with alpha falling from 1 to 0.
			gl.glColor4f(1, 1, 1, fadeOutInterpolator.scaleValue(1, 0));
			gl.glBindTexture(GL10.GL_TEXTURE_2D, newAreaTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			zoomOutInterpolator.snapshot();

			if (fadeOutInterpolator.end()) {
				animationMode = 131;
			}
			break;
		// Draws one frame of the current map alone before cleanup in mode 132.
		case 131:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			animationMode = 132;
			break;
		case 132:
			gl.glBindTexture(GL10.GL_TEXTURE_2D, currentTex);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
			{
				final int[] tex = { newAreaTex };
				gl.glDeleteTextures(1, tex, 0);
			}
			{
				final int[] tex = { zoomTex };
				gl.glDeleteTextures(1, tex, 0);
			}
			newAreaTex = 0;
			zoomTex = 0;
			this.master.onEndChangeArea(this.previousArea, this.currentArea);
			animationMode = 32;
			break;
		}

		// GL errors are only logged; drawing continues on the next frame.
		int err = gl.glGetError();
		if (err != GL10.GL_NO_ERROR) {
			Log.e("Map GL", "Draw GLError: " + err);
		}
	}
}
