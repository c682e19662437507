package com.renvanix.touch.fragment;

import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import androidx.annotation.NonNull;
import com.renvanix.android.app.LifecycleAction;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.touch.PermissionActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.WeatherApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.dialog.PinpointFortuneDialog;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.CalendarManger;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.Content;
import com.renvanix.touch.model.pinpoint.Evacuate;
import com.renvanix.touch.model.pinpoint.Fortune;
import com.renvanix.touch.model.pinpoint.FortuneDetail;
import com.renvanix.touch.model.pinpoint.HeatStroke;
import com.renvanix.touch.model.pinpoint.Laundry;
import com.renvanix.touch.model.pinpoint.Pain;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.Pollen;
import com.renvanix.touch.model.pinpoint.WxAlarm;
import com.renvanix.touch.model.settings.FortuneSettingType;
import com.renvanix.touch.view.pinpoint.HeatStrokeView;
import com.renvanix.touch.view.pinpoint.PinpointContentView;
import com.renvanix.touch.view.pinpoint.PinpointFortuneView;
import com.renvanix.touch.view.pinpoint.PinpointLaundryView;
import com.renvanix.touch.view.pinpoint.PinpointPainView;
import com.renvanix.touch.view.pinpoint.PinpointPollenView;
import com.renvanix.touch.view.pinpoint.PinpointWeatherAlarmView;
import com.renvanix.util.Args;
import com.renvanix.util.Logger;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Pinpoint weather screen. It builds one card per content type into cardViewArea and sends click,
 * impression and viewable-impression events for each card, tagged with its type.
 */
