package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds fixed tables that map a packed ARGB color integer to a HexInfo built from a label and two
 * floats. Each table covers one label prefix (K3, K4, K5), and every call to an init method builds
 * its table again from scratch.
 */
public class GuerrillaHexPoints
{
	
	/**
	 * Builds the K3 table: 57 entries labelled K3-049 through K3-105, one per consecutive label
	 * number. The second float rises by roughly 0.23 to 0.24 from each label to the next.
	 */
	private static final Map<Integer, HexInfo> initK3()
	{
		// A TreeMap orders entries by the key's int value, not by insertion, so iterating this map
		// does not visit the labels in numeric order. Every key has alpha 255, which sets the sign
		// bit, so all keys are negative and compare by red first, then green, then blue. For
		// example, K3-102 (0xFF021329) comes before K3-085 (0xFF030429), which comes before K3-049
		// (0xFFE7D71A). A second put with a color already in the map replaces the first entry
		// without any error, so each color must be unique within a table.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Color.argb packs its arguments as 0xAARRGGBB, so this first key is 0xFFE7D71A, which is
		// -1583334 as a Java int. A lookup must pass the full value with alpha 0xFF. A color with
		// any other alpha byte gives a different key and finds nothing.
		list.put(Color.argb(255,0xe7,0xd7,0x1a),new HexInfo("K3-049",34.10022f,127.82452f));
		list.put(Color.argb(255,0xf6,0xd7,0x1a),new HexInfo("K3-050",34.140987f,128.05394f));
		// Red steps by 0x0f per entry. When it passes 0xff it wraps, and green steps by 0x0f
		// instead: 0xf6 + 0x0f = 0x105 leaves red at 0x05 and moves green from 0xd7 to 0xe6. To
		// extend the table, apply the same step to the last color.
		list.put(Color.argb(255,0x5,0xe6,0x1a),new HexInfo("K3-051",34.181007f,128.28375f));
		list.put(Color.argb(255,0x14,0xe6,0x1a),new HexInfo("K3-052",34.220272f,128.51395f));
		list.put(Color.argb(255,0x23,0xe6,0x1a),new HexInfo("K3-053",34.25878f,128.74452f));
		list.put(Color.argb(255,0x32,0xe6,0x1a),new HexInfo("K3-054",34.29653f,128.97546f));
		list.put(Color.argb(255,0x41,0xe6,0x1a),new HexInfo("K3-055",34.333523f,129.20677f));
		list.put(Color.argb(255,0x50,0xe6,0x1a),new HexInfo("K3-056",34.36975f,129.43843f));
		list.put(Color.argb(255,0x5f,0xe6,0x1a),new HexInfo("K3-057",34.40521f,129.67044f));
		list.put(Color.argb(255,0x6e,0xe6,0x1a),new HexInfo("K3-058",34.4399f,129.9028f));
		list.put(Color.argb(255,0x7d,0xe6,0x1a),new HexInfo("K3-059",34.47382f,130.13548f));
		list.put(Color.argb(255,0x8c,0xe6,0x1a),new HexInfo("K3-060",34.506966f,130.36852f));
		list.put(Color.argb(255,0x9b,0xe6,0x1a),new HexInfo("K3-061",34.539337f,130.60185f));
		list.put(Color.argb(255,0xaa,0xe6,0x1a),new HexInfo("K3-062",34.57093f,130.83551f));
		list.put(Color.argb(255,0xb9,0xe6,0x1a),new HexInfo("K3-063",34.60174f,131.06947f));
		list.put(Color.argb(255,0xc8,0xe6,0x1a),new HexInfo("K3-064",34.631767f,131.30374f));
		list.put(Color.argb(255,0xd7,0xe6,0x1a),new HexInfo("K3-065",34.66101f,131.5383f));
		list.put(Color.argb(255,0xe6,0xe6,0x1a),new HexInfo("K3-066",34.68947f,131.77315f));
		list.put(Color.argb(255,0xf5,0xe6,0x1a),new HexInfo("K3-067",34.717136f,132.00827f));
		list.put(Color.argb(255,0x4,0xf5,0x1a),new HexInfo("K3-068",34.744015f,132.24367f));
		list.put(Color.argb(255,0x13,0xf5,0x1a),new HexInfo("K3-069",34.7701f,132.47932f));
		list.put(Color.argb(255,0x22,0xf5,0x1a),new HexInfo("K3-070",34.795387f,132.71524f));
		list.put(Color.argb(255,0x31,0xf5,0x1a),new HexInfo("K3-071",34.81988f,132.9514f));
		list.put(Color.argb(255,0x40,0xf5,0x1a),new HexInfo("K3-072",34.843575f,133.1878f));
		list.put(Color.argb(255,0x4f,0xf5,0x1a),new HexInfo("K3-073",34.866467f,133.42444f));
		list.put(Color.argb(255,0x5e,0xf5,0x1a),new HexInfo("K3-074",34.88856f,133.6613f));
		list.put(Color.argb(255,0x6d,0xf5,0x1a),new HexInfo("K3-075",34.909847f,133.89839f));
		list.put(Color.argb(255,0x7c,0xf5,0x1a),new HexInfo("K3-076",34.930332f,134.13568f));
		list.put(Color.argb(255,0x8b,0xf5,0x1a),new HexInfo("K3-077",34.95001f,134.37317f));
		list.put(Color.argb(255,0x9a,0xf5,0x1a),new HexInfo("K3-078",34.96888f,134.61086f));
		list.put(Color.argb(255,0xa9,0xf5,0x1a),new HexInfo("K3-079",34.98694f,134.84874f));
		list.put(Color.argb(255,0xb8,0xf5,0x1a),new HexInfo("K3-080",35.00419f,135.08679f));
		list.put(Color.argb(255,0xc7,0xf5,0x1a),new HexInfo("K3-081",35.020626f,135.32501f));
		list.put(Color.argb(255,0xd6,0xf5,0x1a),new HexInfo("K3-082",35.03625f,135.56339f));
		list.put(Color.argb(255,0xe5,0xf5,0x1a),new HexInfo("K3-083",35.05106f,135.80193f));
		list.put(Color.argb(255,0xf4,0xf5,0x1a),new HexInfo("K3-084",35.065056f,136.04062f));
		// Green wraps into blue the same way: 0xf5 + 0x0f = 0x104 leaves green at 0x04 and moves
		// blue from 0x1a to 0x29.
		list.put(Color.argb(255,0x3,0x4,0x29),new HexInfo("K3-085",35.078236f,136.27943f));
		list.put(Color.argb(255,0x12,0x4,0x29),new HexInfo("K3-086",35.090595f,136.51839f));
		list.put(Color.argb(255,0x21,0x4,0x29),new HexInfo("K3-087",35.10214f,136.75746f));
		list.put(Color.argb(255,0x30,0x4,0x29),new HexInfo("K3-088",35.11286f,136.99664f));
		list.put(Color.argb(255,0x3f,0x4,0x29),new HexInfo("K3-089",35.12277f,137.23593f));
		list.put(Color.argb(255,0x4e,0x4,0x29),new HexInfo("K3-090",35.13185f,137.47533f));
		list.put(Color.argb(255,0x5d,0x4,0x29),new HexInfo("K3-091",35.140114f,137.7148f));
		list.put(Color.argb(255,0x6c,0x4,0x29),new HexInfo("K3-092",35.147552f,137.95435f));
		list.put(Color.argb(255,0x7b,0x4,0x29),new HexInfo("K3-093",35.15417f,138.19398f));
		list.put(Color.argb(255,0x8a,0x4,0x29),new HexInfo("K3-094",35.159966f,138.43367f));
		list.put(Color.argb(255,0x99,0x4,0x29),new HexInfo("K3-095",35.164936f,138.67342f));
		list.put(Color.argb(255,0xa8,0x4,0x29),new HexInfo("K3-096",35.169086f,138.91321f));
		list.put(Color.argb(255,0xb7,0x4,0x29),new HexInfo("K3-097",35.17241f,139.15303f));
		list.put(Color.argb(255,0xc6,0x4,0x29),new HexInfo("K3-098",35.174908f,139.3929f));
		list.put(Color.argb(255,0xd5,0x4,0x29),new HexInfo("K3-099",35.176582f,139.63277f));
		list.put(Color.argb(255,0xe4,0x4,0x29),new HexInfo("K3-100",35.177433f,139.87267f));
		list.put(Color.argb(255,0xf3,0x4,0x29),new HexInfo("K3-101",35.177456f,140.11256f));
		list.put(Color.argb(255,0x2,0x13,0x29),new HexInfo("K3-102",35.17666f,140.35246f));
		list.put(Color.argb(255,0x11,0x13,0x29),new HexInfo("K3-103",35.175034f,140.59235f));
		list.put(Color.argb(255,0x20,0x13,0x29),new HexInfo("K3-104",35.172585f,140.8322f));
		list.put(Color.argb(255,0x2f,0x13,0x29),new HexInfo("K3-105",35.16931f,141.07204f));
		// The returned view rejects put, remove and clear with UnsupportedOperationException. Only
		// this method holds a reference to the underlying TreeMap, so the table cannot change
		// after it is returned.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the K4 table: 56 entries labelled K4-050 through K4-105. The keys follow the same
	 * 0x0f step and carry pattern as K3, starting from red 0xae, green 0x8b, blue 0x29.
	 */
	private static final Map<Integer, HexInfo> initK4()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255,0xae,0x8b,0x29),new HexInfo("K4-050",33.955563f,127.98148f));
		list.put(Color.argb(255,0xbd,0x8b,0x29),new HexInfo("K4-051",33.995758f,128.21034f));
		list.put(Color.argb(255,0xcc,0x8b,0x29),new HexInfo("K4-052",34.035206f,128.43959f));
		list.put(Color.argb(255,0xdb,0x8b,0x29),new HexInfo("K4-053",34.0739f,128.6692f));
		list.put(Color.argb(255,0xea,0x8b,0x29),new HexInfo("K4-054",34.11184f,128.89919f));
		list.put(Color.argb(255,0xf9,0x8b,0x29),new HexInfo("K4-055",34.149025f,129.12955f));
		list.put(Color.argb(255,0x8,0x9a,0x29),new HexInfo("K4-056",34.18545f,129.36024f));
		list.put(Color.argb(255,0x17,0x9a,0x29),new HexInfo("K4-057",34.221115f,129.59131f));
		list.put(Color.argb(255,0x26,0x9a,0x29),new HexInfo("K4-058",34.256016f,129.82271f));
		list.put(Color.argb(255,0x35,0x9a,0x29),new HexInfo("K4-059",34.29015f,130.05444f));
		list.put(Color.argb(255,0x44,0x9a,0x29),new HexInfo("K4-060",34.323517f,130.2865f));
		list.put(Color.argb(255,0x53,0x9a,0x29),new HexInfo("K4-061",34.35611f,130.51889f));
		list.put(Color.argb(255,0x62,0x9a,0x29),new HexInfo("K4-062",34.38793f,130.75159f));
		list.put(Color.argb(255,0x71,0x9a,0x29),new HexInfo("K4-063",34.418976f,130.9846f));
		list.put(Color.argb(255,0x80,0x9a,0x29),new HexInfo("K4-064",34.449245f,131.21791f));
		list.put(Color.argb(255,0x8f,0x9a,0x29),new HexInfo("K4-065",34.478733f,131.45152f));
		list.put(Color.argb(255,0x9e,0x9a,0x29),new HexInfo("K4-066",34.50744f,131.68541f));
		list.put(Color.argb(255,0xad,0x9a,0x29),new HexInfo("K4-067",34.53536f,131.91959f));
		list.put(Color.argb(255,0xbc,0x9a,0x29),new HexInfo("K4-068",34.562492f,132.15402f));
		list.put(Color.argb(255,0xcb,0x9a,0x29),new HexInfo("K4-069",34.58884f,132.38873f));
		list.put(Color.argb(255,0xda,0x9a,0x29),new HexInfo("K4-070",34.6144f,132.6237f));
		list.put(Color.argb(255,0xe9,0x9a,0x29),new HexInfo("K4-071",34.639164f,132.85892f));
		list.put(Color.argb(255,0xf8,0x9a,0x29),new HexInfo("K4-072",34.663136f,133.09438f));
		list.put(Color.argb(255,0x7,0xa9,0x29),new HexInfo("K4-073",34.68631f,133.33006f));
		list.put(Color.argb(255,0x16,0xa9,0x29),new HexInfo("K4-074",34.70869f,133.56598f));
		list.put(Color.argb(255,0x25,0xa9,0x29),new HexInfo("K4-075",34.73027f,133.80212f));
		list.put(Color.argb(255,0x34,0xa9,0x29),new HexInfo("K4-076",34.751053f,134.03847f));
		list.put(Color.argb(255,0x43,0xa9,0x29),new HexInfo("K4-077",34.77103f,134.27502f));
		list.put(Color.argb(255,0x52,0xa9,0x29),new HexInfo("K4-078",34.790207f,134.51176f));
		list.put(Color.argb(255,0x61,0xa9,0x29),new HexInfo("K4-079",34.80858f,134.7487f));
		list.put(Color.argb(255,0x70,0xa9,0x29),new HexInfo("K4-080",34.82614f,134.98582f));
		list.put(Color.argb(255,0x7f,0xa9,0x29),new HexInfo("K4-081",34.8429f,135.22311f));
		list.put(Color.argb(255,0x8e,0xa9,0x29),new HexInfo("K4-082",34.85885f,135.46057f));
		list.put(Color.argb(255,0x9d,0xa9,0x29),new HexInfo("K4-083",34.87399f,135.69818f));
		list.put(Color.argb(255,0xac,0xa9,0x29),new HexInfo("K4-084",34.88832f,135.93594f));
		list.put(Color.argb(255,0xbb,0xa9,0x29),new HexInfo("K4-085",34.901836f,136.17384f));
		list.put(Color.argb(255,0xca,0xa9,0x29),new HexInfo("K4-086",34.914543f,136.41187f));
		list.put(Color.argb(255,0xd9,0xa9,0x29),new HexInfo("K4-087",34.926434f,136.65002f));
		list.put(Color.argb(255,0xe8,0xa9,0x29),new HexInfo("K4-088",34.93751f,136.8883f));
		list.put(Color.argb(255,0xf7,0xa9,0x29),new HexInfo("K4-089",34.947773f,137.12668f));
		list.put(Color.argb(255,0x6,0xb8,0x29),new HexInfo("K4-090",34.95722f,137.36516f));
		list.put(Color.argb(255,0x15,0xb8,0x29),new HexInfo("K4-091",34.965847f,137.60373f));
		list.put(Color.argb(255,0x24,0xb8,0x29),new HexInfo("K4-092",34.973656f,137.84238f));
		list.put(Color.argb(255,0x33,0xb8,0x29),new HexInfo("K4-093",34.98065f,138.08112f));
		list.put(Color.argb(255,0x42,0xb8,0x29),new HexInfo("K4-094",34.986824f,138.3199f));
		list.put(Color.argb(255,0x51,0xb8,0x29),new HexInfo("K4-095",34.99218f,138.55876f));
		list.put(Color.argb(255,0x60,0xb8,0x29),new HexInfo("K4-096",34.996716f,138.79767f));
		list.put(Color.argb(255,0x6f,0xb8,0x29),new HexInfo("K4-097",35.00043f,139.0366f));
		list.put(Color.argb(255,0x7e,0xb8,0x29),new HexInfo("K4-098",35.00333f,139.27559f));
		list.put(Color.argb(255,0x8d,0xb8,0x29),new HexInfo("K4-099",35.005405f,139.51459f));
		list.put(Color.argb(255,0x9c,0xb8,0x29),new HexInfo("K4-100",35.00666f,139.75362f));
		list.put(Color.argb(255,0xab,0xb8,0x29),new HexInfo("K4-101",35.007095f,139.99265f));
		list.put(Color.argb(255,0xba,0xb8,0x29),new HexInfo("K4-102",35.006714f,140.23167f));
		list.put(Color.argb(255,0xc9,0xb8,0x29),new HexInfo("K4-103",35.00551f,140.47069f));
		list.put(Color.argb(255,0xd8,0xb8,0x29),new HexInfo("K4-104",35.003483f,140.7097f));
		list.put(Color.argb(255,0xe7,0xb8,0x29),new HexInfo("K4-105",35.000633f,140.94868f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the K5 table: 56 entries labelled K5-049 through K5-104, with the same key pattern
	 * starting from red 0x57, green 0x3f, blue 0x38. Its carries reach green 0x6c, while blue
	 * stays at 0x38 throughout.
	 */
	private static final Map<Integer, HexInfo> initK5()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255,0x57,0x3f,0x38),new HexInfo("K5-049",33.770374f,127.90959f));
		list.put(Color.argb(255,0x66,0x3f,0x38),new HexInfo("K5-050",33.81074f,128.1375f));
		list.put(Color.argb(255,0x75,0x3f,0x38),new HexInfo("K5-051",33.850365f,128.3658f));
		list.put(Color.argb(255,0x84,0x3f,0x38),new HexInfo("K5-052",33.889244f,128.59447f));
		list.put(Color.argb(255,0x93,0x3f,0x38),new HexInfo("K5-053",33.927372f,128.82352f));
		list.put(Color.argb(255,0xa2,0x3f,0x38),new HexInfo("K5-054",33.96475f,129.05292f));
		list.put(Color.argb(255,0xb1,0x3f,0x38),new HexInfo("K5-055",34.001373f,129.28267f));
		list.put(Color.argb(255,0xc0,0x3f,0x38),new HexInfo("K5-056",34.03724f,129.51279f));
		list.put(Color.argb(255,0xcf,0x3f,0x38),new HexInfo("K5-057",34.072346f,129.74323f));
		list.put(Color.argb(255,0xde,0x3f,0x38),new HexInfo("K5-058",34.10669f,129.97401f));
		list.put(Color.argb(255,0xed,0x3f,0x38),new HexInfo("K5-059",34.140274f,130.20512f));
		list.put(Color.argb(255,0xfc,0x3f,0x38),new HexInfo("K5-060",34.173088f,130.43657f));
		list.put(Color.argb(255,0xb,0x4e,0x38),new HexInfo("K5-061",34.205135f,130.66832f));
		list.put(Color.argb(255,0x1a,0x4e,0x38),new HexInfo("K5-062",34.236412f,130.90039f));
		list.put(Color.argb(255,0x29,0x4e,0x38),new HexInfo("K5-063",34.266914f,131.13275f));
		list.put(Color.argb(255,0x38,0x4e,0x38),new HexInfo("K5-064",34.296642f,131.3654f));
		list.put(Color.argb(255,0x47,0x4e,0x38),new HexInfo("K5-065",34.325592f,131.59834f));
		list.put(Color.argb(255,0x56,0x4e,0x38),new HexInfo("K5-066",34.353764f,131.83157f));
		list.put(Color.argb(255,0x65,0x4e,0x38),new HexInfo("K5-067",34.381153f,132.06508f));
		list.put(Color.argb(255,0x74,0x4e,0x38),new HexInfo("K5-068",34.40776f,132.29884f));
		list.put(Color.argb(255,0x83,0x4e,0x38),new HexInfo("K5-069",34.433582f,132.53285f));
		list.put(Color.argb(255,0x92,0x4e,0x38),new HexInfo("K5-070",34.45862f,132.76714f));
		list.put(Color.argb(255,0xa1,0x4e,0x38),new HexInfo("K5-071",34.48286f,133.00165f));
		list.put(Color.argb(255,0xb0,0x4e,0x38),new HexInfo("K5-072",34.506317f,133.2364f));
		list.put(Color.argb(255,0xbf,0x4e,0x38),new HexInfo("K5-073",34.52898f,133.47137f));
		list.put(Color.argb(255,0xce,0x4e,0x38),new HexInfo("K5-074",34.55085f,133.70657f));
		list.put(Color.argb(255,0xdd,0x4e,0x38),new HexInfo("K5-075",34.571922f,133.94199f));
		list.put(Color.argb(255,0xec,0x4e,0x38),new HexInfo("K5-076",34.592197f,134.17761f));
		list.put(Color.argb(255,0xfb,0x4e,0x38),new HexInfo("K5-077",34.61168f,134.41342f));
		list.put(Color.argb(255,0xa,0x5d,0x38),new HexInfo("K5-078",34.630356f,134.64943f));
		list.put(Color.argb(255,0x19,0x5d,0x38),new HexInfo("K5-079",34.64823f,134.88562f));
		list.put(Color.argb(255,0x28,0x5d,0x38),new HexInfo("K5-080",34.665306f,135.122f));
		list.put(Color.argb(255,0x37,0x5d,0x38),new HexInfo("K5-081",34.68158f,135.35852f));
		list.put(Color.argb(255,0x46,0x5d,0x38),new HexInfo("K5-082",34.697044f,135.59521f));
		list.put(Color.argb(255,0x55,0x5d,0x38),new HexInfo("K5-083",34.711704f,135.83205f));
		list.put(Color.argb(255,0x64,0x5d,0x38),new HexInfo("K5-084",34.725555f,136.06903f));
		list.put(Color.argb(255,0x73,0x5d,0x38),new HexInfo("K5-085",34.7386f,136.30615f));
		list.put(Color.argb(255,0x82,0x5d,0x38),new HexInfo("K5-086",34.75084f,136.5434f));
		list.put(Color.argb(255,0x91,0x5d,0x38),new HexInfo("K5-087",34.762264f,136.78076f));
		list.put(Color.argb(255,0xa0,0x5d,0x38),new HexInfo("K5-088",34.772877f,137.01823f));
		list.put(Color.argb(255,0xaf,0x5d,0x38),new HexInfo("K5-089",34.78268f,137.25581f));
		list.put(Color.argb(255,0xbe,0x5d,0x38),new HexInfo("K5-090",34.79167f,137.49348f));
		list.put(Color.argb(255,0xcd,0x5d,0x38),new HexInfo("K5-091",34.79985f,137.73123f));
		list.put(Color.argb(255,0xdc,0x5d,0x38),new HexInfo("K5-092",34.807213f,137.96907f));
		list.put(Color.argb(255,0xeb,0x5d,0x38),new HexInfo("K5-093",34.813766f,138.20697f));
		list.put(Color.argb(255,0xfa,0x5d,0x38),new HexInfo("K5-094",34.8195f,138.44495f));
		list.put(Color.argb(255,0x9,0x6c,0x38),new HexInfo("K5-095",34.82442f,138.68297f));
		list.put(Color.argb(255,0x18,0x6c,0x38),new HexInfo("K5-096",34.828526f,138.92104f));
		list.put(Color.argb(255,0x27,0x6c,0x38),new HexInfo("K5-097",34.831818f,139.15913f));
		list.put(Color.argb(255,0x36,0x6c,0x38),new HexInfo("K5-098",34.83429f,139.39726f));
		list.put(Color.argb(255,0x45,0x6c,0x38),new HexInfo("K5-099",34.83595f,139.63542f));
		list.put(Color.argb(255,0x54,0x6c,0x38),new HexInfo("K5-100",34.83679f,139.87358f));
		list.put(Color.argb(255,0x63,0x6c,0x38),new HexInfo("K5-101",34.836815f,140.11176f));
		list.put(Color.argb(255,0x72,0x6c,0x38),new HexInfo("K5-102",34.83602f,140.34991f));
		list.put(Color.argb(255,0x81,0x6c,0x38),new HexInfo("K5-103",34.834415f,140.58807f));
		list.put(Color.argb(255,0x90,0x6c,0x38),new HexInfo("K5-104",34.831993f,140.8262f));
		return Collections.unmodifiableMap(list);
	}
	
}
