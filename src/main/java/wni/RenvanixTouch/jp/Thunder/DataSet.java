package wni.RenvanixTouch.jp.Thunder;

import java.util.Date;
import java.util.List;

public class DataSet
{
	/**
	 * One image frame. key joins the area and the time in ms, e.g. area 3 at 1000 ms gives
	 * "3-1000".
	 */
	public static class Data {
		final int area;
		public final String key;
		final boolean forecast;
		final Date date;
		final String url;
		int index;
		/**
		 * 0 while pending, 1 once its texture is made, -1 when no bitmap could be loaded.
		 */
		int loaded;
		public Data(int area, int index, Date date, boolean forecast, String url, int loaded)
		{
			this.area = area;
			this.index = index;
			this.date = date;
			this.key = area + "-" + date.getTime();
			this.forecast = forecast;
			this.url = url;
			this.loaded = loaded;
		}
	}

	final Boolean exists;
	/**
	* The title of this DataSet.
	*/
	final String title;
	/**
	* The comment of this DataSet.
	*/
	final String comment;
	/**
	* The data entries of this DataSet.
	*/
	final List<Data> datas;
	/**
	* The index of the first forecast entry.
	*/
	final int forecastStartIndex;
	boolean loaded;
	public final long downloadDate;

	public DataSet(boolean exists, String title, String comment, List<Data> datas, int forecastStartIndex, boolean loaded, long downloadDate)
	{
		this.exists = exists;
		this.title = title;
		this.comment = comment;
		this.datas = datas;
		this.forecastStartIndex = forecastStartIndex;
		this.loaded = loaded;
		this.downloadDate = downloadDate;
	}

}
