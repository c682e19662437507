/*
 * Builds the bottom bar: a background bitmap whose decoded height sets the bar height, and four
 * equal-width image buttons chained left to right (list, channel, my, and a disabled plus).
 * initialize must run once, after the bar has layout params and before the public button fields
 * are used. A single glow image is shared by the buttons, and each button's GlowListener centers
 * it over that button on press and hides it on release or cancel.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import wni.RenvanixTouch.jp.R;

/**
 *  Live Cam ボトムバーです。<br/>
 *  リスト選択や所有者が自分であるLiveCamかそうでないかを切り替えるボタンを持ちます。
 */
public class LiveCameraBottomBar extends RelativeLayout {
	/** 親アクティビティへの参照 */
	private final Activity parent;
	/** LiveCamコンテキスト */
	private LiveCameraContext con;
	
	/** ボタンタッチ時のフォーカス表示に使用する Image-View. */
	private ImageView glow;

	/** Live Cam リスト画面表示ボタン */
	public ImageButton listButton;
	/** チャンネル画面表示ボタン */
	public ImageButton chButton;
	/** 所有者が自分であるかどうかを切り替えるボタン */
	public ImageButton myButton;
	/** ボトムバー幅 */
	public int barWidth;
	/** ボトムバー高さ */
	public int barHeight;
	
	/**
	 *  このクラスを構築します。
	 *  @param context		親 Context
	 */
	public LiveCameraBottomBar(Context context) {
		this(context, null);
	}

	/**
	 *  このクラスを構築します。
	 *  @param context		親 Context
	 *  @param attr			コンポーネントに設定されたAndroid対応XML属性
	 */
	public LiveCameraBottomBar(Context context, AttributeSet attr) {
		super(context, attr);
		// The context must be an Activity, or this cast throws ClassCastException.
		parent = (Activity) context;
	}
	
	/**
	 *  このクラスを初期化します。
	 */
	public void initialize(LiveCameraContext con) {
		this.con = con;
		Resources res = getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inDither = false;
		// inScaled lets the decoder scale the resource to the screen density, so barHeight is in
		// screen pixels.
		options.inScaled = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		final Bitmap src = BitmapFactory.decodeResource(res, R.drawable.bottom_bar, options);
		barWidth = con.screenWidth;
		barHeight = src.getHeight();
		setBackgroundDrawable(new BitmapDrawable(src));
		// getLayoutParams is non-null only once the bar has been inflated or added to a parent, so
		// initialize must come after that.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = barHeight;
		
		// Integer division into four slots, e.g. 480 px gives 120 each; with 481 px the leftover
		// pixel stays empty at the right.
		int buttonWidth = barWidth/4;
		
		DP.R("LiveCameraBottomBar", "barWidth", barWidth, null);
		DP.R("LiveCameraBottomBar", "buttonAreaWidth", buttonWidth, null);
		
		RelativeLayout.LayoutParams rlp;
		ImageView iv;

		// グロー表示
		iv = new ImageView(parent);
		iv.setBackgroundDrawable(null);
		iv.setImageResource(R.drawable.btn_glow);
		// Added before the buttons so it is drawn beneath them, since RelativeLayout draws
		// children in the order they were added.
		addView(iv);
		glow = iv;
		rlp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		rlp.width = LayoutParams.WRAP_CONTENT;
		rlp.height = LayoutParams.WRAP_CONTENT;
		rlp.addRule(ALIGN_PARENT_LEFT);
		rlp.addRule(ALIGN_PARENT_BOTTOM);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setFocusable(false);
		iv.setClickable(false);
		// INVISIBLE rather than GONE keeps the glow measured, so GlowListener can read its real
		// width to center it.
		iv.setVisibility(View.INVISIBLE);
		
		final Bitmap src2 = BitmapFactory.decodeResource(res, R.drawable.lc_button_controller, options);
		ImageButton button = new ImageButton(parent);
		button.setBackgroundDrawable(null);
		button.setImageBitmap(src2);
		// The ids 1 to 3 are what the RIGHT_OF rules of the following buttons refer to.
		button.setId(1);
		addView(button);
		listButton = button;
		button.setOnTouchListener(new GlowListener());
		rlp = (RelativeLayout.LayoutParams)button.getLayoutParams();
		rlp.width = buttonWidth;
		rlp.height = barHeight;
		rlp.addRule(ALIGN_PARENT_LEFT);
		rlp.addRule(ALIGN_PARENT_BOTTOM);

		final Bitmap src3 = BitmapFactory.decodeResource(res, R.drawable.button_ch_white, options);
		button = new ImageButton(parent);
		button.setBackgroundDrawable(null);
		button.setImageBitmap(src3);
		button.setId(2);
		addView(button);
		chButton = button;
		button.setOnTouchListener(new GlowListener());
		rlp = (RelativeLayout.LayoutParams)button.getLayoutParams();
		rlp.width = buttonWidth;
		rlp.height = barHeight;
		rlp.addRule(RIGHT_OF, 1);
		rlp.addRule(ALIGN_PARENT_BOTTOM);


		final Bitmap myBtnBmp= BitmapFactory.decodeResource(res, R.drawable.button_my_white, options);
		button = new ImageButton(parent);
		button.setBackgroundDrawable(null);
		button.setImageBitmap(myBtnBmp);
		button.setId(3);
		addView(button);
		myButton = button;
		button.setOnTouchListener(new GlowListener());
		rlp = (RelativeLayout.LayoutParams)button.getLayoutParams();
		rlp.width = buttonWidth;
		rlp.height = barHeight;
		rlp.addRule(RIGHT_OF, 2);
		rlp.addRule(ALIGN_PARENT_BOTTOM);

		// 投稿ボタン(無効状態)
		button = new ImageButton(parent);
		button.setBackgroundDrawable(null);
		button.setImageResource(R.drawable.button_plus);
		// This button stays disabled and is kept in no field; it only fills the fourth slot, to
		// the right of id 3.
		button.setEnabled(false);
		addView(button);
		button.setOnTouchListener(new GlowListener());
		rlp = (RelativeLayout.LayoutParams)button.getLayoutParams();
		rlp.width = buttonWidth;
		rlp.height = barHeight;
		rlp.addRule(RIGHT_OF, 3);
		rlp.addRule(ALIGN_PARENT_BOTTOM);
	}
	
	/**
	 *  ボタンのタッチイベントを捕らえグロー画像の表示・非表示を行うリスナーです。
	 */
	private class GlowListener implements View.OnTouchListener {
		/**
		 * Each button gets its own listener, so this flag is per button while the glow view is
		 * shared.
		 */
		private boolean isShowing = false;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The view's own touch handling runs here and its result is returned, so pressed state
			// and clicks still work; returning true keeps the framework from running it a second
			// time.
			boolean ret = v.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				if (ret) {
					if (!isShowing) {
						ViewGroup.MarginLayoutParams lp = (MarginLayoutParams)glow.getLayoutParams();
						int vw = v.getWidth();
						int gw = glow.getWidth();
						// Centers the glow on the button, e.g. left 120, width 120 and glow width
						// 80 give 120 + 60 - 40 = 140.
						lp.leftMargin  = v.getLeft() + vw / 2 - gw / 2;
						glow.setVisibility(VISIBLE);
						glow.requestLayout();
						glow.invalidate();
						isShowing = true;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE :
				break;
			// Any action other than down or move, such as up or cancel, hides the glow.
			default :
				if (isShowing) {
					glow.setVisibility(INVISIBLE);
					isShowing = false;
				}
				break;
			}
			return ret;
		}
	}
}
