/*
 * Shows an image fetched over HTTP or HTTPS for a WebDrawable, decoding the downloaded bytes into
 * a Bitmap that the view owns and recycles. Setting a WebDrawable through setImageDrawable runs
 * triggerDownload, which first tries the WebDrawable's cached bytes and otherwise shows a spinning
 * indicator and requests the URI through the LifecycleContext. accept then decodes the response
 * with applyDownloadedBytes and reports success or failure to the listeners. Setting any other
 * drawable or bitmap cancels the pending request and releases the held bitmap. The image can
 * optionally be panned by touch inside a fixed view, using the MATRIX scale type and clamped
 * scrolling.
 */
package com.renvanix.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.app.LifecycleState;
import com.renvanix.android.util.Bitmaps;
import com.renvanix.io.WebResponse;
import com.renvanix.model.Size;
import com.renvanix.touch.R;
import com.renvanix.util.ByteArrays;
import com.renvanix.util.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteOrder;

import okhttp3.Request;

@SuppressWarnings("unused")
public class WebImageView extends AppCompatImageView implements LifecycleDependent, BiConsumer<WebResponse, Throwable>, GestureDetector.OnGestureListener
{
	/**
	 * Receives this view's touch events in onTouchEvent and calls back into onScroll, which drives
	 * panning when the view is scrollable.
	 */
	private final GestureDetector mGestureDetector;

	/**
	 * リサイクル後にメモリが解放されたかどうかを検知するためにbitmapを割り当てたバイト数を保持する。
	 */
	private static long RECYCLED_BYTES = 0;

	/**
	 * gc待ちかどうかのフラグ
	 */
	private static boolean WAITING_FOR_GC = false;

	@NonNull
	private static final String TAG = "WebImageView";

	/**
	 * Non-null only while a download is shown in progress; it is stopped and dropped on success,
	 * on a plain drawable, or when the indicator is turned off.
	 */
	private CircularProgressDrawable mLoadingIndicator;

	private int mLoadingIndicatorColor;

	/**
	 * Edge length of the loading indicator, used to centre it in draw and as the minimum size in
	 * onMeasure.
	 */
	private final int mIconSizePixel;

	/**
	 * デコードしたBitmapの参照を保持しておく
	 */
	@Nullable
	private Bitmap mBitmap;

	/**
	 * Set while this view calls the superclass setter itself, so the overridden setImageDrawable
	 * passes the drawable straight through instead of treating it as a new image from outside.
	 */
	private boolean mSetInternal = false;

	@Nullable
	private WebDrawable mWebDrawable;
	/**
	 * Must be set before a download can start; triggerDownload reports a load failure when it is
	 * null.
	 */
	private LifecycleContext mLifecycleContext;

	/**
	 * Handle of the request in flight; cancelPendingDownload nulls it, and accept drops any result
	 * that arrives after that.
	 */
	private Disposable mDownloadDisposable;

	/**
	 * Subscription to lifecycle events that recycles the bitmap on DESTROYED; it is replaced
	 * whenever setLifecycle receives a different context.
	 */
	private Disposable mLifecycleDisposable;

	private View.OnClickListener mOnClickListener;

	@Nullable
	private OnLoadSuccessListener mOnLoadSuccessListener;

	@Nullable
	private OnLoadFailedListener mOnLoadFailedListener;

	private boolean mLoadingIndicatorEnabled;

	/**
	 * trueの場合、画像をスクロールできる（ImageViewのスケールタイプはMATRIXになる）
	 */
	private boolean mScrollable;

