/*
 * Shows a single Docomo LITE button only to users whose carrier is Docomo and whose member type is
 * LITE. For everyone else the whole layout is hidden, including when user data is null.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.model.user.MemberType;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

/**
 * ホーム画面から "設定"ボタンを押して表示した設定画面において
 * （ドコモLITE会員のみの）動的変更が可能な項目のビュー
 */
public class DocomoLiteLayout extends SettingsLayoutBase {

    @BindView(R.id.button_docomo_lite)
    SettingButton mButtonDocomoLite;

    public DocomoLiteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyRules(@Nullable final UserData userData, @NonNull final Preferences preferences) {

        // Children are made visible first, so the layout's own visibility alone decides whether
        // the button appears.
        setChildViewVisibility(VISIBLE);

        // The null check short-circuits, so getCarrierType and getMemberType are only called on
        // non-null user data.
        if (userData != null && userData.getCarrierType().isDocomo() && userData.getMemberType() == MemberType.LITE) {
            // ドコモケータイのLITE会員の場合、ドコモLITE加入ボタンをタップできるようにする
            setVisibility(VISIBLE);
            setLabel(mButtonDocomoLite, R.string.docomo_lite_button);
        } else {
            // 上記条件から外れる場合は非表示
            setVisibility(GONE);
        }

    }
}
