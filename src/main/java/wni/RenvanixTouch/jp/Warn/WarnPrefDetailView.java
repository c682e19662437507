/*
 * Shows the warnings in force for one area code passed as the "prefCode" extra. onCreate and
 * onNewIntent set the title and back label, then a WarnDataServiceGetter on the shared executor
 * binds WeatherDataService, fetches WarnData for that code and posts a UI step that adds one
 * header per area and one table per city with warnings. Each city's warnings fill rows of three
 * colored cells through setCell, and when no city has any, the no-announcement layout with the
 * current Tokyo time is shown instead. reload clears the rows and repeats the fetch. The back
 * button and back key both open WarnMain at the parent code and finish this screen.
 */
package wni.RenvanixTouch.jp.Warn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.WeatherDataService;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class WarnPrefDetailView extends Activity{

	public final static int ALL_CH_TITLE = R.string.all_warn_name;

	public final static int ALL_CH_DESC = R.string.all_warn_desc;

	public final static int ALL_CH_ICON = R.drawable.allch_thumbnail_warning;

	/**
	 * Outer instance, used as the Context and layout inflater source inside the inner classes and
	 * posted runnables.
	 */
	final WarnPrefDetailView ref = this;

	/**
	 * Created on the main thread in onCreate, so runnables posted to it from the worker run where
	 * views may be touched.
	 */
	private Handler handler;
	private Context con;


	private TextView prefname;
	private TextView pDate;
	private TextView dateText;
	private Button backButton;
	/**
	 * Area code being shown; never negative after the clamp in onCreate or onNewIntent.
	 */
	private int prefcode;
	private WarnData data;
	private RelativeLayout  noAnnounceLayout;
	private FrameLayout viewWarnLayout;
	private TextView noPublish;
	private TextView topPrefName;
	private LinearLayout.LayoutParams ml;

	private ScrollView scrollView;

	private TextView tDate;

	private ScrollView sv;


	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	private ListView warnList;
    private ProgressDialog progressDialog;

    /**
     * Future of the latest fetch; reload replaces it, and the fetch's own display task reads it to
     * get the binder.
     */
    private Future<WeatherDataService.Binder> warnDataServiceGetter;

    private ImageView mBtnCh;
	private ImageView mBtnChSelected;
	private ImageView mBtnMy;
	private ImageView mBtnMySelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		setContentView(R.layout.warn_prefdetail_view);

		Intent i = getIntent();
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		prefcode = i.getExtras().getInt("prefCode");
		if(prefcode < 0){prefcode = 0;}
		Constants.L10N nameList = new Constants.L10N(getResources());
		AreaName area = nameList.areaNames.get(prefcode);
		// The parent code is the code rounded down to a multiple of ten, so 23 gives 20; codes 90
		// to 99 go back to 0 instead of 90.
		int backAreaCode = (prefcode/10)*10;
		if( backAreaCode == 90 ){ backAreaCode = 0; }
		AreaName backArea = nameList.areaNames.get(backAreaCode);

		topPrefName = (TextView) findViewById(R.warn_prefview.warn_prefname);
		topPrefName.setText(area.name);

		noPublish = (TextView) findViewById(R.warn_prefview.noAnnounced);
		noAnnounceLayout = (RelativeLayout) findViewById(R.warn_prefview.no_publish_layout);
		viewWarnLayout = (FrameLayout) findViewById(R.warn_prefview.publish_layout);
		scrollView = (ScrollView) findViewById(R.warn_prefview.scrollview);

		tDate = (TextView) findViewById(R.warn_prefview.WarnDateText);
		pDate = (TextView) findViewById(R.warn_prefview.WarnPublishDateText);
		ml = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(FP, WC));
        TimeZone timezone =TimeZone.getTimeZone("Asia/Tokyo");
		Locale locale = Locale.JAPAN;
        Calendar.getInstance(timezone,locale);

        backButton = (Button) findViewById(R.warn_prefview.warn_back_btn);
		backButton.setText(backArea.name);

		dateText = (TextView) findViewById(R.warn_prefview.WarnDateText);

		List<WarnData> items = new ArrayList<WarnData>();
		for(int x = 0;x<10;x++){
			WarnData w = new WarnData();
			items.add(w);
		}

		// The "now" date stays hidden until the no-announcement case fills and shows it.
		tDate.setVisibility(View.GONE);
		// Gives each bottom tab its pressed glow image.
		setGlow(this, R.warn_detail.allch, R.warn_detail.warn_button_ch_selected);
		setGlow(this, R.warn_detail.mych, R.warn_detail.warn_button_my_selected);

        // Spinner stays up until the fetch task dismisses it; being cancelable, the user can also
        // close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        progressDialog.setMessage("Now Loading.....");
        progressDialog.setCancelable(true);
        progressDialog.show();

        sv=(ScrollView)findViewById(R.warn_prefview.scrollview);
        // The listener only logs; returning false leaves scrolling to the ScrollView.
        sv.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    Log.i("devA","MotionEvent.ACTION_DOWN");
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    Log.i("devA","MotionEvent.ACTION_UP");
                }else if(event.getAction()==MotionEvent.ACTION_MOVE){
                    Log.i("devA","MotionEvent.ACTION_MOVE = "+String.valueOf(sv.getScrollY()));
                }
                return false;
            }
        });

        handler = new Handler();
        // Starts the first fetch; handler must already exist because the fetch posts its UI work
        // to it.
        warnDataServiceGetter = CommonExecutor.instance.submit(new WarnDataServiceGetter());
	}



