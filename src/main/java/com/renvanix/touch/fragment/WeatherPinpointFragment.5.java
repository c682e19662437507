package com.renvanix.touch.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArraySet;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Medias;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.R;
import com.renvanix.touch.api.WeatherApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.dialog.PinpointCommentDialog;
import com.renvanix.touch.dialog.PinpointObservationDialog;
import com.renvanix.touch.io.ShareResultReceiver;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.AlertLevel;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.BottomNavItem;
import com.renvanix.touch.model.ShareOrigin;
import com.renvanix.touch.model.WniAdCount;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AudienceCache;
import com.renvanix.touch.model.pinpoint.Catch;
import com.renvanix.touch.model.pinpoint.MinuteWeatherApiResult;
import com.renvanix.touch.model.pinpoint.Observation;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.WarningInfo;
import com.renvanix.touch.model.pinpoint.WniAdBanner;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.view.PinpointTutorialBalloon;
import com.renvanix.touch.view.PinpointTutorialBalloonViewHelper;
import com.renvanix.touch.view.pinpoint.HeatStrokeView;
import com.renvanix.touch.view.pinpoint.PinpointAreaRecommendView;
import com.renvanix.touch.view.pinpoint.PinpointCatchView;
import com.renvanix.touch.view.pinpoint.PinpointContentView;
import com.renvanix.touch.view.pinpoint.PinpointFortuneView;
import com.renvanix.touch.view.pinpoint.PinpointLaundryView;
import com.renvanix.touch.view.pinpoint.PinpointLiveView;
import com.renvanix.touch.view.pinpoint.PinpointLivecamView;
import com.renvanix.touch.view.pinpoint.PinpointNewsView;
import com.renvanix.touch.view.pinpoint.PinpointPainView;
import com.renvanix.touch.view.pinpoint.PinpointPollenView;
import com.renvanix.touch.view.pinpoint.PinpointRecommendView;
import com.renvanix.util.Args;
import com.renvanix.util.Closeables;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;
import com.renvanix.wrapper.ad.Ad;

import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Set;

import okhttp3.RequestBody;

