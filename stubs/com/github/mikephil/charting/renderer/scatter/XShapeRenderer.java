// Stand-in for MPAndroidChart's XShapeRenderer: draws an X of the data set's shape size.
package com.github.mikephil.charting.renderer.scatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XShapeRenderer implements IShapeRenderer {
    @Override
    public void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler, float posX, float posY, Paint renderPaint) {
        float half = dataSet.getScatterShapeSize() / 2f;
        renderPaint.setStyle(Paint.Style.STROKE);
        renderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        c.drawLine(posX - half, posY - half, posX + half, posY + half, renderPaint);
        c.drawLine(posX + half, posY - half, posX - half, posY + half, renderPaint);
    }
}
