/*
 * Wraps a Report as a map marker, turning its degree coordinates into GeoPoint microdegrees, with
 * the report title and reporter in parentheses as the title and the comment as the snippet. The
 * marker icon comes from the hundreds digit of the weather code, in large, medium and small sizes.
 * The list and detail accessors read straight from the report. Tapping the marker opens
 * FakeTabHolder with the report's bundle.
 */
package wni.RenvanixTouch.Smart.Map;

import android.os.Bundle;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.Report;
import wni.RenvanixTouch.jp.R;

/**
 * マップ上に表示されるオーバーレイ（レポートカテゴリ）
 */
class ReportOverlayItem extends MapOverlayItem {

	/** レポート */
	Report report;

	/**
	 * コンストラクタ
	 * @param report Reportオブジェクト
	 */
	ReportOverlayItem(Report report)
	{
		// Same truncating conversion as for live cameras: a longitude of 139.7 becomes 139700000.
		super(new GeoPoint(
				(int) (report.lat * 1E6),
				(int) (report.lon * 1E6)),
				report.title + " (" + report.reporter + ")", report.comment);
		this.report = report;
		Log.e("ReportOverlayItem", String.format("NEW: %s", toString()));
	}

	@Override
	public String toString() {
		return String.format("%s [%d]: %s [%d] (カテゴリ: %s, 天気: %d, 距離: %f)",
				report.reporter, report.rid, report.title, report.id,
				report.category.code, report.weather, report.dist);
	}

	int getMarkerId() {
		// Integer division keeps the hundreds digit, so weather 215 gives 2 and the cloudy icon.
		// Codes that give anything other than 1 to 4 fall to the default, where category "90"
		// picks the quake icon and any other category the unknown icon.
		switch (report.weather / 100) {
		case 1: return R.drawable.repo_sunny;
		case 2: return R.drawable.repo_cloudy;
		case 3: return R.drawable.repo_rainy;
		case 4: return R.drawable.repo_snowy;
		default: return report.category.code.equals("90") ?
				R.drawable.repo_quake : R.drawable.repo_unknown;
		}
	}

	int getMidiumMarkerId() {
		switch (report.weather / 100) {
		case 1: return R.drawable.repo_sunny_m;
		case 2: return R.drawable.repo_cloudy_m;
		case 3: return R.drawable.repo_rainy_m;
		case 4: return R.drawable.repo_snowy_m;
		default: return report.category.code.equals("90") ?
				R.drawable.repo_quake_m : R.drawable.repo_unknown_s;
		}
	}

	int getSmallMarkerId() {
		switch (report.weather / 100) {
		case 1: return R.drawable.repo_sunny_s;
		case 2: return R.drawable.repo_cloudy_s;
		case 3: return R.drawable.repo_rainy_s;
		case 4: return R.drawable.repo_snowy_s;
		default: return report.category.code.equals("90") ?
				R.drawable.repo_quake_s : R.drawable.repo_unknown_s;
		}
	}

	@Override
	String getHeading() {
		return report.title;
	}

	@Override
	String getDesc() {
		return report.reporter;
	}

	/**
	 * RadialVisualEffector reads this same report.dist to choose the item's distance band.
	 */
	@Override
	float getDist() {
		return report.dist;
	}

	@Override
	int getId() {
		return report.id;
	}

	@Override
	Bundle toBundle() {
		return report.toBundle();
	}

	@Override
	void jump(SmartMap activity) {
		activity.startCachedActivity(
				FakeTabHolder.class, 3, toBundle());
	}

}
