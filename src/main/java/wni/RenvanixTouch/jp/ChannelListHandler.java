/*
 * SAX handler that turns each channel element of a channel list into a Channel and appends the
 * supported ones to the caller's list in document order. Attributes are gathered into a map when
 * the element starts and read back when it ends.
 */
package wni.RenvanixTouch.jp;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ChannelListHandler extends DefaultHandler {
	public static final String TAG = "ChannelListHandler";
	private List<Channel> list;
	private Map<String, String> map;

	public ChannelListHandler(List<Channel> list) {
		this.list = list;
		this.map = new HashMap<String, String>();
	}

	public void startDocument() {
	}

	public void startElement(String uri, String localName, String qName, Attributes attrs) {

		// Keys are attribute local names, so "name" and "closed" are the ones read back in
		// endElement.
		if ("channel".equals(localName)) {
			for (int i = 0; i < attrs.getLength(); ++i) {
				map.put(attrs.getLocalName(i), attrs.getValue(i));
			}
			return;
		}
	}

	public void endElement(String uri, String localName, String qName) {

		if ("channel".equals(localName)) {
			String name = map.get("name");
			// Only the exact value "yes" marks a channel closed; "no" and "YES" both give false.
			boolean closed = map.get("closed").equals("yes");

			Channel ch = new Channel(name, closed);
			// An unsupported name is logged and dropped, not added with a null class.
			if (ch.klass == null)
				Log.e(TAG, String.format("Channel '%s' unsupported; just ignore", name));
			else {
				list.add(ch);
				Log.d(TAG, String.format("Channel '%s' loaded and added", name));
			}
			return;
		}
	}

	public void endDocument() {
	}
}
