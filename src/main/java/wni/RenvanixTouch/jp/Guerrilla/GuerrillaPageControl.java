/*
 * Draws a row of filled dots centred horizontally, one per page, with the dot at currentPage in
 * the normal colour and all others in the disabled colour. Callers set the public page fields;
 * setting them does not invalidate the view by itself.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import wni.RenvanixTouch.jp.R;

public class GuerrillaPageControl extends View {
	final Resources res = getResources();
	final int CELL_WIDTH = res.getDimensionPixelSize(R.dimen.typhoon_interface_pagecontrol_cell_width);
	final float RADIUS = res.getDimension(R.dimen.typhoon_interface_pagecontrol_radius);

	final int normalColor = res.getColor(R.color.radar_seq_normal); 
	final int disabledColor = res.getColor(R.color.radar_seq_disable); 

			
	public int numberOfPages;
	public int currentPage;
	
	public GuerrillaPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Left edge of the first cell, computed in int arithmetic with truncating division: padding
	 * plus half the content width minus half the row width. With width 300, both paddings 10,
	 * CELL_WIDTH 20 and 5 pages this gives 10 + 140 - 50 = 100.
	 */
	public float xOffset() {
		return
			getPaddingLeft() + 0 + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - CELL_WIDTH * numberOfPages / 2;
	}
	
	@Override protected void onDraw(Canvas canvas) {
		// With fewer than two pages no dots are drawn.
		if(numberOfPages < 2)
			return;
		for(int i = 0; i < numberOfPages; i++) {
			final float xoff = xOffset();
			RectF rect = new RectF(xoff + CELL_WIDTH * i, 0, xoff + CELL_WIDTH * (i+1), getHeight());
			// A currentPage outside 0 to numberOfPages-1 leaves every dot in the disabled colour.
			boolean disable = currentPage != i;
			int color = disable? disabledColor : normalColor;
			float radius = RADIUS;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
		}
		
		super.onDraw(canvas);
	}
}
