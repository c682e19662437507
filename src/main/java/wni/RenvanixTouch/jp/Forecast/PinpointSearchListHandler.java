/*
 * Collects search results into a PinpointSearchResult. startElement remembers which known tag is
 * open. characters appends trimmed text to the pending name or url, or parses the ret_cnt and
 * seac_cnt counts. Each closing ret element adds one entry from the pending name and url, then
 * resets both.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PinpointSearchListHandler extends DefaultHandler {
	private static final String TAG_RET_CNT = "ret_cnt";
	private static final String TAG_SEAC_CNT = "seac_cnt";
	private static final String TAG_RET = "ret";
	private static final String TAG_NAME = "name";
	private static final String TAG_URL = "url";

	private PinpointSearchResult data;
	private String value_name;
	private String value_url;
	/**
	 * The tag whose text is being read. endElement sets it to null on every closing tag.
	 */
	private String startTag;

	public PinpointSearchListHandler(PinpointSearchResult data) {
		this.data = data;
		value_name = "";
		value_url = "";
	}
		
	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String namespaceURL, String localName,
			                 String qname, Attributes attr) {		
		if(TAG_RET_CNT.equals(localName)) {
			startTag = TAG_RET_CNT;
		} else if(TAG_SEAC_CNT.equals(localName)) {
			startTag = TAG_SEAC_CNT;
		} else {
			if(TAG_RET.equals(localName)) {
				startTag = TAG_RET;
			}
			else if(TAG_NAME.equals(localName))	{
				startTag = TAG_NAME;				
			}		
			else if(TAG_URL.equals(localName))	{
				startTag = TAG_URL;				
			}		
		}
	}

	@Override
	public void endElement(String namespaceURL, String localName, String qname) {
		if( TAG_RET.equals(localName)) {
			// An entry is created even when name or url was absent, using the empty-string
			// defaults.
			ForecastPptSearchResultList result = new ForecastPptSearchResultList(value_name, value_url);
			data.list.add(result);
			value_name = "";
			value_url = "";
		}
		startTag = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several chunks, so name and url text is appended rather
		// than assigned. Chunks that are only whitespace are skipped.
		String value = new String(ch, start, length);
		value = value.trim();
		if(value.length() != 0)	{
			if(startTag.equals(TAG_RET_CNT))
				data.ret_cnt = Integer.valueOf(value);
			else if(startTag.equals(TAG_SEAC_CNT))
				data.seac_cnt = Integer.valueOf(value);
			else if(startTag.equals(TAG_NAME)) {
				value_name = value_name + value;
				Log.e(">>>>>>>>>>>>>>>>>>>>>>>>", value_name + " = " + value);
			}
			else if(startTag.equals(TAG_URL))
				value_url = value_url + value;
		}
	}

	@Override
	public void endDocument() {
	}
}
