/*
 * Reads a weather-chart XML file from disk with a pull parser and returns a flat list of
 * WxChartInfo. Charts are grouped under a type element, which is analysis, prognosis or
 * prediction. Chart elements inside a charts element are collected for the current type. The
 * group's comment title and body are copied onto those charts, and the group is added to the
 * result when the type element closes. Parsing stops at the end of the renvanix element, and a
 * missing, empty or directory path gives null.
 */
package wni.RenvanixTouch.jp.WxChart;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * This class parses the xml of weather chart info 
 *
 */
public class WxChartXmlParser {
	// tags
	static final String CHARTS = "charts";
	static final String CHART = "chart";
	static final String IMAGE_URL = "image_url";
	static final String IMAGE_DATE = "date";
	static final String COMMENT_TITLE = "comment_title";
	static final String COMMENT_BODY = "comment_body";
	static final String WEATHER_NEWS = "renvanix";
	
	// type of weather chart
	static final String TYPE_ANALYSIS = "analysis";
	static final String TYPE_PROGNOSIS = "prognosis";
	static final String TYPE_PREDICTION = "prediction";
	
	/**
	 * parse the xml document, return the WxChartInfo list.
	 * @param href	xml document file path
	 * @return the new instance of weatherchartinfolist, null if xml document is not exists.
	 */
	public static List<WxChartInfo> parse(final String href) {
		if (href == null || href.length() == 0) {
			return null;
		}
		
		final File file = new File(href);
		if (!file.exists()) { // just return null
			return null;
		}
		
		if (file.isDirectory()) { // can not parse the directory
			return null;
		}
		
		// The pull parser reports START_DOCUMENT first, so this is set to an empty list before any
		// tag is handled.
		List<WxChartInfo> list = null;
		
		final XmlPullParser parser = Xml.newPullParser();
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			parser.setInput(fin, null);
			
			int eventType = parser.getEventType();
			
			boolean done = false; // control the parsing loop
			boolean typeStarted = false; // we choose the single chart type
			boolean insideChartsTag = false; // this node started
			String chartType = "";
			WxChartInfo currentChartInfo = null;
			List<WxChartInfo> currentChartInfoList = null;
			
			// main parsing loop
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String name;
				switch(eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<WxChartInfo>();
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					
					if (name.equalsIgnoreCase(TYPE_ANALYSIS) ||
							name.equalsIgnoreCase(TYPE_PROGNOSIS) ||
							name.equalsIgnoreCase(TYPE_PREDICTION)) {
						// new chart type
						typeStarted = true;
						// The tag keeps its own case, and the matching end tag is compared
						// case-insensitively.
						chartType = name;
						currentChartInfoList = new ArrayList<WxChartInfo>();
					} else if (name.equalsIgnoreCase(CHARTS)) {
						insideChartsTag = true;
					} else if (name.equalsIgnoreCase(CHART) && insideChartsTag) {
						currentChartInfo = new WxChartInfo();
						currentChartInfo.setChartType(chartType);
						currentChartInfo.setImageURL(parser.getAttributeValue(0));
						currentChartInfo.setDate(parser.getAttributeValue(1));
						currentChartInfoList.add(currentChartInfo);
					} else if (name.equalsIgnoreCase(COMMENT_TITLE) && typeStarted) {
						final String comment_title = parser.nextText();
						if (currentChartInfoList != null) {
							final int size = currentChartInfoList.size();
							for (int i = 0; i < size; ++i) {
								currentChartInfoList.get(i).setCommentTitle(comment_title);
							}
						}
					} else if (name.equalsIgnoreCase(COMMENT_BODY) && typeStarted) {
						final String comment_body = parser.nextText();
						if (currentChartInfoList != null) {
							final int size = currentChartInfoList.size();
							for (int i = 0; i < size; ++i) {
								currentChartInfoList.get(i).setCommentBody(comment_body);
							}
						}						
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					
					if (name.equalsIgnoreCase(CHARTS)) {
						insideChartsTag = false;
					} else if (currentChartInfoList != null && name.equalsIgnoreCase(chartType)) {
						list.addAll(currentChartInfoList);
						currentChartInfoList = null;
						typeStarted = false;
					} else if (name.equalsIgnoreCase(WEATHER_NEWS)) {
						// Anything after the end of renvanix is ignored.
						done = true;
					}
					break;
				}
				
				eventType = parser.next();
			}
			
			fin.close();
		} catch (final Exception e) {
			Log.e("WN_WXCHART", "[WxChartXmlParser][parse] Exception:" + e.getMessage(), e);
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (final Exception e) {
					// ignore
				}
			}
		}
		
		return list;
	}
}
