/*
 * Holds the map-layer list that Gson parses from JSON, and exposes only the entries that pass
 * validation. Each Mode carries one layer's code, title, data type, and image, tile or legend
 * URIs. getModes filters the raw list once and caches the result. findMode, getFirstSelectMode and
 * the outer isValid all read through that cached list. The MODE_CODE constants are plain code
 * strings of the kind findMode accepts.
 */
package com.renvanix.touch.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.model.radar.RadarDisplayRule;
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * レーダ、その他のマップレイヤーの情報
 */
public class OverlayInfo implements Validatable {
    public static final String MODE_CODE_RIVER = "river";
    public static final String MODE_CODE_TYPHOON = "typhoon";
    public static final String MODE_CODE_THUNDER = "thunder";
    public static final String MODE_CODE_SNOW_DEPTH = "snowdepth";
    public static final String MODE_CODE_SATELLITE = "satellite";
    public static final String MODE_CODE_LIVECAM = "livecam";
    public static final String MODE_CODE_AME = "ame";
    public static final String MODE_CODE_AMEYUKI = "ameyuki";
    public static final String MODE_CODE_SAKURA = "sakura";
    public static final String MODE_CODE_REPORT = "report";
    public static final String MODE_CODE_KOYO = "koyo";
    public static final String MODE_CODE_GUERRILLA = "grisk";
    public static final String MODE_CODE_KAFUN = "kafun";
    public static final String MODE_CODE_WIND = "wind";
    public static final String MODE_CODE_WBGT = "wbgt";
    public static final String MODE_CODE_TEIDEN = "teiden";
    public static final String MODE_CODE_YELLOW_SAND = "yellowsand";
    public static final String MODE_CODE_UNKNOWN = "unknown";

    /**
     * Gson maps the data_type string to these constants, and an empty string yields UNKNOWN. A
     * missing or unrecognized value leaves the field null, which getType also turns into UNKNOWN.
     */
    public enum ModeType {
        @SerializedName("") UNKNOWN,
        @SerializedName("tile") TILE,
        @SerializedName("typhoon") TYPHOON,
        @SerializedName("thunder") THUNDER,
        @SerializedName("river") RIVER,
        @SerializedName("livecamera") LIVE_CAMERA,
        @SerializedName("wind") WIND,
        @SerializedName("report") REPORT,
    }

    /**
     * マップレイヤー毎の情報
     */
    public static class Mode implements Validatable {
        @SerializedName("mode")     private String code;
        @SerializedName("title")    private String title;
        @SerializedName("data_type")private ModeType type;
        @SerializedName("scale_format") private ZoomRadarSequenceControlView.Scale scale;
        @SerializedName("first_select") private boolean firstSelect;
        @SerializedName("bg_color") private String bgColor;
        @SerializedName("font_size")private int    fontSize;
        @SerializedName("font_color")private String fontColor;
        @SerializedName("date_format")private String dateFormat;
        @SerializedName("show_current")private boolean showCurrentLabel;
        @SerializedName("headline") private String headline;
        @SerializedName("url")      private Uri url;
        @SerializedName("img")      private Uri imgUrl;
        @SerializedName("img_white")private Uri imgWhiteUrl;
        @SerializedName("legend")   private Uri legend;
        @SerializedName("plots")    private Uri plots;

        public Uri getUrl() { return url; }
        public String getCode() { return code; }
        /**
         * The display rule is derived from code on each call rather than stored.
         */
        public RadarDisplayRule getRadarDisplayRule() { return RadarDisplayRule.of(code); }
        public String getTitle() { return title; }
        public ModeType getType() { return type == null ? ModeType.UNKNOWN : type; }
        /**
         * A missing scale_format falls back to SIMPLE.
         */
        public ZoomRadarSequenceControlView.Scale getScale() { return (scale != null) ? scale : ZoomRadarSequenceControlView.Scale.SIMPLE; }
        public boolean isFirstSelect() { return firstSelect; }
        public String getBgColor() { return bgColor; }
        public String getFontColor() { return fontColor; }
        public Uri getImgUrl() { return imgUrl; }
        public String getDateFormat() { return dateFormat; }
        public boolean isShowCurrentLabel() { return showCurrentLabel; }
        public Uri getLegend() { return legend; }
        public Uri getPlots() { return plots; }
        public String getHeadline() { return headline; }

