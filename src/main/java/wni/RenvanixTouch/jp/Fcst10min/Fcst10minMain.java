/*
 * Activity that shows the forecast web page in a WebView and builds the page URL from Intent
 * extras or from a location. onCreate reads the account key, sets up the WebView, loads a URL from
 * the extras and sets up the toolbars; onNewIntent clears the page and runs the same steps again
 * through reload. On resume, when the screen was not opened from superzoom, fromAllCh asks
 * CheckLocationService for a location mode and starts GetLocationForFcst10min. searchByGps loads a
 * page for given coordinates. The search button opens the area list for a result, which
 * onActivityResult turns into a page load.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import wni.RenvanixTouch.CheckLocationService;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.WniWebActivityBase;
import wni.RenvanixTouch.jp.R;

/**
 * 10分天気予報チャンネル
 *
 */
public class Fcst10minMain extends WniWebActivityBase {

	// 予報HTML
	private static final String BASE_URL = "http://renvanix.jp/ip/fcst10m-ch/";
	// 予報HTML(スーパーズーム・検索からの遷移)
	private static final String BASE_URL_DIRECT = "http://renvanix.jp/ip/fcst10m-ch/direct.html";

	// 予報HTMLパラメータキー
	private static final String BASE_URL_PARAM_LATLON = "?lat=%s&lon=%s";
	/**
	 * getUrl adds at most one of these location parameters, in this order of priority: lat/lon,
	 * then the amedas id, then the post code. Each starts the query with '?'.
	 */
	private static final String BASE_URL_PARAM_AMEDAS = "?amsid=%s";
	private static final String BASE_URL_PARAM_POSTCODE = "?post=%s";
	/**
	 * Appended to every URL from getUrl; a null key is sent as the text "undefined".
	 */
	private static final String BASE_URL_PARAM_AKEY = "&id=%s";
	private static final String BASE_URL_PARAM_NOHEADER = "&nh=1";

	// intent用extra
	public static final String EXTRATAG_STRING_POST = "post";
	public static final String EXTRATAG_STRING_AMEDAS = "amedas";
	public static final String EXTRATAG_STRING_LAT = "lat";
	public static final String EXTRATAG_STRING_LON = "lon";
	public static final String EXTRATAG_STRING_OVERTITLE = "overtitle";
	public static final String EXTRATAG_STRING_TITLE = "title";
	public static final String EXTRATAG_BOOL_SUPERZOOM = "superzoom";
	// 全チャンネル用
	public static final int ALL_CH_DESC = R.string.all_10ten_desc;
	public static final int ALL_CH_TITLE = R.string.all_10ten_name;
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_10ten;

	private String topbarOvertitle = null;	// TopBarに表示するオーバータイトル
	private String topbarTitle = null;		// TopBarに表示するタイトル

	private String paramAmedas = null;		// AMEDAS
	private String paramLat = null;			// 緯度
	private String paramLon = null;			// 経度
	private String paramPost = null;		// 郵便番号
	private String akey = null;				// アカウントキー
	private Boolean fromSuperzoom = false;	// スーパーズームよりの起動か否か
	private Boolean fromSearch = false;	// 検索画面より起動したか否

	private GetLocationForFcst10min getLoc = null;
	Fcst10minMain ref = this;

	// リクエストコード
	private static final int REQUEST_CODE_AREALIST = 1000;

