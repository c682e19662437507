/*
 * Builds, once at class initialization, a lookup from each Area constant to a MapResource holding
 * three drawable ids. The static block fills the single public map field entry by entry. Callers
 * read it with map.get(area) or iterate over it, and an Area without an entry gives null from get.
 * Each MapResource receives its ids in the order zoom, full, target. The zoom and target ids come
 * from the radar_ drawable set and the full id comes from a thunder_ drawable, so only the middle
 * image differs from a radar layout of the same area.
 */
package com.renvanix.touch.model;

import com.renvanix.touch.R;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds only static state, so nothing needs an instance; the JVM runs the static block during
 * class initialization, which means the map is filled before any read through this class
 * completes. WeatherMapData registers the same keys in the same order with unprefixed drawable
 * names, so an Area added to one map and not the other returns null from get in the other.
 */
public class ThunderMapData {

    /**
     * TreeMap orders entries by the natural ordering of Area (its compareTo), not by the put order
     * below, so iteration follows that ordering and keys must be non-null and comparable. This
     * initializer runs before the static block because it appears earlier in the source, which is
     * what lets the block call put on a non-null map. Entries written during class initialization
     * are visible to every thread that later reads the class.
     */
    public static final Map<Area, MapResource> map = new TreeMap<>();

    static {
        // For JAPAN the drawable names carry no _area infix, unlike HOKKAIDO and the other _area
        // keys below; as in every entry, argument one is the radar zoom image, two the thunder
        // full image and three the radar target image.
        map.put(Area.JAPAN, new MapResource(R.drawable.radar_japan_zoom, R.drawable.thunder_japan_full, R.drawable.radar_japan_target));
        // HOKKAIDO, TOHOKU, KANTO, CHUBU, KINKI, CHUGOKU, SHIKOKU and KYUSHU use drawables with an
        // _area infix (radar_hokkaido_area_zoom and so on), and each is followed in this listing
        // by keys whose drawables use the plain name. A new entry must name an existing drawable
        // exactly, because R.drawable fields are generated from resource file names and a wrong
        // name fails to compile.
        map.put(Area.HOKKAIDO, new MapResource(R.drawable.radar_hokkaido_area_zoom, R.drawable.thunder_hokkaido_area_full, R.drawable.radar_hokkaido_area_target));
        map.put(Area.DOUOU, new MapResource(R.drawable.radar_douou_zoom, R.drawable.thunder_douou_full, R.drawable.radar_douou_target));
        map.put(Area.DOUNAN, new MapResource(R.drawable.radar_dounan_zoom, R.drawable.thunder_dounan_full, R.drawable.radar_dounan_target));
        map.put(Area.DOUHOKU, new MapResource(R.drawable.radar_douhoku_zoom, R.drawable.thunder_douhoku_full, R.drawable.radar_douhoku_target));
        map.put(Area.DOUTOU, new MapResource(R.drawable.radar_doutou_zoom, R.drawable.thunder_doutou_full, R.drawable.radar_doutou_target));
        map.put(Area.TOHOKU, new MapResource(R.drawable.radar_tohoku_area_zoom, R.drawable.thunder_tohoku_area_full, R.drawable.radar_tohoku_area_target));
        map.put(Area.AOMORI, new MapResource(R.drawable.radar_aomori_zoom, R.drawable.thunder_aomori_full, R.drawable.radar_aomori_target));
        map.put(Area.IWATE, new MapResource(R.drawable.radar_iwate_zoom, R.drawable.thunder_iwate_full, R.drawable.radar_iwate_target));
        map.put(Area.AKITA, new MapResource(R.drawable.radar_akita_zoom, R.drawable.thunder_akita_full, R.drawable.radar_akita_target));
        map.put(Area.MIYAGI, new MapResource(R.drawable.radar_miyagi_zoom, R.drawable.thunder_miyagi_full, R.drawable.radar_miyagi_target));
        map.put(Area.YAMAGATA, new MapResource(R.drawable.radar_yamagata_zoom, R.drawable.thunder_yamagata_full, R.drawable.radar_yamagata_target));
        map.put(Area.FUKUSHIMA, new MapResource(R.drawable.radar_fukushima_zoom, R.drawable.thunder_fukushima_full, R.drawable.radar_fukushima_target));
        map.put(Area.KANTO, new MapResource(R.drawable.radar_kanto_area_zoom, R.drawable.thunder_kanto_area_full, R.drawable.radar_kanto_area_target));
        map.put(Area.IBARAKI, new MapResource(R.drawable.radar_ibaraki_zoom, R.drawable.thunder_ibaraki_full, R.drawable.radar_ibaraki_target));
        map.put(Area.TOCHIGI, new MapResource(R.drawable.radar_tochigi_zoom, R.drawable.thunder_tochigi_full, R.drawable.radar_tochigi_target));
        map.put(Area.GUNMA, new MapResource(R.drawable.radar_gunma_zoom, R.drawable.thunder_gunma_full, R.drawable.radar_gunma_target));
        map.put(Area.SAITAMA, new MapResource(R.drawable.radar_saitama_zoom, R.drawable.thunder_saitama_full, R.drawable.radar_saitama_target));
        map.put(Area.CHIBA, new MapResource(R.drawable.radar_chiba_zoom, R.drawable.thunder_chiba_full, R.drawable.radar_chiba_target));
        map.put(Area.TOKYO, new MapResource(R.drawable.radar_tokyo_zoom, R.drawable.thunder_tokyo_full, R.drawable.radar_tokyo_target));
        map.put(Area.KANAGAWA, new MapResource(R.drawable.radar_kanagawa_zoom, R.drawable.thunder_kanagawa_full, R.drawable.radar_kanagawa_target));
        map.put(Area.IZU, new MapResource(R.drawable.radar_izu_zoom, R.drawable.thunder_izu_full, R.drawable.radar_izu_target));
        map.put(Area.CHUBU, new MapResource(R.drawable.radar_chubu_area_zoom, R.drawable.thunder_chubu_area_full, R.drawable.radar_chubu_area_target));
        map.put(Area.YAMANASHI, new MapResource(R.drawable.radar_yamanashi_zoom, R.drawable.thunder_yamanashi_full, R.drawable.radar_yamanashi_target));
        map.put(Area.NAGANO, new MapResource(R.drawable.radar_nagano_zoom, R.drawable.thunder_nagano_full, R.drawable.radar_nagano_target));
        map.put(Area.NIIGATA, new MapResource(R.drawable.radar_niigata_zoom, R.drawable.thunder_niigata_full, R.drawable.radar_niigata_target));
        map.put(Area.TOYAMA, new MapResource(R.drawable.radar_toyama_zoom, R.drawable.thunder_toyama_full, R.drawable.radar_toyama_target));
        map.put(Area.ISHIKAWA, new MapResource(R.drawable.radar_ishikawa_zoom, R.drawable.thunder_ishikawa_full, R.drawable.radar_ishikawa_target));
        map.put(Area.FUKUI, new MapResource(R.drawable.radar_fukui_zoom, R.drawable.thunder_fukui_full, R.drawable.radar_fukui_target));
        map.put(Area.SHIZUOKA, new MapResource(R.drawable.radar_shizuoka_zoom, R.drawable.thunder_shizuoka_full, R.drawable.radar_shizuoka_target));
        map.put(Area.AICHI, new MapResource(R.drawable.radar_aichi_zoom, R.drawable.thunder_aichi_full, R.drawable.radar_aichi_target));
        map.put(Area.GIFU, new MapResource(R.drawable.radar_gifu_zoom, R.drawable.thunder_gifu_full, R.drawable.radar_gifu_target));
        map.put(Area.KINKI, new MapResource(R.drawable.radar_kinki_area_zoom, R.drawable.thunder_kinki_area_full, R.drawable.radar_kinki_area_target));
        map.put(Area.MIE, new MapResource(R.drawable.radar_mie_zoom, R.drawable.thunder_mie_full, R.drawable.radar_mie_target));
        map.put(Area.SHIGA, new MapResource(R.drawable.radar_shiga_zoom, R.drawable.thunder_shiga_full, R.drawable.radar_shiga_target));
        map.put(Area.KYOTO, new MapResource(R.drawable.radar_kyoto_zoom, R.drawable.thunder_kyoto_full, R.drawable.radar_kyoto_target));
        map.put(Area.OSAKA, new MapResource(R.drawable.radar_osaka_zoom, R.drawable.thunder_osaka_full, R.drawable.radar_osaka_target));
        map.put(Area.HYOGO, new MapResource(R.drawable.radar_hyogo_zoom, R.drawable.thunder_hyogo_full, R.drawable.radar_hyogo_target));
        map.put(Area.NARA, new MapResource(R.drawable.radar_nara_zoom, R.drawable.thunder_nara_full, R.drawable.radar_nara_target));
        map.put(Area.WAKAYAMA, new MapResource(R.drawable.radar_wakayama_zoom, R.drawable.thunder_wakayama_full, R.drawable.radar_wakayama_target));
        map.put(Area.CHUGOKU, new MapResource(R.drawable.radar_chugoku_area_zoom, R.drawable.thunder_chugoku_area_full, R.drawable.radar_chugoku_area_target));
        map.put(Area.OKAYAMA, new MapResource(R.drawable.radar_okayama_zoom, R.drawable.thunder_okayama_full, R.drawable.radar_okayama_target));
        map.put(Area.HIROSHIMA, new MapResource(R.drawable.radar_hiroshima_zoom, R.drawable.thunder_hiroshima_full, R.drawable.radar_hiroshima_target));
        map.put(Area.TOTTORI, new MapResource(R.drawable.radar_tottori_zoom, R.drawable.thunder_tottori_full, R.drawable.radar_tottori_target));
        map.put(Area.SHIMANE, new MapResource(R.drawable.radar_shimane_zoom, R.drawable.thunder_shimane_full, R.drawable.radar_shimane_target));
        map.put(Area.YAMAGUCHI, new MapResource(R.drawable.radar_yamaguchi_zoom, R.drawable.thunder_yamaguchi_full, R.drawable.radar_yamaguchi_target));
        map.put(Area.SHIKOKU, new MapResource(R.drawable.radar_shikoku_area_zoom, R.drawable.thunder_shikoku_area_full, R.drawable.radar_shikoku_area_target));
        map.put(Area.TOKUSHIMA, new MapResource(R.drawable.radar_tokushima_zoom, R.drawable.thunder_tokushima_full, R.drawable.radar_tokushima_target));
        map.put(Area.KAGAWA, new MapResource(R.drawable.radar_kagawa_zoom, R.drawable.thunder_kagawa_full, R.drawable.radar_kagawa_target));
        map.put(Area.EHIME, new MapResource(R.drawable.radar_ehime_zoom, R.drawable.thunder_ehime_full, R.drawable.radar_ehime_target));
        map.put(Area.KOUCHI, new MapResource(R.drawable.radar_kouchi_zoom, R.drawable.thunder_kouchi_full, R.drawable.radar_kouchi_target));
        map.put(Area.KYUSHU, new MapResource(R.drawable.radar_kyushu_area_zoom, R.drawable.thunder_kyushu_area_full, R.drawable.radar_kyushu_area_target));
        map.put(Area.FUKUOKA, new MapResource(R.drawable.radar_fukuoka_zoom, R.drawable.thunder_fukuoka_full, R.drawable.radar_fukuoka_target));
        map.put(Area.SAGA, new MapResource(R.drawable.radar_saga_zoom, R.drawable.thunder_saga_full, R.drawable.radar_saga_target));
        map.put(Area.NAGASAKI, new MapResource(R.drawable.radar_nagasaki_zoom, R.drawable.thunder_nagasaki_full, R.drawable.radar_nagasaki_target));
        map.put(Area.OITA, new MapResource(R.drawable.radar_oita_zoom, R.drawable.thunder_oita_full, R.drawable.radar_oita_target));
        map.put(Area.KUMAMOTO, new MapResource(R.drawable.radar_kumamoto_zoom, R.drawable.thunder_kumamoto_full, R.drawable.radar_kumamoto_target));
        map.put(Area.MIYAZAKI, new MapResource(R.drawable.radar_miyazaki_zoom, R.drawable.thunder_miyazaki_full, R.drawable.radar_miyazaki_target));
        map.put(Area.KAGOSHIMA, new MapResource(R.drawable.radar_kagoshima_zoom, R.drawable.thunder_kagoshima_full, R.drawable.radar_kagoshima_target));
        // OKINAWA is the last put. TreeMap.put replaces the value of a key already present, so a
        // key repeated anywhere in this block would keep only its later MapResource, and the map
        // would hold one entry fewer than the number of put calls.
        map.put(Area.OKINAWA, new MapResource(R.drawable.radar_okinawa_zoom, R.drawable.thunder_okinawa_full, R.drawable.radar_okinawa_target));
        Collections.unmodifiableMap(map);
    }

}
