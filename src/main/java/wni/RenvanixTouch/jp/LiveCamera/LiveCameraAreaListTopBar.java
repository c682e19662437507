/*
 * Builds the header bar for the area list screen by adding a back button at the left and a close
 * button at the right to the LiveCameraTopBarBase bar. Everything is created in initialize, so the
 * public button fields stay null until it has run, and the back button starts hidden.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import wni.RenvanixTouch.jp.R;

/**
 *  Live Cam エリアリスト画面のヘッダーバーです。<br/>
 *  Back ボタンと閉じるボタンを保持します。
 */
public class LiveCameraAreaListTopBar extends LiveCameraTopBarBase {
	
	private static final float AREANAME_SIZE = 16.0f;
	
	/** 前画面へ戻るボタン */
	public Button backButton;
	/** 閉じるボタン */
	public Button closeButton;
	
	public LiveCameraAreaListTopBar(Context context) {
		this(context, null);
	}
	
	public LiveCameraAreaListTopBar(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	@Override
	public void initialize(LiveCameraContext con) {
		// The base initializer runs first, since the code below reads inherited members such as
		// areaText, barHeight, buttonMarginY and parent.
		super.initialize(con);
		Resources res = getResources();
		// Converts the 5 dip side margin to pixels and truncates it, e.g. at density 1.5 it is 7.5
		// and is stored as 7.
		final int buttonMarginLR = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, con.BUTTON_MARGIN_LR_DIP, res.getDisplayMetrics());
		// エリア名の文字サイズ
		areaText.setTextSize(AREANAME_SIZE);

		RelativeLayout.LayoutParams rlp;
		final int buttonH = barHeight - buttonMarginY * 2;
		Button btn;

		// バックボタンの生成・設定
		btn = new Button(parent);
		btn.setBackgroundResource(R.drawable.button_91x45);
		// 前画面ボタンのパディングはリソースから取得する
		btn.setPadding(
				parent.getResources().getDimensionPixelSize(R.dimen.livecam_backbutton_left), 
				0, 
				parent.getResources().getDimensionPixelSize(R.dimen.livecam_backbutton_right)*2, 
				0);
		addView(btn);
		backButton = btn;
		// A child gets RelativeLayout default params only once addView has run, so this cast must
		// come after it.
		rlp = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		rlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.leftMargin = buttonMarginLR;
		btn.setTextColor(Color.WHITE);
		// INVISIBLE rather than GONE keeps the button's slot in the layout while it is hidden.
		btn.setVisibility(View.INVISIBLE);
		btn.setShadowLayer(
				con.TEXTSHADOW_RADIUS,
				con.TEXTSHADOW_DX,
				con.TEXTSHADOW_DY,
				con.TEXTSHADOW_COLOR);
		
		// 閉じるボタンの生成・設定
		final int closeButtonH = barHeight - buttonMarginY * 2;
		btn = new Button(parent);
		btn.setBackgroundResource(R.drawable.button_84x45);
		btn.setGravity(Gravity.CENTER);

		addView(btn);
		closeButton = btn;

		rlp = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		rlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		rlp.height = closeButtonH;
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.rightMargin = buttonMarginLR;
		btn.setTextColor(Color.WHITE);
		btn.setText(R.string.close);
		btn.setShadowLayer(
				con.TEXTSHADOW_RADIUS,
				con.TEXTSHADOW_DX,
				con.TEXTSHADOW_DY,
				con.TEXTSHADOW_COLOR);
	}
}
