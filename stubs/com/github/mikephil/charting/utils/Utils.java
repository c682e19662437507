// Stand-in for MPAndroidChart's Utils: only the members this app calls, plus the dp conversion
// the other stand-in chart classes use.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Draws one line of text at (x, y); the anchor gives the point of the text's box that lands
     * there, e.g. (0.5, 0) puts the top centre of the text on (x, y).
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = paint.measureText(text);
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        int save = c.save();
        c.translate(x, y);
        if (angleDegrees != 0f) {
            c.rotate(angleDegrees);
        }
        c.drawText(text, -width * anchor.x, -lineHeight * anchor.y - fm.ascent, paint);
        c.restoreToCount(save);
        paint.setTextAlign(align);
    }
}
