package wni.RenvanixTouch.Help;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.Fcst10min.ModAsyncTask;

/**
 * ログイン画面
 * ログインID（メールアドレス）とパスワードでログインし，認証キーを保存する。
 * Intent の extra: loginid（入力欄に出すID，任意）
 * ログインできたら RESULT_OK と extra "akey" を返す。
 */
public class HelpLogin extends Activity {
	/** ログインAPI */
	private static final String LOGIN_URL = "https://api.skycast.example/lbb/s/login/login_v4.cgi";
	/** Http通信用の初期設定値 */
	private static final int NETWORK_SOCKET_TIMEOUT_MS = 9000;
	private static final int NETWORK_CONNECTION_TIMEOUT_MS = 6000;

	final HelpLogin ref = this;
	private EditText idEdit;
	private EditText pwEdit;
	private Button submit;
	private ProgressDialog pd;
	private LoginLoader loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView idText = new TextView(this);
		idText.setText("ログインID（メールアドレス）");
		layout.addView(idText);
		idEdit = new EditText(this);
		idEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		layout.addView(idEdit);
		TextView pwText = new TextView(this);
		pwText.setText("パスワード");
		layout.addView(pwText);
		pwEdit = new EditText(this);
		pwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(pwEdit);
		submit = new Button(this);
		submit.setText("ログイン");
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit(v);
			}
		});
		layout.addView(submit);
		setContentView(layout);

		// 前回のログインIDを出しておく
		String loginId = getIntent().getStringExtra("loginid");
		if (loginId == null) loginId = LoginPrefs.getLoginId(this);
		if (loginId != null) idEdit.setText(loginId);
	}

	@Override
	protected void onPause() {
		if (loader != null) {
			loader.setShouldCancel(true);
			loader = null;
		}
		disimissDialog();
		super.onPause();
	}

	// ログインボタン押下
	public void submit(View view) {
		Util.deleteSpaces(idEdit);
		String id = idEdit.getText().toString();
		String pw = pwEdit.getText().toString();
		if (id.length() == 0 || pw.length() == 0) {
			showMessage("ログインIDとパスワードを入力してください。");
			return;
		}
		if (loader != null) return;
		pd = new ProgressDialog(this);
		pd.setMessage("通信中");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(false);
		pd.show();
		loader = new LoginLoader(id, pw);
		loader.execute((Object[]) null);
	}

	private void disimissDialog() {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	private void showMessage(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("お知らせ");
		alert.setMessage(msg);
		alert.setPositiveButton("閉じる", null);
		alert.show();
	}

	/**
	 * ログイン結果
	 * @param akey 認証キー（ログインできなければ null）
	 */
	private void endLogin(LoginLoader l, String loginId, String akey) {
		disimissDialog();
		if (l != loader || l.getShouldCancel()) return;
		loader = null;
		if (l.hasNetworkError) {
			showMessage("通信エラーが発生しました。");
		} else if (akey == null) {
			showMessage("ログインIDまたはパスワードが違います。");
		} else {
			LoginPrefs.setAuthkey(ref, akey);
			LoginPrefs.setLoginId(ref, loginId);
			Intent intent = new Intent();
			intent.putExtra("akey", akey);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// ログインAPI 通信
	private final class LoginLoader extends ModAsyncTask<Object, Object, String> {
		private final String loginId;
		private final String password;
		boolean hasNetworkError = false;

		LoginLoader(String loginId, String password) {
			this.loginId = loginId;
			this.password = password;
		}

		@Override
		protected String doInBackground(Object... params) {
			String response;
			HttpURLConnection con = null;
			try {
				con = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
				con.setConnectTimeout(NETWORK_CONNECTION_TIMEOUT_MS);
				con.setReadTimeout(NETWORK_SOCKET_TIMEOUT_MS);
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				String body = "user=" + URLEncoder.encode(loginId, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
				OutputStream os = con.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
				if (shouldCancel.get()) return null;
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
					hasNetworkError = true;
					return null;
				}
				InputStream is = con.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n = is.read(buf); n != -1; n = is.read(buf)) out.write(buf, 0, n);
				is.close();
				response = out.toString("UTF-8");
			} catch (Exception e) {
				Log.d("HelpLogin", "Exception", e);
				hasNetworkError = true;
				return null;
			} finally {
				if (con != null) con.disconnect();
			}
			if (shouldCancel.get()) return null;

			// auth が OK なら最初のアカウントの認証キー
			try {
				JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
				if (!"OK".equals(json.optString("auth"))) return null;
				JSONArray accounts = json.getJSONArray("account");
				String akey = accounts.getJSONObject(0).getString("akey");
				return akey.length() > 0 ? akey : null;
			} catch (Exception e) {
				Log.d("HelpLogin", "unexpected response", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String akey) {
			super.onPostExecute(akey);
			endLogin(this, loginId, akey);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
