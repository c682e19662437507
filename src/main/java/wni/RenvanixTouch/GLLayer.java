package wni.RenvanixTouch;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * GLLayerManager に重ねて描画されるレイヤー。
 * タッチイベントは上のレイヤーから順に渡され、true を返したレイヤーで止まる。
 */
public interface GLLayer extends GLSurfaceView.Renderer {
	public boolean receiveTapEvent(MotionEvent e);
	public boolean receiveDownEvent(MotionEvent e);
	public boolean receiveUpEvent(MotionEvent e);
}
