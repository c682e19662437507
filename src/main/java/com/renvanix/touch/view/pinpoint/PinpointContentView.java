package com.renvanix.touch.view.pinpoint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.renvanix.touch.model.pinpoint.Content;
import com.renvanix.touch.model.pinpoint.OrderedContent;
import com.renvanix.touch.util.VisibleAreaMeasurement;
import com.renvanix.touch.util.VisibleAreaMeasurementListener;

/**
 * ピンポイント天気のカードの基底クラス。
 *
 * setContent で受け取ったコンテンツを onDataUpdated でサブクラスに渡す。
 * 画面に入った時の通知 (OnViewableListener) と、インプレッションの計測
 * (setImpressionEnabled(true) の間だけ) を行う。インプレッションは幅いっぱいが見えた時、
 * ビューアブルインプレッションは高さの半分以上が1秒以上見えた時に、それぞれ1回だけ通知する。
 */
public abstract class PinpointContentView<T extends Content> extends FrameLayout {

    /**
     * カードのインプレッションを通知するリスナー
     */
    public interface OnContentImpressionListener {
        /** カードが表示された */
        void onImpression(@NonNull Content data);

        /** カードの半分以上が1秒以上表示された */
        void onViewableImpression(@NonNull Content data);
    }

    /**
     * カードのタップを通知するリスナー
     */
    public interface OnClickContentListener<T> {
        void onClickContent(@NonNull T data);
    }

    /**
     * カードが初めて画面に入ったことを通知するリスナー
     */
    public interface OnViewableListener {
        void onViewable();
    }

    /** ハイライト表示の色 */
    private static final int HIGHLIGHT_COLOR = Color.argb(0x60, 0x33, 0x99, 0xff);

    /** ハイライト表示の長さ (ミリ秒) */
    private static final long HIGHLIGHT_DURATION = 1200L;

    private T mContent;

    private boolean mImpressionEnabled = false;

    /** ビューアブルインプレッションとみなす表示時間 (ミリ秒) */
    private static final long VIEWABLE_IMPRESSION_DELAY = 1000L;

    private final VisibleAreaMeasurement mVisibleAreaMeasurement = new VisibleAreaMeasurement();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 最後に計測した横方向と縦方向の表示割合 (%) */
    private int mFullness = 0;
    private int mVisibleRatio = 0;

    /** インプレッションを通知済みかどうか */
    private boolean mImpressionCounted = false;

    /** ビューアブルインプレッションを通知済みかどうか */
    private boolean mViewableImpressionCounted = false;

    /** ビューアブルインプレッションの時間計測中かどうか */
    private boolean mViewableImpressionPending = false;

    private final Runnable mViewableImpressionTask = () -> {
        mViewableImpressionPending = false;
        mViewableImpressionCounted = true;
        if (this.mOnContentImpressionListener != null && this.mContent != null && isAttachedToWindow()) {
            this.mOnContentImpressionListener.onViewableImpression(this.mContent);
        }
    };

    private OnContentImpressionListener mOnContentImpressionListener;

    private OnViewableListener mOnViewableListener;

    /** OnViewableListener へ通知済みかどうか */
    private boolean mViewableNotified = false;

    public PinpointContentView(final Context context) {
        this(context, null);
    }

