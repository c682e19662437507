package wni.RenvanixTouch;

/**
 * 地図画像の色の塗り替え情報
 * channel: 塗り替え先のチャンネル, sourceChannel: 元画像の配色のチャンネル, resId: 元画像
 */
public class MapResourceInfo {
	public final int channel;
	public final int sourceChannel;
	public final int resId;

	public MapResourceInfo(int channel, int sourceChannel, int resId) {
		this.channel = channel;
		this.sourceChannel = sourceChannel;
		this.resId = resId;
	}
}
