package com.renvanix.touch.fragment;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.lifecycle.Lifecycle;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.model.UriPattern;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.model.settings.WindDirectionType;
import com.renvanix.touch.model.user.AwsAcctProfData;
import com.renvanix.touch.navi.Destination;
import com.renvanix.touch.navi.DestinationHandler;

public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {

    /**
     * Starts true, so a scroll request that arrives before the first render is only stored, not
     * applied.
     */
    private boolean isNoDataRendered = true;
    private boolean isRefreshing = false;

    private static class PinpointScrollDestinationHandlerFactory implements DestinationHandler.Factory<Uri> {

        private static final UriPattern SCROLL_TO_URI_PATTERN = new UriPattern.Builder()
            .scheme("renvanix")
            .host("renvanix\\.jp")
            .path("/pinpoint_scroll")
            .query("card", ".+")
            .build();

        private final WeatherPinpointFragment pinpointFragment;

        PinpointScrollDestinationHandlerFactory(final WeatherPinpointFragment fragment) {
            this.pinpointFragment = fragment;
        }

        @Override
        public DestinationHandler<Uri> tryCreate(final Object sender, final Destination<Uri> dest) {
            if (SCROLL_TO_URI_PATTERN.test(dest.getValue())) {
                return new Handler(dest.getValue());
            }
            // Null means the URI is not a pinpoint scroll request.
            return null;
        }

        private class Handler extends DestinationHandler<Uri> {
            private final String card;

            Handler(final Uri uri) {
                super(DestinationHandler.Type.OTHER);
                this.card = uri.getQueryParameter("card");
            }

            @Override
            protected boolean onProceed() {
                // The card is stored even when no scroll happens now, so it can still be applied
                // once the content is shown.
                pinpointFragment.setScrollTo(card);

                // Scroll right away only when the content is already shown and the fragment is active
                if (
                    !pinpointFragment.isNoDataRendered
                        && !pinpointFragment.isRefreshing
                        && pinpointFragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                ) {
                    pinpointFragment.applyScrollTo();
                }

                return false;
            }
        }
    }

    public static final class ContentConfig implements Parcelable {

        public static final Creator<ContentConfig> CREATOR = new Creator<ContentConfig>() {
            @Override
            public ContentConfig createFromParcel(Parcel in) {
                return new ContentConfig(in);
            }

            @Override
            public ContentConfig[] newArray(int size) {
                return new ContentConfig[size];
            }
        };

        private boolean             premium            = false;
        private final boolean       pro;
        private boolean             showPastWeather    = true;
        private boolean             showWeatherFortune = true;
        private WindDirectionType   windDirectionType  = WindDirectionType.ARROW;
        private PinpointTabContent  tabContent         = PinpointTabContent.TWO_DAYS;
        private boolean             isSmartAlarmOn     = false;

        /**
         * Fields are read in exactly the order writeToParcel writes them, with pro last in both. A
         * new field must go at the same position in each, or every later value is misread.
         */
        private ContentConfig(Parcel in) {
            premium            = in.readByte() == 1;
            windDirectionType  = WindDirectionType.of(in.readString());
            tabContent         = PinpointTabContent.of(in.readString());
            showPastWeather    = in.readByte() == 1;
            showWeatherFortune = in.readByte() == 1;
            isSmartAlarmOn     = in.readByte() == 1;
            pro                = in.readByte() == 1;
        }

        ContentConfig(final Preferences preferences) {
            // Each setting falls back to the field's initializer when the preference is absent.
            // For example, tabContent stays TWO_DAYS.
            premium            = preferences.get(PreferenceKey.IS_PREMIUM, premium);
            AwsAcctProfData acctProfData = preferences.get(PreferenceKey.AWS_ACCT_PROF, null);
            // Without a stored account profile the user is never treated as pro.
            pro                = acctProfData != null && acctProfData.isProUser();
            windDirectionType  = preferences.get(PreferenceKey.WIND_DIR_TYPE, windDirectionType);
            tabContent         = preferences.get(PreferenceKey.PINPOINT_TAB_CONTENT, tabContent);
            showPastWeather    = preferences.get(PreferenceKey.SHOW_PAST_WEATHER, showPastWeather);
            showWeatherFortune = preferences.get(PreferenceKey.SHOW_WEATHER_FORTUNE, showWeatherFortune);
            isSmartAlarmOn     = preferences.get(PreferenceKey.SMARTALARM, isSmartAlarmOn);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is written as one byte, 1 or 0, and read back as "== 1". Enums are
            // written as their code strings.
            dest.writeByte((byte) (premium ? 1 : 0));
            dest.writeString(windDirectionType.getCode());
            dest.writeString(tabContent.getCode());
            dest.writeByte((byte) (showPastWeather ? 1 : 0));
            dest.writeByte((byte) (showWeatherFortune ? 1 : 0));
            dest.writeByte((byte) (isSmartAlarmOn ? 1 : 0));
            dest.writeByte((byte) (pro ? 1 : 0));
        }

        /**
         * Every field is compared here. A field added to the class must be added here too, or
         * changes to it go unnoticed.
         */
        private boolean isChangedFrom(final ContentConfig other) {
            if (this.premium != other.premium)
                return true;
            if (this.pro != other.pro)
                return true;
            if (this.showPastWeather != other.showPastWeather)
                return true;
            if (this.showWeatherFortune != other.showWeatherFortune)
                return true;
            if (this.windDirectionType != other.windDirectionType)
                return true;
            if (this.isSmartAlarmOn != other.isSmartAlarmOn)
                return true;
            if (this.tabContent != other.tabContent)
                return true;
            return false;
        }
    }
}
