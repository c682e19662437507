/*
 * Shows an earthquake or tsunami banner as an image when one loads, or as colored text otherwise.
 * setData only stores the URL, text, color and valid time; getUrl exposes the URL to the caller,
 * who loads the image through the inner WebImageView, whose lifecycle is forwarded.
 * onFinishInflate inflates banner_view into this view and registers load callbacks. On success,
 * the image height is scaled to the view width and the image is shown. On failure, setText shows
 * the text, or hides the whole banner if the text is empty or past its valid date. Taps on either
 * child reach the single listener stored by setOnClickListener.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.model.QuakeBanner;
import com.renvanix.touch.model.TsunamiBanner;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.time.LocalDate;
import java.time.ZonedDateTime;

/**
 * 地震・津波のバナーを画像またはテキストで表示するView
 */
public class L10sBannerView extends RelativeLayout implements LifecycleDependent {

    private WebImageView mImageBanner;
    private RelativeLayout mTextLayout;
    private RelativeLayout mBannerRoot;
    private TextView mBannerTextView;
    private String mBannerUrl = null;
    private String mText = null;
    private int mTextColor;
    private ZonedDateTime mValidTime;

    private OnClickListener mOnClickListener;

    /**
     * Forwards clicks from the image and the text child so the listener receives this banner as
     * the source. Nothing happens while no listener is set.
     */
    private final OnClickListener mOnClickListenerBridge = view -> {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(L10sBannerView.this);
        }
    };

    public L10sBannerView(Context context) {
        super(context);
    }

    public L10sBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLifecycle(LifecycleContext lifecycle) {
        // Requires onFinishInflate to have run, since mImageBanner is assigned there.
        mImageBanner.setLifecycle(lifecycle);
    }

    /**
     * Only stores the values and loads nothing. The data must be set before setText runs or an
     * image load fails, because both read these fields.
     */
    public void setData(QuakeBanner bannerData) {
        mBannerUrl = bannerData.getUrl();
        mText = bannerData.getText();
        mTextColor = bannerData.getTextColor();
        mValidTime = bannerData.getValidTime();
    }

    public void setData(TsunamiBanner data) {
        mBannerUrl = data.getUrl();
        mText = data.getText();
        mTextColor = data.getTextColor();
        mValidTime = data.getValidTime();
    }

    public String getUrl() {
        return mBannerUrl;
    }

    public void setImage(Drawable image) {
        mImageBanner.setImageDrawable(image);
    }

    // Viewの高さを動的に変更する
    public void setHeight(int bannerHeight) {
        // Only the image child's height changes. Its layout params must already exist, which holds
        // once banner_view has been inflated into this view.
        ViewGroup.LayoutParams bannerLayout = mImageBanner.getLayoutParams();
        bannerLayout.height = bannerHeight;
        mImageBanner.setLayoutParams(bannerLayout);
    }

    /**
     * 画像バナーの代わりにテキストバナーを表示する。
     * テキストが空、または表示期間外の場合はバナー全体を非表示にする。
     */
    public void setText() {
        // mText and mValidTime are read directly, so setData must have supplied both. Either an
        // empty text or an expired date hides the root and the text layout together.
        if (mText.isEmpty() || !isDisplayPeriod(mValidTime)) {
            mBannerRoot.setVisibility(GONE);
            mTextLayout.setVisibility(GONE);  // バナー全体を非表示にする
        } else {
            mBannerRoot.setVisibility(VISIBLE);
            mImageBanner.setVisibility(GONE);
            mTextLayout.setVisibility(VISIBLE);
            mBannerTextView.setText(mText);
            mBannerTextView.setTextColor(mTextColor);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setVisibility(VISIBLE);
        // banner_view is inflated with this view as its parent, so the findViewById calls below
        // find its children.
        inflate(getContext(), R.layout.banner_view, this);
        mImageBanner = findViewById(R.id.image_banner);
        mBannerTextView = findViewById(R.id.text_banner);
        mTextLayout = findViewById(R.id.text_layout);
        mBannerRoot = findViewById(R.id.banner_root);
        mTextLayout.setOnClickListener(mOnClickListenerBridge);
        mImageBanner.setOnClickListener(mOnClickListenerBridge);
        mImageBanner.setOnLoadSuccessListener((view, drawable) -> {
            int displayWidth = mImageBanner.getWidth();
            Drawable bannerDrawable = mImageBanner.getDrawable();
            int intrinsicWidth = bannerDrawable.getIntrinsicWidth();

            // The height is scaled by the same factor as the width to keep the image's aspect
            // ratio. For example, a 540x100 image in a 1080px-wide view gives a scale of 2.0 and a
            // height of 200px.
            float scale = (float)displayWidth / (float)intrinsicWidth;
            int intrinsicHeight = mImageBanner.getDrawable().getIntrinsicHeight();
            int bannerHeight = (int)(intrinsicHeight * scale);
            setHeight(bannerHeight);
            mImageBanner.setVisibility(VISIBLE);
            mBannerRoot.setVisibility(VISIBLE);
            mBannerRoot.setBackgroundColor(Color.TRANSPARENT);
            mTextLayout.setVisibility(GONE);
        });
        // A failed load falls back to the text banner, which may still hide everything under
        // setText's rules.
        mImageBanner.setOnLoadFailedListener((view, drawable) -> {
            Logger.w(this, "バナー画像の取得に失敗しました。");
            setText();
        });
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Only stores the listener. The children keep the bridge set in onFinishInflate as their
        // own click handler.
        mOnClickListener = onClickListener;
    }

    protected boolean isDisplayPeriod(ZonedDateTime validTime) {
        ZonedDateTime now = Dates.now();
        LocalDate nowDate = now.toLocalDate();
        LocalDate validDate = validTime.toLocalDate();

        // Only calendar dates are compared, not times. The banner shows through the whole valid
        // day and stops from the next day, taking each date in its own value's zone.
        int dateCompare = nowDate.compareTo(validDate);
        return dateCompare == 0 || dateCompare < 0; // 有効日当日以前ならtrue
    }
}
