/*
 * Shows one area's forecast for one day as a tappable icon, with its area name above or below it.
 * init must follow inflation to bind the child views. makeIcon then renders a temperature bitmap
 * and a wind bitmap from the raw values and keeps the telop for the weather code, and setIcon
 * picks which of the three to show for a DataStatus. setIconXY and setAreaXY position the icon and
 * centre the label through left margins. setIconClick blinks a selection frame before reporting
 * the tap, and clearFcstIconView recycles the generated bitmaps.
 */
package com.renvanix.touch.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanix.touch.R;
import com.renvanix.touch.fragment.WeatherFragment.DataStatus;
import com.renvanix.touch.model.Telop;
import com.renvanix.touch.util.Thresholds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天気予報アイコン用表示レイアウト
 */
public class ForecastIconView extends FrameLayout {

	public interface IconClickListener {

		void onClick(final double latitude, final double longitude, String areaName);
	}

	// アイコン領域
	private FrameLayout fcst_icon_bg;
	// アイコン表示領域
	private ImageView mIcon;
	// アイコン選択時のエフェクト
	private ImageView mIconSelect;
	// 地点名領域(TOP)
	private TextView tv_area_up;
	// 地点名領域(Bottom)
	private TextView tv_area_down;

	/**
	 * Bitmaps owned by this view and rebuilt by makeIcon, which recycles the previous ones first;
	 * clearFcstIconView frees them.
	 */
	private Bitmap mBitmapWind;
	private Bitmap mBitmapTemp;

	private IconClickListener iconClickListener;
	private Telop mWxIcon;

	private String areaName;

	/**
	 * Maps wind colour levels 0 to 5 to arrow drawables; for any other level createBitmapWindDir
	 * returns null and no arrow is drawn.
	 */
	private static final Map<Integer, Integer> WIND_COLOR_MAP;
	static {
		// @formatter:off
		HashMap<Integer, Integer> tmpMap = new HashMap<Integer, Integer>() {
			{
				put(0, R.drawable.ic_wind_color_0);
				put(1, R.drawable.ic_wind_color_1);
				put(2, R.drawable.ic_wind_color_2);
				put(3, R.drawable.ic_wind_color_3);
				put(4, R.drawable.ic_wind_color_4);
				put(5, R.drawable.ic_wind_color_5);
			}
		};
		// @formatter:on

		WIND_COLOR_MAP = Collections.unmodifiableMap(tmpMap);
	}
	private int dpi;
	float density;

	public ForecastIconView(final Context context) {

		super(context);
	}

	public ForecastIconView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * Must run after inflation and before the other methods, since it binds the child views and
	 * derives density, e.g. 480 dpi gives 3.0. Both labels start hidden until setAreaName shows
	 * one.
	 */
	public void init() {

		linkedID();
		dpi = getResources().getDisplayMetrics().densityDpi;
		density = dpi / 160f;
		tv_area_down.setVisibility(View.INVISIBLE);
		tv_area_up.setVisibility(View.GONE);
	}

	private void linkedID() {

		tv_area_down = (TextView)findViewById(R.id.fcstmap_telop_text_down);
		tv_area_up = (TextView)findViewById(R.id.fcstmap_telop_text_up);
		mIcon = (ImageView)findViewById(R.id.fcstmap_telop_icon);
		mIconSelect = (ImageView)findViewById(R.id.fcstmap_telop_select);
		fcst_icon_bg = (FrameLayout)findViewById(R.id.fcstmap_telop_bg);
	}

	/**
	 * Shows the name in one label and hides the other; ForecastIconLayer passes an empty name for
	 * the tomorrow icon, so only the today icon carries visible text.
	 */
	public void setAreaName(final boolean isDown, final String areaName) {

		this.areaName = areaName;
		if(isDown) {
			tv_area_down.setText(areaName);
			tv_area_down.setVisibility(View.VISIBLE);
			tv_area_up.setVisibility(View.GONE);
		} else {
			tv_area_up.setText(areaName);
			tv_area_up.setVisibility(View.VISIBLE);
			tv_area_down.setVisibility(View.GONE);
		}
	}

	/**
	 * A valid speed such as 7 becomes "7m/s"; an invalid one uses the blank_wind_speed string, so
	 * the wind bitmap always has text.
	 */
	public void makeIcon(final int wxCode, final int maxTemp, final int minTemp, final int windSpd, final int windDir, final int windColor) {

		mWxIcon = Telop.of(wxCode);

		recycleTempBitmap();
		mBitmapTemp = makeTempBmp(maxTemp, minTemp);

		// 風速の背景画像を生成
		String windSpdStr;
		if(Thresholds.isValidWindSpd(windSpd)) {
			windSpdStr = String.format("%dm/s", windSpd);
		} else {
			windSpdStr = getContext().getString(R.string.blank_wind_speed);
		}
		recycleWindBitmap();
		mBitmapWind = makeWindBmp(windSpdStr, windDir, windColor);
	}

