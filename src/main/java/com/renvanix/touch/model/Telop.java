/*
 * Maps integer codes to fixed bundles of Android drawable and string resource IDs, so that a code
 * read from data can be turned into the icons and labels to display. Each constant passes its code
 * and eight resource IDs through the single constructor into public final int fields, which are
 * set once when the enum class initializes and never reassigned. A code reaches a constant in one
 * of two ways: through Gson, using the @SerializedName string on each constant, or through of(),
 * which scans the constants in declaration order and falls back to UNKNOWN. Only twelve codes,
 * plus UNKNOWN, carry their own small-hourly, rounded-hourly and observation resources. Every
 * other row reuses the unknown resources for those four slots.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;

public enum Telop {
    UNKNOWN(0, R.drawable.ic_telop_daily_unknown,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_unknown, R.drawable.ic_telop_unknown, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_unknown, R.string.telop_unknown),
    /**
     * CODE_100 is one of the twelve complete rows: its small-hourly, rounded-hourly and
     * observation icons all use resources named for 100, and its observation text equals its
     * normal text. Arguments follow the constructor's parameter order, not the field declaration
     * order. After the code come: the daily icon, the small hourly icon, the rounded weekly icon,
     * the rounded daily icon, the rounded hourly icon, the observation icon, the text and the
     * observation text.
     */
    @SerializedName("100") CODE_100(100, R.drawable.ic_telop_daily_100,  R.drawable.ic_telop_hourly_small_100, R.drawable.ic_telop_100, R.drawable.ic_telop_100, R.drawable.ic_telop_100, R.drawable.ic_telop_observation_100, R.string.telop_100, R.string.telop_100),
    /**
     * CODE_101 is the first partial row. It keeps code-specific resources in four slots: the daily
     * icon, the rounded weekly icon, the rounded daily icon and the text. The small-hourly icon,
     * rounded-hourly icon, observation icon and observation text point at the unknown resources.
     * So of(101).hourlyIconSmall and of(109).hourlyIconSmall give the same drawable, even though
     * 101 has a constant and 109 resolves to UNKNOWN; only fields such as dailyIcon tell them
     * apart.
     */
    @SerializedName("101") CODE_101(101, R.drawable.ic_telop_daily_101,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_101, R.drawable.ic_telop_101, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_101, R.string.telop_unknown),
    @SerializedName("102") CODE_102(102, R.drawable.ic_telop_daily_102,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_102, R.drawable.ic_telop_102, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_102, R.string.telop_unknown),
    @SerializedName("103") CODE_103(103, R.drawable.ic_telop_daily_103,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_103, R.drawable.ic_telop_103, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_103, R.string.telop_unknown),
    @SerializedName("104") CODE_104(104, R.drawable.ic_telop_daily_104,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_104, R.drawable.ic_telop_104, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_104, R.string.telop_unknown),
    @SerializedName("105") CODE_105(105, R.drawable.ic_telop_daily_105,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_105, R.drawable.ic_telop_105, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_105, R.string.telop_unknown),
    @SerializedName("106") CODE_106(106, R.drawable.ic_telop_daily_106,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_106, R.drawable.ic_telop_106, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_106, R.string.telop_unknown),
    @SerializedName("107") CODE_107(107, R.drawable.ic_telop_daily_107,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_107, R.drawable.ic_telop_107, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_107, R.string.telop_unknown),
    @SerializedName("108") CODE_108(108, R.drawable.ic_telop_daily_108,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_108, R.drawable.ic_telop_108, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_108, R.string.telop_unknown),
    /**
     * From 110 to 132 every code has a constant, all as partial rows. Each of them shares
     * obsDailyIcon and obsText with UNKNOWN, so code that reads only those two fields cannot
     * distinguish these codes from one another or from an unlisted code.
     */
    @SerializedName("110") CODE_110(110, R.drawable.ic_telop_daily_110,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_110, R.drawable.ic_telop_110, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_110, R.string.telop_unknown),
    @SerializedName("111") CODE_111(111, R.drawable.ic_telop_daily_111,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_111, R.drawable.ic_telop_111, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_111, R.string.telop_unknown),
    @SerializedName("112") CODE_112(112, R.drawable.ic_telop_daily_112,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_112, R.drawable.ic_telop_112, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_112, R.string.telop_unknown),
    @SerializedName("113") CODE_113(113, R.drawable.ic_telop_daily_113,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_113, R.drawable.ic_telop_113, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_113, R.string.telop_unknown),
    @SerializedName("114") CODE_114(114, R.drawable.ic_telop_daily_114,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_114, R.drawable.ic_telop_114, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_114, R.string.telop_unknown),
    @SerializedName("115") CODE_115(115, R.drawable.ic_telop_daily_115,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_115, R.drawable.ic_telop_115, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_115, R.string.telop_unknown),
    @SerializedName("116") CODE_116(116, R.drawable.ic_telop_daily_116,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_116, R.drawable.ic_telop_116, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_116, R.string.telop_unknown),
    @SerializedName("117") CODE_117(117, R.drawable.ic_telop_daily_117,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_117, R.drawable.ic_telop_117, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_117, R.string.telop_unknown),
    @SerializedName("118") CODE_118(118, R.drawable.ic_telop_daily_118,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_118, R.drawable.ic_telop_118, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_118, R.string.telop_unknown),
    @SerializedName("119") CODE_119(119, R.drawable.ic_telop_daily_119,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_119, R.drawable.ic_telop_119, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_119, R.string.telop_unknown),
    @SerializedName("120") CODE_120(120, R.drawable.ic_telop_daily_120,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_120, R.drawable.ic_telop_120, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_120, R.string.telop_unknown),
    @SerializedName("121") CODE_121(121, R.drawable.ic_telop_daily_121,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_121, R.drawable.ic_telop_121, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_121, R.string.telop_unknown),
    @SerializedName("122") CODE_122(122, R.drawable.ic_telop_daily_122,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_122, R.drawable.ic_telop_122, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_122, R.string.telop_unknown),
    @SerializedName("123") CODE_123(123, R.drawable.ic_telop_daily_123,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_123, R.drawable.ic_telop_123, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_123, R.string.telop_unknown),
    @SerializedName("124") CODE_124(124, R.drawable.ic_telop_daily_124,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_124, R.drawable.ic_telop_124, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_124, R.string.telop_unknown),
    @SerializedName("125") CODE_125(125, R.drawable.ic_telop_daily_125,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_125, R.drawable.ic_telop_125, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_125, R.string.telop_unknown),
    @SerializedName("126") CODE_126(126, R.drawable.ic_telop_daily_126,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_126, R.drawable.ic_telop_126, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_126, R.string.telop_unknown),
    @SerializedName("127") CODE_127(127, R.drawable.ic_telop_daily_127,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_127, R.drawable.ic_telop_127, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_127, R.string.telop_unknown),
    @SerializedName("128") CODE_128(128, R.drawable.ic_telop_daily_128,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_128, R.drawable.ic_telop_128, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_128, R.string.telop_unknown),
    @SerializedName("129") CODE_129(129, R.drawable.ic_telop_daily_129,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_129, R.drawable.ic_telop_129, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_129, R.string.telop_unknown),
    @SerializedName("130") CODE_130(130, R.drawable.ic_telop_daily_130,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_130, R.drawable.ic_telop_130, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_130, R.string.telop_unknown),
    @SerializedName("131") CODE_131(131, R.drawable.ic_telop_daily_131,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_131, R.drawable.ic_telop_131, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_131, R.string.telop_unknown),
    @SerializedName("132") CODE_132(132, R.drawable.ic_telop_daily_132,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_132, R.drawable.ic_telop_132, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_132, R.string.telop_unknown),
    @SerializedName("140") CODE_140(140, R.drawable.ic_telop_daily_140,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_140, R.drawable.ic_telop_140, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_140, R.string.telop_unknown),
    @SerializedName("160") CODE_160(160, R.drawable.ic_telop_daily_160,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_160, R.drawable.ic_telop_160, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_160, R.string.telop_unknown),
    @SerializedName("170") CODE_170(170, R.drawable.ic_telop_daily_170,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_170, R.drawable.ic_telop_170, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_170, R.string.telop_unknown),
    @SerializedName("181") CODE_181(181, R.drawable.ic_telop_daily_181,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_181, R.drawable.ic_telop_181, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_181, R.string.telop_unknown),
    /**
     * CODE_200 is a complete row like CODE_100. However, its observation text is a separate
     * resource, telop_obs_200, rather than a repeat of telop_200, so for this code text and
     * obsText can name different strings. CODE_600 is the only other constant whose observation
     * text uses a telop_obs_ resource.
     */
    @SerializedName("200") CODE_200(200, R.drawable.ic_telop_daily_200,  R.drawable.ic_telop_hourly_small_200, R.drawable.ic_telop_200, R.drawable.ic_telop_200, R.drawable.ic_telop_200, R.drawable.ic_telop_observation_200, R.string.telop_200, R.string.telop_obs_200),
    /**
     * The 200 range runs without a gap from 201 to 231, then steps to 240, 250, 260, 270 and 281,
     * all as partial rows. For each of them obsDailyIcon is the unknown observation drawable. So
     * code that draws only the observation icon shows the same image for all of them as for
     * UNKNOWN.
     */
    @SerializedName("201") CODE_201(201, R.drawable.ic_telop_daily_201,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_201, R.drawable.ic_telop_201, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_201, R.string.telop_unknown),
    @SerializedName("202") CODE_202(202, R.drawable.ic_telop_daily_202,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_202, R.drawable.ic_telop_202, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_202, R.string.telop_unknown),
    @SerializedName("203") CODE_203(203, R.drawable.ic_telop_daily_203,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_203, R.drawable.ic_telop_203, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_203, R.string.telop_unknown),
    @SerializedName("204") CODE_204(204, R.drawable.ic_telop_daily_204,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_204, R.drawable.ic_telop_204, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_204, R.string.telop_unknown),
    @SerializedName("205") CODE_205(205, R.drawable.ic_telop_daily_205,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_205, R.drawable.ic_telop_205, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_205, R.string.telop_unknown),
    @SerializedName("206") CODE_206(206, R.drawable.ic_telop_daily_206,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_206, R.drawable.ic_telop_206, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_206, R.string.telop_unknown),
    @SerializedName("207") CODE_207(207, R.drawable.ic_telop_daily_207,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_207, R.drawable.ic_telop_207, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_207, R.string.telop_unknown),
    @SerializedName("208") CODE_208(208, R.drawable.ic_telop_daily_208,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_208, R.drawable.ic_telop_208, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_208, R.string.telop_unknown),
    @SerializedName("209") CODE_209(209, R.drawable.ic_telop_daily_209,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_209, R.drawable.ic_telop_209, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_209, R.string.telop_unknown),
    @SerializedName("210") CODE_210(210, R.drawable.ic_telop_daily_210,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_210, R.drawable.ic_telop_210, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_210, R.string.telop_unknown),
    @SerializedName("211") CODE_211(211, R.drawable.ic_telop_daily_211,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_211, R.drawable.ic_telop_211, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_211, R.string.telop_unknown),
    @SerializedName("212") CODE_212(212, R.drawable.ic_telop_daily_212,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_212, R.drawable.ic_telop_212, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_212, R.string.telop_unknown),
    @SerializedName("213") CODE_213(213, R.drawable.ic_telop_daily_213,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_213, R.drawable.ic_telop_213, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_213, R.string.telop_unknown),
    @SerializedName("214") CODE_214(214, R.drawable.ic_telop_daily_214,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_214, R.drawable.ic_telop_214, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_214, R.string.telop_unknown),
    @SerializedName("215") CODE_215(215, R.drawable.ic_telop_daily_215,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_215, R.drawable.ic_telop_215, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_215, R.string.telop_unknown),
    @SerializedName("216") CODE_216(216, R.drawable.ic_telop_daily_216,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_216, R.drawable.ic_telop_216, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_216, R.string.telop_unknown),
    @SerializedName("217") CODE_217(217, R.drawable.ic_telop_daily_217,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_217, R.drawable.ic_telop_217, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_217, R.string.telop_unknown),
    /**
     * Within 201 to 231 each row differs from its neighbours only in the number embedded in the
     * daily icon, the two rounded icons and the text. The other four slots are identical across
     * the whole run.
     */
    @SerializedName("218") CODE_218(218, R.drawable.ic_telop_daily_218,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_218, R.drawable.ic_telop_218, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_218, R.string.telop_unknown),
    @SerializedName("219") CODE_219(219, R.drawable.ic_telop_daily_219,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_219, R.drawable.ic_telop_219, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_219, R.string.telop_unknown),
    @SerializedName("220") CODE_220(220, R.drawable.ic_telop_daily_220,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_220, R.drawable.ic_telop_220, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_220, R.string.telop_unknown),
    @SerializedName("221") CODE_221(221, R.drawable.ic_telop_daily_221,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_221, R.drawable.ic_telop_221, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_221, R.string.telop_unknown),
    @SerializedName("222") CODE_222(222, R.drawable.ic_telop_daily_222,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_222, R.drawable.ic_telop_222, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_222, R.string.telop_unknown),
    @SerializedName("223") CODE_223(223, R.drawable.ic_telop_daily_223,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_223, R.drawable.ic_telop_223, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_223, R.string.telop_unknown),
    @SerializedName("224") CODE_224(224, R.drawable.ic_telop_daily_224,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_224, R.drawable.ic_telop_224, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_224, R.string.telop_unknown),
    @SerializedName("225") CODE_225(225, R.drawable.ic_telop_daily_225,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_225, R.drawable.ic_telop_225, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_225, R.string.telop_unknown),
    @SerializedName("226") CODE_226(226, R.drawable.ic_telop_daily_226,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_226, R.drawable.ic_telop_226, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_226, R.string.telop_unknown),
    @SerializedName("227") CODE_227(227, R.drawable.ic_telop_daily_227,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_227, R.drawable.ic_telop_227, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_227, R.string.telop_unknown),
    @SerializedName("228") CODE_228(228, R.drawable.ic_telop_daily_228,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_228, R.drawable.ic_telop_228, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_228, R.string.telop_unknown),
    @SerializedName("229") CODE_229(229, R.drawable.ic_telop_daily_229,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_229, R.drawable.ic_telop_229, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_229, R.string.telop_unknown),
    @SerializedName("230") CODE_230(230, R.drawable.ic_telop_daily_230,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_230, R.drawable.ic_telop_230, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_230, R.string.telop_unknown),
    @SerializedName("231") CODE_231(231, R.drawable.ic_telop_daily_231,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_231, R.drawable.ic_telop_231, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_231, R.string.telop_unknown),
    @SerializedName("240") CODE_240(240, R.drawable.ic_telop_daily_240,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_240, R.drawable.ic_telop_240, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_240, R.string.telop_unknown),
    @SerializedName("250") CODE_250(250, R.drawable.ic_telop_daily_250,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_250, R.drawable.ic_telop_250, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_250, R.string.telop_unknown),
    @SerializedName("260") CODE_260(260, R.drawable.ic_telop_daily_260,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_260, R.drawable.ic_telop_260, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_260, R.string.telop_unknown),
    @SerializedName("270") CODE_270(270, R.drawable.ic_telop_daily_270,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_270, R.drawable.ic_telop_270, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_270, R.string.telop_unknown),
    @SerializedName("281") CODE_281(281, R.drawable.ic_telop_daily_281,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_281, R.drawable.ic_telop_281, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_281, R.string.telop_unknown),
    /**
     * CODE_300 is the complete row for this hundred. The partial rows after it are not contiguous:
     * 305, 307, 310, 312, 318 and 319 have no constant. So of(305) scans every constant and
     * returns UNKNOWN rather than a nearby 300-range entry such as CODE_304.
     */
    @SerializedName("300") CODE_300(300, R.drawable.ic_telop_daily_300,  R.drawable.ic_telop_hourly_small_300, R.drawable.ic_telop_300, R.drawable.ic_telop_300, R.drawable.ic_telop_300, R.drawable.ic_telop_observation_300, R.string.telop_300, R.string.telop_300),
    @SerializedName("301") CODE_301(301, R.drawable.ic_telop_daily_301,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_301, R.drawable.ic_telop_301, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_301, R.string.telop_unknown),
    @SerializedName("302") CODE_302(302, R.drawable.ic_telop_daily_302,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_302, R.drawable.ic_telop_302, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_302, R.string.telop_unknown),
    @SerializedName("303") CODE_303(303, R.drawable.ic_telop_daily_303,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_303, R.drawable.ic_telop_303, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_303, R.string.telop_unknown),
    @SerializedName("304") CODE_304(304, R.drawable.ic_telop_daily_304,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_304, R.drawable.ic_telop_304, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_304, R.string.telop_unknown),
    @SerializedName("306") CODE_306(306, R.drawable.ic_telop_daily_306,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_306, R.drawable.ic_telop_306, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_306, R.string.telop_unknown),
    @SerializedName("308") CODE_308(308, R.drawable.ic_telop_daily_308,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_308, R.drawable.ic_telop_308, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_308, R.string.telop_unknown),
    @SerializedName("309") CODE_309(309, R.drawable.ic_telop_daily_309,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_309, R.drawable.ic_telop_309, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_309, R.string.telop_unknown),
    @SerializedName("311") CODE_311(311, R.drawable.ic_telop_daily_311,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_311, R.drawable.ic_telop_311, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_311, R.string.telop_unknown),
    @SerializedName("313") CODE_313(313, R.drawable.ic_telop_daily_313,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_313, R.drawable.ic_telop_313, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_313, R.string.telop_unknown),
    @SerializedName("314") CODE_314(314, R.drawable.ic_telop_daily_314,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_314, R.drawable.ic_telop_314, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_314, R.string.telop_unknown),
    @SerializedName("315") CODE_315(315, R.drawable.ic_telop_daily_315,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_315, R.drawable.ic_telop_315, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_315, R.string.telop_unknown),
    @SerializedName("316") CODE_316(316, R.drawable.ic_telop_daily_316,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_316, R.drawable.ic_telop_316, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_316, R.string.telop_unknown),
    @SerializedName("317") CODE_317(317, R.drawable.ic_telop_daily_317,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_317, R.drawable.ic_telop_317, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_317, R.string.telop_unknown),
    /**
     * 320 through 329 form a run without gaps. The hundred then ends with 340, 350, 361 and 371,
     * so, for example, 330 or 360 resolves to UNKNOWN.
     */
    @SerializedName("320") CODE_320(320, R.drawable.ic_telop_daily_320,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_320, R.drawable.ic_telop_320, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_320, R.string.telop_unknown),
    @SerializedName("321") CODE_321(321, R.drawable.ic_telop_daily_321,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_321, R.drawable.ic_telop_321, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_321, R.string.telop_unknown),
    @SerializedName("322") CODE_322(322, R.drawable.ic_telop_daily_322,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_322, R.drawable.ic_telop_322, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_322, R.string.telop_unknown),
    @SerializedName("323") CODE_323(323, R.drawable.ic_telop_daily_323,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_323, R.drawable.ic_telop_323, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_323, R.string.telop_unknown),
    @SerializedName("324") CODE_324(324, R.drawable.ic_telop_daily_324,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_324, R.drawable.ic_telop_324, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_324, R.string.telop_unknown),
    @SerializedName("325") CODE_325(325, R.drawable.ic_telop_daily_325,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_325, R.drawable.ic_telop_325, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_325, R.string.telop_unknown),
    @SerializedName("326") CODE_326(326, R.drawable.ic_telop_daily_326,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_326, R.drawable.ic_telop_326, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_326, R.string.telop_unknown),
    @SerializedName("327") CODE_327(327, R.drawable.ic_telop_daily_327,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_327, R.drawable.ic_telop_327, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_327, R.string.telop_unknown),
    @SerializedName("328") CODE_328(328, R.drawable.ic_telop_daily_328,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_328, R.drawable.ic_telop_328, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_328, R.string.telop_unknown),
    @SerializedName("329") CODE_329(329, R.drawable.ic_telop_daily_329,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_329, R.drawable.ic_telop_329, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_329, R.string.telop_unknown),
    @SerializedName("340") CODE_340(340, R.drawable.ic_telop_daily_340,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_340, R.drawable.ic_telop_340, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_340, R.string.telop_unknown),
    @SerializedName("350") CODE_350(350, R.drawable.ic_telop_daily_350,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_350, R.drawable.ic_telop_350, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_350, R.string.telop_unknown),
    @SerializedName("361") CODE_361(361, R.drawable.ic_telop_daily_361,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_361, R.drawable.ic_telop_361, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_361, R.string.telop_unknown),
    @SerializedName("371") CODE_371(371, R.drawable.ic_telop_daily_371,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_371, R.drawable.ic_telop_371, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_371, R.string.telop_unknown),
    /**
     * CODE_400 is a complete row, and this hundred has a second complete row further down at 430.
     * The 500, 600 and 800 ranges follow the same pattern with their complete rows at 550, 650 and
     * 850.
     */
    @SerializedName("400") CODE_400(400, R.drawable.ic_telop_daily_400,  R.drawable.ic_telop_hourly_small_400, R.drawable.ic_telop_400, R.drawable.ic_telop_400, R.drawable.ic_telop_400, R.drawable.ic_telop_observation_400, R.string.telop_400, R.string.telop_400),
    /**
     * The partial 400-range rows leave these codes without a constant: 404, 408, 410, 412, 415 to
     * 419, 428, 429, and everything from 431 to 449. Each of those goes to UNKNOWN through of().
     */
    @SerializedName("401") CODE_401(401, R.drawable.ic_telop_daily_401,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_401, R.drawable.ic_telop_401, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_401, R.string.telop_unknown),
    @SerializedName("402") CODE_402(402, R.drawable.ic_telop_daily_402,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_402, R.drawable.ic_telop_402, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_402, R.string.telop_unknown),
    @SerializedName("403") CODE_403(403, R.drawable.ic_telop_daily_403,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_403, R.drawable.ic_telop_403, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_403, R.string.telop_unknown),
    @SerializedName("405") CODE_405(405, R.drawable.ic_telop_daily_405,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_405, R.drawable.ic_telop_405, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_405, R.string.telop_unknown),
    @SerializedName("406") CODE_406(406, R.drawable.ic_telop_daily_406,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_406, R.drawable.ic_telop_406, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_406, R.string.telop_unknown),
    @SerializedName("407") CODE_407(407, R.drawable.ic_telop_daily_407,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_407, R.drawable.ic_telop_407, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_407, R.string.telop_unknown),
    @SerializedName("409") CODE_409(409, R.drawable.ic_telop_daily_409,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_409, R.drawable.ic_telop_409, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_409, R.string.telop_unknown),
    @SerializedName("411") CODE_411(411, R.drawable.ic_telop_daily_411,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_411, R.drawable.ic_telop_411, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_411, R.string.telop_unknown),
    @SerializedName("413") CODE_413(413, R.drawable.ic_telop_daily_413,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_413, R.drawable.ic_telop_413, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_413, R.string.telop_unknown),
    @SerializedName("414") CODE_414(414, R.drawable.ic_telop_daily_414,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_414, R.drawable.ic_telop_414, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_414, R.string.telop_unknown),
    /**
     * 420 through 427 form a run without gaps, directly followed by the complete CODE_430. Within
     * that span, only 430 gets its own small-hourly and rounded-hourly drawables.
     */
    @SerializedName("420") CODE_420(420, R.drawable.ic_telop_daily_420,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_420, R.drawable.ic_telop_420, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_420, R.string.telop_unknown),
    @SerializedName("421") CODE_421(421, R.drawable.ic_telop_daily_421,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_421, R.drawable.ic_telop_421, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_421, R.string.telop_unknown),
    @SerializedName("422") CODE_422(422, R.drawable.ic_telop_daily_422,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_422, R.drawable.ic_telop_422, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_422, R.string.telop_unknown),
    @SerializedName("423") CODE_423(423, R.drawable.ic_telop_daily_423,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_423, R.drawable.ic_telop_423, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_423, R.string.telop_unknown),
    @SerializedName("424") CODE_424(424, R.drawable.ic_telop_daily_424,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_424, R.drawable.ic_telop_424, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_424, R.string.telop_unknown),
    @SerializedName("425") CODE_425(425, R.drawable.ic_telop_daily_425,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_425, R.drawable.ic_telop_425, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_425, R.string.telop_unknown),
    @SerializedName("426") CODE_426(426, R.drawable.ic_telop_daily_426,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_426, R.drawable.ic_telop_426, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_426, R.string.telop_unknown),
    @SerializedName("427") CODE_427(427, R.drawable.ic_telop_daily_427,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_427, R.drawable.ic_telop_427, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_427, R.string.telop_unknown),
    /**
     * CODE_430 is a complete row: its small-hourly, rounded-hourly and observation icons and its
     * observation text all use 430 resources. So of(430).roundedHourlyIcon differs from
     * of(427).roundedHourlyIcon, which falls back to ic_telop_unknown, even though both codes have
     * constants.
     */
    @SerializedName("430") CODE_430(430, R.drawable.ic_telop_daily_430,  R.drawable.ic_telop_hourly_small_430, R.drawable.ic_telop_430, R.drawable.ic_telop_430, R.drawable.ic_telop_430, R.drawable.ic_telop_observation_430, R.string.telop_430, R.string.telop_430),
    /**
     * CODE_450 is the last 400-range constant and is partial, so codes 451 to 499 resolve to
     * UNKNOWN.
     */
    @SerializedName("450") CODE_450(450, R.drawable.ic_telop_daily_450,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_450, R.drawable.ic_telop_450, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_450, R.string.telop_unknown),
    /**
     * 500 and 550 are both complete rows. No code between them has a constant, so of(520) returns
     * UNKNOWN. The rows that follow, 552 to 583, are all partial.
     */
    @SerializedName("500") CODE_500(500, R.drawable.ic_telop_daily_500,  R.drawable.ic_telop_hourly_small_500, R.drawable.ic_telop_500, R.drawable.ic_telop_500, R.drawable.ic_telop_500, R.drawable.ic_telop_observation_500, R.string.telop_500, R.string.telop_500),
    @SerializedName("550") CODE_550(550, R.drawable.ic_telop_daily_550,  R.drawable.ic_telop_hourly_small_550, R.drawable.ic_telop_550, R.drawable.ic_telop_550, R.drawable.ic_telop_550, R.drawable.ic_telop_observation_550, R.string.telop_550, R.string.telop_550),
    /**
     * The partial 500-range codes come in pairs: 552 and 553, 562 and 563, 572 and 573, 582 and
     * 583. The single codes 558 and 568 stand between them. Values such as 554 or 570 have no
     * constant.
     */
    @SerializedName("552") CODE_552(552, R.drawable.ic_telop_daily_552,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_552, R.drawable.ic_telop_552, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_552, R.string.telop_unknown),
    @SerializedName("553") CODE_553(553, R.drawable.ic_telop_daily_553,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_553, R.drawable.ic_telop_553, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_553, R.string.telop_unknown),
    @SerializedName("558") CODE_558(558, R.drawable.ic_telop_daily_558,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_558, R.drawable.ic_telop_558, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_558, R.string.telop_unknown),
    @SerializedName("562") CODE_562(562, R.drawable.ic_telop_daily_562,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_562, R.drawable.ic_telop_562, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_562, R.string.telop_unknown),
    @SerializedName("563") CODE_563(563, R.drawable.ic_telop_daily_563,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_563, R.drawable.ic_telop_563, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_563, R.string.telop_unknown),
    @SerializedName("568") CODE_568(568, R.drawable.ic_telop_daily_568,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_568, R.drawable.ic_telop_568, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_568, R.string.telop_unknown),
    @SerializedName("572") CODE_572(572, R.drawable.ic_telop_daily_572,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_572, R.drawable.ic_telop_572, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_572, R.string.telop_unknown),
    @SerializedName("573") CODE_573(573, R.drawable.ic_telop_daily_573,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_573, R.drawable.ic_telop_573, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_573, R.string.telop_unknown),
    @SerializedName("582") CODE_582(582, R.drawable.ic_telop_daily_582,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_582, R.drawable.ic_telop_582, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_582, R.string.telop_unknown),
    @SerializedName("583") CODE_583(583, R.drawable.ic_telop_daily_583,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_583, R.drawable.ic_telop_583, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_583, R.string.telop_unknown),
    /**
     * CODE_600 pairs telop_600 with the separate telop_obs_600 observation string, the second such
     * pair after 200. Its icon slots are all code-specific like the other complete rows.
     */
    @SerializedName("600") CODE_600(600, R.drawable.ic_telop_daily_600,  R.drawable.ic_telop_hourly_small_600, R.drawable.ic_telop_600, R.drawable.ic_telop_600, R.drawable.ic_telop_600, R.drawable.ic_telop_observation_600, R.string.telop_600, R.string.telop_obs_600),
    /**
     * CODE_650 is complete and the only other 600-range constant. No constant exists between 651
     * and 799, so every code in that span, including the whole 700 range, resolves to UNKNOWN.
     */
    @SerializedName("650") CODE_650(650, R.drawable.ic_telop_daily_650,  R.drawable.ic_telop_hourly_small_650, R.drawable.ic_telop_650, R.drawable.ic_telop_650, R.drawable.ic_telop_650, R.drawable.ic_telop_observation_650, R.string.telop_650, R.string.telop_650),
    /**
     * 800 and 850 are complete rows with nothing between them. For example, of(820) scans every
     * constant and returns UNKNOWN.
     */
    @SerializedName("800") CODE_800(800, R.drawable.ic_telop_daily_800,  R.drawable.ic_telop_hourly_small_800, R.drawable.ic_telop_800, R.drawable.ic_telop_800, R.drawable.ic_telop_800, R.drawable.ic_telop_observation_800, R.string.telop_800, R.string.telop_800),
    @SerializedName("850") CODE_850(850, R.drawable.ic_telop_daily_850,  R.drawable.ic_telop_hourly_small_850, R.drawable.ic_telop_850, R.drawable.ic_telop_850, R.drawable.ic_telop_850, R.drawable.ic_telop_observation_850, R.string.telop_850, R.string.telop_850),
    /**
     * The partial codes from 851 to 884 come in short runs: 851 to 855, 861 to 865, 871 to 874 and
     * 881 to 884. The single codes 859 and 869 stand apart. Values such as 856, 860 or 870 have no
     * constant.
     */
    @SerializedName("851") CODE_851(851, R.drawable.ic_telop_daily_851,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_851, R.drawable.ic_telop_851, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_851, R.string.telop_unknown),
    @SerializedName("852") CODE_852(852, R.drawable.ic_telop_daily_852,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_852, R.drawable.ic_telop_852, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_852, R.string.telop_unknown),
    @SerializedName("853") CODE_853(853, R.drawable.ic_telop_daily_853,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_853, R.drawable.ic_telop_853, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_853, R.string.telop_unknown),
    @SerializedName("854") CODE_854(854, R.drawable.ic_telop_daily_854,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_854, R.drawable.ic_telop_854, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_854, R.string.telop_unknown),
    @SerializedName("855") CODE_855(855, R.drawable.ic_telop_daily_855,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_855, R.drawable.ic_telop_855, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_855, R.string.telop_unknown),
    @SerializedName("859") CODE_859(859, R.drawable.ic_telop_daily_859,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_859, R.drawable.ic_telop_859, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_859, R.string.telop_unknown),
    @SerializedName("861") CODE_861(861, R.drawable.ic_telop_daily_861,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_861, R.drawable.ic_telop_861, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_861, R.string.telop_unknown),
    @SerializedName("862") CODE_862(862, R.drawable.ic_telop_daily_862,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_862, R.drawable.ic_telop_862, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_862, R.string.telop_unknown),
    /**
     * Like every partial row, this one keeps obsText at telop_unknown, so its observation text
     * matches UNKNOWN's while its normal text is its own telop_ resource.
     */
    @SerializedName("863") CODE_863(863, R.drawable.ic_telop_daily_863,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_863, R.drawable.ic_telop_863, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_863, R.string.telop_unknown),
    @SerializedName("864") CODE_864(864, R.drawable.ic_telop_daily_864,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_864, R.drawable.ic_telop_864, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_864, R.string.telop_unknown),
    @SerializedName("865") CODE_865(865, R.drawable.ic_telop_daily_865,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_865, R.drawable.ic_telop_865, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_865, R.string.telop_unknown),
    @SerializedName("869") CODE_869(869, R.drawable.ic_telop_daily_869,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_869, R.drawable.ic_telop_869, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_869, R.string.telop_unknown),
    @SerializedName("871") CODE_871(871, R.drawable.ic_telop_daily_871,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_871, R.drawable.ic_telop_871, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_871, R.string.telop_unknown),
    @SerializedName("872") CODE_872(872, R.drawable.ic_telop_daily_872,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_872, R.drawable.ic_telop_872, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_872, R.string.telop_unknown),
    @SerializedName("873") CODE_873(873, R.drawable.ic_telop_daily_873,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_873, R.drawable.ic_telop_873, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_873, R.string.telop_unknown),
    @SerializedName("874") CODE_874(874, R.drawable.ic_telop_daily_874,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_874, R.drawable.ic_telop_874, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_874, R.string.telop_unknown),
    @SerializedName("881") CODE_881(881, R.drawable.ic_telop_daily_881,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_881, R.drawable.ic_telop_881, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_881, R.string.telop_unknown),
    @SerializedName("882") CODE_882(882, R.drawable.ic_telop_daily_882,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_882, R.drawable.ic_telop_882, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_882, R.string.telop_unknown),
    @SerializedName("883") CODE_883(883, R.drawable.ic_telop_daily_883,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_883, R.drawable.ic_telop_883, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_883, R.string.telop_unknown),
    @SerializedName("884") CODE_884(884, R.drawable.ic_telop_daily_884,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_884, R.drawable.ic_telop_884, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_884, R.string.telop_unknown),
    /**
     * CODE_950 is the last complete row. Every 900-range code after it is partial, in runs 951 to
     * 954, 961 to 964, 971 to 974 and 981 to 984, with 958 and 968 standing alone.
     */
    @SerializedName("950") CODE_950(950, R.drawable.ic_telop_daily_950,  R.drawable.ic_telop_hourly_small_950, R.drawable.ic_telop_950, R.drawable.ic_telop_950, R.drawable.ic_telop_950, R.drawable.ic_telop_observation_950, R.string.telop_950, R.string.telop_950),
    @SerializedName("951") CODE_951(951, R.drawable.ic_telop_daily_951,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_951, R.drawable.ic_telop_951, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_951, R.string.telop_unknown),
    @SerializedName("952") CODE_952(952, R.drawable.ic_telop_daily_952,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_952, R.drawable.ic_telop_952, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_952, R.string.telop_unknown),
    @SerializedName("953") CODE_953(953, R.drawable.ic_telop_daily_953,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_953, R.drawable.ic_telop_953, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_953, R.string.telop_unknown),
    @SerializedName("954") CODE_954(954, R.drawable.ic_telop_daily_954,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_954, R.drawable.ic_telop_954, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_954, R.string.telop_unknown),
    @SerializedName("958") CODE_958(958, R.drawable.ic_telop_daily_958,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_958, R.drawable.ic_telop_958, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_958, R.string.telop_unknown),
    @SerializedName("961") CODE_961(961, R.drawable.ic_telop_daily_961,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_961, R.drawable.ic_telop_961, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_961, R.string.telop_unknown),
    @SerializedName("962") CODE_962(962, R.drawable.ic_telop_daily_962,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_962, R.drawable.ic_telop_962, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_962, R.string.telop_unknown),
    /**
     * 963 sits in the 961 to 964 run. Its neighbours 960 and 965 have no constant and resolve to
     * UNKNOWN.
     */
    @SerializedName("963") CODE_963(963, R.drawable.ic_telop_daily_963,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_963, R.drawable.ic_telop_963, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_963, R.string.telop_unknown),
    @SerializedName("964") CODE_964(964, R.drawable.ic_telop_daily_964,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_964, R.drawable.ic_telop_964, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_964, R.string.telop_unknown),
    @SerializedName("968") CODE_968(968, R.drawable.ic_telop_daily_968,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_968, R.drawable.ic_telop_968, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_968, R.string.telop_unknown),
    @SerializedName("971") CODE_971(971, R.drawable.ic_telop_daily_971,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_971, R.drawable.ic_telop_971, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_971, R.string.telop_unknown),
    @SerializedName("972") CODE_972(972, R.drawable.ic_telop_daily_972,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_972, R.drawable.ic_telop_972, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_972, R.string.telop_unknown),
    @SerializedName("973") CODE_973(973, R.drawable.ic_telop_daily_973,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_973, R.drawable.ic_telop_973, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_973, R.string.telop_unknown),
    @SerializedName("974") CODE_974(974, R.drawable.ic_telop_daily_974,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_974, R.drawable.ic_telop_974, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_974, R.string.telop_unknown),
    @SerializedName("981") CODE_981(981, R.drawable.ic_telop_daily_981,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_981, R.drawable.ic_telop_981, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_981, R.string.telop_unknown),
    @SerializedName("982") CODE_982(982, R.drawable.ic_telop_daily_982,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_982, R.drawable.ic_telop_982, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_982, R.string.telop_unknown),
    @SerializedName("983") CODE_983(983, R.drawable.ic_telop_daily_983,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_983, R.drawable.ic_telop_983, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_983, R.string.telop_unknown),
    /**
     * CODE_984 has the highest code and ends the constant list with the semicolon the enum needs
     * before its fields. of(985), or any larger value, compares against every constant and returns
     * UNKNOWN. Because codes are unique, a new constant can go anywhere in the list as far as of()
     * is concerned. Inserting one does shift the ordinal of every constant declared after it.
     */
    @SerializedName("984") CODE_984(984, R.drawable.ic_telop_daily_984,  R.drawable.ic_telop_hourly_small_unknown, R.drawable.ic_telop_984, R.drawable.ic_telop_984, R.drawable.ic_telop_unknown, R.drawable.ic_telop_observation_unknown, R.string.telop_984, R.string.telop_unknown);

    public final int code;
    /**
     * Drawable ID from the second constructor argument, an ic_telop_daily_ resource. Every
     * constant has a code-specific one, so this slot never shows the unknown daily image except
     * for UNKNOWN itself.
     */
    public final int dailyIcon;
    /**
     * Filled from the fifth argument. In every row it holds the same drawable as
     * roundedWeeklyIcon, but the two are separate fields, so editing one argument in a row does
     * not change the other.
     */
    public final int roundedDailyIcon;
    /**
     * Filled from the fourth argument with an ic_telop_ drawable named for the code. Like the
     * rounded daily icon, it stays code-specific in partial rows too.
     */
    public final int roundedWeeklyIcon;
    /**
     * Filled from the sixth argument. It is code-specific only in the twelve complete rows;
     * otherwise it holds ic_telop_unknown, the same drawable UNKNOWN uses for all three rounded
     * slots.
     */
    public final int roundedHourlyIcon;
    /**
     * Declared after the rounded icons but given as the third argument, right after dailyIcon, in
     * each row. It holds ic_telop_hourly_small_unknown in every partial row.
     */
    public final int hourlyIconSmall;
    /**
     * Filled from the seventh argument with an ic_telop_observation_ drawable. It falls back to
     * the unknown observation drawable in every partial row.
     */
    public final int obsDailyIcon;
    /**
     * String resource ID from the eighth argument. Every constant carries one named for its own
     * code, with UNKNOWN using telop_unknown.
     */
    public final int text;
    /**
     * String resource ID from the ninth argument. It equals text in ten complete rows and in
     * UNKNOWN, names a separate telop_obs_ resource for 200 and 600, and is telop_unknown in every
     * partial row.
     */
    public final int obsText;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization. The parameter order differs from the field declaration order, so a row's
     * third value lands in hourlyIconSmall. Every parameter is a plain int, so the compiler
     * accepts a drawable ID in a string slot or two swapped icon slots without complaint.
     */
    Telop(final int code, final int dailyIcon, final int hourlyIconSmall, final int roundedWeeklyIcon, final int roundedDailyIcon, final int roundedHourlyIcon, final int obsDailyIcon, final int text, final int obsText) {
        // The assignments accept any int without checks. If two constants ever shared a code, of()
        // would return the one declared first, and the later one would be reachable only through
        // Gson or by name.
        this.code = code;
        this.dailyIcon = dailyIcon;
        this.hourlyIconSmall = hourlyIconSmall;
        this.roundedWeeklyIcon = roundedWeeklyIcon;
        this.roundedDailyIcon = roundedDailyIcon;
        this.roundedHourlyIcon = roundedHourlyIcon;
        this.obsDailyIcon = obsDailyIcon;
        this.text = text;
        this.obsText = obsText;
    }

    /**
     * Resolves an int code to its constant by linear search and never returns null. For example,
     * of(110) passes UNKNOWN and 100 through 108 before matching CODE_110. of(-1), of(109) and
     * of(1000) all fall through to UNKNOWN. Each call may compare against every constant, so
     * callers resolving many codes in a loop pay that scan each time.
     */
    public static Telop of(final int telopCode) {
        // values() returns a fresh copy of the constants array on every call, in declaration
        // order, which here is ascending by code with UNKNOWN first.
        for (final Telop telop : Telop.values()) {
            // This is a plain int comparison with no range check. The first constant whose code
            // equals the argument is returned at once.
            if (telop.code == telopCode) {
                return telop;
            }
        }
        // Reached only when no constant carries the code. Callers always get a usable constant
        // whose resource slots all point at the unknown resources.
        return UNKNOWN;
    }
}
