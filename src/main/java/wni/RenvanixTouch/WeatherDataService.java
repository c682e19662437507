/*
 * An Android bound service that gives every client the same Binder, whose methods pass each call
 * straight to one of three loaders created with the service. Report, forecast and warning data
 * come back as Futures, so the caller waits on or polls the result instead of the Binder blocking.
 * The loaders, and any state they keep, are shared by all clients bound to one service instance
 * and last as long as that instance.
 */
package wni.RenvanixTouch;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.util.concurrent.Future;

import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportData;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportDataLoader;
import wni.RenvanixTouch.jp.Forecast.DataSet;
import wni.RenvanixTouch.jp.Forecast.ForecastDataLoader;
import wni.RenvanixTouch.jp.Warn.WarnData;
import wni.RenvanixTouch.jp.Warn.WarnDataLoader;

public class WeatherDataService extends Service {
	/**
	 * Created once per service instance; every Binder call reaches these same objects, so a cache
	 * a loader keeps is seen by all bound clients.
	 */
	final ReportDataLoader      reportDataLoader   = new ReportDataLoader();
	final ForecastDataLoader    forecastDataLoader = new ForecastDataLoader();
	final WarnDataLoader        warnDataLoader     = new WarnDataLoader();
	
	/**
	 * One Binder per service, returned from every onBind, so clients share it rather than getting
	 * one each.
	 */
	final Binder               binder             = new Binder();
	
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
		// Logs at error level on each start request and does nothing else.
		Log.e("Started", "WDS");
    }

	@Override
	public Binder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * An inner, non-static class, so its methods reach the outer service's loaders directly.
	 */
	public class Binder extends android.os.Binder {
		public Future<ReportData> getReportDataFor(float latitude,
				float longitude, float zoom, int topConditionCode,
				boolean includeImagesOfField) {
			return reportDataLoader.getDataFor(latitude, longitude, zoom,
					topConditionCode, includeImagesOfField);
		}

		/**
		 * Overload without the images flag; it calls the loader's matching overload, which picks
		 * that value itself.
		 */
		public Future<ReportData> getReportDataFor(float latitude,
				float longitude, float zoom, int topConditionCode) {
			return reportDataLoader.getDataFor(latitude, longitude, zoom,
					topConditionCode);
		}

		/**
		 * Same request as the latitude and longitude form, with the point given as a map GeoPoint.
		 */
		public Future<ReportData> getReportDataFor(GeoPoint center, float zoom,
				int topConditionCode, boolean includeImagesOfField) {
			return reportDataLoader.getDataFor(center, zoom, topConditionCode,
					includeImagesOfField);
		}

		public Future<ReportData> getReportDataFor(GeoPoint center, float zoom,
				int topConditionCode) {
			return reportDataLoader.getDataFor(center, zoom, topConditionCode);
		}

		public Future<DataSet> getForecastDataFor(String areaCode) {
			return forecastDataLoader.getDataFor(areaCode);
		}

		/**
		 * Returns the forecast loader's answer for this area code unchanged.
		 */
		public boolean willForecastDataForBlock(String areaCode) {
			return forecastDataLoader.willGetDataBlock(areaCode);
		}

		/**
		 * Drops whatever the forecast loader holds for this area code, so the next request for it
		 * goes back to the loader.
		 */
		public void removeForecastCachedData(String areaCode) {
			forecastDataLoader.removeCachedData(areaCode);
		}

		/**
		 * Warning data is keyed by an int rather than the String area code that forecasts use.
		 */
		public Future<WarnData> getDataFor(int pref) {
			return warnDataLoader.getDataFor(pref);
		}
	}

}
