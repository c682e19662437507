package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自身ではスクロールせず、すべての行の高さに広がる ListView。
 * (ScrollView の中に置くため)
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(final Context context) {
        super(context);
    }

    public NonScrollListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // AT_MOST に十分大きな値を渡すと、ListView はすべての行を測って高さを返す
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        getLayoutParams().height = getMeasuredHeight();
    }
}
