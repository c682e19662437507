/*
 * Two fixed, read-only lookup tables that turn a weather code string into a drawable resource id,
 * one table using the 60x51 icon set and one using the 75x45 set. Both are built once in static
 * initializers when the class is first used and then wrapped as unmodifiable, so callers can read
 * them but never change them. A lookup must use the exact key string, and a code with no entry
 * gives null from get, so callers pick the "unknown" entry themselves.
 */
package wni.RenvanixTouch;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.jp.R;

public class WeatherIcon {
	/** Map of Pinpoint (short-term) */
	public static final Map<String, Integer> pinpointSRF = initPinpointSRF();

	/** Map of Pinpoint (mid-term) */
	public static final Map<String, Integer> pinpointMRF = initPinpointMRF();
	
	/** Initialize Pinpoint (short-term) Icon Map */
	private static final Map<String, Integer> initPinpointSRF(){
		// TreeMap keeps keys in string order, so "unknown" sorts after every digit key and "1000"
		// would sort between "100" and "200"; keys are compared as text, never as numbers.
		Map<String, Integer> aMap = new TreeMap<String, Integer>();
		
		// In this table each code has its own drawable whose name ends in that code.
		aMap.put( "100", 		R.drawable.weather_60x51_100 );
		aMap.put( "200", 		R.drawable.weather_60x51_200 );
		aMap.put( "300", 		R.drawable.weather_60x51_300 );
		aMap.put( "400", 		R.drawable.weather_60x51_400 );
		aMap.put( "430", 		R.drawable.weather_60x51_430 );
		aMap.put( "500", 		R.drawable.weather_60x51_500 );
		aMap.put( "550", 		R.drawable.weather_60x51_550 );
		aMap.put( "800", 		R.drawable.weather_60x51_800 );
		aMap.put( "850", 		R.drawable.weather_60x51_850 );
		// Explicit fallback entry; get returns it only when asked for the literal key "unknown".
		aMap.put( "unknown", 	R.drawable.weather_60x51_unknown );
		
		// The wrapper makes put and remove throw UnsupportedOperationException, and only the
		// wrapper leaves this method.
		return Collections.unmodifiableMap(aMap);
	}
	
