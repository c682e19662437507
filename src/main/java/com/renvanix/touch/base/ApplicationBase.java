/*
 * Sets up process-wide services for the app. On creation it fixes the default locale to Japan,
 * routes Logger output and System.out/err to Crashlytics, registers readable log dumpers for
 * Android and map types, starts network-type detection, and creates the Tracker and Navigator.
 * OkHttpClient, Retrofit, Gson and Preferences are built on first request and kept in fields.
 * Retrofit and Preferences call okHttpClient() and gson(), so they share one client and one Gson.
 * clearCache and a successful security-provider install drop the cached client so the next call
 * rebuilds it. Lifecycle callbacks start, stop and upload tracking, and the location provider is
 * chosen from remote config on each call.
 */
package com.renvanix.touch.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvanix.android.app.CommonApplicationBase;
import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.app.LifecycleAction;
import com.renvanix.android.io.EmbeddedCacheInterceptor;
import com.renvanix.android.io.ProxySetting;
import com.renvanix.android.io.json.BundleTypeAdapter;
import com.renvanix.android.io.json.LocationTypeAdapter;
import com.renvanix.android.io.json.UriTypeAdapter;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.model.LocationRequestArgs;
import com.renvanix.android.rx.FusedLocationSingle;
import com.renvanix.android.rx.NativeLocationSingle;
import com.renvanix.android.util.Bundles;
import com.renvanix.io.FloatingPointConverterFactory;
import com.renvanix.io.json.JSONObjectTypeAdapter;
import com.renvanix.io.json.JsonConverterFactory;
import com.renvanix.io.json.LazyBooleanTypeAdapter;
import com.renvanix.io.json.LazyDoubleTypeAdapter;
import com.renvanix.io.json.LazyFloatTypeAdapter;
import com.renvanix.io.json.LazyIntegerTypeAdapter;
import com.renvanix.io.json.LazyLongTypeAdapter;
import com.renvanix.io.json.ZonedDateTimeAdapter;
import com.renvanix.touch.R;
import com.renvanix.touch.api.ZoomRadarApi;
import com.renvanix.touch.io.CrashlyticsOutput;
import com.renvanix.touch.io.RiverPlotListConverterFactory;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.net.ConnectionTypeDetector;
import com.renvanix.touch.io.net.HikariDenwaSafeDns;
import com.renvanix.touch.io.net.SatelliteNetworkBlockInterceptor;
import com.renvanix.touch.io.preference.TouchPreferenceEnumerator;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.navi.Navigator;
import com.renvanix.touch.navi.NavigatorHost;
import com.renvanix.touch.navi.factory.IntentSchemeDestinationHandlerFactory;
import com.renvanix.touch.track.Tracker;
import com.renvanix.touch.util.LocationSingleProviderType;
import com.renvanix.touch.util.LocationUtil;
import com.renvanix.touch.util.WebUtils;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * アプリケーション
 */
