package wni.WeathernewsTouch.jp.SakuraCh;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * さくらチャンネルの共通処理
 */
public class SakuraChUtil {
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * URLの画像を取得する
	 * @return 取得した画像。取得できなければ null
	 */
	public static Bitmap httpGetFile(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream is = con.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("SakuraChUtil", "httpGetFile: " + url, e);
			return null;
		} finally {
			if (con != null) con.disconnect();
		}
	}
}
