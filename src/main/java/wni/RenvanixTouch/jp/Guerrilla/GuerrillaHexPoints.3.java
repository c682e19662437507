package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

// Builders for grid rows F2 to F7, each returning an unmodifiable map from an opaque ARGB colour key
// to the HexInfo of that hex point.
public class GuerrillaHexPoints {

	/**
	 * Builds row F2 with 27 entries, F2-098 to F2-124. Every key in a row must be distinct,
	 * because a repeated key makes put replace the earlier entry without any error and the row
	 * silently loses a hex. The other builders follow the same rules.
	 */
	static final private Map<Integer, HexInfo> initF2() {
		// TreeMap orders the Integer keys as signed ints. Alpha 255 sets the top bit, so every key
		// is negative and the order follows red, then green, then blue. Iteration therefore does
		// not follow the hex number: in F2 the first entry is F2-114 (red 14), ahead of F2-098
		// (red 30).
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Every key has alpha 255, so only a fully opaque colour with exactly these red, green and
		// blue values matches. For any other int, get returns null.
		list.put(Color.argb(255, 30, 9, 28), new HexInfo("F2-098", 44.2013f, 139.10803f));
		// Within a row, red rises by 15 per hex number. The second float rises by about 0.294 per
		// step, from 139.10803 here to 139.40231.
		list.put(Color.argb(255, 45, 9, 28), new HexInfo("F2-099", 44.204052f, 139.40231f));
		list.put(Color.argb(255, 60, 9, 28), new HexInfo("F2-100", 44.205715f, 139.69661f));
		list.put(Color.argb(255, 75, 9, 28), new HexInfo("F2-101", 44.206295f, 139.99094f));
		list.put(Color.argb(255, 90, 9, 28), new HexInfo("F2-102", 44.205784f, 140.28526f));
		list.put(Color.argb(255, 105, 9, 28), new HexInfo("F2-103", 44.204185f, 140.57957f));
		list.put(Color.argb(255, 120, 9, 28), new HexInfo("F2-104", 44.2015f, 140.87386f));
		list.put(Color.argb(255, 135, 9, 28), new HexInfo("F2-105", 44.197727f, 141.16809f));
		list.put(Color.argb(255, 150, 9, 28), new HexInfo("F2-106", 44.19287f, 141.46227f));
		list.put(Color.argb(255, 165, 9, 28), new HexInfo("F2-107", 44.186924f, 141.75636f));
		list.put(Color.argb(255, 180, 9, 28), new HexInfo("F2-108", 44.179893f, 142.05035f));
		list.put(Color.argb(255, 195, 9, 28), new HexInfo("F2-109", 44.17178f, 142.34425f));
		list.put(Color.argb(255, 210, 9, 28), new HexInfo("F2-110", 44.16258f, 142.63803f));
		list.put(Color.argb(255, 225, 9, 28), new HexInfo("F2-111", 44.152294f, 142.93166f));
		list.put(Color.argb(255, 240, 9, 28), new HexInfo("F2-112", 44.14093f, 143.22513f));
		list.put(Color.argb(255, 255, 9, 28), new HexInfo("F2-113", 44.128487f, 143.51845f));

		// Red wraps past 255 here: 255 + 15 = 270, and 270 - 256 = 14. Green then rises by 15,
		// from 9 to 24. New entries need to continue this progression, or a new key may collide
		// with an existing one.
		list.put(Color.argb(255, 14, 24, 28), new HexInfo("F2-114", 44.11496f, 143.81157f));
		list.put(Color.argb(255, 29, 24, 28), new HexInfo("F2-115", 44.100357f, 144.10449f));
		list.put(Color.argb(255, 44, 24, 28), new HexInfo("F2-116", 44.084675f, 144.3972f));
		list.put(Color.argb(255, 59, 24, 28), new HexInfo("F2-117", 44.06792f, 144.68968f));
		list.put(Color.argb(255, 74, 24, 28), new HexInfo("F2-118", 44.05009f, 144.98192f));
		list.put(Color.argb(255, 89, 24, 28), new HexInfo("F2-119", 44.031193f, 145.2739f));
		list.put(Color.argb(255, 104, 24, 28), new HexInfo("F2-120", 44.011223f, 145.5656f));
		list.put(Color.argb(255, 119, 24, 28), new HexInfo("F2-121", 43.990185f, 145.85701f));
		list.put(Color.argb(255, 134, 24, 28), new HexInfo("F2-122", 43.96808f, 146.14812f));
		list.put(Color.argb(255, 149, 24, 28), new HexInfo("F2-123", 43.944912f, 146.4389f));
		list.put(Color.argb(255, 164, 24, 28), new HexInfo("F2-124", 43.920685f, 146.72935f));
		// The wrapper rejects put and remove. The TreeMap is referenced only inside this method,
		// so the returned map cannot change afterwards.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * F3 has 26 entries, one fewer than F2, F4 and F6. Its first float sits about 0.18 below F2's.
	 * Its second float is offset by about half a step: 139.25847 - 139.10803 = 0.150, against a
	 * step of about 0.294.
	 */
	static final private Map<Integer, HexInfo> initF3() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 214, 174, 28), new HexInfo("F3-098", 44.019604f, 139.25847f));
		list.put(Color.argb(255, 229, 174, 28), new HexInfo("F3-099", 44.021797f, 139.55145f));
		list.put(Color.argb(255, 244, 174, 28), new HexInfo("F3-100", 44.02291f, 139.84447f));
		// This is the first wrap in F3: 244 + 15 = 259, which gives red 3, and green goes from 174
		// to 189.
		list.put(Color.argb(255, 3, 189, 28), new HexInfo("F3-101", 44.022945f, 140.1375f));
		list.put(Color.argb(255, 18, 189, 28), new HexInfo("F3-102", 44.021896f, 140.43051f));
		list.put(Color.argb(255, 33, 189, 28), new HexInfo("F3-103", 44.019768f, 140.7235f));
		list.put(Color.argb(255, 48, 189, 28), new HexInfo("F3-104", 44.01656f, 141.01646f));
		list.put(Color.argb(255, 63, 189, 28), new HexInfo("F3-105", 44.012268f, 141.30936f));
		list.put(Color.argb(255, 78, 189, 28), new HexInfo("F3-106", 44.006897f, 141.60219f));
		list.put(Color.argb(255, 93, 189, 28), new HexInfo("F3-107", 44.000446f, 141.89494f));
		list.put(Color.argb(255, 108, 189, 28), new HexInfo("F3-108", 43.992916f, 142.18759f));
		list.put(Color.argb(255, 123, 189, 28), new HexInfo("F3-109", 43.984306f, 142.48013f));
		list.put(Color.argb(255, 138, 189, 28), new HexInfo("F3-110", 43.97462f, 142.77254f));
		list.put(Color.argb(255, 153, 189, 28), new HexInfo("F3-111", 43.96386f, 143.0648f));
		list.put(Color.argb(255, 168, 189, 28), new HexInfo("F3-112", 43.952023f, 143.3569f));
		list.put(Color.argb(255, 183, 189, 28), new HexInfo("F3-113", 43.939114f, 143.64883f));

		list.put(Color.argb(255, 198, 189, 28), new HexInfo("F3-114", 43.92513f, 143.94058f));
		list.put(Color.argb(255, 213, 189, 28), new HexInfo("F3-115", 43.910072f, 144.23212f));
		list.put(Color.argb(255, 228, 189, 28), new HexInfo("F3-116", 43.893948f, 144.52344f));
		list.put(Color.argb(255, 243, 189, 28), new HexInfo("F3-117", 43.876755f, 144.81451f));
		list.put(Color.argb(255, 2, 204, 28), new HexInfo("F3-118", 43.858494f, 145.10535f));
		list.put(Color.argb(255, 17, 204, 28), new HexInfo("F3-119", 43.83917f, 145.39592f));
		list.put(Color.argb(255, 32, 204, 28), new HexInfo("F3-120", 43.81878f, 145.6862f));
		list.put(Color.argb(255, 47, 204, 28), new HexInfo("F3-121", 43.797333f, 145.97621f));
		list.put(Color.argb(255, 62, 204, 28), new HexInfo("F3-122", 43.774826f, 146.2659f));
		list.put(Color.argb(255, 77, 204, 28), new HexInfo("F3-123", 43.751263f, 146.55527f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * F4 returns to 27 entries and lines up with F2's columns, since F4-098's second float of
	 * 139.11589 is close to F2-098's 139.10803. No key equals one in another row's map. Blue is 28
	 * in F2 and F3, 43 in F4, 58 in F5 and F6, and 73 in F7, and the green values of rows that
	 * share a blue value never overlap.
	 */
	static final private Map<Integer, HexInfo> initF4() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 142, 98, 43), new HexInfo("F4-098", 43.83514f, 139.11589f));
		list.put(Color.argb(255, 157, 98, 43), new HexInfo("F4-099", 43.83786f, 139.40758f));
		list.put(Color.argb(255, 172, 98, 43), new HexInfo("F4-100", 43.839504f, 139.6993f));
		list.put(Color.argb(255, 187, 98, 43), new HexInfo("F4-101", 43.840076f, 139.99103f));
		list.put(Color.argb(255, 202, 98, 43), new HexInfo("F4-102", 43.839573f, 140.28275f));
		list.put(Color.argb(255, 217, 98, 43), new HexInfo("F4-103", 43.837994f, 140.57446f));
		list.put(Color.argb(255, 232, 98, 43), new HexInfo("F4-104", 43.83534f, 140.86615f));
		list.put(Color.argb(255, 247, 98, 43), new HexInfo("F4-105", 43.831608f, 141.15779f));
		// Red wraps here: 247 + 15 = 262, which gives 6, and green goes from 98 to 113.
		list.put(Color.argb(255, 6, 113, 43), new HexInfo("F4-106", 43.826805f, 141.44937f));
		list.put(Color.argb(255, 21, 113, 43), new HexInfo("F4-107", 43.820927f, 141.74088f));
		list.put(Color.argb(255, 36, 113, 43), new HexInfo("F4-108", 43.813976f, 142.03229f));
		list.put(Color.argb(255, 51, 113, 43), new HexInfo("F4-109", 43.805954f, 142.32361f));
		list.put(Color.argb(255, 66, 113, 43), new HexInfo("F4-110", 43.79686f, 142.61479f));
		list.put(Color.argb(255, 81, 113, 43), new HexInfo("F4-111", 43.786694f, 142.90585f));
		list.put(Color.argb(255, 96, 113, 43), new HexInfo("F4-112", 43.77546f, 143.19675f));
		list.put(Color.argb(255, 111, 113, 43), new HexInfo("F4-113", 43.763157f, 143.48749f));

		list.put(Color.argb(255, 126, 113, 43), new HexInfo("F4-114", 43.749783f, 143.77805f));
		list.put(Color.argb(255, 141, 113, 43), new HexInfo("F4-115", 43.735348f, 144.06842f));
		list.put(Color.argb(255, 156, 113, 43), new HexInfo("F4-116", 43.719845f, 144.35857f));
		list.put(Color.argb(255, 171, 113, 43), new HexInfo("F4-117", 43.70328f, 144.6485f));
		list.put(Color.argb(255, 186, 113, 43), new HexInfo("F4-118", 43.685654f, 144.9382f));
		list.put(Color.argb(255, 201, 113, 43), new HexInfo("F4-119", 43.66697f, 145.22765f));
		list.put(Color.argb(255, 216, 113, 43), new HexInfo("F4-120", 43.647224f, 145.51682f));
		list.put(Color.argb(255, 231, 113, 43), new HexInfo("F4-121", 43.626427f, 145.80571f));
		list.put(Color.argb(255, 246, 113, 43), new HexInfo("F4-122", 43.604572f, 146.0943f));
		list.put(Color.argb(255, 5, 128, 43), new HexInfo("F4-123", 43.58167f, 146.38258f));
		list.put(Color.argb(255, 20, 128, 43), new HexInfo("F4-124", 43.557713f, 146.67055f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * F5 has 26 entries and is offset by half a step like F3: 139.26497 against F4-098's
	 * 139.11589.
	 */
	static final private Map<Integer, HexInfo> initF5() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 70, 22, 58), new HexInfo("F5-098", 43.653908f, 139.26497f));
		list.put(Color.argb(255, 85, 22, 58), new HexInfo("F5-099", 43.65608f, 139.55539f));
		list.put(Color.argb(255, 100, 22, 58), new HexInfo("F5-100", 43.65718f, 139.84584f));
		list.put(Color.argb(255, 115, 22, 58), new HexInfo("F5-101", 43.65721f, 140.13629f));
		list.put(Color.argb(255, 130, 22, 58), new HexInfo("F5-102", 43.656178f, 140.42673f));
		list.put(Color.argb(255, 145, 22, 58), new HexInfo("F5-103", 43.65407f, 140.71715f));
		list.put(Color.argb(255, 160, 22, 58), new HexInfo("F5-104", 43.650898f, 141.00754f));
		list.put(Color.argb(255, 175, 22, 58), new HexInfo("F5-105", 43.646656f, 141.29787f));
		list.put(Color.argb(255, 190, 22, 58), new HexInfo("F5-106", 43.641346f, 141.58813f));
		list.put(Color.argb(255, 205, 22, 58), new HexInfo("F5-107", 43.634968f, 141.87833f));
		list.put(Color.argb(255, 220, 22, 58), new HexInfo("F5-108", 43.627525f, 142.16841f));
		list.put(Color.argb(255, 235, 22, 58), new HexInfo("F5-109", 43.619015f, 142.45839f));
		list.put(Color.argb(255, 250, 22, 58), new HexInfo("F5-110", 43.60944f, 142.74823f));
		// Red wraps here: 250 + 15 = 265, which gives 9, and green goes from 22 to 37.
		list.put(Color.argb(255, 9, 37, 58), new HexInfo("F5-111", 43.5988f, 143.03795f));
		list.put(Color.argb(255, 24, 37, 58), new HexInfo("F5-112", 43.587097f, 143.3275f));
		list.put(Color.argb(255, 39, 37, 58), new HexInfo("F5-113", 43.574333f, 143.61688f));

		list.put(Color.argb(255, 54, 37, 58), new HexInfo("F5-114", 43.56051f, 143.90608f));
		list.put(Color.argb(255, 69, 37, 58), new HexInfo("F5-115", 43.545624f, 144.19508f));
		list.put(Color.argb(255, 84, 37, 58), new HexInfo("F5-116", 43.529682f, 144.48387f));
		list.put(Color.argb(255, 99, 37, 58), new HexInfo("F5-117", 43.512684f, 144.77243f));
		list.put(Color.argb(255, 114, 37, 58), new HexInfo("F5-118", 43.49463f, 145.06076f));
		list.put(Color.argb(255, 129, 37, 58), new HexInfo("F5-119", 43.47552f, 145.34882f));
		list.put(Color.argb(255, 144, 37, 58), new HexInfo("F5-120", 43.455364f, 145.6366f));
		list.put(Color.argb(255, 159, 37, 58), new HexInfo("F5-121", 43.434162f, 145.9241f));
		list.put(Color.argb(255, 174, 37, 58), new HexInfo("F5-122", 43.411907f, 146.21132f));
		list.put(Color.argb(255, 189, 37, 58), new HexInfo("F5-123", 43.38861f, 146.4982f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * F6 starts at red 254, so its first wrap comes after a single entry: 254 + 15 = 269, which
	 * gives 13, and green goes from 187 to 202.
	 */
	static final private Map<Integer, HexInfo> initF6() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 254, 187, 58), new HexInfo("F6-098", 43.469944f, 139.12363f));
		list.put(Color.argb(255, 13, 202, 58), new HexInfo("F6-099", 43.472633f, 139.41275f));
		list.put(Color.argb(255, 28, 202, 58), new HexInfo("F6-100", 43.474262f, 139.70192f));
		list.put(Color.argb(255, 43, 202, 58), new HexInfo("F6-101", 43.474827f, 139.9911f));
		list.put(Color.argb(255, 58, 202, 58), new HexInfo("F6-102", 43.474327f, 140.28027f));
		list.put(Color.argb(255, 73, 202, 58), new HexInfo("F6-103", 43.472767f, 140.56944f));
		list.put(Color.argb(255, 88, 202, 58), new HexInfo("F6-104", 43.470142f, 140.85858f));
		list.put(Color.argb(255, 103, 202, 58), new HexInfo("F6-105", 43.466454f, 141.14767f));
		list.put(Color.argb(255, 118, 202, 58), new HexInfo("F6-106", 43.461704f, 141.4367f));
		list.put(Color.argb(255, 133, 202, 58), new HexInfo("F6-107", 43.455894f, 141.72566f));
		list.put(Color.argb(255, 148, 202, 58), new HexInfo("F6-108", 43.449024f, 142.01454f));
		list.put(Color.argb(255, 163, 202, 58), new HexInfo("F6-109", 43.441093f, 142.30331f));
		list.put(Color.argb(255, 178, 202, 58), new HexInfo("F6-110", 43.432102f, 142.59196f));
		list.put(Color.argb(255, 193, 202, 58), new HexInfo("F6-111", 43.42205f, 142.8805f));
		list.put(Color.argb(255, 208, 202, 58), new HexInfo("F6-112", 43.410942f, 143.16887f));
		list.put(Color.argb(255, 223, 202, 58), new HexInfo("F6-113", 43.398777f, 143.45708f));

		list.put(Color.argb(255, 238, 202, 58), new HexInfo("F6-114", 43.38556f, 143.74512f));
		list.put(Color.argb(255, 253, 202, 58), new HexInfo("F6-115", 43.371284f, 144.03297f));
		// This is the second wrap in F6: 253 + 15 = 268, which gives 12, and green goes from 202
		// to 217.
		list.put(Color.argb(255, 12, 217, 58), new HexInfo("F6-116", 43.35596f, 144.32062f));
		list.put(Color.argb(255, 27, 217, 58), new HexInfo("F6-117", 43.33958f, 144.60805f));
		list.put(Color.argb(255, 42, 217, 58), new HexInfo("F6-118", 43.322155f, 144.89523f));
		list.put(Color.argb(255, 57, 217, 58), new HexInfo("F6-119", 43.30368f, 145.18219f));
		list.put(Color.argb(255, 72, 217, 58), new HexInfo("F6-120", 43.28416f, 145.46889f));
		list.put(Color.argb(255, 87, 217, 58), new HexInfo("F6-121", 43.263596f, 145.7553f));
		list.put(Color.argb(255, 102, 217, 58), new HexInfo("F6-122", 43.24199f, 146.04143f));
		list.put(Color.argb(255, 117, 217, 58), new HexInfo("F6-123", 43.21934f, 146.32726f));
		list.put(Color.argb(255, 132, 217, 58), new HexInfo("F6-124", 43.195656f, 146.61276f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * F7 has 26 entries, offset by half a step like F3 and F5. Its second float at 098 is
	 * 139.27136, against F6-098's 139.12363.
	 */
	static final private Map<Integer, HexInfo> initF7() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 182, 111, 73), new HexInfo("F7-098", 43.28918f, 139.27136f));
		list.put(Color.argb(255, 197, 111, 73), new HexInfo("F7-099", 43.29133f, 139.55927f));
		list.put(Color.argb(255, 212, 111, 73), new HexInfo("F7-100", 43.292416f, 139.84718f));
		list.put(Color.argb(255, 227, 111, 73), new HexInfo("F7-101", 43.29245f, 140.1351f));
		list.put(Color.argb(255, 242, 111, 73), new HexInfo("F7-102", 43.291424f, 140.42302f));
		// Red wraps here: 242 + 15 = 257, which gives 1, and green goes from 111 to 126.
		list.put(Color.argb(255, 1, 126, 73), new HexInfo("F7-103", 43.289345f, 140.7109f));
		list.put(Color.argb(255, 16, 126, 73), new HexInfo("F7-104", 43.286205f, 140.99876f));
		list.put(Color.argb(255, 31, 126, 73), new HexInfo("F7-105", 43.282013f, 141.28658f));
		list.put(Color.argb(255, 46, 126, 73), new HexInfo("F7-106", 43.276764f, 141.57433f));
		list.put(Color.argb(255, 61, 126, 73), new HexInfo("F7-107", 43.27046f, 141.86198f));
		list.put(Color.argb(255, 76, 126, 73), new HexInfo("F7-108", 43.263096f, 142.14955f));
		list.put(Color.argb(255, 91, 126, 73), new HexInfo("F7-109", 43.254684f, 142.43701f));
		list.put(Color.argb(255, 106, 126, 73), new HexInfo("F7-110", 43.245216f, 142.72435f));
		list.put(Color.argb(255, 121, 126, 73), new HexInfo("F7-111", 43.2347f, 143.01155f));
		list.put(Color.argb(255, 136, 126, 73), new HexInfo("F7-112", 43.22313f, 143.2986f));
		list.put(Color.argb(255, 151, 126, 73), new HexInfo("F7-113", 43.210506f, 143.5855f));

		list.put(Color.argb(255, 166, 126, 73), new HexInfo("F7-114", 43.19684f, 143.8722f));
		list.put(Color.argb(255, 181, 126, 73), new HexInfo("F7-115", 43.18212f, 144.1587f));
		list.put(Color.argb(255, 196, 126, 73), new HexInfo("F7-116", 43.16636f, 144.445f));
		list.put(Color.argb(255, 211, 126, 73), new HexInfo("F7-117", 43.14955f, 144.7311f));
		list.put(Color.argb(255, 226, 126, 73), new HexInfo("F7-118", 43.131702f, 145.01694f));
		list.put(Color.argb(255, 241, 126, 73), new HexInfo("F7-119", 43.112812f, 145.30252f));
		// Here the wrap lands exactly on red 0, because 241 + 15 = 256. Green goes from 126 to
		// 141.
		list.put(Color.argb(255, 0, 141, 73), new HexInfo("F7-120", 43.092884f, 145.58786f));
		list.put(Color.argb(255, 15, 141, 73), new HexInfo("F7-121", 43.071915f, 145.87291f));
		list.put(Color.argb(255, 30, 141, 73), new HexInfo("F7-122", 43.04991f, 146.15767f));
		list.put(Color.argb(255, 45, 141, 73), new HexInfo("F7-123", 43.02688f, 146.44212f));
		return Collections.unmodifiableMap(list);
	}
}
