/*
 * Defines the tree of posting areas for ski-resort reports, built the same way as the autumn-leaf
 * areas: each entry names its parent, and init appends the entry to that parent's child list as
 * the enum initializes. This tree holds fewer prefectures, and Chugoku and Shikoku are merged into
 * one region.
 */
package com.renvanix.touch.model.report.type

import androidx.annotation.StringRes
import com.renvanix.touch.R

/**
 * スキー場の投稿地域を表す列挙型
 *
 */
enum class SkiArea (code: String,
                    parent: SkiArea?,
                    @StringRes val nameRes: Int) {

    /**
     * Root with no parent; each parent must be declared above its children, since entries are
     * created in order.
     */
    JAPAN("JAPAN", null, R.string.japan),

    /**
     * Direct child of JAPAN with no entries under it.
     */
    HOKKAIDO("HOKKAIDO", JAPAN, R.string.hokkaido_full),

    TOHOKU("TOHOKU", JAPAN, R.string.tohoku),
    AOMORI("AOMORI", TOHOKU, R.string.aomori_full),
    IWATE("IWATE", TOHOKU, R.string.iwate_full),
    AKITA("AKITA", TOHOKU, R.string.akita_full),
    MIYAGI("MIYAGI", TOHOKU, R.string.miyagi_full),
    YAMAGATA("YAMAGATA", TOHOKU, R.string.yamagata_full),
    FUKUSHIMA("FUKUSHIMA", TOHOKU, R.string.fukushima_full),

    KANTO("KANTO", JAPAN, R.string.kanto),
    GUNMA("GUNMA", KANTO, R.string.gunma_full),
    TOCHIGI("TOCHIGI", KANTO, R.string.tochigi_full),

    CHUBU("CHUBU", JAPAN, R.string.chubu),
    NIIGATA("NIIGATA", CHUBU, R.string.niigata_full),
    AICHI("AICHI", CHUBU, R.string.aichi_full),
    SHIZUOKA("SHIZUOKA", CHUBU, R.string.shizuoka_full),
    GIFU("GIFU", CHUBU, R.string.gifu_full),
    MIE("MIE", CHUBU, R.string.mie_full),
    NAGANO("NAGANO", CHUBU, R.string.nagano_full),
    YAMANASHI("YAMANASHI", CHUBU, R.string.yamanashi_full),
    ISHIKAWA("ISHIKAWA", CHUBU, R.string.ishikawa_full),
    TOYAMA("TOYAMA", CHUBU, R.string.toyama_full),
    FUKUI("FUKUI", CHUBU, R.string.fukui_full),

    KINKI("KINKI", JAPAN, R.string.kinki),
    HYOGO("HYOGO", KINKI, R.string.hyogo_full),
    KYOTO("KYOTO", KINKI, R.string.kyoto_full),
    SHIGA("SHIGA", KINKI, R.string.shiga_full),

    /**
     * A single region holding prefectures of both Chugoku and Shikoku.
     */
    CHUGOKU_SHIKOKU("CHUGOKU_SHIKOKU", JAPAN, R.string.chugoku_shikoku),
    HIROSHIMA("HIROSHIMA", CHUGOKU_SHIKOKU, R.string.hiroshima_full),
    OKAYAMA("OKAYAMA", CHUGOKU_SHIKOKU, R.string.okayama_full),
    YAMAGUCHI("YAMAGUCHI", CHUGOKU_SHIKOKU, R.string.yamaguchi_full),
    SHIMANE("SHIMANE", CHUGOKU_SHIKOKU, R.string.shimane_full),
    TOTTORI("TOTTORI", CHUGOKU_SHIKOKU, R.string.tottori_full),
    EHIME("EHIME", CHUGOKU_SHIKOKU, R.string.ehime_full),
    KAGAWA("KAGAWA", CHUGOKU_SHIKOKU, R.string.kagawa_full),
    TOKUSHIMA("TOKUSHIMA", CHUGOKU_SHIKOKU, R.string.tokushima_full),
    KOCHI("KOCHI", CHUGOKU_SHIKOKU, R.string.kouchi_full),

    KYUSHU("KYUSHU", JAPAN, R.string.kyushu),
    SAGA("SAGA", KYUSHU, R.string.saga_full),
    OITA("OITA", KYUSHU, R.string.oita_full),
    MIYAZAKI("MIYAZAKI", KYUSHU, R.string.miyazaki_full),
    ;

    val code: String
    val parent: SkiArea?
    val children: List<SkiArea>
    /**
     * Backs children, which exposes the same list read-only; it is complete only after every entry
     * has been constructed.
     */
    private val _children: MutableList<SkiArea> = mutableListOf()

    /**
     * Must follow the _children initializer, since initializers run in textual order.
     */
    init {
        this.code = code
        this.parent = parent
        this.children = _children

        // 親地域の子リストに自身を登録する
        parent?._children?.add(this)
    }

    /**
     * Returns code, which matches the entry name in every entry here.
     */
    override fun toString(): String {
        return code
    }

}
