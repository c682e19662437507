/*
 * Chooses which member-information rows of the settings list are shown and what they say, from the
 * user's UserData and the stored Preferences. applyRules is the entry point: it makes the block
 * visible and hides its title and line child views. It then either hides the whole block, fills
 * only the resume-subscription rows for a suspended non-premium user, or runs the set* helpers in
 * a fixed order for a valid premium or business user. The helpers only disable and label
 * SettingButton fields through the base class's setLabel, so MemberInfoLayout_ViewBinding must
 * have bound those fields first.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.App;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.touch.model.user.FamilyMemberType;
import com.renvanix.touch.model.user.MemberType;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import wni.RenvanixTouch.jp.R;

/**
 *  会員情報表示設定リスト
 */
public class MemberInfoLayout extends SettingsLayoutBase {
    /**
     * Every SettingButton field below is assigned from the view id in its BindView annotation by
     * MemberInfoLayout_ViewBinding and set back to null by its unbind, so none may be used after
     * unbinding.
     */
    @BindView(R.id.info_family_pack)
    SettingButton mInfoFamilyPack;

    @BindView(R.id.info_normal_course)
    SettingButton mInfoNormalCourse;

    @BindView(R.id.info_family_member)
    SettingButton mInfoFamilyMember;

    @BindView(R.id.unsubscribe_google)
    SettingButton mUnsubscribeGoogle;

    @BindView(R.id.unsubscribe_sp_mode)
    SettingButton mUnsubscribeSpMode;

    @BindView(R.id.subscribe_au_kantan)
    SettingButton mSubscribeAuKantan;

    @BindView(R.id.unsubscribe_au_kantan)
    SettingButton mUnsubscribeAuKantan;

    @BindView(R.id.unsubscribe_au_matomete)
    SettingButton mUnsubscribeAuMatomete;

    @BindView(R.id.change_pw)
    SettingButton mChangePw;

    @BindView(R.id.change_id)
    SettingButton mChangeId;

    @BindView(R.id.change_credit_card)
    SettingButton mChangeCreditCard;

    @BindView(R.id.logout)
    SettingButton mLogout;

    @BindView(R.id.login_other_account)
    SettingButton mLoginOtherAccount;

    @BindView(R.id.privacy_policy)
    SettingButton mPrivacyPolicy;

    /**
     * This pair is used only in the non-premium, non-business branch of applyRules, when the
     * subscription is suspended.
     */
    @BindView(R.id.info_resume_subscription)
    SettingButton mInfoResumeSubscription;

    @BindView(R.id.resume_subscription)
    SettingButton mResumeSubscription;

