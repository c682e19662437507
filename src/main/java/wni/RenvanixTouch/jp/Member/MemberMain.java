package wni.RenvanixTouch.jp.Member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.kddi.market.alml.lib.ALMLClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.WeathernewsTouch.AutoGPS.AutoGPSService;
import wni.WeathernewsTouch.AutoGPS.LocationHelper;
import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuStartKessai;
import wni.RenvanixTouch.Help.HelpChangePassword;
import wni.RenvanixTouch.Help.HelpLogin;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.UA;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.WebKit.Billing;
import wni.RenvanixTouch.WebKit.Notification;
import wni.RenvanixTouch.WebKit.WebKit2Channels;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.WeathernewsTouch.jp.R;

public class MemberMain extends Activity {
	public static final int ALL_CH_DESC  = R.string.all_member_decs;
	public static final int ALL_CH_ICON  = R.drawable.allch_thumbnail_member;
	public static final int ALL_CH_TITLE = R.string.all_member_name;
	public static final int PAGE_LOGIN        = 0;
	public static final int PAGE_MEMBER_MENU  = 1;
	public static final int RESULT_LOGIN = 1000;
	private static final String AU_ONE_MARKET_PACKAGE_NAME = "com.kddi.market";


	private ViewFlipper vf;
	private Boolean isLoggedIn = false; // ログインしているかのフラグ（実際にアクセスして確認をする）
	private Boolean isAst = false; // Dialog表示で外にAndroid.intent.action.MAINを呼び出したかどうかのフラグ。戻ってきた時に再度アクセスするのを抑えるため
	private Boolean isDebug = false;
	private AlertDialog.Builder alert;
	private Animation listSlideInRight, listSlideInLeft;
	private Animation listSlideOutRight, listSlideOutLeft;
	private ALMLClient mAlmlClient;
	public String mA;
	private ALMLClient.ITokenCallback auoneTokenCallback;

	private String authId;        // 本体のDBに格納されているauth id

	private String carrier;       // 本体のDBに格納されているCarrier
	private String mailAddress;   // 本体のDBに格納されているログイン時のID
	private String memberType;    // 本体のDBに格納されているmemberType

	private final String ADDC = "ADDC"; // docomo
	private final String ADEZ = "ADEZ"; // au
	private final String ADSB = "ADSB";
	private final String ADUN = "ADUN";
	private Boolean isNg = false;

	MemberMain ref;

	public MemberMain(){
		auoneTokenCallback = new ALMLClient.ITokenCallback(){
			public void onGetAuOneTokenResult(int result, String token, String authToken, Map<String, Object> Info) {
				if(isDebug){
					Log.e("ak","onGetAuOneTokenResult result = " + result + " token = " + token + " " + Info);
				}

				Log.e("ak", "result = " + result);
				if(result == 0){
					mA = token;
					UA.setA(mA);
					if(isDebug)
						Log.e("ak", "resultCode = "+result+" token = "+mA);
					startAuKessai(token);
				}else if(-40 == result || -41 == result){
					Log.e("ak", "resultCode = "+result);
					isNg=true;
				}else{
					Log.e("ak", "resultCode = "+result);
					isNg=true;
				}
				if(isNg)
					checkAuoneId();
			}
		};

		ref = this;
	}

	protected void onActivityResult( int requestCode, int resultCode, Intent intent ) {
		if( requestCode == RESULT_LOGIN && resultCode == RESULT_OK ) {
			Bundle bundle = intent.getExtras();
			if( bundle != null ) {
				// new login
				prepare();
				gotoMemberPage( false );
			}

		}
	}
	@Override
	public void onResume(){
		super.onResume();
		Log.e("MM", "onResume");
		checkAuthKey();
		if(isAst){ // 外のDialogから戻ってきたとき
			checkAuoneId();
		}else if(isNg){
			checkAuoneId();
		}else{
			prepare();
			setPageMode( isLoggedIn );
		}
	}

	public void onReload( View v ) {
		checkAuthKey();
		if(isAst){
			checkAuoneId();
		}else{
			prepare();
			setPageMode( isLoggedIn );
		}
	}

