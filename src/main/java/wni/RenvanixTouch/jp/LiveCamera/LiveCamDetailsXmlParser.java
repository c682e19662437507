/*
 * Reads camera details XML into a LiveCamDetailsInfo by walking pull-parser events once and
 * dispatching on tag names, ignoring case. Two flags track nesting. isWind limits the direction
 * and value tags to a wind element. isLivePhoto switches photo tags from the main image, taken
 * from the element text, to list entries taken from the url and date attributes. Units and the
 * thumbnail come from each element's first attribute rather than its text.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.util.Log;
import android.util.Xml;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Pull parser for the camera details XML. It returns at the closing renvanix tag. On an
 * exception it returns whatever was filled so far, or null if START_DOCUMENT was never handled.
 */
public class LiveCamDetailsXmlParser {

	private static final String WEATHER_NEWS = "renvanix";

	private static final String PLACE = "place";

	private static final String AREA = "area";

	private static final String PRECIPITATION = "precipitation";

	private static final String TEMPERATURE = "temperature";

	private static final String WIND = "wind";

	private static final String DIRECTION = "direction";

	private static final String VALUE = "value";

	private static final String HUMIDITY = "humidity";

	private static final String PHOTO = "photo";

	private static final String THUMBNAIL = "thumbnail";

	private static final String LIVE_PHOTO = "live_photo";

	public static LiveCamDetailsInfo parse(Reader xmlReader) {
		LiveCamDetailsInfo info = null;

		final XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(xmlReader);
			// The parser starts on START_DOCUMENT, which creates the info object before any tag is
			// seen.
			int eventType = parser.getEventType();
			boolean isDone = false;
			boolean isLivePhoto = false;
			boolean isWind = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Checked at the top of the next pass, after parser.next() has already moved past
				// the closing renvanix tag, so content after it is never read.
				if (isDone) {
					return info;
				}

				String name = null;
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						info = new LiveCamDetailsInfo();
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// nextText reads the element's text and leaves the parser on its end tag,
						// which the following next() skips, so these elements never reach the
						// END_TAG case.
						if (name.equalsIgnoreCase(PHOTO) && !isLivePhoto) {
							info.setPhoto(parser.nextText());
						} else if (name.equalsIgnoreCase(PLACE)) {
							info.setPlace(parser.nextText());
						} else if (name.equalsIgnoreCase(AREA)) {
							info.setArea(parser.nextText());
						} else if (name.equalsIgnoreCase(PRECIPITATION)) {
							info.setPrecipitationUnit(parser.getAttributeValue(0));
							info.setPrecipitationValue(parser.nextText());
						} else if (name.equalsIgnoreCase(TEMPERATURE)) {
							info.setTemperatureUnit(parser.getAttributeValue(0));
							info.setTemperatureValue(parser.nextText());
						} else if (name.equalsIgnoreCase(HUMIDITY)) {
							info.setHumidityUnit(parser.getAttributeValue(0));
							info.setHumidityValue(parser.nextText());
						} else if (name.equalsIgnoreCase(THUMBNAIL)) {
							info.setThumbnail(parser.getAttributeValue(0));
						} else if (name.equalsIgnoreCase(WIND)) {
							isWind = true;
							info.setWindUnit(parser.getAttributeValue(0));
						} else if (name.equalsIgnoreCase(DIRECTION) && isWind) {
							info.setWindDirection(parser.nextText());
						} else if (name.equalsIgnoreCase(VALUE) && isWind) {
							info.setWindValue(parser.nextText());
						} else if (name.equalsIgnoreCase(LIVE_PHOTO)) {
							isLivePhoto = true;
						} else if (name.equalsIgnoreCase(PHOTO) && isLivePhoto) {
							// Inside live_photo, photo elements carry their data in attributes:
							// index 0 is stored as the URL and index 1 as the date. Their end tags
							// reach END_TAG but match no branch there.
							info.addLivePhoto(parser.getAttributeValue(0), parser.getAttributeValue(1));
						}

						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();

						if (name.equalsIgnoreCase(WIND)) {
							isWind = false;
						} else if (name.equalsIgnoreCase(LIVE_PHOTO)) {
							isLivePhoto = false;
						} else if (name.equalsIgnoreCase(WEATHER_NEWS)) {
							isDone = true;
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("LiveCamDetailsXmlParser", "[XmlParser][parse] Exception:" + e.getMessage(), e);
		}
		return info;
	}
}
