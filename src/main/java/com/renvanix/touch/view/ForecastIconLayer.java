/*
 * Places a forecast status bar and, for each area, a pair of forecast icon views (today and
 * tomorrow) on a weather map, and animates them. initStatus adds the status view and must run
 * before changeDataStatus or changeDateStatus. setScreen supplies the map size used to scale an
 * area's x/y from the 320x416 base grid. setIcon then adds the two icons for one area, keeping the
 * non-current day one layer width off screen. startIconSlide moves every icon background by one
 * layer width to page between days, startIconRotate flips them to swap the shown data, and clear
 * releases icon bitmaps and removes all children, status view included.
 */
package com.renvanix.touch.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvanix.touch.R;
import com.renvanix.touch.fragment.WeatherFragment.DataStatus;
import com.renvanix.touch.fragment.WeatherFragment.Direction;
import com.renvanix.touch.model.WeatherData;
import com.renvanix.touch.util.MapPlotHelper;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 天気予報アイコン用レイヤー
 */
public class ForecastIconLayer extends FrameLayout {

	// ベースとなるAPI解像度
	private static final int API_WIDTH = 320;
	/**
	 * Base grid of area coordinates; setIcon passes it with data.x/data.y to MapPlotHelper to
	 * scale positions into the width and height fields.
	 */
	private static final int API_HEIGHT = 416;

	private LayoutInflater inflater;
	private FcstIconClickListener fcstIconClickListener;
	private ForecastStatusView fcstStatusView;
	private DisplayMetrics metrics;
	/**
	 * Target map size in px for coordinate mapping. init reads getWidth()/getHeight(), which are 0
	 * before layout, so setScreen has to supply real values before setIcon.
	 */
	private float width;
	private float height;

	public interface FcstIconClickListener {

		void onClick(final double latitude, final double longitude, String areaName);
	}

	public ForecastIconLayer(final Context context) {

		super(context);
		init(context);
	}

	public ForecastIconLayer(final Context context, final AttributeSet attrs) {

		super(context, attrs);
		init(context);
	}

	public void init(final Context context) {

		inflater = LayoutInflater.from(context);
		width = getWidth();
		height = getHeight();
		metrics = context.getResources().getDisplayMetrics();
	}

	public void setScreen(final int width, final int height) {

		this.width = width;
		this.height = height;
	}

	/**
	 * Adds the status view and writes today's and tomorrow's dates in JST using the
	 * weather_date_format pattern. findViewById on the layer reaches the status view's text views
	 * only because that view was added first.
	 */
	public void initStatus(final ForecastStatusView.OnStatusViewTapListener mStatusClickListener) {

		// 天気ステータス領域を追加
		fcstStatusView = (ForecastStatusView) inflater.inflate(R.layout.forecast_status_view, null);
		fcstStatusView.init(mStatusClickListener);
		addView(fcstStatusView);

		final ZonedDateTime today = Dates.now(Dates.JST);
		final ZonedDateTime tomorrow = today.plusDays(1);
		final TextView todayText = findViewById(R.id.fcst_status_today);
		final TextView tomorrowText = findViewById(R.id.fcst_status_tomorrow);
		final DateTimeFormatter format = DateTimeFormatter.ofPattern(getResources().getString(R.string.weather_date_format));
		todayText.setText(format.format(today));
		tomorrowText.setText(format.format(tomorrow));
	}

	/**
	 * fcstStatusView is assigned only in initStatus, so this and changeDateStatus must follow it.
	 */
	public void changeDataStatus(final DataStatus dataStatus) {

		fcstStatusView.changeDataStatus(dataStatus);
	}

	public void changeDateStatus(final DataStatus dateStatus) {

		fcstStatusView.changeDateStatus(dateStatus);
	}

