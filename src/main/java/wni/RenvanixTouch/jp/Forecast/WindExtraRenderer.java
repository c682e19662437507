/*
 * Draws a wind arrow and speed label for each area into one bitmap texture and draws each as a
 * textured quad in OpenGL. Each area takes two cells stacked vertically, today then tomorrow, and
 * createAssets writes texture coordinates into per-slot buffers. The arrow image is picked by the
 * area's wind colour index and rotated to the wind direction, snapped to 45 degrees.
 * onSurfaceCreated centres the arrow and sets up the surface, and createAssets fills the bitmap.
 * prepare binds the texture and render draws one cell.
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

public class WindExtraRenderer extends ExtraRenderer<DataSet.Area> {

    /**
     * The left edge that centres the arrow in a cell; it stays 0 until onSurfaceCreated sets it.
     */
    int arrowX;
    final Bitmap iconBack;
    /**
     * There are six arrow images, indexed by the area's windColor value; an index outside 0–5
     * throws.
     */
    final Bitmap[] windIcons;
    final int windXmid, windYmid;
    final StringBuilder buffer = new StringBuilder(30);
    protected final Rect bounds = new Rect();
    protected final FloatBuffer[] coordsToday;
    protected final FloatBuffer[] coordsTomorrow;
    final IconManager parent;

    public WindExtraRenderer(IconManager parent) {
        super(parent, Color.BLACK);
        this.parent = parent;
        coordsToday = createCoords();
        coordsTomorrow = createCoords();

        iconBack = BitmapFactory.decodeResource(parent.res, R.drawable.wind_base);
        windIcons = new Bitmap[6];
        // Load wind arrow icons
        windIcons[0] = BitmapFactory.decodeResource(parent.res, R.drawable.w0);
        windIcons[1] = BitmapFactory.decodeResource(parent.res, R.drawable.w1);
        windIcons[2] = BitmapFactory.decodeResource(parent.res, R.drawable.w2);
        windIcons[3] = BitmapFactory.decodeResource(parent.res, R.drawable.w3);
        windIcons[4] = BitmapFactory.decodeResource(parent.res, R.drawable.w4);
        windIcons[5] = BitmapFactory.decodeResource(parent.res, R.drawable.w5);
        // The rotation pivot uses the first arrow's size for all six images.
        windXmid = windIcons[0].getWidth() / 2;
        windYmid = windIcons[0].getHeight() / 2;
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

    /**
     * A speed of exactly -999 is shown as "--"; otherwise, for example, 5 becomes "5m/s". The
     * label is drawn one size smaller than the paint's current text size.
     */
    private final void renderWind(int speed, int dir, int speedIdx, int y) {
        buffer.delete(0, buffer.length());
        if (-999 == speed) {
            buffer.append("--");
        } else {
            buffer.append(speed);
            buffer.append("m/s");
        }
        final String s = buffer.toString();
        final float fontSize = paint.getTextSize();
        // The font is shrunk before measuring so the centring uses the size that will actually be
        // drawn.
        paint.setTextSize(fontSize - 1f);
        paint.getTextBounds(s, 0, buffer.length(), bounds);
        final int x = Math.round((parent.iconWidth - bounds.right) / 2);

        canvas.drawBitmap(iconBack, 0, (float) y, paint);
        canvas.save();
        // Snaps the direction to the nearest multiple of 45: for example, 100 gives 2.22, rounds
        // to 2, and yields 90, while 115 rounds to 3 and yields 135.
        int dir8 = Math.round(((float) dir) / 45.0f) * 45;
        // Rotates about the arrow's centre; the y + 1 matches the one-pixel offset used when
        // drawing the arrow.
        canvas.rotate(dir8, arrowX + windXmid, windYmid + y + 1);
        canvas.drawBitmap(windIcons[speedIdx], arrowX, y + 1, paint);
        // Restoring the canvas keeps the rotation from tilting the speed text and later cells.
        canvas.restore();
        // The text baseline sits two pixels above the bottom of the cell.
        canvas.drawText(s, x, parent.iconHeight + y - 2, paint);

        // The shared paint gets its original size back, so the next call shrinks from the same
        // starting size.
        paint.setTextSize(fontSize);
    }

    public void createAssets() {
        if (lastData != null) {
            createAssets(lastData);
        }
    }

    List<DataSet.Area> lastData = null;

    // Regenerate all icons & tex coordinates
    @Override
    public void createAssets(List<DataSet.Area> data) {
        // The list is stored even when nothing can be drawn yet, so the argument-less createAssets
        // can redraw it later.
        lastData = data;
        if (bitmapBuffer == null) {
            return;
        }
        // Clearing to transparent keeps arrows from a previous list from showing through.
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

            final DataSet.Area point = d.next();
            // This is the share of the texture width one icon covers; for example, an iconWidth of
            // 64 on a 128-wide texture gives 0.5.
            final float texX = (float) parent.iconWidth / texWidth;

            renderWind(point.windSpeed.today, point.windDir.today, point.windColor.today, y);
            FloatBuffer texCo = coordsToday[i];
            // Pixel rows become v coordinates by dividing by texHeight.
            texCo.put(1, (float) y / texHeight);
            texCo.put(3, (float) y / texHeight);
            texCo.put(5, (float) yCos / texHeight);
            texCo.put(7, (float) yCos / texHeight);
            texCo.put(2, texX);
            texCo.put(4, texX);

            renderWind(point.windSpeed.tomorrow, point.windDir.tomorrow, point.windColor.tomorrow, yCos);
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
        // arrowX is set before the surface is created, so cells drawn afterwards have a centred
        // arrow; for example, iconWidth 60 and an arrow 20 wide give 20.
        arrowX = (parent.iconWidth - windIcons[0].getWidth()) / 2;
        createSurface(gl, parent.iconHeight);
    }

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
        // covering the quad for slot i.
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, day == 0 ? coordsToday[i] : coordsTomorrow[i]);
        gl.glDrawElements(GL10.GL_TRIANGLES, 2 * 3, GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
    }
}
