package com.renvanix.touch.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import butterknife.BindView;

import com.renvanix.android.util.Bundles;
import com.renvanix.touch.R;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.MapResource;
import com.renvanix.touch.model.WeatherMapData;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.util.TakeOvers;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.WniMapView;
import com.renvanix.util.Args;
import com.renvanix.util.Logger;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Base class for ones you want to classify by WniMapView.
 * <p>
 * This class extends {@link FragmentBase} with map-related features.
 */
public abstract class WniMapFragmentBase
		extends FragmentBase
		implements Refreshable {

	public static final String ARG_AREA = "area";
	public static final String STATE_AREA = "area_code";

	@BindView(R.id.wni_map_view) protected WniMapView mMapView;
	@BindView(R.id.swipe_refresh) ScrollSwipeRefreshLayout mSwipeRefreshLayout;

	protected Disposable mContentLoader;
	public GestureDetector mGestureDetector;
	protected WniMapView.MapAreaListener mMapAreaListener;
	/**
	 * Created at field initialisation so the detector built in onCreate() can use it.
	 */
	public TouchListener mTouchListener = new TouchListener();
	private final WniMapView.Type mapType;

	private Area mCurrentArea;
	private Area mStartArea;
	private static double SCROLLX_THRESHOLD = 50.;  // threshold to kill the moving away
	private static double SCROLLY_THRESHOLD = 50.;   // threshold to kill the moving away
	private double mScrollXDistance;
	private double mScrollYDistance;
	private boolean mViewCreated;

	protected WniMapFragmentBase(final @StringRes int title,
								 final @LayoutRes int layout,
								 final @MenuRes int menu,
								 final WniMapView.Type mapType) {
		super(title, layout, menu);
		this.mapType = mapType;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getCurrentArea() != null) {
			// Saved as a colour code and read back with Area.ofColor(); the two must stay paired.
			outState.putInt(STATE_AREA, getCurrentArea().colorCode);
		}
	}

	@Override
	public void onViewStateRestored(final Bundle saved) {
		super.onViewStateRestored(saved);
		if (saved != null) {
			// A bundle without STATE_AREA yields colour code 0.
			setStartArea(Area.ofColor(saved.getInt(STATE_AREA)));
		}
	}

	@Override
	public void onCreate(final Bundle saved) {
		super.onCreate(saved);
		mGestureDetector = new GestureDetector(requireContext(), mTouchListener);
		mScrollXDistance = 0;
		mScrollYDistance = 0;
		mMapAreaListener = new WniMapView.MapAreaListener() {
			@Override
			public void onMapFinishedChanging() {
				// Map callbacks are ignored until didFinishCreatingView() runs and after the view
				// is destroyed.
				if (mViewCreated) {
					onMapDidChange();
				}
			}

			@Override
			public boolean onMapStartedChanging() {
				// Returning false here vetoes the change while the view is not ready.
				return mViewCreated
						&& onMapWillChange();
			}

			@Override
			public void onFinishedInflating() {
				onMapDidInflate();
			}

			@Override
			public void onCheckRecommendCount() {
				if (WniMapFragmentBase.this instanceof MyWeatherRegisterable) {
					((MyWeatherRegisterable) WniMapFragmentBase.this).tryRecommendMyWeather();
				}
			}
		};
		mViewCreated = false;

		// The root area is the default; onViewStateRestored() replaces it with the saved area.
		setStartArea(getRootArea());
		lifecycle().subscribe(e -> {
			switch (e.state) {
			case RESUMED:
				// Runs on every resume, so the map is reinitialised each time the fragment
				// resumes.
				init(true);
				break;

			case DESTROYED:
				mViewCreated = false;
				if (mContentLoader != null) {
					mContentLoader.dispose();
				}
				break;
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.d(this, "onViewCreate is called");
	}

	/**
	 * Called when the view previously created by {@link #onCreateView}
	 * has been detached from the fragment.
	 */
	@Override
	@CallSuper
	public void onDestroyView() {
		// mMapView is used without a null check, so this expects the binding still in place.
		mMapView.destroyView();
		mViewCreated = false;
		super.onDestroyView();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init(final boolean retry) {
		final View container = getActivity().findViewById(R.id.container);

		// Before the first layout the container is 0×0, so init waits for a global layout pass.
		// Retry is allowed once; if the size is still zero then, the map stays uninitialised until
		// the next resume.
		if (container.getWidth() == 0 || container.getHeight() == 0) {
			mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Initialization will be called only when the actual size is known.
					mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (retry) {
						init(false);
					}
				}
			});
			return;
		}

		Logger.d(this, "width: %d height %d ", container.getWidth(), container.getHeight());

		Args.let(mMapView, map -> {
			// The saved or start area is used only for a fragment registered in MyWeather; any
			// other fragment falls back to getFirstArea().
			Area area = this instanceof MyWeatherRegisterable
					&& ((MyWeatherRegisterable) this).isInMyWeather()
					? mStartArea : getFirstArea();
			map.setMapAreaListener(mMapAreaListener);
			map.init(getMapData(), getRootArea(), area, mapType, container.getWidth(), container.getHeight());

			map.setOnTouchListener((View view, MotionEvent motionevent) -> {

				// The detector gets each event first; when it consumes one (a plain tap, or a
				// small vertical drag), the UP handling below is skipped, including the reset.
				if (mGestureDetector.onTouchEvent(motionevent)) {
					return true;
				}

				if (motionevent.getAction() == MotionEvent.ACTION_UP) {
					// A drag totalling under 50 px in both axes counts as a tap and moves to the
					// next area. Both totals must be nonzero, so a tap with no scroll never
					// reaches here; onSingleTapUp handles that case.
					if (mScrollXDistance < SCROLLX_THRESHOLD && mScrollYDistance < SCROLLY_THRESHOLD
							&& mScrollXDistance != 0. && mScrollYDistance != 0.
							&& mMapView.getMapState() == WniMapView.MapState.STEADY) {
						mMapView.gotoNextArea(motionevent);
					}
					mScrollXDistance = 0;
					mScrollYDistance = 0;

				}

				// Returning false lets WniMapView process the event itself.
				return false;
			});
		});

		Args.let(mSwipeRefreshLayout, refresh -> {
			refresh.setOnRefreshListener(WniMapFragmentBase.this::reloadData);
		});
	}

	/**
	 * Called when a swipe gesture triggers a refresh.
	 */
	@Override
	@CallSuper
	public void onRefresh() {
		reloadData();
	}

	public void setPullRefreshEnable(final boolean enable) {
		// There is no null check, so this is valid only while the view is bound.
		mSwipeRefreshLayout.setEnabled(enable);
	}

	/*
	 *   it try to check the pull if the map is flinging away if not cancel the insane pull that makes the abrupt swipe
	 */
	private void updateScrollDistance(final double xVelocity, final double yVelocity) {

		mScrollXDistance += Math.abs(xVelocity);
		mScrollYDistance += Math.abs(yVelocity);

		Logger.d(this, "updateTapDistance YDist: %f", mScrollYDistance);
	}

	/**
	 * Subclasses should override this method to reload their data.
	 *
	 * @param areaName the area name to reload data for
	 */
	protected abstract void reloadData(@NonNull final String areaName);

	/**
	 * A wrapper method of {@link #reloadData(String)}.
	 */
	@CallSuper
	protected void reloadData() {
		// No reload happens when no area is known.
		if (getCurrentArea() != null) {
			reloadData(getCurrentArea().name);
		}
	}


	/**
	 * Called when loading the area image has been finished.
	 * <p>
	 * The default implementation cancels the existing {@link #mContentLoader
	 * content loader} and stops the {@link #mSwipeRefreshLayout swipe
	 * refresh layout}.
	 */
	@CallSuper
	protected void didFinishLoading() {
		if (mContentLoader != null) {
			mContentLoader.dispose();
		}
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Called when the map area changed completely.
	 * <p>
	 * The default implementation changes the tab title in accordance to
	 * the current focused area.
	 */
	protected void onMapDidChange() {
		if (getCurrentArea() != null) {
			setTitle(getString(getCurrentArea().getShortNameRes()));
		}
	}

	/**
	 * Called when the map area will start changing now.
	 * <p>
	 * Subclasses should return <strong>false</strong> if they want
	 * to cancel the map changing. For example, some subclass will
	 * cancel moving the next area/depth while reloading an image.
	 *
	 * @return true if you want to let the map change
	 */
	protected boolean onMapWillChange() {
		return true;
	}

	/**
	 * Called when the map has been inflated completely.
	 * <p>
	 * Subclasses can override this method without calling super.
	 */
	protected void onMapDidInflate() {
		// do nothing by default
	}

	public boolean isViewCreated() {
		return mViewCreated;
	}

	/**
	 * Called when you complete creating the view completely.
	 */
	@CallSuper
	protected void didFinishCreatingView() {
		mViewCreated = true;
	}


	/**
	 * @return the map resources of all {@linkplain Area areas}
	 */
	public Map<Area, MapResource> getMapData() {
		return WeatherMapData.map;
	}

	/**
	 * @return the root area from which this mapView starts
	 */
	public Area getRootArea() {
		return Area.JAPAN;
	}

	/**
	 * Gets the first area to show in this map.
	 * <p>
	 * The priority of areas to return:
	 * <ol>
	 * <li>A current area that this map is showing.</li>
	 * <li>An area that has been specified with {@link #ARG_AREA}.</li>
	 * <li>The root area ({@link #getRootArea()}).</li>
	 * </ol>
	 *
	 * @return a first area to show
	 */
	@NonNull
	protected Area getFirstArea() {
		Area area = getCurrentArea();
		// NO_AREA is treated like null and falls through to the arguments.
		if (area != null && area != Area.NO_AREA) {
			return area;
		}

		area = TakeOvers.getArea(getArguments());
		if (area != Area.NO_AREA) {
			return area;
		}

		return getRootArea();
	}

	/**
	 * Change the map only
	 *
	 * @param area which area code you want to change
	 */
	@UiThread
	protected void goToArea(@NonNull final Area area) {
		if (mMapView != null) {
			mMapView.setMap(area, true);
		}
	}

	protected void setStartArea(Area area) {
		mStartArea = area;
	}

	@Nullable
	protected Area getCurrentArea() {
		// The last area is cached so callers still get an answer after the view is unbound and
		// mMapView is null.
		if (mMapView != null) {
			mCurrentArea = mMapView.getCurrentArea();
		}
		return mCurrentArea;
	}

	protected void goBackArea() {
		if (mMapView != null) {
			mMapView.goBackArea();
		}
	}

	/**
	 * Called when the back button is pressed.
	 * <p>
	 * The default implementation traces back areas and tell that this back was
	 * consumed if there is previous area in stack.
	 *
	 * @return true if the back was consumed
	 */
	@Override
	public boolean onBackPressed() {
		if (mMapView != null && mMapView.canGoBack()) {
			mMapView.goBackArea();
			return true;
		}
		return super.onBackPressed();
	}

	protected boolean onFlingEvent(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	protected void throwError(final @StringRes int errorMessageId) {
		hideContentMask();

		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		Toast.makeText(requireContext(), errorMessageId, Toast.LENGTH_SHORT).show();
	}

	class TouchListener extends GestureDetector.SimpleOnGestureListener {

		private final int FLING_THRESHOLD_X = 2500;
		private final int FLING_THRESHOLD_Y = 2000;

		@Override
		public boolean onDown(final MotionEvent motionevent) {
			Logger.d(this, "onDown");
			return true;

		}

		@Override
		public boolean onScroll(final MotionEvent motionevent, final MotionEvent motionevent2, final float distanceX, final float distanceY) {
			Logger.d(this, "onScroll");

			updateScrollDistance(distanceX, distanceY);
			// Only the vertical total is checked. Up to 50 px, moves are consumed and the map view
			// never sees them. Past that they go through to the map and the refresh layout.
			if (mScrollYDistance > SCROLLY_THRESHOLD) {
				Logger.d(this, "MapSwipe GOT Listener ");
				return false;
			} else {
				Logger.d(this, "IMAGE HOLD LISTENER");
				return true;
			}

		}

		@Override
		public boolean onSingleTapUp(final MotionEvent motionevent) {
			Logger.d(this, "onSingleTapUp");
			// Taps during an animation are ignored.
			if (mMapView.getMapState() == WniMapView.MapState.STEADY) {
				mMapView.gotoNextArea(motionevent);
			}
			return true;
		}

		@Override
		public boolean onFling(final MotionEvent motionevent, final MotionEvent motionevent2, final float velocityX, final float velocityY) {
			Logger.d(this, "onFLing x: %f  Y: %f", velocityX, velocityY);
			// Only a fast fling (over 2500 px/s across or 2000 px/s down) is forwarded, and only
			// while pull-to-refresh is disabled. Only the vertical total is reset.
			if ((Math.abs(velocityX) > FLING_THRESHOLD_X || Math.abs(velocityY) > FLING_THRESHOLD_Y) && !mSwipeRefreshLayout.isEnabled()) {
				final boolean ret = onFlingEvent(motionevent, motionevent2, velocityX, velocityY);
				mScrollYDistance = 0.;
				return ret;
			} else {
				return false;
			}
		}

		TouchListener() {
		}
	}


	protected static Area getAreaFromArguments(final Bundle arguments) {
		return Area.of(Bundles.optString(arguments, ARG_AREA));
	}

	protected static MyWeather.Item createMyWeatherItem(final Context context,
														final AppCh app,
														final Area area) {
		final Bundle arguments = new Bundle();
		// Stores the area code string that getAreaFromArguments() reads back through Area.of().
		arguments.putString(WniMapFragmentBase.ARG_AREA, area.getCode());
		return MyWeather.Item.from(app, context.getString(area.getShortNameRes()), arguments);
	}


}
