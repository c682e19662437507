package wni.RenvanixTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import wni.RenvanixTouch.jp.R;

/**
 * 画面下部の共通ボタンバー。enable で指定した番号のボタンを左から順に並べる。
 * 押すと WniActivityBase の onClickXxx を呼ぶ。
 */
public class CommonBottombar extends LinearLayout {
	public static final int BACK = 0;
	public static final int FORWARD = 1;
	public static final int CHAT = 2;
	public static final int PERSONAL = 3;
	public static final int SEND_REPORT = 4;
	public static final int RELOAD = 5;
	public static final int ADD_MY_CH = 6;
	public static final int ALL_CH = 7;
	public static final int MY_CH = 8;
	public static final int SEARCH = 9;

	private WniActivityBase activity;

	public CommonBottombar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(WniActivityBase ref) {
		activity = ref;
		removeAllViews();
		setOrientation(HORIZONTAL);
	}

	private static int iconOf(int button) {
		switch (button) {
		case BACK: return R.drawable.button_left;
		case FORWARD: return R.drawable.button_right;
		case RELOAD: return R.drawable.button_reload;
		case ADD_MY_CH: return R.drawable.button_plus;
		case ALL_CH: return R.drawable.button_ch_white;
		case MY_CH: return R.drawable.button_my_white;
		case SEARCH: return R.drawable.forecast_ppt_search_btn_blue;
		default: return R.drawable.button_center;
		}
	}

	/** ボタンを1つ追加する */
	public void enable(final int button, View.OnTouchListener touch) {
		ImageButton b = new ImageButton(getContext());
		b.setBackgroundDrawable(null);
		b.setImageResource(iconOf(button));
		b.setOnTouchListener(touch);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (button) {
				case BACK: activity.onClickBack(v); break;
				case FORWARD: activity.onClickForward(v); break;
				case CHAT: activity.onClickChat(v); break;
				case PERSONAL: activity.onClickPersonal(v); break;
				case SEND_REPORT: activity.onClickSendReport(v); break;
				case RELOAD: activity.onClickReload(v); break;
				case ADD_MY_CH: activity.onClickAddMyCh(v); break;
				case ALL_CH: activity.onClickAllCh(v); break;
				case MY_CH: activity.onClickMyCh(v); break;
				case SEARCH: activity.onClickSearch(v); break;
				}
			}
		});
		addView(b, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}
}
