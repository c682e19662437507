/*
 * Shows login, restore and coupon-code rows to users who are not valid premium, business or
 * suspended members. The rows are hidden whenever the market type is 3. getClickableButtons adds
 * the restore-from-another-device text to the list the base class returns.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import java.util.ArrayList;

import wni.RenvanixTouch.jp.R;

/**
 * ホーム画面から "設定"ボタンを押して表示した設定画面において
 * （キャリアを問わず）動的変更が可能な項目のビュー
 */
public class LoginRestoreLayout extends SettingsLayoutBase {

    @BindView(R.id.button_login)
    SettingButton mButtonLogin;           // ログインボタン
    @BindView(R.id.button_restore)
    SettingButton mButtonRestore;         // 復元ボタン
    @BindView(R.id.button_coupon_code)
    SettingButton mButtonCouponCode;      // クーポンコード入力ボタン
    @BindView(R.id.button_restore_other)
    TextView mButtonRestoreOther;       // 別の端末から復元ボタン

    public LoginRestoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyRules(@Nullable final UserData userData, @NonNull final Preferences preferences) {

        setVisibility(VISIBLE);
        // Children are reset to visible on each call, so a coupon row hidden on an earlier call
        // can reappear when the market allows it.
        setChildViewVisibility(VISIBLE);

        // The rows are hidden for valid user data that is premium, business or suspended, or for
        // market 3 whatever the user. For example, null or invalid user data with market 1 shows
        // all three rows.
        if ((userData != null && userData.isValid() && (userData.isPremium() || isBiz(userData, preferences) || userData.isSubscriptionSuspended())) || getMarket() == 3) {
            // 会員ユーザーもしくはマーケット種別が3の場合、このビューを非表示にする
            setVisibility(GONE);
        } else {
            setLabel(mButtonLogin, R.string.help_input_id_and_pw);

            setLabel(mButtonRestore, R.string.restore);

            // Only market 1 shows the coupon row. Any other market that reaches this branch, such
            // as 2, hides it while login and restore stay.
            if (getMarket() == 1) {
                setLabel(mButtonCouponCode, R.string.enter_coupon_code);
            } else {
                // マーケット種別が1以外ではクーポンコードボタンを非表示にする
                mButtonCouponCode.setVisibility(GONE);
            }
        }
    }

    @NonNull
    @Override
    public ArrayList<View> getClickableButtons() {
        // The base list is extended and returned. mButtonRestoreOther is a TextView, not a
        // SettingButton, and is added even when the layout is hidden.
        ArrayList<View> list = super.getClickableButtons();
        list.add(mButtonRestoreOther);
        return list;
    }
}
