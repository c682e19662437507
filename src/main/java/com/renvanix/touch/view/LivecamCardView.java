/*
 * Shows one live camera as a card with its name, temperature and thumbnail. onFinishInflate looks
 * up the children, builds an animator that makes the icon frame blink, and installs an internal
 * click handler on the superclass. The public setOnClickListener only stores the caller's
 * listener, which is passed to the animator as its callback, so it runs through the blink rather
 * than straight from the tap. setLivecam fills the views and keeps the model. Saved state bundles
 * the superclass state with that model, and restoring calls setLivecam again.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.view.SimpleAnimator;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.model.LivecamMapArea;
import com.renvanix.touch.util.Thresholds;
import com.renvanix.util.Ids;

/**
 * ライブカメラの名称・温度・サムネイルを表示するカードView
 */
public class LivecamCardView extends RelativeLayout implements LifecycleDependent {

    /**
     * These are the bundle keys under which onSaveInstanceState stores the model and the
     * superclass state, and from which onRestoreInstanceState reads them back.
     */
    private static final String KEY_DATA = Ids.create(LivecamCardView.class, "data");
    private static final String KEY_STATE_ORIGINAL = Ids.create(LivecamCardView.class, "state_original");

    private OnClickListener mOnClickListener;
    private SimpleAnimator<View> mClickAnimator;

    private WebImageView mIconImageView;
    private View mIconWrapper;
    private TextView mTitleTextView;
    private TextView mTemperatureTextView;
    private LivecamMapArea.Livecam mLivecam;

    private int mDefaultColor;
    private int mFocusColor;

    public LivecamCardView(Context context) {
        this(context, null);
    }

    public LivecamCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivecamCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLifecycle(LifecycleContext lifecycle) {
        mIconImageView.setLifecycle(lifecycle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIconImageView = findViewById(R.id.livecam_icon);
        mIconWrapper = findViewById(R.id.livecam_icon_wrap);
        mTitleTextView = findViewById(R.id.livecam_title);
        mTemperatureTextView = findViewById(R.id.livecam_temperature);

        // These are the two colors the blink switches between: white normally and dark red for the
        // flash.
        mDefaultColor = ContextCompat.getColor(getContext(), android.R.color.white);
        mFocusColor = ContextCompat.getColor(getContext(), android.R.color.holo_red_dark);

        // The state runs from 0 to 4 over 250ms at a linear rate.
        mClickAnimator = new SimpleAnimator.Builder<View>(mIconWrapper)
            .range(0, 4)
            .interpolator(new LinearInterpolator())
            .duration(250)
            .onUpdateState((view, state) -> {
                // The state is truncated to an int, so each whole step picks a color. Steps 0 and
                // 2 show the focus color and steps 1 and 3 the default. Any other value, such as
                // 4, changes nothing, so the color set for step 3 (the default) stays.
                final int codeAsInt = (int)state;
                // フォーカス色と通常色を交互に切り替えて点滅させる
                switch (codeAsInt) {
                    case 0:
                        mIconWrapper.setBackgroundColor(mFocusColor);
                        break;
                    case 1:
                        mIconWrapper.setBackgroundColor(mDefaultColor);
                        break;
                    case 2:
                        mIconWrapper.setBackgroundColor(mFocusColor);
                        break;
                    case 3:
                        mIconWrapper.setBackgroundColor(mDefaultColor);
                        break;
                }
            })
            .build();

        // The internal handler is registered on the superclass so the overridden
        // setOnClickListener cannot replace it. Without a stored listener, a tap does not blink at
        // all.
        super.setOnClickListener(view -> {
            if (mOnClickListener == null) return;

            mClickAnimator.playForward(() -> mOnClickListener.onClick(LivecamCardView.this));
        });

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * カメラの名称・画像URL・温度を設定
     * @param livecam　LivecamMapArea.Livecam
     */
    public void setLivecam(LivecamMapArea.Livecam livecam) {
        mTitleTextView.setText(livecam.name);
        // The value and unit are formatted only when Thresholds.isValidTempC accepts the value.
        // Otherwise the no-data string is shown.
        if (Thresholds.isValidTempC(livecam.temperature.value)) {
            mTemperatureTextView.setText(getResources().getString(R.string.format_value_and_unit,
                livecam.temperature.value, livecam.temperature.unit));
        } else mTemperatureTextView.setText(R.string.format_no_data_1);
        // When thumbnail is null, the image view keeps whatever drawable it already had.
        if (livecam.thumbnail != null) {
            mIconImageView.setImageDrawable(new WebDrawable(livecam.thumbnail));
        }
        // The model is kept for getPointNumber and for onSaveInstanceState.
        mLivecam = livecam;
    }

    /**
     * 表示中のライブカメラの地点番号を返す
     * @return 地点番号（未設定の場合はnull）
     */
    public String getPointNumber() {
        return mLivecam != null ? mLivecam.pointNumber : null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The superclass state is stored under its own key so it can be handed back unchanged on
        // restore.
        bundle.putParcelable(KEY_STATE_ORIGINAL, super.onSaveInstanceState());
        // This may be null if setLivecam was never called. Restore then skips setLivecam.
        bundle.putParcelable(KEY_DATA, mLivecam);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = null;
        // A state that is not a Bundle leaves superState null and restores no model.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle)state;
            superState = Bundles.optParcelable(bundle, KEY_STATE_ORIGINAL, Parcelable.class);
            final LivecamMapArea.Livecam livecam = Bundles.optParcelable(bundle, KEY_DATA, LivecamMapArea.Livecam.class);
            // setLivecam writes to the child views, which onFinishInflate has already assigned.
            if (livecam != null) {
                setLivecam(livecam);
            }
        }
        // The superclass call runs on every path, because Android throws if an override does not
        // call it.
        super.onRestoreInstanceState(superState);
    }
}
