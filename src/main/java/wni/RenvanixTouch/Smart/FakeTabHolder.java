/*
 * Hosts child activities as stacked pages inside one ViewFlipper, under a shared top bar and a row
 * of channel buttons. startSoratomoActivity reads the "mode" extra, picks a child class and pushes
 * it through startTabbedActivity, while finishTabbedActivity pops the top child, restarts the one
 * beneath it and hands it any result. Each child's title, top-bar buttons and pending result live
 * in an ActivityInfo kept in a weak map keyed by the child activity. The back key first offers the
 * visible child its own onBackKeyTapped and otherwise pops the stack.
 */
package wni.RenvanixTouch.Smart;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Method;
import java.util.Stack;
import java.util.WeakHashMap;

import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Report.SendReportSelectCategory;
import wni.RenvanixTouch.Smart.Map.SmartMap;
import wni.RenvanixTouch.Smart.Soratomo.SoratomoEditProfile;
import wni.RenvanixTouch.Smart.Soratomo.SoratomoProfileView;
import wni.RenvanixTouch.Smart.Soratomo.SoratomoReportView;
import wni.RenvanixTouch.Smart.Soratomo.SoratomoTop;
import wni.RenvanixTouch.Smart.VirtualWeather.VirtualWeatherStartup;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;
import wni.RenvanixTouch.jp.Radar.RadarMain;
import wni.RenvanixTouch.jp.Satellite.SatelliteMain;

public class FakeTabHolder extends ActivityGroup {
	/**
	 * Built with this activity as its context and unbound in onDestroy before the superclass
	 * teardown.
	 */
	final ProcessConnector pc = new ProcessConnector(this);
	
	protected ViewFlipper contentFrame;	
	protected FrameLayout leftButton, rightButton, top_bar;
	protected TextView title;
	protected LayoutInflater inflater;
	protected LocalActivityManager manager;

	protected Handler handler;
	/**
	 * Supplies the id string of each started child; it is only ever incremented, so ids stay
	 * unique after pops, e.g. the third child started gets id "2" even if the first two are
	 * already gone.
	 */
	protected int stackPos = 0;
	/**
	 * Weak keys let an entry disappear once its child activity is collected; every setter below
	 * re-puts the entry after changing it.
	 */
	protected WeakHashMap<Activity, ActivityInfo> activityInfos = new WeakHashMap<Activity, ActivityInfo>();
	
	protected Animation slide_in_left, slide_in_right, slide_out_left, slide_out_right, slide_in_up, slide_out_down;
	protected ImageView ch_virtual_glow, ch_soratomo_glow, ch_allch_glow;
	ImageView ch_soratomo;

	protected final FrameLayout.LayoutParams layoutParamsLeft = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
	protected final FrameLayout.LayoutParams layoutParamsRight = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	
	/**
	 * Ids of the children whose windows were added to the flipper; the last element is the visible
	 * page.
	 */
	protected final Stack<String> activityStack = new Stack<String>();
	
