/*
 * Holds app-wide constants and lookup helpers: package-mode ids, negative sentinel codes, a switch
 * that turns a telop code into a resource index, wind-arrow ratios and wind levels. It also holds
 * L10N, which reads localized strings from resources and builds a fixed table of area entries plus
 * two lookup maps derived from it. TelopToResource is where the sentinel codes and the telop codes
 * meet.
 */
package wni.RenvanixTouch;

import android.content.res.Resources;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.jp.R;

public class Constants {

	public static final class PackageMode {
		public static final int JAPAN = 1;
		public static final int KOREA = 2;
	}

	/**
	 * Equal to PackageMode.JAPAN.
	 */
	public static final int PACKAGE_MODE = 1;

	/**
	 * These are negative, so they cannot collide with the positive telop codes in TelopToResource,
	 * where each gets its own index: TEMPICON gives 115, WINDICON 116 and SELECTION 117.
	 */
	public static final int TEMPICON  = -2;
	public static final int WINDICON  = -3;
	public static final int SELECTION = -1;

    /**
     * Maps a telop code to a resource index by grouping codes, so many codes share one index; for
     * example 102, 103 and 140 all give 2. Any code not listed, such as 0 or 999, falls to the
     * default 114, so the result always lies between 0 and 117.
     */
    public static int TelopToResource(final int telop)
    {
    	int r;
        switch(telop) {
        case 100:case 123:case 124:case 130:
        case 131:case 500:
            // Results come in runs of eight with a gap of eight after each run: 0 to 7, 16 to 23,
            // 32 to 39, 48 to 55, 64 to 71, 80 to 87, 96 to 103, and 112 to 117. Values such as 8
            // to 15 are never returned.
            r = 0;
            break;
        case 101:case 132:
            r = 1;
            break;
        case 102:case 103:case 106:
        case 107:case 108:case 120:
        case 121:case 140:
            r = 2;
            break;
        case 104:case 105:case 160:
        case 170:
            r = 3;
            break;
        case 110:case 111:
            r = 4;
            break;
        case 112:case 113:case 114:
        case 118:case 119:case 122:
        case 125:case 126:case 127:
        case 128:case 129:
            r = 5;
            break;
        case 115:case 116:case 117:
        case 181:
            r = 6;
            break;
        case 200:case 209:case 231:
            r = 7;
            break;
        case 201:case 223:
            r = 16;
            break;
        case 202:case 203:case 206:
        case 207:case 208:case 220:
        case 221:case 240:
            r = 17;
            break;
        case 204:case 205:case 250:
        case 260:case 270:
            r = 18;
            break;
        case 210:case 211:
            r = 19;
            break;
        case 212:case 213:case 214:
        case 218:case 219:case 222:
        case 224:case 225:case 226:
        case 227:
            r = 20;
            break;
        case 215:case 216:case 217:
        case 228:case 229:case 230:
        case 281:
            r = 21;
            break;
        case 300:case 304:case 306:
        case 308:case 328:case 329:
        case 350:
            r = 22;
            break;
        // 301 alone takes 23, the end of its run, so 302 continues at 32.
        case 301:
            r = 23;
            break;
        case 302:
            r = 32;
            break;
        case 303:case 309:case 322:
            r = 33;
            break;
        case 311:case 316:case 320:
        case 323:case 324:case 325:
            r = 34;
            break;
        case 313:case 317:case 321:
            r = 35;
            break;
        case 314:case 315:case 326:
        case 327:
            r = 36;
            break;
        // 340 and the 4xx group below both give 37, so they resolve to the same index.
        case 340:
            r = 37;
            break;
        case 361:case 411:case 420:
            r = 49;
            break;
        case 371:case 413:case 421:
            r = 50;
            break;
        case 400:case 405:case 406:
        case 407:case 425:case 426:
        case 427:case 430:case 450:
            r = 37;
            break;
        case 401:
            r = 38;
            break;
        case 402:
            r = 39;
            break;
        case 403:case 409:
            r = 48;
            break;
        case 414:case 422:case 423:
        case 424:
            r = 51;
            break;
        case 550:
            r = 52;
            break;
        case 552:
            r = 53;
            break;
        case 553:
            r = 54;
            break;
        case 558:
            r = 55;
            break;
        case 562:
            r = 64;
            break;
        case 563:
            r = 65;
            break;
        case 568:
            r = 66;
            break;
        case 572:
            r = 67;
            break;
        case 573:
            r = 68;
            break;
        case 582:
            r = 69;
            break;
        case 583:
            r = 70;
            break;
        case 850:
            r = 71;
            break;
        case 851:
            r = 80;
            break;
        case 852:
            r = 81;
            break;
        case 853:
            r = 82;
            break;
        case 854:
            r = 83;
            break;
        case 855:
            r = 84;
            break;
        case 861:
            r = 85;
            break;
        case 862:
            r = 86;
            break;
        case 863:
            r = 87;
            break;
        case 864:
            r = 96;
            break;
        case 865:
            r = 97;
            break;
        case 871:
            r = 98;
            break;
        case 872:
            r = 99;
            break;
        case 873:
            r = 100;
            break;
        case 874:
            r = 101;
            break;
        case 881:
            r = 102;
            break;
        case 882:
            r = 103;
            break;
        // 883 and 884 take 113 and 112, in reverse of their code order.
        case 883:
        	r = 113;
            break;
        case 884:
        	r = 112;
            break;
        case WINDICON:
        	r = 116;
        	break;
        case TEMPICON:
        	r = 115;
        	break;
        case SELECTION:
        	r = 117;
            break;
        // Unknown codes, including the wind levels below, land here.
        default:
        	r = 114;
            break;
        }
        return r;
    }

