package wni.RenvanixTouch;

import android.view.MotionEvent;

/**
 * レイヤーを重ねて表示し、タッチイベントを配るもの
 */
public interface LayerManager {
	public void addLayer(GLLayer layer);
	public boolean down(MotionEvent e);
	public boolean up(MotionEvent e);
	public boolean tap(MotionEvent e);
}
