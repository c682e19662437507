/*
 * Decides at launch which feature screen to open and with which option, after checking the stored
 * login state against a remote auth endpoint. onCreate reads the saved auth key, member type,
 * carrier and agreement from LoginPrefs, then queries one of several URL forms chosen by carrier
 * and saved state, retrying up to three times. The results land in the instance fields, and
 * setArgs saves them, picks a saved or forced start channel and fires background requests.
 * startChannel then maps the chosen class to a Channel, adds that channel's extras to the Intent
 * and launches it, finishing this activity.
 */
package wni.RenvanixTouch.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.WeathernewsTouch.AutoGPS.AutoGPSService;
import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Smart.Map.SmartMap;
import wni.RenvanixTouch.Smart.Soratomo.SoratomoListView;
import wni.RenvanixTouch.Smart.Soratomo.SoratomoTop;
import wni.RenvanixTouch.Smart.VirtualWeather.VirtualWeatherStartup;
import wni.RenvanixTouch.UA;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.LiveCamera.LiveCamDetails;
import wni.RenvanixTouch.jp.LiveCamera.LiveCamDetailsOption;
import wni.RenvanixTouch.jp.LiveCamera.LiveCameraMain;
import wni.RenvanixTouch.jp.Pinpoint.Main;
import wni.RenvanixTouch.jp.Pinpoint.PinpointOption;
import wni.RenvanixTouch.jp.Quake.QuakeMain;
import wni.RenvanixTouch.jp.Radar.RadarMain;
import wni.RenvanixTouch.jp.Satellite.SatelliteMain;
import wni.RenvanixTouch.jp.WxChart.WxChartMain;

/**
 * Short-lived routing activity; every path through onCreate either calls setArgs, which launches a
 * channel and finishes, or shows a dialog whose buttons call setArgs or restart Splash.
 */
public class Startup extends Activity {
	/**
	 * Key under which the last channel is saved in the user register, as a string of the form
	 * "class name[,option]".
	 */
	public static final String StartChannelKey = "StartChannel";
	private String apkVer = null;
	/**
	 * Fixed at false, so every Log call guarded by isDebug is skipped; the unguarded Log.e calls
	 * still run.
	 */
	private Boolean isDebug = false;

	/**
	 * チャネルの種類
	 */
	public enum Channel {
		/**
		 * Order matters: classToEnum returns the first entry whose class matches, so ForecastMain
		 * resolves to FORECAST rather than UNDEFINED.
		 */
		FORECAST	("Forecast",        ForecastMain.class),
		PINPOINT	("Pinpoint",        Main.class),
		RADAR		("Radar",           RadarMain.class),
		SATELLITE	("Satellite",       SatelliteMain.class),
		LIVECAMERA	("LiveCamera",      LiveCameraMain.class),
		LIVECAMD	("LiveCamDetails",  LiveCamDetails.class),
		WXCHART		("WxChart",         WxChartMain.class),
		QUAKE		("Quake",           QuakeMain.class),
		SMART		("Smart",           VirtualWeatherStartup.class),
		SORATOMO	("Soratomo",        SoratomoTop.class),
		SORATOMOLIST("SoratomoListViewView",  SoratomoListView.class),
		SENDREPORT	("SendReport",      SendReport.class),
		SMARTMAP    ("SmartMap",        SmartMap.class),
		/**
		 * Fallback entry, which classToEnum returns for any class with no listed entry;
		 * startChannel then handles it in its default case.
		 */
		UNDEFINED   ("-",               ForecastMain.class);	// 未定義
		
		private final Class<?> clazz;
		private final String id;
		Channel(String id, Class<?> c) {
			this.clazz = c;
			this.id = id;
		}
		public Class<?> toClass() {
			return clazz;
		}
		//クラスに対応するチャネルを返す（見つからなければUNDEFINED）
		public static Channel classToEnum(Class<?> c) {
			// Linear scan by class identity (==), not by id; for example SmartMap.class gives
			// SMARTMAP, while a class not in the list gives UNDEFINED.
			Channel result = null;
			for (Channel channel:values()) {
				if (channel.toClass() == c) {
					result = channel;
					break;
				}
			}
			if (result == null) {
				result = UNDEFINED;
			}
			return result;
		}
	}
	
