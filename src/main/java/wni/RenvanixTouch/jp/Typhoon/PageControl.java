/*
 * Draws a row of round page-indicator dots, one per page, centered horizontally inside the
 * padding. The dot for currentPage gets the normal color and the others get the disabled color.
 * Callers set the public numberOfPages and currentPage fields directly, and onDraw uses xOffset to
 * place each dot at the center of its cell.
 */
package wni.RenvanixTouch.jp.Typhoon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import wni.RenvanixTouch.jp.R;

public class PageControl extends View {

	final Resources res = getResources();

	final int CELL_WIDTH = res.getDimensionPixelSize(
			R.dimen.typhoon_interface_pagecontrol_cell_width);
	final float RADIUS = res.getDimension(
			R.dimen.typhoon_interface_pagecontrol_radius);
	final int normalColor = res.getColor(
			R.color.radar_seq_normal);
	final int disabledColor = res.getColor(
			R.color.radar_seq_disable);
	
	public int numberOfPages;
	
	public int currentPage;

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Gives the left edge of the centered row using integer division: with width 200, no padding,
	 * CELL_WIDTH 20 and 3 pages it returns 100-30=70, so the cells span 70-90, 90-110 and 110-130.
	 */
	public float xOffset() {
		return 0+getPaddingLeft()+(getWidth()-getPaddingLeft()-getPaddingRight())/2-CELL_WIDTH*numberOfPages/2;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Nothing is drawn for zero or one page.
		if(!(numberOfPages>=2)) return;
		
		for(int i=0; i<numberOfPages; i++) {
			float xoff = xOffset();
			
			RectF rect = new RectF(
					xoff+CELL_WIDTH*i,
					0,
					xoff+CELL_WIDTH*(i+1),
					getHeight());

			// If currentPage is outside 0..numberOfPages-1, every dot takes the disabled color.
			boolean disabled = !( currentPage == i );
			
			int color;
			if(disabled) {
				color = disabledColor;
			} else {
				color = normalColor;
			}

			float radius = RADIUS;
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
		}
		
		super.onDraw(canvas);
	}
}
