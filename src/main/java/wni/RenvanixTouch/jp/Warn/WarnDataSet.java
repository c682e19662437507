/*
 * Describes one area's image index: a title, a comment, the image entries in date order and the
 * download time in milliseconds. Each entry holds its URL, whether it is a forecast and whether
 * its image has loaded.
 */
package wni.RenvanixTouch.jp.Warn;

import java.util.Date;
import java.util.List;

public class WarnDataSet {
	public static class Data {

		final int area;
		int index;
		final Date date;
		public final String key;
		final boolean forecast;
		final String url;
		boolean loaded;

		public Data(int area_, int index_, Date date_, boolean forecast_,
				String url_, boolean loaded_) {
			area = area_;
			index = index_;
			date = date_;
			// The key joins area and epoch milliseconds; for example, area 13 at 1000 ms gives
			// 13-1000.
			key = new StringBuilder(String.valueOf(area)).append("-").append(date.getTime()).toString();
			forecast = forecast_;
			url = url_;
			loaded = loaded_;
		}
		
	}
	
	final String title;
	final String comment;
	final List<Data> datas;
	boolean loaded;
	public final long downloadDate;
	
	public WarnDataSet(String title_, String comment_, List<Data> datas_, int forecastStartIndex, boolean loaded_, long downloadDate_) {
		title = title_;
		comment = comment_;
		datas = datas_;
		loaded = loaded_;
		downloadDate = downloadDate_;

	}	
}
