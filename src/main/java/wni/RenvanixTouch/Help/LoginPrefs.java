package wni.RenvanixTouch.Help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ログイン情報（認証キー、会員種別、キャリアなど）を端末に保存する。
 * 保存先は "WNLoginInfo"（SoratomoTop も同じ名前で prefs_authkey を書く）。
 */
public class LoginPrefs {
	private static final String PREFS_NAME = "WNLoginInfo";

	private static final String PREFS_AUTHKEY = "prefs_authkey";
	private static final String PREFS_LOGINID = "prefs_loginid";
	private static final String PREFS_MEMBERTYPE = "prefs_membertype";
	private static final String PREFS_AUMEMBERTYPE = "prefs_aumembertype";
	private static final String PREFS_CARRIER = "prefs_carrier";
	private static final String PREFS_AGREEMENT = "prefs_agreement";
	private static final String PREFS_APKVER = "prefs_apkver";
	private static final String PREFS_AUTOGPS = "prefs_autogps";
	private static final String PREFS_SUID = "prefs_suid";
	private static final String PREFS_POSJP = "prefs_posjp";

	private static SharedPreferences prefs(Context con) {
		return con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context con, String key) {
		return prefs(con).getString(key, null);
	}

	private static void set(Context con, String key, String value) {
		SharedPreferences.Editor e = prefs(con).edit();
		e.putString(key, value);
		e.commit();
	}

	private static void del(Context con, String key) {
		SharedPreferences.Editor e = prefs(con).edit();
		e.remove(key);
		e.commit();
	}

	// 認証キー
	public static String getAuthkey(Context con) { return get(con, PREFS_AUTHKEY); }
	public static void setAuthkey(Context con, String authkey) { set(con, PREFS_AUTHKEY, authkey); }
	public static void delAuthkey(Context con) { del(con, PREFS_AUTHKEY); }

	// ログインID（メールアドレス）
	public static String getLoginId(Context con) { return get(con, PREFS_LOGINID); }
	public static void setLoginId(Context con, String loginid) { set(con, PREFS_LOGINID, loginid); }
	public static void delLoginId(Context con) { del(con, PREFS_LOGINID); }

	// 会員種別（free / charge / smartpass ...）
	public static String getMemberType(Context con) { return get(con, PREFS_MEMBERTYPE); }
	public static void setMemberType(Context con, String type) { set(con, PREFS_MEMBERTYPE, type); }
	public static void delMemberType(Context con) { del(con, PREFS_MEMBERTYPE); }

	// au会員種別
	public static String getAuMemberType(Context con) { return get(con, PREFS_AUMEMBERTYPE); }
	public static void setAuMemberType(Context con, String type) { set(con, PREFS_AUMEMBERTYPE, type); }

	// キャリア（ADDC / ADEZ / ADSB / ADUN / ADGE）、未設定なら空文字
	public static String getCarrier(Context con) { return prefs(con).getString(PREFS_CARRIER, ""); }
	public static void setCarrier(Context con, String carrier) { set(con, PREFS_CARRIER, carrier); }

	// 利用規約の同意
	public static String getAgreement(Context con) { return get(con, PREFS_AGREEMENT); }
	public static void setAgreement(Context con, String agreement) { set(con, PREFS_AGREEMENT, agreement); }

	// 前回起動時のアプリのバージョン
	public static String getApkVer(Context con) { return get(con, PREFS_APKVER); }
	public static void setApkVer(Context con, String ver) { set(con, PREFS_APKVER, ver); }

	// 自動GPS（on / off）
	public static String getAutoGPS(Context con) { return get(con, PREFS_AUTOGPS); }
	public static void setAutoGPS(Context con, String onoff) { set(con, PREFS_AUTOGPS, onoff); }

	// SUID
	public static String getSuid(Context con) { return get(con, PREFS_SUID); }
	public static void setSuidVer(Context con, String suid) { set(con, PREFS_SUID, suid); }

	// 現在地の地点名
	public static void setPosJp(Context con, String cityname) { set(con, PREFS_POSJP, cityname); }
}
