/*
 * Drives the member page of the guerrilla-thunderstorm watch feature: it decides from the stored
 * auth key whether the user is logged in, loads their corps status from the server and lets them
 * check in and out of watch duty at their current location. onResume shows a progress dialog and
 * starts a worker thread running joinDefenseCorps, which fetches badge/member data, then hex
 * status and hex info, before posting changeGTDFMyPageUI (or errorUI) to the main thread through
 * handler. changeStatus starts a second worker for doCheckIn or doCheckOut; a successful check-in
 * calls joinDefenseCorps again so the page is redrawn. Workers and UI code share the
 * progressDialog field, the parsed JSON fields, gtdfid, point, hexid and the isMember/isCheckin
 * flags; each worker sets these before it posts the UI runnable that reads them.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MarqueeView;
import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Member.MemberMain;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaMyPage extends Activity {
	
	/**
	 * Constant false, so every isDebug-guarded log line is skipped; only the unguarded Log calls
	 * run.
	 */
	public static final Boolean isDebug = false;

    /**
     * Child indices of the ViewFlipper vf: onResume shows child 0 when logged out, and the member
     * paths switch to PAGE_CHECKIN.
     */
    public static final int PAGE_NOT_LOGIN = 0;
    public static final int PAGE_CHECKIN = 1;

    public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_radar_kr;
    public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_guerrilla;
    public static final int ALL_CH_TITLE = R.string.all_guerrilla_name;
    public static final int ALL_CH_DESC = R.string.all_guerrilla_decs;

	/**
	 * jsondata holds the last check-in reply, hexdata the status reply and hexinfodata the
	 * hex-info reply; changeGTDFMyPageUI reads the last two.
	 */
	private JSONObject jsondata;
	private JSONObject hexdata;
	private JSONObject hexinfodata;
	private Animation listSlideInLeft;
	private Animation listSlideInRight;
	private Animation listSlideOutLeft;
	private Animation listSlideOutRight;
	private String gtdfid;
	private String authId;
	private String hexid;
	private String point;
	private String status;
	private String reason;
	private String errorCode;
	private float lat;
	private float lon;
	private ProgressDialog progressDialog;
	private WebView webview = null;
	private Handler handler;
	private AlertDialog.Builder adb;
	private AlertDialog ad;
	private TextView tvMemCount;
	private TextView TxHexid ;
	private MarqueeView TxMemberNum;
	private ViewFlipper vf;
	private LinearLayout webLayout;
	private MediaPlayer mMediaPlayer;
	private GuerrillaGetLocation getLoc = null;
	/**
	 * Set to true in joinDefenseCorps when the badge list contains "08:100PTS" and never set back
	 * to false; onClickViewRadar uses it to pick which page to open.
	 */
	private Boolean isWithrad = false;
	/**
	 * Records whether the page last rendered the user as checked in; onWindowFocusChanged scrolls
	 * cs to the right only while it is false.
	 */
	private Boolean isSwitch = false;
	private Boolean isCheckIn = false ;
	private CheckinSwitch cs;
	/**
	 * Introduction page loaded into the web view for logged-out users and for non-members.
	 */
	private String iUrl = "http://forecast.example/smart/gtdf/introduction/mych.html" ;
	private Boolean isMember = false;
	private String memberNumber;

	private Boolean isLogin = false;
	private LocationListener locListener ;
	private LocationManager locationManager ;
	private String checkinArea;
	private TextView txNewBadge;
	private String withRadar ;
	/**
	 * Coordinates copied in doCheckIn and sent again by doCheckOut, so a check-out reports the
	 * check-in position, or 0.0/0.0 if this instance never checked in.
	 */
	private double tmpLat ;
	private double tmpLon ;
	private Location gpslocation ;
	Boolean isError = false;
	/**
	 * Set in onCreate so that only the first onWindowFocusChanged call does the initial scroll.
	 */
	private Boolean isInit = false;
	/**
	 * Not the same field as isCheckIn above, which differs only by case. changeStatus sets this
	 * one before its worker starts; changeGTDFMyPageUI shows the check-in confirmation only while
	 * it is true, and changeCheckInUI and every failure path clear it, so the confirmation appears
	 * once per check-in.
	 */
	private Boolean isCheckin = false ;
	GuerrillaMyPage ref = this;
	
	/**
	 * Runs on the main thread after joinDefenseCorps has filled hexdata and hexinfodata. Any
	 * exception, for example a non-numeric comrade_num or a missing field, goes to the catch,
	 * which posts errorUI instead.
	 */
	public void changeGTDFMyPageUI(){
		if ( isDebug ) Log.e("G Mypage","changeGTDFMyPageUI()");
		String str = "";
		try{
			if ( isDebug ){
				Log.e("Guerrilla", "hexdata = "+hexdata );
				Log.e("Guerrilla", "hexinfodata = "+hexinfodata );
			}
			// An empty or missing "auth" counts as not checked in only when hexid is also empty;
			// with a non-empty hexid the checked-in branch below runs.
			String isStrCheckin = Util.getStringFromJSONObject(hexdata, "auth");
			if ( isStrCheckin == null || isStrCheckin.length() <= 0){
				String strHexid = Util.getStringFromJSONObject(hexdata, "hexid");
				if ( strHexid.equals("" )){
					isStrCheckin = "NG";
				}
			}
			if ( isStrCheckin.equals("NG") ){
				// Not checked in: the switch is turned off and the comrade count is hidden.
				str = "隊員No."+gtdfid+"は、監視体制をオンにして、ゲリラ雷雨監視活動を開始せよ!";
				tvMemCount.setVisibility(View.INVISIBLE);
				isSwitch = false;
				cs.doSwitchOnOff(false);
			}else{
				hexid = Util.getStringFromJSONObject(hexdata, "hexid");
				String clat = Util.getStringFromJSONObject(hexdata, "lat");
				String clon = Util.getStringFromJSONObject(hexdata, "lon");
				String memcon = Util.getStringFromJSONObject(hexdata, "comrade_num");
				// comrade_num must parse as an integer. "3" is shown as "(3)"; zero or a negative
				// value leaves the count view as it was.
				if ( Integer.valueOf( memcon ).intValue() > 0 ){
					String strCon = "(" + memcon + ")";
					tvMemCount.setText( strCon );
					tvMemCount.setVisibility(View.VISIBLE);
				}
				// The check-in block is shown only on this branch; errorUI and checkoutUI hide it
				// again.
				LinearLayout ll = ( LinearLayout ) findViewById( R.guerrilla.checkin_layout );
				ll.setVisibility(View.VISIBLE);
				String info = Util.getStringFromJSONObject(hexinfodata, "instructions") ;
				if ( info != null && info.length() > 0 ){
					TextView shirei = (TextView)findViewById(R.guerrilla.hex_area_shirei);
					shirei.setText(info);
				}
				// Same "(n)" format for the report count, shown only when the value is non-empty
				// and greater than zero.
				String reponum = Util.getStringFromJSONObject(hexinfodata,"report_num") ;
				if ( reponum != null && reponum.length() > 0 ){
					if ( Integer.valueOf(reponum).intValue() > 0 ){
						TextView repocount = (TextView)findViewById(R.guerrilla.report_count);
						String strCon = "(" + reponum + ")";
						repocount.setText( strCon );
						repocount.setVisibility(View.VISIBLE);
					}
				}
				// Reverse-geocodes the hex centre. When either coordinate is missing, point keeps
				// its earlier value, which may be the address doCheckIn resolved.
				if ( clat != null && clat.length() > 0 && clon != null && clon.length() > 0 ){
					point = point2address(Double.valueOf(clat),Double.valueOf(clon), ref);
				}
				// With hexid "H1" and an address, the text reads "H1 <address>付近で監視中。". An empty
				// address uses the current-location wording instead.
				if ( point != null && point.length() > 0 ){
					str = hexid + " "+ point + "付近で監視中。";
				}else{
					str = hexid + " 現在地付近で監視中。";
				}
				isSwitch = true;
				cs.doSwitchOnOff(true);
				str = "隊員No."+gtdfid+"は、"+str;
			}
			TxMemberNum.setText(str);
			TxMemberNum.requestFocus();
			TxMemberNum.startMarquee(1);
			// Non-members get the non_member panel and the intro web page. Members are flipped to
			// the check-in page with no animation, because clearing the in/out animations makes
			// the flip instant.
			if ( !isMember ){
				LinearLayout nomem = ( LinearLayout ) findViewById( R.guerrilla.non_member );
				nomem.setVisibility( View.VISIBLE );
				LinearLayout nowni = ( LinearLayout ) findViewById( R.guerrilla.non_wni_member );
				nowni.setVisibility( View.GONE );
				webLayout.setVisibility( View.VISIBLE );
				webview = (WebView)findViewById(R.guerrilla.webview_area);
				webview.clearCache(true);
				webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setWebViewClient(new MyWebViewClient( ref ));
				webview.loadUrl(iUrl);
			}else{
				webLayout.setVisibility( View.GONE );
				vf.setInAnimation(null);
				vf.setOutAnimation(null);
				vf.setDisplayedChild(PAGE_CHECKIN);
				// Posted so that the check-in confirmation, with its sound and alert, runs after
				// this render has finished.
				if ( isCheckin ){
					handler.post(new Runnable(){
						public void run(){
							changeCheckInUI();
						}
					});
				}
				Log.e("Guerrilla","progressDialog dismiss" );
			}
		}catch(Exception e){
			Log.e("Guerrilla MyPage","Excepation Message = "+e);
			handler.post(new Runnable(){
				public void run(){
					errorUI();
				}
			});
		}
		// Reached on every path, including after the catch, so the loading dialog started by
		// onResume or showProgress always closes.
		progressDialog.dismiss();		
	}
	
	/**
	 * Fallback view used when status data cannot be used. Non-members get the same intro web page
	 * as in changeGTDFMyPageUI. Members land on the check-in page with the switch off, the default
	 * call-to-action text and the check-in block hidden.
	 */
	public void errorUI(){
		if ( !isMember ){
			LinearLayout nomem = ( LinearLayout ) findViewById( R.guerrilla.non_member );
			nomem.setVisibility( View.VISIBLE );
			LinearLayout nowni = ( LinearLayout ) findViewById( R.guerrilla.non_wni_member );
			nowni.setVisibility( View.GONE );
			webLayout.setVisibility( View.VISIBLE );
			webview = (WebView)findViewById(R.guerrilla.webview_area);
			webview.clearCache(true);
			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setWebViewClient(new MyWebViewClient( ref ));
			webview.loadUrl(iUrl);
		}else{
			LinearLayout ll  = ( LinearLayout ) findViewById( R.guerrilla.checkin_layout );
			ll.setVisibility(View.GONE);
			webLayout.setVisibility(View.GONE);
			String str = "隊員No."+gtdfid+"は、監視体制をオンにして、ゲリラ雷雨監視活動を開始せよ!";
			cs.doSwitchOnOff(false);
			TxMemberNum.setText(str);
			TxMemberNum.requestFocus();		
			vf.setInAnimation(null);
			vf.setOutAnimation(null);
			vf.setDisplayedChild(PAGE_CHECKIN);
		}
	}
	
	/**
	 * Runs on a worker thread, started by onResume or called from doCheckIn, so every view change
	 * here goes through handler.post. Each request is tried up to three times and stops at the
	 * first non-empty reply. A server that never answers therefore costs three waits in a row
	 * before the failure path runs.
	 */
	public void joinDefenseCorps() {
		final String badgeFormat = "https://forecast.example/smart/gtdf_badge.cgi?id=%s";
		final String furl = String.format(badgeFormat,LoginPrefs.getAuthkey(this));
		final String hexFormat = "https://forecast.example/smart/gtdf_status.cgi?id=%s";
		final String hurl = String.format(hexFormat, LoginPrefs.getAuthkey(this));
		try {
			String hiFormat = "https://forecast.example/smart/gtdf_hexinfo.cgi?hexid=%s";
			URL conUrl = new URL(furl);
			String strData = null;
			for(int i=0; i<3; i++){
				strData = Util.getStringFromUrl_t(conUrl, 10);//1回10秒
				if ( isDebug ){ Log.e("Geurrilla","strData = "+strData );}
				if( strData != null && strData.length()>0 ) break;
			}
			if ( strData != null && strData.length() > 0  ){
				JSONObject data = (JSONObject) ( new JSONTokener(strData) ).nextValue() ;
				if ( isDebug ) Log.e("Guerrilla","JSONObject = "+data);
				// The badge reply provides the member flag, the member number gtdfid and the two
				// badge arrays.
				String strMember = Util.getStringFromJSONObject(data,"member");
				gtdfid = Util.getStringFromJSONObject(data,"gtdfid") ;
				JSONArray badges = Util.getJSONArrayFromJSONObject(data, "new_badges") ;
				// The "new" marker is shown only when new_badges exists and is non-empty; a
				// missing or empty array hides it.
				if ( badges != null ){
					if ( badges.length()>0 ){
						handler.post(new Runnable(){
							public void run(){
								txNewBadge.setVisibility(View.VISIBLE);
							}
						});
					}else{
						handler.post(new Runnable(){
							public void run(){
								txNewBadge.setVisibility(View.GONE);
							}
						});
					}
				}else{
					handler.post(new Runnable(){
						public void run(){
							txNewBadge.setVisibility(View.GONE);
						}
					});
				}
				// Kept in its own try so that a missing or malformed "badges" array only skips the
				// isWithrad check and does not abort loading the page.
				try{
					JSONArray existbadges = Util.getJSONArrayFromJSONObject(data,"badges") ;
					int badgenum = existbadges.length();
					for(int num=0; num<badgenum; num++ ){
						String badge_name = existbadges.getString(num);
						if ( badge_name.equals("08:100PTS") ){
							isWithrad = true;
						}
					}
				}catch(Exception e){
					Log.e("G MyPage","Exception : "+e);
				}
				// Only the exact string "1" counts as membership. Anything else skips the status
				// requests and renders the non-member view.
				if ( strMember.equals("1") ){
					isMember = true;
					// When mock locations are allowed, loading stops here. The switch is forced
					// off, and the alert's button finishes the activity.
					if ( Util.isMockLocationAllowed( ref ) ){
						handler.post(new Runnable(){
							public void run(){
								cs.doSwitchOnOff(false);
								showErrorAlartDialog("疑似ロケーションをオフにしてください。");
							}
						});
						progressDialog.dismiss();
						return;
					}
					URL conUrl1 = new URL(hurl);
					String hexData = null;
					for(int i=0; i<3; i++){
						hexData = Util.getStringFromUrl_t(conUrl1, 10);//1回10秒
						if ( isDebug ){ Log.e("Geurrilla","hexData = "+hexData );}
						if( hexData != null && hexData.length()>0 ) break;
					}
					if ( hexData != null && hexData.length() > 0 ){
						hexdata = (JSONObject) new JSONTokener(hexData).nextValue();
						String strAuth = Util.getStringFromJSONObject(hexdata,"hexid") ;
						// A status reply whose hexid is "NG" is treated as a failure and shows
						// errorUI.
						if ( strAuth.equals("NG") ){
							handler.post(new Runnable(){
								public void run(){
									errorUI();
								}
							});
							progressDialog.dismiss();
							return;
						}
						// hex 情報取得
						String hexid = Util.getStringFromJSONObject(hexdata,"hexid");
						// An empty hexid skips the hex-info request, so hexinfodata keeps its
						// earlier value (null on first load). The renderer then takes the
						// not-checked-in branch.
						if ( hexid != null && hexid.length() > 0 ){
							String iurl = String.format(hiFormat,hexid);
							if ( isDebug ) Log.e("Guerrilla","hex info url = "+iurl );
							URL conUrl2 = new URL(iurl);
							String hexinfoData = null;
							for(int i=0; i<3; i++){
								hexinfoData = Util.getStringFromUrl_t(conUrl2, 10);//1回10秒
								if ( isDebug ){ Log.e("Geurrilla","hexinfoData = "+hexinfoData );}
								if( hexinfoData != null && hexinfoData.length()>0 ) break;
							}
							if ( hexinfoData != null && hexinfoData.length()>0 ){
								hexinfodata = (JSONObject) new JSONTokener(hexinfoData).nextValue();
							}else{
								handler.post(new Runnable(){
									public void run(){
										errorUI();
									}
								});
								progressDialog.dismiss();
								return;
							}
						}
					}else{
						// An empty status reply after three attempts sets isError and shows
						// errorUI.
						handler.post(new Runnable(){
							public void run(){
								isError = true;
								errorUI();
							}
						});
						progressDialog.dismiss();
						return;
					}
				}else{
					isMember = false;
				}                    
				// Success path. The renderer dismisses the progress dialog itself, so it is not
				// dismissed here.
				handler.post(new Runnable(){
					public void run(){
						changeGTDFMyPageUI();
					}
				});
			}else{
				// An empty badge reply shows an alert whose button finishes the activity.
				handler.post(new Runnable(){
					public void run(){
						showErrorAlartDialog("ステータスが取得できませんでした。");
					}
				});
				progressDialog.dismiss();
				return;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			handler.post(new Runnable(){
				public void run(){
					showErrorAlartDialog("情報の取得に失敗しました。");
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			handler.post(new Runnable(){
				public void run(){
					showErrorAlartDialog("情報の取得に失敗しました。");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			handler.post(new Runnable(){
				public void run(){
					showErrorAlartDialog("情報の取得に失敗しました。");
				}
			});
		} 
	}

	/**
	 * Logged in means a non-empty stored auth key. The key is also cached in authId, which the
	 * intents and the report screens pass on.
	 */
	private Boolean checkLoginStatus( Boolean status ){
		authId = LoginPrefs.getAuthkey(ref);
		Boolean b = true;
		if ( authId == null || authId.length() <= 0 ){
			b = false;
		}
        if ( isDebug ){
            Log.e("GuerrillaMyPage","authId = "+authId+" status = "+b);
        }
		return b;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guerrilla_mypage);
        handler = new Handler();
        cs = ( CheckinSwitch ) findViewById( R.id.checkin_switch );
        // isInit is raised right after the switch is set up so that the first focus change can
        // scroll it.
        cs.init( ref , false );
        isInit = true;
		getLoc = new GuerrillaGetLocation( this );
		vf = (ViewFlipper) findViewById(R.guerrilla_my.flipper);
		listSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
		listSlideInRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
		listSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left);
		listSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);
		adb = new AlertDialog.Builder(this);
		webLayout = (LinearLayout) findViewById( R.guerrilla.weblayout );
		setGlow( ref,R.guerrilla_my.button_map,R.guerrilla_my.MapGlow );
		setGlow( ref,R.guerrilla_my.button_notification,R.guerrilla_my.MailGlow );
        setGlow( ref,R.guerrilla_my.AllChBtn,R.guerrilla_my.AllChGlow );
        setGlow( ref,R.guerrilla_my.MyChBtn,R.guerrilla_my.MyChGlow );

		TxMemberNum = (MarqueeView)findViewById(R.guerrilla.member_number);
		TxMemberNum.setTextSize(18); 
		TxMemberNum.requestFocus();
		txNewBadge = (TextView)findViewById(R.guerrilla.new_badge);
		tvMemCount = (TextView)findViewById(R.guerrilla.member_count);
    }
	
	@Override
    public void onNewIntent( Intent i ) {
    	isLogin = checkLoginStatus(isLogin);
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if ( isInit == true ) {
	        // アクティビティ起動時はこのメソッドが複数順番に呼ばれるので１回目だけ。
	    		isInit = false;
	    		// Posted so that the scroll runs after the current focus callback returns.
	    		handler.post(new Runnable(){
	    			public void run(){
	    				if ( !isSwitch ){
	    					cs.fullScroll( View.FOCUS_RIGHT );
	    				}
	    			}
	    		});
	    }
	}

    @Override
    public void onStart(){
    	super.onStart();
    }

    @Override
    public void onResume(){
    	super.onResume();
    	Log.i("Gurrilla","onResume()");
    	isLogin = checkLoginStatus(isLogin);
    	getLoc.start();
    	if ( !isLogin ){
    		// Logged out: flipper child 0, the panel for users without an account and the intro
    		// web page; no server request is made.
    		vf.setDisplayedChild(0);
    		LinearLayout nomem = ( LinearLayout ) findViewById( R.guerrilla.non_member );
			nomem.setVisibility( View.GONE );
			LinearLayout nowni = ( LinearLayout ) findViewById( R.guerrilla.non_wni_member );
			nowni.setVisibility( View.VISIBLE );
			webLayout.setVisibility( View.VISIBLE );
			webview = (WebView)findViewById(R.guerrilla.webview_area);
			webview.clearCache(true);
			webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setWebViewClient(new MyWebViewClient( ref ));
			webview.loadUrl(iUrl);
    	}else{
    		// Logged in: scroll to the top, then load in the background while the spinner is
    		// shown.
    		ScrollView sobj = ( ScrollView ) findViewById( R.guerrilla.checkin_scrollview ) ;
    		sobj.fullScroll(View.FOCUS_UP);
			// A new dialog replaces the field each time, after any earlier one is dismissed. The
			// worker thread dismisses whichever one is current when it finishes.
			if ( progressDialog != null ) progressDialog.dismiss();
			progressDialog = new ProgressDialog(GuerrillaMyPage.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Now Loading.....");
			progressDialog.setCancelable(true);
			progressDialog.show();
			Log.i("Gurrilla","show Progress");
			Thread thread = new Thread(new Runnable() {
				public void run() {
					joinDefenseCorps();
				}
			});
			thread.start();
    	}
    }

    @Override
    public void onPause(){
    	super.onPause();
    }
	
	@Override
    public void onStop() {
		super.onStop();
	}

	@Override
    public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
    	switch( ev.getAction() ){
    	case MotionEvent.ACTION_OUTSIDE:
    		TxMemberNum.requestFocus();
    		break;
    	case MotionEvent.ACTION_CANCEL:
    		TxMemberNum.requestFocus();
    		break;
    	}
		return super.onTouchEvent(ev);
    }

	/**
	 * Confirmation after a successful check-in, posted from changeGTDFMyPageUI. isCheckin is
	 * cleared first so that a later reload does not show this alert again.
	 */
	public void changeCheckInUI(){
		isCheckin = false;
        String s = null;
        if ( point != null ){
            s = hexid + " " + point + "付近で監視中";
        }else{
            s = hexid + " 現在地付近で監視中";
        }
        // The alert shows this fixed sentence built from the member number, not the location text
        // s.
        String errTxt = "隊員番号"+gtdfid+"は、監視体制に入った。雷雲について監視・報告せよ";
        playSound(R.raw.guerrilla_checkin);
		String str = "隊員No."+gtdfid+"は、"+s;
		progressDialog.dismiss();
        adb = new AlertDialog.Builder(this);
        String okTxt = getResources().getString(R.string.confirm) ;
        adb.setPositiveButton(okTxt, new DialogInterface.OnClickListener( ) {
            public void onClick(DialogInterface dialog, int which) {
            	ad.cancel();
            }
        });
        adb.setTitle("ゲリラ雷雨防衛隊");
        adb.setMessage(errTxt);
        adb.setIcon(android.R.drawable.ic_menu_info_details);
        ad = adb.create();
        ad.show();				
    }

    /**
     * Its OK button only closes the alert and the activity stays open, unlike
     * showErrorAlartDialog.
     */
    private void showTimeoutAlartDialog(final String errTxt){
        adb = new AlertDialog.Builder(this);
        String okTxt = getResources().getString(R.string.confirm) ;
        adb.setPositiveButton(okTxt, new DialogInterface.OnClickListener( ) {
            public void onClick(DialogInterface dialog, int which) {
            	ad.cancel();
            }
        });
        adb.setTitle("ゲリラ雷雨防衛隊");
        adb.setMessage(errTxt);
        adb.setIcon(android.R.drawable.ic_menu_info_details);
        ad = adb.create();
        ad.show();
	}

	/**
	 * Its single button stops the marquee and finishes the activity, so it is used only for
	 * failures that leave the page unusable.
	 */
	private void showErrorAlartDialog(String errTxt){
        adb = new AlertDialog.Builder(this);
        String okTxt = getResources().getString(R.string.confirm) ;
        adb.setPositiveButton("戻る", new DialogInterface.OnClickListener( ) {
            public void onClick(DialogInterface dialog, int which) {
            	TxMemberNum.clearMarquee();
            	finish();
            }
        });
        adb.setTitle("ゲリラ雷雨防衛隊");
        adb.setMessage(errTxt);
        adb.setIcon(android.R.drawable.ic_menu_info_details);
        ad = adb.create();
        ad.show();
	}

    /**
     * Runs on the worker thread started by changeStatus. The checks run in order: mock location
     * first, then a missing fix, and only then the request. On success it calls joinDefenseCorps
     * on the same thread, and because isCheckin is still true, the redraw ends in changeCheckInUI.
     */
    public void doCheckIn() {
        final String furl = String.format("https://forecast.example/smart/gtdf_checkin.cgi?id=%s&lat=%s&lon=%s",
                LoginPrefs.getAuthkey(this), getLoc.tmpLat, getLoc.tmpLon);
        // Copied so that doCheckOut can send the same coordinates later.
        tmpLat = getLoc.tmpLat;
        tmpLon = getLoc.tmpLon;
        if ( isDebug ) Log.e("Guerrilla", "Url = " + furl + " Lat:"
                + getLoc.tmpLat + " Long:" + getLoc.tmpLon);
        if ( Util.isMockLocationAllowed( ref ) ){
            handler.post(new Runnable(){
                public void run(){
                    cs.doSwitchOnOff(false);
                    showTimeoutAlartDialog("疑似ロケーションをオフにしてください。");
                }
            });
            isCheckin = false;
            progressDialog.dismiss();
        }else if ( tmpLat == 0 && tmpLon == 0 ){
            handler.post(new Runnable(){
                public void run(){
                    cs.doSwitchOnOff(false);
                    showTimeoutAlartDialog("チェックインできませんでした。\n現在地情報が取得できませんでした。");
                }
            });
            isCheckin = false;
            progressDialog.dismiss();
        }else{
            try {
                URL conUrl = new URL(furl);
                if( isDebug ) Log.e("Guerrilla", "checkin url : " + furl);
                String strData = null;
                for (int i = 0; i < 3; i++) {
                    strData = Util.getStringFromUrl_t(conUrl, 10);
                    if (strData != null && strData.length() > 0) {
                        break;
                    }
                }
                if ( isDebug ) Log.e("Guerrilla", "strData = " + strData);
                if (strData != null && strData.length() > 0) {
                    // A reply that is not valid JSON raises JSONException, which goes to
                    // onCheckInFailed.
                    jsondata = (JSONObject) new JSONTokener(strData)
                            .nextValue();
                    if ( isDebug ) Log.e("Guerrilla", "json = " + jsondata);
                    try {
                        // A geocoding failure does not stop the check-in; point keeps its earlier
                        // value and the redraw uses the hex wording.
                        point = point2address(tmpLat, tmpLon, ref);
                    } catch (Exception e) {
                        Log.e("Guerrilla", "error : point2address");
                    }
                    isCheckIn = true;
                    joinDefenseCorps();
                } else {
                    // An empty reply after three attempts resets the switch to off and closes the
                    // dialog on the main thread.
                    isCheckin = false;
                    handler.post(new Runnable(){
                        public void run(){
                            showTimeoutAlartDialog("チェックインできませんでした。");
                            cs.doSwitchOnOff(false);
                            progressDialog.dismiss();
                        }
                    });
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                onCheckInFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onCheckInFailed();
            } catch (JSONException e) {
                e.printStackTrace();
                onCheckInFailed();
            }
        }
    }

    /**
     * Common failure path for the check-in exceptions: it clears the flag, then on the main thread
     * shows the alert, turns the switch off and closes the dialog.
     */
    private void onCheckInFailed(){
        isCheckin = false;
        handler.post(new Runnable(){
            public void run(){
                showTimeoutAlartDialog("チェックインできませんでした。");
                cs.doSwitchOnOff(false);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Resets the page to the not-checked-in text, hides the check-in block and plays the check-out
     * sound. The alert appears only when on is true, which is the only value doCheckOut passes.
     */
    private void checkoutUI( Boolean on ){
        LinearLayout ll = ( LinearLayout ) findViewById( R.guerrilla.checkin_layout );
        ll.setVisibility(View.GONE);
        playSound(R.raw.guerrilla_checkout);
        String str = "隊員No."+gtdfid+"は、監視体制をオンにして、ゲリラ雷雨監視活動を開始せよ!";
        TxMemberNum.setText(str);
        TxMemberNum.requestFocus();
        
		String errTxt = "隊員番号"+gtdfid+"は、監視体制を解除した。";
		String okTxt = getResources().getString(R.string.confirm);
        if ( on ){
			adb.setPositiveButton(okTxt, new DialogInterface.OnClickListener( ) {
				public void onClick(DialogInterface dialog, int which) {
					ad.cancel();
				}
			});
	        adb.setTitle("ゲリラ雷雨防衛隊");
	        adb.setMessage(errTxt);
	        adb.setIcon(android.R.drawable.ic_menu_info_details);
	        ad = adb.create();
	        ad.show();				
        }
	}

	/**
	 * Runs on the worker thread started by changeStatus with false. On failure the switch is put
	 * back on, because the user is still checked in. On success the dialog closes and checkoutUI
	 * runs on the main thread.
	 */
	public void doCheckOut(){
		final String furl = String.format("https://forecast.example/smart/gtdf_checkout.cgi?id=%s&lat=%s&lon=%s",
				LoginPrefs.getAuthkey(this),tmpLat,tmpLon) ;
		if ( isDebug ) Log.e("Guerrilla","Lat:"+tmpLat+" Long:"+tmpLon) ;
		try {
			URL conUrl = new URL(furl);
			String strData = null;
			for(int i=0; i<3; i++){
				strData = Util.getStringFromUrl_t(conUrl, 10);//1回10秒
				if( strData != null && strData.length()>0 ) break;
			}
			if ( strData != null && strData.length() > 0 ){
				// The reply is parsed only so that a malformed body falls into the catch; its
				// contents are not read.
				JSONObject object = (JSONObject) ( new JSONTokener(strData) ).nextValue();
			}else{
				handler.post(new Runnable(){
					public void run(){
						showTimeoutAlartDialog("チェックアウトできませんでした。");
						cs.doSwitchOnOff(true);
						progressDialog.dismiss();
					}
				});
				return;
			}
		} catch (Exception e) {
			Log.e("Guerrilla","checkout error : "+e);
			handler.post(new Runnable(){
				public void run(){
					showTimeoutAlartDialog("チェックアウトできませんでした。");
					cs.doSwitchOnOff(true);
					progressDialog.dismiss();
				}
			});
			return;
		}
		progressDialog.dismiss();
		handler.post(new Runnable(){
			public void run(){
				checkoutUI( true );
			}
		});
	}
    /**
     * MediaPlayer.create returns null when the resource cannot be prepared, and then no sound
     * plays. Each player is released when its playback completes.
     */
    private void playSound(int resid) {
        mMediaPlayer = MediaPlayer.create(this, resid);
        if ( mMediaPlayer != null ){
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }
    /**
     * Entry point for toggling watch duty: true checks in, false checks out. The flag is set
     * before the worker starts so that doCheckIn and the later redraw can read it. A new dialog
     * replaces the field, and the worker dismisses that one.
     */
    public void changeStatus( Boolean status ){
        isCheckin = status;
        Log.w("Guerrilla","call changeStatus");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if ( isCheckin ){
            progressDialog.setMessage(("位置情報取得中....."));
        }else{
            progressDialog.setMessage(("監視体制を解除....."));
        }
        progressDialog.setCancelable(true);
        progressDialog.show();
        Log.w("Guerrilla","show progressDialog");
        Thread thread = new Thread( new Runnable(){
            public void run(){
                if ( isCheckin ){
                    doCheckIn();
                }else{
                    doCheckOut();
                }
            }
        });
        thread.start();
    }
	/**
	 * Handles the result of joinDefndCorps. Success opens the join web page with the auth key and
	 * the new gtdfid. Failure with reason "7" adds a positive button, labelled with the register
	 * string, that opens FakeTabHolder in mode 4. Any other reason shows the generic error text.
	 */
	private void showBadgeDialog( Boolean isSuccess ) {
		String closeTxt = getResources().getString(R.string.cancel);
		String cancelTxt = getResources().getString(R.string.register);
		if( isSuccess ){					
			Intent setIntent = new Intent( ref,GuerrillaWebkit.class );
			setIntent.putExtra("url", "https://forecast.example/smart/gtdf/gtdf_join/");
			setIntent.putExtra("title", "ゲリラ雷雨Ch.");
			setIntent.putExtra("title2", "マイページ");
			setIntent.putExtra("akey", authId);
			setIntent.putExtra("gtdfid", gtdfid);
			startActivity(setIntent);
			Util.overridePendingTransition(ref, 0, 0);
		}else{
			adb = new AlertDialog.Builder(this);
			String errTxt = null;
			Log.e("guerrilla","Error Code : "+errorCode);
			if ( errorCode != null && errorCode.equals("7") ){
				errTxt = getResources().getString(R.string.g_join_error_msg_7);
				adb.setPositiveButton( cancelTxt, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(ref,FakeTabHolder.class);
						i.setFlags(android.R.id.background);
						i.putExtra("mode",4);
	                    i.putExtra("origin", "mypage");
	                    i.putExtra("reporterid", authId);
	                    i.putExtra("akey", authId);
	                    startActivity(i);
					}
				});
			}else{
				errTxt = getResources().getString(R.string.g_join_error_msg_999);
			}
			adb.setNegativeButton( closeTxt, new DialogInterface.OnClickListener( ) {
				public void onClick(DialogInterface dialog, int which) {
					ad.cancel();
				}
			});
			adb.setMessage(errTxt);
			adb.setIcon(android.R.drawable.ic_menu_info_details);
			ad = adb.create();
			ad.show();
		}
	}
	/**
	 * Replaces the progressDialog field, so the dismiss in joinDefndCorps closes this dialog.
	 */
	public void showProgress(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now Loading.....");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
    /**
     * Runs on a worker thread from showAlertDialog. The reply nests its result under "status". An
     * "auth" of "OK" stores the new gtdfid and returns true; any other value stores "reason" in
     * errorCode for showBadgeDialog. A null reply is turned into a JSONException, and an empty one
     * also fails in JSONTokener, so both return false. The dialog is dismissed on every path.
     */
    public Boolean joinDefndCorps(){
    	Boolean isSuccess = false;
		final String countFormat = "https://forecast.example/smart/gtdf_mobilize.cgi?id=%s";
		final String furl = String.format(countFormat,LoginPrefs.getAuthkey(this));
		try {
			URL conUrl = new URL(furl);
			String strData = null;
			for(int i=0; i<3; i++){
				strData = Util.getStringFromUrl_t(conUrl, 10);//1回10秒
				if( strData != null && strData.length()>0 ) break;
			}
			if ( strData == null ) throw new JSONException("empty reply");
			JSONObject sdata = (JSONObject) new JSONTokener( strData ).nextValue() ;
			JSONObject data = Util.getJSONObjectFromJSONObject(sdata, "status") ;
			String result = Util.getStringFromJSONObject(data,"auth") ;
			if ( result.equals("OK")){
				gtdfid = Util.getStringFromJSONObject(data,"gtdfid") ;
				if ( isDebug ) Log.e("Guerrilla","gtdfid = "+gtdfid) ;
				isSuccess = true;
			}else{
				errorCode = Util.getStringFromJSONObject(data,"reason") ;
				if ( isDebug ) Log.e("Guerrilla","errorCode = "+errorCode) ;
				isSuccess = false;
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		progressDialog.dismiss();
		return isSuccess;
    }
	/**
	 * Confirmation shown before enlisting, built on the builder from onCreate. Its positive button
	 * shows a spinner, runs joinDefndCorps off the main thread and posts showBadgeDialog with the
	 * result.
	 */
	private void showAlertDialog() {
		String closeTxt = getResources().getString(R.string.cancel);
		String cancelTxt = getResources().getString(R.string.g_nyutai);
		String errTxt = getResources().getString(R.string.g_nyutai_text);
		adb.setMessage(errTxt);
		adb.setIcon(android.R.drawable.ic_menu_info_details);
		adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener( ) {
			public void onClick(DialogInterface dialog, int which) {
				ad.cancel();
			}
		});
		adb.setPositiveButton( cancelTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showProgress();
				Thread thread = new Thread( new Runnable(){
					public void run(){
						final Boolean isSuccess = joinDefndCorps();
						handler.post(new Runnable() {
							public void run() {
								showBadgeDialog( isSuccess );
							}
						});
					}
				});
				thread.start();
			}
        });
		ad = adb.create();
		ad.show();
	}
	/**
	 * Shows the glow image while the button is pressed and hides it on release. Returning false
	 * leaves the touch unconsumed, so the button's own click handling still runs.
	 */
	private void setGlow(Activity ref, int btnId,int glowID) {
		final ImageView glow = (ImageView) ref.findViewById(glowID);
		View.OnTouchListener listener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility(View.INVISIBLE);
					break;
				}
				return false;
			}
		};
		View btnView = ref.findViewById( btnId );
		btnView.setOnTouchListener(listener);
	}
    public void onNotificationClicked( View v ){
    	// authId is filled lazily, because this can run before onResume has cached it.
    	if ( authId == null ){
    		authId = LoginPrefs.getAuthkey(ref);
    	}
		String sUrl = "http://push.forecast.example/gtdf_notify/";
		Intent intent = new Intent( this,GuerrillaWebkit.class );
		intent.putExtra("url", sUrl);
		intent.putExtra("title","ゲリラ雷雨Ch.");
		intent.putExtra("title2","ゲリラ雷雨通知");
		intent.putExtra("akey", authId);
		startActivity(intent);
    }
    public void onGuerrillaMapClicked( View v ){
		Intent i = new Intent( this,GuerrillaMain.class );
		// REORDER_TO_FRONT brings an existing map activity forward instead of stacking a new one.
		i.setFlags( Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		startActivity(i);
	}
	public void onMyChClicked( View v ){
		Intent intent = new Intent(this,My.class);
		startActivity(intent);
	}
	public void onAllChClicked( View v ){
		Intent intent = new Intent(this,All.class);
		startActivity(intent);
	}
	public void onClickMenu(View v){
		Intent intent = new Intent(ref,MemberMain.class);
		startActivity(intent);
	}
	public void onClickJoinParty(View v){
		showAlertDialog();
	}
	public void onClickSetupAlerm(View v){
		Intent setIntent = new Intent( ref,GuerrillaSetup.class );
		setIntent.putExtra("status", "wni");
		startActivity(setIntent);
		Util.overridePendingTransition(ref, 0, 0);
	}
	/**
	 * Passes the hexid field set by changeGTDFMyPageUI; it is null when the member is not checked
	 * in.
	 */
	public void onClickShowReportList(View v){
		Intent i = new Intent(this,GuerrillaReportList.class);
		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putString("reporterid", authId);
		b.putString("hexid",hexid);
		i.putExtras(b);
		startActivity(i);
		Util.overridePendingTransition(this, 0, 0);
	}
	public void onSendReportClicked(View v){
		Intent i = new Intent(this,GuerrillaSelectReportType.class);
		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putString("reporterid", authId);
		i.putExtras(b);
		startActivity(i);
		Util.overridePendingTransition(this, 0, 0);
	}
	public void onClickFriends(View v){
		Intent intent = new Intent(this,GuerrillaFriend.class);
		startActivity(intent);
	}
	/**
	 * Members holding the badge that sets isWithrad get the chat page; everyone else gets the help
	 * page.
	 */
	public void onClickViewRadar( View v ) {
		String withradUrl = null;
		if ( isWithrad ){
			withradUrl = "https://forecast.example/smart/gtdf/withrad_chat/";
		}else{
			withradUrl = "https://forecast.example/smart/gtdf/withrad_help/";
		}
		if ( isDebug ) Log.e("Withrad","url = "+withradUrl );
		callWebKit( withradUrl );
	}
	public void onClickFurikaeriChat(View v){
		String url = "https://forecast.example/smart/gtdf/gtdf_chat/";
		callWebKit(url);
	}
	public void onClickShowResult( View v ){
		String url = "https://forecast.example/smart/gtdf/badge_list/";
		callWebKit( url );
	}
	/**
	 * Members open setup with status "join"; others get the other status value, which
	 * onClickSetupAlerm always uses.
	 */
	public void onClickSetup( View v ){
		Intent i = new Intent( this,GuerrillaSetup.class );
		Bundle b = new Bundle();
		if ( isMember ) {			
			b.putString("status","join");
		}else{
			b.putString("status","wni");
		}
		i.putExtras(b);
		startActivity(i);
	}
	/**
	 * Shared launcher for the in-app browser: it passes the URL, both titles, the auth key and
	 * gtdfid, and turns off the transition animation with 0, 0.
	 */
	public void callWebKit(String url){
		Intent setIntent = new Intent( this,GuerrillaWebkit.class );
		setIntent.putExtra("url", url);
		setIntent.putExtra("title", "ゲリラ雷雨Ch.");
		setIntent.putExtra("title2", "マイページ");
		setIntent.putExtra("akey", authId);
		setIntent.putExtra("gtdfid", gtdfid);
		startActivity(setIntent);
		Util.overridePendingTransition(this, 0, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Returning false on a Back key-down skips the default handling, so onKeyUp alone decides
		// what Back does.
		return KeyEvent.KEYCODE_BACK == keyCode ? false
				// 不要(まだ対応してない)キーはExtendsに任せる
				: super.onKeyDown(keyCode, e);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		boolean ret = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			Intent i = new Intent( this,All.class);
			startActivity( i );
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			TxMemberNum.clearMarquee();
			finish();
		} else {
			ret = super.onKeyUp(keyCode, e);
		}
		return ret;
	}
	/**
	 * Asks Geocoder, with the Japan locale, for up to five matches and uses only the first. Its
	 * address lines are joined in order until getAddressLine returns null, and a line equal to
	 * "日本" is left out. For example, lines "日本" and "X市Y町" give "X市Y町". No match returns the empty
	 * string, which callers treat as no address. An IOException from the lookup is passed to the
	 * caller.
	 */
	public String point2address(double latitude, double longitude,Context context) throws IOException{
		String string = new String();
		Geocoder geocoder = new Geocoder( context,Locale.JAPAN );
		List<Address> list_address	=	geocoder.getFromLocation(latitude,longitude,5);
		if( !list_address.isEmpty()){
			Address address				=	list_address.get(0);
			StringBuffer strbuf			=	new StringBuffer();
			String buf					=	null;
			int i						=	0;
			while( ( buf= address.getAddressLine(i) ) != null ){
				if(!buf.equals( "日本" )) {strbuf.append( buf );}
				i++;
			}
			string = strbuf.toString();
		}else{
			Log.d("Guerrilla","Fail Geocoding");
		}
		return string;
	}

}
