/*
 * Fetches an image-list XML for one area on CommonExecutor and returns the built DataSet through a
 * Future. Each image element becomes a Data entry holding its url and date. The text of a comments
 * element is a URL fetched for the title and comment, and an exist element holding exactly "1"
 * sets exists. Entries are sorted by date and numbered in that order. Up to three attempts are
 * made; an empty list or any exception uses one attempt, and the Future yields null after the
 * last.
 */
package wni.RenvanixTouch.jp.Thunder;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;

public class ThunderDataLoader
{
	public Future<DataSet> getDataFor(String urls, int areaCode) {
		return CommonExecutor.instance.submit(new Loader(urls, areaCode));
	}

	class Loader implements Callable<DataSet>
	{
		public final String urls;
		public final int areaCode;
		public Loader(String url, int areaCode) {
			this.urls = url;
			this.areaCode = areaCode;
		}

		private final static int MAX_DATA_TRIES = 3;
		/**
		 * Ten seconds in milliseconds, used for both connect and read.
		 */
		static final int TIMEOUT = 1000 * 10;

		@Override
		public DataSet call()
		{
			int tries = MAX_DATA_TRIES;

			while (tries > 0) {
				java.net.HttpURLConnection c = null;
				try {
					org.xmlpull.v1.XmlPullParserFactory factory = org.xmlpull.v1.XmlPullParserFactory.newInstance();
					org.xmlpull.v1.XmlPullParser pat = factory.newPullParser();
					c = (java.net.HttpURLConnection) new java.net.URL(urls).openConnection();
					c.setRequestMethod("GET");
					c.setReadTimeout(TIMEOUT);
					c.setConnectTimeout(TIMEOUT);
					pat.setInput(c.getInputStream(), null);
					boolean forecast = false;
					// The pattern has no zone, so dates are parsed in the default time zone.
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

					final TreeMap<Date, DataSet.Data> map = new TreeMap<Date, DataSet.Data>();
					final ArrayList<Date> obsdates = new ArrayList<Date>();
					final ArrayList<Date> dates = new ArrayList<Date>();

					String title = "";
					String comment = "";

					String nodeName = "";
					Boolean exists = false;
					// nodeName holds the open element's name and every end tag clears it, so only
					// text that directly follows a start tag is matched.
					for(int typ = pat.getEventType(); typ != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; typ = pat.next()) {
						switch(typ) {
						case org.xmlpull.v1.XmlPullParser.START_TAG:
							nodeName = pat.getName();
							if ("image".equals(nodeName))
							{
								final String imageURL = pat.getAttributeValue(null, "url");
								final Date date = sdf.parse(pat.getAttributeValue(null, "date"));
								final DataSet.Data data = new DataSet.Data(areaCode, 0, date, forecast, imageURL, 0);
								map.put(date, data);
								// The number of images added while forecast is false becomes
								// forecastStartIndex.
								if (!forecast)
									obsdates.add(date);
								dates.add(date);
							}
							break;
						case org.xmlpull.v1.XmlPullParser.END_TAG:
							nodeName = "";
							break;
						case org.xmlpull.v1.XmlPullParser.TEXT:
							if ("comments".equals(nodeName))
							{
								final String comUrl = pat.getText();
								final String[] commentSet = readComment(comUrl);								
								title = commentSet[0];
								comment = commentSet[1];
							}
							if ("exist".equals(nodeName))
							{
								final String existTxt = pat.getText();
								exists = existTxt.equals("1");
							}
							break;
						}
					}

					int i = 0;
					final ArrayList<DataSet.Data> datas = new ArrayList<DataSet.Data>();
					// After sorting, index runs from 0 for the earliest date; the map keeps one
					// Data per date.
					Collections.sort(dates);
					for (Date d : dates) {
						DataSet.Data data = map.get(d);
						data.index = i; // correct index now
						datas.add(data);
						i++;
					}
					Log.e("dataReader","i:"+i);
					if (i <= 0) {
						tries -= 1;
						continue;
					}
					else {					
						return new DataSet(exists, title, comment, datas, obsdates.size(), false, System.currentTimeMillis());
					}
				} catch (Exception e) {
					tries -= 1;
					// Waits 500 ms after the first failure and 3000 ms after the second; the third
					// failure ends the loop without waiting.
					if (tries == 2)
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					else if (tries == 1)
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
				} finally {
					if (c != null)
						c.disconnect();
				}

			}
			return null;
		}

		private String[] readComment(String url)
		{
			String title = "";
			String comment = "";
			// A malformed URL or an I/O error leaves both strings empty instead of failing the
			// load.
			try {
				final String res = Util.getStringFromUrl(url);
				// Splits on br tags in any spacing or self-closing form and strips other tags:
				// "Title<br/>Body ※note" gives title "Title" and comment "Body ", while text with
				// no break gives an empty title.
				final String[] lines = res.split("<br\\s*/?\\s*>");
				title = (1 == lines.length) ? "" : lines[0].replaceAll("<.*?>","");
				comment = ((1 == lines.length) ? lines[0] : lines[1]).replaceAll("<.*?>","").replaceAll("※.*","");
			} catch (MalformedURLException e) {
				Log.e("COMMENT", "The comment url is not well-formed : " + url);
			} catch (IOException e) {
			}
			return new String[] { title, comment };

		}
	}
}