        /**
         * Every mode needs code, title and imgUrl; the data type then decides the rest. River,
         * live camera, thunder and report layers need nothing more. UNKNOWN, which includes a
         * missing data_type, is rejected. Tile, typhoon and wind layers also need url. Example:
         * code ame with title and imgUrl set, data_type tile and no url gives false.
         */
        @Override
        public boolean isValid() {
            // 必須項目が欠けていないか
            if (Strings.isEmpty(code) || Strings.isEmpty(title) || imgUrl == null)
                return false;

            // データ形式に応じた項目の存在チェック
            switch (getType()) {
                case RIVER:
                case LIVE_CAMERA:
                case THUNDER:
                case REPORT:
                    return true;
                case UNKNOWN:
                    return false;
                case TYPHOON:
                case WIND:
                case TILE:
                default:
                    return (url != null);
            }
        }

        @Override
        public String toString() {
            return "Mode{" +
                    "code='" + code + '\'' +
                    ", title='" + title + '\'' +
                    ", url=" + url +
                    ", imgUrl=" + imgUrl +
                    '}';
        }

        /**
         * Equality and hashCode use only code, so two entries with the same code but different
         * titles or URIs count as the same mode; hashCode maps a null code to 0.
         */
        @Override
        public boolean equals(final Object obj) {
            if (this == obj)
                return true;
            if ((obj == null) || (getClass() != obj.getClass()))
                return false;

            // コードで一致判定
            final Mode rhs = (Mode) obj;
            return Strings.equals(code, rhs.code);
        }

        @Override
        public int hashCode() {
            return (code == null) ? 0 : code.hashCode();
        }
    }

    /**
     * Raw list from the overlay JSON array; it may hold invalid entries and stays null when the
     * key is absent.
     */
    @SerializedName("overlay")
    private List<Mode> mModes;

    /** 有効なモードだけにした一覧 */
    private List<Mode> validatedModes;

    /**
     * オーバーレイモード一覧を取得
     * @return　サポート対象のオーバーレイモード一覧
     */
    public List<Mode> getModes() {
        // The first call fixes the filtered list, so later changes to mModes are not reflected.
        // Every caller receives this same mutable list instance.
        if (validatedModes != null) return validatedModes;

        // 有効な項目のみフィルタ
        validatedModes = new ArrayList<>();
        // mModes must be non-null here; the outer isValid checks that before it calls getModes.
        for (final Mode mode : mModes) {
            if (mode.isValid()) validatedModes.add(mode);
        }
        return validatedModes;
    }

    /**
     * コードを指定してモードを検索
     * @param code 検索したいマップモードのコード
     * @return 該当するモード、または null
     */
    public Mode findMode(final String code) {
        // A null or empty code returns null without scanning. Otherwise the first valid mode with
        // an equal code wins, so invalid modes are never found.
        if (Strings.isEmpty(code)) return null;

        for (final Mode mode : getModes()) {
            if (Strings.equals(mode.code, code))
                return mode;
        }
        return null;
    }

    /**
     * 最初に表示すべき項目を取得
     * @return 一覧の最初に表示すべき項目
     */
    public Mode getFirstSelectMode() {
        // Returns the first valid mode flagged first_select, or else the first valid mode. That
        // fallback relies on isValid having held, because an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        final List<Mode> modes = getModes();

        for (final Mode mode : getModes()) {
            if (mode.isFirstSelect())
                return mode;
        }
        return modes.get(0);
    }

    @Override
    public boolean isValid() {
        // mModes is checked first so getModes never iterates a null list. A list whose entries all
        // fail Mode.isValid also makes the whole object invalid.
        return (mModes != null) && (getModes().size() > 0);
    }
}
