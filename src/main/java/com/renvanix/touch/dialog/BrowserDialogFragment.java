/*
 * Shows a web page inside a dialog that cannot be cancelled. The static factories put a URL, a
 * title and optional extras (location, area flag, tracking title) into the arguments and show the
 * dialog. Once the dialog is created, the fragment passes location, akey and carrier to the
 * WebContainerView. setView then checks the arguments, adds query parameters unless the URL is an
 * external link, wires the file chooser and listeners, and loads the page. Scheme actions and
 * alarm calls from the page lead to activities, fragments, billing or preference changes, and
 * opening a fragment also closes the dialog.
 */
package com.renvanix.touch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvanix.android.util.Bundles;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.fragment.IntroduceFragment;
import com.renvanix.touch.fragment.MenuFragment;
import com.renvanix.touch.fragment.MyProfileFragment;
import com.renvanix.touch.fragment.ReportTopFragment;
import com.renvanix.touch.fragment.WeatherFragment;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ChooserWebChromeClient;
import com.renvanix.touch.model.SchemeActionTarget;
import com.renvanix.touch.model.alarm.AlarmSettingType;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.touch.model.pattern.PayWallTarget;
import com.renvanix.touch.model.pattern.SmartAlarmListener;
import com.renvanix.touch.model.settings.FortuneSettingType;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.user.AcctProfData;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.touch.track.Trackers;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.util.SchemeActionUtil;
import com.renvanix.touch.util.WniDomains;
import com.renvanix.touch.view.WebContainerView;
import com.renvanix.touch.view.WebViewStateListener;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import wni.RenvanixTouch.jp.R;

/**
 * Implements three listener interfaces so the WebContainerView can report load state, scheme URLs
 * and alarm JavaScript calls back to this dialog.
 */
public class BrowserDialogFragment extends DialogFragmentBase implements WebViewStateListener, WebContainerView.WebSchemeActionListener, SmartAlarmListener {
    /**
     * URL that is actually loaded, with any added query parameters; null until setView assigns it,
     * and onFinishLoading reports this value.
     */
    private Uri mUrl;
    private String mTitle;
    /**
     * Pending multi-file chooser callback from the WebView; only one is held, and a replaced one
     * is answered with null first.
     */
    private ValueCallback<Uri[]> mNewUploadMessage;
    /**
     * Single-Uri upload callback; it is only answered with null, either when replaced or on a
     * non-OK activity result.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * The four bound views are filled by the generated binding and set to null on unbind, which is
     * why asynchronous callbacks check mWebContainerView for null.
     */
    @BindView(R.id.webview)
    WebContainerView mWebContainerView;

    @BindView(R.id.close_button)
    TextView mCloseButton;

    @BindView(R.id.add_my_weather)
    AppCompatImageView mAddMyWeatherButton;

    @BindView(R.id.title)
    TextView mTitleView;

    /**
     * Every Fragment overload uses the child fragment manager, so getParentFragment later returns
     * the given fragment; the "from" tracking value, billing and fortune handling all depend on
     * that.
     */
    public static BrowserDialogFragment showDialog(Fragment fragment, Uri url, String title) {
        BrowserDialogFragment dialog = new BrowserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("url", url);
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return dialog;
    }

    /**
     * The location is only used as lat/lon query parameters in setView, and not for external
     * links.
     */
    public static BrowserDialogFragment showDialogWithLocation(Fragment fragment, Uri url, Location location, String title) {
        BrowserDialogFragment dialog = new BrowserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("url", url);
        bundle.putString("title", title);
        bundle.putParcelable("location", location);
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return dialog;
    }

    /**
     * Same arguments as showDialogWithLocation plus is_area_recommend, which makes setView append
     * arearec=1.
     */
    public static BrowserDialogFragment showDialog(Fragment fragment, Uri url, Location location, String title) {
        BrowserDialogFragment dialog = new BrowserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("url", url);
        bundle.putString("title", title);
        bundle.putParcelable("location", location);
        bundle.putBoolean("is_area_recommend", true);
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return dialog;
    }

    /**
     * reproTitle is read back only for BILLING scheme actions, as the title given to the parent's
     * billing dialog.
     */
    public static BrowserDialogFragment showDialog(Fragment fragment, Uri url, String title, String reproTitle) {
        BrowserDialogFragment dialog = new BrowserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("url", url);
        bundle.putString("title", title);
        bundle.putString("repro_tracking_title", reproTitle);
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        return dialog;
    }

    /**
     * Shown from the activity's fragment manager, so getParentFragment is null: "from" is tracked
     * as null, billing and fortune actions do nothing, and the MyWeather dialog is hosted by this
     * fragment.
     */
    public static BrowserDialogFragment showDialog(ActivityBase activity, Uri url, String title) {
        BrowserDialogFragment dialog = new BrowserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("url", url);
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        return dialog;
    }

