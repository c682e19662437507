/*
 * Downloads gzipped binary forecast files, parses them into DataSet objects and keeps them in a
 * static synchronized map keyed by area code. getDataFor returns an already-completed Future when
 * a cached set is younger than DATA_LIFETIME; otherwise it submits a Loader to the common
 * executor. It also queues a load of the combined file whenever the last one finished more than
 * the lifetime ago. A Loader caches every block in the file it reads, so one download can fill
 * entries for many areas. Its call then returns whatever the cache holds for its own code.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.util.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.CompletedFuture;
import wni.RenvanixTouch.TTInt;
import wni.RenvanixTouch.Util;

public class ForecastDataLoader {
    /**
     * Used as an area code, so the combined file is fetched and parsed like any other.
     */
    public static final String ALL_DATA_ID = "forecast";
    protected static final int MAGIC = 2097;
    protected static final int MAX_DATA_TRIES = 3;
    /**
     * Five minutes in milliseconds.
     */
    protected static final int DATA_LIFETIME = 300 * 1000;
    protected static final String commentSeparator = "\u203B";
    /**
     * Milliseconds; 0 means never, so the first getDataFor always queues the combined file.
     */
    static private long lastLoadAll = 0;

    /**
     * Thrown on a wrong magic value, an impossible length or an out-of-range index. Loader retries
     * it like an I/O error.
     */
    static class IncorrectFormatException extends Exception {
	private static final long serialVersionUID = 1L;
    }

    private static final URL getUrl(final String forecastpoint) throws MalformedURLException {
	return new URL("http://forecast-data.example/android/forecast/" + forecastpoint + ".dat");
    }

    /**
     * Static, so every instance and every loader thread shares it. The synchronized wrapper makes
     * each single get, put and remove atomic.
     */
    final static Map<String, DataSet> cache = createCache();

    private final static Map<String, DataSet> createCache() {
	final TreeMap<String, DataSet> c = new TreeMap<String, DataSet>();
	return Collections.synchronizedMap(c);
    }

    public Future<DataSet> getDataFor(final String place) {
	Log.e("DATA", "Asked for "+place);
	DataSet result = cache.get(place);
	final Future<DataSet> returnValue;
	// Fresh means downloadDate + 300000 is still ahead of now.
	if(result != null && result.downloadDate + DATA_LIFETIME > System.currentTimeMillis()) {
	    returnValue = new CompletedFuture<DataSet>(result);
	    Log.e("DATA","We had it, returning it");
	} else {
	    Log.e("DATA","We don't have it. Load it");
	    // Dropping the stale entry makes willGetDataBlock report true until a loader stores a new
	    // one.
	    cache.remove(place);
	    returnValue = CommonExecutor.instance.submit(new Loader(place));
	}
	if(lastLoadAll + DATA_LIFETIME < System.currentTimeMillis()) {
	    CommonExecutor.instance.submit(new Loader(ALL_DATA_ID));
	    Log.e("DATA","By the way, load the big file");
	}
	return returnValue;
    }

    public boolean willGetDataBlock(final String place) {
	final DataSet result = cache.get(place);
	// Adds a 1500 ms margin. A set downloaded at t counts as blocking from t + 298500, because it
	// would expire almost at once.
	return (result == null || result.downloadDate + DATA_LIFETIME < System.currentTimeMillis() + 1500);
    }

    public void removeCachedData(final String place) {
	cache.remove(place);
    }

    /**
     * Buckets wind speed into colour indices: 0 gives 0, 1 to 4 give 1, 5 to 7 give 2, 8 to 11
     * give 3, 12 to 17 give 4, and 18 or more give 5. For example, 10 gives 3.
     */
    private static int windColor(final int windSpeed) {
	if(windSpeed < 1)
	    return 0;
	if(windSpeed < 5)
	    return 1;
	if(windSpeed < 8)
	    return 2;
	if(windSpeed < 12)
	    return 3;
	if(windSpeed < 18)
	    return 4;
	return 5;
    }

    private static class Loader implements Callable<DataSet> {
	final String areaCode;

	public Loader(final String areaCode) {
	    this.areaCode = areaCode;
	}

	public DataSet call() throws IncorrectFormatException, IOException {
	    int onTry = MAX_DATA_TRIES;
	    while(onTry > 0) {
		try {
		    final DataInputStream is = new DataInputStream(Util.getGZippedFromUrl(getUrl(areaCode)));
		    try {
		    int bytes = 0;
		    // The fixed header is two bytes of magic, a version byte, a header-size byte and three
		    // 4-byte ints, 16 bytes in all.
		    final int magic = is.readUnsignedShort();
		    bytes += 2;
		    @SuppressWarnings("unused")
			final int versionMajor = is.readUnsignedByte();
		    bytes += 1;
		    final int headerSize = is.readUnsignedByte();
		    bytes += 1;
		    @SuppressWarnings("unused")
			final long preparedAt = is.readInt();
		    bytes += 4;
		    final long dataDate = is.readInt();
		    bytes += 4;
		    final long forecastDate = is.readInt();
		    bytes += 4;

		    if(magic != MAGIC)
			 throw new IncorrectFormatException();

		    // headerSize counts the 16 fixed bytes, so a size of 20 skips 4 extra bytes and any
		    // size below 16 is rejected.
		    final int headerUnknown = headerSize - 16;
		    if(headerUnknown < 0)
			 throw new IncorrectFormatException();
		    if(headerUnknown > 0)
			is.skipBytes(headerUnknown);
		    // skipBytes() can fail, but we do not care.

		    final int titleNum = is.readUnsignedShort();
		    final String[] titles = new String[titleNum];
		    for(int i = 0; i < titleNum; i++)
			titles[i] = is.readUTF();

		    final int commentNum = is.readUnsignedShort();
		    final String comments[] = new String[commentNum];
		    for(int i = 0; i < commentNum; i++) {
			final String comment = is.readUTF();
			// Keeps only the text before the first separator character; a comment without one is
			// kept whole.
			comments[i] = comment.split(commentSeparator)[0];
		    }

		    // Reads base blocks until the stream ends. The EOFException is the normal exit, and an
		    // EOF in the middle of a block also ends the loop and drops that partial block.
		    while(true)
		    try {
			// blockRemain is the block length after its own 2-byte field; each field read is
			// subtracted so leftovers can be skipped.
			int blockRemain = is.readUnsignedShort();
			int tableNum = is.readUnsignedByte();
			blockRemain -= 1;
			final String baseCode = is.readUTF();
			// readUTF consumes a 2-byte length prefix before the text.
			blockRemain -= baseCode.getBytes().length + 2; // Includes the two length bytes
			final String baseName = is.readUTF();
			blockRemain -= baseName.getBytes().length + 2;
			final int titleIndex = is.readUnsignedShort();
			blockRemain -= 2;
			final int commentIndex = is.readUnsignedShort();
			blockRemain -= 2;

			final List<DataSet.Area> data = new ArrayList<DataSet.Area>();

			while(tableNum > 0) {
			    // Each point entry has its own 2-byte length; the entry and that prefix both come
			    // out of the outer block's budget.
			    int blockRemain2 = is.readUnsignedShort();
			    blockRemain -= blockRemain2 + 2;
			    final String pointName = is.readUTF();
			    // Besides the name, an entry needs 27 bytes. A 6-byte name makes 35, so an entry
			    // length of 40 skips 5 bytes.
			    blockRemain2 -= pointName.getBytes().length + 2;
			    final int posx = is.readUnsignedShort();
			    blockRemain2 -= 2;
			    final int posy = is.readUnsignedShort();
			    blockRemain2 -= 2;
			    final int pointCode = is.readInt();
			    blockRemain2 -= 4;
			    final int pointDown = is.readUnsignedByte();
			    blockRemain2 -= 1;

			    final int wxToday = is.readUnsignedShort();
			    blockRemain2 -= 2;
			    final int wxTomorrow = is.readUnsignedShort();
			    blockRemain2 -= 2;
			    // Temperatures are signed shorts, so values below zero survive.
			    final int temperatureMaxToday = is.readShort();
			    blockRemain2 -= 2;
			    final int temperatureMaxTomorrow = is.readShort();
			    blockRemain2 -= 2;
			    final int temperatureMinToday = is.readShort();
			    blockRemain2 -= 2;
			    final int temperatureMinTomorrow = is.readShort();
			    blockRemain2 -= 2;
			    final int windDirToday = is.readUnsignedShort();
			    blockRemain2 -= 2;
			    final int windDirTomorrow = is.readUnsignedShort();
			    blockRemain2 -= 2;
			    final int windSpeedToday = is.readUnsignedByte();
			    blockRemain2 -= 1;
			    final int windSpeedTomorrow = is.readUnsignedByte();
			    blockRemain2 -= 1;

			    if(blockRemain2 < 0)
				throw new IncorrectFormatException();
			    if(blockRemain2 > 0)
				is.skipBytes(blockRemain2);
			    tableNum--;

			    final DataSet.Area result = new DataSet.Area(pointName, Integer.toString(pointCode),
							posx, posy, (pointDown == 1),
							new TTInt(wxToday, wxTomorrow),
							new TTInt(temperatureMaxToday, temperatureMaxTomorrow),
							new TTInt(temperatureMinToday, temperatureMinTomorrow),
							new TTInt(windDirToday, windDirTomorrow),
							new TTInt(windColor(windSpeedToday), windColor(windSpeedTomorrow)),
							new TTInt(windSpeedToday, windSpeedTomorrow));
			    data.add(result);
			}
			// Indices are unsigned, so only the upper bound needs checking.
			if(titleIndex >= titles.length || commentIndex >= comments.length)
			    throw new IncorrectFormatException();
			final DataSet completed = new DataSet(forecastDate, baseName, baseCode, titles[titleIndex],
							      comments[commentIndex], data, dataDate, System.currentTimeMillis());
			// The set is stored before the trailing length check, so it stays cached even if that
			// check throws.
			cache.put(baseCode, completed);
			if(blockRemain < 0)
			    throw new IncorrectFormatException();
			if(blockRemain > 0)
			    is.skipBytes(blockRemain);
		    } catch(final EOFException e) {
			break;
		    }
		    // A full parse ends the retry loop.
		    onTry = 0;
		    } finally {
			try {
			    is.close();
			} catch(final IOException closeError) {
			    Log.e("RenvanixTouch", "In ForecastDataLoader : "+closeError.toString());
			}
		    }
		} catch(final IOException e) {
		    Log.e("RenvanixTouch", "In ForecastDataLoader : "+e.toString());
		    final StackTraceElement[] se = e.getStackTrace();
		    for(final StackTraceElement s : se)
			Log.e("Backtrace", s.toString());
		    // First failure waits 500 ms, second waits 3000 ms, and third rethrows.
		    if(--onTry == 2) {
			try{
			    Thread.sleep(500);
			}catch(final InterruptedException e2){
			    e2.printStackTrace();
			}
		    } else if(onTry == 1) {
			try{
			    Thread.sleep(3000);
			}catch(final InterruptedException e2){
			    e2.printStackTrace();
			}
		    }
		    if (onTry == 0) {
		    	throw e;
		    }
		} catch (final IncorrectFormatException e) {
		    Log.e("RenvanixTouch", "In ForecastDataLoader : "+e.toString());
		    final StackTraceElement[] se = e.getStackTrace();
		    for(final StackTraceElement s : se)
			Log.e("Backtrace", s.toString());
		    if(--onTry == 2) {
			try{
			    Thread.sleep(500);
			}catch(final InterruptedException e2){
			    e2.printStackTrace();
			}
		    } else if(onTry == 1) {
				try{
				    Thread.sleep(3000);
				}catch(final InterruptedException e2){
				    e2.printStackTrace();
				}
			    }
		    // After the last attempt the error is swallowed if the cache already holds this code,
		    // for example from earlier blocks or another loader.
		    if (onTry == 0 && !(cache.containsKey(areaCode))) { // Loading all might have succeeded.
				throw e;
			    }
		}
	    }
	    // Reached after a full parse, or after a last format error that left this code cached.
	    if (ALL_DATA_ID.equals(areaCode))
		lastLoadAll = System.currentTimeMillis();
	    // Null when no block in the file carried this code.
	    return cache.get(areaCode);
	}
    }
}
