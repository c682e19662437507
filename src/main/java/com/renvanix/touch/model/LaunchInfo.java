/*
 * Carries the mode, origin and targets of one app launch between an Intent and MainActivity. parse
 * first offers a view intent's URI to AppShortcutManager and ReproUtil, and otherwise decodes
 * renvanix scheme links into a launch mode and channel. For other intents it reads the launcher.*
 * extras, which createIntent writes back, so both methods must use the same keys and value
 * encodings. Launch mode and origin are never null, falling back to DEFAULT and LAUNCHER, and
 * isValid checks that any URI or channel a mode or origin needs is present.
 */
package com.renvanix.touch.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvanix.android.model.UriPattern;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.fragment.WeatherPinpointFragment.TabMode;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.widget.CurationWidgetSetting;
import com.renvanix.touch.util.AppShortcutManager;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.util.Strings;

/**
 * アプリの起動条件を保持する。 {@link MainActivity} に渡され、あれこれに利用される。
 */
public class LaunchInfo implements Validatable {
	/**
	 * Pattern that a URL-origin URI must satisfy for isAuthUri to report true.
	 */
	public static final UriPattern SUGOTOKU_TOKEN_URI = UriPattern.parse("sugotoku://www.dcm-b.jp/accc8d201af1fef681a8cccbf8bb4b41c04c70123b1d826bf42e904bb15efe6f");
	/**
	 * Matches links with scheme renvanix, host renvanix.jp and path /pinpoint_scroll, which parse
	 * turns into SCROLL_TO_PINPOINT_CARD.
	 */
	private static final UriPattern URI_PINPOINT_SCROLL = new UriPattern.Builder().scheme("renvanix").host("renvanix\\.jp").path("/pinpoint_scroll").build();
	/**
	 * These extra keys are shared by createIntent and parse, so renaming one stops parse from
	 * reading intents built with the old key.
	 */
	private static final String INTENT_KEY_LAUNCH_MODE = "launcher.launch_mode";
	private static final String INTENT_KEY_LAUNCH_ORIGIN = "launcher.launch_origin";
	private static final String INTENT_KEY_TITLE = "launcher.title";
	private static final String INTENT_KEY_CHANNEL = "launcher.channel";
	private static final String INTENT_KEY_URL = "launcher.url";
	private static final String INTENT_KEY_LATITUDE = "launcher.latitude";
	private static final String INTENT_KEY_LONGITUDE = "launcher.longitude";
	private static final String INTENT_KEY_ZOOM_LEVEL = "launcher.zoom_level";
	private static final String INTENT_KEY_RADIUS = "launcher.radius";
	private static final String INTENT_KEY_PINPOINT_TAB = "launcher.pinpoint_tab";
	private static final String INTENT_KEY_AREA = "launcher.area";
	private static final String INTENT_KEY_ANALYTIC_PARAMS = "launcher.analytic_params";
	private static final String INTENT_KEY_QUAKE_ID = "launcher.quakeid";
	private static final String INTENT_KEY_CURATION_WIDGET = "launcher.curation_widget";
	private static final String INTENT_KEY_IS_CURRENT_LOCATION_TYPE_WIDGET = "launcher.is_current_location_type_widget";
    private static final String INTENT_KEY_IMAGE_URL = "launcher.image_url";
    private static final String INTENT_KEY_PUSH_ID = "launcher.pushid";

	/**
	 * A fresh instance has these defaults, and it is also what parse returns for a null intent or
	 * an intent without extras.
	 */
	private LaunchMode mLaunchMode = LaunchMode.DEFAULT;
	private LaunchOrigin mLaunchOrigin = LaunchOrigin.LAUNCHER;
	private String mTitle;
	private String mChannel;
	private Uri mUri;
	private Double mLatitude;
	private Double mLongitude;
	private Float mZoomLevel;
	private Integer mRadius;
	private TabMode mPinpointTab;
	private Area mArea;
	private Bundle mAnalyticParams;
	private String mQuakeId;
	private CurationWidgetSetting mCurationWidgetSetting;
	private boolean isCurrentLocationTypeWidget = false;
	private Uri mImageUri;
	/**
	 * Stays 0 when no push id was supplied, because parse reads it with getInt.
	 */
	private int mPushId;

