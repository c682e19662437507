package wni.RenvanixTouch.jp.WxChart;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 天気図のファイル取得
 */
class WebAPI {
	private static final String TAG = "WebAPI";
	private static final int TIMEOUT_MS = 10000;

	/**
	 * GETメソッドで url を取得して path に保存する。途中で失敗したら書きかけのファイルは消す。
	 * @return 保存できたら true
	 */
	static boolean httpGetFile(Context context, String url, String path) {
		if (!Utilities.isNetworkConnected(context)) return false;
		final File file = new File(path);
		final File tmp = new File(path + ".tmp");
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
			final InputStream in = con.getInputStream();
			final OutputStream out = new FileOutputStream(tmp);
			try {
				final byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(file);
		} catch (IOException e) {
			Log.e(TAG, "httpGetFile failed: " + url, e);
			tmp.delete();
			return false;
		} finally {
			if (con != null) con.disconnect();
		}
	}
}
