/*
 * Fetches and parses search results off the UI thread. doInBackground parses the XML at the given
 * URL with a namespace-aware SAX parser into data. onPostExecute passes that result to the
 * activity's newData with the mode, or null if any exception occurred.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.os.AsyncTask;
import android.util.Log;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PinpointSearchDataReader extends AsyncTask<String,Void,PinpointSearchResult> {
	final PinpointSearch signal;
	private int mode;
	PinpointSearchResult data = new PinpointSearchResult();
	/**
	 * With MODE_SEARCHWORD, newData shows a result list; with any other mode it opens the first
	 * result.
	 */
	public static final int MODE_SEARCHWORD = 1;
	public static final int MODE_GPS = 2;

	public PinpointSearchDataReader(PinpointSearch signal, int mode) {
		super();
		this.signal = signal;
		this.mode = mode;
	}
	
	@Override
    public void onPostExecute(final PinpointSearchResult result) {
		if ( mode == MODE_SEARCHWORD )
			signal.newData(result,mode);
		else
			signal.newData(result,mode);
	}
	
	@Override
	public PinpointSearchResult doInBackground(final String... point) {
		String url = point[0];
		
		Log.i("PinpointSearch DataReader","url=" + url);
		
		try {
			final SAXParserFactory factory=SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final SAXParser parser=factory.newSAXParser();
			parser.parse(url, new PinpointSearchListHandler(data));
			return data;
		} catch (final Exception e) {
			e.printStackTrace(); return null;
		}
	}
}