	/**
	 * WEATHER needs makeIcon first, since mWxIcon is set there. DataStatus values other than these
	 * three leave the image unchanged but still reset the selection frame drawable.
	 */
	public void setIcon(final DataStatus status) {

		switch(status) {
		case WEATHER: mIcon.setImageResource(mWxIcon.dailyIcon); break;
		case TEMPERATURE: mIcon.setImageBitmap(mBitmapTemp); break;
		case WIND: mIcon.setImageBitmap(mBitmapWind); break;
		}
		mIconSelect.setImageResource(R.drawable.icon_border_blink);
	}

	/**
	 * The background's params are cast to LinearLayout.LayoutParams, so the layout must place it
	 * inside a LinearLayout. x becomes its left margin, which ForecastIconLayer also uses for day
	 * paging.
	 */
	public void setIconXY(final int x, final int y) {

		final LinearLayout.LayoutParams fcstIconParams = (LinearLayout.LayoutParams)fcst_icon_bg.getLayoutParams();
		fcstIconParams.setMargins(x, 0, 0, 0);
		fcst_icon_bg.setLayoutParams(fcstIconParams);
	}

	/**
	 * Centres each label under an icon of forecast_icon_width starting at x: the margin is x plus
	 * half the spare width, e.g. width 120 px and text 60 px give x+30. A label wider than the
	 * icon has negative spare and shifts left of x.
	 */
	public void setAreaXY(final int x) {

		final float width = getResources().getDimension(R.dimen.forecast_icon_width);

		final LinearLayout.LayoutParams upTextParams = (LinearLayout.LayoutParams)tv_area_up.getLayoutParams();
		final float upTextSpace = width - (int)Layout.getDesiredWidth(tv_area_up.getText(), tv_area_up.getPaint());
		upTextParams.setMargins((int)(x + upTextSpace / 2f), 0, 0, 0);
		tv_area_up.setLayoutParams(upTextParams);

		final LinearLayout.LayoutParams downTextParams = (LinearLayout.LayoutParams)tv_area_down.getLayoutParams();
		final float downTextSpac = width - (int)Layout.getDesiredWidth(tv_area_down.getText(), tv_area_down.getPaint());
		downTextParams.setMargins((int)(x + downTextSpac / 2f), 0, 0, 0);
		tv_area_down.setLayoutParams(downTextParams);
	}

	//#region 以下、アイコン・文字を表すビットマップの生成
	/*
	 * 気温用背景画像ベースをMAX値とMIN値で上書きする
	 */
	private Bitmap makeTempBmp(final int maxTemp, final int minTemp) {

		// フォントサイズ 16dp
		final float textSize = 16f * density;

		// Baselines of the max and min lines, 16 dp and 37 dp from the top; at density 3 that is
		// 48 px and 111 px.
		final float lineFirst = 16f * density;
		final float lineSecond = 37f * density;

		String maxStr;
		if(Thresholds.isValidTempC(maxTemp)) {
			maxStr = String.format("%d℃", maxTemp);
		} else {
			maxStr = getContext().getString(R.string.blank_temp);
		}
		String minStr;
		if(Thresholds.isValidTempC(minTemp)) {
			minStr = String.format("%d℃", minTemp);
		} else {
			minStr = getContext().getString(R.string.blank_temp);
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Canvas only draws into a mutable bitmap, so the decoded base must be mutable for the
		// text to be written on it.
		options.inMutable = true;
		// アルファなしの16ビット色で読み込む
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_base_temp, options);

		final Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		// 文字の描画開始地点を決める
		final float maxStrLen = paint.measureText(maxStr);
		final float minStrLen = paint.measureText(minStr);
		// Each string is centred on its own, e.g. a 150 px canvas and 60 px text start at x 45.
		final float xWhenMax = (canvas.getWidth() - maxStrLen) / 2f;
		final float xWhenMin = (canvas.getWidth() - minStrLen) / 2f;

		// 文字を描画
		canvas.drawText(maxStr, xWhenMax, lineFirst, paint);
		canvas.drawText(minStr, xWhenMin, lineSecond, paint);
		return bitmap;
	}

	/*
	 * 風速の文字の描画
	 * 
	 * @param windSpdStr 風速の文字
	 * 
	 * @return 文字と余白を含めた補正値
	 */
	private float drawTextWindSpeed(final Canvas wind, final String windSpdStr) {

		final float textSize = 16f * density;

		// 風速文字の設定
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// 文字の描画開始地点を決める
		final float textLength = paint.measureText(windSpdStr);
		// The text is centred, and its baseline sits height/25 above the bottom, e.g. 4 px up on a
		// 100 px bitmap. The returned value is the text line height minus that gap, which
		// makeWindBmp removes from the arrow area.
		float drawX = (wind.getWidth() - textLength) / 2f;// 中央
		float drawY = wind.getHeight() / 25f;// 高さの1/25の余白

		// 文字を描画
		wind.drawText(windSpdStr, drawX, wind.getHeight() - drawY, paint);

		// このoffsetをアイコンの描画位置調整に使う
		return paint.getFontMetrics().descent - paint.getFontMetrics().ascent - drawY;
	}

