package wni.RenvanixTouch;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView のレンダラ。登録順にレイヤーを描画し（後から足したものが上）、
 * タッチイベントは上のレイヤーから順に渡す。
 */
public class GLLayerManager implements GLSurfaceView.Renderer, LayerManager {
	protected final Activity context;
	protected final List<GLLayer> layers = new CopyOnWriteArrayList<GLLayer>();

	public GLLayerManager(Activity context) {
		this.context = context;
	}

	public void addLayer(GLLayer layer) {
		layers.add(layer);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClearColor(0, 0, 0, 1);
		for (GLLayer l : layers) {
			l.onSurfaceCreated(gl, config);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		// 画面左上を原点とするピクセル座標
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		for (GLLayer l : layers) {
			l.onSurfaceChanged(gl, width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		for (GLLayer l : layers) {
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			l.onDrawFrame(gl);
		}
	}

	public boolean down(MotionEvent e) {
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).receiveDownEvent(e)) return true;
		}
		return false;
	}

	public boolean up(MotionEvent e) {
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).receiveUpEvent(e)) return true;
		}
		return false;
	}

	public boolean tap(MotionEvent e) {
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i).receiveTapEvent(e)) return true;
		}
		return false;
	}
}
