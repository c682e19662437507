/*
 * Builds a city's name and its list of active warnings from a JSON object. fromJSONObject reads
 * the city name and the nested flag object, and it hands that object to getWarning. getWarning
 * turns each flag whose value is 1 into a labelled WarningInfo. Flags are checked in the order of
 * WarnData.flags, so the result follows that order and not the sorted key order of the map.
 */
package wni.RenvanixTouch.jp.Warn;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

class WarningCity {
	public final String name;
	public final List<WarningInfo> info;
	
	public WarningCity(final String name, final List<WarningInfo> info)
	{
		this.name = name;
		this.info = info;
	}
	
	/**
	 * Returns null if a JSONException is thrown while reading either field, so callers must check
	 * for null.
	 */
	public static WarningCity fromJSONObject(final JSONObject obj)
	{
		WarningCity city = null;
		try
		{
			city = new WarningCity(
				Util.getStringFromJSONObject(obj, "cityname"),
				getWarning(Util.getJSONObjectFromJSONObject(obj, "flag")));
		}
		catch (final JSONException e)
		{
		}
		return city;
	}

	/**
	 * A null object gives a null list rather than an empty one; otherwise the list holds one entry
	 * for each flag set to 1.
	 */
	public static List<WarningInfo> getWarning(final JSONObject obj)
	{
		List<WarningInfo> info;
		if (obj == null)
		{
			info = null;
		}
		else
		{
			// Keys are the flag names. The boolean marks the alarm_ entries against the warn_
			// entries, and it is the only thing that tells apart entries that share a label.
			final TreeMap<String, WarningInfo> warnInfoMap = new TreeMap<String, WarningInfo>();
			warnInfoMap.put("alarm_rain", new WarningInfo("大雨", true));
			warnInfoMap.put("alarm_windsnow", new WarningInfo("暴風雪", true));
			warnInfoMap.put("alarm_flood", new WarningInfo("洪水", true));
			warnInfoMap.put("alarm_wind", new WarningInfo("暴風", true));
			warnInfoMap.put("alarm_snow", new WarningInfo("大雪", true));
			warnInfoMap.put("alarm_wave", new WarningInfo("波浪", true));
			warnInfoMap.put("alarm_tide", new WarningInfo("高潮", true));
			warnInfoMap.put("warn_rain", new WarningInfo("大雨", false));
			warnInfoMap.put("warn_flood", new WarningInfo("洪水", false));
			warnInfoMap.put("warn_wind", new WarningInfo("強風", false));
			warnInfoMap.put("warn_windsnow", new WarningInfo("風雪", false));
			warnInfoMap.put("warn_snow", new WarningInfo("大雪", false));
			warnInfoMap.put("warn_thunder", new WarningInfo("雷", false));
			warnInfoMap.put("warn_wave", new WarningInfo("波浪", false));
			warnInfoMap.put("warn_tide", new WarningInfo("高潮", false));
			warnInfoMap.put("warn_dry", new WarningInfo("乾燥", false));
			warnInfoMap.put("warn_fog", new WarningInfo("濃霧", false));
			warnInfoMap.put("warn_snowslide", new WarningInfo("なだれ", false));
			warnInfoMap.put("warn_frost", new WarningInfo("霜", false));
			warnInfoMap.put("warn_cold", new WarningInfo("低温", false));
			warnInfoMap.put("warn_meltsnow", new WarningInfo("融雪", false));
			warnInfoMap.put("warn_stickice", new WarningInfo("着氷", false));
			warnInfoMap.put("warn_sticksnow", new WarningInfo("着雪", false));
	
			// a flag value of 1 means the warning or alarm is in effect
			info = new ArrayList<WarningInfo>();
			try {
				for (final String flag : WarnData.flags) {
					if (Util.getIntFromJSONObject(obj, flag) == 1)
					{
						// TreeMap.get returns null for a key it does not hold, so a flag listed in
						// WarnData.flags with no entry here would add null.
						info.add(warnInfoMap.get(flag));
					}
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}
}
