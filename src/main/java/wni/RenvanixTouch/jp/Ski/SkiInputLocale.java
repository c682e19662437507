/*
 * Lets the user pick a ski site for a report and returns the choice to the caller as string
 * extras. The caller's current values arrive as intent extras and are kept in the *_old fields. A
 * new pick comes back through onActivityResult into CODEMAP, and the save button returns each
 * value from CODEMAP first, then the old value, then an empty string. A pick can come from the
 * current location, where a ReportSkiLoader lookup runs on a worker thread and a Handler then
 * opens the site chooser, or from a list opened by the second button. Network and GPS fixes feed
 * currentPlace from onCreate on, and fixes older than five minutes before the activity was created
 * are discarded.
 */
package wni.RenvanixTouch.jp.Ski;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wni.RenvanixTouch.Report.ReportCityLoader;
import wni.RenvanixTouch.jp.R;

public class SkiInputLocale extends Activity {

  /**
   * Base query URL of the ski-site lookup; the loader receives it together with the latitude and
   * longitude of currentPlace.
   */
  String url_latlon2city = null;
  private ProgressDialog progressDialog;
  // LocationManager
  protected LocationManager locationManager;
  /**
   * Best location fix known so far, or null when there is no usable fix. It is written on the main
   * thread by onCreate, fromCurrentLocation and the listener, and read by worker threads when they
   * build a lookup.
   */
  protected Location currentPlace = null;
  /**
   * Maximum age of a usable fix: 5 * 60 * 1000 = 300000 ms, five minutes.
   */
  private static final long LOCATION_LIFETIME = 5 * 60 * 1000;
  /**
   * Taken once when the activity object is built, so every freshness test measures against
   * creation time, not the time of the test. A fix stamped 100000 ms before creation passes; one
   * stamped 400000 ms before fails.
   */
  protected final long now = System.currentTimeMillis();
  protected final SendReportLocationListener locationListener = new SendReportLocationListener();
  /**
   * Values handed in by the caller; the save and cancel buttons fall back to them when nothing new
   * was picked.
   */
  private String prefname_old;
  private String area_old;
  private String city_old;
  private String cityname1_old;
  private String cityname2_old;
  private String sitecode_old;
  private String sitename_old;
  private String addr_old;
  private String site_old;
  private String lat_old;
  private String lon_old;
  protected static final Runnable Runnable = null;
  /**
   * Request codes for the list chooser and the position chooser; onActivityResult accepts a result
   * only for these two.
   */
  private final static int LOCALE_ACTIVITY = 4000;
  private final static int LOCALE_ACTIVITY_POS = 4004;
  /**
   * Spinners for the position lookup started by button 1, the lookup started by the location
   * listener, and the list lookup started by button 2, in that order.
   */
  private ProgressDialog progressCityget;
  private ProgressDialog progressCityget2;
  private ProgressDialog progressCityget3;
  /**
   * Values picked in a child activity, keyed by extra name; onActivityResult fills it and the save
   * button reads it first.
   */
  private final Map<String, String> CODEMAP = new HashMap<String, String>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ski_input_location);
    // Shared by the failure handlers of both buttons; each use sets the title, message and button
    // again before showing it.
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    url_latlon2city = "http://ski-service.example/smart/ski/ap_gelande.cgi?cc=JP&";
    prefname_old = getIntent().getStringExtra("prefname");
    area_old = getIntent().getStringExtra("area");
    // The caller's city and cityname1 extras are kept as the site code and site name.
    sitecode_old = getIntent().getStringExtra("city");
    sitename_old = getIntent().getStringExtra("cityname1");
    cityname2_old = getIntent().getStringExtra("cityname2");
    site_old = getIntent().getStringExtra("site");
    lat_old = getIntent().getStringExtra("lat");
    lon_old = getIntent().getStringExtra("lon");
    TextView cityname1 = (TextView)findViewById(R.id.srepo_locale_cityname1);
    Button sbt = (Button)findViewById(R.id.all_save_btn);
    TextView tv = (TextView)findViewById(R.id.all_save_btn);
    // Defaulted to empty so the concatenation below never prints null.
    if(prefname_old == null)
      prefname_old = "";
    // Saving is only enabled when the caller already supplied a non-empty site name. The label
    // joins prefecture and site with no separator, so an empty prefecture and site X shows X.
    if (sitename_old != null && sitename_old.length() != 0) {
      cityname1.setText(prefname_old.toString() + sitename_old.toString());
      cityname1.setTextColor(Color.BLACK);
      sbt.setClickable(true);
      tv.setTextColor(Color.WHITE);
      sbt.setOnClickListener(new View.OnClickListener(){
        public void onClick(View v){
          // Each extra takes the picked value from CODEMAP when present, else the caller's value,
          // else an empty string, so the result never carries a null.
          Intent i = new Intent();
          if (CODEMAP.get("prefname") != null)
            i.putExtra("prefname", CODEMAP.get("prefname"));
          else if(prefname_old != null)
            i.putExtra("prefname", prefname_old);
          else
            i.putExtra("prefname", "");
          if (CODEMAP.get("area") != null)
            i.putExtra("area", CODEMAP.get("area"));
          else if (area_old != null)
            i.putExtra("area", area_old);
          else
            i.putExtra("area", "");
          if (CODEMAP.get("sitecode") != null)
            i.putExtra("sitecode", CODEMAP.get("sitecode"));
          else if(sitecode_old != null)
            i.putExtra("sitecode", sitecode_old);
          else
            i.putExtra("sitecode", "");
          if (CODEMAP.get("sitename") != null)
            i.putExtra("sitename", CODEMAP.get("sitename"));
          else if(sitename_old != null)
            i.putExtra("sitename", sitename_old);
          else
            i.putExtra("sitename", "");
          if (CODEMAP.get("lat") != null)
            i.putExtra("lat", CODEMAP.get("lat"));
          else if(lat_old != null)
            i.putExtra("lat", lat_old);
          else
            i.putExtra("lat", "");
          if (CODEMAP.get("lon") != null)
            i.putExtra("lon", CODEMAP.get("lon"));
          else if(lon_old != null)
            i.putExtra("lon", lon_old);
          else
            i.putExtra("lon", "");
          setResult(RESULT_OK, i);
          finish();
        }
      });
    } else {
      // Without a site the label shows a grey hint, and the save button ignores taps until
      // onActivityResult enables it.
      cityname1.setText(getResources().getText(R.string.srepo_locale_hint1)
          .toString());
      cityname1.setTextColor(Color.parseColor("#707070"));
      sbt.setClickable(false);
      tv.setTextColor(getResources().getColor(R.color.srepo_default));
    }

    progressCityget = new ProgressDialog(this);
    progressCityget2 = new ProgressDialog(this);
    progressCityget3 = new ProgressDialog(this);
 
    // Button 1: look up ski sites near the current location
    LinearLayout ll = (LinearLayout)findViewById(R.id.srepo_locale_btn1);
    ll.setOnClickListener(new View.OnClickListener() {
      // Built once per listener and reused by each tap, so extras from an earlier lookup remain on
      // it unless they are overwritten.
      final Intent i = new Intent(SkiInputLocale.this, SendReportSelectSkiSiteByPos.class);
      public Thread thread = null;
      // Created on the main thread during onCreate, so its messages run there. The worker thread
      // uses it to close the spinner and open the chooser, which must not be done off the main
      // thread.
      private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          progressCityget.dismiss();
          startActivityForResult(i, LOCALE_ACTIVITY_POS);
        }
      };

      // Failure path: closes the spinner and reports that no site could be found.
      private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          progressCityget.dismiss();
          alert.setTitle(R.string.srepo_alert_title);
          alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
          alert.setPositiveButton(R.string.close, null);
          alert.show();
        }
      };

      public void onClick(View v) {
        // Returns 1 only when currentPlace already holds a fix; otherwise fromCurrentLocation has
        // shown its own dialog and nothing is loaded here.
        int flag = fromCurrentLocation();
        if (flag == 1) {
          progressCityget.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          progressCityget.setMessage(getText(R.string.srepo_locale_cityget_msg)
              .toString());
          progressCityget.setCancelable(true);
          progressCityget.show();
          Runnable looper = new Runnable() {
            public void run() {
              // parseLatLon
              ReportSkiLoader REPO = new ReportSkiLoader(
                  url_latlon2city,
                  null,
                  currentPlace.getLatitude(),
                  currentPlace.getLongitude());
              String[] areaArr = REPO.AreaCodes;
              String[] codeArr = REPO.SiteCodes;
              String[] nameArr = REPO.SiteNames;
              String[] latArr = REPO.SiteLatitudes;
              String[] lonArr = REPO.SiteLongitudes;
              // A null SiteCodes array counts as failure; the other arrays are optional and are
              // attached only when present.
              if (codeArr == null) {
                handler2.sendEmptyMessage(0);
                return;
              } else {
                if (areaArr != null)
                  i.putExtra("area", areaArr);
                i.putExtra("sitecode", codeArr);
                if (nameArr != null)
                  i.putExtra("sitename", nameArr);
                if (latArr != null)
                  i.putExtra("lat", latArr);
                if (lonArr != null)
                  i.putExtra("lon", lonArr);
                // Accuracy is sent as a string, like every other value handed to the chooser.
                i.putExtra(
                    "accuracy",
                    String.valueOf(currentPlace.getAccuracy()));
                i.putExtra("type", "ski");
                handler.sendEmptyMessage(0);
              }
            }
          };
          // A new thread is started on each tap; earlier threads are not stopped.
          thread = new Thread(looper);
          thread.start();
        }
      }
    });
    // Turns the label white while pressed and back to the item colour on any other action,
    // including moves. Returning false leaves the event unhandled, so the click listener still
    // fires.
    ll.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        TextView btnstr = (TextView)findViewById(R.id.srepo_locale_btn1_txt);
        final Resources res = getResources();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          btnstr.setTextColor(Color.WHITE);
          break;
        default:
          btnstr.setTextColor(res.getColor(R.color.srepo_item));
        }
        return false;
      }
    });

    // Button 2: choose a ski site from a list
    LinearLayout ll2 = (LinearLayout)findViewById(R.id.srepo_locale_btn2);
    ll2.setOnClickListener(new View.OnClickListener() {
      final Intent i = new Intent(SkiInputLocale.this, SkiSelectSight.class);
      public Thread thread = null;
      private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          progressCityget3.dismiss();
          startActivityForResult(i, LOCALE_ACTIVITY);
        }
      };

      private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          progressCityget3.dismiss();
          alert.setTitle(R.string.srepo_alert_title);
          alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
          alert.setPositiveButton(R.string.close, null);
          alert.show();
        }
      };
      // Shows the spinner, then prepares the list on a worker thread and reports back through the
      // two handlers.
      public void onClick(View v) {
        progressCityget3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressCityget3.setMessage(getText(R.string.srepo_locale_cityget_msg)
            .toString());
        progressCityget3.setCancelable(true);
        progressCityget3.show();
        Runnable looper = new Runnable() {
          public void run() {
            String url_citylist = "http://reports.example/ip/wxrepo/pref2city.cgi?cc=JP";
            // The branch is chosen by whether the list URL contains the pref2city.cgi script name.
            Matcher m = Pattern.compile("pref2city.cgi").matcher(url_citylist);
            if(!(m.find())){
              Log.e("TEST", "url--->" + url_citylist);
              // The loader is built with code -1 and zero coordinates; an absent or empty
              // country-code list is treated as failure.
              ReportCityLoader CITY = new ReportCityLoader(url_citylist,
                  "-1", 0.0, 0.0);
              String[] cntryArr = CITY.CntryCodes;
              if (cntryArr == null || cntryArr.length == 0) {
                handler2.sendEmptyMessage(0);
                return;
              } else {
                String[] areaArr = CITY.AreaCodes;
                String[] codeArr = CITY.CityCodes;
                String[] nameArr = CITY.CityNames;
                String[] latArr = CITY.CityLatitudes;
                String[] lonArr = CITY.CityLongitudes;
                if (areaArr != null)
                  i.putExtra("area", areaArr);
                if (codeArr != null)
                  i.putExtra("city", codeArr);
                if (nameArr != null)
                  i.putExtra("cityname", nameArr);
                if (latArr != null)
                  i.putExtra("lat", latArr);
                if (lonArr != null)
                  i.putExtra("lon", lonArr);
                i.putExtra("level", "4");
                i.putExtra("type", "ski");
                handler.sendEmptyMessage(0);
              }
            } else {
                // The area is passed on only when CODEMAP holds one.
                String area = CODEMAP.get("area");
                if (area != null)
                  i.putExtra("area", area);
              i.putExtra("level", "1");
              i.putExtra("type", "koyo");
              handler.sendEmptyMessage(0);                
            }
          }
        };
        thread = new Thread(looper);
        thread.start();
      }
    });
    // Same press feedback as button 1, applied to the list button's label.
    ll2.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        TextView btnstr = (TextView)findViewById(R.id.srepo_locale_btn2_txt);
        final Resources res = getResources();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          btnstr.setTextColor(Color.WHITE);
          break;
        default:
          btnstr.setTextColor(res.getColor(R.color.srepo_item));
        }
        return false;
      }
    });
    // Cancel button
    Button cbt = (Button)findViewById(R.id.all_cancel_btn);
    // Cancel returns the caller's original values, each null replaced by an empty string, and
    // ignores anything picked in this session. It also returns cityname2, which the save buttons
    // do not.
    cbt.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v){
        Intent i = new Intent();
        if(prefname_old != null)
          i.putExtra("prefname", prefname_old);
        else
          i.putExtra("prefname", "");
        if(area_old != null)
          i.putExtra("area", area_old);
        else
          i.putExtra("area", "");
        if(sitecode_old != null)
          i.putExtra("sitecode", sitecode_old);
        else
          i.putExtra("sitecode", "");
        if(sitename_old != null)
          i.putExtra("sitename", sitename_old);
        else
          i.putExtra("sitename", "");
        if(cityname2_old != null)
          i.putExtra("cityname2", cityname2_old);
        else
          i.putExtra("cityname2", "");
        if(lat_old != null)   
          i.putExtra("lat", lat_old);
        else
          i.putExtra("lat", "");
        if(lon_old != null)
          i.putExtra("lon", lon_old);
        else
          i.putExtra("lon", "");
        setResult(RESULT_OK, i);
        finish();
      }
    });

    // Seeds currentPlace from the last-known fixes and registers for updates with no minimum time
    // or distance, so fixes arrive as often as the providers produce them.
    locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

    // NetworkLocationProvider
    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      currentPlace = last;
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
    }

    // GPS Provider
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      // GPS replaces the network fix only when there is no network fix or the GPS fix is newer;
      // with a network fix at time 1000 and a GPS fix at 2000, the GPS fix is kept. A null GPS fix
      // never replaces one.
      if (currentPlace == null || (last != null && currentPlace.getTime() < last.getTime())) {
        currentPlace = last;
      }
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }
    // A seeded fix older than five minutes before creation is dropped, so button 1 goes through
    // the waiting path of fromCurrentLocation instead.
    if (currentPlace != null && currentPlace.getTime() < now - LOCATION_LIFETIME) {
      this.currentPlace = null;
    }
    Log.e("REPORT", "request");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the updates so the listener no longer receives fixes once the activity is destroyed.
    locationManager.removeUpdates(locationListener);
  }

  /**
   * Returns 1 if a fix is ready and 0 otherwise. It first removes updates; with a fix it returns
   * at once and leaves them removed. Without one it re-seeds from the providers and registers
   * again. It then shows a waiting spinner when the re-seeded fix is stale and an error alert in
   * every other case. When neither provider is enabled it instead offers to open the location
   * settings.
   */
  public int fromCurrentLocation() {
    Log.e("SHOW", "Pressed");
    locationManager.removeUpdates(locationListener);
    if (currentPlace != null) {
      Log.e("CURRENT LOCATION", currentPlace.getLatitude() + "," + currentPlace.getLongitude());
      return 1;
    } else {
      Log.e("SHOW", "->currentPlace eq null");
      if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
          || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

        // NetworkLocationProvider
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
          final Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
          currentPlace = last;
          locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }

        // GPS Provider
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          final Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
          if (currentPlace == null || (last != null && currentPlace.getTime() < last.getTime())) {
            currentPlace = last;
          }
          locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
        if (currentPlace != null && currentPlace.getTime() < now - LOCATION_LIFETIME) {
          this.currentPlace = null;
          // This dialog being non-null is what lets the location listener start the lookup itself
          // once a fresh fix arrives.
          progressDialog = new ProgressDialog(this);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          String msg = getText(R.string.srepo_locale_getting_msg).toString();
          progressDialog.setMessage(msg);
          progressDialog.setCancelable(true);
          progressDialog.show();
        } else {
          final AlertDialog.Builder alert = new AlertDialog.Builder(this);
          alert.setTitle(R.string.srepo_alert_title);
          alert.setMessage(R.string.srepo_locale_error_msg);
          alert.setPositiveButton(R.string.close, null);
          alert.show();
        }

      } else {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.srepo_alert_title);
        alert.setMessage(R.string.srepo_locale_setting_msg);
        alert.setPositiveButton(R.string.srepo_locale_setting_yes,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                TextView btnstr = (TextView)findViewById(R.id.srepo_locale_btn1_txt);
                final Resources res = getResources();
                btnstr.setTextColor(res.getColor(R.color.srepo_item));
                // Request code 0 matches neither chooser code, so onActivityResult ignores the
                // return from settings.
                SkiInputLocale.this.startActivityForResult(
                    new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    0);
              }
            });

        alert.setNeutralButton(R.string.srepo_locale_setting_no, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // do nothing
          }
        });
        alert.show();
      }
    }
    return 0;
  }

  /**
   * Receives fixes from both providers and makes each fresh fix the new currentPlace. Once
   * fromCurrentLocation has created its waiting dialog, a fresh fix also runs the position lookup
   * and opens the chooser.
   */
  class SendReportLocationListener implements LocationListener {
    public Thread thread = null;
    /**
     * Filled by the worker thread and read by the handler, which only runs after the thread has
     * set it.
     */
    Intent i = null;

    /**
     * Created on the main thread together with the listener, so it opens the chooser there.
     */
    private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        progressCityget2.dismiss();
        startActivityForResult(i, LOCALE_ACTIVITY_POS);
      }
    };

    private AlertDialog.Builder alert;
    private Handler handler2 = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        progressCityget2.dismiss();
        alert = new AlertDialog.Builder(SkiInputLocale.this);
        alert.setTitle(R.string.srepo_alert_title);
        alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
        alert.setPositiveButton(R.string.close, null);
        alert.show();
      }
    };

    // 位置情報が取れたときの処理
    public void onLocationChanged(Location location) {
      Log.e("REPORT", "got location " + location + " with time " + location.getTime() + " (now is " + now + ")");
      // Fixes stamped earlier than five minutes before creation are ignored.
      if (location.getTime() >= now - LOCATION_LIFETIME) {
        currentPlace = location;
        // A fix newer than the activity's creation time ends the updates.
        if (location.getTime() > now) {
          locationManager.removeUpdates(this);
        }
        if (progressDialog != null) {
          progressDialog.dismiss();
          progressCityget2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          progressCityget2.setMessage(getText(R.string.srepo_locale_cityget_msg)
              .toString());
          progressCityget2.setCancelable(true);
          progressCityget2.show();
          Runnable looper = new Runnable() {
            public void run() {
              // A new intent for each lookup, so no extras carry over from an earlier one.
              i = new Intent(SkiInputLocale.this, SendReportSelectSkiSiteByPos.class);
              // parseLatLon
              ReportSkiLoader REPO = new ReportSkiLoader(
                  url_latlon2city,
                  null,
                  currentPlace.getLatitude(),
                  currentPlace.getLongitude());
              String[] areaArr = REPO.AreaCodes;
              String[] codeArr = REPO.SiteCodes;
              String[] nameArr = REPO.SiteNames;
              String[] latArr = REPO.SiteLatitudes;
              String[] lonArr = REPO.SiteLongitudes;
              // Here an absent or empty area list is the failure test; button 1 tests the site
              // codes instead.
              if (areaArr == null || areaArr.length == 0) {
                handler2.sendEmptyMessage(0);
                return;
              } else {
                i.putExtra("area", areaArr);
                if (codeArr != null)
                  i.putExtra("sitecode", codeArr);
                if (nameArr != null)
                  i.putExtra("sitename", nameArr);
                if (latArr != null)
                  i.putExtra("lat", latArr);
                if (lonArr != null)
                  i.putExtra("lon", lonArr);
              }

              i.putExtra(
                  "accuracy",
                  String.valueOf(currentPlace.getAccuracy()));
              i.putExtra("type", "ski");
              handler.sendEmptyMessage(0);
            }
          };
          thread = new Thread(looper);
          thread.start();
        }
      }
    }

    public void onProviderDisabled(String provider) {
      Log.e("REPORT", "provider disabled");
    }

    public void onProviderEnabled(String provider) {
      Log.e("REPORT", "provider enabled");
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
      Log.e("REPORT", "Status changed " + status);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Fresh spinners replace the ones used by button 1 and the listener before any result is read;
    // the list spinner is kept.
    progressCityget = new ProgressDialog(this);
    progressCityget2 = new ProgressDialog(this);
    // Results from other request codes, such as the settings screen, and results that are not OK
    // change nothing.
    if ((requestCode == LOCALE_ACTIVITY || requestCode == LOCALE_ACTIVITY_POS) && resultCode == RESULT_OK) {
      // The chooser's extras are read as CharSequence and cast to String. A missing extra gives
      // null, which CODEMAP stores, and the save button then falls back to the caller's value.
      String prefname = (String)data.getCharSequenceExtra("prefname");
      String sitename = (String)data.getCharSequenceExtra("sitename");
      String sitecode = (String)data.getCharSequenceExtra("sitecode");
      Log.e("SkiInputLocale", "pref=" + prefname + " name=" + sitename + " code=" + sitecode);
      CODEMAP.put("prefname", prefname);
      CODEMAP.put("sitename", sitename);
      CODEMAP.put("sitecode", sitecode);
      TextView tv = (TextView)findViewById(R.id.srepo_locale_cityname1);
      // Without a site name the label shows the prefecture, and site is stored as empty.
      if (sitename != null) {
        tv.setText(sitename);
        CODEMAP.put("site", sitecode);
      } else {
        tv.setText(prefname);
        CODEMAP.put("site", "");
      }
      tv.setTextColor(Color.BLACK);
      Button sbt = (Button)findViewById(R.id.all_save_btn);
      TextView stv = (TextView)findViewById(R.id.all_save_btn);
      sbt.setClickable(true);
      stv.setTextColor(Color.WHITE);
      // Replaces the save listener set in onCreate; this one also returns the site value.
      sbt.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          Intent i = new Intent();
          if (CODEMAP.get("prefname") != null)
            i.putExtra("prefname", CODEMAP.get("prefname"));
          else if (prefname_old != null)
            i.putExtra("prefname", prefname_old);
          else
            i.putExtra("prefname", "");
          if (CODEMAP.get("area") != null)
            i.putExtra("area", CODEMAP.get("area"));
          else if (area_old != null)
            i.putExtra("area", area_old);
          else
            i.putExtra("area", "");
          if (CODEMAP.get("sitecode") != null)
            i.putExtra("sitecode", CODEMAP.get("sitecode"));
          else if (sitecode_old != null)
            i.putExtra("sitecode", sitecode_old);
          else
            i.putExtra("sitecode", "");
          if (CODEMAP.get("sitename") != null)
            i.putExtra("sitename", CODEMAP.get("sitename"));
          else if (sitename_old != null)
            i.putExtra("sitename", sitename_old);
          else
            i.putExtra("sitename", "");
          if (CODEMAP.get("site") != null)
            i.putExtra("site", CODEMAP.get("site"));
          else
            i.putExtra("site", "");
          if (CODEMAP.get("lat") != null)
            i.putExtra("lat", CODEMAP.get("lat"));
          else if (lat_old != null)
            i.putExtra("lat", lat_old);
          else
            i.putExtra("lat", "");
          if (CODEMAP.get("lon") != null)
            i.putExtra("lon", CODEMAP.get("lon"));
          else if (lon_old != null)
            i.putExtra("lon", lon_old);
          else
            i.putExtra("lon", "");
          setResult(RESULT_OK, i);
          finish();
        }
      });
    }
  }
}
