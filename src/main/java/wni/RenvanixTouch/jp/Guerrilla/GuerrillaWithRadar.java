/*
 * Shows an area-selection screen for radar images. Each region button calls showWithRadar with a
 * lowercase region key, which opens GuerrillaWithRadarView with that key in an "AREA" extra. The
 * navigation buttons show a glow overlay while pressed and open the map, channel and report
 * screens without finishing this one. Back on key release finishes the screen, Menu opens All, and
 * the progress dialog is dismissed whenever the screen pauses.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaWithRadar extends Activity {

	public static final int PAGE_NOT_LOGIN = 0;
	public static final int PAGE_CHECKIN = 1;

	private ProgressDialog progressDialog;

	private Animation listSlideInLeft;
	private Animation listSlideInRight;
	private Animation listSlideOutLeft;
	private Animation listSlideOutRight;

	private String authId;

    private Boolean isMember   = false;

	/**
	 * Reads the stored auth key into authId and returns true when the key is non-empty. Otherwise
	 * it returns the caller's status unchanged, so passing false yields false for a missing or
	 * empty key.
	 */
	private Boolean checkLoginStatus(Boolean status) {
		// 現在ログイン中か否かを確認する
		authId = LoginPrefs.getAuthkey(ref);
		if ((authId != null) && (authId.length() > 0)) {
			// ログイン中
			status = true;
		}
		return status;
	}

	/**
	 * Field initializers run before onCreate, so ref already points to this activity when setGlow
	 * receives it.
	 */
	GuerrillaWithRadar	ref = this;

	private AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);

        setContentView(R.layout.guerrilla_withradar_areaselect);

		// clickCheckInPopupの表示非表示
		Boolean clickCheckInPopup = Boolean.valueOf(false);

		// アニメーションの読み込み
		listSlideInLeft   = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
		listSlideInRight  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
		listSlideOutLeft  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left);
		listSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);


		/* プログレスダイアログ */
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now Loading.....");
		// Cancelable, so the Back key closes the spinner.
		progressDialog.setCancelable(true);

		// グロー設定
		setGlow(ref, R.guerrilla_my.button_map,   R.guerrilla_my.MapGlow);
		setGlow(ref, R.guerrilla_my.AllChBtn, R.guerrilla_my.AllChGlow);
		setGlow(ref, R.guerrilla_my.MyChBtn, R.guerrilla_my.MyChGlow);

    }

	// Never called when starting
	@Override
	public void onNewIntent(Intent intent) {
		// Called whenever start multiple times
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause keeps the dialog from outliving the activity's window when another
		// screen comes to the front.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * グローアニメーション付きのボタンタッチ処理を設定します。
	 * @param   ref : ボタンを持つActivity
	 * @param   btnId : ボタンのリソースID
	 * @param   glowId : グローアニメーションを行う覆いかぶさる画像のリソースID
	 */
	private void setGlow(Activity ref, int btnId, int glowId) {
	    // The overlay shows on finger down and hides on release. Returning false lets the button's
	    // own click handler still run.
	    final ImageView glow = (ImageView)ref.findViewById(glowId);
	    ref.findViewById(btnId).setOnTouchListener( new View.OnTouchListener(){
	        public boolean onTouch(View v, MotionEvent e) {
	            switch (e.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                    glow.setVisibility(View.VISIBLE);
	                    break;
	                case MotionEvent.ACTION_UP:
	                    glow.setVisibility(View.INVISIBLE);
	                    break;
	            }
	            return false;
	        }
	    });
	}

	public void onSendReportClicked(View myView){
		Intent intent = new Intent(this, GuerrillaSelectReportType.class);
		startActivity(intent);

	}

	public void onGuerrillaMapClicked(View myView) {
    	Intent intent = new Intent(this, GuerrillaMain.class);
    	startActivity(intent);
	}

	public void onMyChClicked(View myView) {
		Intent intent = new Intent(this, My.class);
		startActivity(intent);
	}

    public void onAllChClicked(View myView) {
    	Intent intent = new Intent(this, All.class);
    	startActivity(intent);
    }

	public void finish(View myView) {
		finish();
	}

	/*
	 * レーダー画像へ移動する
	 */
	public void showWithRadar(String area) {
        // The region key travels as a String extra named AREA; for example, onClickShowKanto sends
        // "kanto".
        Intent intent = new Intent(this, GuerrillaWithRadarView.class);
        Bundle bundle = new Bundle();
        bundle.putString("AREA", area);
        intent.putExtras(bundle);
        startActivity(intent);
	}

	/*
	 * 北海道地方
	 */
	public void onClickShowHokkaido(View myView) {
		// The region handlers are bound from the layout and differ only in the key they pass.
		String area = "hokkaido";
		showWithRadar(area);
	}

	/*
	 * 東北地方
	 */
	public void onClickShowTohoku(View myView) {
		String area = "tohoku";
		showWithRadar(area);
	}

	/*
	 * 関東地方
	 */
	public void onClickShowKanto(View myView) {
		String area = "kanto";
		showWithRadar(area);
	}

	/*
	 * 中部地方
	 */
	public void onClickShowChubu(View myView) {
		String area = "chubu";
		showWithRadar(area);
	}

	/*
	 * 近畿地方
	 */
	public void onClickShowKinki(View myView) {
		String area = "kinki";
		showWithRadar(area);
	}

	/*
	 * 中四国地方
	 */
	public void onClickShowCyushikoku(View myView) {
		String area = "cyushikoku";
		showWithRadar(area);
	}

	/*
	 * 九州地方
	 */
	public void onClickShowKyushu(View myView) {
		String area = "kyushu";
		showWithRadar(area);
	}

	/*
	 * 沖縄地方
	 */
	public void onClickShowOkinawa(View myView) {
		String area = "okinawa";
		showWithRadar(area);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is ignored on key down and handled on key up, which finishes this screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
	    	return false; // 親に渡す
		}
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (KeyEvent.KEYCODE_MENU == keyCode) {
	        // オプションメニュー
	    	Intent intent = new Intent(GuerrillaWithRadar.this, All.class);
	    	startActivity(intent);

	    	return true; // 自分で処理する
	    }else if (KeyEvent.KEYCODE_BACK == keyCode) {
	    	// 終了処理
			finish();

			return true;
		}
	    return super.onKeyUp(keyCode, event);
	}
}
