package com.renvanix.touch.model.user

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 会員情報の規則 (有効な会員情報、アップグレードの方法、課金方法と商品の種別)
 */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    private fun prof(json: String): AwsAcctProfData = Gson().fromJson(json, AwsAcctProfData::class.java)

    @Test
    fun profilesNeedOkStatusAndGoogleSmartMembersTheirSuspendState() {
        assertTrue(prof("""{"status":"OK","type":"free"}""").isValid)
        assertFalse(prof("""{"status":"NG","type":"free"}""").isValid)
        // A smart member must name the carrier, and on Google also the suspend state.
        assertFalse(prof("""{"status":"OK","type":"smart"}""").isValid)
        assertFalse(prof("""{"status":"OK","type":"smart","carrier":"GOOG"}""").isValid)
        assertTrue(prof("""{"status":"OK","type":"smart","carrier":"ADDC"}""").isValid)
        // A family owner counts as premium although the member type is free.
        assertTrue(prof("""{"status":"OK","type":"free","family_type":"google_family_parent"}""").isPremium)
        assertFalse(prof("""{"status":"OK","type":"free"}""").isPremium)
    }

    @Test
    fun upgradeRouteFollowsProThenLoginThenGoogleThenCard() {
        assertEquals(BillingUpgradeType.DISABLED,
            BillingUpgradeType.getUpgradeType(prof("""{"type":"card300","status_pro":true}""")))
        assertEquals(BillingUpgradeType.ENABLED_LOGIN,
            BillingUpgradeType.getUpgradeType(prof("""{"type":"smart","carrier":"GOOG","family_type":"login_family_parent"}""")))
        assertEquals(BillingUpgradeType.ENABLED_INAPP_PURCHASE,
            BillingUpgradeType.getUpgradeType(prof("""{"type":"smart","carrier":"GOOG"}""")))
        assertEquals(BillingUpgradeType.ENABLED_CREDIT_CARD,
            BillingUpgradeType.getUpgradeType(prof("""{"type":"card300"}""")))
        assertEquals(BillingUpgradeType.DISABLED,
            BillingUpgradeType.getUpgradeType(prof("""{"type":"pro_smart","carrier":"GOOG"}""")))
    }

    @Test
    fun chargeAndProductTypesFollowMemberAndFamilyTypes() {
        assertEquals("google", UserDatas.getUserChargeType(prof("""{"type":"smart","carrier":"GOOG"}"""), AWSChargeType))
        assertEquals("other", UserDatas.getUserChargeType(prof("""{"type":"smart","carrier":"ADDC"}"""), AWSChargeType))
        assertEquals("pro_biz", UserDatas.getUserChargeType(prof("""{"type":"biz","status_pro":true}"""), AWSChargeType))
        assertEquals("biz", UserDatas.getUserChargeType(prof("""{"type":"biz"}"""), AWSChargeType))
        // A free member is charged through the family owner's route.
        assertEquals("credit", UserDatas.getUserChargeType(prof("""{"type":"free","family_type":"credit_family_parent"}"""), AWSChargeType))
        assertEquals("none", UserDatas.getUserChargeType(prof("""{}"""), AWSChargeType))

        assertEquals("pro_monthly/family_monthly",
            UserDatas.getUserProductType(prof("""{"type":"pro_card","family_type":"credit_family_parent"}""")))
        assertEquals("none", UserDatas.getUserProductType(prof("""{"type":"coupon"}""")))
    }
}
