package wni.RenvanixTouch;

/**
 * チャンネル（画面）の情報
 */
public interface ChannelInfo {
	/** タイトルバーに出すチャンネル名 */
	public String getChannelTitle();
}
