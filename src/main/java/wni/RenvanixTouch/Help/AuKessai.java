/*
 * Starts payment registration for the user's carrier. onCreate reads the carrier and the optional
 * member_type, checks whether any activity exists in the market package, and hides buttons to
 * match. The au path tries a stored token first and otherwise asks ALMLClient for one. The token
 * callback either forwards the token to AuStartKessai, or sets isNg and falls back to
 * checkAuoneId, which reads the ID and password through UA and either forwards them or prompts the
 * user to open the ID settings app. isAst and isNg keep that state across the trip out, so
 * onResume can retry the check or the token request.
 */
package wni.RenvanixTouch.Help;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.kddi.market.alml.lib.ALMLClient;

import java.util.List;
import java.util.Map;

import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.UA;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.WebKit.Billing;
import wni.RenvanixTouch.jp.R;

/* auかんたん決済 */
public class AuKessai extends Activity {
	private String carrier;
	private final static String AU_ONE_MARKET_PACKAGE_NAME = "com.kddi.market"; // auOneマーケットパッケージ名
	private AlertDialog.Builder alert;
	/**
	 * Holds the token from a successful callback or the one handed to startAuKessai; each start
	 * overwrites it.
	 */
	public String mA;
	private ALMLClient mAlmlClient;  // com.kddi.market.alml library

	private String memberType;
	/**
	 * Set when the registration prompt or the error dialog is shown, so onResume knows the user
	 * may be back from the settings app. It is cleared only when checkAuoneId forwards the ID.
	 */
	private Boolean isAst = false;
	/**
	 * True after a failed token request. While it is set, startAu and onResume go to the ID check
	 * instead of requesting a token again.
	 */
	private Boolean isNg = false;
	/**
	 * Gates the logs that print the token, the ID and the password.
	 */
	private Boolean isDebug = false;
	AuKessai ref = null;

	public AuKessai() {
		// ref points at this instance so that callbacks and listeners can start activities and
		// read UA with it.
		ref = this;
	}

	/**
	 * Returns at once. The outcome arrives later through auoneTokenCallback, which chooses between
	 * starting payment and the ID check.
	 */
	private void setAT(Activity activity) {
		Log.e("UtilAu","setAuoneToken");
		mAlmlClient= new ALMLClient();
		String keyA = UA.getA();
		String keyB = UA.getB();

		mAlmlClient.getAuOneToken(activity, keyA, keyB, auoneTokenCallback,true);
	}

	private ALMLClient.ITokenCallback auoneTokenCallback = new ALMLClient.ITokenCallback() {
		public void onGetAuOneTokenResult(int resultCode, final String token,final String auoneSecretToken, final Map<String, Object> Info) {
			if (isDebug) Log.e("ak", "onGetAuOneTokenResult result = " + resultCode + " token = " + token + " " + Info);

			Log.e("ak", "resultCode = " + resultCode);

			// Code 0 stores the token through UA.setA, clears isNg and starts payment. Codes -40
			// and -41, and every other nonzero code, all end with isNg set and the ID check below.
			if (resultCode == 0){
				mA = token;
				UA.setA(mA);

				isNg = false;
				startAuKessai(mA);

			} else if( -40 == resultCode || -41 == resultCode ){
				// トークン取得ができなかった場合でもauONE ID登録されているかだけをチェックする
				isNg = true;
			} else {
				isNg = true;
			}

			if(isNg) checkAuoneId();
		}
	};

	/**
	 * 開始
	 * @param token
	 */
	public void startAuKessai(String token){
		// Sends the carrier and the token as "at", then finishes so that back from AuStartKessai
		// does not land here.
		Intent i = new Intent(ref, AuStartKessai.class);
		mA = token;
		i.putExtra("carrier", carrier);
		i.putExtra("at", mA);
		startActivity(i);

		finish();
	}


	/**
	 * auかんたん決済スタート ボタン 押下
	 * @param v
	 */
	public void startAu(View v){

		// auONEIDの登録チェック
		if(isNg) { checkAuoneId(); return; }

		// A non-empty saved token skips the ALMLClient round trip; null or "" triggers setAT
		// instead.
		String auoneToken = UA.getMA(ref);

		if (auoneToken != null && auoneToken.length() > 0) {	// ログイン済み

			startAuKessai(auoneToken);

		} else { // 未ログイン状態

			setAT(this);	// ログイン
		}
	}

