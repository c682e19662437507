/*
 * A panel that shows the details of one selected block: rank icons with an optional shake
 * animation and a flood icon, a report-count button, forecast text, a compass label, member and
 * capture figures, and landmark lines. init() must run first; it caches the child views and starts
 * the panel hidden. set() then fills every field. show() and hide() scale the inner frame in and
 * out around a stored pivot, and hide() relies on onAnimationEnd to make the panel GONE.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import wni.RenvanixTouch.AnimUtils;
import wni.RenvanixTouch.jp.R;

public class GuerrillaBlockData extends LinearLayout implements Animation.AnimationListener {

	static int cnt = 1;

	private LinearLayout frame;

	final Resources res = getResources();

	TextView debug;
	private ImageView levelCloud;
	private ImageView levelHex;
	private ImageView floodWarning;
	private TextView tvFcst10m;
	private TextView tvDirection;
	private TextView tvHexId;
	private TextView tvMember;
	private TextView tvCaprate;
	private TextView tvLandmark;
	private Button btnReportList;

	/**
	 * Saved by show() so that hide() shrinks the frame back toward the same point it grew from.
	 */
	private int pivotX;
	private int pivotY;
	
	public GuerrillaBlockData(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before set, setRank, show or hide, because those use the fields assigned
	 * here. The panel stays GONE until show() runs.
	 */
	public void init(){
		frame = (LinearLayout)findViewById(R.guerrilla_block_data.frame);
		levelCloud = (ImageView)this.findViewById(R.guerrilla_block_data.cloud_rank);
		levelHex = (ImageView)this.findViewById(R.guerrilla_block_data.level_hex);
		floodWarning = (ImageView)this.findViewById(R.guerrilla_block_data.flood_warning);
		floodWarning.setVisibility(View.INVISIBLE);
		tvHexId = (TextView)this.findViewById(R.guerrilla_block_data.status_hexid);
		tvFcst10m = (TextView)this.findViewById(R.guerrilla_block_data.status_fcst10m);
		tvDirection = (TextView)this.findViewById(R.guerrilla_block_data.status_direction);
		tvMember = (TextView)this.findViewById(R.guerrilla_block_data.status_member);
		tvCaprate = (TextView)this.findViewById(R.guerrilla_block_data.status_caprate);
		tvLandmark = (TextView)this.findViewById(R.guerrilla_block_data.status_landmark);
		btnReportList = (Button)this.findViewById(R.guerrilla_block_data.button_join);

		debug = (TextView)this.findViewById(R.guerrilla_block_data.debug);
		debug.setVisibility(View.GONE);

		this.setVisibility(View.GONE);

	}

	// リポーター数
	private String getReporterNum(int _count) {
		// A count of 0 leaves the button label bare instead of adding "(0)"; a count of 3 appends
		// "(3)".
		if (_count == 0) {// リポーターが0人の場合
			return "";
		}
		return "(" + String.valueOf(_count) + ")";
	}

	public void set(int level, Boolean thunder, Boolean flood, int _count, String hexID, String fcst10mTime, double direction, int memberNum, int captureRate,
	List<String> landmark, Boolean isCheckin) {

		btnReportList.setText("現在の雲のリポート" + getReporterNum(_count));// リポートの更新リスト
		setRank(level, thunder, flood);

		// hex ID
		tvHexId.setText(hexID);

		// 10分後
		tvFcst10m.setText(fcst10mTime);

		// 向き
		tvDirection.setText(getDirectionText(direction));

		// 配信人数
		tvMember.setText(getMemberNumText(memberNum));

		// レポート提供率
		tvCaprate.setText(getCaptureRateText(captureRate));

		// "-" is kept when the list is null or empty.
		String printwork="-";
		if(landmark!=null && landmark.size()!=0){
			printwork="";
			for (Iterator iterator = landmark.iterator(); iterator.hasNext();) {
				// Each entry is split at every "(", and only the first two pieces are used, so
				// "Tower(east)" becomes "Tower", a newline, then "(east)" and a newline. Entries
				// without "(" add nothing.
				String tmp[] = ((String)iterator.next()).split("\\(");
				if(tmp.length > 1 && tmp[0]!=null && tmp[1]!=null)
				printwork+=tmp[0]+"\n"+"("+tmp[1]+"\n";
			}
			tvLandmark.setText(printwork);
		}
		// 　ランドマーク
		tvLandmark.setText(printwork);

		Button button_checkin = (Button)findViewById(R.guerrilla_block_data.button_checkin);
		// INVISIBLE rather than GONE, so the button still takes its space when the user has
		// already checked in.
		button_checkin.setVisibility(isCheckin ? View.INVISIBLE : View.VISIBLE);
	}

	// 配信人数
	private String getMemberNumText(int _count) {

		String str="-";
		// -999 marks a missing value and is shown as "-人".
		if(_count != -999) str = String.valueOf(_count);

		return str + "人";
	}

	// 捕捉率
	private String getCaptureRateText(int _count) {

		String str="-";
		if(_count != -999) str = String.valueOf(_count);

		return str + "%";
	}

	/**
	 * Levels 1 to 5 set drawable levels on the two icons. Levels 4 and 5 choose the cloud image by
	 * thunder. Any other value hides both icons.
	 */
	public void setRank(int numger, Boolean thunder, Boolean flood) {
		switch (numger) {
		case 0:
		default:
			levelCloud.setVisibility(View.GONE);
			levelHex.setVisibility(View.GONE);
			break;

		case 1:
			levelCloud.setVisibility(View.GONE);
			levelHex.setImageLevel(1);
			levelHex.setVisibility(View.VISIBLE);
			break;

		case 2:
			levelCloud.setImageLevel(1);
			levelCloud.setVisibility(View.VISIBLE);
			levelHex.setImageLevel(2);
			levelHex.setVisibility(View.VISIBLE);
			break;

		case 3:
			levelCloud.setImageLevel(2);
			levelCloud.setVisibility(View.VISIBLE);
			levelHex.setImageLevel(3);
			levelHex.setVisibility(View.VISIBLE);
			break;

		case 4:
			levelCloud.setImageLevel(thunder ? 4 : 3);
			levelCloud.setVisibility(View.VISIBLE);
			levelHex.setImageLevel(3);
			levelHex.setVisibility(View.VISIBLE);
			break;

		case 5:
			levelCloud.setImageLevel(thunder ? 6 : 5);
			levelCloud.setVisibility(View.VISIBLE);
			levelHex.setImageLevel(3);
			levelHex.setVisibility(View.VISIBLE);
			break;
		}

		// Thunder takes precedence over level for the cloud animation, even when the level leaves
		// the icon hidden. Otherwise levels 2–3 use the 600 variant and 4–5 the 300 variant of the
		// same translate call, and other levels clear any animation left from an earlier call.
		if (thunder) {
			levelCloud.startAnimation(AnimUtils.translate(2.0f, -2.0f, 1.0f, -1.0f, 4, 50, Animation.INFINITE, 2,
					false));
		} else if (numger == 2 || numger == 3) {
			levelCloud.startAnimation(AnimUtils.translate(1.0f, -1.0f, 0.0f, 5.0f, 4, 600, Animation.INFINITE, 2,
					false));
		} else if (numger == 4 || numger == 5) {
			levelCloud.startAnimation(AnimUtils.translate(1.0f, -1.0f, 0.0f, 5.0f, 4, 300, Animation.INFINITE, 2,
					false));
		} else {
			levelCloud.clearAnimation();
		}

		floodWarning.setVisibility(flood ? View.VISIBLE : View.INVISIBLE);
	}

	// 10分後
	private String getFcst10mText(int _fcst10mTime) {
		String str = "";

		// -1, 0 and -999 are special values; any other number is formatted, for example 7 becomes
		// "7分後".
		if (_fcst10mTime == -1) {
			str = "雨の見込みありません";
		} else if (_fcst10mTime == 0) {
			str = "現在雨が降っています";
		} else if (_fcst10mTime==-999) {
			str = "-";
		} else {
			str = String.format("%d分後", _fcst10mTime);
		}
		return str;
	}

	// 風向き
	static String getDirectionText(double direction) {
		String str = "-";
		// 0 is treated the same as the -999 missing marker, so both show "-".
		if (direction == 0 || direction == -999) {
			return str;
		}
		// The half-sector shift centres each of the 16 sectors of 22.5° on its name, and the next
		// line wraps the result into [0, 360). For example, 350 becomes 361.25 and then 1.25,
		// giving index 0 (北); -30 becomes 341.25, giving index 15 (北北西).
		direction += 11.25; /* 22.5/2.0 */
		direction -= Math.floor(direction / 360.0) * 360.0;

		String name[] = { "北", "北北東", "北東", "東北東", "東", "東南東", "南東", "南南東", "南", "南南西", "南西", "西南西", "西",
				"西北西", "北西", "北北西" };

		int idx = (int) (direction / 22.5);
		return name[idx];
	}

	public void show(final int pivotX, final int pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;

		this.setVisibility(View.VISIBLE);
		// Grows the frame from 10% to full size around the pivot, measured relative to the parent.
		// No listener is attached, so nothing happens when it ends.
		frame.startAnimation(AnimUtils.scale(0.1f, 1.0f, 0.1f, 1.0f, pivotX, pivotY, Animation.RELATIVE_TO_PARENT, 300, 0, Animation.RESTART, true));
	}
	public void hide() {
		ScaleAnimation scale = AnimUtils.scale(1.0f, 0.0f, 1.0f, 0.0f, pivotX, pivotY, Animation.RELATIVE_TO_PARENT, 300, 0, Animation.RESTART, true);
		// This listener is what hides the panel once the shrink finishes; without it the panel
		// would stay VISIBLE with an invisible frame.
		scale.setAnimationListener(this);
		frame.startAnimation(scale);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE also releases the panel's layout space.
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