	/** Initialize Pinpoint (mid-term) Icon Map */
	private static final Map<String, Integer> initPinpointMRF(){
		// Unlike the short-term table, many codes here share one drawable, so the Integer returned
		// does not say which code was looked up.
		Map<String, Integer> aMap = new TreeMap<String, Integer>();
		
		// Six codes, including "100" and "500", all give the drawable named after 131.
		aMap.put( "100", 		R.drawable.weather_75x45_131 );
		aMap.put( "123", 		R.drawable.weather_75x45_131 );
		aMap.put( "124", 		R.drawable.weather_75x45_131 );
		aMap.put( "130", 		R.drawable.weather_75x45_131 );
		aMap.put( "131", 		R.drawable.weather_75x45_131 );
		aMap.put( "500", 		R.drawable.weather_75x45_131 );
		
		aMap.put( "101", 		R.drawable.weather_75x45_132 );
		aMap.put( "132", 		R.drawable.weather_75x45_132 );
		
		// Eight codes give the 108 drawable; "108" is one of them.
		aMap.put( "102", 		R.drawable.weather_75x45_108 );
		aMap.put( "103", 		R.drawable.weather_75x45_108 );
		aMap.put( "106", 		R.drawable.weather_75x45_108 );
		aMap.put( "107", 		R.drawable.weather_75x45_108 );
		aMap.put( "108", 		R.drawable.weather_75x45_108 );
		aMap.put( "120", 		R.drawable.weather_75x45_108 );
		aMap.put( "121", 		R.drawable.weather_75x45_108 );
		aMap.put( "140", 		R.drawable.weather_75x45_108 );
		
		// Codes "104", "105", "160" and "170" all give the 170 drawable.
		aMap.put( "104", 		R.drawable.weather_75x45_170 );
		aMap.put( "105", 		R.drawable.weather_75x45_170 );
		aMap.put( "160", 		R.drawable.weather_75x45_170 );
		aMap.put( "170", 		R.drawable.weather_75x45_170 );
		
		aMap.put( "110", 		R.drawable.weather_75x45_111 );
		aMap.put( "111", 		R.drawable.weather_75x45_111 );
		
		// Eleven codes give the 125 drawable.
		aMap.put( "112", 		R.drawable.weather_75x45_125 );
		aMap.put( "113", 		R.drawable.weather_75x45_125 );
		aMap.put( "114", 		R.drawable.weather_75x45_125 );
		aMap.put( "118", 		R.drawable.weather_75x45_125 );
		aMap.put( "119", 		R.drawable.weather_75x45_125 );
		aMap.put( "122", 		R.drawable.weather_75x45_125 );
		aMap.put( "125", 		R.drawable.weather_75x45_125 );
		aMap.put( "126", 		R.drawable.weather_75x45_125 );
		aMap.put( "127", 		R.drawable.weather_75x45_125 );
		aMap.put( "128", 		R.drawable.weather_75x45_125 );
		aMap.put( "129", 		R.drawable.weather_75x45_125 );
		
		// "115", "116", "117" and "181" all give the 181 drawable.
		aMap.put( "115", 		R.drawable.weather_75x45_181 );
		aMap.put( "116", 		R.drawable.weather_75x45_181 );
		aMap.put( "117", 		R.drawable.weather_75x45_181 );
		aMap.put( "181", 		R.drawable.weather_75x45_181 );
		
		// Several codes from here on map only to their own drawable.
		aMap.put( "871", 		R.drawable.weather_75x45_871 );
		
		aMap.put( "881", 		R.drawable.weather_75x45_881 );
		
		// Drawables named in the 200s follow the same grouping style as the 100s above them.
		aMap.put( "200", 		R.drawable.weather_75x45_231 );
		aMap.put( "209", 		R.drawable.weather_75x45_231 );
		aMap.put( "231", 		R.drawable.weather_75x45_231 );
		
		aMap.put( "201", 		R.drawable.weather_75x45_223 );
		aMap.put( "223", 		R.drawable.weather_75x45_223 );
		
		aMap.put( "202", 		R.drawable.weather_75x45_208 );
		aMap.put( "203", 		R.drawable.weather_75x45_208 );
		aMap.put( "206", 		R.drawable.weather_75x45_208 );
		aMap.put( "207", 		R.drawable.weather_75x45_208 );
		aMap.put( "208", 		R.drawable.weather_75x45_208 );
		aMap.put( "220", 		R.drawable.weather_75x45_208 );
		aMap.put( "221", 		R.drawable.weather_75x45_208 );
		aMap.put( "240", 		R.drawable.weather_75x45_208 );
		
		// "204", "205", "250", "260" and "270" all give the 270 drawable.
		aMap.put( "204", 		R.drawable.weather_75x45_270 );
		aMap.put( "205", 		R.drawable.weather_75x45_270 );
		aMap.put( "250", 		R.drawable.weather_75x45_270 );
		aMap.put( "260", 		R.drawable.weather_75x45_270 );
		aMap.put( "270", 		R.drawable.weather_75x45_270 );
		
		// Ten codes give the 219 drawable.
		aMap.put( "212", 		R.drawable.weather_75x45_219 );
		aMap.put( "213", 		R.drawable.weather_75x45_219 );
		aMap.put( "214", 		R.drawable.weather_75x45_219 );
		aMap.put( "218", 		R.drawable.weather_75x45_219 );
		aMap.put( "219", 		R.drawable.weather_75x45_219 );
		aMap.put( "222", 		R.drawable.weather_75x45_219 );
		aMap.put( "224", 		R.drawable.weather_75x45_219 );
		aMap.put( "225", 		R.drawable.weather_75x45_219 );
		aMap.put( "226", 		R.drawable.weather_75x45_219 );
		aMap.put( "227", 		R.drawable.weather_75x45_219 );
		
		aMap.put( "210", 		R.drawable.weather_75x45_211 );
		aMap.put( "211", 		R.drawable.weather_75x45_211 );
		
		// Seven codes give the 281 drawable.
		aMap.put( "215", 		R.drawable.weather_75x45_281 );
		aMap.put( "216", 		R.drawable.weather_75x45_281 );
		aMap.put( "217", 		R.drawable.weather_75x45_281 );
		aMap.put( "228", 		R.drawable.weather_75x45_281 );
		aMap.put( "229", 		R.drawable.weather_75x45_281 );
		aMap.put( "230", 		R.drawable.weather_75x45_281 );
		aMap.put( "281", 		R.drawable.weather_75x45_281 );
		
		aMap.put( "572", 		R.drawable.weather_75x45_572 );
		
		aMap.put( "872", 		R.drawable.weather_75x45_872 );
		
		aMap.put( "882", 		R.drawable.weather_75x45_882 );
		
		aMap.put( "582", 		R.drawable.weather_75x45_582 );
		
		
		// Seven codes, among them "350", give the 308 drawable.
		aMap.put( "300", 		R.drawable.weather_75x45_308 );
		aMap.put( "304", 		R.drawable.weather_75x45_308 );
		aMap.put( "306", 		R.drawable.weather_75x45_308 );
		aMap.put( "308", 		R.drawable.weather_75x45_308 );
		aMap.put( "328", 		R.drawable.weather_75x45_308 );
		aMap.put( "329", 		R.drawable.weather_75x45_308 );
		aMap.put( "350", 		R.drawable.weather_75x45_308 );
		
		// Six codes give the 325 drawable.
		aMap.put( "311", 		R.drawable.weather_75x45_325 );
		aMap.put( "316", 		R.drawable.weather_75x45_325 );
		aMap.put( "320", 		R.drawable.weather_75x45_325 );
		aMap.put( "323", 		R.drawable.weather_75x45_325 );
		aMap.put( "324", 		R.drawable.weather_75x45_325 );
		aMap.put( "325", 		R.drawable.weather_75x45_325 );
		
		aMap.put( "313", 		R.drawable.weather_75x45_321 );
		aMap.put( "317", 		R.drawable.weather_75x45_321 );
		aMap.put( "321", 		R.drawable.weather_75x45_321 );
		
		aMap.put( "314", 		R.drawable.weather_75x45_327 );
		aMap.put( "315", 		R.drawable.weather_75x45_327 );
		aMap.put( "326", 		R.drawable.weather_75x45_327 );
		aMap.put( "327", 		R.drawable.weather_75x45_327 );
		
		// "303", "309" and "322" all give the 322 drawable.
		aMap.put( "303", 		R.drawable.weather_75x45_322 );
		aMap.put( "309", 		R.drawable.weather_75x45_322 );
		aMap.put( "322", 		R.drawable.weather_75x45_322 );
		
		aMap.put( "301", 		R.drawable.weather_75x45_301 );
		
		aMap.put( "302", 		R.drawable.weather_75x45_302 );
		
		aMap.put( "873", 		R.drawable.weather_75x45_873 );
		
		aMap.put( "573", 		R.drawable.weather_75x45_573 );
		
		aMap.put( "583", 		R.drawable.weather_75x45_583 );
		
		aMap.put( "883", 		R.drawable.weather_75x45_883 );
		
		
		// The 407 drawable also serves "340", a key outside the 400s, and later "430".
		aMap.put( "400", 		R.drawable.weather_75x45_407 );
		aMap.put( "405", 		R.drawable.weather_75x45_407 );
		aMap.put( "406", 		R.drawable.weather_75x45_407 );
		aMap.put( "407", 		R.drawable.weather_75x45_407 );
		aMap.put( "425", 		R.drawable.weather_75x45_407 );
		aMap.put( "426", 		R.drawable.weather_75x45_407 );
		aMap.put( "427", 		R.drawable.weather_75x45_407 );
		aMap.put( "450", 		R.drawable.weather_75x45_407 );
		// A second put with a key already present would replace the earlier value, so moving a
		// code between groups means changing its single existing line.
		aMap.put( "340", 		R.drawable.weather_75x45_407 );
		
		aMap.put( "403", 		R.drawable.weather_75x45_409 );
		aMap.put( "409", 		R.drawable.weather_75x45_409 );
		
		// "411" and "420" give the 361 drawable, as does "361".
		aMap.put( "411", 		R.drawable.weather_75x45_361 );
		aMap.put( "420", 		R.drawable.weather_75x45_361 );
		aMap.put( "361", 		R.drawable.weather_75x45_361 );
	
		aMap.put( "413", 		R.drawable.weather_75x45_371 );
		aMap.put( "421", 		R.drawable.weather_75x45_371 );
		aMap.put( "371", 		R.drawable.weather_75x45_371 );
		
		// Four codes give the 424 drawable.
		aMap.put( "414", 		R.drawable.weather_75x45_424 );
		aMap.put( "422", 		R.drawable.weather_75x45_424 );
		aMap.put( "423", 		R.drawable.weather_75x45_424 );
		aMap.put( "424", 		R.drawable.weather_75x45_424 );
		
		aMap.put( "401", 		R.drawable.weather_75x45_401 );
		
		aMap.put( "402", 		R.drawable.weather_75x45_402 );
		
		aMap.put( "874", 		R.drawable.weather_75x45_874 );
		
		aMap.put( "884", 		R.drawable.weather_75x45_884 );
		
		// Put apart from the other 407 lines but adds a new key, since "430" appears nowhere else
		// in this table.
		aMap.put( "430", 		R.drawable.weather_75x45_407 );
	
		// From here each code maps to the drawable named after it.
		aMap.put( "850", 		R.drawable.weather_75x45_850 );
		aMap.put( "851", 		R.drawable.weather_75x45_851 );
		aMap.put( "852", 		R.drawable.weather_75x45_852 );
		aMap.put( "853", 		R.drawable.weather_75x45_853 );
		aMap.put( "854", 		R.drawable.weather_75x45_854 );
		aMap.put( "855", 		R.drawable.weather_75x45_855 );
	
		aMap.put( "861", 		R.drawable.weather_75x45_861 );
		aMap.put( "862", 		R.drawable.weather_75x45_862 );
		aMap.put( "863", 		R.drawable.weather_75x45_863 );
		aMap.put( "864", 		R.drawable.weather_75x45_864 );
		aMap.put( "865", 		R.drawable.weather_75x45_865 );
		
		aMap.put( "550", 		R.drawable.weather_75x45_550 );
		aMap.put( "552", 		R.drawable.weather_75x45_552 );
		aMap.put( "553", 		R.drawable.weather_75x45_553 );
		aMap.put( "558", 		R.drawable.weather_75x45_558 );
		aMap.put( "562", 		R.drawable.weather_75x45_562 );
		aMap.put( "563", 		R.drawable.weather_75x45_563 );
		aMap.put( "568", 		R.drawable.weather_75x45_568 );
		
		// Fallback entry for this table, kept under the same key as in the short-term table so
		// callers can use one key for both.
		aMap.put( "unknown", 	R.drawable.weather_75x45_unknown );
		
		// As in the short-term table, only the unmodifiable view is kept in the static field.
		return Collections.unmodifiableMap(aMap);
	}
}