public abstract class ApplicationBase extends CommonApplicationBase implements
        Interceptor,
        ProviderInstaller.ProviderInstallListener,
        LifecycleAction.LocationSingleProvider,
        NavigatorHost {

    /** Application インスタンス ※一時対応用です。利用しないでください。 */
    @Deprecated
    protected static AtomicReference<ApplicationBase> INSTANCE = new AtomicReference<>();

    /** アプリが再起動せずにバックグランドからフォアグランドに戻ってきた時に true */
    private boolean foregroundFromBackground = false;

    /** キャッシュ保存用OkHttpCache */
    private Cache okHttpCache;

    /** キャッシュ保存用OkHttpClient */
    private OkHttpClient okHttpClient;

    /** Retrofit */
    private Retrofit retrofit;

    /** Gson */
    private Gson gson;

    /** Preferences */
    private Preferences preferences;

    /** HTTP Proxy 設定 */
    private ProxySetting proxySetting;

    /** ひかり電話e になっても名前解決に失敗をしないようにするためのクラス */
    private HikariDenwaSafeDns hikariDenwaSafeDns;

    /** 衛星ネットワーク通信を排除する Interceptor */
    private SatelliteNetworkBlockInterceptor satelliteNetworkBlockInterceptor;

    /** アクティブなネットワークの種類を検知する */
    private ConnectionTypeDetector connectionTypeDetector;

    /** トラッキング */
    protected Tracker tracker;

    /** 画面遷移 */
    protected Navigator navigator;

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // SplitCompat.install runs right after the base context is attached so that code and
        // resources from dynamically delivered feature modules can be reached by this application.
        SplitCompat.install(this);
    }

    @Override
    public void onCreate() {
        // The Japan default locale and the static INSTANCE are set before super.onCreate, so
        // anything the superclass triggers already sees both.
        Locale.setDefault(Locale.JAPAN);
        INSTANCE.set(this);

        super.onCreate();
        // Firebase is initialized before the next lines call FirebaseCrashlytics.getInstance,
        // which needs an initialized default FirebaseApp.
        FirebaseApp.initializeApp(this);
        Logger.setLogLevel(4);
        Logger.setOutput(new CrashlyticsOutput(FirebaseCrashlytics.getInstance()));
        // From here on, anything written to System.out or System.err goes through Logger and so
        // reaches the Crashlytics output set just above.
        System.setOut(Logger.out);
        System.setErr(Logger.err);

        Dates.setDebugTime(-1L);

        Logger.registerDumper(Bundle.class, Bundles::dump);

        // A fragment with no arguments is logged as its simple class name plus its identity hash,
        // for example MapFragment#12345. Otherwise the name is followed by its argument Bundle,
        // dumped with the Bundle dumper registered above.
        Logger.registerDumper(Fragment.class, f -> {
            Bundle arguments = f.getArguments();
            return (arguments == null)
                    ? f.getClass().getSimpleName() + "#" + f.hashCode()
                    : f.getClass().getSimpleName() + " " + Logger.dump(arguments);
        });

        Logger.registerDumper(View.class, v -> {
            StringBuilder sb = new StringBuilder();
            sb.append(v.getClass().getSimpleName());

            // android:id が設定されているならその名前も付加する
            int id = v.getId();
            // Views whose id is 0 or View.NO_ID get only the class name. A Button whose id entry
            // is ok comes out as Button#ok.
            if (id != 0 && id != View.NO_ID) {
                try {
                    // Ids that have no resource entry, such as ones generated at runtime, make
                    // this call throw, so such views fall back to the bare class name.
                    String name = getResources().getResourceEntryName(id);
                    sb.append("#").append(name);

                } catch (Exception e) {
                    // リソース名が取れなければ付加しない
                }
            }

            return sb.toString();
        });

        Logger.registerDumper(Location.class, l -> "Location [ " + l.getLatitude() + "," + l.getLongitude() + " ]");

        Logger.registerDumper(Marker.class, marker -> "Marker#" + marker.getId()
                + " { [" + marker.getPosition().latitude + "," + marker.getPosition().longitude
                + "], title = " + marker.getTitle() + " }"
        );

        Logger.registerDumper(MarkerOptions.class, m -> "MarkerOptions ["
                + m.getPosition().latitude + "," + m.getPosition().longitude + "]");

        Logger.registerDumper(LatLng.class, l -> "LatLng [ " + l.latitude + "," + l.longitude + " ]");

        Logger.registerDumper(Context.class, ctx -> "Context [ " + ctx.getClass().getSimpleName() + " ]");

        // Google Play Services プロバイダのインストールを開始
        ProviderInstaller.installIfNeededAsync(this, this);

        // Rx2Java globalErrorHandler ロギング
        RxJavaPlugins.setErrorHandler(e -> Logger.e(this, e));

        // Location の取得方法を指定する
        LifecycleAction.setDefaultLocationSingleProvider(this);
        // 共通関数でも Location を取得できるように対応
        LocationUtil.setLocationSingleProvider(this);

        // 通信状況の検知を開始
        getConnectionTypeDetector().start();

        // トラッキングの準備
        tracker = new Tracker(this);

        // 画面遷移の準備
        navigator = new Navigator(this)
                // 利用を許可するドメインを追加する
                .addAllowedUriPattern(WebUtils.RENVANIX_URI_PATTERN)
                .addAllowedUriPattern(WebUtils.WNI_URI_PATTERN)
                .addAllowedUriPattern(WebUtils.KDDI_URI_PATTERN)
                .addAllowedUriPattern(WebUtils.DOCOMO_URI_PATTERN)
                // インテントスキームのリンクを扱えるようにする
                .addUriDestinationHandlerFactory(new IntentSchemeDestinationHandlerFactory(this));
    }

    @Override
    public void onTerminate() {
        // Stops the detector that onCreate started, before the superclass tears down.
        getConnectionTypeDetector().stop();

        super.onTerminate();
    }

    /** @return フォアグラウンドに居るなら true */
    public boolean isForeground() {
        // Answered by the activity tracker kept by the superclass.
        return getActivityTracker().isForeground();
    }

    /**
     * @return 直近のフォアグラウンド移行がバックグラウンドから戻ってきたものなら true
     */
    public boolean wasInBackground() {
        // Returns the flag stored by the last onAppForeground call. It stays false until the first
        // such call.
        return foregroundFromBackground;
    }

    @Override
    protected void onAppLaunched() {
        // Starts tracking once per launch. Later returns to the foreground restart it only if
        // onAppBackground stopped it in between.
        this.tracker.start();
    }

    @Override
    protected void onAppForeground(final boolean fromBackground) {
        foregroundFromBackground = fromBackground;

        // トラッキング
        if (!tracker.isStarted()) {
            // The guard avoids a second start when onAppLaunched has already started the tracker.
            tracker.start();
        }
    }

    @Override
    protected void onAppBackground() {
        // アプリがバックグランドに移行したときに、一旦トラッキングを完了する
        tracker.stop();

        // 送信データがあれば送信処理起動
        this.tracker.upload();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The Japan locale is applied again after the superclass handles the new configuration, so
        // it stays the default when the system locale changes.
        Locale.setDefault(Locale.JAPAN);
    }

    // -------------------------------------------------------------------
    // implements ProviderInstaller.ProviderInstallListener
    // -------------------------------------------------------------------

    @Override
    public void onProviderInstalled() {
        Logger.i(this, "Google Play Services Dynamic Security Provider installed.");
        // Dropping the cached client makes the next okHttpClient() call build a new one after the
        // updated security provider is in place. The Cache object is kept and wired into the new
        // client.
        okHttpClient = null;
    }

    @Override
    public void onProviderInstallFailed(final int errorCode, final Intent recoveryIntent) {
        GoogleApiAvailability available = GoogleApiAvailability.getInstance();
        // Errors the user can resolve get a Google Play services notification that lets them fix
        // the problem. Any other error code is only logged.
        if (available.isUserResolvableError(errorCode)) {
            Logger.e(this, "Google Play Services Dynamic Security Provider install failed.", errorCode);
            available.showErrorNotification(this, errorCode);

        } else {
            Logger.e(this, "Google Play Services Not available.", errorCode);
        }
    }

    /**
     * キャッシュをクリアします
     *
     * @see CommonApplicationBase#clearCache()
     */
    @Override
    public void clearCache() {
        // okcache 削除
        if (okHttpCache != null && !okHttpCache.isClosed()) {
            try {
                // evictAll deletes every stored response, and close then releases the cache. An
                // IOException from either is ignored, and the fields are still nulled below.
                okHttpCache.evictAll();
                okHttpCache.close();
            } catch (IOException e) {
                // ignored
            }
        }

        super.clearCache();

        // okhttp インスタンス削除
        okHttpCache = null;
        // With both fields null, the next okHttpClient() call creates a new Cache over the same
        // okhttp directory and builds a fresh client around it.
        okHttpClient = null;
        // Retrofit is rebuilt on the next retrofit() call so that it uses the new client.
        retrofit = null;
    }

    // -------------------------------------------------------------------
    // implements GlobalContext
    // -------------------------------------------------------------------

    /** @return OkHttp */
    @Override
    public OkHttpClient okHttpClient() {
        // The client is built once and then reused. The Cache is created only if it is absent, so
        // when onProviderInstalled drops just the client, the existing cache goes into the new
        // one.
        if (okHttpClient == null) {
            if (okHttpCache == null) {
                // 50 * 1024 * 1024 is 52,428,800 bytes, the most OkHttp lets the okhttp directory
                // under the app cache dir hold before it evicts older entries.
                okHttpCache = new Cache(new File(getCacheDir(), "okhttp"), 50 * 1024 * 1024); // 50MB
            }

            // Application interceptors run in the order added, so this application's own intercept
            // sees each request before EmbeddedCacheInterceptor, which pairs the two river URLs
            // with raw resources. The satellite blocker is a network interceptor, so it only sees
            // requests that actually go out to the network, not ones answered from cache. No
            // cookies are kept, failed connections are not retried, and up to 8 idle connections
            // are kept alive for 10 seconds.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(this)
                    .addInterceptor(new EmbeddedCacheInterceptor(this, okHttpCache)
                            .register(ZoomRadarApi.URL_RIVER_PLOT_LIST, R.raw.river_observatory_all)
                            .register(ZoomRadarApi.URL_RIVER_DESIGNATED_GEOJSON, R.raw.river_designated)
                    )
                    .addNetworkInterceptor(getSatelliteNetworkBlockInterceptor())
                    .dns(getHikariDenwaSafeDns())
                    .proxySelector(getProxySetting().getProxySelector())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(CookieJar.NO_COOKIES)
                    .retryOnConnectionFailure(false)
                    .connectionPool(new ConnectionPool(8, 10, TimeUnit.SECONDS))
                    .cache(okHttpCache)
                    .followRedirects(true)
                    .build();
        }
        return okHttpClient;
    }

    /** @return Retrofit */
    @Override
    public Retrofit retrofit() {
        // Retrofit is built once with whatever client okHttpClient() returns at that moment. Rx
        // call adapters subscribe on the io scheduler unless told otherwise.
        if (retrofit == null) {
            // Converter factories are tried in the order added. RiverPlotListConverterFactory gets
            // the first chance at each type, then the Gson-based JSON factory, then the
            // floating-point one.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(new RiverPlotListConverterFactory())
                    .addConverterFactory(new JsonConverterFactory(gson()))
                    .addConverterFactory(new FloatingPointConverterFactory())
                    .baseUrl(getString(R.string.api_base_url))
                    .build();
        }
        return retrofit;
    }

    /** @return Gson */
    @Override
    public Gson gson() {
        // Gson is created once and shared, including by preferences(). Each number and boolean
        // adapter is registered for both the boxed and the primitive type, because Gson looks
        // adapters up by exact type and Integer.class alone would not cover int fields.
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Location.class, new LocationTypeAdapter())
                    // Java Time の ZonedDateTime を直接読み込めるようにする
                    .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeAdapter())
                    .registerTypeAdapter(Uri.class, new UriTypeAdapter())
                    .registerTypeAdapter(Bundle.class, new BundleTypeAdapter(this))
                    .registerTypeAdapter(Integer.class, new LazyIntegerTypeAdapter())
                    .registerTypeAdapter(int.class, new LazyIntegerTypeAdapter())
                    .registerTypeAdapter(Long.class, new LazyLongTypeAdapter())
                    .registerTypeAdapter(long.class, new LazyLongTypeAdapter())
                    .registerTypeAdapter(Double.class, new LazyDoubleTypeAdapter())
                    .registerTypeAdapter(double.class, new LazyDoubleTypeAdapter())
                    .registerTypeAdapter(Float.class, new LazyFloatTypeAdapter())
                    .registerTypeAdapter(float.class, new LazyFloatTypeAdapter())
                    .registerTypeAdapter(Boolean.class, new LazyBooleanTypeAdapter())
                    .registerTypeAdapter(boolean.class, new LazyBooleanTypeAdapter())
                    // ここから下、TOUCH 用のカスタムアダプタを登録する
                    .registerTypeAdapter(Channel.class, new Channel.Adapter())
                    .registerTypeAdapter(MyWeather.class, new MyWeather.Adapter(this))
                    .registerTypeAdapter(JSONObject.class, new JSONObjectTypeAdapter())
                    .create();
        }
        return gson;
    }

    /** @return Preferences */
    @Override
    public Preferences preferences() {
        // Preferences gets the same shared Gson, so stored values are written and read with the
        // custom adapters above.
        if (preferences == null)
            preferences = new Preferences(new TouchPreferenceEnumerator(this), gson());
        return preferences;
    }

    private LocationSingleProviderType getLocationSingleProviderType() {
        // The remote config value is read on every call, so a changed provider setting applies to
        // the next location request without a restart.
        return LocationSingleProviderType.of(RemoteConfigs.get(Config.LOCATION_SINGLE_PROVIDER));
    }

    @Override
    public Single<Location> onCreateLocationSingle(final Context context, final LocationRequestArgs args) {
        // Only FUSED selects the fused provider, which is told whether it may use a last known
        // location. Every other type falls back to the native provider, which receives the
        // location mode instead.
        if (getLocationSingleProviderType() == LocationSingleProviderType.FUSED) {
            return new FusedLocationSingle(context, args.getUseLastLocation());

        } else {
            return new NativeLocationSingle(context, args.getLocationMode());
        }
    }

    @Override
    public Location getLocationCache(final Context context) {
        // The same remote-config choice as onCreateLocationSingle picks which provider's cache is
        // read. The fused cache is reached statically and needs no context.
        if (getLocationSingleProviderType() == LocationSingleProviderType.FUSED) {
            return FusedLocationSingle.getCachedLocation();

        } else {
            return NativeLocationSingle.getCachedLocation(context);
        }
    }

    @Override
    public Location getLocationCache(final GlobalContext globalContext) {
        // Applies the same provider choice as the Context overload, for callers that only hold a
        // GlobalContext.
        if (getLocationSingleProviderType() == LocationSingleProviderType.FUSED) {
            return FusedLocationSingle.getCachedLocation();

        } else {
            return NativeLocationSingle.getCachedLocation(globalContext);
        }
    }

    /**
     * プロキシ設定取得
     *
     * @return プロキシ設定
     */
    public ProxySetting getProxySetting() {
        // ProxySetting.getInstance is called once and the result kept. The client reads its proxy
        // selector from it when the client is built.
        if (proxySetting == null) {
            proxySetting = ProxySetting.getInstance();
        }

        return proxySetting;
    }

    private HikariDenwaSafeDns getHikariDenwaSafeDns() {
        // On creation the DNS is registered as a listener on the connection type detector so it
        // hears about network type changes. The null check keeps it from being registered twice.
        if (hikariDenwaSafeDns == null) {
            hikariDenwaSafeDns = new HikariDenwaSafeDns();
            getConnectionTypeDetector().addOnConnectionTypeChangedListener(hikariDenwaSafeDns);
        }
        return hikariDenwaSafeDns;
    }

    private SatelliteNetworkBlockInterceptor getSatelliteNetworkBlockInterceptor() {
        // Only one instance is ever created. getConnectionTypeDetector and okHttpClient both use
        // this getter, so the detector notifies the same interceptor that the client runs.
        if (satelliteNetworkBlockInterceptor == null) {
            satelliteNetworkBlockInterceptor = new SatelliteNetworkBlockInterceptor();
        }
        return satelliteNetworkBlockInterceptor;
    }

    protected ConnectionTypeDetector getConnectionTypeDetector() {
        // The satellite blocker is added as a listener inside the first call, before onCreate
        // calls start on the returned detector, so it receives type changes from the start.
        if (connectionTypeDetector == null) {
            connectionTypeDetector = new ConnectionTypeDetector(this);
            connectionTypeDetector.addOnConnectionTypeChangedListener(getSatelliteNetworkBlockInterceptor());
        }
        return connectionTypeDetector;
    }

    Tracker getTracker() {
        // Package-private, so DialogFragmentBase can send its events to the application-wide
        // tracker created in onCreate.
        return tracker;
    }

    @Override
    public Navigator getNavigator() {
        // Null until onCreate builds the navigator with the allowed URI patterns and the intent
        // scheme handler.
        return navigator;
    }
}
