/*
 * Relative layout that draws the forecast top bar: a background bitmap whose height sets the bar
 * height, and two centred text rows for the channel title and the area name. initialize must run
 * after the view has layout params and after the context holds a current area name. Otherwise
 * getLayoutParams returns null, or reading the name fails on a null AreaName. The row margins and
 * buttonMarginY all come from the bar height, so changing the background image moves every row.
 */
package wni.RenvanixTouch.jp.Fcst10min;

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

// トップバー
public class Fcst10minTopBarBase extends RelativeLayout {
	public int chMarginTop;		
	public int areaMarginTop;	
	public int barHeight;		
	public int barWidth;		
	public int buttonMarginY;	
	protected Fcst10minContext con;
	// 色表示系
	protected static final int TEXT_COLOR = Color.WHITE;	// テキストの色
	private static final int CHNAME_SIZE = 12;	// Channel名の際のテキストサイズ
	private static final int AREANAME_SIZE = 20;	// エリア名の際のテキストサイズ
	// 画面系UI
	public TextView chText;
	public TextView areaText;
	protected final Activity parent;

	public Fcst10minTopBarBase(Context context) {
		this(context, null);
	}

	public Fcst10minTopBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		parent = (Activity)context;
	}

	public void initialize(Fcst10minContext con) {
		this.con = con;
		final Resources r = getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inDither = false;
		// inScaled is true here, so the bitmap is scaled for the screen density and barHeight is
		// in device pixels. RGB_565 keeps no alpha channel.
		options.inScaled = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap topBack = BitmapFactory.decodeResource(r, R.drawable.top_bar, options);
		barWidth = con.screenWidth;
		barHeight = topBack.getHeight();
		setBackgroundDrawable(new BitmapDrawable(topBack));
		final ViewGroup.LayoutParams topParam = getLayoutParams();
		topParam.width = ViewGroup.LayoutParams.FILL_PARENT;	
		topParam.height = barHeight;
		// For example, with barHeight 88 at density 2.0: chMarginTop is 4, areaMarginTop is 4 * 2
		// + 24 = 32, and buttonMarginY is 11.
		chMarginTop = (int)(barHeight * 0.05f);		// ChannelのTopBar上の高さを算出
		areaMarginTop = (int)(chMarginTop * 2 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CHNAME_SIZE, r.getDisplayMetrics()));		// エリア名のTopBar上の高さを算出
		buttonMarginY = (int)(barHeight * 0.125);	// ButtonのTopBar上の高さを算出
		{
			// CH
			final TextView TV = new TextView(parent);
			TV.setId(con.ID_CH);
			TV.setGravity(Gravity.CENTER);
			addView(TV);
			chText = TV;
			// addView gives the child default params from this RelativeLayout, which makes the
			// cast valid; the rules must be set after addView for this reason.
			final RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)TV.getLayoutParams();
			para.width = ViewGroup.LayoutParams.FILL_PARENT;
			para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			para.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			para.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			para.topMargin = chMarginTop;
			TV.setTextColor(TEXT_COLOR);
			// setTextSize with a plain number uses sp units, so the text follows the user's font
			// scale while the margins are in dip.
			TV.setTextSize(CHNAME_SIZE);
			TV.setShadowLayer(con.TEXTSHADOW_RADIUS, con.TEXTSHADOW_DX, con.TEXTSHADOW_DY, con.TEXTSHADOW_COLOR);
			TV.setText(R.string.fcst10min_overtitle);	// 10分天気予報															
		}
		{
			// AREA
			final TextView TV = new TextView(parent);
			TV.setId(con.ID_AREA);
			TV.setGravity(Gravity.CENTER);
			addView(TV);
			areaText = TV;
			final RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)TV.getLayoutParams();
			para.width = ViewGroup.LayoutParams.FILL_PARENT;
			para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			para.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			para.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			para.topMargin = areaMarginTop;	
			TV.setTextColor(TEXT_COLOR);
			TV.setTextSize(AREANAME_SIZE);
			TV.setShadowLayer(con.TEXTSHADOW_RADIUS, con.TEXTSHADOW_DX, con.TEXTSHADOW_DY, con.TEXTSHADOW_COLOR);
			// The area name is set only once here; later changes to con.currentAreaName do not
			// update this view.
			TV.setText(con.currentAreaName.get().name);
		}
	}
	
}