	private void checkAuthKey(){
		String baseUrl  = getString(R.string.au_check_url);
		String url      = baseUrl + "?a=%s&p=%s";
		String baseUrlAuT = baseUrl + "?at=%s";
		String baseUrlDc = baseUrl + "?suid=%s";
		String baseUrlOt = baseUrl + "?id=%s";
		String strData = null;
		String AuthS = null;
		JSONObject data = null;
		String lightmem = "0";
		String type = null;
		authId  = LoginPrefs.getAuthkey(this);
		carrier = LoginPrefs.getCarrier(this);
		String memType = LoginPrefs.getMemberType(this);
		int tries = 5;

		if(isDebug)
			Log.e("MM checkAuthKey ", "carrier : "+carrier+"  authID : "+authId+"   memType : "+memType);

		if(authId == null || (memType != null && memType.equals("free") ) ){// if AuthKey is null
			//check Carrier
			if(carrier.equals(ADEZ)){
				//au

				while(tries > 0){
					try{
						String t = UA.getMA(ref);
						String temp = String.format(baseUrlAuT ,t);
						if(isDebug)
							Log.e("MemberMain", "URL = "+temp);
						strData = Util.getStringFromUrl(temp);
						if(isDebug)
							Log.e("MemberMain", "get string = "+strData+" : tries = "+tries);
						data =  (JSONObject)(new JSONTokener(strData)).nextValue();
						AuthS = Util.getStringFromJSONObject(data, "auth");

						if(AuthS.equals("OK")){
							authId = Util.getStringFromJSONObject(data, "akey");
							type = Util.getStringFromJSONObject(data, "type");
						}else if(AuthS.equals("NG")){
							String reason = Util.getStringFromJSONObject(data, "reason");
							if(reason.equals("300")){
								lightmem = "100";
							}else if(reason.equals("100")){
								LoginPrefs.delAuthkey(this);
								All.setIsXml(false);
								authId=null;
							}
						}
						tries = 0;
					}catch(Exception e){
						Log.e("Unexpected exception", e.toString());
						tries--;
						if(tries == 2){
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}else if(tries == 1){
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
						if(tries == 0)
							authId = null;
					}
				}
			}else if(carrier.equals(ADDC)){
				if(isDebug)
					Log.e("MM", "carrier : "+carrier+"   tries : "+tries);

				while(tries > 0){
					try{
						String temp = String.format(baseUrlDc , LoginPrefs.getSuid(ref));
						if(isDebug)
							Log.e("MemberMain", "url = "+temp);
						strData = Util.getStringFromUrl(temp);
						data =  (JSONObject)(new JSONTokener(strData)).nextValue();
						if(isDebug)
							Log.e("MemberMain", "get string = "+data);
						AuthS = Util.getStringFromJSONObject(data, "auth");
						if(AuthS.equals("OK")){
							authId = Util.getStringFromJSONObject(data, "akey");
							type = Util.getStringFromJSONObject(data, "type");
						}else if(AuthS.equals("NG")){
							String reason = Util.getStringFromJSONObject(data, "reason");
							if(reason.equals("300")){
								lightmem = "100";
							}else if(reason.equals("100")){
								LoginPrefs.delAuthkey(this);
								All.setIsXml(false);
								authId=null;
							}
						}

						tries = 0;
					}catch(Exception e){
						Log.e("Unexpected exception", e.toString());
						tries--;
						if(tries == 2){
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}else if(tries == 1){
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
						if(tries == 0)
							authId = null;
					}
				}
			}
		}else{ // if have AuthKey id
			while(tries > 0){
				try{
					String temp = String.format(baseUrlOt , authId);
					if(isDebug)
						Log.e("MemberMain", "url = "+temp);
					strData = Util.getStringFromUrl(temp);
					data =  (JSONObject)(new JSONTokener(strData)).nextValue();
					AuthS = Util.getStringFromJSONObject(data, "auth");
					if(AuthS.equals("OK")){
						authId = Util.getStringFromJSONObject(data, "akey");
						type = Util.getStringFromJSONObject(data, "type");
					}else if(AuthS.equals("NG")){
						String reason = Util.getStringFromJSONObject(data, "reason");
						if(reason.equals("300")){
							lightmem = "100";
						}else if(reason.equals("100")){
							LoginPrefs.delAuthkey(this);
							All.setIsXml(false);
							authId=null;
						}
					}
					tries = 0;
				}catch(Exception e){
					Log.e("Unexpected exception", e.toString());
					tries--;
					if(tries == 2){
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}else if(tries == 1){
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					if(tries == 0)
						authId = null;
				}
			}

		}
		// prepare db to save data
		if( authId != null && authId.length() > 0 ) {
			LoginPrefs.setAuthkey( this, authId );
			All.setIsXml(false);

			getAutoGPSSetting();

		}
		if(lightmem.equals("100"))
			LoginPrefs.setAuMemberType(this, "100");
		if(type != null)
			LoginPrefs.setMemberType(this, type);

	}
	public void getAutoGPSSetting(){
		String countFormat   = "https://app.example/smart/alarm/update_position.cgi?id=%s";
		String furl = String.format( countFormat, authId );
		Log.i( "Startup", "autogps url = " + furl );

		URL conUrl;
		String strData;
		try {
			conUrl = new URL( furl );
			strData = Util.getStringFromUrl( conUrl );
			Log.e( "Startup", "autogps status = " + strData );
			JSONObject data = (JSONObject)(new JSONTokener( strData )).nextValue();
			String setting = Util.getStringFromJSONObject( data, "enable" );
			String cityname = Util.getStringFromJSONObject( data, "cityname" );
			Log.e( "Startup", "autogps status = " + setting + " cityname=" + cityname );
			if( cityname != null && cityname.length() > 0 ) {
				LoginPrefs.setPosJp( ref, cityname );
			}

			if( setting.equals( "1" ) ) {
				LoginPrefs.setAutoGPS( ref, "on" );

				LocationManager locman = (LocationManager)getSystemService( Context.LOCATION_SERVICE );
				if( locman != null ) {
					String locProvider = locman.getBestProvider( LocationHelper.PROVIDER_CRITERIA, true );
					Log.e( "Startup", " ++++- Splash.class starting service " + LoginPrefs.getAutoGPS( ref ) );
					Log.e( "Startup", " +++-- Splash.class starting service " + locProvider );
					Log.e( "Startup", " ++--- Splash.class starting service " + Util.isServiceRunning( ref ) );
					if( locProvider != null && !Util.isServiceRunning( ref ) ) {
						Log.e( "Startup", " +++++ Splash.class starting service" );
						Intent i1 = new Intent( ref, AutoGPSService.class );
						ref.startService( i1 );
					}
				}
			}else{
				LoginPrefs.setAutoGPS( ref, "off" );
			}


		} catch( MalformedURLException e1 ) {
			e1.printStackTrace();
		} catch( IOException e ) {
			e.printStackTrace();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	private void prepare() {
		authId      = LoginPrefs.getAuthkey(this);        // auth id取得
		mailAddress = LoginPrefs.getLoginId(this);        // ログイン時のID取得
		carrier     = LoginPrefs.getCarrier(this);        // キャリア文字取得
		memberType  = LoginPrefs.getMemberType(this);     // memberType取得

		if(mailAddress == null)
			mailAddress = "";
		if(memberType == null)
			memberType = "";

		if(isDebug)
			Log.e("MM prepare", "authID = "+authId+" carrier = "+carrier+"  mail = "+mailAddress+"  type = " +memberType);

		if( authId == null || authId.equals("") ) {
			isLoggedIn = false;
		}else{
			// set logged in flag
			isLoggedIn = true;
			getAutoGPSSetting();
		}

		if(isDebug)
			Log.e("MM", "isLoggedIn = " + isLoggedIn);
		setCarrierForLoginPage( carrier );
		setCarrierForMemberPage( carrier, mailAddress, memberType);
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.member );

		alert = new AlertDialog.Builder(this);


		vf = (ViewFlipper)findViewById( R.member.flipper );

		// set Animation
		listSlideInLeft   = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
		listSlideInRight  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
		listSlideOutLeft  = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left );
		listSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);

		prepare();
		setPageMode( isLoggedIn );

		setPressedButton( ref, R.help.LogoutButton , -1,-1,R.drawable.select_button_red_up, R.drawable.select_button_red_down);
		setPressedButton( ref, R.help.CancelButton , -1,-1,R.drawable.select_button_gray,    R.drawable.select_button_blue);
		setGlow( ref, R.member.AllChBtn,R.member.AllChGlow);
		setGlow( ref, R.member.MyChBtn, R.member.MyChGlow);
		setGlow( ref, R.member.ReloadBtn, R.member.ReloadBtnGlow);
		((ImageView)findViewById( R.member.ReloadBtnGlow)).setVisibility( View.INVISIBLE );

	}

	@Override
	public void onNewIntent( Intent i ) {
		prepare();
		setPageMode( isLoggedIn );
	}

	public void gotoLoginPage( Boolean anim ) {
		vf.setInAnimation(  anim ? listSlideInRight : null );
		vf.setOutAnimation( anim ? listSlideOutRight : null );
		setPageMode( false );
	}
	public void gotoMemberPage( Boolean anim ) {
		((ScrollView)findViewById(R.member.scroll)).scrollTo(0, 0);
		vf.setInAnimation(  anim ? listSlideInLeft : null );
		vf.setOutAnimation( anim ? listSlideOutLeft : null );
		setPageMode( true );
	}

	private void setPageMode( Boolean isLoggedIn ) {
		vf.setDisplayedChild( isLoggedIn ? PAGE_MEMBER_MENU : PAGE_LOGIN );
		((FrameLayout)findViewById( R.member.Reload)).setVisibility( isLoggedIn ? View.INVISIBLE : View.VISIBLE );
	}
	private void setCarrierForMemberPage( String c, String mlad, String type ) {
		String text;
		if(isDebug)
			Log.e("MM Cmode", "carrier = "+carrier+"  mail = "+mlad+"  type = " +type);

		if( c.equals( ADDC ) && mlad.equals( "" ) && type.equals( "smart" ) ) {
			text = "sp\u30e2\u30fc\u30c9\u6c7a\u6e08\u3067\u767b\u9332\u3057\u3066\u3044\u307e\u3059";

			( (LinearLayout)findViewById( R.member.PcButtonLayout ) ).setVisibility( View.VISIBLE );
			( (LinearLayout)findViewById( R.member.ForCreditCard ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.VISIBLE );
			( (FrameLayout)findViewById( R.member.SmartResignButton ) ).setVisibility( View.GONE );
		} else if( c.equals( ADDC ) && mlad.equals( "" ) && type.equals( "mob300" ) ) {
			text = "i\u30e2\u30fc\u30c9\u652f\u6255\u3044\u3067\u767b\u9332\u3057\u3066\u3044\u307e\u3059";

			( (LinearLayout)findViewById( R.member.PcButtonLayout ) ).setVisibility( View.VISIBLE );
			( (LinearLayout)findViewById( R.member.ForCreditCard ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.SmartResignButton ) ).setVisibility( View.GONE );
		}else if(c.equals( ADEZ ) && mlad.equals( "" ) && (type.equals( "smartpass" ) || memberType.equals("mob300_smartpass") || memberType.equals("mob100_smartpass"))){
			text = "au\u30b9\u30de\u30fc\u30c8\u30d1\u30b9\u4f1a\u54e1\u3067\u767b\u9332\u3057\u3066\u3044\u307e\u3059";

			( (LinearLayout)findViewById( R.member.PcButtonLayout ) ).setVisibility( View.GONE );
			( (LinearLayout)findViewById( R.member.ForCreditCard ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.SmartResignButton ) ).setVisibility( View.GONE );
		}else if(c.equals( ADEZ ) && mlad.equals( "" ) && memberType.equals("smart_smartpass") ){
			text = "\u203b\u4e8c\u91cd\u306b\u767b\u9332\u3055\u308c\u3066\u3044\u307e\u3059";
			( (LinearLayout)findViewById( R.member.PcButtonLayout ) ).setVisibility( View.GONE );
			( (LinearLayout)findViewById( R.member.ForCreditCard ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.SmartResignButton ) ).setVisibility( View.VISIBLE );
		}else if( c.equals( ADEZ ) && mlad.equals( "" ) && type.equals( "smart" ) ){
			text = "au\u304b\u3093\u305f\u3093\u6c7a\u6e08\u3067\u767b\u9332\u3057\u3066\u3044\u307e\u3059";
			( (LinearLayout)findViewById( R.member.PcButtonLayout ) ).setVisibility( View.VISIBLE );
			( (LinearLayout)findViewById( R.member.ForCreditCard ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.VISIBLE );
			( (FrameLayout)findViewById( R.member.SmartResignButton ) ).setVisibility( View.GONE );
		}else if( c.equals( ADEZ ) && mlad.equals( "" ) && type.equals( "mob300" ) ){
			text = "\u307e\u3068\u3081\u3066au\u652f\u6255\u3044\u3067\u767b\u9332\u3057\u3066\u3044\u307e\u3059";

			( (LinearLayout)findViewById( R.member.PcButtonLayout ) ).setVisibility( View.VISIBLE );
			( (LinearLayout)findViewById( R.member.ForCreditCard ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.SmartResignButton ) ).setVisibility( View.GONE );
		} else {
			text = mlad + " \u3067\u30ed\u30b0\u30a4\u30f3\u3057\u3066\u3044\u307e\u3059";

			( (LinearLayout)findViewById( R.member.PcButtonLayout ) ).setVisibility( View.GONE );
			( (LinearLayout)findViewById( R.member.ForCreditCard ) ).setVisibility( View.VISIBLE );
			( (FrameLayout)findViewById( R.member.SmartResignButton ) ).setVisibility( View.GONE );
			if(type.equals("card300"))
				( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.VISIBLE);
			else
				( (FrameLayout)findViewById( R.member.ResignButton ) ).setVisibility( View.GONE );
		}
		( (TextView)findViewById( R.member.LoginStatus ) ).setText( text );

	}
	private void setCarrierForLoginPage( String c ) {
		String text = "";
		PackageManager manager = getPackageManager();
		Intent i = new Intent().setPackage(AU_ONE_MARKET_PACKAGE_NAME);
		manager.queryIntentActivities(i, 32);
		if(c.equals(ADDC)){
			text = "sp\u30e2\u30fc\u30c9\u6c7a\u6e08\u3067\u3054\u767b\u9332";
			((FrameLayout)findViewById(R.member.AuLoginButtonLayout)).setVisibility(View.GONE);
		}else if(c.equals(ADEZ)){
			text = "au\u304b\u3093\u305f\u3093\u6c7a\u6e08\u3067\u3054\u767b\u9332";
			((FrameLayout)findViewById(R.member.SuidLoginButtonLayout)).setVisibility(View.GONE);
			((FrameLayout)findViewById(R.member.AuLoginButtonLayout)).setVisibility(View.VISIBLE);
		} else {
			text = "";

			( (FrameLayout)findViewById( R.member.SubscribeButtonLayout ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.SuidLoginButtonLayout ) ).setVisibility( View.GONE );
			( (FrameLayout)findViewById( R.member.AuLoginButtonLayout ) ).setVisibility( View.GONE );
		}
		((TextView)findViewById(R.member.SubscribeButtonText)).setText(text);
	}

	public static void setPressedButton( Activity ref, int btnId, final int colorUp, final int colorDown,
			final int bgUp, final int bgDown )
	{
		final Button btn = (Button)ref.findViewById( btnId );
		btn.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch( View v, MotionEvent event ) {
				switch( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					btn.setTextColor(colorDown);
					btn.setBackgroundResource(bgDown);
					break;
				case MotionEvent.ACTION_UP:
					btn.setTextColor(colorUp);
					btn.setBackgroundResource(bgUp);
					break;
				}
				return false;
			}
		} );
	}

	private void setGlow( Activity ref, int btnId, int glowId ) {
		final ImageView glow = (ImageView)ref.findViewById( glowId );
		ref.findViewById( btnId ).setOnTouchListener( new View.OnTouchListener(){
			public boolean onTouch( View v, MotionEvent event ) {
				switch( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility( View.VISIBLE );
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility( View.INVISIBLE );
					break;
				}
				return false;
			}
		} );
	}

	// ------and sub menus--------
	public void onAllChClicked( View v ) {
		startActivity( new Intent( this, All.class ) );
	}
	public void onMyChClicked( View v ) {
		startActivity( new Intent( this, My.class ) );
	}
	// My menu
	public void onReporterInfoCheckClicked( View v ) {
		Intent i = new Intent( this, WebKit2Channels.class );
		String url = getString( R.string.url_view_profile ) + authId;
		i.putExtra( "url", url );
		i.putExtra( "title", getString( R.string.help_view_profile ) );
		i.putExtra("longtitle", true);
		startActivity( i );
	}
	public void onReporterInfoChangeClicked( View v ) {
		Intent i = new Intent( this, FakeTabHolder.class );
		i.putExtra( "mode", 4 );
		i.putExtra( "origin", "mypage" );
		i.putExtra( "reporterid", authId );
		startActivity( i );
	}
	public void onSmartMessageClicked( View v ) {
		startActivity( new Intent( this, Notification.class ) );
	}
	public void onChangePasswordClicked( View v ) {
		Intent i = new Intent( this, HelpChangePassword.class );
		startActivityForResult( i, 0 );
	}
	public void onChangeLoginIdClicked( View v ) {
		Intent i = new Intent( this, WebKit2Channels.class );
		String url = getString( R.string.url_change_login_id ) + authId;
		i.putExtra( "url", url );
		i.putExtra( "title", getString( R.string.help_change_login_id ) );
		startActivity( i );
	}

	public void onChangeCreditCardClicked( View v ) {
		AlertDialog.Builder alert = new AlertDialog.Builder( this )
		.setTitle("おしらせ")
		.setMessage("クレジット情報変更のため、ブラウザを起動します。")
		.setPositiveButton("ブラウザ起動", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String url = getString( R.string.url_change_credit_info ) + authId;
				Uri uri = Uri.parse( url );
				Intent i = new Intent( Intent.ACTION_VIEW, uri );
				startActivity( i );
			}
		})
		.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do Nothing
			}
		});
		alert.show();
	}


	// logout menu
	public void onShowLogoutDialogClicked( View v ) {
		FrameLayout fl = (FrameLayout)findViewById( R.id.LogoutDialog );
		FrameLayout flbgi = (FrameLayout)findViewById(R.id.LogoutDialogBackImage);
		fl.setVisibility( View.VISIBLE );
		flbgi.setVisibility(View.VISIBLE);
		Animation tr = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
		tr.setDuration(400);
		fl.startAnimation(tr);
	}
	public void onLogoutClicked( View v ) {
		LoginPrefs.delAuthkey(this);
		LoginPrefs.delLoginId(this);
		LoginPrefs.setMemberType(this, "free");
		LoginPrefs.setAutoGPS(this, "off");
		All.setIsXml(false);
		Intent i = new Intent( this, AutoGPSService.class );
		stopService( i );
		authId = "";
		onLogoutCancelClicked( null );

		LoginPrefs.setAutoGPS( ref, "off" );
		All.setIsXml(false);
		Intent stopintent = new Intent(ref, AutoGPSService.class);
		stopService(stopintent);
		gotoLoginPage(true);
	}
	public void onLogoutCancelClicked( View v ) {
		FrameLayout fl = (FrameLayout)findViewById( R.id.LogoutDialog );
		FrameLayout flbgi = (FrameLayout)findViewById(R.id.LogoutDialogBackImage);
		Animation tr = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
		tr.setDuration(400);
		fl.startAnimation(tr);
		flbgi.setVisibility(View.GONE);
		fl.setVisibility( View.GONE );
	}


	public void onClickDummy(View v){
		// dummy
	}

	//
	// cancel menus
	public void onResignClicked( View v ) {
		Log.e("Member", "onResignClicked type = " + LoginPrefs.getMemberType(ref) );
		if( ( carrier.equals( ADDC ) || carrier.equals( ADEZ ) ) && mailAddress.equals( "" ) ) {
			// docomo またはau 新会員サービス解約へ
			Intent i = new Intent( this, AuCancelPayment.class );
			startActivity( i );
		} else {
			// その他までとりあえずは http の解約処理へ
			Intent i = new Intent( this, WebKit2Channels.class );
			String url = getString( R.string.url_resign ) + authId;
			i.putExtra( "url", url );
			i.putExtra( "title", getString( R.string.help_resign ) );
			startActivity( i );
		}
	}
	public void onSmartResignClicked( View v ) {
		if( carrier.equals( ADEZ ) && LoginPrefs.getMemberType( ref ).equals( "smart_smartpass" ) ) {
			String url = "https://app.example/android/billing/kddi_rel_check.cgi";

			Intent i = new Intent(ref, Billing.class);
			i.putExtra( "url", url);
			i.putExtra( "authkey", LoginPrefs.getAuthkey( ref ) );
			i.putExtra( "type", "cancel" );
			i.putExtra( "member", LoginPrefs.getMemberType( ref ) );
			i.putExtra( "title", "\u30b5\u30f3\u30d7\u30eb\u4f1a\u54e1\u89e3\u7d04" );
			startActivity( i );
		}
	}

	// section login menu -----
	public void onPcRendoClicked( View v ) {
		if( authId == null || authId.length() <= 0 ) {
			authId  = LoginPrefs.getAuthkey(this);
		}
		Intent i = new Intent( this, WebKit2Channels.class );
		String url = getString( R.string.url_pc_rendou ) + authId;
		i.putExtra( "url", url );
		i.putExtra( "title", getString( R.string.help_pc ) );
		startActivity( i );
	}
	public void onLoginClicked( View v ) {
		Intent i = new Intent(ref, HelpLogin.class);
		if(mailAddress != null && !mailAddress.equals("")){
			i.putExtra("loginid", mailAddress);
		}
		startActivityForResult(i, RESULT_LOGIN);
	}
	public void onGetSuid( View v ) {
		// fetch suid
		Intent i = new Intent( this, Billing.class );
		i.putExtra( "url", "https://auth.app.example/auth/docomo_sp_login.cgi?mode=checkid_setup&wni_suid_ptn=5&fm=apl" );
		i.putExtra( "title", "サンプル会員登録" );
		startActivity( i );
	}

	public void onGetAu( View v ) {
		String strData = null;
		String AuthS = null;
		String lightmem = "0";
		JSONObject data = null;
		String baseUrl  = getString(R.string.au_check_url);
		String url      = baseUrl + "?a=%s&p=%s";
		String baseUrlAuT = baseUrl + "?at=%s";

		int tries = 3;
		while(tries > 0){
			try{
				String t = UA.getMA(this);
				if(isDebug)
					Log.e("Startup", "au one Token = "+t);

				String temp = null;
				if(t != null){
					temp = String.format(baseUrlAuT ,t);
				}else{
					ContentResolver cr = getContentResolver();
					String auoneid = UA.getAuOneId(cr);
					String auonepw = UA.getAuOnePw(cr);
					temp = String.format(url ,auoneid, auonepw);
				}

				if(isDebug)
					Log.e("Startup", "URL = "+temp);
				strData = Util.getStringFromUrl(temp);
				data =  (JSONObject)(new JSONTokener(strData)).nextValue();
				AuthS = Util.getStringFromJSONObject(data, "auth");

				if(AuthS.equals("OK")){
					String ct = Util.getStringFromJSONObject(data, "type");
					authId = Util.getStringFromJSONObject(data, "akey");
				}else if(AuthS.equals("NG")){
					String reason = Util.getStringFromJSONObject(data, "reason");
					if(reason.equals("300")){
						lightmem = "100";
					}else if(reason.equals("100")){
						LoginPrefs.delAuthkey(this);
						All.setIsXml(false);
						authId=null;
					}
				}
				tries = 0;
			}catch(Exception e){
				Log.e("Unexpected exception", e.toString());
				tries--;
				if(tries == 2){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}else if(tries == 1){
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				if(tries == 0)
					authId = null;
			}
		}

		if(authId != null){
			prepare();
			setPageMode(isLoggedIn);
		}else{
			if(lightmem.equals("100"))
				showLoginDialog(lightmem);
			else
				showLoginDialog("NG");
		}
	}



	// section subscribe menu-----
	public void onSubscribeClicked( View v ) {

		if(carrier.equals( ADDC )){
			Intent i = new Intent( this, Billing.class );
			i.putExtra( "url", "https://auth.app.example/auth/docomo_sp_login.cgi?mode=checkid_setup&wni_suid_ptn=1&fm=apl" );
			i.putExtra( "title", "サンプル会員登録" );
			startActivity( i );
		} else if(carrier.equals( ADEZ )){
			// au
			String t = UA.getMA(ref);
			if(isDebug)
				Log.e("mm", "t = "+t);
			if(t != null && t.length() > 0){
				Intent i = new Intent( this, AuStartKessai.class );
				i.putExtra("carrier", carrier);
				i.putExtra( "at", t );
				startActivity( i );
				Util.overridePendingTransition( this, 0, 0 );
			}else{
				setAT(ref);
			}
		}

	}



	public void checkAuoneId(){
		String id, pw;
		ContentResolver cr = getContentResolver();
		id = UA.getAuOneId(cr);
		pw = UA.getAuOnePw(cr);

		if(!isAst && (id == null || pw == null)){
			startAst();
		}else if(!isAst && (id != null || pw != null) && (id.length() <= 0 || pw.length() <= 0)){
			startAst();
		}else if((id == null || pw == null) && isAst){
			showErrorDialog();
		}else{
			isAst = false;
			Intent i = new Intent( this, AuStartKessai.class );
			i.putExtra("carrier", carrier);
			i.putExtra("auoneid", id);
			i.putExtra("auonepw", pw);

			startActivity( i );
			Util.overridePendingTransition( this, 0, 0 );
		}

	}
	public void startAst(){
		isAst = true;
		AlertDialog.Builder alert = new AlertDialog.Builder( this )
		.setTitle("\u304a\u3057\u3089\u305b")
		.setMessage("au\u304b\u3093\u305f\u3093\u6c7a\u6e08\u3092\u3054\u5229\u7528\u3044\u305f\u3060\u304f\u305f\u3081\u306b\u306f\u3001au one ID\u306e\u767b\u9332\u304c\u5fc5\u8981\u3067\u3059\u3002")
		.setPositiveButton("\u767b\u9332", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				String claz = "com.kddi.android.auoneidsetting.AuoneidSetting";
				int idx = claz.lastIndexOf(".");
				String pkg = claz.substring(0, idx);
				i.setClassName(pkg, claz);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
		alert.show();
	}
	public void showErrorDialog(){
		isAst = true;
		AlertDialog.Builder alert = new AlertDialog.Builder( this )
		.setTitle("\u304a\u3057\u3089\u305b")
		.setMessage("au one ID\u304c\u78ba\u8a8d\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002")
		.setPositiveButton("\u767b\u9332", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				String claz = "com.kddi.android.auoneidsetting.AuoneidSetting";
				int idx = claz.lastIndexOf(".");
				String pkg = claz.substring(0, idx);
				i.setClassName(pkg, claz);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		})
		.setNegativeButton("\u9589\u3058\u308b", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.e("mm", "close dialog");
			}
		});
		alert.show();
	}
	public void showLoginDialog(String type){
		isAst = true;
		String msg = "";
		if(type.equals("100")){
			msg = "\u30e9\u30a4\u30c8\u4f1a\u54e1(\u6708\u984d105\u5186)\u3067\u3054\u767b\u9332\u3055\u308c\u3066\u3044\u307e\u3059\u3002\n\u3054\u5229\u7528\u3044\u305f\u3060\u304f\u305f\u3081\u306b\u306f\u6708\u984d315\u5186\u306e\u4f1a\u54e1\u767b\u9332\u304c\u5fc5\u8981\u3067\u3059\u3002";
		}else if(type.equals("NG")){
			msg = "\u4f1a\u54e1\u767b\u9332\u304c\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002";
		}else{
			msg = "\u4f1a\u54e1\u60c5\u5831\u304c\u78ba\u8a8d\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002";
		}

		AlertDialog.Builder alert = new AlertDialog.Builder( this )
		.setTitle("\u304a\u3057\u3089\u305b")
		.setMessage(msg)
		.setNegativeButton("\u9589\u3058\u308b", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.e("mm", "close dialog");
			}
		});
		alert.show();
	}


	public void onSubscribeByCreditCardClicked( View v ) {
		AlertDialog.Builder alert = new AlertDialog.Builder( this )
		.setTitle("\u304a\u3057\u3089\u305b")
		.setMessage("\u65b0\u898f\u30a2\u30ab\u30a6\u30f3\u30c8\u4f5c\u6210\u306e\u305f\u3081\u3001\u30d6\u30e9\u30a6\u30b6\u3092\u8d77\u52d5\u3057\u307e\u3059\u3002")
		.setPositiveButton("\u30d6\u30e9\u30a6\u30b6\u8d77\u52d5", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse( getString( R.string.url_create_new_account ) );
				Intent i = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(i);
			}
		})
		.setNegativeButton("\u9589\u3058\u308b", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do Nothing
			}
		});
		alert.show();
	}




	private void setAT(Activity context) {


		Log.e("mm", "get at");
		mAlmlClient = new ALMLClient();
		String aValue = UA.getA();
		String bValue = UA.getB();
		mAlmlClient.getAuOneToken(context, aValue, bValue, auoneTokenCallback, true);

	}
	public  void startAuKessai(String at){
		Intent i = new Intent( this, AuStartKessai.class );
		i.putExtra("carrier", carrier);
		i.putExtra( "at", at );
		startActivity( i );
		Util.overridePendingTransition( this, 0, 0 );
	}
	public void showAuErrorDialog(){
		Log.e("errorD", "showAuErrorDialog");

		try{
			alert.setTitle("おしらせ");
			alert.setMessage("au 簡単決済をご利用いただけません。");
			alert.setPositiveButton("登録", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setAT(ref);
				}
			});
			alert.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.show();
		}catch(Exception e1){
			alert.setTitle("おしらせ");
			alert.setMessage("au one IDでの決済に対応していません。");
			alert.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ref.finish();
				}
			});
			alert.show();
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent e ) {
		if( KeyEvent.KEYCODE_BACK == keyCode ) {
			return false;
		} else {
			return super.onKeyDown( keyCode, e );
		}
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent e ) {
		if( KeyEvent.KEYCODE_MENU == keyCode ) {
			// do nothing
			return true;
		} else if( KeyEvent.KEYCODE_BACK == keyCode ) {
			// special action
			finish();
			return true;
		}
		return super.onKeyUp( keyCode, e );
	}

}
