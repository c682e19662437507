/*
 * Holds the fields of one report being composed, checks the reporter id against the server, and
 * submits the report as a multipart POST. checkIdValidity fetches a JSON status and stores an MSG_
 * code in checkIdResult. sendInputItem stores the sender's return value in sendResult, and both
 * results start at -1 until set. setItemList fills a code/name list under the key "coloring_list",
 * which the getLoaded* and getItem*FromCode lookups read. checkInputItem tests the fields that
 * must be non-empty, while sendInputItem sends whatever is set.
 */
package wni.RenvanixTouch.jp.Koyo;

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

public class KoyoReportController implements Serializable{

	private static final long serialVersionUID = 1L;

	public String lang;
	public String id;
	/**
	 * Lists of code/name items keyed by list name; setItemList writes the only key filled here,
	 * "coloring_list".
	 */
	public Map<String,ArrayList <KoyoRepoItems>> loadedItems;
	/**
	 * Holds whatever MultiPartSender.send() returned, MSG_ERR_SEND when the URL can't be built, or
	 * -1 before any send.
	 */
	public int sendResult;
	/**
	 * Holds an MSG_ code once checkIdValidity returns; -1 means not yet checked.
	 */
	public int checkIdResult;
	public String title;
	public String comment;
	public String area;
	public String city;
	public String city_str;
	public String prefname;
	public String cityname;
	public String meisho;
	public String lon;
	public String lat;
	public String category;
	public String weather;
	public String mimetype;
	public String itemUrl;
	public String imagefilename;
	public String date_takephoto;
	public String coloring;
	public String num_takephoto;
	public String weather_imageCode;

	/**
	 * Result codes written to checkIdResult and sendResult; the values are not contiguous, so
	 * compare by constant rather than by range.
	 */
	public final int MSG_RESULT_OK = 0;
	public final int MSG_ERR_CONNECTION = 1;
	public final int MSG_ERR_XMLLOAD = 2;
	public final int MSG_ERR_SEND = 3;
	public final int MSG_ERR_SEND_LIMIT = 4;
	public final int MSG_ERR_LOGIN = 9;
	public final int MSG_ERR_MIMETYPE		=	6;
	public final int MSG_ERR_NOREPORTER	= 11;

	/**
	 * Total attempts, not extra retries: checkIdValidity counts it down once per failure.
	 */
	public final int MAX_DATA_TRIES = 3;

	private Activity ref;

	public KoyoReportController()
	{
		loadedItems = new HashMap <String,ArrayList<KoyoRepoItems>>();

		sendResult = -1;
		checkIdResult = -1;
	}

	public KoyoReportController(Activity act)
	{
		loadedItems = new HashMap <String,ArrayList<KoyoRepoItems>>();

		sendResult = -1;
		checkIdResult = -1;
		ref = act;
	}

