package com.renvanix.touch.io.firebase.analytics

import android.os.Bundle
import com.renvanix.model.LatLon
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.view.radar.TyphoonButton
import com.renvanix.util.limit

object Analytics {
    /** 口コミタブの端っこのレポートが切り替わった操作を送信 */
    @JvmStatic fun logSwipeReportPager(type: String?, category: String?, title: String?) = Bundle().apply {
        putString("action", "swipe_report_pager")
        // A null type still stores the "type" key, holding null. Category and title below are
        // different: they are left out entirely when null.
        putString("type", type)
        category?.let { putString("category", it) }
        // A null title omits the key, while a non-null one goes through limit(100) before being
        // stored.
        title?.let { putString("title", it.limit(100)) }
    }.let {
        // The shared radar zoom parameters are added here, after the event's own fields. If
        // setRadarZoomParams writes any of the same keys, its values replace these. Most methods
        // below add them first, so there the event's own fields win instead.
        it.setRadarZoomParams()
        logEvent("radar_zoom_action", it)
    }

    /** 口コミタブの端っこのレポートがタップされた時の操作を送信 */
    @JvmStatic fun logTapReportPager(reportId: String, type: String?, category: String?, title: String?) = Bundle().apply {
        putString("action", "tap_report_pager")
        putString("report_id", reportId)
        putString("type", type)
        category?.let { putString("category", it) }
        title?.let { putString("title", it.limit(100)) }
    }.let {
        // As in logSwipeReportPager, the shared parameters go in last and take precedence over any
        // matching key written above.
        it.setRadarZoomParams()
        logEvent("radar_zoom_action", it)
    }

