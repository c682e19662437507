package wni.RenvanixTouch.Smart.Map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.LiveCam;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.Report;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportData;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportDataLoader;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

/**
 * ウェザーリポートの地図画面
 * 表示範囲のリポートとライブカメラをピンで表示し，ピンをタッチすると吹き出しを，
 * 吹き出しをタッチすると詳細画面を出す。
 * Intent の extra: lat, lon（地図の中心，任意）
 */
public class SmartMap extends MapActivity {
	/** 一度に取得するリポートの数 */
	private static final int REPORT_LIMIT = 50;
	/** 最初のズームレベル */
	private static final int DEFAULT_ZOOM = 10;
	/** 現在地が分からないときの中心（東京） */
	private static final GeoPoint DEFAULT_CENTER = new GeoPoint(35681236, 139767125);

	private SmartMapView mapView;
	private View balloon;
	/** 表示中のピン */
	private final List<View> markers = new ArrayList<View>();
	/** 吹き出しを出しているピン */
	private MapOverlayItem selected;
	private Future<ReportData> loading;
	private final Handler uiHandler = new Handler();

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mapView = new SmartMapView(this, "");
		mapView.setClickable(true);
		setContentView(mapView);

		// 吹き出し（SmartMapView.getBalloonFor が中身と位置をセットする）
		LinearLayout b = new LinearLayout(this);
		b.setId(R.id.smart_map_balloon);
		b.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setId(R.id.smart_map_balloon_title);
		title.setTextColor(Color.BLACK);
		b.addView(title);
		TextView reporter = new TextView(this);
		reporter.setId(R.id.smart_map_balloon_reporter);
		reporter.setTextColor(Color.DKGRAY);
		b.addView(reporter);
		b.setVisibility(View.GONE);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selected != null) selected.jump(SmartMap.this);
			}
		});
		mapView.addView(b, new MapView.LayoutParams(-2, -2, DEFAULT_CENTER, 0, 0, Gravity.BOTTOM));
		balloon = b;

		mapView.getController().setZoom(DEFAULT_ZOOM);
		mapView.getController().setCenter(getStartCenter(getIntent()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("lat")) {
			mapView.getController().setCenter(getStartCenter(intent));
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// レイアウト後に表示範囲が決まるので，その後で読み込む
		uiHandler.post(new Runnable() {
			public void run() {
				if (mapView.reportRefreshRequired()) refresh();
			}
		});
	}

	@Override
	public void onPause() {
		if (loading != null) loading.cancel(true);
		super.onPause();
	}

	/**
	 * 地図の最初の中心：extra の lat/lon，なければ最後に分かっている現在地
	 */
	private GeoPoint getStartCenter(Intent intent) {
		if (intent != null && intent.hasExtra("lat") && intent.hasExtra("lon")) {
			Bundle e = intent.getExtras();
			double lat = ((Number) e.get("lat")).doubleValue();
			double lon = ((Number) e.get("lon")).doubleValue();
			return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		}
		LocationManager locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locman != null) {
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				Location loc = locman.getLastKnownLocation(provider);
				if (loc != null) return new GeoPoint((int) (loc.getLatitude() * 1E6), (int) (loc.getLongitude() * 1E6));
			}
		}
		return DEFAULT_CENTER;
	}

	/**
	 * 地図を動かし終えたら，移動が大きければ読み直す
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && mapView.reportRefreshRequired()) refresh();
		return ret;
	}

	/**
	 * 表示範囲のリポートとライブカメラを読み込む
	 */
	private void refresh() {
		if (mapView.zoomingOutTooMuch()) {
			Log.d("SmartMap", "zooming out too much, skipping the refresh");
			return;
		}
		final GeoPoint center = mapView.getMapCenter();
		mapView.updateCenter(center);
		if (loading != null) loading.cancel(true);
		final Future<ReportData> future = new ReportDataLoader().getDataFor(center, mapView.getReportRetrievalAreaRadius(), REPORT_LIMIT, true);
		loading = future;
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				final ReportData data;
				try {
					data = future.get();
				} catch (Exception e) {
					Log.e("SmartMap", "report loading failed", e);
					return;
				}
				uiHandler.post(new Runnable() {
					public void run() {
						if (future == loading) showItems(data);
					}
				});
			}
		});
	}

	/**
	 * ピンを置き直す
	 */
	private void showItems(ReportData data) {
		for (View m : markers) mapView.removeView(m);
		markers.clear();
		balloon.setVisibility(View.GONE);
		selected = null;

		if (data.reports != null) {
			for (Report r : data.reports) {
				ReportOverlayItem item = new ReportOverlayItem(r);
				addItem(item, item.getMarkerId());
			}
		}
		if (data.livecams != null) {
			for (LiveCam c : data.livecams) {
				LiveCamOverlayItem item = new LiveCamOverlayItem(c);
				addItem(item, item.getMarkerId());
			}
		}
		// 吹き出しはピンより前に出す
		balloon.bringToFront();
	}

	private void addItem(final MapOverlayItem item, int markerId) {
		ImageView marker = new ImageView(this);
		marker.setImageResource(markerId);
		item.setMarkerDrawable(marker.getDrawable());
		marker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showBalloon(item);
			}
		});
		mapView.addView(marker, new MapView.LayoutParams(-2, -2, item.getPoint(), 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		markers.add(marker);
	}

	private void showBalloon(MapOverlayItem item) {
		selected = item;
		mapView.getBalloonFor(item).setVisibility(View.VISIBLE);
	}

	/**
	 * 詳細画面を開く（既に開いていれば前面に出す）
	 * @param cls 開く画面
	 * @param mode FakeTabHolder の表示モード（-1 なら付けない）
	 * @param extras 画面に渡す値
	 */
	void startCachedActivity(Class<?> cls, int mode, Bundle extras) {
		Intent i = new Intent(this, cls);
		if (extras != null) i.putExtras(extras);
		if (mode >= 0) i.putExtra("mode", mode);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			startActivity(new Intent(this, All.class));
			return true;
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 吹き出しが出ていれば閉じる
			if (balloon.getVisibility() == View.VISIBLE) {
				balloon.setVisibility(View.GONE);
				selected = null;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
