package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds six builders, one per row F8, F9, G0, G1, G2 and G3. Each returns a read-only map from a
 * Color.argb int to that row's HexInfo entries. Alpha is always 0xFF, so only red, green and blue
 * tell keys apart.
 */
public class GuerrillaHexPoints {

	/**
	 * F8に属する地点の地理情報
	 *
	 */
	private static final Map<Integer, HexInfo> initF8() {
		// A TreeMap iterates in ascending key order. Color.argb(0xFF, ...) sets the top bit, so
		// every key is a negative int. Because all keys share the same alpha, the signed order
		// still follows green, then red. Here that order matches the -098 to -124 numbering, since
		// green only grows when red wraps.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Red rises by 0x0F per entry. The second float rises by about 0.2866 per entry (139.41785
		// - 139.13121 = 0.28664). The first float rises until -101 and then falls. A put with a
		// key already present silently replaces the earlier entry, so a new entry needs an unused
		// colour.
		list.put(Color.argb(0xFF, 0x6E, 0x23, 0x58), new HexInfo("F8-098", 43.10572f, 139.13121f));
		list.put(Color.argb(0xFF, 0x7D, 0x23, 0x58), new HexInfo("F8-099", 43.10838f, 139.41785f));
		list.put(Color.argb(0xFF, 0x8C, 0x23, 0x58), new HexInfo("F8-100", 43.10999f, 139.70450f));
		list.put(Color.argb(0xFF, 0x9B, 0x23, 0x58), new HexInfo("F8-101", 43.110546f, 139.99118f));
		list.put(Color.argb(0xFF, 0xAA, 0x23, 0x58), new HexInfo("F8-102", 43.110054f, 140.27785f));
		list.put(Color.argb(0xFF, 0xB9, 0x23, 0x58), new HexInfo("F8-103", 43.10851f, 140.56451f));
		list.put(Color.argb(0xFF, 0xC8, 0x23, 0x58), new HexInfo("F8-104", 43.105915f, 140.85114f));
		list.put(Color.argb(0xFF, 0xD7, 0x23, 0x58), new HexInfo("F8-105", 43.102272f, 141.13773f));
		list.put(Color.argb(0xFF, 0xE6, 0x23, 0x58), new HexInfo("F8-106", 43.097576f, 141.42426f));
		list.put(Color.argb(0xFF, 0xF5, 0x23, 0x58), new HexInfo("F8-107", 43.09183f, 141.71072f));
		// 0xF5 + 0x0F = 0x104 does not fit in one channel. Red restarts at 0x04 and green steps by
		// 0x0F, from 0x23 to 0x32.
		list.put(Color.argb(0xFF, 0x04, 0x32, 0x58), new HexInfo("F8-108", 43.085037f, 141.9971f));
		list.put(Color.argb(0xFF, 0x13, 0x32, 0x58), new HexInfo("F8-109", 43.077194f, 142.28337f));
		list.put(Color.argb(0xFF, 0x22, 0x32, 0x58), new HexInfo("F8-110", 43.068306f, 142.56953f));
		list.put(Color.argb(0xFF, 0x31, 0x32, 0x58), new HexInfo("F8-111", 43.05837f, 142.85556f));
		list.put(Color.argb(0xFF, 0x40, 0x32, 0x58), new HexInfo("F8-112", 43.047386f, 143.14145f));
		list.put(Color.argb(0xFF, 0x4F, 0x32, 0x58), new HexInfo("F8-113", 43.03536f, 143.42719f));
		list.put(Color.argb(0xFF, 0x5E, 0x32, 0x58), new HexInfo("F8-114", 43.02229f, 143.71275f));
		list.put(Color.argb(0xFF, 0x6D, 0x32, 0x58), new HexInfo("F8-115", 43.008175f, 143.99814f));
		list.put(Color.argb(0xFF, 0x7C, 0x32, 0x58), new HexInfo("F8-116", 42.993023f, 144.28331f));
		list.put(Color.argb(0xFF, 0x8B, 0x32, 0x58), new HexInfo("F8-117", 42.97683f, 144.56828f));
		list.put(Color.argb(0xFF, 0x9A, 0x32, 0x58), new HexInfo("F8-118", 42.9596f, 144.85303f));
		list.put(Color.argb(0xFF, 0xA9, 0x32, 0x58), new HexInfo("F8-119", 42.94133f, 145.13753f));
		list.put(Color.argb(0xFF, 0xB8, 0x32, 0x58), new HexInfo("F8-120", 42.92203f, 145.42177f));
		list.put(Color.argb(0xFF, 0xC7, 0x32, 0x58), new HexInfo("F8-121", 42.901695f, 145.70575f));
		list.put(Color.argb(0xFF, 0xD6, 0x32, 0x58), new HexInfo("F8-122", 42.880333f, 145.98946f));
		list.put(Color.argb(0xFF, 0xE5, 0x32, 0x58), new HexInfo("F8-123", 42.85794f, 146.27286f));
		list.put(Color.argb(0xFF, 0xF4, 0x32, 0x58), new HexInfo("F8-124", 42.83452f, 146.55595f));
		// The TreeMap never leaves this method, so the returned view cannot change. Writes through
		// the view throw UnsupportedOperationException. Every call builds a fresh map.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * F9に属する地点の地理情報
	 *
	 */
	private static final Map<Integer, HexInfo> initF9() {
		// This row is staggered by half a step. F9-098 has a second value of 139.27765, about
		// 0.146 past F8-098's 139.13121, which is half of the roughly 0.286 step. It has 26
		// entries and ends at -123, one fewer than F8.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Green 0xD7 and 0xE6 differ from F8's 0x23 and 0x32, so no key here matches one in F8
		// even though both rows use blue 0x58.
		list.put(Color.argb(0xFF, 0x26, 0xD7, 0x58), new HexInfo("F9-098", 42.925426f, 139.27765f));
		list.put(Color.argb(0xFF, 0x35, 0xD7, 0x58), new HexInfo("F9-099", 42.92755f, 139.56306f));
		list.put(Color.argb(0xFF, 0x44, 0xD7, 0x58), new HexInfo("F9-100", 42.928627f, 139.84850f));
		list.put(Color.argb(0xFF, 0x53, 0xD7, 0x58), new HexInfo("F9-101", 42.928658f, 140.13393f));
		list.put(Color.argb(0xFF, 0x62, 0xD7, 0x58), new HexInfo("F9-102", 42.927647f, 140.41936f));
		list.put(Color.argb(0xFF, 0x71, 0xD7, 0x58), new HexInfo("F9-103", 42.925587f, 140.70477f));
		list.put(Color.argb(0xFF, 0x80, 0xD7, 0x58), new HexInfo("F9-104", 42.922485f, 140.99016f));
		list.put(Color.argb(0xFF, 0x8F, 0xD7, 0x58), new HexInfo("F9-105", 42.91834f, 141.27548f));
		list.put(Color.argb(0xFF, 0x9E, 0xD7, 0x58), new HexInfo("F9-106", 42.91315f, 141.56075f));
		list.put(Color.argb(0xFF, 0xAD, 0xD7, 0x58), new HexInfo("F9-107", 42.906914f, 141.84593f));
		list.put(Color.argb(0xFF, 0xBC, 0xD7, 0x58), new HexInfo("F9-108", 42.89964f, 142.13103f));
		list.put(Color.argb(0xFF, 0xCB, 0xD7, 0x58), new HexInfo("F9-109", 42.89132f, 142.41602f));
		list.put(Color.argb(0xFF, 0xDA, 0xD7, 0x58), new HexInfo("F9-110", 42.881958f, 142.70088f));
		list.put(Color.argb(0xFF, 0xE9, 0xD7, 0x58), new HexInfo("F9-111", 42.87156f, 142.98561f));
		list.put(Color.argb(0xFF, 0xF8, 0xD7, 0x58), new HexInfo("F9-112", 42.86012f, 143.27020f));
		// Wrap: 0xF8 + 0x0F = 0x107, so red becomes 0x07 and green goes from 0xD7 to 0xE6.
		list.put(Color.argb(0xFF, 0x07, 0xE6, 0x58), new HexInfo("F9-113", 42.84764f, 143.5546300f));
		list.put(Color.argb(0xFF, 0x16, 0xE6, 0x58), new HexInfo("F9-114", 42.834126f, 143.83888f));
		list.put(Color.argb(0xFF, 0x25, 0xE6, 0x58), new HexInfo("F9-115", 42.819572f, 144.12294f));
		list.put(Color.argb(0xFF, 0x34, 0xE6, 0x58), new HexInfo("F9-116", 42.80399f, 144.40680f));
		list.put(Color.argb(0xFF, 0x43, 0xE6, 0x58), new HexInfo("F9-117", 42.78737f, 144.69044f));
		list.put(Color.argb(0xFF, 0x52, 0xE6, 0x58), new HexInfo("F9-118", 42.769722f, 144.97386f));
		list.put(Color.argb(0xFF, 0x61, 0xE6, 0x58), new HexInfo("F9-119", 42.75104f, 145.25703f));
		list.put(Color.argb(0xFF, 0x70, 0xE6, 0x58), new HexInfo("F9-120", 42.731335f, 145.53993f));
		list.put(Color.argb(0xFF, 0x7F, 0xE6, 0x58), new HexInfo("F9-121", 42.7106f, 145.82259f));
		list.put(Color.argb(0xFF, 0x8E, 0xE6, 0x58), new HexInfo("F9-122", 42.688847f, 146.10493f));
		list.put(Color.argb(0xFF, 0x9D, 0xE6, 0x58), new HexInfo("F9-123", 42.66607f, 146.38700f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * G0に属する地点の地理情報
	 *
	 */
	private static final Map<Integer, HexInfo> initG0() {
		// This row lines up with F8. G0-098 is at 139.13867, close to F8-098's 139.13121. It has
		// 27 entries through -124. Blue 0x67 sets these keys apart from the F8 and F9 rows.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0xDE, 0x7C, 0x67), new HexInfo("G0-098", 42.742474f, 139.13867f));
		list.put(Color.argb(0xFF, 0xED, 0x7C, 0x67), new HexInfo("G0-099", 42.745102f, 139.42285f));
		list.put(Color.argb(0xFF, 0xFC, 0x7C, 0x67), new HexInfo("G0-100", 42.746693f, 139.70705f));
		// Wrap: 0xFC + 0x0F = 0x10B, so red becomes 0x0B and green goes from 0x7C to 0x8B.
		list.put(Color.argb(0xFF, 0x0B, 0x8B, 0x67), new HexInfo("G0-101", 42.747242f, 139.99126f));
		list.put(Color.argb(0xFF, 0x1A, 0x8B, 0x67), new HexInfo("G0-102", 42.746758f, 140.27547f));
		list.put(Color.argb(0xFF, 0x29, 0x8B, 0x67), new HexInfo("G0-103", 42.745228f, 140.55966f));
		list.put(Color.argb(0xFF, 0x38, 0x8B, 0x67), new HexInfo("G0-104", 42.742664f, 140.84383f));
		list.put(Color.argb(0xFF, 0x47, 0x8B, 0x67), new HexInfo("G0-105", 42.73906f, 141.12796f));
		list.put(Color.argb(0xFF, 0x56, 0x8B, 0x67), new HexInfo("G0-106", 42.734417f, 141.41203f));
		list.put(Color.argb(0xFF, 0x65, 0x8B, 0x67), new HexInfo("G0-107", 42.728737f, 141.69603f));
		list.put(Color.argb(0xFF, 0x74, 0x8B, 0x67), new HexInfo("G0-108", 42.72202f, 141.9799500f));
		list.put(Color.argb(0xFF, 0x83, 0x8B, 0x67), new HexInfo("G0-109", 42.714268f, 142.26378f));
		list.put(Color.argb(0xFF, 0x92, 0x8B, 0x67), new HexInfo("G0-110", 42.705475f, 142.54749f));
		list.put(Color.argb(0xFF, 0xA1, 0x8B, 0x67), new HexInfo("G0-111", 42.695652f, 142.83107f));
		list.put(Color.argb(0xFF, 0xB0, 0x8B, 0x67), new HexInfo("G0-112", 42.68479f, 143.11452f));
		list.put(Color.argb(0xFF, 0xBF, 0x8B, 0x67), new HexInfo("G0-113", 42.6729f, 143.39781f));
		list.put(Color.argb(0xFF, 0xCE, 0x8B, 0x67), new HexInfo("G0-114", 42.659977f, 143.68094f));
		list.put(Color.argb(0xFF, 0xDD, 0x8B, 0x67), new HexInfo("G0-115", 42.646023f, 143.96390f));
		list.put(Color.argb(0xFF, 0xEC, 0x8B, 0x67), new HexInfo("G0-116", 42.63104f, 144.24664f));
		list.put(Color.argb(0xFF, 0xFB, 0x8B, 0x67), new HexInfo("G0-117", 42.615025f, 144.52919f));
		// Second wrap in this row: 0xFB + 0x0F = 0x10A, so red becomes 0x0A and green goes from
		// 0x8B to 0x9A.
		list.put(Color.argb(0xFF, 0x0A, 0x9A, 0x67), new HexInfo("G0-118", 42.59799f, 144.81152f));
		list.put(Color.argb(0xFF, 0x19, 0x9A, 0x67), new HexInfo("G0-119", 42.579926f, 145.09361f));
		list.put(Color.argb(0xFF, 0x28, 0x9A, 0x67), new HexInfo("G0-120", 42.56084f, 145.37546f));
		list.put(Color.argb(0xFF, 0x37, 0x9A, 0x67), new HexInfo("G0-121", 42.540733f, 145.65704f));
		list.put(Color.argb(0xFF, 0x46, 0x9A, 0x67), new HexInfo("G0-122", 42.519608f, 145.93835f));
		list.put(Color.argb(0xFF, 0x55, 0x9A, 0x67), new HexInfo("G0-123", 42.497463f, 146.21939f));
		list.put(Color.argb(0xFF, 0x64, 0x9A, 0x67), new HexInfo("G0-124", 42.474308f, 146.5001f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * G1に属する地点の地理情報
	 *
	 */
	private static final Map<Integer, HexInfo> initG1() {
		// Staggered like F9. G1-098 is at 139.28383, about half a step past G0-098. It has 26
		// entries ending at -123.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0x96, 0x30, 0x76), new HexInfo("G1-098", 42.56265f, 139.28383f));
		list.put(Color.argb(0xFF, 0xA5, 0x30, 0x76), new HexInfo("G1-099", 42.564747f, 139.56680f));
		list.put(Color.argb(0xFF, 0xB4, 0x30, 0x76), new HexInfo("G1-100", 42.565815f, 139.84980f));
		list.put(Color.argb(0xFF, 0xC3, 0x30, 0x76), new HexInfo("G1-101", 42.565845f, 140.13278f));
		list.put(Color.argb(0xFF, 0xD2, 0x30, 0x76), new HexInfo("G1-102", 42.564842f, 140.41577f));
		list.put(Color.argb(0xFF, 0xE1, 0x30, 0x76), new HexInfo("G1-103", 42.56281f, 140.69875f));
		list.put(Color.argb(0xFF, 0xF0, 0x30, 0x76), new HexInfo("G1-104", 42.559742f, 140.98169f));
		list.put(Color.argb(0xFF, 0xFF, 0x30, 0x76), new HexInfo("G1-105", 42.55564f, 141.26457f));
		// Wrap: 0xFF + 0x0F = 0x10E, so red becomes 0x0E and green goes from 0x30 to 0x3F.
		list.put(Color.argb(0xFF, 0x0E, 0x3F, 0x76), new HexInfo("G1-106", 42.55051f, 141.5474f));
		list.put(Color.argb(0xFF, 0x1D, 0x3F, 0x76), new HexInfo("G1-107", 42.544346f, 141.83014f));
		list.put(Color.argb(0xFF, 0x2C, 0x3F, 0x76), new HexInfo("G1-108", 42.53715f, 142.11281f));
		list.put(Color.argb(0xFF, 0x3B, 0x3F, 0x76), new HexInfo("G1-109", 42.528923f, 142.39537f));
		list.put(Color.argb(0xFF, 0x4A, 0x3F, 0x76), new HexInfo("G1-110", 42.51967f, 142.67781f));
		list.put(Color.argb(0xFF, 0x59, 0x3F, 0x76), new HexInfo("G1-111", 42.509384f, 142.96011f));
		list.put(Color.argb(0xFF, 0x68, 0x3F, 0x76), new HexInfo("G1-112", 42.498074f, 143.24228f));
		list.put(Color.argb(0xFF, 0x77, 0x3F, 0x76), new HexInfo("G1-113", 42.485733f, 143.52429f));
		list.put(Color.argb(0xFF, 0x86, 0x3F, 0x76), new HexInfo("G1-114", 42.47237f, 143.80614f));
		list.put(Color.argb(0xFF, 0x95, 0x3F, 0x76), new HexInfo("G1-115", 42.45798f, 144.08780f));
		list.put(Color.argb(0xFF, 0xA4, 0x3F, 0x76), new HexInfo("G1-116", 42.44257f, 144.36925f));
		list.put(Color.argb(0xFF, 0xB3, 0x3F, 0x76), new HexInfo("G1-117", 42.42614f, 144.65050f));
		list.put(Color.argb(0xFF, 0xC2, 0x3F, 0x76), new HexInfo("G1-118", 42.408688f, 144.93152f));
		list.put(Color.argb(0xFF, 0xD1, 0x3F, 0x76), new HexInfo("G1-119", 42.390217f, 145.21230f));
		list.put(Color.argb(0xFF, 0xE0, 0x3F, 0x76), new HexInfo("G1-120", 42.370728f, 145.49284f));
		list.put(Color.argb(0xFF, 0xEF, 0x3F, 0x76), new HexInfo("G1-121", 42.350227f, 145.77310f));
		list.put(Color.argb(0xFF, 0xFE, 0x3F, 0x76), new HexInfo("G1-122", 42.328712f, 146.05310f));
		// Second wrap: 0xFE + 0x0F = 0x10D, so red becomes 0x0D and green goes from 0x3F to 0x4E.
		list.put(Color.argb(0xFF, 0x0D, 0x4E, 0x76), new HexInfo("G1-123", 42.306187f, 146.33280f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * G2に属する地点の地理情報
	 *
	 */
	private static final Map<Integer, HexInfo> initG2() {
		// This row lines up with F8 and G0 and has 27 entries. It shares blue 0x76 with G1, but
		// its greens 0xE4 and 0xF3 keep its keys apart from G1's 0x30 to 0x4E.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0x4E, 0xE4, 0x76), new HexInfo("G2-098", 42.3802f, 139.14601f));
		list.put(Color.argb(0xFF, 0x5D, 0xE4, 0x76), new HexInfo("G2-099", 42.3828f, 139.42776f));
		list.put(Color.argb(0xFF, 0x6C, 0xE4, 0x76), new HexInfo("G2-100", 42.384373f, 139.70953f));
		list.put(Color.argb(0xFF, 0x7B, 0xE4, 0x76), new HexInfo("G2-101", 42.38492f, 139.99133f));
		list.put(Color.argb(0xFF, 0x8A, 0xE4, 0x76), new HexInfo("G2-102", 42.384438f, 140.27312f));
		list.put(Color.argb(0xFF, 0x99, 0xE4, 0x76), new HexInfo("G2-103", 42.382927f, 140.55489f));
		list.put(Color.argb(0xFF, 0xA8, 0xE4, 0x76), new HexInfo("G2-104", 42.38039f, 140.83664f));
		list.put(Color.argb(0xFF, 0xB7, 0xE4, 0x76), new HexInfo("G2-105", 42.376827f, 141.11835f));
		list.put(Color.argb(0xFF, 0xC6, 0xE4, 0x76), new HexInfo("G2-106", 42.372234f, 141.40001f));
		list.put(Color.argb(0xFF, 0xD5, 0xE4, 0x76), new HexInfo("G2-107", 42.36662f, 141.68160f));
		list.put(Color.argb(0xFF, 0xE4, 0xE4, 0x76), new HexInfo("G2-108", 42.359978f, 141.96310f));
		list.put(Color.argb(0xFF, 0xF3, 0xE4, 0x76), new HexInfo("G2-109", 42.35231f, 142.24450f));
		// Wrap: 0xF3 + 0x0F = 0x102, so red becomes 0x02 and green goes from 0xE4 to 0xF3.
		list.put(Color.argb(0xFF, 0x02, 0xF3, 0x76), new HexInfo("G2-110", 42.343616f, 142.52582f));
		list.put(Color.argb(0xFF, 0x11, 0xF3, 0x76), new HexInfo("G2-111", 42.333904f, 142.80699f));
		list.put(Color.argb(0xFF, 0x20, 0xF3, 0x76), new HexInfo("G2-112", 42.323166f, 143.08804f));
		list.put(Color.argb(0xFF, 0x2F, 0xF3, 0x76), new HexInfo("G2-113", 42.311405f, 143.36894f));
		list.put(Color.argb(0xFF, 0x3E, 0xF3, 0x76), new HexInfo("G2-114", 42.298626f, 143.64967f));
		list.put(Color.argb(0xFF, 0x4D, 0xF3, 0x76), new HexInfo("G2-115", 42.28483f, 143.93024f));
		list.put(Color.argb(0xFF, 0x5C, 0xF3, 0x76), new HexInfo("G2-116", 42.27001f, 144.21060f));
		list.put(Color.argb(0xFF, 0x6B, 0xF3, 0x76), new HexInfo("G2-117", 42.254177f, 144.49077f));
		list.put(Color.argb(0xFF, 0x7A, 0xF3, 0x76), new HexInfo("G2-118", 42.237328f, 144.77072f));
		list.put(Color.argb(0xFF, 0x89, 0xF3, 0x76), new HexInfo("G2-119", 42.219467f, 145.05045f));
		list.put(Color.argb(0xFF, 0x98, 0xF3, 0x76), new HexInfo("G2-120", 42.200596f, 145.32994f));
		list.put(Color.argb(0xFF, 0xA7, 0xF3, 0x76), new HexInfo("G2-121", 42.18071f, 145.60916f));
		list.put(Color.argb(0xFF, 0xB6, 0xF3, 0x76), new HexInfo("G2-122", 42.15982f, 145.88812f));
		list.put(Color.argb(0xFF, 0xC5, 0xF3, 0x76), new HexInfo("G2-123", 42.137924f, 146.16681f));
		list.put(Color.argb(0xFF, 0xD4, 0xF3, 0x76), new HexInfo("G2-124", 42.11502f, 146.44520f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * G3に属する地点の地理情報
	 *
	 */
	private static final Map<Integer, HexInfo> initG3() {
		// Staggered like F9 and G1. G3-098 is at 139.2899. It has 26 entries ending at -123, and
		// blue 0x85 is used by no other row.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0x06, 0x98, 0x85), new HexInfo("G3-098", 42.20085f, 139.2899f));
		list.put(Color.argb(0xFF, 0x15, 0x98, 0x85), new HexInfo("G3-099", 42.202927f, 139.57048f));
		list.put(Color.argb(0xFF, 0x24, 0x98, 0x85), new HexInfo("G3-100", 42.20398f, 139.85106f));
		list.put(Color.argb(0xFF, 0x33, 0x98, 0x85), new HexInfo("G3-101", 42.20401f, 140.13167f));
		list.put(Color.argb(0xFF, 0x42, 0x98, 0x85), new HexInfo("G3-102", 42.203022f, 140.41225f));
		list.put(Color.argb(0xFF, 0x51, 0x98, 0x85), new HexInfo("G3-103", 42.201008f, 140.69283f));
		list.put(Color.argb(0xFF, 0x60, 0x98, 0x85), new HexInfo("G3-104", 42.197975f, 140.97336f));
		list.put(Color.argb(0xFF, 0x6F, 0x98, 0x85), new HexInfo("G3-105", 42.19392f, 141.25385f));
		list.put(Color.argb(0xFF, 0x7E, 0x98, 0x85), new HexInfo("G3-106", 42.188847f, 141.53427f));
		list.put(Color.argb(0xFF, 0x8D, 0x98, 0x85), new HexInfo("G3-107", 42.18275f, 141.81464f));
		list.put(Color.argb(0xFF, 0x9C, 0x98, 0x85), new HexInfo("G3-108", 42.175636f, 142.09490f));
		list.put(Color.argb(0xFF, 0xAB, 0x98, 0x85), new HexInfo("G3-109", 42.167503f, 142.37508f));
		list.put(Color.argb(0xFF, 0xBA, 0x98, 0x85), new HexInfo("G3-110", 42.15835f, 142.65512f));
		list.put(Color.argb(0xFF, 0xC9, 0x98, 0x85), new HexInfo("G3-111", 42.148182f, 142.93506f));
		list.put(Color.argb(0xFF, 0xD8, 0x98, 0x85), new HexInfo("G3-112", 42.136997f, 143.21484f));
		list.put(Color.argb(0xFF, 0xE7, 0x98, 0x85), new HexInfo("G3-113", 42.124794f, 143.49448f));
		list.put(Color.argb(0xFF, 0xF6, 0x98, 0x85), new HexInfo("G3-114", 42.11158f, 143.77394f));
		// Wrap: 0xF6 + 0x0F = 0x105, so red becomes 0x05 and green goes from 0x98 to 0xA7.
		list.put(Color.argb(0xFF, 0x05, 0xA7, 0x85), new HexInfo("G3-115", 42.09735f, 144.05324f));
		list.put(Color.argb(0xFF, 0x14, 0xA7, 0x85), new HexInfo("G3-116", 42.08211f, 144.33234f));
		list.put(Color.argb(0xFF, 0x23, 0xA7, 0x85), new HexInfo("G3-117", 42.06586f, 144.61122f));
		list.put(Color.argb(0xFF, 0x32, 0xA7, 0x85), new HexInfo("G3-118", 42.048603f, 144.88990f));
		list.put(Color.argb(0xFF, 0x41, 0xA7, 0x85), new HexInfo("G3-119", 42.03034f, 145.16833f));
		list.put(Color.argb(0xFF, 0x50, 0xA7, 0x85), new HexInfo("G3-120", 42.011066f, 145.44652f));
		list.put(Color.argb(0xFF, 0x5F, 0xA7, 0x85), new HexInfo("G3-121", 41.99079f, 145.72446f));
		list.put(Color.argb(0xFF, 0x6E, 0xA7, 0x85), new HexInfo("G3-122", 41.969517f, 146.00214f));
		list.put(Color.argb(0xFF, 0x7D, 0xA7, 0x85), new HexInfo("G3-123", 41.94724f, 146.27951f));
		return Collections.unmodifiableMap(list);
	}
}
