/*
 * Provides stateless helpers for drawing typhoon forecasts on a Google Map: it finds where the two
 * outer tangent lines of two forecast circles touch them, builds circle, diamond and triangle
 * marker bitmaps, builds date and label bitmaps, and formats or checks coordinates. The tangent
 * calculation projects both circles to screen pixels using the current Projection, solves the
 * geometry in pixels, and maps the touch points back to latitude and longitude. Its result
 * therefore depends on the camera at the time of the call. The shape and date builders share
 * calculateOutlineColor to pick a black or white outline when no colour is passed.
 */
package com.renvanix.touch.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.R
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.util.Strings
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Holds no fields, so every function depends only on its arguments and the passed Context or
 * Projection.
 */
object TyphoonUtil {

    /**
     * 2つの円の共通外接線が存在する場合、各外接線と円との接点の緯度経度を抽出する。
     *
     * @param projection 表示中のGoogleMapのProjection
     * @param circle1 タイフーン情報のうちの1つ目の円
     * @param circle2 タイフーン情報のうちの2つ目の円
     * @return 外接線が存在する場合は緯度経度位置Listを返し、存在しない場合は空のListを返す。
     * 緯度経度位置Listには、1本目の外接線の1つ目の円との接点、1本目の外接線の2つ目の円との接点、
     * 2本目の外接線の1つ目の円との接点、2本目の外接線の2つ目の円との接点の順番に、合計4点が格納されている。
     */
    fun getTangentLinePositions(
        projection: Projection,
        circle1: TyphoonInfo.TyphoonCircle,
        circle2: TyphoonInfo.TyphoonCircle
    ): List<*> {

        // ---------------
        // 対象となる円の情報を取得
        // ---------------
        val origin1 = LatLng(circle1.latitude, circle1.longitude)
        val origin2 = LatLng(circle2.latitude, circle2.longitude)
        // All tangent geometry below works in screen pixels, so both centres are projected with
        // the same Projection before any distance is measured.
        val originPoint1 = projection.toScreenLocation(origin1)
        val originPoint2 = projection.toScreenLocation(origin2)
        // 半径(km)を経度差に換算して円周上の点を求める
        val circlePoint1 = projection.toScreenLocation(LatLng(circle1.latitude, circle1.longitude + circle1.radius.toDouble() / 111.263283 / cos(circle1.latitude * PI / 180)))
        val circlePoint2 = projection.toScreenLocation(LatLng(circle2.latitude, circle2.longitude + circle2.radius.toDouble() / 111.263283 / cos(circle2.latitude * PI / 180)))
        val x1 = originPoint1.x.toDouble()
        val y1 = originPoint1.y.toDouble()
        // The pixel radius is the horizontal distance from the centre to the projected point due
        // east of it, which lies one radius away after the km-to-longitude conversion above. abs
        // keeps the radius positive.
        val r1 = abs(circlePoint1.x - originPoint1.x).toDouble()
        val x2 = originPoint2.x.toDouble()
        val y2 = originPoint2.y.toDouble()
        var r2 = abs(circlePoint2.x - originPoint2.x).toDouble()
        // 半径が等しいと相似中心が求まらないため僅かにずらす
        if (r1 == r2) r2 += 0.001
        val dx = x2 - x1
        // 画面座標はy軸が下向きのため反転して扱う
        val dy = y1 - y2
        // d is the pixel distance between the centres. With the y axis flipped, sx and sy below
        // form the unit vector from circle 1 towards circle 2.
        val d = sqrt(dx * dx + dy * dy)

        // 2点間が同じ位置の場合は処理を中断
        if (d == 0.0) return Collections.EMPTY_LIST

        // ---------------
        // 円の外接線を座標として割り出す
        // ---------------
        // 2円が完全に内包されるような場合は外接線が存在しないため処理を中断
        val dr = r2 - r1
        // md1 is the signed distance from centre 1 to the external homothetic centre. For example,
        // with r1=10, r2=20 and d=100, md1=100, so the centre lies 100 px behind circle 1 on the
        // side away from circle 2. If r1 > r2, md1 is negative and the centre lies beyond circle
        // 2.
        val md1 = r1 * d / dr
        val cosIn = dr / d
        // |dr| > d means one circle lies inside the other, so no external tangent exists and an
        // empty list is returned.
        if (cosIn > 1 || cosIn < -1) return Collections.EMPTY_LIST
        val sinIn = sqrt(1 - cosIn * cosIn)
        val sx = dx / d
        val sy = dy / d

        // 外接線の相似中心
        val t3x = x1 - md1 * sx
        // The y term is added rather than subtracted because sy was computed in flipped
        // coordinates; the conversion back to screen y happens here.
        val t3y = y1 + md1 * sy

        // 相似中心から見た各外接線の方向
        val ux1 = sx * sinIn - sy * cosIn
        // Both direction vectors are the centre-to-centre direction rotated by the tangent angle,
        // one each way. The first pair gives the upper tangent in flipped coordinates, which is
        // the upper one on screen. In the example, cosIn=0.1 and sinIn≈0.995, so (ux1,
        // uy1)≈(0.995, 0.1).
        val uy1 = sy * sinIn + sx * cosIn
        val ux2 = sx * sinIn + sy * cosIn
        val uy2 = sy * sinIn - sx * cosIn

        // 相似中心から円1の接点までのオフセット
        val tangentLength1 = md1 * sinIn
        // tangentLength1 equals sqrt(md1² − r1²), the distance from the homothetic centre to
        // circle 1's touch point. In the example it is ≈99.5, which puts the top touch point at
        // ≈(−1.0, 9.95), about 10 px from centre 1.
        val t41x = tangentLength1 * ux1
        val t41y = tangentLength1 * uy1
        val t21x = tangentLength1 * ux2
        val t21y = tangentLength1 * uy2
        // 円1の接点から円2の接点までの長さ
        val tangentLength2 = d * sinIn

        // 緯度経度に変換
        val topStart1LatLng = projection.fromScreenLocation(
            Point((t3x + t41x).toInt(),
            (t3y - t41y).toInt())
        )
        // Each second touch point is the first one moved tangentLength2 = sqrt(d² − dr²) further
        // along the same line. The y offsets are subtracted to return to screen coordinates, and
        // the results are truncated to whole pixels.
        val topStart2LatLng = projection.fromScreenLocation(
            Point((t3x + (t41x + ux1 * tangentLength2)).toInt(),
                (t3y - (t41y + uy1 * tangentLength2)).toInt())
        )
        val bottomStart1LatLng = projection.fromScreenLocation(
            Point((t3x + t21x).toInt(),
            (t3y - t21y).toInt())
        )
        val bottomStart2LatLng = projection.fromScreenLocation(
            Point((t3x + (t21x + ux2 * tangentLength2)).toInt(),
                (t3y - (t21y + uy2 * tangentLength2)).toInt())
        )

        // ---------------
        // 外接線の始点・終点緯度経度を算出するために
        // 円の中心位置から見た方位(heading)を算出
        // ---------------
        // 円1の中心から接点への方位を求める
        val heading1 = SphericalUtil.computeHeading(origin1, topStart1LatLng).toDouble()
        // 求めた方位をもとに、円1の中心から半径分離れた緯度経度を算出する
        val offsetTopStartPosition1 = SphericalUtil.computeOffset(
            origin1,
            circle1.radius * 1000.0, // 緯度経度変換を行うためcircleのデータからきたradiusをkmからmに直す
            heading1
        )

        // 円2も同様に各値を算出
        val heading2 = SphericalUtil.computeHeading(origin2, topStart2LatLng).toDouble()
        // The truncated pixel points supply only a direction. computeHeading takes the bearing
        // from the true centre, and computeOffset then places the point exactly one radius (km
        // converted to metres) away on the sphere, so the results sit on the circle regardless of
        // pixel rounding.
        val offsetTopStartPosition2 = SphericalUtil.computeOffset(
            origin2,
            circle2.radius * 1000.0,
            heading2
        )

        // 他の接線も同様の処理
        val heading3 = SphericalUtil.computeHeading(origin1, bottomStart1LatLng).toDouble()
        val offsetBottomStartPosition1 = SphericalUtil.computeOffset(
            origin1,
            circle1.radius * 1000.0, // 緯度経度変換を行うためcircleのデータからきたradiusをkmからmに直す
            heading3
        )

        val heading4 = SphericalUtil.computeHeading(origin2, bottomStart2LatLng).toDouble()
        val offsetBottomStartPosition2 = SphericalUtil.computeOffset(
            origin2,
            circle2.radius * 1000.0, // 緯度経度変換を行うためcircleのデータからきたradiusをkmからmに直す
            heading4
        )

        // 各接線の始点・終点を返す
        val pathLatLngList = mutableListOf<LatLng>()
        // The order is fixed: upper tangent at circle 1, upper at circle 2, lower at circle 1,
        // lower at circle 2. Callers pair the entries by index.
        pathLatLngList.add(offsetTopStartPosition1)
        pathLatLngList.add(offsetTopStartPosition2)
        pathLatLngList.add(offsetBottomStartPosition1)
        pathLatLngList.add(offsetBottomStartPosition2)

        // The list holds LatLng values, but the declared type is List<*>, so callers must cast the
        // elements.
        return pathLatLngList
    }