	@NonNull
	public LaunchMode getLaunchMode() {
		return mLaunchMode;
	}

	/**
	 * Null resets the mode to DEFAULT, which keeps getLaunchMode non-null even when
	 * LaunchMode.fromId finds no match during parse.
	 */
	public void setLaunchMode(final LaunchMode value) {
		if (value == null) {
			mLaunchMode = LaunchMode.DEFAULT;
		} else {
			mLaunchMode = value;
		}
	}

	@NonNull
	public LaunchOrigin getLaunchOrigin() {
		return mLaunchOrigin;
	}

	/**
	 * Null resets the origin to LAUNCHER, for the same reason as setLaunchMode.
	 */
	public void setLaunchOrigin(final LaunchOrigin value) {
		if (value == null) {
			mLaunchOrigin = LaunchOrigin.LAUNCHER;
		} else {
			mLaunchOrigin = value;
		}
	}

	@Nullable
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(final String value) {
		mTitle = value;
	}

	@Nullable
	public String getChannel() {
		return mChannel;
	}

	public void setChannel(final String value) {
		mChannel = value;
	}

	@Nullable
	public Uri getUri() {
		return mUri;
	}

	public void setUri(final Uri value) {
		mUri = value;
	}

	/**
	 * Returns true only for URL-origin launches whose URI matches SUGOTOKU_TOKEN_URI.
	 */
	public boolean isAuthUri() {
		if (mLaunchOrigin != LaunchOrigin.URL) return false;
		if (mUri == null) return false;
		if (SUGOTOKU_TOKEN_URI.test(mUri)) return true;
		return false;
	}

	@Nullable
    public Double getLatitude() {
	    return mLatitude;
    }
    
    public void setLatitude(@Nullable final Double latitude){
        mLatitude = latitude;
    }

	@Nullable
    public Double getLongitude() {
	    return mLongitude;
    }
    
    public void setLongitude(@Nullable final Double longitude){
        mLongitude = longitude;
    }

    public void setZoomLevel(final Float zoomLevel) {
		mZoomLevel = zoomLevel;
	}

	@Nullable
    public Float getZoomLevel() {
		// Null and non-positive levels both read as null. A zoom of 0 from an absent extra
		// therefore means no zoom, and createIntent then writes a null Float.
		if (mZoomLevel == null || mZoomLevel <= 0f) {
            return null;
		}
		return mZoomLevel;
    }

	public void setRadius(final Integer radius) {
		mRadius = radius;
	}

	@Nullable
	public Integer getRadius() {
		return mRadius;
	}

	public TabMode getPinpointTab() {
		return mPinpointTab;
	}

	public void setPinpointTab(TabMode pinpointTab) {
		this.mPinpointTab = pinpointTab;
	}

	public void setArea(final Area area) {
		mArea = area;
	}

	@Nullable
	public Area getArea() {
		return mArea;
	}

	@Nullable
	public Bundle getAnalyticParams() {
		return mAnalyticParams;
	}

	public void setAnalyticParams(final Bundle analyticParams) {
		mAnalyticParams = analyticParams;
	}

	public String getQuakeId() {
		return mQuakeId;
	}

	public void setQuakeId(final String quakeId) {
		mQuakeId = quakeId;
	}

	public CurationWidgetSetting getCurationWidgetSetting() {
		return mCurationWidgetSetting;
	}

	public void setCurationWidgetSetting(final CurationWidgetSetting curationWidgetSetting) {
		mCurationWidgetSetting = curationWidgetSetting;
	}

	public boolean isCurrentLocationTypeWidget() {
		return isCurrentLocationTypeWidget;
	}

	public void setCurrentLocationTypeWidget(boolean currentLocationTypeWidget) {
		isCurrentLocationTypeWidget = currentLocationTypeWidget;
	}

