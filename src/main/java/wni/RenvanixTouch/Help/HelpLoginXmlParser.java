package wni.RenvanixTouch.Help;

import android.util.Log;
import android.util.Xml;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;

/**
 * ログイン・パスワード変更APIの応答XMLから reason と akey を読む。読めなければ null。
 */
public class HelpLoginXmlParser {
	public static HelpLoginInfo parse(Reader reader) {
		int reason = -1;
		String akey = null;
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(reader);
			String tag = null;
			for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
				if (e == XmlPullParser.START_TAG) {
					tag = xpp.getName();
				} else if (e == XmlPullParser.END_TAG) {
					tag = null;
				} else if (e == XmlPullParser.TEXT && tag != null) {
					final String text = xpp.getText().trim();
					if ("reason".equals(tag)) {
						reason = Integer.parseInt(text);
					} else if ("akey".equals(tag)) {
						akey = text;
					}
				}
			}
		} catch (Exception ex) {
			Log.e("HelpLoginXmlParser", "parse error", ex);
			return null;
		}
		return reason < 0 ? null : new HelpLoginInfo(reason, akey);
	}
}
