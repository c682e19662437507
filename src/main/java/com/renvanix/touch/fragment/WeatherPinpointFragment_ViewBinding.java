/*
 * Fills the fields of the weather pinpoint screen from its layout and clears them on unbind. The
 * constructor looks up twenty-seven views by id. These cover the error panel; the scrolling
 * forecast content with its minute, hourly, two-day and weekly views; the tutorial, toast and
 * balloon overlays; and the action buttons. Every lookup is required, so the layout must contain
 * each id with a compatible view class, and unbind may run only once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.AnimationObsView;
import com.renvanix.touch.view.BalloonView;
import com.renvanix.touch.view.PinpointScrollPromotionView;
import com.renvanix.touch.view.PinpointTutorialBalloonView;
import com.renvanix.touch.view.ToastView;
import com.renvanix.touch.view.pinpoint.DailyWeatherView;
import com.renvanix.touch.view.pinpoint.DetailedDayWeatherView;
import com.renvanix.touch.view.pinpoint.HourlyWeatherView;
import com.renvanix.touch.view.pinpoint.MinuteWeatherView;
import com.renvanix.touch.view.pinpoint.PinpointCatchView;
import com.renvanix.touch.view.pinpoint.PinpointContentLayout;
import com.renvanix.touch.view.pinpoint.PinpointEvacuateButtonView;
import com.renvanix.touch.view.pinpoint.PinpointObservationView;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

public class WeatherPinpointFragment_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are bound; unbind sets it to null to mark the binding as released.
   */
  private WeatherPinpointFragment target;

  @UiThread
  public WeatherPinpointFragment_ViewBinding(WeatherPinpointFragment target, View source) {
    this.target = target;

    // The error panel has its own swipe-refresh container, separate from the one that wraps the
    // main content.
    target.errorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'errorContent'", SwipeRefreshLayout.class);
    target.errorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'errorTitle'", TextView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    // The field name differs from its id here: the view under swipe_refresh is bound as the
    // content wrapper.
    target.pinpointContentWrapper = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'pinpointContentWrapper'", SwipeRefreshLayout.class);
    target.contentScroll = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'contentScroll'", VerticalScrollView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", PinpointContentLayout.class);
    target.catchView = Utils.findRequiredViewAsType(source, R.id.catch_banner, "field 'catchView'", PinpointCatchView.class);
    target.forecastArea = Utils.findRequiredViewAsType(source, R.id.forecast_area, "field 'forecastArea'", FrameLayout.class);
    target.weatherMinuteView = Utils.findRequiredViewAsType(source, R.id.weather_5min, "field 'weatherMinuteView'", MinuteWeatherView.class);
    // The one-hour and three-hour views share a class and differ only by their ids.
    target.weather1HourView = Utils.findRequiredViewAsType(source, R.id.weather_1hour, "field 'weather1HourView'", HourlyWeatherView.class);
    target.weather3HourView = Utils.findRequiredViewAsType(source, R.id.weather_3hour, "field 'weather3HourView'", HourlyWeatherView.class);
    target.weather2DaysView = Utils.findRequiredViewAsType(source, R.id.weather_2day, "field 'weather2DaysView'", DetailedDayWeatherView.class);
    target.weatherWeeklyView = Utils.findRequiredViewAsType(source, R.id.weather_weekly, "field 'weatherWeeklyView'", DailyWeatherView.class);
    target.weatherTabView = Utils.findRequiredViewAsType(source, R.id.weather_change_tab, "field 'weatherTabView'", WeatherTabView.class);
    target.mTutorialBalloonView = Utils.findRequiredViewAsType(source, R.id.tutorial_balloon_view, "field 'mTutorialBalloonView'", PinpointTutorialBalloonView.class);
    // Same class as the previous field but a separate view under its own id, so the two tutorial
    // balloons can be driven independently.
    target.mTutorialVerticalScroll = Utils.findRequiredViewAsType(source, R.id.tutorial_balloon_view_vertical_scroll, "field 'mTutorialVerticalScroll'", PinpointTutorialBalloonView.class);
    target.mObservationBanner = Utils.findRequiredViewAsType(source, R.id.observation_banner, "field 'mObservationBanner'", PinpointObservationView.class);
    // The live-camera and news placeholders are bound as card views, so their layout entries must
    // be cards or subclasses of them.
    target.mLivecamDummy = Utils.findRequiredViewAsType(source, R.id.livecam_dummy, "field 'mLivecamDummy'", CardView.class);
    target.mNewsDummy = Utils.findRequiredViewAsType(source, R.id.news_dummy, "field 'mNewsDummy'", CardView.class);
    target.mCardViewArea = Utils.findRequiredViewAsType(source, R.id.card_view_area, "field 'mCardViewArea'", LinearLayoutCompat.class);
    target.mToastView = Utils.findRequiredViewAsType(source, R.id.toast_view, "field 'mToastView'", ToastView.class);
    target.mBalloonView = Utils.findRequiredViewAsType(source, R.id.balloon_view, "field 'mBalloonView'", BalloonView.class);
    target.mAnimationObsView = Utils.findRequiredViewAsType(source, R.id.animation_obs_view, "field 'mAnimationObsView'", AnimationObsView.class);
    target.mButtonEvacuate = Utils.findRequiredViewAsType(source, R.id.evacuation_button, "field 'mButtonEvacuate'", PinpointEvacuateButtonView.class);
    target.mScrollPromotion = Utils.findRequiredViewAsType(source, R.id.scroll_promotion_view, "field 'mScrollPromotion'", PinpointScrollPromotionView.class);
    // The scroll button must be a floating action button or a subclass for this typed lookup to
    // pass.
    target.mFabScroll = Utils.findRequiredViewAsType(source, R.id.fab_scroll, "field 'mFabScroll'", FloatingActionButton.class);
    // Untyped lookup, so any view class under this id satisfies it.
    target.mTelopArea = Utils.findRequiredView(source, R.id.telop_area, "field 'mTelopArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherPinpointFragment target = this.target;
    // Throwing here keeps a repeated unbind from passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null in binding order, so the screen stops holding the old view tree
    // after unbinding.
    target.errorContent = null;
    target.errorTitle = null;
    target.errorText = null;
    target.pinpointContentWrapper = null;
    target.contentScroll = null;
    target.contentLayout = null;
    target.catchView = null;
    target.forecastArea = null;
    target.weatherMinuteView = null;
    target.weather1HourView = null;
    target.weather3HourView = null;
    target.weather2DaysView = null;
    target.weatherWeeklyView = null;
    target.weatherTabView = null;
    target.mTutorialBalloonView = null;
    target.mTutorialVerticalScroll = null;
    target.mObservationBanner = null;
    target.mLivecamDummy = null;
    target.mNewsDummy = null;
    target.mCardViewArea = null;
    target.mToastView = null;
    target.mBalloonView = null;
    target.mAnimationObsView = null;
    target.mButtonEvacuate = null;
    target.mScrollPromotion = null;
    target.mFabScroll = null;
    target.mTelopArea = null;
  }
}
