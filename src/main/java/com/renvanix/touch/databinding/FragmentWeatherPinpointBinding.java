/*
 * Binds the fragment_weather_pinpoint layout, rooted at a FrameLayout, to 26 typed final fields,
 * one of which is a nested binding rather than a view. Inflating through either inflate overload
 * and binding an existing root both end in bind. bind checks the required IDs one at a time in a
 * fixed order and calls the private constructor only after all are found. The first absent ID
 * stops the search and is reported in the thrown exception, so a returned binding never holds a
 * null reference.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.BalloonView;
import com.renvanix.touch.view.PinpointScrollPromotionView;
import com.renvanix.touch.view.PinpointTutorialBalloonView;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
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

public final class FragmentWeatherPinpointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BalloonView balloonView;

  @NonNull
  public final LinearLayoutCompat cardViewArea;

  @NonNull
  public final PinpointCatchView catchBanner;

  @NonNull
  public final PinpointContentLayout contentLayout;

  @NonNull
  public final VerticalScrollView contentScroll;

  /**
   * Same type as swipeRefresh; the two are told apart only by the ID each was found under,
   * error_content here.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout errorContent;

  /**
   * errorText and errorTitle are both TextView, so only their position in the constructor call
   * decides which field gets which view.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final PinpointEvacuateButtonView evacuationButton;

  @NonNull
  public final FrameLayout forecastArea;

  /**
   * Holds the binding that bind builds from the view found under livecam_dummy, not that view
   * itself; it is the only field here whose type is a binding.
   */
  @NonNull
  public final WidgetLivecamDummyCardBinding livecamDummy;

  @NonNull
  public final CardView newsDummy;

  @NonNull
  public final PinpointObservationView observationBanner;

  @NonNull
  public final PinpointScrollPromotionView scrollPromotionView;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final CardView telopArea;

  @NonNull
  public final ToastView toastView;

  @NonNull
  public final View topicsDummyLine;

  @NonNull
  public final PinpointTutorialBalloonView tutorialBalloonView;

  /**
   * Same type as tutorialBalloonView, bound from the separate
   * tutorial_balloon_view_vertical_scroll ID.
   */
  @NonNull
  public final PinpointTutorialBalloonView tutorialBalloonViewVerticalScroll;

  /**
   * weather1hour and weather3hour share HourlyWeatherView; only their IDs, weather_1hour and
   * weather_3hour, distinguish them.
   */
  @NonNull
  public final HourlyWeatherView weather1hour;

  @NonNull
  public final DetailedDayWeatherView weather2day;

  @NonNull
  public final HourlyWeatherView weather3hour;

  @NonNull
  public final MinuteWeatherView weather5min;

  @NonNull
  public final WeatherTabView weatherChangeTab;

  @NonNull
  public final DailyWeatherView weatherWeekly;

  /**
   * Takes the root plus 26 values in field order and stores each as given. Several neighbours
   * share a type: two TextView, two CardView, two HourlyWeatherView, two ScrollSwipeRefreshLayout
   * and two PinpointTutorialBalloonView. A call that swaps any of these still compiles, so keep
   * field, parameter and argument order aligned when adding a view.
   */
  private FragmentWeatherPinpointBinding(@NonNull FrameLayout rootView,
      @NonNull BalloonView balloonView, @NonNull LinearLayoutCompat cardViewArea,
      @NonNull PinpointCatchView catchBanner, @NonNull PinpointContentLayout contentLayout,
      @NonNull VerticalScrollView contentScroll, @NonNull ScrollSwipeRefreshLayout errorContent,
      @NonNull TextView errorText, @NonNull TextView errorTitle,
      @NonNull PinpointEvacuateButtonView evacuationButton, @NonNull FrameLayout forecastArea,
      @NonNull WidgetLivecamDummyCardBinding livecamDummy, @NonNull CardView newsDummy,
      @NonNull PinpointObservationView observationBanner,
      @NonNull PinpointScrollPromotionView scrollPromotionView,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh, @NonNull CardView telopArea,
      @NonNull ToastView toastView, @NonNull View topicsDummyLine,
      @NonNull PinpointTutorialBalloonView tutorialBalloonView,
      @NonNull PinpointTutorialBalloonView tutorialBalloonViewVerticalScroll,
      @NonNull HourlyWeatherView weather1hour, @NonNull DetailedDayWeatherView weather2day,
      @NonNull HourlyWeatherView weather3hour, @NonNull MinuteWeatherView weather5min,
      @NonNull WeatherTabView weatherChangeTab, @NonNull DailyWeatherView weatherWeekly) {
    this.rootView = rootView;
    this.balloonView = balloonView;
    this.cardViewArea = cardViewArea;
    this.catchBanner = catchBanner;
    this.contentLayout = contentLayout;
    this.contentScroll = contentScroll;
    this.errorContent = errorContent;
    this.errorText = errorText;
    this.errorTitle = errorTitle;
    this.evacuationButton = evacuationButton;
    this.forecastArea = forecastArea;
    this.livecamDummy = livecamDummy;
    this.newsDummy = newsDummy;
    this.observationBanner = observationBanner;
    this.scrollPromotionView = scrollPromotionView;
    this.swipeRefresh = swipeRefresh;
    this.telopArea = telopArea;
    this.toastView = toastView;
    this.topicsDummyLine = topicsDummyLine;
    this.tutorialBalloonView = tutorialBalloonView;
    this.tutorialBalloonViewVerticalScroll = tutorialBalloonViewVerticalScroll;
    this.weather1hour = weather1hour;
    this.weather2day = weather2day;
    this.weather3hour = weather3hour;
    this.weather5min = weather5min;
    this.weatherChangeTab = weatherChangeTab;
    this.weatherWeekly = weatherWeekly;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherPinpointBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherPinpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, which bind
    // expects; parent only supplies LayoutParams. Attaching is done here instead and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_weather_pinpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherPinpointBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.balloon_view;
      // findChildViewById returns null when no descendant carries the ID. A view of a different
      // type than the declared variable would fail here with a ClassCastException and would not
      // reach the missing-view message.
      BalloonView balloonView = ViewBindings.findChildViewById(rootView, id);
      if (balloonView == null) {
        break missingId;
      }

      // Like every other ID, card_view_area is searched from the root, so it is found at any depth
      // of the tree.
      id = R.id.card_view_area;
      LinearLayoutCompat cardViewArea = ViewBindings.findChildViewById(rootView, id);
      if (cardViewArea == null) {
        break missingId;
      }

      id = R.id.catch_banner;
      PinpointCatchView catchBanner = ViewBindings.findChildViewById(rootView, id);
      if (catchBanner == null) {
        break missingId;
      }

      id = R.id.content_layout;
      PinpointContentLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      VerticalScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.error_content;
      ScrollSwipeRefreshLayout errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.evacuation_button;
      PinpointEvacuateButtonView evacuationButton = ViewBindings.findChildViewById(rootView, id);
      if (evacuationButton == null) {
        break missingId;
      }

      id = R.id.forecast_area;
      FrameLayout forecastArea = ViewBindings.findChildViewById(rootView, id);
      if (forecastArea == null) {
        break missingId;
      }

      id = R.id.livecam_dummy;
      // Fetched as a plain View because only its presence is checked here; the nested binding
      // below takes it from there.
      View livecamDummy = ViewBindings.findChildViewById(rootView, id);
      if (livecamDummy == null) {
        break missingId;
      }
      // Wraps the included view in its own binding before the remaining lookups run. Anything this
      // call throws leaves bind directly, bypassing the missing-ID message, because id is not
      // consulted for it.
      WidgetLivecamDummyCardBinding binding_livecamDummy = WidgetLivecamDummyCardBinding.bind(livecamDummy);

      id = R.id.news_dummy;
      CardView newsDummy = ViewBindings.findChildViewById(rootView, id);
      if (newsDummy == null) {
        break missingId;
      }

      id = R.id.observation_banner;
      PinpointObservationView observationBanner = ViewBindings.findChildViewById(rootView, id);
      if (observationBanner == null) {
        break missingId;
      }

      id = R.id.scroll_promotion_view;
      PinpointScrollPromotionView scrollPromotionView = ViewBindings.findChildViewById(rootView, id);
      if (scrollPromotionView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      ScrollSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.telop_area;
      CardView telopArea = ViewBindings.findChildViewById(rootView, id);
      if (telopArea == null) {
        break missingId;
      }

      id = R.id.toast_view;
      ToastView toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }

      id = R.id.topics_dummy_line;
      View topicsDummyLine = ViewBindings.findChildViewById(rootView, id);
      if (topicsDummyLine == null) {
        break missingId;
      }

      id = R.id.tutorial_balloon_view;
      PinpointTutorialBalloonView tutorialBalloonView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBalloonView == null) {
        break missingId;
      }

      id = R.id.tutorial_balloon_view_vertical_scroll;
      // Looked up after tutorial_balloon_view, matching the field order; both must be present.
      PinpointTutorialBalloonView tutorialBalloonViewVerticalScroll = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBalloonViewVerticalScroll == null) {
        break missingId;
      }

      // Lookups run in alphabetical ID order, and that order alone decides which ID is reported
      // when several are missing. For example, with weather_2day and weather_5min both absent the
      // message names weather_2day.
      id = R.id.weather_1hour;
      HourlyWeatherView weather1hour = ViewBindings.findChildViewById(rootView, id);
      if (weather1hour == null) {
        break missingId;
      }

      id = R.id.weather_2day;
      DetailedDayWeatherView weather2day = ViewBindings.findChildViewById(rootView, id);
      if (weather2day == null) {
        break missingId;
      }

      id = R.id.weather_3hour;
      HourlyWeatherView weather3hour = ViewBindings.findChildViewById(rootView, id);
      if (weather3hour == null) {
        break missingId;
      }

      id = R.id.weather_5min;
      MinuteWeatherView weather5min = ViewBindings.findChildViewById(rootView, id);
      if (weather5min == null) {
        break missingId;
      }

      id = R.id.weather_change_tab;
      WeatherTabView weatherChangeTab = ViewBindings.findChildViewById(rootView, id);
      if (weatherChangeTab == null) {
        break missingId;
      }

      id = R.id.weather_weekly;
      DailyWeatherView weatherWeekly = ViewBindings.findChildViewById(rootView, id);
      if (weatherWeekly == null) {
        break missingId;
      }

      // All 26 lookups passed. binding_livecamDummy goes in the livecamDummy slot, and the cast
      // requires a FrameLayout root.
      return new FragmentWeatherPinpointBinding((FrameLayout) rootView, balloonView, cardViewArea,
          catchBanner, contentLayout, contentScroll, errorContent, errorText, errorTitle,
          evacuationButton, forecastArea, binding_livecamDummy, newsDummy, observationBanner,
          scrollPromotionView, swipeRefresh, telopArea, toastView, topicsDummyLine,
          tutorialBalloonView, tutorialBalloonViewVerticalScroll, weather1hour, weather2day,
          weather3hour, weather5min, weatherChangeTab, weatherWeekly);
    }
    // Reached only through break; getResourceName turns the last assigned id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
