/*
 * Defines a fixed tree of posting areas for autumn-leaf reports, rooted at JAPAN, with regions
 * under it and prefectures under those. Each entry passes its parent to the constructor, and the
 * init block adds the entry to that parent's child list, so the tree is built while the enum class
 * initializes. Each entry also carries a display string resource and a code that toString returns.
 */
package com.renvanix.touch.model.report.type

import androidx.annotation.StringRes
import com.renvanix.touch.R

/**
 * 紅葉の投稿地域を表す列挙型
 *
 */
enum class KoyoArea private constructor(code: String,
                                        parent: KoyoArea?,
                                        @StringRes val nameRes: Int) {

    /**
     * The root has no parent. Entries are constructed top to bottom, so a parent must be declared
     * above every child that names it; otherwise the child would receive an entry that is not yet
     * initialized.
     */
    JAPAN("JAPAN", null, R.string.japan),

    /**
     * HOKKAIDO, like OKINAWA below, sits directly under JAPAN and gets no children, so its
     * children list stays empty.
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
    TOKYO("TOKYO", KANTO, R.string.tokyo_full),
    KANAGAWA("KANAGAWA", KANTO, R.string.kanagawa_full),
    SAITAMA("SAITAMA", KANTO, R.string.saitama_full),
    CHIBA("CHIBA", KANTO, R.string.chiba_full),
    IBARAKI("IBARAKI", KANTO, R.string.ibaraki_full),
    TOCHIGI("TOCHIGI", KANTO, R.string.tochigi_full),
    GUNMA("GUNMA", KANTO, R.string.gunma_full),

    CHUBU("CHUBU", JAPAN, R.string.chubu),
    SHIZUOKA("SHIZUOKA", CHUBU, R.string.shizuoka_full),
    AICHI("AICHI", CHUBU, R.string.aichi_full),
    GIFU("GIFU", CHUBU, R.string.gifu_full),
    YAMANASHI("YAMANASHI", CHUBU, R.string.yamanashi_full),
    NAGANO("NAGANO", CHUBU, R.string.nagano_full),
    NIIGATA("NIIGATA", CHUBU, R.string.niigata_full),
    TOYAMA("TOYAMA", CHUBU, R.string.toyama_full),
    ISHIKAWA("ISHIKAWA", CHUBU, R.string.ishikawa_full),
    FUKUI("FUKUI", CHUBU, R.string.fukui_full),

    KINKI("KINKI", JAPAN, R.string.kinki),
    OSAKA("OSAKA", KINKI, R.string.osaka_full),
    HYOGO("HYOGO", KINKI, R.string.hyogo_full),
    KYOTO("KYOTO", KINKI, R.string.kyoto_full),
    SHIGA("SHIGA", KINKI, R.string.shiga_full),
    NARA("NARA", KINKI, R.string.nara_full),
    WAKAYAMA("WAKAYAMA", KINKI, R.string.wakayama_full),
    MIE("MIE", KINKI, R.string.mie_full),

    CHUGOKU("CHUGOKU", JAPAN, R.string.chugoku),
    HIROSHIMA("HIROSHIMA", CHUGOKU, R.string.hiroshima_full),
    OKAYAMA("OKAYAMA", CHUGOKU, R.string.okayama_full),
    YAMAGUCHI("YAMAGUCHI", CHUGOKU, R.string.yamaguchi_full),
    SHIMANE("SHIMANE", CHUGOKU, R.string.shimane_full),
    TOTTORI("TOTTORI", CHUGOKU, R.string.tottori_full),

    SHIKOKU("SHIKOKU", JAPAN, R.string.shikoku),
    KAGAWA("KAGAWA", SHIKOKU, R.string.kagawa_full),
    TOKUSHIMA("TOKUSHIMA", SHIKOKU, R.string.tokushima_full),
    EHIME("EHIME", SHIKOKU, R.string.ehime_full),
    KOUCHI("KOUCHI", SHIKOKU, R.string.kouchi_full),

    /**
     * The code string here is "KYUSYU", so for this entry code and name differ and cannot be used
     * in place of each other.
     */
    KYUSHU("KYUSYU", JAPAN, R.string.kyushu),
    FUKUOKA("FUKUOKA", KYUSHU, R.string.fukuoka_full),
    SAGA("SAGA", KYUSHU, R.string.saga_full),
    NAGASAKI("NAGASAKI", KYUSHU, R.string.nagasaki_full),
    OITA("OITA", KYUSHU, R.string.oita_full),
    KUMAMOTO("KUMAMOTO", KYUSHU, R.string.kumamoto_full),
    MIYAZAKI("MIYAZAKI", KYUSHU, R.string.miyazaki_full),
    KAGOSHIMA("KAGOSHIMA", KYUSHU, R.string.kagoshima_full),

    OKINAWA("OKINAWA", JAPAN, R.string.okinawa_full),
    ;

    val code: String
    val parent: KoyoArea?
    val children: List<KoyoArea>
    /**
     * Backs children, which exposes this same list read-only, so it keeps growing while later
     * entries are constructed and is complete only once the enum class has finished initializing.
     */
    private val _children: MutableList<KoyoArea> = mutableListOf()

    /**
     * Runs after the _children initializer because Kotlin applies property initializers and init
     * blocks in textual order; placed above it, the list would still be null here.
     */
    init {
        this.code = code
        this.parent = parent
        this.children = _children

        // 親地域の子リストに自身を登録する
        parent?._children?.add(this)
    }

    /**
     * Returns code rather than the enum name.
     */
    override fun toString(): String {
        return code
    }

}
