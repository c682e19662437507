package wni.RenvanixTouch.jp.Guerrilla;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each initGn method builds one row of hex cells, keyed by a packed opaque colour, so a colour
 * value maps back to one cell's label and two floats. Keys are made with alpha 255, so a lookup
 * only matches a colour whose alpha is also 255. Any other alpha packs to a different int and get
 * returns null.
 */
public class GuerrillaHexPoints {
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
}
