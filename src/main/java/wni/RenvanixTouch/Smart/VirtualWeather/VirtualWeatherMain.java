/*
 * Shows the weather for one location as an OpenGL scene over a map, with a seek bar that steps
 * through 24 hourly forecasts and updates the time, temperature, condition and sunrise or sunset
 * labels. The location comes in the launching intent. locationUpdated then starts one thread that
 * centres the map and reverse-geocodes a place name, and another that loads report data under a
 * lock on the activity and posts UI updates back through uiHandler. Once the top view has a size,
 * clientSizeChanged builds the layer manager and its layers once, and builds a fresh GLSurfaceView
 * whenever onStop has dropped the old one. The heading in the shared LocationProvider comes from
 * the accelerometer plus magnetometer, from the orientation sensor, or from a spinning thread,
 * depending on the sensor mode that onResume registers and onPause and onStop release. Touches are
 * routed to the layers, while menu items, keys and buttons start other activities through the
 * process connector.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.GLLayerManager;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Report.SendReportKr;
import wni.RenvanixTouch.SizeReporterFrameLayout;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Map.SmartMap;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.Report;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportData;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportDataLoader;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;
import wni.RenvanixTouch.jp.Radar.RadarMain;
import wni.RenvanixTouch.jp.Satellite.SatelliteMain;

/**
 * Also acts as its top view's size listener, so the GL setup can wait until that view has been
 * measured.
 */
