/*
 * Gathers static helpers used across the app: blocking HTTP fetches that return text, images or
 * gzip-decoded streams; null-tolerant org.json readers; great-circle distance and bearing; bitmap
 * downsampling and reflections; view shortcuts; a key-value store kept as a text file in
 * app-private storage; and logging gated by DebugMode. The only shared mutable state is the
 * counter behind statusBarLog notifications. Each user-register change reads and rewrites the
 * whole file through readUserRegister and writeUserRegister. getAutoGPSSetting chains several
 * helpers: it fetches JSON, reads it with the JSON helpers, updates LoginPrefs and may start
 * AutoGPSService after checking isServiceRunning.
 */
package wni.RenvanixTouch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.WeathernewsTouch.AutoGPS.AutoGPSService;
import wni.WeathernewsTouch.AutoGPS.LocationHelper;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.WeathernewsTouch.jp.R;

public class Util {
	 /**
	  * Incremented on each status-bar log post, so every notification gets its own id and its
	  * number shows in the "[n]" prefix.
	  */
	 static int statusBarCnt = 0;
	 /**
	  * OR-ed with DebugMode.getMode() by LogE, LogD and LogI to decide whether anything reaches
	  * Logcat.
	  */
	 private static Boolean isDebug = false;
	
	public static String getStringFromUrl(String spec) throws MalformedURLException, IOException {
		// A timeout of 0 means URLConnection waits indefinitely, both to connect and to read.
		int timeout_sec = 0;
		return getStringFromUrl_t(spec, timeout_sec);
	}

	public static String getStringFromUrl(URL u) throws IOException {
		int timeout_sec = 0;
		return getStringFromUrl_t(u, timeout_sec);
	}
	
	public static String getStringFromUrl_t(String spec, int timeout_sec) throws MalformedURLException, IOException {
		return getStringFromUrl_t(new URL(spec), timeout_sec);
	}
	
	public static String getStringFromUrl_t(URL u, int timeout_sec) throws IOException {
		URLConnection conn = u.openConnection();
		// The timeout is given in seconds and converted to milliseconds; 0 disables it, as the
		// overloads without a timeout do.
		conn.setConnectTimeout(timeout_sec * 1000);	
		conn.setReadTimeout(timeout_sec * 1000);	

		// getInputStream sends the request and blocks until the response starts; an HTTP error
		// status surfaces here as an IOException.
		InputStream stream = conn.getInputStream();
		try {
		byte[] tmp = new byte[1024];
		ByteArrayOutputStream dout = new ByteArrayOutputStream(); 
		// Reads in 1024-byte chunks until read returns -1 at end of stream, so the whole body is
		// buffered in memory.
		int nb = stream.read(tmp, 0, 1024); 
		 
		while (-1 != nb) { 
	  		dout.write(tmp, 0, nb); 
	  		nb = stream.read(tmp, 0, 1024); 
		}
		// The bytes are turned into text with the platform default charset.
		return dout.toString();		
		} finally {
			stream.close();
		}
	}	
	
	// URLからDrawableへの変換
	public static Drawable getImageFromUrl(String  url) {
	   //urlは"http://aaa/bbb.jpg"など任意のパス 

	    Drawable drawable = null;
	    // Any failure, such as a bad URL, a network error or undecodable data, is caught below and
	    // becomes a null return.
	    try {
	    	InputStream is = (InputStream)new URL(url).getContent();
	    	drawable = Drawable.createFromStream(is, "src name");
		    is.close();

	    } catch (Exception e) {
	    	System.out.println("Exc="+e);
	    	drawable = null;
	    }
	    return drawable;	
	}
	
	/***
	 * 接続だけ
	 * @param u
	 * @param timeout_sec
	 * @throws IOException
	 */
	public static void conStringFromUrl_t(URL u, int timeout_sec) throws  IOException {
		URLConnection conn = u.openConnection();

		conn.setConnectTimeout(timeout_sec * 1000);	
		conn.setReadTimeout(timeout_sec * 1000);	

		// Opening the input stream is what sends the request; the response body is neither read
		// nor closed, so only the request itself matters.
		conn.getInputStream();
	}	
	
