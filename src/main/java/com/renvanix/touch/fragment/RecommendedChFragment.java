/*
 * Runs a first-time setup screen for a location chosen earlier, passed in as a
 * PinpointSearchResult, where the user picks recommended channels and free notifications. When the
 * result has no parent area but has coordinates, a pinpoint search fills in the prefecture first.
 * Then the recommended channel list is fetched and built into checkboxes, plus notification
 * checkboxes when the result has a city code. On OK, notification and background location
 * permissions are handled first. Checked channels are then saved to MyWeather and each
 * notification setting is saved or uploaded in a fixed nested callback order. Finally control
 * passes to the hosting activity's OnSelectTopPageListener.
 */
package com.renvanix.touch.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.ViewsKt;
import com.renvanix.touch.PermissionActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.PinpointSearchApi;
import com.renvanix.touch.api.RecommendChannelsApi;
import com.renvanix.touch.api.UpdatePositionApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.dialog.ProgressDialogFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.Auth;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.QuakeTsunamiAlarmManager;
import com.renvanix.touch.model.RecommendChannelList;
import com.renvanix.touch.model.RecommendChannelType;
import com.renvanix.touch.model.SwitchStatus;
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.OnSelectTopPageListener;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.settings.OtenkiChokanSetting;
import com.renvanix.touch.model.settings.OtenkiGogaiSetting;
import com.renvanix.touch.model.settings.OtenkiYukanSetting;
import com.renvanix.touch.service.OtenkiChokanManager;
import com.renvanix.touch.service.OtenkiYukanManager;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.util.SmartAlarmUtil;
import com.renvanix.touch.util.TopPageUtils;
import com.renvanix.touch.view.CheckBoxButton;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * おすすめチャンネル一覧
 */
public class RecommendedChFragment extends FragmentBase {

    /**
     * Bundle key under which each channel checkbox stores its RecommendChannelType; onClickOk
     * reads it back to know what a checked button stands for.
     */
    private static final String CH_TYPE = "channel_type";

    /**
     * Request code given to PermissionActivity for background location; onActivityResult matches
     * on it to resume onClickOk.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 5001;

    /**
     * Holds only the recommended channel checkboxes; onClickOk scans its children, so the
     * notification checkboxes live in a separate layout and are never turned into MyWeather items.
     */
    @BindView(R.id.buttons)
    LinearLayout mButtons;
    @BindView(R.id.text_recommend_additional_ch)
    AppCompatTextView mTextRecommendAdditionalCh;
    @BindView(R.id.text_show_weather_at)
    AppCompatTextView mTextShowWeatherAt;
    @BindView(R.id.otenki_news_layout)
    LinearLayout mOtenkiNewsLayout;
    /**
     * Container for the notification checkboxes (news, rain, quake/tsunami) added by the
     * add*Layout methods.
     */
    @BindView(R.id.otenki_news_check_layout)
    LinearLayout mOtenkiNewsCheckLayout;
    @BindView(R.id.title_otenki_news)
    AppCompatTextView mOtenkiNewsTitle;

    /**
     * The checkbox and setting fields below stay null until addOtenkiNewsLayout or
     * addRainAlarmLayout runs, which only happens when the search result has a city code;
     * onClickOk null-checks them for that reason.
     */
    private CheckBoxButton mOtenkiNewsCheckButton;
    private CheckBoxButton mRainAlarmCheckButton;
    private OtenkiChokanSetting mOtenkiChokanSetting;
    private OtenkiYukanSetting mOtenkiYukanSetting;
    private OtenkiGogaiSetting mOtenkiGogaiSetting;
    private FixedLocationAlarmSetting mRainAlarmSetting;
    /**
     * Starts false, so the quake/tsunami alarm is neither uploaded nor logged unless
     * addQuakeTsunamiAlarmLayout ran and the box is still checked.
     */
    private boolean mQuakeTsunamiAlarmSetting = false;
    /**
     * Gates both the background location request and the smart alarm registration in onClickOk;
     * onActivityResult clears it when background location is still denied.
     */
    private boolean mOtenkiAlarmSetting;
    private CheckBoxButton mQuakeTsunamiAlarmCheckButton;

    @BindView(R.id.button_ok)
    Button mButtonOk;

    /**
     * Location handed in through the "result" argument; every later step reads its name,
     * coordinates and city code.
     */
    private PinpointSearchResult mSearchResult;
    /**
     * Prefecture used to label and build channel items; it stays null if neither the search result
     * nor the pinpoint search supplies one, and getPrefecture then falls back to Area.JAPAN.
     */
    private Area mPrefecture;

