package com.renvanix.touch.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Views;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.SendReportActivity;
import com.renvanix.touch.api.SendReportApi;
import com.renvanix.touch.api.WeatherReportApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherReportBinding;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.WeatherReportData;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.MyWeatherLockable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.report.ViewCategory;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.view.ReportListViewAdapter;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WeatherReportFragment extends FragmentBase implements Refreshable, OnMapReadyCallback,
	MyWeatherRegisterable, MyWeatherLockable
{
	public static final String CATEGORY_KEY = "category";
	public static final String LOCATION_KEY = "location";

	public static final  float MAP_ZOOM_LARGE        = 8.5f;
	public static final  float MAP_ZOOM_MEDIUM       = 5.0f;


	public static final  double DEFAULT_LAT          = 35.681052;
	public static final  double DEFAULT_LON          = 139.767498;
	private static final float  DEFAULT_JAPAN_ZOOM   = 4.0f;             // Minimum zoom, showing the whole of Japan
	private static final String TAG                  = "WeatherReportFragment";
	private static final float  MAX_ZOOM_LIMIT       = 14.0f;
	private static final int    INITIAL_CATEGORY_INDEX = 0;
	/**
	 * Zoom beyond this value is animated back to it when the camera goes idle.
	 */
	private static final float  MAX_ZOOM = 12.5f;
	private static final float  DEFAULT_ZOOM       = 10.0f;
	private static final double DEFAULT_DIST       = 50.0;
	private static final String CURRENT_MAP_CENTER_KEY = "CURRENT_MAP_CENTER";
	private static final String UNDEFINED_CATEGORY     = "";
	private static final double EARTH_RADIUS       = 6378.137;
	private static final float  FULL_REPORT_PERCENT = 0.90f;              // The report of 90% should be retrieved
	private static final float INTERSECTION_AREA_THRESHOLD = 0.70f;       // To make sure there are enough overlap of two areas to not need to reload report
	/**
	 * The maximum number of reports asked for per request.
	 */
	private static final int   MAX_REPORT_LIMIT = 120;
	private static final int   PERMISSION_REQUEST_LOCATION = 4001;
	private static final String CURRENT_MAP_ZOOM_KEY = "CURRENT_MAP_ZOOM";
	private static final CameraPosition DEFAULT_CAMERA_POSITION =
		CameraPosition.builder().target(new LatLng(DEFAULT_LAT, DEFAULT_LON)).zoom(DEFAULT_JAPAN_ZOOM).bearing(0).build();

	private FragmentWeatherReportBinding binding;
	private List<ViewCategory> 			 mViewCategories;
	private ReportListViewAdapter 		 mListViewAdapter;
	private Map<WeatherReportData.Report, Marker> plottedReportList ;        // Plotted reports
	private LatLng                       mPreviousUpdatedMapCenter =
		new LatLng(DEFAULT_LAT, DEFAULT_LON);                           // Map center when the report is loaded
	private double                       mPreviousUpdatedRadius = 0.0;    // Radius of the map when the report is loaded

	// State
	private WeatherReportData mData;                                          // MapReportList is saved here
	/**
	 * This initial radius, in km, is used by the first reloadData, before any idle has computed
	 * one from the viewport.
	 */
	private double            mCurrentRadius = 36.0; //  Current radius based on the zoom

	private String     mCurrentCategory = UNDEFINED_CATEGORY;    // Filter category
	private String     mCurrentCategoryText;                     // Category label
	private LatLng     mCurrentMapCenter;
	private LatLng     mCurrentPosition;                   // null if the current location could not be retrieved
	private double     mPreviousReportHitPercent = 0.0;    // Ratio of received reports that were already plotted
	private float      mCurrentMapZoom = DEFAULT_ZOOM;     // Updated when the camera stops moving
	private ZoomState  mCurrentZoomState = ZoomState.NONE;
	private boolean    mCameraMoving = false;  // Set while the camera is moving, cleared when it becomes idle


	private GoogleMap  mMap;
	private Disposable mDataLoader;                              // Api call for loading report
	private Disposable mLocationLoader;
	private int mSelected = INITIAL_CATEGORY_INDEX;


	// Create a new instance of weather report fragment
	public static WeatherReportFragment newInstance(final String category,
													final Location location)
	{
		Bundle                bundle   = new Bundle();
		WeatherReportFragment fragment = new WeatherReportFragment();
		bundle.putString(CATEGORY_KEY, category);
		bundle.putParcelable(LOCATION_KEY, location);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static WeatherReportFragment newInstance(String category) {
		WeatherReportFragment fragment = new WeatherReportFragment();
		Bundle bundle = new Bundle();
		bundle.putString(CATEGORY_KEY, category);
		fragment.setArguments(bundle);
		return fragment;
	}

	public WeatherReportFragment() {
		super(R.string.title_report, 0);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The MapView has to receive the lifecycle callbacks. Resume, pause and stop are forwarded
		// here, and create, destroy and low memory are forwarded elsewhere.
		lifecycle().subscribe(event -> {
			switch (event.state) {
				case RESUMED:
					binding.map.onResume();
					break;
				case PAUSED:
					binding.map.onPause();
					break;
				case STOPPED:
					binding.map.onStop();
					break;
			}
		});
	}

	@Override
	protected View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The binding is inflated only once per fragment instance.
		if (binding == null) {
			binding = FragmentWeatherReportBinding.inflate(inflater, container, false);
		}

		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Retrieve report type category
		mCurrentCategory = Bundles.requireString(getArguments(), CATEGORY_KEY, "1000");

		// Check if location is being passed
		Bundle bundle = getArguments();
		// A location argument fixes the initial center, so onLocationReady will not replace it
		// with the device position. onViewStateRestored runs after this and overrides these values
		// with any saved state.
		if (bundle != null) {
			if (bundle.containsKey(CATEGORY_KEY)) {
				mCurrentCategory = bundle.getString(CATEGORY_KEY);
				Logger.d(this, "report category = %s", mCurrentCategory);
			}
			if (bundle.containsKey(LOCATION_KEY)) {
				Location location = bundle.getParcelable(LOCATION_KEY);
				if (location != null) {
					mCurrentMapCenter = new LatLng(location.getLatitude(), location.getLongitude());
				}
			}
			if (bundle.containsKey(CURRENT_MAP_ZOOM_KEY)) {
				mCurrentMapZoom = bundle.getFloat(CURRENT_MAP_ZOOM_KEY);
			}
		}

		binding.mapCategoryDropdownList.setVisibility(View.INVISIBLE);
		binding.map.onCreate(savedInstanceState);

		// Plotted reports
		plottedReportList = new HashMap<>();

		// Initialize map
		binding.map.getMapAsync(this);

		// Set onClick for category dropdown list
		binding.mapCategoryDropdown.setOnClickListener(view1 -> {
			// Close dropdown item if visible
			if (binding.mapCategoryDropdownList.getVisibility() == View.VISIBLE) {
				binding.mapCategoryDropdownList.setVisibility(View.INVISIBLE);
				return;
			}

			if (mViewCategories == null || mViewCategories.isEmpty()) {
				loadReportCategory(true);
			} else {
				binding.mapCategoryDropdownList.setVisibility(View.VISIBLE);
			}
		});

		binding.mapCategoryDropdownListItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				Logger.d(this, "Position:%d ", position);
				String current = mCurrentCategory;
				setCurrentCategory(position);
				if (!Strings.equals(current, mCurrentCategory)) {
					reloadData();
				}
				binding.mapCategoryDropdownList.setVisibility(View.INVISIBLE);
			}
		});
		binding.reportButton.setOnClickListener(view1 -> sendReport(new SendReportActivity.Request("repoch")));

		action().onClick(binding.fabReload).subscribe(event -> onRefresh());
   }

	@Override
	public void onSwipeLockChanged(final boolean locked) {
		if (mMap != null){
			// When locked, map gestures are enabled except tilt and rotate. When unlocked, all
			// gestures are disabled.
			if (locked) {
				mMap.getUiSettings().setAllGesturesEnabled(true);
				mMap.getUiSettings().setTiltGesturesEnabled(false);
				mMap.getUiSettings().setRotateGesturesEnabled(false);
			} else {
				mMap.getUiSettings().setAllGesturesEnabled(false);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Reload map here
		reloadData();
	}

	@Override
	public void onDestroy() {
		if ((mLocationLoader != null) && (!mLocationLoader.isDisposed())) {
			mLocationLoader.dispose();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		binding.map.onDestroy();
		if (mMap != null) {
			mMap.clear();
		}
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		binding.map.onLowMemory();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		// Set gesture according to lock
		if (isInMyWeather()) {
			mMap.getUiSettings().setAllGesturesEnabled(isSwipeLocked());
		}

		// Set max and min zoom
		mMap.setMinZoomPreference(DEFAULT_JAPAN_ZOOM);
		// The zoom range is from DEFAULT_JAPAN_ZOOM up to MAX_ZOOM_LIMIT.
		mMap.setMaxZoomPreference(MAX_ZOOM_LIMIT);

		// Set map settings
		mMap.getUiSettings().setTiltGesturesEnabled(false);
		mMap.getUiSettings().setRotateGesturesEnabled(false);
		mMap.getUiSettings().setMyLocationButtonEnabled(false);   // Disable google default gps button
		mMap.setBuildingsEnabled(false);
		mMap.setIndoorEnabled(false);
		mMap.setTrafficEnabled(false);

		// Set report click to open
		mMap.setOnInfoWindowClickListener((Marker marker) -> showReportView(marker));
		Logger.d(this, "onMapReady");

		// Stop if the fragment cannot start
		if (!lifecycle().canStart()) {
			return;
		}

		// Request location permission
		requestLocationPermission(PERMISSION_REQUEST_LOCATION);
	}

	@Override
	public void onRequestPermissionsResult(final PermissionState state) {
		if (state.getRequestCode() != PERMISSION_REQUEST_LOCATION) {
			return;
		}
		// Both the denied path and the location path, including a timeout after 30 seconds, end in
		// onLocationReady. A failed location leaves mCurrentPosition null, so categories load
		// without coordinates.
		if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
			onRequestPermissionsDenied(state, () -> {
				mCurrentPosition = new LatLng(DEFAULT_LAT, DEFAULT_LON);    // Fall back to the default position
				onLocationReady();
			}, TAG);
			return;
		} else {
			// Permission is requested only from onMapReady, so mMap is set here.
			mMap.setMyLocationEnabled(true);
			// Request current location
			mLocationLoader = action()
				.onLocation()
				.timeout(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
				.subscribe(location -> {
					// Setting current position
					if (location != null) {
						mCurrentPosition = new LatLng(location.getLatitude(), location.getLongitude());
					} else {
						mCurrentPosition = null;
					}

					loadReportCategory(false);
					onLocationReady();
				}, err -> {
					mCurrentPosition = null;
					loadReportCategory(false);
					onLocationReady();
				});
		}
		analyzePermissionResult(state, PermissionSet.LOCATION);
	}

	/*
	Method: onLocationReady
	Desc: will be callled after onMapReady and setup ui after permission is retrieved and location is retrieved
	 */
	private void onLocationReady() {
		// The priority is an existing center (from arguments or saved state), then the device
		// position, then the default coordinates.
		if (mCurrentMapCenter == null) {
			// No previous center was found then set new center
			if (mCurrentPosition != null) {
				// Set map to current location if it is known
				mCurrentMapCenter = mCurrentPosition;
			} else {
				// Otherwise set center to default, in this case is Tokyo
				mCurrentMapCenter = new LatLng(DEFAULT_LAT, DEFAULT_LON);
			}
		}

		// Set map listener
		setMapListenner();
		mMap.getUiSettings().setMapToolbarEnabled(false);
		// Move map
		CameraPosition currentPlace = new CameraPosition.Builder()
			.target(mCurrentMapCenter)
			.zoom(mCurrentMapZoom)
			.bearing(0).build();
		// The camera is placed before the first load, because reloadData reads mCurrentMapCenter.
		mMap.moveCamera(CameraUpdateFactory.newCameraPosition(currentPlace));

		// Retrieve data
		reloadData();
	}

	//  Save the state of the application
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putParcelable(CURRENT_MAP_CENTER_KEY, mCurrentMapCenter);
		outState.putString(CATEGORY_KEY, mCurrentCategory);
		outState.putFloat(CURRENT_MAP_ZOOM_KEY, mCurrentMapZoom);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {   // Assign the previous state
			if (savedInstanceState.containsKey(CURRENT_MAP_CENTER_KEY)) {
				mCurrentMapCenter = savedInstanceState.getParcelable(CURRENT_MAP_CENTER_KEY);
			}
			if (savedInstanceState.containsKey(CATEGORY_KEY)) {
				mCurrentCategory = savedInstanceState.getString(CATEGORY_KEY);
			}
			if (savedInstanceState.containsKey(CURRENT_MAP_ZOOM_KEY)) {
				mCurrentMapZoom = savedInstanceState.getFloat(CURRENT_MAP_ZOOM_KEY);
			}
		}
	}


	private void showReportView(Marker marker) {
		for (Map.Entry<WeatherReportData.Report, Marker> entry : plottedReportList.entrySet()) {
			// Markers are matched to reports by id. The detail opens only after report data has
			// been received.
			if (Strings.equals(entry.getValue().getId(), marker.getId())) {
				WeatherReportData.Report 					     r    = entry.getKey();   // Get report object
				if (r == null) {
					break;
				}

				if (mData == null || mData.mAttr == null) {
					break;
				}

				showFragment(ReportDetailFragment.newInstance(r.id, r.rid, "map", true, true, false));
			}
		}
	}

	/**
	 * Retrieve visible radius based on the current viewport and zoom
	 * @param vRegion current visible region on the map
	 * @return visible radius (km)
	 */
	private double getVisibleRadius(VisibleRegion vRegion) {
		// Get two point (two diagonal latitudes and longitudes)
		double lat0 = vRegion.latLngBounds.northeast.latitude;
		double lat1 = vRegion.latLngBounds.southwest.latitude;
		double lon0 = vRegion.latLngBounds.southwest.longitude;
		double lon1 = vRegion.latLngBounds.northeast.longitude;

		// The result is the length of the visible diagonal. The east-west leg is scaled by the
		// cosine of the northern edge's latitude. Example: a 1° by 1° view with its northern edge
		// at 35° gives 111.3 km and 91.2 km legs and about 143.9 km overall, which the idle
		// handler halves to about 72 km.
		double deltaLat = Math.abs(lat0 - lat1);
		double deltaLon = Math.abs(lon0 - lon1);
		deltaLat = Math.toRadians(deltaLat); // Delta of lat in radian
		deltaLon = Math.toRadians(deltaLon);
		double dist = Math.sqrt(Math.pow(deltaLat * EARTH_RADIUS, 2) +
								Math.pow(Math.cos(Math.toRadians(lat0)) * deltaLon * EARTH_RADIUS, 2));
		// A zero-size region falls back to DEFAULT_DIST, so the radius used in requests is never
		// zero.
		if (dist <= 0.0) {
			dist = DEFAULT_DIST;
		}
		return dist;
	}

	/*
	Method: setMapListenner
	Desc: Map listener, it will do [1] when the user drags the map [2] when the map is idling
	 */
	private void setMapListenner() {
		mMap.setOnCameraMoveListener(() -> {
			mCameraMoving = true;
		});
		mMap.setOnCameraIdleListener(()-> {
			Logger.d(this, "idle");
			// Only idles that follow a camera move are handled. An idle without movement does not
			// recompute the radius or request reports.
			if (mCameraMoving) {
				mCameraMoving = false;
				// When the map finish moving its position
				CameraPosition cameraPosition = mMap.getCameraPosition(); // Get new camera position
				// The map itself allows zooming up to MAX_ZOOM_LIMIT, but here it is pulled back
				// to MAX_ZOOM. The zoom animation moves the camera again, so the update is done by
				// the next idle.
				if (cameraPosition.zoom > MAX_ZOOM) {
					mMap.animateCamera(CameraUpdateFactory.zoomTo(MAX_ZOOM));   // Clamp to max zoom
					return;
				}
				mCurrentMapZoom =  cameraPosition.zoom;   // Save current map zoom level
				// Replot all report also when the zoom changes, since the marker image changes according to zoom
				ZoomState nextZoomState = getZoomState();
				// mCurrentMapZoom must be saved before replotting, because plotReport picks the
				// marker image from it. Since the state starts as NONE, the first handled idle
				// always replots.
				if ( nextZoomState != mCurrentZoomState) {
					mCurrentZoomState = nextZoomState;
					replotAllReport();
				}
				mCurrentMapCenter = cameraPosition.target;      // Set new map position
				// The radius request sent to the API is half of the visible diagonal.
				mCurrentRadius = (getVisibleRadius(mMap.getProjection().getVisibleRegion()) / 2);  // mCurrentRadius is update when the idle occured

				// Reload report
				Logger.d(this, "reload");
				if (needMoreReport()) {
					loadReport();
				}
			}
		});
	}

	/**
	 * Removes markers on the map and plots them again.
	 * Used when the zoom state of the map changes.
	 */
	private void replotAllReport() {
		mMap.clear();
		Logger.d(this, "replotted");
		// The old markers were cleared above, so each report gets exactly one new marker.
		// plotReport only replaces values for keys that already exist, which does not change the
		// map's structure during this loop.
		for (Map.Entry<WeatherReportData.Report, Marker> entry: plottedReportList.entrySet()) {
			plotReport(entry.getKey(), true);
		}
	}

	/**
	 * Plots a weather report to map
	 * @param report report to plot
	 * @param replot in case of replotting report on zoom
	 * @return true if report was plotted successfully
	 */
	private boolean plotReport(WeatherReportData.Report report, boolean replot) {
		// A report already in the map counts as a hit unless it is being replotted for a zoom
		// change.
		if (plottedReportList.containsKey(report) && !replot) {
			return false;
		}

		// Create markeroptions
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(report.mLatitude, report.mLongitude));
		if (Strings.isEmpty(report.title)){
			// When no title available, use category as title
			markerOptions.title(mCurrentCategoryText);
		} else {
			markerOptions.title(report.title);
		}
		markerOptions.snippet(report.reporterName);
		Bitmap original = BitmapFactory.decodeResource(getResources(), report.getWeatherMarker(mCurrentMapZoom));
		// Set marker to half size as original
		Bitmap small = Bitmap.createScaledBitmap(original, original.getWidth() / 2 , original.getHeight() / 2, false );
		// The marker is drawn at half the resource's size. Both intermediate bitmaps are released
		// once the descriptor is built.
		original.recycle();
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(small));
		small.recycle();    // Release markers icon and image

		Marker temp = mMap.addMarker(markerOptions);
		plottedReportList.put(report, temp);
		return true;
	}

	/**
	 * To initialize variable, and all processes for all data retrieval calls
	 */
	private void reloadData() {
		if (mMap == null || mCurrentMapCenter == null) {
			return;
		}
		// First reset map
		resetMap();

		// Show loading page
		showContentMask(0);

		// Dispose loading report thread
		if (mDataLoader != null) {
			mDataLoader.dispose();
		}
		Logger.d(this, "reloadData %s, radius %f", mCurrentCategory, mCurrentRadius );
		// Every request is cancelled first, so only the latest response gets plotted. Unlike
		// loadReport, this clears all markers first, so every report in the response counts as
		// new.
		mDataLoader = action().onApi(WeatherReportApi.class)
			.getReport(mCurrentMapCenter.latitude,
				mCurrentMapCenter.longitude,
				mCurrentRadius,
				MAX_REPORT_LIMIT,
				mCurrentCategory)
			.subscribe(this::receiveData, err -> loadError(R.string.message_load_error));
	}

	/**
	 * Checks if more reports should be retrieved
	 * @return true if reports should be loaded for the current map area
	 */
	private boolean needMoreReport() {
		// The first call, with no radius recorded yet, always loads and records the area. After
		// that, when more than 70% of the current circle lies inside the recorded one, a reload
		// happens only if the last response was under 90% already plotted, and the recorded area
		// is left as it is. Otherwise the current area is recorded and a load is requested.
		// Example: the 122.8 km² overlap against a 314.2 km² circle is a ratio of 0.39, so it
		// loads.
		if (mPreviousUpdatedRadius > 0.0) {     // is data loaded before, so need to re-load data?
			double intersection = getIntersectArea(mPreviousUpdatedMapCenter,
				mPreviousUpdatedRadius, mCurrentMapCenter, mCurrentRadius);
			double current = getArea(mCurrentRadius);
			Logger.d(this,
				"IntersectArea: %f currentArea: %f Radius(%f/%f)",
				(float) intersection,
				(float) current,
				mPreviousUpdatedRadius,
				mCurrentRadius);
			// If current map center is out from previous the map area then it needs to load data again
			if (intersection / current > INTERSECTION_AREA_THRESHOLD) {
				// Return true if the reported hit is less than full report percent
				return mPreviousReportHitPercent < FULL_REPORT_PERCENT;
			}
		}
		// Save the radius and map center of the area to be loaded
		mPreviousUpdatedRadius = mCurrentRadius;
		mPreviousUpdatedMapCenter = mCurrentMapCenter;
		return true;
	}

	/**
	 * Loads reports from API
	 */
	private void loadReport() {
		// Dispose loading report thread
		if (mDataLoader != null) {
			mDataLoader.dispose();
		}
		Logger.d(this, "loadReport %s", mCurrentCategory);
		// Existing markers are kept here, so the hit ratio reflects how much of the response was
		// already on the map.
		mDataLoader = action().onApi(WeatherReportApi.class)
			.getReport(mCurrentMapCenter.latitude,
				mCurrentMapCenter.longitude,
				mCurrentRadius,
				MAX_REPORT_LIMIT,
				mCurrentCategory)
			.subscribe(this::receiveData, err -> loadError(R.string.message_load_error));
	}

	// Receive report data from API call
	private void receiveData(WeatherReportData data) {
		Logger.d(this, "receiveData() data = %s", Logger.dump(data));
		hideContentMask();  // Hide loading mask

		if (data != null && data.mMapReportList != null && data.mMapReportList.size() > 0) {
			// Report is retrieved successfully

			mData = data;

			int hit = 0; // Reports that were already plotted on the map
			for (WeatherReportData.Report r : data.mMapReportList) {
				if(!plotReport(r, false)) {
					hit++;
				}
			}
			// plotReport returns false only for reports already on the map. Example: 108 of 120
			// already plotted gives 0.9, which is not below FULL_REPORT_PERCENT, so the next
			// nearby idle skips the request. An empty or null response leaves this ratio, mData
			// and the markers unchanged.
			mPreviousReportHitPercent = (double) hit / data.mMapReportList.size();
			Logger.d(this, "receiveData: %f", mPreviousReportHitPercent);
			track("wxreport_map", true, myWxParams());
		}
	}

	// Reset map before loading report
	private void resetMap() {
		mMap.clear();
		// Report icon bitmaps are recycled and every marker is removed before the list is emptied.
		for (Map.Entry<WeatherReportData.Report, Marker> e: plottedReportList.entrySet()) {
			Bitmap b = e.getKey().iconBitmap;
			if(b != null) {
				if(!b.isRecycled()){
					// Free the memory
					b.recycle();
				}
			}
			e.getValue().remove();
		}
		plottedReportList.clear();
	}

	/**
	 * Compute area of the intersection between circle 0 and 1 (in km^2).
	 * The first circle is the area after the API call and the second is current area.
	 * @param center0 center of first circle
	 * @param radius0 radius of first circle
	 * @param center1 center of second circle
	 * @param radius1 radius of second circle
	 * @return area of intersection between the two circles (in km^2)
	 */
	private double getIntersectArea(LatLng center0, double radius0, LatLng center1, double radius1)
	{
		// For circle 0
		double meanLat = Math.toRadians((center0.latitude + center1.latitude) / 2);
		double x0 = EARTH_RADIUS * Math.cos(meanLat) *
					Math.toRadians(center0.longitude); // In km
		// Each center is projected onto a local flat plane in km, scaling longitude by the cosine
		// of the mean latitude, so x/y are flat coordinates that can be compared directly with the km radii.
		double y0 = EARTH_RADIUS * Math.toRadians(center0.latitude);
		// For circle 1
		double x1 = EARTH_RADIUS * Math.cos(meanLat) *
					Math.toRadians(center1.longitude);
		double y1 = EARTH_RADIUS * Math.toRadians(center1.latitude);

		Logger.d(this, "getIntersect: P0(%f,%f) P1(%f,%f)", x0, y0, x1, y1);

		double r0Sq = radius0 * radius0, r1Sq = radius1 * radius1;
		double dx = x1 - x0, dy = y1 - y0;
		double dist = Math.sqrt(dx * dx + dy * dy);
		double dSq = dist * dist;
		if (dist <= Math.abs(radius0 - radius1)) {
			return getArea(Math.min(radius0, radius1));
		}

		// alpha and beta are the central angles, in radians, of the two circles' segments inside
		// the lens. The result is the sum of the two circular segments. Example: both radii 10 km
		// with centers 10 km apart gives alpha = beta = 2·acos(0.5) ≈ 2.094, each segment
		// 0.5·100·(2.094 − 0.866) ≈ 61.4, so the area is about 122.8 km².
		double alpha = 2 * Math.acos( (r0Sq + dSq - r1Sq) / (2 * radius0 * dist) );
		double beta = 2 * Math.acos( (dSq + r1Sq - r0Sq) / (2 * radius1 * dist) );

		return 0.5 * r1Sq * beta - 0.5 * r1Sq * Math.sin(beta)
			+ (0.5 * r0Sq * alpha - 0.5 * r0Sq * Math.sin(alpha));
	}

    /**
     * Retrieves the current zoom state.
     * @return the zoom state
     */
	private ZoomState getZoomState() {
		// Zooms below 5 are SMALL, from 5 up to but not including 8.5 are MIDDLE, and 8.5 and
		// above are LARGE.
		if (mCurrentMapZoom < MAP_ZOOM_MEDIUM) {
			return ZoomState.SMALL;
		} else if (mCurrentMapZoom < MAP_ZOOM_LARGE) {
			return ZoomState.MIDDLE;
		} else {
			return ZoomState.LARGE;
		}
	}

	private void loadReportCategory(boolean show) {
		showContentMask(0);
		// Category loading is retried with a delay before the error path shows a message. When
		// show is true, as it is from the dropdown click, the list opens on success.
		action().onApi(SendReportApi.class)
						.getCategoryInfo(preferences().get(PreferenceKey.AKEY, null),
							mCurrentPosition == null ? null : mCurrentPosition.latitude,
							mCurrentPosition == null ? null : mCurrentPosition.longitude)
						.retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
						.subscribe(info -> receiveCategoryData(info.getViewCategories(), show),
							err -> {
								loadError(R.string.message_load_error);
								binding.mapCategoryCurrentName.setText(R.string.category_error);
								binding.mapCategoryCurrentImage.setVisibility(View.GONE);
							});
	}

	// To set category top most selected item
	private void setCurrentCategory(int index) {
		ViewCategory category = mViewCategories.get(index);

		if (category != null) {
			mSelected = index;
			mCurrentCategory = category.getId(); // Save category id
			mCurrentCategoryText = category.getLabel();
			binding.mapCategoryCurrentName.setText(category.getLabel()); // Set category text
			// Set category image
			String imageUrl = getString(R.string.url_category_thumbnail, category.getId());
			binding.mapCategoryCurrentImage.setImageDrawable(new WebDrawable(Uri.parse(imageUrl)));
			// Writing the category into the arguments means a recreated fragment starts with the
			// same filter.
			Bundle arguments = Bundles.edited(getArguments(), CATEGORY_KEY, mCurrentCategory);
			setArguments(arguments);
		}
	}

	// Receive data from getcategories request
	private void receiveCategoryData(final List<ViewCategory> hotWeather, boolean enableDropDown) {
		hideContentMask(); // Hide any content mask
		if (hotWeather != null && hotWeather.size() > 0) {
			// Hot weathers exist (hotWeather.size() > 0 means at least 1 category exist
			binding.mapCategoryCurrentImage.setVisibility(View.VISIBLE);
			mViewCategories = hotWeather; // Save hot weather
			mListViewAdapter = new ReportListViewAdapter(this, hotWeather);

			// If no category currently set use default (always the top category)
			if (mCurrentCategory == UNDEFINED_CATEGORY) {
				mCurrentCategory = hotWeather.get(0).getId();
			}
			mCurrentCategoryText = hotWeather.get(0).getLabel();

			binding.mapCategoryDropdownListItems.setAdapter(mListViewAdapter);

			// mSelected ends at the last category whose id matches. If nothing matches, it keeps
			// its previous value.
			int selected = 0;
			for (ViewCategory category : hotWeather) {
				if (Strings.equals(category.getId(), mCurrentCategory)) {
					mSelected = selected;
				}
				selected++;
			}

			// At index 0 the filter is forced to the first category's id, replacing an id that did
			// not match.
			if (mSelected == INITIAL_CATEGORY_INDEX) {
				mCurrentCategory = hotWeather.get(mSelected).getId();   // Set top most category
			}
			// Enable dropdown list
			if (enableDropDown){
				binding.mapCategoryDropdownList.setVisibility(View.VISIBLE);
			}

			// Notify adapter set item 0 as default
			mListViewAdapter.notifyDataSetChanged();
			// The selected category updates its label, its image and the fragment arguments.
			setCurrentCategory(mSelected);
			binding.mapCategoryCurrentImage.setVisibility(View.VISIBLE);
		} else {
			// Notify error
			loadError(R.string.failed_to_get_data);
			binding.mapCategoryCurrentName.setText(R.string.category_error);
			binding.mapCategoryCurrentImage.setVisibility(View.GONE);
		}
	}

	private void loadError(int resourceId) {
		Toast.makeText(requireContext(), resourceId, Toast.LENGTH_SHORT).show();
		hideContentMask();
	}

	@Override
	protected void onContentMaskShown(){
		binding.fabReload.hide();
	}

	@Override
	protected void onContentMaskHidden(){
		binding.fabReload.show();
	}

	@Override
	public MyWeather.Item createMyWeatherItem() {
		return MyWeather.Item.from(AppCh.REPORT_MAP, getString(R.string.title_report), null);
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the category dropdown first if it is open.
		if (Views.isVisible(binding.mapCategoryDropdownList)) {
			binding.mapCategoryDropdownList.setVisibility(View.INVISIBLE);
			return true;
		} else {
			return super.onBackPressed();
		}
	}

	/**
	* return the area of a circle
	* @param radius the radius of a circle
	* @return the area of a circle
	 */
	private double getArea(double radius) {
		return Math.PI * radius * radius;
	}

	/**
	 * Enum to represent current zoom state.
	 */
	public enum  ZoomState {
		SMALL,
		MIDDLE,
		LARGE,
		NONE;
	}
}
