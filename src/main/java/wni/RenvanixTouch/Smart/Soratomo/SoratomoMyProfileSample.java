/*
 * Test screen that fetches one profile from SoratomoDataService and writes fifteen of its fields,
 * each with a label, into fifteen TextViews. onCreate submits SoratomoDataServiceGetter, whose
 * call binds the service and spins until the binder arrives, then posts a Runnable to handler1
 * that waits for that same future to complete. Once it has, the profile request runs on
 * CommonExecutor and its result is posted back to handler1 for the views. onDestroy unbinds only
 * when the getter has finished.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoMyProfile;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.jp.R;

public class SoratomoMyProfileSample extends Activity {

	private Handler handler1;
	final SoratomoMyProfileSample ref = this;
	Future<SoratomoDataService.Binder> soratomoMyProfileDataGetter;
	private SoratomoDataServiceGetter serviceGetter;
	/**
	 * Indices 0 to 14 hold TextView01 to TextView15, in the order the profile fields are written.
	 */
	public TextView[] text = new TextView[15];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.soratomo_myprofile_sample);
		
		text[0] = (TextView)findViewById(R.id.TextView01);
		text[1] = (TextView)findViewById(R.id.TextView02);
		text[2] = (TextView)findViewById(R.id.TextView03);
		text[3] = (TextView)findViewById(R.id.TextView04);
		text[4] = (TextView)findViewById(R.id.TextView05);
		text[5] = (TextView)findViewById(R.id.TextView06);
		text[6] = (TextView)findViewById(R.id.TextView07);
		text[7] = (TextView)findViewById(R.id.TextView08);
		text[8] = (TextView)findViewById(R.id.TextView09);
		text[9] = (TextView)findViewById(R.id.TextView10);
		text[10] = (TextView)findViewById(R.id.TextView11);
		text[11] = (TextView)findViewById(R.id.TextView12);
		text[12] = (TextView)findViewById(R.id.TextView13);
		text[13] = (TextView)findViewById(R.id.TextView14);
		text[14] = (TextView)findViewById(R.id.TextView15);
		
		handler1 = new Handler();
		
		serviceGetter = new SoratomoDataServiceGetter();
		soratomoMyProfileDataGetter = CommonExecutor.instance.submit(serviceGetter);
	}

	@Override
	protected void onDestroy() {
		// The connection is unbound only when call has finished; an unfinished getter leaves it
		// alone.
		if (soratomoMyProfileDataGetter.isDone()) {
			getApplicationContext().unbindService(serviceGetter.conn);
		}
		super.onDestroy();
	}

	private class SoratomoDataServiceGetter implements Callable<SoratomoDataService.Binder> {

		public SoratomoDataServiceGetter() { }

		final SoratomoServiceConnection conn = new SoratomoServiceConnection();

		private class SoratomoServiceConnection implements ServiceConnection {

			/**
			 * volatile so the binder written by onServiceConnected is seen by the executor thread
			 * spinning in call.
			 */
			public volatile SoratomoDataService.Binder loader = null;

			public SoratomoServiceConnection() {
				super();
			}

			public void onServiceConnected(ComponentName className, IBinder service) {
				loader = (SoratomoDataService.Binder)service;
			}

			public void onServiceDisconnected(ComponentName arg0) {
			}
			
		}

		public SoratomoDataService.Binder call() {
				
			Intent serviceIntent = new Intent(ref, SoratomoDataService.class);
			
			getApplicationContext().bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
			


			// Spins, without sleeping or waiting, until onServiceConnected sets loader.
			while (conn.loader == null) {

			}

			handler1.post(new Runnable(){
				public void run () {
					try {

						// This runnable is posted before call returns, so the future may not be
						// done yet; it reposts itself until it is, and get then returns without
						// blocking the UI thread.
						if (!soratomoMyProfileDataGetter.isDone()) {
							handler1.post(this);
						} else {
							final SoratomoDataService.Binder b = soratomoMyProfileDataGetter.get();
							// The fetch is submitted to the executor; profileFuture.get() then waits there
							// for the profile and the views are updated on the handler's thread.
							CommonExecutor.instance.submit(new Callable<Void>(){
								public Void call () {
									// Requests the profile for a fixed identifier string.
									Future<SoratomoMyProfile> profileFuture = b.getMyProfileDataFor("84f309686ab07ce9c4f98f910dbcb760");
									try {
										// Waits on the executor thread, then hands the profile to
										// handler1 since the views may only be changed there.
										final SoratomoMyProfile profile = profileFuture.get();
										handler1.post(new Runnable(){ public void run () {
										
										text[0].setText("rid: " + Integer.toString(profile.rid));
										text[1].setText("name: " + profile.name);
										text[2].setText("tp: " + Integer.toString(profile.tp));
										text[3].setText("level: " + profile.level);
										text[4].setText("loc: " + profile.loc);
										text[5].setText("gender: " + profile.gender);
										text[6].setText("birthday: " + profile.birthday);
										text[7].setText("birthday_visible: " + Boolean.toString(profile.birthday_visible));
										text[8].setText("msg: " + profile.msg);
										text[9].setText("photo: " + profile.photo);
										text[10].setText("soratomo_count: " + Integer.toString(profile.soratomo_count));
										text[11].setText("favorite_count: " + Integer.toString(profile.favorite_count));
										text[12].setText("followed_count: " + Integer.toString(profile.followed_count));
										text[13].setText("q_to_me_count: " + Integer.toString(profile.q_to_me_count));
										text[14].setText("a_to_me_count: " + Integer.toString(profile.a_to_me_count));
										}});
									} catch (InterruptedException e) {
										// Failures are only printed; the views keep their previous
										// text.
										e.printStackTrace();
									} catch (ExecutionException e) {
										e.printStackTrace();
									}
									return null;
								}
							});
						}

					} catch (InterruptedException e) {
						Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
					} catch (ExecutionException e) {
						Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());					
					}
				}
			});

			// Returns the binder that ended the spin above; the posted runnable reads it back
			// through the future.
			return conn.loader;
		}
		
	}
}
