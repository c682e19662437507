/*
 * Intro screen offering free use, carrier billing through AuKessai, or card registration through
 * MemberMain. onCreate hides carrier-specific text by carrier code. For member type "100" it shows
 * a message and a link that opens the url_auone_top resource in a browser after a confirmation.
 * onResume sends the user straight to ForecastMain whenever an auth key is stored, so coming back
 * after registering elsewhere skips this screen. Each choice starts its target and finishes this
 * activity; back finishes with RESULT_CANCELED.
 */
package wni.RenvanixTouch.Help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Member.MemberMain;
import wni.RenvanixTouch.jp.R;

/* やり直す導入ページ */
public class AuRegistView extends Activity {
	private AlertDialog.Builder alert;
	/**
	 * ref serves as the Context for LoginPrefs.setMemberType.
	 */
	final AuRegistView ref = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.au_regist_view);

		alert = new AlertDialog.Builder(this);

		String memType = LoginPrefs.getAuMemberType(this);
		String carrier = LoginPrefs.getCarrier(this);

		// 各種テキスト
		TextView auText = (TextView)findViewById(R.id.au_text);		// auのみ
		TextView sbText = (TextView)findViewById(R.id.sb_text);		// ソフトバンクのみ

		// ADEZ hides sb_text and ADSB hides au_text; any other code leaves both as the layout has
		// them. carrier must be non-null.
		if( carrier.equals("ADEZ")){
			sbText.setVisibility(View.GONE);
		}

		if( carrier.equals("ADSB")){
			auText.setVisibility(View.GONE);
		}

		if( memType != null && memType.equals("100")){

			// ライト会員向け案内
			TextView memtext = (TextView)findViewById(R.auregist.msg_for_lightuser);
			memtext.setVisibility(View.VISIBLE);

			// リンクエリア
			FrameLayout frame = (FrameLayout)findViewById(R.auregist.goto_auone_frame);
			frame.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// 認証キー
		String authID = LoginPrefs.getAuthkey(this);
		// Any non-null key, even an empty one, counts as logged in. The check runs on every
		// resume, including the first one after onCreate.
		if(authID != null){
			// ログイン
			Intent i = new Intent(this, ForecastMain.class);
			startActivity(i);

			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * フリー会員としてログイン
	 * @param v
	 */
	public void loginFree(View v){
		// 会員種別をFREEに変更
		LoginPrefs.setMemberType(ref, "free");

		// バージョン情報をセット
		LoginPrefs.setApkVer(this, Util.getVersionNumber("ver.",this));

		// ログイン
		Intent i = new Intent(this, ForecastMain.class);
		// Member type "free" and the version string are saved before ForecastMain starts, and
		// finishing keeps back from returning here.
		startActivity(i);
		finish();

	}

	/**
	 * auかんたん決済へ
	 * @param v
	 */
	public void loginCharge(View v){
		Intent i = new Intent(this, AuKessai.class);
		startActivity(i);

		finish();
	}

	/**
	 * カードで登録へ
	 * @param v
	 */
	public void loginCard(View v){

		Intent i = new Intent(this, MemberMain.class);
		// MemberMain receives the backactivity extra with the value "forecast".
		i.putExtra("backactivity", "forecast");
		startActivity(i);

		finish();
	}

	/**
	 * auoneサイトへ
	 * @param v
	 */
	public void onClickGotoAuone(View v){

		alert.setTitle("おしらせ");
		alert.setMessage("ライト会員解約のため、ブラウザを起動します。");
		alert.setPositiveButton("ブラウザ起動", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){

				Uri uri = Uri.parse(getString(R.string.url_auone_top));
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);

			}
		});
		alert.setNegativeButton("閉じる", new DialogInterface.OnClickListener(){

			// The close button has no action of its own, so pressing it only dismisses the dialog.
			public void onClick(DialogInterface dialog, int whichButton){
			}
		});
		alert.show();
	}

	// KEYDOWNイベント
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		if(KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning false leaves back to onKeyUp, which finishes the screen with a result.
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

			// 結果を返す
			Intent i = new Intent();
			// Back reports RESULT_CANCELED with an empty intent to any caller that started this
			// screen for a result.
			setResult(RESULT_CANCELED, i);
			finish();
		}
		else{
			ret = super.onKeyUp(keyCode, e);	// 親クラスに丸投げ
		}
		return ret;
	}
}
