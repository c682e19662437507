/*
 * A RelativeLayout bar whose background is a decoded bitmap and whose height follows that bitmap,
 * showing two centred lines: a fixed title and the current area name from LiveCameraContext. The
 * constructor needs an Activity as its context, which is also used to create the child views.
 * initialize must be called once the bar has layout params, since it edits them in place, and it
 * fills barHeight and the margins the subclass reads when placing its buttons.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class LiveCameraTopBarBase extends RelativeLayout {
    // このviewの親
    protected final Activity parent;
    protected LiveCameraContext con;
    
    // ボタンの上下の余白。
    public int buttonMarginY;
    
    public int barWidth; // viewが画面で占める横幅です。
    public int barHeight;    // viewが画面で占める縦幅です。
    
    public TextView chText;
    public TextView areaText;
    
    
    private static final int AREANAME_SIZE = 20;
    private static final int CHNAME_SIZE = 12;
    
    protected static final int TEXT_COLOR = Color.WHITE;
    
    public int chMarginTop;
    public int areaMarginTop;
    
    
    public LiveCameraTopBarBase(Context context) {
        this(context, null);
    }

    public LiveCameraTopBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the context is not an Activity.
        parent = (Activity)context;
    }
    
    // コンテキストを受け取ってタイトル類を作成します。
    public void initialize(LiveCameraContext con) {

        // コンテキストを記録。
        this.con = con;
        
        Resources res = getResources();
        
        // 背景を読み込みます。
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inDither = false;
        opt.inScaled = true; 
        // inScaled scales the bitmap to the display density, so barHeight is in device pixels;
        // RGB_565 keeps no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap back = BitmapFactory.decodeResource(res, R.drawable.top_bar, opt);
        // 画面幅を記録しておきます。
        barWidth = con.screenWidth;
        barHeight = back.getHeight();
        
        // 自分の背景として挿入します。
        setBackgroundDrawable(new BitmapDrawable(back));
        
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = barHeight;
        
        // Example: barHeight 88 gives chMarginTop 4 (4.4 truncated), areaMarginTop 8 plus 12 dp,
        // or 32 at density 2.0, and buttonMarginY 11.
        chMarginTop = (int)(barHeight * 0.05f);
        areaMarginTop = (int)(chMarginTop * 2 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, res.getDisplayMetrics()));
        buttonMarginY = (int)(barHeight * 0.125f);
        
        TextView txt = new TextView(parent);
        // Ids 100 and 101 differ from the 102 the subclass gives its reload button.
        txt.setId(100);
        txt.setGravity(Gravity.CENTER);
        addView(txt);
        chText = txt;
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)txt.getLayoutParams();
        
        lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.topMargin = chMarginTop;
        txt.setTextColor(TEXT_COLOR);
        // setTextSize with one argument takes scaled pixels (sp).
        txt.setTextSize(CHNAME_SIZE);
        txt.setShadowLayer(1.0f, 0.5f, 0.5f, Color.BLACK);
        txt.setText(R.string.livecamera_overtitle);
        
        txt = new TextView(parent);
        txt.setId(101);
        txt.setGravity(Gravity.CENTER);
        addView(txt);
        areaText = txt;
        lp2 = (RelativeLayout.LayoutParams)txt.getLayoutParams();
        
        lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.topMargin = areaMarginTop;
        txt.setTextColor(TEXT_COLOR);
        txt.setTextSize(AREANAME_SIZE);
        txt.setShadowLayer(1.0f, 0.5f, 0.5f, Color.BLACK);
        // The area name is set only here; this class does not refresh areaText afterwards.
        txt.setText(con.currentAreaName.get().name);
    }

}
