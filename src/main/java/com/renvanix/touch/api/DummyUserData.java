/*
 * Maps a zero-based position to a fixed test-data entry that pairs an account-status JSON file
 * name with a profile JSON file name and a label. getDummyFileData looks entries up by list
 * position only. The stored index is used only by getIndex and by getFileName, which also folds in
 * Market.getId().
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.Market;

import java.util.ArrayList;

/**
 * アカウント情報取得／マイプロフィール情報をダミーデータから取得するにあたり、
 * どのダミーデータを参照するかを決定するための定数値群
 */
public class DummyUserData {

    /**
     * Holds the same URL string as AcctProfApi.API_ACCT_PROF, and the two must be kept equal by
     * hand.
     */
    public static final String ACCT_PROF = "https://api.skycast.example/lba/acct_prof/status/v2";
    /**
     * Holds the same URL string as ProfileApi.API_MY_PROFILE, and the two must be kept equal by
     * hand.
     */
    public static final String MYPROFILE = "https://api.skycast.example/lba/my_profile/get";

    /**
     * Double-brace initialization builds an anonymous ArrayList subclass and fills it once, when
     * the class is initialized. Order matters because lookup is by position. Each entry's index is
     * currently its position plus one, running from 1 to 51 with no gaps, so inserting an entry
     * mid-list shifts every later lookup.
     */
    private static final ArrayList<DummyFileData> DUMMYFILE_LIST = new ArrayList<DummyFileData>() {{
        // Entries 1 to 9 all use the same no-profile file, so only the account data varies.
        add(new DummyFileData( 1, "acct_NG_100.json","myprof_none_v2.json", "Free"));
        add(new DummyFileData( 2, "acct_NG_300.json","myprof_none_v2.json", "Free_lite"));
        add(new DummyFileData( 3, "acct_OK_ADDC_smart_null.json","myprof_none_v2.json", "spmode"));
        add(new DummyFileData( 4, "acct_OK_GOOG_smart_monthly_null.json","myprof_none_v2.json", "GooglePlayMonthly"));
        add(new DummyFileData( 5, "acct_OK_GOOG_smart_ticket_null.json","myprof_none_v2.json", "GooglePlayTicket"));
        add(new DummyFileData( 6, "acct_OK_card300_null.json","myprof_none_v2.json", "CreditCard"));
        add(new DummyFileData( 7, "acct_OK_ADEZ_smart_null.json","myprof_none_v2.json", "auKantan"));
        add(new DummyFileData( 8, "acct_OK_ADEZ_mob300_null.json","myprof_none_v2.json", "matometeAu"));
        add(new DummyFileData( 9, "acct_OK_ADEZ_smartpass_null.json","myprof_none_v2.json", "smartpass"));
        // Entries 10 to 17 switch to the member profile file. From 11 on they reuse the account
        // files of entries 3 to 9; for example, entry 11 reuses entry 3's account file, paired
        // with a different profile.
        add(new DummyFileData( 10, "acct_member_login.json","myprof_member_v2.json", "member"));
        add(new DummyFileData( 11, "acct_OK_ADDC_smart_null.json","myprof_member_v2.json", "member+spmode"));
        add(new DummyFileData( 12, "acct_OK_GOOG_smart_monthly_null.json","myprof_member_v2.json", "member+GoogleMonthly"));
        add(new DummyFileData( 13, "acct_OK_GOOG_smart_ticket_null.json","myprof_member_v2.json", "member+GoogleTicket"));
        add(new DummyFileData( 14, "acct_OK_card300_null.json","myprof_member_v2.json", "member+CreditCard"));
        add(new DummyFileData( 15, "acct_OK_ADEZ_smart_null.json","myprof_member_v2.json", "member+auKantan"));
        add(new DummyFileData( 16, "acct_OK_ADEZ_mob300_null.json","myprof_member_v2.json", "member+matometeAu"));
        add(new DummyFileData( 17, "acct_OK_ADEZ_smartpass_null.json","myprof_member_v2.json", "member+smartpass"));
        // Entries 18 and 19 use the owner profile file.
        add(new DummyFileData( 18, "acct_OK_google-family.json","myprof_owner_v2.json", "GoogleOwner"));
        add(new DummyFileData( 19, "acct_OK_credit-family.json","myprof_owner_v2.json", "CreditCardOwner"));
        // Entries 20 to 22 pair combined account files with the no-profile file, and entries 23 to
        // 25 repeat those three account files with the member profile file.
        add(new DummyFileData( 20, "acct_OK_ADEZ_smart_smartpass_null.json","myprof_none_v2.json", "smartpass+Kantan"));
        add(new DummyFileData( 21, "acct_OK_ADEZ_mob300_smartpass_null.json","myprof_none_v2.json", "smartpass+Matomete"));
        add(new DummyFileData( 22, "acct_OK_ADEZ_smart_mob300_null.json","myprof_none_v2.json", "Kantan+Matomete"));
        add(new DummyFileData( 23, "acct_OK_ADEZ_smart_smartpass_null.json","myprof_member_v2.json", "member+smartpass+Kantan"));
        add(new DummyFileData( 24, "acct_OK_ADEZ_mob300_smartpass_null.json","myprof_member_v2.json", "member+smartpass+Matomete"));
        add(new DummyFileData( 25, "acct_OK_ADEZ_smart_mob300_null.json","myprof_member_v2.json", "member+Kantan+Matomete"));
        // Entries 26 to 45 all use the owner profile file, in two runs of ten account files each.
        add(new DummyFileData( 26, "acct_OK_ADDC_smart_google-family.json","myprof_owner_v2.json", "GoogleOwner+spmode"));
        add(new DummyFileData( 27, "acct_OK_GOOG_smart_monthly_google-family.json","myprof_owner_v2.json", "GoogleOwner+GoogleMonthly"));
        add(new DummyFileData( 28, "acct_OK_GOOG_smart_ticket_google-family.json","myprof_owner_v2.json", "GoogleOwner+GoogleTicket"));
        add(new DummyFileData( 29, "acct_OK_card300_google-family.json","myprof_owner_v2.json", "GoogleOwner+CreditCard"));
        add(new DummyFileData( 30, "acct_OK_ADEZ_smart_google-family.json","myprof_owner_v2.json", "GoogleOwner+Kantan"));
        add(new DummyFileData( 31, "acct_OK_ADEZ_mob300_google-family.json","myprof_owner_v2.json", "GoogleOwner+Matomete"));
        add(new DummyFileData( 32, "acct_OK_ADEZ_smartpass_google-family.json","myprof_owner_v2.json", "GoogleOwner+smartpass"));
        add(new DummyFileData( 33, "acct_OK_ADEZ_smart_smartpass_google-family.json","myprof_owner_v2.json", "GoogleOwner+smartpass+Kantan"));
        add(new DummyFileData( 34, "acct_OK_ADEZ_mob300_smartpass_google-family.json","myprof_owner_v2.json", "GoogleOwner+smartpass+Matomete"));
        add(new DummyFileData( 35, "acct_OK_ADEZ_smart_mob300_google-family.json","myprof_owner_v2.json", "GoogleOwner+Kantan+Matomete"));
        add(new DummyFileData( 36, "acct_OK_ADDC_smart_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+spmode"));
        add(new DummyFileData( 37, "acct_OK_GOOG_smart_monthly_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+GoogleMonthly"));
        add(new DummyFileData( 38, "acct_OK_GOOG_smart_ticket_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+GoogleTicket"));
        add(new DummyFileData( 39, "acct_OK_card300_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+CreditCard"));
        add(new DummyFileData( 40, "acct_OK_ADEZ_smart_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+Kantan"));
        add(new DummyFileData( 41, "acct_OK_ADEZ_mob300_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+Matomete"));
        add(new DummyFileData( 42, "acct_OK_ADEZ_smartpass_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+smartpass"));
        add(new DummyFileData( 43, "acct_OK_ADEZ_smart_smartpass_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+smartpass+Kantan"));
        add(new DummyFileData( 44, "acct_OK_ADEZ_mob300_smartpass_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+smartpass+Matomete"));
        add(new DummyFileData( 45, "acct_OK_ADEZ_smart_mob300_credit-family.json","myprof_owner_v2.json", "CreditCardOwner+Kantan+Matomete"));
        // Entry 46 returns to the no-profile file, and entries 47 to 50 use the owner profile file
        // again.
        add(new DummyFileData( 46, "acct_OK_coupon_null.json","myprof_none_v2.json", "CouponCode"));
        add(new DummyFileData( 47, "acct_OK_au-family.json","myprof_owner_v2.json", "AuOwner"));
        add(new DummyFileData( 48, "acct_OK_ADEZ_smart_au-family.json","myprof_owner_v2.json", "AuOwner+Kantan"));
        add(new DummyFileData( 49, "acct_OK_ADEZ_mob300_au-family.json","myprof_owner_v2.json", "AuOwner+Matomete"));
        add(new DummyFileData( 50, "acct_OK_ADEZ_smart_mob300_au-family.json","myprof_owner_v2.json", "AuOwner+Kantan+Matomete"));
        // Position 50 holds index 51, so the list size is 51 and any position from 51 up yields
        // null.
        add(new DummyFileData( 51, "acct_OK_biz_null.json","myprof_none_v2.json", "Biz"));
    }};

    /**
     * Fields are package-private with no setters. label has no getter, so outside the package it
     * is seen only through getFileName.
     */
    public static class DummyFileData {
        int index;
        String acctProf;
        String myProf;
        String label;

        public DummyFileData(final int index, final String acctProf, final String myProf, final String label) {
            this.index = index;
            this.acctProf = acctProf;
            this.myProf = myProf;
            this.label = label;
        }

        public int getIndex() {
            return index;
        }

        public String getAcctProf() {
            return acctProf;
        }

        public String getMyProf() {
            return myProf;
        }

        /**
         * Pads index to at least two digits and joins it to Market.getId() and label with
         * underscores: index 7 with id X and label L gives 07_X_L. An index of 100 or more prints
         * in full.
         */
        public String getFileName() {
            return String.format("%02d_%s_%s", index, Market.getId(), label);
        }
    }

    /**
     * Returns null once pos reaches the list size: pos 50 gives the index-51 entry, and pos 51
     * gives null. A negative pos passes the size check and makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public static DummyFileData getDummyFileData(int pos) {
        return DUMMYFILE_LIST.size() > pos ? DUMMYFILE_LIST.get(pos) : null;
    }


}
