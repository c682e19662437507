package com.renvanix.touch.model.geo

import androidx.annotation.RawRes
import com.renvanix.touch.R

/**
 * 都道府県の輪郭と範囲
 *
 * @property codeName 都道府県コード ("01" 北海道 〜 "47" 沖縄)
 * @property maxLat 範囲の北端の緯度
 * @property maxLon 範囲の東端の経度
 * @property minLat 範囲の南端の緯度
 * @property minLon 範囲の西端の経度
 * @property prefOutLineRes 輪郭データ ([Enclosure] の形式) のリソースID
 */
enum class PrefOutlineList(
    val codeName: String,
    val maxLat: Double,
    val maxLon: Double,
    val minLat: Double,
    val minLon: Double,
    @RawRes val prefOutLineRes: Int,
) {
    HOKKAIDO("01", 45.56, 145.82, 41.35, 139.33, R.raw.pref_outline_hokkaido),
    AOMORI("02", 41.56, 141.69, 40.22, 139.49, R.raw.pref_outline_aomori),
    IWATE("03", 40.45, 142.07, 38.74, 140.65, R.raw.pref_outline_iwate),
    MIYAGI("04", 39.00, 141.68, 37.77, 140.27, R.raw.pref_outline_miyagi),
    AKITA("05", 40.51, 140.99, 38.87, 139.69, R.raw.pref_outline_akita),
    YAMAGATA("06", 39.21, 140.65, 37.73, 139.52, R.raw.pref_outline_yamagata),
    FUKUSHIMA("07", 37.98, 141.05, 36.79, 139.16, R.raw.pref_outline_fukushima),
    IBARAKI("08", 36.95, 140.85, 35.74, 139.69, R.raw.pref_outline_ibaraki),
    TOCHIGI("09", 37.16, 140.29, 36.20, 139.33, R.raw.pref_outline_tochigi),
    GUNMA("10", 37.06, 139.67, 35.98, 138.40, R.raw.pref_outline_gunma),
    SAITAMA("11", 36.28, 139.90, 35.75, 138.71, R.raw.pref_outline_saitama),
    CHIBA("12", 36.10, 140.87, 34.90, 139.74, R.raw.pref_outline_chiba),
    TOKYO("13", 35.90, 139.92, 35.50, 138.94, R.raw.pref_outline_tokyo),
    KANAGAWA("14", 35.67, 139.79, 35.13, 138.92, R.raw.pref_outline_kanagawa),
    NIIGATA("15", 38.55, 139.90, 36.74, 137.62, R.raw.pref_outline_niigata),
    TOYAMA("16", 36.98, 137.76, 36.27, 136.77, R.raw.pref_outline_toyama),
    ISHIKAWA("17", 37.86, 137.37, 36.07, 136.24, R.raw.pref_outline_ishikawa),
    FUKUI("18", 36.29, 136.83, 35.34, 135.45, R.raw.pref_outline_fukui),
    YAMANASHI("19", 35.97, 139.13, 35.17, 138.18, R.raw.pref_outline_yamanashi),
    NAGANO("20", 37.03, 138.74, 35.20, 137.32, R.raw.pref_outline_nagano),
    GIFU("21", 36.47, 137.65, 35.13, 136.28, R.raw.pref_outline_gifu),
    SHIZUOKA("22", 35.65, 139.18, 34.57, 137.47, R.raw.pref_outline_shizuoka),
    AICHI("23", 35.43, 137.84, 34.57, 136.67, R.raw.pref_outline_aichi),
    MIE("24", 35.26, 136.99, 33.72, 135.85, R.raw.pref_outline_mie),
    SHIGA("25", 35.70, 136.46, 34.79, 135.76, R.raw.pref_outline_shiga),
    KYOTO("26", 35.78, 136.06, 34.71, 134.85, R.raw.pref_outline_kyoto),
    OSAKA("27", 35.05, 135.75, 34.27, 135.09, R.raw.pref_outline_osaka),
    HYOGO("28", 35.67, 135.47, 34.16, 134.25, R.raw.pref_outline_hyogo),
    NARA("29", 34.78, 136.23, 33.86, 135.54, R.raw.pref_outline_nara),
    WAKAYAMA("30", 34.38, 136.01, 33.43, 135.00, R.raw.pref_outline_wakayama),
    TOTTORI("31", 35.62, 134.52, 35.05, 133.14, R.raw.pref_outline_tottori),
    SHIMANE("32", 36.35, 133.39, 34.30, 131.67, R.raw.pref_outline_shimane),
    OKAYAMA("33", 35.35, 134.41, 34.30, 133.27, R.raw.pref_outline_okayama),
    HIROSHIMA("34", 35.11, 133.48, 34.03, 132.04, R.raw.pref_outline_hiroshima),
    YAMAGUCHI("35", 34.80, 132.49, 33.71, 130.77, R.raw.pref_outline_yamaguchi),
    TOKUSHIMA("36", 34.25, 134.82, 33.54, 133.66, R.raw.pref_outline_tokushima),
    KAGAWA("37", 34.56, 134.45, 34.01, 133.45, R.raw.pref_outline_kagawa),
    EHIME("38", 34.30, 133.69, 32.88, 132.01, R.raw.pref_outline_ehime),
    KOCHI("39", 33.88, 134.31, 32.70, 132.48, R.raw.pref_outline_kochi),
    FUKUOKA("40", 33.98, 131.19, 33.00, 130.03, R.raw.pref_outline_fukuoka),
    SAGA("41", 33.62, 130.54, 32.95, 129.74, R.raw.pref_outline_saga),
    NAGASAKI("42", 34.73, 130.39, 32.57, 128.60, R.raw.pref_outline_nagasaki),
    KUMAMOTO("43", 33.20, 131.33, 32.09, 129.95, R.raw.pref_outline_kumamoto),
    OITA("44", 33.74, 132.09, 32.71, 130.82, R.raw.pref_outline_oita),
    MIYAZAKI("45", 32.84, 131.89, 31.35, 130.70, R.raw.pref_outline_miyazaki),
    KAGOSHIMA("46", 32.31, 131.20, 27.02, 128.39, R.raw.pref_outline_kagoshima),
    OKINAWA("47", 27.89, 131.33, 24.05, 122.93, R.raw.pref_outline_okinawa);
}
