package wni.RenvanixTouch.jp.Radar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import wni.RenvanixTouch.CacheMap;
import wni.RenvanixTouch.CommonExecutor;

/**
 * レーダー画像の読み込みタスク。
 * エリアのインデックスXMLを取得して client に渡し，画像ごとの取得を CommonExecutor に積む。
 */
public class DataReader extends AsyncTask<Integer, Void, DataReader.ReaderReturnType> {
	final static int TIMEOUT = 10000;
	final DataReaderResultDisplayer client;
	final Bitmap loadingBitmap;
	/**
	 * When set, the index fetch is skipped and this set's images are fetched again.
	 */
	ReaderReturnType drt = null; 
	private boolean readCancelled = false;
	/**
	 * Holds image connections still open, so cancellation can disconnect them mid-read.
	 */
	protected Queue<HttpURLConnection> connectionQueue = new ConcurrentLinkedQueue<HttpURLConnection>();
	/**
	 * Holds this reader's image downloads on the shared executor, so cancellation drops only them.
	 */
	protected Queue<Future<?>> taskQueue = new ConcurrentLinkedQueue<Future<?>>();
	
	public static interface DataReaderResultDisplayer {
		public void ready(int area, DataSet data);

		public void update(int area, DataSet.Data d, Bitmap image);

		public String getIndexURL(int area);

		public void display(int directAreaCode, DataSet targetData);
	}
	
	static class ReaderReturnType {
		final int areaCode;
		final DataSet data;
		public ReaderReturnType(int areaCode_, DataSet data_) {
			areaCode = areaCode_;
			data = data_;
		}
	}
	
	public DataReader(DataReaderResultDisplayer client_, Bitmap loadingBitmap_) {
		client = client_;
		loadingBitmap = loadingBitmap_;
	}
	
	public DataReader(DataReaderResultDisplayer client_, Bitmap loadingBitmap_,ReaderReturnType drt_,CacheMap<String, Bitmap> bitmapcache) {
		this(client_, loadingBitmap_);
		drt = drt_;
	}
	
	/**
	 * Latches AsyncTask cancellation: once true, it stays true for this reader.
	 */
	private boolean isReadCancelled(){
		if(isCancelled()) {
			readCancelled = true;
		}
		return readCancelled;
	}

	/**
	 * Calls onCancelled directly, so queued work is dropped and open connections are closed even
	 * when the task itself is not cancelled.
	 */
	public void cancelImageRead(){
		readCancelled = true;
		onCancelled();
	}
	
	@Override
	public void onPostExecute(ReaderReturnType result) {
		if(!isReadCancelled()) {
			client.display(result.areaCode, result.data);
		}
	}
	
	@Override
	public void onCancelled(){
		// Cancels only this reader's downloads; other tasks on the shared executor still run.
		while(!taskQueue.isEmpty()){
			Future<?> f = taskQueue.poll();
			if(f != null)
				f.cancel(false);
		}
		while(!connectionQueue.isEmpty()){
			HttpURLConnection c = connectionQueue.poll();
			if(c != null)
				c.disconnect();
		}
		super.onCancelled();
	}
	
