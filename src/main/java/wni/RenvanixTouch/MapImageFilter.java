package wni.RenvanixTouch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;

/**
 * 地図画像の配色をチャンネルの配色に塗り替える。
 * 元画像の都道府県色・境界色・線色を、同じ並びの塗り替え先の色に置き換える。
 */
public class MapImageFilter extends MapImageFilterResourceData {

	/**
	 * resId の地図画像を読み込み、テーブルに登録されていればそのチャンネルの配色にして返す。
	 */
	public static Bitmap getBitmap(Resources res, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inMutable = true;
		final Bitmap b = BitmapFactory.decodeResource(res, resId, opt);
		final MapResourceInfo info = findInfo(resId);
		if (info != null && info.channel != info.sourceChannel) {
			recolor(b, info.sourceChannel, info.channel);
		}
		return b;
	}

	private static MapResourceInfo findInfo(int resId) {
		for (Map<Integer, MapResourceInfo> table : new Map[] { livecamResourceTable, warnResourceTable, sakuraResourceTable, guerrillaResourceTable }) {
			for (MapResourceInfo info : table.values()) {
				if (info.resId == resId) return info;
			}
		}
		return null;
	}

	private static void recolor(Bitmap b, int from, int to) {
		final int[][] colors = { currentPrefColors, otherPrefColors, antiAliasingColors, antiAliasingColors2, lineColors };
		final int w = b.getWidth(), h = b.getHeight();
		final int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			for (int[] c : colors) {
				if (px[i] == c[from]) {
					px[i] = c[to];
					break;
				}
			}
		}
		b.setPixels(px, 0, w, 0, 0, w, h);
	}
}