	/*
	 * 風向の矢印アイコンを生成
	 */
	private Bitmap createBitmapWindDir(final int windColor, final int windDir, final float canvsHeight) {

		// Unknown colour levels return null, and makeWindBmp then keeps the text-only bitmap.
		final Integer resource = WIND_COLOR_MAP.get(windColor);
		if(resource == null) {
			return null;
		}

		// アイコン生成
		final Bitmap source = BitmapFactory.decodeResource(getResources(), resource);

		// 比率の算出
		final float scale = canvsHeight * 0.9f / source.getHeight();

		// The scale uses the unrotated source height so the arrow is 90% of the given height, e.g.
		// 80 px with a 40 px source gives 1.8. Each windDir step is 22.5 degrees, so 4 is a
		// quarter turn.
		final Matrix matrix = new Matrix();
		matrix.postRotate(windDir * 22.5f);
		matrix.postScale(scale, scale);

		final Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		if(!source.isRecycled()) {
			source.recycle();
		}
		return bitmap;
	}

	/*
	 * 風速の背景画像ベースを風速の文字と風向の矢印アイコンで上書きする
	 */
	private Bitmap makeWindBmp(final String windSpdStr, final int windDir, final int windColor) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		// アルファなしの16ビット色で読み込む
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// 風速背景のベースを読み込み
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_base_wind, options);
		// The speed text is drawn before any early return, so every wind bitmap shows it even
		// without an arrow.
		final Canvas canvas = new Canvas(bitmap);
		// 風速の文字の作成
		final float offsetY = drawTextWindSpeed(canvas, windSpdStr);

		// 矢印の描画（データなし・風向0の場合は描画しない）
		if(windColor == -99999 || windDir == -99999 || windDir == 0) {
			return bitmap;
		}

		// 風向アイコンの生成
		final Bitmap windDirBitmap = createBitmapWindDir(windColor, windDir, canvas.getHeight() - offsetY);
		// The arrow is sized to the area above the text, the canvas height minus offsetY.
		if(windDirBitmap == null) {
			return bitmap;
		}

		// Centres the arrow horizontally and vertically within that area above the text.
		final int drawX = (canvas.getWidth() - windDirBitmap.getWidth()) / 2;
		final float drawY = (canvas.getHeight() - offsetY - windDirBitmap.getHeight()) / 2f;
		canvas.drawBitmap(windDirBitmap, drawX, drawY, null);
		// The arrow's pixels are already drawn onto the base, so its bitmap is recycled here.
		if(!windDirBitmap.isRecycled()) {
			windDirBitmap.recycle();
		}
		return bitmap;
	}

	//#endregion

	public void setIconClick(final double lat, final double lng, final String areaName, final IconClickListener iconClickListener) {

		// Each tap blinks the selection frame three times, 50 ms in and 50 ms out, 300 ms in all.
		// Only then does it report lat, lng and the given name to the listener stored here. The
		// frame ends visible at alpha 0.
		this.iconClickListener = iconClickListener;

		fcst_icon_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// 選択枠を表示して点滅させる
				mIconSelect.setVisibility(View.VISIBLE);

				List<Animator> list = new ArrayList<Animator>();

				// 50msごとに連続して3回点滅させる
				for(int i = 0; i < 3; i++) {
					ObjectAnimator a = ObjectAnimator.ofFloat(mIconSelect, "alpha", 0.0f, 1.0f);
					ObjectAnimator b = ObjectAnimator.ofFloat(mIconSelect, "alpha", 1.0f, 0.0f);
					a.setDuration(50);
					b.setDuration(50);
					list.add(a);
					list.add(b);
				}

				final AnimatorSet sequentially = new AnimatorSet();
				sequentially.playSequentially(list);
				sequentially.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(final Animator animation) {
						// 未使用
					}

					@Override
					public void onAnimationRepeat(final Animator animation) {
						// 未使用
					}

					@Override
					public void onAnimationEnd(final Animator animation) {
						// 点滅アニメーションが完了したら
						ForecastIconView.this.iconClickListener.onClick(lat, lng, areaName);
					}

					@Override
					public void onAnimationCancel(final Animator animation) {
						// 未使用
					}
				});
				sequentially.start();
			}
		});
	}

	/**
	 * Nulls the field so that repeated calls and clearFcstIconView skip bitmaps already freed.
	 */
	private void recycleWindBitmap() {

		if(mBitmapWind != null && !mBitmapWind.isRecycled()) {
			mBitmapWind.recycle();
		}
		mBitmapWind = null;
	}

	private void recycleTempBitmap() {

		if(mBitmapTemp != null && !mBitmapTemp.isRecycled()) {
			mBitmapTemp.recycle();
		}
		mBitmapTemp = null;
	}

	/**
	 * Called by ForecastIconLayer.clear before removal; afterwards setIcon with TEMPERATURE or
	 * WIND shows no bitmap until makeIcon runs again.
	 */
	public void clearFcstIconView() {

		recycleWindBitmap();
		recycleTempBitmap();
	}
}
