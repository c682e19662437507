/*
 * Draws a strip of day labels over columns that are each tileWidth pixels wide and mult hours
 * long, counted from baseDate. The constructor builds the labels and views through computeDates.
 * onMeasure makes the strip length columns wide, and onLayout puts each label at its day's first
 * column. startPos, called by DateScroller on scroll, slides labels so the current day's label
 * stays in view.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import android.graphics.Color;
import android.text.format.Time;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.jp.R;

class ScrollDayView extends ViewGroup
{

    /**
     * A day label, the x offset of its first column, and for every second day a background image.
     */
    static public class Combination
    {
        public final TextView text;
        public final int i;
	final public ImageView image;
	public Combination( TextView text, int i, ImageView image )
        {
            this.text = text;
            this.i = i;
	    this.image = image;
        }
    }
    final int length, tileWidth, height, mult;
    final Date baseDate;
    final Main parent;
    final Constants.L10N res;
    final List<Combination> dates;
    public ScrollDayView( Main parent, int tileWidth, int height, Date baseDate, int length, int mult )
    {
        super ( parent );
        this.parent = parent;
        this.tileWidth = tileWidth;
        this.height = height;
        this.baseDate = baseDate;
        this.length = length;
        this.mult = mult;
        res = new Constants.L10N(parent.getResources());
        setMinimumHeight( height );
        dates = computeDates();
    }
    protected List<Combination> computeDates()
    {
        final Date d = baseDate;
        final Time cal = new Time();
        final List<Combination> L = new ArrayList<Combination>();
        String last = "";
        // Column i starts i*mult hours after baseDate, and a label is made only when the day text
        // changes; mult 3 from midnight gives a new label every 8 columns. Each label is inserted
        // at the front, so dates runs latest day first.
        for( int i=0; i<length; i++ )
        {
            cal.set(d.getTime() + mult * i * 3600000);
            String s = cal.monthDay + "(" + res.weekDays[cal.weekDay] + ")";
            if( L.isEmpty() || !(s.equals(last)) )
            {
                final Combination x = genView(i,L.size(),s);
                L.add(0, x);
            }
	    last = s;
        }
        return L;
    }
    protected Combination genView(int pos, int index, String s)
    {
        TextView t = new TextView(parent);
        Main.textStyle(t,Color.BLACK,s);
        t.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
	ImageView im = null;
	// index counts labels already made, so the second, fourth and so on get the rounded
	// background.
	if( 0 != index % 2 ){
		im = new ImageView(parent);
		im.setBackgroundResource(R.drawable.rect_round_topright);
		addView(im);
	}
        addView(t);
        return new Combination(t,tileWidth*pos,im);
    }

    @Override public void onMeasure(int widthSpec, int heightSpec)
    {
        for( Combination d : dates )
        {
            d.text.measure(tileWidth, height);
        }
        setMeasuredDimension(length * tileWidth, height);
    }
    @Override public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for( Combination v : dates )
        {
            final int xoff = (tileWidth - v.text.getMeasuredWidth()) / 2;
            final int yoff = (height - v.text.getMeasuredHeight()) / 2;
            v.text.layout(xoff + v.i, yoff,
                          r - l + xoff + v.i, b - t + yoff);
	    // The background spans 24/mult columns, one day, capped at the strip width minus one; mult
	    // 3 and tileWidth 40 give 320 pixels.
	    if(v.image != null)
		    v.image.layout(v.i, 1, v.i + Math.min(24/mult*tileWidth, length*tileWidth-1), b-t);
        }
    }
    public void startPos( int l )
    {
        int lastleft = 100000; // larger than any scroll offset
        for( Combination v : dates )
        {	    
            final int xoff = (tileWidth - v.text.getMeasuredWidth()) / 2;
            int local = v.i;
	    // Going latest day first, lastleft is one tile before the next label's column. A label
	    // stays at its column unless l is further right, then follows l up to lastleft: with
	    // tileWidth 50 and labels at 0 and 400, l 120 moves the first to 120 and l 380 stops it at
	    // 350.
	    int desiredleft = Math.max(local,Math.min(lastleft,l));
            v.text.offsetLeftAndRight(desiredleft - v.text.getLeft() + xoff);
	    lastleft = v.i - tileWidth;
        }
    }
}