    /**
     * The newInstance factory is the only way the "result" argument gets set; without it
     * mSearchResult is null and no channels are loaded.
     */
    public RecommendedChFragment() {
        super(R.string.my_weather_additional_settings, R.layout.fragment_recommended_ch, 0, LayoutType.NO_BOTTOM_NAV);
        // Enables the up navigation inherited from FragmentBase.
        setUseGoUp(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // OK goes through the notification permission step before onClickOk, so the save flow only
        // starts once that step has finished.
        action().onClick(mButtonOk).subscribe(event -> requestNotificationPermission());

        mSearchResult = Bundles.optParcelable(getArguments(), "result", PinpointSearchResult.class);
        // With a null result, nothing further runs and the screen keeps an empty channel list.
        if (mSearchResult != null) {
            String name = mSearchResult.getName();
            // An empty location name hides the "show weather at" line instead of showing the
            // format string with a blank name.
            if (Strings.isEmpty(name)) {
                mTextShowWeatherAt.setVisibility(View.GONE);
            } else {
                mTextShowWeatherAt.setText(getString(R.string.show_weather_at, name));
            }

            if (shouldLoadPinpoint(mSearchResult)) {
                // The content mask stays up while the area lookup is in flight; the callback
                // removes it on both success and failure.
                showContentMask(0);
                action().onApi(PinpointSearchApi.class)
                        .searchByLocation(mSearchResult.getLat(), mSearchResult.getLon())
                        .subscribe((result, error) -> {
                            hideContentMask();

                            // A failed or empty search leaves mPrefecture unchanged, so channels
                            // still load and getPrefecture falls back to Area.JAPAN.
                            if (result != null && error == null) {
                                mPrefecture = result.getParentArea();
                            }
                            startLoadRecommendChannels();
                        });
            } else {
                mPrefecture = mSearchResult.getParentArea();
                startLoadRecommendChannels();
            }
        }
    }

    /**
     * Returns true only when the parent area is missing (null or NO_AREA) and both coordinates are
     * non-zero. For example, lat 35.6 and lon 139.7 with no parent gives true, but lon 0.0 gives
     * false, so the missing parent is used as the prefecture directly. Any known parent area skips
     * the lookup.
     */
    private boolean shouldLoadPinpoint(PinpointSearchResult pinpointSearchResult) {
        Area parentArea = pinpointSearchResult.getParentArea();
        if (parentArea == null || parentArea == Area.NO_AREA) {
            return pinpointSearchResult.getLat() != 0.0 && pinpointSearchResult.getLon() != 0.0;
        } else {
            return false;
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later, if notifications are not yet allowed, a non-cancelable
     * explainer dialog is shown. Its OK button starts the system request, and
     * onRequestPermissionsResult then continues to onClickOk. On older versions, or when
     * permission is already granted, onClickOk runs directly.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionSet permissionSet = PermissionSet.NOTIFICATION;
            // Request code 0 is only used to build a state for checking; the real request goes
            // through requestPermissions with NOTIFICATION's own code.
            if (!PermissionState.ofRequest(context(), 0, permissionSet.getPermissions()).checkPermission()) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialog = layoutInflater.inflate(R.layout.dialog_pre_request_permission, null, false);
                ImageView imageView = dialog.findViewById(R.id.imageView);
                imageView.setImageResource(permissionSet.getConfirmImageRes());
                new AlertDialog.Builder(requireContext())
                        .setView(dialog)
                        .setPositiveButton(android.R.string.ok, (di, i) -> requestPermissions(PermissionSet.NOTIFICATION))
                        .setCancelable(false)
                        .show();
                // Returning here keeps onClickOk from running now and again later from the
                // permission callback.
                return;
            }
        }
        onClickOk();
    }

    /**
     * The save flow continues whether the notification permission was granted or denied; other
     * request codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(PermissionState state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && state.getRequestCode() == PermissionSet.NOTIFICATION.getRequestCode()) {
            onClickOk();
        } else {
            super.onRequestPermissionsResult(state);
        }
    }

    /**
     * Runs the whole save sequence and can be entered twice: once from OK, and again from
     * onActivityResult after the background location screen. It registers the pinpoint, turns
     * checked channel buttons into MyWeather items, and logs the chosen area. With a registration
     * id it uploads news, rain, quake and smart alarm settings through nested callbacks; without
     * one it only stores them in preferences. Every completed branch ends in gotoNext, except a
     * rejected smart alarm response, which only shows a toast.
     */
    private void onClickOk() {
        if(mOtenkiAlarmSetting) {
            PermissionRequestType requestBackgroundLocationPermissionType = PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext());
            // When background location is missing, this pass stops and onActivityResult re-enters
            // onClickOk with mOtenkiAlarmSetting cleared if it is still denied, so the second pass
            // skips this block and cannot loop.
            if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                PermissionActivity.requestPermissions(this, requestBackgroundLocationPermissionType, PERMISSION_REQUEST_LOCATION);
                return;
            }

