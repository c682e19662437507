/*
 * Ties Rx subscriptions for UI events, location, geocoding, HTTP calls, Retrofit APIs, service
 * binding and timers to the phases of one Lifecycle, whose change events it consumes. Each stream
 * passes through wrap, which subscribes on the main thread and, on subscription, files its
 * Disposable into a CompositeDisposable kept per Eol in mDisposableMap. A change event that turns
 * shown off disposes and replaces the UI_INVISIBLE group, and DESTROYED disposes the DESTROY
 * group, drops both contexts and sets destroyed, after which wrap hands back never-ending streams.
 * Retrofit is rebuilt from the global one with wrapped RxJava2 adapters, so API calls also join
 * the UI_INVISIBLE group.
 */
package com.renvanix.android.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxRadioGroup;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.renvanix.android.model.GestureEvent;
import com.renvanix.android.model.LocationRequestArgs;
import com.renvanix.android.rx.ClickableClickObservable;
import com.renvanix.android.rx.FusedLocationSingle;
import com.renvanix.android.rx.GeocoderSingle;
import com.renvanix.android.rx.PermissionSingle;
import com.renvanix.android.rx.ReverseGeocoderSingle;
import com.renvanix.android.rx.SettingSwitchPreferenceCheckedChangeObservable;
import com.renvanix.android.rx.SpinnerSelectionObservable;
import com.renvanix.android.rx.ViewClickObservable;
import com.renvanix.android.rx.ViewGestureObservable;
import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.io.WebResponse;
import com.renvanix.model.LatLon;
import com.renvanix.model.LocationMode;
import com.renvanix.model.pattern.Clickable;
import com.renvanix.util.DoNotDump;
import com.renvanix.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@DoNotDump
public class LifecycleAction implements Consumer<LifecycleChangeEvent> {
    /**
     * Throttle window for clicks: after a click is let through, further clicks within 300 ms are
     * dropped.
     */
    private static final int MINIMAL_CLICK_EVENT_INTERVAL_MS = 300;
    /**
     * Delay added to each click that passes the throttle before it reaches the subscriber.
     */
    public static final int RIPPLE_DELAY_MS = 150;

    /**
     * Log tag, built from the lifecycle's subject with "$LifecycleAction" appended.
     */
    private final String mSubject;
    /**
     * Set to null on DESTROYED, so each method that reads it checks destroyed first.
     */
    private GlobalContext mGlobalContext;
    private LifecycleContext mLifecycleContext;
    private final FragmentManager mFragmentManager;
    /**
     * Rebuilt by onApi whenever the global OkHttpClient instance changes; mRetrofitClient holds
     * the client it was built with, compared by identity.
     */
    private Retrofit mRetrofit;
    private OkHttpClient mRetrofitClient;

    /**
     * Last shown value received; starts false, so only a shown-to-hidden change disposes the
     * UI_INVISIBLE group.
     */
    private boolean mShown;
    /**
     * Set once when DESTROYED arrives and never cleared.
     */
    private boolean destroyed;

    /**
     * Files a LifecycleActionDisposable under its Eol, creating a fresh group when the current one
     * is missing or already disposed.
     */
    private Consumer<LifecycleActionDisposable> mDisposableConsumer;
    /**
     * Prefilled with one group per Eol value, so get(eol) in watch and
     * LifecycleActionDisposable.dispose finds a group for every value.
     */
    private final Map<Eol, CompositeDisposable> mDisposableMap = new ConcurrentHashMap<Eol, CompositeDisposable>() {
        {
            for (Eol e : Eol.values()) {
                put(e, new CompositeDisposable());
            }
        }
    };

    /**
     * Cache of created Retrofit API instances, one per interface class; onApi locks on this map,
     * and it is emptied when Retrofit is rebuilt and on destroy.
     */
    private final Map<Class<?>, Object> mApiInstanceMap = new HashMap<>();

