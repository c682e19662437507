package wni.RenvanixTouch;

import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * よく使うアニメーションを作る
 */
public class AnimUtils {
	/** 移動アニメーション（移動量は px） */
	public static TranslateAnimation translate(float fromX, float toX, float fromY, float toY,
			int startOffset, long duration, int repeatCount, int repeatMode, boolean fillAfter) {
		TranslateAnimation a = new TranslateAnimation(fromX, toX, fromY, toY);
		a.setStartOffset(startOffset);
		a.setDuration(duration);
		a.setRepeatCount(repeatCount);
		a.setRepeatMode(repeatMode);
		a.setFillAfter(fillAfter);
		return a;
	}

	/** 拡大縮小アニメーション（pivotType は Animation.ABSOLUTE などで pivotX, pivotY の意味を決める） */
	public static ScaleAnimation scale(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY,
			int pivotType, long duration, long startOffset, int repeatMode, boolean fillAfter) {
		ScaleAnimation a = new ScaleAnimation(fromX, toX, fromY, toY, pivotType, pivotX, pivotType, pivotY);
		a.setDuration(duration);
		a.setStartOffset(startOffset);
		a.setRepeatMode(repeatMode);
		a.setFillAfter(fillAfter);
		return a;
	}
}
