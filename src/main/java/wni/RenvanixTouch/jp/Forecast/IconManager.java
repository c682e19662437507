/*
 * Draws a map layer of per-area weather icons on an OpenGL surface, with separate rows for today
 * and tomorrow, and animates three things: a slide between the two days, a flip between data
 * modes, and fades for area changes and loading. setCurrentArea gets the data loader from the
 * parent's forecast getter and calls display, either at once or from a background task that waits
 * for the first frame. display builds the icon lists and the name, temperature and wind assets,
 * and onDrawFrame reads those lists, the mode fields and the interpolators on every frame. The
 * loader thread and the GL thread share those fields. onSurfaceCreated must run before
 * onSurfaceChanged, because the latter centres the loading image using the width and height the
 * former stores.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import wni.RenvanixTouch.AutoInterpolator.AutoBlinkInterpolator;
import wni.RenvanixTouch.AutoInterpolator.AutoDecelerateInterpolator;
import wni.RenvanixTouch.AutoInterpolator.AutoLinearInterpolator;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.GLHelpers;
import wni.RenvanixTouch.GLLayer;
import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.TTString;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.WeatherDataService;
import wni.RenvanixTouch.jp.R;

public class IconManager implements GLLayer {

    public static final int MAXICONS = 10+1;

    DataSet dataSet;
    WeatherDataService.Binder dataLoader;
    final ForecastMain parent;
    /**
     * Flip states. Each flip runs the rotate interpolator twice, and currentData switches only
     * when the first half ends.
     */
    static final int ROTATE_STILL = 0;
    static final int ROTATE_FORWARD_FIRSTHALF = 1;
    static final int ROTATE_FORWARD_SECONDHALF = 2;
    static final int ROTATE_BACK_FIRSTHALF = 3;
    static final int ROTATE_BACK_SECONDHALF = 4;

    /**
     * Area-change states. FADEOUT ends in OFF and FADEIN ends in ON, both driven by
     * areachangeInterpolator in onDrawFrame.
     */
    static final int AREACHANGE_ON = 1;
    static final int AREACHANGE_FADEOUT = 2;
    static final int AREACHANGE_OFF = 3;
    static final int AREACHANGE_FADEIN = 4;

    static final int SLIDE_STILL = 0;
    static final int SLIDE_FORWARD = 1;
    static final int SLIDE_BACK = 2;

    /**
     * Difference between the display height and the surface height on OS version 4 and later,
     * subtracted from tap Y so taps line up with surface coordinates. It is set in
     * onSurfaceChanged.
     */
    private int tapOffset;

    static final int ROTATE_DURATION = 100;
    static final int BLINK_DURATION = 350;
    /**
     * LOADING_LOADING gives the icons an alpha of 0, so only the loading image shows. LOADING_FADE
     * cross-fades from the image to the icons, and LOADING_STILL shows the icons fully.
     */
    static final int LOADING_LOADING = 1;
    static final int LOADING_FADE = 2;
    static final int LOADING_STILL = 3;
    final Resources res;
    /**
     * Every id that appears as the parent of some map entry. Taps are ignored while the current
     * area is one of them.
     */
    final Set<Integer> nonLeaves;
    int iconTex;
    FloatBuffer tempUV;
    FloatBuffer windUV;
    FloatBuffer selectionUV;
    FloatBuffer rotateMatrix = GLHelpers.EmptyFloatBuffer;
    FloatBuffer quadList = GLHelpers.EmptyFloatBuffer;
    FloatBuffer loadingQuad = GLHelpers.EmptyFloatBuffer;
    float screen_ratio;
    float screen_ratio_x;
    float screen_ratio_y;
    int currentArea = 0;
    int currentDate = 0;
    /**
     * Data mode. In this code 2 draws temperatures, 4 draws wind and any other value draws the
     * telop icon; rotate() moves between the modes 1, 2 and 4.
     */
    int currentData = 1;
    int slideMode = 0;
    int rotateMode = 0;
    int areachangeMode = AREACHANGE_ON;
    int width;
    int height;
    float iconAlpha = 1.0f;
    float slideAmount = 0.0f;
    int loadingMode = LOADING_LOADING;
    /**
     * Cleared in onSurfaceChanged and set at the end of each frame. A deferred load busy-waits on
     * it so that display runs only after the surface has drawn.
     */
    boolean renderedOnce = false;
    boolean style = false;

    final NamesRenderer namesRenderer = new NamesRenderer(this);
    final TempExtraRenderer tempRenderer = new TempExtraRenderer(this);
    final WindExtraRenderer windRenderer = new WindExtraRenderer(this);
    /**
     * Texture coordinates that span the whole square loading texture, matching the square quad
     * built in onSurfaceChanged.
     */
    final FloatBuffer loadingCoordList = GLHelpers.makeFloatBuffer(new float[]
                         {0.0f, 0.0f,
                 1.0f, 0.0f,
                 1.0f, 1.0f,
                 0.0f, 1.0f});
    int loadingTex;
    final AutoDecelerateInterpolator loadingAlphaInterpolator =
            new AutoDecelerateInterpolator(400, 1.0f);
    int loadingPosX;
    int loadingPosY;

    List<Icon> iconsToday = new ArrayList<Icon>();
    List<Icon> iconsTomorrow = new ArrayList<Icon>();
    /**
     * Snapshots of the current lists taken by fadeOut, so the fade-out keeps drawing the old area
     * while display replaces iconsToday and iconsTomorrow.
     */
    List<Icon> lastIconsToday = new ArrayList<Icon>();
    List<Icon> lastIconsTomorrow = new ArrayList<Icon>();

    final AutoDecelerateInterpolator slideInterpolator =
            new AutoDecelerateInterpolator(SLIDE_DURATION, 1.0f);
    final AutoLinearInterpolator rotateInterpolator =
            new AutoLinearInterpolator(ROTATE_DURATION);
    final AutoBlinkInterpolator blinkInterpolator =
            new AutoBlinkInterpolator(BLINK_DURATION, 4);
    final Animation dateDisappearTodayAnimation;
    final Animation dateAppearTodayAnimation;
    final Animation dateDisappearTomorrowAnimation;
    final Animation dateAppearTomorrowAnimation;

    final AutoDecelerateInterpolator areachangeInterpolator =
            new AutoDecelerateInterpolator(400, 1.0f);

    /**
     * Size of the reference layout that area coordinates are given in. screen_ratio is width /
     * 320, so a surface 640 wide gives 2.0.
     */
    static final int xml_width = 320;
    static final int xml_height = 416;
    static final int SLIDE_DURATION = 300;

    /**
     * Pixel size of one icon tile, taken as one eighth of the density-scaled atlas size.
     */
    final int iconWidth, iconHeight;
    /**
     * Tile size as a fraction of the texture, used by getIcon to compute UVs.
     */
    final float texIconWidth, texIconHeight;

    /**
     * Icon that was tapped and is blinking. When the blink ends, onDrawFrame opens its pinpoint
     * view and clears this field.
     */
    Icon goingToPinpoint;

    public IconManager(final ForecastMain parent) {
        this.parent = parent;
        this.res = parent.getResources();

        // Collects the parent of every map entry. A TreeSet keeps each id once however many
        // children point at it.
        Set<Integer> parents = new TreeSet<Integer>();
        for (final MapEntry e : ForecastMapData.D.values())
            {parents.add(e.parent);}

        this.nonLeaves = parents;

        dataLoader = null;

        dateDisappearTodayAnimation = AnimationUtils.loadAnimation(parent, R.anim.date_disappear_today);
        dateAppearTodayAnimation = AnimationUtils.loadAnimation(parent, R.anim.date_appear_today);
        dateDisappearTomorrowAnimation = AnimationUtils.loadAnimation(parent, R.anim.date_disappear_tomorrow);
        dateAppearTomorrowAnimation = AnimationUtils.loadAnimation(parent, R.anim.date_appear_tomorrow);

        // Reads only the bitmap bounds, which also fills in the resource and target densities, so
        // the tile size can be found without loading the pixels.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.telops, opt);

        // Scales the size the way a full decode would: multiply first, then divide, so integer
        // division loses little. For example, 512 px at density 160 with target 240 gives
        // 512*240/160 = 768.
        opt.outWidth *= opt.inTargetDensity;
        opt.outHeight *= opt.inTargetDensity;
        opt.outWidth /= opt.inDensity;
        opt.outHeight /= opt.inDensity;

        iconWidth = (opt.outWidth)/8;
        iconHeight = (opt.outHeight)/8;

        // Divides by the next power of two above the scaled size, so the UVs are fractions of a
        // texture padded to a power of two rather than of the raw bitmap.
        texIconWidth = (float)iconWidth / (float)GLHelpers.nextPow(opt.outWidth);
        texIconHeight = (float)iconHeight / (float)GLHelpers.nextPow(opt.outHeight);
    }

    /**
     * Maps a telop code to an atlas index with Constants.TelopToResource, then picks column index
     * % 16 and row index / 16. Index 18 gives column 2, row 1. The four UV pairs follow the same
     * corner order as the quad vertices.
     */
    public FloatBuffer getIcon(int index) {
        index = Constants.TelopToResource(index);
        int texX = index % 16;
        int texY = index / 16;
        float tex [] = {
            texX * texIconWidth,       texY * texIconHeight,
            (texX + 1) * texIconWidth, texY * texIconHeight,
            (texX + 1) * texIconWidth, (texY + 1) * texIconHeight,
            texX * texIconWidth,       (texY + 1) * texIconHeight
        };
        return GLHelpers.makeFloatBuffer(tex);
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int w, final int h) {
        // Makes any waiting deferred load hold off until a frame has been drawn on the resized
        // surface.
        renderedOnce = false;

        Bitmap raw = BitmapFactory.decodeResource
                (res, R.drawable.telops);
        Bitmap b = GLHelpers.createSquareBitmap(raw);
        raw.recycle();
        // Deletes the texture made earlier before uploading a new one. On the first change after
        // onSurfaceCreated this deletes the texture that onSurfaceCreated just made.
        gl.glDeleteTextures(1, new int[] {iconTex}, 0);
        iconTex = GLHelpers.createTexture(gl, b);

        // Negative codes select the selection frame, the temperature tile and the wind tile in the
        // atlas.
        selectionUV = getIcon(-1);
        tempUV = getIcon(-2);
        windUV = getIcon(-3);

        b.recycle();
        Bitmap lraw = BitmapFactory.decodeResource
                (res, R.drawable.loadingdata);
        Bitmap lsquare = GLHelpers.createSquareBitmap(lraw);
        // The raw size centres the image on screen. The square size sets the quad, so the whole
        // padded texture maps onto the quad at its own pixel size.
        int lw = lraw.getWidth();
        int lh = lraw.getHeight();
        float sw = lsquare.getWidth();
        float sh = lsquare.getHeight();

        // loadingTex is 0 on the first call after onSurfaceCreated, and OpenGL ignores a delete of
        // name 0.
        gl.glDeleteTextures(1, new int[] {loadingTex}, 0);
        loadingTex = GLHelpers.createTexture(gl, lsquare);

        lsquare.recycle();
        lraw.recycle();

        float quad [] = {
                0,0,0, sw,0,0, sw,sh,0, 0,sh,0};

        loadingQuad = GLHelpers.makeFloatBuffer(quad);
        // Uses the width and height stored in onSurfaceCreated, not w and h, so the loading image
        // is centred on those stored values.
        loadingPosX = (width - lw)/2;
        loadingPosY = (height - lh)/2;

        namesRenderer.onSurfaceChanged(gl, w, h);
        tempRenderer.onSurfaceChanged(gl, w, h);
        windRenderer.onSurfaceChanged(gl, w, h);

        DisplayMetrics metrics = new DisplayMetrics();
        parent.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screen_height = metrics.heightPixels;
        // On OS version 4 and later, whatever height the surface lacks compared with the display
        // becomes the tap offset.
        tapOffset = Util.getOsVersion() >= 4 ? screen_height - h : 0;
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        Bitmap raw = BitmapFactory.decodeResource
                (res, R.drawable.telops);
        Bitmap b = GLHelpers.createSquareBitmap(raw);
        raw.recycle();

        iconTex = GLHelpers.createTexture(gl, b);

        Log.e("MANAGER","Icontex");
        // Zero makes the delete in onSurfaceChanged harmless before a loading texture exists.
        loadingTex = 0;

        quadList = GLHelpers.makeCenteredQuad(iconWidth, iconHeight);

        width = parent.width;
        height = parent.height;
        // Vertical ratio is computed, but screen_ratio follows the horizontal one, so layout
        // scales by width only.
        screen_ratio_x = width / (float)xml_width;
        screen_ratio_y = height / (float)xml_height;
        screen_ratio = screen_ratio_x;

        // Frustum half-extents of width/200 and height/200. Width 320 gives L = -1.6 and R = 1.6,
        // so E = 2/3.2 = 0.625. Because the bounds are symmetric, A and B1 are 0 and the
        // translation terms in the last row vanish.
        float L = -width / 200.0f;
        float R = width / 200.0f;
        float B = -height / 200.0f;
        float T = height / 200.0f;

        float A = (R+L)/(R-L);
        float B1 = (T+B)/(T-B);
        float E = 2/(R-L);
        float F1 = 2/(T-B);

        // projection used while icons are flipped around the x axis
        float [] proj = {
        E,  0,  0,  0,
        0,  F1, 0,  0,
        A,  B1, 1.0002f,  -1,
        -100*A, -100*B1,  -98.019806f,  100};

        // The array is column-major, the order glMultMatrixf reads it in.
        rotateMatrix = GLHelpers.makeFloatBuffer(proj);

        namesRenderer.onSurfaceCreated(gl, config);
        tempRenderer.onSurfaceCreated(gl, config);
        windRenderer.onSurfaceCreated(gl, config);
    }

    /**
     * Always returns false; this layer reacts only to taps.
     */
    @Override public boolean receiveDownEvent(final MotionEvent e) {
        return false;
    }
    @Override public boolean receiveUpEvent(final MotionEvent e) {
        return false;
    }

    @Override public boolean receiveTapEvent(final MotionEvent e) {
        // Areas that have child areas accept no icon taps.
        if (nonLeaves.contains(currentArea))
            {return false;}
        int clickX  = Math.round(e.getX());
        // Shifts Y by tapOffset on OS version 4 and later.
        int clickY  = Math.round(e.getY()) - (Util.getOsVersion() >= 4 ? tapOffset : 0);
        goingToPinpoint = null;
        // Checks icons in list order and takes the first one whose clicked() returns true.
        for (Icon icon : iconsToday) {
            if (icon.clicked(clickX, clickY)) {
                goingToPinpoint = icon;
                break;
            }
        }
        
        boolean result = goingToPinpoint != null;

        // Restarts the blink so onDrawFrame flashes the selection before it navigates.
        if (result)
           {blinkInterpolator.restart();}

        return result;
    }

    /**
     * Draws one list with a shared slide offset and flip angle. A mode of -1 draws the selection
     * frame, 2 and 4 hand each icon to the temperature or wind renderer, and any other mode draws
     * the icon's telop UVs on the already bound texture.
     */
    public void renderIcons
        (final GL10 gl,
         final List<Icon> icons,
         float slideAmount,
         final float rotationAmount,
         final int mode,
         final int when) {

        // A flip changes the projection per icon, so the caller's projection is saved first and
        // restored at the end.
        final boolean rotate = 0.0f != rotationAmount;
        if (rotate) {
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glPushMatrix();
            gl.glMatrixMode(GL10.GL_MODELVIEW);
        }

        gl.glPushMatrix();

        // The selection frame is drawn at the icon's own coordinates, without the slide.
        if (-1 == mode)
            {slideAmount = 0.0f;}

        // The lists are built with addFirst, so walking backwards draws them in the order of the
        // data set. The loop index i is what the temperature and wind renderers receive.
        for (int i = icons.size()-1; 0 <= i; --i) {
            final Icon icon = icons.get(i);
            if (rotate) {
                gl.glMatrixMode(GL10.GL_PROJECTION);
                gl.glLoadIdentity();

                // Moves the projection to the icon's position in normalized device coordinates, so
                // the flip turns each icon about its own centre. With width 320 and x 160, posX is
                // 0; y 0 gives posY 1.
                float posX = 2.0f * (icon.x + slideAmount)/(float)width - 1.0f;
                float posY = 1.0f - 2.0f*(float)icon.y/(float)height;
                gl.glTranslatef(posX, posY, 0);

                gl.glMultMatrixf(rotateMatrix);

                gl.glMatrixMode(GL10.GL_MODELVIEW);

                gl.glLoadIdentity();
                    gl.glRotatef(rotationAmount, 1.0f, 0.0f, 0.0f);
            } else {
                gl.glLoadIdentity();
                // Without a flip the modelview is translated in pixels.
                gl.glTranslatef(icon.x + slideAmount,
                                icon.y,
                                0.0f);
            }
            switch (mode) {
            case -1:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, iconTex);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, selectionUV);
                gl.glDrawElements(GL10.GL_TRIANGLES, 6,
                                  GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
                break; 
            // Java picks case labels by value, not by their order, so modes 2 and 4 still reach
            // their own cases even though default comes first.
            default:
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, icon.telop);
                gl.glDrawElements(GL10.GL_TRIANGLES, 6,
                                  GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
                break; 
            case 2:
                tempRenderer.render(gl, i, when);
                break; 
            case 4:
                this.windRenderer.render(gl, i, when);
                break; 
            }
        }
        gl.glPopMatrix();
        if (rotate) {
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glPopMatrix();
            gl.glMatrixMode(GL10.GL_MODELVIEW);
        }
    }
    @Override
    public void onDrawFrame(final GL10 gl) {
        // loading_alpha is the weight of the icons against the loading image. areachange_alpha
        // fades everything during an area change.
        float loading_alpha = 0.0f;
        float areachange_alpha = 0.0f;
        List<Icon> today = iconsToday;
        List<Icon> tomorrow = iconsTomorrow ;

        switch (loadingMode) {
        case LOADING_LOADING:
            loading_alpha = 0.0f;
            break;
        case LOADING_FADE:
            loadingAlphaInterpolator.snapshot();
            if (loadingAlphaInterpolator.endSnapshot()) {
                loadingMode = LOADING_STILL;
            }
            loading_alpha = loadingAlphaInterpolator.getValueSnapshot();
            break;
        case LOADING_STILL:
            loading_alpha = 1.0f;
            break;
        }
        switch (areachangeMode) {
        case AREACHANGE_OFF:
            areachange_alpha = 0.0f;
            break;
        case AREACHANGE_ON:
            areachange_alpha = 1.0f;
            break;
        case AREACHANGE_FADEOUT:
            areachangeInterpolator.snapshot();
                        // During a fade-out the snapshot lists are drawn, not the ones display may
                        // have just replaced.
                        today = lastIconsToday;
            tomorrow = lastIconsTomorrow;
            if (areachangeInterpolator.endSnapshot()) {
                areachange_alpha = 0.0f;
                areachangeMode = AREACHANGE_OFF;
            } else
                {areachange_alpha = areachangeInterpolator.scaleValueSnapshot(1.0f, 0.0f);}
            break;
        case AREACHANGE_FADEIN:
            areachangeInterpolator.snapshot();
            if (areachangeInterpolator.endSnapshot()) {
                areachangeMode = AREACHANGE_ON;
                areachange_alpha = 1.0f;
            } else
                {areachange_alpha = areachangeInterpolator.getValueSnapshot();}
            break;
        }
        // Both alphas are products. With loading alpha 0.25 and area alpha 1, the icons draw at
        // 0.25 and the loading image at 0.75.
        iconAlpha =         areachange_alpha *       loading_alpha;
        final float namesAlpha =  areachange_alpha * (1.0f - loading_alpha);

        final float rotateAmount;
        
        tempRenderer.initRender(gl);
        windRenderer.initRender(gl);

        // Premultiplied-alpha blending is set only when the icons are fully opaque; otherwise the
        // blend function already in place is used.
        if (1.0f == iconAlpha)
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Binds what the current mode draws with. Telop icons use the atlas; temperature and wind
        // use their own renderers.
        switch (currentData) {
        case 2:
            tempRenderer.prepare(gl);
            break;
        case 4:
            windRenderer.prepare(gl);
                  break;
        default:
            gl.glBindTexture(GL10.GL_TEXTURE_2D, iconTex);
            break;
        }
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadList);
        
        gl.glColor4f(1.0f, 1.0f, 1.0f, iconAlpha);

        switch (rotateMode) {
        case ROTATE_STILL:
            rotateAmount = 0.0f;
            break;
        // First half of a forward flip goes from -180 to -90 degrees. At -90 the quad is edge-on,
        // so currentData is advanced there and the second half runs from 90 to 180.
        case ROTATE_FORWARD_FIRSTHALF:
            rotateInterpolator.snapshot();
            if (rotateInterpolator.endSnapshot()) {
                currentData = ForecastMain.getNext(currentData);
                rotateInterpolator.restart();
                rotateMode = ROTATE_FORWARD_SECONDHALF;
                rotateAmount = 90.0f;
            } else {
                rotateAmount = rotateInterpolator.scaleValueSnapshot(-180.0f,
                                                                     -90.0f);
            }
            break;
        case ROTATE_FORWARD_SECONDHALF:
            rotateInterpolator.snapshot();
            if (rotateInterpolator.endSnapshot()) {
                rotateMode = ROTATE_STILL;
                rotateAmount = 0.0f;
            } else {
                rotateAmount = rotateInterpolator.scaleValueSnapshot
                    (90.0f, 180.0f);
            }
            break;
        // A backward flip mirrors the forward one: 180 to 90, then getPrev, then -90 to -180.
        case ROTATE_BACK_FIRSTHALF:
            rotateInterpolator.snapshot();
            if (rotateInterpolator.endSnapshot()) {
                currentData = ForecastMain.getPrev(currentData);
                rotateInterpolator.restart();
                rotateMode = ROTATE_BACK_SECONDHALF;
                rotateAmount = 90.0f;
            } else {
                rotateAmount = rotateInterpolator.scaleValueSnapshot(180.0f,
                                                                     90.0f);
            }
            break;
        case ROTATE_BACK_SECONDHALF:
            rotateInterpolator.snapshot();
            if (rotateInterpolator.endSnapshot()) {
                rotateMode = ROTATE_STILL;
                rotateAmount = 0.0f;
            } else {
                rotateAmount = rotateInterpolator.scaleValueSnapshot
                    (-90.0f, -180.0f);
            }
            break;
        default:
            rotateAmount = 0.0f;

        }
        switch (slideMode) {
        case SLIDE_STILL:
            // Tomorrow's icons are built one screen width to the right, so shifting them by -width
            // puts them on screen.
            if (currentDate == 0) {
                renderIcons(gl, today,
                                                       0, rotateAmount,
                                                       currentData, 0);
            } else {
                renderIcons(gl, tomorrow,
                                                       -width, rotateAmount,
                                                       currentData, 1);
            }
            break;
        // Forward slide moves both rows from 0 to -width, so today leaves on the left while
        // tomorrow enters. The slideAmount field is kept for the blink drawn below.
        case SLIDE_FORWARD:
            slideInterpolator.snapshot();
            slideAmount = slideInterpolator.scaleValueSnapshot(0, -width);
            renderIcons(gl, today, slideAmount,
                        rotateAmount, currentData, 0);
            renderIcons(gl, tomorrow,
                        slideAmount,
                                                   rotateAmount,
                                                   currentData, 1);

            if (slideInterpolator.endSnapshot()) {
                slideMode = SLIDE_STILL;
            }
            break;
        case SLIDE_BACK:
            slideInterpolator.snapshot();
            slideAmount = slideInterpolator.scaleValueSnapshot(-width, 0);
            renderIcons(gl, today, slideAmount, rotateAmount,
                        currentData, 0);
            renderIcons(gl, tomorrow, slideAmount,
                        rotateAmount,
                                                   currentData, 1);

            if (slideInterpolator.endSnapshot()) {
                slideMode = SLIDE_STILL;
            }
            break;
        }

        // Draws the selection frame while the blink value is above 0.5. The view changes only on a
        // frame where the value is at or below 0.5 and the blink has ended.
        if (null != goingToPinpoint) {
            List<Icon> gp = new ArrayList<Icon>(1);
            gp.add(goingToPinpoint);
            final double blinkage = blinkInterpolator.getValue();
            if (blinkage > 0.50)
                {renderIcons (gl, gp, slideAmount,
                              rotateAmount, -1, 0);}
            else if (blinkInterpolator.end()) {
                goingToPinpoint.gotoPinpoint(parent);
                goingToPinpoint = null;
            }
            
        }

        namesRenderer.renderNames(gl);

        // The loading image uses namesAlpha, so it fades out as the icons fade in.
        if (0.0f < namesAlpha)
        {
            gl.glLoadIdentity();
            gl.glTranslatef(loadingPosX, loadingPosY, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, loadingTex);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, loadingQuad);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, loadingCoordList);
            gl.glColor4f(1.0f, 1.0f, 1.0f, namesAlpha);
            gl.glDrawElements(GL10.GL_TRIANGLES, 6,
                              GL10.GL_UNSIGNED_SHORT, GLHelpers.indexList);
        }

        // Resets the colour so later layers draw at full alpha.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        renderedOnce = true;
    }

    /**
     * Fades out the current icons, then requests the same area again.
     */
    public void reload() {
                this.fadeOut();
                this.setCurrentArea(this.currentArea);
    }

    /**
     * Stores the area before loading, so that a late display call for another area returns without
     * applying its data. Displays at once when the loader and its data are ready; otherwise it
     * defers the work to CommonExecutor.
     */
    public void setCurrentArea(final int area) {
        final String areaId = parent.locale.areaNames.get(area).id;
        currentArea = area;
        parent.hud.loadingStart();
        boolean shouldDeferDisplay = false;
        if (null == dataLoader) {
            Log.e("ICONMANAGER","Dataloader is null and width is "+parent.width+" and isDone is "+parent.forecastDataGetter.isDone());
            // With a nonzero width and a finished getter, the loader is fetched here and the
            // screen ratios are recomputed, because display needs a width.
            if (0 < parent.width 
                && parent.forecastDataGetter.isDone()) {
                try {
                    Log.e("ICONMANAGER","But we already have it");
                    width = parent.width;
                    height = parent.height;
                    screen_ratio_x = width / (float)xml_width;
                    screen_ratio_y = height / (float)xml_height;
                    screen_ratio = screen_ratio_x;

                    dataLoader = parent.forecastDataGetter.get();
                } catch (InterruptedException e) {
                    parent.networkError();
                    return;
                } catch (ExecutionException e) {
                    parent.networkError();
                    return;
                }
            } else {
                shouldDeferDisplay = true;
            }
        } else {
            if (!parent.forecastDataGetter.isDone()) {
                shouldDeferDisplay = true;
            } else if (dataLoader.willForecastDataForBlock(areaId)) {
                shouldDeferDisplay = true;
            }
        }

        if (shouldDeferDisplay) {
            loadingMode = 1; //LOADING
            Log.e("ICONMANAGER","Deferring loading");
            CommonExecutor.instance.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Polls every 100 ms until a frame has drawn, so the surface size and
                        // textures exist before display runs.
                        while (!renderedOnce) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                        }
                        if (null == dataLoader)
                        {dataLoader = parent.forecastDataGetter.get();}

                        // A false result from display means the width is still 0, so the same task
                        // is queued again.
                        if (!display(area,
                                     dataLoader.getForecastDataFor(areaId).get()))
                        {CommonExecutor.instance.execute(this);}
                    } catch (InterruptedException e) {
                        Log.e("ICONMANAGER","Exception : " + e.toString());
                        parent.networkError();
                    } catch (ExecutionException e) {
                        Log.e("ICONMANAGER","Exception : " + e.toString());
                        parent.networkError();
                    } catch (Exception e) {
                        Log.e("ICONMANAGER","Exception : " + e.toString());
                        StackTraceElement [] stackTrace = e.getStackTrace();
                        for (StackTraceElement element : stackTrace)
                        {Log.e("Backtrace",element.toString());}
                    }
                }});
        } else {
            // The data future is awaited on the calling thread.
            try {
                display(area,
                        dataLoader.getForecastDataFor(areaId).get());
            } catch (InterruptedException e) {
                Log.e("ICONMANAGER","Exception : " + e.toString());
                parent.networkError();
            } catch (ExecutionException e) {
                Log.e("ICONMANAGER","Exception : " + e.toString());
                parent.networkError();
            }
        }
    }

    /**
     * Saves the current lists for the fade-out. The interpolator restarts only if the previous
     * fade has finished, so a fade already running keeps its progress.
     */
    public void fadeOut() {
        areachangeMode = AREACHANGE_FADEOUT;
        this.lastIconsToday = iconsToday;
        this.lastIconsTomorrow = iconsTomorrow;
        if (areachangeInterpolator.end())
            {areachangeInterpolator.restart();}
    }

    public void fadeIn() {
        areachangeMode = AREACHANGE_FADEIN;
        if (areachangeInterpolator.end())
            {areachangeInterpolator.restart();}
    }

    /**
     * Returns true when the data was applied, was null or belongs to an area no longer current;
     * all three mean stop. Returns false only when data exists but the width is still 0, so the
     * caller tries again.
     */
    public boolean display(final int area,
                                final DataSet data) {
        if (this.currentArea != area)
            {return true;}
        if (null != data) {
            if (0 == this.width)
                {return false;}

            // Captured before any state changes, so only the first load after LOADING_LOADING
            // starts the cross-fade.
            final boolean fade = LOADING_LOADING == loadingMode;
            dataSet = data;

            parent.hud.setDate(new TTString(data.getTodayName(parent.locale),
                                            data.getTomorrowName(parent.locale)));

            parent.hud.loadingEnded();

            // Centres the scaled 320-wide layout and adds the parent's left edge. Vertically it
            // centres the scaled 416-high layout and adds half an icon. For width 480 and height
            // 800: ratio 1.5, x offset = left edge, y offset = (800 - 624)/2 + ih/2 = 88 + ih/2.
            final float screen_offset_x = (this.width - xml_width*screen_ratio)/2.0f
                + parent.getLeft();
            final int icon_half_height=this.iconHeight/2;
            final float screen_offset_y = (this.height - xml_height*screen_ratio)/2.0f + icon_half_height;

            LinkedList<Icon> icToday = new LinkedList<Icon>();
            for( DataSet.Area place : data.data) {
                icToday.addFirst(new Icon(this, currentData,
                                          place.name,
                                          place.code,
                                          String.valueOf(this.currentArea),
                                          Math.round(
                                              (place.x*screen_ratio
                                               +screen_offset_x)
                                              +this.iconWidth/2),
                                          Math.round(
                                              (place.y*screen_ratio
                                               +screen_offset_y)
                                              +this.iconHeight/2),
                                          
                                          place.weather.today,
                                          place.maxTemp.today,
                                          place.minTemp.today,
                                          place.windDir.today,
                                          place.windColor.today,
                    place.windSpeed.today));
            }
            // The lists are replaced whole and wrapped so they cannot be modified, rather than
            // edited in place.
            this.iconsToday = Collections.unmodifiableList(icToday);

            LinkedList<Icon> icTomorrow = new LinkedList<Icon>();
            for( DataSet.Area place : data.data) {
                icTomorrow.addFirst(new Icon(this, currentData,
                        place.name,
                        place.code,
                        String.valueOf(this.currentArea),
                        Math.round((place.x*screen_ratio+screen_offset_x)
                                   +this.width+this.iconWidth/2),
                        Math.round((place.y*screen_ratio+screen_offset_y)
                                   +this.iconHeight/2),

                        place.weather.tomorrow,
                        place.maxTemp.tomorrow,
                        place.minTemp.tomorrow,
                        place.windDir.tomorrow,
                        place.windColor.tomorrow,
                        place.windSpeed.tomorrow));
            }
            this.iconsTomorrow = Collections.unmodifiableList(icTomorrow);

            namesRenderer.createNames(data.data,
                                      screen_ratio,
                                      screen_offset_x,
                                      screen_offset_y);

            tempRenderer.createAssets(data.data);
            windRenderer.createAssets(data.data);

            if (fade) {
                loadingAlphaInterpolator.restart();
                loadingMode = LOADING_FADE;
            }
        }
        return true;
    }

    /**
     * A repeated call with the current date does nothing. Leaving date 0 slides forward; any other
     * current date slides back.
     */
    public void slide(final int when) {
        if (currentDate != when) {
            slideMode = 0 == currentDate 
                ? SLIDE_FORWARD 
                : SLIDE_BACK;
            currentDate = when;
            slideInterpolator.restart();
        }
    }

    /**
     * Returns an empty string until display has stored a data set.
     */
    public String getDateString(final int when) {
                if (null ==dataSet)
                    {return "";}

        return 0 == when
            ? dataSet.getTodayName(parent.locale)
            : 
                dataSet.getTomorrowName(parent.locale);
    }

    public void rotate(final int dest) {
        // key: current data mode * 64 + destination mode
        int lookup = currentData * 64 + dest;
        switch (lookup) {
        case 66:
        case 257:
        case 132:
            rotateMode = ROTATE_FORWARD_FIRSTHALF;
            break;
        case 258:
        case 68:
        case 129:
            rotateMode = ROTATE_BACK_FIRSTHALF;
            break;
        case 65:
        case 260:
        case 130:
            return;
        }
        rotateInterpolator.restart();
    }
}
