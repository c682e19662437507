/*
 * Extends the base title bar with a reload image button on the right, a spinner image laid exactly
 * over it, a touch glow image and a back button on the left. initialize must call the base version
 * first, because barHeight, buttonMarginY and the Activity used to create the children are set
 * there. The reload button's GlowListener passes each touch to the button, then shows the glow
 * centred on the button on a down event and hides it on any action other than move. The spinner
 * and back button start invisible.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import wni.RenvanixTouch.jp.R;

public class LiveCameraTopBar extends LiveCameraTopBarBase {

    // バーに置くボタン類です。
    public Button backButton;
    public ImageButton reloadButton;
    private ImageView glow;
    public ImageView prog;
    /**
     * Gives the button its own touch handling first and returns that result, so the glow is only
     * layered on top of normal button behaviour.
     */
    private class GlowListener implements OnTouchListener {
        // ボタンを押した時に発光させたり戻したりする処理のステートです。
        private boolean isShowing = false;

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // もとのイベントの処理に任せます。
            boolean ret = v.onTouchEvent(event);
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // タッチに成功し、まだグローが表示されていなければ表示します。
                if (ret && !isShowing) {
                    // 押したボタンの真ん中に表示されるようにします。
                    MarginLayoutParams lp = (MarginLayoutParams)glow.getLayoutParams();
                    int bw = v.getWidth();  // 押したボタンの幅。
                    int gw = glow.getWidth(); // グローの幅。
                    // ボタンの左座標にボタン幅とグロー幅の半分ずつを加えた右端を、バーの右端からの余白にします。
                    lp.rightMargin = LiveCameraTopBar.this.getWidth() - LiveCameraTopBar.this.getPaddingRight()
                            - (v.getLeft() + (bw / 2) + (gw / 2));
                    // 見えるようにします。
                    glow.setVisibility(View.VISIBLE);
                    
                    // レイアウトを更新します。
                    glow.requestLayout();
                    // 再表示を要求します。
                    glow.invalidate();
                    
                    isShowing = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // このボタンはドラッグでは状態が変化しないので、なにもしない。
                break;
            default:
                // すでに表示されていたら消します。
                if (isShowing) {
                    glow.setVisibility(View.INVISIBLE);
                    isShowing = false;
                }
                break;
            }
            // もとのイベントの処理に任せ、その結果を伝えます。
            return ret;
        }

    }
    
    public LiveCameraTopBar(Context context) {
        this(context, null);
    }

    public LiveCameraTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // コンテキストを受け取ってボタン類を作成します。
    @Override
    public void initialize(LiveCameraContext con) {
        super.initialize(con);

        Resources res = getResources();
        // 5 dp converted to pixels, e.g. 10 px at density 2.0.
        int buttonMarginLR = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, res.getDisplayMetrics());
        // リロードボタンの作成。
        ImageButton img = new ImageButton(parent);
        img.setBackgroundDrawable(null);
        img.setImageResource(R.drawable.button_reload);
        img.setScaleType(ScaleType.CENTER);
        // This id lets the spinner align all four edges to the reload button.
        img.setId(102);
        addView(img);
        reloadButton = img;
        // reloadボタンを押した時にグローを手動で表示するためのイベントリスナを登録。
        img.setOnTouchListener(new GlowListener());
        // 大きさと座標を調整します。
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)img.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = barHeight;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        // ここからリロードボタンの上のくるくる。
        prog = new ImageView(parent);
        addView(prog);
        prog.setImageResource(R.drawable.spinner_white_16);
        prog.setScaleType(ScaleType.CENTER);
        prog.setVisibility(View.INVISIBLE);
        lp = (RelativeLayout.LayoutParams)prog.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = barHeight;
        lp.addRule(RelativeLayout.ALIGN_LEFT, 102);
        lp.addRule(RelativeLayout.ALIGN_TOP, 102);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, 102);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, 102);
        
        
        // グローの横位置はタッチ時に別途制御します。
        ImageView img1 = new ImageView(parent);
        img1.setBackgroundDrawable(null);
        img1.setImageResource(R.drawable.btn_glow3);
        addView(img1);
        glow = img1;
        lp = (RelativeLayout.LayoutParams)img1.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        img1.setScaleType(ScaleType.CENTER_CROP);
        img1.setFocusable(false);
        img1.setClickable(false);
        img1.setVisibility(View.INVISIBLE);
        
        // バックボタンの作成。
        int btnHeight = barHeight - (buttonMarginY * 2);
        Button btn = new Button(parent);
        btn.setBackgroundResource(R.drawable.button_84x45);
        btn.setGravity(Gravity.CENTER);
        addView(btn);
        backButton = btn;
        lp = (RelativeLayout.LayoutParams)btn.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = btnHeight;
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = buttonMarginY;
        lp.leftMargin = buttonMarginLR; 
        btn.setTextColor(TEXT_COLOR);
        btn.setVisibility(View.INVISIBLE);
        btn.setShadowLayer(1.0f, 0.5f, 0.5f, Color.BLACK);
    }
}