    /**
     * 円画像 Bitmapを生成します。
     * @param context コンテキスト
     * @param width 円の直径
     * @param color 円の内部を塗りつぶす色
     * @param withStroke 外枠を描く場合は true
     * @param strokeWidthRes 外枠の太さのリソースID
     * @param strokeColor 外枠の色
     * @param withShadow 影を付ける場合は true
     * @return 生成した Bitmap
     */
    fun createCircleBitmap(
        context: Context,
        width: Int,
        color: Int,
        withStroke: Boolean = true,
        strokeWidthRes: Int = R.dimen.dp1,
        strokeColor: Int? = null,
        withShadow: Boolean = false
    ): Bitmap {
        // The stroke width is read even when withStroke is false, so the bitmap always leaves room
        // for it.
        val strokeWidth = context.resources.getDimensionPixelSize(strokeWidthRes)
        val shadowWidth = if (withShadow) context.resources.getDimensionPixelSize(R.dimen.dp3) else 0
        // For example, width 40, stroke 2 and shadow 6 give a 56-px square with radii 20 and 22,
        // centred at 28.
        val size = width + strokeWidth * 2 + shadowWidth * 2
        val innerRadius = width / 2
        val outerRadius = innerRadius + strokeWidth

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 外枠を描画
        if (withStroke) {
            // The outline is a filled disk of the outer radius. The inner disk drawn afterwards
            // covers its middle and leaves a ring strokeWidth wide. Only this outer disk carries
            // the shadow.
            val strokePaint = Paint().apply {
                this.color = strokeColor ?: calculateOutlineColor(color)
                isAntiAlias = true
                style = Paint.Style.FILL
                if (withShadow) setShadowLayer(3f, 3f, 3f, Color.GRAY)
            }
            val cx = size / 2f
            val cy = size / 2f
            canvas.drawCircle(cx, cy, outerRadius.toFloat(), strokePaint)
        }

        // 円を描画
        val paint = Paint().apply {
            this.color = color
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        val cx = size / 2f
        val cy = size / 2f
        // The inner disk is drawn last so that it covers the centre of the outline disk.
        canvas.drawCircle(cx, cy, innerRadius.toFloat(), paint)
        return bitmap
    }

    /**
     * ひし形画像 Bitmapを生成します。
     * @param context コンテキスト
     * @param size ひし形の元になる正方形の一辺の長さ
     * @param fillColor ひし形の内部を塗りつぶす色
     * @param withStroke 外枠を描く場合は true
     * @param strokeWidthRes 外枠の太さのリソースID
     * @param strokeColor 外枠の色
     * @param withShadow 影を付ける場合は true
     * @return 生成した Bitmap
     */
    fun createDiamondBitmap(
        context: Context,
        size: Int,
        fillColor: Int,
        withStroke: Boolean = true,
        strokeWidthRes: Int = R.dimen.dp1,
        strokeColor: Int? = null,
        withShadow: Boolean = false
    ): Bitmap {
        // As with the circle, the stroke width enters the size even when no outline is drawn.
        val strokeWidth = context.resources.getDimensionPixelSize(strokeWidthRes)
        val shadowWidth = if (withShadow) context.resources.getDimensionPixelSize(R.dimen.dp3) else 0
        // This is the diagonal of the square including its stroke, so the rotated shape fits. For
        // example, size 20 and stroke 2 give 24·√2 ≈ 33.9, truncated to 33.
        val baseSize = (size + strokeWidth * 2) * Math.sqrt(2.0) // ベースになる四角の長さ
        // The shadow width is added only once, so the centre moves by half of it.
        val bitmapSize = baseSize.toInt() + shadowWidth

        val bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 四角を回転
        canvas.translate((bitmapSize / 2).toFloat(), (bitmapSize / 2).toFloat())
        // Rotating 45° about the bitmap centre turns the axis-aligned squares drawn below into
        // diamonds.
        canvas.rotate(45f)

        // ひし形を描画
        val shapeRadius = (size / 2f)
        // STROKE style centres the line on the rectangle edge. Pushing the edge out by half the
        // stroke makes the inner side of the line meet the fill's edge at size/2.
        val radius  = shapeRadius + strokeWidth / 2f
        val rectOffset = -shapeRadius

        // 外枠を描画
        if (withStroke) {
            // The round join rounds the diamond's corners. The shadow is applied only to the
            // outline.
            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = strokeColor ?: calculateOutlineColor(fillColor)
                style = Paint.Style.STROKE
                strokeJoin = Paint.Join.ROUND
                this.strokeWidth = strokeWidth.toFloat()
                if (withShadow) setShadowLayer(3f, 3f, 3f, Color.GRAY)
            }
            canvas.drawRect(
                RectF(
                    -radius,
                    -radius,
                    radius,
                    radius
                ),
                strokePaint
            )
        }

        // ひし形を描画
        val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            this.color = fillColor
        }
        // The fill square has half-side size/2 and is drawn after the outline, so the two meet
        // without overlapping.
        canvas.drawRect(
            RectF(
                rectOffset,
                rectOffset,
                shapeRadius,
                shapeRadius
            ),
            shapePaint
        )