	/**
	 * Synchronously fetches the validity JSON for id and maps status.auth and status.reason to
	 * checkIdResult.
	 */
	public void checkIdValidity()
	{
		String url = "https://renvanix.jp/smart/repo_nowx_valid.cgi?id=" + id;
		int tries = MAX_DATA_TRIES;
		// Each failure (network, parse or missing key) decrements tries: from 3 to 2 waits 500 ms,
		// to 1 waits 3000 ms, and to 0 records MSG_ERR_CONNECTION and ends the loop, so at most
		// three requests go out.
		while(tries > 0)
		{
			try
			{
				String strData = Util.getStringFromUrl(url);
				Log.e("idcheck", strData);
				JSONObject jsonObjectRoot = (JSONObject) (new JSONTokener(strData).nextValue());
				// statusの値を取得
				JSONObject jsonObjectStatus = Util.getJSONObjectFromJSONObject(jsonObjectRoot,"status");
				// 通信結果
				String auth = Util.getStringFromJSONObject(jsonObjectStatus,"auth");
				Log.e("KoyoRepoCon", "auth = " + auth);
				// Any auth other than "OK" reads reason; only 8 and 7 get their own codes, and
				// every other value becomes MSG_ERR_LOGIN.
				if(auth.equals("OK"))
				{
					checkIdResult = MSG_RESULT_OK; // サーバーとの通信は成功
				}
				else
				{
					int reason = Util.getIntFromJSONObject(jsonObjectStatus,"reason");
					Log.e("KoyoRepoCon", "reason = " + reason );

					if(reason == 8)
					{
						checkIdResult = MSG_ERR_SEND_LIMIT; // 送信数上限オーバー
					}
					else if(reason == 7)
					{
						checkIdResult = MSG_ERR_NOREPORTER; // 紅葉前線リポーター登録をしていない場合
					}
					else    // それ以外（予期せぬエラー）
					{
						checkIdResult = MSG_ERR_LOGIN;
					}
				}
				// A parsed answer, even a refusal, ends the loop; retries happen only for
				// exceptions.
				tries = 0;
			}
			catch (Exception e)
			{
				e.printStackTrace();

				tries--;
				// 指定したリトライカウント数に応じて3回までリトライ
				if(tries==2)     // 1回め
				{
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e1)
					{
						// 例外発生時
						e1.printStackTrace();
					}
				}
				else if(tries==1)  // 2回め
				{
					try
					{
						Thread.sleep(3000);
					}
					catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}
				else        // 3回目まで試したが、タイムアウトの場合は接続エラー
				{
					checkIdResult = MSG_ERR_CONNECTION;
				}
			}
		}
		Log.e("KoyoRepoCon", "checkIdResult = " + checkIdResult);
	}

	/**
	 * Builds the list from the first five index-aligned entries. An index missing from either
	 * array throws inside the try and is logged and skipped, so shorter arrays give shorter lists
	 * and entries past five are ignored. The new list replaces any earlier one under the key.
	 */
	public void setItemList(String[] codes, String[] texts) {
		String tagkey  = "coloring_list";
		ArrayList <KoyoRepoItems> arrItems = new ArrayList <KoyoRepoItems>();
		String strText = "";
		String strCode = "";
		int length = 5;
		for (int j = 0; j < length; ++j) {
			try {
				Log.e("koyo", "j[" + j + "] code:" + codes[j] + " text:" + texts[j]);
				strText = texts[j];
				strCode = codes[j];
				arrItems.add(new KoyoRepoItems(strCode,strText,null));
			}
			catch(Exception e) {
				Log.e("koyo","exception = "+e);
			}
		}
		loadedItems.put(tagkey,arrItems);
	}

	public ArrayList <KoyoRepoItems> getLoadedData(String key)
	{
		ArrayList <KoyoRepoItems> retArr;
		retArr = loadedItems.get(key);
		return retArr;
	}

	/**
	 * key must already map to a list (e.g. "coloring_list" after setItemList); the result is in
	 * list order, parallel to getLoadedName.
	 */
	public String[] getLoadedCode(String key)
	{
		ArrayList <KoyoRepoItems> data = getLoadedData(key);

		String[] retArr = new String[data.size()];
		for(int i=0;i<data.size();i++)
			retArr[i] = data.get(i).getCode();

		return retArr;
	}

	public String[] getLoadedName(String key)
	{
		ArrayList <KoyoRepoItems> data = getLoadedData(key);

		String[] retArr = new String[data.size()];
		for(int i=0;i<data.size();i++)
			retArr[i] = data.get(i).getName();

		return retArr;
	}

	public boolean isValid(String val)
	{
		if(val != null && val.length() > 0)
			return true;
		return false;
	}

	/**
	 * Scans the whole list, so the last item whose code equals code wins; returns "" when none
	 * matches.
	 */
	public String getItemNameFromCode(String key,String code)
	{
		String retName = "";
		ArrayList <KoyoRepoItems> data = getLoadedData(key);
		for(int i=0;i<data.size();i++)
		{
			if(data.get(i).getCode().equals(code))
				retName = data.get(i).getName();
		}
		return retName;
	}

	/**
	 * Same scan as getItemNameFromCode: "" when none matches, otherwise the last matching item's
	 * image code, whatever it holds.
	 */
	public String getItemImageCodeFromCode(String key,String code)
	{
		String retName = "";
		ArrayList <KoyoRepoItems> data = getLoadedData(key);
		for(int i=0;i<data.size();i++)
		{
			if(data.get(i).getCode().equals(code))
				retName = data.get(i).getImageCode();
		}
		return retName;
	}

	/**
	 * True only when all eight fields are non-null and non-empty; category, id and imagefilename
	 * are not checked.
	 */
	public boolean checkInputItem()
	{
		if(isValid(area)==true &&
			isValid(city)==true && isValid(lat)==true  &&
			isValid(lon)==true  && isValid(title)==true &&
			isValid(comment)==true && isValid(coloring)==true
			&& isValid(date_takephoto)==true
			)
		{
			return true;
		}

		return false;
	}

	/**
	 * Builds a multipart POST and sends it synchronously. id, lon, lat and category are always
	 * added. Every other field is added only when isValid, under its server name (meisho as
	 * "meisyo", lang as "locale", authType as "carrier", date_takephoto as "date"), and the image
	 * file goes in as "photo".
	 */
	public void sendInputItem()
	{
		String url = "https://renvanix.jp/smart/koyo_submit.cgi";
		try {
			MultiPartSender sender = new MultiPartSender(new URL(url));

			sender.setStringValue("id", this.id);
			if(this.isValid(title) == true)
				sender.setStringValue("title", title);
			if(isValid(this.comment) == true)
				sender.setStringValue("comment", comment);
			if(isValid(this.area) == true)
				sender.setStringValue("area", area);
			if(isValid(this.city) == true)
				sender.setStringValue("city", city);
			sender.setStringValue("lon", this.lon);
			sender.setStringValue("lat", this.lat);
			sender.setStringValue("category", this.category);
			if(this.isValid(authType)==true)
			{
				sender.setStringValue("carrier", authType);
			}
			if(isValid(cityname)==true)
				sender.setStringValue("cityname", cityname);
			if(isValid(meisho)==true)
				sender.setStringValue("meisyo", meisho);
			if(isValid(this.lang) == true)
				sender.setStringValue("locale",this.lang);
			if(isValid(imagefilename) == true)
				sender.setImageFile("photo", this.imagefilename);

			if(isValid(coloring)==true)
				sender.setStringValue("coloring",coloring);
			if(isValid(date_takephoto)==true)
				sender.setStringValue("date",date_takephoto);

			sendResult = sender.send();

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			sendResult = MSG_ERR_SEND;
		}
	}
	/**
	 * Set by the caller before sendInputItem; sent as "carrier" only when non-empty.
	 */
	public String authType;
}
