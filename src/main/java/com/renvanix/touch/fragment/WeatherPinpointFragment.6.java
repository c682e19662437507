package com.renvanix.touch.fragment;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.SendReportActivity;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AreaRecommend;
import com.renvanix.touch.model.pinpoint.Content;
import com.renvanix.touch.model.pinpoint.News;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.PinpointRecommend;
import com.renvanix.touch.model.pinpoint.Recommend;
import com.renvanix.touch.model.pinpoint.ReportCard;
import com.renvanix.touch.model.pinpoint.WebContentCard;
import com.renvanix.touch.model.pinpoint.WniLive;
import com.renvanix.touch.state.LivecamDetailState;
import com.renvanix.touch.view.pinpoint.OnLiveCameraCardListener;
import com.renvanix.touch.view.pinpoint.PinpointAreaRecommendView;
import com.renvanix.touch.view.pinpoint.PinpointContentView;
import com.renvanix.touch.view.pinpoint.PinpointLiveView;
import com.renvanix.touch.view.pinpoint.PinpointLivecamView;
import com.renvanix.touch.view.pinpoint.PinpointNewsView;
import com.renvanix.touch.view.pinpoint.PinpointRecommendView;
import com.renvanix.touch.view.pinpoint.PinpointRecommendWebView;
import com.renvanix.util.Args;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

/**
 * Shows the pinpoint cards added to binding.cardViewArea. Each card reports impression, viewable
 * impression and click both through Analytics and through track, using the same event names:
 * pinpoint_card_imp, pinpoint_card_viewable_imp and pinpoint_card_click.
 */