        return bitmap
    }

    /**
     * 正三角形画像 Bitmap を生成します。
     * @param context コンテキスト
     * @param sideLength 三角形の一辺の長さ
     * @param fillColor 三角形の内部を塗りつぶす色
     * @param withStroke 外枠を描く場合は true
     * @param strokeWidthRes 外枠の太さのリソースID
     * @param strokeColor 外枠の色
     * @param withShadow 影を付ける場合は true
     * @return 生成した Bitmap
     */
    fun createTriangleBitmap(
        context: Context,
        sideLength: Int,
        fillColor: Int,
        withStroke: Boolean = true,
        strokeWidthRes: Int,
        strokeColor: Int? = null,
        withShadow: Boolean = false
    ): Bitmap {
        // The height is truncated; for example, side 30 gives 25.98, stored as 25.
        val triangleHeight = (Math.sqrt(3.0) / 2 * sideLength).toInt()
        // Unlike the circle and diamond builders, the stroke width is 0 when there is no outline,
        // so the bitmap shrinks.
        val strokeWidth = if (withStroke) {
            context.resources.getDimensionPixelSize(strokeWidthRes)
        } else {
            0
        }
        val shadowWidth = if (withShadow) context.resources.getDimensionPixelSize(R.dimen.dp3) else 0
        val width = sideLength + strokeWidth * 2 + shadowWidth
        val height = triangleHeight + strokeWidth * 2 + shadowWidth

        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        // 三角形のPathを作成
        val path = Path().apply {
            // The apex sits at the top centre (using integer division) and the base runs along the
            // bottom. Both are inset by the stroke width so that the outline stays inside the
            // bitmap.
            moveTo(((sideLength + strokeWidth * 2) / 2).toFloat(), strokeWidth.toFloat())
            lineTo(strokeWidth.toFloat(), (triangleHeight + strokeWidth).toFloat())
            lineTo((sideLength + strokeWidth).toFloat(), (triangleHeight + strokeWidth).toFloat())
            close()
        }

        // 三角形を描画
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            this.color = fillColor
            // The shadow's blur radius is shadowWidth, and the shadow is attached to the fill, not
            // to the outline.
            if (withShadow) setShadowLayer(shadowWidth.toFloat(), 3f, 3f, Color.GRAY)
        }
        canvas.drawPath(path, fillPaint)

        // 外枠を描画
        if (withStroke) {
            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                this.strokeWidth = strokeWidth.toFloat()
                strokeJoin = Paint.Join.ROUND
                this.color = strokeColor ?: calculateOutlineColor(fillColor)
            }
            // The outline is drawn after the fill along the same path and centred on its edges, so
            // its inner half overlaps the fill.
            canvas.drawPath(path, strokePaint)
        }

        return bitmap
    }

    /**
     * 渡された日付からBitmapを生成する
     */
    fun createDateBitmap(context: Context, time: ZonedDateTime?, textPaint: Paint, borderPaint: Paint, textMargin: Int, color: Int? = null): Bitmap {
        // A null time yields a bitmap of an empty string, and the paints are not recoloured.
        if (time == null) return Bitmaps.text(StringBuilder().toString(), textPaint, borderPaint, textMargin)
        val sb = StringBuilder()
        // The passed Paint objects are changed in place, so the caller's paints keep the new
        // colours after the call.
        color?.let {
            textPaint.color = it
            val borderColor = calculateOutlineColor(color)
            borderPaint.color = borderColor
        }
        // The pattern comes from a string resource and is formatted with Locale.JAPAN, whatever
        // the device locale is.
        sb.append(DateTimeFormatter.ofPattern(context.getString(R.string.typhoon_date_format), Locale.JAPAN).format(time))
        return Bitmaps.text(sb.toString(), textPaint, borderPaint, textMargin)
    }

    /**
     * 台風の番号と最新ルートの日時を表示するBitmapを生成する
     */
    fun createCurrentDateBitmap(context: Context, typhoon: TyphoonInfo.Typhoon, textPaint: Paint, borderPaint: Paint, textMargin: Int, color: Int? = null): Bitmap {
        // last() throws NoSuchElementException if routes is empty, so callers must pass a typhoon
        // with at least one route.
        val currentData = typhoon.routes.last()
        val sb = StringBuilder()
        // 台風で番号が100以上の場合はtyno区分になる
        if (typhoon.isTyphoon && Strings.toInt(typhoon.number, -1) >= 100) {
            // Only the last two digits are shown in the tyno format; for example, a number of 105
            // is printed as 5.
            sb.append(context.getString(R.string.typhoon_tyno_format, Strings.toInt(typhoon.number, -1) % 100))
        } else {
            sb.append(context.getString(R.string.typhoon_ts_format, typhoon.number))
        }
        // remarkTextがある場合は日時の代わりに表示する
        if (! Strings.isEmpty(typhoon.remarkText)) {
            // When remarkText is present, the date and the estimated mark are both left out.
            sb.append(typhoon.remarkText)
        } else {
            sb.append(DateTimeFormatter.ofPattern(context.getString(R.string.typhoon_date_format), Locale.JAPAN).format(currentData.time))
            // 推定値の場合は推定の表記を付加する
            if (currentData.isEstimated) {
                sb.append(context.getString(R.string.typhoon_estimated))
            }
        }
        color?.let {
            textPaint.color = it
            // 白文字の場合は黒、それ以外は白で縁取る
            val borderColor = if (color == Color.WHITE) Color.BLACK else Color.WHITE
            borderPaint.color = borderColor
        }
        return Bitmaps.text(sb.toString(), textPaint, borderPaint, textMargin)
    }

    /**
     * 下地の色の明度から、縁取りに使う色(黒または白)を決定する
     */
    fun calculateOutlineColor(color: Int): Int {
        // lum is a weighted brightness from 0 to 255. For example, yellow (255,255,0) gives ≈225.4
        // and pure blue (0,0,255) gives ≈29.1.
        val lum = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
        // Above 55% brightness the outline is black, otherwise white. Yellow (0.88) gets black,
        // blue (0.11) gets white, and mid grey 128 (0.50) gets white.
        return if (lum / 255 > 0.55) Color.BLACK else Color.WHITE
    }

    /**
     * 緯度経度を度・分の表記テキストに変換する
     */
    fun convertLatLonText(context: Context, latitude: Double, longitude: Double): String =
        context.getString(
            R.string.format_infowindow_latlon,
            context.getString(if (latitude >= 0) R.string.north_latitude else R.string.south_latitude),
            Math.floor(Math.abs(latitude)),
            (Math.abs(latitude) - Math.floor(Math.abs(latitude))) * 60,
            context.getString(if (longitude >= 0) R.string.east_longitude else R.string.west_longitude),
            Math.floor(Math.abs(longitude)),
            (Math.abs(longitude) - Math.floor(Math.abs(longitude))) * 60
        )

    /**
     * 緯度：-90度～+90度
     * 経度：-360度より大きく+360度以下
     * ※0/0 は無効とする
     */
    fun isValidLocation(latitude: Double, longitude: Double) =
        !(latitude == 0.0 && longitude == 0.0) && latitude in -90.0..90.0 && -360.0 < longitude && longitude <= 360.0
}
