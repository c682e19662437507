package wni.RenvanixTouch;

import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * 地図を表示する画面。GLMap と HUD から呼ばれる。
 */
public interface MapContent {
	/** 地図を描いている GLSurfaceView */
	public GLSurfaceView surface();

	/** 表示中の地域 */
	public int getCurrentArea();

	/** 地域の切り替え開始（旧地域, 新地域） */
	public void onStartChangeArea(int oldVal, int newVal);

	/** 地域の切り替え終了（旧地域, 新地域） */
	public void onEndChangeArea(int oldVal, int newVal);

	/** 親地域に戻る */
	public void backArea();

	// 下部バーのボタン
	public void callAllCh(View v);
	public void callComment(View v);
	public void callMyCh(View v);
	public void callAddMyCh(View v);
	public void callKanshiMode(View v);
	public void callMail(View v);
}
