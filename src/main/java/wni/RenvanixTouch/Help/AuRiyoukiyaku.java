/*
 * Terms screen for carrier billing. Agreeing runs getAuoneid, which reads the ID and password
 * through UA. With both values non-empty it opens Billing with the stored auth key; otherwise, on
 * the first attempt, it launches the ID settings app and sets isAST. When the user returns,
 * onResume repeats the check because isAST is set, and if the values are still missing a dialog
 * ends the screen. Declining or pressing back simply finishes.
 */
package wni.RenvanixTouch.Help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import wni.RenvanixTouch.UA;
import wni.RenvanixTouch.WebKit.Billing;
import wni.RenvanixTouch.jp.R;

/* 利用規約 */
public class AuRiyoukiyaku extends Activity {
	/**
	 * Set by startAst and cleared by confirmWni and onCreate; while it is true, each onResume
	 * reads the ID and password again.
	 */
	boolean isAST = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAST = false;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.au_riyoukiyaku);
	}

	@Override
	public void onResume() {
		super.onResume();

		if(isAST){
			getAuoneid();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 認証キーを付けて会員登録ページを開く
	 */
	public void confirmWni(){
		// Clearing isAST first stops the next onResume, after Billing returns, from running the
		// check again.
		isAST = false;
		String authId = LoginPrefs.getAuthkey(this);

		Intent i = new Intent(this, Billing.class);
		i.putExtra("url", "https://forecast-portal.example/android/billing/au_finish_billing.cgi");
		// The stored auth key goes out under the "authKey" extra, along with the finish url and
		// the title.
		i.putExtra("authKey", authId);	// 認証キー
		i.putExtra("title", "テンキナビ会員登録");
		startActivity(i);
	}

	public void startAst(){
		isAST = true;

		Intent i = new Intent(Intent.ACTION_MAIN);
		String claz = "com.kddi.android.auoneidsetting.AuoneidSetting";
		// クラス文字列からパッケージ名を切り取る
		int idx = claz.lastIndexOf(".");
		String pkg = claz.substring(0, idx);
		i.setClassName(pkg, claz);
		// FLAG_ACTIVITY_NEW_TASK starts the settings app in its own task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * auからのIDを取得するメソッド
	 */
	public void getAuoneid(){
		ContentResolver cr = getContentResolver();
		String id = UA.getAuOneId(cr);
		String pw = UA.getAuOnePw(cr);
		// Only whether the password is null is logged, never its value.
		Log.e("riyoukiyaku", "[id] = " + id + "  [pw] = " + (pw == null ? "null" : "****"));

		if(id == null || id.length() == 0 || pw == null || pw.length() == 0 ){

			// IDが確認できない場合

			if(isAST && ((id == null || id.length() == 0) || (pw == null || pw.length() == 0)) ){

				AlertDialog.Builder adb = new AlertDialog.Builder(AuRiyoukiyaku.this);
				adb.setTitle("au one ID が確認できませんでした。");
				adb.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						finish();
					}
				});
				AlertDialog ad = adb.create();
				ad.show();

			} else{
				// auONEID登録確認
				startAst(); //インテントを使用してidセッティング画面のアプリを起動
			}

		} else {

			confirmWni();
		}
	}

	/***
	 * 同意
	 * @param v
	 */
	public void onClickDoui(View v){

		getAuoneid();	// ID取得
	}

	/**
	 * 不同意
	 * @param v
	 */
	public void onClickNo(View v){
		finish();
	}

	// KEYDOWNイベント
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		if(KeyEvent.KEYCODE_BACK == keyCode) {
			return false;

		}
		return super.onKeyDown(keyCode, e);

	}

	//KEYUPイベント
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {

		boolean ret = true;

		if (KeyEvent.KEYCODE_MENU == keyCode) {	// MENUキー

		}
		else if(KeyEvent.KEYCODE_BACK == keyCode){	// 戻る

			finish();
		}
		else{
			ret = super.onKeyUp(keyCode, e);	// 親クラスに丸投げ
		}
		return ret;
	}
}