	public static String getGZippedStringFromUrl(URL u) throws IOException {
		int timeout_sec = 0;
		return getGZippedStringFromUrl_t(u, timeout_sec);		
	}
	
	public static String getGZippedStringFromUrl_t(URL u, int timeout_sec) throws IOException {
		byte[] tmp = new byte[1024]; 
		ByteArrayOutputStream dout = new ByteArrayOutputStream(); 		
		final String headerName = "Accept-Encoding"; 
		final String headerName2 = "Content-encoding"; 		
		final String headerValue = "gzip"; 
		HttpURLConnection conn = (HttpURLConnection)u.openConnection(); 
		// Asks the server for gzip, but the body is only decompressed below if the response
		// declares that encoding.
		conn.setRequestProperty(headerName, headerValue); 
		conn.setConnectTimeout(timeout_sec * 1000);
		conn.setReadTimeout(timeout_sec * 1000);
		// getResponseCode forces the request to complete, so the response headers are available
		// before the body is read.
		conn.getResponseCode();
			
		InputStream stream = conn.getInputStream();
		try {
		// Accepts "gzip" or "x-gzip" in any case and with surrounding spaces; any other or missing
		// encoding leaves the stream as plain bytes.
		if((conn.getHeaderField(headerName2) != null) 
			&& (conn.getHeaderField(headerName2).trim().toLowerCase().equals("x-gzip") ||
				conn.getHeaderField(headerName2).trim().toLowerCase().equals("gzip"))) { 

			// 圧縮されていればGZIPInputStreamに
			if (!(stream instanceof GZIPInputStream)) { 
				// The GZIPInputStream constructor reads the gzip header at once, so a body that is
				// not really gzip fails here with an IOException.
				stream = new GZIPInputStream(stream); 
			} 
		} 
		int nb = stream.read(tmp, 0, 1024); 
		 
		while (-1 != nb) { 
	  		dout.write(tmp, 0, nb); 
	  		nb = stream.read(tmp, 0, 1024); 
		}
		// The finally block closes whichever stream is current, and closing the wrapper also
		// closes the connection stream inside it.
		return dout.toString();	
		} finally {
			stream.close();
		}
	}	
	
	public static InputStream getGZippedFromUrl(URL u) throws IOException {
		int timeout_sec = 0;		
	    return getGZippedFromUrl_t(u, timeout_sec);
	}
	
	public static InputStream getGZippedFromUrl_t(URL u, int timeout_sec) throws IOException {
		final String headerName = "Accept-Encoding"; 
		final String headerValue = "gzip"; 
		HttpURLConnection c = (HttpURLConnection)u.openConnection(); 
		   
	    // Since you get a plain InputStream you need to wrap it in a GZIPInputStream 
	    c.setConnectTimeout(timeout_sec * 1000);
	    c.setReadTimeout(timeout_sec * 1000);		
		// The header is set before getInputStream, which is the point where the request goes out.
		c.setRequestProperty(headerName, headerValue); 
		InputStream s = c.getInputStream(); 
		// Unlike getGZippedStringFromUrl_t, Content-encoding is not checked: the response is
		// always read as gzip. The caller owns the returned stream and must close it.
		if (!(s instanceof GZIPInputStream)) { 
			s = new GZIPInputStream(s); 
		}
		
		return s;	    
	}	
	
	/*********************************************************
	*
	*	JSON関係
	*
	**********************************************************/
	public static int getIntFromJSONObject(JSONObject obj, String key) throws JSONException {
		// Absent keys, JSON nulls and values that cannot be read as an int all give 0; the parse
		// error is printed and swallowed, so the declared JSONException never leaves this method.
		int ret = 0;
		if(obj != null && key != null) {
			try {
				// isNull is true both for an absent key and for JSONObject.NULL, so both skip the
				// read and keep the default.
				if(!obj.isNull(key)) // nullのときはnull Pointerが発生するので
					ret = obj.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();		
			}
		}
		return ret;
	}
	