    public MemberInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyRules(UserData userData, Preferences preferences) {
        // Reset to VISIBLE first because every hiding branch below only sets GONE; without the
        // reset, a block hidden on an earlier call would stay hidden after the user data changes.
        setVisibility(View.VISIBLE);

        setChildViewVisibility(View.GONE,
            Arrays.asList(R.id.text_memberinfo_title, R.id.text_memberinfo_line));

        // A null userData enters this branch and always ends in GONE, since the inner test needs a
        // non-null valid user; the else branch can therefore call userData without a null check,
        // because null would have matched here.
        if(
            userData == null ||
            userData.isPremium() ||
            isBiz(userData, preferences)
        ) {
            if (userData != null && userData.isValid()) {

                // Market value 3 skips every helper: the course row is disabled with a fixed
                // label, and only the privacy-policy row is labeled besides it.
                if (getMarket() == 3) {
                    mInfoNormalCourse.setEnabled(false);
                    setLabel(mInfoNormalCourse, R.string.login_info_sugotoku_member);
                    setLabel(mPrivacyPolicy, R.string.privacy_policy);
                } else {
                    // Business users get the business course label and the account buttons only;
                    // family, course-payment and subscription rows are not labeled for them.
                    if (isBiz(userData, preferences)) {
                        setBusinessMemberInfo(userData, preferences);
                        setCardMemberButtons(userData, preferences);
                    } else {
                        // Both family helpers return early unless the family role is OWNER or
                        // MEMBER respectively, so at most one of them acts for a given user.
                        setFamilyOwnerInfo(userData);
                        setNormalCourse(userData);
                        setFamilyMemberType(userData, preferences);
                        setSubscribeAndUnsubscribeButtons(userData);
                        setCardMemberButtons(userData, preferences);
                    }
                }
            } else {
                // An invalid or null user hides the whole block.
                setVisibility(View.GONE);
            }
        } else {
            // 購読一時停止中の場合のみ再開ボタンを表示する
            if(userData.isSubscriptionSuspended()) {
                // The info row is disabled and shows the paused text; the resume row is left
                // enabled.
                mInfoResumeSubscription.setEnabled(false);
                setLabel(mInfoResumeSubscription, R.string.login_info_google_paused);
                setLabel(mResumeSubscription, R.string.resume_subscription);
            } else {
                // Non-premium, non-business users who are not suspended see no member information.
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Labels the course row for business cases: member type BIZ gets the login-id text, or the
     * without-mail text when the id is empty; otherwise a stored IS_BIZ flag of true gets the
     * invalid-business text, and with neither the row is left untouched. Unlike setNormalCourse it
     * does not disable the row, and a missing LOGIN_ID key reads as "---" rather than null.
     */
    private void setBusinessMemberInfo(UserData userData, Preferences preferences) {
        boolean isBiz = preferences.get(PreferenceKey.IS_BIZ, false);
        String loginId = preferences.get(PreferenceKey.LOGIN_ID, "---");

        if (userData.getMemberType() == MemberType.BIZ) {
            if (Strings.isEmpty(loginId)) {
                setLabel(mInfoNormalCourse, R.string.login_info_biz_without_mail);
            } else {
                setLabel(mInfoNormalCourse, R.string.login_info_biz, loginId);
            }
        } else if (isBiz) {
            setLabel(mInfoNormalCourse, R.string.login_info_biz_invalid, loginId);
        }
    }

    /**
     * Runs only for family owners: disables the family-pack row and picks its label from the
     * family charge type. CREDIT_CARD shows the stored login id or the without-mail text, NONE
     * reuses that same without-mail text, and a charge type not named in the switch leaves the row
     * disabled with no label set.
     */
    public void setFamilyOwnerInfo(UserData userData) {
        if (userData.getFamilyMemberType() != FamilyMemberType.OWNER) {
            return;
        }

        mInfoFamilyPack.setEnabled(false);

        switch (userData.getFamilyChargeType()) {
            case CREDIT_CARD:
                // Preferences come from App through the view's context rather than a parameter, so
                // this public method needs only the user data.
                Preferences preferences = App.fromContext(getContext()).preferences();
                String loginId = preferences.get(PreferenceKey.LOGIN_ID, null);

                if (Strings.isEmpty(loginId)) {
                    setLabel(mInfoFamilyPack, R.string.login_info_family_owner_credit_without_mail);
                } else {
                    setLabel(mInfoFamilyPack, R.string.login_info_family_owner_credit, loginId);
                }
                break;
            case GOOGLE_MONTHLY:
                setLabel(mInfoFamilyPack, R.string.login_info_family_owner_google);
                break;
            case SMARTPASS_PREMIUM:
                setLabel(mInfoFamilyPack, R.string.login_info_family_owner_au);
                break;
            case NONE:
                setLabel(mInfoFamilyPack, R.string.login_info_family_owner_credit_without_mail);
                break;
            default:
                break;
        }
    }

    /**
     * Disables the course row for every non-free member and labels it by member type; for SMART,
     * the carrier and the Google purchase kind choose the payment text. A case with no match, such
     * as a SMART user on a Google carrier that is neither monthly nor ticket, leaves the row
     * disabled with no label set here.
     */
    public void setNormalCourse(UserData userData) {
        MemberType memberType = userData.getMemberType();

        // 無料会員は除外
        if (memberType == MemberType.FREE) {
            return;
        }

        // 非アクティブに設定
        mInfoNormalCourse.setEnabled(false);

        CarrierType carrierType = userData.getCarrierType();
        Preferences preferences = App.fromContext(getContext()).preferences();
        // Read once before the switch with a null default; only the CARD300 and BIZ cases use it.
        String loginId = preferences.get(PreferenceKey.LOGIN_ID, null);

        switch (memberType) {
            case SMART:
                if (carrierType.isDocomo()) {
                    setLabel(mInfoNormalCourse, R.string.login_info_normal_course, R.string.login_info_spmode);
                } else if (carrierType.isKddi()) {
                    setLabel(mInfoNormalCourse, R.string.login_info_normal_course, R.string.login_info_au_kantan);
                } else if (carrierType.isGoogle()) {
                    if (userData.isGoogleMonthly()) {
                        setLabel(mInfoNormalCourse, R.string.login_info_normal_course, R.string.login_info_google_wallet);
                    } else if (userData.isGoogleTicket()){
                        // The ticket expiry is formatted with a pattern taken from a string
                        // resource; a null expiry shows "-" instead, so format is never called on
                        // null.
                        ZonedDateTime ticketTime = userData.getTicketValidTm();
                        String time = "-";
                        if (ticketTime != null) {
                            DateTimeFormatter format = DateTimeFormatter.ofPattern(getResources().getString(R.string.login_info_normal_course_ticket_valid_time));
                            time = ticketTime.format(format);
                        }
                        setLabel(mInfoNormalCourse, R.string.login_info_normal_course_ticket, time);
                    }
                }
                break;

            case SMARTPASS:
                setLabel(mInfoNormalCourse, R.string.login_info_normal_course, R.string.login_info_au_smartpass);
                break;

            case MOB300:
                setLabel(mInfoNormalCourse, R.string.login_info_normal_course, R.string.login_info_au_matomete);
                break;

            case CARD300:
                if (Strings.isEmpty(loginId)) {
                    setLabel(mInfoNormalCourse, R.string.login_info_login_without_mail);
                } else {
                    setLabel(mInfoNormalCourse, R.string.login_info_login, loginId);
                }

                break;

            case BIZ:
                if (Strings.isEmpty(loginId)) {
                    setLabel(mInfoNormalCourse, R.string.login_info_biz_without_mail);
                } else {
                    setLabel(mInfoNormalCourse, R.string.login_info_biz, loginId);
                }
                break;

            // Both double-subscription member types share one label.
            case MOB100_SMARTPASS:
            case MOB300_SMARTPASS:
                setLabel(mInfoNormalCourse, R.string.login_info_normal_course_double, R.string.login_info_mob300_smartpass);
                break;

            case SMART_MOB300:
                setLabel(mInfoNormalCourse, R.string.login_info_normal_course_double, R.string.login_info_smart_mob300);
                break;

            case SMART_SMARTPASS:
                setLabel(mInfoNormalCourse, R.string.login_info_normal_course_double, R.string.login_info_smart_smartpass);
                break;

            case COUPON:
                setLabel(mInfoNormalCourse, R.string.login_info_coupon_code);
                break;

            default:
                break;
        }
    }

    /**
     * Runs only for family members, not owners: disables the member row, and for members who also
     * log in shows the stored login id or the without-mail text; other members get the plain
     * family-member text.
     */
    public void setFamilyMemberType(UserData userData, Preferences preferences) {
        if (userData.getFamilyMemberType() != FamilyMemberType.MEMBER) {
            return;
        }

        mInfoFamilyMember.setEnabled(false);

        if (userData.isMemberWithLogin()) {
            String loginId = preferences.get(PreferenceKey.LOGIN_ID, null);

            if (Strings.isEmpty(loginId)) {
                setLabel(mInfoFamilyMember, R.string.login_info_familypack_member_login_without_mail);
            } else {
                setLabel(mInfoFamilyMember, R.string.login_info_familypack_member_login, loginId);
            }
        } else {
            setLabel(mInfoFamilyMember, R.string.login_info_familypack_member);
        }
    }

    /**
     * Labels the unsubscribe rows: a SMART member whose carrier reports isDocomo gets the sp-mode
     * text, and otherwise a SMART member with isGoogleMonthly gets the Google-wallet text. The
     * later owner check labels the Google row whatever the member type, so a SMART monthly owner
     * has it set twice to the same text.
     */
    public void setSubscribeAndUnsubscribeButtons(UserData userData) {
        CarrierType carrierType = userData.getCarrierType();

        if (userData.getMemberType() == MemberType.SMART) {
            if (carrierType.isDocomo()) {
                setLabel(mUnsubscribeSpMode, R.string.help_resign_sp_mode);
            } else if (userData.isGoogleMonthly()) {
                setLabel(mUnsubscribeGoogle, R.string.help_resign_google_wallet);
            }
        }

        if (userData.isGoogleOwner()) {
            setLabel(mUnsubscribeGoogle, R.string.help_resign_google_wallet);
        }

     }

    /**
     * Login members and business users get the password, logout and, when paying by credit card,
     * card-change rows; only non-business login members get the login-id change row. The
     * other-account login row is labeled for every user who reaches this method.
     */
    public void setCardMemberButtons(UserData userData, Preferences preferences) {
        if (userData.isLoginMember() || isBiz(userData, preferences)) {
            setLabel(mChangePw, R.string.help_change_password);
            if (!isBiz(userData, preferences)) {
                setLabel(mChangeId, R.string.help_change_login_id);
            }
            if (userData.isCreditCardPayment()) {
                setLabel(mChangeCreditCard, R.string.help_change_creditcard);
            }
            setLabel(mLogout, R.string.help_logout);
        }

        setLabel(mLoginOtherAccount, R.string.login_with_other_account);
    }
}
