/*
 * Runs a weather report screen in two steps: checking or registering a reporter name, then taking
 * a photo and picking the weather. onCreate submits SoratomoDataServiceGetter to a shared
 * executor, which binds SoratomoDataService off the UI thread and posts getAuthId back. An auth ID
 * of 32 or more characters goes straight to setLocation and the camera; otherwise the name entry
 * phase is used. regist sends the name through PRO, and the dialog's return in onActivityResult
 * either closes the screen or opens the camera, depending on origin. The camera photo is shrunk
 * and rotated into one fixed file under CAMERA_DIR, shown, and REPO is handed to the send effect
 * screen.
 */
package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.Dialogs.AuthenticationError;
import wni.RenvanixTouch.Dialogs.CommonAlertDialog;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoAuthID;
import wni.RenvanixTouch.Smart.Soratomo.SoratomoProfileController;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class SendReportKr extends Activity
{	
	/**
	 * Weather codes; setWeather stores the chosen one as decimal text in REPO.weather, for example
	 * WEATHER_RAIN becomes "302".
	 */
	private static final int WEATHER_SUNNY = 100;
	private static final int WEATHER_CLOUDY = 200;
	private static final int WEATHER_RAIN = 302;
	private static final int WEATHER_SNOW = 411;
	/**
	 * Request codes matched in onActivityResult; SEND_EFFECT_ACTIVITY and COMMON_DIALOG_ACTIVITY
	 * have no case there, so their results change nothing.
	 */
	private static final int PHOTO_CAMERA_ACTIVITY = 1000;
	private static final int SEND_EFFECT_ACTIVITY = 1008;
	private static final int AUTH_ERROR_ACTIVITY = 1010;
	private static final int COMMON_DIALOG_ACTIVITY = 1020;
	private static final int COMMON_ALERT_ACTIVITY = 1030;
	/**
	 * Phases for setPhase: PHASE_REGIST_CHECK shows neither panel, PHASE_REGISTNAME shows the name
	 * panel, PHASE_SENDREPORT the photo and weather panel.
	 */
	private static final int PHASE_REGIST_CHECK = 0;
	private static final int PHASE_REGISTNAME = 1;
	private static final int PHASE_SENDREPORT = 2;
	/**
	 * Values for the launching intent's "origin" extra; origin is compared against these in many
	 * places, so the launching intent must supply one of them.
	 */
	public static final String SENDREPORT_KR_ORIGIN_SORATOMO = "soratomo";
	public static final String SENDREPORT_KR_ORIGIN_SKYREADER = "skyreader";

	private Uri uri;
	/**
	 * Report being assembled: onCreate, getAuthId, setLocation, onActivityResult and setWeather
	 * each fill fields before sendReport passes it on.
	 */
	private ReportControler REPO = new ReportControler();
	/**
	 * Profile sent by regist; its sendResult picks the dialog message and whether
	 * editProfileResult is set.
	 */
	private SoratomoProfileController PRO = new SoratomoProfileController();
	/**
	 * Fixed folder on external storage; startCamera, rotate and onActivityResult all build the
	 * same path from it plus srepo_photo_filename, so the camera output and the resized photo
	 * share one file.
	 */
	private final String CAMERA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/wni.RenvanixTouch.jp/files";
	/**
	 * This activity, used as the Context and lock inside SoratomoDataServiceGetter.call, where
	 * plain this would mean the inner object.
	 */
	SendReportKr ref = null;
	/* 選択されている天気 */
	private int selectedWeather;
	/* 表示されている天気報告小画面の種類 */
	private int currentPhase;
	private ProgressDialog progressSend;
	private String akey = "";
	private int displayWidth = 0;
	private String origin;
	/**
	 * Set only when the profile send returns 0; lets the COMMON_ALERT_ACTIVITY return start the
	 * camera for the skyreader origin.
	 */
	private Boolean editProfileResult = false;
	
	/**
	 * Created by the SoratomoDataServiceGetter constructor; getAuthId and unbindSoratomoService
	 * use it after call has bound it.
	 */
	public SoratomoDataServiceGetter.SoratomoServiceConnection conn;
	/**
	 * True between bindService in call and the first unbindSoratomoService; both touch it while
	 * holding this activity's lock, so unbinding happens at most once even if getAuthId's finally
	 * and onDestroy both run.
	 */
	private boolean serviceBound = false;
	Future<SoratomoDataService.Binder> soratomoAuthIDDataGetter;
	Handler uiHandler;
	private EditText editReporterName;
	Intent intentAuthentication;
	
	/**
	 * -1 in both fields means nothing chosen yet, so the first setWeather and setPhase calls
	 * always apply instead of being skipped as repeats.
	 */
	public SendReportKr()
	{
		ref = this;
		selectedWeather = -1;
		currentPhase = -1;		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode) {
		// The camera wrote the full-size photo to the fixed file; rotateImage rewrites it at most
		// 1280 by 960, and the path it returns is what gets displayed and reported.
		case PHOTO_CAMERA_ACTIVITY:
			if (resultCode == Activity.RESULT_OK){
				setPhase(PHASE_SENDREPORT);
				String filename = getResources().getString(R.string.srepo_photo_filename);
				String camFile = CAMERA_DIR + "/" + filename;
				REPO.imagefilename = rotateImage(camFile);
				setRepoPhoto(REPO.imagefilename);
			}
			else {	
				/* カメラ画面からキャンセルされた */
				Util.sleep(100);
				finish();
			}
			break;
			
		// Cancelling the authentication screen ends this screen; any other result falls back to
		// entering a reporter name.
		case AUTH_ERROR_ACTIVITY:
			if (resultCode == RESULT_CANCELED){
					finish();
			}else{
					setPhase(PHASE_REGISTNAME);
			}
			break;
		// Return from commonDialogProfile: the soratomo origin always closes after the profile
		// message; skyreader continues to the camera only after a successful send, and otherwise
		// stays on the name panel.
		case COMMON_ALERT_ACTIVITY:
			if(origin.equals(SENDREPORT_KR_ORIGIN_SORATOMO)){
				finish();
			}else{
				if(editProfileResult) {
					Util.sleep(100);
					setLocation();	/* 位置情報を設定してカメラを起動 */
					startCamera();
				}
			}
			break;
	}
}

	/**
	 * Runs on the UI thread via the post in call; soratomoAuthIDDataGetter.get may wait briefly,
	 * since call posts this before returning the binder. An ID under 32 characters, or none,
	 * counts as unregistered and leads to name entry, plus the authentication screen for the
	 * skyreader origin.
	 */
	private void getAuthId(){
		if (conn.loader != null) {
			try {
				SoratomoDataService.Binder binder = soratomoAuthIDDataGetter.get();
				SoratomoAuthID idInfo = binder.getAuthID().get();
		    	String authId = idInfo.authid;
		    	String errorCode = Integer.toString(idInfo.error_code);

		    	if (authId != null && authId.length() >= 32) {
		    		/* authIDの登録済みあり */
					REPO.id = authId;
					setLocation();	/* 位置情報を設定してカメラを起動 */
					startCamera();
				} else {
					Log.e("RenvanixTouch", "authID is not registered or something");
					setEditTextListener();
					if(origin.equals(SENDREPORT_KR_ORIGIN_SKYREADER)){
						showMsg();
					}
				}

			} catch (InterruptedException e) {
				// A failed or interrupted lookup is handled like an unregistered ID.
				e.printStackTrace();
				showNameEntry();
			} catch (ExecutionException e) {
				e.printStackTrace();
				showNameEntry();
			} finally {
				// バインド解除
				unbindSoratomoService();
			}

		}
	}
	
	private void showNameEntry() {
		setEditTextListener();
		if(origin.equals(SENDREPORT_KR_ORIGIN_SKYREADER)){
			showMsg();
		}
	}

	/**
	 * Synchronized on the activity, the same lock call holds while setting serviceBound, so the
	 * flag check and unbind cannot interleave with binding.
	 */
	private synchronized void unbindSoratomoService() {
		if (serviceBound) {
			serviceBound = false;
			unbindService(conn);
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds when getAuthId never ran, such as when the screen closes before the service
		// connects.
		unbindSoratomoService();
		super.onDestroy();
	}

	/**
	 * 認証エラーをあらわすダイアログを表示する
	 * @param errorcode	サーバから返されたエラーコード
	 */
	public void authError(String errorcode) {
		Log.i("devlog","authError = " + errorcode);
		// errorcode == 7 : 認証バージョン⇒ ｢認証バージョン異常画面｣起動
		// errorcode != 7 : その他    ⇒ ｢CommonAlertDialog｣起動
		if(errorcode.equals("7")){	
			Intent authIntent = new Intent(this,AuthenticationError.class);
			startActivityForResult(authIntent,AUTH_ERROR_ACTIVITY);
		}else if(errorcode.equals("4")){
				// Code "4" is shown as common alert message 5.
				commonDialog(5);
		}else{
			commonDialog(7);
		}
	}
		
	/*
	 * 天気報告時に表示するメッセージ
	 */
	public void commonDialog(int errorcode){
		// Codes other than 0 and 2 through 7 leave the message empty. The dialog is started under
		// COMMON_DIALOG_ACTIVITY, which onActivityResult ignores, so closing it returns to this
		// screen unchanged.
		String msg_text = "";
		Resources res = getResources();
		if (errorcode == 0){
			msg_text = res.getString(R.string.common_alert_message_0);
		}else if (errorcode == 2){
			msg_text = res.getString(R.string.common_alert_message_2);
		}else if (errorcode == 3){
			msg_text = res.getString(R.string.common_alert_message_3);
		}else if (errorcode == 4){
			msg_text = res.getString(R.string.common_alert_message_4);
		}else if (errorcode == 5){
			msg_text = res.getString(R.string.common_alert_message_5);
		}else if (errorcode == 6){
			msg_text = res.getString(R.string.common_alert_message_6);
		}else if (errorcode == 7){
			msg_text = res.getString(R.string.common_alert_message_7);
		}
		Intent intent = new Intent(this,CommonAlertDialog.class);
		intent.putExtra("message", msg_text);
		startActivityForResult(intent, COMMON_DIALOG_ACTIVITY);
	}
	
	/*
	 * プロフィール編集時に表示するメッセージ
	 */
	public void commonDialogProfile(int errorcode){
		// Same code-to-message mapping as commonDialog but with profile strings, and started under
		// COMMON_ALERT_ACTIVITY so its return drives the next step in onActivityResult.
		String msg_text = "";
		Resources res = getResources();
		if (errorcode == 0){
			msg_text = res.getString(R.string.profile_alert_message_0);
		}else if (errorcode == 2){
			msg_text = res.getString(R.string.profile_alert_message_2);
		}else if (errorcode == 3){
			msg_text = res.getString(R.string.profile_alert_message_3);
		}else if (errorcode == 4){
			msg_text = res.getString(R.string.profile_alert_message_4);
		}else if (errorcode == 5){
			msg_text = res.getString(R.string.profile_alert_message_5);
		}else if (errorcode == 6){
			msg_text = res.getString(R.string.profile_alert_message_6);
		}else if (errorcode == 7){
			msg_text = res.getString(R.string.profile_alert_message_7);
		}
		Intent intent = new Intent(this,CommonAlertDialog.class);
		intent.putExtra("message", msg_text);
		startActivityForResult(intent, COMMON_ALERT_ACTIVITY);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendreport_kr);
		SharedPreferences preference = getSharedPreferences("WNLoginInfo", MODE_PRIVATE);
		akey = preference.getString("prefs_authkey", "");
		Log.e("devlog","paramId loaded");
		// Built once here and launched later by showMsg, carrying the origin value
		// "soratomoreportkr".
		intentAuthentication = new Intent(this, AuthenticationError.class);
		intentAuthentication.putExtra("origin", "soratomoreportkr");
		
		// Read once here; setRepoPhoto divides the photo size by it.
		displayWidth = this.getDisplayWidth();
		
		/* 呼び出し元intentからorigin値を取得 */
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		if(extras != null){
			origin = extras.getString("origin");	
		}
		
		/* 天気報告小画面を登録確認フェーズにする */
		setPhase(PHASE_REGIST_CHECK);
		
		/* デバイスIDが未取得なら初期化する */
		String devId = DeviceId.getDeviceId();
		// DeviceId is initialised only when no device ID exists yet; REPO.authType here and PRO.id
		// in regist read from it.
		if (devId == null) {
			DeviceId.init(this);
		}
		REPO.authType = DeviceId.getAuthType();			/* 認証タイプ */
		REPO.lang = this.getResources().getString(R.string.lang);	/* 言語 */
		REPO.itemUrl = getResources().getString(R.string.srepo_selections_url);

		progressSend = new ProgressDialog(this);
		uiHandler = new Handler();

		// バインドサービスからauthIDを非同期で取得する
		soratomoAuthIDDataGetter = CommonExecutor.instance.submit(new SoratomoDataServiceGetter());	
		
		// For the soratomo origin the name panel is shown at once, without waiting for the auth ID
		// lookup; getAuthId may still start the camera when a registered ID arrives.
		if(origin.equals(SENDREPORT_KR_ORIGIN_SORATOMO)){
			setEditTextListener();
			setPhase(PHASE_REGISTNAME);	
		}		
	}
	
	/**
	 * Binds SoratomoDataService on an executor thread and blocks that thread until the connection
	 * arrives, so the UI thread never waits for the bind itself.
	 */
	public class SoratomoDataServiceGetter implements Callable<SoratomoDataService.Binder> {

		/**
		 * Constructing the getter replaces the activity's conn, which call then binds with.
		 */
		public SoratomoDataServiceGetter() {
			conn = new SoratomoServiceConnection();
		}

		private class SoratomoServiceConnection implements ServiceConnection {
			public SoratomoDataService.Binder loader = null;

			/**
			 * Stores the binder and wakes the thread waiting in call; it runs under the
			 * connection's own monitor, which call releases while it waits.
			 */
			public void onServiceConnected(ComponentName className, IBinder service) {
				synchronized(this) {
					loader = (SoratomoDataService.Binder)service;
					this.notifyAll();
				}
				
			}

			public void onServiceDisconnected(ComponentName className) {

			}
		}

		@Override
		public SoratomoDataService.Binder call() {
			Intent serviceIntent = new Intent(ref, SoratomoDataService.class);

			// Holding conn while binding means the notifyAll from onServiceConnected cannot come
			// before this thread starts waiting; the inner lock on ref matches
			// unbindSoratomoService.
			synchronized(conn) {
				synchronized(ref) {
					bindService(serviceIntent,conn, Context.BIND_AUTO_CREATE);
					serviceBound = true;
				}
				// The loop guards against spurious wakeups, and interruptions are ignored, so this
				// thread waits until the binder is set.
				while(conn.loader == null) {
					try {
						conn.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			// getAuthId touches views and starts activities, so it is posted to the UI thread. It
			// proceeds once conn.loader is set, which is already true here.
			uiHandler.post(new Runnable() {
				public void run() {
					getAuthId();	
				}
			});
			// Becomes the value of soratomoAuthIDDataGetter.
			return conn.loader;
		}
	}

	/**
	 * 天気表示ボタンを設定
	 */
	private void setWeather(int weather)
	{
		// Repeating the current choice does nothing. Otherwise only the chosen button gets its
		// coloured background and the report gets the code and an image name, for example
		// WEATHER_CLOUDY gives "200" and "kumori_day".
		if (selectedWeather != weather) {
			findViewById(R.sendreport.WeatherButtonSunny).setBackgroundResource(
					weather == WEATHER_SUNNY ? R.drawable.report_send_sunny_color :
						R.drawable.report_send_sunny);
			findViewById(R.sendreport.WeatherButtonCloudy).setBackgroundResource(
					weather == WEATHER_CLOUDY ? R.drawable.report_send_cloudy_color :
						R.drawable.report_send_cloudy);
			findViewById(R.sendreport.WeatherButtonRain).setBackgroundResource(
					weather == WEATHER_RAIN ? R.drawable.report_send_rain_color :
						R.drawable.report_send_rain);
			findViewById(R.sendreport.WeatherButtonSnow).setBackgroundResource(
					weather == WEATHER_SNOW ? R.drawable.report_send_snow_color :
						R.drawable.report_send_snow);
			REPO.weather = String.valueOf(weather);			/* 選択された天気を保持しておく */
			if(weather == WEATHER_SUNNY)
				REPO.weather_imageCode = "hare_day";
			if(weather == WEATHER_CLOUDY)
				REPO.weather_imageCode = "kumori_day";
			if(weather == WEATHER_RAIN)
				REPO.weather_imageCode = "ame_day";
			if(weather == WEATHER_SNOW)
				REPO.weather_imageCode = "yuki_day";
			selectedWeather = weather;
			// Enables whichever button setButtonEnabled picks for the current phase, which is the
			// send button once the photo phase is active.
			setButtonEnabled(true);
		}
	}

	/**
	 * フェーズ変化に応じてテキストや使うべきボタンの設定をする
	 */
	private void setPhase(int phase)
	{
		// Title and register button text depend only on origin, not on the phase. currentPhase is
		// updated before setButtonEnabled because that method picks its button from it, so the new
		// phase's button starts disabled.
		if (currentPhase != phase) {
			TextView title = ((TextView)this.findViewById(R.sendreport.Title));
			title.setText(getString(origin.equals(SENDREPORT_KR_ORIGIN_SKYREADER)? R.string.report_title : R.string.regist_reporter_title));
			Button btn = ((Button)this.findViewById(R.sendreport.RegistButton));
			btn.setText(getString(origin.equals(SENDREPORT_KR_ORIGIN_SKYREADER)? 
									R.string.report_title : R.string.regist));
			findViewById(R.sendreport.RegistNamePhase).setVisibility(phase == PHASE_REGISTNAME ? View.VISIBLE : View.GONE);
			findViewById(R.sendreport.SendReportPhase).setVisibility(phase == PHASE_SENDREPORT ? View.VISIBLE : View.GONE);
			
			currentPhase = phase;
			setButtonEnabled(false);
		}
	}

	/**
	 * フェーズ毎のボタンの有効・無効設定を行う
	 */
	private void setButtonEnabled(Boolean enabled)
	{
		// The register button for PHASE_REGISTNAME, the send report button for every other phase
		// including PHASE_REGIST_CHECK.
		Button btn = ((Button)this.findViewById(currentPhase == PHASE_REGISTNAME ?
				R.sendreport.RegistButton : R.sendreport.SendReportButton));
		btn.setEnabled(enabled);
		btn.setTextColor(enabled ? Color.WHITE : Color.GRAY);
	}

	/**
	 * 現在地情報を取得して、目に見える形に変換して出す
	 */
	private void setLocation()
	{
		// Reads the last stored place name and coordinates; missing coordinates become "0.0", and
		// a missing name leaves the label and REPO.cityname null.
		SharedPreferences sp = this.getSharedPreferences("pref",Context.MODE_PRIVATE);
		String ret = sp.getString("location", null);
		REPO.cityname = ret;
		REPO.lon = String.valueOf(sp.getFloat("lon", (float)0.0));
		REPO.lat = String.valueOf(sp.getFloat("lat", (float)0.0));
		TextView location = ((TextView)this.findViewById(R.sendreport.Location));
		location.setText(ret);
	}
	
	/**
	 * Only paths containing ".jpg" or ".jpeg" anywhere, in any letter case, are processed; other
	 * files come back unchanged. ExifInterface is reached through reflection, and its orientation
	 * tag is compared as text with the decimal form of the two rotation constants. Any other
	 * orientation rotates by 0, which still shrinks the image.
	 */
	public String rotateImage(String filename)
	{
		boolean savedSmallSize = false;
		String outFilename = filename;
		String fname = filename.toLowerCase();
		if(fname.indexOf(".jpg") >= 0 ||
		   fname.indexOf(".jpeg") >= 0)
		{
			try
			{
				Class<?> exifClass = Class.forName("android.media.ExifInterface");
				Constructor<?> constructor = exifClass.getConstructor(String.class);
				Object exif = constructor.newInstance(filename);
				Field tagField = exifClass.getField("TAG_ORIENTATION");
				Method getAttributeMethod = exifClass.getMethod("getAttribute", String.class);
				Object tagOrientation = tagField.get(null);
				String orientation = (String)getAttributeMethod.invoke(exif, tagOrientation);
				Field rotate90Field = exifClass.getField("ORIENTATION_ROTATE_90");
				Object rotate90Value = rotate90Field.get(null);
				Object rotate180Value = exifClass.getField("ORIENTATION_ROTATE_180").get(null);

				Log.e("orientation", "orientation:" + orientation);
				// Set before rotate runs because rotate catches its own errors, so the fallback
				// below is not needed from here on.
				savedSmallSize = true;
				if(rotate180Value.toString().equals(orientation)){
					outFilename = rotate(filename, 180);
				} else if(rotate90Value.toString().equals(orientation)){
					outFilename = rotate(filename, 90);
				} else {
					outFilename = rotate(filename, 0);
				}
			}
			catch(ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(SecurityException e)
			{
				e.printStackTrace();
			}
			catch(NoSuchFieldException e)
			{
				e.printStackTrace();
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(InstantiationException e)
			{
				e.printStackTrace();
			}
			catch(InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch(NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			// Any reflection failure above ends here, so the photo is still shrunk, unrotated.
			if (savedSmallSize == false) {
				/* Exifが読めなかったときは、回転せずに小さく保存 */
				outFilename = rotate(filename, 0);
			}

		}
		return outFilename;
	}


	/**
	 * 選択した/とった写真をImageViewに表示
	 */
	private void setRepoPhoto(String filename)
	{
		Log.e("filename", filename);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		// Sample size is the larger ratio to the display width, by integer division: a 1280x960
		// photo on a 720 pixel wide display gives 1 and 1, so scale 1; a photo narrower and
		// shorter than the display gives 0, which the decoder treats as no subsampling.
		int scale_x = options.outWidth / displayWidth;
		int scale_y = options.outHeight / displayWidth;
		int scale = Math.max(scale_x, scale_y);
		
		/* ロード */
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap image = BitmapFactory.decodeFile(filename, options);
		
		ImageView iview = (ImageView)this.findViewById(R.sendreport.Photo);
		iview.setImageBitmap(image);
		iview.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 写真を回転して保存する
	 * @param filename 回転対象の写真ファイルパス 
	 * @param degree 回転する角度
	 * @return 処理後画像ファイルパス (フォルダ＋ファイル名)
	 */
	public String rotate(String filename, int degree)
	{
		String outFilename;
		try
		{
			// The output is always the fixed camera file, which in the camera flow is also the
			// input path; both decodes finish before the output stream opens it.
			String sdFilename = this.getResources().getString(R.string.srepo_photo_filename);
			outFilename = CAMERA_DIR + "/" + sdFilename;
			File chdir = new File(CAMERA_DIR);
			if(!chdir.isDirectory()) chdir.mkdirs();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, options);
			// Coarse subsampling from height: a 3264x2448 photo gives 2448/960 = 2, decoding about
			// 1632x1224. Heights under 960 give 0, raised to 1.
			int scale = options.outHeight / 960;
			if(scale < 1) scale = 1;
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			Bitmap image = BitmapFactory.decodeFile(filename, options);
			// Fits within 1280 by 960 without enlarging: for 1632x1224 both ratios are about
			// 0.784, giving 1280x960; if the smaller ratio is 1 or more the size is kept.
			float scl_y = (float)960 / (float)image.getHeight();
			float scl_x = (float)1280 / (float)image.getWidth();
			float scl = Math.min(scl_x, scl_y);
			int y = scl < 1 ? (int)(image.getHeight()*scl) : image.getHeight();
			int x = scl < 1 ? (int)(image.getWidth()*scl) : image.getWidth();
			Log.e("test", "" + scl + ":" + y + "/" + x + "  " + image.getHeight() + "/" + image.getWidth());

			Bitmap scl_bmp = Bitmap.createScaledBitmap(image, x, y, true);
			image.recycle();
			Matrix matrix = new Matrix();
			// Rotation is applied while copying the scaled bitmap, so 90 degrees turns 1280x960
			// into 960x1280. Each intermediate bitmap is recycled as soon as the next one exists.
			matrix.postRotate(degree);
			Bitmap rot_bmp = Bitmap.createBitmap(scl_bmp, 0, 0, x, y, matrix, true);
			scl_bmp.recycle();
			FileOutputStream fos = new FileOutputStream(new File(outFilename));
			try {
				// Written as JPEG at quality 90; the stream is closed even if compress throws.
				rot_bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} finally {
				fos.close();
			}
			rot_bmp.recycle();
		}
		catch(SecurityException e)
		{
			// On failure the caller gets the input path back, so the unresized photo is shown.
			e.printStackTrace();
			outFilename = filename;
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();			
			outFilename = filename;
		}	
		catch(IOException e)
		{
			e.printStackTrace();
			outFilename = filename;
		}
		
		return outFilename;
	}

	/**
	 * カメラを起動する
	 */
	private void startCamera()
	{
		String camFile;
		File camDir = new File(CAMERA_DIR);            
		if(!camDir.isDirectory()){
			// A failed mkdirs is ignored; the camera app is started regardless.
			try { camDir.mkdirs(); }
			catch(SecurityException e) { }
		}  
		String filename = this.getResources().getString(R.string.srepo_photo_filename);
		camFile = CAMERA_DIR + "/" + filename;
		// With EXTRA_OUTPUT the camera app writes the full image to camFile; onActivityResult
		// rebuilds the same path to read it.
		Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		uri = Uri.fromFile(new File(camFile));
		cam.putExtra(MediaStore.EXTRA_OUTPUT,uri);
		startActivityForResult(cam, PHOTO_CAMERA_ACTIVITY);
	}

	private void showMsg()
	{
		// Opens the authentication screen 500 ms later through a Handler on the calling thread's
		// looper; its result arrives under AUTH_ERROR_ACTIVITY.
		Handler hdl = new Handler();
		hdl.postDelayed(new Runnable(){
			public void run(){
				startActivityForResult(intentAuthentication,AUTH_ERROR_ACTIVITY);
			}
		}, 500);
	}
	
	private void hideKeybord(){

        InputMethodManager imm =
        	(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        // Uses the window token of whatever view currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }
	
	private int getDisplayWidth(){
		int DLwidth = 0;

		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width in pixels of the default display at the time of the call.
		DLwidth = display.getWidth();

		return DLwidth;
	}


	private void setEditTextListener(){
		// Enables the current phase's button only while the name is non-empty, so regist cannot be
		// pressed with a blank name. Each call adds another watcher to the same field.
		editReporterName = (EditText)findViewById(R.sendreport.SendReporterName);
		editReporterName.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable editable){
				String inputTxt = editReporterName.getEditableText().toString();
				if(inputTxt != null && inputTxt.equals("")){
					setButtonEnabled(false);
				}else{
					setButtonEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});
	}
	/************************************************************************/
	/* ↑ここまで天気報告に通ずる道 *******************************************/
	/* ↓ここから天気報告自体の中身 *******************************************/
	/************************************************************************/
	
	/**
	 * 閉じる
	 */
	public void finish(View v)
	{
		finish();
	}
	
	/**
	 * 現在の天気を晴れにする
	 */
	public void setWeatherSunny(View v)
	{
		setWeather(WEATHER_SUNNY);
	}

	/**
	 * 現在の天気を曇りにする
	 */
	public void setWeatherCloudy(View v)
	{
		setWeather(WEATHER_CLOUDY);
	}

	/**
	 * 現在の天気を雨にする
	 */
	public void setWeatherRain(View v)
	{
		setWeather(WEATHER_RAIN);
	}

	/**
	 * 現在の天気を雪にする
	 */
	public void setWeatherSnow(View v)
	{
		setWeather(WEATHER_SNOW);
	}

	/**
	 * 報告者名登録ボタンを押したときの処理。登録処理をしてカメラを飛ばす
	 */
	public void regist(View v)
	{
		// After a failed check the button stays disabled until the name text changes again.
		setButtonEnabled(false);	
		hideKeybord();
				
		/* ユーザが入力した報告者名を取得 */
		String RepoName = editReporterName.getEditableText().toString();
		
		PRO.lang = getResources().getString(R.string.lang);
		PRO.id = DeviceId.getDeviceId();
		PRO.name = RepoName;

		/* チェック結果に応じてダイアログを表示 */
		if(!PRO.checkInputItem()) {
			// Invalid input shows profile message 7 without sending anything.
			commonDialogProfile(7);
		}else{
			/* スレッド＆プログレスリングで通信処理を行う */
			progressSend.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			CharSequence tmp = getText(R.string.prof_dialog_sending);
			String send_message = tmp.toString();
			progressSend.setMessage(send_message);
			progressSend.setCancelable(true);
			progressSend.show();		
			// The send runs on the shared executor and only the dialog work is posted back to
			// uiHandler; cancelling the progress dialog only dismisses it and leaves the send
			// running.
			CommonExecutor.instance.execute(new Runnable() {
				/* スレッド処理 */
				public void run() {
					PRO.sendInputItem();
					uiHandler.post(new Runnable() {
						public void run(){  
							progressSend.dismiss();
							commonDialogProfile(PRO.sendResult);
							Log.e("test", "send ok");
							// editProfileResult is set in the same UI step that opens the dialog,
							// so it is in place before that dialog returns to onActivityResult.
							if(PRO.sendResult == 0){
								editProfileResult = true;
							}
						}
					});
				}
			});
		}
	}
		
	/**
	 * 報告送信ボタンを押したときの処理。送信エフェクト画面へ遷移する
	 */
	public void sendReport(View v)
	{
		// REPO goes as an extra; this screen then finishes at once, so the SEND_EFFECT_ACTIVITY
		// result is never handled here.
		Intent i = new Intent(this, SendReportSendEffect.class);
		i.putExtra("repo", REPO);
		startActivityForResult(i, SEND_EFFECT_ACTIVITY);
		finish();
	}
}
