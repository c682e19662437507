/*
 * Runs a point search off the UI thread: doInBackground parses the XML at the given URL with a SAX
 * handler that fills data. onPostExecute then runs on the UI thread and opens the detail screen
 * for the first hit.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import javax.xml.parsers.SAXParserFactory;

import wni.RenvanixTouch.jp.Pinpoint.Main;

/**
 * 緯度経度から最寄の地点を検索し、その地点の画面を開くクラス
 */
public class GpsSearchDataReader extends AsyncTask<String, Void, PinpointSearchResult> 
{
    private Activity ref;
    PinpointSearchResult	data = new PinpointSearchResult();

    public GpsSearchDataReader(Activity referer) 
    {
    	ref = referer;
    }  
    
    /**
     * 天気詳細画面に飛ばす
     * @param name ピンポイント名
     * @param url ピンポイント取得URL
     */
    public void onGotoPpt(String name, String url) {
        if(!url.equals(""))
        {
        	// When splitting on ']' yields exactly two parts, only the second is kept, e.g.
        	// "[x]Name" becomes "Name"; any other name is passed on unchanged.
        	String[] splitname = name.split("]");
	    	if(splitname.length == 2)
	    	{
	    		name = splitname[1];
	    	}
        	Intent i = new Intent(ref, Main.class);
        	i.putExtra("point_id", "");
        	i.putExtra("point_name", name);
        	i.putExtra("area_index", "");
        	i.putExtra("search_url", url);
			// 既存の画面があれば前面に移動する
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	ref.startActivity(i);
        }
    }
    
	/** 
	 * 検索結果の先頭の地点へ画面遷移する
	 */
	@Override
 	public void onPostExecute(PinpointSearchResult result)
	{
		// A null result means the parse threw, and an empty list means there was no hit; in both
		// cases nothing opens.
		if (result == null || result.list.isEmpty()) return;
		onGotoPpt(result.list.get(0).name, result.list.get(0).url);
 	}
	
	/**
	 * メイン処理
	 * 地点検索サーバから検索結果を取得する。
	 */
	@Override
	public PinpointSearchResult doInBackground(String... point) 
	{
		String url = point[0];

		Log.i("PinpointSearch DataReader", "url=" + url);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(url, new PinpointSearchListHandler(data));
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
