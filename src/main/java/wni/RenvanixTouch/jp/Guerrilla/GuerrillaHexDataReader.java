/*
 * AsyncTask that, given a hex id, fetches that block's hazard data and then the user's current
 * check-in block, and merges the two. Each request gets up to three attempts, with a 500 ms pause
 * after the first failure and 3000 ms after the second. The result, which may be null, goes to the
 * client on the UI thread unless the read was cancelled.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.os.AsyncTask;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;

public class GuerrillaHexDataReader extends AsyncTask<String, Void, GuerrillaHexData>{
	/**
	 * getRef supplies the context used to read the auth key; displayBlockData receives the result,
	 * which may be null.
	 */
	public interface HexDataReaderResultDisplayer {
		GuerrillaMain getRef();
		void displayBlockData(GuerrillaHexData result);
	}

	static final int TIMEOUT = 10000;
	final HexDataReaderResultDisplayer client;
	private boolean readCancelled = false;

	public GuerrillaHexDataReader(HexDataReaderResultDisplayer client) {
		this.client = client;
	}

	/**
	 * Once either the task or cancelHexDataRead has cancelled, the flag stays true.
	 */
	private boolean isReadCancelled() {
		if (isCancelled()) {
			readCancelled = true;
		}
		return readCancelled;
	}

	/**
	 * Does not call cancel(), so doInBackground still runs to the end; only the display in
	 * onPostExecute is skipped.
	 */
	public void cancelHexDataRead() {
		readCancelled = true;
		this.onCancelled();
	}

	@Override
	public void onPostExecute(GuerrillaHexData result) {
		if (!isReadCancelled()) {
			client.displayBlockData(result);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	public GuerrillaHexData doInBackground(String... val) {
		String hexid = val[0];

		GuerrillaHexData hexdata = null;

		//HEX情報の取得
		int retry = 3;
		// retry 3 → first failure drops it to 2 and sleeps 500 ms; a second failure drops it to 1
		// and sleeps 3000 ms; a third reaches 0 and leaves hexdata null. Success exits by setting
		// retry to 0.
		while (retry > 0) {
			try {
				// Block※のIDをもとに周辺のハザード度を取得
				//※HEX＝Block
				String baseURL = "http://app.service.example/smart/gtdf_hexinfo.cgi?hexid=";
				String strData = Util.getStringFromUrl_t(baseURL + hexid, TIMEOUT/1000);
				JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
				hexdata = GuerrillaHexData.fromJSONObject(hexid, data);
				retry = 0;
			} catch (Exception ex) {
				if ((--retry) == 2) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else if (retry == 1) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}				
			}
		}
		
		// 現在チェックインしているBlockのID取得
		retry = 3;
		String baseUrlStatus = "https://app.service.example/smart/gtdf_status.cgi?id=%s";
		String hexIdFronJson = "";
		// If all three attempts fail, hexIdFronJson stays empty, which isCheckin reads as not
		// checked in.
		while (retry > 0) {
			try {
				String strData = Util.getStringFromUrl_t(String.format(baseUrlStatus, LoginPrefs.getAuthkey(client.getRef())), TIMEOUT/1000);
				JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
				hexIdFronJson = Util.getStringFromJSONObject(data, "hexid");
				retry = 0;
			} catch (Exception ex) {
				if ((--retry) == 2) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else if (retry == 1) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The status request runs even when the hex fetch failed, but its result is kept only when
		// hex data exists.
		if (hexdata != null) {
			hexdata.setCheckinHex(hexIdFronJson);
		}
		
		return hexdata;
	}

}
