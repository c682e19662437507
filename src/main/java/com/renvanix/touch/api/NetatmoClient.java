/*
 * Client for the Netatmo weather API over OkHttp. beginLogin posts a password grant and keeps the
 * returned access token, its absolute expiry and the refresh token in the shared Preferences, and
 * isLogined and the data requests read them back from there. beginGetStation and beginGetMeasure
 * both go through beginGet, which fails at once when not logged in, refreshes an expired token
 * before retrying, and otherwise appends access_token to the URL. Response bodies are parsed on
 * OkHttp's callback thread by the nested Jsons class, and results or errors reach the caller's
 * handler on the main looper.
 */
package com.renvanix.touch.api;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.sensor.DataType;
import com.renvanix.touch.model.sensor.NetatmoMeasure;
import com.renvanix.touch.model.sensor.NetatmoModule;
import com.renvanix.touch.model.sensor.NetatmoModuleType;
import com.renvanix.touch.model.sensor.NetatmoStation;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.io.IOException;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetatmoClient {
    private static final String TAG = NetatmoClient.class.getSimpleName();

    private static final String NETATMO_SERVER = "https://api.netatmo.net";

    // 認証のURI
    private static final String NETATMO_AUTH = NETATMO_SERVER + "/oauth2/token";

    // デバイス一覧取得のURI
    private static final String NETATMO_GET_DEVICE_LIST = NETATMO_SERVER + "/api/devicelist";

    // 計測値の取得のURI
    private static final String NETATMO_GET_MEASURE = NETATMO_SERVER + "/api/getmeasure";

    // 対応しているデータの種類
    private static final Map<DataType, String> NETATMO_DATATYPE_MAP;
    static {
        // Maps each supported DataType to the name the getmeasure type parameter expects;
        // joinDataType throws for any type not put here, and the map is wrapped read-only after
        // filling.
        Map<DataType, String> map = new HashMap<>();
        map.put(DataType.TEMPERATURE, "Temperature");
        map.put(DataType.HUMIDITY, "Humidity");
        map.put(DataType.PRESSURE, "Pressure");
        map.put(DataType.CO2, "CO2");
        map.put(DataType.NOISE, "Noise");
        map.put(DataType.RAINFALL, "Rain");
        map.put(DataType.WIND_STRENGTH, "WindStrength");
        map.put(DataType.WIND_ANGLE, "WindAngle");
        NETATMO_DATATYPE_MAP = Collections.unmodifiableMap(map);
    }

    // アクセストークンを取得する範囲
    private static final String SCOPE = "read_station";

    // データが存在しない場合の値
    private static final double NO_DATA_VALUE = -9999;

    /**
     * Bound to the main looper, so every result posted through onSuccess or onFail runs on the
     * main thread, not on OkHttp's callback thread.
     */
    private final Handler mHandler;
    private final OkHttpClient mHttpClient;
    private final Preferences mPreferences;
    private final String mClientId;
    private final String mClientSecret;

    /**
     * The HTTP client and Preferences come from the context, so the token state lives in those
     * Preferences rather than in fields of this object.
     */
    public NetatmoClient(GlobalContext context, String clientId, String clientSecret) {
        mClientId = clientId;
        mClientSecret = clientSecret;
        mHandler = new Handler(context.application().getMainLooper());
        mHttpClient = context.okHttpClient();
        mPreferences = context.preferences();
    }

    /** 叩き結果 */
    public interface NetatmoConnectionHandler<T> {
        /**
         * For the public begin methods both callbacks arrive via the private onSuccess and onFail
         * helpers, which post them to the main looper; a failure carries one IOException, with
         * parse errors wrapped inside it.
         */
        public void onSuccess(T data);

        public void onFail(IOException e);
    }

    // データの単位 1,時間,日,月
    public enum Scale {
        /**
         * Each code is sent verbatim as the scale query parameter of getmeasure, so the string,
         * not the constant name, is what the API sees.
         */
        MAX("max"),
        EVERY_30_MIN("30min"),
        EVERY_1_HOUR("1hour"),
        EVERY_3_HOURS("3hours"),
        EVERY_1_DAY("1day"),
        EVERY_1_WEEK("1week"),
        EVERY_1_MONTH("1month");

        /** スケールの定数 */
        public final String code;

        private Scale(String code) {
            this.code = code;
        }
    }

    /**
     * Logs, then posts the handler call to the main thread; result is captured by the lambda and
     * delivered as is.
     */
    private <R> void onSuccess(final NetatmoConnectionHandler<R> handler, final R result) {
        Logger.d(TAG, "API呼び出し成功");
        mHandler.post(() -> handler.onSuccess(result));
    }

    /**
     * The raw response body, when one was read, is logged at verbose level for diagnosis; a null
     * response means the failure happened before a body existed and is logged at error level.
     */
    private void onFail(final NetatmoConnectionHandler<?> handler, final String response, final IOException e) {
        if (response == null) {
            Logger.e(TAG, "API呼び出し失敗", e);
        } else {
            Logger.v(TAG, "API呼び出し失敗:\n" + response, e);
        }

        mHandler.post(() -> handler.onFail(e));
    }

    /** ログイン実行 */
    public void beginLogin(final String accountId, final String password, final NetatmoConnectionHandler<Void> handler) {
        Logger.v(TAG, "ログインを開始します。");
        // Resource owner password grant: client credentials, account and password go in a form
        // POST together with the read_station scope, and the outcome arrives asynchronously
        // through processOAuthResponse or processOAuthError.
        Request oauthRequest = new Request.Builder()
                .url(NETATMO_AUTH)
                .post(new FormBody.Builder()
                        .add("grant_type", "password")
                        .add("client_id", mClientId)
                        .add("client_secret", mClientSecret)
                        .add("username", accountId)
                        .add("password", password)
                        .add("scope", SCOPE)
                        .build())
                .build();

        // OkHttp calls these callbacks on its own worker thread; processOAuthResponse also
        // receives HTTP error statuses, since onFailure is only for transport failures such as no
        // network or a timeout.
        FirebasePerfOkHttpClient.enqueue(mHttpClient.newCall(oauthRequest), new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                processOAuthResponse(response, handler);
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                processOAuthError(call.request(), e, handler);
            }
        });
    }

    /** トークンを更新 */
    private Call beginRefreshToken(final Callback callback) {
        Logger.d(TAG, "トークンを更新します。");
        // Only reached from beginGet after isLogined passed, so the stored refresh token is
        // non-empty; client credentials and scope are sent again with the refresh_token grant.
        final Request oauthRequest = new Request.Builder()
                .url(NETATMO_AUTH)
                .post(new FormBody.Builder()
                        .add("grant_type", "refresh_token")
                        .add("refresh_token", getRefreshToken())
                        .add("client_id", mClientId)
                        .add("client_secret", mClientSecret)
                        .add("scope", SCOPE)
                        .build())
                .build();

        final Call call = mHttpClient.newCall(oauthRequest);
        FirebasePerfOkHttpClient.enqueue(call, callback);
        return call;
    }

    /** OAuth認証プロセス */
    private void processOAuthResponse(final Response response, final NetatmoConnectionHandler<Void> handler) throws IOException {
        // body starts as null so that, if reading the stream itself fails, onFail logs at error
        // level without a body.
        String body = null;
        JSONObject json;
        try {
            body = response.body().string();
            json = new JSONObject(body);
        } catch (final Exception e) {
            Logger.e(TAG, "OAuth認証のJSONがおかしいです。");
            onFail(handler, body, new IOException("不正なJSONフォーマット", e));
            return;
        }

        // optString yields an empty string and optLong yields 0 for missing keys, so an error
        // reply carrying only an error field makes storeToken clear all three stored tokens,
        // logging the user out.
        storeToken(json.optString("access_token"), json.optLong("expires_in", 0),  json.optString("refresh_token"));

        // Success is judged by what was actually stored: after such a clear, isLogined is false
        // and the handler gets an IOException instead of onSuccess.
        if (isLogined()) {
            Logger.d(TAG, "OAuth認証が成功しました。");
            onSuccess(handler, null);
        } else {
            Logger.e(TAG, "OAuth認証しましたが、ログインできてません。");
            onFail(handler, body, new IOException("不正なJSONデータ"));
        }
    }

    /** OAuth認証エラー */
    private void processOAuthError(final Request request, final IOException e, final NetatmoConnectionHandler<Void> handler) {
        // Transport failure with no response; passing a null body makes onFail log at error level.
        Logger.e(TAG, "OAuth認証に失敗しました。");
        onFail(handler, null, e);
    }

    /** トークン保存 */
    private void storeToken(String token, long expires_in, String refreshToken) {
        // All three values are required and the lifetime must be positive, otherwise the stored
        // set is cleared rather than partly updated. The expiry is kept as an absolute time:
        // expires_in 10800 stored now gives an expiry three hours ahead.
        if (TextUtils.isEmpty(token) || expires_in <= 0 || TextUtils.isEmpty(refreshToken)) {
            clearToken();
        } else {
            mPreferences.set(PreferenceKey.NETATMO_ACCESS_TOKEN, token);
            mPreferences.set(PreferenceKey.NETATMO_TOKEN_EXPIRE, Dates.now().plus(Duration.ofSeconds(expires_in)));
            mPreferences.set(PreferenceKey.NETATMO_REFRESH_TOKEN, refreshToken);
            Logger.d(TAG, "トークンを更新しました。");
        }
    }

    /** トークン削除 */
    private void clearToken() {
        // Removing both tokens makes isLogined false, so later requests through beginGet fail at
        // once until beginLogin succeeds again.
        mPreferences.remove(PreferenceKey.NETATMO_ACCESS_TOKEN);
        mPreferences.remove(PreferenceKey.NETATMO_TOKEN_EXPIRE);
        mPreferences.remove(PreferenceKey.NETATMO_REFRESH_TOKEN);
        Logger.d(TAG, "トークンを削除しました。");
    }

    /** ログアウト */
    public void logout() {
        Logger.d(TAG, "ログアウトします。");
        clearToken();
    }

    /** アクセストークンを付けてGET発行 */
    private void beginGet(final Request request, final Callback callback) {
        // Not logged in: the callback fails synchronously on the calling thread with a null Call,
        // the cause wrapped because Callback only accepts IOException.
        if (!isLogined()) {
            callback.onFailure(null, new IOException(new IllegalStateException("ログインしていません")));

        } else if (isExpired()) {
            // Expired token: refresh first, then rerun beginGet with the original request;
            // storeToken has by then written a new expiry, so the rerun takes the last branch. A
            // refresh reply lacking tokens clears them and the failure goes to the original
            // callback.
            beginRefreshToken(new Callback() {
                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // The inner handler is invoked via the onSuccess and onFail helpers, so the
                    // rerun of beginGet and any refresh failure start from the main thread, not
                    // from OkHttp's thread.
                    processOAuthResponse(response, new NetatmoConnectionHandler<Void>() {
                        @Override
                        public void onSuccess(final Void data) {
                            beginGet(request, callback);
                        }

                        @Override
                        public void onFail(final IOException e) {
                            // call here is the refresh call, not the original request.
                            callback.onFailure(call, e);
                        }
                    });
                }

                @Override
                public void onFailure(final Call call, final IOException e) {
                    callback.onFailure(call, e);
                }
            });

        } else {
            // The access token is read at enqueue time and appended as a query parameter; method,
            // headers and the rest of the original URL are kept.
            FirebasePerfOkHttpClient.enqueue(mHttpClient.newCall(request.newBuilder()
                    .url(Uri.parse(request.url().toString()).buildUpon()
                            .appendQueryParameter("access_token", getAccessToken())
                            .build()
                            .toString())
                    .build()), callback);
        }
    }

    /** デバイス一覧を取得
     * @param handler {@link NetatmoStation} の配列でコールバックされる */
    public void beginGetStation(final NetatmoConnectionHandler<List<NetatmoStation>> handler) {
        Logger.i(TAG, "Netatmoのデバイス一覧を取得します。");

        // beginGet may refresh the token before this request runs. The body is read and parsed on
        // OkHttp's thread; any exception, whether from reading, JSON structure or a bad timezone
        // id, becomes a failure with the body attached for logging.
        beginGet(new Request.Builder()
                .url(NETATMO_GET_DEVICE_LIST)
                .get()
                .build(), new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string();
                    List<NetatmoStation> stations = Jsons.parseStationList(body);
                    onSuccess(handler, stations);

                } catch (final Exception e) {
                    onFail(handler, body, new IOException("不正なJSONフォーマット", e));
                }
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                onFail(handler, null, e);
            }
        });
    }

    /** 計測結果を取得
     * @param station 対象の親局
     * @param module 取得したいデータのモジュール
     * @param from 取得開始時間
     * @param to 取得終了時間
     * @param scale 取得範囲
     * @param handler データがオブジェクトでコールバックされる */
    public void beginGetMeasure(final NetatmoStation station, final NetatmoModule module,
            final ZonedDateTime from, final ZonedDateTime to, final Scale scale, final NetatmoConnectionHandler<NetatmoMeasure> handler) {
        // Wraps the handler in a Callback; module is passed to the parser because the returned
        // arrays are positional and only the module's type list says which value is which.
        beginGetMeasure(station, module, from, to, scale, new Callback() {
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string();
                    NetatmoMeasure datas = Jsons.parseMeasure(module, body);
                    onSuccess(handler, datas);

                } catch (final Exception e) {
                    // Parse errors here are wrapped without a message, unlike the station list.
                    onFail(handler, body, new IOException(e));
                }
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                onFail(handler, null, e);
            }
        });
    }

    /**
     * Builds the getmeasure URL from station, module, scale and period and sends it through
     * beginGet so the login and refresh rules apply.
     */
    private void beginGetMeasure(final NetatmoStation station, final NetatmoModule module,
            final ZonedDateTime from, final ZonedDateTime to, final Scale scale, final Callback callback) {
        // The type parameter lists module.type.supportedTypes in order, and parseMeasure reads
        // each returned array by that same index, so the two must stay aligned. An unsupported
        // type makes joinDataType throw here, on the caller's thread, before any request is sent.
        Uri.Builder uriBuilder = Uri.parse(NETATMO_GET_MEASURE).buildUpon();

        // 親局指定
        uriBuilder.appendQueryParameter("device_id", station.id);

        // モジュール
        if (!TextUtils.equals(station.id, module.id)) {
            // parseStationList gives a station's first module the station id, so module_id is only
            // sent for child modules; the main module is addressed by device_id alone.
            uriBuilder.appendQueryParameter("module_id", module.id);
        }

        // スケール指定
        uriBuilder.appendQueryParameter("scale", scale.code);

        // 期間指定
        uriBuilder.appendQueryParameter("date_begin", String.valueOf(Dates.toUtcEpoch(from)));
        // Both bounds are sent as epoch numbers from Dates.toUtcEpoch, the same form parseMeasure
        // turns back into times with Dates.fromUtcEpoch.
        uriBuilder.appendQueryParameter("date_end", String.valueOf(Dates.toUtcEpoch(to)));

        // 全部のデータを取る
        uriBuilder.appendQueryParameter("optimize", "false");

        // 型指定
        uriBuilder.appendQueryParameter("type", joinDataType(module.type.supportedTypes));

        // リクエスト発行
        beginGet(new Request.Builder()
                .url(uriBuilder.build().toString())
                .get()
                .build(), callback);
    }

    /** エクセストークンを取得 */
    private String getAccessToken() {
        // null when nothing is stored, which isLogined treats as not logged in.
        return mPreferences.get(PreferenceKey.NETATMO_ACCESS_TOKEN, null);
    }

    /** トークンが有効期限切れか */
    private boolean isExpired() {
        // The token counts as expired only once the current time is strictly after the stored
        // expiry; the default applies when no expiry is stored.
        ZonedDateTime expired = mPreferences.get(PreferenceKey.NETATMO_TOKEN_EXPIRE, Dates.now());
        Logger.v(this, "expired = %s", expired);

        return Dates.now().isAfter(expired);
    }

    /** リフレッシュトークンを取得 */
    private String getRefreshToken() {
        return mPreferences.get(PreferenceKey.NETATMO_REFRESH_TOKEN, null);
    }

    /** ログイン済みか */
    public boolean isLogined() {
        // Only checks that both tokens exist; expiry is left to beginGet, which refreshes instead
        // of failing.
        return !TextUtils.isEmpty(getAccessToken()) && !TextUtils.isEmpty(getRefreshToken());
    }

    /** データの種類のリストを文字列に変換 */
    private static String joinDataType(List<DataType> types) {
        // Each code is followed by a comma and the final character is deleted: TEMPERATURE and
        // HUMIDITY give Temperature,Humidity, and then Temperature,Humidity. An empty list leaves
        // nothing to delete, and delete(-1, 0) throws StringIndexOutOfBoundsException.
        StringBuilder builder = new StringBuilder();
        for (DataType type : types) {
            String code = NETATMO_DATATYPE_MAP.get(type);
            if (code == null) {
                // An unmapped type stops the whole request instead of being skipped.
                throw new IllegalStateException("不正な型");
            }

            builder.append(code);
            builder.append(",");
        }

        return builder.delete(builder.length() - 1, builder.length()).toString();
    }

    /** JSONの変換処理 */
    public static class Jsons {
        /** {@link NetatmoStation} のリストのJSONから */
        static List<NetatmoStation> parseStationList(String json) throws JSONException {
            // getJSONObject and getJSONArray throw JSONException when a key is missing, so a reply
            // without body, modules or devices fails the whole call.
            JSONObject body = new JSONObject(json).getJSONObject("body");

            // まずはモジュールリスト
            JSONArray modules = body.getJSONArray("modules");
            // First pass: index known child modules by id; entries whose type NetatmoModuleType.of
            // does not recognise are left out, so stations lose them.
            Map<String, NetatmoModule> moduleMap = new HashMap<>();
            for (int i = 0; i < modules.length(); ++i) {
                JSONObject module = modules.getJSONObject(i);
                String id = module.getString("_id");
                String name = module.getString("module_name");
                NetatmoModuleType type = NetatmoModuleType.of(module.getString("type"));
                if (type != null) {
                    moduleMap.put(id, new NetatmoModule(id, name, type));
                }
            }

            // 親局一覧を取得
            JSONArray devices = body.getJSONArray("devices");
            List<NetatmoStation> result = new ArrayList<>();
            for (int i = 0; i < devices.length(); ++i) {
                JSONObject device = devices.getJSONObject(i);
                String id = device.getString("_id");
                String name = device.getString("module_name");
                String station = device.getString("station_name");
                NetatmoModuleType type = NetatmoModuleType.of(device.getString("type"));

                // Devices of unknown type are dropped entirely, children included.
                if (type == null) {
                    continue;
                }

                // The place timezone must be a valid zone id; ZoneId.of throws otherwise, which
                // beginGetStation reports as a failure.
                ZoneId moduleZone = ZoneId.of(device.getJSONObject("place").getString("timezone"));

                // 子モジュールは上の方で変換したものから見つけて帯する
                List<NetatmoModule> currentModules = new ArrayList<>();
                // The station's own sensor is always the first module and reuses the station id,
                // which beginGetMeasure relies on to omit module_id.
                currentModules.add(new NetatmoModule(id, name, type));

                // A missing modules array gives a station with only its own module; ids absent
                // from the first pass are skipped, so the station may hold fewer modules than
                // listed.
                JSONArray currentIds = device.optJSONArray("modules");
                if (currentIds != null) {
                    for (int j = 0; j < currentIds.length(); ++j) {
                        String currentId = currentIds.getString(j);
                        if (moduleMap.containsKey(currentId))
                            currentModules.add(moduleMap.get(currentId));
                    }
                }

                // 追加
                result.add(new NetatmoStation(
                        id,
                        station,
                        moduleZone,
                        currentModules.toArray(new NetatmoModule[currentModules.size()])));
            }

            return result;
        }

        /** {@link NetatmoMeasure} へのJSON取得 */
        static NetatmoMeasure parseMeasure(NetatmoModule module, String json) throws JSONException {
            // Malformed JSON throws, but a reply without a body object yields an empty measure
            // rather than an error.
            JSONObject response = new JSONObject(json);
            NetatmoMeasure result = new NetatmoMeasure();

            JSONObject data = response.optJSONObject("body");
            if (data != null) {
                // Each key is a timestamp in epoch seconds as text; a non-numeric key makes
                // Long.parseLong throw, failing the whole parse.
                Iterator<?> it = data.keys();
                // Wind strength and angle come as separate array entries, so whichever arrives
                // first waits here, with NO_DATA_VALUE meaning nothing pending, until its partner
                // completes one WindData. These variables live outside the timestamp loop, so a
                // pending value is kept into later timestamps.
                double angle = NO_DATA_VALUE;
                double strength = NO_DATA_VALUE;

                // 時間毎に読み込み
                while (it.hasNext()) {
                    String key = it.next().toString();
                    long timeStamp = Long.parseLong(key);
                    ZonedDateTime time = Dates.fromUtcEpoch(timeStamp);
                    JSONArray value = data.getJSONArray(key);

                    // タイプ毎に保存
                    for (int i = 0; i < value.length(); ++i) {
                        // Null entries are skipped but i still advances, keeping each value
                        // matched to its type by position.
                        if (value.isNull(i))
                            continue;

                        double current = value.getDouble(i);
                        // The position in the array selects the type, relying on the order sent in
                        // the type query parameter; an array longer than supportedTypes throws
                        // IndexOutOfBoundsException.
                        DataType type = module.type.supportedTypes.get(i);
                        switch (type) {
                            case TEMPERATURE:
                            case HUMIDITY:
                            case PRESSURE:
                            case CO2:
                            case NOISE:
                            case RAINFALL: {
                                // Lists are created lazily, so datas only has keys for types that
                                // had at least one non-null value.
                                List<NetatmoMeasure.Data> list = result.datas.get(type);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    result.datas.put(type, list);
                                }

                                list.add(new NetatmoMeasure.Data(time, current));
                                break;
                            }

                            // 風速と角度は NetatmoMeasure.WindData に
                            case WIND_STRENGTH: {
                                List<NetatmoMeasure.Data> list = result.datas.get(DataType.WIND_STRENGTH);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    result.datas.put(DataType.WIND_STRENGTH, list);
                                }

                                // km/hour -> m/s
                                double newStrength = current * 10 / 36.0;
                                // newStrength is km/h times 10/36, that is divided by 3.6: 18 km/h
                                // becomes 5 m/s. With an angle pending, one WindData is added at
                                // this entry's time and the angle is cleared; otherwise the
                                // strength waits.
                                if (angle != NO_DATA_VALUE) {
                                    list.add(new NetatmoMeasure.WindData(time, newStrength, (int) angle));
                                    angle = NO_DATA_VALUE;
                                } else {
                                    strength = newStrength;
                                }
                                break;
                            }

                            case WIND_ANGLE: {
                                // Angles are also filed under WIND_STRENGTH, so wind data lives in
                                // one list of WindData and WIND_ANGLE never becomes a key of
                                // datas.
                                List<NetatmoMeasure.Data> list = result.datas.get(DataType.WIND_STRENGTH);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    result.datas.put(DataType.WIND_STRENGTH, list);
                                }

                                if (strength != NO_DATA_VALUE) {
                                    // The angle is truncated to int, so 247.9 becomes 247; the
                                    // pending strength is then cleared.
                                    list.add(new NetatmoMeasure.WindData(time, strength, (int)current));
                                    strength = NO_DATA_VALUE;
                                } else {
                                    angle = current;
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // Returned even when empty, so callers get no error for a reply without data.
            return result;
        }
    }
}
