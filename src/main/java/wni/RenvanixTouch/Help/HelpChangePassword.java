/*
 * Lets a signed-in user change a password: three input fields are checked on submit, then a
 * background task posts the stored auth key with the URL-encoded old and new passwords to a web
 * API over HTTPS. The task's parsed reply lands in loginResult, and endXmlLoad turns the outcome
 * into a message code for switchDiplayHandler, which shows the matching dialog. On success the new
 * akey is saved through LoginPrefs and handed back to the caller as a RESULT_OK extra before the
 * screen closes. The xmlLoading flag and the xmlLoader field are shared by submit, onPause and the
 * task callbacks, so only the newest task reports a result.
 */
package wni.RenvanixTouch.Help;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.Fcst10min.ModAsyncTask;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class HelpChangePassword extends Activity {
		
	/**
     * 通信処理用Dialog
     */
    private ProgressDialog pd;
    
	/** アラートダイアログ　**/
	private AlertDialog.Builder alert;
	
	/** AuthKey値 */
	private String authKey;
	
	/** 自身への参照 */
    final HelpChangePassword ref = this;
	
    /** Http通信用の初期設定値 */
	private static final int NETWORK_SOCKET_TIMEOUT_MS = 9000;
	/**
	 * A connection must open within 6 s and each socket read must finish within 9 s; both values
	 * are applied to the shared client before every request.
	 */
	private static final int NETWORK_CONNECTION_TIMEOUT_MS = 6000;
	
	/** 文言表示用 */
	private TextView oldPw;
	private TextView newPw;
	private TextView chkPw;
	
	/** 入力フォーム */
	private EditText oldPwEdit;
	private EditText newPwEdit;
	private EditText chkPwEdit;
	
	private TextView msgText;	// errorメッセージ用
	
	private Button submit;
	
	/** タブボタン **/
	private ImageView allChBtn, myChBtn;
	/** タブ選択グロウ **/
	private ImageView allChGlow, myChGlow;
	
	/** エラーメッセージ */
	private String msg1 = "設定するパスワードの長さは最低6文字以上入力してください";
	private String msg2 = "確認のためのパスワードが一致しません";
	private String msg3 = "パスワードを変更しました。";
	/**
	 * Shown for message code 1, when the request finished without a parsed result.
	 */
	private String msg4 = "パスワードを変更できませんでした。" + "\n" + "もう一度変更を行って下さい。";
	

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. Code 0
	 * means a parsed result, 1 means no result and 3 means a network error; any other code shows
	 * nothing.
	 */
	private Handler switchDiplayHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			String[] errCodes;

			switch (msg.what) {
			case 0:	// 成功
	            // A non-zero reason is used directly as an index into R.array.errorcodes_array, so
	            // reason 2 shows the third entry; the server's reason must stay within that
	            // array's bounds.
	            int result = loginResult.getReason();
	            if(result != 0){
	    			// reasonに対応した表示
	    			alert.setTitle("お知らせ");
	    			errCodes = ref.getResources().getStringArray(R.array.errorcodes_array);
	            	alert.setMessage(errCodes[result]);
	    			
	    			alert.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int which) {
	    				}
	    			});
	    			alert.show();
	            }else {
	            	// akey更新
	            	LoginPrefs.setAuthkey(ref, loginResult.getAkey());
	            	// 変更完了
	    			alert = new AlertDialog.Builder(ref);
	    			alert.setTitle("お知らせ");
            		alert.setMessage(msg3);
	    			
	    			alert.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int which) {
	    					// 変更後、新しいakeyを返して呼び出し元へ戻る
	    					Intent intent = new Intent();
	    					intent.putExtra("akey", loginResult.getAkey());
	    					setResult(RESULT_OK, intent);
	    					finish();
	    				}
	    			});
	    			alert.show();
	            }
				
				break;
			case 1:	// 結果なし
    			alert.setTitle("お知らせ");
        		alert.setMessage(msg4);
    			
    			alert.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			alert.show();
				break;
			case 3:	// NetworkError
    			alert.setTitle("お知らせ");
        		alert.setMessage(ref.getResources().getString(R.string.network_error));
    			
    			alert.setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			});
    			alert.show();
				break;
			}
		}
	};

	/**
	 * 通信処理用ダイアログの処理
	 */
	public void showDialog() {
		// Each call creates a new dialog and replaces any earlier reference.
		pd = new ProgressDialog(this);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling the spinner, for example with the back key, flags the running task
				// and then ends the whole process with System.exit, not just this screen.
				xmlLoader.setShouldCancel(true);
				// backボタンで終了処理
				System.exit(-1);
			}
		});
		pd.setMessage("通信中");
		pd.setIndeterminate(false);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(true);
		pd.show();
	}

	public void disimissDialog() {
		// The null check lets endXmlLoad call this even when no dialog is open.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}
	
    @Override
    protected void onPause() {
        // This flags any running task and clears xmlLoading, so a later submit can start a new
        // request; endXmlLoad then drops the flagged task's result.
        stopLoad();
        xmlLoading = false;
        super.onPause();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_change_password);
		
		alert = new AlertDialog.Builder(this);
		authKey = LoginPrefs.getAuthkey(ref);

		pd = null;
		
		// 文言表示
		oldPw = (TextView)findViewById(R.changePassword.OldPasswordText1);
		newPw = (TextView)findViewById(R.changePassword.NewPasswordText1);
		chkPw = (TextView)findViewById(R.changePassword.CheckPasswordText1);
		// 入力フォーム
		oldPwEdit = (EditText)findViewById(R.changePassword.OldPasswordEdit);
		newPwEdit = (EditText)findViewById(R.changePassword.NewPasswordEdit);
		chkPwEdit = (EditText)findViewById(R.changePassword.CheckPasswordEdit);
		// メッセージ表示欄
		msgText = (TextView)findViewById(R.changePassword.message);
		// 変更ボタン
		submit = (Button)findViewById(R.changePassword.SendNewPasswordButton);
		
		allChBtn = (ImageView)findViewById(R.id.AllChBtn);
		myChBtn = (ImageView)findViewById(R.id.MyChBtn);
		allChGlow = (ImageView)findViewById(R.id.AllChGlow);
		myChGlow = (ImageView)findViewById(R.id.MyChGlow);
		
		// 文言内容セット
		oldPw.setText("現在の"      + "\n" + "パスワード");	// 下の２行の文言も動的に変化させる事
        newPw.setText("新しい"      + "\n" + "パスワード");
        chkPw.setText("再入力"      + "\n" + "(確認)");
        
		// Each field gets its own watcher, but every watcher reads all three fields, so a change
		// in any one of them re-evaluates the submit button.
		oldPwEdit.addTextChangedListener(new inputWatcher());
		newPwEdit.addTextChangedListener(new inputWatcher());
		chkPwEdit.addTextChangedListener(new inputWatcher());
		
		// 変更ボタン無効化
		submit.setEnabled(false);
		
		// The glow is shown while the finger is down and hidden on release or cancel. Returning
		// false leaves the event unconsumed, so the view's normal click handling still runs.
		allChBtn.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					allChGlow.setVisibility(View.VISIBLE);
				} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					allChGlow.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
		myChBtn.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					myChGlow.setVisibility(View.VISIBLE);
				} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					myChGlow.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}
	/**
	 * This method and the two after it take a View argument, the form a layout onClick handler
	 * must have.
	 */
	public void callAllCh(View view) {
		startActivity(new Intent(this, All.class));
	}
	
	public void callMyCh(View view) {
		startActivity(new Intent(this, My.class));
	}

	public void finish(View view) {
		finish();
	}
	
	// 変更ボタン押下
	public void submit(View view) {
		String oldPwStr = oldPwEdit.getEditableText().toString();
		String newPwStr = newPwEdit.getEditableText().toString();
		String chkPwStr = chkPwEdit.getEditableText().toString();

		//　エラーメッセージ初期化
		msgText.setText("");
		msgText.setVisibility(View.INVISIBLE);
		
		// 新しいパスワードが6文字未満なら
		if(newPwStr.length() < 6 && chkPwStr.length() < 6)
		{
			msgText.setText(msg1);
			msgText.setVisibility(View.VISIBLE);

		}else
			// 新しいパスワードと確認パスワードが違えば
			if(!newPwStr.equals(chkPwStr)){
			msgText.setText(msg2);
			msgText.setVisibility(View.VISIBLE);
			
		}else{ 
			// WebAPI実行
			hideKeybord();
			startLoad();
		}
	}
	/**
	 * インターネットポーリング用の非同期スレッドを停止する
	 */
	private void stopLoad() {
		// The old task is only flagged, not interrupted; a flagged task skips its remaining steps
		// and returns early in endXmlLoad.
		if (xmlLoader != null) {
			xmlLoader.setShouldCancel(true);
			xmlLoader = null;
		}
	}
	
	/**
	 * インターネットポーリング用の非同期スレッドを開始する
	 */
	private void startLoad() {
		// xmlLoading blocks a second submit while a request is running; endXmlLoad or onPause
		// clears it.
		if (!xmlLoading){
			xmlLoading = true;
			stopLoad();
			showDialog();
			xmlLoader = new XmlDataLoader();
			// The task takes no parameters; it reads the fields and authKey directly.
			xmlLoader.execute((Object[])null);
		}		
	}
	// WebAPI 通信
    private HttpPost postMethod = new HttpPost();
    private HttpClient httpClient= new DefaultHttpClient();
    
    /**
     * Written only in onPostExecute, then read by endXmlLoad and by the handler's success branch.
     */
    private  HelpLoginInfo loginResult;
	private XmlDataLoader xmlLoader;
	private boolean xmlLoading;
	
	// パスワード変更API
	private final class XmlDataLoader extends ModAsyncTask<Object, Object, HelpLoginInfo> {

		private static final String URL_PREFIX = "https://forecast-service.example/ip/my/chgpw.cgi";
		// パスワードはURLに載せず、POSTの本文で送る
		private static final String FORM = "id=%s&op=%s&np=%s";

		public boolean hasNetworkError = false;

		public XmlDataLoader() {
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HelpLoginInfo doInBackground(Object... params) {
			String responseString;
			try {
				// shouldCancel is checked before and after each slow step (the request and the
				// parse), so a task flagged by stopLoad stops early and leaves loginResult
				// untouched.
				if (shouldCancel.get()) {
					return null;
				}

				// parameter op: 現有 np:次期
				String form = String.format(FORM, authKey,
						URLEncoder.encode(oldPwEdit.getEditableText().toString(), "UTF-8"),
						URLEncoder.encode(newPwEdit.getEditableText().toString(), "UTF-8"));

				// The request object and client are shared by the whole screen, so the URI, the
				// body, the timeouts and the request are all set and run under one lock.
				synchronized (httpClient) {
					postMethod.setURI(new URI(URL_PREFIX));
					StringEntity entity = new StringEntity(form, "UTF-8");
					entity.setContentType("application/x-www-form-urlencoded");
					postMethod.setEntity(entity);
					HttpParams p = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(p,
							NETWORK_CONNECTION_TIMEOUT_MS);
					HttpConnectionParams.setSoTimeout(p,
							NETWORK_SOCKET_TIMEOUT_MS);
					if (shouldCancel.get()) {
						return null;
					}
					HttpResponse resp = httpClient.execute(postMethod);

					if (shouldCancel.get()) {
						return null;
					}

					// Any status other than 200 counts as a network error, the same as an
					// exception below, and leads to message code 3.
					if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						hasNetworkError = true;
						return null;
					}
					responseString = EntityUtils.toString(resp
							.getEntity());
				}
			} catch (Exception e) {
				Log.d("Details-XmlDataLoader", "Exception", e);
				hasNetworkError = true;
				return null;
			}

			if (shouldCancel.get()) {
				return null;
			}
			HelpLoginInfo result = HelpLoginXmlParser.parse(new StringReader(responseString));

			if (shouldCancel.get()) {
				return null;
			} 					
			return result;
		}

		@Override
		protected void onPostExecute(HelpLoginInfo result) {
			super.onPostExecute(result);
			// A null result leaves loginResult as it was, so message code 1 appears only when no
			// earlier attempt in this activity stored one.
			if (!shouldCancel.get()) {
				if (result != null) {
					loginResult = result;
				}
			}
			endXmlLoad(this);
		}
	}

	private void endXmlLoad(XmlDataLoader loader) {
		disimissDialog();

		// A task that was cancelled, or replaced by a newer loader, returns here after the dialog
		// is closed, so only the current task reports.
		if (loader == null || loader.getShouldCancel() || xmlLoader != loader) {
			// キャンセルされて新しいローダーが設定されてた場合
			return;
		}

		// The network error is tested first, so a failed request shows the network message even
		// when loginResult still holds an earlier result.
		if (loader.hasNetworkError) {
			switchDiplayHandler.sendEmptyMessage(3);
		} else if (loginResult == null){
			switchDiplayHandler.sendEmptyMessage(1);
		} else {
			switchDiplayHandler.sendEmptyMessage(0);
		}
		xmlLoading = false;
	}
	
	// 入力用TextWatcher
	public class inputWatcher implements TextWatcher {
		/**
		 * Any edit clears the error message, and submit is enabled only when none of the three
		 * fields is empty.
		 */
		public void afterTextChanged(Editable arg) {
			// メッセージ欄の文言を消し、位置を元に戻す

			msgText.setText("");
			msgText.setVisibility(View.INVISIBLE);
			
			String newPwStr = newPwEdit.getEditableText().toString();
			String chkPwStr = chkPwEdit.getEditableText().toString();
			
			if(oldPwEdit.getEditableText().toString().equals("") || newPwStr.equals("") || chkPwStr.equals("")){
				submit.setEnabled(false);
			} else {
				submit.setEnabled(true);
			}		
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every change in any field and passes all three fields to Util.deleteSpaces.
			Util.deleteSpaces(oldPwEdit);
			Util.deleteSpaces(newPwEdit);
			Util.deleteSpaces(chkPwEdit);
		}
    }	
	
	/**
	 * ハード・ソフトボタンのハンドラ
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backボタン→Goodsボタンで上書き
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back is not passed to the superclass on key-down; onKeyUp closes the screen instead.
			return false;
		}

		// 通常のファンクション呼び出し
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret;
		// backボタン→Goodsボタンで上書き
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			// The menu key opens the All screen on top of this one.
			startActivity(new Intent(this, All.class));
			ret = true;
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			ret = true;
		} else {
			// 通常のファンクション呼び出し
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

		private void hideKeybord() {
			// キーボードを隠す
			InputMethodManager iMMgr = (InputMethodManager) ref.getSystemService(ref.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden using the window token of the currently focused view.
			iMMgr.hideSoftInputFromWindow(ref.getCurrentFocus().getWindowToken(), 0);
		}
}
