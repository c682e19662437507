package wni.RenvanixTouch.Help;

/**
 * ログイン・パスワード変更APIの結果（reason: 0 なら成功, akey: 認証キー）
 */
public class HelpLoginInfo {
	private final int reason;
	private final String akey;

	public HelpLoginInfo(int reason, String akey) {
		this.reason = reason;
		this.akey = akey;
	}

	public int getReason() {
		return reason;
	}

	public String getAkey() {
		return akey;
	}
}
