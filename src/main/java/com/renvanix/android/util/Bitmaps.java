/*
 * Helpers for creating, measuring, decoding, scaling, saving and releasing Android Bitmaps.
 * Decoding first picks a Bitmap.Config from the image's leading bytes through detectBitmapConfig.
 * It then calls BitmapFactory, retrying with a larger inSampleSize each time memory runs out.
 * Methods that make a new Bitmap from another either leave the source alone or recycle it when
 * asked. recycle returns null, so callers can clear their reference in one assignment.
 */
package com.renvanix.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.renvanix.model.ImageFile;
import com.renvanix.model.Size;
import com.renvanix.util.ByteArrays;
import com.renvanix.util.Closeables;
import com.renvanix.util.Files;
import com.renvanix.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

/**
 * Bitmapに関する補助プロパティです。
 */
public class Bitmaps {

  private static final String TAG = "Bitmaps";

  /**
   * Returns an empty array instead of failing when the bitmap is null or recycled, or when
   * compression throws. Closeables closes the stream in every case.
   */
  public static byte[] toBytes(final Bitmap bitmap, final Bitmap.CompressFormat format, final int quality) {
    if (bitmap == null || bitmap.isRecycled()) return new byte[0];
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();
      bitmap.compress(format, quality, baos);
      return baos.toByteArray();
    } catch (final Exception ignored) {
      return new byte[0];
    } finally {
      Closeables.close(baos);
    }
  }

  /**
   * 指定されたBitmapを指定された {@link File} に保存します。<BR>
   * <p>
   * <strong>指定された {@link Bitmap} はこのメソッドでは解放されません。</strong>
   * </p>
   *
   * @param bitmap  保存する Bitmap
   * @param dest    保存先ファイル
   * @param format  保存形式
   * @param quality 品質 (0 - 100)
   * @throws IOException 出力できなかった場合にスロー
   */
  public static void save(final Bitmap bitmap, final File dest, final Bitmap.CompressFormat format, final int quality) throws IOException {
    // The stream opened here is closed by the OutputStream overload, including when that overload
    // throws.
    final OutputStream out = new FileOutputStream(dest);
    save(bitmap, out, format, quality);
  }

  /**
   * 指定されたBitmapを指定された {@link OutputStream} に保存します。<BR>
   * このメソッドは、指定されたストリームの {@code close()} を必ず呼び出します。<BR>
   * <p>
   * <strong>指定された {@link Bitmap} はこのメソッドでは解放されません。</strong>
   * </p>
   *
   * @param bitmap  保存する Bitmap
   * @param out     保存先 {@link OutputStream}
   * @param format  保存形式
   * @param quality 品質 (0 - 100)
   * @throws IOException 出力できなかった場合にスロー
   */
  public static void save(final Bitmap bitmap, final OutputStream out, final Bitmap.CompressFormat format, final int quality) throws IOException {
    try {
      if (bitmap.isRecycled()) {
        throw new IOException("指定されたBitmapはリサイクルされています");
      }
      bitmap.compress(format, quality, out);
    } finally {
      out.close();
    }
  }

  /**
   * 指定されたバイト列からBitmapのサイズを取得します。
   *
   * @param bytes バイト列
   * @return サイズ
   */
  public static Size getSizeFromBytes(byte[] bytes, final int targetDensity) {
    BitmapFactory.Options origin = new BitmapFactory.Options();
    // Only the header is read, so no pixel memory is allocated. The result is whatever the decoder
    // writes into outWidth and outHeight.
    origin.inJustDecodeBounds = true;
    origin.inDensity = DisplayMetrics.DENSITY_DEFAULT; // 160を元解像度とする
    origin.inTargetDensity = targetDensity;
    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, origin);
    return new Size(origin.outWidth, origin.outHeight);
  }

  /**
   * 指定されたバイト列からBitmapのサイズを取得します。
   *
   * @param bytes バイト列
   * @return サイズ
   */
  public static Size getSizeFromBytes(byte[] bytes) {
    BitmapFactory.Options origin = new BitmapFactory.Options();
    origin.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, origin);
    return new Size(origin.outWidth, origin.outHeight);
  }

  public static Size getSizeFromStream(final InputStream source, final int targetDensity) {
    BitmapFactory.Options origin = new BitmapFactory.Options();
    origin.inJustDecodeBounds = true;
    origin.inDensity = DisplayMetrics.DENSITY_DEFAULT; // 160を元解像度とする
    origin.inTargetDensity = targetDensity;
    // Reading starts at the stream's current position and leaves the stream advanced. The stream
    // is not closed here.
    BitmapFactory.decodeStream(source, null, origin);
    return new Size(origin.outWidth, origin.outHeight);
  }

  /**
   * ファイルの先頭から画像形式を判定し、適した {@link Bitmap.Config} でデコードします。
   */
  public static Bitmap decode(final File file) {
    final byte[] bytes = Files.readBytes(file, 26); // PNG の IHDR のカラータイプまで読み込む
    // When Files.readBytes gives null, no decode is attempted.
    if (bytes == null) return null;
    final Bitmap.Config config = detectBitmapConfig(bytes);
    return decode(file, config);
  }

  /**
   * 指定されたファイルをデコードします。
   *
   * @see #decode(byte[], Bitmap.Config)
   */
  public static Bitmap decode(final File file, final Bitmap.Config config) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
    options.inMutable = true;
    options.inPreferredConfig = config;
    // デコード
    InputStream in = null;
    // Decoding is tried at sample sizes 1, 2, 4, 8 and 16. Each OutOfMemoryError doubles the size,
    // and the error that would raise it to 32 ends the loop with null.
    int inSampleSize = 1;
    do {
      try {
        in = new FileInputStream(file);
        // Returns null, not an exception, when BitmapFactory cannot decode the data.
        return BitmapFactory.decodeStream(in, null, options); // 実際にデコードを行ってBitmapを取得
      } catch (final IOException e) {
        return null;
      } catch (final OutOfMemoryError oom) {
        if ((inSampleSize *= 2) < 32) {
          Closeables.close(in); // 再試行が必要な場合は、このタイミングでStreamを閉じる
        } else {
          break;
        }
        // A sample size of 2 makes the decoder produce half the width and half the height, which
        // is a quarter of the pixels.
        options.inSampleSize = inSampleSize;
      } finally {
        Closeables.close(in);
      }
    } while (true);
    return null;
  }

  public static Bitmap decode(final byte[] bytes) {
    // The whole array is inspected, so the PNG header check gets its full 26 bytes when the data
    // is that long.
    return decode(bytes, detectBitmapConfig(bytes));
  }

  /**
   * 指定されたバイト列から Bitmap をデコードします。<br />
   * この {@code decode()} は Alpha チャンネルを考慮しません。PNG や Alpha チャネルが必要なことが明確の場合は {@link #decode(byte[])} を利用してください。<br />
   */
  public static Bitmap decode(final byte[] bytes, final Bitmap.Config config) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
    options.inMutable = true;
    options.inPreferredConfig = config;
    // デコード
    int inSampleSize = 1;
    do {
      try {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options); // 実際にデコードを行ってBitmapを取得
      } catch (final OutOfMemoryError oom) {
        // Uses the same retry sequence as the file decode: attempts at 1, 2, 4, 8 and 16, then
        // null.
        if ((inSampleSize *= 2) < 32) {
          options.inSampleSize = inSampleSize;
        } else {
          break;
        }
      }
    } while (true);
    return null;
  }

  /**
   * 指定されたバイト列の画像形式から、デコードに適した {@link Bitmap.Config} を判定します。<br />
   *
   * @see Bitmap.Config
   */
  private static Bitmap.Config detectBitmapConfig(final byte[] bytes) {
    // JPEG, WebP, HEIF and AVIF always get ARGB_8888, and BITMAP and UNKNOWN get RGB_565. Any
    // other type returned by ImageFile.fromBytes falls through to the PNG header check below.
    switch (ImageFile.fromBytes(bytes)) {
      case JPEG:
      case WEBP:
      case HEIF:
      case AVIF:
        return Bitmap.Config.ARGB_8888;
      case GIF:
        return Build.VERSION.SDK_INT < 29 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
      case BITMAP:
      case UNKNOWN:
        return Bitmap.Config.RGB_565;
    }

    // PNG などの形式はここから
    if (bytes.length < 26) {
      Logger.v(TAG, "Invalid PNG -> RGB_565");
      return Bitmap.Config.RGB_565;
    }
    // IHDRのサイズの範囲内でなければ解析できない
    final int headerSize = ByteArrays.toSignedInt(bytes, ByteOrder.BIG_ENDIAN, 8, 4);
    if (headerSize != 13) { // IHDRヘッダのサイズは常に13であるべき
      Logger.v(TAG, "Invalid PNG -> RGB_565");
      return Bitmap.Config.RGB_565;
    }
    if (bytes[12] != 0x49 || bytes[13] != 0x48 || bytes[14] != 0x44 || bytes[15] != 0x52) {
      // ヘッダがIHDRじゃなければ無視
      Logger.v(TAG, "Invalid PNG -> RGB_565");
      return Bitmap.Config.RGB_565;
    }
    // Index 25 is the tenth data byte, after width (16–19), height (20–23) and bit depth (24).
    final byte colorType = bytes[25];
    switch (colorType) {
      case 3: // パレットなのでアルファ値あり
      case 4: // グレイスケールで透明度付き
      case 6: // TrueColorかつ透明度付き
        Logger.v(TAG, "PNG Color Type %d (with alpha) -> ARGB_8888", colorType);
        return Bitmap.Config.ARGB_8888;
      // Every other value, including values outside the listed types, also maps to RGB_565.
      default: // 0: グレイスケール
      // 2: 8bitTrueColor
        Logger.v(TAG, "PNG Color Type %d (without alpha) -> RGB_565", colorType);
        return Bitmap.Config.RGB_565;
    }
  }

  public static boolean isAvailable(final Bitmap bitmap) {
    return bitmap != null && !bitmap.isRecycled();
  }

  /**
   * Null or already recycled input is left alone. The null return lets a caller write bitmap =
   * Bitmaps.recycle(bitmap) to drop its reference.
   */
  public static Bitmap recycle(final Bitmap bitmap) {
    if (isAvailable(bitmap)) {
      bitmap.recycle();
    }
    return null;
  }

  public static void recycleInImageView(final ImageView view) {
    if (view == null) return;
    final Drawable d = view.getDrawable();
    // Only a BitmapDrawable is handled; any other drawable stays in the view untouched.
    if (d instanceof BitmapDrawable) {
      final Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
      // The view stops referencing the bitmap before it is recycled, so it is not drawn after
      // recycling.
      view.setImageBitmap(null);
      recycle(bitmap);
    }
  }

  public static Bitmap getBitmap(final Resources resources, final int resId) {
    return getBitmap(resources, resId, false);
  }

  public static Bitmap getBitmap(Resources resources, int resId, final boolean forceCopy) {
    // Passing a null theme resolves the drawable without theme attributes.
    final Drawable drawable = resources.getDrawable(resId, null);
    if (drawable == null) {
      throw new IllegalStateException("指定されたリソースが見つかりません");
    } else if (drawable instanceof BitmapDrawable && !forceCopy) {
      // Returns the drawable's own Bitmap rather than a copy, so recycling it affects that
      // drawable.
      return ((BitmapDrawable) drawable).getBitmap();
    } else { // BitmapDrawable 以外、またはコピーを強制する場合は Canvas に描画して生成
      // The new ARGB_8888 bitmap takes the drawable's intrinsic size, and setBounds makes the
      // drawable fill it.
      final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    }
  }

  /**
   * 引数の幅・高さの制限内に収まるように拡大縮小した Bitmap を返します。<br />
   * 制限を一度も超えていない場合は、原寸の Bitmap がそのまま返されます。<br />
   * 幅・高さが正数でない場合は {@link IllegalArgumentException} がスローされます。<br />
   * 引数 bitmap の破棄を任意にする場合は
   * {@link #limit(Bitmap, int, int, boolean)} を利用してください。<br />
   */
  public static Bitmap limit(final Bitmap bitmap, final int width, final int height) {
    return limit(bitmap, width, height, true);
  }

  /**
   * 引数の幅・高さの制限内に収まるように拡大縮小した Bitmap を返します。<br />
   * 制限を一度も超えていない場合は、原寸の Bitmap がそのまま返されます。<br />
   * {@code isRecycleOriginal} を {@code true} にすると、引数 bitmap が自動的に破棄されます。<br />
   * 幅・高さが正数でない場合は {@link IllegalArgumentException} がスローされます。<br />
   */
  public static Bitmap limit(final Bitmap bitmap, final int width, final int height, final boolean isRecycleOriginal) {
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("サイズが負です");
    }
    final int w = bitmap.getWidth();
    final int h = bitmap.getHeight();
    // A bitmap that already fits is returned as the same instance and is not recycled, even when
    // isRecycleOriginal is true.
    if (w <= width && h <= height) {
      return bitmap;
    }
    // Taking the smaller ratio keeps the aspect ratio and satisfies both limits. For example,
    // 400x200 into 100x100 gives min(0.25, 0.5) = 0.25, so the result is 100x50.
    final float scale = (float) Math.min((double) width / w, (double) height / h);
    final Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    final Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    if (isRecycleOriginal) {
      // The original is recycled only after createBitmap has read its pixels.
      bitmap.recycle();
    }
    return result;
  }

  /**
   * 指定されたテキストをPaintの設定通りに描画したBitmapを返します。
   * {@code margin} は上下左右隣接方向へのマージンをピクセルで指定します。
   */
  public static Bitmap text(final String text, final Paint textPaint, final int margin) {
    return text(text, textPaint, null, margin);
  }

  public static Bitmap text(final String text, final Paint textPaint, final Paint strokePaint, final int margin) {
    final Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
    // The stroke width widens the bitmap so the outline is not clipped. For example, 50.2 px of
    // text with a 2 px stroke gives ceil(52.2) = 53.
    final int textWidth = (int) Math.ceil(textPaint.measureText(text) + ((strokePaint == null) ? 0 : strokePaint.getStrokeWidth()));
    final int textHeight = (int) Math.ceil(Math.abs(textFontMetrics.top) + textFontMetrics.bottom);
    // The margin is added on both sides, so with margin 4 the 53 px text needs a 61 px wide
    // bitmap.
    final Bitmap textBitmap = Bitmap.createBitmap(textWidth + (margin * 2), textHeight + (margin * 2), Bitmap.Config.ARGB_8888);
    final Canvas textCanvas = new Canvas(textBitmap);

    if (strokePaint != null) {
      // The stroke is drawn first so the fill covers its inner half. The baseline sits |ascent|
      // below the top margin.
      textCanvas.drawText(text, margin, margin + Math.abs(textFontMetrics.ascent), strokePaint);
    }

    textCanvas.drawText(text, margin, margin + Math.abs(textFontMetrics.ascent), textPaint);
    return textBitmap;
  }

  /**
   * Synchronized on the Bitmaps class, so concurrent calls run one at a time.
   */
  public static synchronized Bitmap applyColorFilter(Bitmap source, final ColorFilter filter, final boolean recycle, final float opacity) {
    Paint paint = new Paint();
    paint.setColorFilter(filter);
    // An opacity from 0 to 1 becomes an alpha from 0 to 255, truncated, so 0.5 gives 127.
    paint.setAlpha((int) (255 * opacity));

    final Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
    final Canvas canvas = new Canvas(bitmap);

    canvas.drawBitmap(source, 0, 0, paint);
    // The source is recycled only after it has been drawn into the new bitmap.
    if (recycle) recycle(source);

    return bitmap;
  }
}
