/*
 * A banner card that shows either a forecast banner (image and/or text, with a fallback
 * background) or an ad banner (image only), and reports load, impression and click events to
 * listeners. Both setData overloads store the click target in mUrl and mContent and set
 * mPinpointMode. The image view's success listener, registered in the constructor, calls
 * onBannerLoaded. That method fires onLoaded at most once per view instance and enables the
 * impression measurement that the forecast setData turns off. Measurement is attached and detached
 * with the window, and the click listener picks ad or forecast arguments by the runtime type of
 * mContent.
 */
package com.renvanix.touch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.model.BannerInfo;
import com.renvanix.touch.model.MScale;
import com.renvanix.touch.model.pinpoint.Content;
import com.renvanix.touch.model.pinpoint.WniAdBanner;
import com.renvanix.touch.util.ViewableImpressionMeasurement;
import com.renvanix.util.Strings;

@SuppressWarnings("WeakerAccess")
public class MScaleBannerView extends LinearLayoutCompat implements LifecycleDependent {
    private WebImageView bannerImageView;
    private TextView bannerTextView;

    private Uri mUrl;
    private String mTitle;
    /**
     * Picks the M3 drawable or the other drawable in setDefaultBackgroundAndTextColor; any value
     * other than M3, including null, gets the other one.
     */
    private MScale mMScale;
    /**
     * Null after the forecast setData and the ad after the ad setData; the click handler branches
     * on its type, and onLoaded receives it.
     */
    private Content mContent;
    /**
     * True after the ad setData and false after the forecast setData; selects the large or the
     * small background family for the fallback.
     */
    private boolean mPinpointMode;
    /**
     * Applied to the text only after the image loads; without a loaded image the fallback path
     * sets the text to white instead.
     */
    private int mTextColor;
    /**
     * WNIアドバナー表示が読み込み完了したかどうか
     */
    private boolean mCountedWniAdLoad = false;
    /**
     * WNIアドバナー imp計測イベント
     */
    private ViewableImpressionMeasurement mViewableImpressionMeasurement = new ViewableImpressionMeasurement();
    /**
     * WNIアドバナー imp計測イベント
     */
    private OnBannerImpressionListener mOnImpressionListener = null;

    /**
     * When true at attach time, onAttachedToWindow asks for a single measurement.
     */
    boolean mHasText;
    private BannerImageLoadedListener mBannerImageLoadedListener;

    /**
     * Also binds the image view to the lifecycle; the other constructors leave that to a later
     * setLifecycle call.
     */
    public MScaleBannerView(LifecycleContext context) {
        this(context.context(), null, 0);
        setLifecycle(context);
    }

    public MScaleBannerView(Context context) {
        this(context, null, 0);
    }

    public MScaleBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public MScaleBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view, so the layout must contain banner_text and banner_image, which
        // are looked up right after.
        LayoutInflater.from(context).inflate(R.layout.pinpoint_banner_card_view, this);
        bannerTextView = (TextView) findViewById(R.id.banner_text);
        bannerImageView = (WebImageView) findViewById(R.id.banner_image);