	/**
	 * auONE ID と PWが登録されているか確認する
	 */
	public void checkAuoneId(){
		ContentResolver cr = getContentResolver();
		String id = UA.getAuOneId(cr);
		String pw = UA.getAuOnePw(cr);
		if (isDebug)Log.e("AuKessai", "auone id = " + id + " auone pw = " + pw);

		// With isAst false, a null ID or password opens the prompt, and so does a pair that is
		// non-null with one value empty; two non-empty values are forwarded. With isAst true the
		// first two tests are skipped: any two non-null values are forwarded, even empty ones, and
		// a null goes to the error dialog.
		if( !isAst && (id == null || pw == null)){
			Log.e("ak","id false");
			startAst();
		} else if(!isAst && (id != null || pw != null ) && (id.length() <= 0 || pw.length() <= 0) ){
			Log.e("ak","id false");
			startAst();

		} else if( id != null && pw != null || !isAst){
			Log.e("ak","id success");
			isAst = false;

			Intent i = new Intent(this, AuStartKessai.class);
			i.putExtra("carrier", carrier);
			i.putExtra("auoneid", id);
			i.putExtra("auonepw", pw);
			startActivity(i);

			// Finishing hands the flow to AuStartKessai and removes this screen from the back
			// stack.
			finish();
			Util.overridePendingTransition(this, 0, 0);

		} else {
			Log.e("ak","id false");
			showErrorDialog();
		}

	}

