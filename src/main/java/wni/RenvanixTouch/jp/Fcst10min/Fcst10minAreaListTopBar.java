/*
 * Top bar for the area list screen. On top of the base bar's title text, it adds a back button at
 * the left and a close button at the right, both with white text and the shared shadow.
 * Fcst10minAreaList sets the back button's label, visibility and listener for each tree level, and
 * wires the close button.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import wni.RenvanixTouch.jp.R;

public class Fcst10minAreaListTopBar extends Fcst10minTopBarBase {
    /**
     * Public so the activity can relabel it, show it and set its click listener for each level.
     */
    public Button backButton;
    public Button closeButton;

    private static final float AREANAME_SIZE = 16f;



    public Fcst10minAreaListTopBar(Context context) {
        this(context, null);
    }
    
    public Fcst10minAreaListTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void initialize(Fcst10minContext con) {
        // The base setup runs first; the inherited areaText, barHeight, buttonMarginY and parent
        // are read only after it.
        super.initialize(con);
        Resources resources = getResources();
        int buttonMarginLR = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, con.BUTTON_MARGIN_LR_DIP, resources.getDisplayMetrics());
        
        areaText.setTextSize(AREANAME_SIZE);
        
        // 戻るボタン生成
        int buttonHeight = barHeight - buttonMarginY * 2;
        Button backButton = new Button(parent);
        backButton.setBackgroundResource(R.drawable.button_91x45);
        int bb_left = parent.getResources().getDimensionPixelSize(R.dimen.livecam_backbutton_left);
        int bb_right = parent.getResources().getDimensionPixelSize(R.dimen.livecam_backbutton_right);
        // Right padding is twice the dimension resource.
        backButton.setPadding(bb_left,0,bb_right*2,0);
        this.addView(backButton);
        this.backButton = backButton;
        
        RelativeLayout.LayoutParams lpBack = (RelativeLayout.LayoutParams)backButton.getLayoutParams();
        lpBack.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lpBack.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpBack.addRule(RelativeLayout.CENTER_VERTICAL);
        lpBack.leftMargin = buttonMarginLR;
        backButton.setTextColor(Color.WHITE);
        // Hidden until the activity shows a node that has a parent.
        backButton.setVisibility(Button.INVISIBLE);
        backButton.setGravity(Gravity.CENTER);
        backButton.setShadowLayer(con.TEXTSHADOW_RADIUS, con.TEXTSHADOW_DX, con.TEXTSHADOW_DY, con.TEXTSHADOW_COLOR);

        // 閉じるボタン生成
        buttonHeight = barHeight - buttonMarginY * 2;
        Button closeButton = new Button(parent);
        closeButton.setBackgroundResource(R.drawable.button_84x45);
        closeButton.setGravity(Gravity.CENTER);
        this.addView(closeButton);
        this.closeButton = closeButton;
        RelativeLayout.LayoutParams lpClose = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
        lpClose.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Only the close button uses the computed height: the bar height minus twice
        // buttonMarginY, so 44 px with 4 px margins gives 36 px. The back button wraps its content
        // instead.
        lpClose.height = buttonHeight;
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpClose.addRule(RelativeLayout.CENTER_VERTICAL);
        lpClose.rightMargin = buttonMarginLR;
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText(R.string.close);
        closeButton.setShadowLayer(con.TEXTSHADOW_RADIUS, con.TEXTSHADOW_DX, con.TEXTSHADOW_DY, con.TEXTSHADOW_COLOR);
    }
}
