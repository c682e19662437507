/*
 * Builds, at class initialization, a lookup from each Area constant to a MapResource of three
 * drawable ids, alongside ThunderMapData with identical keys in identical order. The static block
 * fills the public map once, and readers call map.get(area), getting null for any Area left out.
 * Every entry passes its ids as zoom, full, target, all three taken from the same unprefixed
 * drawable set (tokyo_zoom, tokyo_full, tokyo_target), whereas the thunder map mixes radar_ and
 * thunder_ sets.
 */
package com.renvanix.touch.model;

import com.renvanix.touch.R;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Only static state, so the class needs no instance; the JVM fills the map the first time the
 * class is initialized, before any read of map completes.
 */
public class WeatherMapData {

    /**
     * Sorted by Area's natural ordering through compareTo, so iteration follows that ordering
     * rather than the put order below, and a null key would throw on put. Declared above the
     * static block so that its initializer runs first and put has a map to fill.
     */
    public static final Map<Area, MapResource> map = new TreeMap<>();

    static {
        // JAPAN's drawables are japan_zoom, japan_full and japan_target, with no _area infix;
        // compare the radar_japan_* and thunder_japan_full ids that its ThunderMapData entry uses.
        map.put(Area.JAPAN, new MapResource(R.drawable.japan_zoom, R.drawable.japan_full, R.drawable.japan_target));
        // The eight keys HOKKAIDO, TOHOKU, KANTO, CHUBU, KINKI, CHUGOKU, SHIKOKU and KYUSHU take
        // *_area_* drawables. Every other key here takes drawables named after itself in lower
        // case, so KAGAWA maps to kagawa_zoom, kagawa_full and kagawa_target.
        map.put(Area.HOKKAIDO, new MapResource(R.drawable.hokkaido_area_zoom, R.drawable.hokkaido_area_full, R.drawable.hokkaido_area_target));
        map.put(Area.DOUOU, new MapResource(R.drawable.douou_zoom, R.drawable.douou_full, R.drawable.douou_target));
        map.put(Area.DOUNAN, new MapResource(R.drawable.dounan_zoom, R.drawable.dounan_full, R.drawable.dounan_target));
        map.put(Area.DOUHOKU, new MapResource(R.drawable.douhoku_zoom, R.drawable.douhoku_full, R.drawable.douhoku_target));
        map.put(Area.DOUTOU, new MapResource(R.drawable.doutou_zoom, R.drawable.doutou_full, R.drawable.doutou_target));
        map.put(Area.TOHOKU, new MapResource(R.drawable.tohoku_area_zoom, R.drawable.tohoku_area_full, R.drawable.tohoku_area_target));
        map.put(Area.AOMORI, new MapResource(R.drawable.aomori_zoom, R.drawable.aomori_full, R.drawable.aomori_target));
        map.put(Area.IWATE, new MapResource(R.drawable.iwate_zoom, R.drawable.iwate_full, R.drawable.iwate_target));
        map.put(Area.AKITA, new MapResource(R.drawable.akita_zoom, R.drawable.akita_full, R.drawable.akita_target));
        map.put(Area.MIYAGI, new MapResource(R.drawable.miyagi_zoom, R.drawable.miyagi_full, R.drawable.miyagi_target));
        map.put(Area.YAMAGATA, new MapResource(R.drawable.yamagata_zoom, R.drawable.yamagata_full, R.drawable.yamagata_target));
        map.put(Area.FUKUSHIMA, new MapResource(R.drawable.fukushima_zoom, R.drawable.fukushima_full, R.drawable.fukushima_target));
        // Renaming a drawable file breaks the build here, because each R.drawable field is
        // generated from a resource file name. These unprefixed names refer to different resources
        // from the radar_ and thunder_ sets, so the two maps cannot share entries.
        map.put(Area.KANTO, new MapResource(R.drawable.kanto_area_zoom, R.drawable.kanto_area_full, R.drawable.kanto_area_target));
        map.put(Area.IBARAKI, new MapResource(R.drawable.ibaraki_zoom, R.drawable.ibaraki_full, R.drawable.ibaraki_target));
        map.put(Area.TOCHIGI, new MapResource(R.drawable.tochigi_zoom, R.drawable.tochigi_full, R.drawable.tochigi_target));
        map.put(Area.GUNMA, new MapResource(R.drawable.gunma_zoom, R.drawable.gunma_full, R.drawable.gunma_target));
        map.put(Area.SAITAMA, new MapResource(R.drawable.saitama_zoom, R.drawable.saitama_full, R.drawable.saitama_target));
        map.put(Area.CHIBA, new MapResource(R.drawable.chiba_zoom, R.drawable.chiba_full, R.drawable.chiba_target));
        map.put(Area.TOKYO, new MapResource(R.drawable.tokyo_zoom, R.drawable.tokyo_full, R.drawable.tokyo_target));
        map.put(Area.KANAGAWA, new MapResource(R.drawable.kanagawa_zoom, R.drawable.kanagawa_full, R.drawable.kanagawa_target));
        map.put(Area.IZU, new MapResource(R.drawable.izu_zoom, R.drawable.izu_full, R.drawable.izu_target));
        map.put(Area.CHUBU, new MapResource(R.drawable.chubu_area_zoom, R.drawable.chubu_area_full, R.drawable.chubu_area_target));
        map.put(Area.YAMANASHI, new MapResource(R.drawable.yamanashi_zoom, R.drawable.yamanashi_full, R.drawable.yamanashi_target));
        map.put(Area.NAGANO, new MapResource(R.drawable.nagano_zoom, R.drawable.nagano_full, R.drawable.nagano_target));
        map.put(Area.NIIGATA, new MapResource(R.drawable.niigata_zoom, R.drawable.niigata_full, R.drawable.niigata_target));
        map.put(Area.TOYAMA, new MapResource(R.drawable.toyama_zoom, R.drawable.toyama_full, R.drawable.toyama_target));
        map.put(Area.ISHIKAWA, new MapResource(R.drawable.ishikawa_zoom, R.drawable.ishikawa_full, R.drawable.ishikawa_target));
        map.put(Area.FUKUI, new MapResource(R.drawable.fukui_zoom, R.drawable.fukui_full, R.drawable.fukui_target));
        map.put(Area.SHIZUOKA, new MapResource(R.drawable.shizuoka_zoom, R.drawable.shizuoka_full, R.drawable.shizuoka_target));
        map.put(Area.AICHI, new MapResource(R.drawable.aichi_zoom, R.drawable.aichi_full, R.drawable.aichi_target));
        map.put(Area.GIFU, new MapResource(R.drawable.gifu_zoom, R.drawable.gifu_full, R.drawable.gifu_target));
        map.put(Area.KINKI, new MapResource(R.drawable.kinki_area_zoom, R.drawable.kinki_area_full, R.drawable.kinki_area_target));
        map.put(Area.MIE, new MapResource(R.drawable.mie_zoom, R.drawable.mie_full, R.drawable.mie_target));
        map.put(Area.SHIGA, new MapResource(R.drawable.shiga_zoom, R.drawable.shiga_full, R.drawable.shiga_target));
        map.put(Area.KYOTO, new MapResource(R.drawable.kyoto_zoom, R.drawable.kyoto_full, R.drawable.kyoto_target));
        map.put(Area.OSAKA, new MapResource(R.drawable.osaka_zoom, R.drawable.osaka_full, R.drawable.osaka_target));
        map.put(Area.HYOGO, new MapResource(R.drawable.hyogo_zoom, R.drawable.hyogo_full, R.drawable.hyogo_target));
        map.put(Area.NARA, new MapResource(R.drawable.nara_zoom, R.drawable.nara_full, R.drawable.nara_target));
        map.put(Area.WAKAYAMA, new MapResource(R.drawable.wakayama_zoom, R.drawable.wakayama_full, R.drawable.wakayama_target));
        map.put(Area.CHUGOKU, new MapResource(R.drawable.chugoku_area_zoom, R.drawable.chugoku_area_full, R.drawable.chugoku_area_target));
        map.put(Area.OKAYAMA, new MapResource(R.drawable.okayama_zoom, R.drawable.okayama_full, R.drawable.okayama_target));
        map.put(Area.HIROSHIMA, new MapResource(R.drawable.hiroshima_zoom, R.drawable.hiroshima_full, R.drawable.hiroshima_target));
        map.put(Area.TOTTORI, new MapResource(R.drawable.tottori_zoom, R.drawable.tottori_full, R.drawable.tottori_target));
        map.put(Area.SHIMANE, new MapResource(R.drawable.shimane_zoom, R.drawable.shimane_full, R.drawable.shimane_target));
        map.put(Area.YAMAGUCHI, new MapResource(R.drawable.yamaguchi_zoom, R.drawable.yamaguchi_full, R.drawable.yamaguchi_target));
        map.put(Area.SHIKOKU, new MapResource(R.drawable.shikoku_area_zoom, R.drawable.shikoku_area_full, R.drawable.shikoku_area_target));
        map.put(Area.TOKUSHIMA, new MapResource(R.drawable.tokushima_zoom, R.drawable.tokushima_full, R.drawable.tokushima_target));
        map.put(Area.KAGAWA, new MapResource(R.drawable.kagawa_zoom, R.drawable.kagawa_full, R.drawable.kagawa_target));
        map.put(Area.EHIME, new MapResource(R.drawable.ehime_zoom, R.drawable.ehime_full, R.drawable.ehime_target));
        map.put(Area.KOUCHI, new MapResource(R.drawable.kouchi_zoom, R.drawable.kouchi_full, R.drawable.kouchi_target));
        map.put(Area.KYUSHU, new MapResource(R.drawable.kyushu_area_zoom, R.drawable.kyushu_area_full, R.drawable.kyushu_area_target));
        map.put(Area.FUKUOKA, new MapResource(R.drawable.fukuoka_zoom, R.drawable.fukuoka_full, R.drawable.fukuoka_target));
        map.put(Area.SAGA, new MapResource(R.drawable.saga_zoom, R.drawable.saga_full, R.drawable.saga_target));
        map.put(Area.NAGASAKI, new MapResource(R.drawable.nagasaki_zoom, R.drawable.nagasaki_full, R.drawable.nagasaki_target));
        map.put(Area.OITA, new MapResource(R.drawable.oita_zoom, R.drawable.oita_full, R.drawable.oita_target));
        map.put(Area.KUMAMOTO, new MapResource(R.drawable.kumamoto_zoom, R.drawable.kumamoto_full, R.drawable.kumamoto_target));
        map.put(Area.MIYAZAKI, new MapResource(R.drawable.miyazaki_zoom, R.drawable.miyazaki_full, R.drawable.miyazaki_target));
        map.put(Area.KAGOSHIMA, new MapResource(R.drawable.kagoshima_zoom, R.drawable.kagoshima_full, R.drawable.kagoshima_target));
        // Last entry. Because put on a key already present replaces its earlier value, each Area
        // must appear once here for the map to hold one entry per put call. Adding an Area means
        // adding a line here, and also one in ThunderMapData if both maps are to resolve it.
        map.put(Area.OKINAWA, new MapResource(R.drawable.okinawa_zoom, R.drawable.okinawa_full, R.drawable.okinawa_target));
        Collections.unmodifiableMap(map);
    }

}
