/*
 * Shows a forecast map drawn with OpenGL, with weather icons and a HUD layered on it. Flings
 * switch between today and tomorrow and rotate between weather, temperature and wind. onCreate
 * starts binding to the weather data service on a background executor, sends users with no stored
 * login data to a registration screen, and waits for the map frame to report its size.
 * clientSizeChanged then builds the layer manager, map, icons and HUD once, and attaches a new
 * GLSurfaceView on every start; onStop detaches it again. While the top area 0 is shown, a
 * background task fetches information JSON that may reveal a clickable information button.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.net.URI;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.ChannelInfo;
import wni.RenvanixTouch.CheckLocationService;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.DataReloader;
import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.Dialogs.Comment;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.GLLayerManager;
import wni.RenvanixTouch.GLMap;
import wni.RenvanixTouch.Help.AuRegistView;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.LayerManager;
import wni.RenvanixTouch.MapContent;
import wni.RenvanixTouch.SizeReporterFrameLayout;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.WeatherDataService;
import wni.RenvanixTouch.WebKit.WebKitOnlyTopBar;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Introduction;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public class ForecastMain extends Activity implements SizeReporterFrameLayout.Listener, DataReloader, MapContent, ChannelInfo {

    /**
     * Request code for the introduction or registration screen; onActivityResult ends the whole
     * process when that screen returns result code 0.
     */
    public static final int FIRST_TIME = 1001;
    /**
     * TODAY and TOMORROW go through changeDate, and WEATHER, TEMP and WIND go through changeData.
     * WEATHER and TOMORROW share the value 1, so only the field a value is stored in tells which
     * one is meant.
     */
    static final int TODAY = 0,TOMORROW = 1,WEATHER = 1,TEMP = 2,WIND = 4,SELECTION = -1;
    GestureDetector gd;
    GLSurfaceView surface;
    SizeReporterFrameLayout forecast_map;
    LayerManager lm;
    GLMap<ForecastMain> map;
    IconManager icons;
    ForecastHud hud;
    Constants.L10N locale;
    Handler uiHandler;
    private LinearLayout bottomBarLayout;
	private InformationData	information;
    ForecastTouchListener touchListener;
    /**
     * Resolves to the service binder once binding completes; get() blocks until then, so
     * callComment and reload call it only from CommonExecutor threads.
     */
    Future<WeatherDataService.Binder> forecastDataGetter;
    
    final ProcessConnector connector = new ProcessConnector(this);
    private GetLocation getLoc = null;
	ProcessConnector pc = new ProcessConnector(this);
	/**
	 * Area requested by the launching intent; set to null once applied, in clientSizeChanged or in
	 * onResume's posted runnable.
	 */
	protected Integer jumpArea = null;
	final ForecastMain ref = this;
	/**
	 * Area 0 is the top-level area: back finishes the activity there, and only there is the
	 * information button fetched or GPS started. currentData starts at WEATHER (1).
	 */
	int currentArea = 0,currentDate = 0,currentData = 1;
	/**
	 * True from onStartChangeArea until onEndChangeArea; while it is set, touches are dropped and
	 * the back key does nothing.
	 */
	boolean animating = false;

	int width;
	int height;
	/**
	 * The same Callable is resubmitted from onActivityResult, so every bind attempt shares its
	 * single connection object, which onDestroy unbinds.
	 */
	final ForecastDataServiceGetter forecastDataServiceManager = new ForecastDataServiceGetter();
	
    /**
     * Cycles WEATHER to TEMP to WIND and back to WEATHER; any other value comes back unchanged,
     * e.g. TODAY (0) returns 0. A downward fling moves in this order.
     */
    static int getNext(int v) {
    	switch (v) {
    	case WEATHER: return TEMP;
    	case TEMP: return WIND;
    	case WIND: return WEATHER;
    	default: return v;
    	}
    }
    /**
     * Reverse of getNext, e.g. WEATHER gives WIND; an upward fling moves in this order.
     */
    static int getPrev(int v) {
    	switch (v) {
    	case WEATHER: return WIND;
    	case TEMP: return WEATHER;
    	case WIND: return TEMP;
    	default: return v;
    	}
    }

    ViewGroup contentView;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.e("CREATE","FORECASTMAIN");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forecast);
        // Parsed before the views exist, so jumpArea is already known when the first size report
        // builds the map.
        updateJumpAreaFromIntent(getIntent());

        contentView = (ViewGroup)findViewById(R.screens.forecast);
        uiHandler = new Handler();
		locale = new Constants.L10N(getResources());
		forecast_map = (SizeReporterFrameLayout)findViewById(R.id.forecast_map);
		
		touchListener = new ForecastTouchListener();
		gd = new GestureDetector(this, touchListener );


		Log.e("MAIN","Getting the getter");
		// Binding runs on the executor because ServiceConnection callbacks arrive on the main
		// thread, so waiting for them on this thread would never end.
		forecastDataGetter = CommonExecutor.instance.submit(forecastDataServiceManager);
		
		// お知らせボタンの登録
		informationImage = (ImageView) findViewById(R.id.InfoButton);
		informationImage.setVisibility(View.GONE);
		informationImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing until setInformationData has stored fetched data.
				if (information != null) {
					Intent i = new Intent(ForecastMain.this, WebKitOnlyTopBar.class);
					i.putExtra("url", information.getUrl());
					i.putExtra("overtitle", "");
					i.putExtra("title", "おしらせ");
					// The page gets the literal "undefined" as authkey when no key is stored.
					if (LoginPrefs.getAuthkey(ref) != null) {
						i.putExtra("authkey", LoginPrefs.getAuthkey(ref));
					} else {
						i.putExtra("authkey", "undefined");
					}
					i.putExtra("checkauth", true);
					startActivity(i);
				}
			}
		});
		
        String authId = LoginPrefs.getAuthkey(this);
		String memType = LoginPrefs.getMemberType(this);
		Intent i;
		// With neither an auth key nor a member type stored, the carrier picks the introduction or
		// the registration screen, and this activity finishes right after launching it. The
		// carrier is expected to be non-null here.
		if (authId == null && memType == null) {
			DeviceId.init(this);
	        String carrier = LoginPrefs.getCarrier(this);
	        if (carrier.equals("ADEZ") || (carrier.equals("ADDC")) ) {
				i = new Intent(this, 	Introduction.class);
			} else {
				i = new Intent(this, AuRegistView.class);
			}
			startActivityForResult(i, FIRST_TIME);
			finish();
		}
		
		// A plain launch defaults jumpArea to currentArea (0), so the information fetch normally
		// starts here.
		if (jumpArea != null && jumpArea == 0) {
			getInfoButton();
		}
    }
    
    /**
     * infoIsLoading keeps a second fetch from starting while one runs. It is cleared by
     * setInformationData or by the task's failure and cancel paths, and the button stays hidden
     * meanwhile.
     */
    private void getInfoButton() {
    	if (!infoIsLoading) {
    		infoIsLoading = true;
    		informationImage.setVisibility(View.GONE);
    		informationGetTask = new InformationGetTask(this);
    		informationGetTask.execute(new Void[0]);
    	}
    }
    /**
     * Reached from the frame's size listener or directly from onStart. The build work is posted to
     * the UI handler, and the listener is removed so only one report per start builds anything.
     */
    public void clientSizeChanged(SizeReporterFrameLayout v, int w, int h, int ow, int oh) {
        uiHandler.post(new Runnable() { 
            @Override
            public void run() {
                width = forecast_map.getWidth();
                height = forecast_map.getHeight();

                Log.e("FORECASTMAIN","CLIENTSIZECHANGED");
                boolean create;
                // create is true only on the first call; later starts reuse the layer manager,
                // map, icons and HUD, but each needs a new GLSurfaceView because onStop removed
                // the old one.
                if ((create = ForecastMain.this.lm == null)) {
                    ForecastMain.this.lm = new GLLayerManager(ref);
                    ForecastMain.this.icons = new IconManager(ref);
                    // A pending jump area wins over the remembered currentArea as the map's
                    // starting area.
                    int i = jumpArea == null ? currentArea:jumpArea;
                    map = new GLMap<ForecastMain>(ref, forecast_map, i, 
                            ForecastMapData.D, R.drawable.water, true);
                    int numdays = 5;
                    int [] res = new int[numdays];
                    res[0] = 2;
                    res[1] = 8;
                    res[2] = 1;
                    res[3] = 4;
                    res[4] = 5;
                    hud = new ForecastHud(ref, res, map, ForecastMain.this.icons, ForecastMapData.D, locale);
                }
                surface = new GLSurfaceView(ref);
                // Passing false asks GLSurfaceView for a configuration without a depth buffer; the
                // layer manager is the renderer for every surface.
                surface.setEGLConfigChooser(false);
                surface.setRenderer((GLLayerManager)ForecastMain.this.lm);
                if (create) {
                    // Layers are added only on creation, so restarts do not stack duplicates on
                    // the reused manager.
                    ForecastMain.this.lm.addLayer(map);
                    ForecastMain.this.lm.addLayer(icons);
                    ForecastMain.this.lm.addLayer(hud);
                }
                surface.setDrawingCacheEnabled(true);
                // Index 0 puts the surface beneath the frame's other children.
                forecast_map.addView(surface, 0);

                // The HUD, icons and map all switch to the jump area together, and clearing
                // jumpArea keeps onResume from moving the map there again.
                if (jumpArea != null) {
                    hud.initArea(jumpArea);
                    icons.setCurrentArea(jumpArea);
                    map.gotoArea(jumpArea);
                    currentArea = jumpArea;
                    jumpArea = null;
                } else {
                	icons.setCurrentArea(currentArea);
                }
            }
        });
        forecast_map.setListener(null);
    }

	/**
	 * For ACTION_VIEW, the greedy ".*#" removes everything up to the last '#', the rest is split
	 * on '/', and each "c=N" pair sets jumpArea. For example "...#c=13/z=2" gives 13. A bad number
	 * is logged and leaves jumpArea as it was, and a later "c" entry overrides an earlier one.
	 * Other intents read the "StartArea" extra, defaulting to currentArea.
	 */
	protected void updateJumpAreaFromIntent(Intent intent) {
    	if (Intent.ACTION_VIEW.equals(intent.getAction())) {
    		String[] ss = intent.getData().toString().replaceFirst(".*#", "").split("/");
    		for(String s: ss) {
    			String[] s1 = s.split("=");
    			if ("c".equals(s1[0]) && s1.length > 1) {
    				try {
    					jumpArea = Integer.parseInt(s1[1]);
    				} catch (NumberFormatException e) {
    					Log.e("ForecastMain", "invalid area in link: " + s1[1]);
    				}
    				Log.i("RadarMain", "updateJumpAreaFromIntent:"+currentArea);
    			}
    		}
		} else {
			jumpArea = intent.getIntExtra("StartArea", currentArea);
		    Log.i("ForecastMain", "jumpArea = " + jumpArea);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only records the area; onResume's posted runnable moves the map if a surface already
		// exists.
		updateJumpAreaFromIntent(intent);
	}

    @Override
    public void onPause() {
    	Log.e("PAUSE","FORECASTMAIN");
        super.onPause();
        // The pause is posted, so it runs after onPause returns; the null check covers a pause
        // before the first size report.
        uiHandler.post(new Runnable() { public void run() {
            if (surface != null)
                surface.onPause();
        } } );
    }
    @Override
    public void onResume() {
    	Log.e("RESUME","FORECASTMAIN "+surface);
        super.onResume();
        if (getLoc != null)
        	getLoc.hideProgressDialog();
        // Returning to the top area with no pending jump refreshes the information button.
        if (jumpArea == null && currentArea == 0) {
        	getInfoButton();
        }
        // Without a surface, the pending jump is applied later by clientSizeChanged instead.
        if (surface != null)
            uiHandler.post(new Runnable() { public void run() {
                surface.onResume();
                if (jumpArea != null) {
                    map.gotoArea(jumpArea);
                    jumpArea = null;
                }
            } } );
    }

    @Override
    public void onStop() {
    	Log.e("STOP","FORECASTMAIN");
        // Detaching the surface here is balanced by onStart, which attaches a new one through
        // clientSizeChanged.
        if (forecast_map != null && surface != null) {
            forecast_map.removeView(surface);
        }
        super.onStop();
    }
    
    @Override
    public void onStart() {
    	Log.e("START","FORECASTMAIN");
        if (forecast_map != null) {
            // A nonzero width means the frame is already laid out (a restart), so the map is built
            // at once; otherwise the build waits for the listener after a new layout pass.
            if (forecast_map.getWidth() != 0) {
                clientSizeChanged(forecast_map, forecast_map.getWidth(), forecast_map.getHeight(), 0, 0);
            } else {
                forecast_map.setListener(this);
                forecast_map.requestLayout();
            }
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
    	Log.e("DESTROY","FORECASTMAIN");

    	// Each unbind call is a no-op unless a connection was actually made.
    	forecastDataServiceManager.unbind();

        connector.unbind();
		if (informationGetTask != null) {
			informationGetTask.setShouldCancel(true);
	    }
    	
		super.onDestroy();

		Log.e("DESTROYED","OK MY GENERAL");
    }

    public static final int ALL_CH_TITLE = R.string.all_weather_name;
    public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_weather;
    public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_weather_kr;
    public static final int ALL_CH_DESC = R.string.all_weather_desc;
    
    @Override
	public boolean onTouchEvent(MotionEvent m) {
    	// The gesture detector goes first; because || short-circuits, touchListener.up only sees
    	// events the detector did not consume, and a fling ends its press itself through lm.up.
    	return (animating) ? false : 
    		gd.onTouchEvent(m) || touchListener.up(m) 
    		|| super.onTouchEvent(m);
    }

    class ForecastTouchListener extends GestureDetector.SimpleOnGestureListener {

    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {    		
    		if (unprepared()) return false;
    		// A mostly horizontal fling picks the date: a leftward fling (negative velocityX)
    		// shows TOMORROW and a rightward one shows TODAY. A vertical fling moves upward along
    		// getPrev and downward along getNext, e.g. on WEATHER up gives WIND and down gives
    		// TEMP.
    		if (Math.abs(velocityX) > Math.abs(velocityY))
    			changeDate(velocityX < 0.0f ? TOMORROW : TODAY);
    		else switch (currentData) {
    		case WEATHER: 
    			changeData(velocityY < 0.0f ? WIND:TEMP); break; 
    		case TEMP: 
    			changeData(velocityY < 0.0f ? WEATHER:WIND); break;
    		case WIND:
    			changeData(velocityY < 0.0f ? TEMP:WEATHER); break;
    		}
    		// The detector consumed this up event, so the layer manager is told about it here to
    		// finish the press.
    		lm.up(e2);
    		return true;
    	}
    	public boolean onDown(MotionEvent e) {
    		if (unprepared()) return false;
			// y is shifted by the content view's top so layers get content-relative coordinates,
			// e.g. a touch at y=300 with a top of 75 arrives as 225.
			e.setLocation(e.getX(), e.getY() - contentView.getTop());
			return lm.down(e);
    	}
    	public boolean onSingleTapUp(MotionEvent e) {
    		if (unprepared()) return false;
			e.setLocation(e.getX(), e.getY() - contentView.getTop());
			return lm.tap(e);
    	}
    	public boolean up(MotionEvent e) {
    		if (unprepared()) return false;
    		if (e.getAction() == MotionEvent.ACTION_UP) {
    			e.setLocation(e.getX(), e.getY() - contentView.getTop());
    			return lm.up(e);
    		}
    		else
    			return false;
    	}
    	/**
    	 * The layer manager stays null until the first posted clientSizeChanged runnable has run.
    	 */
    	private boolean unprepared() {
    		if (lm == null) { // sometimes, GLLayerManager.down is called from onTouchEvent even if it has not been prepared yet
    			Log.e("ForecastMain", "GLLayerManager is not yet prepared; just ignore");
    			return true;
    		} else
    			return false;
    	}
    		    	
    }
    
    /**
     * Every key press is ignored on key down; menu and back act on key up instead.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	return false;
    }
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
    	boolean ret = true;
    	// Back at area 0 closes the activity and elsewhere climbs to the parent area. During an
    	// area animation it is still reported as handled but does nothing.
    	if (KeyEvent.KEYCODE_MENU == keyCode) {
    		connector.startActivity(new Intent(ref,All.class));
    	} else if(KeyEvent.KEYCODE_BACK == keyCode) {
    		if (!animating) {
    			if (currentArea == 0)
    				finish();
    			else 
    				backArea();
    		}
    	} else ret = super.onKeyUp(keyCode, keyEvent);
    	
    	return ret;
    }

    private InformationGetTask informationGetTask;
	/**
	 * The icons animate first, then the stored date is updated for later flings.
	 */
	public void changeDate(int when) {
    	icons.slide(when);
    	currentDate = when;
    }
    public void changeData(int which) {
		icons.rotate(which);
		currentData = which;
    }
    
	/**
	 * Called as an area change begins. The information button appears only for area 0, and
	 * currentArea is updated at once so back, GPS and reload already use the new area while icons
	 * fade out.
	 */
	public void onStartChangeArea(int oldVal, int newVal) {
		if (newVal != 0)
			informationImage.setVisibility(View.GONE);
		else
			getInfoButton();
		animating = true;
		hud.setAreaName(newVal);
		icons.fadeOut();
		currentArea = newVal;
	}

	/**
	 * The icons load the new area before fading in, and only then are touches accepted again.
	 */
	public void onEndChangeArea(int oldVal, int newVal) {
		icons.setCurrentArea(newVal);
    	icons.fadeIn();
		animating = false;
	}

	@Override
	public GLSurfaceView surface() {
		return surface;
	}

	@Override
	public void backArea() {
        // A parent of Integer.MIN_VALUE marks an area with no parent, so back does nothing there.
        int parent = ForecastMapData.D.get(currentArea).parent;
			Log.i("ForecastMain","currentArea=" + currentArea);
			Log.i("ForecastMain","parent=" + parent);
		if (parent != Integer.MIN_VALUE)
			map.gotoArea(parent);
    }
	
	
	/**
	 * call() binds with DataName "Forecast" and waits on the connection's monitor until
	 * onServiceConnected stores the binder and calls notifyAll. Binding inside the synchronized
	 * block means the callback cannot run between the bind and the wait, and an interrupt only
	 * restarts the wait.
	 */
	private final class ForecastDataServiceGetter implements Callable<WeatherDataService.Binder> {
		final ForecastServiceConnection conn = new ForecastServiceConnection();

		@Override
		public WeatherDataService.Binder call() {
			Log.e("MAIN","Calling through to the service");
            Intent i = new Intent(ref, WeatherDataService.class);
            i.putExtra("DataName","Forecast");
			synchronized (conn) {
				bindService(i, conn, BIND_AUTO_CREATE);
				while (conn.loader == null)
					try { conn.wait(); } catch (InterruptedException e) {}
			}
			Log.e("MAIN","Returning the loader");
			return conn.loader;
		}

		public void unbind() {
			conn.unbind();
		}

		private class ForecastServiceConnection implements ServiceConnection {
			public WeatherDataService.Binder loader = null;
			public void onServiceConnected(ComponentName className, IBinder service) {
				synchronized (this) {
					loader = (WeatherDataService.Binder) service;
					notifyAll();
				}
			}
			public void onServiceDisconnected(ComponentName className) {
			}
			/**
			 * Unbinds only after a binder was delivered.
			 */
			public void unbind() {
				if (loader != null)
					unbindService(this);
			}
		}
	}
	
	/**
	 * Location lookup runs only at area 0, and only when CheckLocationService.start returns
	 * nonzero; the result says whether GetLocation was started.
	 */
	public Boolean callGps() {
		Boolean result = false;
		if (currentArea == 0) {
			int chk = CheckLocationService.start(ref, null);
			if (chk != 0) {
				getLoc = new GetLocation(this);
				getLoc.start();
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public void callKanshiMode(View v) {
	}
	
	public void callSearch(View v) {
		connector.startActivity(new Intent(this, PinpointSearch.class));
	}
	
	public void callMail(View v) {
	}
	
	@Override
	public void callAllCh(View v) {
		connector.startActivity(new Intent(this,All.class));
	}
	
	@Override
	public void callComment(View v) {
		CommonExecutor.instance.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Two blocking gets on this executor thread: first the service binder, then
					// the forecast data for the current area's id. On success a Comment screen
					// opens with the data's title and body; failures are only logged.
					DataSet d = forecastDataGetter.get()
					.getForecastDataFor(locale.areaNames
					.get(currentArea).id).get();
						Intent i = new Intent(ref, Comment.class);
						i.putExtra("title", d.commentTitle);
						i.putExtra("comment", d.commentBody);
						startActivity(i);
				} catch (InterruptedException e) {
					Log.e("RenvanixTouch","Forecast cannot display comment : " + e.toString());
				} catch (ExecutionException e) {
					Log.e("RenvanixTouch","Forecast cannot display comment : " + e.toString());
				}
			}
		});
	}

	/**
	 * Other request codes come from the NetworkError screen started with code 0. A result of -1
	 * retries: binding is resubmitted if it has not finished, otherwise the data is reloaded.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ForecastMain.FIRST_TIME) {
			switch (resultCode) {
			case 0: 
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			default:
				break;
			}
		} else {
			switch(resultCode) {
			case -1:
				if (!forecastDataGetter.isDone())
					forecastDataGetter = CommonExecutor.instance.submit(forecastDataServiceManager);
				else
					this.reload();
				break;
			default:
				break;
			}
		}
	}

	public int getTop() {
		return contentView.getTop();
	}
	public int getLeft() {
		return contentView.getLeft();
	}

	@Override
	public int getCurrentArea() {
		return currentArea;
	}
	
	/**
	 * Posted to the UI thread because reload calls this from an executor thread.
	 */
	public void networkError() {
		final Intent i = new Intent(this,NetworkError.class);
		uiHandler.post(new Runnable() { public void run() {
			startActivityForResult(i,0);
		} });
	}
	
	/**
	 * Drops the cached forecast for the current area through the service, then has the icons load
	 * that area again; an ExecutionException, for example a failed binding, shows the network
	 * error screen.
	 */
	@Override
	public void reload() {
		if (currentArea == 0) {
			getInfoButton();
		}
		CommonExecutor.instance.execute(new Runnable() { 
			@Override
			public void run() {
				try {
					forecastDataGetter.get().removeForecastCachedData(locale.areaNames.get(currentArea).id);
					icons.setCurrentArea(currentArea);
				} catch (InterruptedException e) {
				} catch (ExecutionException e) { 
					Log.e("ERROR","here2");
					networkError();
				}
			}}
		);
	}
	
	private Boolean infoIsLoading = false;

	private ImageView informationImage;
    @Override
    public String getChannelTitle() {
    	return getString(R.string.forecast_overtitle);
    }
    
    @Override
    public void callMyCh(View v) {
    	startActivity(new Intent(this,My.class));
    }
    
    public void callAddMyCh(View v) {
    	// The option stored is the area number as a string; the static My-channel methods below
    	// parse it back with Integer.valueOf.
    	My.addChannel(ref, getClass().getName(), String.valueOf(currentArea));
    }
    /**
     * The thumbnail drawable name is "my_forecast_" plus the area id with '-' turned into '_',
     * e.g. id "a-b" gives "my_forecast_a_b". A lookup or decode exception is logged and leaves the
     * image null.
     */
    public static MyEntry getMyChannelThumbnail(Context context, String option) {
		String chname = context.getResources().getString(R.string.forecast_overtitle);
		Constants.L10N nameList = new Constants.L10N(context.getResources());
		AreaName area = nameList.areaNames.get(Integer.valueOf(option));
		String areaid = area.id.replace("-", "_");
		Bitmap image = null;
		try {
			int id = context.getResources().getIdentifier("my_forecast_"+areaid, "drawable", "wni.RenvanixTouch.jp");
			image = BitmapFactory.decodeResource(context.getResources(), id);
		} catch (Exception e) {
			Log.e("RadarMain", "can not create satellite thumbnail");
		}
		return new MyEntry(ForecastMain.class, option, chname, area.name, image, false, false);
    }
    
    public static Bitmap getMyChannelBitmap(Context context, String option) {
    	Constants.L10N nameList = new Constants.L10N(context.getResources());
		AreaName area = nameList.areaNames.get(Integer.valueOf(option));
		// The resource string is a format whose placeholder receives the area id;
		// Util.createBitmap builds the image from the resulting spec.
		String spec = String.format(context.getString(R.string.myscr_forecast_url), area.id); 
    	return Util.createBitmap(spec);
    }
    
    public static void startFromMyCh(Activity parent, String option) {
    	Intent intent = new Intent(parent, ForecastMain.class);
		intent.setFlags(android.R.id.background);
		// Read back as "StartArea" by updateJumpAreaFromIntent.
		intent.putExtra("StartArea", Integer.valueOf(option));
		parent.startActivity(intent);
    }
    
    /**
     * お知らせ情報取得後のコールバック
     */
	public void setInformationData(InformationData data) {
		// Runs on the UI thread from onPostExecute. A null result, from failure or cancel, keeps
		// the previous information and button state. The button is shown only when display is true
		// and the url is non-empty, and its image loads asynchronously.
		infoIsLoading = false;
		if (data != null) {
			information = data;
			if (information.isDisplay()&&information.getUrl()!=null && !information.getUrl().equals("")) {
				ReportImageGetAsyncTask task = new ReportImageGetAsyncTask(this, informationImage);
				task.execute(information.getImagePath());
				informationImage.setVisibility(View.VISIBLE);
				informationImage.setClickable(true);
				infoIsLoading = false;
			} else {
				informationImage.setVisibility(View.GONE);
				informationImage.setClickable(false);
			}
		}
	}
	
	/**
	 * Holds one parsed information record; its fields are set only by the constructor.
	 */
	private class InformationData {
		private boolean isDisplay = false;
		private String imagePath, url;
		public InformationData(boolean isDisplay, String imagePath, String url) {
			this.isDisplay = isDisplay;
			this.imagePath = imagePath;
			this.url = url;
		}
		public boolean isDisplay() { return isDisplay; }
		public String getImagePath() { return imagePath; }
		public String getUrl() { return url; }
	}
	
	private class InformationGetTask extends ForecastChAsyncTask<Void, Void, InformationData>{
		private static final String DISPLAY_KEY = "display";
		private static final String URL_KEY = "url";
		private static final String IMAGE_KEY = "img@android";
		
		private static final String urlformat = "http://info.example/android/infoinfo.json?%d%d%d%d%d";
		
		private Calendar cal = Calendar.getInstance();
		/**
		 * Built once per task from the current year, month (0-based in Calendar), day, hour and
		 * minute joined without separators, so the query string differs from minute to minute.
		 */
		private final String URL = String.format(urlformat,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	    private HttpGet getMethod = new HttpGet();
		private HttpClient httpClient = new DefaultHttpClient();
		private final ForecastMain parent;

		public InformationGetTask(final ForecastMain parent) {
			this.parent = parent;
		};

		@Override
		protected InformationData doInBackground(Void... params) {
			InformationData data = null;
			String entity;
			
			try {
				getMethod.setURI(new URI(URL));
				HttpParams param = httpClient.getParams();
				// Connect and read timeouts are both 5000 ms.
				HttpConnectionParams.setConnectionTimeout(param, 5000);
				HttpConnectionParams.setSoTimeout(param, 5000);
				
				// shouldCancel is set by onDestroy and checked before and after the blocking
				// request. Each early return and the catch return null with infoIsLoading cleared.
				if (shouldCancel.get()) {
					infoIsLoading = false;
					return data;
				}
				HttpResponse resp = httpClient.execute(getMethod);
				if (shouldCancel.get()) {
					infoIsLoading = false;
					return data;
				}
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					entity = EntityUtils.toString(resp.getEntity(), "UTF-8");
				} else {
					infoIsLoading = false;
					return data;
				}
			} catch (Exception e) {
				infoIsLoading = false;
				return data;				
			}
			// Any non-OK status or exception has already returned before this point, so parsing
			// always gets the body text.
			data = parse(entity);
			return data;
		}
		
		@Override
		protected void onPostExecute(InformationData result) {
			super.onPostExecute(result);
			// The result is passed on even when null, which clears infoIsLoading in
			// setInformationData.
			parent.setInformationData(result);
		}
		
		/**
		 * "display" must be a boolean and "img@android" and "url" strings; any missing key or
		 * wrong type yields null.
		 */
		private InformationData parse(String jsonStr) {
			InformationData data = null;
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				boolean isDisplay = jsonObj.getBoolean(DISPLAY_KEY);
				
				String imagePath = jsonObj.getString(IMAGE_KEY);
				String url = jsonObj.getString(URL_KEY);
				Log.e("ForecastMain", "info url = " + url);
				data = new InformationData(isDisplay, imagePath, url);
			} catch (final JSONException e) {
				return null;				
			}
			return data;
		}
	}
}
