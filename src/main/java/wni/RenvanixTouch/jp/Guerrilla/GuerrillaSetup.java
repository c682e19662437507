/*
 * Runs a menu screen whose buttons open other screens, or open web pages in GuerrillaWebkit along
 * with the stored auth key. onCreate reads a "status" extra and hides several feature frames when
 * it is "wni" or missing. The discharge flow chains its steps in order. The confirm dialog shows a
 * progress spinner. A background thread then runs connectUrl. Finally the handler posts the result
 * to dropDefenseCorps on the UI thread. authId, errorCode, isSuccess, progressDialog and the
 * dialog builder are state shared across these steps.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaSetup extends Activity {

	private Animation listSlideInLeft;
	private Animation listSlideInRight; 
	private Animation listSlideOutLeft;
	private Animation listSlideOutRight;
	private ProgressDialog progressDialog;

	// ゲリラ雷雨Ch.で使用する定数
	public static final int PAGE_NOT_LOGIN = 0;			// ログイン
	public static final int PAGE_CHECKIN = 1;			// チェックイン

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * where dialogs may be shown.
	 */
	private Handler handler = new Handler();
	private Boolean isMember = false;
	/**
	 * Written by the worker thread in discharge and read by the runnable it posts afterwards.
	 */
	private Boolean isSuccess;
	private String authId;
	/**
	 * Filled by connectUrl from the reply's "error" field when auth is not "OK"; dropDefenseCorps
	 * picks its message from it.
	 */
	private String errorCode;
	private AlertDialog.Builder adb;
	/**
	 * Holds the confirm dialog built in discharge; dialog button listeners cancel it through this
	 * field.
	 */
	private AlertDialog ad;

	GuerrillaSetup ref = this;	

	/**
	 * Returns true when a non-empty auth key is stored, else the given fallback; it also refreshes
	 * authId as a side effect.
	 */
	private Boolean checkLoginStatus(Boolean isMem) {
		authId = LoginPrefs.getAuthkey(ref);
		if (authId != null && authId.length() > 0) {
			return true;
		}
		return isMem;
	}

	public void showProgress() {
		// Replaces progressDialog, so onPause and connectUrl dismiss the spinner that is actually
		// showing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		progressDialog.setMessage("Now Loading.....");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバー削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);        
		setContentView(R.layout.guerrilla_setup);

		// This default applies when the launching intent carries no status extra.
		String rstatus = "wni";

		// ステータス設定==========================================================
		authId = LoginPrefs.getAuthkey(ref);
		// ステータス取得
		Intent intent   = getIntent();
		Bundle extras   = intent.getExtras();
		if (extras != null) {
			rstatus = extras.getString("status");			
			if (rstatus == null) { rstatus = "wni"; }
		}

		// スライドイン・アウトアニメーションの設定セット 
		listSlideInLeft   = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
		listSlideInRight  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
		listSlideOutLeft  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left);
		listSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);

		// Progress DialogController
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		progressDialog.setMessage("Now Loading.....");
		progressDialog.setCancelable(true);

		// AlertDialogController
		adb = new AlertDialog.Builder(this);

		// Each pair is a button and its glow image; setGlow shows the image only while the button
		// is pressed.
		setGlow(ref, R.guerrilla_my.button_notification, R.guerrilla_my.MailGlow);
		setGlow(ref, R.guerrilla_my.button_map, R.guerrilla_my.MapGlow);
		setGlow(ref, R.guerrilla_my.AllChBtn  , R.guerrilla_my.AllChGlow);
		setGlow(ref, R.guerrilla_my.MyChBtn   , R.guerrilla_my.MyChGlow);

		// UI部品の取得
		FrameLayout orderFrame     = (FrameLayout)findViewById(R.guerrilla.ordar_frame);
		FrameLayout mwsFrame       = (FrameLayout)findViewById(R.guerrilla.mws_frame);
		FrameLayout badgeFrame     = (FrameLayout)findViewById(R.guerrilla.badge_frame);
		LinearLayout commonLayout  = (LinearLayout)findViewById(R.guerrilla.common_layout);

		// Visibility is left alone for any status other than "wni".
		if (rstatus.equals("wni")) {
			// ステータスがwniならGTDFで使用しない機能をすべて非表示にする
			orderFrame.setVisibility(LinearLayout.GONE);
			mwsFrame.setVisibility(LinearLayout.GONE);
			badgeFrame.setVisibility(LinearLayout.GONE);
			commonLayout.setVisibility(LinearLayout.GONE);
		}
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		if(progressDialog.isShowing() ){
			progressDialog.dismiss();
		}
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns false so the button's own click handling still receives the events after the glow is
	 * toggled.
	 */
	private void setGlow(Activity ref, int btnId,final int glowId) {
		final ImageView v = (ImageView)ref.findViewById(glowId);
		ref.findViewById(btnId).setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setVisibility(View.VISIBLE);
					break;

				case MotionEvent.ACTION_UP:
					v.setVisibility(View.INVISIBLE);
					break;
				}
				return false;
			}
		});
	}

	// 共通（送信画面）海ボタンクリック
	public void onSendReportClicked(View v) {
		Intent intent = new Intent(this, GuerrillaSelectReportType.class);
		intent.setFlags(android.R.id.background);
		startActivity(intent);
	}

	// マップ画面に飛ぶ
	public void onGuerrillaMapClicked(View v){
		Intent intent = new Intent(this, GuerrillaMain.class);
		intent.setFlags(android.R.id.background);
		startActivity(intent);
	}

	// マイ天気
	public void onMyChClicked(View v) {
		startActivity(new Intent(this,My.class));
	}

	// 全国天気
	public void onAllChClicked(View v) {
		startActivity(new Intent(this,All.class));
	}

	/**
	 * Lets a layout button close the screen through an onClick handler taking a View.
	 */
	public void finish(View v) {
		finish();
	}

	// ウェブキットを起動する
	public void startWebkit(String sUrl) {
		if (authId == null) { authId = LoginPrefs.getAuthkey(ref); }
		Intent intent = new Intent(this, GuerrillaWebkit.class);
		intent.putExtra("url" , sUrl);
		intent.putExtra("title","ゲリラ雷雨Ch.");
		intent.putExtra("title2","マイページ");
		intent.putExtra("akey", authId);
		startActivity(intent);
		Util.overridePendingTransition(this, 0, 0);
	}

	// （通知受信）海ボタンクリック
	public void onNotificationClicked(View v) {
		if (authId == null) { authId = LoginPrefs.getAuthkey(ref); }
		Intent intent = new Intent(this, GuerrillaWebkit.class);
		intent.putExtra("url" , "http://notify.forecast.example/gtdf_notify/");
		intent.putExtra("title","ゲリラ雷雨Ch.");
		intent.putExtra("title2","ゲリラ雷雨通知");
		intent.putExtra("akey", authId);
		startActivity(intent);
		Util.overridePendingTransition(this, 0, 0);
	}

	// 海ボタン設定・注文
	public void setupNoticeOrdar(View v) {
		startWebkit("http://notify.forecast.example/gtdf_command/");
	}

	// ヘルプ画面を呼び出す
	public void callHelpView(View v) { 
		startWebkit("https://www.forecast.example/smart/gtdf/help/");
	}

	public void onClickMWS(View v) {
		startWebkit("https://www.forecast.example/smart/gtdf/pc_rendo/");
	}
	
	public void onClickBadge(View v) {
		startWebkit("https://www.forecast.example/smart/gtdf/badge_entry/");
	}

	/** URLと接続する */
	public Boolean connectUrl() {
		//URLと接続する
		Boolean isStr = false;
		// URL文字列
		final String countFormat = "https://www.forecast.example/smart/gtdf_discharge.cgi?id=%s";
		String furl = String.format(countFormat, LoginPrefs.getAuthkey(this));

		URL conUrl;
		String strData = null;
		JSONObject sdata;

		try {
			conUrl = new URL(furl);

			// Up to three attempts, stopping at the first non-empty reply; after three failures
			// the empty string makes the parse throw JSONException, which is caught below.
			for (int i = 0; i < 3; i++) {
				strData = Util.getStringFromUrl_t(conUrl, 10);
				if( strData != null &&  strData.length()>0){
					break;
				}
			}
			if (strData == null) {
				strData = "";
			}
			// A reply whose top-level value is not an object raises ClassCastException, also
			// caught.
			sdata = (JSONObject) new JSONTokener(strData).nextValue();
			sdata = Util.getJSONObjectFromJSONObject(sdata, "status");
			if (Util.getStringFromJSONObject(sdata,"auth").equals("OK")) {
				isStr = true;
			} else {
				errorCode = Util.getStringFromJSONObject(sdata, "error");
				isStr = false;
			}

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		// The spinner is dismissed whatever the outcome, before the result is posted back.
		progressDialog.dismiss();
		return isStr;
	}

	/** 防御隊除隊する成功失敗画面の表示 */
	public void dropDefenseCorps(Boolean isStr) {
		adb = new AlertDialog.Builder(this);

		if (isStr) {
			adb.setTitle("除隊しました");
			adb.setMessage("これまでの活動お疲れさまです。");
			adb.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					ad.cancel();
					Intent intent = new Intent(ref, GuerrillaMyPage.class);
					startActivity(intent);
					finish();
				}
			});
		} else {
			adb.setTitle("除隊失敗");

			String errorMsg;
			if (errorCode != null && errorCode.length() > 0) {
				if (errorCode.equals("1")) {
					errorMsg = getResources().getString(R.string.g_drop_error_msg_1);
				} else if (errorCode.equals("4")) {
					errorMsg = getResources().getString(R.string.g_drop_error_msg_4);
				} else if (errorCode.equals("9")) {
					errorMsg = getResources().getString(R.string.g_drop_error_msg_9);
				} else {
					errorMsg = getResources().getString(R.string.g_drop_error_msg_999);	
				}
			} else {
				errorMsg = getResources().getString(R.string.g_drop_error_msg_999);
			}

			adb.setMessage(errorMsg);
			adb.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					ad.cancel();
				}
			});
		}
		adb.show();
	}

	//除隊ボタンクリック（確認画面）
	public void discharge(View v) {
		// The variable named cancelTxt holds the drop label used as the title and the confirming
		// button; closeTxt labels the negative button.
		String errTxt     = getResources().getString(R.string.g_drop_text);
		String closeTxt   = getResources().getString(R.string.cancel);
		String cancelTxt  = getResources().getString(R.string.g_drop);

		adb.setMessage(errTxt);
		adb.setIcon(android.R.drawable.ic_menu_info_details);
		adb.setTitle(cancelTxt);
		adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				ad.cancel();
			}
		});
		adb.setPositiveButton(cancelTxt, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				ad.cancel();
				showProgress();
				// 除隊処理をバックグラウンドで実行し、結果をダイアログ表示
				new Thread(new Runnable() {
					public void run() {
						isSuccess = connectUrl();
						handler.post(new Runnable() {
							public void run() {
								dropDefenseCorps(isSuccess);
							}
						});
					}
				}).start();
			}
		});
		ad = adb.create();
		ad.show();
	}

	/**
	 * バックキーのイベントをオーバーライド
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// バックキー
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Menu opens the All screen and back closes this one; both return true, so no other key
		// handling runs.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			Intent intent = new Intent(this , All.class);
			startActivity(intent);
		} else if (KeyEvent.KEYCODE_BACK == keyCode){
			finish();
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
}