/**
 * Runs on the shared executor: binds the service, blocks until it connects, hands the display work
 * to another task, then unbinds and returns the binder as this future's result.
 */
private class WarnDataServiceGetter implements Callable<WeatherDataService.Binder>{
		/**
		 * Also serves as the monitor that call() waits on for the connection.
		 */
		final WarnDataServiceConnection conn = new WarnDataServiceConnection();
		public WarnDataServiceGetter(){}
		private class WarnDataServiceConnection implements ServiceConnection{
			public WeatherDataService.Binder loader = null;
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				// Setting loader and calling notifyAll under the same lock wakes the wait in
				// call().
				synchronized(this){
					loader = (WeatherDataService.Binder)service;
					notifyAll();
				}
			}
			@Override
			public void onServiceDisconnected(ComponentName className) {}
		}
		@Override
		public WeatherDataService.Binder call() {
			Intent serviceIntent = new Intent(ref, WeatherDataService.class);

			// bindService is called while holding conn's lock, so onServiceConnected cannot set
			// loader and notify until wait() releases it, and the signal cannot be lost.
			synchronized(conn){
				getApplicationContext().bindService(serviceIntent,conn,BIND_AUTO_CREATE);

	            // The loop re-checks after spurious wakeups, and interrupts are swallowed and the
	            // wait retried, so execution passes only with a non-null binder.
	            while( conn.loader == null ){
	                try {
	                    conn.wait();
	                } catch (InterruptedException e){}
	            }
			}

			// The display work runs as a separate task so call() can return; its get() blocks
			// until this call's future completes with the binder.
			CommonExecutor.instance.execute(new Runnable(){
				public void run(){

			        try {
			        	WeatherDataService.Binder b = warnDataServiceGetter.get();
			        	// Both get() calls block this worker thread, not the UI thread.
			        	Future<WarnData> warnData = b.getDataFor(prefcode);
						final WarnData warn = warnData.get();
						// All view changes happen in this posted runnable on the main thread.
						handler.post(new Runnable(){
							public void run(){
                                LinearLayout ll = (LinearLayout)findViewById(R.id.LinearLayout01);
                                int viewcount = 0;
                                Log.e("devB", "warningArea.size = " + warn.warningArea.size());
                                // A non-empty area list still may hold no city with warnings,
                                // which viewcount detects below.
                                if( warn.warningArea.size() >= 1 ){

    						        for( WarningArea area : warn.warningArea){
    						        	// The area header is added only before the first city that
    						        	// has warnings, so an area with none gets no header.
    						        	Boolean once = true;
    						        	for( WarningCity city : area.warningCity){
    						        		// Cities with no warning items are skipped; viewcount
    						        		// counts the cities actually shown.
    						        		if( city.info.size() != 0){
	                                            viewcount++;
									        	if( once ){
    						                        //地方名表示
    						                        LayoutInflater inflater = ref.getLayoutInflater();
    						 								    View areaNameLayout = inflater.inflate(R.layout.warn_prefdetail_areaname_bar, null);
    	    						                TextView areaname = (TextView)areaNameLayout.findViewById(R.id.TextView01);
    	    						                areaname.setText(area.areaname);
    	    						                ll.addView(areaNameLayout);
    	    						                once = false;
									        	  }

						                    //都道府県・市名・項目名表示
							            		LayoutInflater inflater = ref.getLayoutInflater();
							        				View cityline =
							        	    		inflater.inflate(
							        	    				R.layout.warn_prefdetail_city_row, null);
							        	    	TextView cityname = (TextView)cityline.findViewById(R.warn_city_row.CityName);
							        	    	cityname.setText(city.name);
							        	    	TableLayout tl = (TableLayout)cityline.findViewById(R.warn_city_row.WarnTable);
							        	    	View cityrow = null;
							        	    	TextView warnCell1 = null;
							        	    	TextView warnCell2 = null;
							        	    	TextView warnCell3 = null;
							        	    	// Each item goes into the first cell still GONE in
							        	    	// the current row, and a row is added to the table
							        	    	// once its third cell is filled; with five items,
							        	    	// row one holds items 0 to 2 and row two holds 3 and
							        	    	// 4.
							        	    	for( int wa = 0; wa < city.info.size(); wa++ ){
							        	    		if( cityrow == null ){
							        	    			cityrow = inflater.inflate(
								        	    				R.layout.warn_prefdetail_city_item, null);

								        	    		warnCell1 = (TextView)cityrow.findViewById(R.warn_city_row.WarnCell1);
								        	    		warnCell2 = (TextView)cityrow.findViewById(R.warn_city_row.WarnCell2);
								        	    		warnCell3 = (TextView)cityrow.findViewById(R.warn_city_row.WarnCell3);
							        	    		}

							        	    		if( warnCell1.getVisibility() == View.GONE ){
							        	    			setCell( warnCell1, city.info.get(wa).name, city.info.get(wa).isAlarm );
								        	    	}
								        	    	else if( warnCell2.getVisibility() == View.GONE ){
								        	    		setCell( warnCell2, city.info.get(wa).name, city.info.get(wa).isAlarm );
								        	    	}
								        	    	else if( warnCell3.getVisibility() == View.GONE ){
								        	    		setCell( warnCell3, city.info.get(wa).name, city.info.get(wa).isAlarm );
								        	    		tl.addView(cityrow);
								        	    		cityrow = null;
								        	    	}

							        	    		// A row is also ended early when a special warning
							        	    		// (isAlarm) is followed by an ordinary one, so with
							        	    		// items special, ordinary, ordinary the first row
							        	    		// holds only the special warning.
							        	    		if( cityrow != null ){
							        	    			// 特別警報のみの行
							        	    			if( city.info.get(wa).isAlarm &&
							        	    				( ( wa+1 < city.info.size() ) && city.info.get(wa).isAlarm != city.info.get(wa+1).isAlarm ) ){

							        	    				tl.addView(cityrow);
							        	    				cityrow = null;
							        	    			}
							        	    		}
							        	    	}


							        	    	// Adds the last, partly filled row.
							        	    	if( cityrow != null ){
								        	    	tl.addView(cityrow);
							        	    	}
								        		ll.addView(cityline);
    						        	  	}
    						        	}
    						        }
                                    // No city had warnings, so the current Tokyo time is shown
                                    // with the no-announcement layout and the table and publish
                                    // date are hidden.
                                    if(viewcount == 0){
                                		TimeZone timezone =TimeZone.getTimeZone("Asia/Tokyo");
                                		Locale locale = Locale.JAPAN;
                                        Calendar calendar = Calendar.getInstance(timezone,locale);
                                        int month;
                                        int mday;
                                        int hour;
                                        int min;
                                        // Calendar.MONTH counts from zero, hence month+1 below:
                                        // January 5 at 9:07 prints "1/5 09:07 現在".
                                        month=calendar.get(Calendar.MONTH);
                                        mday=calendar.get(Calendar.DATE);
                                        hour=calendar.get(Calendar.HOUR_OF_DAY);
                                        min=calendar.get(Calendar.MINUTE);
                                        String date = String.format("%d/%d %02d:%02d 現在",month+1,mday,hour,min);
                                        tDate.setText(date);
                                        noAnnounceLayout.setVisibility(View.VISIBLE);

                                        tDate.setVisibility(View.VISIBLE);
                                        viewWarnLayout.setVisibility(View.GONE);
                                        pDate.setVisibility(View.GONE);
                                	}else{
                                		// The publish time comes from the data's own month, day,
                                		// hour and minute fields, used as they are.
                                		String date = String.format("%d/%d %02d:%02d 現在",warn.month,warn.day,warn.hour,warn.minute);
                                		pDate.setText(date);
                                	}

                                }else{
                            		// Same display as the zero-city case, for an empty area list;
                            		// pDate's visibility is left as it is.
                            		TimeZone timezone =TimeZone.getTimeZone("Asia/Tokyo");
                            		Locale locale = Locale.JAPAN;
                                    Calendar calendar = Calendar.getInstance(timezone,locale);
                                    int month;
                                    int mday;
                                    int hour;
                                    int min;
                                    month=calendar.get(Calendar.MONTH);
                                    mday=calendar.get(Calendar.DATE);
                                    hour=calendar.get(Calendar.HOUR_OF_DAY);
                                    min=calendar.get(Calendar.MINUTE);
                                    String date = String.format("%d/%d %02d:%02d 現在",month+1,mday,hour,min);
                                    tDate.setText(date);
                                    noAnnounceLayout.setVisibility(View.VISIBLE);
                                    tDate.setVisibility(View.VISIBLE);
                                    viewWarnLayout.setVisibility(View.GONE);
                                }
							}
						});

			        } catch (InterruptedException e) {
			            Log.e("RenvanixTouch", "WarnData cannot display : " + e.toString());
			        } catch (ExecutionException e) {
			            Log.e("RenvanixTouch", "WarnDataService cannot display : " + e.toString());
			        }
		            progressDialog.dismiss();
				}
			});
			// Unbinds once the display task is queued; the binder returned here is what that
			// task's get() receives.
			getApplicationContext().unbindService(conn);
			return conn.loader;
		}
	}

    /**
     * Inflates resourceId for each row when no recycled view is given, and otherwise reuses the
     * recycled view.
     */
    private class List2Adapter extends ArrayAdapter<WarnData>{
        private int resourceId = 0;                                // リソースID
        private List<WarnData> warnItems = null;                // リストビューのアイテム
        private LayoutInflater inflater;                        // インフレーター

        public List2Adapter(Context context, int viewResourceId, List<WarnData> items ){
            super(context, viewResourceId, items);
            resourceId = viewResourceId;
            warnItems = items;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * リストビューの１アイテムを表示する
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View v = convertView;
            if (v == null)
            	v = inflater.inflate(resourceId, null);
            final WarnData data = warnItems.get(position);
            return v;


        }
    }

	/**
	 * Shows the cell with the warning name, red for a special warning and orange for an ordinary
	 * one; isAlarm must not be null, as it is unboxed for the comparison.
	 */
	private void setCell( TextView cell, String warn_name, Boolean isAlarm ){
		cell.setText(warn_name);
		cell.setVisibility(View.VISIBLE);
		if( isAlarm == true ){
			// 特別警報
			cell.setBackgroundColor(Color.rgb(204, 0, 0));
		}
		else{
			// 警報
			cell.setBackgroundColor(Color.rgb(255, 149, 0));
		}
	}

	@Override
	public void onNewIntent(Intent i){
		// The title, back label and rows all follow the new code.
		this.prefcode = i.getExtras().getInt("prefCode");
		// Same clamp and parent-code rule as in onCreate.
		if(prefcode < 0){prefcode = 0;}
		Constants.L10N nameList = new Constants.L10N(getResources());
		topPrefName.setText(nameList.areaNames.get(prefcode).name);
		int backAreaCode = (prefcode/10)*10;
		if( backAreaCode == 90 ){ backAreaCode = 0; }
		backButton.setText(nameList.areaNames.get(backAreaCode).name);
		// reload does not read its View argument, so null is passed.
		reload(null);
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}


	private TableLayout.LayoutParams createParam(int w, int h){
		return new TableLayout.LayoutParams(w, h);
	}

	/**
	 * Empties the rows, puts the screen back into its published state, shows the spinner and
	 * starts a new fetch; the View argument is not read.
	 */
	public void reload(View v) {
	    LinearLayout ll = (LinearLayout)findViewById(R.id.LinearLayout01);
	    ll.removeAllViews();
		// The no-announcement layout, looked up again here, is hidden while the new data loads.
		RelativeLayout publishLayout = (RelativeLayout) findViewById(R.warn_prefview.no_publish_layout);
		publishLayout.setVisibility(View.INVISIBLE);
		viewWarnLayout.setVisibility(View.VISIBLE);
		pDate.setVisibility(View.VISIBLE);
        progressDialog.show();
        warnDataServiceGetter = CommonExecutor.instance.submit(new WarnDataServiceGetter());
	}

	/**
	 * Opens the My screen on top; this screen stays in the task.
	 */
	public void callMyCh(View v){
		Intent i = new Intent(this, My.class);
		startActivity(i);
	}

	public void callAllCh(View v){
		Intent i = new Intent(this, All.class);
		startActivity(i);
	}

	/**
	 * Opens WarnMain at the parent code and finishes, so this screen does not stay behind it; code
	 * 95 opens area 0.
	 */
	public void backButton(View v){
		Intent i = new Intent(this, WarnMain.class);
		int backArea = (prefcode/10)*10;
		if( backArea == 90 ){ backArea = 0; }
		i.putExtra("StartArea",backArea);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		// Back is not passed to super on key down, so its only handling is the WarnMain launch in
		// onKeyUp.
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}

		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		boolean ret = false;

		// The menu key opens the All screen.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			Intent intent = new Intent(this, All.class);
			startActivity(intent);
			return true;
		}else if(KeyEvent.KEYCODE_BACK == keyCode){
			Intent i = new Intent(this, WarnMain.class);
			int backArea = (prefcode/10)*10;
			if( backArea == 90 ){ backArea = 0; }
			i.putExtra("StartArea",backArea);
			startActivity(i);
			finish();
			return false;
		}

		return ret;
	}

	/**
	 * Shows the glow image while a finger is down on the button and hides it on up, cancel or
	 * outside touches.
	 */
	private void setGlow(Activity ref ,int btnId,int glowId){
		final ImageView glow = (ImageView) ref.findViewById(glowId);
		View btn = ref.findViewById(btnId);

		btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						glow.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_CANCEL:
						glow.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						glow.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_UP:
						glow.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
				}
				// Returning false lets the button still receive its click.
				return false;
			}
		});
	}

}