    LifecycleAction(Lifecycle lifecycle, LifecycleContext lifecycleContext, GlobalContext globalContext,
                    FragmentManager fragmentManager) {
        // Synchronized on the consumer object itself, so concurrent subscriptions cannot both
        // replace the same disposed group.
        mDisposableConsumer = new Consumer<LifecycleActionDisposable>() {
            @Override
            public synchronized void accept(LifecycleActionDisposable d) throws Exception {
                CompositeDisposable disposables = mDisposableMap.get(d.mEol);
                // A disposed CompositeDisposable disposes anything added to it at once, so a
                // disposed group must be swapped out before adding.
                if (disposables == null || disposables.isDisposed()) {
                    mDisposableMap.put(d.mEol, (disposables = new CompositeDisposable()));
                }
                disposables.add(d);
            }
        };

        // For example, a subject of "Main" gives the tag "Main$LifecycleAction".
        mSubject = lifecycle.getSubject() + "$LifecycleAction";

        mLifecycleContext = lifecycleContext;
        mGlobalContext = globalContext;
        // Runs after field initializers, so mRetrofitDisposableConsumer is already set when the
        // wrapped adapters capture it.
        mRetrofit = modifyForInject(globalContext);
        mFragmentManager = fragmentManager;

        // The lifecycle subscription sits in the DESTROY group, so handling DESTROYED also ends
        // delivery of further change events.
        mDisposableMap.get(Eol.DESTROY).add(lifecycle.subscribe(this));

        Logger.v(mSubject, "Instance %d created", hashCode());
    }

    /**
     * Reads mDisposableConsumer at call time, not at creation, so it works even though the
     * constructor assigns that field later; Retrofit subscriptions go to UI_INVISIBLE.
     */
    private Consumer<Disposable> mRetrofitDisposableConsumer
        = disposable -> mDisposableConsumer.accept(new LifecycleActionDisposable(disposable, Eol.UI_INVISIBLE));

    /**
     * Copies base URL, call adapter factories, converter factories and callback executor from the
     * global Retrofit onto the current global OkHttpClient, and stores that client in
     * mRetrofitClient as a side effect.
     */
    private synchronized Retrofit modifyForInject(GlobalContext globalContext) {
        mRetrofitClient = globalContext.okHttpClient();
        Retrofit orig = globalContext.retrofit();
        Retrofit.Builder builder = new Retrofit.Builder()
            .client(mRetrofitClient)
            .baseUrl(orig.baseUrl());
        // Factory order is kept because Retrofit uses the first factory that returns an adapter;
        // only RxJava2 factories are wrapped.
        for (CallAdapter.Factory factory : orig.callAdapterFactories()) {
            if (factory instanceof RxJava2CallAdapterFactory) {
                builder.addCallAdapterFactory(new Rx2CallAdapterFactoryWrapper((RxJava2CallAdapterFactory) factory,
                    mRetrofitDisposableConsumer));
            } else {
                builder.addCallAdapterFactory(factory);
            }
        }

        for (Converter.Factory factory : orig.converterFactories()) {
            builder.addConverterFactory(factory);
        }

        Executor executor = orig.callbackExecutor();
        // Retrofit's builder rejects a null executor, so one is copied only when the original has
        // one.
        if (executor != null) {
            builder.callbackExecutor(executor);
        }
        return builder.build();
    }

    @Override
    public synchronized void accept(final LifecycleChangeEvent e) throws Exception {
        // Acts only on a change of shown: true to false disposes the UI_INVISIBLE group, while
        // false to true just records the new value.
        if (mShown != e.shown) {
            if (!(mShown = e.shown)) {
                final CompositeDisposable disposables = mDisposableMap.get(Eol.UI_INVISIBLE);
                // An empty or already disposed group is left in place, since nothing needs
                // cancelling.
                if (disposables != null && disposables.size() > 0 && !disposables.isDisposed()) {
                    Logger.v(mSubject, "Instance %d stopped.", hashCode());
                    disposables.dispose();
                    // A fresh group is needed because the disposed one would dispose every later
                    // subscription on arrival.
                    mDisposableMap.put(Eol.UI_INVISIBLE, new CompositeDisposable());
                }
            }
        }
        // Only DESTROYED needs handling here; other states matter only through their shown flag
        // above.
        switch (e.state) {
            case DESTROYED:
                final CompositeDisposable disposables = mDisposableMap.get(Eol.DESTROY);
                if (disposables != null && !disposables.isDisposed()) {
                    disposables.dispose();
                }
                // Cleared outside the mApiInstanceMap lock that onApi takes.
                mApiInstanceMap.clear();
                // A fresh group keeps get(Eol.DESTROY) non-null for
                // LifecycleActionDisposable.dispose calls that come later.
                mDisposableMap.put(Eol.DESTROY, new CompositeDisposable());
                mLifecycleContext = null;
                mGlobalContext = null;
                // From here on wrap logs CallAfterDestroyException and returns never(), and watch
                // ignores what it is given.
                destroyed = true;
                Logger.v(mSubject, "Instance %d destroyed.", hashCode());
                break;
        }
    }

