package wni.RenvanixTouch;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data で文字列と画像ファイルを POST する。
 * send() の戻り値: 0 成功, 1 接続エラー, 3 送信エラー（200以外）, 6 画像が読めない
 */
public class MultiPartSender {
	public static final int RESULT_OK = 0;
	public static final int ERR_CONNECTION = 1;
	public static final int ERR_SEND = 3;
	public static final int ERR_MIMETYPE = 6;

	private static final String TAG = "MultiPartSender";
	private static final String BOUNDARY = "----WniMultiPartBoundary";
	private static final String CRLF = "\r\n";

	private final URL url;
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final Map<String, String> files = new LinkedHashMap<String, String>();

	public MultiPartSender(URL url) {
		this.url = url;
	}

	public void setStringValue(String name, String value) {
		values.put(name, value);
	}

	/** 画像ファイル（JPEG）を添付する */
	public void setImageFile(String name, String fileName) {
		files.put(name, fileName);
	}

	public int send() {
		// 添付ファイルが読めなければ送らない
		for (String fileName : files.values()) {
			File f = new File(fileName);
			if (!f.isFile() || !f.canRead()) return ERR_MIMETYPE;
		}
		HttpURLConnection con;
		DataOutputStream out;
		try {
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			out = new DataOutputStream(con.getOutputStream());
		} catch (IOException e) {
			Log.e(TAG, "connect failed: " + url, e);
			return ERR_CONNECTION;
		}
		try {
			for (Map.Entry<String, String> v : values.entrySet()) {
				out.writeBytes("--" + BOUNDARY + CRLF);
				out.writeBytes("Content-Disposition: form-data; name=\"" + v.getKey() + "\"" + CRLF);
				out.writeBytes("Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
				out.write((v.getValue() == null ? "" : v.getValue()).getBytes("UTF-8"));
				out.writeBytes(CRLF);
			}
			for (Map.Entry<String, String> f : files.entrySet()) {
				File file = new File(f.getValue());
				out.writeBytes("--" + BOUNDARY + CRLF);
				out.writeBytes("Content-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\"" + file.getName() + "\"" + CRLF);
				out.writeBytes("Content-Type: image/jpeg" + CRLF + CRLF);
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
				} finally {
					in.close();
				}
				out.writeBytes(CRLF);
			}
			out.writeBytes("--" + BOUNDARY + "--" + CRLF);
			out.flush();
			out.close();
			final int code = con.getResponseCode();
			Log.d(TAG, "response " + code);
			return code == HttpURLConnection.HTTP_OK ? RESULT_OK : ERR_SEND;
		} catch (IOException e) {
			Log.e(TAG, "send failed: " + url, e);
			return ERR_SEND;
		} finally {
			con.disconnect();
		}
	}
}