        // 画像の読み込みに成功した場合
        bannerImageView.setOnLoadSuccessListener((view, drawable) -> {
            // Runs before measure(), so on the first counted load measurement is already enabled
            // when it starts.
            onBannerLoaded();
            // drawableのImp計測メソッド呼び出し、Impイベント開始
            mViewableImpressionMeasurement.measure();

            if (mBannerImageLoadedListener != null) {
                mBannerImageLoadedListener.onBannerImageLoaded();
            }

            bannerImageView.setAdjustViewBounds(true);
            bannerImageView.setAdjustViewBounds(true);
            // A loaded image replaces the white fallback styling: the text gets a dp10 left
            // padding and the banner's own color.
            bannerTextView.setPadding((int) getResources().getDimension(R.dimen.dp10), 0, 0, 0);
            bannerTextView.setTextColor(mTextColor);
        });
    }

    public void setMaxHeight(int height) {
        bannerImageView.setMaxHeight(height);
    }

    public void setMaxWidth(int width) {
        bannerImageView.setMaxWidth(width);
    }

    public void setData(BannerInfo.ForecastBanner data) {
        // Forecast banners start with measurement off. onBannerLoaded turns it back on only if no
        // load has yet been counted on this view and an impression listener is set.
        mViewableImpressionMeasurement.setEnabled(false);

        mUrl = data.getUrl();
        mTitle = data.getText();
        mMScale = data.getMScale();
        mTextColor = data.getTextColor();
        mContent = null;
        mPinpointMode = false;

        // On failure the text view gets the fallback background and white text; this does not
        // change its visibility.
        bannerImageView.setOnLoadFailedListener((view, drawable) -> setDefaultBackgroundAndTextColor());
        bannerImageView.setVisibility(View.VISIBLE);
        bannerTextView.setVisibility(View.GONE);

        boolean isEmptyImage = Strings.isEmpty(data.getImgUrl());
        boolean isEmptyText = Strings.isEmpty(data.getText());
        // Cases traced: image only shows the image with the text gone; text only hides the image
        // and shows the text on the fallback background; both show image and text, with the text
        // restyled once the image loads.
        if (isEmptyImage && isEmptyText) {
            // 画像もテキストもない場合、デフォルトの背景を設定し、テキストに`通知`と表示
            setDefaultBackgroundAndTextColor();
            bannerTextView.setText(R.string.notice);
            bannerTextView.setVisibility(VISIBLE);
            return;
        }

        if (!isEmptyImage) {
            bannerImageView.setImageDrawable(new WebDrawable(Uri.parse(data.getImgUrl())));
        } else {
            bannerImageView.setVisibility(View.GONE);
            setDefaultBackgroundAndTextColor();
        }

        if (!isEmptyText) {
            bannerTextView.setText(data.getText());
            bannerTextView.setVisibility(VISIBLE);
        }
    }

    public void setData(WniAdBanner.AdBanner data) {
        // The callbacks capture this ad, so every call replaces the listener and later impressions
        // report the most recent ad.
        mViewableImpressionMeasurement.setOnImpressionListener(new ViewableImpressionMeasurement.OnImpressionListener() {
            @Override
            public void onImpression(final View view) {
                if (mOnImpressionListener != null) {
                    mOnImpressionListener.onImpression(data);
                }
            }

            @Override
            public void onViewableImpression(final View view) {
                if (mOnImpressionListener != null) {
                    mOnImpressionListener.onViewableImpression(data);
                }
            }
        });

        mUrl = data.getUrl();
        mContent = data;
        mPinpointMode = true;

        // A banner hidden by an earlier failed load is shown again for the new ad.
        setVisibility(View.VISIBLE);
        bannerImageView.setVisibility(View.VISIBLE);
        bannerTextView.setVisibility(View.GONE);
        // A failed ad load hides the whole card rather than showing a fallback; the
        // setVisibility(VISIBLE) above undoes this on the next call.
        bannerImageView.setOnLoadFailedListener((view, drawable) -> setVisibility(View.GONE));
        bannerImageView.setImageDrawable(new WebDrawable(data.getImageUrl()));
    }

    public void setTextSize(int unit, float size) {
        bannerTextView.setTextSize(unit, size);
    }

    private void setDefaultBackgroundAndTextColor() {
        // mPinpointMode chooses the banner_ or small_banner_ drawable family, and mMScale chooses
        // the M3 variant or the M1 variant.
        if (mPinpointMode) {
            if (mMScale == MScale.M3) {
                bannerTextView.setBackgroundResource(R.drawable.banner_m3);
            } else {
                bannerTextView.setBackgroundResource(R.drawable.banner_m1);
            }
        } else {
            if (mMScale == MScale.M3) {
                bannerTextView.setBackgroundResource(R.drawable.small_banner_m3);
            } else {
                bannerTextView.setBackgroundResource(R.drawable.small_banner_m1);
            }
        }
        bannerTextView.setTextColor(Color.WHITE);
    }

    void onBannerLoaded() {
        // The flag is set only when a listener is present, so a load that happens before
        // setOnBannerImpressionListener is not counted, and a later load still can be.
        if (mOnImpressionListener != null && !mCountedWniAdLoad) {
            mCountedWniAdLoad = true;
            mOnImpressionListener.onLoaded(mContent);
            mViewableImpressionMeasurement.setEnabled(true);
        }
    }

    public void setBannerImageLoadedListener(BannerImageLoadedListener listener) {
        mBannerImageLoadedListener = listener;
    }

    /**
     * WNIアドバナー表示Impリスナーを設定する。
     * @param listener WNIアドバナー表示Impリスナー
     */
    public void setOnBannerImpressionListener(OnBannerImpressionListener listener) {
        mOnImpressionListener = listener;
    }

    @Override
    public void setLifecycle(final LifecycleContext lifecycleContext) {
        // Only the image view needs the lifecycle; this view holds no lifecycle itself.
        bannerImageView.setLifecycle(lifecycleContext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching registers this view for measurement on each attach; detach below undoes it
        // before super runs.
        mViewableImpressionMeasurement.attach(this);
        if (mHasText) {
            mViewableImpressionMeasurement.measureOneTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mViewableImpressionMeasurement.detach();
        super.onDetachedFromWindow();
    }

    /**
     * クリックしたwni広告のlistenerを設定する。
     * @param listener クリックしたwni広告のlistener
     */
    public void setOnClickBannerListener(final OnClickBannerListener listener) {
        // A null listener removes the click handler instead of installing one that does nothing.
        if (listener == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(view -> {
                // Ads pass a null title plus the ad id and image URL; forecast banners pass the
                // title with a null id and a null image URL.
                if (mContent instanceof WniAdBanner.AdBanner) {
                    String id = ((WniAdBanner.AdBanner) mContent).getAdId();
                    Uri imageUrl = ((WniAdBanner.AdBanner) mContent).getImageUrl();
                    listener.onClickBanner(mUrl, null, id, imageUrl);
                } else {
                    listener.onClickBanner(mUrl, mTitle, null, null);
                }
            });
        }
    }

    /**
     * 表示しているバナーにImp計測をするリスナー
     */
    public interface OnBannerImpressionListener {
        void onLoaded(final Content content);
        void onImpression(final Content content);
        void onViewableImpression(final Content content);
    }

    public interface OnClickBannerListener {
        /**
         * クリックしたバナーのオペレーションを行う
         * @param url バナーの遷移先URL
         * @param title バナーのタイトル（Wni広告の場合はnull）
         * @param adId Wni広告のID（Wni広告ではない場合はnull）
         * @param imageUrl Wni広告の画像URL（Wni広告ではない場合はnull）
         */
        void onClickBanner(final Uri url, final String title, final String adId, final Uri imageUrl);
    }

    /**
     * 画像のロードが完了した事を通知するリスナー
     */
    public interface BannerImageLoadedListener {
        void onBannerImageLoaded();
    }
}
