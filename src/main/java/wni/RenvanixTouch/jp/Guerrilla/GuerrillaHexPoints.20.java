package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/*
 * Static builders that each return an unmodifiable map of hex point entries keyed by colour.
 */
public class GuerrillaHexPoints
{
	/**
	 * Builds the O6 block, ids O6-033 to O6-057, one entry per id, each keyed by a distinct opaque
	 * colour. The returned wrapper rejects put and remove, and no other reference to the backing
	 * TreeMap leaves this method, so the contents are fixed once returned.
	 */
	private static final Map<Integer, HexInfo> initO6()
	{
		// TreeMap orders keys by signed int value. With alpha 0xFF every key is negative, but all
		// keys share that top byte, so the order follows the red byte, then green, then blue.
		// Iteration is therefore not in id order: O6-036 (red 0x0C) comes before O6-033 (red
		// 0xDF). Natural ordering also makes get(null) throw NullPointerException rather than
		// return null.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Keys carry alpha 0xFF, so only a fully opaque colour with the same red, green and blue
		// bytes finds an entry. Any other alpha gives a different int and a null result.
		list.put(Color.argb(0xFF, 0xDF, 0x50, 0xDC), new HexInfo("O6-033", 26.574040f, 126.156810f));
		list.put(Color.argb(0xFF, 0xEE, 0x50, 0xDC), new HexInfo("O6-034", 26.617102f, 126.352620f));
		list.put(Color.argb(0xFF, 0xFD, 0x50, 0xDC), new HexInfo("O6-035", 26.659582f, 126.548775f));
		// Across consecutive ids the red byte rises by 0x0F. When it would pass 0xFF it wraps
		// modulo 0x100 and green rises by 0x0F instead. Here 0xFD + 0x0F = 0x10C, which gives red
		// 0x0C and green 0x50 + 0x0F = 0x5F.
		list.put(Color.argb(0xFF, 0x0C, 0x5F, 0xDC), new HexInfo("O6-036", 26.701475f, 126.745240f));
		list.put(Color.argb(0xFF, 0x1B, 0x5F, 0xDC), new HexInfo("O6-037", 26.742783f, 126.942024f));
		list.put(Color.argb(0xFF, 0x2A, 0x5F, 0xDC), new HexInfo("O6-038", 26.783497f, 127.139130f));
		list.put(Color.argb(0xFF, 0x39, 0x5F, 0xDC), new HexInfo("O6-039", 26.823622f, 127.336540f));
		list.put(Color.argb(0xFF, 0x48, 0x5F, 0xDC), new HexInfo("O6-040", 26.863152f, 127.534256f));
		list.put(Color.argb(0xFF, 0x57, 0x5F, 0xDC), new HexInfo("O6-041", 26.902082f, 127.732280f));
		list.put(Color.argb(0xFF, 0x66, 0x5F, 0xDC), new HexInfo("O6-042", 26.940416f, 127.930590f));
		list.put(Color.argb(0xFF, 0x75, 0x5F, 0xDC), new HexInfo("O6-043", 26.978150f, 128.129200f));
		list.put(Color.argb(0xFF, 0x84, 0x5F, 0xDC), new HexInfo("O6-044", 27.015280f, 128.328110f));
		list.put(Color.argb(0xFF, 0x93, 0x5F, 0xDC), new HexInfo("O6-045", 27.051804f, 128.527280f));
		list.put(Color.argb(0xFF, 0xA2, 0x5F, 0xDC), new HexInfo("O6-046", 27.087723f, 128.726760f));
		list.put(Color.argb(0xFF, 0xB1, 0x5F, 0xDC), new HexInfo("O6-047", 27.123030f, 128.926500f));
		list.put(Color.argb(0xFF, 0xC0, 0x5F, 0xDC), new HexInfo("O6-048", 27.157728f, 129.126530f));
		list.put(Color.argb(0xFF, 0xCF, 0x5F, 0xDC), new HexInfo("O6-049", 27.191813f, 129.326810f));
		list.put(Color.argb(0xFF, 0xDE, 0x5F, 0xDC), new HexInfo("O6-050", 27.225280f, 129.527360f));
		list.put(Color.argb(0xFF, 0xED, 0x5F, 0xDC), new HexInfo("O6-051", 27.258135f, 129.728160f));
		list.put(Color.argb(0xFF, 0xFC, 0x5F, 0xDC), new HexInfo("O6-052", 27.290367f, 129.929230f));
		list.put(Color.argb(0xFF, 0x0B, 0x6E, 0xDC), new HexInfo("O6-053", 27.321981f, 130.130550f));
		list.put(Color.argb(0xFF, 0x1A, 0x6E, 0xDC), new HexInfo("O6-054", 27.352972f, 130.332120f));
		list.put(Color.argb(0xFF, 0x29, 0x6E, 0xDC), new HexInfo("O6-055", 27.383339f, 130.533920f));
		list.put(Color.argb(0xFF, 0x38, 0x6E, 0xDC), new HexInfo("O6-056", 27.413080f, 130.735960f));
		list.put(Color.argb(0xFF, 0x47, 0x6E, 0xDC), new HexInfo("O6-057", 27.442192f, 130.938230f));
		// put replaces silently, so a repeated colour would drop the earlier id from the map
		// without any error. Every colour added to a block must stay unique within it.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the O7 block, ids O7-032 to O7-045, with the same key layout and wrap rule as O6 and
	 * blue fixed at 0xEB.
	 */
	private static final Map<Integer, HexInfo> initO7()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0x88, 0x04, 0xEB), new HexInfo("O7-032", 26.400139f, 126.100920f));
		list.put(Color.argb(0xFF, 0x97, 0x04, 0xEB), new HexInfo("O7-033", 26.443295f, 126.296036f));
		list.put(Color.argb(0xFF, 0xA6, 0x04, 0xEB), new HexInfo("O7-034", 26.485870f, 126.491470f));
		list.put(Color.argb(0xFF, 0xB5, 0x04, 0xEB), new HexInfo("O7-035", 26.527864f, 126.687230f));
		list.put(Color.argb(0xFF, 0xC4, 0x04, 0xEB), new HexInfo("O7-036", 26.569275f, 126.883310f));
		list.put(Color.argb(0xFF, 0xD3, 0x04, 0xEB), new HexInfo("O7-037", 26.610098f, 127.079704f));
		list.put(Color.argb(0xFF, 0xE2, 0x04, 0xEB), new HexInfo("O7-038", 26.650333f, 127.276405f));
		list.put(Color.argb(0xFF, 0xF1, 0x04, 0xEB), new HexInfo("O7-039", 26.689978f, 127.473410f));
		// Red 0xF1 + 0x0F wraps exactly to 0x00, so green steps from 0x04 to 0x13.
		list.put(Color.argb(0xFF, 0x00, 0x13, 0xEB), new HexInfo("O7-040", 26.729027f, 127.670715f));
		list.put(Color.argb(0xFF, 0x0F, 0x13, 0xEB), new HexInfo("O7-041", 26.767483f, 127.868320f));
		list.put(Color.argb(0xFF, 0x1E, 0x13, 0xEB), new HexInfo("O7-042", 26.805342f, 128.066220f));
		list.put(Color.argb(0xFF, 0x2D, 0x13, 0xEB), new HexInfo("O7-043", 26.842602f, 128.264400f));
		list.put(Color.argb(0xFF, 0x3C, 0x13, 0xEB), new HexInfo("O7-044", 26.879260f, 128.462880f));
		list.put(Color.argb(0xFF, 0x4B, 0x13, 0xEB), new HexInfo("O7-045", 26.915312f, 128.661640f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the O8 block, ids O8-033 to O8-045. Blue is 0xEB, as in O7. The keys stay apart from
	 * O7's only because green differs (0xB8/0xC7 here, 0x04/0x13 there), which matters if the
	 * blocks are ever combined in one map.
	 */
	private static final Map<Integer, HexInfo> initO8()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0x4F, 0xB8, 0xEB), new HexInfo("O8-033", 26.269756f, 126.239820f));
		list.put(Color.argb(0xFF, 0x5E, 0xB8, 0xEB), new HexInfo("O8-034", 26.312428f, 126.434560f));
		list.put(Color.argb(0xFF, 0x6D, 0xB8, 0xEB), new HexInfo("O8-035", 26.354519f, 126.629616f));
		list.put(Color.argb(0xFF, 0x7C, 0xB8, 0xEB), new HexInfo("O8-036", 26.396032f, 126.824990f));
		list.put(Color.argb(0xFF, 0x8B, 0xB8, 0xEB), new HexInfo("O8-037", 26.436960f, 127.020676f));
		list.put(Color.argb(0xFF, 0x9A, 0xB8, 0xEB), new HexInfo("O8-038", 26.477304f, 127.216670f));
		list.put(Color.argb(0xFF, 0xA9, 0xB8, 0xEB), new HexInfo("O8-039", 26.517061f, 127.412970f));
		list.put(Color.argb(0xFF, 0xB8, 0xB8, 0xEB), new HexInfo("O8-040", 26.556229f, 127.609566f));
		list.put(Color.argb(0xFF, 0xC7, 0xB8, 0xEB), new HexInfo("O8-041", 26.594805f, 127.806465f));
		list.put(Color.argb(0xFF, 0xD6, 0xB8, 0xEB), new HexInfo("O8-042", 26.632786f, 128.003660f));
		list.put(Color.argb(0xFF, 0xE5, 0xB8, 0xEB), new HexInfo("O8-043", 26.670172f, 128.201130f));
		list.put(Color.argb(0xFF, 0xF4, 0xB8, 0xEB), new HexInfo("O8-044", 26.706960f, 128.398900f));
		list.put(Color.argb(0xFF, 0x03, 0xC7, 0xEB), new HexInfo("O8-045", 26.743149f, 128.596940f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the O9 block, ids O9-032 to O9-045, with blue fixed at 0xFA.
	 */
	private static final Map<Integer, HexInfo> initO9()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0xF8, 0x5D, 0xFA), new HexInfo("O9-032", 26.096489f, 126.183990f));
		// The wrap comes right after the first entry: 0xF8 + 0x0F = 0x107, which gives red 0x07
		// and green 0x5D + 0x0F = 0x6C.
		list.put(Color.argb(0xFF, 0x07, 0x6C, 0xFA), new HexInfo("O9-033", 26.139254f, 126.378030f));
		list.put(Color.argb(0xFF, 0x16, 0x6C, 0xFA), new HexInfo("O9-034", 26.181442f, 126.572390f));
		list.put(Color.argb(0xFF, 0x25, 0x6C, 0xFA), new HexInfo("O9-035", 26.223055f, 126.767060f));
		list.put(Color.argb(0xFF, 0x34, 0x6C, 0xFA), new HexInfo("O9-036", 26.264088f, 126.962040f));
		list.put(Color.argb(0xFF, 0x43, 0x6C, 0xFA), new HexInfo("O9-037", 26.304539f, 127.157330f));
		list.put(Color.argb(0xFF, 0x52, 0x6C, 0xFA), new HexInfo("O9-038", 26.344406f, 127.352936f));
		list.put(Color.argb(0xFF, 0x61, 0x6C, 0xFA), new HexInfo("O9-039", 26.383688f, 127.548830f));
		list.put(Color.argb(0xFF, 0x70, 0x6C, 0xFA), new HexInfo("O9-040", 26.422380f, 127.745026f));
		list.put(Color.argb(0xFF, 0x7F, 0x6C, 0xFA), new HexInfo("O9-041", 26.460484f, 127.941510f));
		list.put(Color.argb(0xFF, 0x8E, 0x6C, 0xFA), new HexInfo("O9-042", 26.497995f, 128.138290f));
		list.put(Color.argb(0xFF, 0x9D, 0x6C, 0xFA), new HexInfo("O9-043", 26.534912f, 128.335340f));
		list.put(Color.argb(0xFF, 0xAC, 0x6C, 0xFA), new HexInfo("O9-044", 26.571234f, 128.532680f));
		list.put(Color.argb(0xFF, 0xBB, 0x6C, 0xFA), new HexInfo("O9-045", 26.606955f, 128.730300f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the P0 block, ids P0-033 to P0-045. Blue 0x09 is shared with P1, and green (0x11/0x20
	 * here, 0xB6 to 0xD4 there) keeps the keys distinct.
	 */
	private static final Map<Integer, HexInfo> initP0()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0xBF, 0x11, 0x09), new HexInfo("P0-033", 25.966349f, 126.321870f));
		list.put(Color.argb(0xFF, 0xCE, 0x11, 0x09), new HexInfo("P0-034", 26.008633f, 126.515530f));
		list.put(Color.argb(0xFF, 0xDD, 0x11, 0x09), new HexInfo("P0-035", 26.050343f, 126.709510f));
		list.put(Color.argb(0xFF, 0xEC, 0x11, 0x09), new HexInfo("P0-036", 26.091476f, 126.903800f));
		list.put(Color.argb(0xFF, 0xFB, 0x11, 0x09), new HexInfo("P0-037", 26.132034f, 127.098400f));
		list.put(Color.argb(0xFF, 0x0A, 0x20, 0x09), new HexInfo("P0-038", 26.172010f, 127.293300f));
		list.put(Color.argb(0xFF, 0x19, 0x20, 0x09), new HexInfo("P0-039", 26.211403f, 127.488495f));
		list.put(Color.argb(0xFF, 0x28, 0x20, 0x09), new HexInfo("P0-040", 26.250214f, 127.683990f));
		list.put(Color.argb(0xFF, 0x37, 0x20, 0x09), new HexInfo("P0-041", 26.288437f, 127.879776f));
		list.put(Color.argb(0xFF, 0x46, 0x20, 0x09), new HexInfo("P0-042", 26.326070f, 128.075850f));
		list.put(Color.argb(0xFF, 0x55, 0x20, 0x09), new HexInfo("P0-043", 26.363113f, 128.272200f));
		list.put(Color.argb(0xFF, 0x64, 0x20, 0x09), new HexInfo("P0-044", 26.399565f, 128.468840f));
		list.put(Color.argb(0xFF, 0x73, 0x20, 0x09), new HexInfo("P0-045", 26.435421f, 128.665760f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the P1 block, ids P1-015 to P1-045. Green wraps twice, from 0xB6 to 0xC5 at P1-026
	 * and to 0xD4 at P1-043.
	 */
	private static final Map<Integer, HexInfo> initP1()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Both float arguments increase with the id in every block. Between neighbours the first
		// rises by about 0.04 to 0.05 and the second by about 0.19 to 0.2. For example, P1-015 to
		// P1-016 adds 0.051706 and 0.187125.
		list.put(Color.argb(0xFF, 0x69, 0xB6, 0x09), new HexInfo("P1-015", 24.988346f, 123.036835f));
		list.put(Color.argb(0xFF, 0x78, 0xB6, 0x09), new HexInfo("P1-016", 25.040052f, 123.223960f));
		list.put(Color.argb(0xFF, 0x87, 0xB6, 0x09), new HexInfo("P1-017", 25.091230f, 123.411450f));
		list.put(Color.argb(0xFF, 0x96, 0xB6, 0x09), new HexInfo("P1-018", 25.141878f, 123.599320f));
		list.put(Color.argb(0xFF, 0xA5, 0xB6, 0x09), new HexInfo("P1-019", 25.191990f, 123.787544f));
		list.put(Color.argb(0xFF, 0xB4, 0xB6, 0x09), new HexInfo("P1-020", 25.241566f, 123.976130f));
		list.put(Color.argb(0xFF, 0xC3, 0xB6, 0x09), new HexInfo("P1-021", 25.290602f, 124.165070f));
		list.put(Color.argb(0xFF, 0xD2, 0xB6, 0x09), new HexInfo("P1-022", 25.339096f, 124.354360f));
		list.put(Color.argb(0xFF, 0xE1, 0xB6, 0x09), new HexInfo("P1-023", 25.387047f, 124.544014f));
		list.put(Color.argb(0xFF, 0xF0, 0xB6, 0x09), new HexInfo("P1-024", 25.434450f, 124.734010f));
		list.put(Color.argb(0xFF, 0xFF, 0xB6, 0x09), new HexInfo("P1-025", 25.481306f, 124.924350f));
		// 0xFF + 0x0F = 0x10E, so red restarts at 0x0E rather than 0x00.
		list.put(Color.argb(0xFF, 0x0E, 0xC5, 0x09), new HexInfo("P1-026", 25.527609f, 125.115030f));
		list.put(Color.argb(0xFF, 0x1D, 0xC5, 0x09), new HexInfo("P1-027", 25.573359f, 125.306046f));
		list.put(Color.argb(0xFF, 0x2C, 0xC5, 0x09), new HexInfo("P1-028", 25.618551f, 125.497400f));
		list.put(Color.argb(0xFF, 0x3B, 0xC5, 0x09), new HexInfo("P1-029", 25.663185f, 125.689080f));
		list.put(Color.argb(0xFF, 0x4A, 0xC5, 0x09), new HexInfo("P1-030", 25.707260f, 125.881096f));
		list.put(Color.argb(0xFF, 0x59, 0xC5, 0x09), new HexInfo("P1-031", 25.750769f, 126.073430f));
		list.put(Color.argb(0xFF, 0x68, 0xC5, 0x09), new HexInfo("P1-032", 25.793715f, 126.266090f));
		list.put(Color.argb(0xFF, 0x77, 0xC5, 0x09), new HexInfo("P1-033", 25.836092f, 126.459060f));
		list.put(Color.argb(0xFF, 0x86, 0xC5, 0x09), new HexInfo("P1-034", 25.877897f, 126.652350f));
		list.put(Color.argb(0xFF, 0x95, 0xC5, 0x09), new HexInfo("P1-035", 25.919132f, 126.845950f));
		list.put(Color.argb(0xFF, 0xA4, 0xC5, 0x09), new HexInfo("P1-036", 25.959791f, 127.039856f));
		list.put(Color.argb(0xFF, 0xB3, 0xC5, 0x09), new HexInfo("P1-037", 25.999876f, 127.234060f));
		list.put(Color.argb(0xFF, 0xC2, 0xC5, 0x09), new HexInfo("P1-038", 26.039380f, 127.428566f));
		list.put(Color.argb(0xFF, 0xD1, 0xC5, 0x09), new HexInfo("P1-039", 26.078302f, 127.623370f));
		list.put(Color.argb(0xFF, 0xE0, 0xC5, 0x09), new HexInfo("P1-040", 26.116644f, 127.818460f));
		list.put(Color.argb(0xFF, 0xEF, 0xC5, 0x09), new HexInfo("P1-041", 26.154398f, 128.013840f));
		list.put(Color.argb(0xFF, 0xFE, 0xC5, 0x09), new HexInfo("P1-042", 26.191566f, 128.209500f));
		list.put(Color.argb(0xFF, 0x0D, 0xD4, 0x09), new HexInfo("P1-043", 26.228146f, 128.405440f));
		list.put(Color.argb(0xFF, 0x1C, 0xD4, 0x09), new HexInfo("P1-044", 26.264133f, 128.601650f));
		list.put(Color.argb(0xFF, 0x2B, 0xD4, 0x09), new HexInfo("P1-045", 26.299528f, 128.798140f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the P2 block, ids P2-015 to P2-045, with blue fixed at 0x18. Green wraps once, from
	 * 0x6A to 0x79 at P2-030.
	 */
	private static final Map<Integer, HexInfo> initP2()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0x21, 0x6A, 0x18), new HexInfo("P2-015", 24.814957f, 122.992890f));
		list.put(Color.argb(0xFF, 0x30, 0x6A, 0x18), new HexInfo("P2-016", 24.866697f, 123.179350f));
		list.put(Color.argb(0xFF, 0x3F, 0x6A, 0x18), new HexInfo("P2-017", 24.917912f, 123.366190f));
		list.put(Color.argb(0xFF, 0x4E, 0x6A, 0x18), new HexInfo("P2-018", 24.968600f, 123.553380f));
		list.put(Color.argb(0xFF, 0x5D, 0x6A, 0x18), new HexInfo("P2-019", 25.018755f, 123.740940f));
		list.put(Color.argb(0xFF, 0x6C, 0x6A, 0x18), new HexInfo("P2-020", 25.068377f, 123.928850f));
		list.put(Color.argb(0xFF, 0x7B, 0x6A, 0x18), new HexInfo("P2-021", 25.117464f, 124.117120f));
		list.put(Color.argb(0xFF, 0x8A, 0x6A, 0x18), new HexInfo("P2-022", 25.166012f, 124.305750f));
		list.put(Color.argb(0xFF, 0x99, 0x6A, 0x18), new HexInfo("P2-023", 25.214018f, 124.494720f));
		list.put(Color.argb(0xFF, 0xA8, 0x6A, 0x18), new HexInfo("P2-024", 25.261482f, 124.684040f));
		list.put(Color.argb(0xFF, 0xB7, 0x6A, 0x18), new HexInfo("P2-025", 25.308401f, 124.873700f));
		list.put(Color.argb(0xFF, 0xC6, 0x6A, 0x18), new HexInfo("P2-026", 25.354773f, 125.063705f));
		list.put(Color.argb(0xFF, 0xD5, 0x6A, 0x18), new HexInfo("P2-027", 25.400590f, 125.254040f));
		list.put(Color.argb(0xFF, 0xE4, 0x6A, 0x18), new HexInfo("P2-028", 25.445858f, 125.444720f));
		list.put(Color.argb(0xFF, 0xF3, 0x6A, 0x18), new HexInfo("P2-029", 25.490570f, 125.635720f));
		list.put(Color.argb(0xFF, 0x02, 0x79, 0x18), new HexInfo("P2-030", 25.534725f, 125.827050f));
		list.put(Color.argb(0xFF, 0x11, 0x79, 0x18), new HexInfo("P2-031", 25.578320f, 126.018700f));
		list.put(Color.argb(0xFF, 0x20, 0x79, 0x18), new HexInfo("P2-032", 25.621351f, 126.210680f));
		list.put(Color.argb(0xFF, 0x2F, 0x79, 0x18), new HexInfo("P2-033", 25.663818f, 126.402960f));
		list.put(Color.argb(0xFF, 0x3E, 0x79, 0x18), new HexInfo("P2-034", 25.705720f, 126.595566f));
		list.put(Color.argb(0xFF, 0x4D, 0x79, 0x18), new HexInfo("P2-035", 25.747053f, 126.788475f));
		list.put(Color.argb(0xFF, 0x5C, 0x79, 0x18), new HexInfo("P2-036", 25.787815f, 126.981700f));
		list.put(Color.argb(0xFF, 0x6B, 0x79, 0x18), new HexInfo("P2-037", 25.828003f, 127.175210f));
		list.put(Color.argb(0xFF, 0x7A, 0x79, 0x18), new HexInfo("P2-038", 25.867615f, 127.369026f));
		list.put(Color.argb(0xFF, 0x89, 0x79, 0x18), new HexInfo("P2-039", 25.906650f, 127.563140f));
		list.put(Color.argb(0xFF, 0x98, 0x79, 0x18), new HexInfo("P2-040", 25.945107f, 127.757540f));
		list.put(Color.argb(0xFF, 0xA7, 0x79, 0x18), new HexInfo("P2-041", 25.982980f, 127.952225f));
		list.put(Color.argb(0xFF, 0xB6, 0x79, 0x18), new HexInfo("P2-042", 26.020271f, 128.147200f));
		list.put(Color.argb(0xFF, 0xC5, 0x79, 0x18), new HexInfo("P2-043", 26.056976f, 128.342450f));
		list.put(Color.argb(0xFF, 0xD4, 0x79, 0x18), new HexInfo("P2-044", 26.093094f, 128.537960f));
		list.put(Color.argb(0xFF, 0xE3, 0x79, 0x18), new HexInfo("P2-045", 26.128622f, 128.733760f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the P3 block, ids P3-015 to P3-045, with blue fixed at 0x27. Green wraps from 0x0F to
	 * 0x1E at P3-018 and to 0x2D at P3-035.
	 */
	private static final Map<Integer, HexInfo> initP3()
	{
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 0xD9, 0x0F, 0x27), new HexInfo("P3-015", 24.693638f, 123.135050f));
		list.put(Color.argb(0xFF, 0xE8, 0x0F, 0x27), new HexInfo("P3-016", 24.744888f, 123.321210f));
		list.put(Color.argb(0xFF, 0xF7, 0x0F, 0x27), new HexInfo("P3-017", 24.795614f, 123.507744f));
		list.put(Color.argb(0xFF, 0x06, 0x1E, 0x27), new HexInfo("P3-018", 24.845812f, 123.694640f));
		list.put(Color.argb(0xFF, 0x15, 0x1E, 0x27), new HexInfo("P3-019", 24.895480f, 123.881890f));
		list.put(Color.argb(0xFF, 0x24, 0x1E, 0x27), new HexInfo("P3-020", 24.944614f, 124.069490f));
		list.put(Color.argb(0xFF, 0x33, 0x1E, 0x27), new HexInfo("P3-021", 24.993216f, 124.257450f));
		list.put(Color.argb(0xFF, 0x42, 0x1E, 0x27), new HexInfo("P3-022", 25.041277f, 124.445750f));
		list.put(Color.argb(0xFF, 0x51, 0x1E, 0x27), new HexInfo("P3-023", 25.088800f, 124.634400f));
		list.put(Color.argb(0xFF, 0x60, 0x1E, 0x27), new HexInfo("P3-024", 25.135780f, 124.823390f));
		list.put(Color.argb(0xFF, 0x6F, 0x1E, 0x27), new HexInfo("P3-025", 25.182217f, 125.012720f));
		list.put(Color.argb(0xFF, 0x7E, 0x1E, 0x27), new HexInfo("P3-026", 25.228106f, 125.202385f));
		list.put(Color.argb(0xFF, 0x8D, 0x1E, 0x27), new HexInfo("P3-027", 25.273445f, 125.392380f));
		list.put(Color.argb(0xFF, 0x9C, 0x1E, 0x27), new HexInfo("P3-028", 25.318232f, 125.582710f));
		list.put(Color.argb(0xFF, 0xAB, 0x1E, 0x27), new HexInfo("P3-029", 25.362465f, 125.773360f));
		list.put(Color.argb(0xFF, 0xBA, 0x1E, 0x27), new HexInfo("P3-030", 25.406141f, 125.964330f));
		list.put(Color.argb(0xFF, 0xC9, 0x1E, 0x27), new HexInfo("P3-031", 25.449260f, 126.155630f));
		list.put(Color.argb(0xFF, 0xD8, 0x1E, 0x27), new HexInfo("P3-032", 25.491817f, 126.347240f));
		list.put(Color.argb(0xFF, 0xE7, 0x1E, 0x27), new HexInfo("P3-033", 25.533812f, 126.539154f));
		list.put(Color.argb(0xFF, 0xF6, 0x1E, 0x27), new HexInfo("P3-034", 25.575240f, 126.731384f));
		list.put(Color.argb(0xFF, 0x05, 0x2D, 0x27), new HexInfo("P3-035", 25.616100f, 126.923920f));
		list.put(Color.argb(0xFF, 0x14, 0x2D, 0x27), new HexInfo("P3-036", 25.656393f, 127.116750f));
		list.put(Color.argb(0xFF, 0x23, 0x2D, 0x27), new HexInfo("P3-037", 25.696112f, 127.309880f));
		list.put(Color.argb(0xFF, 0x32, 0x2D, 0x27), new HexInfo("P3-038", 25.735258f, 127.503310f));
		list.put(Color.argb(0xFF, 0x41, 0x2D, 0x27), new HexInfo("P3-039", 25.773827f, 127.697020f));
		list.put(Color.argb(0xFF, 0x50, 0x2D, 0x27), new HexInfo("P3-040", 25.811817f, 127.891020f));
		list.put(Color.argb(0xFF, 0x5F, 0x2D, 0x27), new HexInfo("P3-041", 25.849230f, 128.085310f));
		list.put(Color.argb(0xFF, 0x6E, 0x2D, 0x27), new HexInfo("P3-042", 25.886057f, 128.279880f));
		list.put(Color.argb(0xFF, 0x7D, 0x2D, 0x27), new HexInfo("P3-043", 25.922302f, 128.474700f));
		list.put(Color.argb(0xFF, 0x8C, 0x2D, 0x27), new HexInfo("P3-044", 25.957962f, 128.669820f));
		list.put(Color.argb(0xFF, 0x9B, 0x2D, 0x27), new HexInfo("P3-045", 25.993032f, 128.865190f));
		return Collections.unmodifiableMap(list);
	}

}
