/*
 * Describes a report category as an id and a label, and keeps the known category ids as string
 * constants. @JvmField lets Java read the constants as static fields. Ids are compared as text, so
 * "90" and "0090" count as different ids.
 */
package com.renvanix.touch.model.report

interface Category {
  val id: String
  val label: String

  companion object {

    @JvmField val ID_NATURE = "2000" // 自然
    @JvmField val ID_LIFE_STYLE = "3000" // 生活・ライフスタイル
    @JvmField val ID_GELANDE_VIEW = "2402" // Gelandeviewer
    @JvmField val ID_GELANDE_KUCHIKOMI = "3400" // Gelandeviewer口コミ
    @JvmField val ID_GENSAI_SAIGAI = "4000" // 減災・災害
    @JvmField val ID_MY_SAKURA = "2003" // わたしの桜
    @JvmField val ID_AROUND_SKY = "1000" // 身近な空
    @JvmField val ID_GUERRILLA_RAIU = "1200" // ゲリラ雷雲レポート
    @JvmField val ID_GUERRILLA_RAIU_DIRECT_CAMERA_MODE = "1204" // ゲリラ雷雲レポート(カメラ直接起動)
    @JvmField val ID_REPORT_MODE_WX_TAIKAN = "1601" // 現在の天気連携
    @JvmField val ID_SAKURA_ZEKKEI = "2006" // お気に入りの桜の絶景
    @JvmField val ID_OHANAMI_REPORT = "2007" // お花見レポート
    @JvmField val ID_KOYO = "2300" // 紅葉レポート
    @JvmField val ID_TYPHOON = "4001" // 台風レポート
    @JvmField val ID_EARTHQUAKE = "90" // 地震速報

  }
}