	public static final float WINDARROW_XRATIO  = 0.4385965F;
	public static final float WINDARROW_YRATIO  = 0.5952381F;

	/**
	 * Wind levels run from -4 for level 0 down to -9 for level 5, below the -1 to -3 sentinels so
	 * the two ranges do not overlap. None is listed in TelopToResource, so passing one there
	 * returns 114.
	 */
	public static final int WINDLEVEL5 = -9;
	public static final int WINDLEVEL4 = -8;
	public static final int WINDLEVEL3 = -7;
	public static final int WINDLEVEL2 = -6;
	public static final int WINDLEVEL1 = -5;
	public static final int WINDLEVEL0 = -4;

	/**
	 * Only weekDays and day_label depend on the given Resources, while the area table is built
	 * from fixed literals. All three maps are read-only views over TreeMaps, so put on them throws
	 * UnsupportedOperationException.
	 */
	public static class L10N {
		public final String[] weekDays;
		public final String day_label;
		public final Map<Integer, AreaName> areaNames;
		public final Map<String, String> pinpointAreaNames;
		public final Map<String, Integer> areaIndexByPinpointAreaNo;

		/**
		 * areaNames must be assigned before the two derived maps, because both builders read it.
		 * Moving these lines would pass null and throw on the first iteration.
		 */
		public L10N(Resources res) {
			this.weekDays = res.getStringArray(R.array.weekdays);
			this.day_label = res.getString(R.string.day_label);
			this.areaNames = createAreaNames(res);
			this.pinpointAreaNames = createPinpointAreaNames(areaNames);
			this.areaIndexByPinpointAreaNo = createIndexByPinpointAreaNo(areaNames);
		}