	@Nullable
    public Uri getImageUri() {
	    return mImageUri;
    }
    
    public void setImageUri(@Nullable final Uri value) {
        mImageUri = value;
    }

    public int getPushId() {
        return mPushId;
    }

    public void setPushId(final int value) {
        mPushId = value;
    }

    /**
     * Builds an explicit MainActivity intent. Enums are written as their numeric ids and the tab
     * as its code, which are the forms parse reads back.
     */
    public Intent createIntent(Context from) {
		final Intent intent = new Intent(from, MainActivity.class);
		intent.putExtra(INTENT_KEY_LAUNCH_MODE, this.getLaunchMode().id);
		intent.putExtra(INTENT_KEY_LAUNCH_ORIGIN, this.getLaunchOrigin().id);
		intent.putExtra(INTENT_KEY_TITLE, this.getTitle());
		intent.putExtra(INTENT_KEY_CHANNEL, this.getChannel());
		intent.putExtra(INTENT_KEY_URL, this.getUri());
		intent.putExtra(INTENT_KEY_LATITUDE, this.getLatitude());
		intent.putExtra(INTENT_KEY_LONGITUDE, this.getLongitude());
		intent.putExtra(INTENT_KEY_ZOOM_LEVEL, this.getZoomLevel());
		intent.putExtra(INTENT_KEY_RADIUS, this.getRadius());
		// A null tab is written as a null string, which parse later passes to TabMode.fromCode.
		intent.putExtra(INTENT_KEY_PINPOINT_TAB, getPinpointTab() == null ? null : getPinpointTab().code);
		intent.putExtra(INTENT_KEY_AREA, this.getArea());
		intent.putExtra(INTENT_KEY_ANALYTIC_PARAMS, this.getAnalyticParams());
		intent.putExtra(INTENT_KEY_QUAKE_ID, this.getQuakeId());
		intent.putExtra(INTENT_KEY_IS_CURRENT_LOCATION_TYPE_WIDGET, this.isCurrentLocationTypeWidget());
		intent.putExtra(INTENT_KEY_CURATION_WIDGET, this.getCurationWidgetSetting());
		intent.putExtra(INTENT_KEY_IMAGE_URL, this.getImageUri());
		intent.putExtra(INTENT_KEY_PUSH_ID, this.getPushId());
		return intent;
	}

	/**
	 * Only mode, origin, title, channel and URI are printed; the other fields are left out.
	 */
	@Override
	public String toString() {
		return "LaunchInfo{" +
				"mLaunchMode=" + mLaunchMode +
				", mLaunchOrigin=" + mLaunchOrigin +
				", mTitle='" + mTitle + '\'' +
				", mChannel='" + mChannel + '\'' +
				", mUri=" + mUri +
				'}';
	}

