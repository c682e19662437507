/*
 * Holds a weather response as a list of WxFcst entries, filled through the Gson field-name
 * annotations, and hands out the current observation for the smart alarm. The data counts as valid
 * only when the list is non-empty. getObservation reads only the first entry, which copies its own
 * lat/lon into its Observation before returning it. createParams builds the query that carries the
 * location for this request.
 */
package com.renvanix.touch.model;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.GlobalContext;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.util.QueryMapBuilder;
import com.renvanix.touch.util.Thresholds;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * スマートアラームで使う天気情報
 */
public class SmartAlarmWeatherData extends ArrayList<SmartAlarmWeatherData.WxFcst> implements Validatable {

	@Override
	public boolean isValid() {
		// An empty list, for example from a response with no entries, makes getObservation return
		// null.
		return size() != 0;
	}

	public Observation getObservation() {
		if (isValid()) {
			// Entries after the first are ignored. The result can still be null when the first
			// entry has no observation object.
			return get(0).getObservation();
		}
		else {
			return null;
		}
	}

	/**
	 * リクエストパラメータを生成します
	 *
	 * @param context GlobalContext
	 * @param location 取得する場所
	 */
	public static Map<String, String> createParams(GlobalContext context, Location location) {
		// Locale.US keeps the decimal separator a dot, and %f prints six decimals, so
		// 35.6812/139.7671 becomes "35.681200/139.767100".
		return new QueryMapBuilder((Context) context)
			.put("ll", String.format(Locale.US, "%f/%f", location.getLatitude(), location.getLongitude()))
			.build();
	}

	/** 現在の天気情報 */
	public class Observation {

		@SerializedName("WX")
		SmartAlarmWeatherType mWx;

		@SerializedName("AIRTMP")
		int mAirTmp;

		/** 取得した場所の緯度 */
		@Expose(deserialize = false)
		double mLat;

		/** 取得した場所の経度 */
		@Expose(deserialize = false)
		double mLon;

		/** 地点名と現在の天気、気温からメッセージを生成します */
		public String createMessage(Context context, String pointname) {
			// 範囲外の気温は無視します
			Integer temp;
			// An out-of-range temperature is shown as "-℃" instead of a number.
			if (Thresholds.isValidTempC(mAirTmp)) {
				temp = mAirTmp;
			}
			else {
				temp = null;
			}

			SmartAlarmWeatherType wx = getWx();
			String weather = context.getResources().getString(wx.getStringId());

			if (temp == null) {
				return String.format(Locale.getDefault(), "現在の天気 %s %s -℃", pointname, weather);
			}
			else {
				return String.format(Locale.getDefault(), "現在の天気 %s %s %d℃", pointname,weather, temp);
			}
		}

		public SmartAlarmWeatherType getWx() {
			// Falls back to UNKNOWN when WX is missing, so createMessage can always resolve a
			// string id.
			return mWx == null ? SmartAlarmWeatherType.UNKNOWN : mWx;
		}

		public int getAirTmp() {
			return mAirTmp;
		}

		void setLocation(double lat, double lon) {
			mLat = lat;
			mLon = lon;
		}

		public double getLat() {
			return mLat;
		}

		public double getLon() {
			return mLon;
		}

	}

	static class WxFcst {

		@SerializedName("observation")
		Observation mObservation;

		/** 取得した場所の緯度 */
		@SerializedName("lat")
		double mLat;

		/** 取得した場所の経度 */
		@SerializedName("lon")
		double mLon;

		Observation getObservation() {
			if (mObservation != null) {
				// Runs on every call, so the observation always reports the coordinates of its
				// enclosing entry.
				mObservation.setLocation(mLat, mLon);
			}

			return mObservation;
		}

	}
}
