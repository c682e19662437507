/*
 * Defines a fixed tree of areas: NO_AREA at the root, then JAPAN_WIDE, then JAPAN, then nine
 * regions, then their prefectures or sub-areas. Each constant carries a numeric color code, a
 * lowercase string code, two string resource IDs and a Japanese label. The tree is built while the
 * constants initialize: each constructor appends itself to its parent's children list. So a parent
 * constant must be declared above its children, and child order follows declaration order. Lookups
 * go by color code (ofColor) or by string code (of), and parent links drive ancestor checks; Gson
 * maps JSON strings to constants through SerializedName values that match each code.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum Area {
	/**
	 * The only constant with a null parent, so it is the root of the tree; its color code -1 is
	 * the only negative one.
	 */
	@SerializedName("no_area")
	NO_AREA				(   -1, "no_area",    null, R.string.no_area,        R.string.no_area,        "ない"),
	@SerializedName("japan_wide")
	JAPAN_WIDE			(    1, "japan_wide", NO_AREA, R.string.japan_wide,     R.string.japan_wide,     "日本広域"),

	/**
	 * JAPAN hangs below JAPAN_WIDE rather than being the root, so walking parents from any
	 * prefecture reaches JAPAN, then JAPAN_WIDE, then NO_AREA.
	 */
	@SerializedName("japan")
	JAPAN				(    0, "japan",      JAPAN_WIDE, R.string.japan,       R.string.japan,          "全国"),

	/**
	 * HOKKAIDO and OKINAWA pass a separate _full resource for the long name, while the other
	 * regions pass the same ID twice; OKINAWA gets no children and so is a leaf.
	 */
	@SerializedName("hokkaido")
	HOKKAIDO			(   10, "hokkaido",   JAPAN, R.string.hokkaido,         R.string.hokkaido_full,  "北海道"),
	@SerializedName("tohoku")
	TOHOKU				(   20, "tohoku",     JAPAN, R.string.tohoku,           R.string.tohoku,         "東北"),
	@SerializedName("kanto")
	KANTO				(   30, "kanto",      JAPAN, R.string.kanto,            R.string.kanto,          "関東"),
	@SerializedName("chubu")
	CHUBU				(   40, "chubu",      JAPAN, R.string.chubu,            R.string.chubu,          "中部"),
	@SerializedName("kinki")
	KINKI				(   50, "kinki",      JAPAN, R.string.kinki,            R.string.kinki,          "近畿"),
	@SerializedName("chugoku")
	CHUGOKU				(   60, "chugoku",    JAPAN, R.string.chugoku,          R.string.chugoku,        "中国"),
	@SerializedName("shikoku")
	SHIKOKU				(   70, "shikoku",    JAPAN, R.string.shikoku,          R.string.shikoku,        "四国"),
	@SerializedName("kyushu")
	KYUSHU				(   80, "kyushu",     JAPAN, R.string.kyushu,           R.string.kyushu,         "九州"),
	@SerializedName("okinawa")
	OKINAWA				(   90, "okinawa",    JAPAN, R.string.okinawa,          R.string.okinawa_full,   "沖縄"),

	/**
	 * These four are HOKKAIDO's children, so HOKKAIDO.getChildren() returns them in this order.
	 */
	@SerializedName("douou")
	DOUOU				(	11, "douou",      HOKKAIDO, R.string.douou,         R.string.douou,          "道央"),
	@SerializedName("dounan")
	DOUNAN				(	12, "dounan",     HOKKAIDO, R.string.dounan,        R.string.dounan,         "道南"),
	@SerializedName("douhoku")
	DOUHOKU				(	13, "douhoku",    HOKKAIDO, R.string.douhoku,       R.string.douhoku,        "道北"),
	@SerializedName("doutou")
	DOUTOU				(	14, "doutou",     HOKKAIDO, R.string.doutou,        R.string.doutou,         "道東"),

	@SerializedName("aomori")
	AOMORI				(   21, "aomori",     TOHOKU, R.string.aomori,          R.string.aomori_full,    "青森"),
	@SerializedName("iwate")
	IWATE				(   22, "iwate",      TOHOKU, R.string.iwate,           R.string.iwate_full,     "岩手"),
	@SerializedName("akita")
	AKITA				(   23, "akita",      TOHOKU, R.string.akita,           R.string.akita_full,     "秋田"),
	@SerializedName("miyagi")
	MIYAGI				(   24, "miyagi",     TOHOKU, R.string.miyagi,          R.string.miyagi_full,    "宮城"),
	@SerializedName("yamagata")
	YAMAGATA			(   25, "yamagata",   TOHOKU, R.string.yamagata,        R.string.yamagata_full,  "山形"),
	@SerializedName("fukushima")
	FUKUSHIMA			(   26, "fukushima",  TOHOKU, R.string.fukushima,       R.string.fukushima_full, "福島"),

	/**
	 * Declaration order, not color code, sets child order: KANTO.getChildren() lists TOKYO (36)
	 * first and IBARAKI (31) fifth, with IZU last.
	 */
	@SerializedName("tokyo")
	TOKYO				(   36, "tokyo",      KANTO, R.string.tokyo,            R.string.tokyo_full,     "東京"),
	@SerializedName("kanagawa")
	KANAGAWA			(   37, "kanagawa",   KANTO, R.string.kanagawa,         R.string.kanagawa_full,  "神奈川"),
	@SerializedName("saitama")
	SAITAMA				(   34, "saitama",    KANTO, R.string.saitama,          R.string.saitama_full,   "埼玉"),
	@SerializedName("chiba")
	CHIBA				(   35, "chiba",      KANTO, R.string.chiba,            R.string.chiba_full,     "千葉"),
	@SerializedName("ibaraki")
	IBARAKI				(   31, "ibaraki",    KANTO, R.string.ibaraki,          R.string.ibaraki_full,   "茨城"),
	@SerializedName("tochigi")
	TOCHIGI				(   32, "tochigi",    KANTO, R.string.tochigi,          R.string.tochigi_full,   "栃木"),
	@SerializedName("gunma")
	GUNMA				(   33, "gunma",      KANTO, R.string.gunma,            R.string.gunma_full,     "群馬"),
	/**
	 * IZU passes the same resource for both names, unlike its KANTO siblings.
	 */
	@SerializedName("izu")
	IZU					(   38, "izu",        KANTO, R.string.izu,              R.string.izu,            "伊豆"),

	@SerializedName("shizuoka")
	SHIZUOKA			(   47, "shizuoka",   CHUBU, R.string.shizuoka,         R.string.shizuoka_full,  "静岡"),
	@SerializedName("aichi")
	AICHI				(   48, "aichi",      CHUBU, R.string.aichi,            R.string.aichi_full,     "愛知"),
	@SerializedName("gifu")
	GIFU				(   49, "gifu",       CHUBU, R.string.gifu,             R.string.gifu_full,      "岐阜"),
	@SerializedName("yamanashi")
	YAMANASHI			(   41, "yamanashi",  CHUBU, R.string.yamanashi,        R.string.yamanashi_full, "山梨"),
	@SerializedName("nagano")
	NAGANO				(   42, "nagano",     CHUBU, R.string.nagano,           R.string.nagano_full,    "長野"),
	@SerializedName("niigata")
	NIIGATA				(   43, "niigata",    CHUBU, R.string.niigata,          R.string.niigata_full,   "新潟"),
	@SerializedName("toyama")
	TOYAMA				(   44, "toyama",     CHUBU, R.string.toyama,           R.string.toyama_full,    "富山"),
	@SerializedName("ishikawa")
	ISHIKAWA			(   45, "ishikawa",   CHUBU, R.string.ishikawa,         R.string.ishikawa_full,  "石川"),
	@SerializedName("fukui")
	FUKUI				(   46, "fukui",      CHUBU, R.string.fukui,            R.string.fukui_full,     "福井"),

	@SerializedName("osaka")
	OSAKA				(   54, "osaka",      KINKI, R.string.osaka,            R.string.osaka_full,     "大阪"),
	@SerializedName("hyogo")
	HYOGO				(   55, "hyogo",      KINKI, R.string.hyogo,            R.string.hyogo_full,     "兵庫"),
	@SerializedName("kyoto")
	KYOTO				(   53, "kyoto",      KINKI, R.string.kyoto,            R.string.kyoto_full,     "京都"),
	@SerializedName("shiga")
	SHIGA				(   52, "shiga",      KINKI, R.string.shiga,            R.string.shiga_full,     "滋賀"),
	@SerializedName("nara")
	NARA				(   56, "nara",       KINKI, R.string.nara,             R.string.nara_full,      "奈良"),
	@SerializedName("wakayama")
	WAKAYAMA			(   57, "wakayama",   KINKI, R.string.wakayama,         R.string.wakayama_full,  "和歌山"),
	@SerializedName("mie")
	MIE					(   51, "mie",        KINKI, R.string.mie,              R.string.mie_full,       "三重"),

	@SerializedName("hiroshima")
	HIROSHIMA			(   62, "hiroshima",  CHUGOKU, R.string.hiroshima,      R.string.hiroshima_full, "広島"),
	@SerializedName("okayama")
	OKAYAMA				(   61, "okayama",    CHUGOKU, R.string.okayama,        R.string.okayama_full,   "岡山"),
	@SerializedName("yamaguchi")
	YAMAGUCHI			(   65, "yamaguchi",  CHUGOKU, R.string.yamaguchi,      R.string.yamaguchi_full, "山口"),
	@SerializedName("shimane")
	SHIMANE				(   64, "shimane",    CHUGOKU, R.string.shimane,        R.string.shimane_full,   "島根"),
	@SerializedName("tottori")
	TOTTORI				(   63, "tottori",    CHUGOKU, R.string.tottori,        R.string.tottori_full,   "鳥取"),

	@SerializedName("kagawa")
	KAGAWA				(   72, "kagawa",     SHIKOKU, R.string.kagawa,         R.string.kagawa_full,    "香川"),
	@SerializedName("tokushima")
	TOKUSHIMA			(   71, "tokushima",  SHIKOKU, R.string.tokushima,      R.string.tokushima_full, "徳島"),
	@SerializedName("ehime")
	EHIME				(   73, "ehime",      SHIKOKU, R.string.ehime,          R.string.ehime_full,     "愛媛"),
	@SerializedName("kouchi")
	KOUCHI				(   74, "kouchi",     SHIKOKU, R.string.kouchi,         R.string.kouchi_full,    "高知"),

	@SerializedName("fukuoka")
	FUKUOKA				(   81, "fukuoka",    KYUSHU, R.string.fukuoka,         R.string.fukuoka_full,   "福岡"),
	@SerializedName("saga")
	SAGA				(   82, "saga",       KYUSHU, R.string.saga,            R.string.saga_full,      "佐賀"),
	@SerializedName("nagasaki")
	NAGASAKI			(   83, "nagasaki",   KYUSHU, R.string.nagasaki,        R.string.nagasaki_full,  "長崎"),
	@SerializedName("oita")
	OITA				(   84, "oita",       KYUSHU, R.string.oita,            R.string.oita_full,      "大分"),
	@SerializedName("kumamoto")
	KUMAMOTO			(   85, "kumamoto",   KYUSHU, R.string.kumamoto,        R.string.kumamoto_full,  "熊本"),
	@SerializedName("miyazaki")
	MIYAZAKI			(   86, "miyazaki",   KYUSHU, R.string.miyazaki,        R.string.miyazaki_full,  "宮崎"),
	@SerializedName("kagoshima")
	KAGOSHIMA			(   87, "kagoshima",  KYUSHU, R.string.kagoshima,       R.string.kagoshima_full, "鹿児島");

	/**
	 * Key for ofColor; no two constants share a value, so a match is unambiguous.
	 */
	public final int colorCode;
	/**
	 * 各地点を示す値 (北海道 = hokkaido など)
	 */
	private final String code;
	/**
	 * The constructor always sets this to the same string as code, so getReportAreaCodeName
	 * returns the code.
	 */
	@Deprecated
	public final String name;
	/**
	 * 短い地点名のリソースID
	 */
	private final int shortNameRes;
	/**
	 * 長い地点名のリソースID
	 */
	private final int longNameRes;
	@Deprecated
	public final String areaNameJp;
	/**
	 * Filled only by child constructors during enum initialization and handed out read-only by
	 * getChildren.
	 */
	private final List<Area> children;
	private final Area parent;
	
	/**
	 * Runs once per constant in declaration order; parent is an already-built constant, so adding
	 * to parent.children here is what builds the tree, and a null parent leaves the constant as a
	 * root. shortName and longName are string resource IDs.
	 */
	Area(final int colorCode, final String code, Area parent, final int shortName, final int longName, final String areaNameJp) {
		this.colorCode = colorCode;
		this.code = code;
		this.name = code;
		this.shortNameRes = shortName;
		this.longNameRes = longName;
		this.areaNameJp = areaNameJp;
		this.children = new ArrayList<>();
		if (parent != null) {
			parent.children.add(this);
		}
		this.parent = parent;
	}
	
	public String getCode() {
		return code;
	}
		
	public int getShortNameRes() {
		return shortNameRes;
	}
	
	public int getLongNameRes() {
		return longNameRes;
	}
	
	/**
	 * Linear scan over values(): for example, ofColor(30) returns KANTO, while a code no constant
	 * uses, such as 5, returns null, so callers must handle null.
	 */
	public static Area ofColor(final int colorCode) {
		for (final Area e : values()) {
			if (e.colorCode == colorCode) {
				return e;
			}
		}
		
		return null;
	}
	
	/**
	 * この地域の下に存在する地域情報を取得します。
	 * @return 下位地域情報リスト。再帰可能（JAPAN を走査すればすべての地域を列挙することも可能）
	 */
	public List<Area> getChildren() {
		// The view is read-only but backed by the live list, so it shows the children the
		// constructors added.
		return Collections.unmodifiableList(children);
	}
	
	public Area getParent() {
		return parent;
	}
	
	/** 指定された地域がこの地域の下位（この地域自身を含む）なら true */
	public boolean isAncestorOf(final Area area) {
		// Walks up from the argument through parent links and tests identity at each step. For
		// JAPAN.isAncestorOf(TOKYO) the walk visits TOKYO, KANTO, JAPAN and returns true.
		// TOKYO.isAncestorOf(KANTO) visits KANTO, JAPAN, JAPAN_WIDE, NO_AREA, then hits null and
		// returns false. A null argument returns false at once.
		for (Area a = area; a != null; a = a.parent) {
			if (a == this) {
				return true;
			}
		}
		return false;
	}

	public boolean isLeafNode() {
		// True for the prefectures, IZU, the four HOKKAIDO sub-areas and OKINAWA; NO_AREA,
		// JAPAN_WIDE and JAPAN each have a child, so they are not leaves.
		return (children.size() == 0);
	}
	
	/** レポートでの名前 */
	public String getReportAreaCodeName() {
		return this.name;
	}
	
	public boolean isReportRootArea() {
		// Identity check, so only JAPAN qualifies, even though JAPAN_WIDE and NO_AREA sit above
		// it.
		return (this == Area.JAPAN);
	}
	
	@Override
	public String toString() {
		// Returns the code, so string concatenation and logging show the same lowercase value that
		// of accepts.
		return code;
	}
	
	public static Area of(final String code) {
		if (code == null) {
			return null;
		}

		// Case-insensitive match against each code, so "Tokyo" and "TOKYO" both give TOKYO. Null
		// input or an unknown code gives null rather than an exception, unlike valueOf.
		for (final Area e : Area.values()) {
			if (e.code.equalsIgnoreCase(code)) {
				return e;
			}
		}
		
		return null;
	}
}