	private AlertDialog.Builder alert;
	/**
	 * Text after the first comma of the start channel string, or null when there is none; read by
	 * startChannel when building extras.
	 */
	public String startOption;
	
	public String authId = null;
	public String memType = null;
	public String carrier = null;
	/**
	 * Stays "0" unless the server answers auth "NG" with reason "300", which sets it to "100";
	 * setArgs then stores "100" as the au member type.
	 */
	public String lightmem = "0";
	public String memberType = null;
	public String agreement = null;
	
	/**
	 * Each lookup loop allows this many attempts; after a failure the loop sleeps 500 ms when two
	 * tries remain and 3000 ms when one remains.
	 */
	private final static int MAX_DATA_TRIES = 3;
	
	/**
	 * Static, so the flag is shared by all instances and outlives this activity; set true for the
	 * smartpass member types, and in the non-ADEZ saved-login branch on any "NG" answer.
	 */
	private static Boolean isSp = false;
	
	/**
	 * Outer-instance handle used inside the anonymous listeners and runnables, where this would
	 * refer to the inner object.
	 */
	Startup ref = this;
	
	/**
	 * Runs on the background thread started in setArgs; sends carrier, device id, app version and
	 * auth key as query parameters, and only logs a failure.
	 */
	public void connectUrl() {
		String countFormat = "https://forecast-app.example/smapho_count?c=%s&d=%s&v=%s&akey=%s";
		String furl = String.format(countFormat, LoginPrefs.getCarrier(this), DeviceId.getDeviceId(), Util.getVersionNumber("ver.", this), LoginPrefs.getAuthkey(this));
		try {
			Util.conStringFromUrl_t(new URL(furl), 1);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// バージョン情報が空(初回起動など)なら導入
		if(apkVer == null || apkVer.length() <= 0){
			// Records the current version only when none was saved; setArgs has already compared
			// the apkVer read in onCreate, so this write does not affect that launch's choice.
			LoginPrefs.setApkVer(this, Util.getVersionNumber("ver.", this));
		}
	}
	
	/**
	 * Returns true when the request completes without a MalformedURLException or IOException; it
	 * passes 0 where connectUrl passes 1 as the second argument.
	 */
	private Boolean connectKiyakuUrl() {
		Boolean result = false;
		String countFormat = "https://forecast-app.example/android/billing/acct_agreement2.cgi?id=%s";
		String furl = String.format(countFormat, LoginPrefs.getAuthkey(this));
		try {
			Util.conStringFromUrl_t(new URL(furl), 0);
			result = true;
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * All lookups below run in onCreate itself, sleeping between retries, before setArgs is
	 * reached.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The same base URL takes four query forms: a and p for id and password, at for a token,
		// suid for the ADDC carrier, and id for a saved auth key.
		String baseUrl = getString(R.string.au_check_url);
		String baseUrlAu = baseUrl + "?a=%s&p=%s";
		String baseUrlAuT = baseUrl + "?at=%s";
		String baseUrlDc = baseUrl + "?suid=%s";
		String baseUrlOt = baseUrl + "?id=%s";
		LoginPrefs.getLoginId(this);
		apkVer = LoginPrefs.getApkVer(this);
		authId = LoginPrefs.getAuthkey(this);
		memType = LoginPrefs.getMemberType(this);
		carrier = LoginPrefs.getCarrier(this);
		lightmem = "0";
		memberType = null;
		agreement = LoginPrefs.getAgreement(this);
		
		String url;
		String auoneid = null;
		String auonepw = null;
		String maToken = null;
		// Counts down from 3; reaching 0 through failures also clears authId, so setArgs treats
		// the user as having no key.
		int tries = MAX_DATA_TRIES;
		
		if (isDebug) Log.e("Startup", "memType[00] = "+memType);
		
		// Saved-login path: taken when either an auth key or a member type is stored; otherwise
		// the carrier-specific first-login path below runs.
		if ((authId != null) || (memType != null)) {
			// ADEZ users with no member type or "free" are re-checked by token; all other saved
			// logins are checked by auth key.
			if (carrier.equals("ADEZ") && ((memType == null) || memType.equals("free"))) {
				while (tries > 0) {
					try {
						maToken = UA.getMA(this);
						if (isDebug) Log.e("Startup","au one Token = " + maToken );
						
						// Without a token this branch leaves id and password null, so the URL
						// carries the literal text "null" for both.
						if (maToken != null) {
							url = String.format(baseUrlAuT, maToken);
						} else {
							getContentResolver();
							auoneid = null;
							auonepw = null;
							url = String.format(baseUrlAu, auoneid, auonepw);
						}
	
						// Because auoneid and auonepw are always null here, this fires whenever
						// agreement is "yes" and no token was obtained; the return skips setArgs
						// until a button is pressed.
						if ((agreement != null) && agreement.equals("yes") && (maToken == null) && (auoneid == null) && (auonepw == null)) {
							AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
							String dialogTitle = getString(R.string.kddi_auoneid_notget);
							mDialog.setTitle(dialogTitle);
							String dialogMessage = getString(R.string.kddi_auoneid_notget_message);
							mDialog.setMessage(dialogMessage).setCancelable(false);
							mDialog.setPositiveButton("無料で使う", new DialogInterface.OnClickListener(){
								public void onClick(final DialogInterface dialog, final int id){
									dialog.cancel();
									setArgs();
								}
							});
							mDialog.setNegativeButton("再取得", new DialogInterface.OnClickListener(){
								public void onClick(final DialogInterface dialog, final int id){
									Intent di = new Intent(ref, Splash.class);
									startActivity(di);
									finish();
								}
							});
							mDialog.show();
							return;
						}
	
						if (isDebug) Log.e("Startup", "URL = "+ url);
						
						// The response must parse as a JSON object; a cast or parse failure lands
						// in the catch and counts as a failed try.
						String strData = Util.getStringFromUrl(url);
						JSONObject data;
						data = (JSONObject) new JSONTokener(strData).nextValue();
						String auth =  Util.getStringFromJSONObject(data, "auth");
						// On "OK" the server's akey and type replace the local values; for the
						// four smartpass types the integer agreement maps 1 to "yes" and anything
						// else to "no".
						if (auth.equals("OK")) {
							authId = Util.getStringFromJSONObject(data, "akey");
							memberType = Util.getStringFromJSONObject(data, "type");
							if (memberType.equals("smartpass") || memberType.equals("mob300_smartpass") || memberType.equals("mob100_smartpass") || memberType.equals("smart_smartpass")) {
								isSp = true;
								int agree = Util.getIntFromJSONObject(data, "agreement");
								if (agree == 1) {
									agreement = "yes";
								} else {
									agreement = "no";
								}
							}
							Log.e("Startup", "memberType[2] = "+memberType);
						} else if (auth.equals("NG")) {
							String reason = Util.getStringFromJSONObject(data, "reason");
							if (reason.equals("300")) {
								lightmem = "100";
							} else if (reason.equals("100")) {
								LoginPrefs.delAuthkey(this);
								authId = null;
							}
						}
						break;	// tries = 0としないと3回実行される
					} catch (Exception e) {
						Log.e("Unexpected exception", e.toString());
					}
					// Reached only after an exception, since success breaks out first; for example
					// three failures give sleeps of 500 ms and 3000 ms and then clear authId.
					tries--;
					if (tries == 2) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					} else if (tries == 1) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
					// After the last failed try authId is cleared, so setArgs stops the AutoGPS
					// service instead of saving a key.
					if (tries == 0) {
						authId = null;
					}
				}
				// No return here, so setArgs still runs at the end of onCreate while this dialog
				// is shown; "はい" only closes it and "再起動" reopens Splash.
				if ((agreement != null) && agreement.equals("yes") && (maToken == null) && (auoneid == null) && (auonepw == null)) {
					AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
					String dialogTitle = getString(R.string.kddi_auoneid_notget);
					mDialog.setTitle(dialogTitle);
					mDialog.setPositiveButton("はい", new DialogInterface.OnClickListener(){
						public void onClick(final DialogInterface dialog, final int id){
							dialog.cancel();
						}
					});
					mDialog.setNegativeButton("再起動", new DialogInterface.OnClickListener(){
						public void onClick(final DialogInterface dialog, final int id){
							Intent di = new Intent(ref, Splash.class);
							startActivity(di);
							finish();
						}
					});
					mDialog.show();
				}
			} else {	//ADEZ以外、またはADEZの有料会員
				String strData;

				// Sends the stored auth key in the id form; on success the loop breaks and the
				// server's akey replaces authId.
				while (tries > 0) {
					try {
						url = String.format(baseUrlOt, authId);
						if (isDebug) Log.e("Startup", "URL = "+ url);
						strData = Util.getStringFromUrl(url);
						JSONObject data;
						data = (JSONObject) new JSONTokener(strData).nextValue();
						String auth =  Util.getStringFromJSONObject(data, "auth");
						// "smartpass" and the three other smartpass types get the same agreement
						// mapping, split over two checks.
						if (auth.equals("OK")) {
							memberType = Util.getStringFromJSONObject(data, "type");
							authId = Util.getStringFromJSONObject(data, "akey");
							if (memberType.equals("smartpass")) {
								isSp = true;
								int agree = Util.getIntFromJSONObject(data, "agreement");
								if (agree == 1) {
									agreement = "yes";
								} else {
									agreement = "no";
								}
							}
							if (memberType.equals("mob300_smartpass") || memberType.equals("mob100_smartpass") || memberType.equals("smart_smartpass")) {
								isSp = true;
								int agree = Util.getIntFromJSONObject(data, "agreement");
								if (agree == 1) {
									agreement = "yes";
								} else {
									agreement = "no";
								}
							}
							Log.e("Startup", "agreement = "+agreement);
						} else if(auth.equals("NG")) {
							// In this branch any "NG" answer sets the static flag, and reason
							// "100" also clears the login id and stores member type "free" besides
							// deleting the key.
							isSp = true;
							String reason = Util.getStringFromJSONObject(data, "reason");
							if (reason.equals("300")) {
								lightmem = "100";
							} else if (reason.equals("100")) {
								authId = null;
								LoginPrefs.delAuthkey(this);
								LoginPrefs.delLoginId(this);
								LoginPrefs.setMemberType(this, "free");
							}
						}
						break;	// tries = 0としないと3回実行される
					}
					catch (Exception e) {
						// Here the countdown lives in the catch, so the loop ends either by break
						// on a parsed answer or by tries reaching 0.
						tries--;
						if (tries == 2) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						} else if (tries == 1) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						}
						if (tries == 0) {
							authId = null;
						}
					}
				}
			}
		} else {
			//auth key もメンバー種別も無い
			Log.e("Startup", "carrier"+carrier);
			// First-login path: ADEZ uses a token or the id and password read through the content
			// resolver, ADDC uses the stored suid, and any other carrier makes no request.
			if (carrier.equals("ADEZ")) {
				while (tries > 0) {
					try {
						//au ONE ID, PWの取得
						maToken = UA.getMA(this);
						auoneid = null;
						auonepw = null;
						if (isDebug) Log.e("Startup","au one Token = " + maToken );
						
						// The token form is preferred; id and password are read only when UA.getMA
						// returns null.
						if (maToken != null) {
							url = String.format(baseUrlAuT, maToken);
						} else {
							ContentResolver cr = getContentResolver();
							auoneid = UA.getAuOneId(cr);
							auonepw = UA.getAuOnePw(cr);
							url = String.format(baseUrlAu, auoneid, auonepw);
						}
						
						if (isDebug) Log.e("Startup", "URL = "+ url);
						
						String strData = Util.getStringFromUrl(url);
						JSONObject data;
						data = (JSONObject) new JSONTokener(strData).nextValue();
						String auth =  Util.getStringFromJSONObject(data, "auth");
						if (auth.equals("OK")) {
							authId = Util.getStringFromJSONObject(data, "akey");
							memberType = Util.getStringFromJSONObject(data, "type");
							if (memberType.equals("smartpass") || memberType.equals("mob300_smartpass") || memberType.equals("mob100_smartpass") || memberType.equals("smart_smartpass")) {
								isSp = true;
								int agree = Util.getIntFromJSONObject(data, "agreement");
								if (agree == 1) {
									agreement = "yes";
								} else {
									agreement = "no";
								}
							}
							Log.e("Startup", "memberType[1] = "+memberType);
						} else if (auth.equals("NG")) {
							String reason = Util.getStringFromJSONObject(data, "reason");
							if (reason.equals("300")) {
								lightmem = "100";
							} else if (reason.equals("100")) {
								LoginPrefs.delAuthkey(this);
								authId = null;
							}
						}
						// Ends the loop by zeroing tries rather than break, so the agreement check
						// below still runs once after a parsed answer.
						tries = 0;
					} catch (Exception e) {
						Log.e("Unexpected exception", e.toString());
						tries--;
						if (tries == 2) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						} else if (tries == 1) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						}
						if (tries == 0) {
							authId = null;
						}
					}
					
					// Checked after every pass, including failed ones with tries left; when it
					// holds, the method returns before any further retry and before setArgs.
					if ((agreement != null) && agreement.equals("yes") && (maToken == null) && (auoneid == null) && (auonepw == null)) {
						AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
						String dialogTitle = getString(R.string.kddi_auoneid_notget);
						mDialog.setTitle(dialogTitle);
						String dialogMessage = getString(R.string.kddi_auoneid_notget_message);
						mDialog.setMessage(dialogMessage).setCancelable(false);
						mDialog.setPositiveButton("無料で使う", new DialogInterface.OnClickListener(){
							public void onClick(final DialogInterface dialog, final int id){
								dialog.cancel();
								setArgs();
							}
						});
						mDialog.setNegativeButton("再取得", new DialogInterface.OnClickListener(){
							public void onClick(final DialogInterface dialog, final int id){
								Intent di = new Intent(ref, Splash.class);
								startActivity(di);
								finish();
							}
						});
						mDialog.show();
						return;
					}
				}
			} else if (carrier.equals("ADDC")) {
				// ADDC answers carry no agreement field, so only type, akey and the "NG" reasons
				// are handled.
				while (tries > 0) {
					try {
						String suid = LoginPrefs.getSuid(this);
						url = String.format(baseUrlDc, suid);
						if (isDebug) Log.e("debug", "url = "+ url);
						String strData = Util.getStringFromUrl(url);
						JSONObject data;
						data = (JSONObject) new JSONTokener(strData).nextValue();
						String auth =  Util.getStringFromJSONObject(data, "auth");
						if (auth.equals("OK")) {
							memberType = Util.getStringFromJSONObject(data, "type");
							authId = Util.getStringFromJSONObject(data, "akey");
						} else if (auth.equals("NG")) {
							String reason = Util.getStringFromJSONObject(data, "reason");
							if (reason.equals("300")) {
								lightmem = "100";
							} else if (reason.equals("100")) {
								LoginPrefs.delAuthkey(this);
								authId = null;
							}
						}
						tries = 0;
					} catch (Exception e) {
						tries--;
						if (tries == 2) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						} else if (tries == 1) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						}
						if (tries == 0) {
							authId = null;
						}
					}
				}
			}

			if (isDebug) Log.e("Startup","authkey = "+authId );
		}
		// Shared exit of both paths; the dialog paths that return earlier reach setArgs only
		// through their "無料で使う" button.
		setArgs();
	}
	
	/**
	 * Persists the lookup results and chooses the start channel, then hands the resolved class to
	 * startChannel.
	 */
	public void setArgs() {
		if ((authId != null) && (authId.length() > 0)) {
			LoginPrefs.setAuthkey(this, authId);
			Util.getAutoGPSSetting(ref);
		}else{
			//Serviceのストップ
			LoginPrefs.setAutoGPS(ref, "off");
			All.setIsXml(false);
			Intent stopintent = new Intent(ref, AutoGPSService.class);
			stopService(stopintent);
		}
		
		// Only the "100" value is written; the default "0" leaves any stored au member type
		// untouched.
		if (lightmem.equals("100")) {
			LoginPrefs.setAuMemberType(this, "100");
		}
		
		if (memberType != null) {
			LoginPrefs.setMemberType(this, memberType);
		}
		
		// May be null when no channel was saved; the null case is filled with the forecast default
		// further down.
		String startChannel = Util.getStringFromUserRegister(this, StartChannelKey);	//前回のチャンネルを取得
		
		//初回起動時、及びアップデートした場合(バージョン情報が異なる)でIDが無い場合
		if( (apkVer == null || !apkVer.equals(Util.getVersionNumber("ver.", this))) && authId == null){
			LoginPrefs.delMemberType(this);
			startChannel = "wni.WeathernewsTouch.jp.Forecast.ForecastMain,0";
		}

		// connectUrl is started without waiting, so launching the channel below does not depend on
		// its request.
		Thread setup = new Thread(new Runnable(){
			public void run(){
				connectUrl();
			}
		});
		setup.start();
		Log.e("Startup", "agreement = "+agreement);
		// ADEZ only: member type and agreement can override the channel chosen so far with a
		// notice or agreement screen.
		if (carrier.equals("ADEZ")) {
			Log.e("Startup", "EZ user : memberType = "+LoginPrefs.getMemberType(this));
			// These three types always leave the saved channel; agreement "yes" also sends the
			// agreement request in the background.
			if (memberType != null && (memberType.equals("mob300_smartpass") || memberType.equals("mob100_smartpass") || memberType.equals("smart_smartpass"))) {
				startChannel = "wni.WeathernewsTouch.KDDI.ChargeNotice,0";
				if ((agreement != null) && agreement.equals("yes")) {
					Thread connectKiyaku = new Thread(new Runnable(){
						public void run(){
							connectKiyakuUrl();
						}
					});
					connectKiyaku.start();
				} else {
					startChannel = "wni.WeathernewsTouch.KDDI.KDDIAgreement,0";
				}
			} else if ((memberType != null) && memberType.equals("smartpass")) {
				// Reads the stored agreement, not the field that the server answer may have just
				// updated; only the field is used in the else branch.
				if ((LoginPrefs.getAgreement(this) != null) && LoginPrefs.getAgreement(this).equals("yes")) {
					Thread connectKiyaku = new Thread(new Runnable(){
						public void run(){
							connectKiyakuUrl();
						}
					});
					connectKiyaku.start();
				} else {
					// With the field "yes", a saved channel is kept and null falls back to the
					// forecast default.
					if (agreement.equals("yes")) {
						if (startChannel == null) startChannel = "wni.WeathernewsTouch.jp.Forecast.ForecastMain,0";
					} else {
						startChannel = "wni.WeathernewsTouch.KDDI.KDDIAgreement,0";
					}
				}
			} else {
				Log.e("Startup","agreement for free="+LoginPrefs.getAgreement(this));
				if ((LoginPrefs.getAgreement(this) == null) || !(LoginPrefs.getAgreement(this).equals("yes"))) {
					startChannel = "wni.WeathernewsTouch.KDDI.KDDIAgreement,0";
				}
			}
		}
		
		// 保存されたチャンネル情報 or デフォルト
		if (startChannel == null) {
			// defany is fixed at 1, so the default branch sets the forecast channel with option 0.
			final int defany = 1;
			switch (defany) {
			case 2:
				startChannel = "wni.WeathernewsTouch.sSmart.VirtualWeather.VirtualWeatherStartup,0";
				break;
			default:
				startChannel = "wni.WeathernewsTouch.jp.Forecast.ForecastMain,0";		// 天気予報
				break;
			}
		}
		
		// For example "x.y.Radar,2" gives class name "x.y.Radar" and startOption "2"; a string
		// with no comma gives a null option.
		String[] vals = startChannel.split(",");
		String startActivity = vals[0];
		startOption = vals.length > 1 ? vals[1] : null;
		
		Class<?> startClass;
		// A class name that cannot be loaded falls back to ForecastMain.
		try {
			startClass = Class.forName(startActivity);
		} catch (ClassNotFoundException e) {
			startClass = ForecastMain.class;
		}
		
		startChannel(startClass);
	}
	
	/**
	 * Preference(UserRegister)に保存したチャネルの情報は「クラス名[,オプション]」
	 * オプションは各チャネル（クラス）個別に定義する
	 * 
	 * @param startClass 起動させるクラス
	 */
	public void startChannel(Class<?> startClass) {
		// The extras of the Intent that started this activity are copied to the new one so
		// callers' parameters reach the channel.
		Intent myIntent = getIntent();
		Intent start = new Intent(this, Startup.class);
		// The Intent first targets Startup and is re-pointed by setClass in every switch case
		// below.
		start.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		Bundle b = myIntent.getExtras();
		if( b != null ){
			start.putExtras(b);
		}
		
		// チャネルごとのオプションをIntentに設定
		Channel target = Channel.classToEnum(startClass);
		switch (target) {
		case FORECAST:
		case RADAR:
		case SATELLITE:
			start.setClass(this, startClass);
			// Integer.parseInt throws on a null or non-numeric option, and the catch leaves area
			// at 0; for example "3" gives StartArea 3.
			int area = 0;
			try {
				area = Integer.parseInt(startOption);
			} catch (Exception e) {}
			start.putExtra("StartArea",area);
			break;
			
		case PINPOINT:
			start.setClass(this, startClass);
			// PinpointOption parses the option with app resources; its four fields become the
			// point id, name, area index and search URL extras.
			PinpointOption opt = PinpointOption.parseMyOption(getResources(), startOption);
			start.putExtra("point_id", opt.pointid);
			start.putExtra("point_name", opt.pointname);
			start.putExtra("area_index", opt.areaindex);
			start.putExtra("search_url", opt.searchurl);
			break;
		case LIVECAMD:
			start.setClass(this, startClass);
			LiveCamDetailsOption lopt = LiveCamDetailsOption.parseMyOption(startOption);
			start.putExtra("url", lopt.url);
			start.putExtra("PARAM_BACKAREA", lopt.mapname);
			start.putExtra("PARAM_ACTIVITY", "list");
			break;
		// The only case that launches a fixed class instead of startClass; both resolve to
		// SoratomoListView here.
		case SORATOMOLIST:
			start.setClass(this, SoratomoListView.class);
			break;
		default:
			start.setClass(this, startClass);
			break;
		}
		
		// finish removes this activity once the channel is started; the 0, 0 arguments are passed
		// to Util.overridePendingTransition afterwards.
		startActivity(start);
		finish();
		Util.overridePendingTransition(this, 0, 0);
	}
	
	/**
	 * Writes the static flag that onCreate also sets from the server answer.
	 */
	public static void setSpFlag(Boolean b) {
		isSp = b;
	}
	
	/**
	 * Returns the static flag as last set by onCreate or setSpFlag; false until either sets it.
	 */
	public static Boolean getSpFlag() {
		return isSp;
	}
}