	/**
	 * Each call adds two more children for one area and replaces the layer-wide click listener.
	 * Earlier icons' wrapper lambdas read the field at tap time, so they forward to the newest
	 * listener, or do nothing if it was set to null.
	 */
	public void setIcon(final WeatherData.Area data, final DataStatus curDate, final DataStatus curData, final FcstIconClickListener fcstIconClickListener) {

		this.fcstIconClickListener = fcstIconClickListener;

		// 20dpをpxに換算
		final int areaMargin = (int)(metrics.densityDpi / 160f * 20);

		// 天気アイコン追加(本日)
		final ForecastIconView todayIconView = (ForecastIconView)inflater.inflate(R.layout.fcst_icon_view, null);
		todayIconView.init();
		todayIconView.setAreaName(data.down(), data.name);
		todayIconView.makeIcon(data.weather().today, data.maxTemp().today, data.minTemp().today, data.windSpeed().today, data.windDir().today, data.windColor().today);
		todayIconView.setIcon(curData);
		// タッチされたとき用のリスナーを設定
		if(fcstIconClickListener != null) {
			todayIconView.setIconClick(data.getLatitude(), data.getLongitude(), data.name, (latitude, longitude, name) -> {
				if(this.fcstIconClickListener != null) {
					this.fcstIconClickListener.onClick(latitude, longitude, name);
				}
			});
		}
		// addView gives the parentless inflated view default FrameLayout.LayoutParams, which is
		// why getLayoutParams is cast only after this.
		addView(todayIconView);

		// 天気アイコン追加(明日)
		final ForecastIconView tomorrowIconView = (ForecastIconView)inflater.inflate(R.layout.fcst_icon_view, null);
		tomorrowIconView.init();
		tomorrowIconView.setAreaName(data.down(), "");
		tomorrowIconView.makeIcon(data.weather().tomorrow, data.maxTemp().tomorrow, data.minTemp().tomorrow, data.windSpeed().tomorrow, data.windDir().tomorrow, data.windColor().tomorrow);
		tomorrowIconView.setIcon(curData);
		// タッチされたとき用のリスナーを設定
		if(fcstIconClickListener != null) {
			tomorrowIconView.setIconClick(data.getLatitude(), data.getLongitude(), data.name, (latitude, longitude, name) -> {
				if(this.fcstIconClickListener != null) {
					this.fcstIconClickListener.onClick(latitude, longitude, name);
				}
			});
		}
		addView(tomorrowIconView);

		Logger.d("FcstIconLayer", "Width: " + getWidth() + " Height: " + getHeight());
		int degmentOffsetY = 0;
		// Labels below the icon push it down by the full margin, labels above lift it by half; at
		// 480 dpi the margin is 480/160*20 = 60 px, giving +60 or -30.
		if(!data.down()) {
			degmentOffsetY = -1 * (areaMargin / 2);
		} else {
			degmentOffsetY = areaMargin;
		}

		Point offMap = MapPlotHelper.calculateWeatherMapXY(API_WIDTH, API_HEIGHT, (int)width, (int)height, 0, 0, data.x, data.y);
		final int offMapX = offMap.x;
		final int offMapY = offMap.y + degmentOffsetY;

		// The current day sits at offMapX and the other one layer width away. With getWidth() 1080
		// and TODAY, today is at offMapX and tomorrow at offMapX+1080; with TOMORROW, today is at
		// offMapX-1080 and tomorrow at offMapX.
		int tomorrowPadding = getWidth();
		int todayPaddingStart = 0;
		if(curDate == DataStatus.TOMORROW) {
			todayPaddingStart = -1 * getWidth();
			tomorrowPadding = 0;
		}

		// 本日の天気アイコンのXY座標と表示座標を設定
		todayIconView.setIconXY(offMapX + todayPaddingStart, offMapY);
		// The paging offset goes only into the icon background margin via setIconXY; both labels
		// are centred on the unshifted offMapX, and both icons share the same top margin.
		FrameLayout.LayoutParams todayParams = (FrameLayout.LayoutParams)todayIconView.getLayoutParams();
		todayParams.setMargins(0, offMapY, 0, 0);
		todayIconView.setAreaXY(offMapX);
		todayIconView.setLayoutParams(todayParams);

		// 明日の天気アイコンのXY座標と表示座標を設定
		tomorrowIconView.setIconXY(offMapX + tomorrowPadding, offMapY);
		tomorrowIconView.setAreaXY(offMapX);
		FrameLayout.LayoutParams tomorrowParams = (FrameLayout.LayoutParams)tomorrowIconView.getLayoutParams();
		tomorrowParams.setMargins(0, offMapY, 0, 0);
		tomorrowIconView.setLayoutParams(tomorrowParams);

		// ステータス領域を表示する
		fcstStatusView.setVisibility(VISIBLE);
	}