    /**
     * Tracks a subscription the caller made itself, ending it when the screen is hidden.
     */
    public void watch(Disposable disposable) {
        if (destroyed) {
            return;
        }
        watch(disposable, Eol.UI_INVISIBLE);
    }

    public void watch(Disposable disposable, Eol eol) {
        if (destroyed) {
            return;
        }
        // After destroy the disposable is neither tracked nor disposed; it is left to the caller.
        mDisposableMap.get(eol).add(disposable);
    }

    /**
     * Subscribes upstream on the main thread and wraps each subscription's Disposable with its eol
     * before filing it, so disposing the group cancels the upstream.
     */
    private <T> Observable<T> wrap(String name, Observable<T> observable, Eol eol) {
        if (destroyed) {
            Logger.e(mSubject, new CallAfterDestroyException("LifecycleAction#" + name));
            return Observable.never();
        }
        return observable
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(d -> mDisposableConsumer.accept(new LifecycleActionDisposable(d, eol)));
    }

    /**
     * Single counterpart of the Observable wrap, with the same destroy check and registration.
     */
    private <T> Single<T> wrap(String name, Single<T> single, Eol eol) {
        if (destroyed) {
            Logger.e(mSubject, new CallAfterDestroyException("LifecycleAction#" + name));
            return Single.never();
        }
        return single
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(d -> mDisposableConsumer.accept(new LifecycleActionDisposable(d, eol)));
    }

    /**
     * デフォルトのLocationSingleのプロバイダを設定します
     * @param provider LocationSingleを生成するプロバイダ
     */
    public static void setDefaultLocationSingleProvider(LocationSingleProvider provider) {
        // A plain static field, so the change applies to every instance's later onLocation calls.
        DEFAULT_LOCATION_SINGLE_PROVIDER = provider;
    }

    public interface LocationSingleProvider {
        Single<Location> onCreateLocationSingle(final Context context, final LocationRequestArgs args);

        Location getLocationCache(Context context);

        Location getLocationCache(GlobalContext globalContext);
    }

    /**
     * Delegates to FusedLocationSingle; both cache lookups ignore their argument and return the
     * same shared cached location.
     */
    private static class DefaultLocationSingleProvider implements LocationSingleProvider {
        @Override
        public Single<Location> onCreateLocationSingle(final Context context,
                                                       final LocationRequestArgs args) {
            // Passes on only the request's last-location flag.
            return new FusedLocationSingle(context, args.getUseLastLocation());
        }

        @Override
        public Location getLocationCache(final Context context) {
            return FusedLocationSingle.getCachedLocation();
        }

        @Override
        public Location getLocationCache(final GlobalContext globalContext) {
            return FusedLocationSingle.getCachedLocation();
        }
    }

    private static LocationSingleProvider DEFAULT_LOCATION_SINGLE_PROVIDER
        = new DefaultLocationSingleProvider();

    public Single<Location> onLocation() {
        return onLocation(true);
    }

    public Single<Location> onLocation(boolean useLastLocation) {
        // For example, true maps to USE_CACHE and false to CURRENT_LOCATION.
        return onLocation(useLastLocation ? LocationMode.USE_CACHE : LocationMode.CURRENT_LOCATION);
    }