	/**
	 * Last mode read from an incoming intent; the top-bar swipe handler, callSoratomoCh and
	 * callMapCh branch on it.
	 */
	private int mode;
	private float lastTouchX;
	private float currentX;
	private float diff;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.smart_tabs);

		handler = new Handler();
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		contentFrame = (ViewFlipper) findViewById(R.soratomo_tabs.content_frame);
		// Lets the first child appear without the slide animation that later pushes use.
		contentFrame.setAnimateFirstView(false);
		
		leftButton = (FrameLayout) findViewById(R.soratomo_tabs.left_button);
		rightButton =  (FrameLayout) findViewById(R.soratomo_tabs.right_button);
		title = (TextView) findViewById(R.soratomo_tabs.title);
		top_bar = (FrameLayout) findViewById(R.id.faketab_top_bar);
		
		slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slide_in_right = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slide_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		
		slide_in_up = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
		slide_out_down = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
		
		ImageView ch_virtual = (ImageView) findViewById(R.soratomo_tabs.button_virtualweather);
		ch_virtual_glow = (ImageView) findViewById(R.soratomo_tabs.button_virtualweather_glow);
		// Shows the glow only while a finger is down; returning false leaves the event to the
		// button's own click handling.
		ch_virtual.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						ch_virtual_glow.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						ch_virtual_glow.setVisibility(View.GONE);
						break;
				}
				return false;
			}
		});
		
		ch_soratomo = (ImageView) findViewById(R.soratomo_tabs.button_home);
		ch_soratomo_glow = (ImageView) findViewById(R.soratomo_tabs.button_soratomo_glow);
		ch_soratomo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						ch_soratomo_glow.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						ch_soratomo_glow.setVisibility(View.GONE);
						break;
				}
				return false;
			}
		});
		
		ImageView ch_allch = (ImageView) findViewById(R.soratomo_tabs.button_ch);
		ch_allch_glow = (ImageView) findViewById(R.soratomo_tabs.button_allch_glow);
		ch_allch.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						ch_allch_glow.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						ch_allch_glow.setVisibility(View.GONE);
						break;
				}
				return false;
			}
		});
		
		// Later intents reach this instance through onNewIntent, which runs the same startup path.
		Intent i = getIntent();		
		startSoratomoActivity(i);		
	}

	protected void startSoratomoActivity(final Intent i) {

		// A missing intent or missing extra both give mode 0.
		mode = (i == null) ? 0 : i.getIntExtra("mode", 0);

		Log.e("FakeTabHolder", "mode = " + mode);
		
		// Chooses where a horizontal swipe on the top bar leads: modes 3 and 4 go to SmartMap with
		// mode 3, mode 0 and any other value reopen this class with mode 0.
		int new_mode = 0;
		Class<?> cls = null;
		if(mode == 0){ //SORATOMO
			new_mode = mode;
			cls = FakeTabHolder.class;
		}else if(mode == 3){ //SORATOMOREPORT
			cls = SmartMap.class;
			new_mode = 3;
		}else if(mode ==4){ //PROFEDIT
			cls = SmartMap.class;
			new_mode = 3;
		}else{
			cls = FakeTabHolder.class;
			new_mode = 0;
		}
		
		final Intent iTop = new Intent(FakeTabHolder.this, cls);
		// REORDER_TO_FRONT brings an already running instance of the target forward instead of
		// stacking a new one.
		iTop.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		iTop.putExtra("mode", new_mode);

		// Replaced on every call, so the swipe always uses the iTop built for the latest mode. A
		// swipe needs more than 150 px of horizontal travel either way, e.g. down at x=100 and up
		// at x=260 moves 160 and launches; in mode 3 every lift finishes this holder, swipe or
		// not.
		top_bar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						lastTouchX = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						currentX = event.getX();
						if(currentX > lastTouchX + 150){
							startActivity(iTop);
						}else if(currentX < lastTouchX -150){
							startActivity(iTop);
						}

						if(mode == 3){
							finish();
						}

						break;
					case MotionEvent.ACTION_CANCEL:
						currentX = event.getX();
						break;
				}
				return true;
			}
		});

		// All extras of the incoming intent are copied onto the child's intent below.
		Bundle bundle = i == null ? null : i.getExtras();	

		Intent intent;
		
		// Sets the level of the home and virtual-weather button drawables to mark the active tab,
		// then picks the child class; case 3 leaves the home button's image as it is, and the
		// default case changes no buttons.
		switch (mode) {
		case 0:

			((ImageView) findViewById(R.soratomo_tabs.button_home)).getDrawable().setLevel(1);
			((ImageView) findViewById(R.soratomo_tabs.button_virtualweather)).getDrawable().setLevel(0);
			ch_soratomo.setImageResource(R.drawable.smart_tabbutton_map);
			
			cls = SoratomoTop.class;
			break;
		case 1:

			((ImageView) findViewById(R.soratomo_tabs.button_home)).getDrawable().setLevel(0);
			((ImageView) findViewById(R.soratomo_tabs.button_virtualweather)).getDrawable().setLevel(1);
			ch_soratomo.setImageResource(R.drawable.smart_tabbutton_map);
			
			cls = SendReport.class;
			break;
		case 2:

			((ImageView) findViewById(R.soratomo_tabs.button_home)).getDrawable().setLevel(1);
			((ImageView) findViewById(R.soratomo_tabs.button_virtualweather)).getDrawable().setLevel(0);
			ch_soratomo.setImageResource(R.drawable.smart_tabbutton_map);
			
			cls = SoratomoEditProfile.class;
			break;
		case 3:

			((ImageView) findViewById(R.soratomo_tabs.button_home)).getDrawable().setLevel(0);
			((ImageView) findViewById(R.soratomo_tabs.button_virtualweather)).getDrawable().setLevel(1);
			
			cls = SoratomoReportView.class;
			break;
		case 4:

			((ImageView) findViewById(R.soratomo_tabs.button_home)).getDrawable().setLevel(1);
			((ImageView) findViewById(R.soratomo_tabs.button_virtualweather)).getDrawable().setLevel(0);
			ch_soratomo.setImageResource(R.drawable.smart_tabbutton_map);
			
			cls = SoratomoProfileView.class;
			break;
		default: 

			cls = SoratomoTop.class;
			break;
		}
		
		intent = new Intent(this, cls);

		if (bundle != null) intent.putExtras(bundle);   

		// Must be assigned before startTabbedActivity, which dereferences it at once.
		manager = getLocalActivityManager();

		startTabbedActivity(intent);		

	}

	@Override
	protected void onNewIntent(Intent i) {
		startSoratomoActivity(i);
	}

	/**
	 * Starts a child under the next stack id and slides it in from the right. A requestCode of 0
	 * or more is recorded on the currently visible child, so finishTabbedActivity can return a
	 * result to it once this new child is popped.
	 */
	public synchronized void startTabbedActivityForResult(final Intent i, int requestCode) {
		final String newActivityId = Integer.toString(stackPos);
		if(requestCode >= 0) {
			final Activity requester = manager.getCurrentActivity();
			if(requester != null) {
				ActivityInfo info = activityInfos.get(requester);
				if(info == null) info = new ActivityInfo();
				info.requestCode = requestCode;
				activityInfos.put(requester, info);
			}
		}
		final Window window = manager.startActivity(newActivityId, i);
		// Incremented even when no window comes back, so that id is skipped.
		stackPos++;
		// Only a child that returned a window gets a flipper page and a stack entry.
		if (window != null) {
			contentFrame.setInAnimation(slide_in_right);
			contentFrame.setOutAnimation(slide_out_left);
			contentFrame.addView(window.getDecorView());
			contentFrame.showNext();
			activityStack.add(newActivityId);
			
		} 
		// Deferred to the handler so it runs after this call has returned; it merges into any
		// ActivityInfo the child already created, e.g. through setTopLeftButton, storing the
		// intent needed to restart the child later, then redraws the top bar.
		handler.post(new Runnable() {
			public void run() {
				Activity a = manager.getActivity(newActivityId);
				if(a != null) {
					ActivityInfo info = activityInfos.get(a);
					if(info == null) info = new ActivityInfo();
					info.intent = i;
					info.id = newActivityId;
                    info.title = a.getTitle().toString();
					activityInfos.put(a, info);
				}
				displayButtons();
			}
		});
	}

	public synchronized void startTabbedActivity(Intent i) {
		startTabbedActivityForResult(i, -1);
	}
	
	/**
	 * Pops the visible child and returns to the one beneath it. Finishes the whole holder when the
	 * stack is empty or becomes empty, or when the flipper has one page or fewer left after the
	 * child is destroyed.
	 */
	public void finishTabbedActivity() {
		Activity currentActivity = null;
		final String currentId = manager.getCurrentId();
		
		try{			
			if ((activityStack == null) || (0 >= activityStack.size())){
				Log.e("FakeTab", "(activityStack == null) || (0 >= activityStack.size())");
				finish();
				return;
			}

	    	// Popping the root child leaves nothing to go back to, so the holder finishes below.
	    	activityStack.pop();
	    	
			currentActivity = manager.getActivity(currentId);

	    	if ((activityStack.size() <= 0)) {
	    		finish();
	    		return;
	    	}
	    	
	    	if (currentId == null) return;

		}catch(NullPointerException e){
			Log.e("FakeTab", "catcg NullPointerException e");
			finish();
			return;
		}
		
		// The child now on top is restarted under its own id with the intent stored when it was
		// first started.
		final String lastId = activityStack.lastElement();
		if(lastId != null) {
			Activity a = manager.getActivity(lastId);
			if(a != null) {
				ActivityInfo info = activityInfos.get(a);
				if(info != null && info.intent != null) {
					manager.startActivity(lastId, info.intent);
				}
				// The result comes from the popped child's info, set by setTabbedResult, and
				// defaults to code 0 with no intent when none was stored.
				if(info != null && info.requestCode >= 0) {
					final ActivityInfo oldInfo = activityInfos.get(currentActivity);
					try {
						TabbedActivity t = (TabbedActivity) a;
						t.onTabbedActivityResult(info.requestCode, oldInfo == null ? 0 : oldInfo.result, oldInfo == null ? null : oldInfo.resultIntent);
					} catch(ClassCastException e) {
						// it's ok, last Activity may not be a TabbedActivity
					}catch(NullPointerException e){
						Log.e("FakeTab", "catcg NullPointerException e X2");
					}
				}
			}
		}
		
		// Destroyed only after the result has been delivered, because the popped activity's info
		// is read above.
		Window oldWindow = manager.destroyActivity(currentId, true);
		
		if (1 >= contentFrame.getChildCount()) {
			finish();
		} else if(oldWindow != null) {
			contentFrame.setOutAnimation(slide_out_right);
			contentFrame.setInAnimation(slide_in_left);
			// showPrevious runs before removeView so the leaving page can animate out to the
			// right.
			contentFrame.showPrevious();
			contentFrame.removeView(oldWindow.getDecorView());
			handler.post(new Runnable() {
				public void run() {
					displayButtons();
				}
			});
		}
	}

	/**
	 * Stores a result on the caller's entry; it is delivered only when that child is popped by
	 * finishTabbedActivity and the child beneath it asked with a requestCode.
	 */
	public void setTabbedResult(final Activity a, final int resultCode, final Intent i) {
		ActivityInfo info = activityInfos.get(a);
		if(info == null) info = new ActivityInfo();
		info.result = resultCode;
		info.resultIntent = i;
		activityInfos.put(a, info);
	}
	
	/**
	 * Rebuilds the top bar from the visible child's info; with no info both button slots stay
	 * empty and the title keeps its old text.
	 */
	protected void displayButtons() {
		leftButton.removeAllViews();
		rightButton.removeAllViews();
		Activity current = manager.getCurrentActivity();
		if(current != null) {
			ActivityInfo res = activityInfos.get(current);
			if(res != null) setButtons(res);
		}
	}
	/**
	 * A layout resource id of 0 means no button on that side; a button without a listener is still
	 * shown.
	 */
	protected void setButtons(final ActivityInfo resources) {
		leftButton.removeAllViews();
		rightButton.removeAllViews();
		if(resources != null) {
			title.setText(resources.title);
			if(resources.left != 0) {
				View btn = inflater.inflate(resources.left, null);
				if(resources.leftListener != null) {
					btn.setOnClickListener(resources.leftListener);
				}
				leftButton.addView(btn, layoutParamsLeft);
			}
			if(resources.right != 0) {
                View btn = inflater.inflate(resources.right, null);
                if(resources.rightListener != null) {
                	btn.setOnClickListener(resources.rightListener);
                }
				rightButton.addView(btn, layoutParamsRight);
			}
		}
	}
	
	/**
	 * Records the left button for the given child; the bar is redrawn immediately only if that
	 * child is the visible one, otherwise displayButtons applies it when the child comes to the
	 * top.
	 */
	public void setTopLeftButton(final Activity a, final int resource, final OnClickListener listener) {
		ActivityInfo res = activityInfos.get(a);
		if(res == null) res = new ActivityInfo();
		res.left = resource;
		res.leftListener = listener;
		activityInfos.put(a, res);
		if(a == manager.getCurrentActivity()) {
			setButtons(res);
		}
	}

	/**
	 * Same as setTopLeftButton, for the right-hand slot.
	 */
	public void setTopRightButton(final Activity a, final int resource, final OnClickListener listener) {
		ActivityInfo res = activityInfos.get(a);
		if(res == null) res = new ActivityInfo();
		res.right = resource;
		res.rightListener = listener;
		activityInfos.put(a, res);
		if(a == manager.getCurrentActivity()) {
			setButtons(res);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With menuFlag false, creating the options menu launches All and inflates nothing.
		boolean menuFlag = false;	
		if(menuFlag) {
			getMenuInflater().inflate(R.menu.sky_readers_option_menu, menu);
		} else {
			pc.startActivity(new Intent(this, All.class));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = true;

		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		// The "radar" preference is stored as a string; a non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		int areacode = Integer.valueOf(pref.getString("radar","0"));
 
     	switch (item.getItemId()) {
            case R.id.AllChannel:
            	pc.startActivity(new Intent(this, All.class));
                break;
            case R.id.MyChannel:
            	pc.startActivity(new Intent(this, My.class));
            	break;
            case R.id.SkyReader:
            	Intent i = new Intent(this, VirtualWeatherStartup.class);
            	i.setFlags(android.R.id.background);
            	pc.startActivityFinish(i);
            	Util.overridePendingTransition(this, 0, 0);
                break;
            case R.id.Radar:
            	Intent intent = new Intent(this, RadarMain.class);
            	intent.putExtra("StartArea", areacode);
            	pc.startActivity(intent);
                break;
            case R.id.Satellite:
            	Intent intentsat = new Intent(this, SatelliteMain.class);
            	pc.startActivity(intentsat);
            	break;
            case R.id.pinpoint:
            	Intent intentpin = new Intent(this, ForecastMain.class);
            	intentpin.putExtra("StartArea", areacode);
            	pc.startActivity(intentpin);
                break;
            default:
                r = false;
        }      
     	return r;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// the back key is handled in onKeyUp
		if (KeyEvent.KEYCODE_BACK == keyCode) return false;
		else
			return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		// Menu opens All. Back looks up a public no-argument onBackKeyTapped on the visible child
		// by reflection and calls it; if the method is missing, the call throws, or there is no
		// current child, the stack is popped instead.
		Log.e("faketab backkey", "onKeyup");
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			pc.startActivity(new Intent(this, All.class));
			return true;
		}
		else if (KeyEvent.KEYCODE_BACK == keyCode) {
			boolean exist = false;
			try{				
				Class<?> c = manager.getCurrentActivity().getClass();
				Method m = c.getMethod("onBackKeyTapped");
				m.invoke(manager.getCurrentActivity());
				exist = true;
				Log.e("faketab backkey", "onBackkeyTapped is defined");
			}catch (NoSuchMethodException nsme){
				Log.e("faketab backkey", "onBackkeyTapped is not defined");
			}catch(Exception ex){
				Log.e("faketab backkey", "other exception");
			}
			if(exist != true){
				finishTabbedActivity();
			}
			return true;
		}
		return super.onKeyUp(keyCode, e);
	}
	  
	/**
	 * In mode 3 this reopens the holder with mode SORATOMO; in every other mode it behaves like
	 * callMapCh.
	 */
	public void callSoratomoCh(final View v){
		if(mode == 3) {
			final Intent i = new Intent(this, FakeTabHolder.class);
			i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("mode", FakeTabHolder.SORATOMO);
			startActivity(i);
		} else {
			callMapCh(v);
		}
	}
	/**
	 * In mode 3 it only finishes this holder; otherwise it opens SmartMap without a transition
	 * animation and then finishes.
	 */
	public void callMapCh(final View v){
		final Intent i = new Intent(this, SmartMap.class);
		
		if(mode == 3) {
			finish();
		} else {
			i.setFlags(android.R.id.background);
			pc.startActivity(i);
			Util.overridePendingTransition(this, 0, 0);
			finish();
		}
	}
	public void callSendReport(final View v){
		final Intent i = new Intent(this, SendReportSelectCategory.class);
		startActivity(i);
		// Slides the report screen in from below and plays no exit animation for this one.
		Util.overridePendingTransition(this, R.anim.allch_slide_in_up, 0);
	}
    public void callAllCh(final View v){
		// Sets only the flipper's out-animation, which takes effect at the next page change.
		contentFrame.setOutAnimation(slide_out_down);
		
        final Intent i = new Intent(this, All.class);
        pc.startActivity(i);
    }
    
    /**
     * True unlocks rotation to follow the sensor, goes fullscreen and hides both bars; false locks
     * portrait and shows them again.
     */
    public void setFullImageView(boolean flag){
    	Log.e("faketab","setFullImageView:"+flag);
    	final FrameLayout topBar = (FrameLayout) findViewById(R.id.faketab_top_bar);
		final FrameLayout bottomBar = (FrameLayout) findViewById(R.id.faketab_bottom_bar);	
		
	    if(flag == true) {
	    	this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	
	    	topBar.setVisibility(View.GONE);
	    	bottomBar.setVisibility(View.GONE);
	    }
	    else {	    	
	    	this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	
	        topBar.setVisibility(View.VISIBLE);
	        bottomBar.setVisibility(View.VISIBLE);
	    }		
    }

	@Override
	public void onPause() {
	    super.onPause();
	    Log.i("FakeTab", "FakeTab onPause");
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    Log.i("FakeTab", "FakeTab onStop");
	}
	
	@Override
	public void onDestroy()
	{
		// Unbinds the connector before the superclass tears down the activity.
		pc.unbind();
		super.onDestroy();
	    Log.i("FakeTab", "onDestory");
	}	
    
	/**
	 * Per-child state: requestCode -1 means the child awaits no result, and left or right 0 means
	 * no button on that side.
	 */
	protected static class ActivityInfo {
		public String id, title;
		public Intent intent;
		public int left = 0, right = 0;
		public OnClickListener leftListener = null, rightListener = null; 
		public int result = 0;
		public Intent resultIntent = null;
		public int requestCode = -1;
	}
	
	/**
	 * These constants match the mode values handled by startSoratomoActivity.
	 */
	public static final int SORATOMO = 0;
	public static final int WEATHER = 1;
	public static final int EDITPROFILE = 2;
	public static final int SORATOMOREPORT = 3;
	public static final int PROFEDIT = 4;
}
