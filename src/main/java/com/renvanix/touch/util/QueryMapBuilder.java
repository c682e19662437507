package com.renvanix.touch.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.renvanix.model.Bool;
import com.renvanix.touch.App;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.util.Strings;

import java.util.HashMap;
import java.util.Map;

/**
 * リクエストURLを組み立てるためのbuilderクラスです。
 * QueryMapBuilderはContextを参照しているので Context を渡してください。 なお build()
 * 呼び出し時にContextの参照をクリアします。
 * 
 */
public class QueryMapBuilder {

    private Context mContext;

    private Map<String, String> mMap;

    /**
     * コンストラクタです。
     * インスタンスを生成します。
     * 
     * @param context コンテキスト
     */
    public QueryMapBuilder(Context context) {
        mContext = context;
        mMap = new HashMap<>();
    }

    public <T> QueryMapBuilder put(String key, T value) {
        if (value == null) {
            return this;
        } else if (value instanceof String) {
            mMap.put(key, (String) value);
        } else if (value instanceof Boolean) {
            mMap.put(key, Bool.of((Boolean) value).toString());
        } else {
            mMap.put(key, String.valueOf(value));
        }

        return this;
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putAkey(String key) {
        String value = App.fromContext(mContext).preferences().get(PreferenceKey.AKEY, null);
        if (Strings.isEmpty(value)) return this;
        return put(key, value);
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putAndroidId(String key) {
        // 取得できなかった場合は設定されない
        String value = Devices.getDeviceId(mContext);
        return put(key, value);
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putVersionName(String key) {
        return put(key, "6.4.3");
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putVersionCode(String key) {
        return put(key, 206040300);
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putOsVersion(String key) {
        return put(key, Build.VERSION.RELEASE);
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putCarrier(String key) {
        return put(key, Devices.getCarrier(mContext).toString());
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putOperatorName(String key) {
        return put(key, Devices.getOperatorName(mContext));
    }

    /**
     *
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putLang(String key) {
        return put(key, "ja_JP.utf-8");
    }

    /**
     *
     * @param key キー
     * @param value 値
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putYesOrNo(String key, boolean value) {
        return put(key, value ? "Y" : "N");
    }

    /**
     * 保存されているRegIDを設定します。
     * @param key キー
     * @return QueryMapBuilderインクリメントするためにThisを返す
     */
    public QueryMapBuilder putRegId(String key) {
        String value = App.fromContext(mContext).preferences().get(PreferenceKey.REG_ID, null);
        if (Strings.isEmpty(value)) return this;

        return put(key, value);
    }

    /**
     * リクエストURLのQueryParameterを返却する。 Contextの参照削除.
     * 
     * @return QueryParameter文字列
     */
    public Map<String, String> build() {
        mContext = null;

        return mMap;
    }

    /**
     * ビルドしたQueryParameterを確認する。returnするURLを渡す
     * 
     * @param baseUrl ベースとなるURL
     * @return 上記を含めたURL
     */
    public String check(String baseUrl) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        for (String key : mMap.keySet()) {
            builder.appendQueryParameter(key, mMap.get(key));
        }

        return builder.toString();
    }
}
