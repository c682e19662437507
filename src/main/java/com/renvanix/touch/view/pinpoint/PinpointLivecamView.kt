/*
 * A card view that shows either one live camera thumbnail or a row of four slots mixing a live
 * camera photo, nearby reports and a send-report button. setData picks the layout from a
 * ReportCard, while onDataUpdated swaps in a dummy screen until setData is called again. Taps on
 * the card and on every slot go through this view's OnLiveCameraCardListener methods, which
 * forward to onLiveCameraCardListener. setMyReport decodes a local image into reportBitmap, which
 * fills the send-button slot now or whenever the slots are rebuilt; on lifecycle STOPPED that
 * slot's image is passed to Bitmaps.recycleInImageView.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.app.LifecycleState
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.size
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.ReportCard
import java.io.File
import kotlin.math.min

class PinpointLivecamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
  : PinpointContentView<ReportCard>(context, attrs, defStyle), LifecycleDependent, OnLiveCameraCardListener {

  /**
   * Init blocks and property initializers run in declaration order, so the layout must be inflated
   * here before the findViewById calls below.
   */
  init {
    inflate(context, R.layout.widget_pinpoint_livecam, this)
  }

  private val mainContent = findViewById<View>(R.id.mainContent)
  private val dummyContent = findViewById<View>(R.id.dummy_screen)
  private val cardIcon = findViewById<ImageView>(R.id.card_icon)
  private val cardTitle = findViewById<TextView>(R.id.card_title)
  private val showMoreButton = findViewById<LinearLayout>(R.id.show_more)
  private val liveCameraLayout = findViewById<LinearLayout>(R.id.livecamera_layout)
  private val liveCameraThumbnail = findViewById<WebImageView>(R.id.livecamera_thumbnail)
  private val liveCameraName = findViewById<TextView>(R.id.livecamera_name)
  private val reportLayout = findViewById<LinearLayout>(R.id.report_layout)
  private val liveCameraLabel = findViewById<TextView>(R.id.livecamera_label)
  /**
   * Slot order follows the id triples, and it matters: showLiveCameraAndReport gives slot 0 to the
   * live camera.
   */
  private val reportThumbnails = arrayOfNulls<Thumbnail>(4).apply {
    listOf(
        Triple(R.id.report_thumbnail_card0, R.id.report_rounded_layout0, R.id.report_thumbnail0),
        Triple(R.id.report_thumbnail_card1, R.id.report_rounded_layout1, R.id.report_thumbnail1),
        Triple(R.id.report_thumbnail_card2, R.id.report_rounded_layout2, R.id.report_thumbnail2),
        Triple(R.id.report_thumbnail_card3, R.id.report_rounded_layout3, R.id.report_thumbnail3)
    ).forEachIndexed { index, (outer, sendButton, reportImage) ->
      this[index] = Thumbnail(
          findViewById(outer),
          findViewById(sendButton),
          findViewById(reportImage)
      )
    }
  }

  var onLiveCameraCardListener: OnLiveCameraCardListener? = null
  var onThumbnailLoadedListener: OnThumbnailLoadedListener? = null

  private var cardData: ReportCard? = null
  /**
   * Set only when a slot becomes the send button; while null, setMyReport just stores the bitmap
   * for a later rebuild.
   */
  private var myReportImageView: WebImageView? = null
  private var reportBitmap: Bitmap? = null

  /**
   * The load result of the single live camera thumbnail is reported as true or false to
   * onThumbnailLoadedListener.
   */
  init {
    liveCameraThumbnail.apply {
      setErrorResource(R.color.placeholder)
      setOnLoadFailedListener { _, _ -> onThumbnailLoadedListener?.onThumbnailLoaded(false) }
      setOnLoadSuccessListener { _, _ -> onThumbnailLoadedListener?.onThumbnailLoaded(true) }
    }

    setContent(null)
  }

  @Suppress("UNUSED")
  constructor(context: LifecycleContext) : this(context.context()) {
    setLifecycle(context)
  }

  fun setMyReport(filePath: String?) {
    // A null or unreadable path does nothing, so any earlier reportBitmap stays.
    if (filePath != null && File(filePath).canRead()) {
      val options = BitmapFactory.Options()
      options.apply {
        inMutable = true
        // RGB_565 stores two bytes per pixel and drops alpha, halving memory against ARGB_8888.
        inPreferredConfig = Bitmap.Config.RGB_565
      }

      val bitmap = BitmapFactory.decodeFile(filePath, options) ?: return
      // Float division makes the shorter side exactly 100 px: a 400x300 image gives scale 100/300
      // ≈ 0.333 and a 133x100 result. Images smaller than 100 px are scaled up.
      val scale = THUMBNAIL_SIZE / min(bitmap.width, bitmap.height)
      val resized = Bitmap.createScaledBitmap(bitmap,
          (bitmap.width * scale).toInt(),
          (bitmap.height * scale).toInt(),
          true
      )

      Bitmaps.recycle(bitmap)

      reportBitmap = resized

      // After a one-second delay, the image grows from half size and fades in over 500 ms.
      myReportImageView?.apply {
        setImageBitmap(resized)
        scaleX = 0.5f
        scaleY = 0.5f
        alpha = 0f
        animate()
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(1000)
            .setDuration(500)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .start()
      }
    }
  }

  fun setData(data: ReportCard?) {
    dummyContent.setVisibility(View.GONE)
    mainContent.setVisibility(View.VISIBLE)

    // Invalid or null data falls back to the placeholder camera card with impressions off.
    if (data == null || !data.isValid) {
      showEmptyCard()
      setImpressionEnabled(false)
    } else {
      cardData = data
      mainContent.setVisibility(View.VISIBLE)

      // Only a valid live camera with no reports gets the single-camera layout; every other valid
      // card uses the slot row.
      if (data.getLivecam() == null || !data.getLivecam()!!.isValid || !data.getReports().isNullOrEmpty()) {
        showLiveCameraAndReport(data)
      } else {
        showLiveCamera(data)
      }

      setImpressionEnabled(true)
    }
  }

  /**
   * Shows the dummy screen and hides the real content until the next setData.
   */
  override fun onDataUpdated(data: ReportCard?) {
    dummyContent.setVisibility(View.VISIBLE)
    mainContent.setVisibility(View.GONE)
  }

  /**
   * In live camera mode the whole card is tappable. In report mode the card tap is removed so that
   * the slots and the show-more button take the taps.
   */
  private fun setCardMode(mode: CardMode) = when (mode) {
    CardMode.LIVE_CAMERA -> {
      cardIcon.setImageResource(R.drawable.ic_cardtitle_livecam)
      cardTitle.text = context.getText(R.string.livecamera)
      showMoreButton.visibility = View.GONE
      liveCameraLayout.visibility = View.VISIBLE
      reportLayout.visibility = View.GONE
      mainContent.apply {
        setOnClickListener { cardData?.let { onClickLiveCamera(it) } }
        isClickable = true
        isEnabled = true
      }
    }

    CardMode.REPORT -> {
      cardIcon.setImageResource(R.drawable.ic_cardtitle_sky)
      cardTitle.text = context.getText(R.string.around_sky_report)
      showMoreButton.visibility = View.VISIBLE
      liveCameraLayout.visibility = View.GONE
      reportLayout.visibility = View.VISIBLE
      showMoreButton.setOnClickListener { onClickShowMore() }
      mainContent.apply {
        setOnClickListener(null)
        isClickable = false
        isEnabled = false
      }
    }
  }

  private fun showEmptyCard() {
    setCardMode(CardMode.LIVE_CAMERA)

    liveCameraThumbnail.setImageResource(R.color.placeholder)
    setImpressionEnabled(false)
  }

  private fun showLiveCamera(data: ReportCard) {
    setCardMode(CardMode.LIVE_CAMERA)

    liveCameraName.text = data.getLivecam()?.getName()
    // Shows the first photo URL of the live camera.
    liveCameraThumbnail.setImageDrawable(WebDrawable(data.getLivecam()?.getPhotos().orEmpty().first().getUrl()))
  }

  private fun showLiveCameraAndReport(data: ReportCard) {
    setCardMode(CardMode.REPORT)
    liveCameraLabel.visibility = View.GONE

    // The first slot is taken by the live camera when there is one
    val hasLiveCamera = data.hasLiveCamera
    // With a live camera, 2 reports fit after it, otherwise 3, so that at least one of the four
    // slots stays free for the send button.
    val reportCount = when (hasLiveCamera) {
      true -> 2
      false -> 3
    }
    // For example, a camera with 5 reports fills slot 0 with the camera, slots 1–2 with reports
    // and slot 3 with the send button. With no camera and 1 report, slot 0 holds the report, slot
    // 1 the send button, and slots 2–3 are disabled.
    val reports = when (data.getReports().size > reportCount) {
      true -> data.getReports().subList(0, reportCount)
      else -> data.getReports()
    }

    // Makes only the first free slot a send button.
    var createSendButton = true
    var reportIndex = 0
    reportThumbnails.filterNotNull().forEachIndexed { index, thumbnail ->
      thumbnail.init()

      if (index == 0 && data.hasLiveCamera) {
        liveCameraLabel.visibility = View.VISIBLE
        thumbnail.setLiveCamera(data, this)
      } else if (reportIndex <= reports.size - 1) {
        thumbnail.setReport(reports[reportIndex++], this)
      } else if (createSendButton) {
        myReportImageView = thumbnail.setSendButton(this)?.apply {
          // Reuses a bitmap that setMyReport decoded earlier, unless it has already been recycled.
          reportBitmap?.takeUnless { it.isRecycled }?.let { setImageBitmap(it) }
        }
        createSendButton = false
      } else {
        thumbnail.disable()
      }
    }
  }

  /**
   * The lifecycle is passed to every web image view. When the lifecycle reaches STOPPED, the
   * send-button image is handed to Bitmaps.recycleInImageView.
   */
  override fun setLifecycle(context: LifecycleContext?) {
    liveCameraThumbnail.setLifecycle(context)
    reportThumbnails.filterNotNull().forEach {
      it.reportImage.setLifecycle(context)
    }

    context?.lifecycle()?.subscribe { event ->
      if (event.state == LifecycleState.STOPPED) {
        Bitmaps.recycleInImageView(myReportImageView)
      }
    }
  }

  /**
   * These overrides let slots take this view as their listener and forward each tap to
   * onLiveCameraCardListener.
   */
  override fun onClickShowMore() {
    onLiveCameraCardListener?.onClickShowMore()
  }

  override fun onClickLiveCamera(data: ReportCard) {
    onLiveCameraCardListener?.onClickLiveCamera(data)
  }

  override fun onClickReport(report: ReportCard.Report) {
    onLiveCameraCardListener?.onClickReport(report)
  }

  override fun onClickSendReport() {
    onLiveCameraCardListener?.onClickSendReport()
  }

  private enum class CardMode { LIVE_CAMERA, REPORT }

  companion object {
    private const val THUMBNAIL_SIZE = 100f
  }

  /**
   * Holds the three views of one slot: the outer frame, the send-button frame and the image.
   */
  private class Thumbnail(val outer: View, val sendButton: View, val reportImage: WebImageView) {
    /**
     * Makes the slot visible, clears any send-button background and restores the standard
     * thumbnail size.
     */
    fun init() {
      outer.visibility = View.VISIBLE

      sendButton.apply {
        setBackgroundResource(0)
        resources.getDimensionPixelSize(R.dimen.pinpoint_report_thumbnail_size).let {
          size(it, it)
        }
      }
    }

    fun setLiveCamera(data: ReportCard, listener: OnLiveCameraCardListener?) {
      reportImage.setImageDrawable(WebDrawable(data.getLivecam()?.getPhotos().orEmpty().first().getUrl()))
      reportImage.setOnClickListener { listener?.onClickLiveCamera(data) }
    }

    fun setReport(report: ReportCard.Report, listener: OnLiveCameraCardListener?) {
      reportImage.setImageDrawable(WebDrawable(report.getUrl()))
      reportImage.setOnClickListener { listener?.onClickReport(report) }
    }

    /**
     * Returns the image view so that the caller can show the report bitmap and animate it.
     */
    fun setSendButton(listener: OnLiveCameraCardListener?): WebImageView {
      sendButton.setBackgroundResource(R.drawable.pinpoint_sendreport)
      reportImage.setOnClickListener { listener?.onClickSendReport() }
      return reportImage
    }

    fun disable() {
      // INVISIBLE keeps the slot's space in the row, so the other slots do not shift.
      outer.visibility = View.INVISIBLE
      reportImage.setOnClickListener(null)
    }
  }
}