            PermissionState permissionState = requestBackgroundLocationPermissionType.toPermissionState(context());
            PermissionSet requestPermissionSet = requestBackgroundLocationPermissionType.getPermissionSet();
            analyzePermissionResult(permissionState, requestPermissionSet);
        }

        // 現在地の登録
        TopPageUtils.addPinpoint(this, mSearchResult);

        // おすすめチャンネルを解析・登録
        MyWeather result = MyWeather.getInstance(this);
        // Only CheckBoxButton children that are checked and carry a type under CH_TYPE produce
        // items; a type whose createMyWeatherItem returns null, such as THUNDER, is skipped
        // silently.
        for (int i = 0; i < mButtons.getChildCount(); i++) {
            View view = mButtons.getChildAt(i);
            if (view instanceof CheckBoxButton) {
                CheckBoxButton button = (CheckBoxButton) view;
                if (button.isChecked()) {
                    RecommendChannelType type = Bundles.optSerializable(button.getBundle(), CH_TYPE, RecommendChannelType.class);
                    if (type != null) {
                        MyWeather.Item item = createMyWeatherItem(type);
                        if (item != null) {
                            Logger.i(this, "add to MyWeather[%s]", type.toString());
                            result.add(item);
                        }
                    }
                }
            }
        }
        // Writes the whole MyWeather, including the items just added, back to preferences.
        preferences().set(PreferenceKey.MY_WEATHER, result);

        String cityName = mSearchResult != null && mSearchResult.getName() != null ? mSearchResult.getName() : "";
        // A missing prefecture is logged as the NO_AREA name; a missing city name becomes an empty
        // string.
        Analytics.logNewInstallSetPoint(mPrefecture == null ? Area.NO_AREA.name : mPrefecture.name, cityName);
        track("newinstall_set_pt", new Params("area", mPrefecture == null ? Area.NO_AREA.name : mPrefecture.name));

        // A stored registration id selects the server path. Each step starts only from the
        // previous step's callback and runs even when that step failed: morning news, then evening
        // news, then the extra news upload, then either the rain alarm (then quake) or the smart
        // alarm. The progress dialog opened here is dismissed only at the end of that chain.
        if (preferences().get(PreferenceKey.REG_ID, null) != null) {
            // registration idを所得していたら、おてさま配信を登録する
            ProgressDialogFragment dialog = ProgressDialogFragment.showDialog(this, getString(R.string.loading));
            // おてサマ通知設定
            OtenkiChokanManager.from(this).subscribe(mOtenkiChokanSetting, error -> {
                if (error != null) {
                    Logger.e(this, "お天気朝刊の購読に失敗しました", error);
                }
                // Read once here and reused by the evening news callback below.
                boolean isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false);

                // Null when addOtenkiNewsLayout never ran; the setting is then neither tracked nor
                // saved.
                if (mOtenkiChokanSetting != null) {
                    if (mOtenkiChokanSetting.isEnabled()) {
                        Analytics.logChokanSubscribe("newinstall");
                        track("chokan_subscribe", new Params("from", "newinstall"));
                    }
                    ReproUtil.setOtenkiChokanState(mOtenkiChokanSetting, isPremium);
                    preferences().set(PreferenceKey.OTENKI_CHOKAN, mOtenkiChokanSetting);
                }
                OtenkiYukanManager.from(this).subscribe(mOtenkiYukanSetting, error1 -> {
                    if (error1 != null) {
                        Logger.e(this, "お天気夕刊の購読に失敗しました", error1);
                    }

                    if (mOtenkiYukanSetting != null) {
                        if (mOtenkiYukanSetting.isEnabled()) {
                            Analytics.logYukanSubscribe("newinstall");
                            track("yukan_subscribe", new Params("from", "newinstall"));
                        }
                        ReproUtil.setOtenkiYukanState(mOtenkiYukanSetting, isPremium);
                        preferences().set(PreferenceKey.OTENKI_YUKAN, mOtenkiYukanSetting);
                    }

                    OtenkiGogaiSetting.upload(this, mOtenkiGogaiSetting, false, (resultGogai, errorGogai) -> {
                        // A failure is an error or a non-null result that Auth rejects; a null
                        // result without an error takes the success branch. The setting is only
                        // saved when the upload is treated as successful.
                        if (errorGogai != null || resultGogai != null && !Auth.isOK(resultGogai.getResult())) {
                            Logger.e(this, "お天気号外の購読に失敗しました %s %s", errorGogai, resultGogai == null ? "" : resultGogai.getCode());
                        } else if (mOtenkiGogaiSetting != null) {
                            Logger.i(this, "お天気号外を購読しました : %s", mOtenkiGogaiSetting.isEnabled());
                            preferences().set(PreferenceKey.OTENKI_GOGAI, mOtenkiGogaiSetting);
                            if (mOtenkiGogaiSetting.isEnabled()) {
                                Analytics.logGogaiSubscribe("newinstall");
                                track("gogai_subscribe", new Params("from", "newinstall"));
                            }
                        }

                        // Non-null only for non-premium users with a city code, so those users go
                        // through the rain and quake uploads, and everyone else goes to the smart
                        // alarm branch.
                        if (mRainAlarmSetting != null) {
                            FixedLocationAlarmSetting.upload(this, mRainAlarmSetting, (resultFixedAlarm, errorFixedAlarm) -> {
                                if (errorFixedAlarm != null || resultFixedAlarm == null || !Auth.isOK(resultFixedAlarm.getResult())) {
                                    Logger.e(this, "雨雲の通知の購読に失敗しました", errorFixedAlarm);
                                    runOnUiThread(() -> {
                                        toast(R.string.error_message_rain_alarm_setting);
                                    });
                                    // Disabling the setting on failure means the saved preference
                                    // and the analytics check below record it as off.
                                    if (mRainAlarmSetting != null) {  // 失敗したときのみここでsetする
                                        mRainAlarmSetting.setEnabled(false);
                                    }
                                } else {
                                    Logger.i(this, "雨雲の通知の購読に成功しました：%s", resultFixedAlarm);
                                }
                                // Saved after either outcome, so a failed upload persists as
                                // disabled.
                                preferences().set(PreferenceKey.RAIN_ALARM, mRainAlarmSetting);
                                if (mRainAlarmSetting.isEnabled()) {
                                    Analytics.logFreeAlarmSubscribe("rain", "newinstall");
                                    track("free_alarm_subscribe", new Params("type", "rain").put("from", "newinstall"));
                                }

                                // The quake preference is saved only when the upload succeeds;
                                // when the box is unchecked it is saved as false without any
                                // upload.
                                if (mQuakeTsunamiAlarmSetting) {
                                    QuakeTsunamiAlarmManager.upload(this, true, false, (quakeTsunamiAlarmResult, quakeTsunamiAlarmError) -> {
                                        if (quakeTsunamiAlarmError != null || quakeTsunamiAlarmResult == null || !Auth.isOK(quakeTsunamiAlarmResult.getResult())) {
                                            Logger.e(RecommendedChFragment.this, "無料地震・津波アラームの設定の送信に失敗しました", quakeTsunamiAlarmError);
                                            runOnUiThread(() ->
                                                    toast(R.string.error_message_quake_alarm_setting)
                                            );
                                        } else {
                                            Logger.i(RecommendedChFragment.this, "無料地震・津波アラームの設定の送信に成功しました：%s", quakeTsunamiAlarmResult);
                                            preferences().set(PreferenceKey.QUAKE_TSUNAMI_ALARM, mQuakeTsunamiAlarmSetting);
                                            if (mQuakeTsunamiAlarmSetting) {
                                                Analytics.logFreeAlarmSubscribe("quake", "newinstall");
                                                track("free_alarm_subscribe", new Params("type", "quake").put("from", "newinstall"));
                                            }
                                        }
                                        // Runs after both success and failure, so a failed quake
                                        // upload still closes the dialog and moves on.
                                        runOnUiThread(() -> {
                                            dialog.dismiss();
                                            gotoNext();
                                        });
                                        return Unit.INSTANCE;
                                    });
                                } else {
                                    Logger.i(RecommendedChFragment.this, "無料地震・津波アラームにチェックがないため設定を送信しません");
                                    preferences().set(PreferenceKey.QUAKE_TSUNAMI_ALARM, mQuakeTsunamiAlarmSetting);
                                    runOnUiThread(() -> {
                                        dialog.dismiss();
                                        gotoNext();
                                    });
                                }
                                return Unit.INSTANCE;
                            });
                        } else {
                            if (mOtenkiAlarmSetting) {

                                // Without an akey in preferences no request is made, and the
                                // dialog stays open.
                                String akey = preferences().get(PreferenceKey.AKEY, null);
                                if(akey != null) {
                                    action().onApi(UpdatePositionApi.class)
                                            .setSmartAlarmSetting(
                                                    akey,
                                                    "enable",
                                                    1,
                                                    String.valueOf(54403)
                                            )
                                            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                                            .subscribe(response -> {
                                                // After a valid response, the ON status is stored
                                                // and the smart alarm is started or stopped to match
                                                // it before leaving the screen.
                                                if (response.isValid()) {
                                                    Logger.i(this, "お天気アラーム登録完了");
                                                    SmartAlarmUtil.applySmartAlarmStatus(this, SwitchStatus.ON);
                                                    SmartAlarmUtil.startOrStop(context(), this);
                                                    ReproUtil.track(lifecycle(), ReproUtil.TrackEvent.SMART_ALARM_SETTING_FINISH);
                                                    dialog.dismiss();
                                                    runOnUiThread(this::gotoNext);
                                                } else {
                                                    Logger.e(this, "お天気アラーム登録失敗");
                                                    toast(R.string.error_message_otenkialarm_subscribe);
                                                }
                                            }, error1a -> {
                                                // A request error still dismisses the dialog and
                                                // moves on after the toast.
                                                Logger.e(this, error1a);
                                                toast(R.string.error_message_otenkialarm_subscribe);
                                                dialog.dismiss();
                                                runOnUiThread(this::gotoNext);
                                            });
                                }
                            } else {
                                dialog.dismiss();
                                runOnUiThread(this::gotoNext);
                            }
                        }
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
        } else {
            // Without a registration id, nothing is uploaded; the current settings are only stored
            // and logged locally before moving on.
            Logger.w(this, "regidが未取得");
            // A non-null news checkbox means addOtenkiNewsLayout ran, so all three news settings
            // were created and can be read without null checks.
            if (mOtenkiNewsCheckButton != null) {
                if (mOtenkiChokanSetting.isEnabled()) {
                    Analytics.logChokanSubscribe("newinstall");
                    track("chokan_subscribe", new Params("from", "newinstall"));
                }
                preferences().set(PreferenceKey.OTENKI_CHOKAN, mOtenkiChokanSetting);

                if (mOtenkiYukanSetting.isEnabled()) {
                    Analytics.logYukanSubscribe("newinstall");
                    track("yukan_subscribe", new Params("from", "newinstall"));
                }
                preferences().set(PreferenceKey.OTENKI_YUKAN, mOtenkiYukanSetting);

                if (mOtenkiGogaiSetting != null && mOtenkiGogaiSetting.isEnabled()) {
                    Analytics.logGogaiSubscribe("newinstall");
                    track("gogai_subscribe", new Params("from", "newinstall"));
                }
                preferences().set(PreferenceKey.OTENKI_GOGAI, mOtenkiGogaiSetting);
            }

            // The rain checkbox and mRainAlarmSetting are created together in addRainAlarmLayout,
            // so a non-null button guarantees the setting exists.
            if (mRainAlarmCheckButton != null) {
                preferences().set(PreferenceKey.RAIN_ALARM, mRainAlarmSetting);
                if (mRainAlarmSetting.isEnabled()) {
                    Analytics.logFreeAlarmSubscribe("rain", "newinstall");
                    track("free_alarm_subscribe", new Params("type", "rain").put("from", "newinstall"));
                }
            }

            // Saved even when false, so the preference always reflects the screen's final state.
            preferences().set(PreferenceKey.QUAKE_TSUNAMI_ALARM, mQuakeTsunamiAlarmSetting);
            if (mQuakeTsunamiAlarmSetting) {
                Analytics.logFreeAlarmSubscribe("quake", "newinstall");
                track("free_alarm_subscribe", new Params("type", "quake").put("from", "newinstall"));
            }

            gotoNext();
        }
    }

    /**
     * Throws IllegalStateException when the fragment has no activity or the activity does not
     * implement OnSelectTopPageListener. The listener is told setup is finished before the news
     * analytics flag is set.
     */
    private void gotoNext() {
        OnSelectTopPageListener listener = Optional.ofNullable(getActivity())
                .filter(activity -> activity instanceof OnSelectTopPageListener)
                .map(activity -> (OnSelectTopPageListener) activity)
                .orElseThrow(() -> new IllegalStateException("OnSelectRecommendedChListenerが実装されていません"));
        listener.onFinishSelectTopPage();
        Analytics.setOtenkiNews();
    }

    /**
     * Returns null when getPrefecture resolves to null and for THUNDER, which has an empty case,
     * so neither adds a MyWeather item. WARNING picks WarningFragment only for Area.JAPAN and
     * WarningPinpointFragment for any other area. Only RADAR, WARNING and WEATHER use the resolved
     * prefecture.
     */
    private MyWeather.Item createMyWeatherItem(final RecommendChannelType channelType) {
        Area prefecture = getPrefecture(channelType);
        if (prefecture == null) {
            return null;
        }

        MyWeather.Item item = null;
        switch (channelType) {
            case RADAR:
                item = RadarFragment.createMyWeatherItem(requireContext(), prefecture);
                break;
            case WARNING:
                if (prefecture == Area.JAPAN) {
                    item = WarningFragment.createMyWeatherItem(requireContext(), prefecture);
                } else {
                    item = WarningPinpointFragment.createMyWeatherItem(requireContext(), prefecture);
                }
                break;
            case THUNDER:
                break;
            case TYPHOON:
                item = TyphoonFragment.createMyWeatherItem(requireContext());
                break;
            case QUAKE:
                item = QuakeFragment.createMyWeatherItem(requireContext());
                break;
            case TSUNAMI:
                item = TsunamiFragment.createMyWeatherItem(requireContext());
                break;
            case TOPICS:
                item = BrowserFragment.createMyWeatherItem(requireContext(), AppCh.TOPICS);
                break;
            case WXCHART:
                item = WxChartFragment.createMyWeatherItem(requireContext());
                break;
            case WEATHER:
                item = WeatherFragment.createMyWeatherItem(requireContext(), prefecture);
                break;
            case MYPAGE:
                item = MyProfileFragment.createMyWeatherItem(requireContext());
                break;
        }

        return item;
    }

    /**
     * Fetches the recommended list, adds one checkbox per channel that yields a label, and hides
     * the intro text when no button was added or the call failed. Only when the result has a city
     * code does it add the notification section and a note about premium. It is only called after
     * mSearchResult was checked non-null, so mSearchResult can be dereferenced here.
     */
    private void startLoadRecommendChannels() {
        // おすすめチャンネルを取得
        showContentMask(0);
        action().onApi(RecommendChannelsApi.class)
                .getChannels().subscribe((response, error) -> {
            hideContentMask();

            if (response != null && error == null) {
                if (response.isValid()) {
                    for (RecommendChannelList.RecommendChannel channel : response.getChannels()) {
                        CheckBoxButton button = inflateCheckBoxButton(channel.getChannelType());
                        if (button != null) {
                            mButtons.addView(button);
                        }
                    }
                    if (mButtons.getChildCount() == 0) {
                        mTextRecommendAdditionalCh.setVisibility(View.GONE);
                    } else {
                        mTextRecommendAdditionalCh.setVisibility(View.VISIBLE);
                    }
                    // おてさま通知チェックボックスを表示するかの分岐
                    boolean isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false);
                    // Without a city code none of the notification settings exist, so onClickOk
                    // skips their uploads and preference writes.
                    if (mSearchResult.getCityCode() != null) {
                        addOtenkiNewsLayout();
                        // Premium users get only the news checkbox; mRainAlarmSetting then stays
                        // null, which sends onClickOk to the smart alarm branch instead of the
                        // rain and quake uploads.
                        if (!isPremium) {       // 非プレミアムは、雨雲レーダー通知、無料地震・津波アラームを表示
                            addRainAlarmLayout();
                            addQuakeTsunamiAlarmLayout();
                        }

                        AppCompatTextView textPremium = new AppCompatTextView(requireContext(), null, 0);
                        textPremium.setTextAppearance(requireContext(), R.style.SettingTopNoteStyle);
                        // -2 is WRAP_CONTENT for width and height; the initializer block sets
                        // margins of 10dp left, 0 top, 10dp right and 20dp bottom.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                -2,
                                -2
                        ) {
                            {
                                setMargins(ViewsKt.dpToPx(10, RecommendedChFragment.this.context())
                                        , 0
                                        , ViewsKt.dpToPx(10, RecommendedChFragment.this.context())
                                        , ViewsKt.dpToPx(20, RecommendedChFragment.this.context()));
                            }
                        };
                        textPremium.setLayoutParams(params);

                        final String recommendAlarmExtraMsg = getString(R.string.message_recommend_alarm_extra);
                        final String recommendAlarmExtraPremiumMsg = getString(R.string.message_recommend_alarm_extra_premium);
                        textPremium.setText(isPremium ? recommendAlarmExtraPremiumMsg : recommendAlarmExtraMsg);
                        mOtenkiNewsLayout.setVisibility(View.VISIBLE);
                        mOtenkiNewsLayout.addView(textPremium);
                    }
                } else {
                    mTextRecommendAdditionalCh.setVisibility(View.GONE);
                }
            } else {
                mTextRecommendAdditionalCh.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates the three news settings, all enabled, and one checkbox that toggles them together.
     * Morning and evening news take the search result's coordinates, city code, city name and
     * area. The extra news setting takes mPrefecture, which may be null, plus the city code. The
     * settings are created before the click listener can fire, so the listener never sees null
     * settings.
     */
    private void addOtenkiNewsLayout() {
        mOtenkiChokanSetting = new OtenkiChokanSetting();
        mOtenkiYukanSetting = new OtenkiYukanSetting();
        mOtenkiGogaiSetting = new OtenkiGogaiSetting();
        mOtenkiNewsTitle.setText(getString(R.string.title_free_notification));

        mOtenkiNewsCheckButton = (CheckBoxButton) getLayoutInflater().inflate(R.layout.checkbox_button, null);
        mOtenkiNewsCheckButton.setIcon(R.drawable.ic_topics);
        mOtenkiNewsCheckButton.setLabel(R.string.label_otenki_news);
        mOtenkiNewsCheckButton.setChecked(true);
        mOtenkiNewsCheckButton.setOnClickListener(v -> {
            // Flips the stored checked state manually and copies it to all three settings, so they
            // cannot diverge.
            boolean isChecked = !mOtenkiNewsCheckButton.isChecked();
            mOtenkiNewsCheckButton.setChecked(isChecked);
            mOtenkiChokanSetting.setEnabled(isChecked);
            mOtenkiYukanSetting.setEnabled(isChecked);
            mOtenkiGogaiSetting.setEnabled(isChecked);
        });

        mOtenkiNewsCheckLayout.addView(mOtenkiNewsCheckButton);

        mOtenkiChokanSetting.setEnabled(true);
        mOtenkiChokanSetting.getDistrict().setLatitude(mSearchResult.getLat());
        mOtenkiChokanSetting.getDistrict().setLongitude(mSearchResult.getLon());
        mOtenkiChokanSetting.getDistrict().setCode(mSearchResult.getCityCode());
        mOtenkiChokanSetting.getDistrict().setName(mSearchResult.getCityName());
        mOtenkiChokanSetting.getDistrict().setParent(mSearchResult.getArea());

        mOtenkiYukanSetting.setEnabled(true);
        mOtenkiYukanSetting.getDistrict().setLatitude(mSearchResult.getLat());
        mOtenkiYukanSetting.getDistrict().setLongitude(mSearchResult.getLon());
        mOtenkiYukanSetting.getDistrict().setCode(mSearchResult.getCityCode());
        mOtenkiYukanSetting.getDistrict().setName(mSearchResult.getCityName());
        mOtenkiYukanSetting.getDistrict().setParent(mSearchResult.getArea());

        mOtenkiGogaiSetting.setEnabled(true);
        mOtenkiGogaiSetting.setArea(mPrefecture);
        mOtenkiGogaiSetting.setCityCode(mSearchResult.getCityCode());
    }

    /**
     * Creates an enabled rain alarm setting pointed at the search result's coordinates and city
     * name, with a checkbox that keeps the setting's enabled flag in step with the box.
     */
    private void addRainAlarmLayout() {
        mRainAlarmSetting = new FixedLocationAlarmSetting();

        mRainAlarmCheckButton = (CheckBoxButton) getLayoutInflater().inflate(R.layout.checkbox_button, null);
        mRainAlarmCheckButton.setIcon(R.drawable.ic_radar);
        mRainAlarmCheckButton.setLabel(R.string.label_rain_alram);
        mRainAlarmCheckButton.setChecked(true);
        mRainAlarmCheckButton.setOnClickListener(v -> {
            if (mRainAlarmCheckButton != null) {
                boolean isChecked = !mRainAlarmCheckButton.isChecked();
                mRainAlarmCheckButton.setChecked(isChecked);
                if (mRainAlarmSetting != null) {
                    mRainAlarmSetting.setEnabled(isChecked);
                }
            }
        });
        mOtenkiNewsCheckLayout.addView(mRainAlarmCheckButton);

        mRainAlarmSetting.setEnabled(true);
        mRainAlarmSetting.getPoint().setLatitude(mSearchResult.getLat());
        mRainAlarmSetting.getPoint().setLongitude(mSearchResult.getLon());
        mRainAlarmSetting.getPoint().setName(mSearchResult.getCityName());
    }

    /**
     * Sets the quake/tsunami flag to true before building the checkbox, so the box starts checked;
     * clicks flip the field directly because no setting object backs it.
     */
    private void addQuakeTsunamiAlarmLayout() {
        mQuakeTsunamiAlarmSetting = true;
        mQuakeTsunamiAlarmCheckButton = (CheckBoxButton) getLayoutInflater().inflate(R.layout.checkbox_button, null);
        mQuakeTsunamiAlarmCheckButton.setIcon(R.drawable.ic_quake);
        mQuakeTsunamiAlarmCheckButton.setLabel(R.string.label_quake_tsunami_alarm);
        mQuakeTsunamiAlarmCheckButton.setChecked(mQuakeTsunamiAlarmSetting);
        mQuakeTsunamiAlarmCheckButton.setOnClickListener(v -> {
            if (mQuakeTsunamiAlarmCheckButton != null) {
                boolean isChecked = !mQuakeTsunamiAlarmCheckButton.isChecked();
                mQuakeTsunamiAlarmCheckButton.setChecked(isChecked);
                mQuakeTsunamiAlarmSetting = isChecked;
            }
        });
        mOtenkiNewsCheckLayout.addView(mQuakeTsunamiAlarmCheckButton);
    }

    /**
     * Returns null for a null type or when the label for the type and its resolved prefecture is
     * empty, so startLoadRecommendChannels adds no button. Each button starts checked and reverses
     * on click. The type stored in its bundle is what onClickOk later reads.
     */
    private CheckBoxButton inflateCheckBoxButton(RecommendChannelType channelType) {
        if (channelType == null) {
            return null;
        }

        String text = channelType.getLabel(requireContext(), getPrefecture(channelType));
        if (Strings.isEmpty(text)) {
            return null;
        }

        CheckBoxButton button = (CheckBoxButton) LayoutInflater.from(requireContext())
                .inflate(R.layout.checkbox_button, null);
        button.setLabel(text);
        button.setChecked(true);
        button.setIcon(channelType.getResId());
        action().onClick(button)
                .subscribe(event -> {
                    View view = event.view;
                    if (view instanceof CheckBoxButton) {
                        ((CheckBoxButton) view).reverse();
                    }
                });
        button.setBundle(Bundles.of(CH_TYPE, channelType));
        return button;
    }

    /**
     * Falls back to Area.JAPAN while mPrefecture is null. THUNDER maps IZU to its parent, and
     * WEATHER maps every area except OKINAWA to its parent. For example, WEATHER with OKINAWA
     * returns OKINAWA, while THUNDER with OKINAWA returns OKINAWA unchanged. All other types use
     * mPrefecture as is.
     */
    private Area getPrefecture(RecommendChannelType channelType) {
        Area area = mPrefecture;
        if (mPrefecture == null) {
            return Area.JAPAN;
        }

        if (channelType == RecommendChannelType.THUNDER &&
                area == Area.IZU) {
            return area.getParent();
        }

        if (channelType == RecommendChannelType.WEATHER &&
                area != Area.OKINAWA) {
            return area.getParent();
        }

        return area;
    }

    /**
     * Stores the result under the same "result" key that onViewCreated reads.
     */
    public static RecommendedChFragment newInstance(PinpointSearchResult result) {
        RecommendedChFragment fragment = new RecommendedChFragment();
        fragment.setArguments(Bundles.of("result", result));
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the background location screen returns, a still-missing permission clears
        // mOtenkiAlarmSetting so the re-run of onClickOk skips both the location request and the
        // smart alarm registration. Other request codes are left to the base class.
        switch (requestCode) {
            case PERMISSION_REQUEST_LOCATION:
                if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                    mOtenkiAlarmSetting = false;
                }

                onClickOk();
                break;
        }
    }
}
