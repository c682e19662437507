/*
 * Turns report plots into speech-balloon markers on a Google Map, choosing which reports get a
 * balloon each time the camera settles. When the camera goes idle, the renderer takes the reports
 * inside the visible bounds and ranks them by score. It thins them so that no two kept balloons
 * are closer than a zoom-dependent distance, normalises their scores, and feeds the result to the
 * cluster manager. The renderer then draws each item as its own marker, using bitmaps built on a
 * canvas and held in a small LRU cache. It counts finished renders so a one-shot callback can run
 * once the last balloon is on the map.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.EmojiSpan
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.renvanix.touch.R
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportTitlePlot
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.util.Logger
import kotlin.math.abs
import kotlin.math.ceil

/**
 * Clustering is switched off, so this class serves only as a marker factory and item-click router
 * for the manager it is built with. When type is SORAMISSION, balloons show the report comment
 * instead of its title.
 */
class ReportTitleRenderer(
    private val context: Context,
    private val googleMap: GoogleMap,
    private val clusterManager: ClusterManager<RadarReportTitlePlot>,
    private val reportList: List<RadarReportPlot>,
    private val host: CommonReportLayer,
    private val type: ReportModeQuestion.Type? = null
): DefaultClusterRenderer<RadarReportTitlePlot>(context, googleMap, clusterManager), GoogleMap.OnCameraIdleListener {

    companion object {
        private const val TAG = "ReportTitleRenderer"
        /**
         * Upper bound on cached balloon bitmaps before the least recently used one is evicted and
         * recycled.
         */
        private const val MAX_CACHE_SIZE = 50
    }

    // 全ての吹き出しマーカーの生成完了時のコールバック
    var onMarkersCreated: (() -> Unit)? = null
    /**
     * Set by cluster() to the number of items handed to the manager. The render counter is
     * compared against it to detect completion.
     */
    private var expectedItemCount = 0
    private var renderedItemCount = 0

    /**
     * Resolved once on first use. If EmojiCompat has not finished loading at that moment, or get()
     * throws, the cached value stays null for the renderer's lifetime and truncation falls back to
     * BreakIterator.
     */
    private val emojiCompat by lazy {
        try {
            EmojiCompat.get().takeIf { it.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED }
        } catch (e: Exception) {
            null
        }
    }

    init {
        // Returning true consumes the click, so the library's default marker click handling does
        // not run after the host is notified.
        clusterManager.setOnClusterItemClickListener { item ->
            Logger.d(TAG, "吹き出しがタップされました: " +
                    " reportID = ${item.markerId}, title = ${item.title}, score = ${item.score}, zIndex = ${item.zIndex}")
            host.onBalloonClick(item, reportList)
            true
        }
    }
    /**
     * Read by calculateAnchorY during marker rendering. It is refreshed from the camera before
     * items are rebuilt, so anchors match the zoom they were chosen for.
     */
    private var currentZoomLevel = 10f
    private val balloonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(60, 0, 0, 0)
    }
    private val balloonTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.resources.getDimension(R.dimen.dp12)
        typeface = Typeface.DEFAULT_BOLD
        color = android.graphics.Color.parseColor("#333333")
    }

    /**
     * Access-ordered LinkedHashMap, so getOrPut refreshes an entry and the eldest entry is the
     * least recently used one. Keys are title strings, so identical titles share one bitmap.
     */
    private val balloonBitmapCache = object : LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Bitmap>?): Boolean {
            if (size > MAX_CACHE_SIZE) {
                eldest?.value?.recycle()
                return true
            }
            return false
        }
    }

    /**
     * The callback fires once when the count reaches the expected total and is then cleared. A new
     * callback must be assigned before the next cluster() call to be notified again.
     */
    override fun onClusterItemRendered(clusterItem: RadarReportTitlePlot, marker: Marker) {
        setItem(marker, clusterItem)
        super.onClusterItemRendered(clusterItem, marker)
        renderedItemCount++
        // 全ての吹き出しの描画が完了したらコールバックを実行
        if (renderedItemCount >= expectedItemCount && onMarkersCreated != null) {
            Logger.d(TAG, "全ての吹き出しが描画されました: %d / %d", renderedItemCount, expectedItemCount)
            onMarkersCreated?.invoke()
            onMarkersCreated = null
        }
    }

    /**
     * Runs before the marker is added, so the icon, anchor and z-index are set up front rather
     * than patched onto a live marker.
     */
    override fun onBeforeClusterItemRendered(item: RadarReportTitlePlot, markerOptions: MarkerOptions) {
        setReportTitleMarker(markerOptions, item)
    }

    /**
     * Always false, so every item becomes an individual marker whatever its proximity to others.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<RadarReportTitlePlot>): Boolean {
        // Clusteringを無効にする
        return false
    }

    /**
     * Each camera settle fully rebuilds the balloon set for the new viewport and zoom.
     */
    override fun onCameraIdle() {
        val cameraPosition = googleMap.cameraPosition
        currentZoomLevel = cameraPosition.zoom
        cluster(googleMap)
    }

    /**
     * Clearing items and resetting the counter must happen before expectedItemCount is set;
     * otherwise renders from the previous pass would count toward the new total.
     */
    private fun cluster(map: GoogleMap) {
        clusterManager.clearItems()
        renderedItemCount = 0
        currentZoomLevel = map.cameraPosition.zoom
        val items = createReportTitleInfoList(map.cameraPosition.zoom)
        expectedItemCount = items.size
        if (items.isEmpty()) {
            // 表示対象のamりぽが無い場合は即座にコールバックを呼び出す
            onMarkersCreated?.invoke()
            onMarkersCreated = null
        } else {
            clusterManager.addItems(items)
        }
        // Called even when no items were added, so the renderer drops markers left from the
        // previous pass.
        clusterManager.cluster()
    }

    /**
     * Visible reports are ranked by score and then id, both descending, and thinned by distance.
     * At most 5 are kept, or 4 plus the selected report when one is selected, which is always
     * placed first if it has balloon text.
     */
    private fun createReportTitleInfoList(zoomLevel: Float): List<RadarReportTitlePlot> {
        val visibleRegion = googleMap.projection.visibleRegion
        val bounds = visibleRegion.latLngBounds
        // ズームレベルに応じて最小距離を調整（ズームが大きいほど距離を小さく）
        val minDistance = when {
            // Example: at zoom 11 the second branch applies, so kept balloons must be at least
            // 5,000 metres apart.
            zoomLevel >= 13.5 -> 1_000.0
            zoomLevel >= 10 -> 5_000.0
            zoomLevel >= 8 -> 10_000.0
            zoomLevel >= 6 -> 12_000.0
            else -> 15_000.0
        }
        // 選択されているりぽがある場合はそれを取得
        val selectedReport = reportList.find { it.markerId == host.selectedReportId }
        // 表示可能領域と最小距離を考慮して間引き、最大数で制限
        val preFilteredReports = reportList.filter { report ->
            (if (type == ReportModeQuestion.Type.SORAMISSION) report.comment.isNotEmpty() else report.title.isNotEmpty()) &&
            report.type != RadarReportPlot.Type.GOTEN &&
            report.markerId != host.selectedReportId &&
            bounds.contains(report.position)
        }.sortedWith(compareByDescending<RadarReportPlot> { it.score }
            .thenByDescending { it.id })

        // 吹き出し対象リポート数をログ出力
        val totalCount = preFilteredReports.size
        // The photo and movie counts are computed only for the debug log below.
        val photoCount = preFilteredReports.count { it.type == RadarReportPlot.Type.PHOTO }
        val movieCount = preFilteredReports.count { it.type == RadarReportPlot.Type.MOVIE }
        Logger.d(TAG, "吹き出し対象リポート数: %d, 写真リポート数: %d, 動画リポート数: %d", totalCount, photoCount, movieCount)

        // 選択されたりぽがある場合は、その近くのりぽをフィルタリング対象から除外
        val filteredByDistance = if (selectedReport != null) {
            filterReportsByDistanceWithSelected(preFilteredReports, minDistance, selectedReport)
        } else {
            filterReportsByDistance(preFilteredReports, minDistance)
        }
        // With a selection the cap drops to 4, so the total including the selected balloon is
        // still 5.
        val maxCount = if (selectedReport != null) 4 else 5
        val filteredReports = filteredByDistance.take(maxCount)
        // Normalisation uses the range of every visible candidate, not just the ones kept after
        // thinning.
        val scores = preFilteredReports.map { it.score }

        // The fallbacks of 0 and 100 apply only when no candidate is visible. A lone selected
        // report with score 50 would then normalise to 0.5.
        val scoreMinValue = scores.minOrNull() ?: 0
        val scoreMaxValue = scores.maxOrNull() ?: 100

        val reportTitleInfoList = mutableListOf<RadarReportTitlePlot>()
        // 選択されたりぽがある場合は常に追加（ただし maxCount にはカウントしない）
        if (selectedReport != null && (
            if (type == ReportModeQuestion.Type.SORAMISSION) selectedReport.comment.isNotEmpty()
            else selectedReport.title.isNotEmpty()
            )
        ) {
            // The selected report is excluded from the candidate range, so its normalised value
            // can fall below 0 or above 1.
            val normalizedScore = (selectedReport.score - scoreMinValue).toFloat() / (scoreMaxValue - scoreMinValue).coerceAtLeast(1)
            val reportTitleInfo = RadarReportTitlePlot(
                titleText = getBalloonText(selectedReport),
                coordinate = selectedReport.position,
                score = normalizedScore,
                markerId = selectedReport.markerId
            )
            reportTitleInfoList.add(reportTitleInfo)
        }
        for (report in filteredReports) {
            // Example: with candidate scores from 20 to 70, a score of 45 gives (45 - 20) / 50 =
            // 0.5. If all scores are equal, the divisor is raised to 1 and every value is 0.
            val normalizedScore = (report.score - scoreMinValue).toFloat() / (scoreMaxValue - scoreMinValue).coerceAtLeast(1)
            val reportTitleInfo = RadarReportTitlePlot(
                titleText = getBalloonText(report),
                    coordinate = report.position,
                    score = normalizedScore,
                    markerId = report.markerId
            )

            reportTitleInfoList.add(reportTitleInfo)
        }

        return reportTitleInfoList
    }

    /**
     * EmojiCompatを考慮した表示文字数での文字列切り取り
     * 絵文字を正しい表示幅で処理
     */
    private fun truncateByDisplayLength(text: CharSequence, maxDisplayLength: Int): Pair<String, Boolean> {
        // Returns the cut text and whether anything was dropped. Empty input returns early and
        // never reaches EmojiCompat.
        val fullText = text.toString()
        if (fullText.isEmpty()) return Pair("", false)

        return try {
            val emojiCompatInstance = emojiCompat
            if (emojiCompatInstance != null) {
                // The SpannableString keeps the same characters as fullText, so span offsets in
                // the processed text line up with indices into fullText.
                val processedText = emojiCompatInstance.process(SpannableString(text))
                if (processedText is Spannable) {
                    truncateWithEmojiCompat(processedText, fullText, maxDisplayLength)
                } else {
                    truncateWithBreakIteratorOnly(fullText, maxDisplayLength)
                }
            } else {
                truncateWithBreakIteratorOnly(fullText, maxDisplayLength)
            }
        } catch (e: Exception) {
            Logger.w(TAG, "EmojiCompat処理でエラー、BreakIteratorで処理: ${e.message}")
            // Any failure during EmojiCompat processing or span walking falls back to plain
            // grapheme counting of the whole string.
            truncateWithBreakIteratorOnly(fullText, maxDisplayLength)
        }
    }

    /**
     * BreakIteratorのみでの文字列切り取り（フォールバック）
     */
    private fun truncateWithBreakIteratorOnly(text: String, maxDisplayLength: Int): Pair<String, Boolean> {
        // Each next() moves one grapheme cluster. Example with a limit of 9: "abcdefghijk" stops
        // at index 9, and the next step exists, so it returns ("abcdefghi", true). A 9-character
        // text returns itself with false.
        val breakIterator = android.icu.text.BreakIterator.getCharacterInstance(java.util.Locale.getDefault())
        breakIterator.setText(text)
        var position = 0
        for (i in 0 until maxDisplayLength) {
            position = breakIterator.next()
            if (position == android.icu.text.BreakIterator.DONE) {
                return Pair(text, false)
            }
        }
        val hasMore = breakIterator.next() != android.icu.text.BreakIterator.DONE
        return Pair(text.substring(0, position), hasMore)
    }

    /**
     * EmojiCompatを使用した表示文字数での文字列切り取り
     */
    private fun truncateWithEmojiCompat(
        processedText: Spannable,
        originalText: String,
        maxDisplayLength: Int
    ): Pair<String, Boolean> {
        // Spans are sorted by start so the loop below can walk them in text order with a single
        // index.
        val emojiSpans = processedText.getSpans(0, processedText.length, EmojiSpan::class.java)
        val sortedSpans = emojiSpans.sortedBy { processedText.getSpanStart(it) }

        var currentPosition = 0
        var currentDisplayLength = 0
        var spanIndex = 0
        val breakIterator = android.icu.text.BreakIterator.getCharacterInstance(java.util.Locale.getDefault())
        breakIterator.setText(originalText)

        // Alternates between three cases: an emoji span starting at the cursor, plain text before
        // the next span, and plain text after the last span. Example with limit 3 and "ab😀cd":
        // "ab" adds 2 and the emoji adds 1. The loop stops at index 4, giving ("ab😀", true).
        while (currentPosition < processedText.length && currentDisplayLength < maxDisplayLength) {
            val currentSpan = if (spanIndex < sortedSpans.size) sortedSpans[spanIndex] else null
            val spanStart = currentSpan?.let { processedText.getSpanStart(it) }
            val spanEnd = currentSpan?.let { processedText.getSpanEnd(it) }
            when {
                // An emoji that would exceed the limit is dropped whole rather than split.
                spanStart != null && spanStart == currentPosition -> {
                    val emojiDisplayLength = getEmojiDisplayLength(processedText, currentSpan)
                    val newDisplayLength = currentDisplayLength + emojiDisplayLength
                    if (newDisplayLength > maxDisplayLength) break
                    currentDisplayLength = newDisplayLength
                    currentPosition = spanEnd!!
                    spanIndex++
                }
                // Plain text that overflows is cut at the grapheme boundary giving exactly the
                // remaining allowance.
                spanStart != null && currentPosition < spanStart -> {
                    val endOfNonEmoji = minOf(spanStart, processedText.length)
                    val nonEmojiClusters = countGraphemeClusters(originalText, currentPosition, endOfNonEmoji)
                    val newDisplayLength = currentDisplayLength + nonEmojiClusters
                    if (newDisplayLength > maxDisplayLength) {
                        val requiredClusters = maxDisplayLength - currentDisplayLength
                        currentPosition = findGraphemeClusterBoundary(originalText, currentPosition, endOfNonEmoji, requiredClusters)
                        break
                    }
                    currentDisplayLength = newDisplayLength
                    currentPosition = endOfNonEmoji
                }
                else -> {
                    // No spans remain, so the rest of the string is handled in one step and the
                    // loop always ends here.
                    val remainingNonEmojiClusters = countGraphemeClusters(originalText, currentPosition, processedText.length)
                    val newDisplayLength = currentDisplayLength + remainingNonEmojiClusters
                    if (newDisplayLength > maxDisplayLength) {
                        val requiredClusters = maxDisplayLength - currentDisplayLength
                        currentPosition = findGraphemeClusterBoundary(originalText, currentPosition, processedText.length, requiredClusters)
                    } else {
                        currentDisplayLength = newDisplayLength
                        currentPosition = processedText.length
                    }
                    break
                }
            }
        }
        // Anything left past the cursor, whether an emoji that did not fit or cut text, counts as
        // truncated.
        val hasMore = currentPosition < processedText.length
        return Pair(originalText.substring(0, currentPosition), hasMore)
    }

    /**
     * EmojiSpanが表す絵文字の表示文字数を判定
     */
    private fun getEmojiDisplayLength(processedText: Spannable, emojiSpan: EmojiSpan?): Int {
        // Emoji joined by zero-width joiners count as one unit per joined part. For example, a
        // sequence of three parts joined twice counts as 3, and every other emoji counts as 1.
        val spanStart = processedText.getSpanStart(emojiSpan)
        val spanEnd = processedText.getSpanEnd(emojiSpan)
        val emojiText = processedText.subSequence(spanStart, spanEnd).toString()

        return when {
            emojiText.contains("\u200D") -> {
                // ZWJ絵文字は構成要素数分の表示文字数
                emojiText.split("\u200D").size
            }
            emojiText.contains(Regex("[\uD83C\uDFFB-\uD83C\uDFFF]")) -> {
                // 肌色修飾子付きの絵文字も1文字
                1
            }
            else -> {
                // 単純な絵文字は1文字
                1
            }
        }
    }

    /**
     * 指定範囲の表示文字数をカウント
     */
    private fun countGraphemeClusters(text: String, start: Int, end: Int): Int {
        // Counting is done on a substring, so boundaries are relative to start. Each non-DONE
        // next() closes one grapheme cluster, and an empty range yields 0.
        val breakIterator = android.icu.text.BreakIterator.getCharacterInstance(java.util.Locale.getDefault())
        val substring = text.substring(start, end)
        breakIterator.setText(substring)

        var count = 0
        var boundary = breakIterator.first()
        while (boundary != android.icu.text.BreakIterator.DONE) {
            boundary = breakIterator.next()
            if (boundary != android.icu.text.BreakIterator.DONE) {
                count++
            }
        }
        return count
    }

    /**
     * 指定した表示文字数での文字境界を見つける
     */
    private fun findGraphemeClusterBoundary(text: String, start: Int, end: Int, targetClusters: Int): Int {
        // Returns an absolute index: start plus the offset after targetClusters clusters. If the
        // range runs out first, it returns the last boundary reached.
        val breakIterator = android.icu.text.BreakIterator.getCharacterInstance(java.util.Locale.getDefault())
        val substring = text.substring(start, end)
        breakIterator.setText(substring)

        var count = 0
        var boundary = breakIterator.first()
        var lastBoundary = boundary

        while (boundary != android.icu.text.BreakIterator.DONE && count < targetClusters) {
            lastBoundary = boundary
            boundary = breakIterator.next()
            if (boundary != android.icu.text.BreakIterator.DONE) {
                count++
            }
        }
        // When the count is reached, boundary is the end of the final counted cluster. Otherwise
        // lastBoundary is used because boundary holds DONE.
        return start + (if (count == targetClusters) boundary else lastBoundary)
    }


    /**
     * ReportTypeに応じた吹き出しテキストを取得
     * SORAMISSIONの場合は9文字制限で切り取り
     */
    private fun getBalloonText(report: RadarReportPlot): String {
        // Comments are cut to 9 display units and get a trailing ellipsis only when something was
        // dropped. Other types use balloonTitle unchanged.
        return if (type == ReportModeQuestion.Type.SORAMISSION) {
            val (truncatedText, isTruncated) = truncateByDisplayLength(report.comment, 9)
            if (isTruncated) "$truncatedText…" else truncatedText
        } else {
            report.balloonTitle
        }
    }

    /**
     * 指定された最小距離以上離れたリポートのみを抽出
     */
    private fun filterReportsByDistance(reports: List<RadarReportPlot>, minDistance: Double): List<RadarReportPlot> {
        // A greedy pass in score order: each report is kept only if it is at least minDistance
        // metres from every report already kept. Higher-scored reports therefore win, and a
        // report's keep/drop decision never depends on reports ranked below it.
        val filteredReports = mutableListOf<RadarReportPlot>()

        for (report in reports) {
            // This compares against every kept report, so the cost grows with the square of the
            // candidate count.
            val isValidDistance = filteredReports.all { existingReport ->
                val distance = SphericalUtil.computeDistanceBetween(report.position, existingReport.position)
                distance >= minDistance
            }

            if (isValidDistance) {
                filteredReports.add(report)
            }
        }

        return filteredReports
    }

    /**
     * 指定された最小距離以上離れたリポートのみを抽出
     * 選択されたリポートの近くにあるリポートも除外
     */
    private fun filterReportsByDistanceWithSelected(reports: List<RadarReportPlot>, minDistance: Double, selectedReport: RadarReportPlot): List<RadarReportPlot> {
        // Same greedy pass with one extra rule: a report is also dropped when it lies within
        // minDistance of the selected report.
        val filteredReports = mutableListOf<RadarReportPlot>()

        for (report in reports) {
            val isValidDistanceFromOthers = filteredReports.all { existingReport ->
                val distance = SphericalUtil.computeDistanceBetween(report.position, existingReport.position)
                distance >= minDistance
            }

            // The selected report is never in the kept list, so it needs its own distance check.
            val isValidDistanceFromSelected = SphericalUtil.computeDistanceBetween(report.position, selectedReport.position) >= minDistance

            if (isValidDistanceFromOthers && isValidDistanceFromSelected) {
                filteredReports.add(report)
            }
        }

        return filteredReports
    }

    /**
     * A cache hit returns the stored bitmap. A miss draws a new one and may evict the least
     * recently used entry.
     */
    private fun createTitleMarker(title: String): Bitmap {
        return balloonBitmapCache.getOrPut(title) {
            createTitleMarkerBitmap(title)
        }
    }

    /**
     * Recycles every cached bitmap that is not already recycled and empties the map, so later
     * titles are redrawn from scratch.
     */
    fun clearCache() {
        balloonBitmapCache.values.forEach { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        balloonBitmapCache.clear()
    }

    private fun createTitleMarkerBitmap(title: String): Bitmap {
        val fontMetrics = balloonTextPaint.fontMetrics
        // Balloon height is 1.5 times the font's top-to-bottom extent. Example: top -11.1 and
        // bottom 2.9 give ceil(14.0) * 1.5 = 21, and a margin, used as the corner radius, of 10.5.
        val height = (ceil(abs(fontMetrics.top).toDouble() + fontMetrics.bottom) * 1.5).toInt()
        val margin = height / 2f
        val perMarginWidth = ceil(balloonTextPaint.measureText(title)).toInt()
        val width = perMarginWidth + height

        // Padding is a fixed 6 pixels on each side, not scaled by density. Example: text 80 px
        // wide with height 21 gives width 101, total width 113 and total height 33.
        val horizontalPadding = 6f.toInt()
        val verticalPadding = 6f.toInt()
        val shadowOffset = 4f

        val totalWidth = width + (horizontalPadding * 2)
        val totalHeight = height + (verticalPadding * 2)

        // The bitmap is extended downward by the triangle height so the pointer fits below the
        // rounded body.
        val triangleHeight = context.resources.getDimension(R.dimen.dp10)
        val bitmap = Bitmap.createBitmap(totalWidth, totalHeight + triangleHeight.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawBalloonWithShadow(canvas, title,
            totalWidth, totalHeight, margin, triangleHeight,
            horizontalPadding.toFloat(), shadowOffset
        )
        return bitmap
    }

    private fun drawBalloonWithShadow(
        canvas: Canvas,
        title: String,
        width: Int,
        height: Int,
        cornerRadius: Float,
        triangleHeight: Float,
        shadowSize: Float,
        shadowOffset: Float
    ) {
        // The pointer tip sits at the horizontal centre and at the bitmap's bottom edge.
        val x = width / 2f
        val y = height + triangleHeight

        // The shadow is drawn first so the white balloon covers it. Its shape is 4 px larger,
        // shifted 4 px right and up at the tip, and inset by padding plus offset.
        drawBalloonShape(
            canvas, shadowPaint,
            cornerRadius + 2f, height + 4f,
            width + 4f, x + shadowOffset,
            y - shadowOffset, triangleHeight + 4f,
            shadowSize + shadowOffset,
            shadowSize + shadowOffset
        )

        // The balloon body is inset by the horizontal padding on all sides, leaving room for the
        // shadow around it.
        drawBalloonShape(
            canvas, balloonPaint,
            cornerRadius, height.toFloat(), width.toFloat(),
            x, y, triangleHeight,
            shadowSize, shadowSize
        )

        // The x position starts after the corner radius and padding. The y value centres the text
        // vertically, since ascent is negative and (descent + ascent) / 2 shifts the baseline to
        // the glyph middle.
        canvas.drawText(
            title,
            cornerRadius + shadowSize,
            height / 2f + shadowSize - (balloonTextPaint.fontMetrics.descent + balloonTextPaint.fontMetrics.ascent) / 2f,
            balloonTextPaint
        )
    }

    private fun drawBalloonShape(
        canvas: Canvas,
        paint: Paint,
        cornerRadius: Float,
        height: Float,
        width: Float,
        x: Float,
        y: Float,
        triangleHeight: Float,
        horizontalPadding: Float = 0f,
        verticalPadding: Float = 0f
    ) {
        // The rounded body spans from the padding to width minus padding. Its bottom sits at
        // height plus the vertical padding, where the pointer's base starts.
        canvas.drawRoundRect(
            horizontalPadding, verticalPadding,
            width - horizontalPadding, height + verticalPadding,
            cornerRadius, cornerRadius, paint
        )
        // The triangle's base width equals triangleHeight, and the whole triangle is shifted right
        // by the horizontal padding.
        val path = Path().apply {
            moveTo(x - triangleHeight / 2 + horizontalPadding, height + verticalPadding)
            lineTo(x + horizontalPadding, y)
            lineTo(x + triangleHeight / 2 + horizontalPadding, height + verticalPadding)
            close()
        }
        canvas.drawPath(path, paint)
    }

    /**
     * The item is stored as the marker tag. Title and snippet are cleared so no info-window text
     * is attached.
     */
    private fun setItem(marker: Marker, item: RadarReportTitlePlot) {
        marker.tag = item
        marker.title = null
        marker.snippet = null
    }

    private fun setReportTitleMarker(markerOptions: MarkerOptions?, item: RadarReportTitlePlot) {
        // The vertical anchor is above 1, which places the balloon above the map position instead
        // of on it. The selected balloon is lifted a further 0.07 compared with the others.
        val marker = createTitleMarker(item.title)
        // 選択状態に応じて吹き出しのアンカーを調整
        val anchorY = if (host.selectedReportId == item.markerId) {
            (calculateAnchorY(marker.height) + 0.1f)
        } else {
            (calculateAnchorY(marker.height) + 0.03f)
        }

        // Selected balloons sit one level above the rest. Both values are raised well above the
        // item's own z-index.
        val zIndex = if (item.markerId == host.selectedReportId) {
            item.zIndex + 100f
        } else {
            item.zIndex + 99f
        }

        // The horizontal anchor of 0.51 puts the point just right of the bitmap's centre.
        markerOptions?.apply {
            icon(BitmapDescriptorFactory.fromBitmap(marker))
            anchor(0.51f, anchorY)
            zIndex(zIndex)
        }
    }

    private fun calculateAnchorY(balloonHeight: Int): Float {
        // Example: at zoom 11 the factor is 0.8. A 48 px marker becomes 38.4 px, giving a padding
        // of 25.6. With a balloon 43 px tall, the result is 25.6 / 43 + 1 ≈ 1.595.
        val baseMarkerSize = context.resources.getDimensionPixelSize(R.dimen.report_marker_size)
        // ズームレベルに応じてのFactorを取得
        val zoomFactor = when {
            currentZoomLevel >= 12 -> 1.0f    // 高ズーム時は通常サイズ
            currentZoomLevel >= 10 -> 0.8f    // 12未満10以上
            currentZoomLevel >= 8 -> 0.6f     // 10未満8以上
            else -> 0.4f                      // 8未満（低ズーム時）は縮小
        }
        val markerSize = baseMarkerSize * zoomFactor
        val markerPadding = markerSize / 1.5f
        // The padding is expressed as a fraction of the balloon's height and added to the bottom
        // anchor of 1.0. The balloon is therefore pushed up by roughly that many pixels, and less
        // at low zoom.
        return (markerPadding / balloonHeight) + 1.0f
    }
}
