/*
 * Builds transcoding setups for an MP4 file in two forms: a list of LiTr track transforms, and a
 * MediaFormatStrategy for the ypresto transcoder. Both read the frame size from the file's MP4
 * metadata rather than from the track format. Both shrink that size to fit within maxVideoSize,
 * truncating each side to a multiple of 16. Both target AVC video with a one-second key-frame
 * interval, and audio with at most two channels and the AAC LC profile. In the track-transform
 * path every transform shares one media source and one muxer target. These are released here only
 * when the method throws, so after a normal return whoever runs the transforms must release them.
 */
package com.renvanix.touch.io

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri

import com.drew.imaging.mp4.Mp4MetadataReader
import com.drew.metadata.mp4.media.Mp4VideoDirectory
import com.linkedin.android.litr.TrackTransform
import com.linkedin.android.litr.TransformationOptions
import com.linkedin.android.litr.codec.MediaCodecDecoder
import com.linkedin.android.litr.codec.MediaCodecEncoder
import com.linkedin.android.litr.exception.MediaSourceException
import com.linkedin.android.litr.exception.MediaTargetException
import com.linkedin.android.litr.io.MediaExtractorMediaSource
import com.linkedin.android.litr.io.MediaMuxerMediaTarget
import com.linkedin.android.litr.io.MediaRange
import com.linkedin.android.litr.render.GlVideoRenderer
import com.renvanix.util.Logger

import java.io.File
import java.io.IOException

import net.ypresto.androidtranscoder.format.MediaFormatStrategy

/**
 * 動画のTranscode処理クラス
 */
object VideoTranscoder {

  private const val MIMETYPE_VIDEO_AVC = "video/avc"

  /**
   * Builds one transform per source track that has a MIME type and writes it to the same track
   * index in the target. Tracks without a MIME type are logged and skipped, so the list can be
   * shorter than the track count. Any failure is rethrown after releasing what was opened,
   * including the IllegalArgumentException from the bitrate and frame-rate checks.
   */
  @Throws(MediaSourceException::class, MediaTargetException::class, IOException::class)
  fun createTrackTransFormList(
    context: Context,
    inputFile: File,
    outputFilePath: String,
    maxVideoSize: Int,
    videoFrameRate: Int,
    videoBitRate: Int,
    audioBitRate: Int
  ): List<TrackTransform> {
    // 進捗通知の粒度を100、変換範囲をファイル全体に設定します。
    val options = TransformationOptions.Builder()
      .setGranularity(100)
      .setSourceMediaRange(MediaRange(0L, Long.MAX_VALUE))
      .build()

    val mediaUri = Uri.fromFile(inputFile)
    val mediaSource = MediaExtractorMediaSource(context, mediaUri)

    val mediaTarget = try {
      // The muxer gets one slot per source track and the source's orientation hint, so the
      // rotation metadata is carried into the output.
      MediaMuxerMediaTarget(
        outputFilePath,
        mediaSource.trackCount,
        mediaSource.orientationHint,
        0
      )
    } catch (e: Throwable) {
      // The extractor is released before rethrowing because the caller never receives it when the
      // target cannot be created.
      mediaSource.release()
      throw e
    }

    val trackTransforms: MutableList<TrackTransform> = ArrayList(
      mediaSource.trackCount
    )

    try {
      // Each track gets its own decoder and encoder instances. A track whose MIME type is neither
      // video nor audio gets a transform with only the source, the target and the track index set.
      for (track in 0 until mediaSource.trackCount) {
        val format = mediaSource.getTrackFormat(track)
        var mime: String? = null
        if (format.containsKey(MediaFormat.KEY_MIME)) {
          mime = format.getString(MediaFormat.KEY_MIME)
        }
        if (mime == null) {
          Logger.e(this, "Mime typeがnullです $track")
          continue
        }
        // デフォルトで提供されているDecoder/Encoderを作成します。
        val decoder = MediaCodecDecoder()
        val encoder = MediaCodecEncoder()

        val trackTransformBuilder = TrackTransform.Builder(mediaSource, track, mediaTarget)
          .setTargetTrack(track)

        // Video is decoded, drawn through a GL renderer with the options' video filters, and
        // re-encoded; the target format is null when the metadata gives no usable size.
        if (mime.startsWith("video")) {
          trackTransformBuilder
            .setDecoder(decoder)
            .setRenderer(GlVideoRenderer(options.videoFilters))
            .setEncoder(encoder)
            .setTargetFormat(
              createVideoOutputFormat(
                inputFile,
                format,
                maxVideoSize,
                videoFrameRate,
                videoBitRate
              )
            )
        } else if (mime.startsWith("audio")) {
          // Audio is re-encoded under its input MIME type rather than a fixed AAC type.
          trackTransformBuilder
            .setDecoder(decoder)
            .setEncoder(encoder)
            .setTargetFormat(
              createAudioOutputFormat(
                mime,
                format,
                audioBitRate
              )
            )
        }
        val trackTransform = trackTransformBuilder.build()
        trackTransforms.add(trackTransform)
      }
    } catch (e: Throwable) {
      // A failure partway through discards the partial list, so both the muxer and the extractor
      // are released before rethrowing.
      mediaTarget.release()
      mediaSource.release()
      throw e
    }
    return trackTransforms
  }

