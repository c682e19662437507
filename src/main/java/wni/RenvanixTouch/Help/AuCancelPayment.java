/*
 * Confirms that the user wants to cancel the paid membership. onCreate prepares the dialog
 * builders and reads the stored carrier code. startCancelPay shows a confirmation dialog: its
 * negative button just closes the screen, and its positive button opens Billing with a
 * carrier-specific url, type "cancel" and a title, then closes this screen too. Back is handled on
 * key-up and finishes the activity, while the menu key opens All.
 */
package wni.RenvanixTouch.Help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import wni.RenvanixTouch.WebKit.Billing;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

/* auかんたん決済解除確認 */
public class AuCancelPayment extends Activity {
	private String carrier;
	private AlertDialog ad;   // アラートダイアログ
	private AlertDialog.Builder adb;

	private AlertDialog.Builder alert;
	/**
	 * The anonymous dialog listeners use ref as the Context for the Billing intent and for the
	 * LoginPrefs lookups.
	 */
	final AuCancelPayment ref = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.au_cancel_payment);
		alert = new AlertDialog.Builder(this);
		adb = new AlertDialog.Builder(this);

		carrier = LoginPrefs.getCarrier(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 今はやめておく
	 * @param v
	 */
	public void onClickCancel(View v){
		finish();
	}

	/**
	 * 会員解約をする
	 * @param v
	 */
	public void startCancelPay(View v){

		showAlertDialog();

	}

	private void showAlertDialog(){

		String errTxt = getResources().getString(R.string.common_alert_message_10);
		String closeTxt = getResources().getString(R.string.cancel);
		String cancelTxt = getResources().getString(R.string.help_resign);

		adb.setMessage(errTxt);
		adb.setIcon(android.R.drawable.ic_menu_info_details);
		adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// ad is assigned by adb.create() just before show(), so it is already set when
				// either button is pressed.
				ad.cancel();

				finish();
			}
		});

		adb.setPositiveButton(cancelTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// キャリア取得
				String carrier = LoginPrefs.getCarrier(ref);
				// 認証キー
				String authId = LoginPrefs.getAuthkey(ref);

				Intent i = new Intent(ref, Billing.class);
				// ADDC gets only a url, and ADEZ gets a url plus the stored auth key. Any other
				// code reaches Billing with no url extra, only type and title.
				if( carrier.equals("ADDC")){
					i.putExtra("url", "https://auth.forecast-portal.example/auth/docomo_sp_login.cgi?mode=checkin_setup&wni_suid_ptn=9&fm=apl");
				}
				else if( carrier.equals("ADEZ")){
					// auかんたん決済解除確認
					i.putExtra("url", "https://forecast-portal.example/android/billing/kddi_rel_check.cgi");
					i.putExtra("authkey", authId);

				}

				i.putExtra("type", "cancel");
				i.putExtra("title", "テンキナビ会員解約");
				startActivity(i);

				ad.cancel();

				// Finishing after startActivity removes this screen from the back stack, so
				// leaving Billing does not return to the confirmation.
				finish(); // この画面も閉じる

			}
		});

		ad = adb.create();
		ad.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning false keeps the superclass from handling back on key-down, which leaves
			// onKeyUp to finish the screen.
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}

	public boolean onKeyUp(int keyCode, KeyEvent e) {

		boolean ret = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			// The menu key opens All on top of this screen without finishing it.
			startActivity(new Intent(this, All.class));
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		} else {
			ret = super.onKeyUp(keyCode, e);
		}

		return ret;

	}

}
