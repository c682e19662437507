/*
 * Holds the fields of one ski report and talks to the report server in two steps. checkIdValidity
 * queries the id-check endpoint for the current id and stores a code in checkIdResult.
 * sendInputItem posts the fields as a multipart form and stores the outcome in sendResult. Callers
 * fill the public fields directly, can gate sending on checkInputItem, and read results from the
 * public fields rather than from return values. The lookup helpers read lists already put into
 * loadedItems under the string given as type; nothing in this class fills that map.
 */
package wni.RenvanixTouch.jp.Ski;

import android.app.Activity;
import android.util.Log;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.MultiPartSender;
import wni.RenvanixTouch.Util;

/**
 * Control Report-Data
 */
public class SkiReportController implements Serializable{
	private static final long serialVersionUID = 1L;

	// データ
	public String lat;
	public String lon;
	public String authType;
	public String id;
	public String area;
	public String city;
	public String cityname;
	public String category;
	public String comment;
	public String lang;
	public String imagefilename;
	public String mimetype;
	public String coloring;
	public String weather;
	public String weather_imageCode;
	public String category_str;
	public String city_str;
	public String meisho;
	public String num_takephoto = null;//"自動的に撮影した回数"
	public String date_takephoto = null;//"自動的に撮影した日時"
	public String prefname;
	public String title;
	public String itemUrl;
	
	// ChoiceList用に読み込んだデータ
	public Map<String, ArrayList<SkiRepoItems>> loadedItems = new HashMap<String, ArrayList<SkiRepoItems>>();

	// 最終送信状況
	public int sendResult = -1;
	/**
	 * checkIdResult starts at -1, which no MSG_ constant uses, until checkIdValidity sets it;
	 * every path through that method sets it.
	 */
	public int checkIdResult = -1;

	// 結果を表す
	public final int MSG_RESULT_OK = 0;			// 正常に終了
	public final int MSG_ERR_CONNECTION = 1;	// 通信エラー
	public final int MSG_ERR_XMLLOAD = 2;		// 送信時のエラー
	public final int MSG_ERR_SEND = 3;			// 送信エラー
	public final int MSG_ERR_SEND_LIMIT = 4;	// 投稿制限エラー
	public final int MSG_ERR_LOGIN = 9;			// 未ログインエラー
	public final int MSG_ERR_MIMETYPE = 6;		// mimetypeが異なる場合エラー
	public final int MSG_ERR_NOREPORTER = 11;	// レポーター権限無しエラー
	
	/**
	 * The back-off in checkIdValidity is written for exactly three tries; changing this alters
	 * which failure sets the connection error.
	 */
	public final int MAX_DATA_TRIES = 3;		// サーバーアクセスのリトライ回数
	
	// 本体のウィンドウの参照
	private Activity ref = null;

	public SkiReportController(){
		
	}
	
	public SkiReportController(Activity ref){
		this.ref = ref;
	}
	
