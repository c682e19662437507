/*
 * Shows one live camera: it fetches the camera's detail XML, shows the weather readings from it,
 * then downloads the listed snapshots and plays them as a slideshow. startLoad cancels any running
 * loaders, clears the screen and starts XmlDataLoader; endXmlLoad fills the text fields and starts
 * PhotoDataLoader, whose results are appended to photoDatas while the timer already cycles through
 * them. Both loaders share one HttpClient and one HttpGet, guarded by synchronizing on the client.
 * Cancellation is cooperative: stopLoad sets each loader's cancel flag and drops the reference,
 * and the end callbacks ignore any loader that is no longer current. Static helpers let the My
 * channel list show, thumbnail and reopen a saved camera.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Smart.VirtualWeather.VirtualWeatherStartup;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public class LiveCamDetails extends Activity {
	public static final String PARAM_BACKAREA = "PARAM_BACKAREA";
	public static final String PARAM_PNO = "PARAM_PNO";
	public static final String PARAM_URL = "url";
	public static final String PARAM_ACTIVITY = "PARAM_ACTIVITY";
    /**
     * Caller tag read from PARAM_ACTIVITY; "list" and "map" make the back button return to
     * LiveCameraMain, and "my" with no area name hides the back button in reload.
     */
    private String mActivity;
	
	static final String KEY_LIVEPHOTO_URL = "livephoto_url";
	static final String KEY_LIVEPHOTO_DATE = "livephoto_date";
	
	/**
	 * Milliseconds between slideshow frames, used as the Timer period in resumeLivePhotos.
	 */
	static final int LIVE_PHOTO_SWITCH_PERIOD = 500;
    private static final String URL_PREFIX_JP = "http://forecast-service.example/ip/livecam_xml.cgi?pno=";
    private static final String URL_PREFIX_GLOBAL = "http://forecast-service.example/smart/global_livecam_xml.cgi?pno=";
    /**
     * Resolved once at class load; a page number is appended to it when no full URL arrives in the
     * intent.
     */
    protected static final String URL_PREFIX = getUrlPrefix();
    private static final int NETWORK_CONNECTION_TIMEOUT_MS = 2000;
    private static final int NETWORK_SOCKET_TIMEOUT_MS = 3000;
    
    private static final String TEMPFILE_PREFIX = "LiveCamDetails_TEMP_";
	
    /**
     * Request code for the network error screen; onActivityResult matches it to decide whether the
     * next onResume reloads.
     */
    private static final int CODE_ERRORNETWORK = 10;
	
	final ProcessConnector pc = new ProcessConnector(this);
	/**
	 * Used as the Context for the My channel actions inside the anonymous listeners.
	 */
	private LiveCamDetails ref = this;

	private String mapName;
	private String mUrl;
	/**
	 * Parsed details of the current camera; null while loading or after a failed load, and the
	 * add-to-My button does nothing while it is null.
	 */
	private LiveCamDetailsInfo mDetailsInfo = null;	
	private ImageView mBtnCh;
	private ImageView mBtnSearch;
	private ImageView mBtnMy;
	private ImageView mBtnPlus;
	private ImageView mBtnChSelected;
	private ImageView mBtnSearchSelected;
	private ImageView mBtnMySelected;
	private ImageView mBtnPlusSelected;
	private ImageView mLivePhoto;
	private ImageView mBtnReloadSelected;
	private ImageView mProgress;
	private TextView mTxtDate;
	private TextView mTxtPlace;
	private TextView mTxtTemperature;
	private TextView mTxtPrecipitation;
	private TextView mTxtWindDirection;
	private TextView mTxtWindRace;
	private TextView mSubTitle;
	private ImageView mBtnPlay;
	/**
	 * True while the slideshow timer is running; it selects play or pause on the play button and
	 * is passed on to the full-screen photo view.
	 */
	private boolean mIsLivePhotoPlaying = false;
	private Timer mTimer =  null;
	private TimerTask mTimerTask = null;
	/**
	 * Set when the network error screen returns without RESULT_OK, so the next onResume skips its
	 * reload; onResume clears it again.
	 */
	private boolean noReloadOnResume = false;
	
	private Constants.L10N l10n;
	
	// the build is fixed to the Japanese live camera type (1)
	private static final String getUrlPrefix() {
		String url = "";
		switch (1) {
		case 1:
			url = URL_PREFIX_JP;
			break;
		case 2:
			url = URL_PREFIX_GLOBAL;
			break;
		}
		return url;
	}
	
	private Button mBtnBack;
	
	/**
	 * Index of the next photo the timer will show, passed to LiveCamLivePhoto as the starting
	 * position.
	 */
	private int mPhotoPos;
	
	private XmlDataLoader xmlLoader;
	private PhotoDataLoader photoLoader;
	/**
	 * True from startLoad until the current XML loader finishes; while set, the reload button and
	 * taps on the photo do nothing.
	 */
	private boolean xmlLoading;
	/**
	 * Photos collected so far for the current camera, appended on the UI thread by PhotoDataLoader
	 * and cleared by every stopLoad.
	 */
	private final ArrayList<PhotoData> photoDatas = new ArrayList<PhotoData>();
	/**
	 * One request object and one client shared by both loaders; every use is wrapped in
	 * synchronized (httpClient) so a detail request and a photo request never run on them at once.
	 */
	private HttpGet getMethod = new HttpGet();
	private HttpClient httpClient = new DefaultHttpClient();
	
	private ImageButton mBtnReload;
	
	/**
	 * Message codes: 0 copies mDetailsInfo into the text fields, 1 blanks them and resets the play
	 * icon, 3 opens the network error screen.
	 */
	private Handler switchDiplayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mDetailsInfo != null) {
					mSubTitle.setText(mDetailsInfo.getPlace());
					mTxtPlace.setText(mDetailsInfo.getPlace());
					mTxtTemperature.setText(mDetailsInfo.getTemperature());
					mTxtPrecipitation.setText(mDetailsInfo.getPrecipitation());
					mTxtWindDirection.setText(mDetailsInfo.getWindDirection(LiveCamDetails.this));
					mTxtWindRace.setText(mDetailsInfo.getWind());
				}
				break;
			case 1:
				mSubTitle.setText("");
				mTxtDate.setText("");
				mTxtPlace.setText("");
				mTxtTemperature.setText("");
				mTxtPrecipitation.setText("");
				mTxtWindDirection.setText("");
				mTxtWindRace.setText("");
				mBtnPlay.setImageResource(R.drawable.lc_btn_play);
				break;
			case 3:
				showNetworkError();
				break;
			}
		}
	};
	
	/**
	 * Created on the UI thread, so each timer tick posted here advances the slideshow on that
	 * thread rather than on the Timer thread.
	 */
	private Handler taskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			doForTimerTask();
		}
	};

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reads the same extras as onNewIntent; an empty area name is treated as none so the back
		// button keeps its default label.
		Intent it = getIntent();
		mapName = it.getStringExtra(PARAM_BACKAREA);
		if (mapName != null && mapName.length() == 0) {
			mapName = null;
		}
		mUrl = it.getStringExtra(PARAM_URL);
		// With no full URL the page number is appended to the prefix, so a page number of "123"
		// gives URL_PREFIX followed by "123".
		if (mUrl == null) {
			String pno = it.getStringExtra(PARAM_PNO);
			mUrl = String.format("%s%s", URL_PREFIX, pno);
		}
		mActivity = it.getStringExtra(PARAM_ACTIVITY);
        
        Log.d("Details Intent", String.format("name=%s, url=%s", mapName, mUrl));
        
        l10n = new Constants.L10N(getResources());
		
    	setView();
		
		// onResume runs right after this and calls reload, which starts a new load and marks this
		// first loader cancelled, so only the second loader's result is shown.
		startLoad(mUrl);
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent it) {
		super.onNewIntent(it);

		// Only the fields are updated here; the onResume that follows calls reload, which loads
		// the new URL.
		if (it != null) {
			mapName = it.getStringExtra(PARAM_BACKAREA);
			if (mapName != null && mapName.length() == 0) {
				mapName = null;
			}
			mUrl = it.getStringExtra(PARAM_URL);
			if (mUrl == null) {
				String pno = it.getStringExtra(PARAM_PNO);
				mUrl = String.format("%s%s", URL_PREFIX, pno);
			}
			mActivity = it.getStringExtra(PARAM_ACTIVITY);
		} 
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Skipped once after the network error screen was dismissed without RESULT_OK, so the
		// error screen is not reopened right away.
		if (!noReloadOnResume) {
			reload();
		}
		noReloadOnResume = false;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Passing -1 stops the timer but leaves the current image on screen.
		stopLivePhotos(-1);
		stopLoad();
		
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CODE_ERRORNETWORK:
			// RESULT_OK means the user asked to retry, so onResume reloads; any other result
			// suppresses that reload.
			noReloadOnResume = !(resultCode == RESULT_OK);
			break;
		default:
			noReloadOnResume = false;
			break;
		}
	}
	
	private void showNetworkError() {
		Intent it = new Intent(this, NetworkError.class);
		startActivityForResult(it, CODE_ERRORNETWORK);
	}
	
	private void startPhotoActivity() {
		// Passes only the cache file names written by PhotoDataLoader, not the bitmaps; with no
		// photos loaded yet nothing happens.
		int size = photoDatas.size();
		if (size > 0) {
			ArrayList<String> arr = new ArrayList<String>(size);
			for (PhotoData d : photoDatas) {
				arr.add(d.cacheFileName);
			}
	
			Intent it = new Intent(this, LiveCamLivePhoto.class);
			
			it.putExtra("PARAM_LIVE_PHOTO_PLAYING", mIsLivePhotoPlaying);
			it.putExtra("PARAM_LIVE_PHOTO_POSITION", mPhotoPos);
	        it.putStringArrayListExtra("PARAM_BMPS", arr);
	        
	        startActivity(it);
		}
    }
	
	/**
	 * Looks up the area id whose name matches case-insensitively and returns the first match found
	 * while iterating, or -1 when none matches or mapName is null.
	 */
	private int findMapId(String mapName) {
        for (Map.Entry<Integer, AreaName> e : l10n.areaNames.entrySet()) {
        	AreaName name = e.getValue();
        	if (name != null && (name.name.equalsIgnoreCase(mapName))) {
        		return (e.getKey());
        	}
        }
        return (-1);
	}
    
	private void setView() {
		setContentView(R.layout.livecam_details);
		
		mProgress = (ImageView) findViewById(R.id.livecam_loading);
		mBtnReload = (ImageButton) findViewById(R.id.livecam_button_reload);
		// The reload button starts hidden with the spinner shown; endXmlLoad swaps them when the
		// detail request finishes.
		mBtnReload.setBackgroundDrawable(null);
		mBtnReloadSelected = (ImageView) findViewById(R.id.livecam_button_reload_selected);
		mBtnBack = (Button) findViewById(R.id.livecam_button_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int id = findMapId(mapName);
				Log.d("LiveCamDetails", String.format("Back to %d", id));
				
				// Callers "list" and "map" bring the existing LiveCameraMain to the front with the
				// matching area id; other callers simply close this screen.
				if (mActivity.equals("list") || mActivity.equals("map")) {
					Intent it = new Intent(LiveCamDetails.this, LiveCameraMain.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					it.putExtra("PARAM_MAPID", id);
					startActivity(it);
					finish();
				} else {
					finish();
				}
			}
		});
		mBtnReload.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		
		mBtnReload.setOnTouchListener(new View.OnTouchListener() {
			// Shows the highlight overlay while the finger is down and inside the button;
			// isPressed turns false once the finger slides off, so ACTION_MOVE hides it. Returning
			// false lets the click listener still run.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: mBtnReloadSelected.setVisibility(View.VISIBLE); break;
				case MotionEvent.ACTION_UP: mBtnReloadSelected.setVisibility(View.INVISIBLE); break;
				case MotionEvent.ACTION_MOVE: if (!mBtnReload.isPressed()) {
		    								mBtnReloadSelected.setVisibility(View.INVISIBLE);
		    								} else {
		    								mBtnReloadSelected.setVisibility(View.VISIBLE);
		    								} break;
				case MotionEvent.ACTION_OUTSIDE: mBtnReloadSelected.setVisibility(View.INVISIBLE); break;
				case MotionEvent.ACTION_CANCEL: mBtnReloadSelected.setVisibility(View.INVISIBLE); break;
			}
			return false;
	    }
		});
		
		mBtnReload.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View p1) {
				// Ignored while the detail request is running, so a second tap cannot start
				// overlapping loads.
				if (!xmlLoading) {
					reload();
				}
			}
		});
		
		final LinearLayout bottomBar = (LinearLayout) findViewById(R.id.livecam_bottom_bar);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.livecamera_content);
		bottomBar.setVisibility(View.VISIBLE);
		
		mBtnCh = (ImageView) findViewById(R.id.livecam_button_ch);
	    mBtnChSelected = (ImageView) findViewById(R.id.livecam_button_ch_selected);
	    mBtnSearch = (ImageView) findViewById(R.id.livecam_button_search);
	    mBtnSearchSelected = (ImageView) findViewById(R.id.livecam_button_search_selected);
	    mBtnMy = (ImageView) findViewById(R.id.livecam_button_my);
	    mBtnMySelected = (ImageView) findViewById(R.id.livecam_button_my_selected);
	    mBtnPlus = (ImageView) findViewById(R.id.livecam_button_plus);
	    mBtnPlusSelected = (ImageView) findViewById(R.id.livecam_button_plus_selected);
	    
	    // Same press-highlight pattern as the reload button, repeated for each bottom-bar button.
	    mBtnCh.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	          switch(event.getAction()) {
	            case MotionEvent.ACTION_DOWN: mBtnChSelected.setVisibility(View.VISIBLE); break;
	            case MotionEvent.ACTION_UP: mBtnChSelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_MOVE: if (!mBtnCh.isPressed()) {
	            									mBtnChSelected.setVisibility(View.INVISIBLE);
	            								} else {
	            									mBtnChSelected.setVisibility(View.VISIBLE);
	            								} break;
	            case MotionEvent.ACTION_OUTSIDE: mBtnChSelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_CANCEL: mBtnChSelected.setVisibility(View.INVISIBLE); break; 
	          }
	          return false;
	        }
	    });
	    
	    mBtnCh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LiveCamDetails.this, All.class));
			}
		});

	    mBtnSearch.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	          switch(event.getAction()) {
	            case MotionEvent.ACTION_DOWN: mBtnSearchSelected.setVisibility(View.VISIBLE); break;
	            case MotionEvent.ACTION_UP: mBtnSearchSelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_MOVE: if (!mBtnSearch.isPressed()) {
	            									mBtnSearchSelected.setVisibility(View.INVISIBLE);
	            								} else {
	            									mBtnSearchSelected.setVisibility(View.VISIBLE);
	            								} break;
	            case MotionEvent.ACTION_OUTSIDE: mBtnSearchSelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_CANCEL: mBtnSearchSelected.setVisibility(View.INVISIBLE); break; 
	          }
	        return false;
	        }
	    });

	    mBtnSearch.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
				Intent it = new Intent(LiveCamDetails.this, LiveCameraAreaList.class);
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    startActivity(it);
				Util.overridePendingTransition(LiveCamDetails.this, R.anim.slide_in_up, 0);
	    	}
	    });

	    mBtnMy.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	          switch(event.getAction()) {
	            case MotionEvent.ACTION_DOWN: mBtnMySelected.setVisibility(View.VISIBLE); break;
	            case MotionEvent.ACTION_UP: mBtnMySelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_MOVE: if (!mBtnMy.isPressed()) {
	            									mBtnMySelected.setVisibility(View.INVISIBLE);
	            								} else {
	            									mBtnMySelected.setVisibility(View.VISIBLE);
	            								} break;
	            case MotionEvent.ACTION_OUTSIDE: mBtnMySelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_CANCEL: mBtnMySelected.setVisibility(View.INVISIBLE); break; 
	          }
	          return false;
	        }
	    });
	    
	    mBtnMy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ref, wni.RenvanixTouch.jp.My.class));
			}
		});

	    mBtnPlus.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	          switch(event.getAction()) {
	            case MotionEvent.ACTION_DOWN: mBtnPlusSelected.setVisibility(View.VISIBLE); break;
	            case MotionEvent.ACTION_UP: mBtnPlusSelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_MOVE: if (!mBtnPlus.isPressed()) {
	            									mBtnPlusSelected.setVisibility(View.INVISIBLE);
	            								} else {
	            									mBtnPlusSelected.setVisibility(View.VISIBLE);
	            								} break;
	            case MotionEvent.ACTION_OUTSIDE: mBtnPlusSelected.setVisibility(View.INVISIBLE); break;
	            case MotionEvent.ACTION_CANCEL: mBtnPlusSelected.setVisibility(View.INVISIBLE); break; 
	          }
	          return false;
	        }
	    });
	    
	    mBtnPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The channel can only be saved after details have loaded, because the place name
				// and thumbnail come from mDetailsInfo.
				if (mDetailsInfo == null) {
					return;
				}
				LiveCamDetailsOption option = new LiveCamDetailsOption(
					mDetailsInfo.getPlace(),
					mUrl,
					mDetailsInfo.getThumbnail(),
					mapName
				);				
				// The class name is stored with the option so the My channel list can later call
				// startFromMyCh and the thumbnail helpers below.
				My.addChannel(ref, ref.getClass().getName(), option.getMyOption());
			}
		});
		
	    mTxtDate = (TextView) findViewById(R.id.livecam_top_date);
		mLivePhoto = (ImageView) findViewById(R.id.live_photo);
	    mBtnPlay = (ImageView) findViewById(R.id.play_control);
	    mBtnPlay.setBackgroundDrawable(null);
	    mLivePhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The photo list may still be empty or stale during a load, so the full-screen
				// view is opened only after the detail request finishes.
				if (!xmlLoading) {
					startPhotoActivity();
				}
			}
		});
	    mBtnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mIsLivePhotoPlaying) {
					pauseLivePhotos();
				} else {
					resumeLivePhotos();
				}
			}
		});
	    
	    mTxtPlace = (TextView) findViewById(R.id.place);
	    mTxtTemperature = (TextView) findViewById(R.id.temperature);
	    mTxtPrecipitation = (TextView) findViewById(R.id.precipitation);
	    mTxtWindDirection = (TextView) findViewById(R.id.wind_direction);
	    mTxtWindRace = (TextView) findViewById(R.id.wind_race);
	    
	    mSubTitle = (TextView) findViewById(R.id.livecam_subtitle);
	}

	private void reload() {
		// Opened from My channel with no saved area, there is no area to return to, so the back
		// button is removed.
		if (mapName == null && mActivity.equals("my")) {
			mBtnBack.setVisibility(View.GONE);
		}
		if (mapName != null) {
			mBtnBack.setText(mapName);
		}
		startLoad(mUrl);
	}
	
	/**
	 * Both the Timer and its task are cancelled and dropped, so resumeLivePhotos can start a fresh
	 * pair later.
	 */
	private void pauseLivePhotos() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		mBtnPlay.setImageResource(R.drawable.lc_btn_play);
		mIsLivePhotoPlaying = false;
	}
	
	private void resumeLivePhotos() {
		mIsLivePhotoPlaying = true;
		mBtnPlay.setImageResource(R.drawable.lc_btn_pause);

		// The task only posts to taskHandler; the view changes happen in doForTimerTask on the UI
		// thread.
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				taskHandler.sendEmptyMessage(0);
			}
		};
		mTimer = new Timer();
		// Starts at once and then fires every 500 ms.
		mTimer.schedule(mTimerTask, new Date(), LIVE_PHOTO_SWITCH_PERIOD);
	}
	
	/**
	 * image selects what remains shown: 0 paints a gray placeholder, a positive value shows the
	 * no-camera picture, and a negative value keeps the current image.
	 */
	private void stopLivePhotos(int image) {
		pauseLivePhotos();
		if (image == 0) {
			mLivePhoto.setImageDrawable(new ColorDrawable(Color.GRAY));
		} else if (image > 0) {
			mLivePhoto.setImageResource(R.drawable.lc_nocamera_x2);
			mLivePhoto.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	
	/**
	 * Restarts from the first photo; frames appear as PhotoDataLoader adds them, since the timer
	 * reads photoDatas on every tick.
	 */
	private void startLivePhotos() {
		stopLivePhotos(0);
		if (photoDatas != null) {
			mPhotoPos = 0;
			resumeLivePhotos();
		}
	}
	
	private void doForTimerTask() {
		// A tick already queued when the timer was cancelled is ignored because mTimer is then
		// null.
		if (mTimer != null && mIsLivePhotoPlaying) {
			if (photoDatas != null && photoDatas.size() > 0) {
				// Wraps to the start; with 3 photos the ticks show positions 0, 1, 2, then
				// position 3 is reset to 0. Photos appended later extend the cycle.
				if (mPhotoPos >= photoDatas.size()) {
					mPhotoPos = 0;
				}
				mLivePhoto.setImageBitmap(photoDatas.get(mPhotoPos).bmp);
				mLivePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mTxtDate.setText(photoDatas.get(mPhotoPos).date);
				mPhotoPos++;
			}
		}
	}
	
	/**
	 * Cancellation only sets each loader's flag; the background work stops at its next check and
	 * its callbacks then ignore the result.
	 */
	private void stopLoad() {
		if (photoLoader != null) {
			photoLoader.setShouldCancel(true);
			photoLoader = null;
		}
		if (xmlLoader != null) {
			xmlLoader.setShouldCancel(true);
			xmlLoader = null;
		}
		if (photoDatas != null) {
			photoDatas.clear();
		}
	}
	
	private void startLoad(String url) {
		xmlLoading = true;
		// The image turns gray and the old photos are cleared before the request starts, so frames
		// of the previous camera are not shown with the new details.
		stopLivePhotos(0);
		stopLoad();
		photoDatas.clear();
		mDetailsInfo = null;
		
		// clear the displayed details through the handler
		switchDiplayHandler.sendEmptyMessage(1);
		mBtnReload.setEnabled(false);
		mBtnReload.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mProgress.startAnimation(createSpinnerAnimation());
		xmlLoader = new XmlDataLoader(url);
		// Runs off the UI thread; endXmlLoad is called from onPostExecute when it finishes.
		xmlLoader.execute((Object[]) null);
	}

	private void endXmlLoad(XmlDataLoader loader) {
		// The spinner is stopped before the stale check, so even a cancelled or replaced loader
		// leaves the reload button visible.
		mBtnReload.setVisibility(View.VISIBLE);
		mBtnReload.setEnabled(true);
		mProgress.clearAnimation();
		mProgress.setVisibility(View.INVISIBLE);
		// A loader that was cancelled or replaced by a newer startLoad returns here without
		// touching xmlLoading, which the current loader resets when it ends.
		if (loader == null || loader.getShouldCancel() || (xmlLoader != loader)) {
			return;
		}
		
		// A failed request and a response that parsed to nothing both open the network error
		// screen.
		if (loader.hasNetworkError) {
			switchDiplayHandler.sendEmptyMessage(3);
		} else if (loader.info == null) {
			switchDiplayHandler.sendEmptyMessage(3);
		} else {
			mDetailsInfo = loader.info;
			switchDiplayHandler.sendEmptyMessage(0);
			
			photoLoader = new PhotoDataLoader(mDetailsInfo.getLivePhotoList());
			photoLoader.execute((Object[]) null);
			// The slideshow starts at once with the still-empty list and shows photos as they
			// arrive.
			startLivePhotos();
		}
		xmlLoading = false;
	}
	
	private final class XmlDataLoader extends ModAsyncTask<Object, Object, LiveCamDetailsInfo> {
		public final String url;
		
		public LiveCamDetailsInfo info;
		public boolean hasNetworkError = false;
		
		public XmlDataLoader(String url) {
			this.url = url;
			Log.d("TEST", url);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected LiveCamDetailsInfo doInBackground(Object... params) {
			String strData = null;
			try {
				// The cancel flag is checked before and after each slow step so a cancelled load
				// ends as soon as possible.
				if (shouldCancel.get()) {
					return null;
				}
				synchronized (httpClient) {
					getMethod.setURI(new URI(url));
					HttpParams param = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(param, NETWORK_CONNECTION_TIMEOUT_MS);
					HttpConnectionParams.setSoTimeout(param, NETWORK_SOCKET_TIMEOUT_MS);
					if (shouldCancel.get()) {
						return null;
					}
					HttpResponse resp = httpClient.execute(getMethod);
					if (shouldCancel.get()) {
						return null;
					}
					// Any status other than 200 counts as a network error, the same as an
					// exception.
					if (resp.getStatusLine().getStatusCode() == 200) {
						strData = EntityUtils.toString(resp.getEntity());
					} else {
						hasNetworkError = true;
						return null;
					}
				}
			} catch (Exception e) {
				Log.d("Details-XmlDataLoader", "Exception", e);
				hasNetworkError = true;
				return null;
			}
			
			LiveCamDetailsInfo d;
			if (shouldCancel.get()) {
				d = null;
			} else {
				// Parsing runs outside the synchronized block, so a photo request can use the
				// shared client meanwhile.
				d = LiveCamDetailsXmlParser.parse(new StringReader(strData));
				if (shouldCancel.get()) {
					d = null;
				}
			}
			return d;
		}
		
		@Override
		protected void onPostExecute(LiveCamDetailsInfo result) {
			super.onPostExecute(result);
			// info stays null when cancelled or when parsing returned null; endXmlLoad treats a
			// null info as an error.
			if (!shouldCancel.get()) {
				if (result != null) {
					info = result;
				}
			}
			endXmlLoad(this);
		}
	}
	
	/**
	 * One downloaded snapshot: its display date, source URL, decoded bitmap and the private file
	 * it was saved to for the full-screen view.
	 */
	private final class PhotoData {
		public final String date;
		public final String url;
		public final Bitmap bmp;
		public final String cacheFileName;
		public PhotoData(String date, String url, Bitmap bmp, String cacheFileName) {
			this.date = date;
			this.url = url;
			this.bmp = bmp;
			this.cacheFileName = cacheFileName;
		}
	}
	
	private final class PhotoDataLoader extends ModAsyncTask<Object, PhotoData, Object> {
		public final List<Map<String, String>> photoList;
		
		public PhotoDataLoader(List<Map<String, String>> photoList) {
			this.photoList = photoList;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Returns null on a non-200 status or on any exception, and that photo is skipped by the
		 * caller.
		 */
		private Bitmap loadBitmap(String url) {
			Bitmap bmp = null;
			Log.d("Map-loadBitmap", url);
			try {
				synchronized (httpClient) {
					getMethod.setURI(new URI(url));
					HttpParams param = httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(param, NETWORK_CONNECTION_TIMEOUT_MS);
					HttpConnectionParams.setSoTimeout(param, NETWORK_SOCKET_TIMEOUT_MS);
					HttpResponse resp = httpClient.execute(getMethod);
					try {
						if (resp.getStatusLine().getStatusCode() == 200) {
							bmp = BitmapFactory.decodeStream(resp.getEntity().getContent());
						}
					} finally {
						// Consuming the entity releases the connection, so the shared client can
						// serve the next request.
						if (resp.getEntity() != null) {
							resp.getEntity().consumeContent();
						}
					}
				}
			} catch (Exception e) {
				Log.d("LiveCameraMap", "loadBitmap", e);
			}
			return bmp;
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (photoList == null || photoList.size() <= 0) {
				return null;
			}
			int index = 0;
			for (Map<String, String> photo : photoList) {
				if (shouldCancel.get()) {
					return null;
				}
				
				String url = photo.get(KEY_LIVEPHOTO_URL);
			    String date = photo.get(KEY_LIVEPHOTO_DATE);
			    // A timestamp of the form YYYY-MM-DDThh:mm:ss becomes YYYY.MM.DD - hh:mm: dashes
			    // turn to dots, T turns to " - ", and everything from the last colon is cut.
			    date = date.replaceAll("-", ".");
			    date = date.replace("T"," - ");
			    date = date.substring(0, date.lastIndexOf(':'));
				
			    if (shouldCancel.get()) {
					return null;
				}
				
			    Bitmap bmp = loadBitmap(url);
				if (bmp != null) {
					if (shouldCancel.get()) {
						return null;
					}
					// The counter advances only for decoded photos, giving
					// LiveCamDetails_TEMP_0.png, _1.png and so on; each load writes these names
					// again from 0.
					String cacheName = String.format("%s%d.png", TEMPFILE_PREFIX, index++); 
					try {
//						キャッシュに保存
						FileOutputStream fo = openFileOutput(cacheName, MODE_PRIVATE);
						// PNG is lossless, so the quality value of 80 has no effect on the file.
						bmp.compress(Bitmap.CompressFormat.PNG, 80, fo);
						fo.close();
					} catch (Exception e) {
						Log.d("LiveCamDetails", "output File", e);
						// A photo that could not be saved is not published, because the
						// full-screen view needs its file.
						continue;
					}
                    if (shouldCancel.get()) {
						return null;
					}
					
					publishProgress(new PhotoData(date, url, bmp, cacheName));
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(PhotoData... values) {
			super.onProgressUpdate(values);
			if (!shouldCancel.get()) {
				if (values != null) {
					for (PhotoData d : values) {
						photoDatas.add(d);
					}
				}
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs for a finished loader too, but the cancelled case returns early in
			// doInBackground and endPhotoLoad then discards it by its cancel flag.
			endPhotoLoad(this);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.SkyReader:
            // Open SKYREADER application from here :
			Intent i = new Intent(this, VirtualWeatherStartup.class);
			i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			pc.startActivityFinish(i);
			Util.overridePendingTransition(this, 0, 0);
			break;

		case R.id.AllChannel:
			pc.startActivity(new Intent(this, All.class));
			break;

		case R.id.MyChannel:
			pc.startActivity(new Intent(this, My.class));
			break;
			
		case R.id.reload:
			reload();
			break;
			
        default:
        	return false;
		}
		return true;
	}
	
    public void callList(View v){
    	Intent it = new Intent(this, LiveCameraAreaList.class);
		it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(it);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Returning false here leaves Back to onKeyUp, which finishes the screen when the key is
		// released.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return (false);
		}
		return(super.onKeyDown(keyCode, e));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		boolean ret = true;

	    // Menu opens the All channel list instead of an options menu.
	    if (KeyEvent.KEYCODE_MENU == keyCode) {
	        startActivity(new Intent(this, All.class));
	    } else if (KeyEvent.KEYCODE_BACK == keyCode) {
	    	finish();
	    } else {
	    	ret = (super.onKeyUp(keyCode, e));
	    }
	    return(ret);
	}
	
	private void endPhotoLoad(PhotoDataLoader loader) {
		// Results of cancelled or replaced photo loaders are ignored, just as in endXmlLoad.
		if (loader == null || loader.getShouldCancel() || (photoLoader != loader)) {
			return;
		}
		if (photoDatas == null || photoDatas.size() <= 0) {
			// If none of the listed photos could be loaded and saved, the no-camera picture
			// replaces the gray placeholder.
			stopLivePhotos(1);
		}
	}
	
	private Animation createSpinnerAnimation() {
		Animation s = new ProgressRotateAnimation();
		return (s);
	}
	
	/**
	 * Builds the My channel list entry: the title comes from a string resource, the point name
	 * from the saved option and the icon from a fixed drawable.
	 */
	public static MyEntry getMyChannelThumbnail(Context c, String option) {
        String chname = c.getResources().getString(R.string.livecamera_overtitle);
        LiveCamDetailsOption opt = LiveCamDetailsOption.parseMyOption(option);
        Bitmap bmp = BitmapFactory.decodeResource(c.getResources(), R.drawable.my_livecam);
        final MyEntry e = new MyEntry(
                LiveCamDetails.class, option, chname, opt.pointname, bmp, false, false);
        
        return (e);
	}
	
	/**
	 * The thumbnail stored in the saved option is passed to Util.createBitmap.
	 */
	public static Bitmap getMyChannelBitmap(Context c, String option) {
		LiveCamDetailsOption opt = LiveCamDetailsOption.parseMyOption(option);
		return (Util.createBitmap(opt.thumbnail));
	}
	
	/**
	 * The saved full URL is passed, so onCreate does not rebuild it from a page number; the caller
	 * tag "my" lets reload hide the back button when no area was saved.
	 */
	public static void startFromMyCh(Activity parent, String option) {
        Intent intent = new Intent(parent, LiveCamDetails.class);
		LiveCamDetailsOption opt = LiveCamDetailsOption.parseMyOption(option);
        intent.putExtra(LiveCamDetails.PARAM_URL, opt.url);
		if (opt.mapname != null && opt.mapname.length() != 0) {
	        intent.putExtra(LiveCamDetails.PARAM_BACKAREA, opt.mapname);
		}
        intent.putExtra(LiveCamDetails.PARAM_ACTIVITY, "my");
        parent.startActivity(intent);
	}
    
    @Override
	public void onDestroy() {
		// Releases the ProcessConnector used by the menu actions before the activity is torn down.
		pc.unbind();
    	super.onDestroy();
	}
}
