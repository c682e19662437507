/*
 * Draws a caption and a title turned a quarter turn so they read bottom to top, with the title
 * just below the caption near the left edge. Text, title, colors and size come from layout
 * attributes, and onLayout caches the size that onDraw uses to place them.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class GuerrillaCameraRotateTextView extends TextView
{
    private int	height;
    private int width;
    private String myText   = "";
    private String myTitle  = "";
    private int	myFontColor;
    private int	myTitleColor;
    private int	myFontSize;
    private Paint mPaint;
    private Paint tPaint;
    private static final int TOP_SPACE = 18;
    private static final int BOTTOM_SPACE = 18;
    
    public GuerrillaCameraRotateTextView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        
        // テキストを取得
		TypedArray tArray = context.obtainStyledAttributes( attrs,
				R.styleable.GuerrillaCameraRotateTextView );
		// Attributes are read by position in the styleable. A missing text leaves myText null,
		// which onDraw treats as nothing to draw, missing colors fall back to white and a missing
		// size to 12 pixels.
		myText = tArray.getString( 2 );
		myTitle = tArray.getString( 1 );
		myFontColor = tArray.getColor( 4, Color.WHITE );
		myTitleColor = tArray.getColor( 3, Color.WHITE );
		myFontSize = tArray.getDimensionPixelSize( 0, 12 );
		tArray.recycle();
		mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		mPaint.setTextSize(myFontSize);
		mPaint.setColor(myFontColor);
		tPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		tPaint.setTextSize(myFontSize);
		tPaint.setColor(myTitleColor);
		invalidate();
    }
    
	/**
	 * Only myText changes, and onDraw never calls the TextView drawing, so TextView's own text is
	 * not shown.
	 */
	public void setText( String text )
	{
		myText = text;
        invalidate();
	}
	
	@Override
	public void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
	    super.onLayout( changed, left, top, right, bottom );
	    width = getWidth();
	    height = getHeight();
	}
	    
    @Override
	public void onDraw( Canvas canvas )
	{
            // After rotate(270) the canvas x axis points up the screen, so x = -x_point lands
            // x_point pixels below the top. With a height of 250 that is 100, and a 40-pixel title
            // then spans 140 up to 100, where the caption begins.
            float x_point = (float)(height / 2.5);
	        if( myText != null )
	        {
	            canvas.save();
				canvas.rotate( 270 );
				canvas.drawText( myText, -x_point, TOP_SPACE + 5, mPaint );
				float len = tPaint.measureText(myTitle);
				canvas.drawText( myTitle, -(x_point + len), TOP_SPACE + 5, tPaint );
	            canvas.restore();
	        }

	}
}
