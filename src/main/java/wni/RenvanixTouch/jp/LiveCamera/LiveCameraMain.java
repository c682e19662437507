/*
 * Runs the live camera map screen: a map surface between a top navigation bar and a bottom bar,
 * all sharing one LiveCameraContext that carries the current and next area ids and a set of event
 * receivers. onCreate picks the start area from the launching intent and builds the views;
 * onResume installs the receivers on the context and then restarts the surface. Each receiver maps
 * an event to one of the Runnables below, which either runs at once or is posted to con.uiHandler,
 * and those Runnables update the surface or the bars. Bar buttons and the back key feed area
 * switches and reloads back into the same receivers, or open other channel screens.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Smart.VirtualWeather.VirtualWeatherStartup;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public final class LiveCameraMain extends Activity
{
	/**
	 * Intent extra key for the area id to open; onCreate reads it with default 0 and onNewIntent
	 * with default -1.
	 */
	public static final String PARAM_MAPID = "PARAM_MAPID";
	
	/**
	 * Public resource ids for an icon, a description and a title; this class itself never reads
	 * them.
	 */
	public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_livecam_kr;

	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_livecam;

	public static final int ALL_CH_DESC = R.string.all_livecamera_desc;

	public static final int ALL_CH_TITLE = R.string.all_livecamera_name;

	protected static final String TAG = "LiveCam";

	/**
	 * State shared by this activity, the surface and both bars; it is created in onCreate before
	 * initializeView hands it to each view.
	 */
	private LiveCameraContext con;

	private LiveCameraMapSurface surface;

	private LiveCameraTopBar topBar;

	private LiveCameraBottomBar bottomBar;

	/**
	 * Used to start other channel screens and unbound in onDestroy.
	 */
	final ProcessConnector pc = new ProcessConnector(this);

	// //////// runnable types

	private final SwitchArea switchArea = new SwitchArea();

	private final Reloader reloader = new Reloader();

	private final NavigationBarSwitcher navigationSwitcher = new NavigationBarSwitcher();

	private final LoadingStateSwitcher startLoading = new LoadingStateSwitcher(
			true);

	private final LoadingStateSwitcher endLoading = new LoadingStateSwitcher(
			false);

	/**
	 * Set from the network error screen's result and consumed once by the next onResume.
	 */
	private boolean noReloadOnResume = false;

	private final ShowNetworkError showNetworkError = new ShowNetworkError();

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing area list activity in the task forward
     * instead of stacking a new one, the same as the bottom bar's list button.
     */
    public void callList(View view) {
        Intent intent = new Intent(this, LiveCameraAreaList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

	/**
	 * Returns defValue both when there is no intent and when the intent lacks the extra.
	 */
	private int getStartMapId(Intent intent, int defValue)
	{
		if (intent != null)
		{
			return intent.getIntExtra(PARAM_MAPID, defValue);
		}
		return defValue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livecamera_main);

		// The context must exist before the start area is set and before the views are
		// initialized, since both use it.
		con = new LiveCameraContext(this, findViewById(R.id.LC_TopView));

		// setting up current area information
		Intent intent = getIntent();
		con.setCurrentArea(getStartMapId(intent, 0));

		// setting up UI for current parameters
		con.uiHandler.post(navigationSwitcher);

		// The navigationSwitcher post above is deferred until after onCreate returns, which is why
		// it can come before this call; run directly, it would read topBar before it is assigned
		// here.
		initializeView();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Default -1 plus the id > 0 check ignore intents without a map id. With no extra the id
		// is -1 and nothing changes; an extra of 5 while area 3 is current switches to 5. An id of
		// 0 is never applied here, although onCreate accepts it.
		int id = getStartMapId(intent, -1);
		Log.d("LiveCameraMain", String.format("NewIntent id(%d)", id));
		if (id > 0)
		{
			if (con.currentAreaId.get() != id)
			{
				con.setCurrentArea(id);
				// Only the navigation bar is refreshed directly here; the surface is next touched
				// by the restart in onResume, which Android calls after onNewIntent.
				navigationSwitcher.run();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Log.d("LiveCameraMain", String.format("id=%d", con.currentAreaId.get()));

		// Receivers are reinstalled before the restart so that any event raised during the restart
		// already reaches this activity.
		initializeEventReciever();

		// re startup map fetching

		surface.restart(false, noReloadOnResume);
		// Cleared so the skip flag applies to a single resume only.
		noReloadOnResume = false;
	}

	@Override
	protected void onPause()
	{
		// surface is null only if initializeView never ran.
		if (surface != null)
			surface.pause();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case CODE_ERRORNETWORK:
			// A non-OK result, such as RESULT_CANCELED when the user backs out, sets the flag, so
			// the following onResume passes true as restart's second argument; RESULT_OK clears
			// it.
			noReloadOnResume = (resultCode != RESULT_OK);
			break;
		default:
			noReloadOnResume = false;
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;
		switch (item.getItemId())
		{
		case R.id.SkyReader:
			final Intent intent = new Intent(this, VirtualWeatherStartup.class);
			intent.setFlags(android.R.id.background);
			pc.startActivityFinish(intent);
			Util.overridePendingTransition(this, 0, 0);
			break;
		case R.id.AllChannel:
			pc.startActivity(new Intent(this, All.class));
			break;
		case R.id.MyChannel:
			pc.startActivity(new Intent(this, My.class));
			break;
		case R.id.reload:
			// false runs the reload at once on this thread instead of posting it.
			con.reload.postNotify(false);
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e)
	{
		if (android.view.KeyEvent.KEYCODE_BACK == keyCode)
		{
			// The back key is acted on only at key-up; while the bar's back button is visible,
			// dispatchKeyEvent consumes the key before this runs.
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		if (android.view.KeyEvent.KEYCODE_MENU == keyCode)
		{
			// The menu key opens the All channel screen instead of an options menu.
			pc.startActivity(new Intent(this, All.class));
		}
		else if (android.view.KeyEvent.KEYCODE_BACK == keyCode)
		{
			// Reached only when the bar's back button is hidden, at an area with no parent, so
			// back then closes this screen.
			finish();
		}
		else
		{
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	private void initializeView()
	{
		surface = (LiveCameraMapSurface) findViewById(R.id.LC_MapSurface);
		surface.setLiveCameraContext(con);

		topBar = (LiveCameraTopBar) findViewById(R.id.LC_NavigationBar);
		topBar.initialize(con);

		bottomBar = (LiveCameraBottomBar) findViewById(R.id.LC_BottomBar);
		bottomBar.initialize(con);

		topBar.backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks are ignored whenever con.canRaiseEvent is false; the same gate guards
				// every bar button.
				if (con.canRaiseEvent.get())
				{
					int cur = con.currentAreaId.get();

					int notifyId = LiveCameraMapData.D.get(cur).parent;

					Log.d("backButton", String.format(
							"current(%d), next(%d)", cur, notifyId));

					// Integer.MIN_VALUE marks an area with no parent, so the button does nothing
					// at the top level. For any other parent id, that area becomes the next area
					// and SwitchArea runs synchronously (false) to move the surface there.
					if (notifyId != Integer.MIN_VALUE)
					{
						con.setNextArea(notifyId);
						con.areaChange.postNotify(false);
					}
				}
			}
		});

		topBar.reloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (con.canRaiseEvent.get())
				{
					con.reload.postNotify(false);
				}
			}
		});

		bottomBar.chButton.setOnClickListener(new View.OnClickListener()
		{
			// 全チャンネルボタンのリスナー
			@Override
			public void onClick(View v)
			{
				if (con.canRaiseEvent.get())
				{
					Intent it = new Intent(LiveCameraMain.this, All.class);
					startActivity(it);
				}
			}
		});

		bottomBar.listButton.setOnClickListener(new View.OnClickListener()
		{
			// 一覧ボタンのリスナー（LiveCameraAreaListへ遷移）
			@Override
			public void onClick(View v)
			{
				if (con.canRaiseEvent.get())
				{
					Intent it = new Intent(LiveCameraMain.this,
							LiveCameraAreaList.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(it);
				}
			}
		});

		bottomBar.myButton.setOnClickListener(new View.OnClickListener()
		{
			// マイチャンネルボタンのリスナー
			@Override
			public void onClick(View v)
			{
				if (con.canRaiseEvent.get())
				{
					Intent it = new Intent(LiveCameraMain.this, My.class);
					startActivity(it);
				}
			}
		});
	}

	private void initializeEventReciever()
	{
		// ライブカメラの各種イベントをUI側に展開するための
		// 設定情報
		{
			// Each receiver is a new object that replaces the previous one on the context, so
			// repeated resumes do not pile them up.
			con.areaChange = new LiveCameraContext.EventReciever<Boolean>()
			{
				@Override
				public void postNotify(Boolean param)
				{
					// true posts SwitchArea to the UI handler to run later; false runs it at once
					// on the caller's thread.
					if (param) {
						con.uiHandler.post(switchArea);
					} else {
						switchArea.run();
					}
				}
			};
		}
		{
			con.reload = new LiveCameraContext.EventReciever<Boolean>()
			{
				@Override
				public void postNotify(Boolean param)
				{
					if (param) {
						con.uiHandler.post(reloader);
					} else {
						reloader.run();
					}
				}
			};
		}
		{
			// Loading start and end are always posted, never run inline, so the bar changes happen
			// on the handler's thread whichever thread raises them.
			con.startLoadFromSurface = new LiveCameraContext.EventReciever<Integer>()
			{
				@Override
				public void postNotify(Integer param)
				{
					DP.R("Loading", "start", param.intValue(), null);
					con.uiHandler.post(startLoading);
				}
			};
		}
		{
			con.endLoadFromSurface = new LiveCameraContext.EventReciever<Integer>()
			{
				@Override
				public void postNotify(Integer param)
				{
					int cur = con.currentAreaId.get();

					DP.R("Loading", "end", param.intValue(), null);
					DP.R("Loading", "end-cur", cur, null);

					con.uiHandler.post(endLoading);
				}
			};
		}
		{
			// Fade start has no effect; only fade end refreshes the bar.
			con.startMapFadeFromSurface = new LiveCameraContext.EventReciever<Object>()
			{
				@Override
				public void postNotify(Object param)
				{
				}
			};
		}
		{
			con.endMapFadeFromSurface = new LiveCameraContext.EventReciever<Object>()
			{
				@Override
				public void postNotify(Object param)
				{
					// The area title and back button change only once the map fade has ended.
					con.uiHandler.post(navigationSwitcher);
				}
			};
		}
		{
			con.onNetworkError = new LiveCameraContext.EventReciever<Object>()
			{
				@Override
				public void postNotify(Object param)
				{
					con.uiHandler.post(showNetworkError);
				}
			};
		}
		{
			con.onMoveToPinpoint = new LiveCameraContext.EventReciever<String>()
			{
				@Override
				public void postNotify(String param)
				{
					// An empty pinpoint string is ignored. Otherwise the details screen receives
					// the current area's name to return to, the pinpoint id, and "main" as the
					// caller marker, and it slides in from the right.
					if (param.length() != 0)
					{
						Intent it = new Intent(LiveCameraMain.this,
								LiveCamDetails.class);
						it.putExtra("PARAM_BACKAREA", con.currentAreaName.get().name);
						it.putExtra("PARAM_PNO", param);
						it.putExtra("PARAM_ACTIVITY", "main");
						it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(it);
						Util.overridePendingTransition(LiveCameraMain.this, R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			};
		}
	}

	// 地域切替イベント
	private final class SwitchArea implements Runnable
	{
		@Override
		public void run()
		{
			// nextAreaId is read when the Runnable runs, so a posted switch uses whichever next
			// area was set last before it ran.
			int nextId = con.nextAreaId.get();
			surface.switchArea(nextId);
		}
	}

	// リロード
	private final class Reloader implements Runnable
	{
		@Override
		public void run()
		{
			surface.reloadChild();
		}
	}

	// ナビゲーション変更
	private final class NavigationBarSwitcher implements Runnable
	{
		@Override
		public void run()
		{
			Button b = topBar.backButton;
			int id = con.currentAreaId.get();
			AreaName name = con.currentAreaName.get();

			// Does nothing unless the current area has both a name and a map entry. A parent with
			// no localized name leaves the back button's text and visibility as they were.
			if ((name != null) && (LiveCameraMapData.D.containsKey(id)))
			{
				// エリア名を表示
				topBar.areaText.setText(name.name);
				int nextParent = LiveCameraMapData.D.get(id).parent;
				if (nextParent != Integer.MIN_VALUE)
				{
					if (con.l10n.areaNames.containsKey(nextParent))
					{
						// 戻るボタンの名前
						AreaName prevName = con.l10n.areaNames.get(nextParent);
						String txt = prevName.name;
						b.setText(txt);
						b.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					b.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private final class ShowNetworkError implements Runnable
	{
		@Override
		public void run()
		{
			Log.d("ShowNetworkError", "run");
			Intent it = new Intent(LiveCameraMain.this, NetworkError.class);
			startActivityForResult(it, CODE_ERRORNETWORK);
		}
	}

	// ローディング状態の変更
	private final class LoadingStateSwitcher implements Runnable
	{
		/**
		 * Two instances exist, startLoading and endLoading. true hides and disables the reload
		 * button and spins the progress view; false stops the spinner and restores the button.
		 */
		public final boolean toLoading;

		public LoadingStateSwitcher(boolean isLoading)
		{
			this.toLoading = isLoading;
		}

		@Override
		public void run()
		{
			Log.d("LoadingStateSwitcher",
					String.format("Loading=%b", toLoading));
			if (toLoading)
			{
				topBar.reloadButton.setVisibility(View.INVISIBLE);
				topBar.reloadButton.setClickable(false);
				topBar.prog.setVisibility(View.VISIBLE);
				topBar.prog.startAnimation(createSpinnerAnimation());
			}
			else
			{
				topBar.prog.clearAnimation();
				topBar.prog.setVisibility(View.INVISIBLE);
				topBar.reloadButton.setVisibility(View.VISIBLE);
				topBar.reloadButton.setClickable(true);
			}
			topBar.requestLayout();
			topBar.invalidate();
		}
	}

	private Animation createSpinnerAnimation()
	{
		return new ProgressRotateAnimation();
	}
	
	// ネットワークエラー画面のリクエストコード
	private static final int CODE_ERRORNETWORK = 10;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// While the bar's back button is visible, both the down and up events of the back key are
		// consumed here, and only the up performs the click, so one press moves up one area
		// instead of closing the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& topBar.backButton.getVisibility() == View.VISIBLE)
		{
			if (event.getAction() == KeyEvent.ACTION_UP)
				topBar.backButton.performClick();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy()
	{
		// The connector is unbound before the activity itself is torn down.
		pc.unbind();
		super.onDestroy();
	}
}
