/*
 * A launch-time message with title, body, target channel and args, read from JSON through the Gson
 * names or from a Bundle. toBundle writes the same keys the Bundle constructor reads, so an
 * instance survives a round trip through dialog arguments. isValid gates toBundle, and
 * createFragment maps ch to a screen: either a known AppCh, or "web", which opens the URL in args
 * in a browser fragment.
 */
package com.renvanix.touch.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.annotations.SerializedName;
import com.renvanix.android.util.Bundles;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.fragment.BrowserFragment;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.util.Dates;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;

import wni.RenvanixTouch.jp.R;

public class LaunchMessage implements Validatable {

    /**
     * An id of 0 makes the message invalid.
     */
    @SerializedName("message-id") public int id;
    @SerializedName("title") public String title;
    @SerializedName("message") public String message;
    @SerializedName("ch") public String ch;
    @SerializedName("args") public String args;
    /**
     * Expiry time: once it has passed, isValid returns false.
     */
    @SerializedName("valid-until")
    ZonedDateTime validTm;

    public static final String TAB_RECOMMEND_KEY_TAB = "tab";

    public LaunchMessage(Bundle bundle) {
        // The keys match those written by toBundle, including "validTm" for the expiry.
        id = Bundles.requireInt(bundle, "id", 0);
        title = Bundles.optString(bundle, "title");
        message = Bundles.optString(bundle, "message");
        ch = Bundles.optString(bundle, "ch");
        args = Bundles.optString(bundle, "args");
        validTm = Bundles.optSerializable(bundle, "validTm", ZonedDateTime.class);
    }

    /**
     * このインスタンスをダイアログ等に渡せる形式で変換します。
     * @return 変換後の Bundle。無効な場合は null
     */
    public Bundle toBundle() {
        // Invalid or expired messages yield null rather than a partial Bundle.
        if (!isValid()) return null;

        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("ch", ch);
        bundle.putString("args", args);
        bundle.putSerializable("validTm", validTm);
        return bundle;
    }

    @Override
    public boolean isValid() {
        if (id == 0) return false;
        if (Strings.isEmpty(title)) return false;
        if (Strings.isEmpty(message)) return false;
        if (Strings.isEmpty(ch))    return false;

        if (validTm == null) return false;
        // Expiry is checked against the current time on each call, so an instance valid now can
        // turn invalid later.
        if (validTm.isBefore(Dates.now())) return false;

        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "LaunchMessage{" +
            "id=" + id +
            ", title='" + title + '\'' +
            ", message='" + message + '\'' +
            ", ch='" + ch + '\'' +
            ", args='" + args + '\'' +
            ", validTm=" + validTm +
            '}';
    }

    /**
     * この通知に対応するフラグメントを作成します。
     * @param context Context
     * @return 表示するフラグメント。取得できなかった場合は null を返します。
     */
    public @Nullable Fragment createFragment(@NonNull Context context) {
        if (Strings.isEmpty(ch)) return null;
        AppCh appCh = AppCh.fromId(ch);
        if (appCh != null) {
            // Channel screens are created with a null URI, so args does not affect them.
            return appCh.createFragment(null);

        } else if ("web".equals(ch)) {
            if (Strings.isEmpty(this.title)) {
                // An empty title falls back to the app name; this changes the instance itself, not
                // just the fragment.
                title = context.getString(R.string.app_name);
            }

            // A web message needs a URL in args; buildUpon().build() yields an equivalent Uri.
            if (Strings.isEmpty(args)) return null;
            Uri uri = Uri.parse(args);
            Uri.Builder builder = uri.buildUpon();
            return BrowserFragment.newInstance(title, builder.build());
        }

        return null;
    }
}
