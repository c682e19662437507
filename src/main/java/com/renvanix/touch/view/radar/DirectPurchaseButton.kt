/*
 * A paywall overlay that starts hidden and, when shown through setVisibilityDirectPurchase, picks
 * a looping sample movie, a still sample image or a plain title from the PremiumContentDescription
 * for the given mode, gated by a remote-config flag. Button and link clicks are turned into
 * DirectPurchaseButtonAction values and passed to the one listener. An ExoPlayer is built for each
 * movie and released on hide or detach; its READY state fades out the sample image, and a playback
 * error falls back to the still image. After each show, a one-shot global layout callback decides
 * whether the sample area is displayed.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.RawRes
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.renvanix.android.util.ClickableTextCreator
import com.renvanix.android.util.removeGlobalLayoutListener
import com.renvanix.android.util.setGlobalLayoutListener
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.DirectPurchaseButtonBinding
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.model.radar.PremiumContentDescription
import com.renvanix.util.Logger

class DirectPurchaseButton @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BindingCustomView<DirectPurchaseButtonBinding>(context, attrs, defStyleAttr),
    ViewTreeObserver.OnGlobalLayoutListener {
  companion object {
    private const val TAG = "DirectPurchaseButton"
  }

  var listener: DirectPurchaseButtonListener? = null
  private var noticeTextClickListener: NoticeTextClickListener? = null
  private var player: ExoPlayer? = null
  var title: String? = null
  /**
   * Mode chosen on the last show; reset to UNKNOWN on hide, and read later by onGlobalLayout and
   * the player error handler.
   */
  private var descriptionType: PremiumContentDescription = PremiumContentDescription.UNKNOWN

  private val playerListener = object : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
      when (playbackState) {
        Player.STATE_BUFFERING -> Logger.d(TAG, "STATE_BUFFERING")
        Player.STATE_READY -> {
          Logger.d(TAG, "Player.STATE_READY")
          // Once playback is ready the sample image fades from full opacity to transparent over
          // 200 ms, uncovering the movie beneath.
          views.sampleImage.alpha = 1f
          views.sampleImage.animate().setDuration(200).alpha(0f)
        }

        Player.STATE_ENDED -> Logger.d(TAG, "Player.STATE_ENDED")
        Player.STATE_IDLE -> Logger.d(TAG, "STATE_IDLE")
      }
      super.onPlaybackStateChanged(playbackState)
    }

    override fun onPlayerError(error: PlaybackException) {
      // Falls back to the description's still image; if it has none, the image stays empty after
      // playMovie cleared it.
      descriptionType.resIdImage?.let { views.sampleImage.setImageResource(it) }
    }
  }

  /**
   * Read once per instance, so a later change to the remote value has no effect on an existing
   * view.
   */
  private val isShowRichPaywall = RemoteConfigs.get(Config.IS_ZOOM_RADAR_SHOW_RICH_PAYWALL)

  init {
    // isVisible = false sets GONE, so a first call to setVisibilityDirectPurchase with View.GONE
    // returns early and does nothing.
    isVisible = false
    // Consume clicks so they do not reach the views underneath
    setOnClickListener { }

    views.buttonSubscribe.setOnClickListener {
      listener?.onClickDirectPurchase(DirectPurchaseButtonAction.DIRECT_PURCHASE)
    }

    views.buttonDirectPurchasePro.setOnClickListener {
      listener?.onClickDirectPurchase(DirectPurchaseButtonAction.DIRECT_PURCHASE_PRO)
    }

    views.buttonClose.setOnClickListener {
      listener?.onClickDirectPurchase(DirectPurchaseButtonAction.BUTTON_CLOSE)
    }

    ClickableTextCreator(
      context, R.string.direct_purchase_button_restore, R.color.direct_purchase_button_text
    ).also {
      it.addClickableText(R.string.direct_purchase_button_restore_highlight) {
        listener?.onClickDirectPurchase(DirectPurchaseButtonAction.RESTORE)
      }
    }.applyClickableText(views.textRestore)
  }

  override fun onDetachedFromWindow() {
    stopMovie()
    super.onDetachedFromWindow()
  }

  private fun playMovie(@RawRes movieResId: Int) {
    views.sampleImage.setImageDrawable(null)
    // Releases any previous player first, so at most one player is held at a time.
    stopMovie()

    val uri = "android.resource://${context.packageName}/$movieResId".toUri()

    val dataSourceFactory = DefaultDataSource.Factory(context)
    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
        .createMediaSource(MediaItem.fromUri(uri))

    // playWhenReady starts playback once prepared, and REPEAT_MODE_ALL loops the sample movie
    // until stopMovie.
    player = ExoPlayer.Builder(context).build().apply {
      playWhenReady = true
      repeatMode = Player.REPEAT_MODE_ALL
      setMediaSource(mediaSource)
      addListener(playerListener)
      prepare()
    }

    views.sampleMovie.player = player
  }

  private fun stopMovie() {
    // The current player is released; the next movie builds a new one.
    views.sampleMovie.player = null
    player?.release()
    player = null
  }

  fun setVisibilityDirectPurchase(visibility: Int, mode: String? = null) {
    // While already visible, a repeated show call with a different mode is ignored; the caller
    // must hide the view before it can switch modes.
    if (this.visibility == visibility) return

    this.visibility = visibility
    // Any value other than VISIBLE (INVISIBLE or GONE) resets the description, collapses the
    // notice and releases the player.
    if (visibility != View.VISIBLE) {
      descriptionType = PremiumContentDescription.UNKNOWN
      shrinkNotice()
      stopMovie()
      return
    }

    shrinkNotice()
    // Set again on every show; a tap first notifies the notice listener and then expands the text.
    views.textBody.setOnClickListener {
      noticeTextClickListener?.onClickNoticeText()
      expandNotice()
    }

    descriptionType = PremiumContentDescription.of(mode)
    // Movie takes precedence over image, and the title is the fallback; for example, a description
    // with both a movie and an image plays the movie and shows the image only after a playback
    // error.
    if (descriptionType.hasDescription && isShowRichPaywall) {
      views.titleLabel.isVisible = false
      val movieResId = descriptionType.resIdMovie
      val imageResId = descriptionType.resIdImage
      when {
        movieResId != null -> playMovie(movieResId)
        imageResId != null -> views.sampleImage.setImageResource(imageResId)
        else -> applyTitle()
      }
    } else {
      applyTitle()
    }

    views.buttonSubscribe.isVisible = true
    views.buttonSubscribeText.setText(R.string.direct_purchase_button_title)
    views.buttonSubscribeSubtitleText.isVisible = true
    views.buttonClose.isVisible = true
    // Runs the sample area decision after the next layout pass; onGlobalLayout removes itself, so
    // it fires once per show.
    setGlobalLayoutListener(this)
  }

  private fun applyTitle() {
    views.titleLabel.run {
      // A null or blank title hides the label with GONE, not INVISIBLE.
      if (title.isNullOrBlank()) {
        isGone = true
      } else {
        text = title
        isVisible = true
      }
    }
  }

  private fun shrinkNotice() {
    views.textBody.run {
      text = resources.getString(R.string.direct_purchase_button_body)
      // Clears any movement method left by the expanded text; together with two lines and an END
      // ellipsis, the body becomes a short preview.
      movementMethod = null
      maxLines = 2
      ellipsize = TextUtils.TruncateAt.END
    }
  }

  private fun expandNotice() {
    // Allows up to 10 lines and rebuilds the body with terms-of-use and privacy-policy links, each
    // mapped to its own action; this runs again on every tap.
    views.textBody.maxLines = 10
    ClickableTextCreator(
      context, R.string.direct_purchase_button_body, R.color.direct_purchase_button_text
    ).also {
      it.addClickableText(R.string.terms_of_use) {
        listener?.onClickDirectPurchase(DirectPurchaseButtonAction.TERMS_OF_USE)
      }
      it.addClickableText(R.string.privacy_policy) {
        listener?.onClickDirectPurchase(DirectPurchaseButtonAction.PRIVACY_POLICY)
      }
    }.applyClickableText(views.textBody)
  }

  override fun onGlobalLayout() {
    removeGlobalLayoutListener(this)

    // Without rich content the sample area stays hidden; otherwise the image is reset to full
    // opacity so it covers the area until playback reaches READY.
    if (!descriptionType.hasDescription || !isShowRichPaywall) {
      views.sampleArea.isVisible = false
      return
    }

    views.sampleImage.alpha = 1f
    views.sampleArea.isVisible = true
  }

  fun setNoticeTextClickListener(listener: NoticeTextClickListener) {
    this.noticeTextClickListener = listener
  }

  interface DirectPurchaseButtonListener {
    fun onClickDirectPurchase(action: DirectPurchaseButtonAction)
  }

  fun interface NoticeTextClickListener {
    fun onClickNoticeText()
  }

  enum class DirectPurchaseButtonAction {
    TERMS_OF_USE,
    PRIVACY_POLICY,
    DIRECT_PURCHASE,
    DIRECT_PURCHASE_PRO,
    RESTORE,
    BUTTON_CLOSE
  }
}