    public Single<Location> onLocation(final LocationMode locationMode) {
        // Checked before mLifecycleContext is touched, since it is null after destroy; wrap then
        // logs and returns never().
        if (destroyed) {
            return wrap("onLocation", Single.<Location>never(), Eol.UI_INVISIBLE);
        }
        // Asks for the coarse location permission first; flatMap builds the location Single only
        // after that succeeds, and an error from the permission step reaches the subscriber
        // unchanged.
        return wrap(
            "onLocation",
            new PermissionSingle(mLifecycleContext.context(), new String[]{"android.permission.ACCESS_COARSE_LOCATION"}),
            Eol.UI_INVISIBLE
        ).flatMap(state -> wrap(
            "onLocation",
            DEFAULT_LOCATION_SINGLE_PROVIDER.onCreateLocationSingle(mLifecycleContext.context(),
                new LocationRequestArgs(locationMode)).observeOn(AndroidSchedulers.mainThread()),
                Eol.UI_INVISIBLE));
    }

    public Single<LatLon> onGeocode(final String address) {
        return onGeocode(address, Locale.getDefault());
    }

    public Single<LatLon> onGeocode(final String address,
                                    final Locale locale) {
        if (destroyed) {
            return wrap("onGeocode", Single.<LatLon>never(), Eol.UI_INVISIBLE);
        }
        return wrap(
            "onGeocode",
            new GeocoderSingle(new Geocoder(mLifecycleContext.context(), locale), address)
                .observeOn(AndroidSchedulers.mainThread()),
            Eol.UI_INVISIBLE
        );
    }

    public Single<Address> onReverseGeocode(final double latitude,
                                            final double longitude) {
        return onReverseGeocode(latitude, longitude, Locale.getDefault());
    }

    public Single<Address> onReverseGeocode(final double latitude,
                                            final double longitude,
                                            final Locale locale) {
        if (destroyed) {
            return wrap("onReverseGeocode", Single.<Address>never(), Eol.UI_INVISIBLE);
        }
        return wrap(
            "onReverseGeocode",
            new ReverseGeocoderSingle(new Geocoder(mLifecycleContext.context(), locale),
                latitude, longitude).observeOn(AndroidSchedulers.mainThread()),
                Eol.UI_INVISIBLE
        );
    }

    /**
     * API通信を行うRetrofitのAPIを提供します
     *
     * @param clazz 生成するAPIのクラス
     * @return 生成されたAPIのインスタンス
     */
    public <T> T onApi(Class<T> clazz) {
        if (destroyed) {
            // After destroy an instance from NeverRetrofit.create is returned instead of a real
            // Retrofit API.
            return NeverRetrofit.create(mSubject, clazz);
        }

        synchronized (mApiInstanceMap) {
            OkHttpClient latestOkHttpClient = mGlobalContext.okHttpClient();
            // Identity check: for example, if the global context now returns a new client,
            // Retrofit is rebuilt and every cached API is dropped, so new calls use that client.
            if (mRetrofitClient != latestOkHttpClient) {
                Logger.d(mSubject, "OkHttpClientが変更されたためRetrofitを更新します");
                mRetrofitClient = latestOkHttpClient;
                mRetrofit = modifyForInject(mGlobalContext);
                mApiInstanceMap.clear();
            }

            // Repeated calls with the same class return the same instance until the cache is
            // cleared.
            Object api = mApiInstanceMap.get(clazz);
            if (api == null) {
                api = mRetrofit.create(clazz);
                mApiInstanceMap.put(clazz, api);
            }
            // The unchecked cast holds because each entry was created from its own key class.
            return (T) api;
        }
    }

    /**
     * API通信を行うRetrofitのAPIを提供します
     *
     * @param clazz 生成するAPIのクラス
     * @return 生成されたAPIのインスタンス
     */
    public <T> T onApi(KClass<T> clazz) {
        // Converts the Kotlin class to its Java class, so both overloads share one cache.
        return onApi(JvmClassMappingKt.getJavaClass(clazz));
    }