	public static long getLongFromJSONObject(JSONObject obj, String key) throws JSONException {
		// Same rules as getIntFromJSONObject: absent, null or unreadable values give 0 without
		// throwing.
		long ret = 0;
		if(obj != null && key != null) {
			try {
				if(!obj.isNull(key)) // nullのときはnull Pointerが発生するので
					ret = obj.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();		
			}
		}
		return ret;
	}

	public static double getDoubleFromJSONObject(JSONObject obj, String key) throws JSONException {
		// Same rules as the int and long readers, with 0.0 as the default.
		double ret = 0.0;
		if(obj != null && key != null) {
			try {
				if(!obj.isNull(key)) // nullのときは0.0を返す
					ret = obj.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();		
			}
		}
		return ret;
	}


	public static String getStringFromJSONObject(JSONObject obj, String key) throws JSONException {
		// Absent or null values give an empty string rather than null, but unlike the numeric
		// readers a read error is rethrown to the caller.
		String ret = "";
		if(obj != null && key != null) {			
			try {
				if(!obj.isNull(key)) // nullのときはnull Pointerが発生するので
					ret = obj.getString(key);	
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return ret;
	}	

	public static Boolean getBooleanFromJSONObject(JSONObject obj, String key) throws JSONException {
		// Absent or null values give false; a value that cannot be read as a boolean lets the
		// JSONException propagate.
		Boolean ret = false;
		if(obj != null && key != null) {			
			try {
				if(!obj.isNull(key)) // nullのときはnull Pointerが発生するので
					ret = obj.getBoolean(key);	
			} catch (JSONException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return ret;
	}
		
	public static JSONObject getJSONObjectFromJSONObject(JSONObject obj, String key) throws JSONException {
		// Returns null for an absent or null key, so callers must check for null; a value that is
		// not an object lets the exception propagate.
		JSONObject ret = null;
		if(obj != null && key != null) {			
			try {
				if(!obj.isNull(key)) // nullのときはnull Pointerが発生するので
					ret = obj.getJSONObject(key);	
			}catch (JSONException e){
				e.printStackTrace();
				throw e;
			}
		}
		return ret;
	}

	public static JSONArray getJSONArrayFromJSONObject(JSONObject obj, String key) throws JSONException {
		// Returns null for an absent or null key; a value that is not an array lets the exception
		// propagate.
		JSONArray ret = null;
		if(obj != null && key != null) {			
			try {
				if(!obj.isNull(key)) // nullのときはnull Pointerが発生するので
					ret = obj.getJSONArray(key);	
			}catch (JSONException e){
				e.printStackTrace();
				throw e;
			}
		}
		return ret;
	}
		
	public static JSONObject getJSONObjectFromJSONArray(JSONArray arr, int index) throws JSONException {
		JSONObject ret = null;
		if(arr != null) {
			try {
				// isNull is also true for an index outside the array, so an out-of-range index
				// returns null instead of throwing.
				if(!arr.isNull(index)) { // nullのときはnull Pointerが発生するので
					ret = arr.getJSONObject(index);
				}
			}catch (JSONException e){
				e.printStackTrace();
				throw e;
			}
		}
		return ret;
	}	
	

	/*****************************************************
	Debug Tools
*******************************************************/	
	public static void reportMemory(String whereUsed)
	{
		// All three native-heap figures are integer-divided to kilobytes, so anything below 1024
		// bytes shows as 0.
		String message = "Free = " + Debug.getNativeHeapFreeSize() / 1024 +
		          "kb, Allocated = " + Debug.getNativeHeapAllocatedSize() / 1024 +
		          "kb, Size = " + Debug.getNativeHeapSize() / 1024 + "kb";

		// The tag gets the suffix " before GC", but nothing here triggers a collection.
		Log.i(whereUsed + " before GC", message);
	}
	
	public static void dumpPNG(Bitmap b, String fname )
	{
		File dirs = new File("/sdcard/Android/data/wni.WeathernewsTouch.jp/files");
		if (!dirs.isDirectory()) {
			// mkdirs also creates missing parent folders; its result is not checked, so a failure
			// shows up as the exception from the stream below.
			dirs.mkdirs();
		}

		try {
			// A file with the same name in that folder is overwritten.
			FileOutputStream fos = new FileOutputStream("/sdcard/Android/data/wni.WeathernewsTouch.jp/files/" + fname);
	            	    	    
	    	// ＰＮＧファイルの保存
	    	b.compress(Bitmap.CompressFormat.PNG, 90, fos);
	            	    	    
	    	// I/O failures are swallowed, so the caller gets no sign that the dump failed.
	    	fos.close();
	    } catch (java.io.IOException e) {
	    	
	    }
	}	
	/*****************************************************
	Math
*******************************************************/	
	// 距離の計算
	public static float getDistance( double lat1, double lng1, double lat2, double lng2, int precision ){
	    //距離の計算

	    //根の地球の半径
	    int R = 6371; // km

	    //経度緯度をラジアンに変換

	    double lat = Math.toRadians( lat2-lat1 );

	    // Haversine formula on a sphere of radius R: A is the squared half chord between the
	    // points, C the central angle in radians, and R times C the distance in kilometres.
	    double lng = Math.toRadians( lng2-lng1 );

	   
	    //簡易的な球面三角法による距離の算出

	    double A = Math.sin(lat/2) * Math.sin(lat/2) +
	    		   Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
	    		   Math.sin(lng/2) * Math.sin(lng/2);	    		   
	    double C = 2 * Math.atan2(Math.sqrt(A), Math.sqrt(1-A));
	    double d = R * C;

	    // 小数点以下の桁を取り出したい場合

	    // 以下のように計算

	    double decimalNo = Math.pow(10, precision);

	    // Rounds to precision decimal places: with precision 2 and d = 12.3456 km, decimalNo is
	    // 100, Math.round(1234.56) is 1235, and 1235 / 100 gives 12.35.
	    return (float)(Math.round((decimalNo * d) / 1) / decimalNo);	    
	   

	}//getDistance

	public static int getDirection(double latitude1, double longitude1, double latitude2, double longitude2){	    
	    double lat1 = Math.toRadians(latitude1);	    
	    double lat2 = Math.toRadians(latitude2);
	    double lng1 = Math.toRadians(longitude1);	    
	    double lng2 = Math.toRadians(longitude2);	   
	   
	    //方向の計算
	    double Y = Math.sin(lng2 - lng1) * Math.cos(lat2);
	    // Y and X are the east and north components of the initial great-circle bearing from point
	    // 1 to point 2; atan2 turns them into degrees in (-180, 180].
	    double X = Math.cos(lat1) * Math.sin(lat2) - (Math.sin(lat1) * Math.cos(lat2) * Math.cos(lng2 - lng1));	   
	    double deg = Math.toDegrees(Math.atan2(Y, X));	    
	    // Adding 360 before the modulo maps negative bearings into [0, 360), so -90 (west) becomes
	    // 270.
	    double angle = (360 + deg) % 360;
	   
	    // The cast truncates, so a bearing of 45.9 degrees is returned as 45.
	    return (int)(Math.abs(angle) + 0.0);	    

	}//getDirection
		
	public static Bitmap createBitmap(String spec) {
		Bitmap bitmap = null;
		// The retry window is 10 seconds, converted to milliseconds below. Each attempt has its
		// own 10-second connect and read timeouts, so one slow attempt can use up the whole
		// window.
		long until = 10;
		long startDate = System.currentTimeMillis();

		until = until * 1000;
		while ((startDate + until) > System.currentTimeMillis()) {
			try {
				Log.i("Util", spec.toString());
				URL url = new URL(spec);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setReadTimeout(10 * 1000);
				connection.setConnectTimeout(10 * 1000);
				InputStream istream = connection.getInputStream();
				try {
					// decodeStream returns null for data it cannot decode; that still counts as a
					// finished attempt, so the loop ends with a null bitmap.
					bitmap = BitmapFactory.decodeStream(istream);
				} finally {
					istream.close();
					connection.disconnect();
				}
				// The loop ends on the first attempt that opens a stream; only exceptions lead to
				// another try.
				break;
			} catch (Exception e) {
				Log.e("Util", e.toString());
				StackTraceElement[] st = e.getStackTrace();
				for (StackTraceElement stackTraceElement : st) {
					Log.e("Backtrace", stackTraceElement.toString());
				}
			}
			try {
				// Failed attempts are 200 ms apart; if the window runs out without a success, null
				// is returned.
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
		return bitmap;
	}
	
	public static Bitmap createBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options bf = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels.
        bf.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, bf);
        
        // Adding 1 makes each factor at least 1 and rounds up: a 1000 x 600 resource with a 300 x
        // 300 target gives scaleW 4 and scaleH 3, so scale is 4. A width or height of 0 throws
        // ArithmeticException.
        int scaleW = bf.outWidth / width + 1;
        int scaleH = bf.outHeight / height + 1;
        int scale = Math.max(scaleW, scaleH);
        bf.inJustDecodeBounds = false;
        bf.inSampleSize = scale;
        // The second decode uses the sample size to load the reduced bitmap.
        return BitmapFactory.decodeResource(res, resId, bf);
    }

	public static Bitmap createReflect(Bitmap originalImage) {
		// Defaults: reflect the bottom half, fading from white at alpha 0x70 to fully transparent.
		return createReflect(originalImage, 2, 0x70ffffff, 0x00ffffff) ;
	}
	
	public static Bitmap createReflect(Bitmap originalImage, int division, int startColor, int endColor) {
		int width = originalImage.getWidth();  
		int height = originalImage.getHeight();  
	  
		// This will not scale but will flip on the Y axis  
		Matrix matrix = new Matrix();  
		// Scaling y by -1 flips the cut region, so its bottom row becomes the top row of the
		// reflection.
		matrix.preScale(1, -1);  
	  
		// Create a Bitmap with the flip matrix applied to it.  
		// We only want the bottom 1/division of the image.  
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height - (height / division), width, height / division, matrix, false);
		
		// Create a new bitmap with the same size as the reflection  
		Bitmap baseImage = Bitmap.createBitmap(reflectionImage.getWidth(), reflectionImage.getHeight(), Bitmap.Config.ARGB_8888);
		  
		// With height 100 and division 2, rows 50 to 99 were copied, flipped, into a bitmap 50
		// pixels high; a division larger than the height gives height 0, and createBitmap throws
		// IllegalArgumentException.
		Canvas canvas = new Canvas(baseImage);  
		// Draw in the reflection  
		canvas.drawBitmap(reflectionImage, 0, 0, null);  
		  
		// Create a shader that is a linear gradient that covers the reflection  
		Paint paint = new Paint();  
		// The gradient runs vertically from startColor at the top to endColor at the bottom of the
		// reflection; CLAMP holds the end colours beyond those edges.
		LinearGradient shader = new LinearGradient(0, 0, 0, reflectionImage.getHeight(), startColor, endColor, Shader.TileMode.CLAMP);  
		// Set the paint to use this shader (linear gradient)  
		paint.setShader(shader);  
		// Set the Transfer mode to be porter duff and destination in  
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));  
		// Draw a rectangle using the paint with our linear gradient  
		canvas.drawRect(0, 0, reflectionImage.getWidth(), reflectionImage.getHeight(), paint);  
		  
		// Because of DST_IN, the rectangle drawn above keeps the reflection's pixels but
		// multiplies their alpha by the gradient's alpha, so only the alpha of startColor and
		// endColor matters, not their RGB.
		return baseImage;  
	}
	
	public static void sleep(int time) {
		try {
			// An interrupt ends the sleep early; the exception is printed and swallowed.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static void overridePendingTransition(Activity obj,int enterAnim,int exitAnim){		
		try{
			// The method is looked up by reflection, so on platform versions whose Activity lacks
			// it the call does nothing; every lookup or invocation failure is ignored.
			Method m =obj.getClass().getMethod("overridePendingTransition",new Class[]{int.class, int.class});
			m.invoke(obj,new Object[]{new Integer(enterAnim),new Integer(exitAnim)});		
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
	}
	
	public static float getDipSize(Resources res, int fontsize) {
	    // Converts a size in density-independent pixels to physical pixels for the current
	    // display: 10 dip at density 1.5 gives 15.0.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fontsize, res.getDisplayMetrics());	    
	}
	
	public static void deleteSpaces(EditText edit) {
		String str;
		if (edit != null) {
			str = edit.getEditableText().toString();
			// 文字列の長さがゼロの場合何もしない
			if (str.length() == 0) {
				return;
			}
			// 文字列に半角スペース、全角スペースが含まれない場合は処理を終わらせる。
			if (str.indexOf(" ") == -1 && str.indexOf("　") == -1) {
				return;
			}
			// 文字列から半角スペース、全角スペースを削除し、再度setする。
			String str2 = str.replaceAll(" ", "").replaceAll("　", "");
			// Both the half-width space and the full-width ideographic space are removed; the
			// early returns above skip setText when there is nothing to remove.
			edit.setText(str2, TextView.BufferType.NORMAL);
			// After the text is replaced, the cursor goes to the end of the cleaned string.
			edit.setSelection(str2.length());
		}
	}
	
	public static void setGlow(Activity ref, int btnId,final int glowId) {
		// Both ids must exist in the Activity's current layout; a missing one gives a
		// NullPointerException here or at setOnTouchListener.
		final View glow=ref.findViewById(glowId);
		glow.setVisibility(View.INVISIBLE);
		ref.findViewById(btnId).setOnTouchListener(
				new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {					
							case MotionEvent.ACTION_DOWN:
								// The glow shows while the finger is down and hides on release or
								// cancel; other actions, such as moves, leave it unchanged.
								glow.setVisibility(View.VISIBLE);
								break;						
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								glow.setVisibility(View.INVISIBLE);
								break;		
						}
						// Returning false leaves the event unconsumed, so the button's own press
						// and click handling still run.
						return false;
					}
				}
		);
	}
	
	public static void setEnabled(Activity ref, int id, Boolean enabled) {
		ref.findViewById(id).setEnabled(enabled);
	}
	
	/**
	 * The view must be a TextView or a subclass, otherwise the cast throws ClassCastException.
	 */
	public static void setText(Activity ref, int id, String text) {
		((TextView)ref.findViewById(id)).setText(text);
	}
	
	public static void setVisibility(Activity ref, int id, Boolean visible) {
		// false maps to GONE, which also removes the view from layout, not just from sight.
		ref.findViewById(id).setVisibility(visible?View.VISIBLE:View.GONE);
	}
	
	public static Boolean isExist(Context ref, String fileName) {
		// getFileStreamPath resolves the name inside the app's private files directory, where
		// openFileOutput writes.
		File file = ref.getFileStreamPath(fileName);
        return file.exists();
	}
	public static String getStringFromUserRegister(Context ref, String strKey) {
		// Returns null when the key is absent; readUserRegister never returns null, so its null
		// check always passes.
		String retStr = null;
		HashMap<String, String> getHash = readUserRegister(ref);
		if (getHash != null && getHash.containsKey(strKey))
		{
			retStr = getHash.get(strKey);
		}
		return retStr;
	}
	
	public static void putStringToUserResister(Context ref, String inputKey, String val) {
		HashMap<String, String> getHash = readUserRegister(ref);
		// A null value deletes the key; either way the whole map is written back, even when
		// nothing changed.
		if(val != null) {
			getHash.put(inputKey, val);
		}
		else {
			if(getHash.containsKey(inputKey)) {
				getHash.remove(inputKey);
			}
		}
		writeUserRegister(ref, getHash);
	}
	
	public static void deleteItemFromUserRegister(Context ref, String inputKey) {
		HashMap<String, String> getHash = readUserRegister(ref);
		if(getHash != null) {
			if(getHash.containsKey(inputKey)) {
				getHash.remove(inputKey);
				// The file is rewritten only when the key was present.
				writeUserRegister(ref, getHash);
			}
		}
	}
	
	private static void writeUserRegister(Context ref, HashMap<String, String> data) {
		String regFileName = "wni_user_regisger.txt";
		String delimiter = ":::::";
		try {
            // MODE_PRIVATE replaces the whole file, so the map passed in must hold every entry
            // that should be kept.
            OutputStream out = ref.openFileOutput(regFileName, Context.MODE_PRIVATE);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));                        
            for (String strkey : data.keySet()) {
            	// Each entry becomes one line "key:::::value", in HashMap iteration order rather
            	// than insertion order; a key or value containing the delimiter or a line break
            	// will not read back as written.
            	writer.write(strkey + delimiter + data.get(strkey));
            	writer.newLine();
            }            
            writer.flush();
            writer.close();
            out.close();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	private static HashMap<String, String> readUserRegister(Context ref) {
		String regFileName = "wni_user_regisger.txt";
		String delimiter = ":::::";		
		// A map is always returned, empty when the file is missing or unreadable, so callers never
		// get null.
		HashMap<String, String> retHash = new HashMap<String, String>();
		Boolean regFileExist = isExist(ref, regFileName);
		if (regFileExist) {
			try {
				InputStream in = ref.openFileInput(regFileName);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, "UTF-8"));
				String s;
				try {
				while ((s = reader.readLine()) != null) {
					// split takes a regex, which here matches only the five literal colons;
					// trailing empty parts are dropped, so "key:::::" yields one part and an empty
					// value is skipped along with malformed lines.
					String[] dataSet = s.split(delimiter);		
					if(dataSet.length == 2) {
						// If a key appears on several lines, the last one wins.
						retHash.put(dataSet[0], dataSet[1]);
					}
				}
				} finally {
					reader.close();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retHash;
	}
	
	public static String URLEncode(String str) {
		String result = null;
		try {
			// Form encoding: spaces become "+" and other characters are percent-encoded as UTF-8
			// bytes, so "a b" gives "a+b".
			result = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			result = null;
		}
		return result;
	}
	
	@SuppressWarnings("deprecation")
	public static boolean isMockLocationAllowed(Context obj) {
		// When DebugMode is on, mock locations are reported as not allowed whatever the setting
		// says.
		if (DebugMode.getMode()) {
			return false;
		} else {
			try {
				// 1の場合は、仮想位置情報許可になっているのでtrueを返す。
				if (Settings.Secure.getInt(obj.getContentResolver(),
						Settings.Secure.ALLOW_MOCK_LOCATION) == 1) {
					return true;
				} else {
					return false;
				}
			} catch (Settings.SettingNotFoundException e) {
				// A missing setting also gives false, through the return below.
				e.printStackTrace();
			}
			return false;
		}
	}

	public static void DebugmodeLog(String tag, String msg) {
		// Logs at debug level only when DebugMode is on; unlike LogD, isDebug has no effect here.
		if (DebugMode.getMode()) {
			Log.d(tag, msg);
		}
	}
	// 引数の文字列の後ろにバージョン名を付けて返します（取得できない場合は「0」）
	public static String getVersionNumber(String version, Context context) {
		String versionNumber = version;
		
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
  		try {
  			// The prefix gets versionName appended, so "Ver." with versionName "1.2" gives
  			// "Ver.1.2"; if this package cannot be found, "0" is appended instead.
  			packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
  			versionNumber = versionNumber + packageInfo.versionName;
  		} catch (PackageManager.NameNotFoundException e) {
  			versionNumber = versionNumber + "0";
  		}
  		
  		return versionNumber;
	}
	
	public static void statusBarLog(Context context,String body) {
		// ステータスバーログ
		// ステータスバーはチップが講堂しないログ出力手段です。
		// 出力されたスタータスバーをタッチすると、出力された具体的なログが見れます。
		// ただしリリースに入れない為に、debugmodeがfalseの場合は出力されません。
		if (DebugMode.getMode() && (context != null) ) {
			Intent intent = new Intent();
			// Tapping the notification opens an Activity named by an explicit package and class.
			intent.setClassName("wni.DebugMode","wni.DebugMode.DebugMode" );
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
			contentView.setImageViewResource(R.id.image, R.drawable.icon);
			contentView.setTextViewText(R.id.text, String.format("[%d] %s",statusBarCnt,body));
			String[] spliturl = body.split("/");
			String tickerText = spliturl[spliturl.length - 1];
			Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
			notification.setLatestEventInfo(context, "", body, contentIntent);
			notification.contentView = contentView;
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Each call uses a fixed base id plus the counter, so notifications pile up instead of
			// replacing each other; the counter is incremented after it is used.
			notificationManager.notify(2131296256 + (statusBarCnt++), notification);
		}
	}
	
	/**
	　現在動いているサービスをチェックする
　		@return true:動いている、false:動いていない
	*/
	public static boolean isServiceRunning(Context ref) {
		// Running services are matched by class name against AutoGPSService's canonical name.
		String mServiceName = AutoGPSService.class.getCanonicalName();
		ActivityManager manager = (ActivityManager)ref.getSystemService(Context.ACTIVITY_SERVICE);
 		// Integer.MAX_VALUE asks for all running services with no count limit.
 		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo service : services) {
			if (mServiceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	public static void getAutoGPSSetting(Context ref) {
		// The auth key goes into the query string as is, without URL encoding.
		String authId = LoginPrefs.getAuthkey(ref);
		String countFormat = "https://weather-service.example/smart/alarm/update_position.cgi?id=%s";
		String furl = String.format(countFormat,authId);
		try {
			URL conUrl = new URL(furl);
			// This overload has no timeout, so the calling thread blocks until the server
			// responds.
			String strData = getStringFromUrl(conUrl);
			JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
			// getStringFromJSONObject returns "" for a missing key, so an absent "enable" counts
			// as off.
			String setting = getStringFromJSONObject(data,"enable");
			String cityname = getStringFromJSONObject(data,"cityname");
			if (cityname != null && cityname.length() > 0) {
				LoginPrefs.setPosJp(ref, cityname);
			}
			// Only the exact string "1" turns the feature on; any other value stores "off".
			if(setting.equals("1")) {
				LoginPrefs.setAutoGPS(ref, "on");
				LocationManager locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE); 
				if(locman != null) {
					String locProvider = locman.getBestProvider(LocationHelper.PROVIDER_CRITERIA, true);
					// The service starts only when a provider matching
					// LocationHelper.PROVIDER_CRITERIA is enabled and it is not already running;
					// the preference is set to "on" in either case.
					if(locProvider != null && !Util.isServiceRunning(ref)){
						Intent i = new Intent(ref,AutoGPSService.class);
						// 認証済のIDを取得
						try {
							String akey = LoginPrefs.getAuthkey(ref);
							// The service receives the auth key in the extra "akey".
							i.putExtra("akey",akey);
						}catch(Exception ex) {
														
						}
						ref.startService(i);
					}
				}							
			}
			else {
				LoginPrefs.setAutoGPS(ref, "off");				
			}			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			// Any other failure, such as a response that is not a JSON object and fails the cast,
			// is printed and swallowed; preferences written before the failure stay changed.
			ex.printStackTrace();
		}
	}	
	
	/* プラットフォームバージョンチェック
	*
	*/
	public static int getOsVersion() {		
		// Only the leading digits of the release string are parsed, so "2.3.4" gives 2 and "4.0.3"
		// gives 4.
		String release = android.os.Build.VERSION.RELEASE;
		int end = 0;
		while (end < release.length() && Character.isDigit(release.charAt(end))) {
			end++;
		}
		return Integer.valueOf(release.substring(0,end)).intValue();		
	}	
	
	public static void LogE(String tag, String msg) {
		// Logs only when isDebug or DebugMode is on; LogD and LogI use the same check.
		if (isDebug || DebugMode.getMode()) {
			Log.e(tag, msg);
		}
	}
	
	public static void LogD(String tag, String msg) {
		if (isDebug || DebugMode.getMode()) {
			Log.d(tag, msg);
		}
	}
	public static void LogD(String tag, String msg,Throwable tr) {
		if (isDebug || DebugMode.getMode()) {
			Log.d(tag, msg,tr);
		}
	}
	
	public static void LogI(String tag, String msg) {
		if (isDebug || DebugMode.getMode()) {
			Log.i(tag, msg);
		}
	}
	
}
