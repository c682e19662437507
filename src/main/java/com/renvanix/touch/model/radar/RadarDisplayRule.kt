/*
 * Maps each radar type code to its display rules, so callers fetch one entry through of and read
 * its flags, resource IDs and lambdas instead of branching on the type. AME and SNOW_DEPTH detect
 * graph data by a nonzero value (a null value counts as 0) and take the largest-scale rank among
 * tiles that have graph data, falling back to RANK1. GUERRILLA, TEIDEN and POLLEN test for a rank
 * other than RANK0 and return a fixed maximum rank. Only AME clips its tile list, through
 * ZoomRadarUtil.clipTileList. AMEYUKI, TYPHOON, WIND, REPORT and UNKNOWN answer every lambda with
 * a constant: null, false, or true for unmatched data.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.TimeSeriesModeContent
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.view.radar.MergedTileInfo

/**
 * レーダーに関するルールを定義する
 */
enum class RadarDisplayRule (
	/**
	 * 識別用のコード (固有名)
	 */
	val code: String,

	/**
	 * グラフが有効かどうか
	 */
	val isGraphSupported: Boolean,

	/**
	 * グラフの高さが固定かどうか
	 */
	val isFixedGraphHeight: Boolean,

	/**
	 * バルーンの表示内容を減らすかどうか
	 */
	val isReduceBalloonContent: Boolean,

	/**
	 * 地点にコメントを登録可能かどうか
	 */
	val isCommentSupported: Boolean,

	/**
	 * バルーンの文字の幅
	 */
	@DimenRes
	val resIdBalloonTextWidth: Int,

	/*
	 * グラフに表示するエラーメッセージの文字列の ID
	 */
	@StringRes
	val resIdErrorMessage: Int,

	/**
	 * 地点情報ダイアログのタイプ
	 */
	val commentDialogType: CommentDialogType,

	/**
	 * 最大のランクを取得する
	 */
	val getMaxRank: (tiles: List<MergedTileInfo>) -> RadarGraphRank?,

	/**
	 * 有効なランクかどうか
	 */
	val isValidRank:  (rank: RadarGraphRank) -> Boolean,

	/**
	 * グラフの情報を持っているかどうか
	 */
	val hasGraphData: (tiles: List<MergedTileInfo>) -> Boolean,
	
	/**
	 * タイルにグラフ情報が無いかどうかを判定する
	 */
	val isUnmatchedGraphData: (list: List<MergedTileInfo>) -> Boolean,

    /**
     * 登録情報ダイアログのタイトルを取得する
     */
    val getMarkerTitleIfValid: (comment: ZoomRadarLocationComment) -> String?,
    
	/**
	 * 表示に使用するタイル一覧を取得する
	 */
    val getTileList: (
		list   : List<TimeSeriesModeContent>,
		tile   : List<Int>,
		minZoom: Int
	) -> List<TimeSeriesModeContent>?,

	/**
	 * 有効なテキストの場合は true を、そうでない場合（非表示にする場合）は false を返す
	 */
	val isValidGraphText: (textValue: String, value: Float) -> Boolean,
	
	/**
	 * レポート登録が可能かどうか
	 */
	val isReportSupported: Boolean,
) {
	/**
	 * アメッシュ
	 */
	AME(
		code = "ame",
		isGraphSupported  = true,
		isFixedGraphHeight = false,
		isReduceBalloonContent = false,
		isCommentSupported = true,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width_short,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_ame,
		commentDialogType = CommentDialogType.TYPE1,
		getMaxRank = { tiles -> tiles.mapNotNull { it.graphData?.rank }.maxByOrNull { it.scale } ?: RadarGraphRank.RANK1 },
		isValidRank = { rank -> rank != RadarGraphRank.RANK0 },
		hasGraphData = { tiles -> tiles.any { it.graphData?.value?:0f != 0f } },
		isUnmatchedGraphData = { list -> list.isEmpty() || list.all { it.graphData == null } },
		getMarkerTitleIfValid = { comment -> comment.title?.takeIf { it.isNotEmpty() } },
		getTileList = { list, tile, minZoom -> ZoomRadarUtil.clipTileList(list, tile, minZoom) },
		isValidGraphText = { text, value -> text.isNotEmpty() && value > 0f },
		isReportSupported = true,
    ),

	/**
	 * アメッシュ雪
	 */
	AMEYUKI(
		code = "ameyuki",
		isGraphSupported  = false,
		isFixedGraphHeight = false,
		isReduceBalloonContent = false,
		isCommentSupported = true,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width_short,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_ame,
		commentDialogType = CommentDialogType.TYPE1,
		getMaxRank = { null },
		isValidRank = { false },
		hasGraphData = { false },
		isUnmatchedGraphData = { true },
        getMarkerTitleIfValid = { comment -> comment.title?.takeIf { it.isNotEmpty() } },
        getTileList = { _ , _ , _ -> null },
		isValidGraphText = { _, _ -> false },
		isReportSupported = true,
	),

	/**
	 * 積雪深
	 */
	SNOW_DEPTH(
		code = "snowdepth",
		isGraphSupported  = true,
		isFixedGraphHeight = false,
		isReduceBalloonContent = false,
		isCommentSupported = true,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_snow_depth,
		commentDialogType = CommentDialogType.TYPE2,
		getMaxRank = { tiles -> tiles.mapNotNull { it.graphData?.rank }.maxByOrNull { it.scale } ?: RadarGraphRank.RANK1 },
		isValidRank = { rank -> rank != RadarGraphRank.RANK0 },
		hasGraphData = { tiles -> tiles.any { it.graphData?.value ?:0f != 0f } },
		isUnmatchedGraphData = { list -> list.isEmpty() || list.all { it.graphData == null } },
		getMarkerTitleIfValid = { comment -> comment.comment?.takeIf { it.isNotEmpty() } },
		getTileList = { list, _, _ -> list },
		isValidGraphText = { text, value -> text.isNotEmpty() && value > 0f },
		isReportSupported = false,
	),

	/**
	 * ゲリラ雷雨リスク
	 */
	GUERRILLA(
		code = "grisk",
		isGraphSupported  = true,
		isFixedGraphHeight = true,
		isReduceBalloonContent = true,
		isCommentSupported = false,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_guerrilla,
		commentDialogType = CommentDialogType.UNSUPPORTED,
		getMaxRank = { RadarGraphRank.RANK4 },
		isValidRank = { rank -> (rank == RadarGraphRank.RANK1) || (rank == RadarGraphRank.RANK2) || (rank == RadarGraphRank.RANK3) },
		hasGraphData = { tiles -> tiles.any { it.graphData?.rank?:RadarGraphRank.RANK0 != RadarGraphRank.RANK0 } },
		isUnmatchedGraphData = { list -> list.isEmpty() || list.all { it.graphData == null } },
		getMarkerTitleIfValid = { _ -> null },
		getTileList = { list, _, _ -> list },
		isValidGraphText = { text, _ -> text.isNotEmpty() },
		isReportSupported = false,
	),

	/**
	 * 停電
	 */
	TEIDEN(
		code = "teiden",
		isGraphSupported  = true,
		isFixedGraphHeight = true,
		isReduceBalloonContent = true,
		isCommentSupported = true,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_teiden,
		commentDialogType = CommentDialogType.TYPE2,
		getMaxRank = { RadarGraphRank.RANK3 },
		isValidRank = { rank -> (rank == RadarGraphRank.RANK1) || (rank == RadarGraphRank.RANK2) },
		hasGraphData = { tiles -> tiles.any { it.graphData?.rank ?:RadarGraphRank.RANK0 != RadarGraphRank.RANK0 } },
		isUnmatchedGraphData = { list -> list.isEmpty() || list.all { it.graphData == null } },
		getMarkerTitleIfValid = { comment -> comment.comment?.takeIf { it.isNotEmpty() } },
		getTileList = { list, _, _ -> list },
		isValidGraphText = { text, _ -> text.isNotEmpty() },
		isReportSupported = false,
	),

	/**
	 * 花粉
	 */
	POLLEN(
		code = "kafun",
		isGraphSupported  = true,
		isFixedGraphHeight = true,
		isReduceBalloonContent = true,
		isCommentSupported = true,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_pollen,
		commentDialogType = CommentDialogType.TYPE2,
		getMaxRank = { RadarGraphRank.RANK3 },
		isValidRank = { rank -> (rank == RadarGraphRank.RANK1) || (rank == RadarGraphRank.RANK2) || (rank == RadarGraphRank.RANK3) || (rank == RadarGraphRank.RANK4) || (rank == RadarGraphRank.RANK5) },
		hasGraphData = { tiles -> tiles.any { it.graphData?.rank ?:RadarGraphRank.RANK0 != RadarGraphRank.RANK0 } },
		isUnmatchedGraphData = { list -> list.isEmpty() || list.all { it.graphData?.rank ?:RadarGraphRank.RANK0 == RadarGraphRank.RANK0 } },
		getMarkerTitleIfValid = { comment -> comment.comment?.takeIf { it.isNotEmpty() } },
		getTileList = { list, _, _ -> list },
		isValidGraphText = { text, _ -> text.isNotEmpty() },
		isReportSupported = false,
	),

	/**
	 * タイフーン
	 */
	TYPHOON(
		code = "typhoon",
		isGraphSupported  = false,
		isFixedGraphHeight = false,
		isReduceBalloonContent = false,
		isCommentSupported = true,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width_short,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_ame,
		commentDialogType = CommentDialogType.TYPE2,
		getMaxRank = { null },
		isValidRank = { false },
		hasGraphData = { false },
		isUnmatchedGraphData = { true },
        getMarkerTitleIfValid = { comment -> comment.comment?.takeIf { it.isNotEmpty() } },
        getTileList = { _ , _ , _ -> null },
		isValidGraphText = { _, _ -> false },
		isReportSupported = true,
	),

	/**
	 * WIND
	 */
	WIND(
		code = "wind",
		isGraphSupported  = true,
		isFixedGraphHeight = false,
		isReduceBalloonContent = false,
		isCommentSupported = false,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width_short,
		resIdErrorMessage = R.string.radar_graph_message_reason_1,
		commentDialogType = CommentDialogType.UNSUPPORTED,
		getMaxRank = { null },
		isValidRank = { false },
		hasGraphData = { false },
		isUnmatchedGraphData = { true },
        getMarkerTitleIfValid = { _ -> null },
        getTileList = { _ , _ , _ -> null },
		isValidGraphText = { _, _ -> false },
		isReportSupported = false,
	),

	/**
	 * REPORT
	 */
	REPORT(
		code = "report",
		isGraphSupported  = false,
		isFixedGraphHeight = false,
		isReduceBalloonContent = false,
		isCommentSupported = false,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width_short,
		resIdErrorMessage = R.string.radar_graph_message_reason_1,
		commentDialogType = CommentDialogType.UNSUPPORTED,
		getMaxRank = { null },
		isValidRank = { false },
		hasGraphData = { false },
		isUnmatchedGraphData = { true },
        getMarkerTitleIfValid = { _ -> null },
        getTileList = { _ , _ , _ -> null },
		isValidGraphText = { _, _ -> false },
		isReportSupported = true,
	),

	/**
	 * UNKNOWN
	 */
	UNKNOWN(
		code = "unknown",
		isGraphSupported  = false,
		isFixedGraphHeight = false,
		isReduceBalloonContent = false,
		isCommentSupported = false,
		resIdBalloonTextWidth = R.dimen.radar_balloon_text_width_short,
		resIdErrorMessage = R.string.radar_graph_message_reason_0_ame,
		commentDialogType = CommentDialogType.UNSUPPORTED,
		getMaxRank = { null },
		isValidRank = { false },
		hasGraphData = { false },
		isUnmatchedGraphData = { true },
        getMarkerTitleIfValid = { _ -> null },
        getTileList = { _ , _ , _ -> null },
		isValidGraphText = { _, _ -> false },
		isReportSupported = false,
	);

	companion object {
		/**
		 * 指定のコードに対応する enum を取得する。なければ、UNKNOWN を返す
		 * @param code
		 * @return RadarDisplayRule
		 */
		@JvmStatic
		fun of(code: String): RadarDisplayRule {
			// Scans the entries in declaration order and compares against code, not the enum name,
			// with a case-sensitive match: of("kafun") returns POLLEN, while of("pollen") or
			// of("AME") matches nothing and falls back to UNKNOWN. Each code is distinct, so at
			// most one entry can match.
			return RadarDisplayRule.entries.firstOrNull { it.code == code } ?: UNKNOWN
		}
	}
}
