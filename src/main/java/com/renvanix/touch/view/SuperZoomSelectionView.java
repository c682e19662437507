/*
 * Shows one icon and label as a selectable item. The layout is added and bound on inflation, and
 * selection switches the icon between a full state and a faded, shrunk one. A telop and an index
 * are stored for callers but not used here.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanix.touch.R;
import com.renvanix.touch.model.SuperZoomTelop;

public class SuperZoomSelectionView extends LinearLayout {

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.text)
    TextView mText;

    private boolean mSelected = false;
    private SuperZoomTelop mTelop;
    private int mIndex;

    public SuperZoomSelectionView(final Context context) {
        super(context);
    }

    public SuperZoomSelectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperZoomSelectionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void inflate() {
        // Views built in code get no onFinishInflate from the framework, so this runs it to add
        // the layout. Until then mIcon and mText are null.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflating with this as the root attaches the layout and returns this, so ButterKnife
        // searches the new children.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.widget_superzoom_selection, this));
    }

    public void setText(final String text) {
        mText.setText(text);
    }

    public void setIcon(final int iconRes) {
        mIcon.setImageResource(iconRes);
    }

    /**
     * Overrides without calling super, so the framework's selected state is left as it was and
     * isSelected reports mSelected instead.
     */
    @Override
    public void setSelected(final boolean selected) {
        if (selected) {
            mIcon.clearColorFilter();
            mIcon.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .start();
            mText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // DST_OUT keeps icon pixels scaled by one minus the colour's alpha, which fades the
            // icon rather than tinting it. The 0.7 scale over 100 ms shrinks it.
            mIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.alpha_80_white), PorterDuff.Mode.DST_OUT);
            mIcon.animate()
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setDuration(100)
                .start();
            mText.setTypeface(Typeface.DEFAULT);
        }

        mSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    public SuperZoomTelop getTelop() {
        return mTelop;
    }

    public void setTelop(final SuperZoomTelop telop) {
        mTelop = telop;
    }

    public void setIndex(final int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

}
