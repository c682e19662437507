package wni.RenvanixTouch.jp.LiveCamera;

import android.util.Log;

import wni.RenvanixTouch.DebugMode;

/**
 * デバッグ表示。デバッグモードのときだけ値をログに出す。
 * name に %d などがあれば value で書式化する。
 */
final class DP {
	private DP() {
	}

	static void R(String tag, String name, Object value, Throwable e) {
		if (!DebugMode.getMode()) return;
		final String msg = name.contains("%") ? String.format(name, value) : name + " = " + value;
		if (e == null) {
			Log.d(tag, msg);
		} else {
			Log.d(tag, msg, e);
		}
	}
}