	/**
	 * Runs only for a left swipe while curDate is TODAY or a right swipe while it is TOMORROW;
	 * tmpdDataStatus then picks the direction. Each icon background's x is animated over 300 ms
	 * between its left and one layer width away. For example, on a 1080 px layer with both TODAY,
	 * it moves from left to left-1080.
	 */
	public void startIconSlide(final DataStatus curDate, final DataStatus tmpdDataStatus, final Direction mDirectionX) {

		if((mDirectionX == Direction.LEFT && curDate == DataStatus.TODAY)
				|| (mDirectionX == Direction.RIGHT && curDate == DataStatus.TOMORROW)) {
			View icon = null;

			int startX = 0;
			int endX = 0;
			for(int i = 0; i < getChildCount(); ++i) {
				if(getChildAt(i) instanceof ForecastIconView) {
					// アニメーション処理に対象は、天気アイコンの背景レイアウトとする
					icon = (FrameLayout)((ForecastIconView)getChildAt(i)).findViewById(R.id.fcstmap_telop_bg);
					if(tmpdDataStatus == DataStatus.TODAY) {
						if(curDate == DataStatus.TODAY) {
							// 画面中～画面左
							startX = icon.getLeft();
							endX = -1 * getWidth() + icon.getLeft();
						} else {
							// 画面左～画面中
							startX = icon.getLeft() - getWidth();
							endX = icon.getLeft();
						}
					} else {
						if(curDate == DataStatus.TOMORROW) {
							// 画面中～画面右
							startX = icon.getLeft();
							endX = getWidth() + icon.getLeft();
						} else {
							// 画面右～画面中
							startX = icon.getLeft() + getWidth();
							endX = icon.getLeft();
						}
					}
				}
				// Children before the first icon view, such as the status view added by
				// initStatus, leave icon null and are skipped.
				if(icon == null) {
					// viewがnullの場合は処理しない
					continue;
				}
				final ObjectAnimator animationX = ObjectAnimator.ofFloat(icon, "x", startX, endX);
				animationX.setDuration(300);
				animationX.setInterpolator(new AccelerateDecelerateInterpolator());
				animationX.start();
			}
		}
	}

	/**
	 * Flips each icon background around the X axis in two 100 ms halves. It first turns out to ±90
	 * degrees, where it is edge-on, so setIcon can swap the content unseen. The second half comes
	 * back from the opposite ±90 to 0. UP reverses the signs.
	 */
	public void startIconRotate(final DataStatus mDataStatus, final Direction mDirectionY) {

		float startRotate = -90;
		float endRotate = 90;
		if(mDirectionY == Direction.UP) {
			// 上スライド
			startRotate = 90;
			endRotate = -90;
		}
		final float startState = startRotate;
		final float endState = endRotate;
		for(int i = 0; i < getChildCount(); ++i) {
			if(getChildAt(i) instanceof ForecastIconView) {
				// アニメーション処理に対象は、天気アイコンの背景レイアウトとする
				final ForecastIconView view = (ForecastIconView)getChildAt(i);
				final FrameLayout target = (FrameLayout)view.findViewById(R.id.fcstmap_telop_bg);
				final ObjectAnimator animation = ObjectAnimator.ofFloat(target, "rotationX", 0, startState);
				animation.setDuration(100);
				animation.addListener(new Animator.AnimatorListener() {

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
						// 後半の処理
						view.setIcon(mDataStatus);
						final ObjectAnimator animationRotateEnd = ObjectAnimator.ofFloat(target, "rotationX", endState, 0);
						animationRotateEnd.setDuration(100);
						animationRotateEnd.start();
					}

					@Override
					public void onAnimationCancel(final Animator animation) {
						// 未使用
					}
				});
				animation.start();
			}
		}
	}

	/**
	 * Frees each icon view's bitmaps before removing every child, including the status view, so
	 * initStatus is needed again before any status call.
	 */
	public void clear() {

		for(int i = 0; i < getChildCount(); ++i) {
			final View childView = getChildAt(i);
			if(childView instanceof ForecastIconView) {
				((ForecastIconView)childView).clearFcstIconView();
			}
		}
		removeAllViews();
	}

}
