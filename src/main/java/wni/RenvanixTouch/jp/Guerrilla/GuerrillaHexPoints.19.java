package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lookup tables that map an opaque ARGB colour int to a HexInfo. Each initXX method builds one
 * row, and the row names run N7, N8, N9, O0 … O5, so the digit wraps after 9 into the next letter.
 * Every key is built with alpha 0xff, so a key only matches an int whose alpha byte is 0xff as
 * well. Such ints are negative in Java, because the top bit is set.
 */
public class GuerrillaHexPoints {

	/**
	 * Builds the N7 row, labels N7-044 to N7-056. The map holds exactly the 13 entries put here.
	 * The same shape repeats in every init method below.
	 */
	private static final Map<Integer, HexInfo> initN7(){
		// A TreeMap orders entries by the signed int key, not by insertion order. With alpha fixed
		// at 0xff, that order is blue, then green, then red. Within each row it matches the
		// ascending label number.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Within a row, each next label adds 0x0f to the red byte: 0x0c, 0x1b, 0x2a and so on. The
		// second float grows by about 0.205 per step, for example 128.305540 - 128.100900 =
		// 0.20464. The first float grows by about 0.035 per step. In the next row, the first float
		// for the same label number is about 0.175 lower: N7-045 has 28.470982 and N8-045 has
		// 28.295658.
		list.put(Color.argb(0xff, 0x0c, 0x38, 0x82), new HexInfo("N7-044", 28.433208f, 128.100900f));
		list.put(Color.argb(0xff, 0x1b, 0x38, 0x82), new HexInfo("N7-045", 28.470982f, 128.305540f));
		list.put(Color.argb(0xff, 0x2a, 0x38, 0x82), new HexInfo("N7-046", 28.508123f, 128.510500f));
		list.put(Color.argb(0xff, 0x39, 0x38, 0x82), new HexInfo("N7-047", 28.544628f, 128.715740f));
		list.put(Color.argb(0xff, 0x48, 0x38, 0x82), new HexInfo("N7-048", 28.580498f, 128.921280f));
		list.put(Color.argb(0xff, 0x57, 0x38, 0x82), new HexInfo("N7-049", 28.615728f, 129.127100f));
		list.put(Color.argb(0xff, 0x66, 0x38, 0x82), new HexInfo("N7-050", 28.650318f, 129.333200f));
		list.put(Color.argb(0xff, 0x75, 0x38, 0x82), new HexInfo("N7-051", 28.684263f, 129.539600f));
		list.put(Color.argb(0xff, 0x84, 0x38, 0x82), new HexInfo("N7-052", 28.717566f, 129.746260f));
		list.put(Color.argb(0xff, 0x93, 0x38, 0x82), new HexInfo("N7-053", 28.750220f, 129.953200f));
		list.put(Color.argb(0xff, 0xa2, 0x38, 0x82), new HexInfo("N7-054", 28.782225f, 130.160400f));
		list.put(Color.argb(0xff, 0xb1, 0x38, 0x82), new HexInfo("N7-055", 28.813580f, 130.367860f));
		list.put(Color.argb(0xff, 0xc0, 0x38, 0x82), new HexInfo("N7-056", 28.844282f, 130.575580f));
		// The returned view throws UnsupportedOperationException on put or remove. Only this view
		// leaves the method, so the row cannot change after it is built.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * This row starts at label 045 and ends at 057, one step later than N7.
	 */
	private static final Map<Integer, HexInfo> initN8(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xff, 0xd3, 0xdd, 0x82), new HexInfo("N8-045", 28.295658f, 128.240100f));
		list.put(Color.argb(0xff, 0xe2, 0xdd, 0x82), new HexInfo("N8-046", 28.332941f, 128.444270f));
		list.put(Color.argb(0xff, 0xf1, 0xdd, 0x82), new HexInfo("N8-047", 28.369590f, 128.648760f));
		// Here the red step wraps. 0xf1 + 0x0f = 0x100, so red becomes 0x00 and green gains 0x0f
		// (0xdd to 0xec). Every red overflow in these tables carries 0x0f, not 1, into green. A
		// new key must follow the same rule or it will not line up with its neighbours.
		list.put(Color.argb(0xff, 0x00, 0xec, 0x82), new HexInfo("N8-048", 28.405610f, 128.853550f));
		list.put(Color.argb(0xff, 0x0f, 0xec, 0x82), new HexInfo("N8-049", 28.440992f, 129.058610f));
		list.put(Color.argb(0xff, 0x1e, 0xec, 0x82), new HexInfo("N8-050", 28.475739f, 129.263960f));
		list.put(Color.argb(0xff, 0x2d, 0xec, 0x82), new HexInfo("N8-051", 28.509846f, 129.469600f));
		list.put(Color.argb(0xff, 0x3c, 0xec, 0x82), new HexInfo("N8-052", 28.543312f, 129.675500f));
		list.put(Color.argb(0xff, 0x4b, 0xec, 0x82), new HexInfo("N8-053", 28.576136f, 129.881680f));
		list.put(Color.argb(0xff, 0x5a, 0xec, 0x82), new HexInfo("N8-054", 28.608313f, 130.088120f));
		list.put(Color.argb(0xff, 0x69, 0xec, 0x82), new HexInfo("N8-055", 28.639843f, 130.294830f));
		list.put(Color.argb(0xff, 0x78, 0xec, 0x82), new HexInfo("N8-056", 28.670725f, 130.501790f));
		list.put(Color.argb(0xff, 0x87, 0xec, 0x82), new HexInfo("N8-057", 28.700956f, 130.709000f));
		return Collections.unmodifiableMap(list);
	}
	
	private static final Map<Integer, HexInfo> initN9(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xff, 0x7c, 0x91, 0x91), new HexInfo("N9-044", 28.120583f, 128.175080f));
		list.put(Color.argb(0xff, 0x8b, 0x91, 0x91), new HexInfo("N9-045", 28.158003f, 128.378520f));
		list.put(Color.argb(0xff, 0x9a, 0x91, 0x91), new HexInfo("N9-046", 28.194798f, 128.582260f));
		list.put(Color.argb(0xff, 0xa9, 0x91, 0x91), new HexInfo("N9-047", 28.230963f, 128.786290f));
		list.put(Color.argb(0xff, 0xb8, 0x91, 0x91), new HexInfo("N9-048", 28.266497f, 128.990600f));
		list.put(Color.argb(0xff, 0xc7, 0x91, 0x91), new HexInfo("N9-049", 28.301397f, 129.195200f));
		list.put(Color.argb(0xff, 0xd6, 0x91, 0x91), new HexInfo("N9-050", 28.335663f, 129.400090f));
		list.put(Color.argb(0xff, 0xe5, 0x91, 0x91), new HexInfo("N9-051", 28.369290f, 129.605240f));
		list.put(Color.argb(0xff, 0xf4, 0x91, 0x91), new HexInfo("N9-052", 28.402279f, 129.810650f));
		// Wrap with remainder: 0xf4 + 0x0f = 0x103, so red becomes 0x03 and green goes from 0x91
		// to 0xa0.
		list.put(Color.argb(0xff, 0x03, 0xa0, 0x91), new HexInfo("N9-053", 28.434626f, 130.016340f));
		list.put(Color.argb(0xff, 0x12, 0xa0, 0x91), new HexInfo("N9-054", 28.466331f, 130.222290f));
		list.put(Color.argb(0xff, 0x21, 0xa0, 0x91), new HexInfo("N9-055", 28.497390f, 130.428500f));
		list.put(Color.argb(0xff, 0x30, 0xa0, 0x91), new HexInfo("N9-056", 28.527803f, 130.634960f));
		return Collections.unmodifiableMap(list);
	}
	
	private static final Map<Integer, HexInfo> initO0(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xff, 0x43, 0x45, 0xa0), new HexInfo("O0-045", 27.983315f, 128.313220f));
		list.put(Color.argb(0xff, 0x52, 0x45, 0xa0), new HexInfo("O0-046", 28.020248f, 128.516200f));
		list.put(Color.argb(0xff, 0x61, 0x45, 0xa0), new HexInfo("O0-047", 28.056559f, 128.719480f));
		list.put(Color.argb(0xff, 0x70, 0x45, 0xa0), new HexInfo("O0-048", 28.092240f, 128.923050f));
		list.put(Color.argb(0xff, 0x7f, 0x45, 0xa0), new HexInfo("O0-049", 28.127293f, 129.126900f));
		list.put(Color.argb(0xff, 0x8e, 0x45, 0xa0), new HexInfo("O0-050", 28.161715f, 129.331040f));
		list.put(Color.argb(0xff, 0x9d, 0x45, 0xa0), new HexInfo("O0-051", 28.195501f, 129.535450f));
		list.put(Color.argb(0xff, 0xac, 0x45, 0xa0), new HexInfo("O0-052", 28.228653f, 129.740110f));
		list.put(Color.argb(0xff, 0xbb, 0x45, 0xa0), new HexInfo("O0-053", 28.261170f, 129.945050f));
		list.put(Color.argb(0xff, 0xca, 0x45, 0xa0), new HexInfo("O0-054", 28.293045f, 130.150250f));
		list.put(Color.argb(0xff, 0xd9, 0x45, 0xa0), new HexInfo("O0-055", 28.324278f, 130.355710f));
		list.put(Color.argb(0xff, 0xe8, 0x45, 0xa0), new HexInfo("O0-056", 28.354870f, 130.561420f));
		list.put(Color.argb(0xff, 0xf7, 0x45, 0xa0), new HexInfo("O0-057", 28.384817f, 130.767380f));
		return Collections.unmodifiableMap(list);
	}
	
	private static final Map<Integer, HexInfo> initO1(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xff, 0xec, 0xea, 0xa0), new HexInfo("O1-044", 27.808872f, 128.248350f));
		list.put(Color.argb(0xff, 0xfb, 0xea, 0xa0), new HexInfo("O1-045", 27.845945f, 128.450590f));
		// The wrap here leaves a remainder too: 0xfb + 0x0f = 0x10a, so red becomes 0x0a and green
		// goes from 0xea to 0xf9.
		list.put(Color.argb(0xff, 0x0a, 0xf9, 0xa0), new HexInfo("O1-046", 27.882397f, 128.653140f));
		list.put(Color.argb(0xff, 0x19, 0xf9, 0xa0), new HexInfo("O1-047", 27.918224f, 128.855960f));
		list.put(Color.argb(0xff, 0x28, 0xf9, 0xa0), new HexInfo("O1-048", 27.953428f, 129.059070f));
		list.put(Color.argb(0xff, 0x37, 0xf9, 0xa0), new HexInfo("O1-049", 27.988003f, 129.262470f));
		list.put(Color.argb(0xff, 0x46, 0xf9, 0xa0), new HexInfo("O1-050", 28.021948f, 129.466130f));
		list.put(Color.argb(0xff, 0x55, 0xf9, 0xa0), new HexInfo("O1-051", 28.055260f, 129.670060f));
		list.put(Color.argb(0xff, 0x64, 0xf9, 0xa0), new HexInfo("O1-052", 28.087940f, 129.874250f));
		list.put(Color.argb(0xff, 0x73, 0xf9, 0xa0), new HexInfo("O1-053", 28.119984f, 130.078700f));
		list.put(Color.argb(0xff, 0x82, 0xf9, 0xa0), new HexInfo("O1-054", 28.151392f, 130.283430f));
		list.put(Color.argb(0xff, 0x91, 0xf9, 0xa0), new HexInfo("O1-055", 28.182160f, 130.488390f));
		list.put(Color.argb(0xff, 0xa0, 0xf9, 0xa0), new HexInfo("O1-056", 28.212286f, 130.693600f));
		return Collections.unmodifiableMap(list);
	}
	
	private static final Map<Integer, HexInfo> initO2(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Each row uses its own blue byte, or blue pair once green has carried. Keys must stay
		// unique within a method, because TreeMap.put silently replaces the earlier HexInfo when a
		// key repeats.
		list.put(Color.argb(0xff, 0xb3, 0x9e, 0xaf), new HexInfo("O2-045", 27.671888f, 128.385440f));
		list.put(Color.argb(0xff, 0xc2, 0x9e, 0xaf), new HexInfo("O2-046", 27.708480f, 128.587250f));
		list.put(Color.argb(0xff, 0xd1, 0x9e, 0xaf), new HexInfo("O2-047", 27.744452f, 128.789340f));
		list.put(Color.argb(0xff, 0xe0, 0x9e, 0xaf), new HexInfo("O2-048", 27.779802f, 128.991700f));
		list.put(Color.argb(0xff, 0xef, 0x9e, 0xaf), new HexInfo("O2-049", 27.814528f, 129.194350f));
		list.put(Color.argb(0xff, 0xfe, 0x9e, 0xaf), new HexInfo("O2-050", 27.848629f, 129.397280f));
		list.put(Color.argb(0xff, 0x0d, 0xad, 0xaf), new HexInfo("O2-051", 27.882101f, 129.600480f));
		list.put(Color.argb(0xff, 0x1c, 0xad, 0xaf), new HexInfo("O2-052", 27.914942f, 129.803920f));
		list.put(Color.argb(0xff, 0x2b, 0xad, 0xaf), new HexInfo("O2-053", 27.947153f, 130.007640f));
		list.put(Color.argb(0xff, 0x3a, 0xad, 0xaf), new HexInfo("O2-054", 27.978731f, 130.211620f));
		list.put(Color.argb(0xff, 0x49, 0xad, 0xaf), new HexInfo("O2-055", 28.009672f, 130.415850f));
		list.put(Color.argb(0xff, 0x58, 0xad, 0xaf), new HexInfo("O2-056", 28.039976f, 130.620330f));
		list.put(Color.argb(0xff, 0x67, 0xad, 0xaf), new HexInfo("O2-057", 28.069641f, 130.825040f));
		return Collections.unmodifiableMap(list);
	}
	
	private static final Map<Integer, HexInfo> initO3(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// The O3, O4 and O5 rows reach further down, to labels 032 and 033, so they hold 25
		// entries instead of 13. The second float drops to about 125.93 at O3-032, about 0.197 per
		// step below O3-033.
		list.put(Color.argb(0xff, 0xa8, 0x43, 0xbe), new HexInfo("O3-032", 27.010054f, 125.931810f));
		list.put(Color.argb(0xff, 0xb7, 0x43, 0xbe), new HexInfo("O3-033", 27.054007f, 126.129110f));
		list.put(Color.argb(0xff, 0xc6, 0x43, 0xbe), new HexInfo("O3-034", 27.097370f, 126.326744f));
		list.put(Color.argb(0xff, 0xd5, 0x43, 0xbe), new HexInfo("O3-035", 27.140140f, 126.524720f));
		list.put(Color.argb(0xff, 0xe4, 0x43, 0xbe), new HexInfo("O3-036", 27.182320f, 126.723015f));
		list.put(Color.argb(0xff, 0xf3, 0x43, 0xbe), new HexInfo("O3-037", 27.223900f, 126.921630f));
		// A second carry in one row: 0xf3 + 0x0f wraps to 0x02, and green moves from 0x43 to 0x52.
		list.put(Color.argb(0xff, 0x02, 0x52, 0xbe), new HexInfo("O3-038", 27.264883f, 127.120575f));
		list.put(Color.argb(0xff, 0x11, 0x52, 0xbe), new HexInfo("O3-039", 27.305264f, 127.319830f));
		list.put(Color.argb(0xff, 0x20, 0x52, 0xbe), new HexInfo("O3-040", 27.345043f, 127.519400f));
		list.put(Color.argb(0xff, 0x2f, 0x52, 0xbe), new HexInfo("O3-041", 27.384216f, 127.719284f));
		list.put(Color.argb(0xff, 0x3e, 0x52, 0xbe), new HexInfo("O3-042", 27.422781f, 127.919464f));
		list.put(Color.argb(0xff, 0x4d, 0x52, 0xbe), new HexInfo("O3-043", 27.460737f, 128.119950f));
		list.put(Color.argb(0xff, 0x5c, 0x52, 0xbe), new HexInfo("O3-044", 27.498080f, 128.320720f));
		list.put(Color.argb(0xff, 0x6b, 0x52, 0xbe), new HexInfo("O3-045", 27.534810f, 128.521790f));
		list.put(Color.argb(0xff, 0x7a, 0x52, 0xbe), new HexInfo("O3-046", 27.570923f, 128.723160f));
		list.put(Color.argb(0xff, 0x89, 0x52, 0xbe), new HexInfo("O3-047", 27.606419f, 128.924790f));
		list.put(Color.argb(0xff, 0x98, 0x52, 0xbe), new HexInfo("O3-048", 27.641293f, 129.126710f));
		list.put(Color.argb(0xff, 0xa7, 0x52, 0xbe), new HexInfo("O3-049", 27.675545f, 129.328900f));
		list.put(Color.argb(0xff, 0xb6, 0x52, 0xbe), new HexInfo("O3-050", 27.709175f, 129.531360f));
		list.put(Color.argb(0xff, 0xc5, 0x52, 0xbe), new HexInfo("O3-051", 27.742176f, 129.734090f));
		list.put(Color.argb(0xff, 0xd4, 0x52, 0xbe), new HexInfo("O3-052", 27.774551f, 129.937070f));
		list.put(Color.argb(0xff, 0xe3, 0x52, 0xbe), new HexInfo("O3-053", 27.806295f, 130.140300f));
		list.put(Color.argb(0xff, 0xf2, 0x52, 0xbe), new HexInfo("O3-054", 27.837410f, 130.343800f));
		list.put(Color.argb(0xff, 0x01, 0x61, 0xbe), new HexInfo("O3-055", 27.867890f, 130.547550f));
		list.put(Color.argb(0xff, 0x10, 0x61, 0xbe), new HexInfo("O3-056", 27.897734f, 130.751530f));
		return Collections.unmodifiableMap(list);
	}
	
	private static final Map<Integer, HexInfo> initO4(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xff, 0x6f, 0xf7, 0xbe), new HexInfo("O4-033", 26.879198f, 126.072800f));
		list.put(Color.argb(0xff, 0x7e, 0xf7, 0xbe), new HexInfo("O4-034", 26.922655f, 126.269714f));
		list.put(Color.argb(0xff, 0x8d, 0xf7, 0xbe), new HexInfo("O4-035", 26.965527f, 126.466965f));
		list.put(Color.argb(0xff, 0x9c, 0xf7, 0xbe), new HexInfo("O4-036", 27.007807f, 126.664536f));
		list.put(Color.argb(0xff, 0xab, 0xf7, 0xbe), new HexInfo("O4-037", 27.049494f, 126.862434f));
		list.put(Color.argb(0xff, 0xba, 0xf7, 0xbe), new HexInfo("O4-038", 27.090588f, 127.060650f));
		list.put(Color.argb(0xff, 0xc9, 0xf7, 0xbe), new HexInfo("O4-039", 27.131083f, 127.259190f));
		list.put(Color.argb(0xff, 0xd8, 0xf7, 0xbe), new HexInfo("O4-040", 27.170977f, 127.458040f));
		list.put(Color.argb(0xff, 0xe7, 0xf7, 0xbe), new HexInfo("O4-041", 27.210272f, 127.657190f));
		list.put(Color.argb(0xff, 0xf6, 0xf7, 0xbe), new HexInfo("O4-042", 27.248960f, 127.856640f));
		// Here red and green both overflow in one step. Red: 0xf6 + 0x0f = 0x105, so it becomes
		// 0x05 and carries 0x0f into green. Green: 0xf7 + 0x0f = 0x106, so it becomes 0x06 and
		// carries 0x0f into blue, which goes from 0xbe to 0xcd.
		list.put(Color.argb(0xff, 0x05, 0x06, 0xcd), new HexInfo("O4-043", 27.287045f, 128.056400f));
		list.put(Color.argb(0xff, 0x14, 0x06, 0xcd), new HexInfo("O4-044", 27.324520f, 128.256450f));
		list.put(Color.argb(0xff, 0x23, 0x06, 0xcd), new HexInfo("O4-045", 27.361385f, 128.456790f));
		list.put(Color.argb(0xff, 0x32, 0x06, 0xcd), new HexInfo("O4-046", 27.397638f, 128.657420f));
		list.put(Color.argb(0xff, 0x41, 0x06, 0xcd), new HexInfo("O4-047", 27.433275f, 128.858340f));
		list.put(Color.argb(0xff, 0x50, 0x06, 0xcd), new HexInfo("O4-048", 27.468298f, 129.059520f));
		list.put(Color.argb(0xff, 0x5f, 0x06, 0xcd), new HexInfo("O4-049", 27.502700f, 129.260990f));
		list.put(Color.argb(0xff, 0x6e, 0x06, 0xcd), new HexInfo("O4-050", 27.536484f, 129.462720f));
		list.put(Color.argb(0xff, 0x7d, 0x06, 0xcd), new HexInfo("O4-051", 27.569643f, 129.664720f));
		list.put(Color.argb(0xff, 0x8c, 0x06, 0xcd), new HexInfo("O4-052", 27.602180f, 129.866970f));
		list.put(Color.argb(0xff, 0x9b, 0x06, 0xcd), new HexInfo("O4-053", 27.634090f, 130.069470f));
		list.put(Color.argb(0xff, 0xaa, 0x06, 0xcd), new HexInfo("O4-054", 27.665373f, 130.272250f));
		list.put(Color.argb(0xff, 0xb9, 0x06, 0xcd), new HexInfo("O4-055", 27.696024f, 130.475250f));
		list.put(Color.argb(0xff, 0xc8, 0x06, 0xcd), new HexInfo("O4-056", 27.726046f, 130.678500f));
		list.put(Color.argb(0xff, 0xd7, 0x06, 0xcd), new HexInfo("O4-057", 27.755434f, 130.881990f));
		return Collections.unmodifiableMap(list);
	}
	
	private static final Map<Integer, HexInfo> initO5(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// The literals carry six decimals, but a float cannot hold them all. Near 128 the spacing
		// between floats is 2^-16, about 0.0000153. Near 27 it is 2^-19, about 0.0000019. Stored
		// values can therefore differ from the written text in the last digit or two.
		list.put(Color.argb(0xff, 0x18, 0xab, 0xcd), new HexInfo("O5-032", 26.704660f, 126.016870f));
		list.put(Color.argb(0xff, 0x27, 0xab, 0xcd), new HexInfo("O5-033", 26.748213f, 126.213066f));
		list.put(Color.argb(0xff, 0x36, 0xab, 0xcd), new HexInfo("O5-034", 26.791180f, 126.409600f));
		list.put(Color.argb(0xff, 0x45, 0xab, 0xcd), new HexInfo("O5-035", 26.833560f, 126.606460f));
		list.put(Color.argb(0xff, 0x54, 0xab, 0xcd), new HexInfo("O5-036", 26.875353f, 126.803640f));
		list.put(Color.argb(0xff, 0x63, 0xab, 0xcd), new HexInfo("O5-037", 26.916553f, 127.001144f));
		list.put(Color.argb(0xff, 0x72, 0xab, 0xcd), new HexInfo("O5-038", 26.957159f, 127.198960f));
		list.put(Color.argb(0xff, 0x81, 0xab, 0xcd), new HexInfo("O5-039", 26.997170f, 127.397080f));
		list.put(Color.argb(0xff, 0x90, 0xab, 0xcd), new HexInfo("O5-040", 27.036583f, 127.595510f));
		list.put(Color.argb(0xff, 0x9f, 0xab, 0xcd), new HexInfo("O5-041", 27.075394f, 127.794250f));
		list.put(Color.argb(0xff, 0xae, 0xab, 0xcd), new HexInfo("O5-042", 27.113604f, 127.993286f));
		list.put(Color.argb(0xff, 0xbd, 0xab, 0xcd), new HexInfo("O5-043", 27.151209f, 128.192610f));
		list.put(Color.argb(0xff, 0xcc, 0xab, 0xcd), new HexInfo("O5-044", 27.188208f, 128.392230f));
		list.put(Color.argb(0xff, 0xdb, 0xab, 0xcd), new HexInfo("O5-045", 27.224598f, 128.592130f));
		list.put(Color.argb(0xff, 0xea, 0xab, 0xcd), new HexInfo("O5-046", 27.260376f, 128.792330f));
		list.put(Color.argb(0xff, 0xf9, 0xab, 0xcd), new HexInfo("O5-047", 27.295544f, 128.992780f));
		// Wrap again: 0xf9 + 0x0f = 0x108, so red becomes 0x08 and green goes from 0xab to 0xba.
		list.put(Color.argb(0xff, 0x08, 0xba, 0xcd), new HexInfo("O5-048", 27.330095f, 129.193530f));
		list.put(Color.argb(0xff, 0x17, 0xba, 0xcd), new HexInfo("O5-049", 27.364029f, 129.394530f));
		list.put(Color.argb(0xff, 0x26, 0xba, 0xcd), new HexInfo("O5-050", 27.397345f, 129.595810f));
		list.put(Color.argb(0xff, 0x35, 0xba, 0xcd), new HexInfo("O5-051", 27.430040f, 129.797330f));
		list.put(Color.argb(0xff, 0x44, 0xba, 0xcd), new HexInfo("O5-052", 27.462114f, 129.999110f));
		list.put(Color.argb(0xff, 0x53, 0xba, 0xcd), new HexInfo("O5-053", 27.493563f, 130.201160f));
		list.put(Color.argb(0xff, 0x62, 0xba, 0xcd), new HexInfo("O5-054", 27.524385f, 130.403440f));
		list.put(Color.argb(0xff, 0x71, 0xba, 0xcd), new HexInfo("O5-055", 27.554580f, 130.605970f));
		list.put(Color.argb(0xff, 0x80, 0xba, 0xcd), new HexInfo("O5-056", 27.584146f, 130.808730f));
		return Collections.unmodifiableMap(list);
	}
}
