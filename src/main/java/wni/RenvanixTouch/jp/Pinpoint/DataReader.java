/*
 * Background task that downloads and parses one pinpoint forecast and hands the result to Main.
 * doInBackground runs a SAX parser with a DataHandler over the URL, then fills in the point
 * identity and area index. onPostExecute runs on the UI thread and passes the data, or null after
 * any exception, to Main.newData.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.jp.R;

public class DataReader extends AsyncTask<String,Void,PinpointData>
{
	final Main signal;
	PinpointData data = new PinpointData();
	Context context;
	String [] WIND;
	private Constants.L10N locale;
	Map<String,String> KENNAMES;
	public DataReader(Main signal)
	{
		this.signal = signal;
		context = signal;
		WIND = signal.getResources().getStringArray(R.array.winddir_16);
		locale = new Constants.L10N(signal.getResources());
		KENNAMES = locale.pinpointAreaNames;
	}
	@Override
	public void onPostExecute( PinpointData result )
	{
		Log.e("EXEC","UTE");
		signal.newData( result );
	}
	@Override
	public PinpointData doInBackground(String... point)
	{
		// point holds id, name, area index text and an optional URL; point[3] is read, so callers
		// pass four entries, using null to mean the getURL address.
		String url = DataHandler.getURL(context, point[0]);
                if( null != point[3] )
                    url = point[3];
                try
                {
                    SAXParserFactory.newInstance().newSAXParser().parse(url, new DataHandler(data,WIND, KENNAMES) );
                    data.pointID = point[0];
                    data.pointName = point[1];
                    Integer index;
					try {
						// A null or non-numeric index falls back to the index mapped from the
						// areaNo found in the XML; kenName is then replaced by that area's name.
						index = Integer.parseInt(point[2]);
					} catch (Exception e){
						index = locale.areaIndexByPinpointAreaNo.get(data.areaNo);
					}
                    data.kenName = locale.areaNames.get(index).name;
                    data.areaIndex = index;
                    return data;
                }catch( Exception e )
                {
                    e.printStackTrace();
                }  	
		return null;
	}
}