    private Single<WebResponse> onResponse(String url, boolean noCache) {
        Request.Builder builder = new Request.Builder()
            .get()
            .url(url);
        if (noCache) {
            // FORCE_NETWORK skips OkHttp's cache and always goes to the network.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return onResponse(builder.build());
    }

    public Single<WebResponse> onResponse(Request request) {
        if (destroyed) {
            return wrap("onResponse", Single.<WebResponse>never(), Eol.UI_INVISIBLE);
        }
        // Uses the global client current at call time, not mRetrofitClient.
        return wrap(
            "onResponse",
            new OkCallSingle(mGlobalContext.okHttpClient().newCall(request)),
            Eol.UI_INVISIBLE
        );
    }

    public Observable<GestureEvent> onGesture(View view) {
        // UI streams use the DESTROY group, so they outlive hide and show changes and end on
        // destroy.
        return wrap("onGesture", new ViewGestureObservable(view), Eol.DESTROY);
    }

    public Single<ViewClickObservable.Event> onClickOnce(View view) {
        // lastOrError waits for the click source to complete, then emits its final event, or a
        // NoSuchElementException if none came.
        return wrap("onClickOnce", new ViewClickObservable(view).lastOrError(), Eol.DESTROY);
    }

    /**
     * For example, clicks at 0, 100 and 350 ms let 0 and 350 through, delivered at 150 and 500 ms;
     * throttleFirst and delay run on the computation scheduler, so observeOn returns delivery to
     * the main thread.
     */
    public Observable<ViewClickObservable.Event> onClick(View view) {
        return wrap(
            "onClick",
            new ViewClickObservable(view)
                .throttleFirst(MINIMAL_CLICK_EVENT_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .delay(RIPPLE_DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()),
            Eol.DESTROY
        );
    }

    /**
     * Same throttle, delay and thread handling as the View overload, for a Clickable.
     */
    public Observable<ViewClickObservable.Event> onClick(Clickable target) {
        return wrap(
            "onClick",
            new ClickableClickObservable(target)
                .throttleFirst(MINIMAL_CLICK_EVENT_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .delay(RIPPLE_DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()),
            Eol.DESTROY
        );
    }

    public Observable<CharSequence> onTextChange(EditText view) {
        // RxBinding emits the current text on subscription, then each change.
        return wrap("onTextChange", RxTextView.textChanges(view), Eol.DESTROY);
    }

    public Observable<Integer> onCheckChange(RadioGroup group) {
        return wrap("onCheckChange", RxRadioGroup.checkedChanges(group), Eol.DESTROY);
    }

    public Observable<Boolean> onCheckChange(CheckBox checkBox) {
        return wrap("onCheckChange", RxCompoundButton.checkedChanges(checkBox), Eol.DESTROY);
    }

    public <T extends CompoundButton> Observable<Boolean> onCheckChange(T compoundButton) {
        return wrap("onCheckChange", RxCompoundButton.checkedChanges(compoundButton), Eol.DESTROY);
    }

    public Observable<Boolean> onCheckChange(SettingSwitchPreference preference) {
        return wrap(
            "onCheckChange",
            new SettingSwitchPreferenceCheckedChangeObservable(preference),
            Eol.DESTROY
        );
    }

    public Observable<Integer> onItemSelect(Spinner spinner) {
        return wrap("onItemSelect", new SpinnerSelectionObservable(spinner), Eol.DESTROY);
    }

    /**
     * Binding lives in the DESTROY group, so destroy disposes the connection, which unbinds the
     * service.
     */
    public <S extends Service> Observable<S> onBind(Class<S> clazz) {
        if (destroyed) {
            return wrap("onBind", Observable.<S>never(), Eol.DESTROY);
        }
        return wrap(
                "onBind",
                new ObservableServiceConnection<>(mLifecycleContext.context(), clazz)
                    .observeOn(AndroidSchedulers.mainThread()),
                Eol.DESTROY);
    }

    /**
     * Emits a single 0L after the given time; the caller picks which group ends it.
     */
    public Observable<Long> delay(long time, TimeUnit unit, Eol eol) {
        return wrap("delay", Observable.timer(time, unit).observeOn(AndroidSchedulers.mainThread()), eol);
    }

    /**
     * Emits 0, 1, 2 and so on, the first after one interval; being in UI_INVISIBLE, it stops when
     * hidden and does not restart on show.
     */
    public Observable<Long> repeat(long inteval, TimeUnit unit) {
        return wrap("repeat", Observable.interval(inteval, unit).observeOn(AndroidSchedulers.mainThread()),
            Eol.UI_INVISIBLE);
    }

    /**
     * Inner class, so dispose can reach the owner's map and drop itself from its group.
     */
    class LifecycleActionDisposable implements Disposable {
        final Disposable mDisposable;
        final Eol mEol;

        LifecycleActionDisposable(Disposable disposable, Eol eol) {
            mDisposable = disposable;
            mEol = eol;
        }

        @Override
        public void dispose() {
            mDisposable.dispose();
            // CompositeDisposable.remove also disposes what it removes, so this method runs a
            // second time; that second removal finds nothing and the chain stops.
            mDisposableMap.get(mEol).remove(this);
        }

        @Override
        public boolean isDisposed() {
            return mDisposable.isDisposed();
        }
    }

    // Retrofitの結果をメインスレッドで受け取り、購読をライフサイクルに紐付ける
    static class Rx2CallAdapterFactoryWrapper extends CallAdapter.Factory {

        private final RxJava2CallAdapterFactory mOriginalFactory;
        private final Consumer<Disposable> mDisposableConsumer;

        Rx2CallAdapterFactoryWrapper(RxJava2CallAdapterFactory callAdapterFactory,
                                     Consumer<Disposable> disposableConsumer) {
            mOriginalFactory = callAdapterFactory;
            mDisposableConsumer = disposableConsumer;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            CallAdapter<?, ?> originalCallAdapter = mOriginalFactory.get(returnType, annotations, retrofit);
            if (originalCallAdapter == null) return null;
            return new CallAdapterWrapper<>(originalCallAdapter);
        }

        private class CallAdapterWrapper<F, T> implements CallAdapter<F, T> {

            private final CallAdapter<F, T> mOriginalCallAdapter;

            CallAdapterWrapper(CallAdapter<F, T> originalCallAdapter) {
                mOriginalCallAdapter = originalCallAdapter;
            }

            @Override
            public Type responseType() {
                return mOriginalCallAdapter.responseType();
            }

            @Override
            public T adapt(Call<F> call) {
                if (mOriginalCallAdapter == null) return null;
                // Only Single and Observable are moved to the main thread and filed via
                // doOnSubscribe; any other adapted type is returned unchanged and untracked.
                final T adapted = mOriginalCallAdapter.adapt(call);
                //noinspection unchecked
                return (T) (adapted instanceof Single ?
                    ((Single) adapted)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(mDisposableConsumer)
                    : adapted instanceof Observable ?
                    ((Observable) adapted)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(mDisposableConsumer)
                    : adapted);
            }
        }
    }

    /**
     * Adapts an OkHttp call to a Single, sending it through FirebasePerfOkHttpClient and
     * delivering the WebResponse or the IOException on the main thread.
     */
    static final class OkCallSingle extends Single<WebResponse> {

        private final okhttp3.Call mCall;

        OkCallSingle(okhttp3.Call call) {
            mCall = call;
        }

        @Override
        protected void subscribeActual(SingleObserver<? super WebResponse> observer) {
            // An OkHttp Call can run only once, so each subscription clones it.
            final okhttp3.Call call = mCall.clone();
            final Callback callback = new Callback(call, observer);
            // onSubscribe comes before enqueue so the observer holds the disposable before the
            // request starts.
            observer.onSubscribe(callback);
            FirebasePerfOkHttpClient.enqueue(call, callback);
        }

        /**
         * Bridges OkHttp callbacks to the observer; OkHttp's thread sets mFinished, and the main
         * thread reads mDisposed so results arriving after dispose are dropped.
         */
        static class Callback implements okhttp3.Callback, Disposable, Cancellable {

            private final okhttp3.Call mCall;
            private final SingleObserver<? super WebResponse> mObserver;
            private boolean mFinished;
            private volatile boolean mDisposed;

            Callback(okhttp3.Call call, SingleObserver<? super WebResponse> observer) {
                mCall = call;
                mObserver = observer;
                mFinished = false;
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Set before posting, so a later dispose no longer cancels the call.
                mFinished = true;
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (!mDisposed) {
                        mObserver.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                mFinished = true;
                // WebResponse is built on OkHttp's callback thread, before the hop to the main
                // thread.
                WebResponse webResponse = new WebResponse(response);
                AndroidSchedulers.mainThread().
                    scheduleDirect(() -> {
                        if (!mDisposed) {
                            mObserver.onSuccess(webResponse);
                        }
                    });
            }

            @Override
            public void cancel() throws Exception {
                // Cancels only a call that has started and not yet finished.
                if (mCall.isExecuted() && !mFinished) {
                    mCall.cancel();
                }
            }

            @Override
            public boolean isDisposed() {
                // True once the call finished after running, or when it was cancelled; mDisposed
                // is not consulted.
                return (mCall.isExecuted() && mFinished) || mCall.isCanceled();
            }

            @Override
            public void dispose() {
                // Set first so an already posted result is suppressed even if the call has
                // finished.
                mDisposed = true;
                if (!mFinished) {
                    mCall.cancel();
                }
            }
        }
    }


    /**
     * Binds the service with BIND_AUTO_CREATE on each subscription and emits the service instance
     * on connect; a false result from bindService becomes an error.
     */
    static final class ObservableServiceConnection<S extends Service> extends Observable<S> {

        private final Class<S> mServiceClass;
        private Context mContext;

        ObservableServiceConnection(Context context, Class<S> clazz) {
            mServiceClass = clazz;
            mContext = context;
            Logger.v(this, "mContext = %s", context.getClass().getSimpleName());
        }

        @Override
        protected void subscribeActual(Observer<? super S> observer) {
            // One Connection per subscription, given to the observer before binding so disposing
            // it unbinds.
            Connection<S> connection = new Connection<>(mContext, mServiceClass, observer);
            observer.onSubscribe(connection);
            if (!mContext.bindService(new Intent(mContext, mServiceClass), connection, Context.BIND_AUTO_CREATE)) {
                observer.onError(new UnknownError("Unable to bind service"));
            }
        }

        static class Connection<S extends Service> implements ServiceConnection, Disposable {

            private final Class<S> mServiceClass;
            private Context mContext;

            private final Observer<? super S> mServiceObserver;

            /**
             * Set on a matching connect; isDisposed reads it.
             */
            private ComponentName mConnectedComponent;

            /**
             * Set on disconnect so the dispose that follows skips onComplete after onError.
             */
            private volatile boolean mErrored;

            Connection(Context context, Class<S> clazz, Observer<? super S> observable) {
                mServiceClass = clazz;
                mContext = context;
                mServiceObserver = observable;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Emits only when the binder is a CommonServiceBase.Binder whose service is of the
                // requested class; otherwise nothing is emitted and the binding stays open.
                if (service instanceof CommonServiceBase.Binder) {
                    Service commonService = ((CommonServiceBase.Binder) service).getService();
                    if (commonService != null && mServiceClass.isAssignableFrom(commonService.getClass())) {
                        mServiceObserver.onNext(mServiceClass.cast(commonService));
                        mConnectedComponent = name;
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect is reported as an error, then the connection unbinds itself.
                mErrored = true;
                mServiceObserver.onError(new IllegalStateException("Service crashed"));
                dispose();
            }

            @Override
            synchronized
            public void dispose() {
                // For example, while connected both fields are set, so it unbinds, completes
                // unless errored, and clears the component; before connecting only mContext is
                // set, which still counts as not disposed.
                if (!isDisposed()) {
                    mContext.unbindService(this);
                    if (!mErrored) {
                        mServiceObserver.onComplete();
                    }
                    mConnectedComponent = null;
                }
                // Cleared in every case, so any later dispose finds it disposed and does nothing.
                mContext = null;
            }

            @Override
            public boolean isDisposed() {
                return mConnectedComponent == null && mContext == null;
            }
        }
    }
}