public class VirtualWeatherMain extends MapActivity
                             implements SizeReporterFrameLayout.Listener
                               {

	ProgressBar progressBar;
	private final static boolean DEBUG = true;
    /**
     * Time, in seconds, during which a load for an unchanged location reuses the data already
     * held; loadReportData compares it as 180 × 1000 = 180000 ms of elapsed real time.
     */
    static final int REPORTDATA_RELOAD_SEC = 180;
    /**
     * Opening this drawer, or a scroll that starts or ends while it is open, launches the SmartMap
     * activity; onResume closes it again.
     */
    SlidingDrawer callMap;
    MapView mapView;
    /**
     * Report data handed over in the launching intent; loadReportData uses it once instead of
     * waiting on the loader, then clears it so later loads use the loader's result.
     */
    ReportData ReportData = null;

    /**
     * Every activity launch except the error dialog and the startup jump goes through this
     * connector, which onDestroy unbinds.
     */
    final ProcessConnector connector;
    {
        // Built in an instance initializer, so it exists before onCreate runs.
        connector = new ProcessConnector(this);
    }
	/**
	 * Returns to the startup activity; used by reload, by retry after a network error and by a
	 * failed load.
	 */
	private void Jump_VirtualWeatherStartup_Activity()
	{
		Log.i("taro"	,"MAIN Jump_VirtualWeatherStartup_Activity");
        Intent intent = new Intent(ref, VirtualWeatherStartup.class);
        intent.setFlags(android.R.id.background);
		startActivity(intent);
	}

    boolean CreateEnvRotator=false;

    /**
     * Cuts text longer than fixedlength to fixedlength − 1 characters plus an ellipsis: a
     * 10-character name with fixedlength 7 keeps 6 characters and ends up 9 long; shorter or equal
     * text comes back unchanged.
     */
    private final String shorten(String original, int fixedlength)
    {
        return original.length() > fixedlength ? original.substring(0,fixedlength-1)+"..." : original;
    }

    /**
     * Lets anonymous runnables and listeners reach the activity, and serves as the lock that
     * serialises report loading.
     */
    final VirtualWeatherMain ref=this;

    /* runs posted updates on the UI thread */
    public Handler uiHandler=null;
    GLSurfaceView surface=null; // this provides a standard Android surface for OpenGL
    
    // slots for renderer layers
    GLLayerManager manager=null;
    SensorManager sensors=null;
    EnvRotator envrotator=null; // environment maps
    Report3DLayer l3d=null; // for drawing report markers
    DirectionLayer direction=null; // for drawing compass facing arrow
    /**
     * Starts in SENSOR_MODE_J (accelerometer plus magnetometer); settings_toggle_sensor_mode
     * cycles J, then GOOGLE (orientation sensor), then AUTO (spinning heading), then back to J.
     */
    int currentSensorMode = 1;
    static final int SENSOR_MODE_J = 1;
    static final int SENSOR_MODE_GOOGLE = 2;
    static final int SENSOR_MODE_AUTO = 3;

    /* cache the position of this top-level view */
    SizeReporterFrameLayout topView = null;
    /**
     * Screen position of the top view, recorded when the GL surface is created.
     */
    int topView_top = 0;
    int topView_left = 0;

	View settingsTab = null;
	VirtualWeatherSeekBar seekbar = null;
	TextView timeDisplay = null;
	LinearLayout tempDisplay = null;
	TextView tempnumDisplay = null;
	TextView condDisplay = null;
	TextView tempunitDisplay= null;
	TextView location_name = null;

    /**
     * Taken from the intent's isCurrent extra, false when absent; callMapCh opens the startup
     * activity only when this is false.
     */
    private boolean isCurrent = true;
    /**
     * this is the object that governs the user's location
     * and bearing on the map
     */
    LocationProvider master = new LocationProvider();

	TextView sunriset = null;
	FrameLayout topBar = null;
	/**
	 * Built with the default locale, which sets the language of the place names it returns.
	 */
	Geocoder mGeocoder = null;
	
	/**
	 * Holds one hidden label per report, rebuilt after every load.
	 */
	FrameLayout emojiLayout = null;

    /**
     * Updates the master heading from the sensors,
     * or rotates it steadily in auto mode
     */
    class HeadingUpdater implements Runnable, SensorEventListener{
        /**
         * Volatile because the spinning thread reads these fields while the UI thread sets them.
         */
        volatile boolean autoMode=false;
        volatile Thread worker=null;
        /**
         * Each start spawns a new thread. stop only clears the flag, and the loop exits after its
         * current sleep. A thread replaced by a later start also exits.
         */
        public void start(){autoMode=true;worker=new Thread(this);worker.start();}
        public void stop(){autoMode=false;}
        static final int PERIOD=10; // ms
        /**
         * At 0.005 rad every 10 ms, the heading turns about 0.5 rad per second, a full turn in
         * roughly 12.6 s.
         */
        static final float INCREMENT=0.005F; // rad
        /**
         * Latest accelerometer sample; the initial value is gravity along +y, used until the first
         * sample arrives.
         */
        float[] accelerometerValues={0.0f,10.0f,0.0f};
        float[] geomagneticField={0.0f,0.0f,0.0f};
        /**
         * Sixteen entries, so getRotationMatrix fills them in 4×4 form for Matrix.multiplyMV; the
         * copy into master.rotationMatrix needs at least 16 entries there.
         */
        float[] I=new float[16];
        float[] R=new float[16];
        float[] work={0,0,0,0};
        float[] xyz={0f,0f,0f};
        /**
         * Direction vectors with w = 0, transformed by R to find where north and the sky point.
         */
        float[] NorthVector={0.0f,1.0f,0.0f,0.0f};
        float[] SkyVector={0.0f,0.0f,1.0f,0.0f};
        /**
         * Smooths the raw heading; both sensor paths feed it and read the heading back from it.
         */
        AccuracyStabilizer stabilizer=new AccuracyStabilizer();

        @Override
        public void run() {
            // Exits when stop clears autoMode, or when a later start has replaced worker with
            // another thread.
            while(autoMode && worker==Thread.currentThread()){
                master.heading+=INCREMENT;
                // Wraps the heading back into −π..π after each step.
                if (master.heading>+Math.PI) master.heading-=Math.PI*2;
                if (master.heading< -Math.PI) master.heading+=Math.PI*2;
                SystemClock.sleep(PERIOD);
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            ;
        }

        public void onSensorChanged(SensorEvent event) {
            switch(event.sensor.getType()){
                case Sensor.TYPE_ACCELEROMETER:
                    // Copies only the x, y and z readings.
                    System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.length);
                    /* shaking */
                    if ((Math.abs(accelerometerValues[0])+Math.abs(accelerometerValues[1])+Math.abs(accelerometerValues[2]))>22f && direction!=null) {
                    	direction.receiveShakeEvent();
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // Each magnetometer sample recomputes the heading, paired with the latest
                    // accelerometer sample.
                    System.arraycopy(event.values, 0, geomagneticField, 0, geomagneticField.length);
                    /* calculate appropriate rotation matrix */
                    SensorManager.getRotationMatrix(R, I, accelerometerValues, geomagneticField);
                    /* copy it into the master rotation matrix -- this is for North pointing */
                    System.arraycopy(R,0,master.rotationMatrix,0,R.length);
                    /* determine whether the y- or z-axis is more pointing away from the
                     * earth -- this is for the up vertical */
                    Matrix.multiplyMV(work,0,R,0,SkyVector,0);
                    // Compares the y and z parts of the transformed sky vector; the larger one
                    // decides which formula gives the heading.
                    int yDominant= Math.abs(work[1])>Math.abs(work[2])?1:0;
                    int zDominant=1-yDominant;
                    /* angle of the rotated "N" vector */
                    Matrix.multiplyMV(work,0,R,0,NorthVector,0);
                    /* Z is pointing downwards */
                    float zvalue=(float)Math.atan2(work[1],work[0]);
                    /* Y is pointing upwards */
                    float yvalue=(float)Math.atan2(-work[2],work[0]);
                    /* pick the angle for the dominant axis */
                    float pyth=(yDominant*yvalue+zDominant*zvalue)/(yDominant+zDominant);
                    // The weights are 1 and 0, so dividing by their sum (always 1) just selects
                    // one angle; yDominant 1 gives yvalue.
                    stabilizer.reckon(pyth);
                    /* update the master heading */
                    master.heading=stabilizer.get();
                    break;
                case Sensor.TYPE_ORIENTATION:
                    // Shifts the azimuth in degrees into −180..180 and converts it to radians:
                    // azimuth 0 gives (270 % 360) − 180 = 90°, π/2; azimuth 90 gives 360 % 360 −
                    // 180 = −180°, −π.
                    master.heading=(float)((((event.values[0]+270)%360)-180)*Math.PI/180.0);
                    stabilizer.reckon(master.heading);
                    master.heading=stabilizer.get();
            }
        }
    }

    /**
     * Created in onCreate and registered for the sensor set of the current mode.
     */
    HeadingUpdater headingUpdater=null;

    /**
     * Updates the time, temperature and condition displays
     * from the seek bar position
     */
    class TimeUpdater implements VirtualWeatherSeekBar.OnSeekBarChangeListener {
    	/**
    	 * Number of hours the seek bar spans; also the modulus that wraps clock hours.
    	 */
    	final static int DURATION = 24;
    	/**
    	 * Hour and minute that seek bar position 0 stands for: the device clock at construction,
    	 * replaced by the report's own time once data loads.
    	 */
    	int baseHour;
    	int baseMinutes;
    	final String sunny;
    	final String cloudy;
    	final String rain;
    	final String snow;
        final String snowyrain;
        final String fine;
        final String obscured;
        final String heatwave;
        final String heavyrain;
        final String nodata;
    	/**
    	 * Calls setNowTime, which writes to timeDisplay, so timeDisplay must be assigned before
    	 * this constructor runs, as onCreate does.
    	 */
    	TimeUpdater(Resources res) {
    		setNowTime();
    		sunny = res.getString(R.string.virtualweather_sunny);
    		cloudy = res.getString(R.string.virtualweather_cloudy);
    		rain = res.getString(R.string.virtualweather_rain);
    		snow = res.getString(R.string.virtualweather_snow);
            snowyrain = res.getString(R.string.virtualweather_snowyrain);
            fine = res.getString(R.string.virtualweather_fine);
            obscured = res.getString(R.string.virtualweather_obscured);
            heatwave = res.getString(R.string.virtualweather_heatwave);
            heavyrain = res.getString(R.string.virtualweather_heavyrain);
            nodata = res.getString(R.string.virtualweather_nodata);
    	}
    	public void setTempDisp(int value){
    		tempnumDisplay.setText("" + value);
    	}
        /**
         * Exact condition codes are matched first; any other code falls back to its hundreds
         * digit.
         */
        private String condToString(int cond) {
        	switch (cond) {
        	case 100:
        		return sunny;
        	case 200:
        		return cloudy;
        	case 300:
        		return rain;
        	case 400:
        		return snow;
            case 430:
                return snowyrain;
            case 500:
                return fine;
            case 550:
                return heatwave;
            case 600:
                return obscured;
            case 850:
                return heavyrain;
            case 999:
                return nodata;
            default:
                return defaultCondToString(cond);
            }
        }
        private String defaultCondToString(int cond) {
            // Integer division groups codes by hundreds: 215 gives 2, cloudy; 450 gives 4, snow; a
            // code such as 710, or a negative one, falls to sunny.
            switch (cond/100) {
            case 1:
                return sunny;
            case 2:
                return cloudy;
            case 3:
                return rain;
            case 4:
                return snow;
            default:
                return sunny;
            }
        }
        public void setCondDisp(int cond) {
    		condDisplay.setText(condToString(cond));
    	}
        /**
         * Zero-pads both parts: 9 hours and 5 minutes shows as 09:05.
         */
        public void setNowTime(){
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            baseHour = cal.get(Calendar.HOUR_OF_DAY);
            baseMinutes = cal.get(Calendar.MINUTE);
	    timeDisplay.setText((baseHour < 10 ? "0" : "")+baseHour +
                                (baseMinutes < 10 ? ":0" : ":") + baseMinutes);
        }
        public void setBaseTime(int hour, int minutes) {
            baseHour = hour;
            baseMinutes = minutes;
    	    timeDisplay.setText((hour < 10 ? "0" : "")+hour +
                                    (minutes < 10 ? ":0" : ":") + minutes);
        }
        /**
         * yp is the position in hours from the base time and xp the thumb position as a percentage
         * of the width; yp is also stored as master.time.
         */
        @Override
        public void onProgressChanged(int iSeq, float xp, float yp, boolean latestP) {
            master.time = yp;
            // Only whole hours are shown: baseHour 22 and yp 5.4 give (22 + 5) % 24 = 3, shown as
            // 03:00.
            int hour = (baseHour+(int)yp) % DURATION;
            timeDisplay.setText((hour < 10 ? "0" : "")+hour + ":00");
            int totalmin, nowHour, nowMin, nowTotal;
            int[] sunriseArray, sunsetArray;
            // Without loaded data, a network error dialog opens instead of the displays updating.
            if (getReportData.reportData== null) {
                showNetworkErrorDialog();
            } else {
            	// The forecast at index (int)yp must exist, since forecasts are indexed by hours
            	// from the base time.
            	int temp = getReportData.reportData.forecasts.get((int)yp).airtmp;
            	setTempDisp(temp);
            	int cond =  getReportData.reportData.forecasts.get((int)yp).wx;
            	setCondDisp(cond);
            	layoutValueDisplay(xp);
                // Keeps the fractional position in minutes: baseHour 4 and yp 1.0 give 300
                // minutes, so 5:00 and nowTotal 300; hours past midnight wrap through % 24.
                totalmin = (int) ((baseHour+yp) * 60);
                nowHour = totalmin / 60 % DURATION;
                nowMin = totalmin % 60;
                nowTotal = nowHour * 60 + nowMin;

                // Hidden first, so it shows only when one of the checks below passes.
                sunriset.setVisibility(View.INVISIBLE);
                sunriseArray = getReportData.reportData.sunrise;
                sunsetArray = getReportData.reportData.sunset;
                if(sunriseArray != null) {
                    // Hours from the base time to sunrise, wrapping past midnight: sunrise at 5
                    // with baseHour 22 gives 5 + 24 − 22 = 7, so forecast 7 decides the sky.
                    int rpIndex = (sunriseArray[0] < baseHour) ? sunriseArray[0] + DURATION - baseHour : sunriseArray[0] - baseHour;
                    String scond = condToString(getReportData.reportData.forecasts.get(rpIndex).wx);
                    // The label appears only when that hour is sunny or fine.
                    if(scond.equals(sunny) || scond.equals(fine)){
                        int tmpTotal = sunriseArray[0]*60 + sunriseArray[1];
                        // The window is the hour leading up to the event: sunrise at 5:30 is 330
                        // minutes, so nowTotal from 270 to 330 shows it, for example 300 at 5:00.
                        if(nowTotal <= tmpTotal && nowTotal >= tmpTotal-60) {
                            sunriset.setText(String.format("%d:%02d",sunriseArray[0],sunriseArray[1]));
                            sunriset.setBackgroundResource(R.drawable.skyreader_sunrise);
                            sunriset.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Same test as for sunrise; when both match, the sunset text and background win
                // because they are set last.
                if(sunsetArray != null) {
                    int rpIndex = (sunsetArray[0] < baseHour) ? sunsetArray[0] + DURATION - baseHour : sunsetArray[0] - baseHour;
                    String scond = condToString(getReportData.reportData.forecasts.get(rpIndex).wx);
                    if(scond.equals(sunny) || scond.equals(fine)){
                        int tmpTotal = sunsetArray[0]*60 + sunsetArray[1];
                        if(nowTotal <= tmpTotal && nowTotal >= tmpTotal-60) {
                            sunriset.setText(String.format("%d:%02d",sunsetArray[0],sunsetArray[1]));
                            sunriset.setBackgroundResource(R.drawable.skyreader_sunset);
                            sunriset.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Moves the value display along with the thumb; xp outside 0..100 leaves it where it is.
         */
        private void layoutValueDisplay(float xp) {
            if ( xp < 0 || xp > 100) return;
            
            Resources res = getResources();
            int margine = res.getDimensionPixelSize(R.dimen.virtualweather_valuedisplay_margine);
            final int dispWidth = tempDisplay.getWidth();
            final int w = dispWidth + margine;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tempDisplay.getLayoutParams();
            // Maps 0..100 onto the free width: a top view of 480, display of 100 and margin of 10
            // give w 110 and, at xp 50, (480 − 110 − 10) × 0.5 + 10 = 190.
            int curr_x = (int)((topView.getWidth() - w - margine) * xp / 100.0F) + margine;
            final int leftMargin = curr_x;
            int diff = curr_x - lp.leftMargin;
            Log.i("Layout","startX="+lp.leftMargin+"width="+dispWidth);
            // A jump across nearly the whole track (at least 480 − 100 − 20 = 360 px in that
            // example) is animated with a bitmap snapshot instead of snapping.
            if (Math.abs(diff) >= topView.getWidth() - dispWidth - margine * 2) {
                tempDisplay.setDrawingCacheEnabled(true);
                // Copies the drawing cache so the bitmap outlives the cache being turned off; it
                // is recycled when the animation ends.
                final Bitmap bitmap = Bitmap.createBitmap(tempDisplay.getDrawingCache());
                tempDisplay.setDrawingCacheEnabled(false);
                
                final ImageView iv = (ImageView)findViewById(R.id.valueDisplayAnimTarget);
                iv.setImageBitmap(bitmap);
                
                final float center_x = topView.getWidth() / 2.0F;
                // The animation runs in coordinates relative to the centre of the top view, offset
                // by half the display's width.
                float x0 = lp.leftMargin - center_x + (dispWidth / 2.0F);
                float x1 = curr_x - center_x + (dispWidth / 2.0F);
                TranslateAnimation tAnim = new TranslateAnimation(Animation.ABSOLUTE, x0, Animation.ABSOLUTE, x1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                tAnim.setDuration(500);
                tAnim.setFillEnabled(true);
                tAnim.setFillBefore(true);
                // Fill before but not after, so the snapshot starts at the old spot and is not
                // held at the end once the real view is shown again.
                tAnim.setFillAfter(false);
                tAnim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {}
                        public void onAnimationRepeat(Animation animation) {}
                        public void onAnimationEnd(Animation animation) {
                            iv.clearAnimation();
                            iv.setVisibility(View.INVISIBLE);
                            iv.setImageBitmap(null);
                            bitmap.recycle();
                            tempDisplay.setVisibility(View.VISIBLE);
                        }
                    });
                // The real display stays hidden at its new place until onAnimationEnd shows it
                // again.
                tempDisplay.setVisibility(View.INVISIBLE);
                lp.leftMargin = leftMargin;
                tempDisplay.requestLayout();
                iv.setVisibility(View.VISIBLE);
                iv.startAnimation(tAnim);
            } else {
                lp.leftMargin = leftMargin;
                tempDisplay.requestLayout();
            }
            FrameLayout.LayoutParams sLp = (FrameLayout.LayoutParams) sunriset.getLayoutParams();
            // Centres the sunrise or sunset label on the value display's left edge.
            sLp.leftMargin = (int)(leftMargin - (sunriset.getWidth() / 2.0F));
            sunriset.setLayoutParams(sLp);
        }
    }

    /**
     * Returns null when the intent has no extras, and a missing lat or lon reads as 0; also sets
     * isCurrent and the intent-supplied ReportData as side effects.
     */
    protected GeoPointF getLonLatFromIntent(Intent intent,String from){
        Bundle extras = intent.getExtras();
        if (extras == null) return null;
        GeoPointF gp;
        float lon = extras.getFloat("lon");
        float lat = extras.getFloat("lat");
        isCurrent = extras.getBoolean("isCurrent");
        ReportData = (ReportData)extras.getSerializable("reportData");
        // Only a fresh create stores the location in preferences, and the commit runs on its own
        // thread, off the calling thread.
        if(from.equals("create")) {
            SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
            SharedPreferences.Editor e = pref.edit();
            e.putFloat("lat", lat);
            e.putFloat("lon", lon);
            final SharedPreferences.Editor editor = e;
            new Thread(new Runnable() {
                public void run() {
                    editor.commit();
                }
            }).start();
        }
        Log.i("taro","Main getLonLatFromIntent=" + lon +","+lat);
        // Latitude comes first in the constructor.
        gp = new GeoPointF(lat, lon);
        return gp;
    }
    /**
     * Current location, changed only by locationUpdated with a non-null point, and read by the
     * map, the loader and the report sort.
     */
    float longitude = 0;
    float latitude = 0;
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Latitude and longitude pair that cannot change after construction.
     */
    class GeoPointF {
        final float lat;
        final float lon;
        GeoPointF(float lat,float lon) {
            this.lat=lat;
            this.lon=lon;
        }
    }

    int[]	backgroundResIds;

    /**
     * Picks the environment background for the first forecast's condition; needs envrotator and
     * loaded report data.
     */
    public int[] getBackgroundResourceIds() {
        envrotator.getWxResourceId(100);
        int wx = getReportData.reportData.forecasts.get(0).wx;
        return envrotator.getWxResourceId(wx);
    }

    /**
     * Runs on a worker thread started by locationUpdated: the map update is posted to the UI
     * thread, while the blocking geocoder call stays on this thread.
     */
    protected void initMap(String from) {
        uiHandler.post(new Runnable() {
            public void run() {
                mapView = (MapView)findViewById(R.id.virtualMapView);

                MapController mc = mapView.getController();
                // GeoPoint takes micro-degrees, so 35.5 becomes 35500000.
                int iLat = (int)(latitude * 1000000);
                int iLong = (int)(longitude * 1000000);
                GeoPoint mp = new GeoPoint(iLat, iLong);
                mc.setCenter(mp);
                mc.setZoom(10);
                mapView.canCoverCenter();
            }
        });
        int count = 5;
        try {
            // Asks for up to 5 candidate addresses; the first one with a locality supplies the
            // label.
            List<Address> addressList = mGeocoder.getFromLocation(latitude, longitude, count);
            boolean found = false;
            for(final Address address : addressList) {
                final String locality = address.getLocality();
                if(locality == null) {
                    continue;
                }
                // Only the create path stores the locality in preferences.
                if(from.equals("create")) {
                    SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                    SharedPreferences.Editor e = pref.edit();
                    e.putString("location", locality);
                    e.commit();
                }

                found = true;
                uiHandler.post(new Runnable() {
                    public void run() {
                        location_name.setText(locality);
                        location_name.setVisibility(View.VISIBLE);
                    }
                });
                break;
            }
            // No address with a locality, including an empty list, hides the label; an IOException
            // is only logged and leaves the label as it was.
            if(!found) {
                uiHandler.post( new Runnable() {
                    public void run() {
                        location_name.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new intent reuses this activity: its location replaces the current one and triggers a
     * reload.
     */
    public void onNewIntent(Intent intent) {
        GeoPointF gp = getLonLatFromIntent(intent, "new");
        locationUpdated(gp, "new");
    }
    
    /**
     * Views are looked up before TimeUpdater is built, because its constructor writes to
     * timeDisplay, and getReportData must exist before locationUpdated starts its loader thread.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.i("taro"	,"Main onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virtual_weather);
		toggleReloadButton(true);

        uiHandler = new Handler();

        topView = (SizeReporterFrameLayout)findViewById(R.id.holder);

        topBar = (FrameLayout)findViewById(R.id.top_bar);

        settingsTab = findViewById(R.id.settings);
        seekbar = (VirtualWeatherSeekBar)findViewById(R.id.seekbar);
        timeDisplay = (TextView)findViewById(R.id.time);
        tempDisplay = (LinearLayout)findViewById(R.id.temp);
        tempnumDisplay = (TextView)findViewById(R.id.tempnum);
        condDisplay = (TextView)findViewById(R.id.condition);

	    sunriset = (TextView)findViewById(R.id.sunriset);

        emojiLayout = (FrameLayout)findViewById(R.id.emojiLayout);

        sensors=(SensorManager)getSystemService(SENSOR_SERVICE);
        headingUpdater=new HeadingUpdater();
        mGeocoder = new Geocoder(this, Locale.getDefault());
        location_name = (TextView)findViewById(R.id.location_name);
        getReportData = new GetReportData();

        // Reads the location from the launch intent; a null result leaves the coordinates at 0 and
        // loads nothing.
        GeoPointF gp = getLonLatFromIntent(ref.getIntent(), "create");
        locationUpdated(gp,"create");
        timeUpdater = new TimeUpdater(getResources());
        progressBar = (ProgressBar)findViewById(R.id.skyreader_progressbar);
        callMap = (SlidingDrawer)findViewById(R.id.callMap);
        // Opening the drawer launches SmartMap for the current location.
        callMap.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                Log.e("slidingDrawer", "sliding was opend");
                callSmartMap(callMap);
            }
        });
        
        // The start and end of a scroll also launch it, but only while the drawer is already open.
        callMap.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
        	public void onScrollStarted() {
        		Log.v("callMap", "onScrollStarted()");
        		if(callMap.isOpened()){
        			callSmartMap(callMap);
        		}
        	}
        	public void onScrollEnded() {
        		Log.v("callMap", "onScrollEnded()");
        		if(callMap.isOpened()){
        			callSmartMap(callMap);
        		}
        	}
        });
    }

    GetReportData getReportData;

    /**
     * Loads and holds report data for the current location, skipping the fetch when the location
     * is unchanged and the data is recent.
     */
    public class GetReportData {
        private ReportDataLoader reportDataLoader = new ReportDataLoader();
        private Future<ReportData> reportDataFuture = null;
        private ReportData	reportData = null;
        private float saveLongitude=0;
        private float saveLatitude=0;
        private long	reportDataGettime=0;//手元にReportDataを取得した時間。(端末稼働時間。SystemClock.elapsedRealtime()　＝　System.currentTimeMillis()　－　デバイスの起動日時（msec）)
        /**
         * Radius and count passed to the loader with each request.
         */
        float REPORT_RADIUS = 30;
        int REPORT_COUNT = 30;
        /**
         * Set after a successful load or a cache hit; locationUpdated clears it for a new point,
         * and its loader thread loads only while it is false.
         */
        public boolean loaded = false;

        GetReportData() {
        }

        /**
         * Runs on a worker thread and blocks on the loader's future; UI changes are posted through
         * uiHandler.
         */
        public void loadReportData() {

            long now = SystemClock.elapsedRealtime();
            // Reuses the data held for an identical point fetched less than 180000 ms ago: a call
            // 120 s after the last fetch at the same point returns at once.
            if (saveLongitude==longitude && saveLatitude==latitude
            			&& ( now-reportDataGettime < VirtualWeatherMain.REPORTDATA_RELOAD_SEC*1000)){
    			Log.i("taro", "MAIN same LonLat not loadReportData");
            	loaded = true;
            	return;
            }

            reportDataFuture = reportDataLoader.getDataFor(latitude,longitude,REPORT_RADIUS,REPORT_COUNT);
            try {
            	// The point is recorded before the wait, so it stays recorded even if the fetch
            	// then fails.
            	saveLongitude = longitude;
            	saveLatitude = latitude;
            	Log.i("taro", "Main ReportData Get...");
            	if(ReportData != null) {// data passed in with the intent
            		reportData = ReportData;
            		ReportData = null;
            	} else {
            		reportData = reportDataFuture.get();
            	}
            	// The base time is read in the report's own time zone, so the seek bar's hours
            	// follow that zone rather than the device's.
            	Calendar cal = Calendar.getInstance(reportData.tz);
            	cal.setTime(reportData.time);
            	final int hour = cal.get(Calendar.HOUR_OF_DAY);
            	final int min = cal.get(Calendar.MINUTE);
                uiHandler.post(new Runnable() {
                    public void run() {
                        timeUpdater.setBaseTime(hour, min);
                        timeUpdater.setTempDisp(reportData.forecasts.get(0).airtmp);
                        timeUpdater.setCondDisp(reportData.forecasts.get(0).wx);
                    }
                });
                reportDataGettime = now;
                SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor e = pref.edit();
                // The radar area and pinpoint codes saved here feed the Radar and pinpoint menu
                // items.
                e.putString("radar", reportData.radararea);
                e.putString("pinpoint", reportData.pinpoint);
                e.commit();
            } catch(InterruptedException e) {
                Log.i("taro","InterruptedException occurred");
                e.printStackTrace();
                Jump_VirtualWeatherStartup_Activity();
                return;
            } catch(ExecutionException e) {
                Log.i("taro","ExecutionException occurred");
                e.printStackTrace();
                Jump_VirtualWeatherStartup_Activity();
                return;
            }
                // sort reports
            List<Report> sortedReports = new ArrayList<Report>(reportData.reports);
            // Orders reports from farthest to nearest the current point, because the comparator
            // returns −1 when the first report is farther.
            Collections.sort(sortedReports, new Comparator<Report>() {
                public int compare(Report object1, Report object2) {
                    float lon = longitude;
                    float lat = latitude;
                    float distance1 = Util.getDistance(lat ,lon, object1.lat, object1.lon , 2);
                    float distance2 = Util.getDistance(lat, lon, object2.lat, object2.lon , 2);
                    if (distance1 > distance2) return -1;
                    if (distance1 < distance2) return 1;
                    return 0;
                }
            });
            reportData.reports = sortedReports;
            // Rebuilds the hidden per-report labels on the UI thread and rewinds the seek bar to
            // the first hour.
            uiHandler.post(new Runnable() {
                public void run() {
                    if (emojiLayout != null) {
                        emojiLayout.removeAllViews();
                    }

                    Log.i("VirtualWeatherMain", "loadReportData");
                    for(int i=0; i<reportData.reports.size(); i++) {
                        // Reporter names longer than 7 characters are cut to 6 plus an ellipsis.
                        String text1 = shorten(reportData.reports.get(i).reporter,7);
                        reportData.reports.get(i).reporter_emoji = new TextView(ref);
                        reportData.reports.get(i).reporter_emoji.setTextColor(Color.BLACK);
                        reportData.reports.get(i).reporter_emoji.setVisibility(View.INVISIBLE);
                        reportData.reports.get(i).reporter_emoji.setText(text1);
                        emojiLayout.addView(reportData.reports.get(i).reporter_emoji);
                    }

                    seekbar.setCurrentSequence(0);
                }
            });
            loaded = true;
        }

        public ReportData get() {
            return reportData;
        }
        public long getReportDataGettime() {
            return reportDataGettime;
        }
    }

    TimeUpdater timeUpdater = null;
    /**
     * GL setup needs a measured top view: if it has a width, setup starts now; otherwise it waits
     * for the size callback.
     */
    public void onStart() {
        Log.i("taro","Main onStart");
       	super.onStart();
        if (topView!=null) { // if there already is a view available
            if (topView.getWidth()!=0) {
                // off to the races immediately
                clientSizeChanged(topView,topView.getWidth(),topView.getHeight(),0,0);
            } else {
                // ask when they become available
                topView.setListener(this); /* only do once */
                topView.requestLayout();
            }
        }
    }


    // here's the vanilla android framework stuff
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opens the All channel list instead of building a menu.
        connector.startActivity(new Intent(this,All.class));
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
    	SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
    	// The radar value saved by loadReportData is parsed as an integer, 0 when absent; the
    	// Radar and pinpoint items both pass it as StartArea.
    	int areacode = Integer.valueOf(pref.getString("radar", "0"));
    	String pinpoint = pref.getString("pinpoint", "KR.SEOUL");
        Log.i("hanako","areacode = " + areacode + "pinpoint code = " + pinpoint);
        boolean result = true;
        switch(item.getItemId()) {
        case R.id.SkyReader:
            Intent intent = new Intent(this, VirtualWeatherStartup.class);
            intent.setFlags(android.R.id.background);

            // Finishes this activity and starts the startup one with no transition animation.
            connector.startActivityFinish(intent);
            Util.overridePendingTransition(this, 0, 0);
            break;
        case R.id.AllChannel:
            connector.startActivity(new Intent(this, All.class));
            break;
        case R.id.MyChannel:
            connector.startActivity(new Intent(this, My.class));
            break;
        case R.id.reload:
            Jump_VirtualWeatherStartup_Activity();
            break;
        case R.id.Radar:
        	intent = new Intent(this, RadarMain.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        	intent.putExtra("StartArea", areacode);
            connector.startActivity(intent);
            break;
        case R.id.Satellite:
            connector.startActivity(new Intent(this, SatelliteMain.class));
            break;
        case R.id.pinpoint:
        	intent = new Intent(this, ForecastMain.class);
        	intent.putExtra("StartArea", areacode);
            connector.startActivity(intent);
            break;
        default:
            result = false;
        }
        return result;
    }

    /* menu key opens the channel list, back key finishes */
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
         boolean result = true;
     	// Any key other than menu or back falls through to the default key-up handling.
     	if( KeyEvent.KEYCODE_MENU == keyCode ){
            connector.startActivity(new Intent(ref, All.class));
     	}else if( KeyEvent.KEYCODE_BACK == keyCode ){
     		finish();
     	}else {
    		result = super.onKeyUp(keyCode, keyEvent);
        }
     		
     	return result;
       }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	// Returns false for every key, so no key-down is consumed here.
    	return false;
    }

    /**
     * Resets the screen to its loading state: the drawer closes, the seek bar and value labels are
     * hidden, and the sensors of the current mode are registered.
     */
    public void onResume(){
        Log.i("taro"	,"MAIN onResume");
        super.onResume();
        callMap.close();
        if (surface!=null) {
            /* we only need to do this if the surface still
             * exists */
            uiHandler.post(new Runnable(){
                public void run(){
                    surface.onResume();
                }
            });
        }
        CreateEnvRotator=false;
        toggleReloadButton(true);
        progressBar.setVisibility(View.VISIBLE);
        // A null point keeps the current coordinates and refreshes only the map and place name,
        // starting no report load.
        locationUpdated(null,"resume");
        seekbar.setVisibility(View.INVISIBLE);
        seekbar.setCurrentSequence(0);
        timeDisplay.setVisibility(View.INVISIBLE);
        tempDisplay.setVisibility(View.INVISIBLE);
        condDisplay.setVisibility(View.INVISIBLE);
        sunriset.setVisibility(View.INVISIBLE);

        // Registers only the sensors of the current mode; onPause and onStop release them the same
        // way.
        switch (currentSensorMode){
            case SENSOR_MODE_J:{
                sensors.registerListener(headingUpdater,sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
                sensors.registerListener(headingUpdater,sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),SensorManager.SENSOR_DELAY_GAME);
                break;
            }
            case SENSOR_MODE_GOOGLE: {
                sensors.registerListener(headingUpdater,sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);
                break;
            }
            case SENSOR_MODE_AUTO: {
                headingUpdater.start();
                break;
            }
        }

    }
    public void onPause(){
        Log.i("taro"	,"MAIN onPause");
        super.onPause();
        // Stops any environment bitmap still being built.
        if (envrotator != null) envrotator.cancelCreateBitmap();
        uiHandler.post(new Runnable(){
            public void run(){
                if (surface!=null) surface.onPause();
            }
        });
        // Auto mode has no sensor listener to remove, only the spinning thread to stop.
        if (currentSensorMode == SENSOR_MODE_AUTO) headingUpdater.stop();
        else sensors.unregisterListener(headingUpdater);
    }

    public void onRestart(){
        Log.i("taro"	,"MAIN onRestart");
        super.onRestart();
    }
    public void onStop(){
        Log.i("taro"	,"MAIN onStop");
        if (currentSensorMode == SENSOR_MODE_AUTO) headingUpdater.stop();
        else sensors.unregisterListener(headingUpdater);
        // The surface is removed and dropped, so the next clientSizeChanged creates a new one
        // while keeping manager and its layers.
        if (topView!=null && surface!=null) {
            topView.removeView(surface);
        }
        surface=null;
        super.onStop();
    }

    public void onDestroy(){
        Log.i("taro"	,"MAIN onDestroy");
    	// Releases the process connector used for activity launches.
    	connector.unbind();
        super.onDestroy();
    }

    public void settings_toggle_compass_mode(View v) {
        SampleSettings.toggle_compass_mode();
    }

    public void settings_toggle_report_mode(View v) {
        SampleSettings.toggle_report_mode();
    }

    /**
     * Each step releases the previous mode's source before starting the next, in the order J,
     * GOOGLE, AUTO, then J again.
     */
    public void settings_toggle_sensor_mode(View v){
        switch (currentSensorMode){
            case SENSOR_MODE_J: {
                sensors.unregisterListener(headingUpdater);
                currentSensorMode = SENSOR_MODE_GOOGLE;
                sensors.registerListener(headingUpdater,sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_GAME);
                break;
            }
            case SENSOR_MODE_GOOGLE: {
                sensors.unregisterListener(headingUpdater);
                currentSensorMode = SENSOR_MODE_AUTO;
                headingUpdater.start();
                break;
            }
            case SENSOR_MODE_AUTO: {
                headingUpdater.stop();
                currentSensorMode = SENSOR_MODE_J;
                sensors.registerListener(headingUpdater,sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
                sensors.registerListener(headingUpdater,sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),SensorManager.SENSOR_DELAY_GAME);
                break;
            }
        }
    }

    /**
     * A non-null point replaces the coordinates and clears loaded so the second thread fetches
     * again; a null point only refreshes the map.
     */
    public void locationUpdated(final GeoPointF gp,final String from){
        if(gp != null) {
            latitude = gp.lat;
            longitude = gp.lon;
            getReportData.loaded = false;
        }
        /* geocoding goes over the network,
         * so it goes off in another thread */
        new Thread(new Runnable() {
            public void run() {
                initMap(from);
            }
        }).start();

        // Loads are serialised on the activity lock; the background ids are refreshed only once
        // the GL layers exist.
        new Thread(new Runnable(){
            public void run(){
                if (!getReportData.loaded && gp != null) {
                    synchronized (ref) {
                    	getReportData.loadReportData();
                        if (envrotator != null) {
                        	backgroundResIds = getBackgroundResourceIds();
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Sends the current point and the background ids for the first forecast's condition; needs
     * loaded data and envrotator.
     */
    public void callSmartMap(View v){
    	Intent i = new Intent(this, SmartMap.class);
    	i.putExtra("lon", longitude);
    	i.putExtra("lat", latitude);
    	backgroundResIds = getBackgroundResourceIds();
    	i.putExtra("wxres", backgroundResIds);
    	connector.startActivity(i);
    }

    public void callSendReport(View v) {
        Intent i;
        switch (1) {
        case 2:
            i = new Intent(this, SendReportKr.class);
            i.putExtra("origin", "skyreader");
            break;
        default:
            i = new Intent(this, SendReport.class);
            break;
        }

        i.setFlags(android.R.id.background);
        connector.startActivity(i);
    }

    /**
     * Does nothing when the current location is shown.
     */
    public void callMapCh(View v) {
        if(!isCurrent) {
            Intent i = new Intent(this, VirtualWeatherStartup.class);
            i.setFlags(android.R.id.background);
            connector.startActivity(i);
        }
    }
    public void callSoratomoCh(View v) {
        Intent i = new Intent(this, FakeTabHolder.class);
        i.setFlags(android.R.id.background);
        connector.startActivity(i);
    }
    public void callAllCh(View v) {
        Intent i = new Intent(this, All.class);
        connector.startActivity(i);
    }
    
	/**
	 * Shows exactly one of the reload and loading buttons.
	 */
	public void toggleReloadButton(boolean loading)
    {
    	View reload = findViewById(R.id.virtualweather_reload_button);
    	View loading_button = findViewById(R.id.virtualweather_loading_button);
    	if (loading == true)
    	{
    		reload.setVisibility(View.INVISIBLE);
    		loading_button.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		reload.setVisibility(View.VISIBLE);
    		loading_button.setVisibility(View.INVISIBLE);
    	}
    }
	/**
	 * Reloading goes through the startup activity rather than loading here.
	 */
	public void refreshReportData(View v){
		Jump_VirtualWeatherStartup_Activity();
	}

    public void showNetworkErrorDialog() {
        Resources rs = getResources();
        Intent i = new Intent(this, NetworkError.class);
        i.putExtra("label_retry", rs.getString(R.string.network_error_retry));
        i.putExtra("label_cancel", rs.getString(R.string.goto_forecast_ch));
        // Request code 0 routes the answer to onActivityResult.
        startActivityForResult(i, 0); 
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 0:
            // Retry returns to the startup activity; any other result opens the forecast channel
            // and finishes this activity.
            if (resultCode == RESULT_OK) {
                Jump_VirtualWeatherStartup_Activity();
            } else {
                Intent i = new Intent(this, ForecastMain.class);
                i.setFlags(android.R.id.background);
                connector.startActivity(i);
                finish();
            }
            break;
        }
    }

    /**
     * Does the GL work on the UI thread and unregisters itself at once, so only the first size
     * report is acted on.
     */
    public void clientSizeChanged(SizeReporterFrameLayout caller,int newW,int newH,int oldW,int oldH){
        uiHandler.post(new Runnable(){
            public void run(){
                // The layers are built once, and the seek bar listener and its 24 steps are set up
                // with them.
                if (manager==null){
                    l3d=new Report3DLayer(ref);
                    manager=new GLLayerManager(ref);
                    manager.addLayer(l3d.clickTester);
                    envrotator=new EnvRotator(ref);
                    // Background ids are computed here only if report data has already arrived;
                    // otherwise the loader thread computes them.
                    if (getReportData.get() != null) backgroundResIds = getBackgroundResourceIds();
                    manager.addLayer(envrotator);
                    manager.addLayer(l3d);
                    direction=new DirectionLayer(ref);
                    manager.addLayer(direction);

                    seekbar.setOnProgressChanged(timeUpdater);
                    seekbar.setNumberOfSequences(TimeUpdater.DURATION);
                }
                // A surface is rebuilt after onStop has dropped it, inserted at index 0 behind the
                // overlays, which are then brought to the front.
                if (surface==null){
                    surface=new GLSurfaceView(ref);
                    surface.setEGLConfigChooser(false);
                    surface.setRenderer(manager);

                    topView.addView(surface,0);
                    topView.bringChildToFront(settingsTab);
                    topView.bringChildToFront(seekbar);
                    topView.bringChildToFront(timeDisplay);
                    topView.bringChildToFront(tempnumDisplay);
                    topView.bringChildToFront(tempDisplay);
                    topView.bringChildToFront(condDisplay);
                    topView.bringChildToFront(sunriset);
                    // Records where the top view sits on screen.
                    int[] screen_loc=new int[2];
                    topView.getLocationOnScreen(screen_loc);
                    topView_left=screen_loc[0];
                    topView_top=screen_loc[1];
                    Log.i("taro","surface screen left="+topView_left+",top="+topView_top);
                }
            }
        });
        topView.setListener(null);
    }

    /**
     * determine whether to pipe a touch/drag turn to the GLSurfaceView
     * or the top view
     */
    public boolean onTouchEvent(MotionEvent evt){
        // Touches are ignored until the surface exists.
        if (surface==null) return false;
        boolean result=false;
        final int action=evt.getAction();
        // Shifts touch coordinates by the top view's top, so the layers get positions relative to
        // that view.
        evt.offsetLocation(0, -topView.getTop()); // allow relative navigation
        switch(action){
            case MotionEvent.ACTION_DOWN:{
                if(manager.down(evt)){
                    result=true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // The compass arrow gets moves first; the 3D reports see only the moves it did not
                // take.
                if (direction!=null){
                    if(direction.receiveMoveEvent(evt)){
                        result=true;
                        break;
                    }
                }
                if (l3d!=null){
                    if(l3d.receiveMoveEvent(evt)){
                        result=true;
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                boolean up=manager.up(evt);
                boolean tap=false;
                // A release that no layer claims is tried as a tap.
                if (!up){
                    tap=manager.tap(evt);
                }
                result=up|tap;
                break;
            }
        }
        return result;
    }

}
