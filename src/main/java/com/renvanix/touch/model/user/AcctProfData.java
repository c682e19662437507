/*
 * Account profile response read by Gson, built on the auth, akey and reason fields inherited from
 * StatusData. The getters turn raw fields, which may be null, into decisions. isValid accepts an
 * OK status, or an NG status with reason 100 or 300. getMemberType maps the status to FREE, LITE
 * or the served type, and the premium, family and Google checks build on those results. Null enum
 * fields are read as FREE or NONE. The static createParams builds the query map for the profile
 * request from the akey and stored preferences, and the log helpers render fields for debugging.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.GlobalContext;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.StatusData;
import com.renvanix.touch.model.settings.WindDirectionType;
import com.renvanix.touch.util.QueryMapBuilder;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.util.Map;

@Deprecated
public class AcctProfData extends StatusData implements Validatable {

    @SerializedName("carrier")
    CarrierType mCarrier;

    @SerializedName("type")
    MemberType mType;

    @SerializedName("billing_type")
    GoogleBillingType mBillingType;

    /**
     * Expiry stamp in milliseconds, since getValidTm divides it by 1000; 0 means no expiry was
     * sent.
     */
    @SerializedName("valid_tm")
    long mValidTm;

    @SerializedName("family_charge_type")
    FamilyChargeType mFamilyChargeType;

    @SerializedName("suspend")
    SubscriptionSuspended mSubscriptionSuspended;

    @Override
    public boolean isValid() {
        // Logs the raw fields on every call, before any rejection.
        Logger.i(this, createLog());
        // An empty akey fails validation whatever the auth status says.
        if (Strings.isEmpty(akey)) {
            return false;
        }

        // NG でも reason が 100 または 300 の場合は有効とみなす
        try {
            if (auth.isOK()) {
                return true;
            } else if (auth.isNG()) {
                return reason == 100 || reason == 300;
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            Logger.e(this, e);
            return false;
        }
    }

    @Override
    public String getAkey() {
        return akey;
    }

    public CarrierType getCarrierType() {
        return mCarrier;
    }

    public void setMemberType(MemberType type) {
        mType = type;
    }

    public MemberType getMemberType() {
        // A missing status yields FREE here instead of an exception.
        if (auth == null) {
            return MemberType.FREE;
        } else if (auth.isOK()) {
            // With an OK status the served type is used, and a type absent from the response falls
            // back to FREE.
            return mType == null ? MemberType.FREE : mType;
        } else {
            // Every status other than OK lands here, so NG with reason 300 gives LITE and any
            // other reason gives FREE; reason 100 gives FREE even though isValid accepts it.
            switch (reason) {
                case 100:
                    return MemberType.FREE;
                case 300:
                    return MemberType.LITE;
                default:
                    return MemberType.FREE;
            }
        }
    }

    public GoogleBillingType getGoogleBillingType() {
        return mBillingType;
    }

    public ZonedDateTime getValidTm() {
        // Integer division drops the sub-second part, so a stamp of 1500 becomes 1 second before
        // conversion.
        return mValidTm == 0 ? null :
                Dates.inHere(Dates.fromUtcEpoch(mValidTm / 1000));
    }

    public FamilyChargeType getFamilyChargeType() {
        // Null when the response had no family_charge_type, reported as NONE so callers need no
        // null check.
        if (mFamilyChargeType == null) {
            return FamilyChargeType.NONE;
        }
        return mFamilyChargeType;
    }

    /**
     * プレミアムの場合に true を返す。<br>
     * ファミリーオーナーの場合も true を返す。
     */
    public boolean isPremium() {
        // Family owners count as premium even when getMemberType gives FREE.
        return getMemberType().isPremium() || getFamilyChargeType() != FamilyChargeType.NONE;
    }

    /**
     * ファミリーオーナーの場合に true を返す。
     */
    public boolean isFamilyOwner() {
        return getFamilyChargeType() != FamilyChargeType.NONE;
    }

    /**
     * google プレミアムの場合に true を返す。<br>
     * <p>
     * enum FamilyChargeType も googleの場合は true を返す。
     */
    public boolean isGoogle() {
        // Reads the raw fields rather than the getters, so a null carrier or family charge type
        // just fails its half of the test.
        return (mCarrier != null && mCarrier.isGoogle()) ||
                (mFamilyChargeType != null && mFamilyChargeType == FamilyChargeType.GOOGLE_MONTHLY);
    }

    /**
     * プレミアムで、google の月額契約の場合に true を返す。
     */
    public boolean isGoogleMonthly() {
        // A billing type absent from the response gives false.
        return mBillingType != null && mBillingType.isMonthly();
    }

    /**
     * プレミアムで、google のチケット契約の場合に true を返す。
     */
    public boolean isGoogleTicket() {
        return mBillingType != null && mBillingType.isTicket();
    }

    public boolean isSubscriptionSuspended() {
        return getSubscriptionSuspended() != SubscriptionSuspended.NONE;
    }

    public SubscriptionSuspended getSubscriptionSuspended() {
        // Null when the response had no suspend field, reported as NONE.
        return mSubscriptionSuspended == null ? SubscriptionSuspended.NONE : mSubscriptionSuspended;
    }

    public String createLog() {
        StringBuilder builder = new StringBuilder();
        // Raw field values are printed, so an absent field shows as null.
        builder.append(String.format("akey = %s\n", akey));
        builder.append(String.format("CarrierType = %s\n", mCarrier));
        builder.append(String.format("MemberType = %s\n", mType));
        builder.append(String.format("GoogleBillingType = %s\n", mBillingType));
        builder.append(String.format("FamilyChargeType = %s\n", mFamilyChargeType));

        return builder.toString();
    }

    /**
     * Old values come from this object's raw fields and new ones from data's getters, so an absent
     * member type or family charge type on the new side prints as FREE or NONE; data must not be
     * null.
     */
    public String createChangeLog(AcctProfData data) {
        StringBuilder builder = new StringBuilder();
        builder.append("---AcctProfData---\n");
        builder.append(String.format("[akey] %s -> %s\n", akey, data.akey));
        builder.append(String.format("[CarrierType] %s -> %s\n", mCarrier, data.getCarrierType()));
        builder.append(String.format("[MemberType] %s -> %s\n", mType, data.getMemberType()));
        builder.append(String.format("[GoogleBillingType] %s -> %s\n", mBillingType, data.getGoogleBillingType()));
        builder.append(String.format("[FamilyChargeType] %s -> %s\n", mFamilyChargeType, data.getFamilyChargeType()));

        return builder.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AcctProfData{\n");
        sb.append("    auth=").append(auth).append('\n');
        sb.append("    akey='").append(akey).append('\'').append('\n');
        sb.append("    reason=").append(reason).append('\n');
        sb.append("    mCarrier=").append(mCarrier).append('\n');
        sb.append("    mType=").append(mType).append('\n');
        sb.append("    mBillingType=").append(mBillingType).append('\n');
        sb.append("    mValidTm=").append(mValidTm).append('\n');
        sb.append("    mFamilyChargeType=").append(mFamilyChargeType).append('\n');
        sb.append('}');
        return sb.toString();
    }

    /**
     * id carries the akey, and the builder adds the registration id, Android id, version name and
     * version code. is_premium is "1" or "0" from the stored flag, defaulting to false.
     * disp_winddir is sent only when a wind direction type has been stored.
     */
    public static Map<String, String> createParams(GlobalContext context, String akey) {
        QueryMapBuilder builder = new QueryMapBuilder(context.application());

        builder.put("id", akey);
        builder.putRegId("regid");
        builder.putAndroidId("aid");
        builder.putVersionName("v");
        builder.putVersionCode("vc");
        boolean isPremium = context.preferences().get(PreferenceKey.IS_PREMIUM, false);
        builder.put("is_premium", isPremium ? "1" : "0");

        WindDirectionType windDirectionType = context.preferences().get(PreferenceKey.WIND_DIR_TYPE, null);
        if (windDirectionType != null) {
            builder.put("disp_winddir", windDirectionType.getCode());
        }

        return builder.build();
    }
}