    public PinpointContentView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinpointContentView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mVisibleAreaMeasurement.setOnVisibleAreaMeasurementListener(new VisibleAreaMeasurementListener() {
            @Override
            public void onChangeVisibleArea(final int fullness, final int visibleRatio) {
                mFullness = fullness;
                mVisibleRatio = visibleRatio;
                // 一部でも見えた最初の1回だけ通知する
                if (visibleRatio > 0 && !mViewableNotified && mOnViewableListener != null) {
                    mViewableNotified = true;
                    mOnViewableListener.onViewable();
                }
                measureImpression();
            }
        });
    }

    /**
     * 最後に計測した表示割合からインプレッションを判定します。
     */
    private void measureImpression() {
        if (!mImpressionEnabled || mFullness < 100 || mVisibleRatio <= 0) {
            cancelViewableImpression();
            return;
        }
        if (!mImpressionCounted) {
            mImpressionCounted = true;
            if (mOnContentImpressionListener != null && mContent != null) {
                mOnContentImpressionListener.onImpression(mContent);
            }
        }
        // 半分以上見えていれば時間の計測を始め、半分未満になれば中断する
        if (mViewableImpressionCounted) {
            return;
        }
        if (mVisibleRatio >= 50) {
            if (!mViewableImpressionPending) {
                mViewableImpressionPending = true;
                mHandler.postDelayed(mViewableImpressionTask, VIEWABLE_IMPRESSION_DELAY);
            }
        } else {
            cancelViewableImpression();
        }
    }

    private void cancelViewableImpression() {
        if (mViewableImpressionPending) {
            mViewableImpressionPending = false;
            mHandler.removeCallbacks(mViewableImpressionTask);
        }
    }

    /**
     * コンテンツが設定されたときに呼ばれます。
     */
    protected abstract void onDataUpdated(T data);

    /**
     * 表示するコンテンツを設定します。
     */
    public void setContent(final T content) {
        mContent = content;
        onDataUpdated(content);
    }

    @Nullable
    public T getContent() {
        return mContent;
    }

    /**
     * コンテンツのカード ID を返します。ID を持たないコンテンツでは null。
     */
    @Nullable
    public String getCardId() {
        return (mContent instanceof OrderedContent) ? ((OrderedContent) mContent).getCardId() : null;
    }

    public boolean isImpressionEnabled() {
        return mImpressionEnabled;
    }

    /**
     * インプレッションの計測を有効/無効にします。最後に計測した表示状態ですぐに判定します。
     */
    public void setImpressionEnabled(final boolean enabled) {
        mImpressionEnabled = enabled;
        measureImpression();
    }

    public void setOnImpressionContentListener(@Nullable final OnContentImpressionListener listener) {
        mOnContentImpressionListener = listener;
    }

    /**
     * カードのタップで、その時のコンテンツを通知するリスナーを設定します。
     */
    public void setOnClickContentListener(@Nullable final OnClickContentListener<T> listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(v -> {
            if (mContent != null) {
                listener.onClickContent(mContent);
            }
        });
    }

    /**
     * カードが初めて画面に入ったときに呼ばれるリスナーを設定します。
     */
    public void setOnViewableListener(@Nullable final OnViewableListener listener) {
        mOnViewableListener = listener;
        mViewableNotified = false;
        if (isAttachedToWindow()) {
            mVisibleAreaMeasurement.measureOneTime();
        }
    }

    /**
     * 表示領域の計測です（サイズが変わったときに計測し直すために使います）。
     */
    protected VisibleAreaMeasurement getViewableImpressionMeasurement() {
        return mVisibleAreaMeasurement;
    }

    /**
     * 内容を表示しているカードを返します（サブクラスが表示を切り替える場合に上書きします）。
     */
    @Nullable
    public CardView getContentCard() {
        return null;
    }

    /**
     * カードを短く点滅させて目立たせます。
     */
    public void highlight() {
        final ColorDrawable drawable = new ColorDrawable(HIGHLIGHT_COLOR);
        drawable.setAlpha(0);
        setForeground(drawable);

        final ValueAnimator animator = ValueAnimator.ofInt(0, 255, 0, 255, 0);
        animator.setDuration(HIGHLIGHT_DURATION);
        animator.addUpdateListener(animation -> drawable.setAlpha((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                if (getForeground() == drawable) {
                    setForeground(null);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mVisibleAreaMeasurement.attach(this);
        // スクロールしなくても見えているカードを計測する
        mVisibleAreaMeasurement.measureOneTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        mVisibleAreaMeasurement.detach();
        cancelViewableImpression();
        super.onDetachedFromWindow();
    }
}
