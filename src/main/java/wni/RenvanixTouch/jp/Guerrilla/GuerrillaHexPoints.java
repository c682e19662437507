package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

// Table of hex cells keyed by the colour value that marks each cell, built by merging
// the per-range groups into one read-only map.
public class GuerrillaHexPoints {
    /**
     * The table is built once, during class initialisation, and is read-only afterwards, so every
     * caller sees the same fixed set of cells. put, remove or clear throws
     * UnsupportedOperationException. get returns null for a colour that has no cell. Because the
     * backing map is a TreeMap, get(null) throws NullPointerException rather than returning null.
     */
    public static final Map<Integer, HexInfo> hexInfo = initHexInfo();

    /**
     * Each group is built in its own method, which keeps every method body far below the JVM limit
     * of 64 KB of bytecode per method. Putting every put call into a single method would approach
     * or pass that limit as rows are added.
     */
    private static final Map<Integer, HexInfo> initHexInfo() {
        // The keys stay in ascending signed-int order, so each lookup takes O(log n) comparisons.
        // Since all keys share alpha 0xff, that order is the order of the packed red, green and
        // blue value.
        Map<Integer, HexInfo> list = new TreeMap<>();

        // The groups are merged in this order, and putAll replaces an existing key. If two groups
        // ever share a colour, the later group wins without any error and the earlier cell drops
        // out of the table. Blue alone does not tell groups apart: D9 and E0 both use 0x95, and E2
        // and E3 both use 0xb3.
        list.putAll(initD9());
        list.putAll(initE0());
        list.putAll(initE1());
        list.putAll(initE2());
        list.putAll(initE3());
        list.putAll(initE4());
        list.putAll(initE5());
        list.putAll(initE6());
        list.putAll(initE7());
        list.putAll(initE8());
        list.putAll(initE9());
        list.putAll(initF0());
        list.putAll(initF1());
        list.putAll(initF2());
        list.putAll(initF3());
        list.putAll(initF4());
        list.putAll(initF5());
        list.putAll(initF6());
        list.putAll(initF7());
        list.putAll(initF8());
        list.putAll(initF9());
        list.putAll(initG0());
        list.putAll(initG1());
        list.putAll(initG2());
        list.putAll(initG3());
        list.putAll(initG4());
        list.putAll(initG5());
        list.putAll(initG6());
        list.putAll(initG7());
        list.putAll(initG8());
        list.putAll(initG9());
        list.putAll(initH0());
        list.putAll(initH1());
        list.putAll(initH2());
        list.putAll(initH3());
        list.putAll(initH4());
        list.putAll(initH5());
        list.putAll(initH6());
        list.putAll(initH7());
        list.putAll(initH8());
        list.putAll(initH9());
        list.putAll(initI0());
        list.putAll(initI1());
        list.putAll(initI2());
        list.putAll(initI3());
        list.putAll(initI4());
        list.putAll(initI5());
        list.putAll(initI6());
        list.putAll(initI7());
        list.putAll(initI8());
        list.putAll(initI9());
        list.putAll(initJ0());
        list.putAll(initJ1());
        list.putAll(initJ2());
        list.putAll(initJ3());
        list.putAll(initJ4());
        list.putAll(initJ5());
        list.putAll(initJ6());
        list.putAll(initJ7());
        list.putAll(initJ8());
        list.putAll(initJ9());
        list.putAll(initK0());
        list.putAll(initK1());
        list.putAll(initK2());
        list.putAll(initK3());
        list.putAll(initK4());
        list.putAll(initK5());
        list.putAll(initK6());
        list.putAll(initK7());
        list.putAll(initK8());
        list.putAll(initK9());
        list.putAll(initL0());
        list.putAll(initL1());
        list.putAll(initL2());
        list.putAll(initL3());
        list.putAll(initL4());
        list.putAll(initL5());
        list.putAll(initL6());
        list.putAll(initL7());
        list.putAll(initL8());
        list.putAll(initL9());
        list.putAll(initM0());
        list.putAll(initM1());
        list.putAll(initM2());
        list.putAll(initM3());
        list.putAll(initM4());
        list.putAll(initM5());
        list.putAll(initM6());
        list.putAll(initM7());
        list.putAll(initM8());
        list.putAll(initM9());
        list.putAll(initN0());
        list.putAll(initN1());
        list.putAll(initN2());
        list.putAll(initN3());
        list.putAll(initN4());
        list.putAll(initN5());
        list.putAll(initN6());
        list.putAll(initN7());
        list.putAll(initN8());
        list.putAll(initN9());
        list.putAll(initO0());
        list.putAll(initO1());
        list.putAll(initO2());
        list.putAll(initO3());
        list.putAll(initO4());
        list.putAll(initO5());
        list.putAll(initO6());
        list.putAll(initO7());
        list.putAll(initO8());
        list.putAll(initO9());
        list.putAll(initP0());
        list.putAll(initP1());
        list.putAll(initP2());
        list.putAll(initP3());
        list.putAll(initP4());
        list.putAll(initP5());
        list.putAll(initP6());
        list.putAll(initP7());
        list.putAll(initP8());
        list.putAll(initP9());
        list.putAll(initQ0());
        list.putAll(initQ1());
        list.putAll(initQ2());
        list.putAll(initQ3());
        list.putAll(initQ4());

        // Wrapping the merged map makes any attempt to modify the shared table fail at once
        // instead of silently changing it for every reader.
        return Collections.unmodifiableMap(list);
    }

    /**
     * Every group has the same layout. Labels carry the group name and consecutive suffixes
     * starting at 102, and blue stays fixed within the group. The second float grows by about
     * 0.312 per cell (140.45897 to 140.77133 here), and the first float falls slightly along the
     * row (46.608772 to 46.503746 across this group).
     */
    private static final Map<Integer, HexInfo> initD9() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // Color.argb packs the channels as alpha<<24 | red<<16 | green<<8 | blue, so this key is
        // 0xFF022195. Because alpha is 0xff, the top bit is set and every key is a negative int. A
        // lookup must pass the full ARGB value. A pixel with any other alpha, or with a colour
        // shifted by scaling or blending, finds no cell.
        list.put(Color.argb(0xff, 0x02, 0x21, 0x95), new HexInfo("D9-102", 46.608772f, 140.45897f));
        list.put(Color.argb(0xff, 0x11, 0x21, 0x95), new HexInfo("D9-103", 46.60646f, 140.77133f));
        list.put(Color.argb(0xff, 0x20, 0x21, 0x95), new HexInfo("D9-104", 46.602978f, 141.08363f));
        list.put(Color.argb(0xff, 0x2f, 0x21, 0x95), new HexInfo("D9-105", 46.59832f, 141.39589f));
        list.put(Color.argb(0xff, 0x3e, 0x21, 0x95), new HexInfo("D9-106", 46.592487f, 141.70805f));
        list.put(Color.argb(0xff, 0x4d, 0x21, 0x95), new HexInfo("D9-107", 46.585487f, 142.02011f));
        list.put(Color.argb(0xff, 0x5c, 0x21, 0x95), new HexInfo("D9-108", 46.577312f, 142.33206f));
        list.put(Color.argb(0xff, 0x6b, 0x21, 0x95), new HexInfo("D9-109", 46.56797f, 142.64386f));
        list.put(Color.argb(0xff, 0x7a, 0x21, 0x95), new HexInfo("D9-110", 46.557457f, 142.95550f));
        list.put(Color.argb(0xff, 0x89, 0x21, 0x95), new HexInfo("D9-111", 46.54578f, 143.26698f));
        list.put(Color.argb(0xff, 0x98, 0x21, 0x95), new HexInfo("D9-112", 46.532932f, 143.57826f));
        list.put(Color.argb(0xff, 0xa7, 0x21, 0x95), new HexInfo("D9-113", 46.51892f, 143.88933f));
        list.put(Color.argb(0xff, 0xb6, 0x21, 0x95), new HexInfo("D9-114", 46.503746f, 144.20016f));
        // This wrapper is only read by putAll in initHexInfo, which copies its entries into the
        // merged map. Group maps never leave the class.
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE0() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // This row's first cell has a second float about half a step lower than D9-102: 140.30135
        // against 140.45897, a difference of 0.158 against a step of about 0.312. Its first float
        // is about 0.186 lower. E1-102 returns to about 140.45467, so alternate rows are offset by
        // half a cell.
        list.put(Color.argb(0xff, 0xba, 0xc6, 0x95), new HexInfo("E0-102", 46.423170f, 140.30135f));
        list.put(Color.argb(0xff, 0xc9, 0xc6, 0x95), new HexInfo("E0-103", 46.42145f, 140.61226f));
        list.put(Color.argb(0xff, 0xd8, 0xc6, 0x95), new HexInfo("E0-104", 46.41857f, 140.92313f));
        list.put(Color.argb(0xff, 0xe7, 0xc6, 0x95), new HexInfo("E0-105", 46.414524f, 141.23395f));
        list.put(Color.argb(0xff, 0xf6, 0xc6, 0x95), new HexInfo("E0-106", 46.409313f, 141.54470f));
        // Along each row, red rises by 0x0f per cell. When it passes 0xff it wraps, and green
        // rises by 0x0f. Here 0xf6 + 0x0f = 0x105, which gives red 0x05 and green 0xc6 + 0x0f =
        // 0xd5. A new cell needs a colour that no other group already uses.
        list.put(Color.argb(0xff, 0x05, 0xd5, 0x95), new HexInfo("E0-107", 46.402935f, 141.85535f));
        list.put(Color.argb(0xff, 0x14, 0xd5, 0x95), new HexInfo("E0-108", 46.395390f, 142.16588f));
        list.put(Color.argb(0xff, 0x23, 0xd5, 0x95), new HexInfo("E0-109", 46.386684f, 142.47630f));
        list.put(Color.argb(0xff, 0x32, 0xd5, 0x95), new HexInfo("E0-110", 46.376816f, 142.78658f));
        list.put(Color.argb(0xff, 0x41, 0xd5, 0x95), new HexInfo("E0-111", 46.365788f, 143.09668f));
        list.put(Color.argb(0xff, 0x50, 0xd5, 0x95), new HexInfo("E0-112", 46.353596f, 143.40660f));
        list.put(Color.argb(0xff, 0x5f, 0xd5, 0x95), new HexInfo("E0-113", 46.340244f, 143.71632f));
        list.put(Color.argb(0xff, 0x6e, 0xd5, 0x95), new HexInfo("E0-114", 46.325737f, 144.02583f));
        list.put(Color.argb(0xff, 0x7d, 0xd5, 0x95), new HexInfo("E0-115", 46.310078f, 144.33511f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE1() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // Row lengths differ between groups. D9 ends at suffix 114, while this row runs to 123, so
        // no code should assume a fixed number of cells per row.
        list.put(Color.argb(0xff, 0x72, 0x7a, 0xa4), new HexInfo("E1-102", 46.236374f, 140.45467f));
        list.put(Color.argb(0xff, 0x81, 0x7a, 0xa4), new HexInfo("E1-103", 46.23409f, 140.76411f));
        list.put(Color.argb(0xff, 0x90, 0x7a, 0xa4), new HexInfo("E1-104", 46.230644f, 141.07350f));
        list.put(Color.argb(0xff, 0x9f, 0x7a, 0xa4), new HexInfo("E1-105", 46.226044f, 141.38283f));
        list.put(Color.argb(0xff, 0xae, 0x7a, 0xa4), new HexInfo("E1-106", 46.220284f, 141.69208f));
        list.put(Color.argb(0xff, 0xbd, 0x7a, 0xa4), new HexInfo("E1-107", 46.213364f, 142.00124f));
        list.put(Color.argb(0xff, 0xcc, 0x7a, 0xa4), new HexInfo("E1-108", 46.205288f, 142.31026f));
        list.put(Color.argb(0xff, 0xdb, 0x7a, 0xa4), new HexInfo("E1-109", 46.196053f, 142.61916f));
        list.put(Color.argb(0xff, 0xea, 0x7a, 0xa4), new HexInfo("E1-110", 46.185665f, 142.9279f));
        list.put(Color.argb(0xff, 0xf9, 0x7a, 0xa4), new HexInfo("E1-111", 46.174126f, 143.23648f));
        // This row wraps as well: 0xf9 + 0x0f = 0x108, which gives red 0x08 and green 0x7a + 0x0f
        // = 0x89.
        list.put(Color.argb(0xff, 0x08, 0x89, 0xa4), new HexInfo("E1-112", 46.161430f, 143.54488f));
        list.put(Color.argb(0xff, 0x17, 0x89, 0xa4), new HexInfo("E1-113", 46.147583f, 143.85306f));
        list.put(Color.argb(0xff, 0x26, 0x89, 0xa4), new HexInfo("E1-114", 46.132587f, 144.16101f));
        list.put(Color.argb(0xff, 0x35, 0x89, 0xa4), new HexInfo("E1-115", 46.116444f, 144.46873f));
        list.put(Color.argb(0xff, 0x44, 0x89, 0xa4), new HexInfo("E1-116", 46.09915f, 144.7762f));
        list.put(Color.argb(0xff, 0x53, 0x89, 0xa4), new HexInfo("E1-117", 46.080715f, 145.08339f));
        list.put(Color.argb(0xff, 0x62, 0x89, 0xa4), new HexInfo("E1-118", 46.06114f, 145.39027f));
        list.put(Color.argb(0xff, 0x71, 0x89, 0xa4), new HexInfo("E1-119", 46.04042f, 145.69685f));
        list.put(Color.argb(0xff, 0x80, 0x89, 0xa4), new HexInfo("E1-120", 46.018566f, 146.00311f));
        list.put(Color.argb(0xff, 0x8f, 0x89, 0xa4), new HexInfo("E1-121", 45.99557f, 146.30902f));
        list.put(Color.argb(0xff, 0x9e, 0x89, 0xa4), new HexInfo("E1-122", 45.971447f, 146.61458f));
        list.put(Color.argb(0xff, 0xad, 0x89, 0xa4), new HexInfo("E1-123", 45.946190f, 146.91975f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE2() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0x2a, 0x2e, 0xb3), new HexInfo("E2-102", 46.051228f, 140.29855f));
        list.put(Color.argb(0xff, 0x39, 0x2e, 0xb3), new HexInfo("E2-103", 46.049534f, 140.60655f));
        list.put(Color.argb(0xff, 0x48, 0x2e, 0xb3), new HexInfo("E2-104", 46.046688f, 140.91454f));
        list.put(Color.argb(0xff, 0x57, 0x2e, 0xb3), new HexInfo("E2-105", 46.042690f, 141.22246f));
        list.put(Color.argb(0xff, 0x66, 0x2e, 0xb3), new HexInfo("E2-106", 46.037537f, 141.53030f));
        list.put(Color.argb(0xff, 0x75, 0x2e, 0xb3), new HexInfo("E2-107", 46.031235f, 141.83807f));
        list.put(Color.argb(0xff, 0x84, 0x2e, 0xb3), new HexInfo("E2-108", 46.023780f, 142.14574f));
        list.put(Color.argb(0xff, 0x93, 0x2e, 0xb3), new HexInfo("E2-109", 46.015180f, 142.45326f));
        list.put(Color.argb(0xff, 0xa2, 0x2e, 0xb3), new HexInfo("E2-110", 46.005424f, 142.76067f));
        list.put(Color.argb(0xff, 0xb1, 0x2e, 0xb3), new HexInfo("E2-111", 45.994526f, 143.06790f));
        list.put(Color.argb(0xff, 0xc0, 0x2e, 0xb3), new HexInfo("E2-112", 45.982480f, 143.37495f));
        list.put(Color.argb(0xff, 0xcf, 0x2e, 0xb3), new HexInfo("E2-113", 45.969288f, 143.68182f));
        list.put(Color.argb(0xff, 0xde, 0x2e, 0xb3), new HexInfo("E2-114", 45.954950f, 143.98846f));
        list.put(Color.argb(0xff, 0xed, 0x2e, 0xb3), new HexInfo("E2-115", 45.939472f, 144.29489f));
        list.put(Color.argb(0xff, 0xfc, 0x2e, 0xb3), new HexInfo("E2-116", 45.922850f, 144.60107f));
        list.put(Color.argb(0xff, 0x0b, 0x3d, 0xb3), new HexInfo("E2-117", 45.905094f, 144.90698f));
        list.put(Color.argb(0xff, 0x1a, 0x3d, 0xb3), new HexInfo("E2-118", 45.8862f, 145.21262f));
        list.put(Color.argb(0xff, 0x29, 0x3d, 0xb3), new HexInfo("E2-119", 45.86617f, 145.51796f));
        list.put(Color.argb(0xff, 0x38, 0x3d, 0xb3), new HexInfo("E2-120", 45.845005f, 145.82298f));
        list.put(Color.argb(0xff, 0x47, 0x3d, 0xb3), new HexInfo("E2-121", 45.822712f, 146.12767f));
        list.put(Color.argb(0xff, 0x56, 0x3d, 0xb3), new HexInfo("E2-122", 45.799294f, 146.43202f));
        list.put(Color.argb(0xff, 0x65, 0x3d, 0xb3), new HexInfo("E2-123", 45.774746f, 146.736f));
        list.put(Color.argb(0xff, 0x74, 0x3d, 0xb3), new HexInfo("E2-124", 45.749077f, 147.0396f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE3() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0xe2, 0xd3, 0xb3), new HexInfo("E3-102", 45.864914f, 140.45045f));
        list.put(Color.argb(0xff, 0xf1, 0xd3, 0xb3), new HexInfo("E3-103", 45.862656f, 140.75703f));
        // Red sits above green in the packed int, so this key, 0xFF00E2B3, sorts before E3-103's
        // 0xFFF1D3B3. Iterating the TreeMap therefore does not follow label order once red has
        // wrapped.
        list.put(Color.argb(0xff, 0x00, 0xe2, 0xb3), new HexInfo("E3-104", 45.859253f, 141.06355f));
        list.put(Color.argb(0xff, 0x0f, 0xe2, 0xb3), new HexInfo("E3-105", 45.854706f, 141.37003f));
        list.put(Color.argb(0xff, 0x1e, 0xe2, 0xb3), new HexInfo("E3-106", 45.849014f, 141.67640f));
        list.put(Color.argb(0xff, 0x2d, 0xe2, 0xb3), new HexInfo("E3-107", 45.842175f, 141.98270f));
        list.put(Color.argb(0xff, 0x3c, 0xe2, 0xb3), new HexInfo("E3-108", 45.834194f, 142.28888f));
        list.put(Color.argb(0xff, 0x4b, 0xe2, 0xb3), new HexInfo("E3-109", 45.825070f, 142.59492f));
        list.put(Color.argb(0xff, 0x5a, 0xe2, 0xb3), new HexInfo("E3-110", 45.814804f, 142.90082f));
        list.put(Color.argb(0xff, 0x69, 0xe2, 0xb3), new HexInfo("E3-111", 45.803400f, 143.20654f));
        list.put(Color.argb(0xff, 0x78, 0xe2, 0xb3), new HexInfo("E3-112", 45.790850f, 143.51210f));
        list.put(Color.argb(0xff, 0x87, 0xe2, 0xb3), new HexInfo("E3-113", 45.777170f, 143.81744f));
        list.put(Color.argb(0xff, 0x96, 0xe2, 0xb3), new HexInfo("E3-114", 45.762350f, 144.12259f));
        list.put(Color.argb(0xff, 0xa5, 0xe2, 0xb3), new HexInfo("E3-115", 45.746395f, 144.42747f));
        list.put(Color.argb(0xff, 0xb4, 0xe2, 0xb3), new HexInfo("E3-116", 45.729305f, 144.73213f));
        list.put(Color.argb(0xff, 0xc3, 0xe2, 0xb3), new HexInfo("E3-117", 45.711086f, 145.03651f));
        list.put(Color.argb(0xff, 0xd2, 0xe2, 0xb3), new HexInfo("E3-118", 45.691740f, 145.34060f));
        list.put(Color.argb(0xff, 0xe1, 0xe2, 0xb3), new HexInfo("E3-119", 45.671260f, 145.64440f));
        list.put(Color.argb(0xff, 0xf0, 0xe2, 0xb3), new HexInfo("E3-120", 45.649662f, 145.94788f));
        list.put(Color.argb(0xff, 0xff, 0xe2, 0xb3), new HexInfo("E3-121", 45.626938f, 146.25102f));
        // The wrap also happens from 0xff itself: 0xff + 0x0f = 0x10e, which gives red 0x0e and
        // green 0xe2 + 0x0f = 0xf1.
        list.put(Color.argb(0xff, 0x0e, 0xf1, 0xb3), new HexInfo("E3-122", 45.603092f, 146.55380f));
        list.put(Color.argb(0xff, 0x1d, 0xf1, 0xb3), new HexInfo("E3-123", 45.578133f, 146.85623f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE4() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0x9a, 0x87, 0xc2), new HexInfo("E4-102", 45.680233f, 140.29579f));
        list.put(Color.argb(0xff, 0xa9, 0x87, 0xc2), new HexInfo("E4-103", 45.678562f, 140.60097f));
        list.put(Color.argb(0xff, 0xb8, 0x87, 0xc2), new HexInfo("E4-104", 45.675747f, 140.90610f));
        list.put(Color.argb(0xff, 0xc7, 0x87, 0xc2), new HexInfo("E4-105", 45.671795f, 141.21118f));
        list.put(Color.argb(0xff, 0xd6, 0x87, 0xc2), new HexInfo("E4-106", 45.666706f, 141.5162f));
        list.put(Color.argb(0xff, 0xe5, 0x87, 0xc2), new HexInfo("E4-107", 45.660477f, 141.82112f));
        list.put(Color.argb(0xff, 0xf4, 0x87, 0xc2), new HexInfo("E4-108", 45.653110f, 142.12596f));
        list.put(Color.argb(0xff, 0x03, 0x96, 0xc2), new HexInfo("E4-109", 45.644608f, 142.43066f));
        list.put(Color.argb(0xff, 0x12, 0x96, 0xc2), new HexInfo("E4-110", 45.634968f, 142.73523f));
        list.put(Color.argb(0xff, 0x21, 0x96, 0xc2), new HexInfo("E4-111", 45.624200f, 143.03964f));
        list.put(Color.argb(0xff, 0x30, 0x96, 0xc2), new HexInfo("E4-112", 45.612290f, 143.34389f));
        list.put(Color.argb(0xff, 0x3f, 0x96, 0xc2), new HexInfo("E4-113", 45.599255f, 143.64793f));
        list.put(Color.argb(0xff, 0x4e, 0x96, 0xc2), new HexInfo("E4-114", 45.585087f, 143.95178f));
        list.put(Color.argb(0xff, 0x5d, 0x96, 0xc2), new HexInfo("E4-115", 45.569786f, 144.25542f));
        list.put(Color.argb(0xff, 0x6c, 0x96, 0xc2), new HexInfo("E4-116", 45.553364f, 144.55880f));
        list.put(Color.argb(0xff, 0x7b, 0x96, 0xc2), new HexInfo("E4-117", 45.535812f, 144.86194f));
        list.put(Color.argb(0xff, 0x8a, 0x96, 0xc2), new HexInfo("E4-118", 45.517136f, 145.1648f));
        list.put(Color.argb(0xff, 0x99, 0x96, 0xc2), new HexInfo("E4-119", 45.49734f, 145.46736f));
        list.put(Color.argb(0xff, 0xa8, 0x96, 0xc2), new HexInfo("E4-120", 45.476425f, 145.76962f));
        list.put(Color.argb(0xff, 0xb7, 0x96, 0xc2), new HexInfo("E4-121", 45.454390f, 146.07156f));
        list.put(Color.argb(0xff, 0xc6, 0x96, 0xc2), new HexInfo("E4-122", 45.431244f, 146.37317f));
        list.put(Color.argb(0xff, 0xd5, 0x96, 0xc2), new HexInfo("E4-123", 45.406982f, 146.67442f));
        list.put(Color.argb(0xff, 0xe4, 0x96, 0xc2), new HexInfo("E4-124", 45.38161f, 146.9753f));
        return Collections.unmodifiableMap(list);
    }

    private static final Map<Integer, HexInfo> initE5() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        list.put(Color.argb(0xff, 0x52, 0x3b, 0xd1), new HexInfo("E5-102", 45.494404f, 140.44632f));
        list.put(Color.argb(0xff, 0x61, 0x3b, 0xd1), new HexInfo("E5-103", 45.492172f, 140.75008f));
        list.put(Color.argb(0xff, 0x70, 0x3b, 0xd1), new HexInfo("E5-104", 45.488808f, 141.05379f));
        list.put(Color.argb(0xff, 0x7f, 0x3b, 0xd1), new HexInfo("E5-105", 45.484314f, 141.35744f));
        list.put(Color.argb(0xff, 0x8e, 0x3b, 0xd1), new HexInfo("E5-106", 45.478687f, 141.66101f));
        list.put(Color.argb(0xff, 0x9d, 0x3b, 0xd1), new HexInfo("E5-107", 45.471930f, 141.96451f));
        list.put(Color.argb(0xff, 0xac, 0x3b, 0xd1), new HexInfo("E5-108", 45.464043f, 142.26787f));
        list.put(Color.argb(0xff, 0xbb, 0x3b, 0xd1), new HexInfo("E5-109", 45.455025f, 142.57112f));
        list.put(Color.argb(0xff, 0xca, 0x3b, 0xd1), new HexInfo("E5-110", 45.444878f, 142.87422f));
        list.put(Color.argb(0xff, 0xd9, 0x3b, 0xd1), new HexInfo("E5-111", 45.433605f, 143.17717f));
        list.put(Color.argb(0xff, 0xe8, 0x3b, 0xd1), new HexInfo("E5-112", 45.421207f, 143.47992f));
        list.put(Color.argb(0xff, 0xf7, 0x3b, 0xd1), new HexInfo("E5-113", 45.407684f, 143.78250f));
        list.put(Color.argb(0xff, 0x06, 0x4a, 0xd1), new HexInfo("E5-114", 45.393036f, 144.08485f));
        list.put(Color.argb(0xff, 0x15, 0x4a, 0xd1), new HexInfo("E5-115", 45.377270f, 144.38698f));
        list.put(Color.argb(0xff, 0x24, 0x4a, 0xd1), new HexInfo("E5-116", 45.36038f, 144.68887f));
        list.put(Color.argb(0xff, 0x33, 0x4a, 0xd1), new HexInfo("E5-117", 45.342373f, 144.9905f));
        list.put(Color.argb(0xff, 0x42, 0x4a, 0xd1), new HexInfo("E5-118", 45.323250f, 145.29184f));
        list.put(Color.argb(0xff, 0x51, 0x4a, 0xd1), new HexInfo("E5-119", 45.30301f, 145.5929f));
        list.put(Color.argb(0xff, 0x60, 0x4a, 0xd1), new HexInfo("E5-120", 45.281662f, 145.89365f));
        list.put(Color.argb(0xff, 0x6f, 0x4a, 0xd1), new HexInfo("E5-121", 45.2592f, 146.19406f));
        list.put(Color.argb(0xff, 0x7e, 0x4a, 0xd1), new HexInfo("E5-122", 45.235634f, 146.49414f));
        list.put(Color.argb(0xff, 0x8d, 0x4a, 0xd1), new HexInfo("E5-123", 45.210960f, 146.79385f));
        return Collections.unmodifiableMap(list);
    }

/**
 * Lookup tables that turn a map pixel colour into a hex cell. Each table covers one row, and each
 * entry ties an opaque ARGB colour to a HexInfo made of the cell code, a latitude and a longitude
 * in decimal degrees. Within a row the numeric suffix of the code goes up by one per entry, the
 * longitude rises by roughly 0.3 degrees, and the latitude drifts slowly.
 */
    /**
     * Fixed hex point tables keyed by map colour.
     * ヘックスコード | 緯度 | 経度
     */
    private static final Map<Integer, HexInfo> initE6(){
        // TreeMap keeps entries in key order. With alpha fixed at 255 every key has the same top
        // byte, so signed-int order equals RGB order. A repeated colour would silently replace the
        // earlier entry, so every colour within a table must be distinct.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        // Keys are built with full alpha, so only a fully opaque pixel can match. A lookup with
        // any other alpha, or a colour not listed, finds no entry and gets null back from the map.
        list.put(Color.argb(255,   10,239,209),new HexInfo("E6-102", 45.31019f,140.29309f));
        list.put(Color.argb(255,   25,239,209),new HexInfo("E6-103", 45.308537f,140.59547f));
        list.put(Color.argb(255,   40,239,209),new HexInfo("E6-104", 45.305756f,140.89781f));
        list.put(Color.argb(255,   55,239,209),new HexInfo("E6-105", 45.30185f,141.20012f));
        list.put(Color.argb(255,   70,239,209),new HexInfo("E6-106", 45.296818f,141.50235f));
        list.put(Color.argb(255,   85,239,209),new HexInfo("E6-107", 45.29066f,141.80449f));
        list.put(Color.argb(255,  100,239,209),new HexInfo("E6-108", 45.283382f,142.10654f));
        list.put(Color.argb(255,  115,239,209),new HexInfo("E6-109", 45.27498f,142.40846f));
        list.put(Color.argb(255,  130,239,209),new HexInfo("E6-110", 45.265453f,142.71027f));
        list.put(Color.argb(255,  145,239,209),new HexInfo("E6-111", 45.254807f,143.0119f));
        list.put(Color.argb(255,  160,239,209),new HexInfo("E6-112", 45.24304f,143.31339f));
        list.put(Color.argb(255,  175,239,209),new HexInfo("E6-113", 45.230152f,143.61469f));
        list.put(Color.argb(255,  190,239,209),new HexInfo("E6-114", 45.21615f,143.91577f));
        list.put(Color.argb(255,  205,239,209),new HexInfo("E6-115", 45.20103f,144.21666f));
        list.put(Color.argb(255,  220,239,209),new HexInfo("E6-116", 45.184795f,144.5173f));
        list.put(Color.argb(255,  235,239,209),new HexInfo("E6-117", 45.16745f,144.8177f));
        list.put(Color.argb(255,  250,239,209),new HexInfo("E6-118", 45.14899f,145.11783f));
        // The red channel steps by 15 per cell and wraps into the next channel. For example, 250 +
        // 15 = 265, which becomes red 9 and bumps green from 239 to 254. The carried colour must
        // follow this same sum, or the next cell's key would break the sequence.
        list.put(Color.argb(255,    9,254,209),new HexInfo("E6-119", 45.129425f,145.41768f));
        list.put(Color.argb(255,  24,254,209),new HexInfo("E6-120", 45.108753f,145.71722f));
        list.put(Color.argb(255,  39,254,209),new HexInfo("E6-121", 45.086975f,146.01646f));
        list.put(Color.argb(255,  54,254,209),new HexInfo("E6-122", 45.064095f,146.31538f));
        list.put(Color.argb(255,  69,254,209),new HexInfo("E6-123", 45.04011f,146.61394f));
        list.put(Color.argb(255,  84,254,209),new HexInfo("E6-124", 45.015034f,146.91216f));
        // Every call builds a fresh map and returns it read-only, so a caller that tries to put or
        // remove an entry gets an UnsupportedOperationException instead of changing the table.
        return Collections.unmodifiableMap(list);
    }
    /**
     * This row starts at suffix 098, while the E6 row starts at 102. Callers cannot assume every
     * row begins at the same column.
     */
    private static final Map<Integer, HexInfo> initE7(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,  134,148,224), new HexInfo("E7-098",  45.122463f, 139.23822f));
        list.put(Color.argb(255,  149,148,224), new HexInfo("E7-099",  45.124737f, 139.53922f));
        list.put(Color.argb(255,  164,148,224), new HexInfo("E7-100",  45.125893f, 139.84023f));
        list.put(Color.argb(255,  179,148,224), new HexInfo("E7-101",  45.125927f, 140.14125f));
        list.put(Color.argb(255,  194,148,224), new HexInfo("E7-102",  45.12484f, 140.44226f));
        list.put(Color.argb(255,  209,148,224), new HexInfo("E7-103",  45.122635f, 140.74326f));
        list.put(Color.argb(255,  224,148,224), new HexInfo("E7-104",  45.119312f, 141.0442f));
        list.put(Color.argb(255,  239,148,224), new HexInfo("E7-105",  45.11487f, 141.3451f));
        list.put(Color.argb(255,  254,148,224), new HexInfo("E7-106",  45.10931f, 141.6459f));
        // Red wraps here: 254 + 15 = 269, which leaves red 13 and raises green from 148 to 163.
        list.put(Color.argb(255,   13,163,224), new HexInfo("E7-107",  45.10263f, 141.94664f));
        list.put(Color.argb(255,   28,163,224), new HexInfo("E7-108",  45.094833f, 142.24725f));
        list.put(Color.argb(255,   43,163,224), new HexInfo("E7-109",  45.085922f, 142.54776f));
        list.put(Color.argb(255,   58,163,224), new HexInfo("E7-110",  45.075893f, 142.84811f));
        list.put(Color.argb(255,   73,163,224), new HexInfo("E7-111",  45.06475f, 143.14832f));
        list.put(Color.argb(255,   88,163,224), new HexInfo("E7-112",  45.052498f, 143.44833f));
        list.put(Color.argb(255,   103,163,224),new HexInfo("E7-113",  45.03913f, 143.74817f));
        list.put(Color.argb(255,   118,163,224),new HexInfo("E7-114",  45.024654f, 144.0478f));
        list.put(Color.argb(255,   133,163,224),new HexInfo("E7-115",  45.009068f, 144.34721f));
        list.put(Color.argb(255,   148,163,224),new HexInfo("E7-116",  44.992374f, 144.6464f));
        list.put(Color.argb(255,   163,163,224),new HexInfo("E7-117",  44.974575f, 144.94531f));
        list.put(Color.argb(255,   178,163,224),new HexInfo("E7-118",  44.955673f, 145.24396f));
        list.put(Color.argb(255,   193,163,224),new HexInfo("E7-119",  44.93567f, 145.54231f));
        list.put(Color.argb(255,   208,163,224),new HexInfo("E7-120",  44.914566f, 145.84038f));
        list.put(Color.argb(255,   223,163,224),new HexInfo("E7-121",  44.89237f, 146.13812f));
        list.put(Color.argb(255,   238,163,224),new HexInfo("E7-122",  44.869072f, 146.43553f));
        list.put(Color.argb(255,   253,163,224),new HexInfo("E7-123",  44.844685f, 146.7326f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * The same 15-step colour sequence applies in this row, starting from red 62 with green 72 and
     * blue 239.
     */
    private static final Map<Integer, HexInfo> initE8(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   62,  72,239), new HexInfo("E8-098",  44.93651f, 139.09187f));
        list.put(Color.argb(255,   77,  72,239), new HexInfo("E8-099",  44.939323f, 139.39148f));
        list.put(Color.argb(255,   92,  72,239), new HexInfo("E8-100",  44.94103f, 139.69112f));
        list.put(Color.argb(255,   107, 72,239), new HexInfo("E8-101",  44.94162f, 139.99078f));
        list.put(Color.argb(255,   122, 72,239), new HexInfo("E8-102",  44.941097f, 140.29044f));
        list.put(Color.argb(255,   137, 72,239), new HexInfo("E8-103",  44.93946f, 140.59007f));
        list.put(Color.argb(255,   152, 72,239), new HexInfo("E8-104",  44.936714f, 140.88968f));
        list.put(Color.argb(255,   167, 72,239), new HexInfo("E8-105",  44.932854f, 141.18924f));
        list.put(Color.argb(255,   182, 72,239), new HexInfo("E8-106",  44.92788f, 141.48874f));
        list.put(Color.argb(255,   197, 72,239), new HexInfo("E8-107",  44.921795f, 141.78816f));
        list.put(Color.argb(255,   212, 72,239), new HexInfo("E8-108",  44.9146f, 142.08748f));
        list.put(Color.argb(255,   227, 72,239), new HexInfo("E8-109",  44.906292f, 142.38667f));
        list.put(Color.argb(255,   242, 72,239), new HexInfo("E8-110",  44.896877f, 142.68575f));
        // Red wraps here: 242 + 15 = 257, which becomes red 1 with green rising from 72 to 87.
        list.put(Color.argb(255,     1, 87,239), new HexInfo("E8-111",  44.886356f, 142.98468f));
        list.put(Color.argb(255,   16, 87,239), new HexInfo("E8-112",  44.874725f, 143.28343f));
        list.put(Color.argb(255,   31, 87,239), new HexInfo("E8-113",  44.861988f, 143.58202f));
        list.put(Color.argb(255,   46, 87,239), new HexInfo("E8-114",  44.84815f, 143.88042f));
        list.put(Color.argb(255,   61, 87,239), new HexInfo("E8-115",  44.833202f, 144.17859f));
        list.put(Color.argb(255,   76, 87,239), new HexInfo("E8-116",  44.817158f, 144.47655f));
        list.put(Color.argb(255,   91, 87,239), new HexInfo("E8-117",  44.80001f, 144.77426f));
        list.put(Color.argb(255,   106,87,239), new HexInfo("E8-118",  44.781765f, 145.07172f));
        list.put(Color.argb(255,   121,87,239), new HexInfo("E8-119",  44.762424f, 145.36888f));
        list.put(Color.argb(255,   136,87,239), new HexInfo("E8-120",  44.74199f, 145.66577f));
        list.put(Color.argb(255,   151,87,239), new HexInfo("E8-121",  44.720463f, 145.96236f));
        list.put(Color.argb(255,   166,87,239), new HexInfo("E8-122",  44.697845f, 146.25862f));
        list.put(Color.argb(255,   181,87,239), new HexInfo("E8-123",  44.67414f, 146.55455f));
        list.put(Color.argb(255,   196,87,239), new HexInfo("E8-124",  44.64935f, 146.85013f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * In this row the carry from red runs through green and on into blue.
     */
    private static final Map<Integer, HexInfo> initE9(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   246,237,239), new HexInfo("E9-098",  44.753883f, 139.24509f));
        // Red wraps here: 246 + 15 = 261, which becomes red 5 and raises green from 237 to 252.
        list.put(Color.argb(255,   5,  252,239), new HexInfo("E9-099",  44.75613f, 139.54337f));
        list.put(Color.argb(255,   20, 252,239), new HexInfo("E9-100",  44.75727f, 139.84166f));
        list.put(Color.argb(255,   35, 252,239), new HexInfo("E9-101",  44.757305f, 140.13997f));
        list.put(Color.argb(255,   50, 252,239), new HexInfo("E9-102",  44.756233f, 140.43828f));
        list.put(Color.argb(255,   65, 252,239), new HexInfo("E9-103",  44.754055f, 140.73656f));
        list.put(Color.argb(255,   80, 252,239), new HexInfo("E9-104",  44.75077f, 141.03479f));
        list.put(Color.argb(255,   95, 252,239), new HexInfo("E9-105",  44.74638f, 141.33296f));
        list.put(Color.argb(255,   110,252,239), new HexInfo("E9-106",  44.740883f, 141.63107f));
        list.put(Color.argb(255,   125,252,239), new HexInfo("E9-107",  44.73428f, 141.9291f));
        list.put(Color.argb(255,   140,252,239), new HexInfo("E9-108",  44.726574f, 142.22702f));
        list.put(Color.argb(255,   155,252,239), new HexInfo("E9-109",  44.717766f, 142.52481f));
        list.put(Color.argb(255,   170,252,239), new HexInfo("E9-110",  44.707855f, 142.82246f));
        list.put(Color.argb(255,   185,252,239), new HexInfo("E9-111",  44.696842f, 143.11998f));
        list.put(Color.argb(255,   200,252,239), new HexInfo("E9-112",  44.684727f, 143.41731f));
        list.put(Color.argb(255,   215,252,239), new HexInfo("E9-113",  44.671516f, 143.71446f));
        list.put(Color.argb(255,   230,252,239), new HexInfo("E9-114",  44.657204f, 144.01143f));
        list.put(Color.argb(255,   245,252,239), new HexInfo("E9-115",  44.6418f, 144.30817f));
        // The carry runs through two channels here. Red goes 245 + 15 = 260, which becomes 4.
        // Green then goes 252 + 15 = 267, which becomes 11. Blue rises from 239 to 254. A lookup
        // for the next cell must therefore match a new blue value as well.
        list.put(Color.argb(255,     4, 11,254), new HexInfo("E9-116",  44.625298f, 144.60466f));
        list.put(Color.argb(255,   19,  11,254), new HexInfo("E9-117",  44.607704f, 144.90092f));
        list.put(Color.argb(255,   34,  11,254), new HexInfo("E9-118",  44.58902f, 145.19693f));
        list.put(Color.argb(255,   49,  11,254), new HexInfo("E9-119",  44.56925f, 145.49265f));
        list.put(Color.argb(255,   64,  11,254), new HexInfo("E9-120",  44.548386f, 145.78807f));
        list.put(Color.argb(255,   79,  11,254), new HexInfo("E9-121",  44.52644f, 146.08319f));
        list.put(Color.argb(255,   94,  11,254), new HexInfo("E9-122",  44.503414f, 146.37799f));
        list.put(Color.argb(255,   109, 11,254), new HexInfo("E9-123",  44.479305f, 146.67244f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * The colour sequence wraps twice in this row, at F0-104 and again at F0-121.
     */
    private static final Map<Integer, HexInfo> initF0(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   174, 161, 254), new HexInfo("F0-098",  44.568424f, 139.10002f));
        list.put(Color.argb(255,   189, 161, 254), new HexInfo("F0-099",  44.57121f, 139.39694f));
        list.put(Color.argb(255,   204, 161, 254), new HexInfo("F0-100",  44.57289f, 139.6939f));
        list.put(Color.argb(255,   219, 161, 254), new HexInfo("F0-101",  44.573475f, 139.99086f));
        list.put(Color.argb(255,   234, 161, 254), new HexInfo("F0-102",  44.57296f, 140.28783f));
        list.put(Color.argb(255,   249, 161, 254), new HexInfo("F0-103",  44.571342f, 140.58478f));
        // Red wraps here: 249 + 15 = 264, which becomes red 8 with green stepping from 161 to 176.
        list.put(Color.argb(255,   8,   176, 254), new HexInfo("F0-104",  44.568626f, 140.8817f));
        list.put(Color.argb(255,   23, 176, 254), new HexInfo("F0-105",  44.56481f, 141.17857f));
        list.put(Color.argb(255,   38, 176, 254), new HexInfo("F0-106",  44.559895f, 141.47539f));
        list.put(Color.argb(255,   53, 176, 254), new HexInfo("F0-107",  44.553883f, 141.77211f));
        list.put(Color.argb(255,   68, 176, 254), new HexInfo("F0-108",  44.54677f, 142.06876f));
        list.put(Color.argb(255,   83, 176, 254), new HexInfo("F0-109",  44.53856f, 142.36528f));
        list.put(Color.argb(255,   98, 176, 254), new HexInfo("F0-110",  44.52925f, 142.66167f));
        list.put(Color.argb(255,   113,176, 254), new HexInfo("F0-111",  44.518852f, 142.95793f));
        list.put(Color.argb(255,   128,176, 254), new HexInfo("F0-112",  44.507355f, 143.25403f));
        list.put(Color.argb(255,   143,176, 254), new HexInfo("F0-113",  44.494766f, 143.54994f));
        list.put(Color.argb(255,   158,176, 254), new HexInfo("F0-114",  44.481083f, 143.84569f));
        list.put(Color.argb(255,   173,176, 254), new HexInfo("F0-115",  44.46631f, 144.1412f));
        list.put(Color.argb(255,   188,176, 254), new HexInfo("F0-116",  44.450447f, 144.43652f));
        list.put(Color.argb(255,   203,176, 254), new HexInfo("F0-117",  44.4335f, 144.7316f));
        list.put(Color.argb(255,   218,176, 254), new HexInfo("F0-118",  44.415462f, 145.02641f));
        list.put(Color.argb(255,   233,176, 254), new HexInfo("F0-119",  44.396347f, 145.32097f));
        list.put(Color.argb(255,   248,176, 254), new HexInfo("F0-120",  44.376144f, 145.61523f));
        // Red wraps here: 248 + 15 = 263, which becomes red 7 with green stepping from 176 to 191.
        list.put(Color.argb(255,   7,   191, 254), new HexInfo("F0-121",  44.354866f, 145.90921f));
        list.put(Color.argb(255,   22, 191, 254), new HexInfo("F0-122",  44.332504f, 146.20288f));
        list.put(Color.argb(255,   37, 191, 254), new HexInfo("F0-123",  44.30907f, 146.49622f));
        list.put(Color.argb(255,   52, 191, 254), new HexInfo("F0-124",  44.284565f, 146.78922f));
        return Collections.unmodifiableMap(list);
    }
    /**
     * This row's colours use a low blue value of 13 instead of the high blues in the rows above.
     * Keys here therefore sort ahead of those rows if the tables are ever merged into one ordered
     * map.
     */
    private static final Map<Integer, HexInfo> initF1(){
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(255,   102, 85, 13), new HexInfo("F1-098",  44.38626f, 139.25183f));
        list.put(Color.argb(255,   117, 85, 13), new HexInfo("F1-099",  44.388485f, 139.54744f));
        list.put(Color.argb(255,   132, 85, 13), new HexInfo("F1-100",  44.38961f, 139.84308f));
        list.put(Color.argb(255,   147, 85, 13), new HexInfo("F1-101",  44.389645f, 140.13872f));
        list.put(Color.argb(255,   162, 85, 13), new HexInfo("F1-102",  44.388584f, 140.43436f));
        list.put(Color.argb(255,   177, 85, 13), new HexInfo("F1-103",  44.386433f, 140.72997f));
        list.put(Color.argb(255,   192, 85, 13), new HexInfo("F1-104",  44.383183f, 141.02554f));
        list.put(Color.argb(255,   207, 85, 13), new HexInfo("F1-105",  44.37884f, 141.32106f));
        list.put(Color.argb(255,   222, 85, 13), new HexInfo("F1-106",  44.37341f, 141.6165f));
        list.put(Color.argb(255,   237, 85, 13), new HexInfo("F1-107",  44.366882f, 141.91187f));
        list.put(Color.argb(255,   252, 85, 13), new HexInfo("F1-108",  44.35927f, 142.20712f));
        // Red wraps here: 252 + 15 = 267, which becomes red 11 with green stepping from 85 to 100.
        list.put(Color.argb(255,   11, 100, 13), new HexInfo("F1-109",  44.35056f, 142.50227f));
        list.put(Color.argb(255,   26, 100, 13), new HexInfo("F1-110",  44.340763f, 142.79729f));
        list.put(Color.argb(255,   41, 100, 13), new HexInfo("F1-111",  44.329876f, 143.09215f));
        list.put(Color.argb(255,   56, 100, 13), new HexInfo("F1-112",  44.3179f, 143.38684f));
        list.put(Color.argb(255,   71, 100, 13), new HexInfo("F1-113",  44.30484f, 143.68137f));
        list.put(Color.argb(255,   86, 100, 13), new HexInfo("F1-114",  44.290695f, 143.9757f));
        list.put(Color.argb(255,   101,100, 13), new HexInfo("F1-115",  44.275467f, 144.2698f));
        list.put(Color.argb(255,   116,100, 13), new HexInfo("F1-116",  44.259155f, 144.56369f));
        list.put(Color.argb(255,   131,100, 13), new HexInfo("F1-117",  44.241764f, 144.85733f));
        list.put(Color.argb(255,   146,100, 13), new HexInfo("F1-118",  44.223293f, 145.15073f));
        list.put(Color.argb(255,   161,100, 13), new HexInfo("F1-119",  44.203743f, 145.44385f));
        list.put(Color.argb(255,   176,100, 13), new HexInfo("F1-120",  44.18312f, 145.7367f));
        list.put(Color.argb(255,   191,100, 13), new HexInfo("F1-121",  44.161427f, 146.02922f));
        list.put(Color.argb(255,   206,100, 13), new HexInfo("F1-122",  44.13866f, 146.32144f));
        list.put(Color.argb(255,   221,100, 13), new HexInfo("F1-123",  44.11483f, 146.61334f));
        return Collections.unmodifiableMap(list);
    }

// Builders for grid rows F2 to F7, each returning an unmodifiable map from an opaque ARGB colour key
// to the HexInfo of that hex point.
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

/**
 * Holds six builders, one per row F8, F9, G0, G1, G2 and G3. Each returns a read-only map from a
 * Color.argb int to that row's HexInfo entries. Alpha is always 0xFF, so only red, green and blue
 * tell keys apart.
 */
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

/**
 * Each initGn method builds one row of hex cells, keyed by a packed opaque colour, so a colour
 * value maps back to one cell's label and two floats. Keys are made with alpha 255, so a lookup
 * only matches a colour whose alpha is also 255. Any other alpha packs to a different int and get
 * returns null.
 */
	//4群
	private static final Map<Integer, HexInfo> initG4() {
		// A TreeMap orders entries by the signed int key. Every key has alpha 255, which sets the
		// top bit and makes all keys negative. Their relative order still follows the RGB value,
		// so iteration runs in label order here. A repeated colour would silently replace the
		// earlier cell, so each key must stay unique.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		{
			// Keys advance by a fixed rule. Red rises by 15 per column. When red passes 255 it
			// wraps by 256 and green rises by 15; green wraps into blue the same way. New cells
			// must follow this rule or colours can collide with or skip existing ones.
			list.put(Color.argb(255, 190, 61, 148), new HexInfo(
					"G4-098", 42.01891F, 139.15323F));
			// The second float grows by about 0.279 per column here (139.15323 to 139.4326), and
			// the step shrinks slightly eastward (about 0.276 by G4-124). The first float drifts
			// slowly along the row, so neither value is a fixed-step grid.
			list.put(Color.argb(255, 205, 61, 148), new HexInfo(
					"G4-099", 42.02148F, 139.4326F));
			list.put(Color.argb(255, 220, 61, 148), new HexInfo(
					"G4-100", 42.023033F, 139.71199F));
			list.put(Color.argb(255, 235, 61, 148), new HexInfo(
					"G4-101", 42.023575F, 139.9914F));
			list.put(Color.argb(255, 250, 61, 148), new HexInfo(
					"G4-102", 42.023098F, 140.27081F));
			// Example of the red wrap: 250 + 15 = 265 becomes red 9, and green carries from 61 to
			// 76.
			list.put(Color.argb(255, 9, 76, 148), new HexInfo(
					"G4-103", 42.021606F, 140.5502F));
			list.put(Color.argb(255, 24, 76, 148), new HexInfo(
					"G4-104", 42.019096F, 140.82957F));
			list.put(Color.argb(255, 39, 76, 148), new HexInfo(
					"G4-105", 42.01557F, 141.1089F));
			list.put(Color.argb(255, 54, 76, 148), new HexInfo(
					"G4-106", 42.011032F, 141.38818F));
			list.put(Color.argb(255, 69, 76, 148), new HexInfo(
					"G4-107", 42.005478F, 141.66739F));
			list.put(Color.argb(255, 84, 76, 148), new HexInfo(
					"G4-108", 41.99891F, 141.94653F));
			list.put(Color.argb(255, 99, 76, 148), new HexInfo(
					"G4-109", 41.99133F, 142.22557F));
			list.put(Color.argb(255, 114, 76, 148), new HexInfo(
					"G4-110", 41.982735F, 142.5045F));
			list.put(Color.argb(255, 129, 76, 148), new HexInfo(
					"G4-111", 41.973125F, 142.78333F));
			list.put(Color.argb(255, 144, 76, 148), new HexInfo(
					"G4-112", 41.96251F, 143.06201F));
			list.put(Color.argb(255, 159, 76, 148), new HexInfo(
					"G4-113", 41.95088F, 143.34055F));
			list.put(Color.argb(255, 174, 76, 148), new HexInfo(
					"G4-114", 41.938244F, 143.61893F));
			list.put(Color.argb(255, 189, 76, 148), new HexInfo(
					"G4-115", 41.924595F, 143.89714F));
			list.put(Color.argb(255, 204, 76, 148), new HexInfo(
					"G4-116", 41.909943F, 144.17516F));
			list.put(Color.argb(255, 219, 76, 148), new HexInfo(
					"G4-117", 41.894287F, 144.45299F));
			list.put(Color.argb(255, 234, 76, 148), new HexInfo(
					"G4-118", 41.877625F, 144.7306F));
			list.put(Color.argb(255, 249, 76, 148), new HexInfo(
					"G4-119", 41.859962F, 145.00801F));
			list.put(Color.argb(255, 8, 91, 148), new HexInfo(
					"G4-120", 41.841297F, 145.28517F));
			list.put(Color.argb(255, 23, 91, 148), new HexInfo(
					"G4-121", 41.821632F, 145.56209F));
			list.put(Color.argb(255, 38, 91, 148), new HexInfo(
					"G4-122", 41.800972F, 145.83875F));
			list.put(Color.argb(255, 53, 91, 148), new HexInfo(
					"G4-123", 41.77932F, 146.11513F));
			list.put(Color.argb(255, 68, 91, 148), new HexInfo(
					"G4-124", 41.756668F, 146.39122F));
		}
		// The returned map is a read-only view. Calling put or remove on it throws
		// UnsupportedOperationException. Nothing else keeps the TreeMap, so the row is fixed once
		// the method returns.
		return Collections.unmodifiableMap(list);
	}
	/**
	 * Labels run from 098 to 123, one column fewer than G4. This row starts about half a column
	 * step east of G4 (139.29588 against 139.15323), which staggers neighbouring rows the way a
	 * hex grid needs.
	 */
	private static final Map<Integer, HexInfo> initG5(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		{
			list.put(Color.argb(255, 118, 241, 148), new HexInfo(
					"G5-098", 41.840034F, 139.29588F));
			list.put(Color.argb(255, 133, 241, 148), new HexInfo(
					"G5-099", 41.842087F, 139.5741F));
			list.put(Color.argb(255, 148, 241, 148), new HexInfo(
					"G5-100", 41.84313F, 139.85233F));
			list.put(Color.argb(255, 163, 241, 148), new HexInfo(
					"G5-101", 41.84316F, 140.13055F));
			list.put(Color.argb(255, 178, 241, 148), new HexInfo(
					"G5-102", 41.842182F, 140.40878F));
			list.put(Color.argb(255, 193, 241, 148), new HexInfo(
					"G5-103", 41.84019F, 140.687F));
			list.put(Color.argb(255, 208, 241, 148), new HexInfo(
					"G5-104", 41.837193F, 140.96516F));
			list.put(Color.argb(255, 223, 241, 148), new HexInfo(
					"G5-105", 41.833183F, 141.2433F));
			list.put(Color.argb(255, 238, 241, 148), new HexInfo(
					"G5-106", 41.828163F, 141.52138F));
			list.put(Color.argb(255, 253, 241, 148), new HexInfo(
					"G5-107", 41.822136F, 141.79938F));
			// Here the carry ripples through two channels. Red 253 + 15 wraps to 12, green 241 +
			// 15 reaches 256 and wraps to 0, and blue rises from 148 to 163.
			list.put(Color.argb(255, 12, 0, 163), new HexInfo(
					"G5-108", 41.8151F, 142.0773F));
			list.put(Color.argb(255, 27, 0, 163), new HexInfo(
					"G5-109", 41.807056F, 142.35512F));
			list.put(Color.argb(255, 42, 0, 163), new HexInfo(
					"G5-110", 41.798008F, 142.63283F));
			list.put(Color.argb(255, 57, 0, 163), new HexInfo(
					"G5-111", 41.78795F, 142.91042F));
			list.put(Color.argb(255, 72, 0, 163), new HexInfo(
					"G5-112", 41.77689F, 143.18785F));
			list.put(Color.argb(255, 87, 0, 163), new HexInfo(
					"G5-113", 41.764824F, 143.46516F));
			list.put(Color.argb(255, 102, 0, 163), new HexInfo(
					"G5-114", 41.751755F, 143.7423F));
			list.put(Color.argb(255, 117, 0, 163), new HexInfo(
					"G5-115", 41.737682F, 144.01926F));
			list.put(Color.argb(255, 132, 0, 163), new HexInfo(
					"G5-116", 41.72261F, 144.29602F));
			list.put(Color.argb(255, 147, 0, 163), new HexInfo(
					"G5-117", 41.706543F, 144.5726F));
			list.put(Color.argb(255, 162, 0, 163), new HexInfo(
					"G5-118", 41.689472F, 144.84895F));
			list.put(Color.argb(255, 177, 0, 163), new HexInfo(
					"G5-119", 41.67141F, 145.12509F));
			list.put(Color.argb(255, 192, 0, 163), new HexInfo(
					"G5-120", 41.65235F, 145.40099F));
			list.put(Color.argb(255, 207, 0, 163), new HexInfo(
					"G5-121", 41.6323F, 145.67664F));
			list.put(Color.argb(255, 222, 0, 163), new HexInfo(
					"G5-122", 41.61126F, 145.95201F));
			list.put(Color.argb(255, 237, 0, 163), new HexInfo(
					"G5-123", 41.58923F, 146.22711F));
		}
		return Collections.unmodifiableMap(list);
	}
	/**
	 * Labels run from 098 to 124, matching G4. The first cell sits back near G4's starting value
	 * (139.16032) rather than G5's, keeping the half-step stagger between rows.
	 */
	private static final Map<Integer, HexInfo> initG6(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		{
			list.put(Color.argb(255, 46, 165, 163), new HexInfo(
					"G6-098", 41.6586F, 139.16032F));
			list.put(Color.argb(255, 61, 165, 163), new HexInfo(
					"G6-099", 41.661144F, 139.43735F));
			list.put(Color.argb(255, 76, 165, 163), new HexInfo(
					"G6-100", 41.66268F, 139.7144F));
			list.put(Color.argb(255, 91, 165, 163), new HexInfo(
					"G6-101", 41.663216F, 139.99147F));
			list.put(Color.argb(255, 106, 165, 163), new HexInfo(
					"G6-102", 41.662743F, 140.26854F));
			list.put(Color.argb(255, 121, 165, 163), new HexInfo(
					"G6-103", 41.661266F, 140.5456F));
			list.put(Color.argb(255, 136, 165, 163), new HexInfo(
					"G6-104", 41.658787F, 140.82263F));
			list.put(Color.argb(255, 151, 165, 163), new HexInfo(
					"G6-105", 41.6553F, 141.09962F));
			list.put(Color.argb(255, 166, 165, 163), new HexInfo(
					"G6-106", 41.650814F, 141.37656F));
			list.put(Color.argb(255, 181, 165, 163), new HexInfo(
					"G6-107", 41.64532F, 141.65344F));
			list.put(Color.argb(255, 196, 165, 163), new HexInfo(
					"G6-108", 41.638824F, 141.93024F));
			list.put(Color.argb(255, 211, 165, 163), new HexInfo(
					"G6-109", 41.63133F, 142.20694F));
			list.put(Color.argb(255, 226, 165, 163), new HexInfo(
					"G6-110", 41.622826F, 142.48355F));
			list.put(Color.argb(255, 241, 165, 163), new HexInfo(
					"G6-111", 41.613327F, 142.76004F));
			// Red 241 + 15 reaches exactly 256, which wraps to 0, and green carries from 165 to
			// 180.
			list.put(Color.argb(255, 0, 180, 163), new HexInfo(
					"G6-112", 41.602825F, 143.0364F));
			list.put(Color.argb(255, 15, 180, 163), new HexInfo(
					"G6-113", 41.591324F, 143.31262F));
			list.put(Color.argb(255, 30, 180, 163), new HexInfo(
					"G6-114", 41.578827F, 143.5887F));
			list.put(Color.argb(255, 45, 180, 163), new HexInfo(
					"G6-115", 41.565334F, 143.8646F));
			list.put(Color.argb(255, 60, 180, 163), new HexInfo(
					"G6-116", 41.550842F, 144.14032F));
			list.put(Color.argb(255, 75, 180, 163), new HexInfo(
					"G6-117", 41.53536F, 144.41585F));
			list.put(Color.argb(255, 90, 180, 163), new HexInfo(
					"G6-118", 41.51888F, 144.69116F));
			list.put(Color.argb(255, 105, 180, 163), new HexInfo(
					"G6-119", 41.50141F, 144.96628F));
			list.put(Color.argb(255, 120, 180, 163), new HexInfo(
					"G6-120", 41.482952F, 145.24115F));
			list.put(Color.argb(255, 135, 180, 163), new HexInfo(
					"G6-121", 41.463505F, 145.5158F));
			list.put(Color.argb(255, 150, 180, 163), new HexInfo(
					"G6-122", 41.443073F, 145.79018F));
			list.put(Color.argb(255, 165, 180, 163), new HexInfo(
					"G6-123", 41.421654F, 146.06429F));
			list.put(Color.argb(255, 180, 180, 163), new HexInfo(
					"G6-124", 41.399254F, 146.33812F));
		}
		return Collections.unmodifiableMap(list);
	}
	/**
	 * Labels run from 098 to 123, like G5, and start half a step east of G6 (139.30176).
	 */
	private static final Map<Integer, HexInfo> initG7(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		{
			list.put(Color.argb(255, 230, 74, 178), new HexInfo(
					"G7-098", 41.480206F, 139.30176F));
			list.put(Color.argb(255, 245, 74, 178), new HexInfo(
					"G7-099", 41.482235F, 139.57764F));
			// The wrap comes early in this row: 245 + 15 = 260 becomes red 4, and green carries
			// from 74 to 89.
			list.put(Color.argb(255, 4, 89, 178), new HexInfo(
					"G7-100", 41.483265F, 139.85355F));
			list.put(Color.argb(255, 19, 89, 178), new HexInfo(
					"G7-101", 41.483295F, 140.12947F));
			list.put(Color.argb(255, 34, 89, 178), new HexInfo(
					"G7-102", 41.482327F, 140.40538F));
			list.put(Color.argb(255, 49, 89, 178), new HexInfo(
					"G7-103", 41.480362F, 140.68126F));
			list.put(Color.argb(255, 64, 89, 178), new HexInfo(
					"G7-104", 41.477394F, 140.95712F));
			list.put(Color.argb(255, 79, 89, 178), new HexInfo(
					"G7-105", 41.47343F, 141.23294F));
			list.put(Color.argb(255, 94, 89, 178), new HexInfo(
					"G7-106", 41.468468F, 141.5087F));
			list.put(Color.argb(255, 109, 89, 178), new HexInfo(
					"G7-107", 41.462505F, 141.78438F));
			list.put(Color.argb(255, 124, 89, 178), new HexInfo(
					"G7-108", 41.455547F, 142.05998F));
			list.put(Color.argb(255, 139, 89, 178), new HexInfo(
					"G7-109", 41.447594F, 142.3355F));
			list.put(Color.argb(255, 154, 89, 178), new HexInfo(
					"G7-110", 41.43864F, 142.6109F));
			list.put(Color.argb(255, 169, 89, 178), new HexInfo(
					"G7-111", 41.428696F, 142.88617F));
			list.put(Color.argb(255, 184, 89, 178), new HexInfo(
					"G7-112", 41.417755F, 143.16132F));
			list.put(Color.argb(255, 199, 89, 178), new HexInfo(
					"G7-113", 41.405823F, 143.43633F));
			list.put(Color.argb(255, 214, 89, 178), new HexInfo(
					"G7-114", 41.3929F, 143.71117F));
			list.put(Color.argb(255, 229, 89, 178), new HexInfo(
					"G7-115", 41.378983F, 143.98584F));
			list.put(Color.argb(255, 244, 89, 178), new HexInfo(
					"G7-116", 41.36408F, 144.26033F));
			// Second wrap in this row: 244 + 15 becomes red 3, and green steps from 89 to 104.
			list.put(Color.argb(255, 3, 104, 178), new HexInfo(
					"G7-117", 41.348186F, 144.53462F));
			list.put(Color.argb(255, 18, 104, 178), new HexInfo(
					"G7-118", 41.331306F, 144.8087F));
			list.put(Color.argb(255, 33, 104, 178), new HexInfo(
					"G7-119", 41.31344F, 145.08257F));
			list.put(Color.argb(255, 48, 104, 178), new HexInfo(
					"G7-120", 41.29459F, 145.3562F));
			list.put(Color.argb(255, 63, 104, 178), new HexInfo(
					"G7-121", 41.27476F, 145.6296F));
			list.put(Color.argb(255, 78, 104, 178), new HexInfo(
					"G7-122", 41.25395F, 145.90271F));
			list.put(Color.argb(255, 93, 104, 178), new HexInfo(
					"G7-123", 41.232162F, 146.17558F));
		}
		return Collections.unmodifiableMap(list);
	}
	/**
	 * Labels run from 098 to 124, like G4 and G6, and start near their first value (139.1673).
	 */
	private static final Map<Integer, HexInfo> initG8(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		{
			list.put(Color.argb(255, 158, 254, 178), new HexInfo(
					"G8-098", 41.299282F, 139.1673F));
			list.put(Color.argb(255, 173, 254, 178), new HexInfo(
					"G8-099", 41.301796F, 139.44202F));
			list.put(Color.argb(255, 188, 254, 178), new HexInfo(
					"G8-100", 41.303318F, 139.71678F));
			list.put(Color.argb(255, 203, 254, 178), new HexInfo(
					"G8-101", 41.303844F, 139.99155F));
			list.put(Color.argb(255, 218, 254, 178), new HexInfo(
					"G8-102", 41.30338F, 140.26631F));
			list.put(Color.argb(255, 233, 254, 178), new HexInfo(
					"G8-103", 41.301918F, 140.54106F));
			list.put(Color.argb(255, 248, 254, 178), new HexInfo(
					"G8-104", 41.299465F, 140.8158F));
			// Red 248 + 15 wraps to 7, and green 254 + 15 wraps to 13, which carries blue from 178
			// to 193.
			list.put(Color.argb(255, 7, 13, 193), new HexInfo(
					"G8-105", 41.296017F, 141.09048F));
			list.put(Color.argb(255, 22, 13, 193), new HexInfo(
					"G8-106", 41.29158F, 141.36513F));
			list.put(Color.argb(255, 37, 13, 193), new HexInfo(
					"G8-107", 41.286148F, 141.63971F));
			list.put(Color.argb(255, 52, 13, 193), new HexInfo(
					"G8-108", 41.279724F, 141.91422F));
			list.put(Color.argb(255, 67, 13, 193), new HexInfo(
					"G8-109", 41.27231F, 142.18863F));
			list.put(Color.argb(255, 82, 13, 193), new HexInfo(
					"G8-110", 41.2639F, 142.46295F));
			list.put(Color.argb(255, 97, 13, 193), new HexInfo(
					"G8-111", 41.254505F, 142.73715F));
			list.put(Color.argb(255, 112, 13, 193), new HexInfo(
					"G8-112", 41.24412F, 143.01123F));
			list.put(Color.argb(255, 127, 13, 193), new HexInfo(
					"G8-113", 41.232746F, 143.28517F));
			list.put(Color.argb(255, 142, 13, 193), new HexInfo(
					"G8-114", 41.220387F, 143.55896F));
			list.put(Color.argb(255, 157, 13, 193), new HexInfo(
					"G8-115", 41.20704F, 143.8326F));
			list.put(Color.argb(255, 172, 13, 193), new HexInfo(
					"G8-116", 41.192707F, 144.10605F));
			list.put(Color.argb(255, 187, 13, 193), new HexInfo(
					"G8-117", 41.177395F, 144.3793F));
			list.put(Color.argb(255, 202, 13, 193), new HexInfo(
					"G8-118", 41.1611F, 144.65237F));
			list.put(Color.argb(255, 217, 13, 193), new HexInfo(
					"G8-119", 41.143818F, 144.92523F));
			list.put(Color.argb(255, 232, 13, 193), new HexInfo(
					"G8-120", 41.125565F, 145.19786F));
			list.put(Color.argb(255, 247, 13, 193), new HexInfo(
					"G8-121", 41.10633F, 145.47025F));
			// Red 247 + 15 wraps to 6, and green carries from 13 to 28.
			list.put(Color.argb(255, 6, 28, 193), new HexInfo(
					"G8-122", 41.08612F, 145.7424F));
			list.put(Color.argb(255, 21, 28, 193), new HexInfo(
					"G8-123", 41.064938F, 146.01428F));
			list.put(Color.argb(255, 36, 28, 193), new HexInfo(
					"G8-124", 41.04278F, 146.2859F));
		}
		return Collections.unmodifiableMap(list);
	}
	/**
	 * Labels run from 098 to 123, like G5 and G7, and start half a step east of G8 (139.30753).
	 */
	private static final Map<Integer, HexInfo> initG9(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		{
			list.put(Color.argb(255, 86, 178, 193), new HexInfo(
					"G9-098", 41.121365F, 139.30753F));
			list.put(Color.argb(255, 101, 178, 193), new HexInfo(
					"G9-099", 41.12337F, 139.58113F));
			list.put(Color.argb(255, 116, 178, 193), new HexInfo(
					"G9-100", 41.12439F, 139.85477F));
			list.put(Color.argb(255, 131, 178, 193), new HexInfo(
					"G9-101", 41.12442F, 140.12839F));
			list.put(Color.argb(255, 146, 178, 193), new HexInfo(
					"G9-102", 41.123463F, 140.40202F));
			list.put(Color.argb(255, 161, 178, 193), new HexInfo(
					"G9-103", 41.121517F, 140.67563F));
			list.put(Color.argb(255, 176, 178, 193), new HexInfo(
					"G9-104", 41.118584F, 140.9492F));
			list.put(Color.argb(255, 191, 178, 193), new HexInfo(
					"G9-105", 41.114662F, 141.22275F));
			list.put(Color.argb(255, 206, 178, 193), new HexInfo(
					"G9-106", 41.109753F, 141.49622F));
			list.put(Color.argb(255, 221, 178, 193), new HexInfo(
					"G9-107", 41.10386F, 141.76962F));
			list.put(Color.argb(255, 236, 178, 193), new HexInfo(
					"G9-108", 41.096977F, 142.04295F));
			list.put(Color.argb(255, 251, 178, 193), new HexInfo(
					"G9-109", 41.08911F, 142.3162F));
			// Red 251 + 15 wraps to 10, and green carries from 178 to 193.
			list.put(Color.argb(255, 10, 193, 193), new HexInfo(
					"G9-110", 41.080257F, 142.58932F));
			list.put(Color.argb(255, 25, 193, 193), new HexInfo(
					"G9-111", 41.070423F, 142.86234F));
			list.put(Color.argb(255, 40, 193, 193), new HexInfo(
					"G9-112", 41.0596F, 143.13522F));
			list.put(Color.argb(255, 55, 193, 193), new HexInfo(
					"G9-113", 41.0478F, 143.40796F));
			list.put(Color.argb(255, 70, 193, 193), new HexInfo(
					"G9-114", 41.03502F, 143.68056F));
			list.put(Color.argb(255, 85, 193, 193), new HexInfo(
					"G9-115", 41.021255F, 143.95297F));
			list.put(Color.argb(255, 100, 193, 193), new HexInfo(
					"G9-116", 41.00651F, 144.22522F));
			list.put(Color.argb(255, 115, 193, 193), new HexInfo(
					"G9-117", 40.99079F, 144.49727F));
			list.put(Color.argb(255, 130, 193, 193), new HexInfo(
					"G9-118", 40.9741F, 144.7691F));
			list.put(Color.argb(255, 145, 193, 193), new HexInfo(
					"G9-119", 40.95643F, 145.04074F));
			list.put(Color.argb(255, 160, 193, 193), new HexInfo(
					"G9-120", 40.937786F, 145.31215F));
			list.put(Color.argb(255, 175, 193, 193), new HexInfo(
					"G9-121", 40.91817F, 145.58331F));
			list.put(Color.argb(255, 190, 193, 193), new HexInfo(
					"G9-122", 40.897587F, 145.85423F));
			list.put(Color.argb(255, 205, 193, 193), new HexInfo(
					"G9-123", 40.876038F, 146.12488F));
		}
		return Collections.unmodifiableMap(list);
	}

// Builds the unmodifiable maps of hex points for rows H0 through H8, keyed by colour value,
// each holding a HexInfo.
	/**
	 * Row H0 holds the 27 consecutive ids H0-098 to H0-124. Each key is an opaque colour (alpha
	 * 255), so the entry is looked up by an exact ARGB int and a colour that differs in any
	 * channel finds nothing.
	 */
	private static final Map<Integer, HexInfo> initH0() {
		// TreeMap orders keys by signed int value. With alpha fixed at 255 every key is negative,
		// and the order is by blue, then green, then red. In each row that order matches the id
		// order, so iteration runs from 098 upward.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Across a row the red channel rises by 15 per id and the second float rises by about
		// 0.272. For example, H0-098 is at 139.17415 and H0-099 is at 139.44662.
		list.put(Color.argb(255, 14, 102, 208), new HexInfo("H0-098", 40.940952f, 139.17415f));
		list.put(Color.argb(255, 29, 102, 208), new HexInfo("H0-099", 40.943436f, 139.44662f));
		list.put(Color.argb(255, 44, 102, 208), new HexInfo("H0-100", 40.944942f, 139.7191f));
		list.put(Color.argb(255, 59, 102, 208), new HexInfo("H0-101", 40.945465f, 139.99161f));
		list.put(Color.argb(255, 74, 102, 208), new HexInfo("H0-102", 40.945004f, 140.26411f));
		list.put(Color.argb(255, 89, 102, 208), new HexInfo("H0-103", 40.943558f, 140.5366f));
		list.put(Color.argb(255, 104, 102, 208), new HexInfo("H0-104", 40.94113f, 140.80908f));
		list.put(Color.argb(255, 119, 102, 208), new HexInfo("H0-105", 40.937725f, 141.08151f));
		list.put(Color.argb(255, 134, 102, 208), new HexInfo("H0-106", 40.933334f, 141.3539f));
		list.put(Color.argb(255, 149, 102, 208), new HexInfo("H0-107", 40.92796f, 141.6262f));
		list.put(Color.argb(255, 164, 102, 208), new HexInfo("H0-108", 40.921608f, 141.89845f));
		list.put(Color.argb(255, 179, 102, 208), new HexInfo("H0-109", 40.914272f, 142.17062f));
		list.put(Color.argb(255, 194, 102, 208), new HexInfo("H0-110", 40.90596f, 142.44269f));
		list.put(Color.argb(255, 209, 102, 208), new HexInfo("H0-111", 40.896667f, 142.71465f));
		list.put(Color.argb(255, 224, 102, 208), new HexInfo("H0-112", 40.886395f, 142.98647f));
		list.put(Color.argb(255, 239, 102, 208), new HexInfo("H0-113", 40.875145f, 143.25816f));
		list.put(Color.argb(255, 254, 102, 208), new HexInfo("H0-114", 40.86292f, 143.52972f));
		// Red wraps modulo 256 and green rises by 15: 254 + 15 = 269, 269 - 256 = 13, so green
		// goes from 102 to 117. The wrap keeps every key within a row distinct.
		list.put(Color.argb(255, 13, 117, 208), new HexInfo("H0-115", 40.84972f, 143.80112f));
		list.put(Color.argb(255, 28, 117, 208), new HexInfo("H0-116", 40.835545f, 144.07233f));
		list.put(Color.argb(255, 43, 117, 208), new HexInfo("H0-117", 40.8204f, 144.34337f));
		list.put(Color.argb(255, 58, 117, 208), new HexInfo("H0-118", 40.80428f, 144.61421f));
		list.put(Color.argb(255, 73, 117, 208), new HexInfo("H0-119", 40.78719f, 144.88486f));
		list.put(Color.argb(255, 88, 117, 208), new HexInfo("H0-120", 40.769135f, 145.15527f));
		list.put(Color.argb(255, 103, 117, 208), new HexInfo("H0-121", 40.75011f, 145.42546f));
		list.put(Color.argb(255, 118, 117, 208), new HexInfo("H0-122", 40.73012f, 145.6954f));
		list.put(Color.argb(255, 133, 117, 208), new HexInfo("H0-123", 40.709167f, 145.9651f));
		list.put(Color.argb(255, 148, 117, 208), new HexInfo("H0-124", 40.687256f, 146.23453f));
		// The unmodifiable wrapper rejects put and remove. The TreeMap behind it is held only by
		// this local variable, so the returned map cannot change after this point.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H1 holds the 26 ids H1-098 to H1-123. Its blue channel is 223, which is 15 above H0's
	 * 208.
	 */
	private static final Map<Integer, HexInfo> initH1() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// H1-098 sits about 0.136 further along the second float than H0-098 (139.3132 against
		// 139.17415), which is about half a column step. The first float is about 0.177 lower than
		// in H0.
		list.put(Color.argb(255, 198, 11, 223), new HexInfo("H1-098", 40.763515f, 139.3132f));
		list.put(Color.argb(255, 213, 11, 223), new HexInfo("H1-099", 40.765503f, 139.58456f));
		list.put(Color.argb(255, 228, 11, 223), new HexInfo("H1-100", 40.76651f, 139.85596f));
		list.put(Color.argb(255, 243, 11, 223), new HexInfo("H1-101", 40.766537f, 140.12733f));
		// Red wraps here: 243 + 15 = 258, which becomes 2, and green goes from 11 to 26.
		list.put(Color.argb(255, 2, 26, 223), new HexInfo("H1-102", 40.76559f, 140.39873f));
		list.put(Color.argb(255, 17, 26, 223), new HexInfo("H1-103", 40.763668f, 140.67009f));
		list.put(Color.argb(255, 32, 26, 223), new HexInfo("H1-104", 40.760765f, 140.94142f));
		list.put(Color.argb(255, 47, 26, 223), new HexInfo("H1-105", 40.756886f, 141.2127f));
		list.put(Color.argb(255, 62, 26, 223), new HexInfo("H1-106", 40.752033f, 141.48395f));
		list.put(Color.argb(255, 77, 26, 223), new HexInfo("H1-107", 40.7462f, 141.75513f));
		list.put(Color.argb(255, 92, 26, 223), new HexInfo("H1-108", 40.739395f, 142.02621f));
		list.put(Color.argb(255, 107, 26, 223), new HexInfo("H1-109", 40.731613f, 142.29721f));
		list.put(Color.argb(255, 122, 26, 223), new HexInfo("H1-110", 40.72286f, 142.56812f));
		list.put(Color.argb(255, 137, 26, 223), new HexInfo("H1-111", 40.71313f, 142.8389f));
		list.put(Color.argb(255, 152, 26, 223), new HexInfo("H1-112", 40.702427f, 143.10956f));
		list.put(Color.argb(255, 167, 26, 223), new HexInfo("H1-113", 40.690754f, 143.38007f));
		list.put(Color.argb(255, 182, 26, 223), new HexInfo("H1-114", 40.678112f, 143.65044f));
		list.put(Color.argb(255, 197, 26, 223), new HexInfo("H1-115", 40.6645f, 143.92064f));
		list.put(Color.argb(255, 212, 26, 223), new HexInfo("H1-116", 40.649918f, 144.19067f));
		list.put(Color.argb(255, 227, 26, 223), new HexInfo("H1-117", 40.634373f, 144.46051f));
		list.put(Color.argb(255, 242, 26, 223), new HexInfo("H1-118", 40.61786f, 144.73016f));
		list.put(Color.argb(255, 1, 41, 223), new HexInfo("H1-119", 40.60038f, 144.9996f));
		list.put(Color.argb(255, 16, 41, 223), new HexInfo("H1-120", 40.58194f, 145.26881f));
		list.put(Color.argb(255, 31, 41, 223), new HexInfo("H1-121", 40.562542f, 145.5378f));
		list.put(Color.argb(255, 46, 41, 223), new HexInfo("H1-122", 40.54218f, 145.80653f));
		list.put(Color.argb(255, 61, 41, 223), new HexInfo("H1-123", 40.520863f, 146.07501f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H2 holds the 17 ids H2-098 to H2-114. It shares blue 223 with H1, so only the green
	 * values keep its keys apart from H1's. Its green values are 191 and 206; H1 uses 11, 26 and
	 * 41.
	 */
	private static final Map<Integer, HexInfo> initH2() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// H2-098 lines up with H0-098 in the second float (139.1809 against 139.17415). Even rows
		// line up with each other, while odd rows are offset by half a step.
		list.put(Color.argb(255, 126, 191, 223), new HexInfo("H2-098", 40.583614f, 139.1809f));
		list.put(Color.argb(255, 141, 191, 223), new HexInfo("H2-099", 40.586075f, 139.45114f));
		list.put(Color.argb(255, 156, 191, 223), new HexInfo("H2-100", 40.587563f, 139.7214f));
		list.put(Color.argb(255, 171, 191, 223), new HexInfo("H2-101", 40.588078f, 139.99168f));
		list.put(Color.argb(255, 186, 191, 223), new HexInfo("H2-102", 40.58762f, 140.26196f));
		list.put(Color.argb(255, 201, 191, 223), new HexInfo("H2-103", 40.586193f, 140.53223f));
		list.put(Color.argb(255, 216, 191, 223), new HexInfo("H2-104", 40.583794f, 140.80246f));
		list.put(Color.argb(255, 231, 191, 223), new HexInfo("H2-105", 40.58042f, 141.07268f));
		list.put(Color.argb(255, 246, 191, 223), new HexInfo("H2-106", 40.57608f, 141.34283f));
		// Red wraps: 246 + 15 = 261, which becomes 5, and green goes from 191 to 206.
		list.put(Color.argb(255, 5, 206, 223), new HexInfo("H2-107", 40.570766f, 141.61293f));
		list.put(Color.argb(255, 20, 206, 223), new HexInfo("H2-108", 40.56448f, 141.88297f));
		list.put(Color.argb(255, 35, 206, 223), new HexInfo("H2-109", 40.557228f, 142.15291f));
		list.put(Color.argb(255, 50, 206, 223), new HexInfo("H2-110", 40.549004f, 142.42274f));
		list.put(Color.argb(255, 65, 206, 223), new HexInfo("H2-111", 40.539814f, 142.69249f));
		list.put(Color.argb(255, 80, 206, 223), new HexInfo("H2-112", 40.52965f, 142.96211f));
		list.put(Color.argb(255, 95, 206, 223), new HexInfo("H2-113", 40.518528f, 143.2316f));
		list.put(Color.argb(255, 110, 206, 223), new HexInfo("H2-114", 40.506435f, 143.50095f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H3 holds the 16 ids H3-098 to H3-113, with blue 238.
	 */
	private static final Map<Integer, HexInfo> initH3() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 54, 115, 238), new HexInfo("H3-098", 40.406662f, 139.3188f));
		list.put(Color.argb(255, 69, 115, 238), new HexInfo("H3-099", 40.408627f, 139.58795f));
		list.put(Color.argb(255, 84, 115, 238), new HexInfo("H3-100", 40.409622f, 139.85713f));
		list.put(Color.argb(255, 99, 115, 238), new HexInfo("H3-101", 40.409653f, 140.1263f));
		list.put(Color.argb(255, 114, 115, 238), new HexInfo("H3-102", 40.408714f, 140.39548f));
		list.put(Color.argb(255, 129, 115, 238), new HexInfo("H3-103", 40.40681f, 140.66463f));
		list.put(Color.argb(255, 144, 115, 238), new HexInfo("H3-104", 40.403942f, 140.93376f));
		list.put(Color.argb(255, 159, 115, 238), new HexInfo("H3-105", 40.400105f, 141.20285f));
		list.put(Color.argb(255, 174, 115, 238), new HexInfo("H3-106", 40.3953f, 141.47188f));
		list.put(Color.argb(255, 189, 115, 238), new HexInfo("H3-107", 40.389534f, 141.74084f));
		list.put(Color.argb(255, 204, 115, 238), new HexInfo("H3-108", 40.382805f, 142.00974f));
		list.put(Color.argb(255, 219, 115, 238), new HexInfo("H3-109", 40.375107f, 142.27853f));
		list.put(Color.argb(255, 234, 115, 238), new HexInfo("H3-110", 40.366447f, 142.54724f));
		list.put(Color.argb(255, 249, 115, 238), new HexInfo("H3-111", 40.356823f, 142.81583f));
		// Red wraps: 249 + 15 = 264, which becomes 8, and green goes from 115 to 130.
		list.put(Color.argb(255, 8, 130, 238), new HexInfo("H3-112", 40.34624f, 143.0843f));
		list.put(Color.argb(255, 23, 130, 238), new HexInfo("H3-113", 40.334694f, 143.35263f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H4 holds the 17 ids H4-098 to H4-114, with blue 253.
	 */
	private static final Map<Integer, HexInfo> initH4() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 238, 24, 253), new HexInfo("H4-098", 40.227272f, 139.18753f));
		list.put(Color.argb(255, 253, 24, 253), new HexInfo("H4-099", 40.229706f, 139.45558f));
		// Red wraps: 253 + 15 = 268, which becomes 12, and green goes from 24 to 39.
		list.put(Color.argb(255, 12, 39, 253), new HexInfo("H4-100", 40.23118f, 139.72366f));
		list.put(Color.argb(255, 27, 39, 253), new HexInfo("H4-101", 40.231686f, 139.99174f));
		list.put(Color.argb(255, 42, 39, 253), new HexInfo("H4-102", 40.231236f, 140.25984f));
		list.put(Color.argb(255, 57, 39, 253), new HexInfo("H4-103", 40.229824f, 140.52791f));
		list.put(Color.argb(255, 72, 39, 253), new HexInfo("H4-104", 40.22745f, 140.79596f));
		list.put(Color.argb(255, 87, 39, 253), new HexInfo("H4-105", 40.224113f, 141.06398f));
		list.put(Color.argb(255, 102, 39, 253), new HexInfo("H4-106", 40.21982f, 141.33195f));
		list.put(Color.argb(255, 117, 39, 253), new HexInfo("H4-107", 40.214565f, 141.59987f));
		list.put(Color.argb(255, 132, 39, 253), new HexInfo("H4-108", 40.208347f, 141.8677f));
		list.put(Color.argb(255, 147, 39, 253), new HexInfo("H4-109", 40.20117f, 142.13547f));
		list.put(Color.argb(255, 162, 39, 253), new HexInfo("H4-110", 40.19304f, 142.40314f));
		list.put(Color.argb(255, 177, 39, 253), new HexInfo("H4-111", 40.18395f, 142.6707f));
		list.put(Color.argb(255, 192, 39, 253), new HexInfo("H4-112", 40.173897f, 142.93816f));
		list.put(Color.argb(255, 207, 39, 253), new HexInfo("H4-113", 40.16289f, 143.20547f));
		list.put(Color.argb(255, 222, 39, 253), new HexInfo("H4-114", 40.150932f, 143.47264f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H5 holds the 16 ids H5-098 to H5-113. It shares blue 253 with H4, and its green values
	 * (204, 219) differ from H4's (24, 39).
	 */
	private static final Map<Integer, HexInfo> initH5() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 166, 204, 253), new HexInfo("H5-098", 40.050804f, 139.3243f));
		list.put(Color.argb(255, 181, 204, 253), new HexInfo("H5-099", 40.052746f, 139.59128f));
		list.put(Color.argb(255, 196, 204, 253), new HexInfo("H5-100", 40.053734f, 139.85828f));
		list.put(Color.argb(255, 211, 204, 253), new HexInfo("H5-101", 40.05376f, 140.12529f));
		list.put(Color.argb(255, 226, 204, 253), new HexInfo("H5-102", 40.052834f, 140.39229f));
		list.put(Color.argb(255, 241, 204, 253), new HexInfo("H5-103", 40.050953f, 140.65927f));
		// Red wraps exactly to zero: 241 + 15 = 256, which becomes 0, and green goes from 204 to
		// 219.
		list.put(Color.argb(255, 0, 219, 253), new HexInfo("H5-104", 40.048115f, 140.92622f));
		list.put(Color.argb(255, 15, 219, 253), new HexInfo("H5-105", 40.04432f, 141.19315f));
		list.put(Color.argb(255, 30, 219, 253), new HexInfo("H5-106", 40.03957f, 141.46f));
		list.put(Color.argb(255, 45, 219, 253), new HexInfo("H5-107", 40.033863f, 141.7268f));
		list.put(Color.argb(255, 60, 219, 253), new HexInfo("H5-108", 40.027206f, 141.99353f));
		list.put(Color.argb(255, 75, 219, 253), new HexInfo("H5-109", 40.019592f, 142.26016f));
		list.put(Color.argb(255, 90, 219, 253), new HexInfo("H5-110", 40.011024f, 142.5267f));
		list.put(Color.argb(255, 105, 219, 253), new HexInfo("H5-111", 40.001507f, 142.79314f));
		list.put(Color.argb(255, 120, 219, 253), new HexInfo("H5-112", 39.991035f, 143.05945f));
		list.put(Color.argb(255, 135, 219, 253), new HexInfo("H5-113", 39.979618f, 143.32562f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H6 holds the 17 ids H6-098 to H6-114. Blue has wrapped past 255 in the same way red
	 * does: 253 + 15 = 268, which becomes 12.
	 */
	private static final Map<Integer, HexInfo> initH6() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 94, 128, 12), new HexInfo("H6-098", 39.87193f, 139.19406f));
		list.put(Color.argb(255, 109, 128, 12), new HexInfo("H6-099", 39.874336f, 139.45996f));
		list.put(Color.argb(255, 124, 128, 12), new HexInfo("H6-100", 39.875793f, 139.72588f));
		list.put(Color.argb(255, 139, 128, 12), new HexInfo("H6-101", 39.876297f, 139.99182f));
		list.put(Color.argb(255, 154, 128, 12), new HexInfo("H6-102", 39.87585f, 140.25775f));
		list.put(Color.argb(255, 169, 128, 12), new HexInfo("H6-103", 39.874454f, 140.52367f));
		list.put(Color.argb(255, 184, 128, 12), new HexInfo("H6-104", 39.872105f, 140.78957f));
		list.put(Color.argb(255, 199, 128, 12), new HexInfo("H6-105", 39.868805f, 141.05544f));
		list.put(Color.argb(255, 214, 128, 12), new HexInfo("H6-106", 39.86456f, 141.32124f));
		list.put(Color.argb(255, 229, 128, 12), new HexInfo("H6-107", 39.85936f, 141.587f));
		list.put(Color.argb(255, 244, 128, 12), new HexInfo("H6-108", 39.85321f, 141.8527f));
		// Red wraps: 244 + 15 = 259, which becomes 3, and green goes from 128 to 143.
		list.put(Color.argb(255, 3, 143, 12), new HexInfo("H6-109", 39.84611f, 142.11832f));
		list.put(Color.argb(255, 18, 143, 12), new HexInfo("H6-110", 39.838066f, 142.38383f));
		list.put(Color.argb(255, 33, 143, 12), new HexInfo("H6-111", 39.829075f, 142.64926f));
		list.put(Color.argb(255, 48, 143, 12), new HexInfo("H6-112", 39.819134f, 142.91457f));
		list.put(Color.argb(255, 63, 143, 12), new HexInfo("H6-113", 39.808247f, 143.17975f));
		list.put(Color.argb(255, 78, 143, 12), new HexInfo("H6-114", 39.796413f, 143.4448f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H7 holds the 16 ids H7-098 to H7-113, with blue 27. Its red never passes 255, so green
	 * stays 52 for the whole row.
	 */
	private static final Map<Integer, HexInfo> initH7() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 22, 52, 27), new HexInfo("H7-098", 39.69595f, 139.32971f));
		list.put(Color.argb(255, 37, 52, 27), new HexInfo("H7-099", 39.69787f, 139.59454f));
		list.put(Color.argb(255, 52, 52, 27), new HexInfo("H7-100", 39.698845f, 139.8594f));
		list.put(Color.argb(255, 67, 52, 27), new HexInfo("H7-101", 39.69887f, 140.12428f));
		list.put(Color.argb(255, 82, 52, 27), new HexInfo("H7-102", 39.697956f, 140.38914f));
		list.put(Color.argb(255, 97, 52, 27), new HexInfo("H7-103", 39.696095f, 140.65399f));
		list.put(Color.argb(255, 112, 52, 27), new HexInfo("H7-104", 39.693287f, 140.91881f));
		list.put(Color.argb(255, 127, 52, 27), new HexInfo("H7-105", 39.689533f, 141.1836f));
		list.put(Color.argb(255, 142, 52, 27), new HexInfo("H7-106", 39.684834f, 141.44832f));
		list.put(Color.argb(255, 157, 52, 27), new HexInfo("H7-107", 39.67919f, 141.71298f));
		list.put(Color.argb(255, 172, 52, 27), new HexInfo("H7-108", 39.672604f, 141.97758f));
		list.put(Color.argb(255, 187, 52, 27), new HexInfo("H7-109", 39.665073f, 142.2421f));
		list.put(Color.argb(255, 202, 52, 27), new HexInfo("H7-110", 39.656597f, 142.5065f));
		list.put(Color.argb(255, 217, 52, 27), new HexInfo("H7-111", 39.647182f, 142.77081f));
		list.put(Color.argb(255, 232, 52, 27), new HexInfo("H7-112", 39.636826f, 143.035f));
		list.put(Color.argb(255, 247, 52, 27), new HexInfo("H7-113", 39.625526f, 143.29906f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Row H8 holds the 17 ids H8-098 to H8-114. It shares blue 27 with H7, and its green values
	 * (217, 232) keep the keys apart from H7's 52.
	 */
	private static final Map<Integer, HexInfo> initH8() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 206, 217, 27), new HexInfo("H8-098", 39.51759f, 139.20049f));
		list.put(Color.argb(255, 221, 217, 27), new HexInfo("H8-099", 39.51997f, 139.46426f));
		list.put(Color.argb(255, 236, 217, 27), new HexInfo("H8-100", 39.521408f, 139.72807f));
		list.put(Color.argb(255, 251, 217, 27), new HexInfo("H8-101", 39.521908f, 139.99188f));
		// Red wraps: 251 + 15 = 266, which becomes 10, and green goes from 217 to 232.
		list.put(Color.argb(255, 10, 232, 27), new HexInfo("H8-102", 39.521465f, 140.25569f));
		list.put(Color.argb(255, 25, 232, 27), new HexInfo("H8-103", 39.520084f, 140.51949f));
		list.put(Color.argb(255, 40, 232, 27), new HexInfo("H8-104", 39.51776f, 140.78326f));
		list.put(Color.argb(255, 55, 232, 27), new HexInfo("H8-105", 39.5145f, 141.04701f));
		list.put(Color.argb(255, 70, 232, 27), new HexInfo("H8-106", 39.510296f, 141.31071f));
		list.put(Color.argb(255, 85, 232, 27), new HexInfo("H8-107", 39.505154f, 141.57436f));
		list.put(Color.argb(255, 100, 232, 27), new HexInfo("H8-108", 39.49907f, 141.83794f));
		list.put(Color.argb(255, 115, 232, 27), new HexInfo("H8-109", 39.49205f, 142.10144f));
		list.put(Color.argb(255, 130, 232, 27), new HexInfo("H8-110", 39.48409f, 142.36485f));
		list.put(Color.argb(255, 145, 232, 27), new HexInfo("H8-111", 39.475193f, 142.62816f));
		list.put(Color.argb(255, 160, 232, 27), new HexInfo("H8-112", 39.46536f, 142.89137f));
		list.put(Color.argb(255, 175, 232, 27), new HexInfo("H8-113", 39.45459f, 143.15445f));
		list.put(Color.argb(255, 190, 232, 27), new HexInfo("H8-114", 39.442886f, 143.41739f));
		return Collections.unmodifiableMap(list);
	}

/**
 * Hex point tables, one map per grid row, keyed by colour and holding HexInfo entries.
 */
	/**
	 * Builds row H9 as a read-only map from packed ARGB colour to HexInfo, with columns 091 to 110
	 * (20 entries). Each row table follows the same rules: a key must equal the colour int
	 * exactly, alpha 0xff included, so a colour with any other alpha never matches. A repeated
	 * colour would make put replace the earlier entry with no error, so every colour in a row must
	 * be distinct.
	 */
	private static final Map<Integer, HexInfo> initH9(){
		// Color.argb with alpha 0xff sets the sign bit, so every key is a negative int. TreeMap
		// sorts them with red as the most significant channel, not by column. For example, H9-107
		// (0xff0d9c2a) sorts before H9-091 (0xff1d8d2a), so iterating this map does not follow the
		// column labels.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		// From one column to the next, red rises by 0x0f and the second float rises by about
		// 0.262, e.g. 137.75955 - 137.49724 = 0.26231. Along the row the first float climbs to a
		// peak near columns 100 and 101, then falls again.
		list.put(Color.argb(0xff, 0x1d, 0x8d, 0x2a), new HexInfo("H9-091", 39.30262f, 137.49724f));
		list.put(Color.argb(0xff, 0x2c, 0x8d, 0x2a), new HexInfo("H9-092", 39.31106f, 137.75955f));
		list.put(Color.argb(0xff, 0x3b, 0x8d, 0x2a), new HexInfo("H9-093", 39.31857f, 138.02196f));
		list.put(Color.argb(0xff, 0x4a, 0x8d, 0x2a), new HexInfo("H9-094", 39.32514f, 138.28445f));
		list.put(Color.argb(0xff, 0x59, 0x8d, 0x2a), new HexInfo("H9-095", 39.330784f, 138.54701f));
		list.put(Color.argb(0xff, 0x68, 0x8d, 0x2a), new HexInfo("H9-096", 39.335487f, 138.80965f));
		list.put(Color.argb(0xff, 0x77, 0x8d, 0x2a), new HexInfo("H9-097", 39.33926f, 139.07231f));
		list.put(Color.argb(0xff, 0x86, 0x8d, 0x2a), new HexInfo("H9-098", 39.342094f, 139.33502f));
		list.put(Color.argb(0xff, 0x95, 0x8d, 0x2a), new HexInfo("H9-099", 39.343994f, 139.59778f));
		list.put(Color.argb(0xff, 0xa4, 0x8d, 0x2a), new HexInfo("H9-100", 39.34496f, 139.86053f));
		list.put(Color.argb(0xff, 0xb3, 0x8d, 0x2a), new HexInfo("H9-101", 39.34499f, 140.12329f));
		list.put(Color.argb(0xff, 0xc2, 0x8d, 0x2a), new HexInfo("H9-102", 39.34408f, 140.38605f));
		list.put(Color.argb(0xff, 0xd1, 0x8d, 0x2a), new HexInfo("H9-103", 39.34224f, 140.6488f));
		list.put(Color.argb(0xff, 0xe0, 0x8d, 0x2a), new HexInfo("H9-104", 39.339462f, 140.91151f));
		list.put(Color.argb(0xff, 0xef, 0x8d, 0x2a), new HexInfo("H9-105", 39.335747f, 141.1742f));
		list.put(Color.argb(0xff, 0xfe, 0x8d, 0x2a), new HexInfo("H9-106", 39.3311f, 141.43681f));
		// When red passes 0xff it wraps and the carry adds 0x0f to green, not 1. Here 0xfe + 0x0f
		// = 0x10d, which keeps 0x0d, and green goes from 0x8d to 0x9c.
		list.put(Color.argb(0xff, 0xd, 0x9c, 0x2a), new HexInfo("H9-107", 39.325516f, 141.69939f));
		list.put(Color.argb(0xff, 0x1c, 0x9c, 0x2a), new HexInfo("H9-108", 39.319f, 141.96188f));
		list.put(Color.argb(0xff, 0x2b, 0x9c, 0x2a), new HexInfo("H9-109", 39.31155f, 142.2243f));
		list.put(Color.argb(0xff, 0x3a, 0x9c, 0x2a), new HexInfo("H9-110", 39.30317f, 142.48662f));

		// Only the read-only view leaves this method and the TreeMap is held nowhere else, so the
		// table cannot change after it is built. A put through the returned map throws
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I0 with columns 091 to 110. Its second float starts near 137.377, about half a
	 * column step west of H9 and I1 (near 137.50). Neighbouring rows are staggered by about half a
	 * column step.
	 */
	private static final Map<Integer, HexInfo> initI0(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		// The first float sits about 0.18 below H9 at the same column, e.g. 39.34496 - 39.16803 =
		// 0.17693 at column 100.
		list.put(Color.argb(0xff, 0xd5, 0x32, 0x39), new HexInfo("I0-091", 39.12174f, 137.37653f));
		list.put(Color.argb(0xff, 0xe4, 0x32, 0x39), new HexInfo("I0-092", 39.130596f, 137.63776f));
		list.put(Color.argb(0xff, 0xf3, 0x32, 0x39), new HexInfo("I0-093", 39.138527f, 137.89908f));
		// Red wraps here (0xf3 + 0x0f = 0x102, kept as 0x02), and green takes the carry of 0x0f,
		// going from 0x32 to 0x41.
		list.put(Color.argb(0xff, 0x2, 0x41, 0x39), new HexInfo("I0-094", 39.14553f, 138.16049f));
		list.put(Color.argb(0xff, 0x11, 0x41, 0x39), new HexInfo("I0-095", 39.151604f, 138.42198f));
		list.put(Color.argb(0xff, 0x20, 0x41, 0x39), new HexInfo("I0-096", 39.15675f, 138.68355f));
		list.put(Color.argb(0xff, 0x2f, 0x41, 0x39), new HexInfo("I0-097", 39.160965f, 138.94516f));
		list.put(Color.argb(0xff, 0x3e, 0x41, 0x39), new HexInfo("I0-098", 39.16425f, 139.20682f));
		list.put(Color.argb(0xff, 0x4d, 0x41, 0x39), new HexInfo("I0-099", 39.166607f, 139.4685f));
		list.put(Color.argb(0xff, 0x5c, 0x41, 0x39), new HexInfo("I0-100", 39.16803f, 139.73022f));
		list.put(Color.argb(0xff, 0x6b, 0x41, 0x39), new HexInfo("I0-101", 39.168526f, 139.99194f));
		list.put(Color.argb(0xff, 0x7a, 0x41, 0x39), new HexInfo("I0-102", 39.168087f, 140.25366f));
		list.put(Color.argb(0xff, 0x89, 0x41, 0x39), new HexInfo("I0-103", 39.16672f, 140.51538f));
		list.put(Color.argb(0xff, 0x98, 0x41, 0x39), new HexInfo("I0-104", 39.16442f, 140.77707f));
		list.put(Color.argb(0xff, 0xa7, 0x41, 0x39), new HexInfo("I0-105", 39.161194f, 141.03873f));
		list.put(Color.argb(0xff, 0xb6, 0x41, 0x39), new HexInfo("I0-106", 39.157036f, 141.30035f));
		list.put(Color.argb(0xff, 0xc5, 0x41, 0x39), new HexInfo("I0-107", 39.151947f, 141.5619f));
		list.put(Color.argb(0xff, 0xd4, 0x41, 0x39), new HexInfo("I0-108", 39.14593f, 141.82341f));
		list.put(Color.argb(0xff, 0xe3, 0x41, 0x39), new HexInfo("I0-109", 39.138985f, 142.08482f));
		list.put(Color.argb(0xff, 0xf2, 0x41, 0x39), new HexInfo("I0-110", 39.13111f, 142.34616f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I1 with columns 091 to 110, lined up with H9 in the second float.
	 */
	private static final Map<Integer, HexInfo> initI1(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0x8d, 0xe6, 0x39), new HexInfo("I1-091", 38.950195f, 137.51694f));
		list.put(Color.argb(0xff, 0x9c, 0xe6, 0x39), new HexInfo("I1-092", 38.958546f, 137.77719f));
		list.put(Color.argb(0xff, 0xab, 0xe6, 0x39), new HexInfo("I1-093", 38.965973f, 138.03754f));
		list.put(Color.argb(0xff, 0xba, 0xe6, 0x39), new HexInfo("I1-094", 38.972477f, 138.29796f));
		list.put(Color.argb(0xff, 0xc9, 0xe6, 0x39), new HexInfo("I1-095", 38.978054f, 138.55846f));
		list.put(Color.argb(0xff, 0xd8, 0xe6, 0x39), new HexInfo("I1-096", 38.98271f, 138.81902f));
		list.put(Color.argb(0xff, 0xe7, 0xe6, 0x39), new HexInfo("I1-097", 38.986443f, 139.07962f));
		list.put(Color.argb(0xff, 0xf6, 0xe6, 0x39), new HexInfo("I1-098", 38.989246f, 139.34027f));
		list.put(Color.argb(0xff, 0x5, 0xf5, 0x39), new HexInfo("I1-099", 38.991127f, 139.60094f));
		list.put(Color.argb(0xff, 0x14, 0xf5, 0x39), new HexInfo("I1-100", 38.99208f, 139.86163f));
		list.put(Color.argb(0xff, 0x23, 0xf5, 0x39), new HexInfo("I1-101", 38.992107f, 140.12233f));
		list.put(Color.argb(0xff, 0x32, 0xf5, 0x39), new HexInfo("I1-102", 38.99121f, 140.38301f));
		list.put(Color.argb(0xff, 0x41, 0xf5, 0x39), new HexInfo("I1-103", 38.989388f, 140.64369f));
		list.put(Color.argb(0xff, 0x50, 0xf5, 0x39), new HexInfo("I1-104", 38.98664f, 140.90433f));
		list.put(Color.argb(0xff, 0x5f, 0xf5, 0x39), new HexInfo("I1-105", 38.982967f, 141.16495f));
		list.put(Color.argb(0xff, 0x6e, 0xf5, 0x39), new HexInfo("I1-106", 38.97837f, 141.4255f));
		list.put(Color.argb(0xff, 0x7d, 0xf5, 0x39), new HexInfo("I1-107", 38.972847f, 141.686f));
		list.put(Color.argb(0xff, 0x8c, 0xf5, 0x39), new HexInfo("I1-108", 38.9664f, 141.94644f));
		list.put(Color.argb(0xff, 0x9b, 0xf5, 0x39), new HexInfo("I1-109", 38.95903f, 142.20679f));
		list.put(Color.argb(0xff, 0xaa, 0xf5, 0x39), new HexInfo("I1-110", 38.950737f, 142.46704f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I2 with columns 091 to 110, staggered like I0.
	 */
	private static final Map<Integer, HexInfo> initI2(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0x45, 0x9a, 0x48), new HexInfo("I2-091", 38.76986f, 137.3971f));
		list.put(Color.argb(0xff, 0x54, 0x9a, 0x48), new HexInfo("I2-092", 38.778625f, 137.65628f));
		list.put(Color.argb(0xff, 0x63, 0x9a, 0x48), new HexInfo("I2-093", 38.786472f, 137.91556f));
		list.put(Color.argb(0xff, 0x72, 0x9a, 0x48), new HexInfo("I2-094", 38.7934f, 138.17493f));
		list.put(Color.argb(0xff, 0x81, 0x9a, 0x48), new HexInfo("I2-095", 38.799408f, 138.43437f));
		list.put(Color.argb(0xff, 0x90, 0x9a, 0x48), new HexInfo("I2-096", 38.8045f, 138.69388f));
		list.put(Color.argb(0xff, 0x9f, 0x9a, 0x48), new HexInfo("I2-097", 38.80867f, 138.95345f));
		list.put(Color.argb(0xff, 0xae, 0x9a, 0x48), new HexInfo("I2-098", 38.81192f, 139.21304f));
		list.put(Color.argb(0xff, 0xbd, 0x9a, 0x48), new HexInfo("I2-099", 38.81425f, 139.47269f));
		list.put(Color.argb(0xff, 0xcc, 0x9a, 0x48), new HexInfo("I2-100", 38.81566f, 139.73235f));
		list.put(Color.argb(0xff, 0xdb, 0x9a, 0x48), new HexInfo("I2-101", 38.816147f, 139.992f));
		list.put(Color.argb(0xff, 0xea, 0x9a, 0x48), new HexInfo("I2-102", 38.815716f, 140.25168f));
		list.put(Color.argb(0xff, 0xf9, 0x9a, 0x48), new HexInfo("I2-103", 38.81436f, 140.51134f));
		// Red wraps to 0x08 and green carries from 0x9a to 0xa9. Blue stays 0x48 for the whole
		// row.
		list.put(Color.argb(0xff, 0x8, 0xa9, 0x48), new HexInfo("I2-104", 38.812088f, 140.77098f));
		list.put(Color.argb(0xff, 0x17, 0xa9, 0x48), new HexInfo("I2-105", 38.808895f, 141.03058f));
		list.put(Color.argb(0xff, 0x26, 0xa9, 0x48), new HexInfo("I2-106", 38.804783f, 141.29015f));
		list.put(Color.argb(0xff, 0x35, 0xa9, 0x48), new HexInfo("I2-107", 38.799747f, 141.54965f));
		list.put(Color.argb(0xff, 0x44, 0xa9, 0x48), new HexInfo("I2-108", 38.793797f, 141.8091f));
		list.put(Color.argb(0xff, 0x53, 0xa9, 0x48), new HexInfo("I2-109", 38.786926f, 142.06848f));
		list.put(Color.argb(0xff, 0x62, 0xa9, 0x48), new HexInfo("I2-110", 38.779133f, 142.32776f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I3 with columns 091 to 110. The wrap comes at the second entry, so only I3-091
	 * has green 0x3f.
	 */
	private static final Map<Integer, HexInfo> initI3(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0xfd, 0x3f, 0x57), new HexInfo("I3-091", 38.59877f, 137.53633f));
		list.put(Color.argb(0xff, 0xc, 0x4e, 0x57), new HexInfo("I3-092", 38.607033f, 137.79456f));
		list.put(Color.argb(0xff, 0x1b, 0x4e, 0x57), new HexInfo("I3-093", 38.61438f, 138.05287f));
		list.put(Color.argb(0xff, 0x2a, 0x4e, 0x57), new HexInfo("I3-094", 38.620815f, 138.31126f));
		list.put(Color.argb(0xff, 0x39, 0x4e, 0x57), new HexInfo("I3-095", 38.626335f, 138.56973f));
		list.put(Color.argb(0xff, 0x48, 0x4e, 0x57), new HexInfo("I3-096", 38.63094f, 138.82825f));
		list.put(Color.argb(0xff, 0x57, 0x4e, 0x57), new HexInfo("I3-097", 38.634632f, 139.08682f));
		list.put(Color.argb(0xff, 0x66, 0x4e, 0x57), new HexInfo("I3-098", 38.637405f, 139.34543f));
		list.put(Color.argb(0xff, 0x75, 0x4e, 0x57), new HexInfo("I3-099", 38.639267f, 139.60406f));
		list.put(Color.argb(0xff, 0x84, 0x4e, 0x57), new HexInfo("I3-100", 38.64021f, 139.86272f));
		list.put(Color.argb(0xff, 0x93, 0x4e, 0x57), new HexInfo("I3-101", 38.640236f, 140.12137f));
		list.put(Color.argb(0xff, 0xa2, 0x4e, 0x57), new HexInfo("I3-102", 38.63935f, 140.38002f));
		list.put(Color.argb(0xff, 0xb1, 0x4e, 0x57), new HexInfo("I3-103", 38.637547f, 140.63866f));
		list.put(Color.argb(0xff, 0xc0, 0x4e, 0x57), new HexInfo("I3-104", 38.634827f, 140.89726f));
		list.put(Color.argb(0xff, 0xcf, 0x4e, 0x57), new HexInfo("I3-105", 38.631195f, 141.15584f));
		list.put(Color.argb(0xff, 0xde, 0x4e, 0x57), new HexInfo("I3-106", 38.626644f, 141.41435f));
		list.put(Color.argb(0xff, 0xed, 0x4e, 0x57), new HexInfo("I3-107", 38.62118f, 141.67282f));
		list.put(Color.argb(0xff, 0xfc, 0x4e, 0x57), new HexInfo("I3-108", 38.614803f, 141.93123f));
		// A second wrap within the row moves green from 0x4e to 0x5d.
		list.put(Color.argb(0xff, 0xb, 0x5d, 0x57), new HexInfo("I3-109", 38.60751f, 142.18954f));
		list.put(Color.argb(0xff, 0x1a, 0x5d, 0x57), new HexInfo("I3-110", 38.599304f, 142.44778f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I4 with columns 091 to 110.
	 */
	private static final Map<Integer, HexInfo> initI4(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0xb5, 0xf3, 0x57), new HexInfo("I4-091", 38.418987f, 137.41733f));
		list.put(Color.argb(0xff, 0xc4, 0xf3, 0x57), new HexInfo("I4-092", 38.427658f, 137.67451f));
		list.put(Color.argb(0xff, 0xd3, 0xf3, 0x57), new HexInfo("I4-093", 38.43542f, 137.93178f));
		list.put(Color.argb(0xff, 0xe2, 0xf3, 0x57), new HexInfo("I4-094", 38.442276f, 138.18913f));
		list.put(Color.argb(0xff, 0xf1, 0xf3, 0x57), new HexInfo("I4-095", 38.44822f, 138.44656f));
		// This is a double carry. Red 0xf1 + 0x0f = 0x100 wraps to 0x00, and green 0xf3 + 0x0f =
		// 0x102 wraps to 0x02. That wrap carries into blue, 0x57 + 0x0f = 0x66. The key jumps from
		// 0xfff1f357 to 0xff000266, so this entry sorts first in the map.
		list.put(Color.argb(0xff, 0x0, 0x2, 0x66), new HexInfo("I4-096", 38.453255f, 138.70404f));
		list.put(Color.argb(0xff, 0xf, 0x2, 0x66), new HexInfo("I4-097", 38.457382f, 138.9616f));
		list.put(Color.argb(0xff, 0x1e, 0x2, 0x66), new HexInfo("I4-098", 38.460598f, 139.21918f));
		list.put(Color.argb(0xff, 0x2d, 0x2, 0x66), new HexInfo("I4-099", 38.462902f, 139.47679f));
		list.put(Color.argb(0xff, 0x3c, 0x2, 0x66), new HexInfo("I4-100", 38.4643f, 139.73442f));
		list.put(Color.argb(0xff, 0x4b, 0x2, 0x66), new HexInfo("I4-101", 38.46478f, 139.99207f));
		list.put(Color.argb(0xff, 0x5a, 0x2, 0x66), new HexInfo("I4-102", 38.46435f, 140.24971f));
		list.put(Color.argb(0xff, 0x69, 0x2, 0x66), new HexInfo("I4-103", 38.463017f, 140.50735f));
		list.put(Color.argb(0xff, 0x78, 0x2, 0x66), new HexInfo("I4-104", 38.460766f, 140.76497f));
		list.put(Color.argb(0xff, 0x87, 0x2, 0x66), new HexInfo("I4-105", 38.457607f, 141.02255f));
		list.put(Color.argb(0xff, 0x96, 0x2, 0x66), new HexInfo("I4-106", 38.453537f, 141.2801f));
		list.put(Color.argb(0xff, 0xa5, 0x2, 0x66), new HexInfo("I4-107", 38.448555f, 141.5376f));
		list.put(Color.argb(0xff, 0xb4, 0x2, 0x66), new HexInfo("I4-108", 38.442665f, 141.79503f));
		list.put(Color.argb(0xff, 0xc3, 0x2, 0x66), new HexInfo("I4-109", 38.435867f, 142.05238f));
		list.put(Color.argb(0xff, 0xd2, 0x2, 0x66), new HexInfo("I4-110", 38.42816f, 142.30966f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I5, the longest table, with columns 083 to 110 (28 entries). Unlike the rows
	 * above, it does not start at 091.
	 */
	private static final Map<Integer, HexInfo> initI5(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		// This is the only I5 key with green 0x98. Every later key carries into green 0xa7 or
		// 0xb6.
		list.put(Color.argb(0xff, 0xf5, 0x98, 0x66), new HexInfo("I5-083", 38.15054f, 135.50995f));
		list.put(Color.argb(0xff, 0x4, 0xa7, 0x66), new HexInfo("I5-084", 38.16591f, 135.76512f));
		list.put(Color.argb(0xff, 0x13, 0xa7, 0x66), new HexInfo("I5-085", 38.18038f, 136.02045f));
		list.put(Color.argb(0xff, 0x22, 0xa7, 0x66), new HexInfo("I5-086", 38.19396f, 136.27594f));
		list.put(Color.argb(0xff, 0x31, 0xa7, 0x66), new HexInfo("I5-087", 38.20664f, 136.53159f));
		list.put(Color.argb(0xff, 0x40, 0xa7, 0x66), new HexInfo("I5-088", 38.21842f, 136.78735f));
		list.put(Color.argb(0xff, 0x4f, 0xa7, 0x66), new HexInfo("I5-089", 38.229298f, 137.04326f));
		list.put(Color.argb(0xff, 0x5e, 0xa7, 0x66), new HexInfo("I5-090", 38.239273f, 137.29929f));
		list.put(Color.argb(0xff, 0x6d, 0xa7, 0x66), new HexInfo("I5-091", 38.248352f, 137.55542f));
		list.put(Color.argb(0xff, 0x7c, 0xa7, 0x66), new HexInfo("I5-092", 38.256523f, 137.81165f));
		list.put(Color.argb(0xff, 0x8b, 0xa7, 0x66), new HexInfo("I5-093", 38.263794f, 138.06796f));
		list.put(Color.argb(0xff, 0x9a, 0xa7, 0x66), new HexInfo("I5-094", 38.27016f, 138.32436f));
		list.put(Color.argb(0xff, 0xa9, 0xa7, 0x66), new HexInfo("I5-095", 38.27562f, 138.58083f));
		list.put(Color.argb(0xff, 0xb8, 0xa7, 0x66), new HexInfo("I5-096", 38.280178f, 138.83734f));
		list.put(Color.argb(0xff, 0xc7, 0xa7, 0x66), new HexInfo("I5-097", 38.28383f, 139.0939f));
		list.put(Color.argb(0xff, 0xd6, 0xa7, 0x66), new HexInfo("I5-098", 38.286575f, 139.35051f));
		list.put(Color.argb(0xff, 0xe5, 0xa7, 0x66), new HexInfo("I5-099", 38.288414f, 139.60713f));
		list.put(Color.argb(0xff, 0xf4, 0xa7, 0x66), new HexInfo("I5-100", 38.28935f, 139.86377f));
		list.put(Color.argb(0xff, 0x3, 0xb6, 0x66), new HexInfo("I5-101", 38.289375f, 140.12042f));
		list.put(Color.argb(0xff, 0x12, 0xb6, 0x66), new HexInfo("I5-102", 38.288498f, 140.37708f));
		list.put(Color.argb(0xff, 0x21, 0xb6, 0x66), new HexInfo("I5-103", 38.286716f, 140.6337f));
		list.put(Color.argb(0xff, 0x30, 0xb6, 0x66), new HexInfo("I5-104", 38.284023f, 140.8903f));
		list.put(Color.argb(0xff, 0x3f, 0xb6, 0x66), new HexInfo("I5-105", 38.28043f, 141.14687f));
		list.put(Color.argb(0xff, 0x4e, 0xb6, 0x66), new HexInfo("I5-106", 38.27593f, 141.4034f));
		list.put(Color.argb(0xff, 0x5d, 0xb6, 0x66), new HexInfo("I5-107", 38.270523f, 141.65985f));
		list.put(Color.argb(0xff, 0x6c, 0xb6, 0x66), new HexInfo("I5-108", 38.264214f, 141.91626f));
		list.put(Color.argb(0xff, 0x7b, 0xb6, 0x66), new HexInfo("I5-109", 38.256996f, 142.17258f));
		list.put(Color.argb(0xff, 0x8a, 0xb6, 0x66), new HexInfo("I5-110", 38.24888f, 142.42882f));

		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds row I6 with columns 084 to 110 (27 entries). It starts one column east of I5 and is
	 * staggered half a step against it, e.g. 135.65431 against I5-084 at 135.76512.
	 */
	private static final Map<Integer, HexInfo> initI6(){
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();

		list.put(Color.argb(0xff, 0xbc, 0x4c, 0x75), new HexInfo("I6-084", 37.98398f, 135.65431f));
		list.put(Color.argb(0xff, 0xcb, 0x4c, 0x75), new HexInfo("I6-085", 37.99882f, 135.90858f));
		list.put(Color.argb(0xff, 0xda, 0x4c, 0x75), new HexInfo("I6-086", 38.01277f, 136.16301f));
		list.put(Color.argb(0xff, 0xe9, 0x4c, 0x75), new HexInfo("I6-087", 38.025833f, 136.4176f));
		list.put(Color.argb(0xff, 0xf8, 0x4c, 0x75), new HexInfo("I6-088", 38.037994f, 136.67233f));
		list.put(Color.argb(0xff, 0x7, 0x5b, 0x75), new HexInfo("I6-089", 38.049267f, 136.92719f));
		list.put(Color.argb(0xff, 0x16, 0x5b, 0x75), new HexInfo("I6-090", 38.05964f, 137.18217f));
		list.put(Color.argb(0xff, 0x25, 0x5b, 0x75), new HexInfo("I6-091", 38.069115f, 137.43727f));
		list.put(Color.argb(0xff, 0x34, 0x5b, 0x75), new HexInfo("I6-092", 38.077694f, 137.69246f));
		list.put(Color.argb(0xff, 0x43, 0x5b, 0x75), new HexInfo("I6-093", 38.085377f, 137.94775f));
		list.put(Color.argb(0xff, 0x52, 0x5b, 0x75), new HexInfo("I6-094", 38.09216f, 138.20312f));
		list.put(Color.argb(0xff, 0x61, 0x5b, 0x75), new HexInfo("I6-095", 38.09804f, 138.45856f));
		list.put(Color.argb(0xff, 0x70, 0x5b, 0x75), new HexInfo("I6-096", 38.103024f, 138.71407f));
		list.put(Color.argb(0xff, 0x7f, 0x5b, 0x75), new HexInfo("I6-097", 38.107105f, 138.96962f));
		list.put(Color.argb(0xff, 0x8e, 0x5b, 0x75), new HexInfo("I6-098", 38.110287f, 139.2252f));
		list.put(Color.argb(0xff, 0x9d, 0x5b, 0x75), new HexInfo("I6-099", 38.112568f, 139.48083f));
		list.put(Color.argb(0xff, 0xac, 0x5b, 0x75), new HexInfo("I6-100", 38.113945f, 139.73648f));
		list.put(Color.argb(0xff, 0xbb, 0x5b, 0x75), new HexInfo("I6-101", 38.114426f, 139.99213f));
		list.put(Color.argb(0xff, 0xca, 0x5b, 0x75), new HexInfo("I6-102", 38.114002f, 140.24779f));
		list.put(Color.argb(0xff, 0xd9, 0x5b, 0x75), new HexInfo("I6-103", 38.11268f, 140.50343f));
		list.put(Color.argb(0xff, 0xe8, 0x5b, 0x75), new HexInfo("I6-104", 38.110455f, 140.75906f));
		list.put(Color.argb(0xff, 0xf7, 0x5b, 0x75), new HexInfo("I6-105", 38.107327f, 141.01465f));
		// Red wraps from 0xf7 to 0x06 and green carries from 0x5b to 0x6a. Blue is 0x75 for every
		// I6 key.
		list.put(Color.argb(0xff, 0x6, 0x6a, 0x75), new HexInfo("I6-106", 38.1033f, 141.2702f));
		list.put(Color.argb(0xff, 0x15, 0x6a, 0x75), new HexInfo("I6-107", 38.098373f, 141.52571f));
		list.put(Color.argb(0xff, 0x24, 0x6a, 0x75), new HexInfo("I6-108", 38.092545f, 141.78116f));
		list.put(Color.argb(0xff, 0x33, 0x6a, 0x75), new HexInfo("I6-109", 38.08582f, 142.03653f));
		list.put(Color.argb(0xff, 0x42, 0x6a, 0x75), new HexInfo("I6-110", 38.078194f, 142.29182f));

		return Collections.unmodifiableMap(list);
	}

/**
 * Lookup tables from an exact opaque colour to a hex point, one section per id prefix. Keys are
 * full ARGB ints with alpha 255, so a colour matches only if all four channels are equal. A pixel
 * with any channel off by one, or with lower alpha, is a different integer and get() returns null.
 */
	// Each section maps a colour value to the hex point (id, latitude, longitude) it stands for.
	private static final Map<Integer, HexInfo> initI7() {
		// TreeMap orders by the signed int key. Alpha is fixed at 255 and red is the high byte, so
		// iteration runs in red-then-green-then-blue order, not id order. For example, I7-094
		// (0xFF0A0F84) sorts before I7-093 (0xFFFB0084). Putting an existing colour silently
		// replaces the earlier point, so every colour in a section must be unique.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Within a section each following id raises red by 0x0F. When red passes 0xFF it wraps and
		// green rises by 0x0F: 0xFB + 0x0F = 0x10A gives red 0x0A and green 0x0F for I7-094. Blue
		// stays fixed for the whole section. Longitude steps about 0.2532 per id here (135.54439
		// to 135.79760).
		list.put(Color.argb(255, 0x65, 0x00, 0x84), new HexInfo("I7-083", 37.802155f, 135.54439f));
		list.put(Color.argb(255, 0x74, 0x00, 0x84), new HexInfo("I7-084", 37.817364f, 135.79760f));
		list.put(Color.argb(255, 0x83, 0x00, 0x84), new HexInfo("I7-085", 37.831684f, 136.05100f));
		list.put(Color.argb(255, 0x92, 0x00, 0x84), new HexInfo("I7-086", 37.845120f, 136.30453f));
		list.put(Color.argb(255, 0xA1, 0x00, 0x84), new HexInfo("I7-087", 37.857662f, 136.55821f));
		list.put(Color.argb(255, 0xB0, 0x00, 0x84), new HexInfo("I7-088", 37.869320f, 136.81204f));
		list.put(Color.argb(255, 0xBF, 0x00, 0x84), new HexInfo("I7-089", 37.880085f, 137.06598f));
		list.put(Color.argb(255, 0xCE, 0x00, 0x84), new HexInfo("I7-090", 37.889957f, 137.32005f));
		list.put(Color.argb(255, 0xDD, 0x00, 0x84), new HexInfo("I7-091", 37.898937f, 137.57422f));
		list.put(Color.argb(255, 0xEC, 0x00, 0x84), new HexInfo("I7-092", 37.907024f, 137.82848f));
		list.put(Color.argb(255, 0xFB, 0x00, 0x84), new HexInfo("I7-093", 37.914215f, 138.08282f));
		list.put(Color.argb(255, 0x0A, 0x0F, 0x84), new HexInfo("I7-094", 37.920517f, 138.33725f));
		list.put(Color.argb(255, 0x19, 0x0F, 0x84), new HexInfo("I7-095", 37.925920f, 138.59174f));
		list.put(Color.argb(255, 0x28, 0x0F, 0x84), new HexInfo("I7-096", 37.930428f, 138.84628f));
		list.put(Color.argb(255, 0x37, 0x0F, 0x84), new HexInfo("I7-097", 37.934040f, 139.10088f));
		list.put(Color.argb(255, 0x46, 0x0F, 0x84), new HexInfo("I7-098", 37.936756f, 139.35550f));
		list.put(Color.argb(255, 0x55, 0x0F, 0x84), new HexInfo("I7-099", 37.938580f, 139.61015f));
		list.put(Color.argb(255, 0x64, 0x0F, 0x84), new HexInfo("I7-100", 37.939503f, 139.86482f));
		// Latitude peaks near I7-101 (37.93953) and falls toward both ends of the section. A
		// section is therefore not a line of constant latitude, and a new point's latitude cannot
		// be copied from its neighbours.
		list.put(Color.argb(255, 0x73, 0x0F, 0x84), new HexInfo("I7-101", 37.939530f, 140.11949f));
		list.put(Color.argb(255, 0x82, 0x0F, 0x84), new HexInfo("I7-102", 37.938660f, 140.37416f));
		list.put(Color.argb(255, 0x91, 0x0F, 0x84), new HexInfo("I7-103", 37.936893f, 140.62881f));
		list.put(Color.argb(255, 0xA0, 0x0F, 0x84), new HexInfo("I7-104", 37.934235f, 140.88345f));
		list.put(Color.argb(255, 0xAF, 0x0F, 0x84), new HexInfo("I7-105", 37.930676f, 141.13805f));
		list.put(Color.argb(255, 0xBE, 0x0F, 0x84), new HexInfo("I7-106", 37.926224f, 141.39260f));
		list.put(Color.argb(255, 0xCD, 0x0F, 0x84), new HexInfo("I7-107", 37.920876f, 141.64708f));
		list.put(Color.argb(255, 0xDC, 0x0F, 0x84), new HexInfo("I7-108", 37.914630f, 141.90152f));

		// Callers get a read-only view, so put or remove on it throws
		// UnsupportedOperationException. The backing TreeMap never leaves this method, so the
		// contents are fixed once it returns.
		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initI8() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// The I8 points lie about 0.18 degrees south of I7. I8-084 starts at longitude 135.68752,
		// between I7-083 and I7-084, so this section sits offset by about half a step from the one
		// above. The colours follow the same rule, with green starting at 0xB4 and blue again
		// 0x84.
		list.put(Color.argb(255, 0x2C, 0xB4, 0x84), new HexInfo("I8-084", 37.636010f, 135.68752f));
		list.put(Color.argb(255, 0x3B, 0xB4, 0x84), new HexInfo("I8-085", 37.650700f, 135.93985f));
		list.put(Color.argb(255, 0x4A, 0xB4, 0x84), new HexInfo("I8-086", 37.664500f, 136.19235f));
		list.put(Color.argb(255, 0x59, 0xB4, 0x84), new HexInfo("I8-087", 37.677425f, 136.44500f));
		list.put(Color.argb(255, 0x68, 0xB4, 0x84), new HexInfo("I8-088", 37.689460f, 136.69780f));
		list.put(Color.argb(255, 0x77, 0xB4, 0x84), new HexInfo("I8-089", 37.700610f, 136.95071f));
		list.put(Color.argb(255, 0x86, 0xB4, 0x84), new HexInfo("I8-090", 37.710876f, 137.20375f));
		list.put(Color.argb(255, 0x95, 0xB4, 0x84), new HexInfo("I8-091", 37.720253f, 137.45690f));
		list.put(Color.argb(255, 0xA4, 0xB4, 0x84), new HexInfo("I8-092", 37.728740f, 137.71014f));
		list.put(Color.argb(255, 0xB3, 0xB4, 0x84), new HexInfo("I8-093", 37.736340f, 137.96347f));
		list.put(Color.argb(255, 0xC2, 0xB4, 0x84), new HexInfo("I8-094", 37.743050f, 138.21689f));
		list.put(Color.argb(255, 0xD1, 0xB4, 0x84), new HexInfo("I8-095", 37.748870f, 138.47037f));
		list.put(Color.argb(255, 0xE0, 0xB4, 0x84), new HexInfo("I8-096", 37.753803f, 138.72392f));
		list.put(Color.argb(255, 0xEF, 0xB4, 0x84), new HexInfo("I8-097", 37.757840f, 138.97751f));
		list.put(Color.argb(255, 0xFE, 0xB4, 0x84), new HexInfo("I8-098", 37.760990f, 139.23114f));
		list.put(Color.argb(255, 0x0D, 0xC3, 0x84), new HexInfo("I8-099", 37.763245f, 139.48482f));
		list.put(Color.argb(255, 0x1C, 0xC3, 0x84), new HexInfo("I8-100", 37.764610f, 139.73850f));
		list.put(Color.argb(255, 0x2B, 0xC3, 0x84), new HexInfo("I8-101", 37.765083f, 139.99219f));
		list.put(Color.argb(255, 0x3A, 0xC3, 0x84), new HexInfo("I8-102", 37.764664f, 140.24588f));
		list.put(Color.argb(255, 0x49, 0xC3, 0x84), new HexInfo("I8-103", 37.763355f, 140.49957f));
		list.put(Color.argb(255, 0x58, 0xC3, 0x84), new HexInfo("I8-104", 37.761154f, 140.75323f));
		list.put(Color.argb(255, 0x67, 0xC3, 0x84), new HexInfo("I8-105", 37.758060f, 141.00688f));
		list.put(Color.argb(255, 0x76, 0xC3, 0x84), new HexInfo("I8-106", 37.754078f, 141.26047f));
		list.put(Color.argb(255, 0x85, 0xC3, 0x84), new HexInfo("I8-107", 37.749200f, 141.51402f));
		list.put(Color.argb(255, 0x94, 0xC3, 0x84), new HexInfo("I8-108", 37.743435f, 141.76750f));

		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initI9() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Red wraps partway through this section: 0xF3 + 0x0F gives red 0x02 and raises green from
		// 0x59 to 0x68 at I9-086. Blue is 0x93 throughout.
		list.put(Color.argb(255, 0xD5, 0x59, 0x93), new HexInfo("I9-083", 37.454765f, 135.57830f));
		list.put(Color.argb(255, 0xE4, 0x59, 0x93), new HexInfo("I9-084", 37.469814f, 135.82959f));
		list.put(Color.argb(255, 0xF3, 0x59, 0x93), new HexInfo("I9-085", 37.483986f, 136.08107f));
		list.put(Color.argb(255, 0x02, 0x68, 0x93), new HexInfo("I9-086", 37.497280f, 136.33269f));
		list.put(Color.argb(255, 0x11, 0x68, 0x93), new HexInfo("I9-087", 37.509693f, 136.58446f));
		list.put(Color.argb(255, 0x20, 0x68, 0x93), new HexInfo("I9-088", 37.521225f, 136.83635f));
		list.put(Color.argb(255, 0x2F, 0x68, 0x93), new HexInfo("I9-089", 37.531876f, 137.08836f));
		list.put(Color.argb(255, 0x3E, 0x68, 0x93), new HexInfo("I9-090", 37.541645f, 137.34050f));
		list.put(Color.argb(255, 0x4D, 0x68, 0x93), new HexInfo("I9-091", 37.550530f, 137.59273f));
		list.put(Color.argb(255, 0x5C, 0x68, 0x93), new HexInfo("I9-092", 37.558533f, 137.84505f));
		list.put(Color.argb(255, 0x6B, 0x68, 0x93), new HexInfo("I9-093", 37.565650f, 138.09746f));
		list.put(Color.argb(255, 0x7A, 0x68, 0x93), new HexInfo("I9-094", 37.571884f, 138.34995f));
		list.put(Color.argb(255, 0x89, 0x68, 0x93), new HexInfo("I9-095", 37.577230f, 138.60250f));
		list.put(Color.argb(255, 0x98, 0x68, 0x93), new HexInfo("I9-096", 37.581690f, 138.85510f));
		list.put(Color.argb(255, 0xA7, 0x68, 0x93), new HexInfo("I9-097", 37.585266f, 139.10774f));
		list.put(Color.argb(255, 0xB6, 0x68, 0x93), new HexInfo("I9-098", 37.587955f, 139.36043f));
		list.put(Color.argb(255, 0xC5, 0x68, 0x93), new HexInfo("I9-099", 37.589756f, 139.61313f));
		list.put(Color.argb(255, 0xD4, 0x68, 0x93), new HexInfo("I9-100", 37.590670f, 139.86586f));
		list.put(Color.argb(255, 0xE3, 0x68, 0x93), new HexInfo("I9-101", 37.590700f, 140.11859f));
		list.put(Color.argb(255, 0xF2, 0x68, 0x93), new HexInfo("I9-102", 37.589836f, 140.37130f));
		list.put(Color.argb(255, 0x01, 0x77, 0x93), new HexInfo("I9-103", 37.588090f, 140.62401f));
		list.put(Color.argb(255, 0x10, 0x77, 0x93), new HexInfo("I9-104", 37.585457f, 140.87670f));
		list.put(Color.argb(255, 0x1F, 0x77, 0x93), new HexInfo("I9-105", 37.581936f, 141.12935f));
		list.put(Color.argb(255, 0x2E, 0x77, 0x93), new HexInfo("I9-106", 37.577530f, 141.38196f));
		list.put(Color.argb(255, 0x3D, 0x77, 0x93), new HexInfo("I9-107", 37.572240f, 141.63450f));
		list.put(Color.argb(255, 0x4C, 0x77, 0x93), new HexInfo("I9-108", 37.566060f, 141.88700f));

		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initJ0() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 0x9C, 0x0D, 0xA2), new HexInfo("J0-084", 37.289040f, 135.72021f));
		list.put(Color.argb(255, 0xAB, 0x0D, 0xA2), new HexInfo("J0-085", 37.303574f, 135.97066f));
		list.put(Color.argb(255, 0xBA, 0x0D, 0xA2), new HexInfo("J0-086", 37.317230f, 136.22125f));
		list.put(Color.argb(255, 0xC9, 0x0D, 0xA2), new HexInfo("J0-087", 37.330017f, 136.47200f));
		list.put(Color.argb(255, 0xD8, 0x0D, 0xA2), new HexInfo("J0-088", 37.341927f, 136.72287f));
		list.put(Color.argb(255, 0xE7, 0x0D, 0xA2), new HexInfo("J0-089", 37.352962f, 136.97388f));
		list.put(Color.argb(255, 0xF6, 0x0D, 0xA2), new HexInfo("J0-090", 37.363117f, 137.22499f));
		// Wrap point for this section: 0xF6 + 0x0F = 0x105 gives red 0x05 and raises green from
		// 0x0D to 0x1C.
		list.put(Color.argb(255, 0x05, 0x1C, 0xA2), new HexInfo("J0-091", 37.372400f, 137.47623f));
		list.put(Color.argb(255, 0x14, 0x1C, 0xA2), new HexInfo("J0-092", 37.380800f, 137.72755f));
		list.put(Color.argb(255, 0x23, 0x1C, 0xA2), new HexInfo("J0-093", 37.388317f, 137.97896f));
		list.put(Color.argb(255, 0x32, 0x1C, 0xA2), new HexInfo("J0-094", 37.394960f, 138.23045f));
		list.put(Color.argb(255, 0x41, 0x1C, 0xA2), new HexInfo("J0-095", 37.400715f, 138.48201f));
		list.put(Color.argb(255, 0x50, 0x1C, 0xA2), new HexInfo("J0-096", 37.405594f, 138.73363f));
		list.put(Color.argb(255, 0x5F, 0x1C, 0xA2), new HexInfo("J0-097", 37.409590f, 138.98529f));
		list.put(Color.argb(255, 0x6E, 0x1C, 0xA2), new HexInfo("J0-098", 37.412710f, 139.23700f));
		list.put(Color.argb(255, 0x7D, 0x1C, 0xA2), new HexInfo("J0-099", 37.414940f, 139.48874f));
		list.put(Color.argb(255, 0x8C, 0x1C, 0xA2), new HexInfo("J0-100", 37.416290f, 139.74050f));
		list.put(Color.argb(255, 0x9B, 0x1C, 0xA2), new HexInfo("J0-101", 37.416760f, 139.99225f));
		list.put(Color.argb(255, 0xAA, 0x1C, 0xA2), new HexInfo("J0-102", 37.416344f, 140.24402f));
		list.put(Color.argb(255, 0xB9, 0x1C, 0xA2), new HexInfo("J0-103", 37.415047f, 140.49577f));
		list.put(Color.argb(255, 0xC8, 0x1C, 0xA2), new HexInfo("J0-104", 37.412870f, 140.74751f));
		list.put(Color.argb(255, 0xD7, 0x1C, 0xA2), new HexInfo("J0-105", 37.409810f, 140.99920f));
		list.put(Color.argb(255, 0xE6, 0x1C, 0xA2), new HexInfo("J0-106", 37.405865f, 141.25089f));
		list.put(Color.argb(255, 0xF5, 0x1C, 0xA2), new HexInfo("J0-107", 37.401043f, 141.50250f));
		list.put(Color.argb(255, 0x04, 0x2B, 0xA2), new HexInfo("J0-108", 37.395336f, 141.75406f));

		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initJ1() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 0x37, 0xB2, 0xA2), new HexInfo("J1-065", 36.693512f, 131.15932f));
		list.put(Color.argb(255, 0x46, 0xB2, 0xA2), new HexInfo("J1-066", 36.723766f, 131.40436f));
		list.put(Color.argb(255, 0x55, 0xB2, 0xA2), new HexInfo("J1-067", 36.753185f, 131.64972f));
		list.put(Color.argb(255, 0x64, 0xB2, 0xA2), new HexInfo("J1-068", 36.781765f, 131.89540f));
		list.put(Color.argb(255, 0x73, 0xB2, 0xA2), new HexInfo("J1-069", 36.809500f, 132.14137f));
		list.put(Color.argb(255, 0x82, 0xB2, 0xA2), new HexInfo("J1-070", 36.836395f, 132.38763f));
		list.put(Color.argb(255, 0x91, 0xB2, 0xA2), new HexInfo("J1-071", 36.862446f, 132.63419f));
		list.put(Color.argb(255, 0xA0, 0xB2, 0xA2), new HexInfo("J1-072", 36.887646f, 132.88101f));
		list.put(Color.argb(255, 0xAF, 0xB2, 0xA2), new HexInfo("J1-073", 36.911995f, 133.12811f));
		list.put(Color.argb(255, 0xBE, 0xB2, 0xA2), new HexInfo("J1-074", 36.935493f, 133.37546f));
		// Ids 075 to 082 have no entry here, yet the colour still advances as if they were
		// present. J1-074 is red 0xBE, and nine steps later 0xBE + 9 × 0x0F = 0x145 gives red 0x45
		// with green 0xB2 + 0x0F = 0xC1. Each colour therefore follows from the id, not from the
		// entry's position. A point added for a missing id must take the colour its id implies.
		list.put(Color.argb(255, 0x45, 0xC1, 0xA2), new HexInfo("J1-083", 37.108370f, 135.61168f));
		list.put(Color.argb(255, 0x54, 0xC1, 0xA2), new HexInfo("J1-084", 37.123264f, 135.86110f));
		list.put(Color.argb(255, 0x63, 0xC1, 0xA2), new HexInfo("J1-085", 37.137287f, 136.11069f));
		list.put(Color.argb(255, 0x72, 0xC1, 0xA2), new HexInfo("J1-086", 37.150440f, 136.36041f));
		list.put(Color.argb(255, 0x81, 0xC1, 0xA2), new HexInfo("J1-087", 37.162724f, 136.61029f));
		list.put(Color.argb(255, 0x90, 0xC1, 0xA2), new HexInfo("J1-088", 37.174137f, 136.86029f));
		list.put(Color.argb(255, 0x9F, 0xC1, 0xA2), new HexInfo("J1-089", 37.184677f, 137.11040f));
		list.put(Color.argb(255, 0xAE, 0xC1, 0xA2), new HexInfo("J1-090", 37.194344f, 137.36063f));
		list.put(Color.argb(255, 0xBD, 0xC1, 0xA2), new HexInfo("J1-091", 37.203136f, 137.61096f));
		list.put(Color.argb(255, 0xCC, 0xC1, 0xA2), new HexInfo("J1-092", 37.211056f, 137.86137f));
		list.put(Color.argb(255, 0xDB, 0xC1, 0xA2), new HexInfo("J1-093", 37.218098f, 138.11188f));
		list.put(Color.argb(255, 0xEA, 0xC1, 0xA2), new HexInfo("J1-094", 37.224266f, 138.36246f));
		list.put(Color.argb(255, 0xF9, 0xC1, 0xA2), new HexInfo("J1-095", 37.229557f, 138.61308f));
		// Red wraps again here: 0xF9 + 0x0F gives red 0x08 and raises green from 0xC1 to 0xD0.
		list.put(Color.argb(255, 0x08, 0xD0, 0xA2), new HexInfo("J1-096", 37.233970f, 138.86378f));
		list.put(Color.argb(255, 0x17, 0xD0, 0xA2), new HexInfo("J1-097", 37.237507f, 139.11452f));
		list.put(Color.argb(255, 0x26, 0xD0, 0xA2), new HexInfo("J1-098", 37.240166f, 139.36528f));
		list.put(Color.argb(255, 0x35, 0xD0, 0xA2), new HexInfo("J1-099", 37.241950f, 139.61607f));
		list.put(Color.argb(255, 0x44, 0xD0, 0xA2), new HexInfo("J1-100", 37.242855f, 139.86687f));
		list.put(Color.argb(255, 0x53, 0xD0, 0xA2), new HexInfo("J1-101", 37.242880f, 140.11769f));
		list.put(Color.argb(255, 0x62, 0xD0, 0xA2), new HexInfo("J1-102", 37.242030f, 140.36848f));
		list.put(Color.argb(255, 0x71, 0xD0, 0xA2), new HexInfo("J1-103", 37.240303f, 140.61928f));
		list.put(Color.argb(255, 0x80, 0xD0, 0xA2), new HexInfo("J1-104", 37.237698f, 140.87006f));
		list.put(Color.argb(255, 0x8F, 0xD0, 0xA2), new HexInfo("J1-105", 37.234215f, 141.12079f));
		list.put(Color.argb(255, 0x9E, 0xD0, 0xA2), new HexInfo("J1-106", 37.229855f, 141.37148f));
		list.put(Color.argb(255, 0xAD, 0xD0, 0xA2), new HexInfo("J1-107", 37.224617f, 141.62212f));
		list.put(Color.argb(255, 0xBC, 0xD0, 0xA2), new HexInfo("J1-108", 37.218502f, 141.87270f));

		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initJ2() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 0xEF, 0x57, 0xB1), new HexInfo("J2-065", 36.507477f, 131.07020f));
		list.put(Color.argb(255, 0xFE, 0x57, 0xB1), new HexInfo("J2-066", 36.537990f, 131.31422f));
		list.put(Color.argb(255, 0x0D, 0x66, 0xB1), new HexInfo("J2-067", 36.567677f, 131.55853f));
		list.put(Color.argb(255, 0x1C, 0x66, 0xB1), new HexInfo("J2-068", 36.596527f, 131.80318f));
		list.put(Color.argb(255, 0x2B, 0x66, 0xB1), new HexInfo("J2-069", 36.624540f, 132.04811f));
		list.put(Color.argb(255, 0x3A, 0x66, 0xB1), new HexInfo("J2-070", 36.651714f, 132.29333f));
		list.put(Color.argb(255, 0x49, 0x66, 0xB1), new HexInfo("J2-071", 36.678047f, 132.53885f));
		list.put(Color.argb(255, 0x58, 0x66, 0xB1), new HexInfo("J2-072", 36.703540f, 132.78464f));
		list.put(Color.argb(255, 0x67, 0x66, 0xB1), new HexInfo("J2-073", 36.728188f, 133.03069f));
		list.put(Color.argb(255, 0x76, 0x66, 0xB1), new HexInfo("J2-074", 36.751987f, 133.27701f));
		list.put(Color.argb(255, 0x85, 0x66, 0xB1), new HexInfo("J2-075", 36.774940f, 133.52356f));
		// Ids 076 to 081 are absent, and the colour skips the same number of steps. 0x85 + 7 ×
		// 0x0F = 0xEE, which stays below 0x100, so green keeps 0x66.
		list.put(Color.argb(255, 0xEE, 0x66, 0xB1), new HexInfo("J2-082", 36.911713f, 135.25577f));
		list.put(Color.argb(255, 0xFD, 0x66, 0xB1), new HexInfo("J2-083", 36.927820f, 135.50400f));
		// Red wraps: 0xFD + 0x0F gives red 0x0C and raises green from 0x66 to 0x75. Earlier and
		// later wraps in this section follow the same carry.
		list.put(Color.argb(255, 0x0C, 0x75, 0xB1), new HexInfo("J2-084", 36.943066f, 135.75241f));
		list.put(Color.argb(255, 0x1B, 0x75, 0xB1), new HexInfo("J2-085", 36.957447f, 136.00099f));
		list.put(Color.argb(255, 0x2A, 0x75, 0xB1), new HexInfo("J2-086", 36.970966f, 136.24971f));
		list.put(Color.argb(255, 0x39, 0x75, 0xB1), new HexInfo("J2-087", 36.983616f, 136.49858f));
		list.put(Color.argb(255, 0x48, 0x75, 0xB1), new HexInfo("J2-088", 36.995403f, 136.74757f));
		list.put(Color.argb(255, 0x57, 0x75, 0xB1), new HexInfo("J2-089", 37.006320f, 136.99669f));
		list.put(Color.argb(255, 0x66, 0x75, 0xB1), new HexInfo("J2-090", 37.016373f, 137.24593f));
		list.put(Color.argb(255, 0x75, 0x75, 0xB1), new HexInfo("J2-091", 37.025555f, 137.49527f));
		list.put(Color.argb(255, 0x84, 0x75, 0xB1), new HexInfo("J2-092", 37.033867f, 137.74469f));
		list.put(Color.argb(255, 0x93, 0x75, 0xB1), new HexInfo("J2-093", 37.041310f, 137.99422f));
		list.put(Color.argb(255, 0xA2, 0x75, 0xB1), new HexInfo("J2-094", 37.047880f, 138.24380f));
		list.put(Color.argb(255, 0xB1, 0x75, 0xB1), new HexInfo("J2-095", 37.053577f, 138.49347f));
		list.put(Color.argb(255, 0xC0, 0x75, 0xB1), new HexInfo("J2-096", 37.058403f, 138.74320f));
		list.put(Color.argb(255, 0xCF, 0x75, 0xB1), new HexInfo("J2-097", 37.062360f, 138.99295f));
		list.put(Color.argb(255, 0xDE, 0x75, 0xB1), new HexInfo("J2-098", 37.065440f, 139.24277f));
		list.put(Color.argb(255, 0xED, 0x75, 0xB1), new HexInfo("J2-099", 37.067654f, 139.49260f));
		list.put(Color.argb(255, 0xFC, 0x75, 0xB1), new HexInfo("J2-100", 37.068990f, 139.74245f));
		list.put(Color.argb(255, 0x0B, 0x84, 0xB1), new HexInfo("J2-101", 37.069450f, 139.99231f));
		list.put(Color.argb(255, 0x1A, 0x84, 0xB1), new HexInfo("J2-102", 37.069042f, 140.24217f));
		list.put(Color.argb(255, 0x29, 0x84, 0xB1), new HexInfo("J2-103", 37.067760f, 140.49202f));
		list.put(Color.argb(255, 0x38, 0x84, 0xB1), new HexInfo("J2-104", 37.065605f, 140.74187f));
		list.put(Color.argb(255, 0x47, 0x84, 0xB1), new HexInfo("J2-105", 37.062576f, 140.99167f));
		list.put(Color.argb(255, 0x56, 0x84, 0xB1), new HexInfo("J2-106", 37.058674f, 141.24144f));
		list.put(Color.argb(255, 0x65, 0x84, 0xB1), new HexInfo("J2-107", 37.053900f, 141.49115f));
		list.put(Color.argb(255, 0x74, 0x84, 0xB1), new HexInfo("J2-108", 37.048256f, 141.74083f));

		return Collections.unmodifiableMap(list);
	}

/**
 * Lookup tables for hexagonal cells in rows J3 to J6. Each row maps a full-opacity ARGB colour to
 * the cell's id and coordinates. Each cell's colour is fixed by its position in the row, so
 * inserting or renumbering an entry shifts every colour after it.
 */
    /**
     * Builds row J3. Keys must stay unique, because a repeated key makes put silently replace the
     * earlier cell. The fixed colour step below guarantees uniqueness as long as it is kept.
     */
    private static final Map<Integer, HexInfo> initJ3() {
        // A TreeMap on Integer iterates in signed int order. Alpha 255 sets the top bit, so every
        // key is negative and ordering falls to red, then green, then blue. Iteration is therefore
        // not in id order: J3-071 (red 1) comes before J3-065 (red 167).
        Map<Integer, HexInfo> list = new TreeMap<>();
        // Alpha is always 255, so only colours with full opacity can match a key. Within a row,
        // red rises by 15 per id. When red would pass 255 it wraps by 256, and green rises by 15
        // instead.
        list.put(Color.argb(255, 167, 11, 192), new HexInfo("J3-065", 36.3523980f, 131.2248000f));
        list.put(Color.argb(255, 182, 11, 192), new HexInfo("J3-066", 36.3823430f, 131.4680800f));
        list.put(Color.argb(255, 197, 11, 192), new HexInfo("J3-067", 36.4114600f, 131.7116900f));
        list.put(Color.argb(255, 212, 11, 192), new HexInfo("J3-068", 36.4397470f, 131.9555800f));
        list.put(Color.argb(255, 227, 11, 192), new HexInfo("J3-069", 36.4671970f, 132.1997800f));
        list.put(Color.argb(255, 242, 11, 192), new HexInfo("J3-070", 36.4938160f, 132.4442600f));
        // Wrap example: 242 + 15 = 257, which becomes red 1 with green going from 11 to 26.
        list.put(Color.argb(255, 1, 26, 192), new HexInfo("J3-071", 36.5195960f, 132.6890100f));
        list.put(Color.argb(255, 16, 26, 192), new HexInfo("J3-072", 36.5445370f, 132.9340400f));
        list.put(Color.argb(255, 31, 26, 192), new HexInfo("J3-073", 36.5686340f, 133.1793400f));
        // Missing ids still use up colour slots. From J3-074 at red 46, the next entry is J3-081,
        // seven steps on at red 46 + 7 × 15 = 151.
        list.put(Color.argb(255, 46, 26, 192), new HexInfo("J3-074", 36.5918900f, 133.4248700f));
        // J3-075、J3-076、J3-077、J3-078、J3-079 存在しない
        // J3-080 存在しない
        list.put(Color.argb(255, 151, 26, 192), new HexInfo("J3-081", 36.7309300f, 135.1499300f));
        list.put(Color.argb(255, 166, 26, 192), new HexInfo("J3-082", 36.7473830f, 135.3971700f));
        list.put(Color.argb(255, 181, 26, 192), new HexInfo("J3-083", 36.7629780f, 135.6445800f));
        list.put(Color.argb(255, 196, 26, 192), new HexInfo("J3-084", 36.7777140f, 135.8921500f));
        list.put(Color.argb(255, 211, 26, 192), new HexInfo("J3-085", 36.7915900f, 136.1398600f));
        list.put(Color.argb(255, 226, 26, 192), new HexInfo("J3-086", 36.8046070f, 136.3877300f));
        list.put(Color.argb(255, 241, 26, 192), new HexInfo("J3-087", 36.8167650f, 136.6357400f));
        // Wrap to red 0: 241 + 15 = 256, which becomes 0, and green goes from 26 to 41.
        list.put(Color.argb(255, 0, 41, 192), new HexInfo("J3-088", 36.8280560f, 136.8838700f));
        list.put(Color.argb(255, 15, 41, 192), new HexInfo("J3-089", 36.8384900f, 137.1321100f));
        list.put(Color.argb(255, 30, 41, 192), new HexInfo("J3-090", 36.8480530f, 137.3804600f));
        list.put(Color.argb(255, 45, 41, 192), new HexInfo("J3-091", 36.8567540f, 137.6289200f));
        list.put(Color.argb(255, 60, 41, 192), new HexInfo("J3-092", 36.8645900f, 137.8774600f));
        list.put(Color.argb(255, 75, 41, 192), new HexInfo("J3-093", 36.8715600f, 138.1260800f));
        list.put(Color.argb(255, 90, 41, 192), new HexInfo("J3-094", 36.8776630f, 138.3747700f));
        list.put(Color.argb(255, 105, 41, 192), new HexInfo("J3-095", 36.8829000f, 138.6235200f));
        list.put(Color.argb(255, 120, 41, 192), new HexInfo("J3-096", 36.8872680f, 138.8723300f));
        list.put(Color.argb(255, 135, 41, 192), new HexInfo("J3-097", 36.8907660f, 139.1211700f));
        list.put(Color.argb(255, 150, 41, 192), new HexInfo("J3-098", 36.8934000f, 139.3700600f));
        list.put(Color.argb(255, 165, 41, 192), new HexInfo("J3-099", 36.8951640f, 139.6189600f));
        list.put(Color.argb(255, 180, 41, 192), new HexInfo("J3-100", 36.8960600f, 139.8678700f));
        list.put(Color.argb(255, 195, 41, 192), new HexInfo("J3-101", 36.8960880f, 140.1168000f));
        list.put(Color.argb(255, 210, 41, 192), new HexInfo("J3-102", 36.8952450f, 140.3657200f));
        list.put(Color.argb(255, 225, 41, 192), new HexInfo("J3-103", 36.8935300f, 140.6146200f));
        list.put(Color.argb(255, 240, 41, 192), new HexInfo("J3-104", 36.8909530f, 140.8635100f));
        // Red reaches exactly 255 here without wrapping. A following J3-106 would wrap to red 14
        // with green 56.
        list.put(Color.argb(255, 255, 41, 192), new HexInfo("J3-105", 36.8875100f, 141.1123500f));
        // The TreeMap is held nowhere else, so the returned read-only view cannot change. put on
        // it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(list);
    }

    /**
     * Builds row J4. It shares blue 192 with J3, so its keys stay apart from J3's only because
     * green runs 191–221 here and 11–41 there.
     */
    private static final Map<Integer, HexInfo> initJ4() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // J4-064 存在しない
        list.put(Color.argb(255, 95, 191, 192), new HexInfo("J4-065", 36.1669920f, 131.1361000f));
        list.put(Color.argb(255, 110, 191, 192), new HexInfo("J4-066", 36.1971930f, 131.3783600f));
        list.put(Color.argb(255, 125, 191, 192), new HexInfo("J4-067", 36.2265740f, 131.6209300f));
        list.put(Color.argb(255, 140, 191, 192), new HexInfo("J4-068", 36.2551270f, 131.8638000f));
        list.put(Color.argb(255, 155, 191, 192), new HexInfo("J4-069", 36.2828520f, 132.1069600f));
        list.put(Color.argb(255, 170, 191, 192), new HexInfo("J4-070", 36.3097500f, 132.3504200f));
        list.put(Color.argb(255, 185, 191, 192), new HexInfo("J4-071", 36.3358100f, 132.5941600f));
        list.put(Color.argb(255, 200, 191, 192), new HexInfo("J4-072", 36.3610420f, 132.8381700f));
        list.put(Color.argb(255, 215, 191, 192), new HexInfo("J4-073", 36.3854370f, 133.0824300f));
        list.put(Color.argb(255, 230, 191, 192), new HexInfo("J4-074", 36.4089900f, 133.3269500f));
        list.put(Color.argb(255, 245, 191, 192), new HexInfo("J4-075", 36.4317050f, 133.5717200f));
        // Wrap example: 245 + 15 = 260, which becomes red 4, with green going from 191 to 206.
        list.put(Color.argb(255, 4, 206, 192), new HexInfo("J4-076", 36.4535800f, 133.8167100f));
        list.put(Color.argb(255, 19, 206, 192), new HexInfo("J4-077", 36.4746130f, 134.0619400f));
        list.put(Color.argb(255, 34, 206, 192), new HexInfo("J4-078", 36.4947970f, 134.3073700f));
        // Two skipped ids follow. J4-082 sits three steps past J4-079, at red 49 + 3 × 15 = 94.
        list.put(Color.argb(255, 49, 206, 192), new HexInfo("J4-079", 36.5141370f, 134.5530400f));
        // J4-080 存在しない
        // J4-081 存在しない
        list.put(Color.argb(255, 94, 206, 192), new HexInfo("J4-082", 36.5670660f, 135.2911700f));
        list.put(Color.argb(255, 109, 206, 192), new HexInfo("J4-083", 36.5830040f, 135.5375700f));
        list.put(Color.argb(255, 124, 206, 192), new HexInfo("J4-084", 36.5980900f, 135.7841500f));
        list.put(Color.argb(255, 139, 206, 192), new HexInfo("J4-085", 36.6123240f, 136.0308700f));
        list.put(Color.argb(255, 154, 206, 192), new HexInfo("J4-086", 36.6257000f, 136.2777400f));
        list.put(Color.argb(255, 169, 206, 192), new HexInfo("J4-087", 36.6382200f, 136.5247700f));
        list.put(Color.argb(255, 184, 206, 192), new HexInfo("J4-088", 36.6498870f, 136.7719000f));
        list.put(Color.argb(255, 199, 206, 192), new HexInfo("J4-089", 36.6606940f, 137.0191700f));
        list.put(Color.argb(255, 214, 206, 192), new HexInfo("J4-090", 36.6706400f, 137.2665400f));
        list.put(Color.argb(255, 229, 206, 192), new HexInfo("J4-091", 36.6797260f, 137.5140200f));
        list.put(Color.argb(255, 244, 206, 192), new HexInfo("J4-092", 36.6879500f, 137.7615800f));
        list.put(Color.argb(255, 3, 221, 192), new HexInfo("J4-093", 36.6953120f, 138.0092500f));
        list.put(Color.argb(255, 18, 221, 192), new HexInfo("J4-094", 36.7018170f, 138.2569700f));
        list.put(Color.argb(255, 33, 221, 192), new HexInfo("J4-095", 36.7074550f, 138.5047600f));
        list.put(Color.argb(255, 48, 221, 192), new HexInfo("J4-096", 36.7122340f, 138.7526100f));
        list.put(Color.argb(255, 63, 221, 192), new HexInfo("J4-097", 36.7161500f, 139.0005000f));
        list.put(Color.argb(255, 78, 221, 192), new HexInfo("J4-098", 36.7191960f, 139.2484400f));
        list.put(Color.argb(255, 93, 221, 192), new HexInfo("J4-099", 36.7213820f, 139.4964000f));
        list.put(Color.argb(255, 108, 221, 192), new HexInfo("J4-100", 36.7227060f, 139.7443800f));
        list.put(Color.argb(255, 123, 221, 192), new HexInfo("J4-101", 36.7231640f, 139.9923700f));
        list.put(Color.argb(255, 138, 221, 192), new HexInfo("J4-102", 36.7227600f, 140.2403600f));
        list.put(Color.argb(255, 153, 221, 192), new HexInfo("J4-103", 36.7214900f, 140.4883400f));
        list.put(Color.argb(255, 168, 221, 192), new HexInfo("J4-104", 36.7193570f, 140.7363000f));
        list.put(Color.argb(255, 183, 221, 192), new HexInfo("J4-105", 36.7163600f, 140.9842400f));
        list.put(Color.argb(255, 198, 221, 192), new HexInfo("J4-106", 36.7124980f, 141.2321300f));
        // J4-107 存在しない
        return Collections.unmodifiableMap(list);
    }

    /**
     * Builds row J5, which uses blue 207 for all keys. The colour step is the same as in the other
     * rows: red rises by 15, wraps by 256, and green then rises by 15.
     */
    private static final Map<Integer, HexInfo> initJ5() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // J5-064 存在しない
        list.put(Color.argb(255, 23, 115, 207), new HexInfo("J5-065", 36.0122260f, 131.2893200f));
        list.put(Color.argb(255, 38, 115, 207), new HexInfo("J5-066", 36.0418660f, 131.5308800f));
        list.put(Color.argb(255, 53, 115, 207), new HexInfo("J5-067", 36.0706860f, 131.7727400f));
        list.put(Color.argb(255, 68, 115, 207), new HexInfo("J5-068", 36.0986820f, 132.0149000f));
        list.put(Color.argb(255, 83, 115, 207), new HexInfo("J5-069", 36.1258500f, 132.2573200f));
        list.put(Color.argb(255, 98, 115, 207), new HexInfo("J5-070", 36.1521950f, 132.5000500f));
        list.put(Color.argb(255, 113, 115, 207), new HexInfo("J5-071", 36.1777100f, 132.7430400f));
        list.put(Color.argb(255, 128, 115, 207), new HexInfo("J5-072", 36.2023960f, 132.9862800f));
        list.put(Color.argb(255, 143, 115, 207), new HexInfo("J5-073", 36.2262460f, 133.2298000f));
        list.put(Color.argb(255, 158, 115, 207), new HexInfo("J5-074", 36.2492640f, 133.4735600f));
        list.put(Color.argb(255, 173, 115, 207), new HexInfo("J5-075", 36.2714420f, 133.7175400f));
        list.put(Color.argb(255, 188, 115, 207), new HexInfo("J5-076", 36.2927860f, 133.9617600f));
        list.put(Color.argb(255, 203, 115, 207), new HexInfo("J5-077", 36.3132860f, 134.2061900f));
        list.put(Color.argb(255, 218, 115, 207), new HexInfo("J5-078", 36.3329470f, 134.4508500f));
        list.put(Color.argb(255, 233, 115, 207), new HexInfo("J5-079", 36.3517650f, 134.6957100f));
        list.put(Color.argb(255, 248, 115, 207), new HexInfo("J5-080", 36.3697400f, 134.9407500f));
        // Wrap example: 248 + 15 = 263, which becomes red 7, with green going from 115 to 130.
        list.put(Color.argb(255, 7, 130, 207), new HexInfo("J5-081", 36.3868680f, 135.1859900f));
        list.put(Color.argb(255, 22, 130, 207), new HexInfo("J5-082", 36.4031500f, 135.4314000f));
        list.put(Color.argb(255, 37, 130, 207), new HexInfo("J5-083", 36.4185830f, 135.6769900f));
        list.put(Color.argb(255, 52, 130, 207), new HexInfo("J5-084", 36.4331670f, 135.9227100f));
        list.put(Color.argb(255, 67, 130, 207), new HexInfo("J5-085", 36.4469030f, 136.1686100f));
        list.put(Color.argb(255, 82, 130, 207), new HexInfo("J5-086", 36.4597800f, 136.4146400f));
        list.put(Color.argb(255, 97, 130, 207), new HexInfo("J5-087", 36.4718130f, 136.6608000f));
        list.put(Color.argb(255, 112, 130, 207), new HexInfo("J5-088", 36.4829900f, 136.9070900f));
        list.put(Color.argb(255, 127, 130, 207), new HexInfo("J5-089", 36.4933130f, 137.1534900f));
        list.put(Color.argb(255, 142, 130, 207), new HexInfo("J5-090", 36.5027770f, 137.4000000f));
        list.put(Color.argb(255, 157, 130, 207), new HexInfo("J5-091", 36.5113870f, 137.6466000f));
        list.put(Color.argb(255, 172, 130, 207), new HexInfo("J5-092", 36.5191420f, 137.8933000f));
        list.put(Color.argb(255, 187, 130, 207), new HexInfo("J5-093", 36.5260400f, 138.1400600f));
        list.put(Color.argb(255, 202, 130, 207), new HexInfo("J5-094", 36.5320800f, 138.3869000f));
        list.put(Color.argb(255, 217, 130, 207), new HexInfo("J5-095", 36.5372620f, 138.6338000f));
        list.put(Color.argb(255, 232, 130, 207), new HexInfo("J5-096", 36.5415840f, 138.8807500f));
        list.put(Color.argb(255, 247, 130, 207), new HexInfo("J5-097", 36.5450480f, 139.1277300f));
        list.put(Color.argb(255, 6, 145, 207), new HexInfo("J5-098", 36.5476530f, 139.3747600f));
        list.put(Color.argb(255, 21, 145, 207), new HexInfo("J5-099", 36.5493970f, 139.6218100f));
        list.put(Color.argb(255, 36, 145, 207), new HexInfo("J5-100", 36.5502850f, 139.8688700f));
        list.put(Color.argb(255, 51, 145, 207), new HexInfo("J5-101", 36.5503120f, 140.1159200f));
        list.put(Color.argb(255, 66, 145, 207), new HexInfo("J5-102", 36.5494770f, 140.3629900f));
        list.put(Color.argb(255, 81, 145, 207), new HexInfo("J5-103", 36.5477870f, 140.6100300f));
        list.put(Color.argb(255, 96, 145, 207), new HexInfo("J5-104", 36.5452350f, 140.8570600f));
        list.put(Color.argb(255, 111, 145, 207), new HexInfo("J5-105", 36.5418200f, 141.1040500f));
        // J5-106 存在しない
        return Collections.unmodifiableMap(list);
    }

    /**
     * Builds row J6, which uses blue 222 for all keys. Its literals carry fewer digits than the
     * other rows. A float keeps only about seven significant digits, so longer literals elsewhere
     * are rounded to similar precision anyway.
     */
    private static final Map<Integer, HexInfo> initJ6() {
        Map<Integer, HexInfo> list = new TreeMap<>();
        // J6-064 存在しない
        list.put(Color.argb(255, 207, 24, 222), new HexInfo("J6-065", 35.827446f, 131.201f));
        list.put(Color.argb(255, 222, 24, 222), new HexInfo("J6-066", 35.85734f, 131.44154f));
        list.put(Color.argb(255, 237, 24, 222), new HexInfo("J6-067", 35.88642f, 131.68239f));
        list.put(Color.argb(255, 252, 24, 222), new HexInfo("J6-068", 35.914684f, 131.92354f));
        // Wrap example: 252 + 15 = 267, which becomes red 11, with green going from 24 to 39.
        list.put(Color.argb(255, 11, 39, 222), new HexInfo("J6-069", 35.942127f, 132.16496f));
        list.put(Color.argb(255, 26, 39, 222), new HexInfo("J6-070", 35.968746f, 132.40668f));
        list.put(Color.argb(255, 41, 39, 222), new HexInfo("J6-071", 35.99454f, 132.64867f));
        list.put(Color.argb(255, 56, 39, 222), new HexInfo("J6-072", 36.019512f, 132.8909f));
        list.put(Color.argb(255, 71, 39, 222), new HexInfo("J6-073", 36.043655f, 133.1334f));
        list.put(Color.argb(255, 86, 39, 222), new HexInfo("J6-074", 36.06697f, 133.37616f));
        list.put(Color.argb(255, 101, 39, 222), new HexInfo("J6-075", 36.08945f, 133.61914f));
        list.put(Color.argb(255, 116, 39, 222), new HexInfo("J6-076", 36.1111f, 133.86237f));
        list.put(Color.argb(255, 131, 39, 222), new HexInfo("J6-077", 36.131916f, 134.1058f));
        list.put(Color.argb(255, 146, 39, 222), new HexInfo("J6-078", 36.151894f, 134.34946f));
        list.put(Color.argb(255, 161, 39, 222), new HexInfo("J6-079", 36.171036f, 134.59332f));
        list.put(Color.argb(255, 176, 39, 222), new HexInfo("J6-080", 36.189335f, 134.83739f));
        list.put(Color.argb(255, 191, 39, 222), new HexInfo("J6-081", 36.2068f, 135.08162f));
        list.put(Color.argb(255, 206, 39, 222), new HexInfo("J6-082", 36.223415f, 135.32605f));
        list.put(Color.argb(255, 221, 39, 222), new HexInfo("J6-083", 36.239193f, 135.57065f));
        list.put(Color.argb(255, 236, 39, 222), new HexInfo("J6-084", 36.254124f, 135.8154f));
        list.put(Color.argb(255, 251, 39, 222), new HexInfo("J6-085", 36.268208f, 136.06032f));
        list.put(Color.argb(255, 10, 54, 222), new HexInfo("J6-086", 36.28145f, 136.30537f));
        list.put(Color.argb(255, 25, 54, 222), new HexInfo("J6-087", 36.29384f, 136.55055f));
        list.put(Color.argb(255, 40, 54, 222), new HexInfo("J6-088", 36.30538f, 136.79587f));
        list.put(Color.argb(255, 55, 54, 222), new HexInfo("J6-089", 36.316074f, 137.0413f));
        list.put(Color.argb(255, 70, 54, 222), new HexInfo("J6-090", 36.32592f, 137.28685f));
        list.put(Color.argb(255, 85, 54, 222), new HexInfo("J6-091", 36.33491f, 137.53249f));
        list.put(Color.argb(255, 100, 54, 222), new HexInfo("J6-092", 36.343052f, 137.77823f));
        list.put(Color.argb(255, 115, 54, 222), new HexInfo("J6-093", 36.350338f, 138.02405f));
        list.put(Color.argb(255, 130, 54, 222), new HexInfo("J6-094", 36.356773f, 138.26993f));
        list.put(Color.argb(255, 145, 54, 222), new HexInfo("J6-095", 36.362354f, 138.51588f));
        list.put(Color.argb(255, 160, 54, 222), new HexInfo("J6-096", 36.36708f, 138.76189f));
        list.put(Color.argb(255, 175, 54, 222), new HexInfo("J6-097", 36.370956f, 139.00793f));
        list.put(Color.argb(255, 190, 54, 222), new HexInfo("J6-098", 36.373974f, 139.25403f));
        list.put(Color.argb(255, 205, 54, 222), new HexInfo("J6-099", 36.376137f, 139.50014f));
        list.put(Color.argb(255, 220, 54, 222), new HexInfo("J6-100", 36.377445f, 139.74628f));
        // The second coordinate peaks near here (36.3779) and then falls, matching the rise and
        // fall in J3 to J5 near ids 100–101. A cell out of that shape points to a mistyped value
        // rather than a coordinate rule in the code.
        list.put(Color.argb(255, 235, 54, 222), new HexInfo("J6-101", 36.3779f, 139.99242f));
        list.put(Color.argb(255, 250, 54, 222), new HexInfo("J6-102", 36.3775f, 140.23857f));
        list.put(Color.argb(255, 9, 69, 222), new HexInfo("J6-103", 36.376244f, 140.48471f));
        list.put(Color.argb(255, 24, 69, 222), new HexInfo("J6-104", 36.37413f, 140.73082f));
        list.put(Color.argb(255, 39, 69, 222), new HexInfo("J6-105", 36.371166f, 140.97691f));
        list.put(Color.argb(255, 54, 69, 222), new HexInfo("J6-106", 36.367344f, 141.22296f));
        // J6-107 存在しない
        return Collections.unmodifiableMap(list);
    }

/**
 * Builds unmodifiable maps of hex point information, each keyed by an ARGB colour value.
 */
  /**----------------　J7 ----------------*/
  static private final Map<Integer, HexInfo> initJ7() {
    // Keys are Color.argb values with alpha 255, so each is negative as a Java int, e.g. argb(255,
    // 151, 189, 222) = 0xFF97BDDE. The TreeMap therefore orders entries by red, then green, then
    // blue, not by the J7 label. J7-056 (red 0) iterates before J7-049 (red 151).
    Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
    // From one entry to the next, red rises by 15. When it would pass 255 it wraps by subtracting
    // 256 and green rises by 15. Blue stays at 222 for the whole J7 table. Each colour must be
    // unique, because put silently replaces an entry that has an equal key.
    list.put(Color.argb(255, 151, 189, 222), new HexInfo("J7-049", 35.09502f, 127.56207f));
    list.put(Color.argb(255, 166, 189, 222), new HexInfo("J7-050", 35.137028f, 127.796135f));
    list.put(Color.argb(255, 181, 189, 222), new HexInfo("J7-051", 35.178265f, 128.03061f));
    list.put(Color.argb(255, 196, 189, 222), new HexInfo("J7-052", 35.218727f, 128.2655f));
    list.put(Color.argb(255, 211, 189, 222), new HexInfo("J7-053", 35.25841f, 128.5008f));
    list.put(Color.argb(255, 226, 189, 222), new HexInfo("J7-054", 35.297314f, 128.73648f));
    // Wrap point: 241 + 15 = 256, so the next entry has red 256 - 256 = 0 and green 189 + 15 =
    // 204.
    list.put(Color.argb(255, 241, 189, 222), new HexInfo("J7-055", 35.335434f, 128.97255f));

    list.put(Color.argb(255, 0, 204, 222), new HexInfo("J7-056", 35.372772f, 129.209F));
    list.put(Color.argb(255, 15, 204, 222), new HexInfo("J7-057", 35.409317f, 129.44582f));
    list.put(Color.argb(255, 30, 204, 222), new HexInfo("J7-058", 35.445072f, 129.683F));
    list.put(Color.argb(255, 45, 204, 222), new HexInfo("J7-059", 35.480034f, 129.92055f));
    // After this entry red jumps from 60 to 135, which is five steps of 15. The second float jumps
    // by five steps too: 130.15845 + 5 × about 0.239 ≈ 131.353. Lookups of red 75, 90, 105 or 120
    // with green 204 and blue 222 therefore find no entry and return null.
    list.put(Color.argb(255, 60, 204, 222), new HexInfo("J7-060", 35.514202f, 130.15845f));

    // 61, 62, 63, 64 are not listed
    list.put(Color.argb(255, 135, 204, 222), new HexInfo("J7-065", 35.673f, 131.35292f));

    list.put(Color.argb(255, 150, 204, 222), new HexInfo("J7-066", 35.70234f, 131.59276f));
    list.put(Color.argb(255, 165, 204, 222), new HexInfo("J7-067", 35.73086f, 131.8329f));
    list.put(Color.argb(255, 180, 204, 222), new HexInfo("J7-068", 35.75857f, 132.07333f));
    list.put(Color.argb(255, 195, 204, 222), new HexInfo("J7-069", 35.785465f, 132.31404f));
    list.put(Color.argb(255, 210, 204, 222), new HexInfo("J7-070", 35.81154f, 132.55502f));

    list.put(Color.argb(255, 225, 204, 222), new HexInfo("J7-071", 35.836796f, 132.79626f));
    list.put(Color.argb(255, 240, 204, 222), new HexInfo("J7-072", 35.861225f, 133.03777f));
    // Red 255 is the last value before a wrap. 255 + 15 = 270, and 270 - 256 gives red 14 on the
    // next line, with green raised to 219.
    list.put(Color.argb(255, 255, 204, 222), new HexInfo("J7-073", 35.88483f, 133.27953f));
    list.put(Color.argb(255, 14, 219, 222), new HexInfo("J7-074", 35.90761f, 133.52151f));
    list.put(Color.argb(255, 29, 219, 222), new HexInfo("J7-075", 35.929565f, 133.76375f));

    list.put(Color.argb(255, 44, 219, 222), new HexInfo("J7-076", 35.950687f, 134.0062f));
    list.put(Color.argb(255, 59, 219, 222), new HexInfo("J7-077", 35.97098f, 134.24886f));
    list.put(Color.argb(255, 74, 219, 222), new HexInfo("J7-078", 35.99044f, 134.49173f));
    list.put(Color.argb(255, 89, 219, 222), new HexInfo("J7-079", 36.009064f, 134.7348f));
    list.put(Color.argb(255, 104, 219, 222), new HexInfo("J7-080", 36.02685f, 134.97807f));

    list.put(Color.argb(255, 119, 219, 222), new HexInfo("J7-081", 36.043804f, 135.22151f));
    list.put(Color.argb(255, 134, 219, 222), new HexInfo("J7-082", 36.059917f, 135.46513f));
    list.put(Color.argb(255, 149, 219, 222), new HexInfo("J7-083", 36.07519f, 135.70891f));
    list.put(Color.argb(255, 164, 219, 222), new HexInfo("J7-084", 36.089626f, 135.95285f));
    list.put(Color.argb(255, 179, 219, 222), new HexInfo("J7-085", 36.103218f, 136.19693f));

    list.put(Color.argb(255, 194, 219, 222), new HexInfo("J7-086", 36.115967f, 136.44115f));
    list.put(Color.argb(255, 209, 219, 222), new HexInfo("J7-087", 36.127872f, 136.6855f));
    list.put(Color.argb(255, 224, 219, 222), new HexInfo("J7-088", 36.138935f, 136.92998f));
    list.put(Color.argb(255, 239, 219, 222), new HexInfo("J7-089", 36.14915f, 137.17456f));
    // Wrap: 254 + 15 = 269, giving red 13 and green 234 on the next line.
    list.put(Color.argb(255, 254, 219, 222), new HexInfo("J7-090", 36.158516f, 137.41925f));

    list.put(Color.argb(255, 13, 234, 222), new HexInfo("J7-091", 36.167038f, 137.66403f));
    list.put(Color.argb(255, 28, 234, 222), new HexInfo("J7-092", 36.174713f, 137.90889f));
    list.put(Color.argb(255, 43, 234, 222), new HexInfo("J7-093", 36.18154f, 138.15384f));
    list.put(Color.argb(255, 58, 234, 222), new HexInfo("J7-094", 36.187515f, 138.39885f));
    list.put(Color.argb(255, 73, 234, 222), new HexInfo("J7-095", 36.192646f, 138.64392f));

    list.put(Color.argb(255, 88, 234, 222), new HexInfo("J7-096", 36.196922f, 138.88904f));
    list.put(Color.argb(255, 103, 234, 222), new HexInfo("J7-097", 36.20035f, 139.1342f));
    list.put(Color.argb(255, 118, 234, 222), new HexInfo("J7-098", 36.202927f, 139.3794f));
    list.put(Color.argb(255, 133, 234, 222), new HexInfo("J7-099", 36.204655f, 139.6246f));
    list.put(Color.argb(255, 148, 234, 222), new HexInfo("J7-100", 36.205532f, 139.86984f));
    list.put(Color.argb(255, 163, 234, 222), new HexInfo("J7-101", 36.20556f, 140.11507f));
    list.put(Color.argb(255, 178, 234, 222), new HexInfo("J7-102", 36.204735f, 140.36029f));

    list.put(Color.argb(255, 193, 234, 222), new HexInfo("J7-103", 36.20306f, 140.60551f));
    list.put(Color.argb(255, 208, 234, 222), new HexInfo("J7-104", 36.200535f, 140.85071f));
    list.put(Color.argb(255, 223, 234, 222), new HexInfo("J7-105", 36.19716f, 141.09587f));
    // The TreeMap is referenced only locally, so the returned read-only view is the sole way to
    // reach it and the table cannot change afterwards. A put on the result throws
    // UnsupportedOperationException.
    return(Collections.unmodifiableMap(list));
  }

  /**----------------　J8 ----------------*/
  static private final Map<Integer, HexInfo> initJ8() {
    // Same colour stepping as J7, but with blue fixed at 237, which is 15 above J7's 222. No J7
    // key can therefore equal a J8 key. Labels run without gaps from J8-050 to J8-106.
    Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
    // Only fully opaque colours are keys, so a lookup with any alpha other than 255 returns null.
    list.put(Color.argb(255, 94, 113, 237), new HexInfo("J8-050", 34.94967f, 127.72317f));
    list.put(Color.argb(255, 109, 113, 237), new HexInfo("J8-051", 34.991085f, 127.95666f));
    list.put(Color.argb(255, 124, 113, 237), new HexInfo("J8-052", 35.03173f, 128.19055f));
    list.put(Color.argb(255, 139, 113, 237), new HexInfo("J8-053", 35.0716f, 128.42484f));
    list.put(Color.argb(255, 154, 113, 237), new HexInfo("J8-054", 35.1107f, 128.65953f));

    list.put(Color.argb(255, 169, 113, 237), new HexInfo("J8-055", 35.149017f, 128.89459f));
    list.put(Color.argb(255, 184, 113, 237), new HexInfo("J8-056", 35.186558f, 129.13005f));
    list.put(Color.argb(255, 199, 113, 237), new HexInfo("J8-057", 35.223312f, 129.36588f));
    list.put(Color.argb(255, 214, 113, 237), new HexInfo("J8-058", 35.25928f, 129.60207f));
    list.put(Color.argb(255, 229, 113, 237), new HexInfo("J8-059", 35.29446f, 129.83861f));
    // Wrap: 244 + 15 = 259, giving red 3 and green 128 on the next line.
    list.put(Color.argb(255, 244, 113, 237), new HexInfo("J8-060", 35.32885f, 130.0755f));

    list.put(Color.argb(255, 3, 128, 237), new HexInfo("J8-061", 35.362446f, 130.31274f));
    list.put(Color.argb(255, 18, 128, 237), new HexInfo("J8-062", 35.395245f, 130.55032f));
    list.put(Color.argb(255, 33, 128, 237), new HexInfo("J8-063", 35.427246f, 130.78822f));
    list.put(Color.argb(255, 48, 128, 237), new HexInfo("J8-064", 35.458447f, 131.02646f));
    list.put(Color.argb(255, 63, 128, 237), new HexInfo("J8-065", 35.488846f, 131.265f));

    list.put(Color.argb(255, 78, 128, 237), new HexInfo("J8-066", 35.518436f, 131.50383f));
    list.put(Color.argb(255, 93, 128, 237), new HexInfo("J8-067", 35.54722f, 131.74298f));
    list.put(Color.argb(255, 108, 128, 237), new HexInfo("J8-068", 35.575195f, 131.9824f));
    list.put(Color.argb(255, 123, 128, 237), new HexInfo("J8-069", 35.602356f, 132.22212f));
    list.put(Color.argb(255, 138, 128, 237), new HexInfo("J8-070", 35.628708f, 132.46211f));

    list.put(Color.argb(255, 153, 128, 237), new HexInfo("J8-071", 35.65424f, 132.70236f));
    list.put(Color.argb(255, 168, 128, 237), new HexInfo("J8-072", 35.678955f, 132.94289f));
    list.put(Color.argb(255, 183, 128, 237), new HexInfo("J8-073", 35.70285f, 133.18364f));
    list.put(Color.argb(255, 198, 128, 237), new HexInfo("J8-074", 35.725925f, 133.42465f));
    list.put(Color.argb(255, 213, 128, 237), new HexInfo("J8-075", 35.74818f, 133.6659f));

    list.put(Color.argb(255, 228, 128, 237), new HexInfo("J8-076", 35.769608f, 133.90735f));
    // Wrap: 243 + 15 = 258, giving red 2 and green 143 on the next line.
    list.put(Color.argb(255, 243, 128, 237), new HexInfo("J8-077", 35.790207f, 134.14903f));
    list.put(Color.argb(255, 2, 143, 237), new HexInfo("J8-078", 35.809982f, 134.39093f));
    list.put(Color.argb(255, 17, 143, 237), new HexInfo("J8-079", 35.828926f, 134.63303f));
    list.put(Color.argb(255, 32, 143, 237), new HexInfo("J8-080", 35.84704f, 134.8753f));

    list.put(Color.argb(255, 47, 143, 237), new HexInfo("J8-081", 35.86432f, 135.11778f));
    list.put(Color.argb(255, 62, 143, 237), new HexInfo("J8-082", 35.880768f, 135.36043f));
    list.put(Color.argb(255, 77, 143, 237), new HexInfo("J8-083", 35.89638f, 135.60323f));
    list.put(Color.argb(255, 92, 143, 237), new HexInfo("J8-084", 35.91116f, 135.8462f));
    list.put(Color.argb(255, 107, 143, 237), new HexInfo("J8-085", 35.9251f, 136.08932f));

    list.put(Color.argb(255, 122, 143, 237), new HexInfo("J8-086", 35.9382f, 136.33258f));
    list.put(Color.argb(255, 137, 143, 237), new HexInfo("J8-087", 35.950466f, 136.57597f));
    list.put(Color.argb(255, 152, 143, 237), new HexInfo("J8-088", 35.96189f, 136.81949f));
    list.put(Color.argb(255, 167, 143, 237), new HexInfo("J8-089", 35.972473f, 137.06313f));
    list.put(Color.argb(255, 182, 143, 237), new HexInfo("J8-090", 35.982216f, 137.30685f));

    list.put(Color.argb(255, 197, 143, 237), new HexInfo("J8-091", 35.99111f, 137.55069f));
    list.put(Color.argb(255, 212, 143, 237), new HexInfo("J8-092", 35.99917f, 137.79462f));
    list.put(Color.argb(255, 227, 143, 237), new HexInfo("J8-093", 36.006382f, 138.03862f));
    // Wrap: 242 + 15 = 257, giving red 1 and green 158 on the next line.
    list.put(Color.argb(255, 242, 143, 237), new HexInfo("J8-094", 36.012753f, 138.2827f));
    list.put(Color.argb(255, 1, 158, 237), new HexInfo("J8-095", 36.018276f, 138.52684f));

    list.put(Color.argb(255, 16, 158, 237), new HexInfo("J8-096", 36.022953f, 138.77103f));
    list.put(Color.argb(255, 31, 158, 237), new HexInfo("J8-097", 36.026787f, 139.01526f));
    list.put(Color.argb(255, 46, 158, 237), new HexInfo("J8-098", 36.029774f, 139.25954f));
    list.put(Color.argb(255, 61, 158, 237), new HexInfo("J8-099", 36.031914f, 139.50383f));

    list.put(Color.argb(255, 76, 158, 237), new HexInfo("J8-100", 36.03321f, 139.74815f));
    list.put(Color.argb(255, 91, 158, 237), new HexInfo("J8-101", 36.03366f, 139.99248f));
    list.put(Color.argb(255, 106, 158, 237), new HexInfo("J8-102", 36.033264f, 140.2368f));
    list.put(Color.argb(255, 121, 158, 237), new HexInfo("J8-103", 36.03202f, 140.48112f));
    list.put(Color.argb(255, 136, 158, 237), new HexInfo("J8-104", 36.02993f, 140.72542f));

    list.put(Color.argb(255, 151, 158, 237), new HexInfo("J8-105", 36.026993f, 140.9697f));
    list.put(Color.argb(255, 166, 158, 237), new HexInfo("J8-106", 36.023212f, 141.21394f));
    // Read-only view over a map that only this method held. Writes to it throw
    // UnsupportedOperationException.
    return(Collections.unmodifiableMap(list));
  }

  /**----------------　J9 ----------------*/
  static private final Map<Integer, HexInfo> initJ9() {
    // Same stepping again, with blue fixed at 252, which is 15 above J8's 237. Labels run without
    // gaps from J9-049 to J9-105.
    Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
    list.put(Color.argb(255, 7, 37, 252), new HexInfo("J9-049", 34.762547f, 127.65078f));
    list.put(Color.argb(255, 22, 37, 252), new HexInfo("J9-050", 34.804134f, 127.88328f));
    list.put(Color.argb(255, 37, 37, 252), new HexInfo("J9-051", 34.84496f, 128.11618f));
    list.put(Color.argb(255, 52, 37, 252), new HexInfo("J9-052", 34.885017f, 128.34949f));
    list.put(Color.argb(255, 67, 37, 252), new HexInfo("J9-053", 34.924305f, 128.58319f));
    list.put(Color.argb(255, 82, 37, 252), new HexInfo("J9-054", 34.962822f, 128.81726f));
    list.put(Color.argb(255, 97, 37, 252), new HexInfo("J9-055", 35.00056f, 129.05173f));
    list.put(Color.argb(255, 112, 37, 252), new HexInfo("J9-056", 35.03752f, 129.28656f));
    list.put(Color.argb(255, 127, 37, 252), new HexInfo("J9-057", 35.0737f, 129.52176f));
    list.put(Color.argb(255, 142, 37, 252), new HexInfo("J9-058", 35.109097f, 129.75731f));
    list.put(Color.argb(255, 157, 37, 252), new HexInfo("J9-059", 35.143703f, 129.99323f));


    list.put(Color.argb(255, 172, 37, 252), new HexInfo("J9-060", 35.177525f, 130.22946f));
    list.put(Color.argb(255, 187, 37, 252), new HexInfo("J9-061", 35.210556f, 130.46605f));
    list.put(Color.argb(255, 202, 37, 252), new HexInfo("J9-062", 35.242794f, 130.70297f));
    list.put(Color.argb(255, 217, 37, 252), new HexInfo("J9-063", 35.274235f, 130.9402f));
    list.put(Color.argb(255, 232, 37, 252), new HexInfo("J9-064", 35.30488f, 131.17775f));

    // Wrap: 247 + 15 = 262, giving red 6 and green 52 on the next line.
    list.put(Color.argb(255, 247, 37, 252), new HexInfo("J9-065", 35.33472f, 131.4156f));
    list.put(Color.argb(255, 6, 52, 252), new HexInfo("J9-066", 35.363758f, 131.65376f));
    list.put(Color.argb(255, 21, 52, 252), new HexInfo("J9-067", 35.391994f, 131.8922f));
    list.put(Color.argb(255, 36, 52, 252), new HexInfo("J9-068", 35.419422f, 132.13094f));
    list.put(Color.argb(255, 51, 52, 252), new HexInfo("J9-069", 35.44604f, 132.36993f));

    list.put(Color.argb(255, 66, 52, 252), new HexInfo("J9-070", 35.47185f, 132.6092f));
    list.put(Color.argb(255, 81, 52, 252), new HexInfo("J9-071", 35.49685f, 132.84872f));
    list.put(Color.argb(255, 96, 52, 252), new HexInfo("J9-072", 35.52103f, 133.08852f));
    list.put(Color.argb(255, 111, 52, 252), new HexInfo("J9-073", 35.544395f, 133.32854f));
    list.put(Color.argb(255, 126, 52, 252), new HexInfo("J9-074", 35.566944f, 133.56879f));

    list.put(Color.argb(255, 141, 52, 252), new HexInfo("J9-075", 35.588673f, 133.80928f));
    list.put(Color.argb(255, 156, 52, 252), new HexInfo("J9-076", 35.60958f, 134.04999f));
    list.put(Color.argb(255, 171, 52, 252), new HexInfo("J9-077", 35.62966f, 134.29091f));
    list.put(Color.argb(255, 186, 52, 252), new HexInfo("J9-078", 35.648922f, 134.53203f));
    list.put(Color.argb(255, 201, 52, 252), new HexInfo("J9-079", 35.66736f, 134.77333f));

    list.put(Color.argb(255, 216, 52, 252), new HexInfo("J9-080", 35.684963f, 135.01483f));
    list.put(Color.argb(255, 231, 52, 252), new HexInfo("J9-081", 35.70174f, 135.25652f));
    // Wrap: 246 + 15 = 261, giving red 5 and green 67 on the next line.
    list.put(Color.argb(255, 246, 52, 252), new HexInfo("J9-082", 35.71769f, 135.49837f));
    list.put(Color.argb(255, 5, 67, 252), new HexInfo("J9-083", 35.732807f, 135.74037f));
    list.put(Color.argb(255, 20, 67, 252), new HexInfo("J9-084", 35.747093f, 135.98253f));

    list.put(Color.argb(255, 35, 67, 252), new HexInfo("J9-085", 35.760544f, 136.22484f));
    list.put(Color.argb(255, 50, 67, 252), new HexInfo("J9-086", 35.773163f, 136.46727f));
    list.put(Color.argb(255, 65, 67, 252), new HexInfo("J9-087", 35.784946f, 136.70984f));
    list.put(Color.argb(255, 80, 67, 252), new HexInfo("J9-088", 35.795895f, 136.95253f));
    list.put(Color.argb(255, 95, 67, 252), new HexInfo("J9-089", 35.806004f, 137.19531f));

    list.put(Color.argb(255, 110, 67, 252), new HexInfo("J9-090", 35.815277f, 137.43822f));
    list.put(Color.argb(255, 125, 67, 252), new HexInfo("J9-091", 35.823708f, 137.6812f));
    list.put(Color.argb(255, 140, 67, 252), new HexInfo("J9-092", 35.831303f, 137.92427f));
    list.put(Color.argb(255, 155, 67, 252), new HexInfo("J9-093", 35.83806f, 138.16742f));
    list.put(Color.argb(255, 170, 67, 252), new HexInfo("J9-094", 35.843975f, 138.41063f));

    list.put(Color.argb(255, 185, 67, 252), new HexInfo("J9-095", 35.84905f, 138.6539f));
    list.put(Color.argb(255, 200, 67, 252), new HexInfo("J9-096", 35.853283f, 138.89722f));
    list.put(Color.argb(255, 215, 67, 252), new HexInfo("J9-097", 35.856678f, 139.14056f));
    list.put(Color.argb(255, 230, 67, 252), new HexInfo("J9-098", 35.85923f, 139.38396f));
    // Wrap: 245 + 15 = 260, giving red 4 and green 82 on the next line.
    list.put(Color.argb(255, 245, 67, 252), new HexInfo("J9-099", 35.86094f, 139.62737f));

    list.put(Color.argb(255, 4, 82, 252), new HexInfo("J9-100", 35.861805f, 139.87079f));
    list.put(Color.argb(255, 19, 82, 252), new HexInfo("J9-101", 35.86183f, 140.11423f));
    list.put(Color.argb(255, 34, 82, 252), new HexInfo("J9-102", 35.861015f, 140.35765f));
    list.put(Color.argb(255, 49, 82, 252), new HexInfo("J9-103", 35.85936f, 140.60106f));
    list.put(Color.argb(255, 64, 82, 252), new HexInfo("J9-104", 35.856857f, 140.84445f));

    list.put(Color.argb(255, 79, 82, 252), new HexInfo("J9-105", 35.853516f, 141.0878f));
    // Read-only view. As in the other tables, a colour not listed above maps to null.
    return(Collections.unmodifiableMap(list));
  }

// Builds the hex-point maps for the K0, K1 and K2 groups, keyed by packed colour values.
    /**
     * Returns a read-only map from packed ARGB colour to the K0 entry. Color.argb packs as
     * (a<<24)|(r<<16)|(g<<8)|b, so the first key is 0xFFCECAFC. Because alpha is 0xff, every key
     * is a negative int. A lookup only hits when the caller's colour also has alpha 0xff, since
     * alpha is part of the key.
     */
    private static final Map<Integer, HexInfo> initK0()
    {
        // A TreeMap orders keys by signed Integer value, not by insertion or label order. With
        // alpha fixed this equals ascending RGB, so iterating the result puts K0-105 (0xFF07060B)
        // and K0-106 ahead of K0-050. Natural ordering also rejects a null key: get(null) on the
        // returned map throws NullPointerException, while an unknown colour just returns null.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        // Each entry's red is 15 above the previous one, and the labels rise by one. Two puts with
        // the same colour would silently keep only the later entry, so every colour within a group
        // must stay distinct.
        list.put(Color.argb(0xff, 206, 202, 252), new HexInfo( "K0-050", 34.617424f, 127.810480f));
        list.put(Color.argb(0xff, 221, 202, 252), new HexInfo( "K0-051", 34.658424f, 128.042400f));
        list.put(Color.argb(0xff, 236, 202, 252), new HexInfo( "K0-052", 34.698666f, 128.274730f));
        list.put(Color.argb(0xff, 251, 202, 252), new HexInfo( "K0-053", 34.738140f, 128.507450f));
        // Red wraps past 255 here (251 + 15 = 266, stored as 10) and green rises by 15 at the same
        // step. The keys are therefore not a fixed integer stride apart.
        list.put(Color.argb(0xff, 10, 217, 252), new HexInfo( "K0-054", 34.776844f, 128.740540f));
        list.put(Color.argb(0xff, 25, 217, 252), new HexInfo( "K0-055", 34.814780f, 128.974010f));
        list.put(Color.argb(0xff, 40, 217, 252), new HexInfo( "K0-056", 34.851944f, 129.207870f));
        list.put(Color.argb(0xff, 55, 217, 252), new HexInfo( "K0-057", 34.888332f, 129.442080f));
        list.put(Color.argb(0xff, 70, 217, 252), new HexInfo( "K0-058", 34.923940f, 129.676650f));
        list.put(Color.argb(0xff, 85, 217, 252), new HexInfo( "K0-059", 34.958767f, 129.911580f));
        list.put(Color.argb(0xff, 100, 217, 252), new HexInfo( "K0-060", 34.992810f, 130.146840f));
        list.put(Color.argb(0xff, 115, 217, 252), new HexInfo( "K0-061", 35.026066f, 130.382450f));
        list.put(Color.argb(0xff, 130, 217, 252), new HexInfo( "K0-062", 35.058537f, 130.618380f));
        list.put(Color.argb(0xff, 145, 217, 252), new HexInfo( "K0-063", 35.090214f, 130.854630f));
        list.put(Color.argb(0xff, 160, 217, 252), new HexInfo( "K0-064", 35.121100f, 131.091190f));
        list.put(Color.argb(0xff, 175, 217, 252), new HexInfo( "K0-065", 35.151188f, 131.328060f));
        list.put(Color.argb(0xff, 190, 217, 252), new HexInfo( "K0-066", 35.180480f, 131.565230f));
        list.put(Color.argb(0xff, 205, 217, 252), new HexInfo( "K0-067", 35.208973f, 131.802690f));
        list.put(Color.argb(0xff, 220, 217, 252), new HexInfo( "K0-068", 35.236664f, 132.040440f));
        list.put(Color.argb(0xff, 235, 217, 252), new HexInfo( "K0-069", 35.263554f, 132.278460f));
        list.put(Color.argb(0xff, 250, 217, 252), new HexInfo( "K0-070", 35.289635f, 132.516750f));
        list.put(Color.argb(0xff, 9, 232, 252), new HexInfo( "K0-071", 35.314907f, 132.755310f));
        list.put(Color.argb(0xff, 24, 232, 252), new HexInfo( "K0-072", 35.339370f, 132.994110f));
        list.put(Color.argb(0xff, 39, 232, 252), new HexInfo( "K0-073", 35.363026f, 133.233150f));
        list.put(Color.argb(0xff, 54, 232, 252), new HexInfo( "K0-074", 35.385864f, 133.472440f));
        list.put(Color.argb(0xff, 69, 232, 252), new HexInfo( "K0-075", 35.407890f, 133.711960f));
        list.put(Color.argb(0xff, 84, 232, 252), new HexInfo( "K0-076", 35.429096f, 133.951690f));
        list.put(Color.argb(0xff, 99, 232, 252), new HexInfo( "K0-077", 35.449490f, 134.191650f));
        list.put(Color.argb(0xff, 114, 232, 252), new HexInfo( "K0-078", 35.469060f, 134.431800f));
        list.put(Color.argb(0xff, 129, 232, 252), new HexInfo( "K0-079", 35.487812f, 134.672150f));
        list.put(Color.argb(0xff, 144, 232, 252), new HexInfo( "K0-080", 35.505737f, 134.912690f));
        list.put(Color.argb(0xff, 159, 232, 252), new HexInfo( "K0-081", 35.522842f, 135.153400f));
        list.put(Color.argb(0xff, 174, 232, 252), new HexInfo( "K0-082", 35.539124f, 135.394290f));
        list.put(Color.argb(0xff, 189, 232, 252), new HexInfo( "K0-083", 35.554577f, 135.635350f));
        list.put(Color.argb(0xff, 204, 232, 252), new HexInfo( "K0-084", 35.569202f, 135.876560f));
        list.put(Color.argb(0xff, 219, 232, 252), new HexInfo( "K0-085", 35.583000f, 136.117900f));
        list.put(Color.argb(0xff, 234, 232, 252), new HexInfo( "K0-086", 35.595970f, 136.359390f));
        list.put(Color.argb(0xff, 249, 232, 252), new HexInfo( "K0-087", 35.608105f, 136.601010f));
        list.put(Color.argb(0xff, 8, 247, 252), new HexInfo( "K0-088", 35.619410f, 136.842760f));
        list.put(Color.argb(0xff, 23, 247, 252), new HexInfo( "K0-089", 35.629887f, 137.084630f));
        list.put(Color.argb(0xff, 38, 247, 252), new HexInfo( "K0-090", 35.639530f, 137.326580f));
        list.put(Color.argb(0xff, 53, 247, 252), new HexInfo( "K0-091", 35.648335f, 137.568630f));
        list.put(Color.argb(0xff, 68, 247, 252), new HexInfo( "K0-092", 35.656310f, 137.810780f));
        list.put(Color.argb(0xff, 83, 247, 252), new HexInfo( "K0-093", 35.663450f, 138.053000f));
        list.put(Color.argb(0xff, 98, 247, 252), new HexInfo( "K0-094", 35.669750f, 138.295290f));
        list.put(Color.argb(0xff, 113, 247, 252), new HexInfo( "K0-095", 35.675217f, 138.537630f));
        list.put(Color.argb(0xff, 128, 247, 252), new HexInfo( "K0-096", 35.679848f, 138.780040f));
        list.put(Color.argb(0xff, 143, 247, 252), new HexInfo( "K0-097", 35.683643f, 139.022490f));
        list.put(Color.argb(0xff, 158, 247, 252), new HexInfo( "K0-098", 35.686600f, 139.264970f));
        list.put(Color.argb(0xff, 173, 247, 252), new HexInfo( "K0-099", 35.688717f, 139.507480f));
        // The float literals keep only about seven significant digits. Near 140, adjacent floats
        // are about 0.0000153 apart, so 139.750000f is stored exactly, but trailing digits in most
        // other values are rounded.
        list.put(Color.argb(0xff, 188, 247, 252), new HexInfo( "K0-100", 35.690000f, 139.750000f));
        list.put(Color.argb(0xff, 203, 247, 252), new HexInfo( "K0-101", 35.690445f, 139.992540f));
        list.put(Color.argb(0xff, 218, 247, 252), new HexInfo( "K0-102", 35.690052f, 140.235080f));
        list.put(Color.argb(0xff, 233, 247, 252), new HexInfo( "K0-103", 35.688820f, 140.477600f));
        list.put(Color.argb(0xff, 248, 247, 252), new HexInfo( "K0-104", 35.686752f, 140.720110f));
        // Green and blue both wrap at this step (247 + 15 gives 6, 252 + 15 gives 11). That is why
        // this key and the next sort lowest in the map.
        list.put(Color.argb(0xff, 7, 6, 11), new HexInfo( "K0-105", 35.683850f, 140.962590f));
        list.put(Color.argb(0xff, 22, 6, 11), new HexInfo( "K0-106", 35.680107f, 141.205030f));
        // The wrapper blocks put and remove on the result. The TreeMap itself lives only in this
        // local variable and never escapes, so nothing can change the contents after return.
        return Collections.unmodifiableMap(list);
    }

    /**
     * Same layout as initK0: 57 entries labelled K1-049 to K1-105, with red stepping by 15 and
     * blue fixed at 11. This group starts one label number lower than K0 and K2.
     */
    private static final Map<Integer, HexInfo> initK1()
    {
        // Same ordering and null-key behaviour as in initK0. The first key here is 0xFF777E0B.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(0xff, 119, 126, 11), new HexInfo( "K1-049", 34.430946f, 127.738250f));
        list.put(Color.argb(0xff, 134, 126, 11), new HexInfo( "K1-050", 34.472122f, 127.969210f));
        list.put(Color.argb(0xff, 149, 126, 11), new HexInfo( "K1-051", 34.512540f, 128.200560f));
        list.put(Color.argb(0xff, 164, 126, 11), new HexInfo( "K1-052", 34.552200f, 128.432300f));
        list.put(Color.argb(0xff, 179, 126, 11), new HexInfo( "K1-053", 34.591095f, 128.664410f));
        list.put(Color.argb(0xff, 194, 126, 11), new HexInfo( "K1-054", 34.629227f, 128.896930f));
        list.put(Color.argb(0xff, 209, 126, 11), new HexInfo( "K1-055", 34.666588f, 129.129790f));
        list.put(Color.argb(0xff, 224, 126, 11), new HexInfo( "K1-056", 34.703180f, 129.363040f));
        list.put(Color.argb(0xff, 239, 126, 11), new HexInfo( "K1-057", 34.738995f, 129.596620f));
        list.put(Color.argb(0xff, 254, 126, 11), new HexInfo( "K1-058", 34.774036f, 129.830570f));
        // Red wraps (254 + 15 = 269, stored as 13) and green rises from 126 to 141.
        list.put(Color.argb(0xff, 13, 141, 11), new HexInfo( "K1-059", 34.808300f, 130.064870f));
        list.put(Color.argb(0xff, 28, 141, 11), new HexInfo( "K1-060", 34.841780f, 130.299480f));
        list.put(Color.argb(0xff, 43, 141, 11), new HexInfo( "K1-061", 34.874477f, 130.534440f));
        list.put(Color.argb(0xff, 58, 141, 11), new HexInfo( "K1-062", 34.906390f, 130.769710f));
        list.put(Color.argb(0xff, 73, 141, 11), new HexInfo( "K1-063", 34.937515f, 131.005300f));
        list.put(Color.argb(0xff, 88, 141, 11), new HexInfo( "K1-064", 34.967850f, 131.241200f));
        list.put(Color.argb(0xff, 103, 141, 11), new HexInfo( "K1-065", 34.997390f, 131.477390f));
        list.put(Color.argb(0xff, 118, 141, 11), new HexInfo( "K1-066", 35.026134f, 131.713880f));
        list.put(Color.argb(0xff, 133, 141, 11), new HexInfo( "K1-067", 35.054085f, 131.950650f));
        list.put(Color.argb(0xff, 148, 141, 11), new HexInfo( "K1-068", 35.081238f, 132.187700f));
        list.put(Color.argb(0xff, 163, 141, 11), new HexInfo( "K1-069", 35.107586f, 132.425020f));
        list.put(Color.argb(0xff, 178, 141, 11), new HexInfo( "K1-070", 35.133133f, 132.662600f));
        list.put(Color.argb(0xff, 193, 141, 11), new HexInfo( "K1-071", 35.157875f, 132.900440f));
        list.put(Color.argb(0xff, 208, 141, 11), new HexInfo( "K1-072", 35.181812f, 133.138520f));
        list.put(Color.argb(0xff, 223, 141, 11), new HexInfo( "K1-073", 35.204940f, 133.376830f));
        list.put(Color.argb(0xff, 238, 141, 11), new HexInfo( "K1-074", 35.227260f, 133.615390f));
        list.put(Color.argb(0xff, 253, 141, 11), new HexInfo( "K1-075", 35.248768f, 133.854160f));
        // Red wraps again (253 + 15 = 268, stored as 12) and green rises to 156.
        list.put(Color.argb(0xff, 12, 156, 11), new HexInfo( "K1-076", 35.269460f, 134.093140f));
        list.put(Color.argb(0xff, 27, 156, 11), new HexInfo( "K1-077", 35.289340f, 134.332340f));
        list.put(Color.argb(0xff, 42, 156, 11), new HexInfo( "K1-078", 35.308403f, 134.571730f));
        list.put(Color.argb(0xff, 57, 156, 11), new HexInfo( "K1-079", 35.326650f, 134.811310f));
        list.put(Color.argb(0xff, 72, 156, 11), new HexInfo( "K1-080", 35.344074f, 135.051070f));
        list.put(Color.argb(0xff, 87, 156, 11), new HexInfo( "K1-081", 35.360683f, 135.291020f));
        list.put(Color.argb(0xff, 102, 156, 11), new HexInfo( "K1-082", 35.376470f, 135.531110f));
        list.put(Color.argb(0xff, 117, 156, 11), new HexInfo( "K1-083", 35.391430f, 135.771380f));
        list.put(Color.argb(0xff, 132, 156, 11), new HexInfo( "K1-084", 35.405567f, 136.011780f));
        list.put(Color.argb(0xff, 147, 156, 11), new HexInfo( "K1-085", 35.418884f, 136.252330f));
        list.put(Color.argb(0xff, 162, 156, 11), new HexInfo( "K1-086", 35.431374f, 136.493010f));
        list.put(Color.argb(0xff, 177, 156, 11), new HexInfo( "K1-087", 35.443035f, 136.733830f));
        list.put(Color.argb(0xff, 192, 156, 11), new HexInfo( "K1-088", 35.453870f, 136.974750f));
        list.put(Color.argb(0xff, 207, 156, 11), new HexInfo( "K1-089", 35.463875f, 137.215770f));
        list.put(Color.argb(0xff, 222, 156, 11), new HexInfo( "K1-090", 35.473053f, 137.456910f));
        list.put(Color.argb(0xff, 237, 156, 11), new HexInfo( "K1-091", 35.481400f, 137.698120f));
        list.put(Color.argb(0xff, 252, 156, 11), new HexInfo( "K1-092", 35.488920f, 137.939420f));
        list.put(Color.argb(0xff, 11, 171, 11), new HexInfo( "K1-093", 35.495600f, 138.180800f));
        list.put(Color.argb(0xff, 26, 171, 11), new HexInfo( "K1-094", 35.501457f, 138.422230f));
        list.put(Color.argb(0xff, 41, 171, 11), new HexInfo( "K1-095", 35.506480f, 138.663730f));
        list.put(Color.argb(0xff, 56, 171, 11), new HexInfo( "K1-096", 35.510670f, 138.905270f));
        list.put(Color.argb(0xff, 71, 171, 11), new HexInfo( "K1-097", 35.514030f, 139.146850f));
        list.put(Color.argb(0xff, 86, 171, 11), new HexInfo( "K1-098", 35.516556f, 139.388460f));
        list.put(Color.argb(0xff, 101, 171, 11), new HexInfo( "K1-099", 35.518246f, 139.630100f));
        list.put(Color.argb(0xff, 116, 171, 11), new HexInfo( "K1-100", 35.519104f, 139.871730f));
        list.put(Color.argb(0xff, 131, 171, 11), new HexInfo( "K1-101", 35.519130f, 140.113390f));
        list.put(Color.argb(0xff, 146, 171, 11), new HexInfo( "K1-102", 35.518322f, 140.355030f));
        list.put(Color.argb(0xff, 161, 171, 11), new HexInfo( "K1-103", 35.516680f, 140.596660f));
        list.put(Color.argb(0xff, 176, 171, 11), new HexInfo( "K1-104", 35.514210f, 140.838270f));
        list.put(Color.argb(0xff, 191, 171, 11), new HexInfo( "K1-105", 35.510902f, 141.079860f));
        return Collections.unmodifiableMap(list);
    }

    /**
     * Same layout again: 57 entries labelled K2-050 to K2-106, with blue fixed at 26 and the first
     * key 0xFF3E321A.
     */
    private static final Map<Integer, HexInfo> initK2()
    {
        // Same ordering, null-key and read-only behaviour as the K0 map.
        Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
        list.put(Color.argb(0xff, 62, 50, 26), new HexInfo( "K2-050", 34.286053f, 127.896576f));
        list.put(Color.argb(0xff, 77, 50, 26), new HexInfo( "K2-051", 34.326650f, 128.126950f));
        list.put(Color.argb(0xff, 92, 50, 26), new HexInfo( "K2-052", 34.366490f, 128.357730f));
        list.put(Color.argb(0xff, 107, 50, 26), new HexInfo( "K2-053", 34.405570f, 128.588880f));
        list.put(Color.argb(0xff, 122, 50, 26), new HexInfo( "K2-054", 34.443893f, 128.820420f));
        list.put(Color.argb(0xff, 137, 50, 26), new HexInfo( "K2-055", 34.481450f, 129.052320f));
        list.put(Color.argb(0xff, 152, 50, 26), new HexInfo( "K2-056", 34.518240f, 129.284590f));
        list.put(Color.argb(0xff, 167, 50, 26), new HexInfo( "K2-057", 34.554264f, 129.517230f));
        list.put(Color.argb(0xff, 182, 50, 26), new HexInfo( "K2-058", 34.589516f, 129.750200f));
        list.put(Color.argb(0xff, 197, 50, 26), new HexInfo( "K2-059", 34.623997f, 129.983500f));
        list.put(Color.argb(0xff, 212, 50, 26), new HexInfo( "K2-060", 34.657696f, 130.217160f));
        list.put(Color.argb(0xff, 227, 50, 26), new HexInfo( "K2-061", 34.690620f, 130.451160f));
        list.put(Color.argb(0xff, 242, 50, 26), new HexInfo( "K2-062", 34.722763f, 130.685460f));
        // Red wraps (242 + 15 = 257, stored as 1) and green rises from 50 to 65.
        list.put(Color.argb(0xff, 1, 65, 26), new HexInfo( "K2-063", 34.754124f, 130.920070f));
        list.put(Color.argb(0xff, 16, 65, 26), new HexInfo( "K2-064", 34.784700f, 131.155000f));
        list.put(Color.argb(0xff, 31, 65, 26), new HexInfo( "K2-065", 34.814484f, 131.390230f));
        list.put(Color.argb(0xff, 46, 65, 26), new HexInfo( "K2-066", 34.843480f, 131.625750f));
        list.put(Color.argb(0xff, 61, 65, 26), new HexInfo( "K2-067", 34.871685f, 131.861560f));
        list.put(Color.argb(0xff, 76, 65, 26), new HexInfo( "K2-068", 34.899097f, 132.097640f));
        list.put(Color.argb(0xff, 91, 65, 26), new HexInfo( "K2-069", 34.925713f, 132.333980f));
        list.put(Color.argb(0xff, 106, 65, 26), new HexInfo( "K2-070", 34.951530f, 132.570600f));
        list.put(Color.argb(0xff, 121, 65, 26), new HexInfo( "K2-071", 34.976547f, 132.807480f));
        list.put(Color.argb(0xff, 136, 65, 26), new HexInfo( "K2-072", 35.000763f, 133.044600f));
        list.put(Color.argb(0xff, 151, 65, 26), new HexInfo( "K2-073", 35.024178f, 133.281950f));
        list.put(Color.argb(0xff, 166, 65, 26), new HexInfo( "K2-074", 35.046783f, 133.519550f));
        list.put(Color.argb(0xff, 181, 65, 26), new HexInfo( "K2-075", 35.068584f, 133.757370f));
        list.put(Color.argb(0xff, 196, 65, 26), new HexInfo( "K2-076", 35.089580f, 133.995390f));
        list.put(Color.argb(0xff, 211, 65, 26), new HexInfo( "K2-077", 35.109764f, 134.233630f));
        list.put(Color.argb(0xff, 226, 65, 26), new HexInfo( "K2-078", 35.129135f, 134.472080f));
        list.put(Color.argb(0xff, 241, 65, 26), new HexInfo( "K2-079", 35.147694f, 134.710710f));
        // Red wraps exactly to 0 here (241 + 15 = 256) while green rises to 80.
        list.put(Color.argb(0xff, 0, 80, 26), new HexInfo( "K2-080", 35.165440f, 134.949520f));
        list.put(Color.argb(0xff, 15, 80, 26), new HexInfo( "K2-081", 35.182370f, 135.188500f));
        list.put(Color.argb(0xff, 30, 80, 26), new HexInfo( "K2-082", 35.198483f, 135.427670f));
        list.put(Color.argb(0xff, 45, 80, 26), new HexInfo( "K2-083", 35.213780f, 135.666990f));
        list.put(Color.argb(0xff, 60, 80, 26), new HexInfo( "K2-084", 35.228256f, 135.906460f));
        list.put(Color.argb(0xff, 75, 80, 26), new HexInfo( "K2-085", 35.241913f, 136.146070f));
        list.put(Color.argb(0xff, 90, 80, 26), new HexInfo( "K2-086", 35.254750f, 136.385820f));
        list.put(Color.argb(0xff, 105, 80, 26), new HexInfo( "K2-087", 35.266760f, 136.625700f));
        list.put(Color.argb(0xff, 120, 80, 26), new HexInfo( "K2-088", 35.277954f, 136.865690f));
        list.put(Color.argb(0xff, 135, 80, 26), new HexInfo( "K2-089", 35.288320f, 137.105800f));
        list.put(Color.argb(0xff, 150, 80, 26), new HexInfo( "K2-090", 35.297863f, 137.346010f));
        list.put(Color.argb(0xff, 165, 80, 26), new HexInfo( "K2-091", 35.306580f, 137.586300f));
        list.put(Color.argb(0xff, 180, 80, 26), new HexInfo( "K2-092", 35.314472f, 137.826690f));
        list.put(Color.argb(0xff, 195, 80, 26), new HexInfo( "K2-093", 35.321537f, 138.067150f));
        list.put(Color.argb(0xff, 210, 80, 26), new HexInfo( "K2-094", 35.327774f, 138.307680f));
        list.put(Color.argb(0xff, 225, 80, 26), new HexInfo( "K2-095", 35.333187f, 138.548280f));
        list.put(Color.argb(0xff, 240, 80, 26), new HexInfo( "K2-096", 35.337770f, 138.788910f));
        list.put(Color.argb(0xff, 255, 80, 26), new HexInfo( "K2-097", 35.341522f, 139.029600f));
        // Red reaches 255 on the entry above, and 255 + 15 = 270 wraps to 14 here as green rises
        // to 95.
        list.put(Color.argb(0xff, 14, 95, 26), new HexInfo( "K2-098", 35.344448f, 139.270310f));
        list.put(Color.argb(0xff, 29, 95, 26), new HexInfo( "K2-099", 35.346546f, 139.511060f));
        list.put(Color.argb(0xff, 44, 95, 26), new HexInfo( "K2-100", 35.347816f, 139.751820f));
        list.put(Color.argb(0xff, 59, 95, 26), new HexInfo( "K2-101", 35.348255f, 139.992580f));
        list.put(Color.argb(0xff, 74, 95, 26), new HexInfo( "K2-102", 35.347866f, 140.233350f));
        list.put(Color.argb(0xff, 89, 95, 26), new HexInfo( "K2-103", 35.346650f, 140.474120f));
        list.put(Color.argb(0xff, 104, 95, 26), new HexInfo( "K2-104", 35.344604f, 140.714860f));
        list.put(Color.argb(0xff, 119, 95, 26), new HexInfo( "K2-105", 35.341730f, 140.955580f));
        list.put(Color.argb(0xff, 134, 95, 26), new HexInfo( "K2-106", 35.338024f, 141.196270f));
        return Collections.unmodifiableMap(list);
    }

/**
 * Holds fixed tables that map a packed ARGB color integer to a HexInfo built from a label and two
 * floats. Each table covers one label prefix (K3, K4, K5), and every call to an init method builds
 * its table again from scratch.
 */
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

/**
 * Unmodifiable lookup tables of hex points for the K6, K7 and K8 groups, keyed by packed colour value.
 */
	/**
	 * Builds the K6 table: 56 points, K6-050 through K6-105, one per line in id order. Every key
	 * is fully opaque, so a lookup only hits when the caller's int also has alpha 0xFF. A value
	 * packed without alpha (0x00RRGGBB) is a different Integer and finds nothing.
	 */
	private static final Map<Integer, HexInfo> initK6() {
		// A TreeMap iterates by key. Every key here shares alpha 0xFF, so their signed int order
		// matches plain RGB order: red first, then green, then blue. That is not id order; for
		// example K6-066 (14, 2, 71) comes before K6-050 (30, 243, 56).
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// From one id to the next the key's red rises by 15. put() replaces an entry with an equal
		// key, so two points given the same colour would leave only the later one, with no error.
		list.put(Color.argb(0xFF, 30, 243, 56), new HexInfo("K6-050", 33.62596f, 128.06522f));
		// The f literals keep about seven significant digits. A value near 128 is therefore held
		// only to about 1.5e-5, the float spacing at that size.
		list.put(Color.argb(0xFF, 45, 243, 56), new HexInfo("K6-051", 33.66576f, 128.29259f));
		list.put(Color.argb(0xFF, 60, 243, 56), new HexInfo("K6-052", 33.704815f, 128.52031f));
		list.put(Color.argb(0xFF, 75, 243, 56), new HexInfo("K6-053", 33.74313f, 128.74841f));
		list.put(Color.argb(0xFF, 90, 243, 56), new HexInfo("K6-054", 33.780697f, 128.97687f));
		list.put(Color.argb(0xFF, 105, 243, 56), new HexInfo("K6-055", 33.817513f, 129.20569f));
		list.put(Color.argb(0xFF, 120, 243, 56), new HexInfo("K6-056", 33.853577f, 129.43486f));
		list.put(Color.argb(0xFF, 135, 243, 56), new HexInfo("K6-057", 33.88889f, 129.66437f));
		list.put(Color.argb(0xFF, 150, 243, 56), new HexInfo("K6-058", 33.923443f, 129.89421f));
		list.put(Color.argb(0xFF, 165, 243, 56), new HexInfo("K6-059", 33.957237f, 130.12437f));
		list.put(Color.argb(0xFF, 180, 243, 56), new HexInfo("K6-060", 33.99027f, 130.35487f));
		list.put(Color.argb(0xFF, 195, 243, 56), new HexInfo("K6-061", 34.02254f, 130.5857f));
		list.put(Color.argb(0xFF, 210, 243, 56), new HexInfo("K6-062", 34.054043f, 130.8168f));
		list.put(Color.argb(0xFF, 225, 243, 56), new HexInfo("K6-063", 34.084778f, 131.04823f));
		list.put(Color.argb(0xFF, 240, 243, 56), new HexInfo("K6-064", 34.114742f, 131.27995f));
		list.put(Color.argb(0xFF, 255, 243, 56), new HexInfo("K6-065", 34.143936f, 131.51195f));
		// When red passes 255 it wraps modulo 256 and carries 15 into green: 255 + 15 = 270, and
		// 270 - 256 = 14. Green then goes 243 + 15 = 258, which wraps to 2 and carries 15 into
		// blue, so blue goes from 56 to 71.
		list.put(Color.argb(0xFF, 14, 2, 71), new HexInfo("K6-066", 34.172356f, 131.74423f));
		list.put(Color.argb(0xFF, 29, 2, 71), new HexInfo("K6-067", 34.199997f, 131.97679f));
		list.put(Color.argb(0xFF, 44, 2, 71), new HexInfo("K6-068", 34.22686f, 132.20963f));
		list.put(Color.argb(0xFF, 59, 2, 71), new HexInfo("K6-069", 34.25294f, 132.4427f));
		list.put(Color.argb(0xFF, 74, 2, 71), new HexInfo("K6-070", 34.27824f, 132.67604f));
		list.put(Color.argb(0xFF, 89, 2, 71), new HexInfo("K6-071", 34.302757f, 132.90962f));
		list.put(Color.argb(0xFF, 104, 2, 71), new HexInfo("K6-072", 34.32649f, 133.14343f));
		list.put(Color.argb(0xFF, 119, 2, 71), new HexInfo("K6-073", 34.34943f, 133.37749f));
		list.put(Color.argb(0xFF, 134, 2, 71), new HexInfo("K6-074", 34.371586f, 133.61176f));
		list.put(Color.argb(0xFF, 149, 2, 71), new HexInfo("K6-075", 34.39295f, 133.84624f));
		list.put(Color.argb(0xFF, 164, 2, 71), new HexInfo("K6-076", 34.413517f, 134.08093f));
		list.put(Color.argb(0xFF, 179, 2, 71), new HexInfo("K6-077", 34.433296f, 134.31583f));
		list.put(Color.argb(0xFF, 194, 2, 71), new HexInfo("K6-078", 34.45228f, 134.5509f));
		list.put(Color.argb(0xFF, 209, 2, 71), new HexInfo("K6-079", 34.470463f, 134.78618f));
		list.put(Color.argb(0xFF, 224, 2, 71), new HexInfo("K6-080", 34.48785f, 135.02162f));
		list.put(Color.argb(0xFF, 239, 2, 71), new HexInfo("K6-081", 34.50444f, 135.25723f));
		list.put(Color.argb(0xFF, 254, 2, 71), new HexInfo("K6-082", 34.520226f, 135.493f));
		list.put(Color.argb(0xFF, 13, 17, 71), new HexInfo("K6-083", 34.535213f, 135.72893f));
		list.put(Color.argb(0xFF, 28, 17, 71), new HexInfo("K6-084", 34.549397f, 135.965f));
		list.put(Color.argb(0xFF, 43, 17, 71), new HexInfo("K6-085", 34.56278f, 136.2012f));
		list.put(Color.argb(0xFF, 58, 17, 71), new HexInfo("K6-086", 34.575356f, 136.43755f));
		list.put(Color.argb(0xFF, 73, 17, 71), new HexInfo("K6-087", 34.587124f, 136.67401f));
		list.put(Color.argb(0xFF, 88, 17, 71), new HexInfo("K6-088", 34.598087f, 136.91058f));
		list.put(Color.argb(0xFF, 103, 17, 71), new HexInfo("K6-089", 34.608246f, 137.14726f));
		list.put(Color.argb(0xFF, 118, 17, 71), new HexInfo("K6-090", 34.617596f, 137.38403f));
		list.put(Color.argb(0xFF, 133, 17, 71), new HexInfo("K6-091", 34.626137f, 137.6209f));
		list.put(Color.argb(0xFF, 148, 17, 71), new HexInfo("K6-092", 34.63387f, 137.85785f));
		list.put(Color.argb(0xFF, 163, 17, 71), new HexInfo("K6-093", 34.64079f, 138.09486f));
		list.put(Color.argb(0xFF, 178, 17, 71), new HexInfo("K6-094", 34.6469f, 138.33195f));
		list.put(Color.argb(0xFF, 193, 17, 71), new HexInfo("K6-095", 34.652203f, 138.56909f));
		list.put(Color.argb(0xFF, 208, 17, 71), new HexInfo("K6-096", 34.656693f, 138.80629f));
		list.put(Color.argb(0xFF, 223, 17, 71), new HexInfo("K6-097", 34.66037f, 139.04352f));
		list.put(Color.argb(0xFF, 238, 17, 71), new HexInfo("K6-098", 34.66324f, 139.28078f));
		list.put(Color.argb(0xFF, 253, 17, 71), new HexInfo("K6-099", 34.665295f, 139.51807f));
		list.put(Color.argb(0xFF, 12, 32, 71), new HexInfo("K6-100", 34.66654f, 139.75539f));
		list.put(Color.argb(0xFF, 27, 32, 71), new HexInfo("K6-101", 34.66697f, 139.99269f));
		list.put(Color.argb(0xFF, 42, 32, 71), new HexInfo("K6-102", 34.666588f, 140.23001f));
		list.put(Color.argb(0xFF, 57, 32, 71), new HexInfo("K6-103", 34.665394f, 140.46732f));
		list.put(Color.argb(0xFF, 72, 32, 71), new HexInfo("K6-104", 34.663387f, 140.7046f));
		list.put(Color.argb(0xFF, 87, 32, 71), new HexInfo("K6-105", 34.660572f, 140.94188f));
		// The local TreeMap never leaves this method, so the returned view is the only handle on
		// it. Calling put or remove on the result throws UnsupportedOperationException.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the K7 table: 56 points, K7-049 through K7-104, one id lower at each end than K6 and
	 * K8. Keys follow the same step of 15 in red with carry into green, and all have blue 71. K6
	 * also uses blue 71 from K6-066 on, but only with greens 2, 17 and 32. K7's greens run from
	 * 152 to 212, so the two tables share no key.
	 */
	private static final Map<Integer, HexInfo> initK7() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 199, 152, 71), new HexInfo("K7-049", 33.441418f, 127.9935f));
		list.put(Color.argb(0xFF, 214, 152, 71), new HexInfo("K7-050", 33.481388f, 128.21992f));
		list.put(Color.argb(0xFF, 229, 152, 71), new HexInfo("K7-051", 33.520622f, 128.44672f));
		list.put(Color.argb(0xFF, 244, 152, 71), new HexInfo("K7-052", 33.559116f, 128.67389f));
		// Carry case: 244 + 15 = 259 wraps to 3, and green moves from 152 to 167.
		list.put(Color.argb(0xFF, 3, 167, 71), new HexInfo("K7-053", 33.596867f, 128.90141f));
		list.put(Color.argb(0xFF, 18, 167, 71), new HexInfo("K7-054", 33.633873f, 129.1293f));
		list.put(Color.argb(0xFF, 33, 167, 71), new HexInfo("K7-055", 33.670135f, 129.35753f));
		list.put(Color.argb(0xFF, 48, 167, 71), new HexInfo("K7-056", 33.705647f, 129.5861f));
		list.put(Color.argb(0xFF, 63, 167, 71), new HexInfo("K7-057", 33.740406f, 129.815f));
		list.put(Color.argb(0xFF, 78, 167, 71), new HexInfo("K7-058", 33.77441f, 130.04425f));
		list.put(Color.argb(0xFF, 93, 167, 71), new HexInfo("K7-059", 33.80766f, 130.2738f));
		list.put(Color.argb(0xFF, 108, 167, 71), new HexInfo("K7-060", 33.84015f, 130.50368f));
		list.put(Color.argb(0xFF, 123, 167, 71), new HexInfo("K7-061", 33.871876f, 130.73387f));
		list.put(Color.argb(0xFF, 138, 167, 71), new HexInfo("K7-062", 33.90284f, 130.96436f));
		list.put(Color.argb(0xFF, 153, 167, 71), new HexInfo("K7-063", 33.93304f, 131.19514f));
		list.put(Color.argb(0xFF, 168, 167, 71), new HexInfo("K7-064", 33.96247f, 131.42621f));
		list.put(Color.argb(0xFF, 183, 167, 71), new HexInfo("K7-065", 33.99113f, 131.65756f));
		list.put(Color.argb(0xFF, 198, 167, 71), new HexInfo("K7-066", 34.01902f, 131.88919f));
		list.put(Color.argb(0xFF, 213, 167, 71), new HexInfo("K7-067", 34.04614f, 132.12108f));
		list.put(Color.argb(0xFF, 228, 167, 71), new HexInfo("K7-068", 34.07248f, 132.35324f));
		list.put(Color.argb(0xFF, 243, 167, 71), new HexInfo("K7-069", 34.09804f, 132.58563f));
		list.put(Color.argb(0xFF, 2, 182, 71), new HexInfo("K7-070", 34.12282f, 132.8183f));
		list.put(Color.argb(0xFF, 17, 182, 71), new HexInfo("K7-071", 34.146824f, 133.05118f));
		list.put(Color.argb(0xFF, 32, 182, 71), new HexInfo("K7-072", 34.170044f, 133.2843f));
		list.put(Color.argb(0xFF, 47, 182, 71), new HexInfo("K7-073", 34.19248f, 133.51765f));
		list.put(Color.argb(0xFF, 62, 182, 71), new HexInfo("K7-074", 34.21413f, 133.7512f));
		list.put(Color.argb(0xFF, 77, 182, 71), new HexInfo("K7-075", 34.23499f, 133.98499f));
		list.put(Color.argb(0xFF, 92, 182, 71), new HexInfo("K7-076", 34.255062f, 134.21895f));
		list.put(Color.argb(0xFF, 107, 182, 71), new HexInfo("K7-077", 34.274345f, 134.45311f));
		list.put(Color.argb(0xFF, 122, 182, 71), new HexInfo("K7-078", 34.292835f, 134.68747f));
		list.put(Color.argb(0xFF, 137, 182, 71), new HexInfo("K7-079", 34.31053f, 134.922f));
		list.put(Color.argb(0xFF, 152, 182, 71), new HexInfo("K7-080", 34.327435f, 135.1567f));
		list.put(Color.argb(0xFF, 167, 182, 71), new HexInfo("K7-081", 34.34354f, 135.39156f));
		list.put(Color.argb(0xFF, 182, 182, 71), new HexInfo("K7-082", 34.35885f, 135.62657f));
		list.put(Color.argb(0xFF, 197, 182, 71), new HexInfo("K7-083", 34.37336f, 135.86174f));
		list.put(Color.argb(0xFF, 212, 182, 71), new HexInfo("K7-084", 34.387074f, 136.09705f));
		list.put(Color.argb(0xFF, 227, 182, 71), new HexInfo("K7-085", 34.399986f, 136.33249f));
		list.put(Color.argb(0xFF, 242, 182, 71), new HexInfo("K7-086", 34.412098f, 136.56804f));
		list.put(Color.argb(0xFF, 1, 197, 71), new HexInfo("K7-087", 34.42341f, 136.80373f));
		list.put(Color.argb(0xFF, 16, 197, 71), new HexInfo("K7-088", 34.433914f, 137.0395f));
		list.put(Color.argb(0xFF, 31, 197, 71), new HexInfo("K7-089", 34.44362f, 137.27539f));
		list.put(Color.argb(0xFF, 46, 197, 71), new HexInfo("K7-090", 34.45252f, 137.51137f));
		list.put(Color.argb(0xFF, 61, 197, 71), new HexInfo("K7-091", 34.460613f, 137.74744f));
		list.put(Color.argb(0xFF, 76, 197, 71), new HexInfo("K7-092", 34.467903f, 137.98358f));
		list.put(Color.argb(0xFF, 91, 197, 71), new HexInfo("K7-093", 34.47439f, 138.21979f));
		list.put(Color.argb(0xFF, 106, 197, 71), new HexInfo("K7-094", 34.480064f, 138.45605f));
		list.put(Color.argb(0xFF, 121, 197, 71), new HexInfo("K7-095", 34.484936f, 138.69237f));
		list.put(Color.argb(0xFF, 136, 197, 71), new HexInfo("K7-096", 34.489f, 138.92874f));
		list.put(Color.argb(0xFF, 151, 197, 71), new HexInfo("K7-097", 34.492256f, 139.16515f));
		list.put(Color.argb(0xFF, 166, 197, 71), new HexInfo("K7-098", 34.4947f, 139.40157f));
		list.put(Color.argb(0xFF, 181, 197, 71), new HexInfo("K7-099", 34.496346f, 139.63803f));
		list.put(Color.argb(0xFF, 196, 197, 71), new HexInfo("K7-100", 34.497177f, 139.87448f));
		list.put(Color.argb(0xFF, 211, 197, 71), new HexInfo("K7-101", 34.4972f, 140.11096f));
		list.put(Color.argb(0xFF, 226, 197, 71), new HexInfo("K7-102", 34.496418f, 140.34741f));
		list.put(Color.argb(0xFF, 241, 197, 71), new HexInfo("K7-103", 34.494827f, 140.58388f));
		// Here red reaches exactly 256, which wraps to 0, while green moves from 197 to 212.
		list.put(Color.argb(0xFF, 0, 212, 71), new HexInfo("K7-104", 34.492428f, 140.8203f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Builds the K8 table: 56 points, K8-050 through K8-105. All have blue 86, and red rises by
	 * the same step of 15 with carry into green.
	 */
	private static final Map<Integer, HexInfo> initK8() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(0xFF, 142, 76, 86), new HexInfo("K8-050", 33.29725f, 128.14783f));
		list.put(Color.argb(0xFF, 157, 76, 86), new HexInfo("K8-051", 33.336655f, 128.37369f));
		list.put(Color.argb(0xFF, 172, 76, 86), new HexInfo("K8-052", 33.375328f, 128.59993f));
		list.put(Color.argb(0xFF, 187, 76, 86), new HexInfo("K8-053", 33.413265f, 128.82654f));
		list.put(Color.argb(0xFF, 202, 76, 86), new HexInfo("K8-054", 33.450462f, 129.05348f));
		list.put(Color.argb(0xFF, 217, 76, 86), new HexInfo("K8-055", 33.486916f, 129.28079f));
		list.put(Color.argb(0xFF, 232, 76, 86), new HexInfo("K8-056", 33.522625f, 129.50844f));
		list.put(Color.argb(0xFF, 247, 76, 86), new HexInfo("K8-057", 33.557583f, 129.73642f));
		// Carry case: 247 + 15 = 262 wraps to 6, and green moves from 76 to 91.
		list.put(Color.argb(0xFF, 6, 91, 86), new HexInfo("K8-058", 33.591797f, 129.96472f));
		list.put(Color.argb(0xFF, 21, 91, 86), new HexInfo("K8-059", 33.625256f, 130.19336f));
		list.put(Color.argb(0xFF, 36, 91, 86), new HexInfo("K8-060", 33.657963f, 130.4223f));
		list.put(Color.argb(0xFF, 51, 91, 86), new HexInfo("K8-061", 33.68991f, 130.65155f));
		list.put(Color.argb(0xFF, 66, 91, 86), new HexInfo("K8-062", 33.7211f, 130.88112f));
		list.put(Color.argb(0xFF, 81, 91, 86), new HexInfo("K8-063", 33.75153f, 131.11098f));
		list.put(Color.argb(0xFF, 96, 91, 86), new HexInfo("K8-064", 33.781197f, 131.34111f));
		list.put(Color.argb(0xFF, 111, 91, 86), new HexInfo("K8-065", 33.8101f, 131.57153f));
		list.put(Color.argb(0xFF, 126, 91, 86), new HexInfo("K8-066", 33.838234f, 131.80225f));
		list.put(Color.argb(0xFF, 141, 91, 86), new HexInfo("K8-067", 33.8656f, 132.0332f));
		list.put(Color.argb(0xFF, 156, 91, 86), new HexInfo("K8-068", 33.892193f, 132.26443f));
		list.put(Color.argb(0xFF, 171, 91, 86), new HexInfo("K8-069", 33.918015f, 132.49593f));
		list.put(Color.argb(0xFF, 186, 91, 86), new HexInfo("K8-070", 33.94306f, 132.72765f));
		list.put(Color.argb(0xFF, 201, 91, 86), new HexInfo("K8-071", 33.96733f, 132.95961f));
		list.put(Color.argb(0xFF, 216, 91, 86), new HexInfo("K8-072", 33.990826f, 133.19182f));
		list.put(Color.argb(0xFF, 231, 91, 86), new HexInfo("K8-073", 34.01354f, 133.42424f));
		list.put(Color.argb(0xFF, 246, 91, 86), new HexInfo("K8-074", 34.03547f, 133.65689f));
		list.put(Color.argb(0xFF, 5, 106, 86), new HexInfo("K8-075", 34.056618f, 133.88974f));
		list.put(Color.argb(0xFF, 20, 106, 86), new HexInfo("K8-076", 34.07698f, 134.1228f));
		list.put(Color.argb(0xFF, 35, 106, 86), new HexInfo("K8-077", 34.096558f, 134.35605f));
		list.put(Color.argb(0xFF, 50, 106, 86), new HexInfo("K8-078", 34.11535f, 134.5895f));
		list.put(Color.argb(0xFF, 65, 106, 86), new HexInfo("K8-079", 34.13335f, 134.8231f));
		list.put(Color.argb(0xFF, 80, 106, 86), new HexInfo("K8-080", 34.150562f, 135.0569f));
		list.put(Color.argb(0xFF, 95, 106, 86), new HexInfo("K8-081", 34.166985f, 135.29086f));
		list.put(Color.argb(0xFF, 110, 106, 86), new HexInfo("K8-082", 34.182613f, 135.52498f));
		list.put(Color.argb(0xFF, 125, 106, 86), new HexInfo("K8-083", 34.19745f, 135.75925f));
		list.put(Color.argb(0xFF, 140, 106, 86), new HexInfo("K8-084", 34.21149f, 135.99365f));
		list.put(Color.argb(0xFF, 155, 106, 86), new HexInfo("K8-085", 34.224735f, 136.2282f));
		list.put(Color.argb(0xFF, 170, 106, 86), new HexInfo("K8-086", 34.237183f, 136.46286f));
		list.put(Color.argb(0xFF, 185, 106, 86), new HexInfo("K8-087", 34.248837f, 136.69765f));
		list.put(Color.argb(0xFF, 200, 106, 86), new HexInfo("K8-088", 34.25969f, 136.93254f));
		list.put(Color.argb(0xFF, 215, 106, 86), new HexInfo("K8-089", 34.269745f, 137.16754f));
		list.put(Color.argb(0xFF, 230, 106, 86), new HexInfo("K8-090", 34.279f, 137.40265f));
		list.put(Color.argb(0xFF, 245, 106, 86), new HexInfo("K8-091", 34.287453f, 137.63783f));
		list.put(Color.argb(0xFF, 4, 121, 86), new HexInfo("K8-092", 34.295105f, 137.8731f));
		list.put(Color.argb(0xFF, 19, 121, 86), new HexInfo("K8-093", 34.301956f, 138.10843f));
		list.put(Color.argb(0xFF, 34, 121, 86), new HexInfo("K8-094", 34.308006f, 138.34383f));
		list.put(Color.argb(0xFF, 49, 121, 86), new HexInfo("K8-095", 34.313255f, 138.57928f));
		list.put(Color.argb(0xFF, 64, 121, 86), new HexInfo("K8-096", 34.3177f, 138.81479f));
		list.put(Color.argb(0xFF, 79, 121, 86), new HexInfo("K8-097", 34.321342f, 139.05032f));
		list.put(Color.argb(0xFF, 94, 121, 86), new HexInfo("K8-098", 34.32418f, 139.2859f));
		list.put(Color.argb(0xFF, 109, 121, 86), new HexInfo("K8-099", 34.326214f, 139.5215f));
		list.put(Color.argb(0xFF, 124, 121, 86), new HexInfo("K8-100", 34.327442f, 139.75713f));
		list.put(Color.argb(0xFF, 139, 121, 86), new HexInfo("K8-101", 34.32787f, 139.99275f));
		list.put(Color.argb(0xFF, 154, 121, 86), new HexInfo("K8-102", 34.32749f, 140.22838f));
		list.put(Color.argb(0xFF, 169, 121, 86), new HexInfo("K8-103", 34.326313f, 140.46399f));
		list.put(Color.argb(0xFF, 184, 121, 86), new HexInfo("K8-104", 34.32433f, 140.69958f));
		list.put(Color.argb(0xFF, 199, 121, 86), new HexInfo("K8-105", 34.32154f, 140.93517f));
		// Returned the same way as the other tables: a read-only view over a TreeMap that nothing
		// else references.
		return Collections.unmodifiableMap(list);
	}

/**
 * Fixed colour-to-hex tables, one builder per label prefix, each holding 55 consecutive labels.
 * Each entry pairs a colour key with a HexInfo built from a label and two floats. The second float
 * rises by about 0.22 to 0.23 per label step. For example, K9-049 to K9-050 goes from 128.07626 to
 * 128.30122, a difference of 0.22496.
 */
	/**
	 * K9始まりのへっくす読み込み。
	 * 色をキーにした変更不可のマップを返す(K9-049からK9-103まで)。
	 */
	private static final Map<Integer, HexInfo> initK9() {
		// Keys are Color.argb ints packed as 0xAARRGGBB, so with alpha 255 every key is negative.
		// For example, argb(255, 55, 0, 101) is 0xFF370065, which is -13172635. TreeMap still
		// orders them consistently because all keys share the alpha byte. Red is the most
		// significant colour byte, so iteration runs by red first, not by label: K9-063 (red 9)
		// comes before K9-049 (red 55).
		final Map<Integer, HexInfo> list = new TreeMap<>();

		// A lookup only hits on the exact packed value, alpha included. Any other alpha or a
		// shifted shade misses, and get returns null. Every key within a table must be distinct:
		// put silently replaces an existing key, so a repeated colour drops the earlier hex with
		// no error.
		list.put(Color.argb(255,	55,		0,		101),	new HexInfo("K9-049", 33.113346f, 128.07626f));
		list.put(Color.argb(255,	70,		0, 		101),	new HexInfo("K9-050", 33.152927f, 128.30122f));
		list.put(Color.argb(255,	85,		0, 		101),	new HexInfo("K9-051", 33.191776f, 128.52654f));
		list.put(Color.argb(255,	100,	0, 		101),	new HexInfo("K9-052", 33.229893f, 128.75223f));
		list.put(Color.argb(255,	115,	0, 		101),	new HexInfo("K9-053", 33.267273f, 128.97826f));
		list.put(Color.argb(255,	130,	0, 		101),	new HexInfo("K9-054", 33.303917f, 129.20464f));
		list.put(Color.argb(255,	145,	0, 		101),	new HexInfo("K9-055", 33.339817f, 129.43135f));
		list.put(Color.argb(255,	160,	0, 		101),	new HexInfo("K9-056", 33.374980f, 129.65842f));
		list.put(Color.argb(255,	175,	0, 		101),	new HexInfo("K9-057", 33.409397f, 129.88580f));
		list.put(Color.argb(255,	190,	0, 		101),	new HexInfo("K9-058", 33.443066f, 130.11351f));
		list.put(Color.argb(255,	205,	0, 		101),	new HexInfo("K9-059", 33.475983f, 130.34154f));
		list.put(Color.argb(255,	220,	0, 		101),	new HexInfo("K9-060", 33.508152f, 130.56987f));
		list.put(Color.argb(255,	235,	0, 		101),	new HexInfo("K9-061", 33.539562f, 130.79851f));
		list.put(Color.argb(255,	250,	0, 		101),	new HexInfo("K9-062", 33.570220f, 131.02744f));
		// Red advances by 15 per hex. When that passes 255, 256 is subtracted and green rises by
		// 15. Here 250 + 15 = 265, and 265 - 256 = 9, with green going from 0 to 15. New rows have
		// to keep this step to stay in sequence.
		list.put(Color.argb(255,	9,	15,		101),	new HexInfo("K9-063", 33.600120f, 131.25667f));
		list.put(Color.argb(255,	24,		15,		101),	new HexInfo("K9-064", 33.629257f, 131.48616f));
		list.put(Color.argb(255,	39,		15,		101),	new HexInfo("K9-065", 33.657635f, 131.71594f));
		list.put(Color.argb(255,	54,		15,		101),	new HexInfo("K9-066", 33.685246f, 131.94600f));
		list.put(Color.argb(255,	69,		15,		101),	new HexInfo("K9-067", 33.712090f, 132.17630f));
		list.put(Color.argb(255,	84,		15,		101),	new HexInfo("K9-068", 33.738167f, 132.40688f));
		list.put(Color.argb(255,	99,		15,		101),	new HexInfo("K9-069", 33.763474f, 132.63768f));
		list.put(Color.argb(255,	114,	15,		101),	new HexInfo("K9-070", 33.788010f, 132.86874f));
		list.put(Color.argb(255,	129,	15,		101),	new HexInfo("K9-071", 33.811770f, 133.10002f));
		list.put(Color.argb(255,	144,	15,		101),	new HexInfo("K9-072", 33.834760f, 133.33154f));
		list.put(Color.argb(255,	159,	15,		101),	new HexInfo("K9-073", 33.856968f, 133.56326f));
		list.put(Color.argb(255,	174,	15,		101),	new HexInfo("K9-074", 33.878403f, 133.79521f));
		list.put(Color.argb(255,	189,	15,		101),	new HexInfo("K9-075", 33.899050f, 134.02736f));
		list.put(Color.argb(255,	204,	15,		101),	new HexInfo("K9-076", 33.918922f, 134.25970f));
		list.put(Color.argb(255,	219,	15,		101),	new HexInfo("K9-077", 33.938010f, 134.49225f));
		list.put(Color.argb(255,	234,	15,		101),	new HexInfo("K9-078", 33.956314f, 134.72496f));
		list.put(Color.argb(255,	249,	15,		101),	new HexInfo("K9-079", 33.973835f, 134.95786f));
		list.put(Color.argb(255,	8,	30,		101),	new HexInfo("K9-080", 33.990566f, 135.19090f));
		list.put(Color.argb(255,	23,		30,		101),	new HexInfo("K9-081", 34.006510f, 135.42413f));
		list.put(Color.argb(255,	38,		30,		101),	new HexInfo("K9-082", 34.021667f, 135.65750f));
		list.put(Color.argb(255,	53,		30,		101),	new HexInfo("K9-083", 34.036030f, 135.89100f));
		list.put(Color.argb(255,	68,		30,		101),	new HexInfo("K9-084", 34.049606f, 136.12466f));
		list.put(Color.argb(255,	83,		30,		101),	new HexInfo("K9-085", 34.062390f, 136.35844f));
		list.put(Color.argb(255,	98,		30,		101),	new HexInfo("K9-086", 34.074380f, 136.59235f));
		list.put(Color.argb(255,	113,	30,		101),	new HexInfo("K9-087", 34.085570f, 136.82635f));
		list.put(Color.argb(255,	128,	30,		101),	new HexInfo("K9-088", 34.095974f, 137.06049f));
		list.put(Color.argb(255,	143,	30,		101),	new HexInfo("K9-089", 34.105580f, 137.29471f));
		list.put(Color.argb(255,	158,	30,		101),	new HexInfo("K9-090", 34.114390f, 137.52900f));
		list.put(Color.argb(255,	173,	30,		101),	new HexInfo("K9-091", 34.122402f, 137.76341f));
		list.put(Color.argb(255,	188,	30,		101),	new HexInfo("K9-092", 34.129620f, 137.99788f));
		list.put(Color.argb(255,	203,	30,		101),	new HexInfo("K9-093", 34.136036f, 138.23240f));
		list.put(Color.argb(255,	218,	30,		101),	new HexInfo("K9-094", 34.141660f, 138.46701f));
		list.put(Color.argb(255,	233,	30,		101),	new HexInfo("K9-095", 34.146477f, 138.70164f));
		list.put(Color.argb(255,	248,	30,		101),	new HexInfo("K9-096", 34.150500f, 138.93634f));
		list.put(Color.argb(255,	7,	45,		101),	new HexInfo("K9-097", 34.153725f, 139.17107f));
		list.put(Color.argb(255,	22,		45,		101),	new HexInfo("K9-098", 34.156147f, 139.40582f));
		list.put(Color.argb(255,	37,		45,		101),	new HexInfo("K9-099", 34.157772f, 139.64060f));
		list.put(Color.argb(255,	52,		45,		101),	new HexInfo("K9-100", 34.158596f, 139.87538f));
		list.put(Color.argb(255,	67,		45,		101),	new HexInfo("K9-101", 34.158623f, 140.11017f));
		list.put(Color.argb(255,	82,		45,		101),	new HexInfo("K9-102", 34.157845f, 140.34496f));
		list.put(Color.argb(255,	97,		45,		101),	new HexInfo("K9-103", 34.156273f, 140.57973f));
		
		// The TreeMap is local and only this view escapes, so the returned map never changes after
		// this method. A put or remove through it throws UnsupportedOperationException.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * L0始まりのへっくす読み込み。
	 * 色をキーにした変更不可のマップを返す(L0-050からL0-104まで)。
	 */
	private static final Map<Integer, HexInfo> initL0() {
		// K9 and L0 both use blue 101 and are kept apart only by green, which runs 0 to 45 in K9
		// and 165 to 225 in L0. Because those green ranges do not overlap, no key appears in both
		// tables.
		final Map<Integer, HexInfo> list = new TreeMap<>();
			
		// This table starts at red 254 with green 165, so it wraps on the very first step: 254 +
		// 15 = 269, and 269 - 256 = 13, while green moves to 180.
		list.put(Color.argb(255,	254,	165,		101),	new HexInfo("L0-050", 32.969430f, 128.22930f));
		list.put(Color.argb(255,	13,		180,		101),	new HexInfo("L0-051", 33.008453f, 128.45370f));
		list.put(Color.argb(255,	28,		180,		101),	new HexInfo("L0-052", 33.046745f, 128.67847f));
		list.put(Color.argb(255,	43,		180,		101),	new HexInfo("L0-053", 33.084310f, 128.90360f));
		list.put(Color.argb(255,	58,		180,		101),	new HexInfo("L0-054", 33.121140f, 129.12906f));
		list.put(Color.argb(255,	73,		180,		101),	new HexInfo("L0-055", 33.157234f, 129.35486f));
		list.put(Color.argb(255,	88,		180,		101),	new HexInfo("L0-056", 33.192593f, 129.58101f));
		list.put(Color.argb(255,	103,	180,		101),	new HexInfo("L0-057", 33.227210f, 129.80748f));
		list.put(Color.argb(255,	118,	180,		101),	new HexInfo("L0-058", 33.261080f, 130.03427f));
		list.put(Color.argb(255,	133,	180,		101),	new HexInfo("L0-059", 33.294212f, 130.26138f));
		list.put(Color.argb(255,	148,	180,		101),	new HexInfo("L0-060", 33.326595f, 130.48880f));
		list.put(Color.argb(255,	163,	180,		101),	new HexInfo("L0-061", 33.358227f, 130.71652f));
		list.put(Color.argb(255,	178,	180,		101),	new HexInfo("L0-062", 33.389110f, 130.94453f));
		list.put(Color.argb(255,	193,	180,		101),	new HexInfo("L0-063", 33.419240f, 131.17285f));
		list.put(Color.argb(255,	208,	180,		101),	new HexInfo("L0-064", 33.448610f, 131.40144f));
		list.put(Color.argb(255,	223,	180,		101),	new HexInfo("L0-065", 33.477222f, 131.63031f));
		list.put(Color.argb(255,	238,	180,		101),	new HexInfo("L0-066", 33.505077f, 131.85944f));
		list.put(Color.argb(255,	253,	180,		101),	new HexInfo("L0-067", 33.532170f, 132.08884f));
		list.put(Color.argb(255,	12,		195,		101),	new HexInfo("L0-068", 33.558502f, 132.31850f));
		list.put(Color.argb(255,	27,		195,		101),	new HexInfo("L0-069", 33.584064f, 132.54840f));
		list.put(Color.argb(255,	42,		195,		101),	new HexInfo("L0-070", 33.608860f, 132.77853f));
		list.put(Color.argb(255,	57,		195,		101),	new HexInfo("L0-071", 33.632890f, 133.00891f));
		list.put(Color.argb(255,	72,		195,		101),	new HexInfo("L0-072", 33.656147f, 133.23952f));
		list.put(Color.argb(255,	87,		195,		101),	new HexInfo("L0-073", 33.678635f, 133.47035f));
		list.put(Color.argb(255,	102,	195,		101),	new HexInfo("L0-074", 33.700344f, 133.70139f));
		list.put(Color.argb(255,	117,	195,		101),	new HexInfo("L0-075", 33.721283f, 133.93263f));
		list.put(Color.argb(255,	132,	195,		101),	new HexInfo("L0-076", 33.741440f, 134.16408f));
		list.put(Color.argb(255,	147,	195,		101),	new HexInfo("L0-077", 33.760822f, 134.39570f));
		list.put(Color.argb(255,	162,	195,		101),	new HexInfo("L0-078", 33.779427f, 134.62753f));
		list.put(Color.argb(255,	177,	195,		101),	new HexInfo("L0-079", 33.797245f, 134.85953f));
		list.put(Color.argb(255,	192,	195,		101),	new HexInfo("L0-080", 33.814285f, 135.09169f));
		list.put(Color.argb(255,	207,	195,		101),	new HexInfo("L0-081", 33.830544f, 135.32402f));
		list.put(Color.argb(255,	222,	195,		101),	new HexInfo("L0-082", 33.846012f, 135.55650f));
		list.put(Color.argb(255,	237,	195,		101),	new HexInfo("L0-083", 33.860700f, 135.78912f));
		list.put(Color.argb(255,	252,	195,		101),	new HexInfo("L0-084", 33.874600f, 136.02190f));
		list.put(Color.argb(255,	11,	210,		101),	new HexInfo("L0-085", 33.887710f, 136.25479f));
		list.put(Color.argb(255,	26,		210,		101),	new HexInfo("L0-086", 33.900036f, 136.48781f));
		list.put(Color.argb(255,	41,		210,		101),	new HexInfo("L0-087", 33.911568f, 136.72095f));
		list.put(Color.argb(255,	56,		210,		101),	new HexInfo("L0-088", 33.922314f, 136.95420f));
		list.put(Color.argb(255,	71,		210,		101),	new HexInfo("L0-089", 33.932266f, 137.18755f));
		list.put(Color.argb(255,	86,		210,		101),	new HexInfo("L0-090", 33.941425f, 137.42099f));
		list.put(Color.argb(255,	101,	210,		101),	new HexInfo("L0-091", 33.949795f, 137.65451f));
		list.put(Color.argb(255,	116,	210,		101),	new HexInfo("L0-092", 33.957370f, 137.88812f));
		list.put(Color.argb(255,	131,	210,		101),	new HexInfo("L0-093", 33.964153f, 138.12180f));
		list.put(Color.argb(255,	146,	210,		101),	new HexInfo("L0-094", 33.970142f, 138.35553f));
		list.put(Color.argb(255,	161,	210,		101),	new HexInfo("L0-095", 33.975338f, 138.58932f));
		list.put(Color.argb(255,	176,	210,		101),	new HexInfo("L0-096", 33.979736f, 138.82317f));
		list.put(Color.argb(255,	191,	210,		101),	new HexInfo("L0-097", 33.983340f, 139.05705f));
		list.put(Color.argb(255,	206,	210,		101),	new HexInfo("L0-098", 33.986153f, 139.29095f));
		list.put(Color.argb(255,	221,	210,		101),	new HexInfo("L0-099", 33.988167f, 139.52489f));
		list.put(Color.argb(255,	236,	210,		101),	new HexInfo("L0-100", 33.989384f, 139.75883f));
		list.put(Color.argb(255,	251,	210,		101),	new HexInfo("L0-101", 33.989807f, 139.99280f));
		list.put(Color.argb(255,	10,	225,		101),	new HexInfo("L0-102", 33.989433f, 140.22676f));
		list.put(Color.argb(255,	25,		225,		101),	new HexInfo("L0-103", 33.988262f, 140.46071f));
		list.put(Color.argb(255,	40,		225,		101),	new HexInfo("L0-104", 33.986298f, 140.69464f));
		
		// As with K9, only the unmodifiable view leaves this method.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * L1始まりのへっくす読み込み。
	 * 色をキーにした変更不可のマップを返す(L1-049からL1-103まで)。
	 */
	private static final Map<Integer, HexInfo> initL1() {
		// Blue is 116 here rather than the 101 used by the other two tables, so no key in this
		// table repeats one from K9 or L0.
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 	167,	89,		116), 	new HexInfo("L1-049", 32.786170f, 128.15793f));
		list.put(Color.argb(255, 	182,	89,		116), 	new HexInfo("L1-050", 32.825363f, 128.38142f));
		list.put(Color.argb(255, 	197,	89,		116), 	new HexInfo("L1-051", 32.863834f, 128.60529f));
		list.put(Color.argb(255, 	212,	89,		116), 	new HexInfo("L1-052", 32.901577f, 128.82948f));
		list.put(Color.argb(255, 	227,	89,		116), 	new HexInfo("L1-053", 32.938590f, 129.05405f));
		list.put(Color.argb(255, 	242,	89,		116), 	new HexInfo("L1-054", 32.974873f, 129.27895f));
		// Wrap step: 242 + 15 = 257, and 257 - 256 = 1, with green going from 89 to 104.
		list.put(Color.argb(255, 	1,		104,	116), 	new HexInfo("L1-055", 33.010426f, 129.50418f));
		list.put(Color.argb(255, 	16,		104,	116), 	new HexInfo("L1-056", 33.045240f, 129.72974f));
		list.put(Color.argb(255, 	31,		104,	116), 	new HexInfo("L1-057", 33.079315f, 129.95563f));
		list.put(Color.argb(255, 	46,		104,	116), 	new HexInfo("L1-058", 33.112650f, 130.18182f));
		list.put(Color.argb(255, 	61,		104,	116), 	new HexInfo("L1-059", 33.145250f, 130.40834f));
		list.put(Color.argb(255, 	76,		104,	116), 	new HexInfo("L1-060", 33.177097f, 130.63515f));
		list.put(Color.argb(255, 	91,		104,	116), 	new HexInfo("L1-061", 33.208200f, 130.86226f));
		list.put(Color.argb(255, 	106,	104,	116), 	new HexInfo("L1-062", 33.238552f, 131.08966f));
		list.put(Color.argb(255, 	121,	104,	116), 	new HexInfo("L1-063", 33.268154f, 131.31734f));
		list.put(Color.argb(255, 	136,	104,	116), 	new HexInfo("L1-064", 33.297005f, 131.54530f));
		list.put(Color.argb(255, 	151,	104,	116), 	new HexInfo("L1-065", 33.325100f, 131.77353f));
		list.put(Color.argb(255, 	166,	104,	116), 	new HexInfo("L1-066", 33.352436f, 132.00201f));
		list.put(Color.argb(255, 	181,	104,	116), 	new HexInfo("L1-067", 33.379017f, 132.23077f));
		list.put(Color.argb(255, 	196,	104,	116), 	new HexInfo("L1-068", 33.404835f, 132.45976f));
		list.put(Color.argb(255, 	211,	104,	116), 	new HexInfo("L1-069", 33.429890f, 132.68901f));
		list.put(Color.argb(255, 	226,	104,	116), 	new HexInfo("L1-070", 33.454178f, 132.91849f));
		list.put(Color.argb(255, 	241,	104,	116), 	new HexInfo("L1-071", 33.477703f, 133.14820f));
		// 241 + 15 = 256 wraps to exactly 0, so red 0 is a valid key here, and green moves to 119.
		list.put(Color.argb(255, 	0,		119,	116), 	new HexInfo("L1-072", 33.500460f, 133.37811f));
		list.put(Color.argb(255, 	15,		119,	116), 	new HexInfo("L1-073", 33.522450f, 133.60826f));
		list.put(Color.argb(255, 	30,		119,	116), 	new HexInfo("L1-074", 33.543667f, 133.83861f));
		list.put(Color.argb(255, 	45,		119,	116), 	new HexInfo("L1-075", 33.564114f, 134.06915f));
		list.put(Color.argb(255, 	60,		119,	116), 	new HexInfo("L1-076", 33.583786f, 134.29990f));
		list.put(Color.argb(255, 	75,		119,	116), 	new HexInfo("L1-077", 33.602680f, 134.53082f));
		list.put(Color.argb(255, 	90,		119,	116), 	new HexInfo("L1-078", 33.620804f, 134.76193f));
		list.put(Color.argb(255, 	105,	119,	116), 	new HexInfo("L1-079", 33.638145f, 134.99321f));
		list.put(Color.argb(255, 	120,	119,	116), 	new HexInfo("L1-080", 33.654710f, 135.22464f));
		list.put(Color.argb(255, 	135,	119,	116), 	new HexInfo("L1-081", 33.670494f, 135.45624f));
		list.put(Color.argb(255, 	150,	119,	116), 	new HexInfo("L1-082", 33.685497f, 135.68799f));
		list.put(Color.argb(255, 	165,	119,	116), 	new HexInfo("L1-083", 33.699720f, 135.91988f));
		list.put(Color.argb(255, 	180,	119,	116), 	new HexInfo("L1-084", 33.713158f, 136.15189f));
		list.put(Color.argb(255, 	195,	119,	116), 	new HexInfo("L1-085", 33.725810f, 136.38403f));
		list.put(Color.argb(255, 	210,	119,	116), 	new HexInfo("L1-086", 33.737680f, 136.61630f));
		list.put(Color.argb(255, 	225,	119,	116), 	new HexInfo("L1-087", 33.748764f, 136.84868f));
		list.put(Color.argb(255, 	240,	119,	116), 	new HexInfo("L1-088", 33.759060f, 137.08116f));
		// 240 + 15 = 255 still fits in a byte, so no wrap happens yet. The next step gives 270 -
		// 256 = 14, and green moves to 134.
		list.put(Color.argb(255, 	255,	119,	116), 	new HexInfo("L1-089", 33.768566f, 137.31374f));
		list.put(Color.argb(255, 	14,		134,	116), 	new HexInfo("L1-090", 33.777290f, 137.54640f));
		list.put(Color.argb(255, 	29,		134,	116), 	new HexInfo("L1-091", 33.785220f, 137.77916f));
		list.put(Color.argb(255, 	44,		134,	116), 	new HexInfo("L1-092", 33.792366f, 138.01198f));
		list.put(Color.argb(255, 	59,		134,	116), 	new HexInfo("L1-093", 33.798717f, 138.24486f));
		list.put(Color.argb(255, 	74,		134,	116), 	new HexInfo("L1-094", 33.804283f, 138.47780f));
		list.put(Color.argb(255, 	89,		134,	116), 	new HexInfo("L1-095", 33.809055f, 138.71080f));
		list.put(Color.argb(255, 	104,	134,	116), 	new HexInfo("L1-096", 33.813038f, 138.94383f));
		list.put(Color.argb(255, 	119,	134,	116), 	new HexInfo("L1-097", 33.816227f, 139.17691f));
		list.put(Color.argb(255, 	134,	134,	116), 	new HexInfo("L1-098", 33.818626f, 139.41000f));
		list.put(Color.argb(255, 	149,	134,	116), 	new HexInfo("L1-099", 33.820232f, 139.64313f));
		list.put(Color.argb(255, 	164,	134,	116), 	new HexInfo("L1-100", 33.821050f, 139.87625f));
		list.put(Color.argb(255, 	179,	134,	116), 	new HexInfo("L1-101", 33.821075f, 140.10939f));
		list.put(Color.argb(255, 	194,	134,	116), 	new HexInfo("L1-102", 33.820310f, 140.34253f));
		list.put(Color.argb(255, 	209,	134,	116), 	new HexInfo("L1-103", 33.818750f, 140.57564f));
		
		return Collections.unmodifiableMap(list);
	}

/**
 * Lookup tables from a packed colour to a HexInfo, one table each for L2, L3 and L4. Each table
 * keeps to its own colour range: blue 131 with green 13 to 58 for L2, blue 131 with green 193 to
 * 238 for L3, and blue 146 for L4. So no key in one table appears in another.
 */
	/**
	 * calculation hex point value of L2
	 * @return hex point for L2
	 */
	private static final Map<Integer, HexInfo> initL2() {

		// The key is the int packed by Color.argb with alpha included. A lookup therefore only
		// matches a fully opaque colour packed the same way; any other alpha, or one channel off
		// by even 1, gives null. Every key has alpha 255, so TreeMap order follows red, then
		// green, then blue, not the label. For example, L2-060 (red 4) sorts before L2-050 (red
		// 110).
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// put silently replaces a value on a duplicate key. Two lines sharing one colour would
		// leave only the later entry, with no error.
		list.put(Color.argb(255, 110, 13, 131), new HexInfo("L2-050", 32.64251f, 128.30968f));
		list.put(Color.argb(255, 125, 13, 131), new HexInfo("L2-051", 32.681152f, 128.53264f));
		list.put(Color.argb(255, 140, 13, 131), new HexInfo("L2-052", 32.71907f, 128.75595f));
		list.put(Color.argb(255, 155, 13, 131), new HexInfo("L2-053", 32.756268f, 128.9796f));
		list.put(Color.argb(255, 170, 13, 131), new HexInfo("L2-054", 32.792736f, 129.2036f));
		list.put(Color.argb(255, 185, 13, 131), new HexInfo("L2-055", 32.82848f, 129.42793f));
		list.put(Color.argb(255, 200, 13, 131), new HexInfo("L2-056", 32.863487f, 129.65259f));
		list.put(Color.argb(255, 215, 13, 131), new HexInfo("L2-057", 32.897766f, 129.87758f));
		list.put(Color.argb(255, 230, 13, 131), new HexInfo("L2-058", 32.931305f, 130.10287f));
		list.put( Color.argb(255, 245, 13, 131), new HexInfo("L2-059", 32.964108f, 130.32848f) );
		// Red climbs by 15 per entry and wraps past 255. Here 245 + 15 = 260 becomes 4, and green
		// rises by 15, from 13 to 28. The same rule runs through all three tables, so the next
		// colour can be worked out from the last one.
		list.put( Color.argb(255, 4, 28, 131), new HexInfo("L2-060", 32.996174f, 130.55438f) );
		list.put( Color.argb(255, 19, 28, 131), new HexInfo("L2-061", 33.027493f, 130.7806f) );
		list.put( Color.argb(255, 34, 28, 131), new HexInfo("L2-062", 33.05807f, 131.0071f) );
		list.put( Color.argb(255, 49, 28, 131), new HexInfo("L2-063", 33.0879f, 131.23387f) );
		list.put( Color.argb(255, 64, 28, 131), new HexInfo("L2-064", 33.11698f, 131.46094f) );
		list.put( Color.argb(255, 79, 28, 131), new HexInfo("L2-065", 33.145313f, 131.68826f) );
		list.put( Color.argb(255, 94, 28, 131), new HexInfo("L2-066", 33.17289f, 131.91585f) );
		list.put( Color.argb(255, 109, 28, 131), new HexInfo("L2-067", 33.199715f, 132.1437f) );
		list.put( Color.argb(255, 124, 28, 131), new HexInfo("L2-068", 33.225784f, 132.3718f) );
		list.put( Color.argb(255, 139, 28, 131), new HexInfo("L2-069", 33.251095f, 132.60014f) );
		list.put( Color.argb(255, 154, 28, 131), new HexInfo("L2-070", 33.275642f, 132.82872f) );
		list.put( Color.argb(255, 169, 28, 131), new HexInfo("L2-071", 33.29943f, 133.05754f) );
		list.put( Color.argb(255, 184, 28, 131), new HexInfo("L2-072", 33.32246f, 133.28656f) );
		list.put( Color.argb(255, 199, 28, 131), new HexInfo("L2-073", 33.34472f, 133.51581f) );
		list.put( Color.argb(255, 214, 28, 131), new HexInfo("L2-074", 33.366215f, 133.74527f) );
		list.put( Color.argb(255, 229, 28, 131), new HexInfo("L2-075", 33.386944f, 133.97493f) );
		list.put( Color.argb(255, 244, 28, 131), new HexInfo("L2-076", 33.406902f, 134.20479f) );
		list.put( Color.argb(255, 3, 43, 131), new HexInfo("L2-077", 33.42609f, 134.43483f) );
		list.put( Color.argb(255, 18, 43, 131), new HexInfo("L2-078", 33.444504f, 134.66504f) );
		list.put( Color.argb(255, 33, 43, 131), new HexInfo("L2-079", 33.462147f, 134.89543f) );
		list.put( Color.argb(255, 48, 43, 131), new HexInfo("L2-080", 33.47902f, 135.12599f) );
		list.put( Color.argb(255, 63, 43, 131), new HexInfo("L2-081", 33.49511f, 135.35672f) );
		list.put( Color.argb(255, 78, 43, 131), new HexInfo("L2-082", 33.510426f, 135.58759f) );
		list.put( Color.argb(255, 93, 43, 131), new HexInfo("L2-083", 33.524967f, 135.81859f) );
		list.put( Color.argb(255, 108, 43, 131), new HexInfo("L2-084", 33.538727f, 136.04974f) );
		list.put( Color.argb(255, 123, 43, 131), new HexInfo("L2-085", 33.55171f, 136.28102f) );
		list.put( Color.argb(255, 138, 43, 131), new HexInfo("L2-086", 33.563908f, 136.51242f) );
		list.put( Color.argb(255, 153, 43, 131), new HexInfo("L2-087", 33.575325f, 136.74393f) );
		list.put( Color.argb(255, 168, 43, 131), new HexInfo("L2-088", 33.58596f, 136.97556f) );
		list.put( Color.argb(255, 183, 43, 131), new HexInfo("L2-089", 33.595814f, 137.20726f) );
		list.put( Color.argb(255, 198, 43, 131), new HexInfo("L2-090", 33.604885f, 137.43907f) );
		list.put( Color.argb(255, 213, 43, 131), new HexInfo("L2-091", 33.613167f, 137.67097f) );
		list.put( Color.argb(255, 228, 43, 131), new HexInfo("L2-092", 33.620667f, 137.90294f) );
		list.put( Color.argb(255, 243, 43, 131), new HexInfo("L2-093", 33.627384f, 138.13498f) );
		list.put( Color.argb(255, 2, 58, 131), new HexInfo("L2-094", 33.633312f, 138.36708f) );
		list.put( Color.argb(255, 17, 58, 131), new HexInfo("L2-095", 33.638454f, 138.59923f) );
		list.put( Color.argb(255, 32, 58, 131), new HexInfo("L2-096", 33.642807f, 138.83144f) );
		list.put( Color.argb(255, 47, 58, 131), new HexInfo("L2-097", 33.646378f, 139.06366f) );
		list.put( Color.argb(255, 62, 58, 131), new HexInfo("L2-098", 33.64916f, 139.29593f) );
		list.put( Color.argb(255, 77, 58, 131), new HexInfo("L2-099", 33.651154f, 139.52823f) );
		list.put( Color.argb(255, 92, 58, 131), new HexInfo("L2-100", 33.65236f, 139.76053f) );
		list.put( Color.argb(255, 107, 58, 131), new HexInfo("L2-101", 33.652775f, 139.99284f) );
		list.put( Color.argb(255, 122, 58, 131), new HexInfo("L2-102", 33.652405f, 140.22516f) );
		list.put( Color.argb(255, 137, 58, 131), new HexInfo("L2-103", 33.65125f, 140.45747f) );
		list.put( Color.argb(255, 152, 58, 131), new HexInfo("L2-104", 33.649303f, 140.68976f) );

		// The wrapper makes put, remove and clear throw UnsupportedOperationException. The TreeMap
		// itself is never returned, so the contents cannot change after this method returns. Each
		// call builds a new map.
		return Collections.unmodifiableMap(list);
	}

	/**
	 * calculation hex point value of L3
	 * @return hex point for L3
	 */
	private static final Map<Integer, HexInfo> initL3() {

		// Same layout as L2, but this table starts at L3-049, while L2 starts at 050. Label
		// numbers do not line up position for position across tables.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 23, 193, 131), new HexInfo("L3-049", 32.459892f, 128.23848f));
		list.put(Color.argb(255, 38, 193, 131), new HexInfo("L3-050", 32.498703f, 128.46054f));
		list.put(Color.argb(255, 53, 193, 131), new HexInfo("L3-051", 32.536797f, 128.68295f));
		list.put(Color.argb(255, 68, 193, 131), new HexInfo("L3-052", 32.574173f, 128.90572f));
		list.put(Color.argb(255, 83, 193, 131), new HexInfo("L3-053", 32.610825f, 129.12881f));
		list.put(Color.argb(255, 98, 193, 131), new HexInfo("L3-054", 32.646755f, 129.35225f));
		list.put(Color.argb(255, 113, 193, 131), new HexInfo("L3-055", 32.681957f, 129.57602f));
		list.put(Color.argb(255, 128, 193, 131), new HexInfo("L3-056", 32.71643f, 129.80011f));
		list.put(Color.argb(255, 143, 193, 131), new HexInfo("L3-057", 32.75017f, 130.0245f));
		list.put(Color.argb(255, 158, 193, 131), new HexInfo("L3-058", 32.78318f, 130.24922f));
		list.put(Color.argb(255, 173, 193, 131), new HexInfo("L3-059", 32.815456f, 130.47423f));
		list.put(Color.argb(255, 188, 193, 131), new HexInfo("L3-060", 32.846992f, 130.69954f));
		list.put(Color.argb(255, 203, 193, 131), new HexInfo("L3-061", 32.87779f, 130.92514f));
		list.put(Color.argb(255, 218, 193, 131), new HexInfo("L3-062", 32.90784f, 131.15103f));
		list.put(Color.argb(255, 233, 193, 131), new HexInfo("L3-063", 32.937153f, 131.37718f) );
		// Red wraps here as well: 248 + 15 = 263 becomes 7 on the next line, and green steps from
		// 193 to 208.
		list.put(Color.argb(255, 248, 193, 131), new HexInfo("L3-064", 32.965717f, 131.60362f) );
		list.put(Color.argb(255, 7, 208, 131), new HexInfo("L3-065", 32.993534f, 131.83032f) );
		list.put(Color.argb(255, 22, 208, 131), new HexInfo("L3-066", 33.0206f, 132.05728f) );
		list.put(Color.argb(255, 37, 208, 131), new HexInfo("L3-067", 33.046917f, 132.28448f) );
		list.put(Color.argb(255, 52, 208, 131), new HexInfo("L3-068", 33.072475f, 132.51193f) );
		list.put(Color.argb(255, 67, 208, 131), new HexInfo("L3-069", 33.097282f, 132.73962f) );
		list.put(Color.argb(255, 82, 208, 131), new HexInfo("L3-070", 33.121334f, 132.96754f) );
		list.put(Color.argb(255, 97, 208, 131), new HexInfo("L3-071", 33.144623f, 133.1957f) );
		list.put(Color.argb(255, 112, 208, 131), new HexInfo("L3-072", 33.167156f, 133.42406f) );
		list.put(Color.argb(255, 127, 208, 131), new HexInfo("L3-073", 33.188927f, 133.65262f) );
		list.put(Color.argb(255, 142, 208, 131), new HexInfo("L3-074", 33.20993f, 133.8814f) );
		list.put(Color.argb(255, 157, 208, 131), new HexInfo("L3-075", 33.23017f, 134.11037f) );
		list.put(Color.argb(255, 172, 208, 131), new HexInfo("L3-076", 33.24965f, 134.33952f) );
		list.put(Color.argb(255, 187, 208, 131), new HexInfo("L3-077", 33.268356f, 134.56886f) );
		list.put(Color.argb(255, 202, 208, 131), new HexInfo("L3-078", 33.286297f, 134.79839f) );
		list.put(Color.argb(255, 217, 208, 131), new HexInfo("L3-079", 33.303467f, 135.02806f) );
		list.put(Color.argb(255, 232, 208, 131), new HexInfo("L3-080", 33.319866f, 135.2579f) );
		list.put(Color.argb(255, 247, 208, 131), new HexInfo("L3-081", 33.33549f, 135.4879f) );
		list.put(Color.argb(255, 6, 223, 131), new HexInfo("L3-082", 33.350346f, 135.71805f) );
		list.put(Color.argb(255, 21, 223, 131), new HexInfo("L3-083", 33.36442f, 135.94833f) );
		list.put(Color.argb(255, 36, 223, 131), new HexInfo("L3-084", 33.377728f, 136.17874f) );
		list.put(Color.argb(255, 51, 223, 131), new HexInfo("L3-085", 33.390255f, 136.40927f) );
		list.put(Color.argb(255, 66, 223, 131), new HexInfo("L3-086", 33.402004f, 136.63994f) );
		list.put(Color.argb(255, 81, 223, 131), new HexInfo("L3-087", 33.412975f, 136.8707f) );
		list.put(Color.argb(255, 96, 223, 131), new HexInfo("L3-088", 33.42317f, 137.10156f) );
		list.put(Color.argb(255, 111, 223, 131), new HexInfo("L3-089", 33.432583f, 137.33252f) );
		list.put(Color.argb(255, 126, 223, 131), new HexInfo("L3-090", 33.441216f, 137.56355f) );
		list.put(Color.argb(255, 141, 223, 131), new HexInfo("L3-091", 33.44907f, 137.79468f) );
		list.put(Color.argb(255, 156, 223, 131), new HexInfo("L3-092", 33.456142f, 138.02588f) );
		list.put(Color.argb(255, 171, 223, 131), new HexInfo("L3-093", 33.46243f, 138.25714f) );
		list.put(Color.argb(255, 186, 223, 131), new HexInfo("L3-094", 33.467937f, 138.48845f) );
		list.put(Color.argb(255, 201, 223, 131), new HexInfo("L3-095", 33.472664f, 138.71982f) );
		list.put(Color.argb(255, 216, 223, 131), new HexInfo("L3-096", 33.476604f, 138.95123f) );
		list.put(Color.argb(255, 231, 223, 131), new HexInfo("L3-097", 33.479763f, 139.18266f) );
		list.put(Color.argb(255, 246, 223, 131), new HexInfo("L3-098", 33.48214f, 139.41414f) );
		list.put(Color.argb(255, 5, 238, 131), new HexInfo("L3-099", 33.48373f, 139.64563f) );
		list.put(Color.argb(255, 20, 238, 131), new HexInfo("L3-100", 33.48454f, 139.87712f) );
		list.put(Color.argb(255, 35, 238, 131), new HexInfo("L3-101", 33.484562f, 140.10863f) );
		list.put(Color.argb(255, 50, 238, 131), new HexInfo("L3-102", 33.483803f, 140.34012f) );
		list.put(Color.argb(255, 65, 238, 131), new HexInfo("L3-103", 33.482258f, 140.57161f) );

		return Collections.unmodifiableMap(list);
	}

	/**
	 * calculation hex point value of L4
	 * @return hex point for L4
	 */
	private static final Map<Integer, HexInfo> initL4() {

		// Same layout as L2 and L3, but with blue 146. Its first colour is (222, 102, 146) for
		// L4-050.
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 222, 102, 146), new HexInfo("L4-050", 32.31649f, 128.38899f));
		list.put(Color.argb(255, 237, 102, 146), new HexInfo("L4-051", 32.354755f, 128.61052f));
		list.put(Color.argb(255, 252, 102, 146), new HexInfo("L4-052", 32.392307f, 128.83238f));
		// Wrap point: 252 + 15 = 267 becomes 11, and green steps from 102 to 117.
		list.put(Color.argb(255, 11, 117, 146), new HexInfo("L4-053", 32.429142f, 129.0546f));
		list.put(Color.argb(255, 26, 117, 146), new HexInfo("L4-054", 32.465256f, 129.27715f));
		list.put(Color.argb(255, 41, 117, 146), new HexInfo("L4-055", 32.500645f, 129.50002f));
		list.put(Color.argb(255, 56, 117, 146), new HexInfo("L4-056", 32.535313f, 129.7232f));
		list.put(Color.argb(255, 71, 117, 146), new HexInfo("L4-057", 32.569256f, 129.94672f));
		list.put(Color.argb(255, 86, 117, 146), new HexInfo("L4-058", 32.602467f, 130.17055f));
		list.put(Color.argb(255, 101, 117, 146), new HexInfo("L4-059", 32.63495f, 130.39467f));
		list.put(Color.argb(255, 116, 117, 146), new HexInfo("L4-060", 32.6667f, 130.61908f));
		list.put( Color.argb(255, 131, 117, 146), new HexInfo("L4-061", 32.69771f, 130.8438f) );
		list.put( Color.argb(255, 146, 117, 146), new HexInfo("L4-062", 32.727985f, 131.06879f) );
		list.put( Color.argb(255, 161, 117, 146), new HexInfo("L4-063", 32.757523f, 131.29407f) );
		list.put( Color.argb(255, 176, 117, 146), new HexInfo("L4-064", 32.786316f, 131.5196f) );
		list.put( Color.argb(255, 191, 117, 146), new HexInfo("L4-065", 32.814365f, 131.74542f) );
		list.put( Color.argb(255, 206, 117, 146), new HexInfo("L4-066", 32.841675f, 131.9715f) );
		list.put( Color.argb(255, 221, 117, 146), new HexInfo("L4-067", 32.868233f, 132.19781f) );
		list.put( Color.argb(255, 236, 117, 146), new HexInfo("L4-068", 32.894043f, 132.42438f) );
		list.put( Color.argb(255, 251, 117, 146), new HexInfo("L4-069", 32.9191f, 132.65118f) );
		list.put( Color.argb(255, 10, 132, 146), new HexInfo("L4-070", 32.94341f, 132.87822f) );
		list.put( Color.argb(255, 25, 132, 146), new HexInfo("L4-071", 32.96696f, 133.10548f) );
		list.put( Color.argb(255, 40, 132, 146), new HexInfo("L4-072", 32.98976f, 133.33296f) );
		list.put( Color.argb(255, 55, 132, 146), new HexInfo("L4-073", 33.0118f, 133.56065f) );
		list.put( Color.argb(255, 70, 132, 146), new HexInfo("L4-074", 33.03308f, 133.78854f) );
		list.put( Color.argb(255, 85, 132, 146), new HexInfo("L4-075", 33.053604f, 134.01665f) );
		list.put( Color.argb(255, 100, 132, 146), new HexInfo("L4-076", 33.073364f, 134.24492f) );
		list.put( Color.argb(255, 115, 132, 146), new HexInfo("L4-077", 33.09236f, 134.47339f) );
		list.put( Color.argb(255, 130, 132, 146), new HexInfo("L4-078", 33.11059f, 134.70204f) );
		list.put( Color.argb(255, 145, 132, 146), new HexInfo("L4-079", 33.12806f, 134.93085f) );
		list.put( Color.argb(255, 160, 132, 146), new HexInfo("L4-080", 33.14476f, 135.15982f) );
		list.put( Color.argb(255, 175, 132, 146), new HexInfo("L4-081", 33.160694f, 135.38896f) );
		list.put( Color.argb(255, 190, 132, 146), new HexInfo("L4-082", 33.175858f, 135.61824f) );
		list.put( Color.argb(255, 205, 132, 146), new HexInfo("L4-083", 33.19025f, 135.84766f) );
		list.put( Color.argb(255, 220, 132, 146), new HexInfo("L4-084", 33.203873f, 136.07721f) );
		list.put( Color.argb(255, 235, 132, 146), new HexInfo("L4-085", 33.216724f, 136.30688f) );
		list.put( Color.argb(255, 250, 132, 146), new HexInfo("L4-086", 33.2288f, 136.53668f) );
		list.put( Color.argb(255, 9, 147, 146), new HexInfo("L4-087", 33.240105f, 136.76659f) );
		list.put( Color.argb(255, 24, 147, 146), new HexInfo("L4-088", 33.250637f, 136.9966f) );
		list.put( Color.argb(255, 39, 147, 146), new HexInfo("L4-089", 33.26039f, 137.22672f) );
		list.put( Color.argb(255, 54, 147, 146), new HexInfo("L4-090", 33.269367f, 137.45691f) );
		// There are no entries for L4-091 to L4-093. Red jumps from 54 to 114, which is four steps
		// of 15, so the colours after the gap keep the spacing they would have had with those
		// three entries present. The second float also jumps by about four steps, from 137.45691
		// to 138.37846. Looking up the skipped colours (red 69, 84 or 99 with green 147) returns
		// null.
		list.put( Color.argb(255, 114, 147, 146), new HexInfo("L4-094", 33.297512F, 138.37846F) );
		list.put( Color.argb(255, 129, 147, 146), new HexInfo("L4-095", 33.3026F, 138.609F) );
		list.put( Color.argb(255, 144, 147, 146), new HexInfo("L4-096", 33.306915f, 138.83957f) );
		list.put( Color.argb(255, 159, 147, 146), new HexInfo("L4-097", 33.310448f, 139.07019f) );
		list.put( Color.argb(255, 174, 147, 146), new HexInfo("L4-098", 33.313198f, 139.30084f) );
		list.put( Color.argb(255, 189, 147, 146), new HexInfo("L4-099", 33.315174f, 139.53152f) );
		list.put( Color.argb(255, 204, 147, 146), new HexInfo("L4-100", 33.31637f, 139.7622f) );
		list.put( Color.argb(255, 219, 147, 146), new HexInfo("L4-101", 33.31678f, 139.9929f) );
		list.put( Color.argb(255, 234, 147, 146), new HexInfo("L4-102", 33.316414f, 140.22359f) );
		list.put( Color.argb(255, 249, 147, 146), new HexInfo("L4-103", 33.31527f, 140.45428f) );
		list.put( Color.argb(255, 8, 162, 146), new HexInfo("L4-104", 33.313343f, 140.68495f) );

		// The returned map is unmodifiable, like the L2 and L3 tables. Its iteration order follows
		// the packed colour, not the label number.
		return Collections.unmodifiableMap(list);
	}

/**
 * Read-only lookup tables for the L5 to L8 hex rows, one builder per level, each keyed by an
 * opaque ARGB colour int. Every row skips the ids between the 07x/08x run and 094, so a colour for
 * a skipped id has no entry and Map.get returns null for it.
 */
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

/**
 * Builds fixed, unmodifiable maps of hex points keyed by packed colour values, one map per
 * hex group (L9, M0 to M4), each entry holding a hex code and a latitude and longitude.
 */
	/**
	 * Builds the L9 map. Keys are packed colour ints from Color.argb, so a lookup must pass the
	 * exact opaque colour. A colour not in the map gets null back, and a null key throws
	 * NullPointerException because the TreeMap uses natural ordering.
	 */
	private static final Map<Integer, HexInfo> initL9() {
		// A TreeMap iterates in signed packed-int order. Every key has alpha 255, so all keys are
		// negative and the order is blue, then green, then red. For these entries that matches the
		// hex code order.
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Color.argb packs alpha, red, green and blue into one int, eight bits each. For example,
		// (255, 103, 219, 191) becomes 0xFF67DBBF. Two entries with the same colour would collide,
		// and the later put would silently replace the earlier point.
		list.put(Color.argb(255, 103, 219, 191), new HexInfo("L9-049", 31.486477f, 128.4738f));
		list.put(Color.argb(255, 118, 219, 191), new HexInfo("L9-050", 31.524172f, 128.69167f));
		list.put(Color.argb(255, 133, 219, 191), new HexInfo("L9-051", 31.561169f, 128.90985f));
		list.put(Color.argb(255, 148, 219, 191), new HexInfo("L9-052", 31.597467f, 129.12836f));
		list.put(Color.argb(255, 163, 219, 191), new HexInfo("L9-053", 31.633062f, 129.3472f));
		list.put(Color.argb(255, 178, 219, 191), new HexInfo("L9-054", 31.667953f, 129.56635f));
		list.put(Color.argb(255, 193, 219, 191), new HexInfo("L9-055", 31.702139f, 129.78581f));
		list.put(Color.argb(255, 208, 219, 191), new HexInfo("L9-056", 31.735615f, 130.00557f));
		list.put(Color.argb(255, 223, 219, 191), new HexInfo("L9-057", 31.76838f, 130.22563f));
		list.put(Color.argb(255, 238, 219, 191), new HexInfo("L9-058", 31.800432f, 130.44598f));
		list.put(Color.argb(255, 253, 219, 191), new HexInfo("L9-059", 31.831768f, 130.66663f));
		// Each step adds 15 to red. When red would pass 255 it wraps instead: 253 + 15 = 268
		// becomes 12, and green rises by 15, from 219 to 234. Any new entry placed inside the run
		// has to follow this stepping, or its colour will not line up with its code.
		list.put(Color.argb(255, 12, 234, 191), new HexInfo("L9-060", 31.862389f, 130.88754f));
		list.put(Color.argb(255, 27, 234, 191), new HexInfo("L9-061", 31.892288f, 131.10873f));
		list.put(Color.argb(255, 42, 234, 191), new HexInfo("L9-062", 31.921469f, 131.3302f));
		list.put(Color.argb(255, 57, 234, 191), new HexInfo("L9-063", 31.949924f, 131.55191f));
		list.put(Color.argb(255, 72, 234, 191), new HexInfo("L9-064", 31.977655f, 131.7739f));
		list.put(Color.argb(255, 87, 234, 191), new HexInfo("L9-065", 32.00466f, 131.99612f));
		list.put(Color.argb(255, 102, 234, 191), new HexInfo("L9-066", 32.030937f, 132.21858f));
		list.put(Color.argb(255, 117, 234, 191), new HexInfo("L9-067", 32.05648f, 132.44128f));
		list.put(Color.argb(255, 132, 234, 191), new HexInfo("L9-068", 32.081295f, 132.66422f));
		list.put(Color.argb(255, 147, 234, 191), new HexInfo("L9-069", 32.105377f, 132.88737f));
		list.put(Color.argb(255, 162, 234, 191), new HexInfo("L9-070", 32.128723f, 133.11075f));
		list.put(Color.argb(255, 177, 234, 191), new HexInfo("L9-071", 32.15133f, 133.33434f));
		list.put(Color.argb(255, 192, 234, 191), new HexInfo("L9-072", 32.1732f, 133.55812f));
		list.put(Color.argb(255, 207, 234, 191), new HexInfo("L9-073", 32.194332f, 133.78212f));
		list.put(Color.argb(255, 222, 234, 191), new HexInfo("L9-074", 32.214718f, 134.00629f));
		list.put(Color.argb(255, 237, 234, 191), new HexInfo("L9-075", 32.234367f, 134.23065f));
		list.put(Color.argb(255, 252, 234, 191), new HexInfo("L9-076", 32.25327f, 134.45518f));
		list.put(Color.argb(255, 11, 249, 191), new HexInfo("L9-077", 32.271427f, 134.6799f));
		
		// The codes jump from 077 to 094, and the colour advances by the same seventeen steps. Red
		// 11 + 255 wraps to 10, green 249 + 15 wraps to 8, and blue rises from 191 to 206.
		// Longitude meanwhile moves from 134.68 to 138.52.
		list.put(Color.argb(255, 10, 8, 206), new HexInfo("L9-094", 32.465115f, 138.51952f));
		list.put(Color.argb(255, 25, 8, 206), new HexInfo("L9-095", 32.4697f, 138.74614f));
		list.put(Color.argb(255, 40, 8, 206), new HexInfo("L9-096", 32.473522f, 138.9728f));
		list.put(Color.argb(255, 55, 8, 206), new HexInfo("L9-097", 32.47659f, 139.19948f));
		list.put(Color.argb(255, 70, 8, 206), new HexInfo("L9-098", 32.478893f, 139.42618f));
		list.put(Color.argb(255, 85, 8, 206), new HexInfo("L9-099", 32.48044f, 139.65291f));
		list.put(Color.argb(255, 100, 8, 206), new HexInfo("L9-100", 32.481224f, 139.87965f));
		list.put(Color.argb(255, 115, 8, 206), new HexInfo("L9-101", 32.481247f, 140.1064f));
		list.put(Color.argb(255, 130, 8, 206), new HexInfo("L9-102", 32.480507f, 140.33313f));
		list.put(Color.argb(255, 145, 8, 206), new HexInfo("L9-103", 32.47901f, 140.55986f));
		// Callers get a read-only view, so any put or remove on it throws
		// UnsupportedOperationException. The backing TreeMap is never handed out, so the contents
		// stay as built here.
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M0 map. It uses the same key packing and stepping as L9, but starts from a
	 * different colour. At equal code numbers its latitudes sit slightly south of L9: 31.344
	 * against 31.524 at 050.
	 */
	private static final Map<Integer, HexInfo> initM0() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 46, 143, 206), new HexInfo("M0-050", 31.34388f, 128.62067f));
		list.put(Color.argb(255, 61, 143, 206), new HexInfo("M0-051", 31.381044f, 128.838f));
		list.put(Color.argb(255, 76, 143, 206), new HexInfo("M0-052", 31.417517f, 129.05566f));
		list.put(Color.argb(255, 91, 143, 206), new HexInfo("M0-053", 31.453289f, 129.27365f));
		list.put(Color.argb(255, 106, 143, 206), new HexInfo("M0-054", 31.488361f, 129.49194f));
		list.put(Color.argb(255, 121, 143, 206), new HexInfo("M0-055", 31.522732f, 129.71056f));
		list.put(Color.argb(255, 136, 143, 206), new HexInfo("M0-056", 31.556398f, 129.92946f));
		list.put(Color.argb(255, 151, 143, 206), new HexInfo("M0-057", 31.58936f, 130.14867f));
		list.put(Color.argb(255, 166, 143, 206), new HexInfo("M0-058", 31.62161f, 130.36816f));
		list.put(Color.argb(255, 181, 143, 206), new HexInfo("M0-059", 31.65315f, 130.58795f));
		list.put(Color.argb(255, 196, 143, 206), new HexInfo("M0-060", 31.683977f, 130.80801f));
		list.put(Color.argb(255, 211, 143, 206), new HexInfo("M0-061", 31.71409f, 131.02835f));
		list.put(Color.argb(255, 226, 143, 206), new HexInfo("M0-062", 31.743486f, 131.24896f));
		list.put(Color.argb(255, 241, 143, 206), new HexInfo("M0-063", 31.772163f, 131.46983f));
		// Here red wraps to exactly 0, because 241 + 15 = 256, and green steps from 143 to 158.
		list.put(Color.argb(255, 0, 158, 206), new HexInfo("M0-064", 31.800121f, 131.69095f));
		list.put(Color.argb(255, 15, 158, 206), new HexInfo("M0-065", 31.827354f, 131.91232f));
		list.put(Color.argb(255, 30, 158, 206), new HexInfo("M0-066", 31.853865f, 132.13394f));
		list.put(Color.argb(255, 45, 158, 206), new HexInfo("M0-067", 31.87965f, 132.35579f));
		list.put(Color.argb(255, 60, 158, 206), new HexInfo("M0-068", 31.904705f, 132.57788f));
		list.put(Color.argb(255, 75, 158, 206), new HexInfo("M0-069", 31.929033f, 132.80019f));
		list.put(Color.argb(255, 90, 158, 206), new HexInfo("M0-070", 31.95263f, 133.02272f));
		list.put(Color.argb(255, 105, 158, 206), new HexInfo("M0-071", 31.975494f, 133.24545f));
		list.put(Color.argb(255, 120, 158, 206), new HexInfo("M0-072", 31.997623f, 133.4684f));
		list.put(Color.argb(255, 135, 158, 206), new HexInfo("M0-073", 32.019016f, 133.69154f));
		list.put(Color.argb(255, 150, 158, 206), new HexInfo("M0-074", 32.039677f, 133.91487f));
		list.put(Color.argb(255, 165, 158, 206), new HexInfo("M0-075", 32.059593f, 134.1384f));
		list.put(Color.argb(255, 180, 158, 206), new HexInfo("M0-076", 32.078773f, 134.36209f));
		list.put(Color.argb(255, 195, 158, 206), new HexInfo("M0-077", 32.097214f, 134.58597f));
		
		// The codes jump from 077 to 094 over seventeen colour steps. Red 195 + 255 wraps to 194,
		// and green rises from 158 to 173, with blue unchanged.
		list.put(Color.argb(255, 194, 173, 206), new HexInfo("M0-094", 32.296318f, 138.41167f));
		list.put(Color.argb(255, 209, 173, 206), new HexInfo("M0-095", 32.301258f, 138.6375f));
		list.put(Color.argb(255, 224, 173, 206), new HexInfo("M0-096", 32.305443f, 138.86336f));
		list.put(Color.argb(255, 239, 173, 206), new HexInfo("M0-097", 32.308872f, 139.08925f));
		list.put(Color.argb(255, 254, 173, 206), new HexInfo("M0-098", 32.311543f, 139.31517f));
		list.put(Color.argb(255, 13, 188, 206), new HexInfo("M0-099", 32.313457f, 139.54112f));
		list.put(Color.argb(255, 28, 188, 206), new HexInfo("M0-100", 32.314617f, 139.76707f));
		list.put(Color.argb(255, 43, 188, 206), new HexInfo("M0-101", 32.315018f, 139.99304f));
		list.put(Color.argb(255, 58, 188, 206), new HexInfo("M0-102", 32.314663f, 140.21901f));
		list.put(Color.argb(255, 73, 188, 206), new HexInfo("M0-103", 32.31355f, 140.44498f));
		list.put(Color.argb(255, 88, 188, 206), new HexInfo("M0-104", 32.311684f, 140.67091f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M1 map. Its blue channel is 221, which sets its keys apart from the M0 entries
	 * with blue 206. A colour from one map therefore never appears in another.
	 */
	private static final Map<Integer, HexInfo> initM1() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 19, 67, 221), new HexInfo("M1-053", 31.308996f, 129.41808f));
		list.put(Color.argb(255, 34, 67, 221), new HexInfo("M1-054", 31.34355f, 129.63583f));
		list.put(Color.argb(255, 49, 67, 221), new HexInfo("M1-055", 31.377405f, 129.8539f));
		list.put(Color.argb(255, 64, 67, 221), new HexInfo("M1-056", 31.410557f, 130.07225f));
		list.put(Color.argb(255, 79, 67, 221), new HexInfo("M1-057", 31.443005f, 130.29091f));
		list.put(Color.argb(255, 94, 67, 221), new HexInfo("M1-058", 31.474745f, 130.50984f));
		list.put(Color.argb(255, 109, 67, 221), new HexInfo("M1-059", 31.505777f, 130.72906f));
		list.put(Color.argb(255, 124, 67, 221), new HexInfo("M1-060", 31.5361f, 130.94855f));
		list.put(Color.argb(255, 139, 67, 221), new HexInfo("M1-061", 31.56571f, 131.1683f));
		list.put(Color.argb(255, 154, 67, 221), new HexInfo("M1-062", 31.594604f, 131.38834f));
		list.put(Color.argb(255, 169, 67, 221), new HexInfo("M1-063", 31.622784f, 131.60861f));
		list.put(Color.argb(255, 184, 67, 221), new HexInfo("M1-064", 31.650244f, 131.82913f));
		list.put(Color.argb(255, 199, 67, 221), new HexInfo("M1-065", 31.676985f, 132.04991f));
		list.put(Color.argb(255, 214, 67, 221), new HexInfo("M1-066", 31.703005f, 132.27092f));
		list.put(Color.argb(255, 229, 67, 221), new HexInfo("M1-067", 31.7283f, 132.49216f));
		list.put(Color.argb(255, 244, 67, 221), new HexInfo("M1-068", 31.752872f, 132.71362f));
		// Red wraps here from 244 + 15 = 259 down to 3, and green steps from 67 to 82.
		list.put(Color.argb(255, 3, 82, 221), new HexInfo("M1-069", 31.776716f, 132.9353f));
		list.put(Color.argb(255, 18, 82, 221), new HexInfo("M1-070", 31.799833f, 133.15721f));
		list.put(Color.argb(255, 33, 82, 221), new HexInfo("M1-071", 31.82222f, 133.37932f));
		list.put(Color.argb(255, 48, 82, 221), new HexInfo("M1-072", 31.843876f, 133.60162f));
		list.put(Color.argb(255, 63, 82, 221), new HexInfo("M1-073", 31.864798f, 133.82411f));
		list.put(Color.argb(255, 78, 82, 221), new HexInfo("M1-074", 31.884987f, 134.0468f));
		list.put(Color.argb(255, 93, 82, 221), new HexInfo("M1-075", 31.90444f, 134.26967f));
		list.put(Color.argb(255, 108, 82, 221), new HexInfo("M1-076", 31.923157f, 134.4927f));
		list.put(Color.argb(255, 123, 82, 221), new HexInfo("M1-077", 31.941135f, 134.71591f));
		
		// The codes jump from 077 to 094 again. Red 123 + 255 wraps to 122, and green rises from
		// 82 to 97.
		list.put(Color.argb(255, 122, 97, 221), new HexInfo("M1-094", 32.13291f, 138.5296f));
		list.put(Color.argb(255, 137, 97, 221), new HexInfo("M1-095", 32.13745f, 138.75467f));
		list.put(Color.argb(255, 152, 97, 221), new HexInfo("M1-096", 32.14124f, 138.97978f));
		list.put(Color.argb(255, 167, 97, 221), new HexInfo("M1-097", 32.14427f, 139.20493f));
		list.put(Color.argb(255, 182, 97, 221), new HexInfo("M1-098", 32.146553f, 139.43008f));
		list.put(Color.argb(255, 197, 97, 221), new HexInfo("M1-099", 32.148083f, 139.65527f));
		list.put(Color.argb(255, 212, 97, 221), new HexInfo("M1-100", 32.14886f, 139.88046f));
		list.put(Color.argb(255, 227, 97, 221), new HexInfo("M1-101", 32.148884f, 140.10567f));
		list.put(Color.argb(255, 242, 97, 221), new HexInfo("M1-102", 32.14815f, 140.33086f));
		// The last step wraps red, 242 + 15 = 257 becomes 1, and green rises from 97 to 112.
		list.put(Color.argb(255, 1, 112, 221), new HexInfo("M1-103", 32.14667f, 140.55605f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M2 map. It runs from 054 to 077 with no jump, so its colours step by 15 without a
	 * break.
	 */
	private static final Map<Integer, HexInfo> initM2() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 218, 232, 221), new HexInfo("M2-054", 31.164593f, 129.56166f));
		list.put(Color.argb(255, 233, 232, 221), new HexInfo("M2-055", 31.198631f, 129.77888f));
		list.put(Color.argb(255, 248, 232, 221), new HexInfo("M2-056", 31.231974f, 129.9964f));
		list.put(Color.argb(255, 7, 247, 221), new HexInfo("M2-057", 31.264614f, 130.2142f));
		list.put(Color.argb(255, 22, 247, 221), new HexInfo("M2-058", 31.296553f, 130.4323f));
		list.put(Color.argb(255, 37, 247, 221), new HexInfo("M2-059", 31.327787f, 130.65068f));
		list.put(Color.argb(255, 52, 247, 221), new HexInfo("M2-060", 31.358316f, 130.86932f));
		list.put(Color.argb(255, 67, 247, 221), new HexInfo("M2-061", 31.388136f, 131.08824f));
		list.put(Color.argb(255, 82, 247, 221), new HexInfo("M2-062", 31.417248f, 131.30742f));
		list.put(Color.argb(255, 97, 247, 221), new HexInfo("M2-063", 31.445646f, 131.52686f));
		list.put(Color.argb(255, 112, 247, 221), new HexInfo("M2-064", 31.47333f, 131.74655f));
		list.put(Color.argb(255, 127, 247, 221), new HexInfo("M2-065", 31.5003f, 131.96648f));
		list.put(Color.argb(255, 142, 247, 221), new HexInfo("M2-066", 31.52655f, 132.18665f));
		list.put(Color.argb(255, 157, 247, 221), new HexInfo("M2-067", 31.552084f, 132.40704f));
		list.put(Color.argb(255, 172, 247, 221), new HexInfo("M2-068", 31.576895f, 132.62769f));
		list.put(Color.argb(255, 187, 247, 221), new HexInfo("M2-069", 31.600985f, 132.84853f));
		list.put(Color.argb(255, 202, 247, 221), new HexInfo("M2-070", 31.62435f, 133.0696f));
		list.put(Color.argb(255, 217, 247, 221), new HexInfo("M2-071", 31.64699f, 133.29086f));
		list.put(Color.argb(255, 232, 247, 221), new HexInfo("M2-072", 31.668903f, 133.51233f));
		list.put(Color.argb(255, 247, 247, 221), new HexInfo("M2-073", 31.690088f, 133.734f));
		// Two channels wrap at once here. Red 247 + 15 wraps to 6, green 247 + 15 wraps to 6, and
		// blue rises from 221 to 236.
		list.put(Color.argb(255, 6, 6, 236), new HexInfo("M2-074", 31.710545f, 133.95586f));
		list.put(Color.argb(255, 21, 6, 236), new HexInfo("M2-075", 31.730268f, 134.17789f));
		list.put(Color.argb(255, 36, 6, 236), new HexInfo("M2-076", 31.74926f, 134.4001f));
		list.put(Color.argb(255, 51, 6, 236), new HexInfo("M2-077", 31.767517f, 134.62248f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M3 map, from 053 to 077 with blue 236. Its longitudes grow by about 0.22 per
	 * code, for example from 129.488 to 129.704 between 053 and 054.
	 */
	private static final Map<Integer, HexInfo> initM3() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 131, 156, 236), new HexInfo("M3-053", 30.98586f, 129.48804f));
		list.put(Color.argb(255, 146, 156, 236), new HexInfo("M3-054", 31.020082f, 129.7044f));
		list.put(Color.argb(255, 161, 156, 236), new HexInfo("M3-055", 31.05361f, 129.9211f));
		list.put(Color.argb(255, 176, 156, 236), new HexInfo("M3-056", 31.086443f, 130.13806f));
		list.put(Color.argb(255, 191, 156, 236), new HexInfo("M3-057", 31.118576f, 130.35532f));
		list.put(Color.argb(255, 206, 156, 236), new HexInfo("M3-058", 31.150011f, 130.57286f));
		list.put(Color.argb(255, 221, 156, 236), new HexInfo("M3-059", 31.180742f, 130.79066f));
		list.put(Color.argb(255, 236, 156, 236), new HexInfo("M3-060", 31.210772f, 131.00876f));
		list.put(Color.argb(255, 251, 156, 236), new HexInfo("M3-061", 31.240093f, 131.2271f));
		// Red wraps from 251 + 15 = 266 down to 10, and green steps from 156 to 171.
		list.put(Color.argb(255, 10, 171, 236), new HexInfo("M3-062", 31.26871f, 131.4457f));
		list.put(Color.argb(255, 25, 171, 236), new HexInfo("M3-063", 31.296614f, 131.66455f));
		list.put(Color.argb(255, 40, 171, 236), new HexInfo("M3-064", 31.323809f, 131.88365f));
		list.put(Color.argb(255, 55, 171, 236), new HexInfo("M3-065", 31.350288f, 132.10298f));
		list.put(Color.argb(255, 70, 171, 236), new HexInfo("M3-066", 31.376055f, 132.32256f));
		list.put(Color.argb(255, 85, 171, 236), new HexInfo("M3-067", 31.401104f, 132.54234f));
		list.put(Color.argb(255, 100, 171, 236), new HexInfo("M3-068", 31.425436f, 132.76237f));
		list.put(Color.argb(255, 115, 171, 236), new HexInfo("M3-069", 31.449047f, 132.9826f));
		list.put(Color.argb(255, 130, 171, 236), new HexInfo("M3-070", 31.47194f, 133.20305f));
		list.put(Color.argb(255, 145, 171, 236), new HexInfo("M3-071", 31.494106f, 133.42369f));
		list.put(Color.argb(255, 160, 171, 236), new HexInfo("M3-072", 31.51555f, 133.64453f));
		list.put(Color.argb(255, 175, 171, 236), new HexInfo("M3-073", 31.536268f, 133.86555f));
		list.put(Color.argb(255, 190, 171, 236), new HexInfo("M3-074", 31.55626f, 134.08676f));
		list.put(Color.argb(255, 205, 171, 236), new HexInfo("M3-075", 31.575521f, 134.30815f));
		list.put(Color.argb(255, 220, 171, 236), new HexInfo("M3-076", 31.594055f, 134.52972f));
		list.put(Color.argb(255, 235, 171, 236), new HexInfo("M3-077", 31.611858f, 134.75145f));
		return Collections.unmodifiableMap(list);
	}
	
	/**
	 * Builds the M4 map, the shortest here, from 054 to 067 with blue 251. Blue is already near
	 * the top of its range.
	 */
	private static final Map<Integer, HexInfo> initM4() {
		final Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 74, 80, 251), new HexInfo("M4-054", 30.841759f, 129.63048f));
		list.put(Color.argb(255, 89, 80, 251), new HexInfo("M4-055", 30.875471f, 129.84633f));
		list.put(Color.argb(255, 104, 80, 251), new HexInfo("M4-056", 30.908491f, 130.06247f));
		list.put(Color.argb(255, 119, 80, 251), new HexInfo("M4-057", 30.940817f, 130.27888f));
		list.put(Color.argb(255, 134, 80, 251), new HexInfo("M4-058", 30.972448f, 130.4956f));
		list.put(Color.argb(255, 149, 80, 251), new HexInfo("M4-059", 31.00338f, 130.71259f));
		list.put(Color.argb(255, 164, 80, 251), new HexInfo("M4-060", 31.033613f, 130.92982f));
		list.put(Color.argb(255, 179, 80, 251), new HexInfo("M4-061", 31.063147f, 131.14734f));
		list.put(Color.argb(255, 194, 80, 251), new HexInfo("M4-062", 31.091974f, 131.36511f));
		list.put(Color.argb(255, 209, 80, 251), new HexInfo("M4-063", 31.120098f, 131.58315f));
		list.put(Color.argb(255, 224, 80, 251), new HexInfo("M4-064", 31.147512f, 131.8014f));
		list.put(Color.argb(255, 239, 80, 251), new HexInfo("M4-065", 31.174221f, 132.01991f));
		list.put(Color.argb(255, 254, 80, 251), new HexInfo("M4-066", 31.200216f, 132.23866f));
		// Red wraps from 254 + 15 = 269 down to 13, and green steps from 80 to 95.
		list.put(Color.argb(255, 13, 95, 251), new HexInfo("M4-067", 31.225502f, 132.45763f));
		return Collections.unmodifiableMap(list);
	}

/**
 * Fixed lookup tables, one per row label from M5 to N6. Each maps an int key to a HexInfo built
 * from a label and two floats. Across all rows the first float stays between about 28.6 and 31.1
 * and the second between about 127.9 and 132.6.
 */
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

/**
 * Lookup tables that map an opaque ARGB colour int to a HexInfo. Each initXX method builds one
 * row, and the row names run N7, N8, N9, O0 … O5, so the digit wraps after 9 into the next letter.
 * Every key is built with alpha 0xff, so a key only matches an int whose alpha byte is 0xff as
 * well. Such ints are negative in Java, because the top bit is set.
 */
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

/*
 * Static builders that each return an unmodifiable map of hex point entries keyed by colour.
 */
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

/**
 * Fixed color-to-cell tables, one per row prefix from P4 to Q0. Every row starts at cell 015, but
 * the rows differ in length: 31 cells in P4, P5 and P6, 18 in P7 and P9, and 19 in P8 and Q0.
 */
	// Each initializer maps a hex cell's key color to its name and latitude/longitude.
	private static final Map<Integer, HexInfo> initP4() {
		// TreeMap sorts by the packed color int, not by insertion order or cell name. Every key
		// has alpha 255, so all keys share the same top byte and sort by red, then green, then
		// blue. Iteration therefore yields P4-023 (9, 210, 39) before P4-015 (145, 195, 39).
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		// Keys are full ARGB ints. A color matches only if all four channels are equal, including
		// alpha 255, so a pixel that is off by one in any channel equals no key.
		list.put(Color.argb(255, 145, 195, 39), new HexInfo("P4-015", 24.520878f, 123.09103f));
		// Neighbouring cells in a row are about 0.05 apart in the first coordinate and 0.19 in the
		// second. From P4-015 to P4-016 the first goes from 24.520878 to 24.572163 (0.0513) and
		// the second from 123.09103 to 123.276535 (0.1855).
		list.put(Color.argb(255, 160, 195, 39), new HexInfo("P4-016", 24.572163f, 123.276535f));
		list.put(Color.argb(255, 175, 195, 39), new HexInfo("P4-017", 24.622925f, 123.46241f));
		list.put(Color.argb(255, 190, 195, 39), new HexInfo("P4-018", 24.673162f, 123.64864f));
		list.put(Color.argb(255, 205, 195, 39), new HexInfo("P4-019", 24.722874f, 123.835236f));
		list.put(Color.argb(255, 220, 195, 39), new HexInfo("P4-020", 24.772057f, 124.02218f));
		list.put(Color.argb(255, 235, 195, 39), new HexInfo("P4-021", 24.820707f, 124.209465f));
		list.put(Color.argb(255, 250, 195, 39), new HexInfo("P4-022", 24.868824f, 124.39711f));
		// Red steps by 15 per cell and wraps modulo 256, carrying 15 into green. Here 250 + 15 =
		// 265, and 265 - 256 = 9, so green rises from 195 to 210. Keys must stay distinct within a
		// map, because put with an existing key silently replaces the earlier cell.
		list.put(Color.argb(255, 9, 210, 39), new HexInfo("P4-023", 24.916403f, 124.58509f));
		list.put(Color.argb(255, 24, 210, 39), new HexInfo("P4-024", 24.963444f, 124.773415f));
		list.put(Color.argb(255, 39, 210, 39), new HexInfo("P4-025", 25.009945f, 124.962074f));
		list.put(Color.argb(255, 54, 210, 39), new HexInfo("P4-026", 25.0559f, 125.15107f));
		list.put(Color.argb(255, 69, 210, 39), new HexInfo("P4-027", 25.101309f, 125.34039f));
		list.put(Color.argb(255, 84, 210, 39), new HexInfo("P4-028", 25.146172f, 125.53005f));
		list.put(Color.argb(255, 99, 210, 39), new HexInfo("P4-029", 25.190481f, 125.720024f));
		list.put(Color.argb(255, 114, 210, 39), new HexInfo("P4-030", 25.23424f, 125.910324f));
		list.put(Color.argb(255, 129, 210, 39), new HexInfo("P4-031", 25.277441f, 126.100945f));
		list.put(Color.argb(255, 144, 210, 39), new HexInfo("P4-032", 25.320086f, 126.29188f));
		list.put(Color.argb(255, 159, 210, 39), new HexInfo("P4-033", 25.362171f, 126.48312f));
		list.put(Color.argb(255, 174, 210, 39), new HexInfo("P4-034", 25.403694f, 126.67467f));
		list.put(Color.argb(255, 189, 210, 39), new HexInfo("P4-035", 25.444653f, 126.86652f));
		list.put(Color.argb(255, 204, 210, 39), new HexInfo("P4-036", 25.485046f, 127.05868f));
		list.put(Color.argb(255, 219, 210, 39), new HexInfo("P4-037", 25.52487f, 127.25113f));
		list.put(Color.argb(255, 234, 210, 39), new HexInfo("P4-038", 25.564123f, 127.44388f));
		list.put(Color.argb(255, 249, 210, 39), new HexInfo("P4-039", 25.602804f, 127.63691f));
		list.put(Color.argb(255, 8, 225, 39), new HexInfo("P4-040", 25.640911f, 127.83022f));
		list.put(Color.argb(255, 23, 225, 39), new HexInfo("P4-041", 25.67844f, 128.02383f));
		list.put(Color.argb(255, 38, 225, 39), new HexInfo("P4-042", 25.715391f, 128.21771f));
		list.put(Color.argb(255, 53, 225, 39), new HexInfo("P4-043", 25.75176f, 128.41187f));
		list.put(Color.argb(255, 68, 225, 39), new HexInfo("P4-044", 25.787548f, 128.60628f));
		list.put(Color.argb(255, 83, 225, 39), new HexInfo("P4-045", 25.822752f, 128.80096f));
		// The unmodifiable wrapper makes put and remove throw UnsupportedOperationException. The
		// inner TreeMap is not kept anywhere else, so the returned table cannot change. Each call
		// builds a new map.
		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initP5() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 73, 119, 54), new HexInfo("P5-015", 24.39973f, 123.232155f));
		list.put(Color.argb(255, 88, 119, 54), new HexInfo("P5-016", 24.45053f, 123.41737f));
		list.put(Color.argb(255, 103, 119, 54), new HexInfo("P5-017", 24.500807f, 123.60296f));
		list.put(Color.argb(255, 118, 119, 54), new HexInfo("P5-018", 24.55056f, 123.78889f));
		list.put(Color.argb(255, 133, 119, 54), new HexInfo("P5-019", 24.599789f, 123.975174f));
		list.put(Color.argb(255, 148, 119, 54), new HexInfo("P5-020", 24.648489f, 124.161804f));
		list.put(Color.argb(255, 163, 119, 54), new HexInfo("P5-021", 24.696657f, 124.348785f));
		list.put(Color.argb(255, 178, 119, 54), new HexInfo("P5-022", 24.744293f, 124.5361f));
		list.put(Color.argb(255, 193, 119, 54), new HexInfo("P5-023", 24.791393f, 124.72376f));
		list.put(Color.argb(255, 208, 119, 54), new HexInfo("P5-024", 24.837955f, 124.91176f));
		list.put(Color.argb(255, 223, 119, 54), new HexInfo("P5-025", 24.883976f, 125.10009f));
		list.put(Color.argb(255, 238, 119, 54), new HexInfo("P5-026", 24.929455f, 125.28875f));
		list.put(Color.argb(255, 253, 119, 54), new HexInfo("P5-027", 24.974388f, 125.47774f));
		// 253 + 15 = 268 wraps to 12, and green rises from 119 to 134.
		list.put(Color.argb(255, 12, 134, 54), new HexInfo("P5-028", 25.018774f, 125.667046f));
		list.put(Color.argb(255, 27, 134, 54), new HexInfo("P5-029", 25.06261f, 125.856674f));
		list.put(Color.argb(255, 42, 134, 54), new HexInfo("P5-030", 25.105896f, 126.04662f));
		list.put(Color.argb(255, 57, 134, 54), new HexInfo("P5-031", 25.148626f, 126.23688f));
		list.put(Color.argb(255, 72, 134, 54), new HexInfo("P5-032", 25.1908f, 126.42745f));
		list.put(Color.argb(255, 87, 134, 54), new HexInfo("P5-033", 25.232416f, 126.618324f));
		list.put(Color.argb(255, 102, 134, 54), new HexInfo("P5-034", 25.27347f, 126.80951f));
		list.put(Color.argb(255, 117, 134, 54), new HexInfo("P5-035", 25.313963f, 127.000984f));
		list.put(Color.argb(255, 132, 134, 54), new HexInfo("P5-036", 25.35389f, 127.192764f));
		list.put(Color.argb(255, 147, 134, 54), new HexInfo("P5-037", 25.39325f, 127.38483f));
		list.put(Color.argb(255, 162, 134, 54), new HexInfo("P5-038", 25.432041f, 127.57719f));
		list.put(Color.argb(255, 177, 134, 54), new HexInfo("P5-039", 25.47026f, 127.76983f));
		list.put(Color.argb(255, 192, 134, 54), new HexInfo("P5-040", 25.507906f, 127.962746f));
		list.put(Color.argb(255, 207, 134, 54), new HexInfo("P5-041", 25.544977f, 128.15594f));
		list.put(Color.argb(255, 222, 134, 54), new HexInfo("P5-042", 25.58147f, 128.34943f));
		list.put(Color.argb(255, 237, 134, 54), new HexInfo("P5-043", 25.617386f, 128.54317f));
		list.put(Color.argb(255, 252, 134, 54), new HexInfo("P5-044", 25.652718f, 128.73717f));
		// 252 + 15 = 267 wraps to 11, and green rises from 134 to 149, so this row carries into
		// green twice.
		list.put(Color.argb(255, 11, 149, 54), new HexInfo("P5-045", 25.68747f, 128.93144f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Blue 69 is shared with the P7 row, so blue alone does not tell the two rows apart. Green
	 * does: 43 and 58 here, 208 and 223 there.
	 */
	private static final Map<Integer, HexInfo> initP6() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 1, 43, 69), new HexInfo("P6-015", 24.227596f, 123.188065f));
		list.put(Color.argb(255, 16, 43, 69), new HexInfo("P6-016", 24.27843f, 123.372635f));
		list.put(Color.argb(255, 31, 43, 69), new HexInfo("P6-017", 24.328745f, 123.55756f));
		list.put(Color.argb(255, 46, 43, 69), new HexInfo("P6-018", 24.37854f, 123.74284f));
		list.put(Color.argb(255, 61, 43, 69), new HexInfo("P6-019", 24.427813f, 123.928474f));
		list.put(Color.argb(255, 76, 43, 69), new HexInfo("P6-020", 24.47656f, 124.11445f));
		list.put(Color.argb(255, 91, 43, 69), new HexInfo("P6-021", 24.52478f, 124.30077f));
		list.put(Color.argb(255, 106, 43, 69), new HexInfo("P6-022", 24.57247f, 124.487434f));
		list.put(Color.argb(255, 121, 43, 69), new HexInfo("P6-023", 24.619627f, 124.67444f));
		list.put(Color.argb(255, 136, 43, 69), new HexInfo("P6-024", 24.666248f, 124.86177f));
		list.put(Color.argb(255, 151, 43, 69), new HexInfo("P6-025", 24.712334f, 125.04944f));
		list.put(Color.argb(255, 166, 43, 69), new HexInfo("P6-026", 24.75788f, 125.23744f));
		list.put(Color.argb(255, 181, 43, 69), new HexInfo("P6-027", 24.802885f, 125.42576f));
		list.put(Color.argb(255, 196, 43, 69), new HexInfo("P6-028", 24.847345f, 125.61441f));
		list.put(Color.argb(255, 211, 43, 69), new HexInfo("P6-029", 24.891258f, 125.80337f));
		list.put(Color.argb(255, 226, 43, 69), new HexInfo("P6-030", 24.934624f, 125.99265f));
		list.put(Color.argb(255, 241, 43, 69), new HexInfo("P6-031", 24.977438f, 126.18224f));
		// 241 + 15 = 256 wraps exactly to 0, so red 0 is a real key value here, and green rises
		// from 43 to 58.
		list.put(Color.argb(255, 0, 58, 69), new HexInfo("P6-032", 25.0197f, 126.37215f));
		list.put(Color.argb(255, 15, 58, 69), new HexInfo("P6-033", 25.061407f, 126.562355f));
		list.put(Color.argb(255, 30, 58, 69), new HexInfo("P6-034", 25.102556f, 126.75286f));
		list.put(Color.argb(255, 45, 58, 69), new HexInfo("P6-035", 25.143145f, 126.94367f));
		list.put(Color.argb(255, 60, 58, 69), new HexInfo("P6-036", 25.183172f, 127.13477f));
		list.put(Color.argb(255, 75, 58, 69), new HexInfo("P6-037", 25.222637f, 127.32617f));
		list.put(Color.argb(255, 90, 58, 69), new HexInfo("P6-038", 25.261536f, 127.51785f));
		list.put(Color.argb(255, 105, 58, 69), new HexInfo("P6-039", 25.299866f, 127.70982f));
		list.put(Color.argb(255, 120, 58, 69), new HexInfo("P6-040", 25.337627f, 127.90207f));
		list.put(Color.argb(255, 135, 58, 69), new HexInfo("P6-041", 25.374815f, 128.09459f));
		list.put(Color.argb(255, 150, 58, 69), new HexInfo("P6-042", 25.41143f, 128.2874f));
		list.put(Color.argb(255, 165, 58, 69), new HexInfo("P6-043", 25.44747f, 128.48045f));
		list.put(Color.argb(255, 180, 58, 69), new HexInfo("P6-044", 25.482933f, 128.6738f));
		list.put(Color.argb(255, 195, 58, 69), new HexInfo("P6-045", 25.517815f, 128.86739f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * The red step restarts at 185 in this row rather than continuing from P6, so each row's
	 * starting red must be checked on its own when adding cells.
	 */
	private static final Map<Integer, HexInfo> initP7() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 185, 208, 69), new HexInfo("P7-015", 24.106627f, 123.328186f));
		list.put(Color.argb(255, 200, 208, 69), new HexInfo("P7-016", 24.156979f, 123.51247f));
		list.put(Color.argb(255, 215, 208, 69), new HexInfo("P7-017", 24.206812f, 123.6971f));
		list.put(Color.argb(255, 230, 208, 69), new HexInfo("P7-018", 24.256128f, 123.88208f));
		list.put(Color.argb(255, 245, 208, 69), new HexInfo("P7-019", 24.30492f, 124.067406f));
		// 245 + 15 = 260 wraps to 4, and green rises from 208 to 223.
		list.put(Color.argb(255, 4, 223, 69), new HexInfo("P7-020", 24.35319f, 124.25308f));
		list.put(Color.argb(255, 19, 223, 69), new HexInfo("P7-021", 24.400932f, 124.43909f));
		list.put(Color.argb(255, 34, 223, 69), new HexInfo("P7-022", 24.448145f, 124.625435f));
		list.put(Color.argb(255, 49, 223, 69), new HexInfo("P7-023", 24.494827f, 124.81212f));
		list.put(Color.argb(255, 64, 223, 69), new HexInfo("P7-024", 24.540976f, 124.99913f));
		list.put(Color.argb(255, 79, 223, 69), new HexInfo("P7-025", 24.586586f, 125.18646f));
		list.put(Color.argb(255, 94, 223, 69), new HexInfo("P7-026", 24.63166f, 125.37413f));
		list.put(Color.argb(255, 109, 223, 69), new HexInfo("P7-027", 24.676191f, 125.56211f));
		list.put(Color.argb(255, 124, 223, 69), new HexInfo("P7-028", 24.720182f, 125.75042f));
		list.put(Color.argb(255, 139, 223, 69), new HexInfo("P7-029", 24.763626f, 125.93903f));
		list.put(Color.argb(255, 154, 223, 69), new HexInfo("P7-030", 24.806522f, 126.12797f));
		list.put(Color.argb(255, 169, 223, 69), new HexInfo("P7-031", 24.84887f, 126.3172f));
		list.put(Color.argb(255, 184, 223, 69), new HexInfo("P7-032", 24.890665f, 126.506744f));
		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initP8() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 113, 132, 84), new HexInfo("P8-015", 23.93512f, 123.28403f));
		list.put(Color.argb(255, 128, 132, 84), new HexInfo("P8-016", 23.985506f, 123.46767f));
		list.put(Color.argb(255, 143, 132, 84), new HexInfo("P8-017", 24.03538f, 123.65166f));
		list.put(Color.argb(255, 158, 132, 84), new HexInfo("P8-018", 24.084736f, 123.83599f));
		list.put(Color.argb(255, 173, 132, 84), new HexInfo("P8-019", 24.133574f, 124.020676f));
		list.put(Color.argb(255, 188, 132, 84), new HexInfo("P8-020", 24.18189f, 124.205696f));
		list.put(Color.argb(255, 203, 132, 84), new HexInfo("P8-021", 24.229683f, 124.39105f));
		list.put(Color.argb(255, 218, 132, 84), new HexInfo("P8-022", 24.27695f, 124.57675f));
		list.put(Color.argb(255, 233, 132, 84), new HexInfo("P8-023", 24.32369f, 124.76278f));
		list.put(Color.argb(255, 248, 132, 84), new HexInfo("P8-024", 24.369898f, 124.94914f));
		// 248 + 15 = 263 wraps to 7, and green rises from 132 to 147.
		list.put(Color.argb(255, 7, 147, 84), new HexInfo("P8-025", 24.415575f, 125.135826f));
		list.put(Color.argb(255, 22, 147, 84), new HexInfo("P8-026", 24.460714f, 125.32283f));
		list.put(Color.argb(255, 37, 147, 84), new HexInfo("P8-027", 24.505318f, 125.51016f));
		list.put(Color.argb(255, 52, 147, 84), new HexInfo("P8-028", 24.549381f, 125.69781f));
		list.put(Color.argb(255, 67, 147, 84), new HexInfo("P8-029", 24.592903f, 125.885765f));
		list.put(Color.argb(255, 82, 147, 84), new HexInfo("P8-030", 24.635881f, 126.074036f));
		list.put(Color.argb(255, 97, 147, 84), new HexInfo("P8-031", 24.678312f, 126.26262f));
		list.put(Color.argb(255, 112, 147, 84), new HexInfo("P8-032", 24.720194f, 126.4515f));
		list.put(Color.argb(255, 127, 147, 84), new HexInfo("P8-033", 24.761526f, 126.64068f));
		return Collections.unmodifiableMap(list);
	}

	private static final Map<Integer, HexInfo> initP9() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 41, 56, 99), new HexInfo("P9-015", 23.81433f, 123.42316f));
		list.put(Color.argb(255, 56, 56, 99), new HexInfo("P9-016", 23.864239f, 123.60651f));
		list.put(Color.argb(255, 71, 56, 99), new HexInfo("P9-017", 23.913635f, 123.7902f));
		list.put(Color.argb(255, 86, 56, 99), new HexInfo("P9-018", 23.962515f, 123.974236f));
		list.put(Color.argb(255, 101, 56, 99), new HexInfo("P9-019", 24.01088f, 124.158615f));
		list.put(Color.argb(255, 116, 56, 99), new HexInfo("P9-020", 24.058722f, 124.34333f));
		list.put(Color.argb(255, 131, 56, 99), new HexInfo("P9-021", 24.106043f, 124.52838f));
		list.put(Color.argb(255, 146, 56, 99), new HexInfo("P9-022", 24.152838f, 124.71377f));
		list.put(Color.argb(255, 161, 56, 99), new HexInfo("P9-023", 24.199106f, 124.899475f));
		list.put(Color.argb(255, 176, 56, 99), new HexInfo("P9-024", 24.244844f, 125.08551f));
		list.put(Color.argb(255, 191, 56, 99), new HexInfo("P9-025", 24.29005f, 125.271866f));
		list.put(Color.argb(255, 206, 56, 99), new HexInfo("P9-026", 24.334723f, 125.45855f));
		list.put(Color.argb(255, 221, 56, 99), new HexInfo("P9-027", 24.378859f, 125.64554f));
		list.put(Color.argb(255, 236, 56, 99), new HexInfo("P9-028", 24.422457f, 125.83285f));
		list.put(Color.argb(255, 251, 56, 99), new HexInfo("P9-029", 24.465513f, 126.02046f));
		// 251 + 15 = 266 wraps to 10, and green rises from 56 to 71.
		list.put(Color.argb(255, 10, 71, 99), new HexInfo("P9-030", 24.508026f, 126.20838f));
		list.put(Color.argb(255, 25, 71, 99), new HexInfo("P9-031", 24.549994f, 126.39661f));
		list.put(Color.argb(255, 40, 71, 99), new HexInfo("P9-032", 24.591415f, 126.58514f));
		return Collections.unmodifiableMap(list);
	}

	/**
	 * Blue 99 is shared with the P9 row. Green separates them: 221 and 236 here, 56 and 71 there.
	 */
	private static final Map<Integer, HexInfo> initQ0() {
		Map<Integer, HexInfo> list = new TreeMap<Integer, HexInfo>();
		list.put(Color.argb(255, 225, 221, 99), new HexInfo("Q0-015", 23.643446f, 123.37893f));
		list.put(Color.argb(255, 240, 221, 99), new HexInfo("Q0-016", 23.693392f, 123.561646f));
		// Red reaches 255, the channel maximum, on this cell. The next cell wraps: 255 + 15 = 270,
		// and 270 - 256 = 14, with green rising from 221 to 236.
		list.put(Color.argb(255, 255, 221, 99), new HexInfo("Q0-017", 23.742826f, 123.744705f));
		list.put(Color.argb(255, 14, 236, 99), new HexInfo("Q0-018", 23.79175f, 123.92811f));
		list.put(Color.argb(255, 29, 236, 99), new HexInfo("Q0-019", 23.840158f, 124.11185f));
		list.put(Color.argb(255, 44, 236, 99), new HexInfo("Q0-020", 23.888048f, 124.29592f));
		list.put(Color.argb(255, 59, 236, 99), new HexInfo("Q0-021", 23.935421f, 124.48033f));
		list.put(Color.argb(255, 74, 236, 99), new HexInfo("Q0-022", 23.982271f, 124.66507f));
		list.put(Color.argb(255, 89, 236, 99), new HexInfo("Q0-023", 24.028597f, 124.850136f));
		list.put(Color.argb(255, 104, 236, 99), new HexInfo("Q0-024", 24.074396f, 125.03552f));
		list.put(Color.argb(255, 119, 236, 99), new HexInfo("Q0-025", 24.119667f, 125.22124f));
		list.put(Color.argb(255, 134, 236, 99), new HexInfo("Q0-026", 24.164406f, 125.407265f));
		list.put(Color.argb(255, 149, 236, 99), new HexInfo("Q0-027", 24.208612f, 125.59361f));
		list.put(Color.argb(255, 164, 236, 99), new HexInfo("Q0-028", 24.252285f, 125.780266f));
		list.put(Color.argb(255, 179, 236, 99), new HexInfo("Q0-029", 24.295418f, 125.96723f));
		list.put(Color.argb(255, 194, 236, 99), new HexInfo("Q0-030", 24.338013f, 126.1545f));
		list.put(Color.argb(255, 209, 236, 99), new HexInfo("Q0-031", 24.380064f, 126.34208f));
		list.put(Color.argb(255, 224, 236, 99), new HexInfo("Q0-032", 24.421574f, 126.529945f));
		list.put(Color.argb(255, 239, 236, 99), new HexInfo("Q0-033", 24.462534f, 126.71812f));
		return Collections.unmodifiableMap(list);
	}

/**
 * <p>Hex point tables for grid groups Q1 to Q4, each keyed by a packed color value.</p>
 */
    /**
     * Builds the Q1 table. Keys come from Color.argb with alpha fixed at 255, so every key is a
     * negative int: 153, 145, 0x72 packs to 0xFF999172, or -6712974. A lookup only matches if its
     * color is packed the same way, including full alpha.
     */
    private static final Map<Integer, HexInfo> initQ1() {

        // TreeMap orders keys by signed int value. Because every key has alpha 255, this matches
        // ordering by red, then green, then blue. A repeated color would silently replace the
        // earlier point, so every color in a table must be distinct.
        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();

        temp.put(Color.argb(255, 153, 145, 0x72), new HexInfo("Q1-015", 23.52284f, 123.517075f));
        temp.put(Color.argb(255, 168, 145, 0x72), new HexInfo("Q1-016", 23.572311f, 123.6995f));
        temp.put(Color.argb(255, 183, 145, 0x72), new HexInfo("Q1-017", 23.621275f, 123.88227f));
        temp.put(Color.argb(255, 198, 145, 0x72), new HexInfo("Q1-018", 23.669727f, 124.06538f));
        temp.put(Color.argb(255, 213, 145, 0x72), new HexInfo("Q1-019", 23.717665f, 124.24882f));
        temp.put(Color.argb(255, 228, 145, 0x72), new HexInfo("Q1-020", 23.765087f, 124.43259f));
        temp.put(Color.argb(255, 243, 145, 0x72), new HexInfo("Q1-021", 23.811989f, 124.616684f));
        // Red rises by 15 per point and wraps modulo 256, carrying 15 into green. Here 243 + 15 =
        // 258 becomes red 2, and green goes from 145 to 160. Each channel must stay within 0 to
        // 255, or it spills into the neighboring byte of the packed key.
        temp.put(Color.argb(255, 2, 160, 0x72), new HexInfo("Q1-022", 23.858372f, 124.80111f));
        temp.put(Color.argb(255, 17, 160, 0x72), new HexInfo("Q1-023", 23.90423f, 124.98586f));
        temp.put(Color.argb(255, 32, 160, 0x72), new HexInfo("Q1-024", 23.949564f, 125.17093f));
        temp.put(Color.argb(255, 47, 160, 0x72), new HexInfo("Q1-025", 23.99437f, 125.356316f));
        temp.put(Color.argb(255, 62, 160, 0x72), new HexInfo("Q1-026", 24.038647f, 125.542015f));
        temp.put(Color.argb(255, 77, 160, 0x72), new HexInfo("Q1-027", 24.08239f, 125.72803f));
        temp.put(Color.argb(255, 92, 160, 0x72), new HexInfo("Q1-028", 24.125599f, 125.914345f));
        temp.put(Color.argb(255, 107, 160, 0x72), new HexInfo("Q1-029", 24.168272f, 126.10097f));
        temp.put(Color.argb(255, 122, 160, 0x72), new HexInfo("Q1-030", 24.210407f, 126.287895f));
        temp.put(Color.argb(255, 137, 160, 0x72), new HexInfo("Q1-031", 24.252f, 126.47512f));
        temp.put(Color.argb(255, 152, 160, 0x72), new HexInfo("Q1-032", 24.29305f, 126.662636f));

        // Wrapped read-only, so callers cannot add, remove or replace points.
        return Collections.unmodifiableMap(temp);
    }

    /**
     * Q2 runs from Q2-015 to Q2-033, one point more than Q1 and Q3.
     */
    private static final Map<Integer, HexInfo> initQ2() {

        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();
        temp.put(Color.argb(255, 81, 69, 0x81), new HexInfo("Q2-015", 23.352583f, 123.47279f));
        temp.put(Color.argb(255, 96, 69, 0x81), new HexInfo("Q2-016", 23.40209f, 123.654594f));
        temp.put(Color.argb(255, 111, 69, 0x81), new HexInfo("Q2-017", 23.451094f, 123.83673f));
        temp.put(Color.argb(255, 126, 69, 0x81), new HexInfo("Q2-018", 23.499586f, 124.0192f));
        temp.put(Color.argb(255, 141, 69, 0x81), new HexInfo("Q2-019", 23.54757f, 124.20201f));
        temp.put(Color.argb(255, 156, 69, 0x81), new HexInfo("Q2-020", 23.59504f, 124.38515f));
        temp.put(Color.argb(255, 171, 69, 0x81), new HexInfo("Q2-021", 23.641994f, 124.56861f));
        temp.put(Color.argb(255, 186, 69, 0x81), new HexInfo("Q2-022", 23.688433f, 124.7524f));
        temp.put(Color.argb(255, 201, 69, 0x81), new HexInfo("Q2-023", 23.734348f, 124.936516f));
        temp.put(Color.argb(255, 216, 69, 0x81), new HexInfo("Q2-024", 23.779743f, 125.12095f));
        temp.put(Color.argb(255, 231, 69, 0x81), new HexInfo("Q2-025", 23.824614f, 125.305695f));
        temp.put(Color.argb(255, 246, 69, 0x81), new HexInfo("Q2-026", 23.868958f, 125.49075f));
        // Same carry as in Q1: 246 + 15 = 261 gives red 5, and green goes from 69 to 84.
        temp.put(Color.argb(255, 5, 84, 0x81), new HexInfo("Q2-027", 23.912771f, 125.676125f));
        temp.put(Color.argb(255, 20, 84, 0x81), new HexInfo("Q2-028", 23.956055f, 125.8618f));
        temp.put(Color.argb(255, 35, 84, 0x81), new HexInfo("Q2-029", 23.998806f, 126.04778f));
        temp.put(Color.argb(255, 50, 84, 0x81), new HexInfo("Q2-030", 24.041021f, 126.23406f));
        temp.put(Color.argb(255, 65, 84, 0x81), new HexInfo("Q2-031", 24.082699f, 126.42064f));
        temp.put(Color.argb(255, 80, 84, 0x81), new HexInfo("Q2-032", 24.123837f, 126.60751f));
        temp.put(Color.argb(255, 95, 84, 0x81), new HexInfo("Q2-033", 24.164433f, 126.79467f));

        return Collections.unmodifiableMap(temp);
    }

    private static final Map<Integer, HexInfo> initQ3() {
        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();

        temp.put(Color.argb(255, 9, 249, 0x81), new HexInfo("Q3-015", 23.232162f, 123.60997f));
        temp.put(Color.argb(255, 24, 249, 0x81), new HexInfo("Q3-016", 23.281204f, 123.79148f));
        temp.put(Color.argb(255, 39, 249, 0x81), new HexInfo("Q3-017", 23.329739f, 123.97333f));
        temp.put(Color.argb(255, 54, 249, 0x81), new HexInfo("Q3-018", 23.377766f, 124.15551f));
        temp.put(Color.argb(255, 69, 249, 0x81), new HexInfo("Q3-019", 23.425282f, 124.33801f));
        temp.put(Color.argb(255, 84, 249, 0x81), new HexInfo("Q3-020", 23.472286f, 124.52085f));
        temp.put(Color.argb(255, 99, 249, 0x81), new HexInfo("Q3-021", 23.518778f, 124.70401f));
        temp.put(Color.argb(255, 114, 249, 0x81), new HexInfo("Q3-022", 23.56475f, 124.88749f));
        temp.put(Color.argb(255, 129, 249, 0x81), new HexInfo("Q3-023", 23.610205f, 125.07128f));
        temp.put(Color.argb(255, 144, 249, 0x81), new HexInfo("Q3-024", 23.655138f, 125.255394f));
        temp.put(Color.argb(255, 159, 249, 0x81), new HexInfo("Q3-025", 23.699549f, 125.43982f));
        temp.put(Color.argb(255, 174, 249, 0x81), new HexInfo("Q3-026", 23.743431f, 125.62455f));
        temp.put(Color.argb(255, 189, 249, 0x81), new HexInfo("Q3-027", 23.786787f, 125.80959f));
        temp.put(Color.argb(255, 204, 249, 0x81), new HexInfo("Q3-028", 23.829613f, 125.994934f));
        temp.put(Color.argb(255, 219, 249, 0x81), new HexInfo("Q3-029", 23.871908f, 126.18057f));
        temp.put(Color.argb(255, 234, 249, 0x81), new HexInfo("Q3-030", 23.913668f, 126.36651f));
        temp.put(Color.argb(255, 249, 249, 0x81), new HexInfo("Q3-031", 23.95489f, 126.55274f));
        // Red and green both overflow here. 249 + 15 = 264 gives red 8 and green 8, and blue
        // carries from 0x81 to 0x90.
        temp.put(Color.argb(255, 8, 8, 0x90), new HexInfo("Q3-032", 23.995575f, 126.73926f));

        return Collections.unmodifiableMap(temp);
    }

    /**
     * Like Q2, this table ends at 033 and holds 19 points.
     */
    private static final Map<Integer, HexInfo> initQ4() {

        Map<Integer, HexInfo> temp = new TreeMap<Integer, HexInfo>();

        temp.put(Color.argb(255, 193, 158, 0x90), new HexInfo("Q4-015", 23.06253f, 123.565636f));
        temp.put(Color.argb(255, 208, 158, 0x90), new HexInfo("Q4-016", 23.111607f, 123.74652f));
        temp.put(Color.argb(255, 223, 158, 0x90), new HexInfo("Q4-017", 23.160181f, 123.92775f));
        temp.put(Color.argb(255, 238, 158, 0x90), new HexInfo("Q4-018", 23.20825f, 124.1093f));
        temp.put(Color.argb(255, 253, 158, 0x90), new HexInfo("Q4-019", 23.255812f, 124.29118f));
        // 253 + 15 = 268 gives red 12, and green goes from 158 to 173.
        temp.put(Color.argb(255, 12, 173, 0x90), new HexInfo("Q4-020", 23.302866f, 124.47339f));
        temp.put(Color.argb(255, 27, 173, 0x90), new HexInfo("Q4-021", 23.34941f, 124.65592f));
        temp.put(Color.argb(255, 42, 173, 0x90), new HexInfo("Q4-022", 23.395437f, 124.838776f));
        temp.put(Color.argb(255, 57, 173, 0x90), new HexInfo("Q4-023", 23.44095f, 125.02194f));
        temp.put(Color.argb(255, 72, 173, 0x90), new HexInfo("Q4-024", 23.485945f, 125.20542f));
        temp.put(Color.argb(255, 87, 173, 0x90), new HexInfo("Q4-025", 23.530418f, 125.38921f));
        temp.put(Color.argb(255, 102, 173, 0x90), new HexInfo("Q4-026", 23.57437f, 125.57331f));
        temp.put(Color.argb(255, 117, 173, 0x90), new HexInfo("Q4-027", 23.617796f, 125.75771f));
        temp.put(Color.argb(255, 132, 173, 0x90), new HexInfo("Q4-028", 23.660696f, 125.94242f));
        temp.put(Color.argb(255, 147, 173, 0x90), new HexInfo("Q4-029", 23.703068f, 126.127426f));
        temp.put(Color.argb(255, 162, 173, 0x90), new HexInfo("Q4-030", 23.744907f, 126.31273f));
        temp.put(Color.argb(255, 177, 173, 0x90), new HexInfo("Q4-031", 23.786215f, 126.49832f));
        temp.put(Color.argb(255, 192, 173, 0x90), new HexInfo("Q4-032", 23.826986f, 126.684204f));
        temp.put(Color.argb(255, 207, 173, 0x90), new HexInfo("Q4-033", 23.86722f, 126.87037f));

        return Collections.unmodifiableMap(temp);
    }
}
