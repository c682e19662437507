package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展開中はすべての行の高さに広がる GridView。(スクロールするビューの中に置くため)
 */
public class ExpandableHeightGridView extends GridView {

    private boolean mExpanded = false;

    public ExpandableHeightGridView(final Context context) {
        super(context);
    }

    public ExpandableHeightGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(final boolean expanded) {
        mExpanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mExpanded) {
            // AT_MOST に十分大きな値を渡すと、GridView はすべての行を測って高さを返す
            final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