public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {

    private FragmentWeatherPinpointBinding binding;

    private PinpointFortuneDialog mPinpointFortuneDialog = null;

    private PinpointWeatherAlarmView mPinpointWeatherAlarmView = null;

    private WxAlarm mWxAlarm = null;

    /**
     * Location passed to pages opened from cards. It takes priority over mCurrentLocation.
     */
    private Location mLocation;
    private Location mCurrentLocation;

    /**
     * While true, taps on the evacuation button are ignored.
     */
    private boolean isRefreshing = false;

    private ContentConfig contentConfig;

    /**
     * Adds the fortune card only when it is enabled and the content is valid. The fortune API is
     * called only once the card becomes viewable, and the reply decides between a setup banner and
     * the fortune result.
     */
    private void renderFortune(final @NonNull PinpointInfo info, final @NonNull Fortune content) {
        if (contentConfig.showWeatherFortune && content.isValid()) {
            // 占いカードを表示した日数
            int fortuneViewableDay = preferences().get(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY, 0);
            // 当日の00:00:00
            long nowTimeOfDate = CalendarManger.clearTime(Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")));
            // 前回表示された日付取得
            long lastViewableDate = preferences().get(PreferenceKey.WEATHER_FORTUNE_LAST_VIEWABLE_DATE, 0L);
            // 設定完了状態 true：完了 false：未完了
            boolean isWeatherFortuneSettingDone = preferences().get(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, false);

            Logger.d(this, "[Fortune]fortuneViewableDay: " + fortuneViewableDay);
            Logger.d(this, "[Fortune]nowTimeOfDate: " + nowTimeOfDate);
            Logger.d(this, "[Fortune]lastViewableDate: " + lastViewableDate);
            Logger.d(this, "[Fortune]isWeatherFortuneSettingDone: " + isWeatherFortuneSettingDone);

            // 表示日数が上限に達し、かつ設定未完了の場合は占いカードを自動で非表示にする
            if (fortuneViewableDay >= content.getMaxCount() && !isWeatherFortuneSettingDone) {
                // 設定完了フラグを保存
                preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, true);

                // 占いカードを非表示にし、設定を保存
                contentConfig.showWeatherFortune = false;
                preferences().set(PreferenceKey.SHOW_WEATHER_FORTUNE, false);

                // 占い設定非表示ログ
                Analytics.logWeatherFortuneRemove("auto");

                return;
            }

            final PinpointFortuneView view = new PinpointFortuneView(this);
            // View をカードエリアに追加
            binding.cardViewArea.addView(view);

            // データセット
            view.setContent(content);

            // 表示状態になった時を検知
            view.setOnViewableListener(() -> {
                final LifecycleAction action = this.action();
                // When action() is null the API is not called, and neither the card contents nor
                // the day counter change.
                if (action == null) {
                    return;
                }

                action.onApi(WeatherApi.class)
                        .getWeatherFortune(info.getLocation().getLatitude(), info.getLocation().getLongitude(), preferences().get(PreferenceKey.AKEY, null))
                        .subscribe(
                                fortuneDetailResponse -> {
                                    if (fortuneDetailResponse != null && fortuneDetailResponse.isValid()) {
                                        // 占いを設定済みかチェック
                                        if (fortuneDetailResponse.getResult() == null) {
                                            // 占い未設定の場合は設定を促すバナーを表示
                                            renderFortuneSettingBanner(view, fortuneDetailResponse.getOption());

                                            // 占い表示・設定切り替え日付管理用処理
                                            // 設定完了してない場合は日付・回数更新
                                            if (!isWeatherFortuneSettingDone) {
                                                // The last-viewed date is written on every unset
                                                // viewing, not only on a new day. The counter and
                                                // both dates were read when renderFortune ran, so
                                                // repeated viewable callbacks in one render write
                                                // the same values again.
                                                preferences().set(PreferenceKey.WEATHER_FORTUNE_LAST_VIEWABLE_DATE, nowTimeOfDate);
                                                // The day counter goes up at most once per Tokyo
                                                // calendar day, because the stored date is that
                                                // day's midnight. Example: counter 2, last date
                                                // yesterday's midnight, now today's midnight, so it
                                                // becomes 3. A later render the same day reads
                                                // today's date back and leaves it at 3.
                                                if (nowTimeOfDate > lastViewableDate) {
                                                    preferences().set(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY, fortuneViewableDay + 1);
                                                }
                                            }
                                        } else {
                                            if (fortuneDetailResponse.getResult().isValid()) {
                                                // 占いを設定完了のため フラグに保存
                                                preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, true);

                                                // 占いの内容を表示する
                                                renderFortuneDetail(view, fortuneDetailResponse.getResult(), fortuneDetailResponse.getOption());

                                                // 一度でも占いの内容を表示したことがある設定に更新
                                                preferences().set(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.SETTING_DONE);
                                            } else {
                                                // レスポンス異常
                                                Logger.e(this, "\u5360\u3044API\u7570\u5e38");
                                            }
                                        }
                                    } else {
                                        // レスポンス異常
                                        Logger.e(this, "\u5360\u3044API\u7570\u5e38");
                                    }
                                },
                                error -> {
                                    Logger.e(this, error);
                                }
                        );
            });

            // インプレッション設定
            view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
                @Override
                public void onImpression(@NonNull Content data) {
                    // The impression listener is set before the fortune API replies, so
                    // impressions are logged whether a banner or a result ends up shown.
                    Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "fortune", null, null, null, null);
                    track("pinpoint_card_imp", pinpointParams().put("type", "fortune"));
                }

                @Override
                public void onViewableImpression(@NonNull Content data) {
                    Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "fortune", null, null, null, null);
                    track("pinpoint_card_viewable_imp", pinpointParams().put("type", "fortune"));
                }
            });
        }
    }

    // 占い未設定時のバナー表示
    private void renderFortuneSettingBanner(@NonNull PinpointFortuneView fortuneView , FortuneDetail.FortuneOption fortuneOption) {
        // バナーをデータセット
        fortuneView.setFortuneBanner(fortuneOption.getBannerImageUrl());

        // 占い設定をタップされた場合のコールバック設定
        action().onClick(fortuneView).subscribe((ignored) -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "fortune",  null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "fortune"));
            // mLocation is preferred, and mCurrentLocation is used only when mLocation is null.
            openUrl(fortuneOption.getSettingUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });
    }

    // 占いを設定済みの場合の表示
    private void renderFortuneDetail(@NonNull PinpointFortuneView fortuneView, FortuneDetail.FortuneResult fortune , FortuneDetail.FortuneOption fortuneOption) {
        // 占いの内容を設定
        fortuneView.setFortuneData(fortune);

        // 占いをタップされた場合のコールバック設定
        action().onClick(fortuneView).subscribe((ignored) -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "fortune", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "fortune"));

            // 占いの詳細を表示するダイアログを生成・表示
            mPinpointFortuneDialog = PinpointFortuneDialog.showDialog(this, fortune);
            mPinpointFortuneDialog.setOnItemClickListener(new PinpointFortuneDialog.OnItemClickListener() {
                @Override
                public void onSettingButtonClick(String birthday, String cityCode) {
                    // 占い編集モードへ遷移
                    // 設定に飛ぶURL・（生年月日・都市コードのパラメータあり）
                    Uri.Builder builder = fortuneOption.getSettingUrl().buildUpon();
                    // 編集モード指定
                    builder.appendQueryParameter("reset", "1");
                    // 占いの生年月日を追加
                    builder.appendQueryParameter("bd", birthday);
                    // 占いの都市コードを追加
                    builder.appendQueryParameter("city", cityCode);
                    openUrl(builder.build(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
                }

                @Override
                public void onHelpButtonClick() {
                    // 占いの「ヘルプ」ボタン押下時、占いのサービス説明文を
                    // WebView（BrowserDialog）表示する
                    BrowserDialog.withUri(Uri.parse(getString(R.string.url_fortune_about)))
                            .withTitle(getString(R.string.renvanix))
                            .show(WeatherPinpointFragment.this);
                }
            });
        });
    }

    private void renderLaundry(final @NonNull PinpointInfo info, final @NonNull Laundry content) {
        final PinpointLaundryView view = new PinpointLaundryView(this);

        // データセット
        view.setContent(content);

        // 表示状態になった時を検知
        view.setOnViewableListener(() -> {
            // With no lifecycle action, or on an API error below, the card gets a null detail
            // instead of waiting forever.
            final LifecycleAction action = this.action();
            if (action == null) {
                view.setLaundryDetail(null);
                return;
            }

            action.onApi(WeatherApi.class).getLaundryDetail(content.getUrl(), info.getLocation().getLatitude(), info.getLocation().getLongitude(), preferences().get(PreferenceKey.AKEY, null))
                    .subscribe(detail -> {
                        view.setLaundryDetail(detail);

                        // Click and impression listeners are attached only after the detail
                        // arrives, so a card whose request failed logs no clicks or impressions.
                        view.setOnClickContentListener(item -> {
                            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "laundry", null, null, null, null);
                            track("pinpoint_card_click", pinpointParams().put("type", "laundry"));

                            // This card opens the detail page with the location from the pinpoint
                            // response, not the fragment's location fields.
                            openUrl(detail.getUrl(), getString(R.string.renvanix), info.getLocation().toLocation(), false);
                        });

                        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
                            @Override
                            public void onImpression(@NonNull Content data) {
                                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "laundry", null, null, null, null);
                                track("pinpoint_card_imp", pinpointParams().put("type", "laundry"));
                            }

                            @Override
                            public void onViewableImpression(@NonNull Content data) {
                                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "laundry", null, null, null, null);
                                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "laundry"));
                            }
                        });
                    }, error -> view.setLaundryDetail(null));
        });

        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    /**
     * Heatstroke card. A tap opens the item's URL, and impressions are tagged "heatstroke".
     */
    private void renderHeatStroke(final @NonNull HeatStroke content) {
        final HeatStrokeView view = new HeatStrokeView(requireContext());

        // データセット
        view.setContent(content);

        // タップされた場合の処理
        view.setOnClickContentListener(item -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "heatstroke", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "heatstroke"));

            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "heatstroke", null, null, null, null);
                track("pinpoint_card_imp", pinpointParams().put("type", "heatstroke"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "heatstroke", null, null, null, null);
                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "heatstroke"));
            }
        });

        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    /**
     * The evacuation button shows only for non-null, valid content while the remote config flag is
     * on. In every other case it is hidden.
     */
    private void renderEvacuateButton(final Evacuate content) {
        // 有効なデータかつ表示フラグがONの場合のみボタンを表示
        if (content != null &&
                content.isValid() &&
                RemoteConfigs.get(Config.SHOW_PINPOINT_EVACUATION)
        ) {
            binding.evacuationButton.setContent(content);
            Analytics.logPinpointEvacuateButtonShow(this);
            track("pinpoint_evacuate_button_show", pinpointParams());

            binding.evacuationButton.setOnClickListener(view -> {
                // Taps are ignored while a refresh is in progress.
                if (isRefreshing) {
                    return;
                }
                Analytics.logPinpointEvacuateButtonClick(this);
                track("pinpoint_evacuate_button_click", pinpointParams());

                openUrl(content.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
            });
        } else {
            binding.evacuationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pollen card. It is wired the same way as the heatstroke card and tagged "pollen".
     */
    private void renderPollen(final @NonNull Pollen content) {
        final PinpointPollenView view = new PinpointPollenView(requireContext());

        // データセット
        view.setContent(content);

        // タップされた場合の処理
        view.setOnClickContentListener(item -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "pollen", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "pollen"));

            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "pollen", null, null, null, null);
                track("pinpoint_card_imp", pinpointParams().put("type", "pollen"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "pollen", null, null, null, null);
                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "pollen"));
            }
        });
        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    /**
     * Pain card. It is wired the same way as the heatstroke card and tagged "pain".
     */
    private void renderPain(final @NonNull Pain content) {
        final PinpointPainView view = new PinpointPainView(requireContext());

        // データセット
        view.setContent(content);

        // タップされた場合の処理
        view.setOnClickContentListener(item -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "pain", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "pain"));

            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "pain", null, null, null, null);
                track("pinpoint_card_imp", pinpointParams().put("type", "pain"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "pain", null, null, null, null);
                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "pain"));
            }
        });

        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    private void renderWxAlarm(final @NonNull WxAlarm content) {
        // The alarm content is kept even when no card is shown below.
        mWxAlarm = content;

        // The card appears only for premium users who have not turned on the smart alarm.
        if (contentConfig.premium && !preferences().get(PreferenceKey.SMARTALARM, false)) {
            mPinpointWeatherAlarmView = new PinpointWeatherAlarmView(this);

            // データセット
            mPinpointWeatherAlarmView.setContent(content);

            // View をカードエリアに追加
            binding.cardViewArea.addView(mPinpointWeatherAlarmView);

            mPinpointWeatherAlarmView.setOnClickContentListener(item -> {
                // A-Keyがない場合は何もしない
                if (preferences().get(PreferenceKey.AKEY, null) == null) {
                    return;
                }

                // The image URL is sent with every alarm event so that events can be told apart by
                // image.
                Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "wxalarm", content.getImgUrl(), null, null, null);
                track("pinpoint_card_click", pinpointParams()
                        .put("type", "wxalarm")
                        .put("img_url", content.getImgUrl()));

                // The permission flow asks for notification permission first, then for background
                // location.
                checkNotificationPermission();
            });

            mPinpointWeatherAlarmView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
                @Override
                public void onImpression(@NonNull Content data) {
                    Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "wxalarm", content.getImgUrl(), null, null, null);
                    track("pinpoint_card_imp", pinpointParams()
                            .put("type", "wxalarm")
                            .put("img_url", content.getImgUrl()));
                }

                @Override
                public void onViewableImpression(@NonNull Content data) {
                    Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "wxalarm", content.getImgUrl(), null, null, null);
                    track("pinpoint_card_viewable_imp", pinpointParams()
                            .put("type", "wxalarm")
                            .put("img_url", content.getImgUrl()));
                }
            });
        }
    }

    /**
     * On Android 13 (API 33) and later, notification permission must be granted at runtime. On
     * earlier versions, or once it is granted, this goes straight to the background location step.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33 && !PermissionState.ofRequest(context(), 0, PermissionSet.NOTIFICATION.getPermissions()).checkPermission()) {
            // Android13以降で通知権限が未許可の場合は要求
            requestPermissions(PermissionSet.NOTIFICATION);
        } else {
            // Android12以下 または通知権限が許可済みの場合
            requestBackgroundLocationPermissionForWxAlarm();
        }
    }

    private void requestBackgroundLocationPermissionForWxAlarm() {
        // When background location is not yet enabled, an explanation dialog comes before the
        // system request. Cancelling it only logs the denial and closes the dialog.
        if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
            final BackgroundLocationPermissionConfirmDialog dialog = BackgroundLocationPermissionConfirmDialog.showDialog(this);
            dialog.setOnConfirmButtonClickListener(() -> {
                // Both paths use request code 3011, so the result arrives the same way whichever
                // path was taken.
                PermissionActivity.requestPermissions(this, PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext()), 3011);
            });
            dialog.setOnCancelButtonClickListener(() -> {
                Analytics.logPermissionDeniedDialogShown(PermissionRequestType.BACKGROUND_LOCATION.getPermissionSet(), getClass().getSimpleName());
                dialog.dismiss();
            });
        } else {
            PermissionActivity.requestPermissions(this, PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext()), 3011);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and has only an OK button.
     */
    private void showDialog(int titleResId, int descriptionResId) {
        new AlertDialogFragment.Builder(this)
                .cancelable(false)
                .title(titleResId)
                .message(context().getString(descriptionResId))
                .positive(R.string.ok)
                .show();
    }
}