	/**
	 * The scale type asked for by callers; while scrollable, the superclass keeps MATRIX and this
	 * value is restored once scrolling is turned off.
	 */
	private ScaleType mScaleType;

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Density may differ once attached, so it is read again before any re-decode below.
		updateDensity();
		if(mWebDrawable != null)
		{
			if(!Bitmaps.isAvailable(mBitmap))
			{
				triggerDownload();
			}
			else
			{
				// The bitmap is still alive, so the cached bytes are decoded again at the current
				// density; with no cache, the code falls back to a download.
				if(!applyDownloadedBytes(mWebDrawable.getCachedBytes()))
				{
					triggerDownload();
				}
			}
		}
	}

	/**
	 * Target density in dpi passed to decode and BitmapDrawable; zero means no density is known.
	 */
	@SuppressWarnings("ConstantConditions")
	private int mDensity = 0;

	private void updateDensity()
	{
		final DisplayMetrics metrics  = new DisplayMetrics();
		int                  density = 0;
		// getDisplay is null while the view is detached, and then the resources' density is used
		// instead.
		final Display        display = getDisplay();

		if(display != null)
		{
			display.getMetrics(metrics);
			density = metrics.densityDpi;
		}

		if(density == 0)
		{
			density = getResources().getDisplayMetrics().densityDpi;
		}

		mDensity = density;
	}

	@SuppressWarnings("IOResourceOpenedButNotSafelyClosed")
	@Override
	public synchronized void setImageDrawable(@Nullable final Drawable drawable)
	{
		if(mSetInternal)
		{
			setImageDrawableInternal(drawable);
			return;
		}

		// Setting the same WebDrawable again leaves its download running; anything else cancels it
		// first.
		if(mWebDrawable != drawable)
		{
			cancelPendingDownload();
		}

		if(drawable instanceof WebDrawable)
		{
			setWebDrawable((WebDrawable)drawable);
		}
		else
		{
			setOtherDrawable(drawable);
		}
	}

	private void setImageDrawableInternal(@Nullable final Drawable drawable)
	{
		mSetInternal = true;
		super.setImageDrawable(drawable);
		mSetInternal = false;
	}

	private void setWebDrawable(@NonNull final WebDrawable drawable)
	{
		if(mWebDrawable == drawable)
		{
			// A repeat of the current WebDrawable never downloads again; listeners hear of success
			// only if its bitmap is still alive.
			if(isDrawableShown()) onLoadSuccess();
			return;
		}

		mWebDrawable = drawable;
		setImageDrawableInternal(drawable);
		// scrollTo does nothing unless scrollable; when it is, a new image starts at the top-left
		// corner.
		scrollTo(0, 0);

		// The old bitmap is released before the download starts, so only one decoded bitmap is
		// held per view.
		clearBitmap("setImageDrawable() drawable instanceof WebDrawable");
		triggerDownload();
	}

	private void setOtherDrawable(@Nullable final Drawable drawable)
	{
		mWebDrawable = null;
		scrollTo(0, 0);

		clearBitmap("setImageDrawable() drawable instanceof Drawable");
		setImageDrawableInternal(drawable);

		if(mLoadingIndicator != null)
		{
			mLoadingIndicator.stop();
			mLoadingIndicator = null;
		}
	}

	@Override
	public void setImageBitmap(final Bitmap bitmap)
	{
		cancelPendingDownload();
		mWebDrawable = null;
		scrollTo(0, 0);

		// The flag stays set across both calls so that any setImageDrawable reached from the
		// superclass goes straight through without clearing mWebDrawable again.
		mSetInternal = true;
		clearBitmap("setImageBitmap()");
		super.setImageBitmap(bitmap);
		mSetInternal = false;
	}

	@Nullable
	private Drawable mErrorDrawable;

	public void setErrorDrawable(@Nullable final Drawable drawable)
	{
		// The error image is shown directly in onLoadFailed, so a WebDrawable here would never be
		// downloaded.
		if(drawable instanceof WebDrawable) throw new IllegalArgumentException("エラー時の画像をWebDrawableにすることはできません");
		mErrorDrawable = drawable;
	}

	public void setErrorResource(@DrawableRes final int resource)
	{
		// Resource id 0 clears the error image instead of looking up a resource.
		if(resource == 0) mErrorDrawable = null;
		else              mErrorDrawable = ContextCompat.getDrawable(getContext(), resource );
	}

	private synchronized void clearBitmap(@NonNull final String message)
	{
		@Nullable final Bitmap temp = mBitmap;
		mBitmap = null;
		if(temp == null) return;
		final int size = temp.getByteCount();
		// Worked example: with a maxMemory of 256 MiB the limit is about 26.8 MB; three recycled
		// 1080x1920 ARGB_8888 bitmaps of 8,294,400 bytes each stay under it, and the fourth
		// crosses it.
		RECYCLED_BYTES += size;
		final long                  max   = Runtime.getRuntime().maxMemory();
		final boolean               isGc   = max / 10 < RECYCLED_BYTES;

		Logger.v(TAG, "%s -> Bitmap recycled. bytes = %d, total = %d, free = %d, gc = %s", message, size, RECYCLED_BYTES, max, isGc);

		// The view drops the drawable before recycling, so it is never drawn with a recycled
		// bitmap.
		setImageDrawableInternal(null);
		Bitmaps.recycle(temp);

		// リサイクルしたバイト数が最大メモリの1/10を超えたらgcを要求する
		if(isGc && !WAITING_FOR_GC)
		{
			WAITING_FOR_GC = true;
			// The gc runs on an io thread; WAITING_FOR_GC keeps other views from queuing another
			// gc until this one resets the counter.
			Schedulers.io().scheduleDirect(() -> {
				Runtime.getRuntime().gc();
				RECYCLED_BYTES = 0;
				WAITING_FOR_GC = false;
			});
		}
	}

	@Override
	public void setLifecycle(@Nullable LifecycleContext lifecycle)
	{
		if(lifecycle == mLifecycleContext) return;

		cancelPendingDownload();
		if(mLifecycleDisposable != null) mLifecycleDisposable.dispose();
		mLifecycleDisposable = null;

		mLifecycleContext = lifecycle;

		if(lifecycle != null)
		{
			mLifecycleDisposable = lifecycle.lifecycle().subscribe(event -> {
				// When the owning lifecycle is destroyed, the bitmap memory is released even
				// though the view still holds the WebDrawable.
				if(event.state == LifecycleState.DESTROYED) clearBitmap("onLifecycleChanged()");
			});
		}
		else
		{
			// Without a lifecycle no download can run, so the bitmap is released at once.
			clearBitmap("setLifecycle() lifecycle == null");
		}
	}

	private void cancelPendingDownload()
	{
		if(mDownloadDisposable != null)
		{
			if(!mDownloadDisposable.isDisposed()) mDownloadDisposable.dispose();
			mDownloadDisposable = null;
		}
	}

	private void triggerDownload()
	{
		// Checks run in order: lifecycle, drawable, URI, http or https scheme, bitmap already
		// held, cached bytes; only when all of them pass does a request start.
		if(mLifecycleContext == null)
		{
			Logger.w(TAG, "LifecycleContextが指定されていません");
			onLoadFailed();
			return;
		}

		if(mWebDrawable == null)
		{
			Logger.w(TAG, "WebDrawableが指定されていません");
			return;
		}

		final Uri uri = mWebDrawable.getUri();
		if(uri == null)
		{
			Logger.w(this, "URLが不正です");
			onLoadFailed();
			return;
		}
		final String scheme = uri.getScheme();
		if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
		{
			Logger.w(this, "スキーム " + scheme + " はダウンロードできません");
			onLoadFailed();
			return;
		}

		if(mBitmap != null && !mBitmap.isRecycled())
		{
			Logger.w(TAG, "まだBitmapを保持しています");
			return;
		}

		// Cached bytes that decode count as an immediate success, with no indicator and no
		// request.
		if(applyDownloadedBytes(mWebDrawable.getCachedBytes()))
		{
			onLoadSuccess();
			return;
		}

		//	読み込みアニメーション準備
		if(mLoadingIndicatorEnabled)
		{
			if(mLoadingIndicator == null)
			{
				mLoadingIndicator = new CircularProgressDrawable(getContext().getApplicationContext());
				mLoadingIndicator.setStyle(CircularProgressDrawable.DEFAULT);
				mLoadingIndicator.setColorSchemeColors(mLoadingIndicatorColor);
				// A new indicator reuses the centred bounds from the last draw, so it appears in
				// place before the next draw pass recomputes them.
				if(mPreviousBound != null)
				{
					mLoadingIndicator.setBounds(mPreviousBound);
				}
			}
			setImageDrawableInternal(mLoadingIndicator);
			mLoadingIndicator.start();
		}
		else
		{
			setImageDrawableInternal(null);
			if(mLoadingIndicator != null)
			{
				mLoadingIndicator.stop();
				mLoadingIndicator = null;
			}
		}

		// The request is retried up to five times on error, so it can be sent up to six times; its
		// outcome is delivered to accept, since this view is the BiConsumer.
		mDownloadDisposable = mLifecycleContext.action()
				.onResponse(new Request.Builder().url(mWebDrawable.getUri().toString()).build())
				.retry(5)
				.subscribe(this);
	}

	private Rect mPreviousBound;
	private Rect mCurrentBound;

	@Override
	public void draw(@NonNull Canvas canvas)
	{
		if(mLoadingIndicator != null)
		{
			if(mCurrentBound == null) mCurrentBound = new Rect();

			// Bounds are recomputed only when the clip changes. Example: clip 0,0,200,100 with a
			// 48 px icon gives left (0+200-48)/2 = 76 and top (0+100-48)/2 = 26.
			canvas.getClipBounds(mCurrentBound);
			if(mPreviousBound == null || !mPreviousBound.equals(mCurrentBound))
			{
				final int top  = (mCurrentBound.top + mCurrentBound.bottom - mIconSizePixel) / 2;
				final int left = (mCurrentBound.left + mCurrentBound.right - mIconSizePixel) / 2;
				mLoadingIndicator.setBounds(left, top, left + mIconSizePixel, top + mIconSizePixel);

				mPreviousBound = new Rect(mCurrentBound);
			}
		}
		super.draw(canvas);
	}

	/**
	 * 画像取得中でローディング表示が有効な場合、サイズが未指定またはアイコンより小さいときはアイコンの大きさを確保する
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Only while a WebDrawable has no cached bytes yet, which is when the indicator may be
		// shown.
		if(mLoadingIndicatorEnabled && mWebDrawable != null && mWebDrawable.getCachedBytes() == null)
		{
			int width  = MeasureSpec.getSize(widthMeasureSpec);
			int wMode  = MeasureSpec.getMode(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int hMode  = MeasureSpec.getMode(heightMeasureSpec);

			// Example: AT_MOST 20 with a 48 px icon becomes AT_MOST 48; UNSPECIFIED also becomes
			// AT_MOST 48; EXACTLY is never changed.
			if(wMode == MeasureSpec.UNSPECIFIED || wMode == MeasureSpec.AT_MOST && width < mIconSizePixel) {width = mIconSizePixel;wMode = MeasureSpec.AT_MOST;}
			if(hMode == MeasureSpec.UNSPECIFIED || hMode == MeasureSpec.AT_MOST && height < mIconSizePixel) {height = mIconSizePixel;hMode = MeasureSpec.AT_MOST;}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, wMode), MeasureSpec.makeMeasureSpec(height, hMode));
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void accept(WebResponse response, Throwable throwable) throws Exception
	{
		if(mDownloadDisposable == null) return;

		if(throwable != null)
		{
			onLoadFailed();
		}
		else
		{
			mDownloadDisposable = null;

			byte[] bytes = response.body();
			// The bytes are cached before decoding so that a later attach or re-set can decode
			// them without another request.
			if(mWebDrawable.mUseCache)
			{
				mWebDrawable.setCacheBytes(bytes);
			}
			if(applyDownloadedBytes(bytes))
			{
				if(mLoadingIndicator != null)
				{
					mLoadingIndicator.stop();
					mLoadingIndicator = null;
				}

				onLoadSuccess();
			}
			else if(mWebDrawable.mUseCache)
			{
				// Bytes that failed to decode are dropped from the cache so they are not decoded
				// again the next time.
				mWebDrawable.setCacheBytes(null);
				onLoadFailed();
			}
			else
			{
				onLoadFailed();
			}
		}
	}

	private boolean applyDownloadedBytes(@Nullable byte[] bytes)
	{
		if(bytes == null) return false;

		// The old bitmap is freed before decoding to lower the chance of an out-of-memory failure
		// in decode.
		clearBitmap("applyDownloadedBytes()");
		mBitmap = decode(bytes, mDensity);

		if(mBitmap == null) return false;

		final BitmapDrawable drawable = new BitmapDrawable(getResources(), mBitmap);
		if(mDensity != 0) drawable.setTargetDensity(mDensity);

		// The decoded bitmap goes into the WebDrawable and the WebDrawable itself is displayed, so
		// getDrawable keeps returning it and unwrapping needs no special case.
		mWebDrawable.setDecodedDrawable(drawable);
		setImageDrawableInternal(mWebDrawable);

		return true;
	}

	private void onLoadSuccess()
	{
		Logger.v(this, "onLoadSuccess(): drawable = %s", mWebDrawable);

		if(mLoadingIndicator != null)
		{
			mLoadingIndicator.stop();
			mLoadingIndicator = null;
		}
		if(mOnLoadSuccessListener != null)
		{
			mOnLoadSuccessListener.onWebDrawableLoaded(this, mWebDrawable);
		}
	}

	private void onLoadFailed()
	{
		Logger.w(this, "onLoadFailed(): drawable = %s", mWebDrawable);

		// Without an error drawable the indicator or the previous image stays on screen; listeners
		// are still told.
		if(mErrorDrawable != null) setImageDrawableInternal(mErrorDrawable);
		if(mOnLoadFailedListener != null)
		{
			mOnLoadFailedListener.onWebDrawableLoadFailed(this, mWebDrawable);
		}
	}

	/**
	 * @deprecated XMLレイアウトで指定するか{@link LifecycleContext}付きのコンストラクターを使用して{@link WebImageView}を生成し{@link #setImageDrawable(Drawable)}を使用して下さい
	 */
	@Deprecated
	@SuppressLint("ResourceType")
	public void load(Uri uri, int failureId)
	{
		// The failure listener is replaced, so any listener set earlier is lost and the failure
		// image is set from here instead.
		setOnLoadFailedListener((view, drawable) -> setImageDrawable(ContextCompat.getDrawable(getContext(), failureId)));

		if(uri == null || uri == Uri.EMPTY)
		{
			setImageDrawable(ContextCompat.getDrawable(getContext(), failureId));
		}
		else
		{
			try
			{
				setImageDrawable(new WebDrawable(uri));
			}
			catch(IllegalArgumentException e)
			{
				Logger.e(this, "スキーマが不正です", e);
				setImageDrawable(ContextCompat.getDrawable(getContext(), failureId));
			}
		}
	}

	public boolean isDrawableShown()
	{
		// True for any plain drawable; for a WebDrawable only while its decoded bitmap is still
		// alive.
		return getDrawable() != null && (mWebDrawable == null || Bitmaps.isAvailable(mBitmap));
	}

	public void setLoadingIndicator(boolean enabled)
	{
		mLoadingIndicatorEnabled = enabled;
		if(!enabled && mLoadingIndicator != null)
		{
			// The drawable is cleared before the indicator is stopped so it is no longer shown.
			setImageDrawableInternal(null);
			mLoadingIndicator.stop();
			mLoadingIndicator = null;
		}
	}

	public void setLoadingIndicatorColor(@ColorInt int color)
	{
		mLoadingIndicatorColor = color;
	}

	public boolean isLifecycleExists()
	{
		return mLifecycleContext != null;
	}

	@Override
	public void setScaleType(ScaleType scaleType)
	{
		mScaleType = scaleType;
		// The requested type is stored either way, so setScrollable(false) can apply it later.
		if(mScrollable) return;               //	スクロール可能な間はMATRIXのままにする
		super.setScaleType(scaleType);
	}

	@Override
	public ScaleType getScaleType()
	{
		// While scrollable this returns the requested type, not the MATRIX type actually in use.
		return mScaleType;
	}

	/**
	 * 画像読み込みが正常に終了した時に呼び出されるリスナー
	 */
	public interface OnLoadSuccessListener
	{
		/**
		 * {@link WebImageView}に画像が設定された際に呼び出されるリスナー
		 *
		 * @param imageView    {@link WebImageView}のインスタンス
		 * @param webDrawable  {@link WebImageView}に指定されたWebDrawableインスタンス
		 */
		void onWebDrawableLoaded(WebImageView imageView, WebDrawable webDrawable);
	}

	/**
	 * 画像読み込みに失敗した時に呼び出されるリスナー
	 */
	public interface OnLoadFailedListener
	{
		/**
		 * 画像の読み込みエラーやviewに画像表示を設定時にエラーが発生した時に呼び出されるリスナー
		 *
		 * @param imageView {@link WebImageView}を保持するビュー
		 */
		void onWebDrawableLoadFailed(@NonNull WebImageView imageView, @NonNull WebDrawable webDrawable);
	}

	public WebImageView(LifecycleContext context)
	{
		// setLifecycle comes after the chained constructors so the view is fully built before any
		// subscription.
		this(context.context(), null);
		setLifecycle(context);
	}

	public WebImageView(Context context)
	{
		this(context, null);
	}

	/**
	 * {@link ImageView#ImageView(Context, AttributeSet)} のあたりから呼び出される
	 */
	public WebImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WebImageView(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		updateDensity();

		mIconSizePixel = context.getResources().getDimensionPixelSize(R.dimen.app_base_icon_size);
		// Captured before setScrollable below, which reapplies this value when scrolling is off.
		mScaleType     = super.getScaleType();
		mGestureDetector = new GestureDetector(context, this);

		setWillNotDraw(false);

		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WebImageView, R.attr.webImageViewStyle, R.style.WebImageView);
		// Attribute indices here are 0 error drawable, 1 indicator enabled (true by default), 2
		// indicator colour (accent colour by default) and 3 scrollable (false by default).
		setLoadingIndicator(a.getBoolean(1, true));
		setLoadingIndicatorColor(a.getColor(2, ContextCompat.getColor(getContext(), R.color.app_base_accent)));
		mErrorDrawable = a.getDrawable(0);
		setScrollable(a.getBoolean(3, false));
		a.recycle();
	}

	/**
	 * 画像をスクロールさせるかを指定する。<br>
	 * WebImageViewが縦横可変な場合、WebImageViewを静止させ画像だけスクロールさせる時に使う
	 *
	 * @param scrollable trueの場合縦横どちらでもスクロールし、falseの場合しない
	 */
	public void setScrollable(boolean scrollable)
	{
		mScrollable = scrollable;
		if(scrollable)
		{
			// MATRIX keeps the image at its intrinsic size so that parts outside the view can be
			// scrolled into sight.
			super.setScaleType(ScaleType.MATRIX);
		}
		else
		{
			super.setScaleType(mScaleType);
		}
	}

	public void setOnLoadSuccessListener(OnLoadSuccessListener listener)
	{
		mOnLoadSuccessListener = listener;
	}

	public void setOnLoadFailedListener(OnLoadFailedListener listener)
	{
		mOnLoadFailedListener = listener;
	}

	@Override
	protected int computeHorizontalScrollRange()
	{
		int width = getWidth();
		if(mScrollable)
		{
			final Size size = getImageSize();
			// The range is never smaller than the view, so scrollTo never computes a negative
			// limit.
			if(width < size.getWidth())  width = size.getWidth();
		}
		return width;
	}

	@Override
	protected int computeVerticalScrollRange()
	{
		int height = getHeight();
		if(mScrollable)
		{
			final Size size = getImageSize();
			if(height < size.getHeight()) height = size.getHeight();
		}
		return height;
	}

	private Size getImageSize()
	{
		final Drawable drawable = getDrawable();
		if(drawable == null)
		{
			return new Size(0, 0);
		}

		//	表示上の大きさを行列から求める
		final Matrix matrix = getImageMatrix();
		if(matrix == null)
		{
			return new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		final RectF rectF = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Example: a 400x300 image under a matrix that scales by 2 reports 800x600.
		matrix.mapRect(rectF);

		return new Size((int)rectF.width(), (int)rectF.height());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean isDispatchTouchEvent = super.dispatchTouchEvent(ev);
		// A view that does not handle the down event gets no later events of the gesture, so
		// returning true keeps move events coming for panning.
		if(mScrollable) isDispatchTouchEvent = true;  //	ImageVIewを静止状態で画像だけスクロールさせたい場合は常にtrueにする
		return isDispatchTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(mGestureDetector != null)
		{
			mGestureDetector.onTouchEvent(event);
		}

		// Scrollable views consume every event, so the superclass click handling does not run.
		if(mScrollable) return true;
		else            return super.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if(!mScrollable) return false;

		// Distances are the previous position minus the current one, so dragging left gives a
		// positive x and moves the view right across the image; fractions below one pixel are
		// dropped.
		final int x = (int)distanceX;
		final int y = (int)distanceY;
		if(x != 0 || y != 0)
		{
			// scrollBy goes through the overridden scrollTo, so the offset is clamped there.
			scrollBy(x, y);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void scrollTo(int x, int y)
	{
		// A non-scrollable view ignores every scroll, including the resets done when a new image
		// is set.
		if(!mScrollable) return;

		if(x < 0)
		{
			x = 0;
		}
		else
		{
			// Example: an 800 px wide image in a 300 px view gives range 500, so x = 600 is
			// clamped to 500.
			final int range = computeHorizontalScrollRange() - getWidth();
			if(range < x) x = range;
		}

		if(y < 0)
		{
			y = 0;
		}
		else
		{
			final int range = computeVerticalScrollRange() - getHeight();
			if(range < y) y = range;
		}

		super.scrollTo(x, y);
	}

	@Nullable
	private static Bitmap decode(@NonNull byte[] bytes, final int density)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		if(density != 0)
		{
			options.inDensity = density;
		}

		// ARGB_8888 is tried first; the options are changed only after an OutOfMemoryError.
		options.inMutable = true;
		options.inPurgeable = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		//	メモリ不足の場合はまず色形式を変え、次にサンプリングサイズを倍にしていく
		for(int i = 0; i < 32; )
		{
			try
			{
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			}
			catch(OutOfMemoryError re)
			{
				// Trace: the first failure switches the colour format and sets i to 1; later
				// failures set the sample size to 2, 4, 8 and 16; after the sixth failure i is 32
				// and null is returned.
				if(i == 0)
				{
					options.inPreferredConfig = detectBitmapConfig(bytes);
					++i;
				}
				else
				{
					i *= 2;
					options.inSampleSize = i;
				}
			}
		}
		return null;
	}

	@Nullable
	private static WebDrawable unwrapWebDrawable(Drawable drawable)
	{
		if(drawable == null) return null;
		if(drawable instanceof WebDrawable) return (WebDrawable)drawable;
		return null;
	}

	@NonNull
	private static Bitmap.Config detectBitmapConfig(@NonNull byte[] bytes)
	{
		//	gif判定
		if(ByteArrays.startsWith(bytes, 0x47, 0x49, 0x46))
		{
			return Bitmap.Config.ARGB_4444;
		}

		//	png判定
		if(!ByteArrays.startsWith(
				bytes,
				0x89, 0x50, 0x4e, 0x47, //	89 50 4e 47   png header 0x89 + 'PNG'
				0x0D, 0x0A, //	0d 0a         dos line endings
				0x1A, //	1A            dos eof
				0x0A        //	0a            unix line ending
		))
		{
			// Formats other than GIF and PNG keep full ARGB_8888 quality.
			return Bitmap.Config.ARGB_8888;    //	png以外
		}

		//	16	IHDRヘッダーの幅
		//	17	IHDRヘッダーの幅
		//	18	IHDRヘッダーの幅
		//	19	IHDRヘッダーの幅
		//	20	IHDRヘッダーの高さ
		//	21	IHDRヘッダーの高さ
		//	22	IHDRヘッダーの高さ
		//	23	IHDRヘッダーの高さ
		//	24	IHDRヘッダーの深度   0x01, 0x02, 0x04, 0x08, 0x10
		//	25	IHDRヘッダーのタイプ 0x00, 0x02, 0x03, 0x04, 0x06(0x03, 0x04, 0x06ならARGB判定)

		//	26バイト未満ならタイプを読むことが出来ない（RGB判定）
		if(bytes.length < 26)
		{
			// A PNG header too short to read the colour type is assumed to have no alpha.
			return Bitmap.Config.RGB_565;
		}

		//	8～11のチャンク長(Big Endian)が13であること
		if(ByteArrays.toSignedInt(bytes, ByteOrder.BIG_ENDIAN, 8, 4) != 13)
		{
			return Bitmap.Config.RGB_565;
		}

		//	IHDRヘッダー確認
		//	12	0x49   I
		//	13	0x48   H
		//	14	0x44   D
		//	15	0x52   R
		if(bytes[12] != 0x49 || bytes[13] != 0x48 || bytes[14] != 0x44 || bytes[15] != 0x52)
		{
			return Bitmap.Config.RGB_565;
		}

		//	パレット、グレースケール+α、RGBAならARGB判定
		switch(bytes[25])
		{
			case 0x03:
			case 0x04:
			case 0x06:
				break;
			default:
				// Example: colour type 0x02 (RGB without alpha) gets RGB_565, which uses half the
				// memory of ARGB_8888.
				return Bitmap.Config.RGB_565;
		}

		return Bitmap.Config.ARGB_8888;
	}
}
