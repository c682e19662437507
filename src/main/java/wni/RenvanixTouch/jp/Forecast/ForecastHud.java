/*
 * Draws and handles the forecast screen's overlay: a chooser panel for picking today or tomorrow
 * and one of three data views, plus two sliding date labels. On initBitmap, drawChooser paints the
 * panel and its separate label and frame pieces into the HUD bitmap, and stores the quads, texture
 * coordinates and offsets that onDrawFrame later uses to draw them from texture texId. setDate
 * renders the two date strings into the area-name bitmap, and onDrawFrame fades and slides them by
 * the icon manager's slide amount. receiveTapEvent maps touches on the top bar, bottom icon bar
 * and chooser rows to calls on the parent.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.nio.FloatBuffer;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.GLAreaDisplayHud;
import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.GLMap;
import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.TTString;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class ForecastHud extends GLAreaDisplayHud<ForecastMain> {
    /**
     * Shift subtracted from each tap's y on OS version 4 or later; onSurfaceChanged sets it to
     * display height minus surface height, for example 800 - 762 = 38, and to 0 on older versions.
     */
    private int tapOffset;

    public ForecastHud(ForecastMain parent, int[] iconList, GLMap<ForecastMain> renderer, IconManager iconManager, Map<Integer, MapEntry> data, Constants.L10N nameList) {
        super(parent, iconList, renderer, data, nameList);

        this.iconManager = iconManager;
        chooserPaint = new Paint();

        setForecastMode();
    }

    final IconManager iconManager;
    final Paint chooserPaint;
    /**
     * Pixel offsets that onDrawFrame uses for the chooser labels and the moving frame; they are
     * set at the end of each drawChooser call.
     */
    float chooserTodayX = 0, chooserDateY = 0, chooserTomorrowX = 0, chooserFrameX = 0, chooserFrameStride = 0, chooserFrameY = 0;
    int chooserHeight = 0, chooserWidth = 0;
    FloatBuffer chooserQuad, chooserFrameQuad, chooserDateQuad;
    FloatBuffer chooserCoords, chooserFrameCoords, chooserTodayCoords, chooserTomorrowCoords;
    /**
     * Paints a panel six columns wide and four rows high whose cell size comes from the widest and
     * tallest label, with the data labels in the lower half; the today label, tomorrow label and
     * frame go below the panel so onDrawFrame can draw them on their own. For example, labels up
     * to 40 by 20 pixels give colW 30, a 180 by 80 panel and a separator at row 40.
     */
    public void drawChooser(Bitmap b, Canvas c) {
        // Reciprocal sizes turn pixel rectangles in the bitmap into 0..1 texture coordinates.
        final float xs = 1f / b.getWidth();
        final float ys = 1f / b.getHeight();

        // Copying the base paint on every call undoes the stroke style and antialias changes made
        // further down.
        chooserPaint.set(paint);
        chooserPaint.setTextSize(titleSize);

        String
          todayText = parent.getString(R.string.forecast_chooser_today),
          tomorrowText = parent.getString(R.string.forecast_chooser_tomorrow),
          weatherText = parent.getString(R.string.forecast_chooser_weather),
          tempText = parent.getString(R.string.forecast_chooser_temp),
          windText = parent.getString(R.string.forecast_chooser_wind);
        RectHolder r = getChooserCell(new String[] {todayText, tomorrowText, weatherText, tempText, windText});
        final float colW = 0.75f * r.width;
        final int colH = r.height;

        final int chooserW = (int) (6 * colW);
        final int chooserH = 4 * colH;
        final int top = topH + bottomH * 3 + 10;
        final int leftSide = glowW;
        chooserWidth = chooserW;
        chooserHeight = chooserH;

        chooserPaint.setColor(res.getColor(R.color.forecast_chooser_background));
        // Drops any shadow copied from paint.
        chooserPaint.setShadowLayer(0, 0, 0, 0);
        c.drawRect(leftSide, top, leftSide + chooserW, top + chooserH, chooserPaint);

        chooserPaint.setColor(res.getColor(R.color.forecast_chooser_separator));
        // Two-pixel line at half the panel height separates the date half from the data half,
        // matching the tap split at chooserHeight / 2.
        c.drawRect(leftSide, top + colH*2 - 1, leftSide + chooserW, top + colH*2 + 1, chooserPaint);

        int bottomTextColor = res.getColor(R.color.forecast_chooser_inactive);
        chooserPaint.setColor(bottomTextColor);

        // Each data label is centred on column 1, 3 or 5 of the six colW columns, i.e. the middle
        // of its third, with its top at 2.5 * colH; subtracting tmpBounds.top turns that top into
        // a baseline.
        chooserPaint.getTextBounds(weatherText, 0, weatherText.length(), tmpBounds);
        c.drawText(weatherText, leftSide + colW * 1f - tmpBounds.width() / 2, top + colH*2 + colH/2 - tmpBounds.top, chooserPaint);

        chooserPaint.getTextBounds(tempText, 0, tempText.length(), tmpBounds);
        c.drawText(tempText, leftSide + colW * 3f - tmpBounds.width() / 2, top + colH*2 + colH/2 - tmpBounds.top, chooserPaint);

        chooserPaint.getTextBounds(windText, 0, windText.length(), tmpBounds);
        c.drawText(windText, leftSide + colW * 5f - tmpBounds.width() / 2, top + colH*2 + colH/2 - tmpBounds.top, chooserPaint);

        chooserPaint.getTextBounds(todayText, 0, todayText.length(), tmpBounds);
        c.drawText(todayText, leftSide, top + chooserH - tmpBounds.top, chooserPaint);
        chooserPaint.getTextBounds(tomorrowText, 0, tomorrowText.length(), tmpBounds);
        c.drawText(tomorrowText, leftSide + colW * 2f, top + chooserH - tmpBounds.top, chooserPaint);

        final int active = res.getColor(R.color.forecast_chooser_active);
        chooserPaint.setColor(active);
        // Unfilled hairline rectangle without antialias, 2*colW-6 by 2*colH-6, is the selection
        // frame that onDrawFrame moves across the data columns.
        chooserPaint.setStyle(Paint.Style.STROKE);
        chooserPaint.setAntiAlias(false);
        chooserPaint.setStrokeWidth(0);
        c.drawRect(leftSide + colW * 4f, top + chooserH, leftSide + colW * 4f + colW * 2 - 6, top + chooserH + colH*2 - 6, chooserPaint);

        // Geometry is built only on the first call; later calls repaint the bitmap but keep these
        // buffers and sizes.
        if (null == chooserQuad) {
            chooserQuad = GLHelpers.makeTopLeftQuad(chooserW, chooserH);
            chooserCoords = GLHelpers.makeCoords(leftSide, top, chooserW, chooserH, xs, ys);

            chooserDateQuad = GLHelpers.makeTopLeftQuad(r.width, colH);
            chooserTodayCoords = GLHelpers.makeCoords(leftSide, top + chooserH, r.width, colH, xs, ys);
            chooserTomorrowCoords = GLHelpers.makeCoords(leftSide + colW * 2f, top + chooserH, r.width, colH, xs, ys);

            // The quad is one pixel larger than the stroked rectangle each way, so the right and
            // bottom edge pixels are included.
            chooserFrameQuad = GLHelpers.makeTopLeftQuad(2*colW - 5, 2*colH - 5);
            chooserFrameCoords = GLHelpers.makeCoords(leftSide + colW * 4f, top + chooserH, 2*colW - 5, 2*colH - 5, xs, ys);
        }

        // With colW 30 and colH 20: today label at x 45, tomorrow label at x 105, both at y 10;
        // frame at x 5 plus 60 per data column and y 43, just under the separator.
        chooserTodayX = Math.round(2*colW - colW / 2f);
        chooserTomorrowX = chooserTodayX + 2*colW;
        chooserDateY = Math.round(colH/2);
        chooserFrameX = 5;
        chooserFrameStride = 2*colW;
        chooserFrameY = Math.round(colH * 2 + 3);
    }
    private static class RectHolder {
        int width = 0, height = 0;
    }
    /**
     * Takes the largest width and the largest height separately over all strings measured with
     * chooserPaint; an empty array yields 0 by 0.
     */
    private final RectHolder getChooserCell(String[] contents) {
        RectHolder r = new RectHolder();
        for (int i = 0; i < contents.length; ++i) {
            chooserPaint.getTextBounds(contents[i], 0, contents[i].length(), tmpBounds);
            r.width = Math.max(tmpBounds.width(), r.width);
            r.height = Math.max(tmpBounds.height(), r.height);
        }
        return r;
    }

    @Override
    public void initBitmap(Bitmap b, Canvas c) {
        super.initBitmap(b, c);
        drawChooser(b, c);
    }

    FloatBuffer dateQuad;
    FloatBuffer todayDateCoords, tomorrowDateCoords;
	/**
	 * Repeats the last setDate(TTString) call, if there was one.
	 */
	void setDate() {
    	if (null != lastDates) {
    		setDate(lastDates);
    	}
    }
    TTString lastDates = null;
    int dateX = 0, dateY = 0, dateW = 0;
    /**
     * Remembers the dates even while areaNameBitmap is null; otherwise clears a column dateItemW
     * wide and draws today at the top-left and tomorrow one item height below it.
     */
    void setDate(TTString dates) {
    	lastDates = dates;
        if (null != areaNameBitmap) {
        	final float xs = 1f / areaNameBitmap.getWidth();
        	final float ys = 1f / areaNameBitmap.getHeight();
    		
    		paint.setTextSize(titleSize + 2);
    		// Bounds are widened by one pixel to the right and bottom so the last glyph column and
    		// row fit inside the quad.
    		paint.getTextBounds(dates.today, 0, dates.today.length(), tmpBounds); tmpBounds.bottom++; tmpBounds.right++;
    		float todayW = tmpBounds.right - tmpBounds.left, todayH = tmpBounds.bottom - tmpBounds.top;
    		int todayLeft = tmpBounds.left, todayTop = tmpBounds.top;
    		paint.getTextBounds(dates.tomorrow, 0, dates.tomorrow.length(), tmpBounds); tmpBounds.bottom++; tmpBounds.right++;
    		float tomorrowW = tmpBounds.right - tmpBounds.left, tomorrowH = tmpBounds.bottom - tmpBounds.top;
    		int tomorrowLeft = tmpBounds.left, tomorrowTop = tmpBounds.top;
    		
    		float dateItemW = Math.max(todayW, tomorrowW);
    		float dateItemH = Math.max(todayH, tomorrowH);
    		// Distance between the two labels while sliding, e.g. 80-pixel items give dateW 120.
    		dateW = (int) Math.round(dateItemW * 1.5);

	        // The REPLACE clip limits the SRC transparent fill to the date column; the second clip
	        // restores the whole bitmap for the text.
	        areaNameCanvas.clipRect(0, 0, 0 + dateItemW, areaNameCanvas.getHeight(), Region.Op.REPLACE);
    		areaNameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
	        areaNameCanvas.clipRect(0, 0, areaNameBitmap.getWidth(), areaNameBitmap.getHeight(), Region.Op.REPLACE);
    		
    		areaNameCanvas.drawText(dates.today, 0 - todayLeft, 0 - todayTop, paint);
    		areaNameCanvas.drawText(dates.tomorrow, 0 - tomorrowLeft, dateItemH - tomorrowTop, paint);
    		
    		dateQuad = GLHelpers.makeQuadWithCenter(dateItemW, dateItemH, 0.5f, 1);
    		todayDateCoords = GLHelpers.makeCoords(0, 0, dateItemW, dateItemH, xs, ys);
    		tomorrowDateCoords = GLHelpers.makeCoords(0, 0 + dateItemH, dateItemW, dateItemH, xs, ys);
    		
    		dateX = screenWidth * 3 / 4;
    		dateY = topH - 2;
    		
    		setAreaBitmap = true;
        }
    }

	/**
	 * Returns true when the tap is consumed. The GPS button is tested first and wins only if
	 * parent.callGps() also returns true; otherwise y picks the top bar, the bottom icon bar or
	 * the chooser rows, and taps elsewhere return false.
	 */
	@Override
	public boolean receiveTapEvent(MotionEvent e)
	{
		boolean
		  r = false;
		isBackButtonDown = false;
		glowX = -1;
		
		float
		  battleX = e.getX(), battleY = e.getY();
		if (Util.getOsVersion() >= 4) {
			battleY -= tapOffset;
		}

		if (tapGpsButton(battleX, battleY) && parent.callGps()) {
			r = true;
		} else if (battleY < topH)
		{
			// Left third goes back and right third reloads; a tap in the middle third is still
			// consumed.
			if (battleX < screenWidth / (double) 3)
			{
				// 戻る
				parent.backArea();
			}
			if (battleX > screenWidth * 2 / (double) 3)
			{
				// 再取得
				parent.reload();
			}
			r = true;
		} else if (battleY > bottomY) {
			// Icon slot from x, e.g. x 300 on a 480-wide screen with 5 icons gives slot 3; codes
			// not listed return false.
			int idx = (int) (battleX / screenWidth * icons.length);
			switch (icons[idx]) {
			case 1: parent.callAllCh(parent.surface()); break;
			case 2:
			case 7: parent.callComment(parent.surface()); break;
			case 5:
			case 6: parent.callAddMyCh(parent.surface()); break;
			case 4: parent.callMyCh(parent.surface()); break;
			case 8: parent.callSearch(parent.surface()); break;
			default: return r;
			}
			r = true;
		} else if (battleY < topH + chooserHeight) {
			// Upper half picks the date (left half 0, right half 1); lower half picks data 1, 2 or
			// 4 by thirds, e.g. x 100 with chooserWidth 180 gives 2. Taps right of chooserWidth
			// return false.
			if (battleY < topH + chooserHeight / 2) {
				if (battleX < chooserWidth / 2) {
					parent.changeDate(0);
				} else if (battleX < chooserWidth) {
					parent.changeDate(1);
				} else {
					return r;
				}
			} else {
				if (battleX < chooserWidth / 3) {
					parent.changeData(1);
				} else if (battleX < chooserWidth * 2 / 3) {
					parent.changeData(2);
				} else if (battleX < chooserWidth) {
					parent.changeData(4);
				} else {
					return r;
				}
			}
			r = true;
		}

		return r;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
    	// Re-renders the last dates once the base class has handled the new size.
    	setDate();
    	
    	DisplayMetrics disp = new DisplayMetrics();
    	parent.getWindowManager().getDefaultDisplay().getMetrics(disp);
    	final int screen_height = disp.heightPixels;
    	tapOffset = Util.getOsVersion() >= 4 ? screen_height - height : 0;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);
		
        // With slideAmount s going from 0 to -width, today fades from iconAlpha to 0 while
        // tomorrow rises from 0 to iconAlpha; s = -width/4 gives 0.75 and 0.25 times iconAlpha.
        if (null != dateQuad) {
            final float todayAlpha = iconManager.iconAlpha * (iconManager.slideAmount + iconManager.width)/iconManager.width;
            final float tomorrowAlpha = iconManager.iconAlpha * (-iconManager.slideAmount)/iconManager.width;
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, dateQuad);

            // Moves both labels by dateW * s / width, so at s = -width tomorrow, drawn dateW
            // further right, lands where today began; the matrix is only reset later, so the
            // position is given relative to areaNameX and areaNameY.
            gl.glTranslatef(dateW * iconManager.slideAmount / iconManager.width + dateX - areaNameX, dateY - areaNameY, 0);

            if (0 < todayAlpha) {
                // At alpha 1 the current blend and color are left as they are.
                if (1 != todayAlpha) {
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    gl.glColor4f(1, 1, 1, todayAlpha);
                }
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, todayDateCoords);
                gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
            }
            if (0 < tomorrowAlpha) {
                if (1 != tomorrowAlpha) {
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    gl.glColor4f(1, 1, 1, tomorrowAlpha);
                } else {
                    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                }
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tomorrowDateCoords);
                gl.glTranslatef(dateW, 0, 0);
                gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
            }
        }

        // Resets tint and matrix, then draws the chooser from the HUD texture at y = topH.
        gl.glColor4f(1, 1, 1, 1);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);
        gl.glLoadIdentity();
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, chooserQuad);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, chooserCoords);
        gl.glTranslatef(0, topH, 0);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Green and blue of the today tint; the tomorrow label uses 1.6 minus and 1 minus these.
		// In slide mode 0 the selected date gets (1, 0.6, 0) and the other gets white; modes 1 and
		// 2 move between those values through slideInterpolator.
		float todayColor = 0, tomorrowColor = 0;
		switch (iconManager.slideMode) {
		case 0: {
			todayColor = parent.currentDate == 0 ? 0.6f : 1.0f;
			tomorrowColor = parent.currentDate == 0 ? 0.0f : 1.0f;
		} break;
		case 1: {
			todayColor = iconManager.slideInterpolator.scaleValueSnapshot(0.6f, 1);
			tomorrowColor = iconManager.slideInterpolator.getValueSnapshot();
		} break;
		case 2: {
			todayColor = iconManager.slideInterpolator.scaleValueSnapshot(1, 0.6f);
			tomorrowColor = iconManager.slideInterpolator.scaleValueSnapshot(1, 0);
		} break;
		default:
			break;
		}
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, chooserDateQuad);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, chooserTodayCoords);
		// Translations add up: after this one and the next, the origin sits at chooserTomorrowX,
		// chooserDateY inside the chooser.
		gl.glTranslatef(chooserTodayX, chooserDateY, 0);
        gl.glColor4f(1, todayColor, tomorrowColor, 1);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, chooserTomorrowCoords);
		gl.glTranslatef(chooserTomorrowX - chooserTodayX, 0, 0);
        gl.glColor4f(1, 1.6f - todayColor, 1.0f - tomorrowColor, 1);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);

        // Data 1, data 2 and any other value map to frame columns 0, 1 and 2.
        float current;
        final int currentData = parent.currentData;
        if (1 == currentData) current = 0;
        else if (2 == currentData) current = 1;
        else current = 2;
        float source;
        // rotateMode 1 and 3 move the frame from the previous or next column to the midpoint with
        // the current column; modes 2 and 4 move it from that midpoint to the current column. For
        // example, with stride 60 a move between columns 0 and 2 passes x 60. Any other mode puts
        // it on the current column.
        switch (iconManager.rotateMode) {
        default: {
        	source = current * chooserFrameStride;
        } break;
        case 1: {
        	int pre = ForecastMain.getPrev(currentData);
        	if (1 == pre) source = 0;
        	else if (2 == pre) source = 1;
        	else source = 2;
        	source = iconManager.rotateInterpolator.scaleValueSnapshot(chooserFrameStride * source, (source + current) * chooserFrameStride/2);
        } break;
        case 2: {
        	int pre = ForecastMain.getPrev(currentData);
        	if (1 == pre) source = 0;
        	else if (2 == pre) source = 1;
        	else source = 2;
        	source = iconManager.rotateInterpolator.scaleValueSnapshot((source + current) * chooserFrameStride/2, current * chooserFrameStride);
        } break;
        case 3: {
        	int next = ForecastMain.getNext(currentData);
        	if (1 == next) source = 0;
        	else if (2 == next) source = 1;
        	else source = 2;
        	source = iconManager.rotateInterpolator.scaleValueSnapshot(chooserFrameStride * source, (source + current) * chooserFrameStride/2);
        } break;
        case 4: {
        	int next = ForecastMain.getNext(currentData);
        	if (1 == next) source = 0;
        	else if (2 == next) source = 1;
        	else source = 2;
        	source = iconManager.rotateInterpolator.scaleValueSnapshot((source + current) * chooserFrameStride/2, current * chooserFrameStride);
        } break;
        }
        gl.glColor4f(1, 1, 1, 1);
        // Subtracting the accumulated chooserTomorrowX and chooserDateY puts the frame at
        // chooserFrameX + source, chooserFrameY.
        gl.glTranslatef(chooserFrameX + source - chooserTomorrowX, chooserFrameY - chooserDateY, 0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, chooserFrameQuad);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, chooserFrameCoords);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
        
        // Restores SRC_ALPHA blending, which was switched to ONE for the chooser pieces.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
