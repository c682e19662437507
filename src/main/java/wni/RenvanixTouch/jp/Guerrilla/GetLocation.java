package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.Dialogs.CommonAlertDialog;
import wni.RenvanixTouch.Util;

/**
 * Gets one position for the client: a recent last-known fix first, then live updates from one
 * provider, then the other.
 */
public class GetLocation {
	
	private Activity ref;
	private GetLocationListener client;
	private LocationListener locListener;
	private Boolean success;
	private LocationManager locman;
	private ProgressDialog pd;
	private Timer locTimer;
	private long time;
	private double tmpLat;
	private double tmpLon;
	
	private final long MINUTES = 1000 * 60;
	private final long MAX_TIME = MINUTES * 5;
	
	public GetLocation(Activity from, GetLocationListener client){
		this.ref = from;
		this.client = client;
	}
	
	public void start(){
		
		// While mock locations are allowed, only a message is shown and neither client method is
		// called.
		if (Util.isMockLocationAllowed(ref)) {
	     
    		commonDialog("疑似ロケーションをオフにしてください。");
	       
	    } else {
		
			showProgressDialog("位置情報を取得中...");
			
			if (getLastKnownLocation()) {
				returnLatLon(tmpLat, tmpLon);
				
			} else {
				getLocation(true);
			}
		}
	}
	
	void stopLocationService(Boolean retry){
		if(locTimer != null){
			locTimer.cancel();
			locTimer.purge();
			
			locTimer = null;
		}
		
		// The retry fires only when a listener was active, so a call after cleanup does nothing
		// more.
		if(locman != null && locListener != null){
			
			locman.removeUpdates(locListener);
			locListener = null;
			locman = null;
			
			if(retry){
				getLocation(false);
			}
		}	
	}
	
	private void getLocation(final Boolean isGps){
		// Any earlier timer and listener are removed first, so only one request is active.
		stopLocationService(false);
		
		success = true;
		locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);
		
		if(locman != null){
			
			locTimer = new Timer(true);
			time = 0;
			final Handler handler = new Handler();

			locTimer.scheduleAtFixedRate(new TimerTask(){
				
				@Override
				public void run(){
					handler.post(new Runnable(){
						public void run(){
							// Each tick adds 1000 ms, so the attempt gives up about 30 s (MINUTES
							// / 2) after it starts.
							if( time == 1000 ? false : time >= MINUTES / 2 ){
								success = false;
								// The first attempt (isGps true) falls back to a second one. Only
								// the second shows a failure message.
								stopLocationService(isGps ? true : false);
								
								if(!isGps){
									commonDialog("位置情報を取得できませんでした。");
									pd.dismiss();
								}
							}
							time += 1000;
						}
					});
				}
				
			},0, 1000);

			locListener = new LocationListener(){
				@Override
				public void onLocationChanged(Location loc){
					
					// Ignores callbacks that arrive after stopLocationService has cleared the
					// listener.
					if(locListener != null){
				
						if(loc != null){	
							tmpLat = loc.getLatitude();
							tmpLon = loc.getLongitude();						
							stopLocationService(false);
							
							// A fix arriving after a timeout (success false) is dropped.
							if(success) {
								returnLatLon(tmpLat, tmpLon);
							}
						}else{
							if(isGps){
								getLocation(false);
							}
							stopLocationService(isGps ? true : false);
						}
					}
					
				}

				@Override
				public void onProviderDisabled(String provider) {}

				@Override
				public void onProviderEnabled(String provider) {}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {}				
			};

			// isGps true requests the "network" provider and false the GPS provider, at most once
			// a minute with no minimum distance.
			String provider = isGps ? "network" : LocationManager.GPS_PROVIDER;
			
			locman.requestLocationUpdates(
					provider,
					MINUTES,
					0,
					locListener
			);
		}
		
	}
	
	private Boolean getLastKnownLocation() {
		locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);
		
		if (locman == null) {
			return false;
			
		} else {
			Location lastKnownLocation = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastKnownLocation != null) {
				long now = System.currentTimeMillis();
				long gpsTime = lastKnownLocation.getTime();
				
				long diff = now - gpsTime;
				
				// Only fixes younger than MAX_TIME (300000 ms) are used. GPS is checked before
				// network.
				if (diff < MAX_TIME) {
					tmpLat = lastKnownLocation.getLatitude();
					tmpLon = lastKnownLocation.getLongitude();
					return true;
				}
			}
			
			lastKnownLocation = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastKnownLocation != null) {
				long now = System.currentTimeMillis();
				long gpsTime = lastKnownLocation.getTime();
				
				long diff = now - gpsTime;
				
				if (diff < MAX_TIME) {
					tmpLat = lastKnownLocation.getLatitude();
					tmpLon = lastKnownLocation.getLongitude();
					return true;
				}
			}
			
			return false;
		}
		
	}

	private void showProgressDialog(String msg) {
		if (pd != null) {
			pd.dismiss();
		}
		pd = new ProgressDialog(ref);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		pd.setCancelable(true);
		
		// Cancelling the spinner stops updates and reports failure to the client.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				GetLocation.this.stopLocationService(false);
				GetLocation.this.returnFail();
			}
			
		});
		
		pd.show();
	}

	public void hideProgressDialog() {
		if (pd != null) {
			pd.dismiss();
		}
		
		stopLocationService(false);
	}
	
	public void commonDialog(String s){
		Intent intent = new Intent(ref, CommonAlertDialog.class);
		intent.putExtra("message", s);
		ref.startActivityForResult(intent, 0);
			
	}
	
	public void returnLatLon(double tmpLat,double tmpLon){
		
		Log.e("getLocation", "returnLatlon");
		// The client is notified before the dialog closes and updates stop.
		client.succeedToGetLatLon(tmpLat, tmpLon);
		hideProgressDialog();
	}
	
	public void returnFail() {
		Log.e("getLocation", "returnFail");
		
		hideProgressDialog();
		client.failedToGetLatLon();
	}
	
	public interface GetLocationListener {
		public void failedToGetLatLon();
		public void succeedToGetLatLon(double tmpLat, double tmpLon);
	}
	
}