public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {
    private FragmentWeatherPinpointBinding binding;
    private BrowserDialog mBrowserDialog = null;
    @Nullable
    private ContentConfig contentConfig;
    @Nullable
    private Location mLocation;
    @Nullable
    private Location mCurrentLocation;

    /**
     * Builds the live card. The more link, the default card and items without a content id all
     * open the same home url. Only items that have a content id open a specific video.
     */
    private void renderRenvanixLiveCard(WniLive item) {
        var liveView = new PinpointLiveView(WeatherPinpointFragment.this);
        liveView.setContent(item);
        binding.cardViewArea.addView(liveView);
        //表示された時に描画を入れ替える
        liveView.setOnViewableListener(() -> liveView.setData(item));

        //もっと見る押下
        liveView.setOnShowMoreClickListener((live) -> {
            // Any exception is swallowed, including startActivity failing when no app handles
            // ACTION_VIEW. Because the analytics calls come after startActivity, nothing is logged
            // in that case.
            try {
                var intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_youtube_home)));
                Logger.i(WeatherPinpointFragment.this, Uri.parse(getString(R.string.url_youtube_home)).toString());
                startActivity(intent);
                Analytics.logPinPointCardAction(this, "more", "live");
            } catch (Exception e) {
                // ignore
            }
        });
        //コンテンツ未設定時クリック押下
        liveView.setOnDefaultCardClickListener((live) -> {
            try {
                var intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_youtube_home)));
                Logger.i(WeatherPinpointFragment.this, Uri.parse(getString(R.string.url_youtube_home)).toString());
                startActivity(intent);
                // The default card is a single item, so its click is always logged with index 0.
                Analytics.logPinpointCardClick(this, "live", null, null, null, null, "default", 0);
                track("pinpoint_card_click", pinpointParams()
                    .put("type", "live"));
            } catch (Exception e) {
                // ignore
            }
        });
        // アイテムクリック押下
        liveView.setOnItemClickListener((item_, index) -> {
            var contentId = item_.getContentId();
            try {
                // An item without a content id opens the home url instead of a video. It is logged
                // with "default" as its id, like the default card.
                if (contentId == null) {
                    var intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.url_youtube_home)));
                    Logger.i(WeatherPinpointFragment.this, Uri.parse(getString(R.string.url_youtube_home)).toString());
                    startActivity(intent);
                    Analytics.logPinpointCardClick(this, "live", null, null, null, null, "default", index);
                    track("pinpoint_card_click", pinpointParams()
                        .put("type", "live")
                        .put("title", item_.getContentTitle()));
                    return;
                }
                var intent = new Intent(Intent.ACTION_VIEW);
                // The video url is the url_youtube prefix with the content id appended.
                intent.setData(Uri.parse(getString(R.string.url_youtube) + item_.getContentId()));
                Logger.i(this, Uri.parse(getString(R.string.url_youtube) + item_.getContentId()).toString());
                startActivity(intent);

                Analytics.logPinpointCardClick(this, "live", null, null, null, null, item_.getContentId(), index);
                track("pinpoint_card_click", pinpointParams()
                    .put("type", "live")
                    .put("title", item_.getContentTitle()));
            } catch (Exception e) {
                // ignore
            }
        });

        //インプレッション
        liveView.setOnDefaultItemImpressionListener(new PinpointLiveView.OnDefaultItemImpressionListener() {
            // These events are used when the live card has no videos. They are logged with
            // "default" as the id and without a title.
            @Override
            public void onImpression(@NonNull WniLive item, int index) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "live", null, null, null, null, "default", index);
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "live"));
            }

            @Override
            public void onViewableImpression(@NonNull WniLive item, int index) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "live", null, null, null, null, "default", index);
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "live"));
            }
        });

        //インプレッション
        liveView.setOnItemImpressionListener(new PinpointLiveView.OnItemImpressionListener() {
            @Override
            public void onImpression(@NonNull WniLive.VideoItem item, int index) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "live", null, null, null, null, item.getContentId(), index);
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "live")
                    .put("title", item.getContentTitle()));
            }

            @Override
            public void onViewableImpression(@NonNull WniLive.VideoItem item, int index) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "live", null, null, null, null, item.getContentId(), index);
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "live")
                    .put("title", item.getContentTitle()));
            }
        });
    }

    private void renderReportCard(
        @Nullable ReportCard item,
        @NonNull PinpointInfo info
    ) {
        // A missing report card adds no view at all, so the card list simply skips it.
        if (item == null) {
            return;
        }

        var liveCameraView = new PinpointLivecamView(WeatherPinpointFragment.this);
        liveCameraView.setContent(item);
        binding.cardViewArea.addView(liveCameraView);
        //表示された時に描画を入れ替える
        liveCameraView.setOnViewableListener(() -> liveCameraView.setData(item));

        liveCameraView.setOnLiveCameraCardListener(new OnLiveCameraCardListener() {
            @Override
            public void onClickShowMore() {
                Analytics.logPinpointReportAction(WeatherPinpointFragment.this, "more");
                track("pinpoint_report", pinpointParams()
                    .put("action", "more")
                );
                // The category id "1000" and source "pinpoint" are also passed in onClickReport
                // and onClickSendReport. Keep all three in step.
                showFragment(CategoryReportTimelineFragment.newInstance(
                    "1000",
                    getString(R.string.around_sky),
                    info.getLocation().toLocation(),
                    "pinpoint"
                ));
            }

            @Override
            public void onClickLiveCamera(@NonNull ReportCard item_) {
                var camera = item_.getLivecam();
                // When the card has no live camera the tap is ignored and no analytics are sent.
                if (camera != null) {
                    Analytics.logPinpointLivecamAction(WeatherPinpointFragment.this, "livecam", camera.getId());
                    track("pinpoint_report", pinpointParams()
                        .put("action", "livecam")
                        .put("point_number", camera.getId())
                    );
                    showFragment(LivecamDetailFragment.newInstance(camera.getId(), LivecamDetailState.From.PINPOINT));
                }
            }

            @Override
            public void onClickReport(@NonNull ReportCard.Report report) {
                // The image url is logged as the action name, and the report id is sent as well.
                Analytics.logPinpointReportAction(WeatherPinpointFragment.this, report.getUrl().toString(), report.getId());
                track("pinpoint_report", pinpointParams()
                    .put("action", "report")
                    .put("img_url", report.getUrl().toString())
                    .put("report_id", report.getId())
                );
                // Unlike "more", this opens the timeline with the pinpoint info, the tapped report
                // id and the analytics parameters, so the timeline can open at that report.
                showFragment(CategoryReportTimelineFragment.newInstance(
                    "1000",
                    getString(R.string.around_sky),
                    info.getLocation().toLocation(),
                    info,
                    report.getId(),
                    Analytics.newPinpointParam(WeatherPinpointFragment.this),
                    "pinpoint"
                ));
            }

            @Override
            public void onClickSendReport() {
                sendReport(
                    new SendReportActivity.Request(
                        "pinpoint",
                        "1000")
                );
            }
        });
        // Thumbnail loading needs no handling here. The listener is set only as a no-op.
        liveCameraView.setOnThumbnailLoadedListener(loaded -> {});
        liveCameraView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "report");
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "report"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "report");
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "report"));
            }
        });
    }

    /**
     * Builds the news card. "More" opens the topics channel in a browser dialog, and an item opens
     * its own content url.
     */
    private void renderNews(@NonNull News item) {
        var newsView = new PinpointNewsView(WeatherPinpointFragment.this);
        newsView.setContent(item);
        binding.cardViewArea.addView(newsView);
        //表示された時に描画を入れ替える
        newsView.setOnViewableListener(() -> newsView.setData(item));

        //もっと見る押下
        newsView.setOnShowMoreClickListener((item_) -> {
            BrowserDialog.withAppCh(AppCh.TOPICS)
                .withTitle(getString(R.string.renvanix))
                .withLocation(Args.firstNotNull(mLocation, mCurrentLocation))
                .show(WeatherPinpointFragment.this);
            // Only the topics-open event is logged for "more", not pinpoint_card_click.
            Analytics.logPinpointTopicsOpen(WeatherPinpointFragment.this, "more", null, null);
        });
        //アイテム押下
        newsView.setOnItemClickListener((item_) -> {
            Analytics.logPinpointTopicsOpen(WeatherPinpointFragment.this, "news", item_.getTitle(), Strings.toString(item_.getThumbnailUrl()));
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "news", item_.getThumbnailUrl(), item_.getTitle());
            track("pinpoint_card_click", pinpointParams()
                .put("type", "news")
                .put("img_url", item_.getThumbnailUrl())
                .put("text", item_.getTitle())
            );
            openUrl(item_.getContentUrl(), getString(R.string.notice), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });
        //インプレッション
        newsView.setOnItemImpressionListener(new PinpointNewsView.OnItemImpressionListener() {
            @Override
            public void onImpression(@NonNull News.Item item) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "news", item.getThumbnailUrl(), item.getTitle());
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "news")
                    .put("img_url", item.getThumbnailUrl())
                    .put("text", item.getTitle())
                );
            }

            @Override
            public void onViewableImpression(@NonNull News.Item item) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "news", item.getThumbnailUrl(), item.getTitle());
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "news")
                    .put("img_url", item.getThumbnailUrl())
                    .put("text", item.getTitle())
                );
            }
        });
    }

    /**
     * Builds the area recommendation card. Events carry each item's image url and text.
     */
    private void renderAreaRecommend(
        @NonNull AreaRecommend item,
        @NonNull PinpointInfo info
    ) {
        var areaRecommendView = new PinpointAreaRecommendView(WeatherPinpointFragment.this);
        areaRecommendView.setContent(item);
        binding.cardViewArea.addView(areaRecommendView);
        //表示された時に描画を入れ替える
        areaRecommendView.setOnViewableListener(() -> areaRecommendView.setData(item));
        //アイテム押下
        areaRecommendView.setOnItemClickListener((item_) -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "area_recommend", item_.getContentImageUrl(), item_.getContentTxt());
            track("pinpoint_card_click", pinpointParams()
                .put("type", "area_recommend")
                .put("img_url", item_.getContentImageUrl())
                .put("text", item_.getContentTxt())
            );
            // Area recommendations open with the pinpoint's own location rather than the fragment
            // fields, and pass true where the other cards pass false.
            openUrl(item_.getContentUrl(), getString(R.string.renvanix), info.getLocation().toLocation(), true);
        });

        //インプレッション
        areaRecommendView.setOnItemImpressionListener(new PinpointAreaRecommendView.OnItemImpressionListener() {
            @Override
            public void onImpression(@NonNull AreaRecommend.AreaRecommendList item) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "area_recommend", item.getContentImageUrl(), item.getContentTxt());
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "area_recommend")
                    .put("img_url", item.getContentImageUrl())
                    .put("text", item.getContentTxt())
                );
            }

            @Override
            public void onViewableImpression(@NonNull AreaRecommend.AreaRecommendList item) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "area_recommend", item.getContentImageUrl(), item.getContentTxt());
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "area_recommend")
                    .put("img_url", item.getContentImageUrl())
                    .put("text", item.getContentTxt())
                );
            }
        });
    }

    /**
     * Builds a recommendation banner. The click and impression handlers read the outer item, not
     * the Content passed in, so the events describe the banner.
     */
    private void renderRecommend(@NonNull PinpointRecommend item) {
        // A Recommend is logged as "contents_recommend" and any other PinpointRecommend as
        // "wx_driven_contents". Click and impression events all share this type.
        var analyzeType = item instanceof Recommend ? "contents_recommend" : "wx_driven_contents";
        var recommendView = new PinpointRecommendView(WeatherPinpointFragment.this);
        recommendView.setContent(item);
        //表示された時に描画を入れ替える
        recommendView.setOnViewableListener(() -> recommendView.setData(item));
        recommendView.setOnImageLoadedListener(() -> {
            // Lap time is recorded only for Recommend banners, not for the weather-driven variant.
            if (item instanceof Recommend) {
                analyzeLapTime("banner", "コンテンツおすすめ");
            }
        });
        // The view is added after its load listener is set, unlike the other cards.
        binding.cardViewArea.addView(recommendView);
        //コンテンツアイテム押下
        recommendView.setOnClickContentListener((item_) -> {
            // The banner color may be null. In that case banner_color is sent as null and the
            // color name is not read.
            var color = item.getBannerColor();
            Analytics.logPinpointCardClick(this, analyzeType, item.getImgUrl(), item.getTxt(), item.getTitle(), color);
            track("pinpoint_card_click", pinpointParams()
                .put("type", analyzeType)
                .put("img_url", item.getImgUrl())
                .put("text", item.getTxt())
                .put("banner_color", color != null ? color.getColorName() : null)
            );
            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });
        //インプレッション
        recommendView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                var color = item.getBannerColor();
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, analyzeType, item.getImgUrl(), item.getTxt(), item.getTitle(), color);
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", analyzeType)
                    .put("img_url", item.getImgUrl())
                    .put("text", item.getTxt())
                    .put("banner_color", color != null ? color.getColorName() : null)
                );
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                var color = item.getBannerColor();
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, analyzeType, item.getImgUrl(), item.getTxt(), item.getTitle(), color);
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", analyzeType)
                    .put("img_url", item.getImgUrl())
                    .put("text", item.getTxt())
                    .put("banner_color", color != null ? color.getColorName() : null)
                );
            }
        });
    }

    /**
     * Builds a web content card. Link taps log both the card url and the tapped url before the
     * tapped url is opened.
     */
    private void renderWebContent(@NonNull WebContentCard card) {
        // The web card takes context() where the other cards take this fragment.
        var pinpointRecommendWebView = new PinpointRecommendWebView(context());
        pinpointRecommendWebView.setContent(card);
        pinpointRecommendWebView.setOnLinkTapListener((url) -> {
            Analytics.logPinpointWebCard(this, "pinpoint_card_click", card.getUrl(), url, card.getAnalyticsText());
            track("pinpoint_card_click", pinpointParams()
                .put("type", "web_contents_recommend")
                .put("contents_url", card.getUrl())
                .put("tap_url", url)
                .put("text", card.getAnalyticsText())
            );
            openUrl(url, getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        // The card's current location is chosen in this order: the fragment's current location,
        // then the stored area, then a one-off location request if permission is granted, and null
        // otherwise.
        var area = preferences().get(PreferenceKey.LOCATION, null);
        if (mCurrentLocation != null) {
            pinpointRecommendWebView.setCurrentLocation(mCurrentLocation);
        } else if (area != null) {
            pinpointRecommendWebView.setCurrentLocation(area);
        } else if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            // Only reached when there is no current location and no stored area. The subscription
            // is disposed as soon as subscribe returns, so the card gets a location, or null on
            // error, only if one is delivered during that call.
            action().onLocation().subscribe((location, throwable) -> {
                if (throwable == null) {
                    pinpointRecommendWebView.setCurrentLocation(location);
                } else {
                    pinpointRecommendWebView.setCurrentLocation(null);
                }
            }).dispose();
        } else {
            pinpointRecommendWebView.setCurrentLocation(null);
        }

        // This lookup prefers mLocation over mCurrentLocation, the reverse of the order used for
        // setCurrentLocation above. The two places can end up with different locations.
        var currentLocation = this.mLocation;
        if (currentLocation == null) {
            currentLocation = this.mCurrentLocation;
        }
        pinpointRecommendWebView.setContent(card);
        // The lambda needs an effectively final copy. The location is captured now, at render
        // time, so a location that changes later does not reach loadWebContents.
        var finalCurrentLocation = currentLocation;
        // Loading is deferred until the card becomes viewable. The profile preferences are read at
        // that moment, not when the card is built.
        pinpointRecommendWebView.setOnViewableListener(() -> pinpointRecommendWebView.loadWebContents(card, finalCurrentLocation, preferences().get(PreferenceKey.AWS_ACCT_PROF, null), preferences().get(PreferenceKey.MY_PROFILE, null)));
        binding.cardViewArea.addView(pinpointRecommendWebView);
        pinpointRecommendWebView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                // Impressions have no tapped url, so null is passed in its place.
                Analytics.logPinpointWebCard(WeatherPinpointFragment.this, "pinpoint_card_imp", card.getUrl(), null, card.getAnalyticsText());
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "web_contents_recommend")
                    .put("contents_url", card.getUrl())
                    .put("text", card.getAnalyticsText())
                );
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointWebCard(WeatherPinpointFragment.this, "pinpoint_card_viewable_imp", card.getUrl(), null, card.getAnalyticsText());
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "web_contents_recommend")
                    .put("contents_url", card.getUrl())
                    .put("text", card.getAnalyticsText())
                );
            }
        });
    }

    // 課金後の処理
    @Override
    protected void finishBilling(String akey, String url, boolean show, String baseUri, String menu) {
        // ダイアログが表示されている場合、ここで閉じる
        if (mBrowserDialog != null) {
            mBrowserDialog.dismiss();
            mBrowserDialog = null;
        }
        // コンテンツアイコン情報を再生成し、Fragment を refresh する
        contentConfig = new ContentConfig(preferences());
        refresh();

        if (show) {
            final AppCh ch = AppCh.fromId(menu);
            // The "web" menu opens the given url in a browser dialog and returns before the
            // channel is used. The dialog is kept in mBrowserDialog so the next billing callback
            // can close it.
            if ("web".equals(menu)) {
                mBrowserDialog = BrowserDialog.withUri(Uri.parse(url)).withTitle(getString(R.string.notice)).show(WeatherPinpointFragment.this);
                return;
            }
            // An unknown menu id yields a null channel, and then no screen is shown.
            if (ch != null) {
                showFragment(ch.createFragment(requireContext(), null));
            }
        }
    }

    // 課金画面 遷移後の処理
    @Override
    protected void finishBillingResume(boolean success, String akey) {
        // ダイアログが表示されている場合、ここで閉じる
        if (success) {
            if (mBrowserDialog != null) {
                mBrowserDialog.dismiss();
            }
        }
        // The reference is cleared even when success is false. A dialog left open after a failed
        // purchase is then no longer tracked, and a later finishBilling will not close it.
        mBrowserDialog = null;
        // コンテンツアイコン情報を再生成し、Fragment を refresh する
        contentConfig = new ContentConfig(preferences());
        refresh();

        Logger.d(this, "resume:課金再開後の処理完了");
    }

}
