/*
 * Holds one weather chart's type, image URL, date and comment text, as filled in by the XML
 * parser. The date arrives as a string in the yyyy-MM-dd'T'HH:mm:ss pattern. It is parsed when set
 * and shown again in a short month/day hour form. copy makes a separate object that holds the same
 * field values.
 */
package wni.RenvanixTouch.jp.WxChart;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class contains the weather chart information
 *
 */
public class WxChartInfo {
	/**
	 * Each instance has its own formatter, and it parses in the default time zone.
	 */
	private SimpleDateFormat iFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	// Type of weather chart, please check constant string in WxChartXmlParser class
	private String chart_type;
	
	// Comment title
	private String comment_title;	
	
	// Comment body
	private String comment_body;	
	
	// Weather chart image url
	private String image_url;
	
	// chart date
	private Date date;
	
	public String getChartType() {
		return chart_type;
	}

	public void setChartType(final String chartType) {
		this.chart_type = chartType;
	}

	public String getImageURL() {
		return this.image_url;
	}
	
	public void setImageURL(final String imageURL) {
		this.image_url = imageURL;
	}

	/**
	 * Gives an empty string when no date was parsed. Date.getMonth is zero-based, hence the +1,
	 * and no field is zero-padded, so month index 2, day 5 and hour 9 give "3/5 9".
	 */
	public String getDate() {
		String dateValue;
		if (date == null)
			dateValue = "";
		else
		{
			final Calendar c = Calendar.getInstance();
			c.setTime(date);
			dateValue = String.format("%d/%d %d", date.getMonth() + 1, c.get(Calendar.DAY_OF_MONTH), date.getHours());
		}
		return dateValue;
	}

	public void setDate(final String date) {
		// Clearing the field first means a null, empty or unparseable string leaves the date null
		// instead of keeping an earlier value.
		this.date = null;
		if (date != null && date.length() > 0) {
			try {
				this.date = iFormat.parse(date.trim());
			} catch (final ParseException e) {
				Log.e("WN_WXCHART", "ParseException=" + e.getMessage());
			}
		}
	}

	/**
	 * Requires a title to have been set, because trim is called on the stored field.
	 */
	public String getCommentTitle() {
		return this.comment_title.trim();
	}

	public void setCommentTitle(final String commentTitle) {
		this.comment_title = commentTitle.trim();
	}

	public String getCommentBody() {
		return this.comment_body;
	}

	/**
	 * Stored already trimmed, so the getter returns it as is.
	 */
	public void setCommentBody(final String commentBody) {
		this.comment_body = commentBody.trim();		
	}
	
	/**
	 * Returns a copy from current weather chart information
	 * @return a WxChartInfo object
	 */
	public WxChartInfo copy() {
		final WxChartInfo c = new WxChartInfo();
		
		c.chart_type = this.chart_type;
		c.image_url = this.image_url;
		// The Date object is shared and not cloned, so both copies refer to the same instance.
		c.date = this.date;
		c.comment_title = this.comment_title;
		c.comment_body = this.comment_body;

		return c;
	}
	
	@Override
	public String toString() {
		return "chart type: " + chart_type + "\n" +
				"image url: " + image_url + "\n" +
				"date: " + date +
				"comment title: " + comment_title + "\n" +
				"comment body: " + comment_body + "\n";
	}
}