	// 位置情報の取得が開始されているか否か
	private Boolean locationsetting = false;
	/**
	 * Set when the user cancels the location dialog, so later resumes neither show the dialog
	 * again nor replace the error page.
	 */
	private Boolean canceled = false;//キャンセルかOFFかの判断

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fcst10min);

		// akey取得
		this.akey = LoginPrefs.getAuthkey(ref);

		// WebView作成
		webViewInit(R.fcst10min.webview_area, true);
		
		// 渡されたIntentから表示を準備
		getIntentParams(getIntent());

		// TopBar / Bottombarを表示
		initToolbar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// スーパーズーム以外から起動された場合は位置情報を取得する
		fromAllCh();
	}

	private void initToolbar() {
		final OnClickListener listenerBack = new OnClickListener() {
			@Override
			public void onClick(View view) {
				webViewClose();
			}
		};
		if (fromSuperzoom) {
			initTopbar(fromSuperzoom, topbarOvertitle, topbarTitle, listenerBack, null);
			// A superzoom launch gets a shorter bottom bar, (7, 8) instead of (6, 7, 8); both
			// branches build the same top bar.
			initBottombar(7, 8);
		} else {
			initTopbar(fromSuperzoom, topbarOvertitle, topbarTitle, listenerBack, null);
			initBottombar(6, 7, 8);
		}
	}

	/**
	 * 渡されたIntentから再読み込みする
	 * @param intent 再読み込み時に渡されるIntent。
	 */
	private void reload(Intent intent) {
		
		// 変数初期化
		topbarOvertitle = null;	// TopBarに表示するオーバータイトル
		topbarTitle = null;		// TopBarに表示するタイトル

		paramAmedas = null;		// AMEDAS
		paramLat = null;		// 緯度
		paramLon = null;		// 経度
		akey = null;			// アカウントキー
		fromSuperzoom = false;	// スーパーズームよりの起動か否か
		fromSearch = false;	// 検索画面より起動したか否

		// Clearing both flags lets the next onResume run fromAllCh and ask for a location again.
		locationsetting = false;
		canceled = false;//キャンセルかOFFかの判断

		// アカウントキー取得
		this.akey = LoginPrefs.getAuthkey(ref);

		// WebView表示準備
		getIntentParams(intent);

		// Toolbar表示
		initToolbar();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// WebViewをクリア
		webViewClear();

		// 渡されたIntentから再度表示準備
		reload(intent);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with extras does anything; a cancelled or empty result leaves the current
		// page as it is.
		if(resultCode == RESULT_OK){
			Bundle bundle = null;
			bundle = data.getExtras();
			if(bundle == null){
				return;
			}

			switch(requestCode){
			case REQUEST_CODE_AREALIST:
			{
				// Setting fromSearch makes getUrl choose BASE_URL_DIRECT, and it stays set until
				// reload resets it.
				this.fromSearch = true;
				final String lat = bundle.getString(EXTRATAG_STRING_LAT);
				final String lon = bundle.getString(EXTRATAG_STRING_LON);
				final String url = getUrl(akey, lat, lon, null, null);
				webViewLoad(url);
			}
				break;
			default:
				break;
			}
		}
	}

	private void fromAllCh() {
		// Runs only for a launch not from superzoom, with no lookup started yet and no earlier
		// cancel.
		if(!fromSuperzoom && !locationsetting && !canceled){
			{
				// ダイアログでキャンセルされたときの処理
				DialogInterface.OnClickListener clickCancel = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id){
						canceled = true;
						errorPage();
					}
				};
				// 位置情報 or 郵便番号設定ダイアログの起動
				int locType = CheckLocationService.start(ref, clickCancel);
				// When CheckLocationService returns 0, no lookup is started and locationsetting
				// stays false, so the next onResume calls start again.
				if (locType == 0) {
					locationsetting = false;
				} else {
					this.getLoc = new GetLocationForFcst10min(this);
					getLoc.start(locType);
					locationsetting = true;
				}
			}
		} 
	}

	private void getIntentParams(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Topbar表示用情報取得
				topbarOvertitle	= bundle.getString(EXTRATAG_STRING_OVERTITLE);
				topbarTitle		= bundle.getString(EXTRATAG_STRING_TITLE);

				// スーパーズームからの起動か否かを取得
				try{
					// Reading the flag is guarded so any exception falls back to a normal,
					// non-superzoom launch.
					fromSuperzoom	= bundle.getBoolean(EXTRATAG_BOOL_SUPERZOOM);
				} catch(Exception e) {
					fromSuperzoom = false;
				}

				// WebView表示URL取得用パラメータ取得
				paramAmedas		= bundle.getString(EXTRATAG_STRING_AMEDAS);
				paramLat		= bundle.getString(EXTRATAG_STRING_LAT);
				paramLon		= bundle.getString(EXTRATAG_STRING_LON);
				paramPost		= bundle.getString(EXTRATAG_STRING_POST);

				// A URL is loaded even when no location extras are present; getUrl then returns
				// the base page with only the key parameter.
				String url = getUrl(akey, paramLat, paramLon, paramAmedas, paramPost); 
				webViewLoad(url);
			}
		}
	}

	public void errorPage() {
		// 初回イメージ
		String url = BASE_URL + String.format("?id=%s",akey!=null ? akey:"undefined");
		webViewLoad(url);
	}

	public void searchByGps(String lat, String lon) {
		// A non-numeric string throws NumberFormatException and a null one throws
		// NullPointerException, both before any page is loaded.
		Double dLat = Double.valueOf(lat);
		Double dLon = Double.valueOf(lon);
		setLatLon(dLat, dLon);
		
		final String url = getUrl(akey, lat, lon, null, null);
		webViewLoad(url);
	}

	private String getUrl(String akey, String lat, String lon, String id, String postcode) {
		String tmp_BASE_URL;
		// The direct page is used after a superzoom launch or a search result. For example, with
		// fromSearch, lat "35.6", lon "139.7" and key "k", the result is BASE_URL_DIRECT +
		// "?lat=35.6&lon=139.7&id=k".
		if(!fromSuperzoom && !fromSearch){
			tmp_BASE_URL = BASE_URL;
		}else{
			tmp_BASE_URL = BASE_URL_DIRECT;
		}
		// Both coordinates must be present; if only one is set, the amedas id or the post code is
		// used next.
		if (lat != null && lon != null) {
			tmp_BASE_URL += String.format(BASE_URL_PARAM_LATLON, lat, lon);
		} else if (id != null) {
			tmp_BASE_URL += String.format(BASE_URL_PARAM_AMEDAS, id);
		} else if (postcode != null) {
			tmp_BASE_URL += String.format(BASE_URL_PARAM_POSTCODE, postcode);
		}
		tmp_BASE_URL += String.format(BASE_URL_PARAM_AKEY,akey!=null ? akey:"undefined");
		// The no-header flag is added only for superzoom launches.
		tmp_BASE_URL += fromSuperzoom ? BASE_URL_PARAM_NOHEADER : "";
		return tmp_BASE_URL;
	}

	@Override
	public void onClickSearch(View view) {
		// Without an account key a sample search page opens instead. With a key, the area list
		// opens only outside superzoom, so a superzoom launch with a key does nothing here.
		if (this.akey == null) {
			Intent intent = new Intent(this, Fcst10minSample.class);
			intent.putExtra(Fcst10minSample.EXTRATAG_STRING_OVERTITLE, getString(R.string.fcst10min_overtitle));
			intent.putExtra(Fcst10minSample.EXTRATAG_STRING_TITLE, getString(R.string.fcst10min_search));
			intent.putExtra(Fcst10minSample.EXTRATAG_STRING_URL, "http://renvanix.jp/ip/fcst10m-ch/sample/sample_search.html?nh=1");
			startActivity(intent);
		} else if (!this.fromSuperzoom) {
			Intent intent = new Intent(this, Fcst10minAreaList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, REQUEST_CODE_AREALIST);
		}
	}
}