		private Map<Integer, AreaName> createAreaNames(Resources res) {
			// Insertion order does not matter here, because TreeMap sorts by key. Iteration, and
			// so both derived maps, sees 0, 1, 10, 11, 12 and so on up to 87 in ascending order.
			TreeMap<Integer, AreaName> m = new TreeMap<Integer, AreaName>();
			m.put(0, new AreaName("全国", "japan", "", ""));
			m.put(1, new AreaName("日本広域", "japan_wide", "", ""));
			m.put(10, new AreaName("北海道", "hokkaido-area", "", "01"));
			m.put(20, new AreaName("東北", "tohoku-area", "", ""));
			m.put(30, new AreaName("関東", "kanto-area", "", ""));
			m.put(40, new AreaName("中部", "chubu-area", "", ""));
			m.put(50, new AreaName("近畿", "kinki-area", "", ""));
			m.put(60, new AreaName("中国", "chugoku-area", "", ""));
			m.put(70, new AreaName("四国", "shikoku-area", "", ""));
			m.put(80, new AreaName("九州", "kyushu-area", "", ""));
			m.put(90, new AreaName("沖縄", "okinawa", "91", "47"));
			m.put(11, new AreaName("道央", "douou", "11", "01"));
			m.put(12, new AreaName("道南", "dounan", "12", "01"));
			m.put(13, new AreaName("道北", "douhoku", "13", "01"));
			m.put(14, new AreaName("道東", "doutou", "14", "01"));
			m.put(21, new AreaName("青森", "aomori", "31", "02"));
			m.put(22, new AreaName("岩手", "iwate", "33", "03"));
			m.put(23, new AreaName("秋田", "akita", "32", "05"));
			m.put(24, new AreaName("宮城", "miyagi", "34", "04"));
			m.put(25, new AreaName("山形", "yamagata", "35", "06"));
			m.put(26, new AreaName("福島", "fukushima", "36", "07"));
			m.put(31, new AreaName("茨城", "ibaraki", "40", "08"));
			m.put(32, new AreaName("栃木", "tochigi", "41", "09"));
			m.put(33, new AreaName("群馬", "gunma", "42", "10"));
			m.put(34, new AreaName("埼玉", "saitama", "43", "11"));
			m.put(35, new AreaName("千葉", "chiba", "45", "12"));
			m.put(36, new AreaName("東京", "tokyo", "440", "13"));
			m.put(37, new AreaName("神奈川", "kanagawa", "46", "14"));
			m.put(38, new AreaName("伊豆", "izu", "441", ""));
			m.put(41, new AreaName("山梨", "yamanashi", "49", "19"));
			m.put(42, new AreaName("長野", "nagano", "48", "20"));
			m.put(43, new AreaName("新潟", "niigata", "54", "15"));
			m.put(44, new AreaName("富山", "toyama", "55", "16"));
			m.put(45, new AreaName("石川", "ishikawa", "56", "17"));
			m.put(46, new AreaName("福井", "fukui", "57", "18"));
			m.put(47, new AreaName("静岡", "shizuoka", "50", "22"));
			m.put(48, new AreaName("愛知", "aichi", "51", "23"));
			m.put(49, new AreaName("岐阜", "gifu", "52", "21"));
			m.put(51, new AreaName("三重", "mie", "53", "24"));
			m.put(52, new AreaName("滋賀", "shiga", "60", "25"));
			m.put(53, new AreaName("京都", "kyoto", "61", "26"));
			m.put(54, new AreaName("大阪", "osaka", "62", "27"));
			m.put(55, new AreaName("兵庫", "hyogo", "63", "28"));
			m.put(56, new AreaName("奈良", "nara", "64", "29"));
			m.put(57, new AreaName("和歌山", "wakayama", "65", "30"));
			m.put(61, new AreaName("岡山", "okayama", "66", "33"));
			m.put(62, new AreaName("広島", "hiroshima", "67", "34"));
			m.put(63, new AreaName("鳥取", "tottori", "69", "31"));
			m.put(64, new AreaName("島根", "shimane", "68", "32"));
			m.put(65, new AreaName("山口", "yamaguchi", "81", "35"));
			m.put(71, new AreaName("徳島", "tokushima", "71", "36"));
			m.put(72, new AreaName("香川", "kagawa", "72", "37"));
			m.put(73, new AreaName("愛媛", "ehime", "73", "38"));
			m.put(74, new AreaName("高知", "kouchi", "74", "39"));
			m.put(81, new AreaName("福岡", "fukuoka", "82", "40"));
			m.put(82, new AreaName("佐賀", "saga", "85", "41"));
			m.put(83, new AreaName("長崎", "nagasaki", "84", "42"));
			m.put(84, new AreaName("大分", "oita", "83", "44"));
			m.put(85, new AreaName("熊本", "kumamoto", "86", "43"));
			m.put(86, new AreaName("宮崎", "miyazaki", "87", "45"));
			m.put(87, new AreaName("鹿児島", "kagoshima", "88", "46"));
			return Collections.unmodifiableMap(m);
		}

		private Map<String, String> createPinpointAreaNames(Map<Integer, AreaName> areaNames) {
			TreeMap<String, String> m = new TreeMap<String, String>();
			// When two entries share an areaNo, put overwrites, so the name kept is the one with
			// the larger key. The map holds one name for each distinct areaNo.
			for(AreaName areaName : areaNames.values()) {
				m.put(areaName.areaNo, areaName.name);
			}
			return Collections.unmodifiableMap(m);
		}

		private Map<String, Integer> createIndexByPinpointAreaNo(Map<Integer, AreaName> areaNames) {
			TreeMap<String, Integer> m = new TreeMap<String, Integer>();
			// Uses the same overwrite rule, so a shared areaNo maps to the largest index that
			// carries it.
			for(Integer index : areaNames.keySet()) {
				AreaName areaName = areaNames.get(index);
				m.put(areaName.areaNo, index);
			}
			return Collections.unmodifiableMap(m);
		}
	}
}
