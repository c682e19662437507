package wni.RenvanixTouch.jp.Guerrilla;

import java.util.Collections;
import java.util.Map;

/**
 * Fixed lookup tables, one per row label from M5 to N6. Each maps an int key to a HexInfo built
 * from a label and two floats. Across all rows the first float stays between about 28.6 and 31.1
 * and the second between about 127.9 and 132.6.
 */
public class GuerrillaHexPoints {

	/**
	 * Builds the M5 row, labels M5-053 to M5-066. Every call makes a new map. Within a row each
	 * next label adds about 0.215 to the second float and about 0.03 to the first, e.g. M5-054 to
	 * M5-055 is 129.77210 to 129.98741 and 30.697554 to 30.730759.
	 */
	private static final Map<Integer, HexInfo> initM5() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		// Every key has 0xFF in its top byte, so it is a negative int. TreeMap orders keys by
		// signed value, which here follows the lower 24 bits. This entry, 0xFFF3F5FB, therefore
		// iterates last in the row, after 0xFFB6040A, even though its label is first. Code walking
		// a row must not assume label order.
		list.put(0xFFF3F5FB, new HexInfo("M5-053", 30.663662f, 129.55707f));
		list.put(0xFF02040A, new HexInfo("M5-054", 30.697554f, 129.77210f));
		list.put(0xFF11040A, new HexInfo("M5-055", 30.730759f, 129.98741f));
		list.put(0xFF20040A, new HexInfo("M5-056", 30.763275f, 130.20302f));
		list.put(0xFF2F040A, new HexInfo("M5-057", 30.795100f, 130.41890f));
		list.put(0xFF3E040A, new HexInfo("M5-058", 30.826231f, 130.63506f));
		list.put(0xFF4D040A, new HexInfo("M5-059", 30.856667f, 130.85147f));
		list.put(0xFF5C040A, new HexInfo("M5-060", 30.886406f, 131.06816f));
		list.put(0xFF6B040A, new HexInfo("M5-061", 30.915443f, 131.28511f));
		list.put(0xFF7A040A, new HexInfo("M5-062", 30.943783f, 131.50230f));
		list.put(0xFF89040A, new HexInfo("M5-063", 30.971416f, 131.71976f));
		list.put(0xFF98040A, new HexInfo("M5-064", 30.998348f, 131.93744f));
		list.put(0xFFA7040A, new HexInfo("M5-065", 31.024572f, 132.15536f));
		list.put(0xFFB6040A, new HexInfo("M5-066", 31.050087f, 132.37350f));
		// Read-only view: put or remove on the returned map throws UnsupportedOperationException.
		// The map is never handed out before this point.
		return Collections.unmodifiableMap(list);
	}
	/**
	 * M6 row, labels M6-054 to M6-067. Its first floats sit about 0.14 to 0.18 below the matching
	 * M5 labels.
	 */
	private static final Map<Integer, HexInfo> initM6() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFFBAA90A, new HexInfo("M6-054", 30.519863f, 129.69840f));
		list.put(0xFFC9A90A, new HexInfo("M6-055", 30.553251f, 129.91289f));
		list.put(0xFFD8A90A, new HexInfo("M6-056", 30.585955f, 130.12767f));
		list.put(0xFFE7A90A, new HexInfo("M6-057", 30.617970f, 130.34273f));
		list.put(0xFFF6A90A, new HexInfo("M6-058", 30.649296f, 130.55807f));
		// Keys go on rising in signed order here, from 0xFFF6A90A to 0xFF05B80A, as the two lower
		// bytes change together. Label and map order still agree in this row.
		list.put(0xFF05B80A, new HexInfo("M6-059", 30.679932f, 130.77368f));
		list.put(0xFF14B80A, new HexInfo("M6-060", 30.709873f, 130.98955f));
		list.put(0xFF23B80A, new HexInfo("M6-061", 30.739120f, 131.20567f));
		list.put(0xFF32B80A, new HexInfo("M6-062", 30.767670f, 131.42206f));
		list.put(0xFF41B80A, new HexInfo("M6-063", 30.795520f, 131.63869f));
		list.put(0xFF50B80A, new HexInfo("M6-064", 30.822672f, 131.85555f));
		list.put(0xFF5FB80A, new HexInfo("M6-065", 30.849121f, 132.07265f));
		list.put(0xFF6EB80A, new HexInfo("M6-066", 30.874866f, 132.28998f));
		list.put(0xFF7DB80A, new HexInfo("M6-067", 30.899904f, 132.50754f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * M7 row, labels M7-053 to M7-066. As in M5, keys from 0xFF086C19 onward sort after
	 * 0xFFF95D19, so map order still matches label order here.
	 */
	private static final Map<Integer, HexInfo> initM7() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFF635D19, new HexInfo("M7-053", 30.342398f, 129.62523f));
		list.put(0xFF725D19, new HexInfo("M7-054", 30.375967f, 129.83891f));
		list.put(0xFF815D19, new HexInfo("M7-055", 30.408854f, 130.05287f));
		list.put(0xFF905D19, new HexInfo("M7-056", 30.441057f, 130.26712f));
		list.put(0xFF9F5D19, new HexInfo("M7-057", 30.472576f, 130.48164f));
		list.put(0xFFAE5D19, new HexInfo("M7-058", 30.503408f, 130.69643f));
		list.put(0xFFBD5D19, new HexInfo("M7-059", 30.533552f, 130.91148f));
		list.put(0xFFCC5D19, new HexInfo("M7-060", 30.563004f, 131.12680f));
		list.put(0xFFDB5D19, new HexInfo("M7-061", 30.591763f, 131.34236f));
		list.put(0xFFEA5D19, new HexInfo("M7-062", 30.619827f, 131.55818f));
		list.put(0xFFF95D19, new HexInfo("M7-063", 30.647196f, 131.77423f));
		list.put(0xFF086C19, new HexInfo("M7-064", 30.673866f, 131.99052f));
		list.put(0xFF176C19, new HexInfo("M7-065", 30.699837f, 132.20705f));
		list.put(0xFF266C19, new HexInfo("M7-066", 30.725105f, 132.42380f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * M8 row, labels M8-054 to M8-064, 11 entries. Rows differ in length and starting label, so no
	 * row can be assumed to cover a fixed label range.
	 */
	private static final Map<Integer, HexInfo> initM8() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFF2A1128, new HexInfo("M8-054", 30.198908f, 129.76544f));
		list.put(0xFF391128, new HexInfo("M8-055", 30.231976f, 129.97860f));
		list.put(0xFF481128, new HexInfo("M8-056", 30.264366f, 130.19203f));
		list.put(0xFF571128, new HexInfo("M8-057", 30.296074f, 130.40575f));
		list.put(0xFF661128, new HexInfo("M8-058", 30.327100f, 130.61974f));
		list.put(0xFF751128, new HexInfo("M8-059", 30.357443f, 130.83398f));
		list.put(0xFF841128, new HexInfo("M8-060", 30.387096f, 131.04850f));
		list.put(0xFF931128, new HexInfo("M8-061", 30.416061f, 131.26324f));
		list.put(0xFFA21128, new HexInfo("M8-062", 30.444338f, 131.47826f));
		list.put(0xFFB11128, new HexInfo("M8-063", 30.471920f, 131.69350f));
		list.put(0xFFC01128, new HexInfo("M8-064", 30.498810f, 131.90898f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * M9 row, labels M9-053 to M9-063.
	 */
	private static final Map<Integer, HexInfo> initM9() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFFD3B628, new HexInfo("M9-053", 30.022074f, 129.69250f));
		list.put(0xFFE2B628, new HexInfo("M9-054", 30.055323f, 129.90486f));
		list.put(0xFFF1B628, new HexInfo("M9-055", 30.087896f, 130.11750f));
		list.put(0xFF00C528, new HexInfo("M9-056", 30.119791f, 130.33040f));
		list.put(0xFF0FC528, new HexInfo("M9-057", 30.151009f, 130.54358f));
		list.put(0xFF1EC528, new HexInfo("M9-058", 30.181545f, 130.75702f));
		list.put(0xFF2DC528, new HexInfo("M9-059", 30.211400f, 130.97072f));
		list.put(0xFF3CC528, new HexInfo("M9-060", 30.240568f, 131.18468f));
		list.put(0xFF4BC528, new HexInfo("M9-061", 30.269053f, 131.39888f));
		list.put(0xFF5AC528, new HexInfo("M9-062", 30.296846f, 131.61333f));
		list.put(0xFF69C528, new HexInfo("M9-063", 30.323952f, 131.82802f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * N0 row, labels N0-054 to N0-064.
	 */
	private static final Map<Integer, HexInfo> initN0() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFF9A6A37, new HexInfo("N0-054", 29.878895f, 129.83163f));
		list.put(0xFFA96A37, new HexInfo("N0-055", 29.911648f, 130.04347f));
		list.put(0xFFB86A37, new HexInfo("N0-056", 29.943730f, 130.25558f));
		list.put(0xFFC76A37, new HexInfo("N0-057", 29.975134f, 130.46796f));
		list.put(0xFFD66A37, new HexInfo("N0-058", 30.005863f, 130.68060f));
		list.put(0xFFE56A37, new HexInfo("N0-059", 30.035915f, 130.89351f));
		list.put(0xFFF46A37, new HexInfo("N0-060", 30.065285f, 131.10666f));
		list.put(0xFF037937, new HexInfo("N0-061", 30.093973f, 131.32007f));
		list.put(0xFF127937, new HexInfo("N0-062", 30.121977f, 131.53372f));
		list.put(0xFF217937, new HexInfo("N0-063", 30.149294f, 131.74760f));
		list.put(0xFF307937, new HexInfo("N0-064", 30.175924f, 131.96173f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * N1 row, labels N1-053 to N1-063.
	 */
	private static final Map<Integer, HexInfo> initN1() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFF431E46, new HexInfo("N1-053", 29.702692f, 129.75893f));
		list.put(0xFF521E46, new HexInfo("N1-054", 29.735624f, 129.96997f));
		list.put(0xFF611E46, new HexInfo("N1-055", 29.767887f, 130.18129f));
		list.put(0xFF701E46, new HexInfo("N1-056", 29.799479f, 130.39287f));
		list.put(0xFF7F1E46, new HexInfo("N1-057", 29.830399f, 130.60472f));
		list.put(0xFF8E1E46, new HexInfo("N1-058", 29.860643f, 130.81683f));
		list.put(0xFF9D1E46, new HexInfo("N1-059", 29.890211f, 131.02920f));
		list.put(0xFFAC1E46, new HexInfo("N1-060", 29.919102f, 131.24180f));
		list.put(0xFFBB1E46, new HexInfo("N1-061", 29.947311f, 131.45467f));
		list.put(0xFFCA1E46, new HexInfo("N1-062", 29.974840f, 131.66777f));
		list.put(0xFFD91E46, new HexInfo("N1-063", 30.001686f, 131.88109f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * N2 row, labels N2-054 to N2-064.
	 */
	private static final Map<Integer, HexInfo> initN2() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFF0AD246, new HexInfo("N2-054", 29.559826f, 129.89697f));
		list.put(0xFF19D246, new HexInfo("N2-055", 29.592268f, 130.10751f));
		list.put(0xFF28D246, new HexInfo("N2-056", 29.624044f, 130.31831f));
		list.put(0xFF37D246, new HexInfo("N2-057", 29.655151f, 130.52937f));
		list.put(0xFF46D246, new HexInfo("N2-058", 29.685587f, 130.74069f));
		list.put(0xFF55D246, new HexInfo("N2-059", 29.715351f, 130.95227f));
		list.put(0xFF64D246, new HexInfo("N2-060", 29.744440f, 131.16410f));
		list.put(0xFF73D246, new HexInfo("N2-061", 29.772854f, 131.37617f));
		list.put(0xFF82D246, new HexInfo("N2-062", 29.800590f, 131.58849f));
		list.put(0xFF91D246, new HexInfo("N2-063", 29.827646f, 131.80103f));
		list.put(0xFFA0D246, new HexInfo("N2-064", 29.854021f, 132.01380f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * N3 row, labels N3-044 to N3-063. At 20 entries it is one of the two longest rows, with N4.
	 */
	private static final Map<Integer, HexInfo> initN3() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		// A float near 128 resolves only to about 0.0000076. The sixth decimal in 127.949776f is
		// therefore rounded on storage and adds no real precision over the five decimals used
		// elsewhere.
		list.put(0xFF2C7755, new HexInfo("N3-044", 29.061200f, 127.949776f));
		list.put(0xFF3B7755, new HexInfo("N3-045", 29.099690f, 128.15686f));
		list.put(0xFF4A7755, new HexInfo("N3-046", 29.137537f, 128.36427f));
		list.put(0xFF597755, new HexInfo("N3-047", 29.174738f, 128.57199f));
		list.put(0xFF687755, new HexInfo("N3-048", 29.211290f, 128.78000f));
		list.put(0xFF777755, new HexInfo("N3-049", 29.247192f, 128.98833f));
		list.put(0xFF867755, new HexInfo("N3-050", 29.282442f, 129.19695f));
		list.put(0xFF957755, new HexInfo("N3-051", 29.317038f, 129.40584f));
		list.put(0xFFA47755, new HexInfo("N3-052", 29.350975f, 129.61504f));
		list.put(0xFFB37755, new HexInfo("N3-053", 29.384254f, 129.82451f));
		list.put(0xFFC27755, new HexInfo("N3-054", 29.416874f, 130.03426f));
		list.put(0xFFD17755, new HexInfo("N3-055", 29.448830f, 130.24426f));
		list.put(0xFFE07755, new HexInfo("N3-056", 29.480122f, 130.45454f));
		list.put(0xFFEF7755, new HexInfo("N3-057", 29.510748f, 130.66508f));
		list.put(0xFFFE7755, new HexInfo("N3-058", 29.540705f, 130.87589f));
		list.put(0xFF0D8655, new HexInfo("N3-059", 29.569990f, 131.08693f));
		list.put(0xFF1C8655, new HexInfo("N3-060", 29.598604f, 131.29822f));
		list.put(0xFF2B8655, new HexInfo("N3-061", 29.626545f, 131.50975f));
		list.put(0xFF3A8655, new HexInfo("N3-062", 29.653810f, 131.72151f));
		list.put(0xFF498655, new HexInfo("N3-063", 29.680399f, 131.93350f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * N4 row, labels N4-045 to N4-064. Its first key, 0xFFF31C64, is the largest and so iterates
	 * last, as in M5.
	 */
	private static final Map<Integer, HexInfo> initN4() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		// A duplicate key in any row would make put silently replace the earlier HexInfo and
		// shrink the row. Each new key must differ from every other key in its method.
		list.put(0xFFF31C64, new HexInfo("N4-045", 28.923094f, 128.09111f));
		list.put(0xFF022B64, new HexInfo("N4-046", 28.961084f, 128.29774f));
		list.put(0xFF112B64, new HexInfo("N4-047", 28.998432f, 128.50467f));
		list.put(0xFF202B64, new HexInfo("N4-048", 29.035135f, 128.71191f));
		list.put(0xFF2F2B64, new HexInfo("N4-049", 29.071192f, 128.91946f));
		list.put(0xFF3E2B64, new HexInfo("N4-050", 29.106600f, 129.12730f));
		list.put(0xFF4D2B64, new HexInfo("N4-051", 29.141357f, 129.33543f));
		list.put(0xFF5C2B64, new HexInfo("N4-052", 29.175463f, 129.54384f));
		list.put(0xFF6B2B64, new HexInfo("N4-053", 29.208912f, 129.75253f));
		list.put(0xFF7A2B64, new HexInfo("N4-054", 29.241705f, 129.96150f));
		list.put(0xFF892B64, new HexInfo("N4-055", 29.273840f, 130.17075f));
		list.put(0xFF982B64, new HexInfo("N4-056", 29.305313f, 130.38025f));
		list.put(0xFFA72B64, new HexInfo("N4-057", 29.336124f, 130.59001f));
		list.put(0xFFB62B64, new HexInfo("N4-058", 29.366272f, 130.80002f));
		list.put(0xFFC52B64, new HexInfo("N4-059", 29.395752f, 131.01028f));
		list.put(0xFFD42B64, new HexInfo("N4-060", 29.424566f, 131.22081f));
		list.put(0xFFE32B64, new HexInfo("N4-061", 29.452710f, 131.43155f));
		list.put(0xFFF22B64, new HexInfo("N4-062", 29.480179f, 131.64255f));
		list.put(0xFF013A64, new HexInfo("N4-063", 29.506977f, 131.85376f));
		list.put(0xFF103A64, new HexInfo("N4-064", 29.533102f, 132.06519f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * N5 row, labels N5-044 to N5-056. Its second float rises by about 0.206 per label, a little
	 * less than in the M rows.
	 */
	private static final Map<Integer, HexInfo> initN5() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFF9CD064, new HexInfo("N5-044", 28.746748f, 128.02582f));
		list.put(0xFFABD064, new HexInfo("N5-045", 28.784878f, 128.23167f));
		list.put(0xFFBAD064, new HexInfo("N5-046", 28.822369f, 128.43784f));
		list.put(0xFFC9D064, new HexInfo("N5-047", 28.859220f, 128.64430f));
		list.put(0xFFD8D064, new HexInfo("N5-048", 28.895430f, 128.85107f));
		list.put(0xFFE7D064, new HexInfo("N5-049", 28.930994f, 129.05815f));
		list.put(0xFFF6D064, new HexInfo("N5-050", 28.965912f, 129.26550f));
		list.put(0xFF05DF64, new HexInfo("N5-051", 29.000181f, 129.47314f));
		list.put(0xFF14DF64, new HexInfo("N5-052", 29.033798f, 129.68106f));
		list.put(0xFF23DF64, new HexInfo("N5-053", 29.066763f, 129.88925f));
		list.put(0xFF32DF64, new HexInfo("N5-054", 29.099073f, 130.09772f));
		list.put(0xFF41DF64, new HexInfo("N5-055", 29.130728f, 130.30646f));
		list.put(0xFF50DF64, new HexInfo("N5-056", 29.161722f, 130.51544f));
		return Collections.unmodifiableMap(list);
	}
	/**
	 * N6 row, labels N6-045 to N6-057. Its keys keep rising through the carry at 0xFFF98473 to
	 * 0xFF089373, so iteration order equals label order.
	 */
	private static final Map<Integer, HexInfo> initN6() {
		Map<Integer, HexInfo> list = new java.util.TreeMap<Integer, HexInfo>();
		list.put(0xFF638473, new HexInfo("N6-045", 28.608920f, 128.16606f));
		list.put(0xFF728473, new HexInfo("N6-046", 28.646553f, 128.37146f));
		list.put(0xFF818473, new HexInfo("N6-047", 28.683550f, 128.57716f));
		list.put(0xFF908473, new HexInfo("N6-048", 28.719908f, 128.78317f));
		list.put(0xFF9F8473, new HexInfo("N6-049", 28.755627f, 128.98947f));
		list.put(0xFFAE8473, new HexInfo("N6-050", 28.790700f, 129.19606f));
		list.put(0xFFBD8473, new HexInfo("N6-051", 28.825132f, 129.40294f));
		list.put(0xFFCC8473, new HexInfo("N6-052", 28.858915f, 129.61009f));
		list.put(0xFFDB8473, new HexInfo("N6-053", 28.892050f, 129.81752f));
		list.put(0xFFEA8473, new HexInfo("N6-054", 28.924534f, 130.02520f));
		list.put(0xFFF98473, new HexInfo("N6-055", 28.956364f, 130.23317f));
		list.put(0xFF089373, new HexInfo("N6-056", 28.987541f, 130.44139f));
		list.put(0xFF179373, new HexInfo("N6-057", 29.018060f, 130.64987f));
		return Collections.unmodifiableMap(list);
	}
}