@SuppressWarnings({ "PMD.GodClass", "PMD.CyclomaticComplexity", "PMD.ExcessiveImports", "PMD.CollapsibleIfStatements" })
public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {

    private FragmentWeatherPinpointBinding binding;
    private ContentConfig contentConfig;
    private PinpointTutorialBalloonViewHelper tutorialBalloonHelper;

    private WeatherState mWeatherState;

    private Location mLocation;
    private Location mCurrentLocation;
    private String mAreaCode;
    private String mOverrideLocationName;
    private String mPrefectureCode = null;
    private String mCityCode = null;

    private boolean isRefreshing = false;

    private AudienceCache mAudienceCache = null;

    private boolean canShowAd() {
        // Ads need the global ad switch on and a non-premium user.
        return Ad.isAdEnabled() && !contentConfig.premium;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShare() {
        final Intent share = new Intent(android.content.Intent.ACTION_SEND) //
                .addCategory(Intent.CATEGORY_DEFAULT);
        final StringBuilder sb = new StringBuilder();

        // The selected location takes priority, and the current location is only the fallback.
        final Location location = (mLocation == null) ? mCurrentLocation : mLocation;

        // Share the area URL only when both codes are present and the prefecture is not NO_AREA.
        // Otherwise fall back to a coordinate URL.
        if (mCityCode != null && !mCityCode.isEmpty() && mPrefectureCode != null && !mPrefectureCode.equals(Area.NO_AREA.getCode())) {
            Logger.d(this, "表示中のエリア = %s, mPrefectureCode = %s, mCityCode = %s", mOverrideLocationName, mPrefectureCode, mCityCode);

            sb.append(getString(R.string.share_forecast_at, mOverrideLocationName)) //
                    .append(System.lineSeparator()) //
                    .append(getString(R.string.url_share_pinpoint, mPrefectureCode, mCityCode));
        } else if (location != null) {
            Logger.d(this, "表示中のエリア = %s, mLocation = %s", mOverrideLocationName, location);
            final DecimalFormat df = new DecimalFormat(getString(R.string.format_number_frac_3));
            sb.append(getString(R.string.share_forecast_at, mOverrideLocationName)) //
                    .append(System.lineSeparator()) //
                    .append(getString( //
                            R.string.url_share_pinpoint_overseas, //
                            df.format(location.getLatitude()),
                            df.format(location.getLongitude())));
        } else {
            // With neither area codes nor any location, there is nothing to share, so no chooser
            // is shown.
            return;
        }

        // The text is attached before any image work, so a failure in the try block below still
        // leaves a text-only share intent.
        share.putExtra(Intent.EXTRA_TEXT, sb.toString());
        try {
            final File outputDirectory = new File(requireContext().getCacheDir(), "shares");

            if (!outputDirectory.exists() && !outputDirectory.mkdirs()) {
                throw new RuntimeException("キャプチャ先ディレクトリを作成できません");
            }

            // 以前取得した画像を全て削除する
            final String[] shareImageFileNames = outputDirectory.list();
            if (shareImageFileNames != null) {
                for (final String shareImageFileName : shareImageFileNames) {
                    try {
                        new File(outputDirectory, shareImageFileName).delete();
                    } catch (final Exception e) {
                        // ignore
                    }
                }
            }

            // 画像をキャプチャする
            final Bitmap capture = Medias.capture(getActivity());
            if (capture == null) {
                throw new RuntimeException("画面のキャプチャに失敗しました");
            }

            // The file name comes from the current time. If a file with that name already exists,
            // it is reused as is.
            final File outputFile = new File(outputDirectory, Dates.LOG_FILE_NAME_DATE_TIME.format(Dates.now()) + ".png");
            if (!outputFile.exists()) {
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(outputFile);
                    // PNG is lossless, so the quality argument has no effect.
                    capture.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (final FileNotFoundException e) {
                    throw new RuntimeException(e);
                } finally {
                    Closeables.close(stream);
                }
            }
            // The bitmap is not used after it has been written, so its memory is released here.
            capture.recycle();

            @SuppressWarnings("null")
            final Uri contentUri = FileProvider.getUriForFile( //
                    requireContext(), requireContext().getPackageName(), outputFile);

            // setFlags replaces any existing flags with just the read grant for the content URI.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.setType("image/png");
            // The read grant set above applies to URIs in ClipData, so attaching the URI here lets
            // the grant follow the intent through the chooser to the chosen app.
            share.setClipData(ClipData.newRawUri(null, contentUri));
        } catch (final Exception e) {
            Logger.e(this, "スクリーンショットの設定に失敗しました", e);
        }

        // Stop before logging analytics when no app can handle the share.
        if (share.resolveActivity(requireContext().getPackageManager()) == null) {
            Logger.e("WeatherPinpointFragment", "このIntentを処理できるActivityが存在しません");
            return;
        }

        // These params travel with the IntentSender so ShareResultReceiver can report the chosen
        // target.
        final Bundle params = new Bundle();
        params.putParcelable("location", location);
        params.putString("point_name", mOverrideLocationName);
        params.putSerializable("tabbar", getTabBar());
        params.putString("vc", "pinpoint");
        Analytics.logScreenShareAction("tap_share", location, mOverrideLocationName, getTabBar(), "pinpoint", "");

        startActivity( //
                Intent.createChooser( //
                        share, //
                        getString(R.string.choose_share_app), //
                        ShareResultReceiver.createIntentSender( //
                                requireContext(), //
                                ShareOrigin.PINPOINT_WEATHER, //
                                params)));
    }

    @Nullable
    private String getTabBar() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            final BottomNavItem selectedNav = ((MainActivity) activity).getSelectedBottomNavItem();
            if (selectedNav != null) {
                return selectedNav.toString();
            }
        }
        return null;
    }

    /**
     * Intimate Mergerからオーディエンス情報の取得を開始する。 <br/>
     * 取得できたら<code>mAudienceCache</code>が非<code>null</code>の場合に限り上書きして保存し、全オーディエンス情報を送信する。 <br/>
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private void startLoadAudienceDataFromIM() {
        Logger.d(this, "Intimate Mergerからオーディエンス情報を取得開始");
        final String userAgent = WebSettings.getDefaultUserAgent(requireContext());
        action().onApi(WeatherApi.class) //
                .getAudienceData(userAgent) //
                .retryWhen(getApiRetryStrategy()) //
                .subscribe( //
                        audience -> {
                            Logger.d(this, "Intimate Mergerからオーディエンス情報を取得:OK");
                            // The result is stored and sent only when a cache object exists.
                            // Otherwise it is dropped. Failures are only logged.
                            if (mAudienceCache != null) {
                                mAudienceCache.setAudience(audience);
                                mAudienceCache.save(this); // 保存
                                sendAudienceData();
                            }
                        }, //
                        e -> Logger.d(this, "Intimate Mergerからオーディエンス情報を取得:NG"));
    }

    /**
     * 全オーディエンス情報を送信する。
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private void sendAudienceData() {
        // Without a cache there is nothing to send, so no request is made.
        if (mAudienceCache == null) {
            return;
        }

        Logger.d(this, "全オーディエンス情報を送信開始");
        final RequestBody body = mAudienceCache.createRequestBody(requireContext(), this);
        action().onApi(WeatherApi.class) //
                .sendAudienceData(body) //
                .retryWhen(getApiRetryStrategy()) //
                .subscribe( //
                        response -> Logger.d(this, "全オーディエンス情報を送信:%s", response.status),
                        e -> Logger.d(this, "全オーディエンス情報を送信:error"));
    }

    // True as soon as one banner is both valid and allowed by the count. An empty banner list
    // gives false.
    private boolean canShowWniAd(final WniAdBanner banners, final WniAdCount count) {
        for (final WniAdBanner.AdBanner banner : banners.getBanners()) {
            if (banner.isValid() && count.isShown(banner)) {
                return true;
            }
        }
        return false;
    }

    public void setScrollTo(final String cardName) {
        // An empty or null name clears any pending scroll target. The target is kept in the
        // arguments until applyScrollTo consumes it.
        if (Strings.isEmpty(cardName)) {
            final Bundle argument = Bundles.removed(getArguments(), "scroll_to");
            setArguments(argument);
        } else {
            final Bundle argument = Bundles.edited(getArguments(), "scroll_to", cardName);
            setArguments(argument);
        }
    }

    private void applyScrollTo() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final String cardName = Strings.emptyToNull(arguments.getString("scroll_to"));
            // The key is removed before the lookup, so a scroll request is used once even when no
            // matching card is found.
            arguments.remove("scroll_to");
            setArguments(arguments);

            if (!Strings.isEmpty(cardName)) {
                final PinpointContentView<?> view = findContentViewByCardName(cardName);
                if (view != null) {
                    Logger.i("WeatherPinpointFragment", "スクロール先カード: %s [%s]", cardName, view);
                    binding.contentScroll.scrollToCenter(view, true, view::highlight);
                    Analytics.logCardScroll(this, cardName);
                    track("card_scroll", pinpointParams().put("card", cardName));
                }
            }
        }
    }

    @Nullable
    private PinpointContentView<?> findContentViewByCardName(@NonNull final String cardName) {
        // まず cardId が一致するカードを探す
        for (int i = 0; i < binding.cardViewArea.getChildCount(); i++) {
            final View child = binding.cardViewArea.getChildAt(i);
            if (child instanceof PinpointContentView) {
                final PinpointContentView<?> view = (PinpointContentView<?>) child;
                if (cardName.equals(view.getCardId())) {
                    return view;
                }
            }
        }

        final Class<?> clazz;

        switch (cardName) {
            case "area_recommend":
                clazz = PinpointAreaRecommendView.class;
                break;
            case "contents_recommend":
                clazz = PinpointRecommendView.class;
                break;
            case "report":
                clazz = PinpointLivecamView.class;
                break;
            case "news":
                clazz = PinpointNewsView.class;
                break;
            case "live":
                clazz = PinpointLiveView.class;
                break;
            case "laundry":
                clazz = PinpointLaundryView.class;
                break;
            case "fortune":
                clazz = PinpointFortuneView.class;
                break;
            case "pollen":
                clazz = PinpointPollenView.class;
                break;
            case "pain":
                clazz = PinpointPainView.class;
                break;
            case "heatstroke":
                clazz = HeatStrokeView.class;
                break;
            default:
                clazz = null;
        }

        if (clazz == null) {
            return null;
        }

        // cardId で見つからなければカード名に対応するクラスで検索する
        for (int i = 0; i < binding.cardViewArea.getChildCount(); i++) {
            final View child = binding.cardViewArea.getChildAt(i);

            // The class must match exactly, so subclasses of the mapped view never match. The
            // first matching child wins.
            if (child != null && child.getClass() == clazz) {
                return (PinpointContentView<?>) child;
            }
        }

        return null;
    }

    // The source order is the selected location, then the area code, then the current location.
    // With none of them, no request is made and the view is left as it was.
    private void refresh5MinWeather() {
        Single<MinuteWeatherApiResult> single = null;

        if (mLocation != null) {
            single = action().onApi(WeatherApi.class) //
                    .getMinuteWeatherInfo( //
                            mLocation.getLatitude(), //
                            mLocation.getLongitude());
        } else if (mAreaCode != null) {
            single = action().onApi(WeatherApi.class) //
                    .getMinuteWeatherInfo( //
                            mAreaCode, //
                            mOverrideLocationName);
        } else if (mCurrentLocation != null) {
            single = action().onApi(WeatherApi.class) //
                    .getMinuteWeatherInfo( //
                            mCurrentLocation.getLatitude(), //
                            mCurrentLocation.getLongitude());
        }

        if (single == null) {
            return;
        }

        // The sample display is turned off before loading. Every outcome below ends with
        // setRefreshing(false).
        binding.weather5min.setShowSample(false);
        binding.weather5min.setRefreshing(true);

        single //
                .retryWhen(getApiRetryStrategy()) //
                .subscribe(response -> {
                    if (!response.isValid()) {
                        Logger.e(this, "5分天気APIのレスポンスが異常です");
                        binding.weather5min.setRefreshing(false);
                        return;
                    }
                    // The timestamp is taken when the response arrives, not when the request was
                    // made.
                    final ZonedDateTime date = Dates.now();
                    binding.weather5min.setWeather(response.getMinuteWeathers(), date);
                    binding.weather5min.setRefreshing(false);
                }, e -> {
                    Logger.e(this, e);
                    binding.weather5min.setRefreshing(false);
                });
    }

    @NonNull
    private View.OnClickListener createOnClickCommentListener(final String forecaster, final String comment) {
        return view -> {
            // Taps during a refresh are ignored so the dialog does not show a comment for stale
            // data.
            if (isRefreshing) {
                Logger.d(this, "読込中なのでコメントの表示をキャンセルしました");
                return;
            }
            Logger.d(this, "onClickComment(): view = %s", view.getClass().getSimpleName());
            // 表示中の天気の状態によってコメントの種類を決める
            final String viewCommentType;
            // The mapping depends on the declaration order of WeatherState constants, so
            // reordering or inserting constants changes which comment type is requested. Ordinal 0
            // and any ordinal above 4 pass a null type.
            switch (mWeatherState.ordinal()) {
                case 1:
                    viewCommentType = "hour";
                    break;
                case 2:
                case 3:
                    viewCommentType = "today";
                    break;
                case 4:
                    viewCommentType = "week";
                    break;
                default:
                    viewCommentType = null;
            }
            PinpointCommentDialog.showDialog(this, forecaster, comment, viewCommentType);
            Analytics.logPinpointCommentOpen(this);
            track("pinpoint_comment", pinpointParams());
            tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.FORECASTER_COMMENT);
        };
    }

    @NonNull
    private View.OnClickListener createOnClickReliabilityQuestionListener() {
        return view -> {
            // Taps during a refresh are ignored.
            if (isRefreshing) {
                return;
            }
            Logger.d(this, "onClickReliabilityQuestion(): view = %s", view.getClass().getSimpleName());
            new AlertDialog.Builder(requireContext()) //
                    .setTitle(R.string.reliability_question_title) //
                    .setMessage(R.string.reliability_question_message) //
                    .setPositiveButton(R.string.close, null) //
                    .show();
        };
    }

    private void renderCatch(@Nullable final Catch catchData) {
        final PinpointCatchView catchBanner = binding.catchBanner;
        final Set<Integer> idHistory = preferences().get( //
                PreferenceKey.PINPOINT_CATCH_ID_HISTORY, //
                new ArraySet<>());

        // Hide the banner when there is no catch, or when a show-once catch was already tapped.
        // Text and listener are cleared so a hidden banner keeps no stale action.
        if (catchData == null || (catchData.isShowOnce() && idHistory.contains(catchData.getId()))) {
            catchBanner.setVisibility(View.GONE);
            catchBanner.setText(null);
            catchBanner.setOnClickListener(null);
            return;
        }

        catchBanner.setType(catchData.getType());
        catchBanner.setText(catchData.getText());
        catchBanner.setColor(catchData.getColor());
        catchBanner.setOnClickListener(view -> {
            // Show-once catches disappear on tap and their id is remembered, so later renders skip
            // them.
            if (catchData.isShowOnce()) {
                catchBanner.setVisibility(View.GONE);
                catchBanner.setText(null);
                catchBanner.setOnClickListener(null);

                if (!idHistory.contains(catchData.getId())) {
                    // Eviction happens only once the set already holds more than 10 ids, so the
                    // stored history tops out at 11. For example, 11 ids drop to 10, then the new
                    // id brings it back to 11. The numerically smallest id is dropped, not the
                    // oldest.
                    if (10 < idHistory.size()) {
                        final Integer min = Collections.min(idHistory);
                        idHistory.remove(min);
                    }
                    idHistory.add(catchData.getId());
                    preferences().set( //
                            PreferenceKey.PINPOINT_CATCH_ID_HISTORY, //
                            idHistory);
                }
            }

            Analytics.logPinpointCatchTapped(catchData);
            track("wni_catch_tapped", new Params() //
                    .put("id", Integer.valueOf(catchData.getId())) //
                    .put("message", catchData.getText()) //
                    .put("color", catchData.getRawColor()) //
                    .put("pref", catchData.getArea().getCode()));
            // The selected location is passed if set, otherwise the current location.
            openUrl( //
                    catchData.getUri(), //
                    getString(R.string.title_webview_default), //
                    Args.firstNotNull(mLocation, mCurrentLocation), //
                    false);
        });
        catchBanner.setVisibility(View.VISIBLE);
        Analytics.logPinpointCatchShown(catchData);
        track("wni_catch_load", new Params() //
                .put("id", Integer.valueOf(catchData.getId())) //
                .put("message", catchData.getText()) //
                .put("color", catchData.getRawColor()) //
                .put("pref", catchData.getArea().getCode()));
    }

    private void renderObservation(@NonNull final PinpointInfo pinpointInfo) {
        final Observation observation = pinpointInfo.getObservation();
        if (observation == null) {
            binding.observationBanner.setVisibility(View.GONE);
            return;
        }

        binding.observationBanner.setVisibility(View.VISIBLE);
        binding.observationBanner.setContent(observation);
        final WarningInfo warningInfo = pinpointInfo.getWarningInfo();
        // With no warning info, a null alert level is passed to the banner.
        final AlertLevel alertLevel = (warningInfo == null) ? null : warningInfo.getAlertLevel();
        binding.observationBanner.setAlertIcon(alertLevel);
        binding.observationBanner.setOnClickListener(view -> {
            PinpointObservationDialog.showDialog(this, pinpointInfo);
            tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.OBS_BANNER);
            Analytics.logPinpointObsOpen(this);
            track("pinpoint_obs", pinpointParams().put("action", "open"));
        });
    }
}