	/**
	 * AuoneIDアプリ起動
	 */
	public void startAst(){
		// Setting isAst before the dialog lets onResume retry once the user returns from the
		// settings app.
		isAst = true;

		alert.setTitle("おしらせ");
		alert.setMessage("auかんたん決済をご利用いただくためには、au one IDの登録が必要です。");
		alert.setPositiveButton("登録", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				try{
					Intent i = new Intent(Intent.ACTION_MAIN);
					String claz = "com.kddi.android.auoneidsetting.AuoneidSetting";
					// クラス文字列からパッケージ名を切り取る
					int idx = claz.lastIndexOf(".");
					String pkg = claz.substring(0, idx);
					i.setClassName(pkg, claz);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}catch(Exception e){

					alert.setTitle("おしらせ");
					alert.setMessage("au one IDでの決済に対応していません。");
					alert.setNegativeButton("閉じる", new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface dialog, int whichButton){
							finish();
						}
					});
					alert.show();

				}
			}
		});
		alert.show();
	}

	/**
	 * エラーダイアログの表示
	 */
	public void showErrorDialog(){
		// Marks isAst, so the next onResume and checkAuoneId treat the user as having already seen
		// a prompt.
		isAst = true;

		try {
			alert.setTitle("おしらせ");
			alert.setMessage("au one IDが確認できませんでした。");
			alert.setPositiveButton("登録", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					Intent i = new Intent(Intent.ACTION_MAIN);
					String claz = "com.kddi.android.auoneidsetting.AuoneidSetting";
					// クラス文字列からパッケージ名を切り取る
					int idx = claz.lastIndexOf(".");
					String pkg = claz.substring(0, idx);
					i.setClassName(pkg, claz);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			});
			alert.setNegativeButton("閉じる", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int whichButton){
					Log.i("ak","close dialog");
				}
			});
			alert.show();
		} catch (Exception e) {

			alert.setTitle("おしらせ");
			alert.setMessage("au one IDでの決済に対応していません。");
			alert.setNegativeButton("閉じる", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int whichButton){
					finish();
				}
			});
			alert.show();

		}

	}

	/**
	 * ドコモ決済での会員登録
	 * @param v
	 */
	public void startDocomo(View v){
		Intent i = new Intent(this, Billing.class);
		// REORDER_TO_FRONT brings an existing Billing activity in the task forward instead of
		// stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("url", "https://forecast-portal.example/android/billing/docomo_reg_start.cgi");

		// 端末ID取得
		String id = DeviceId.getDeviceId();
		Log.e("AuKessai", "id = " + id);
		// A null device ID triggers DeviceId.init with this activity and a second read. That value
		// is sent as authkey, with checkauth set.
		if( id == null ){
			DeviceId.init(this);
			id = DeviceId.getDeviceId();
		}
		Log.e("AuKessai", "id = " + id);

		i.putExtra("authkey", id);// 認証キー
		i.putExtra("checkauth", true);
		i.putExtra("title", "テンキナビ会員登録");
		startActivity(i);

		Util.overridePendingTransition(this, 0, 0);
	}



	/**
	 * 作成ボタン
	 * @param v
	 */
	public void startCard(View v){

		alert.setTitle("おしらせ");
		alert.setMessage("新規アカウント作成のため、ブラウザを起動します。");
		alert.setPositiveButton("ブラウザ起動", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){

				// The target comes from the url_create_new_account string resource and goes to
				// whatever app handles ACTION_VIEW.
				Uri uri = Uri.parse(getString(R.string.url_create_new_account));
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);

			}
		});
		alert.setNegativeButton("閉じる", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int whichButton){
			}
		});
		alert.show();
	}


	/**
	 * 戻る
	 * @param v
	 */
	public void back(View v){
		Intent i = null;

		// Makes the same choice as the back key in onKeyUp. ADDC goes to DocomoMemberView when
		// member_type was "already" and to DocomoFirstTime otherwise; every other carrier goes to
		// AuRegistView.
		if(LoginPrefs.getCarrier(this).equals("ADDC")){

			// 新規ユーザーか既存かの判定
			if( memberType != null && memberType.equals("already")){
				i = new Intent(this, DocomoMemberView.class);
			} else{
				i = new Intent(this, DocomoFirstTime.class);
			}

		} else{

			i = new Intent(this, AuRegistView.class);
		}

		startActivity(i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.au_kessai);

		// auOneマーケットのインストール状態を確認する
		PackageManager manager = getPackageManager();
		Intent i = new Intent().setPackage(AU_ONE_MARKET_PACKAGE_NAME);

		// A null or empty list means no activity in the market package resolved, and for ADEZ that
		// hides btn_au below.
		List<ResolveInfo> infos = manager.queryIntentActivities(i, PackageManager.GET_INTENT_FILTERS);

		alert = new AlertDialog.Builder(this);

		// Intentから会員種別を取得
		Intent gi = getIntent();
		Bundle bundle = gi.getExtras();
		// member_type is read only when the intent has extras. Without extras memberType stays
		// null, and for ADDC back then leads to DocomoFirstTime.
		if( bundle != null){
		//新規 or 既存か
			memberType = gi.getStringExtra("member_type");
		}

		carrier = LoginPrefs.getCarrier(this);
		// 各種ボタン
		Button btn_au = (Button)findViewById(R.login.auone_login_button);	// auかんたんボタン
		Button btn_docomo = (Button)findViewById(R.login.docomo_login_button);	// ドコモボタン
		// とりあえず制御
		if( carrier.equals("ADDC")){
			btn_au.setVisibility(View.GONE);
		} else if(carrier.equals("ADEZ")){
			// auONEマーケットがインストールされていなかったらボタンを非表示にする
			if( infos == null || infos.size() < 1){
				btn_au.setVisibility(View.GONE);
			}
			btn_docomo.setVisibility(View.GONE);

		} else{
			btn_au.setVisibility(View.GONE);
			btn_docomo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("ak", "isAst = " + isAst + " isNg = " + isNg);

		// After a failed token request, returning to the screen runs the ID check again.
		if(isNg) checkAuoneId();

		// If the user has seen a prompt and no token failure is pending, a stored token starts
		// payment; otherwise a new token request is made.
		if( isAst && !isNg){

			String token = UA.getMA(ref);

			if (token != null && token.length() > 0) {	// ログイン済み

	            startAuKessai(token);

			} else { // 未ログイン状態
				setAT(this);	// ログイン

			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// KEYDOWNイベント
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		// Returning false skips the superclass's key-down handling for back, so onKeyUp alone
		// decides where back goes.
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			return false;

		}
		return super.onKeyDown(keyCode, e);

	}

	//KEYUPイベント
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {

		boolean ret = true;

		// The menu key is consumed with no action, because ret stays true.
		if (KeyEvent.KEYCODE_MENU == keyCode) {	// MENUキー
		}
		else if(KeyEvent.KEYCODE_BACK == keyCode){	// 戻る

			Intent i = null;

			if(LoginPrefs.getCarrier(this).equals("ADDC")){

				// 新規ユーザーか既存かの判定
				if( memberType != null && memberType.equals("already")){
					i = new Intent(this, DocomoMemberView.class);
				} else{
					i = new Intent(this, DocomoFirstTime.class);
				}

			} else{
				i = new Intent(this, AuRegistView.class);
			}

			startActivity(i);
			finish();
		}
		else{
			ret = super.onKeyUp(keyCode, e);	// 親クラスに丸投げ
		}
		return ret;
	}
}
