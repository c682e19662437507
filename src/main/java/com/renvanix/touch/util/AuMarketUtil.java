/*
 * Detects links to the subscription recommendation page and records analytics events around it.
 * trackRecommendSmartPassPremium stores which plan the user held when the page was opened under
 * SMARTPASS_ALREADY_RECOMMENDED. trackIfAuthSmartPass later compares that stored status with the
 * current account profile to decide whether an authentication-finished event is sent, so it does
 * nothing until the first method has stored a status. All state passes through the preferences of
 * the given GlobalContext.
 */
package com.renvanix.touch.util;

import android.content.Context;
import android.net.Uri;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.util.Uris;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.user.AcctProfData;
import com.renvanix.touch.model.user.FamilyChargeType;
import com.renvanix.touch.model.user.SmartPassStatus;

import wni.RenvanixTouch.jp.R;

public class AuMarketUtil {

    /**
     * スーパーパスおすすめページを開くリクエストかどうか
     *
     * @param context コンテキスト
     * @param url 遷移先
     * @return スーパーパスおすすめページを開くリクエストの場合にtrue
     */
    public static boolean isRecommendSmartPassPremium(Context context, Uri url) {
        // A null rewrite result is treated as not matching instead of causing an exception.
        Uri modified = Uris.replaceOpensafariByHttp(url);
        if (modified == null) return false;
        // The prefix check is reversed: it is true when the configured URL begins with the given
        // one, so an exact match or any shorter leading part of it passes.
        return context.getString(R.string.url_subscribe_smartpass).startsWith(modified.toString());
    }

    /**
     * スマパスユーザー, 無料ユーザーごとにスーパーパスおすすめページを開いたイベントを計測する
     */
    public static void trackRecommendSmartPassPremium(GlobalContext context) {
        AcctProfData acctProf = context.preferences().get(PreferenceKey.ACCT_PROF, null);
        if (acctProf == null) return;

        boolean isFamilyCarrierUser = acctProf.getFamilyChargeType() != FamilyChargeType.NONE;
        boolean isSmartPassPremiumUser = context.preferences().get(PreferenceKey.IS_SMARTPASS_PREMIUM, false);
        // スーパーパスで家族識別されているユーザーの場合とスーパーパスプレミアムユーザーの場合は送信しない
        if (isFamilyCarrierUser || isSmartPassPremiumUser) return;

        if (context.preferences().get(PreferenceKey.IS_SMARTPASS, false)) {
            ReproUtil.track(ReproUtil.TrackSmartPass.SMARTPASS_OPEN_SUBSCRIBE_PAGE, "スマートパス");
            Analytics.logSmartPassOpenSubscribePageFor("smartpass_user");
            // The status stored here is what trackIfAuthSmartPass reads back as the user's plan
            // before subscribing.
            context.preferences().set(PreferenceKey.SMARTPASS_ALREADY_RECOMMENDED, SmartPassStatus.joinedSmartPass());
        } else {
            ReproUtil.track(ReproUtil.TrackSmartPass.SMARTPASS_OPEN_SUBSCRIBE_PAGE, "無料");
            Analytics.logSmartPassOpenSubscribePageFor("free_user");
            context.preferences().set(PreferenceKey.SMARTPASS_ALREADY_RECOMMENDED, SmartPassStatus.notJoined());
        }
    }

    /**
     * スマートパス, スマートパスプレミアムの認証完了イベントを計測する
     */
    public static void trackIfAuthSmartPass(GlobalContext context) {
        SmartPassStatus recommendStatus = context.preferences()
            .get(PreferenceKey.SMARTPASS_ALREADY_RECOMMENDED, null);
        // Without a status stored by an earlier recommendation-page visit, no event is sent.
        if (recommendStatus == null) return;

        AcctProfData acctProf = context.preferences().get(PreferenceKey.ACCT_PROF, null);
        if (acctProf == null) return;

        // The plain plan is checked first, so a profile reporting both flags never reaches the
        // premium branch.
        if (acctProf.isSmartPass()) {
            // スマートパスにユーザーが未参加、もしくは無料ユーザーからスマパスユーザーになったとき
            if (recommendStatus.isNotJoined()) {
                ReproUtil.track(ReproUtil.TrackSmartPass.SMARTPASS_AUTH_FINISHED, "スマートパス");
                Analytics.logSmartPassAuthFinished("smartpass");
            }
        } else if (acctProf.isSmartPassPremium()) {
            // スマートパスにユーザーが未参加か、スマパスユーザーから、スマートパスプレミアムユーザーに
            // ユーザーが変化したとき
            if (recommendStatus.isNotJoined() || recommendStatus.isSmartPassUser()) {
                ReproUtil.track(ReproUtil.TrackSmartPass.SMARTPASS_AUTH_FINISHED, "スマートパスプレミアム");
                Analytics.logSmartPassAuthFinished("smartpass_premium");
            }
        }
    }

}
