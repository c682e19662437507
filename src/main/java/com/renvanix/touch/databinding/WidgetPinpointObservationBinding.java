/*
 * Wraps the widget_pinpoint_observation layout, a CardView root, so callers reach 23 child views
 * through fields. One of those fields is a nested binding rather than a view. inflate creates the
 * tree and hands it to bind. bind resolves each ID in turn and builds the object only if all are
 * present; otherwise it throws with the name of the first missing ID. The nested binding is built
 * from its own subtree inside bind, so one bind call fills both objects.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetPinpointObservationBinding implements ViewBinding {
  /**
   * This is the same object as the root passed to bind. It stays private and is reached only
   * through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final ImageView humidityIcon;

  @NonNull
  public final TextView humidityUnit;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final RelativeLayout obsContents1;

  @NonNull
  public final RelativeLayout obsContents2;

  @NonNull
  public final TextView obsFeel;

  @NonNull
  public final TextView obsHumidity;

  @NonNull
  public final ImageView obsIcon;

  @NonNull
  public final TextView obsPrecipitation;

  @NonNull
  public final ImageView obsTelopIcon;

  @NonNull
  public final TextView obsTelopText;

  @NonNull
  public final TextView obsTempUnit;

  @NonNull
  public final TextView obsTemperature;

  @NonNull
  public final TextView obsTitle;

  @NonNull
  public final TextView obsWindDirection;

  @NonNull
  public final TextView obsWindSpeed;

  @NonNull
  public final TextView obsWindSpeedUnit;

  /**
   * Holds a binding made from the view with ID observation_dummy_card, not the view itself. Its
   * own fields give access to the children of that subtree.
   */
  @NonNull
  public final WidgetObservationDummyCardBinding observationDummyCard;

  @NonNull
  public final ImageView precIcon;

  @NonNull
  public final TextView precUnit;

  @NonNull
  public final ImageView tempIcon;

  @NonNull
  public final ImageView windSpeedIcon;

  /**
   * This constructor is private, so instances come only from bind. Every argument has already
   * passed the null checks in bind.
   */
  private WidgetPinpointObservationBinding(@NonNull CardView rootView, @NonNull ImageView alertIcon,
      @NonNull ImageView humidityIcon, @NonNull TextView humidityUnit,
      @NonNull RelativeLayout mainContent, @NonNull RelativeLayout obsContents1,
      @NonNull RelativeLayout obsContents2, @NonNull TextView obsFeel, @NonNull TextView obsHumidity,
      @NonNull ImageView obsIcon, @NonNull TextView obsPrecipitation,
      @NonNull ImageView obsTelopIcon, @NonNull TextView obsTelopText,
      @NonNull TextView obsTempUnit, @NonNull TextView obsTemperature, @NonNull TextView obsTitle,
      @NonNull TextView obsWindDirection, @NonNull TextView obsWindSpeed,
      @NonNull TextView obsWindSpeedUnit,
      @NonNull WidgetObservationDummyCardBinding observationDummyCard, @NonNull ImageView precIcon,
      @NonNull TextView precUnit, @NonNull ImageView tempIcon, @NonNull ImageView windSpeedIcon) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.humidityIcon = humidityIcon;
    this.humidityUnit = humidityUnit;
    this.mainContent = mainContent;
    this.obsContents1 = obsContents1;
    this.obsContents2 = obsContents2;
    this.obsFeel = obsFeel;
    this.obsHumidity = obsHumidity;
    this.obsIcon = obsIcon;
    this.obsPrecipitation = obsPrecipitation;
    this.obsTelopIcon = obsTelopIcon;
    this.obsTelopText = obsTelopText;
    this.obsTempUnit = obsTempUnit;
    this.obsTemperature = obsTemperature;
    this.obsTitle = obsTitle;
    this.obsWindDirection = obsWindDirection;
    this.obsWindSpeed = obsWindSpeed;
    this.obsWindSpeedUnit = obsWindSpeedUnit;
    this.observationDummyCard = observationDummyCard;
    this.precIcon = precIcon;
    this.precUnit = precUnit;
    this.tempIcon = tempIcon;
    this.windSpeedIcon = windSpeedIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointObservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointObservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. That way the returned root is
    // the card and not the parent, which bind needs. Attaching happens explicitly on the next
    // lines, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_pinpoint_observation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointObservationBinding bind(@NonNull View rootView) {
    // id is declared without a value, but every break follows an assignment, so it is always set
    // when the message is built.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. After a break, id names the first view that
      // could not be found, and the later IDs are not checked. A view with the right ID but the
      // wrong type throws ClassCastException at the assignment, not the missing-view exception.
      id = R.id.alert_icon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.humidity_icon;
      ImageView humidityIcon = ViewBindings.findChildViewById(rootView, id);
      if (humidityIcon == null) {
        break missingId;
      }

      id = R.id.humidity_unit;
      TextView humidityUnit = ViewBindings.findChildViewById(rootView, id);
      if (humidityUnit == null) {
        break missingId;
      }

      id = R.id.mainContent;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.obs_contents1;
      RelativeLayout obsContents1 = ViewBindings.findChildViewById(rootView, id);
      if (obsContents1 == null) {
        break missingId;
      }

      id = R.id.obs_contents2;
      RelativeLayout obsContents2 = ViewBindings.findChildViewById(rootView, id);
      if (obsContents2 == null) {
        break missingId;
      }

      id = R.id.obs_feel;
      TextView obsFeel = ViewBindings.findChildViewById(rootView, id);
      if (obsFeel == null) {
        break missingId;
      }

      id = R.id.obs_humidity;
      TextView obsHumidity = ViewBindings.findChildViewById(rootView, id);
      if (obsHumidity == null) {
        break missingId;
      }

      id = R.id.obs_icon;
      ImageView obsIcon = ViewBindings.findChildViewById(rootView, id);
      if (obsIcon == null) {
        break missingId;
      }

      id = R.id.obs_precipitation;
      TextView obsPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (obsPrecipitation == null) {
        break missingId;
      }

      id = R.id.obs_telop_icon;
      ImageView obsTelopIcon = ViewBindings.findChildViewById(rootView, id);
      if (obsTelopIcon == null) {
        break missingId;
      }

      id = R.id.obs_telop_text;
      TextView obsTelopText = ViewBindings.findChildViewById(rootView, id);
      if (obsTelopText == null) {
        break missingId;
      }

      id = R.id.obs_temp_unit;
      TextView obsTempUnit = ViewBindings.findChildViewById(rootView, id);
      if (obsTempUnit == null) {
        break missingId;
      }

      id = R.id.obs_temperature;
      TextView obsTemperature = ViewBindings.findChildViewById(rootView, id);
      if (obsTemperature == null) {
        break missingId;
      }

      id = R.id.obs_title;
      TextView obsTitle = ViewBindings.findChildViewById(rootView, id);
      if (obsTitle == null) {
        break missingId;
      }

      id = R.id.obs_wind_direction;
      TextView obsWindDirection = ViewBindings.findChildViewById(rootView, id);
      if (obsWindDirection == null) {
        break missingId;
      }

      id = R.id.obs_wind_speed;
      TextView obsWindSpeed = ViewBindings.findChildViewById(rootView, id);
      if (obsWindSpeed == null) {
        break missingId;
      }

      id = R.id.obs_wind_speed_unit;
      TextView obsWindSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (obsWindSpeedUnit == null) {
        break missingId;
      }

      id = R.id.observation_dummy_card;
      // The view is fetched as a plain View because only its subtree matters here. The null check
      // reports the card's own ID if it is absent. WidgetObservationDummyCardBinding.bind then
      // binds the children of that subtree.
      View observationDummyCard = ViewBindings.findChildViewById(rootView, id);
      if (observationDummyCard == null) {
        break missingId;
      }
      WidgetObservationDummyCardBinding binding_observationDummyCard = WidgetObservationDummyCardBinding.bind(observationDummyCard);

      // Lookups resume after the nested bind. A missing prec_icon is therefore discovered only
      // after the nested binding has already been built.
      id = R.id.prec_icon;
      ImageView precIcon = ViewBindings.findChildViewById(rootView, id);
      if (precIcon == null) {
        break missingId;
      }

      id = R.id.prec_unit;
      TextView precUnit = ViewBindings.findChildViewById(rootView, id);
      if (precUnit == null) {
        break missingId;
      }

      id = R.id.temp_icon;
      ImageView tempIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempIcon == null) {
        break missingId;
      }

      id = R.id.wind_speed_icon;
      ImageView windSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (windSpeedIcon == null) {
        break missingId;
      }

      // The cast to CardView happens only here, after all lookups succeed. A root of another type
      // passes every null check and then fails with ClassCastException.
      return new WidgetPinpointObservationBinding((CardView) rootView, alertIcon, humidityIcon,
          humidityUnit, mainContent, obsContents1, obsContents2, obsFeel, obsHumidity, obsIcon,
          obsPrecipitation, obsTelopIcon, obsTelopText, obsTempUnit, obsTemperature, obsTitle,
          obsWindDirection, obsWindSpeed, obsWindSpeedUnit, binding_observationDummyCard,
          precIcon, precUnit, tempIcon, windSpeedIcon);
    }
    // getResourceName gives the full package:type/entry form of the failing ID. For example, a
    // layout without obs_wind_speed_unit is reported under that entry after the first 17 lookups
    // succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
