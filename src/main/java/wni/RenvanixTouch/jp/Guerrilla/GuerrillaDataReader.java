/*
 * Loads one area's map images in the background and reports them to a displayer in three stages:
 * ready with the list of entries, update once per image from the shared executor, and display once
 * the task ends on the UI thread. For area 0 it first asks a status service, using the stored auth
 * key, for the member flag. Each queued download is kept in taskQueue and each open connection in
 * connectionQueue so a cancel can stop both. The readCancelled flag is checked between steps so
 * late results are dropped.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.CacheMap;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;

public class GuerrillaDataReader extends AsyncTask<Integer, Void, GuerrillaDataReader.GuerrillaReturnType> {
	GuerrillaReturnType drt = null;
	final DataReaderResultDisplayer client;
	final Bitmap loadingBitmap;
	private boolean readCancelled = false;
	final static int TIMEOUT = 10 * 1000;
	private int cntmax = 0;
	protected Queue<HttpURLConnection> connectionQueue = new ConcurrentLinkedQueue<HttpURLConnection>();
	/** This reader's image downloads on the shared executor, so cancellation drops only them. */
	protected Queue<Future<?>> taskQueue = new ConcurrentLinkedQueue<Future<?>>();

	public GuerrillaDataReader(final DataReaderResultDisplayer client, final Bitmap loadingBitmap) {
		this.client = client;
		this.loadingBitmap = loadingBitmap;
	}

	public GuerrillaDataReader(final DataReaderResultDisplayer client, final Bitmap loadingBitmap, GuerrillaReturnType drt, CacheMap<String, Bitmap> bitmapcache) {
		this(client, loadingBitmap);
		this.drt = drt;
	}

	/**
	 * Once isCancelled() is seen the flag stays true, so every later check in the download threads
	 * and in onPostExecute agrees.
	 */
	private boolean isReadCancelled() {
		if (isCancelled()) {
			readCancelled = true;
		}
		return this.readCancelled;
	}

	/**
	 * onCancelled cancels the downloads this reader queued on the shared CommonExecutor, leaving
	 * other tasks there, and disconnects every open connection.
	 */
	public void cancelImageRead() {
		// Set before the queues are drained so a download already past its connect sees the flag,
		// recycles its bitmap and returns without calling update.
		readCancelled = true;
		onCancelled();
	}
	//	実際にUIを召喚するのはここだよ
	@Override
	public void onPostExecute(final GuerrillaReturnType result) {
		// When doInBackground stopped early it returned null data, and the flag is then set, so
		// display never receives that null.
		if (!isReadCancelled()) {
			client.display(result.areaCode, result.data);
		}
	}

	@Override
	public void onCancelled() {
		// 未実行のタスクを消す
		while (!taskQueue.isEmpty()) {
			final Future<?> f = taskQueue.poll();
			if (f != null) {
				// false does not interrupt a download already running; that one stops through the
				// flag checks and its disconnected connection.
				f.cancel(false);
			}
		}
		// 通信中・接続中をきる
		while (!connectionQueue.isEmpty()) {
			final HttpURLConnection conn = connectionQueue.poll();
			if (conn != null) {
				conn.disconnect();
			}
		}
		super.onCancelled();
	}

	@Override
	public GuerrillaReturnType doInBackground(Integer... areaCode) {
		final int area = areaCode[0];
		final String url_status_base = "https://forecast.example/smart/gtdf_badge.cgi?id=%s";
		final String url_status = String.format(url_status_base, LoginPrefs.getAuthkey(client.getRef()));
		// Up to three status attempts: it waits 0.5 s after the first failure and 3 s after the
		// second, and after the third the loop ends with member still true.
		int cnt = 3;
		Boolean member = true;
		if (area == 0) {
			while (cnt > 0) {
				try {
					final String strData = Util.getStringFromUrl_t(url_status, 10);
					final JSONObject jsData = (JSONObject) new JSONTokener(strData).nextValue();
					final String status = Util.getStringFromJSONObject(jsData, "member");
					// A member value of "1" stores false and any other value stores true; areas
					// other than 0 skip the request and store false.
					if (status.equals("1"))
						member = false;
					else
						member = true;
					cnt = 0;
				} catch (Exception e) {
					cnt--;
					if (cnt == 2) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}

					else if (cnt == 1) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}

				}
			}
		} else {
			member = false;
		}
		final GuerrillaDataSet data = readAreaIndex(area);
		data.setMember(member);
		if (!isReadCancelled()) {
			// ready runs on this background thread, before any image download is submitted.
			client.ready(area, data);
			final List<GuerrillaDataSet.Data> order = data.datas;
			for (final GuerrillaDataSet.Data d : order) {
				// Skips only an entry whose area is a multiple of ten other than 90 and whose
				// index is 4; every other entry is downloaded.
				if (!((d.area % 10) == 0 && d.area != 90) || !(d.index == 4)) {
					taskQueue.add(CommonExecutor.instance.submit(new Runnable() {
						@Override
						public void run() {
							readCurrentImageData(area, d);
						}
					}));
				}

			}
			return new GuerrillaReturnType(area, data);
		} else {
			return new GuerrillaReturnType(area, null);
		}
	}

	private GuerrillaDataSet readAreaIndex(final int areaCode) {
		// Entry count by area: 0 gives 3, multiples of ten except 90 give 4, and all others give
		// 5. For example, 20 gives 4, while 90 and 13 give 5. Index i picks
		// GuerrillaMapData.type[i], so that table needs at least cntmax entries.
		if (areaCode == 0) {
			cntmax = 3;

		} else if ((areaCode % 10) == 0 && areaCode != 90) {
			cntmax = 4;
		} else {
			cntmax = 5;
		}
		final ArrayList<GuerrillaDataSet.Data> data = new ArrayList<GuerrillaDataSet.Data>();
		String imageURL;
		for (int i = 0; i < cntmax; i++) {
			imageURL = String.format("http://forecast.example/smart/gtdf/%s/%s.png", GuerrillaMapData.type[i], GuerrillaMapData.filename.get(areaCode));
			final GuerrillaDataSet.Data decode = new GuerrillaDataSet.Data(areaCode, i, imageURL, false);
			data.add(decode);
		}
	    return new GuerrillaDataSet(data, false, System.currentTimeMillis());
	}

	private void readCurrentImageData(final int areaCode, final GuerrillaDataSet.Data index) {
		HttpURLConnection connection = null;
		final String urlstr = index.url;
		final boolean loaded = index.loaded;
		if (!isReadCancelled()) {
			final long startDate = System.currentTimeMillis();
			// Retries until TIMEOUT (10 s) after the first attempt, pausing 200 ms after each
			// failure. The deadline is checked only before an attempt, and each attempt has its
			// own 10 s connect and read timeouts, so the whole call can run longer.
			while (startDate + TIMEOUT > System.currentTimeMillis()) {
				try {
					final URL url = new URL(urlstr);
					connection = (HttpURLConnection) url.openConnection();
					// Registered before connecting so onCancelled can disconnect it mid-transfer;
					// every exit below removes it again.
					connectionQueue.add(connection);
					connection.setReadTimeout(TIMEOUT);
					connection.setConnectTimeout(TIMEOUT);
					if (!isReadCancelled()) {
						final InputStream is = connection.getInputStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(is);
						if (isReadCancelled()) {
							connection.disconnect();
							connectionQueue.remove(connection);
							if (bitmap != null) {
								bitmap.recycle();
							}
							return;
						}
						connection.disconnect();
						connectionQueue.remove(connection);
						if (bitmap != null) {
							index.loaded = true;
							if (!isReadCancelled()) {
								client.update(areaCode, index, bitmap);
							}
							return;
						} else {
							// A stream that does not decode counts as a failed attempt and is
							// retried.
							throw new Exception("failed BitmapFactory.decodeStream:" + urlstr);
						}
					}
					// Reached only when cancelled before reading; the check below then skips the
					// null update.
					break;
				} catch (Exception e) {
					if (connection != null) {
						connection.disconnect();
						connectionQueue.remove(connection);
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException ignore) {
					}
					continue;
				}
			}

			// 読めなかったらnullで上層へ通知
			if (!isReadCancelled()) {
				// Reached when the deadline passes without a decoded image.
				client.update(areaCode, index, null);
			}
		}
	}

	/**
	 * 結果を表示する者が準拠すべきインタフェース．
	 */
	public static interface DataReaderResultDisplayer {
		public void display(int areaCode, GuerrillaDataSet data);

		public void ready(int areaCode, GuerrillaDataSet data);

		public void update(int areaCode, GuerrillaDataSet.Data index, Bitmap bmp);

		/**
		 * Supplies the context from which the auth key for the status request is read.
		 */
		public GuerrillaMain getRef();

	}

	/**
	 * data is null when the task was cancelled before the images were queued.
	 */
	static class GuerrillaReturnType {
		final GuerrillaDataSet data;
		final int areaCode;

		public GuerrillaReturnType(final int areaCode, final GuerrillaDataSet data) {
			this.areaCode = areaCode;
			this.data = data;
		}
	}
}