	@Override
	public ReaderReturnType doInBackground(Integer... areaCode) {
		final int area = areaCode[0];
		
		if(drt != null){
			// The reused set must belong to the requested area.
			if(drt.areaCode != area) {
				throw new RuntimeException("not match area:" + drt.areaCode + " != " +area);
			}
			List<DataSet.Data> order = getOrderToReadImage(drt.data);
			for (final DataSet.Data d : order) {
				Bitmap bm = null;
				if (bm != null) {
					if (bm.isRecycled()) {
					}
				}
				// Marks the image unloaded so it is treated as a fresh download.
				d.loaded = false;
				taskQueue.add(CommonExecutor.instance.submit(new Runnable(){
					@Override
					public void run() {
						readCurrentImageData(area, d);
					}
				}));
			}
			return drt;
		}

		String spec = client.getIndexURL(area);
		final DataSet data = readAreaIndex(spec, area);
		if (data == null)
			return new ReaderReturnType(area, null);
		if(isReadCancelled()){
			return new ReaderReturnType(area, null);
		}
		
		// ready is called before any image is queued, so the client has the set before update
		// calls arrive.
		client.ready(area, data);
		List<DataSet.Data> order = getOrderToReadImage(data);
		for(final DataSet.Data d : order){
			taskQueue.add(CommonExecutor.instance.submit(new Runnable(){
				@Override
				public void run() {
					readCurrentImageData(area, d);
				}
			}));
		}
		return new ReaderReturnType(area, data);
	}
	/**
	 * Retries for up to TIMEOUT (10 s) in total, pausing 200 ms after each failure. A single
	 * attempt's connect and read timeouts are also 10 s, so one slow attempt can run past the
	 * deadline. Returns null when time runs out.
	 */
	private DataSet readAreaIndex(String spec, int areaCode) {
		long startDate = System.currentTimeMillis();
		while(TIMEOUT+startDate>System.currentTimeMillis()){
			HttpURLConnection connection = null;
			InputStream in = null;
			try {
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				URL url = new URL(spec);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");

				connection.setReadTimeout(TIMEOUT);
				connection.setConnectTimeout(TIMEOUT);
				in = connection.getInputStream();
				parser.setInput(in, null);

				boolean forecast = false;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				TreeMap<Date, DataSet.Data> map = new TreeMap<Date, DataSet.Data>();
				ArrayList<Date> obsdates = new ArrayList<Date>();
				ArrayList<Date> dates = new ArrayList<Date>();
				String title = "", comment = "", nodeName = "";
				int typ = parser.getEventType();
				while (typ != XmlPullParser.END_DOCUMENT) {
					switch(typ){
						default:
							break;
						case XmlPullParser.START_TAG:
							nodeName = parser.getName();
							// Each image takes the forecast flag of the latest observation or
							// forecast tag before it.
							if("observation".equals(nodeName)) forecast = false;
							if("forecast".equals(nodeName)) forecast = true;
							if("image".equals(nodeName)){
								String imageURL = parser.getAttributeValue(null, "url");
								Date date = sdf.parse(parser.getAttributeValue(null, "date"));
								DataSet.Data data = new DataSet.Data(areaCode, 0, date, forecast, imageURL, false);
								// For images with the same date, the map keeps only the last one,
								// while dates keeps every occurrence.
								map.put(date, data); 
								if(!forecast) obsdates.add(date);
								dates.add(date);
							}
							break;
						case XmlPullParser.TEXT:
							// title is never filled and stays "".
							if("comments".equals(nodeName)) comment = parser.getText();
							break;
						case XmlPullParser.END_TAG: 
							nodeName = ""; 
							break;
					}
					typ = parser.next();
				}

				ArrayList<DataSet.Data> datas = new ArrayList<DataSet.Data>();
				// Indices run from 0 in ascending date order, whatever the document order.
				Collections.sort(dates);
				int i = 0;
				for(Date date : dates){
					DataSet.Data d = map.get(date);
					d.index = i;
					datas.add(d);
					i++;
				}
				// Passes the observation count, for example 3 observations and 2 forecasts give 3.
				return new DataSet(title, comment, datas, obsdates.size(), false, System.currentTimeMillis());
			} catch (Exception e) {
				try{
					Thread.sleep(200);
				}catch(InterruptedException ee){
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ioe) {
					}
				}
				if (connection != null)
					connection.disconnect();
			}
		}
		return null;
	}

	/**
	 * Observations newest first, then forecasts oldest first.
	 */
	private List<DataSet.Data> getOrderToReadImage(DataSet data){
		ArrayList<Date> obsdates = new ArrayList<Date>();
		ArrayList<Date> fcsdates = new ArrayList<Date>();
		TreeMap<Date, DataSet.Data> map = new TreeMap<Date, DataSet.Data>();
		for (DataSet.Data d : data.datas) {
			map.put(d.date, d);
			if (d.forecast)
				fcsdates.add(d.date);
			else
				obsdates.add(d.date);
		}
		// Example: observations at 10:00 and 11:00 with forecasts at 12:00 and 13:00 give the
		// order 11:00, 10:00, 12:00, 13:00.
		Collections.sort(obsdates, java.util.Collections.reverseOrder());
		Collections.sort(fcsdates);
		ArrayList<Date> dates = new ArrayList<Date>();
		dates.addAll(obsdates);
		dates.addAll(fcsdates);
		List<DataSet.Data> order = new ArrayList<DataSet.Data>();
		for (Date date : dates) {
			order.add(map.get(date));
		}

		return order;
	}

	/**
	 * Retries for up to 10 s with 200 ms pauses. On cancellation it returns without calling the
	 * client. On timeout the client gets a null bitmap.
	 */
	private void readCurrentImageData(int areaCode, DataSet.Data data) {
		final String urlstr = data.url;
		final boolean loaded = data.loaded;
		if(!isReadCancelled()){
			long startDate = System.currentTimeMillis();
			while(TIMEOUT+startDate>System.currentTimeMillis()){
				try {
					URL url = new URL(urlstr);
					final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// The connection is queued before the cancel check so onCancelled can
					// disconnect it while it is open.
					connectionQueue.add(connection);
					connection.setReadTimeout(TIMEOUT);
					connection.setConnectTimeout(TIMEOUT);
					if(isReadCancelled()){
						return;
					}
					try{
						InputStream is = connection.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						if (isReadCancelled()) {
							if (bitmap != null)
								bitmap.recycle();
							return;
						}
						connection.disconnect();
						connectionQueue.remove(connection);
						if (bitmap == null)
							throw new Exception("failed BitmapFactory.decodeStream:" + urlstr);
						data.loaded = true;
						if(!isReadCancelled())
							client.update(areaCode, data, bitmap);
						return;
					}catch(NullPointerException ne){
					}finally{
						connection.disconnect();
						connectionQueue.remove(connection);
					}
				} catch (Exception e) {
					try{
						Thread.sleep(200);
					}catch(InterruptedException ee){
					}
				}
			}
			if(!isReadCancelled())
				client.update(areaCode, data, null);
		}
	}
	
}
