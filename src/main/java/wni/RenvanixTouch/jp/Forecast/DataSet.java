/*
 * Holds one parsed forecast for a base area: its title and comment text, timestamps, and a list of
 * map points with per-point weather. ForecastDataLoader builds these and caches them. Each
 * instance is immutable apart from the list it was given. The two name methods format the forecast
 * day and the following day for display.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.text.format.Time;

import java.util.List;

import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.TTInt;

public class DataSet {
    /**
     * One map point. Its x and y come straight from the file, and down is true only when the file
     * byte was 1. The loader fills each TTInt with a today value followed by a tomorrow value.
     */
    public static class Area {
	public final boolean down;
	public final int x;
	public final int y;
	public final String name;
	public final String code;
	public final TTInt weather;
	public final TTInt maxTemp;
	public final TTInt minTemp;
	public final TTInt windDir;
	public final TTInt windColor;
	public final TTInt windSpeed;

	public Area(final String name, final String code, final int x, final int y,
		    final boolean down, final TTInt weather, final TTInt maxTemp, final TTInt minTemp,
		    final TTInt windDir,
		    final TTInt windColor, final TTInt windSpeed)
	{
	    this.name = name;
	    this.code = code;
	    this.x = x;
	    this.y = y;
	    this.down = down;
	    this.weather = weather;
	    this.maxTemp = maxTemp;
	    this.minTemp = minTemp;
	    this.windDir = windDir;
	    this.windColor = windColor;
	    this.windSpeed = windSpeed;
	}
    }

    /**
     * Forecast date in seconds; the name methods multiply it by 1000 before handing it to Time.
     */
    public final long date;
    public final String areaName;
    public final String areaCode;
    public final String commentTitle;
    public final String commentBody;
    public final List<Area> data;
    public final long dataDate;
    /**
     * Set by the loader from System.currentTimeMillis(), so it is in milliseconds; the loader
     * compares it against its cache lifetime.
     */
    public final long downloadDate;

    public DataSet(final long date, final String areaName, final String areaCode, final String commentTitle,
		   final String commentBody, final List<Area> data, final long dataDate, final long downloadDate)
    {
	this.date = date;
	this.areaName = areaName;
	this.areaCode = areaCode;
	this.commentTitle = commentTitle;
	this.commentBody = commentBody;
	this.data = data;
	this.dataDate = dataDate;
	this.downloadDate = downloadDate;
    }

    /**
     * Builds day-of-month plus the localized day label, then the weekday name in parentheses.
     * Time.weekDay runs 0 to 6 and indexes res.weekDays, so that array needs at least seven
     * entries.
     */
    public String getTodayName(final Constants.L10N res) {
	final Time cal = new Time();
	cal.set(date * 1000L);
	return Integer.toString(cal.monthDay) + res.day_label + " (" +
	    res.weekDays[cal.weekDay] + ")";
    }

    public String getTomorrowName(final Constants.L10N res) {
	final Time cal = new Time();
	// Adding 86400 seconds moves forward exactly one day before converting, so month and year
	// rollovers are handled by Time.
	cal.set((date + 86400L) * 1000L);
	return Integer.toString(cal.monthDay) + res.day_label + " (" + res.weekDays[cal.weekDay] + ")";
    }
}