    public BrowserDialogFragment() {
        super(R.layout.webview_dialog_layout, true);
    }

    @Override
    protected void onDialogCreated(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);

        mCloseButton.setClickable(true);

        // Not cancellable, so the back key is handled only by the key listener set in onResume.
        setCancelable(false);

        // The current location is requested only with permission; on error or a null fix it falls
        // back to the stored location, which may also be null. The callback can arrive after
        // unbind, hence the view check.
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            action().onLocation().subscribe((location, e) -> {
                if (location == null || e != null) {
                    location = preferences().get(PreferenceKey.LOCATION, null);
                }

                if (mWebContainerView != null) {
                    mWebContainerView.setLocation(location);
                }
            });
        }
        // akey may be null here, unlike in setView, where missing values become "undefined".
        mWebContainerView.setAkey(preferences().get(PreferenceKey.AKEY, null));
        AcctProfData profData = preferences().get(PreferenceKey.ACCT_PROF, null);
        if (profData != null) {
            mWebContainerView.setCarrier(profData.getCarrierType());
        }
        setView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebContainerView != null) {
            mWebContainerView.onResume();
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set again on each resume. Back acts on key-up, or any action other than down, and
            // goes back in the page history or closes the dialog. Both down and up are consumed,
            // so the dialog never handles back itself. Other keys return false.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        if (mWebContainerView.canGoBack()) {
                            mWebContainerView.goBack();
                        } else {
                            dismiss();
                        }
                    }
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own pause.
        if (mWebContainerView != null) {
            mWebContainerView.onPause();
        }
        super.onPause();
    }

    /**
     * Builds the final URL and starts loading. Example: with location 35.0/139.0 and the area
     * flag, the query ends in "...&gps_incorrect=0&lat=35.0&lon=139.0&arearec=1". Parameters are
     * appended even if the URL already has them.
     */
    private void setView() {

        mCloseButton.setOnClickListener(v -> dismiss());

        // A missing bundle or URL closes the dialog with only a log entry; an empty URL string
        // also shows a load-error toast.
        Bundle args = getArguments();
        if (args == null) {
            Logger.e(TAG, "Bundleがありません");
            dismiss();
            return;
        }
        mWebContainerView.setIsInDialog(true);

        Uri url = getUrl();

        if (url == null) {
            Logger.e(TAG, "urlがありません");
            dismiss();
            return;
        } else if (Strings.isEmpty(url.toString())) {
            Toast.makeText(getContext(), getString(R.string.message_load_error), Toast.LENGTH_LONG).show();
            dismiss();
            return;
        }

        // Every factory stores "title", so a null title passed in stays null instead of falling
        // back to the default.
        if (args.containsKey("title")) {
            mTitle = args.getString("title");
        } else {
            mTitle = getString(R.string.title_webview_default);
        }

        mTitleView.setText(mTitle);

        // Missing akey or rid are sent as the literal text "undefined".
        String akey = preferences().get(PreferenceKey.AKEY, "undefined");
        String rid = preferences().get(PreferenceKey.RID, "undefined");

        // External links with the OPENSAFARI target are loaded unchanged, with no account, device
        // or location parameters.
        if (SchemeActionTarget.of(url.toString()) == SchemeActionTarget.OPENSAFARI && WniDomains.isExternalLink(url.toString())) {
            mUrl = url;
        } else {
            // Carrier falls back to the ADUN name when there is no profile or the profile has no
            // carrier type.
            String carrier = CarrierType.ADUN.name();
            AcctProfData profData = preferences().get(PreferenceKey.ACCT_PROF, null);
            if (profData != null && profData.getCarrierType() != null) {
                carrier = profData.getCarrierType().name();
            }
            // gps_incorrect is "1" only when just approximate location permission is granted.
            mUrl = url.buildUpon()
                    .appendQueryParameter("nobar", "1")
                    .appendQueryParameter("akey", akey)
                    .appendQueryParameter("ver", "5.33.0")
                    .appendQueryParameter("rid", rid)
                    .appendQueryParameter("carrier", carrier)
                    .appendQueryParameter("build", Integer.toString(205330005))
                    .appendQueryParameter("device", Build.PRODUCT)
                    .appendQueryParameter("androidid", Devices.getDeviceId(requireContext()))
                    .appendQueryParameter("gps_incorrect", PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext()) ? "1" : "0")
                    .build();

            // Only the location from the arguments is added; the one fetched in onDialogCreated
            // goes to the view through setLocation instead.
            Location loc = args.getParcelable("location");
            if (loc != null) {
                mUrl = mUrl.buildUpon()
                        .appendQueryParameter("lat", String.valueOf(loc.getLatitude()))
                        .appendQueryParameter("lon", String.valueOf(loc.getLongitude()))
                        .build();
            }

            if (args.getBoolean("is_area_recommend", false)) {
                mUrl = mUrl.buildUpon()
                        .appendQueryParameter("arearec", "1")
                        .build();
            }
        }

        // The chooser is limited to images. Its listener starts the picker from this fragment, so
        // the result comes back to onActivityResult.
        mWebContainerView.setWebChromeClient(new ChooserWebChromeClient(context(), "image/*", new ChooserWebChromeClient.Listener() {

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                BrowserDialogFragment.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void setFilePathCallBack(ValueCallback<Uri[]> newMessage) {
                // An earlier callback is answered with null before the new one replaces it.
                clearFilePathCallBack();
                mNewUploadMessage = newMessage;
            }

            @Override
            public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                mUploadMessage = uploadMessage;
            }

            @Override
            public void clearFilePathCallBack() {
                if (mNewUploadMessage != null) {
                    mNewUploadMessage.onReceiveValue(null);
                    mNewUploadMessage = null;
                }
            }
        }));
        mWebContainerView.addWebViewStateListener(this);
        mWebContainerView.setWebSchemeActionListener(this);

        mWebContainerView.setSmartAlarmListener(this);
        mWebContainerView.setTrackingHandler(this::track);
        mAddMyWeatherButton.setOnClickListener(this::onAddMyWeatherClick);

        // If the container takes the URL, for example as a scheme action, the dialog closes
        // without loading. Analytics logs the original url, not mUrl with its parameters.
        if (!shouldOverrideUrlLoading(mUrl)) {
            mWebContainerView.loadUrl(mUrl.toString());
            Analytics.logUrlShown(url, mTitle, getParentFragment());
        } else {
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {     // request code 限らず共通
            if (mNewUploadMessage != null) {
                mNewUploadMessage.onReceiveValue(null);
                mNewUploadMessage = null;
            }

            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        }

        switch (requestCode) {
            case 1111:
                // With no pending callback there is nothing to answer. A null intent shows an
                // error toast and answers null.
                if (mNewUploadMessage == null) {
                    return;
                } else if (intent == null) {
                    Toast.makeText(getContext(), R.string.message_image_error, Toast.LENGTH_LONG).show();
                    mNewUploadMessage.onReceiveValue(null);
                    mNewUploadMessage = null;
                    return;
                }

                // A single Uri in the INPUT_PICTURE_URL extra takes priority; otherwise the
                // standard parseResult reads the intent data and may return null.
                Bundle bundle = intent.getExtras();
                Uri uri = bundle != null ? bundle.getParcelable("INPUT_PICTURE_URL") : null;
                if (uri != null) {
                    mNewUploadMessage.onReceiveValue(new Uri[]{uri});
                } else {
                    Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    mNewUploadMessage.onReceiveValue(uris);
                }
                // Cleared after delivery so the callback is invoked only once.
                mNewUploadMessage = null;
                break;
        }
    }

    @Override
    public void onStartLoading(String url, Bitmap favicon) {
    }

    @Override
    public void onFinishLoading(String url) {
        // The parent type sets "from", with WeatherPinpointFragment checked before
        // WeatherFragment. Other parents, or none, give null. Each finished load reports mUrl, not
        // the url argument, so in-page navigation tracks the starting page again.
        String from = null;
        Fragment parent = getParentFragment();
        if (parent instanceof WeatherPinpointFragment) {
            from = "pinpoint";
        } else if (parent instanceof WeatherFragment) {
            from = "forecast";
        } else if (parent instanceof MyProfileFragment) {
            from = "mypage";
        } else if (parent instanceof ReportTopFragment) {
            from = "dotop";
        } else if (parent instanceof MenuFragment){
            from = "tabmenu";
        }
        track("browse_web", new Params("url", Trackers.toShortUri(mUrl)).put("title", mTitle).put("from", from));

    }

    @Override
    public void onError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri url) {
        return mWebContainerView.shouldOverrideUrlLoading(url);
    }

    @Override
    public void onMetaWebChChanged() {
        // The add button is shown only while the page exposes a channel.
        mAddMyWeatherButton.setVisibility(mWebContainerView.getMetaWebCh() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * If canShowDialog allows it, the register dialog opens on the parent (or this fragment);
     * otherwise the paywall introduction opens through showFragment, which also closes this
     * dialog.
     */
    private void onAddMyWeatherClick(View view) {
        WebCh webCh = mWebContainerView.getMetaWebCh();
        if (webCh == null) {
            return;
        }
        MyWeather.Item item = MyWeather.Item.from(webCh, Bundles.of("ch", webCh));
        if (MyWeatherRegisterDialogFragment.canShowDialog(preferences(), item)) {
            Fragment parent = getParentFragment();
            MyWeatherRegisterDialogFragment.showDialog(parent != null ? parent : this, item);
        } else {
            showFragment(IntroduceFragment.newInstance(PayWallTarget.MY_WEATHER));
        }
    }

    @Override
    public void onWebSchemeAction(SchemeActionTarget schemeActionTarget, Uri actionUrl) {
        Logger.i(this, "onWebSchemeAction() scheme = %s, url = %s", schemeActionTarget.name(), actionUrl.toString());

        if (schemeActionTarget.getType() == SchemeActionUtil.ActionType.OPEN_ACTIVITY) {
            Intent intent = SchemeActionUtil.getActivitySchemeAction(application(), schemeActionTarget, actionUrl);
            if (intent != null) {
                startActivity(intent);
            }
        } else if (schemeActionTarget.getType() == SchemeActionUtil.ActionType.OPEN_FRAGMENT) {
            Fragment fragment = SchemeActionUtil.getFragmentSchemeAction(schemeActionTarget, actionUrl);
            if (fragment != null) {
                showFragment(fragment);
            }
        } else if (schemeActionTarget.getType() == SchemeActionUtil.ActionType.BILLING) {
            // Billing runs only when the parent is a FragmentBase; a missing tracking title is
            // read with optString.
            if (getParentFragment() instanceof FragmentBase) {
                String title = Bundles.optString(getArguments(),"repro_tracking_title");
                ((FragmentBase) getParentFragment()).showBillingDialogFromUrl(actionUrl, title);
            }
        } else if (schemeActionTarget.getType() == SchemeActionUtil.ActionType.FORTUNE_SETTING_DONE) {
            // Only for a WeatherPinpointFragment parent: close, refresh and store the done flag.
            // The "initial" parameter, present with any value including empty, also triggers the
            // registration tracking and sets the setting type.
            Fragment fragment = getParentFragment();
            if (fragment instanceof WeatherPinpointFragment) {
                WeatherPinpointFragment pinpointFragment = (WeatherPinpointFragment) fragment;
                dismiss();
                pinpointFragment.onRefresh();
                preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, true);
                if (actionUrl.getQueryParameter("initial") != null) {
                    ReproUtil.track(ReproUtil.TrackEvent.WEATHER_FORTUNE_REGIST);
                    Analytics.logWeatherFortuneRegist(preferences().get(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY,0));
                    track("pinpoint_fortune_regist", pinpointFragment.pinpointParams().put("days", preferences().get(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY, 0)));
                    preferences().set(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.SETTING_DONE);
                }
            }
        }
    }

    @Override
    protected void showFragment(Fragment fragment) {
        super.showFragment(fragment);
        dismiss();
    }

    @Override
    public void startActivity(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != Intent.FLAG_ACTIVITY_NEW_TASK) {
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            Logger.e(this, e);
            Toast.makeText(getContext(), R.string.error_app_launch_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when there are no arguments or no "url" key.
     */
    public Uri getUrl() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }

        if (bundle.containsKey("url")) {
            return bundle.getParcelable("url");
        } else {
            return null;
        }
    }

    @Override
    @JavascriptInterface
    public void onChangeSmartAlarmSetting(String target, String onFinished) {
        onChangeAlarmSetting(AlarmSettingType.SMART_ALARM, target, null, () -> {
            if (mWebContainerView != null) {
                mWebContainerView.post(() -> {
                    mWebContainerView.loadScript(onFinished);
                });
            }
            ReproUtil.track(lifecycle(), ReproUtil.TrackEvent.SMART_ALARM_SETTING_FINISH);
            return null;
        });
    }

    @Override
    @JavascriptInterface
    public void setNortification(String target, String data) {
        onFinishAlarmSetting(AlarmSettingType.SMART_ALARM, target);
    }

    @Override
    @JavascriptInterface
    public void onChangeContentAlarmSetting(String target, String tag, String onFinished) {
        onChangeAlarmSetting(AlarmSettingType.CONTENT_ALARM, target, tag, () -> {
            if (mWebContainerView != null) {
                mWebContainerView.post(() -> {
                    mWebContainerView.loadScript(onFinished);
                });
            }
            return null;
        });
    }

    @Override
    @JavascriptInterface
    public void onFinishContentAlarmSetting(String target) {
        onFinishAlarmSetting(AlarmSettingType.CONTENT_ALARM, target);
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
