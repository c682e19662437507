package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Read-only lookup tables for the L5 to L8 hex rows, one builder per level, each keyed by an
 * opaque ARGB colour int. Every row skips the ids between the 07x/08x run and 094, so a colour for
 * a skipped id has no entry and Map.get returns null for it.
 */
public class GuerrillaHexPoints {

	// Each builder maps a hex's key colour to its id and centre coordinates.
	private static final Map<Integer,HexInfo> initL5() {
		// TreeMap orders keys by signed int value. Alpha 0xff makes every key negative, but since
		// the alpha byte is the same throughout, order still follows the RGB value. A repeated
		// colour would silently replace the earlier entry, so each colour must be unique within
		// one level. TreeMap.get(null) throws NullPointerException rather than returning null.
		Map<Integer,HexInfo> list = new TreeMap<Integer,HexInfo>();

		// Keys follow one step rule. Each id step adds 0x0f to red, and when red passes 0xff only
		// the low byte is kept and green gains 0x0f. Blue stays fixed per level, 0xa1 here. The
		// second coordinate grows by about 0.22 per step, e.g. 128.31796 to 128.53860 is 0.22064.
		list.put(Color.argb(0xff,0x87,0x1a,0xa1),new HexInfo("L5-049",32.134518f,128.31796f));
		list.put(Color.argb(0xff,0x96,0x1a,0xa1),new HexInfo("L5-050",32.172950f,128.53860f));
		list.put(Color.argb(0xff,0xa5,0x1a,0xa1),new HexInfo("L5-051",32.210674f,128.75960f));
		list.put(Color.argb(0xff,0xb4,0x1a,0xa1),new HexInfo("L5-052",32.247684f,128.98093f));
		list.put(Color.argb(0xff,0xc3,0x1a,0xa1),new HexInfo("L5-053",32.283980f,129.20259f));
		list.put(Color.argb(0xff,0xd2,0x1a,0xa1),new HexInfo("L5-054",32.319557f,129.42458f));
		list.put(Color.argb(0xff,0xe1,0x1a,0xa1),new HexInfo("L5-055",32.354416f,129.64690f));
		list.put(Color.argb(0xff,0xf0,0x1a,0xa1),new HexInfo("L5-056",32.388554f,129.86952f));
		list.put(Color.argb(0xff,0xff,0x1a,0xa1),new HexInfo("L5-057",32.421967f,130.09245f));
		// Wrap example: red 0xff + 0x0f = 0x10e keeps 0x0e, and green moves from 0x1a to 0x29.
		list.put(Color.argb(0xff,0x0e,0x29,0xa1),new HexInfo("L5-058",32.454650f,130.31569f));
		list.put(Color.argb(0xff,0x1d,0x29,0xa1),new HexInfo("L5-059",32.486610f,130.53923f));
		list.put(Color.argb(0xff,0x2c,0x29,0xa1),new HexInfo("L5-060",32.517838f,130.76306f));
		list.put(Color.argb(0xff,0x3b,0x29,0xa1),new HexInfo("L5-061",32.548330f,130.98717f));
		list.put(Color.argb(0xff,0x4a,0x29,0xa1),new HexInfo("L5-062",32.578090f,131.21156f));
		list.put(Color.argb(0xff,0x59,0x29,0xa1),new HexInfo("L5-063",32.607110f,131.43622f));
		list.put(Color.argb(0xff,0x68,0x29,0xa1),new HexInfo("L5-064",32.635395f,131.66115f));
		list.put(Color.argb(0xff,0x77,0x29,0xa1),new HexInfo("L5-065",32.662937f,131.88634f));
		list.put(Color.argb(0xff,0x86,0x29,0xa1),new HexInfo("L5-066",32.689735f,132.11179f));
		list.put(Color.argb(0xff,0x95,0x29,0xa1),new HexInfo("L5-067",32.715790f,132.33746f));
		list.put(Color.argb(0xff,0xa4,0x29,0xa1),new HexInfo("L5-068",32.741100f,132.56339f));
		list.put(Color.argb(0xff,0xb3,0x29,0xa1),new HexInfo("L5-069",32.765663f,132.78955f));
		list.put(Color.argb(0xff,0xc2,0x29,0xa1),new HexInfo("L5-070",32.789474f,133.01593f));
		list.put(Color.argb(0xff,0xd1,0x29,0xa1),new HexInfo("L5-071",32.812534f,133.24254f));
		list.put(Color.argb(0xff,0xe0,0x29,0xa1),new HexInfo("L5-072",32.834843f,133.46936f));
		list.put(Color.argb(0xff,0xef,0x29,0xa1),new HexInfo("L5-073",32.856396f,133.69638f));
		list.put(Color.argb(0xff,0xfe,0x29,0xa1),new HexInfo("L5-074",32.877193f,133.92360f));
		list.put(Color.argb(0xff,0x0d,0x38,0xa1),new HexInfo("L5-075",32.897236f,134.15102f));
		list.put(Color.argb(0xff,0x1c,0x38,0xa1),new HexInfo("L5-076",32.916515f,134.37862f));
		list.put(Color.argb(0xff,0x2b,0x38,0xa1),new HexInfo("L5-077",32.935040f,134.60638f));
		list.put(Color.argb(0xff,0x3a,0x38,0xa1),new HexInfo("L5-078",32.952800f,134.83434f));
		list.put(Color.argb(0xff,0x49,0x38,0xa1),new HexInfo("L5-079",32.969800f,135.06245f));
		list.put(Color.argb(0xff,0x58,0x38,0xa1),new HexInfo("L5-080",32.986034f,135.29071f));
		list.put(Color.argb(0xff,0x67,0x38,0xa1),new HexInfo("L5-081",33.001503f,135.51913f));
		list.put(Color.argb(0xff,0x76,0x38,0xa1),new HexInfo("L5-082",33.016210f,135.74770f));
		list.put(Color.argb(0xff,0x85,0x38,0xa1),new HexInfo("L5-083",33.030148f,135.97640f));
		list.put(Color.argb(0xff,0x94,0x38,0xa1),new HexInfo("L5-084",33.043320f,136.20522f));
		list.put(Color.argb(0xff,0xa3,0x38,0xa1),new HexInfo("L5-085",33.055720f,136.43417f));
		list.put(Color.argb(0xff,0xb2,0x38,0xa1),new HexInfo("L5-086",33.067352f,136.66322f));
		list.put(Color.argb(0xff,0xc1,0x38,0xa1),new HexInfo("L5-087",33.078217f,136.89240f));
		list.put(Color.argb(0xff,0xd0,0x38,0xa1),new HexInfo("L5-088",33.088306f,137.12166f));
		list.put(Color.argb(0xff,0xdf,0x38,0xa1),new HexInfo("L5-089",33.097626f,137.35103f));
		// Ids 090 to 093 are absent, yet the colour advances as if they were present. Five steps
		// add 5 × 0x0f = 0x4b, so red 0xdf becomes 0x12a, kept as 0x2a, and green 0x38 becomes
		// 0x47. A colour for any skipped id comes from the same count.
		list.put(Color.argb(0xff,0x2a,0x47,0xa1),new HexInfo("L5-094",33.132630f,138.49895f));
		list.put(Color.argb(0xff,0x39,0x47,0xa1),new HexInfo("L5-095",33.137306f,138.72871f));
		list.put(Color.argb(0xff,0x48,0x47,0xa1),new HexInfo("L5-096",33.141210f,138.95851f));
		list.put(Color.argb(0xff,0x57,0x47,0xa1),new HexInfo("L5-097",33.144337f,139.18835f));
		list.put(Color.argb(0xff,0x66,0x47,0xa1),new HexInfo("L5-098",33.146687f,139.41821f));
		list.put(Color.argb(0xff,0x75,0x47,0xa1),new HexInfo("L5-099",33.148262f,139.64809f));
		list.put(Color.argb(0xff,0x84,0x47,0xa1),new HexInfo("L5-100",33.149063f,139.87798f));
		list.put(Color.argb(0xff,0x93,0x47,0xa1),new HexInfo("L5-101",33.149086f,140.10786f));
		list.put(Color.argb(0xff,0xa2,0x47,0xa1),new HexInfo("L5-102",33.148335f,140.33777f));
		list.put(Color.argb(0xff,0xb1,0x47,0xa1),new HexInfo("L5-103",33.146805f,140.56764f));

		// The wrapper makes put and remove throw UnsupportedOperationException. The TreeMap itself
		// never leaves this method, so the returned map cannot change afterwards.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Covers ids 050 to 077 and 094 to 104. Blue is again 0xa1, but green runs from 0xce to 0xfb
	 * against L5's 0x1a to 0x47, so no L6 colour equals an L5 colour.
	 */
	private static final Map<Integer,HexInfo> initL6() {
		Map<Integer,HexInfo> list = new TreeMap<Integer,HexInfo>();

		list.put(Color.argb(0xff,0x4e,0xce,0xa1),new HexInfo("L6-050",31.991379f,128.46724f));
		list.put(Color.argb(0xff,0x5d,0xce,0xa1),new HexInfo("L6-051",32.029270f,128.68735f));
		list.put(Color.argb(0xff,0x6c,0xce,0xa1),new HexInfo("L6-052",32.066460f,128.90780f));
		list.put(Color.argb(0xff,0x7b,0xce,0xa1),new HexInfo("L6-053",32.102932f,129.12859f));
		list.put(Color.argb(0xff,0x8a,0xce,0xa1),new HexInfo("L6-054",32.138695f,129.34970f));
		list.put(Color.argb(0xff,0x99,0xce,0xa1),new HexInfo("L6-055",32.173744f,129.57114f));
		list.put(Color.argb(0xff,0xa8,0xce,0xa1),new HexInfo("L6-056",32.208073f,129.79288f));
		list.put(Color.argb(0xff,0xb7,0xce,0xa1),new HexInfo("L6-057",32.241680f,130.01494f));
		list.put(Color.argb(0xff,0xc6,0xce,0xa1),new HexInfo("L6-058",32.274570f,130.23730f));
		list.put(Color.argb(0xff,0xd5,0xce,0xa1),new HexInfo("L6-059",32.306732f,130.45996f));
		list.put(Color.argb(0xff,0xe4,0xce,0xa1),new HexInfo("L6-060",32.338170f,130.68290f));
		list.put(Color.argb(0xff,0xf3,0xce,0xa1),new HexInfo("L6-061",32.368880f,130.90614f));
		// Wrap example: red 0xf3 + 0x0f = 0x102 keeps 0x02, and green moves from 0xce to 0xdd.
		list.put(Color.argb(0xff,0x02,0xdd,0xa1),new HexInfo("L6-062",32.398857f,131.12965f));
		list.put(Color.argb(0xff,0x11,0xdd,0xa1),new HexInfo("L6-063",32.428104f,131.35344f));
		list.put(Color.argb(0xff,0x20,0xdd,0xa1),new HexInfo("L6-064",32.456615f,131.57750f));
		list.put(Color.argb(0xff,0x2f,0xdd,0xa1),new HexInfo("L6-065",32.484390f,131.80182f));
		list.put(Color.argb(0xff,0x3e,0xdd,0xa1),new HexInfo("L6-066",32.511430f,132.02638f));
		list.put(Color.argb(0xff,0x4d,0xdd,0xa1),new HexInfo("L6-067",32.537727f,132.25119f));
		list.put(Color.argb(0xff,0x5c,0xdd,0xa1),new HexInfo("L6-068",32.563282f,132.47624f));
		list.put(Color.argb(0xff,0x6b,0xdd,0xa1),new HexInfo("L6-069",32.588093f,132.70152f));
		list.put(Color.argb(0xff,0x7a,0xdd,0xa1),new HexInfo("L6-070",32.612160f,132.92705f));
		list.put(Color.argb(0xff,0x89,0xdd,0xa1),new HexInfo("L6-071",32.635483f,133.15277f));
		list.put(Color.argb(0xff,0x98,0xdd,0xa1),new HexInfo("L6-072",32.658054f,133.37872f));
		list.put(Color.argb(0xff,0xa7,0xdd,0xa1),new HexInfo("L6-073",32.679874f,133.60487f));
		list.put(Color.argb(0xff,0xb6,0xdd,0xa1),new HexInfo("L6-074",32.700947f,133.83124f));
		list.put(Color.argb(0xff,0xc5,0xdd,0xa1),new HexInfo("L6-075",32.721264f,134.05779f));
		list.put(Color.argb(0xff,0xd4,0xdd,0xa1),new HexInfo("L6-076",32.740830f,134.28452f));
		list.put(Color.argb(0xff,0xe3,0xdd,0xa1),new HexInfo("L6-077",32.759636f,134.51143f));
		// Seventeen skipped steps (078 to 093) add 17 × 0x0f = 0xff. Red therefore drops by one,
		// 0xe3 to 0xe2, with one carry into green, 0xdd to 0xec. The same shift appears in L7 and
		// L8.
		list.put(Color.argb(0xff,0xe2,0xec,0xa1),new HexInfo("L6-094",32.962746f,138.38968f));
		list.put(Color.argb(0xff,0xf1,0xec,0xa1),new HexInfo("L6-095",32.967785f,138.61862f));
		// Red 0xf1 + 0x0f = 0x100 keeps 0x00, so a zero red byte is a normal value here.
		list.put(Color.argb(0xff,0x00,0xfb,0xa1),new HexInfo("L6-096",32.972054f,138.84761f));
		list.put(Color.argb(0xff,0x0f,0xfb,0xa1),new HexInfo("L6-097",32.975550f,139.07663f));
		list.put(Color.argb(0xff,0x1e,0xfb,0xa1),new HexInfo("L6-098",32.978275f,139.30568f));
		list.put(Color.argb(0xff,0x2d,0xfb,0xa1),new HexInfo("L6-099",32.980230f,139.53476f));
		list.put(Color.argb(0xff,0x3c,0xfb,0xa1),new HexInfo("L6-100",32.981410f,139.76385f));
		list.put(Color.argb(0xff,0x4b,0xfb,0xa1),new HexInfo("L6-101",32.981823f,139.99295f));
		list.put(Color.argb(0xff,0x5a,0xfb,0xa1),new HexInfo("L6-102",32.981460f,140.22205f));
		list.put(Color.argb(0xff,0x69,0xfb,0xa1),new HexInfo("L6-103",32.980324f,140.45114f));
		list.put(Color.argb(0xff,0x78,0xfb,0xa1),new HexInfo("L6-104",32.978420f,140.68020f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Covers ids 049 to 077 and 094 to 103, with blue 0xb0.
	 */
	private static final Map<Integer,HexInfo> initL7() {
		Map<Integer,HexInfo> list = new TreeMap<Integer,HexInfo>();

		// The very first step wraps: red 0xf7 + 0x0f = 0x106 gives 0x06, and green moves from 0x73
		// to 0x82.
		list.put(Color.argb(0xff,0xf7,0x73,0xb0),new HexInfo("L7-049",31.810043f,128.39640f));
		list.put(Color.argb(0xff,0x06,0x82,0xb0),new HexInfo("L7-050",31.848104f,128.61565f));
		list.put(Color.argb(0xff,0x15,0x82,0xb0),new HexInfo("L7-051",31.885464f,128.83522f));
		list.put(Color.argb(0xff,0x24,0x82,0xb0),new HexInfo("L7-052",31.922115f,129.05513f));
		list.put(Color.argb(0xff,0x33,0x82,0xb0),new HexInfo("L7-053",31.958057f,129.27538f));
		list.put(Color.argb(0xff,0x42,0x82,0xb0),new HexInfo("L7-054",31.993292f,129.49594f));
		list.put(Color.argb(0xff,0x51,0x82,0xb0),new HexInfo("L7-055",32.027810f,129.71681f));
		list.put(Color.argb(0xff,0x60,0x82,0xb0),new HexInfo("L7-056",32.061615f,129.93800f));
		list.put(Color.argb(0xff,0x6f,0x82,0xb0),new HexInfo("L7-057",32.094700f,130.15948f));
		list.put(Color.argb(0xff,0x7e,0x82,0xb0),new HexInfo("L7-058",32.127068f,130.38127f));
		list.put(Color.argb(0xff,0x8d,0x82,0xb0),new HexInfo("L7-059",32.158714f,130.60336f));
		list.put(Color.argb(0xff,0x9c,0x82,0xb0),new HexInfo("L7-060",32.189636f,130.82571f));
		list.put(Color.argb(0xff,0xab,0x82,0xb0),new HexInfo("L7-061",32.219830f,131.04836f));
		list.put(Color.argb(0xff,0xba,0x82,0xb0),new HexInfo("L7-062",32.249300f,131.27127f));
		list.put(Color.argb(0xff,0xc9,0x82,0xb0),new HexInfo("L7-063",32.278034f,131.49446f));
		list.put(Color.argb(0xff,0xd8,0x82,0xb0),new HexInfo("L7-064",32.306038f,131.71790f));
		list.put(Color.argb(0xff,0xe7,0x82,0xb0),new HexInfo("L7-065",32.333313f,131.94160f));
		list.put(Color.argb(0xff,0xf6,0x82,0xb0),new HexInfo("L7-066",32.359848f,132.16554f));
		list.put(Color.argb(0xff,0x05,0x91,0xb0),new HexInfo("L7-067",32.385647f,132.38972f));
		list.put(Color.argb(0xff,0x14,0x91,0xb0),new HexInfo("L7-068",32.410706f,132.61415f));
		list.put(Color.argb(0xff,0x23,0x91,0xb0),new HexInfo("L7-069",32.435024f,132.83879f));
		list.put(Color.argb(0xff,0x32,0x91,0xb0),new HexInfo("L7-070",32.458603f,133.06366f));
		list.put(Color.argb(0xff,0x41,0x91,0xb0),new HexInfo("L7-071",32.481434f,133.28876f));
		list.put(Color.argb(0xff,0x50,0x91,0xb0),new HexInfo("L7-072",32.503520f,133.51404f));
		list.put(Color.argb(0xff,0x5f,0x91,0xb0),new HexInfo("L7-073",32.524864f,133.73953f));
		list.put(Color.argb(0xff,0x6e,0x91,0xb0),new HexInfo("L7-074",32.545456f,133.96523f));
		list.put(Color.argb(0xff,0x7d,0x91,0xb0),new HexInfo("L7-075",32.565296f,134.19110f));
		list.put(Color.argb(0xff,0x8c,0x91,0xb0),new HexInfo("L7-076",32.584390f,134.41716f));
		list.put(Color.argb(0xff,0x9b,0x91,0xb0),new HexInfo("L7-077",32.602726f,134.64340f));
		// After the 17-step gap red goes from 0x9b to 0x9a and green from 0x91 to 0xa0, matching
		// the L6 shift.
		list.put(Color.argb(0xff,0x9a,0xa0,0xb0),new HexInfo("L7-094",32.798355f,138.50931f));
		list.put(Color.argb(0xff,0xa9,0xa0,0xb0),new HexInfo("L7-095",32.802982f,138.73749f));
		list.put(Color.argb(0xff,0xb8,0xa0,0xb0),new HexInfo("L7-096",32.806847f,138.96570f));
		list.put(Color.argb(0xff,0xc7,0xa0,0xb0),new HexInfo("L7-097",32.809944f,139.19395f));
		list.put(Color.argb(0xff,0xd6,0xa0,0xb0),new HexInfo("L7-098",32.812270f,139.42223f));
		list.put(Color.argb(0xff,0xe5,0xa0,0xb0),new HexInfo("L7-099",32.813830f,139.65051f));
		list.put(Color.argb(0xff,0xf4,0xa0,0xb0),new HexInfo("L7-100",32.814625f,139.87881f));
		list.put(Color.argb(0xff,0x03,0xaf,0xb0),new HexInfo("L7-101",32.814648f,140.10713f));
		list.put(Color.argb(0xff,0x12,0xaf,0xb0),new HexInfo("L7-102",32.813904f,140.33543f));
		list.put(Color.argb(0xff,0x21,0xaf,0xb0),new HexInfo("L7-103",32.812390f,140.56372f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Covers ids 050 to 077 and 094 to 104, with blue 0xbf. Colours and coordinates follow the
	 * same step rules as the other levels.
	 */
	private static final Map<Integer,HexInfo> initL8() {
		Map<Integer,HexInfo> list = new TreeMap<Integer,HexInfo>();

		list.put(Color.argb(0xff,0xbe,0x27,0xbf),new HexInfo("L8-050",31.667173f,128.54446f));
		list.put(Color.argb(0xff,0xcd,0x27,0xbf),new HexInfo("L8-051",31.704700f,128.76317f));
		list.put(Color.argb(0xff,0xdc,0x27,0xbf),new HexInfo("L8-052",31.741526f,128.98222f));
		list.put(Color.argb(0xff,0xeb,0x27,0xbf),new HexInfo("L8-053",31.777649f,129.20160f));
		list.put(Color.argb(0xff,0xfa,0x27,0xbf),new HexInfo("L8-054",31.813065f,129.42130f));
		// Wrap example: red 0xfa + 0x0f = 0x109 keeps 0x09, and green moves from 0x27 to 0x36.
		list.put(Color.argb(0xff,0x09,0x36,0xbf),new HexInfo("L8-055",31.847770f,129.64131f));
		list.put(Color.argb(0xff,0x18,0x36,0xbf),new HexInfo("L8-056",31.881767f,129.86163f));
		list.put(Color.argb(0xff,0x27,0x36,0xbf),new HexInfo("L8-057",31.915049f,130.08224f));
		list.put(Color.argb(0xff,0x36,0x36,0xbf),new HexInfo("L8-058",31.947617f,130.30318f));
		list.put(Color.argb(0xff,0x45,0x36,0xbf),new HexInfo("L8-059",31.979467f,130.52438f));
		list.put(Color.argb(0xff,0x54,0x36,0xbf),new HexInfo("L8-060",32.010597f,130.74588f));
		list.put(Color.argb(0xff,0x63,0x36,0xbf),new HexInfo("L8-061",32.041004f,130.96767f));
		list.put(Color.argb(0xff,0x72,0x36,0xbf),new HexInfo("L8-062",32.070690f,131.18971f));
		list.put(Color.argb(0xff,0x81,0x36,0xbf),new HexInfo("L8-063",32.099650f,131.41203f));
		list.put(Color.argb(0xff,0x90,0x36,0xbf),new HexInfo("L8-064",32.127884f,131.63461f));
		list.put(Color.argb(0xff,0x9f,0x36,0xbf),new HexInfo("L8-065",32.155388f,131.85744f));
		list.put(Color.argb(0xff,0xae,0x36,0xbf),new HexInfo("L8-066",32.182160f,132.08052f));
		list.put(Color.argb(0xff,0xbd,0x36,0xbf),new HexInfo("L8-067",32.208200f,132.30385f));
		list.put(Color.argb(0xff,0xcc,0x36,0xbf),new HexInfo("L8-068",32.233500f,132.52740f));
		list.put(Color.argb(0xff,0xdb,0x36,0xbf),new HexInfo("L8-069",32.258070f,132.75119f));
		list.put(Color.argb(0xff,0xea,0x36,0xbf),new HexInfo("L8-070",32.281900f,132.97520f));
		list.put(Color.argb(0xff,0xf9,0x36,0xbf),new HexInfo("L8-071",32.304993f,133.19943f));
		list.put(Color.argb(0xff,0x08,0x45,0xbf),new HexInfo("L8-072",32.327340f,133.42386f));
		list.put(Color.argb(0xff,0x17,0x45,0xbf),new HexInfo("L8-073",32.348946f,133.64850f));
		list.put(Color.argb(0xff,0x26,0x45,0xbf),new HexInfo("L8-074",32.369810f,133.87334f));
		list.put(Color.argb(0xff,0x35,0x45,0xbf),new HexInfo("L8-075",32.389927f,134.09836f));
		list.put(Color.argb(0xff,0x44,0x45,0xbf),new HexInfo("L8-076",32.409298f,134.32358f));
		list.put(Color.argb(0xff,0x53,0x45,0xbf),new HexInfo("L8-077",32.427920f,134.54895f));
		// Gap shift again: red 0x53 becomes 0x52 and green 0x45 becomes 0x54.
		list.put(Color.argb(0xff,0x52,0x54,0xbf),new HexInfo("L8-094",32.629013f,138.40076f));
		list.put(Color.argb(0xff,0x61,0x54,0xbf),new HexInfo("L8-095",32.634003f,138.62813f));
		list.put(Color.argb(0xff,0x70,0x54,0xbf),new HexInfo("L8-096",32.638230f,138.85553f));
		list.put(Color.argb(0xff,0x7f,0x54,0xbf),new HexInfo("L8-097",32.641693f,139.08298f));
		list.put(Color.argb(0xff,0x8e,0x54,0xbf),new HexInfo("L8-098",32.644390f,139.31046f));
		list.put(Color.argb(0xff,0x9d,0x54,0xbf),new HexInfo("L8-099",32.646324f,139.53796f));
		list.put(Color.argb(0xff,0xac,0x54,0xbf),new HexInfo("L8-100",32.647495f,139.76547f));
		list.put(Color.argb(0xff,0xbb,0x54,0xbf),new HexInfo("L8-101",32.647900f,139.99300f));
		list.put(Color.argb(0xff,0xca,0x54,0xbf),new HexInfo("L8-102",32.647540f,140.22052f));
		list.put(Color.argb(0xff,0xd9,0x54,0xbf),new HexInfo("L8-103",32.646420f,140.44803f));
		list.put(Color.argb(0xff,0xe8,0x54,0xbf),new HexInfo("L8-104",32.644530f,140.67554f));

		return Collections.unmodifiableMap(list);
	}
}
