/*
 * Keeps a small process-wide cache of bitmaps held through soft references. The garbage collector
 * may reclaim them, and getImage then returns null, just as it does for unknown keys.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 画像のキャッシュを保持するクラス
 *
 */
public class InfoData {

	private static final int MAX_IMAGE = 3;

    private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    
    public static Bitmap getImage(String cacheKey) {
    	
    	SoftReference<Bitmap> bitmapRef = imageCache.get(cacheKey);
    	if (bitmapRef != null) {
    		return bitmapRef.get();
    	} else {
    		return null;
    	}
    }

    public static void setImage(String cacheKey, Bitmap bitmap) {
    	
    	synchronized (imageCache) {
        	// The whole map is emptied only once it already holds more than MAX_IMAGE entries:
        	// with 3 stored, a fourth is simply added, and the next call clears all four and
        	// leaves only the new one.
        	if (imageCache.size() > MAX_IMAGE) {
        		Iterator<String> itr = imageCache.keySet().iterator();
        		while(itr.hasNext()) {
        			itr.next();
        			itr.remove();
        		}
        	}
        	imageCache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
        }
    }
    
}