  /**
   * Returns null when the metadata gives no positive width and height. A size over maxVideoSize is
   * scaled by the smaller ratio and each side is truncated to a multiple of 16; a size within the
   * limit is kept unrounded. Example: 1920x1080 with maxVideoSize 1000 gives a scale of 1000/1920.
   * The width becomes 1000/16 = 62.5 → 62 × 16 = 992, and the height 562.5/16 = 35.16 → 35 × 16 =
   * 560. Throws IllegalArgumentException when videoBitRate is below 128000 or videoFrameRate is
   * below 1.
   */
  @Throws(IOException::class)
  private fun createVideoOutputFormat(
    file: File,
    inputFormat: MediaFormat,
    maxVideoSize: Int,
    videoFrameRate: Int,
    videoBitRate: Int
  ): MediaFormat? {
    // 動画の縦横の大きさを取得します
    val readMetadata = Mp4MetadataReader.readMetadata(file)
    // Only the first video directory in the metadata is used, and a file without one yields null
    // width and height.
    val videoDirectory =
      readMetadata.getDirectoriesOfType(Mp4VideoDirectory::class.java)?.firstOrNull()

    val height = videoDirectory?.getInteger(Mp4VideoDirectory.TAG_HEIGHT)
    val width = videoDirectory?.getInteger(Mp4VideoDirectory.TAG_WIDTH)

    // 16の倍数に丸めた後のサイズ
    val roundedWidth: Int
    val roundedHeight: Int

    if (height == null || height <= 0 || width == null || width <= 0) {
      Logger.e(this, "動画サイズが不正です")
      return null
    } else if (height > maxVideoSize || width > maxVideoSize) {
      //maxVideoSizeを超えている場合はmaxVideoSizeに収まるように計算し直す
      val scaleWidth = maxVideoSize / width.toDouble()
      val scaleHeight = maxVideoSize / height.toDouble()
      val scale = Math.min(scaleWidth, scaleHeight)
      // Truncation only rounds down, so each side can end up just under 16 pixels below its scaled
      // value, and never above maxVideoSize.
      roundedWidth = (scale * width / 16).toInt() * 16
      roundedHeight = (scale * height / 16).toInt() * 16
    } else {
      roundedWidth = width
      roundedHeight = height
    }

    if (videoBitRate < 128000 || videoBitRate < 8000) {
      throw IllegalArgumentException("ビットレートが低すぎます")
    }

    if (videoFrameRate < 1) {
      throw IllegalArgumentException("フレームレートが不正です")
    }

    val outVideoFormat = MediaFormat.createVideoFormat(
      MIMETYPE_VIDEO_AVC, roundedWidth, roundedHeight
    )
    outVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoBitRate)
    outVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoFrameRate)
    outVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
    // The input's color format is copied when the track declares one; otherwise the encoder is set
    // to take frames from a surface.
    outVideoFormat.setInteger(
      MediaFormat.KEY_COLOR_FORMAT,
      if (inputFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
        inputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT)
      } else {
        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
      }
    )
    return outVideoFormat
  }

  /**
   * Returns null when the input lacks a channel count. The sample rate is carried over unchanged
   * and the channel count is capped at two, so a six-channel track becomes stereo while a mono
   * track stays mono.
   */
  private fun createAudioOutputFormat(
    mime: String,
    inputFormat: MediaFormat,
    audioBitRate: Int
  ): MediaFormat? {
    if (!inputFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
      return null
    }

    val channelCount = Math.min(
      inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
      2
    ) // 最大2チャンネル

    val outAudioFormat = MediaFormat.createAudioFormat(
      mime, inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), channelCount
    )
    outAudioFormat.setInteger(
      MediaFormat.KEY_AAC_PROFILE,
      MediaCodecInfo.CodecProfileLevel.AACObjectLC
    )
    outAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioBitRate)

    return outAudioFormat
  }

  /**
   * 動画のTranscodeのStrategyを作成
   *
   * @param file 対象のmp4ファイル
   * @param maxVideoSize トラン後の動画の縦横の最大サイズ
   * @param videoFrameRate トラン後のフレームレート
   * @param videoBitRate トラン後のビットレート
   * @param audioBitRate トラン後の音声のビットレート
   * @return 指定された引数を元にしたStrategyを返却。動画の情報が読み込めない場合はnullが返却されます
   */
  @Throws(IOException::class)
  fun createStrategy(
    file: File,
    maxVideoSize: Int,
    videoFrameRate: Int,
    videoBitRate: Int,
    audioBitRate: Int
  ): MediaFormatStrategy? {
    // 動画の縦横の大きさを取得します
    val readMetadata = Mp4MetadataReader.readMetadata(file)
    val videoDirectory =
      readMetadata.getDirectoriesOfType(Mp4VideoDirectory::class.java)?.firstOrNull()

    val height = videoDirectory?.getInteger(Mp4VideoDirectory.TAG_HEIGHT)
    val width = videoDirectory?.getInteger(Mp4VideoDirectory.TAG_WIDTH)

    // 16の倍数に丸めた後のサイズ
    val roundedWidth: Int
    val roundedHeight: Int

    // Same sizing rule as the track-transform path, but an unusable size returns null without
    // logging; for example, 640x480 with maxVideoSize 1280 stays 640x480.
    when {
      height == null || height <= 0 || width == null || width <= 0 -> {
        return null
      }
      height > maxVideoSize || width > maxVideoSize -> {
        //maxVideoSizeを超えている場合はmaxVideoSizeに収まるように計算し直す
        val scaleWidth = maxVideoSize / width.toDouble()
        val scaleHeight = maxVideoSize / height.toDouble()
        val scale = Math.min(scaleWidth, scaleHeight)
        roundedWidth = (scale * width / 16).toInt() * 16
        roundedHeight = (scale * height / 16).toInt() * 16
      }
      else -> {
        roundedWidth = width
        roundedHeight = height
      }
    }

    // The bitrate and frame-rate checks run in the strategy's constructor, so invalid values make
    // this method throw IllegalArgumentException after the metadata has been read.
    return TranscodeStrategy(
      roundedWidth,
      roundedHeight,
      videoBitRate,
      videoFrameRate,
      audioBitRate
    )
  }

  /**
   * Holds the precomputed frame size and rates and returns them as fixed output formats for each
   * input format the transcoder passes in. The constructor rejects a video bitrate below 128000,
   * an audio bitrate below 8000 or a frame rate below 1.
   */
  private class TranscodeStrategy(
    private val videoWidth: Int,
    private val videoHeight: Int,
    private val videoBitRate: Int,
    private val videoFrameRate: Int,
    private val audioBitRate: Int
  ) : MediaFormatStrategy {

    init {
      if (videoBitRate < 128000 || audioBitRate < 8000) {
        throw IllegalArgumentException("ビットレートが低すぎます")
      }

      if (videoFrameRate < 1) {
        throw IllegalArgumentException("フレームレートが不正です")
      }
    }

    /**
     * Always targets AAC at the input's sample rate, with the channel count capped at two.
     */
    override fun createAudioOutputFormat(inputFormat: MediaFormat): MediaFormat? { //AACの作成
      val channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

      val outAudioFormat = MediaFormat.createAudioFormat(
        MediaFormat.MIMETYPE_AUDIO_AAC,
        inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
        Math.min(channelCount, 2)
      )
      outAudioFormat.setInteger(
        MediaFormat.KEY_AAC_PROFILE,
        MediaCodecInfo.CodecProfileLevel.AACObjectLC
      )
      outAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioBitRate)

      return outAudioFormat
    }

    /**
     * Ignores the input's own size and uses the size computed from the metadata.
     */
    override fun createVideoOutputFormat(inputFormat: MediaFormat): MediaFormat? {
      val outVideoFormat = MediaFormat.createVideoFormat(
        MIMETYPE_VIDEO_AVC, videoWidth, videoHeight
      )
      outVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoBitRate)
      outVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoFrameRate)
      outVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
      outVideoFormat.setInteger(
        MediaFormat.KEY_COLOR_FORMAT,
        if (inputFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
          inputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT)
        } else {
          MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        }
      )
      return outVideoFormat
    }

  }
}
