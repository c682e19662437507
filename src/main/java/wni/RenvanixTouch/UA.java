package wni.RenvanixTouch;

import android.content.ContentResolver;
import android.content.Context;

/**
 * au One の認証情報。
 * トークン（MA）は ALML から受け取ったものを保持する。
 * A / B（トークン取得用のキー）と au One ID / パスワードはこのビルドには含まれないので null を返し、
 * 呼び出し側は未認証として扱う。
 */
public class UA {
	private static String mA = null;

	/** ALML から受け取ったトークンを保持する */
	public static synchronized void setA(String token) {
		mA = token;
	}

	/** 保持しているトークン（なければ null） */
	public static synchronized String getMA(Context context) {
		return mA;
	}

	/** トークン取得用のキー */
	public static String getA() {
		return null;
	}

	public static String getB() {
		return null;
	}

	/** 端末に登録された au One ID（なければ null） */
	public static String getAuOneId(ContentResolver cr) {
		return null;
	}

	/** 端末に登録された au One パスワード（なければ null） */
	public static String getAuOnePw(ContentResolver cr) {
		return null;
	}
}
