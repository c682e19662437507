/*
 * Horizontal scroll view that forwards its left scroll offset to the attached ScrollDayView's
 * startPos, so day labels follow scrolling; with none attached, scrolling only moves content.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

class DateScroller extends HorizontalScrollView
{
    ScrollDayView scroller = null;
    public DateScroller(Context context, AttributeSet attrs)
    {
        super (context,attrs);
    }
    @Override public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if( null != scroller )
		scroller.startPos(l);
    }
    public void setScrollDayView( ScrollDayView sdv )
    {
        scroller = sdv;
    }
}