    /** 口コミタブのコメントカードがタップされた時の操作を送信 */
    @JvmStatic fun logZoomRadarTapCommentCard(type: String?) = Bundle().apply {
        // Here the shared parameters go in first, so action and type override any matching key
        // that setRadarZoomParams may have written.
        setRadarZoomParams()

        putString("action", "tap_comment_card")
        putString("type", type)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 口コミタブのコメントカードのリンクがタップされた時の操作を送信 */
    @JvmStatic fun logZoomRadarTapCommentCardLink(type: String?) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_comment_card_link")
        putString("type", type)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時に操作パネルが表示された操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowPanel(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_show_panel")
        putString("type", type)
        putString("from", from)
        // A null contextComment still writes the "context" key, holding null. Only non-null text
        // goes through limit(100).
        putString("context", contextComment?.limit(100))

        // Coordinates are optional. With no latLon, neither "lat" nor "lon" is written, and the
        // two are always written together.
        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時、前半区間のレンジ指定が変化した時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     * @param digestComment1 digest_comment の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowPastRange(
        type: String, from: String?, contextComment: String?, digestComment1: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_show_past_range")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))
        // The past, current and forecast range events all store their comment under the same
        // "digest_comment" key. Only the action value tells which range it came from.
        putString("digest_comment", digestComment1?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時、現在区間のレンジ指定が変化した時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     * @param digestComment2 digest_comment の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowCurrentRange(
        type: String, from: String?, contextComment: String?, digestComment2: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_show_current_range")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))
        putString("digest_comment", digestComment2?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時、後半区間のレンジ指定が変化した時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     * @param digestComment3 digest_comment の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowForecastRange(
        type: String, from: String?, contextComment: String?, digestComment3: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_show_forecast_range")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))
        putString("digest_comment", digestComment3?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェストからリプレイがタップされた時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapReplay(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_replay")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェストからレポートモードがタップされた時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapReportMode(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_report_mode")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト表示時に PauseIndicator がタップされた操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapMapPause(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_map_pause")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト表示時に ResumeIndicator がタップされた操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapMapResume(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_map_resume")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト閉じる操作時にスライダーイベントを受け取った操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestExitBySlider(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_exit_by_slider")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト閉じる操作時に MapView のタップ通知を受け取った操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestExitByMapTap(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_exit_by_map_tap")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト閉じる操作時にダイジェストを閉じるボタンをタップした操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapClose(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        // The action value is digest_exit_by_close_button, which follows the other
        // digest_exit_by_* values rather than the method name.
        putString("action", "digest_exit_by_close_button")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** レポート送信画面を開いた操作を送信
     * @param type 種類 (空の場合は送らない)
     * @param pattern メディアボタンの表示パターン
     */
    @JvmStatic fun logZoomRadarOpenReportEdit(type: String?, pattern: String) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "show_report_send")
        // An empty type is treated the same as null, so the "type" key is left out rather than
        // sent as "" or null.
        if (type.isNullOrEmpty().not()) {
            putString("type", type)
        }
        putString("media_button_pattern", pattern)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** スーパーズームを表示した操作を送信 */
    @JvmStatic fun logShowSuperZoom(zoomRadarFragment: ZoomRadarFragment) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "comment_5ten_show")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     *スーパーズーム上でコメントの送信をタップした操作を送信
     * @param zoomRadarFragment 発生源
     */
    @JvmStatic fun logSendSuperZoom(zoomRadarFragment: ZoomRadarFragment) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "comment_5ten_send")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** コメントタブのレコメンドを表示した操作を送信
     * @param zoomRadarFragment 発生源
     */
    @JvmStatic fun logShowRecommendList(zoomRadarFragment: ZoomRadarFragment) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "comment_recommend_show")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * コメントタブのレコメンドをクリックした操作を送信
     * @param zoomRadarFragment 発生源
     * @param imgUrl レコメンド上の画像のURL
     * @param text レコメンド上のテキスト
     */
    @JvmStatic fun logTapRecommend(zoomRadarFragment: ZoomRadarFragment, imgUrl: String?, text: String?) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "comment_recommend_tap")
        // text and img_url are written even when null, as keys holding null, and they are not
        // passed through limit.
        putString("text", text)
        putString("img_url", imgUrl)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * 5分ズーム：コメントタブ上の河川観測地点タイトルを表示した操作を送信
     * @param obsName 河川観測地点の名称
     */
    @JvmStatic fun logShowRiverObsTitle(obsName: String) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "river_obs_title_show")
        putString("name", obsName)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：河川観測地点の詳細を表示した操作を送信
     * @param obsName 河川観測地点の名称
     */
    @JvmStatic fun logShowRiverObsDialog(obsName: String) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "river_obs_detail_show")
        putString("name", obsName)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：衛星雲画像のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     */
    @JvmStatic fun logTapSatelliteSwitch(isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_satellite")
        // The switch state goes out as the string "1" or "0". The typhoon icon events instead send
        // is_current as an Int.
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：暴風のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     */
    @JvmStatic fun logTapStormSwitch(isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_bofu")
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：確率表示のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     */
    @JvmStatic fun logTapProbSwitch(isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_prob")
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風番号のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     * @param typhoonName 名前を渡す
     */
    @JvmStatic fun logTapTyphoonSwitch(typhoonName: String, isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_typh_number")
        putString("name", typhoonName)
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風情報をタップした操作を送信 */
    @JvmStatic fun logTapTyphoonInfo() = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_typh_info")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風アイコンをタップした操作を送信
     * @param typhoonName 台風の名前
     * @param isCurrent true=台風 false=予報円
     */
    @JvmStatic fun logTapTyphoonDate(typhoonName: String, isCurrent: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_typh_date")
        putString("name", typhoonName)
        // Stored with putInt, so is_current is the number 1 or 0, unlike the string isOn flags.
        putInt("is_current", if (isCurrent) 1 else 0)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * 台風の表示切替ボタンをタップした操作を送信
     *
     * @param newSelected       新しく選択済みになったタイプ
     * @param beforeSelected    新しく選択済みになる前のタイプ
     */
    @JvmStatic fun logTapTyphoonButton(newSelected: TyphoonButton.ButtonType, beforeSelected: TyphoonButton.ButtonType) = Bundle().apply {
        setRadarZoomParams()

        // Both when expressions cover every ButtonType with no else branch. A new enum constant
        // will therefore fail to compile here until it is given its own action and before names.
        val action = when (newSelected) {
            TyphoonButton.ButtonType.FORECAST -> "tap_typh_route"
            TyphoonButton.ButtonType.MODEL    -> "tap_three_model"
            TyphoonButton.ButtonType.MAX      -> "tap_max"
        }

        // The before value is the type's name without the tap_ prefix used in the action. For
        // example, MODEL as the new selection gives action tap_three_model, and MODEL as the
        // previous selection gives before_selected three_model.
        val before = when (beforeSelected) {
            TyphoonButton.ButtonType.FORECAST -> "typh_route"
            TyphoonButton.ButtonType.MODEL    -> "three_model"
            TyphoonButton.ButtonType.MAX      -> "max"
        }

        putString("action", action)
        putString("before_selected", before)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風3モデルアイコンをタップした操作を送信
     * @param typhoonName 台風の名前
     * @param isCurrent true=台風 false=予想図
     */
    @JvmStatic fun logTapTyphoonModelsDate(typhoonName: String, isCurrent: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_three_model_date")
        putString("name", typhoonName)
        putInt("is_current", if (isCurrent) 1 else 0)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風の期待値・最大値アイコンをタップした操作を送信
     * @param typhoonName 台風の名前
     * @param isCurrent true=台風 false=最大値
     */
    @JvmStatic fun logTapTyphoonMaxDate(typhoonName: String, isCurrent: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_max_date")
        putString("name", typhoonName)
        putInt("is_current", if (isCurrent) 1 else 0)
    }.let {
        logEvent("radar_zoom_action", it)
    }

}
