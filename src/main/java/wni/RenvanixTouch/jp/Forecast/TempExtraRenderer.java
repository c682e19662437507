/*
 * Draws maximum and minimum temperature labels for a list of areas into one bitmap texture and
 * draws each label as a textured quad in OpenGL. Each area takes two cells stacked vertically in
 * the texture, today then tomorrow, and createAssets writes matching texture coordinates into
 * per-slot buffers. onSurfaceCreated sets up the surface, createAssets fills the bitmap, and
 * prepare binds the texture. render then draws one cell for a given slot and day. lastData keeps
 * the latest list so onSurfaceChanged can redraw it.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.GLHelpers;
import wni.WeathernewsTouch.jp.R;

public class TempExtraRenderer extends ExtraRenderer<DataSet.Area> {

    final Bitmap iconBack;
    final StringBuilder buffer = new StringBuilder(30);
    protected final Rect bounds = new Rect();
    protected final FloatBuffer[] coordsToday;
    protected final FloatBuffer[] coordsTomorrow;
    final IconManager parent;

    public TempExtraRenderer(IconManager parent) {
        super(parent, Color.WHITE);
        this.parent = parent;
        coordsToday = createCoords();
        coordsTomorrow = createCoords();

        iconBack = BitmapFactory.decodeResource(parent.res, R.drawable.temp);
    }

    private FloatBuffer[] createCoords() {
        // Texture coordinates, filled in per icon by createAssets
        final float[] idt = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 0f,
        };
        // There is one buffer per icon slot, holding four (u, v) corners: top-left, top-right,
        // bottom-right, bottom-left. createAssets overwrites every v value and the two right-hand
        // u values.
        final FloatBuffer[] c = new FloatBuffer[MAXICONS];
        for (int i = MAXICONS - 1; i >= 0; --i) {
            c[i] = GLHelpers.makeFloatBuffer(idt);
        }
        return c;
    }

    public void putBackground(int y) {
        canvas.drawBitmap(iconBack, 0, (float) y, paint);
    }

    /**
     * A temperature of -200 or below is treated as missing and shown as "--"; otherwise it
     * becomes, for example, "23℃". The label is centred using its measured right edge: with
     * iconWidth 60 and bounds.right 30, x is 15.
     */
    private final void renderTemp(int temp, int y) {
        // The shared StringBuilder is cleared and reused, so no new builder is created for each
        // label.
        buffer.delete(0, buffer.length());
        if (-200 >= temp) {
            buffer.append("--");
        } else {
            buffer.append(temp);
            buffer.append('\u2103');
        }
        final String s = buffer.toString();
        paint.getTextBounds(s, 0, buffer.length(), bounds);
        final int x = Math.round((parent.iconWidth - bounds.right) / 2);
        canvas.drawText(s, x, y, paint);
    }

    private void createAssets() {
        if (lastData != null) {
            createAssets(lastData);
        }
    }

    /**
     * Remembered so the argument-less createAssets can redraw the same list after the surface
     * changes.
     */
    List<DataSet.Area> lastData = null;

    // Regenerate all icons & tex coordinates
    @Override
    public void createAssets(List<DataSet.Area> data) {
        lastData = data;
        // Without a bitmap buffer nothing is drawn yet; the stored list is drawn on a later call.
        if (bitmapBuffer == null) {
            return;
        }
        // Clearing to transparent keeps labels from a previous list from showing through.
        bitmapBuffer.eraseColor(0);
        int y = 0;
        // Slots are filled in reverse: with three areas, the first area in the list fills slot 2
        // and the last fills slot 0.
        int i = data.size() - 1;

        // Icons are drawn downward in the texture while the coordinate slots are filled from the last one
        final Iterator<DataSet.Area> d = data.iterator();
        while (d.hasNext()) {
            final int yCos = y + parent.iconHeight;
            // With iconHeight 40, the first area uses rows 0–40 (today) and 40–80 (tomorrow), and
            // the next area starts at row 80.
            final int ty2 = yCos + parent.iconHeight;
            // Offset of the maximum label inside a cell: half the cell height minus the font
            // height, halved, plus baselineY. The minimum label is drawn half a cell, less one
            // pixel, lower.
            final int textY = Math.round((parent.iconHeight / 2 - fontHeight) / 2 + baselineY);

            final DataSet.Area point = d.next();
            // This is the share of the texture width one icon covers; for example, an iconWidth of
            // 64 on a 128-wide texture gives 0.5.
            final float texX = (float) parent.iconWidth / texWidth;

            // today
            putBackground(y);
            renderTemp(point.maxTemp.today, y + textY);
            renderTemp(point.minTemp.today, y + textY + parent.iconHeight / 2 - 1);
            FloatBuffer texCo = coordsToday[i];
            // Pixel rows become v coordinates by dividing by texHeight.
            texCo.put(1, (float) y / texHeight);
            texCo.put(3, (float) y / texHeight);
            texCo.put(5, (float) yCos / texHeight);
            texCo.put(7, (float) yCos / texHeight);
            texCo.put(2, texX);
            texCo.put(4, texX);

            // tomorrow
            putBackground(yCos);
            renderTemp(point.maxTemp.tomorrow, yCos + textY);
            renderTemp(point.minTemp.tomorrow, yCos + textY + parent.iconHeight / 2 - 1);
            texCo = coordsTomorrow[i];
            texCo.put(1, (float) yCos / texHeight);
            texCo.put(3, (float) yCos / texHeight);
            texCo.put(5, (float) ty2 / texHeight);
            texCo.put(7, (float) ty2 / texHeight);
            texCo.put(2, texX);
            texCo.put(4, texX);

            y = ty2;
            i--;
        }
        // The bitmap is exposed only after every cell has been drawn.
        bitmap = bitmapBuffer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        createSurface(gl, parent.iconHeight);
    }

    /**
     * Redraws the remembered data; nothing happens if createAssets has never been given a list.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        createAssets();
    }

    public boolean prepare(GL10 gl) {
        // A texId of 0 means no texture exists yet, so callers get false and should skip
        // rendering.
        if (texId == 0) {
            return false;
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);
        return true;
    }

    /**
     * Render extra informations
     *
     * @param gl
     * @param i   icon #
     * @param day 0=today, 1=tomorrow
     */
    @Override
    public void render(GL10 gl, final int i, final int day) {
        // Any day other than 0 selects tomorrow's cell. The six indices draw two triangles
        // covering the quad for slot i, which createAssets fills in reverse list order.
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, day == 0 ? coordsToday[i] : coordsTomorrow[i]);
        gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
    }
}