	@NonNull
	public static LaunchInfo parse(final Intent intent) {
		final LaunchInfo info = new LaunchInfo();
		// A null intent yields the defaults: DEFAULT mode with the LAUNCHER origin.
		if (intent == null) return info;

		// Any intent that has the view action and a data URI takes this branch, and its extras are
		// then ignored entirely.
		String uriString = intent.getDataString();
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && uriString != null) {
			final Uri uri = Uri.parse(uriString);
			// The shortcut and Repro handlers get the URI first. A non-null result from either is
			// returned as it is, skipping the renvanix decoding and the URL origin set below.
			final LaunchInfo launchInfoInApp = AppShortcutManager.createLaunchInfo(uri);
			if (launchInfoInApp != null) return launchInfoInApp;
			final LaunchInfo launchInfoInRepro = ReproUtil.createLaunchInfo(uri);
			if (launchInfoInRepro != null) return launchInfoInRepro;

			String scheme = uri.getScheme();
            // URIs with other schemes keep the DEFAULT mode but still receive the URL origin and
            // the URI.
            if ("renvanix".equals(scheme)) {
				if (URI_PINPOINT_SCROLL.test(uri)) {
					info.setLaunchMode(LaunchMode.SCROLL_TO_PINPOINT_CARD);
				} else {
					String channelId = null;
					// The first available matching channel wins, so the order of AppCh values decides
					// overlaps.
					for (AppCh ch : AppCh.values()) {
						if (ch.matches(uri) && ch.isAvailable()) {
							channelId = ch.getId();
							break;
						}
					}

					// When no available channel matched, the app opens normally. The quake channel
					// gets its own mode but still records the channel id.
					if (channelId == null) {
						info.setLaunchMode(LaunchMode.DEFAULT);
					} else if (channelId.equals("quake")) {
						info.setLaunchMode(LaunchMode.OPEN_QUAKE_CH);
						info.setChannel(channelId);
					} else {
						info.setLaunchMode(LaunchMode.OPEN_CHANNEL);
						info.setChannel(channelId);
					}
				}
			}

			// Every view intent that reaches this point is marked as URL-origin, which isAuthUri
			// and the first check in isValid depend on.
			info.setLaunchOrigin(LaunchOrigin.URL);
			info.setUri(uri);

		} else {

			Bundle extras = intent.getExtras();
			if (extras != null) {
				// fromId returns null for an unknown id, and the setters turn that null into the
				// defaults.
				info.setLaunchMode(LaunchMode.fromId(extras.getInt(INTENT_KEY_LAUNCH_MODE, LaunchMode.DEFAULT.id)));
				info.setLaunchOrigin(LaunchOrigin.fromId(extras.getInt(INTENT_KEY_LAUNCH_ORIGIN, LaunchOrigin.LAUNCHER.id)));
				info.setTitle(extras.getString(INTENT_KEY_TITLE));
				info.setChannel(extras.getString(INTENT_KEY_CHANNEL));
				info.setUri((Uri) extras.getParcelable(INTENT_KEY_URL));
				// getDouble, getFloat and getInt return 0 for absent or null extras. So an unset
				// latitude, longitude or radius written by createIntent comes back as 0 rather
				// than null, and only the zoom hides its 0 through getZoomLevel.
				info.setLatitude(extras.getDouble(INTENT_KEY_LATITUDE));
				info.setLongitude(extras.getDouble(INTENT_KEY_LONGITUDE));
				info.setZoomLevel(extras.getFloat(INTENT_KEY_ZOOM_LEVEL));
				info.setRadius(extras.getInt(INTENT_KEY_RADIUS));
				info.setPinpointTab(TabMode.fromCode(extras.getString(INTENT_KEY_PINPOINT_TAB)));
				info.setArea((Area) extras.getSerializable(INTENT_KEY_AREA));
				info.setAnalyticParams((Bundle) extras.getParcelable(INTENT_KEY_ANALYTIC_PARAMS));
				info.setQuakeId(extras.getString(INTENT_KEY_QUAKE_ID));
				info.setCurrentLocationTypeWidget(extras.getBoolean(INTENT_KEY_IS_CURRENT_LOCATION_TYPE_WIDGET));
				info.setCurationWidgetSetting((CurationWidgetSetting) extras.getParcelable(INTENT_KEY_CURATION_WIDGET));
                info.setImageUri((Uri) extras.getParcelable(INTENT_KEY_IMAGE_URL));
                info.setPushId(extras.getInt(INTENT_KEY_PUSH_ID));
			}
		}

		return info;
	}

	@Override
	public boolean isValid() {
		// A URL origin needs a URI, OPEN_CHANNEL needs a non-empty channel and
		// OPEN_EMBEDDED_BROWSER needs a URI. Any other combination, including OPEN_QUAKE_CH,
		// passes.
		if (getLaunchOrigin() == LaunchOrigin.URL && getUri() == null) {
			return false;
		}
		if (getLaunchMode() == LaunchMode.OPEN_CHANNEL && Strings.isEmpty(getChannel())) {
			return false;
		}
		if (getLaunchMode() == LaunchMode.OPEN_EMBEDDED_BROWSER && getUri() == null) {
			return false;
		}
		return true;
	}
}