	/**
	 * IdCheck
	 */
	public void checkIdValidity(){
		// id is appended without encoding, so it must be set before this call; a null id is sent
		// as the text null.
		String idcheckurl = "https://weather-app.example/smart/repo_nowx_valid.cgi?id=" + id;
	
		int nTryCount = MAX_DATA_TRIES;
        // idステータスの確認
		while( nTryCount > 0 ){
			try {
				String strData = Util.getStringFromUrl(idcheckurl);
				Log.e("idcheck",strData);
				JSONTokener jt = new JSONTokener(strData);
				JSONObject jo = (JSONObject)jt.nextValue();
				// The expected reply is an object with a status object holding auth, plus reason
				// when auth is not OK.
				JSONObject status = Util.getJSONObjectFromJSONObject(jo, "status");
				String auth = Util.getStringFromJSONObject(status, "auth");
				Log.e("SkiRepoCon", "auth = " + auth);
				if(auth.equals("OK")==true){
					checkIdResult = MSG_RESULT_OK;
				} else {
					// Reason 8 maps to the post-limit code and 7 to the no-reporter code; any
					// other reason, e.g. 3, maps to the login error.
					int reason = Util.getIntFromJSONObject(status, "reason");
					Log.e("SkiRepoCon", "reason = " + reason);
					if(reason == 8){
						checkIdResult = MSG_ERR_SEND_LIMIT;
					} else if(reason == 7){
						checkIdResult = MSG_ERR_NOREPORTER;
					} else {
						checkIdResult = MSG_ERR_LOGIN;
					}
				}
				nTryCount = 0;
			} catch(Exception e){
				// Trace with three tries: the first failure leaves 2 and waits 500 ms, the second
				// leaves 1 and waits 3000 ms, and the third leaves 0, sets the connection error
				// and ends the loop without waiting.
				e.printStackTrace();
				nTryCount--;
				if (nTryCount == (MAX_DATA_TRIES-1)) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException s) {
						s.printStackTrace();
					}
				}else if (nTryCount == (MAX_DATA_TRIES-2)) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException s) {
						s.printStackTrace();
					}
				}else{
					checkIdResult = MSG_ERR_CONNECTION;
				}			
			}
		}
        Log.e("SkiRepoCon", "checkIdResult = " + checkIdResult);
	}
	
	/**
	 * Loadedされた生データを返す
	 * @param type： 読み込んだ時のURL
	 */
	public ArrayList<SkiRepoItems> getLoadedData(String type){
		ArrayList<SkiRepoItems> retArr;
		// Returns null when no list is stored under type, so the helpers below that call size() on
		// the result need type to be a key already present.
		retArr = loadedItems.get(type);
		
		return retArr;
	}
	
	/**
	 * Loadedされたコードだけの配列を作成
	 */
	public String[] getLoadedCode(String type){
		ArrayList<SkiRepoItems> data = getLoadedData(type);
		// The result is parallel to getLoadedName for the same type: index i of both comes from
		// the same item.
		String[] retArr = new String[data.size()];
		for(int i = 0; i < data.size(); i++){
			retArr[i] = data.get(i).getCode();
		}
		return retArr;
	}
	
	/**
	 * Loadedされた項目名だけの配列を作成
	 */
	public String[] getLoadedName(String type){
		ArrayList<SkiRepoItems> data = getLoadedData(type);
		String[] retArr = new String[data.size()];
		for(int i = 0; i < data.size(); i++){
			retArr[i] = data.get(i).getName();
		}
		return retArr;
	}
	/**
	 * stringのチェック
	 * @param str
	 */
	public boolean isValid(String str){
		// Null and empty both count as invalid; whitespace-only text counts as valid.
		if(str != null && str.length() > 0)
			return true;
		else 
			return false;
	}

	/**
	 * 指定codeの項目名を返す
	 * @param type 読み込んだURL
	 * @param code 探すコード
	 */
	public String getItemNameFromCode(String type, String code){
		String retName = "";
		ArrayList<SkiRepoItems> data = getLoadedData(type);
		// The whole list is scanned without stopping, so if a code repeats, the last match wins;
		// with no match the empty string is returned.
		for(int i = 0; i < data.size(); i++){
			if(data.get(i).getCode().equals(code)){
				retName = data.get(i).getName();
			}
		}
		return retName;
	}
	
	/**
	 * 指定codeのimageコードを返す
	 * @param type 読み込んだURL
	 * @param code 探すコード
	 */
	public String getItemImageCodeFromCode(String type, String code){
		String retName = "";
		ArrayList<SkiRepoItems> data = getLoadedData(type);
		for(int i = 0; i < data.size(); i++){
			// Same scan as getItemNameFromCode: the last match wins, and the empty string is
			// returned when the code is absent.
			if(data.get(i).getCode().equals(code)){
				retName = data.get(i).getImageCode();
			}
		}
		return retName;
	}

	/**
	 * Input-Dataのチェック
	 */
	public boolean checkInputItem(){
		boolean retCode = true;
		Log.e("SkiReportContoller", 
			  "area=" + area + 
			  " city=" + city + 
			  " cityname=" + cityname + 
			  " category=" + category + 
			  " comment=" + comment);

		// Only these four must be non-empty; area, lat, lon and the other fields are not checked
		// here.
		if(!isValid(city) ||
		   !isValid(cityname) ||
		   !isValid(category) ||
		   !isValid(comment)){
			retCode = false;
		}
		return retCode;
	}

	/**
	 * 入力データの送信
	 */
	public void sendInputItem(){

		String strapi = "https://weather-app.example/smart/ski_submit.cgi";
		try {
			// Fields go out under the server's own form names, e.g. category_str as title, city as
			// ssno and authType as carrier.
			MultiPartSender submit = new MultiPartSender(new URL(strapi));
			
			// id, lon, lat and category are always added, even when null or empty; every other
			// field is added only when isValid passes.
			submit.setStringValue("id", id);
			if(isValid(category_str))
				submit.setStringValue("title", category_str);
			if(isValid(comment))
				submit.setStringValue("comment", comment);
			if(isValid(area))
				submit.setStringValue("area", area);
			if(isValid(city))
				submit.setStringValue("ssno", city);
			submit.setStringValue("lon",lon);
			submit.setStringValue("lat",lat);
			submit.setStringValue("category",category);
			if(isValid(authType))
				submit.setStringValue("carrier", authType);
			if(isValid(cityname))
				submit.setStringValue("cityname", cityname);
			if(isValid(meisho))
				submit.setStringValue("meisyo", meisho);
			if(isValid(lang))
				submit.setStringValue("locale", lang);
			// The photo is attached only when a file name is set, so a report can be sent without
			// an image.
			if(isValid(imagefilename))
				submit.setImageFile("photo", imagefilename);

			// send() supplies sendResult directly; only a bad URL sets the MSG_ERR_SEND code in
			// this method.
			sendResult = submit.send();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			sendResult = MSG_ERR_SEND;
		}
	}
}
