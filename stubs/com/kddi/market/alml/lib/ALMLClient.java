// Stand-in for the KDDI au Market licence library's ALMLClient: only the members this app calls.
// There is no licence service here, so it always refuses: bind fails, every licence check and
// every token request answers with a failure code and no licence or token.
package com.kddi.market.alml.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ALMLClient {
    /** Result of bind when the licence service cannot be reached (0 would mean bound). */
    public static final int BIND_FAILED = -1;
    /** Result passed to the callbacks: refused, no licence and no token. */
    public static final int RESULT_REFUSED = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface IALMLClientCallback {
        void onAuthorizeLicenseResult(int status, String packageName, String result, Map<String, Object> obj);
    }

    public interface ITokenCallback {
        void onGetAuOneTokenResult(int resultCode, String token, String secretToken, Map<String, Object> info);
    }

    public int bind(Context context) {
        return BIND_FAILED;
    }

    public void unbind() {
        // Nothing was bound.
    }

    public void authorizeLicensePremium(final String packageName, final IALMLClientCallback callback, String skuId) {
        mHandler.post(() -> callback.onAuthorizeLicenseResult(RESULT_REFUSED, packageName, null, null));
    }

    public void getAuOneToken(Activity activity, String a, String b, final ITokenCallback callback, boolean flag) {
        mHandler.post(() -> callback.onGetAuOneTokenResult(RESULT_REFUSED, null, null, null));
    }
}
