/*
 * Copies the current element's attributes into a map keyed by name, case kept.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {

	// 指定したxppの位置の要素の属性を全部読み取ります。
	public static HashMap<String, String> readAttributes(XmlPullParser xpp) {
        int ac = xpp.getAttributeCount();
        // Call only on a start tag: elsewhere getAttributeCount returns -1, and the HashMap
        // constructor rejects a negative capacity.
        HashMap<String, String> ret = new HashMap<String, String>(ac);
        for (int i = 0; i < ac; ++i) {
            ret.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
        }
        return ret;
	}
}
