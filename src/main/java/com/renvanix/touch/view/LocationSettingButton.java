/*
 * Labelled button for choosing a location, with an icon chosen by IntroButtonType and a delete
 * button bound by ButterKnife. setParams records the type and label and calls init, which also
 * runs when the view is attached. If the icon or label view cannot be found yet, init hides the
 * button and retries on the next call, showing it again once it succeeds. The button also carries
 * an Area, a pinpoint search result and a history string for its callers.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanix.touch.R;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.PinpointSearchResult;

/**
 * 地点設定用ボタン
 */
public class LocationSettingButton extends RelativeLayout {

    public enum IntroButtonType {
        GPS,
        SEARCH,
        ARROW,
        NORMAL
    }

    /**
     * Pending type to apply; init sets it back to null after applying, so a later attach does not
     * apply it again.
     */
    private IntroButtonType mIntroButtonType = null;

    private String mLabelString = null;

    @BindView(R.id.button_delete)
    protected View mButtonDelete;

    private PinpointSearchResult mPinpointSearchResult;

    private Area mArea = null;

    private String myChSettingHistory = null;

    /**
     * True only while the button is hidden because init failed; lets a later successful init make
     * it visible again.
     */
    private boolean mHiddenByInit = false;

    public LocationSettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds mButtonDelete through the generated binding, which fails if no child has the
        // button_delete id.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    public void setParams(IntroButtonType type, String text) {
        mIntroButtonType = type;
        mLabelString = text;
        init();
    }

    public void setParams(IntroButtonType type, Area area) {
        mIntroButtonType = type;
        // The label comes from the area's short-name string resource; mArea is set only by this
        // overload.
        mLabelString = getContext().getString(area.getShortNameRes());
        mArea = area;
        init();
    }

	public String getMyChSettingHistory() {
		return myChSettingHistory;
	}

	public void setMyChSettingHistory(final String myChSettingHistory) {
		this.myChSettingHistory = myChSettingHistory;
	}

    private void init() {
        // Nothing is pending, so views and visibility are left alone.
        if (mIntroButtonType == null) return;

        try {
            final ImageView icon = ((ImageView) findViewById(R.id.icon));
            switch (mIntroButtonType) {
                case GPS:
                    icon.setImageResource(R.drawable.icon_gps);
                    icon.setVisibility(View.VISIBLE);
                    break;
                case SEARCH:
                    icon.setImageResource(R.mipmap.intro_icon_search);
                    icon.setVisibility(View.VISIBLE);
                    break;
                case ARROW:
                    icon.setImageResource(R.drawable.icon_kokosearch_gps);
                    icon.setVisibility(View.VISIBLE);
                    break;
                case NORMAL:
                    // NORMAL shows no icon.
                    icon.setVisibility(View.GONE);
                    break;
            }

            ((TextView) findViewById(R.id.label)).setText(mLabelString);

            mIntroButtonType = null;
            if (mHiddenByInit) {
                mHiddenByInit = false;
                setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            mHiddenByInit = true;
            setVisibility(View.GONE);
        }
    }

    public View getDeleteButton() {
        return mButtonDelete;
    }

    public Area getArea() {
        return mArea;
    }

    public PinpointSearchResult getPinpointSearchResult() {
        return mPinpointSearchResult;
    }

    public void setPinpointSearchResult(final PinpointSearchResult pinpointSearchResult) {
        mPinpointSearchResult = pinpointSearchResult;
    }
}
