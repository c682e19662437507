package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lookup tables from an exact opaque colour to a hex point, one section per id prefix. Keys are
 * full ARGB ints with alpha 255, so a colour matches only if all four channels are equal. A pixel
 * with any channel off by one, or with lower alpha, is a different integer and get() returns null.
 */
public class GuerrillaHexPoints {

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

}
