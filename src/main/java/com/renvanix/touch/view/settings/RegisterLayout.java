/*
 * Sets up the new-registration block of the settings list. applyRules first shows the block and
 * its children. It hides the block for market value 3, a null user, family owners, coupon,
 * business or suspended users; otherwise it sets the title and runs the per-market helpers for the
 * normal course and the family pack. The screen width read in the constructor scales the
 * family-pack image, and getClickableButtons returns the seven tappable views.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.util.Views;
import com.renvanix.touch.model.user.MemberType;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.util.Devices;

import java.util.ArrayList;

import wni.RenvanixTouch.jp.R;

/**
 *  新規登録画面表示設定リスト
 */
public class RegisterLayout extends SettingsLayoutBase {
    /**
     * 利用登録タイトル
     */
    @BindView(R.id.text_register_title)
    TextView mTextRegisterTitle;

    /**
     * 利用登録（ファミリーパック）
     */
    @BindView(R.id.family_course_layout)
    View mFamilyCourseLayout;

    @BindView(R.id.image_family_pack)
    ImageView mImageFamilyPack;

    @BindView(R.id.button_register_family)
    Button mButtonRegisterFamily;

    /**
     * 利用登録（通常コース）
     */
    @BindView(R.id.normal_course_layout)
    View mNormalCourseLayout;

    @BindView(R.id.normal_course_inner_layout)
    View mNormalCourseInnerLayout;

    @BindView(R.id.title_trial)
    View mTitleTrial;

    @BindView(R.id.text_registration_by_kantan_kessai)
    View mTextRegistrationByKantanKessai;

    @BindView(R.id.button_register_normal)
    Button mButtonRegisterNormal;


    /**
     * 利用規約・プライバシーポリシー（2つ目）
     */
    @BindView(R.id.button_privacy_policy_2)
    TextView mButtonPrivacyPolicy2;

    @BindView(R.id.button_terms_of_use_2)
    TextView mButtonTermsOfUse2;

    @BindView(R.id.button_register_family_2)
    Button mButtonRegisterFamily2;


    /**
     * 利用規約・プライバシーポリシー
     */
    @BindView(R.id.button_privacy_policy)
    TextView mButtonPrivacyPolicy;

    @BindView(R.id.button_terms_of_use)
    TextView mButtonTermsOfUse;

    /**
     * Screen width from the constructor; 0 means it could not be read, and adjustViewSize then
     * leaves sizes alone.
     */
    private int mScreenWidth = 0;

    public RegisterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        Point size = Devices.getScreenSize(context);
        if (size != null) {
            mScreenWidth = size.x;
        }
    }

    @Override
    public void applyRules(UserData userData, Preferences preferences) {
        // デフォルトは表示
        setVisibility(View.VISIBLE);
        // Reset before the rules below, which may hide individual views.
        setChildViewVisibility(View.VISIBLE);

        // 非表示設定
        if (getMarket() == 3 ||
            userData == null ||
            userData.isFamilyOwner() || userData.getMemberType() == MemberType.COUPON ||
            isBiz(userData, preferences) ||
            userData.isSubscriptionSuspended()) {
            // Short-circuit order keeps a null userData from being called: the null test comes
            // before every userData call.
            setVisibility(View.GONE);
        } else {
            // 登録時のタイトルはプレミアム会員用と無料会員用で分ける
            if (userData.isPremium()) {
                // Non-premium users keep the title text from the layout.
                mTextRegisterTitle.setText(R.string.register_introduction);
            }

            // 表示設定
            prepareLayoutForNormalCourse(userData);
            prepareLayoutForFamily();
        }
    }

    /**
     * 通常コースの項目に関する表示設定を行う
     */
    private void prepareLayoutForNormalCourse(UserData userData) {
        // Only market values 1 and 5 change anything here. For them,
        // mTextRegistrationByKantanKessai is always hidden, and for premium users the
        // normal-course section is shown only to login members; free users keep whatever
        // visibility the section already had.
        switch (getMarket()) {
            case 1:        // fall through
            case 5:
                mTextRegistrationByKantanKessai.setVisibility(View.GONE);

                if (userData.isPremium()) {
                    if (userData.isMemberWithLogin()) {
                        // ログイン会員の場合は表示
                        mNormalCourseLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNormalCourseLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * ファミリーパック加入の項目に関する表示設定を行う
     */
    private void prepareLayoutForFamily() {
        switch (getMarket()) {
            case 1:        // fall through
            case 5:
                mImageFamilyPack.setImageResource(R.drawable.course_family);
                // The 640 by 760 base size is scaled so that the image spans the screen width with
                // the same aspect ratio.
                adjustViewSize(mImageFamilyPack, 640, 760);
                break;
        }
    }

    /**
     * 画面サイズに応じたレイアウトサイズを反映する
     *
     * @param resizeView 対象View
     * @param baseWidth 基準幅
     * @param baseHeight 基準高さ
     */
    private void adjustViewSize(View resizeView, int baseWidth, int baseHeight) {
        if (mScreenWidth == 0) {
            // 画面幅が取得できていない場合は調整しない
            return;
        }

        // For a screen width of 1080: ratio = 1080 / 640 = 1.6875, width = (int)(640 * 1.6875) =
        // 1080, and height = (int)(760 * 1.6875) = 1282, with the fraction truncated.
        float ratio = mScreenWidth / (float)baseWidth;
        int width = (int)(baseWidth * ratio);
        int height = (int)(baseHeight * ratio);
        Views.setSize(resizeView, width, height);
    }

    @Override
    public ArrayList<View> getClickableButtons() {
        // A new list is built on each call in a fixed order: normal register, family register, the
        // first policy and terms pair, then the second family register and the second policy and
        // terms pair.
        ArrayList<View> clickableButtons = new ArrayList<>();
        clickableButtons.add(mButtonRegisterNormal);
        clickableButtons.add(mButtonRegisterFamily);
        clickableButtons.add(mButtonPrivacyPolicy);
        clickableButtons.add(mButtonTermsOfUse);
        clickableButtons.add(mButtonRegisterFamily2);
        clickableButtons.add(mButtonPrivacyPolicy2);
        clickableButtons.add(mButtonTermsOfUse2);

        return clickableButtons;
    }
}
