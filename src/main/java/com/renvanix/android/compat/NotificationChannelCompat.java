/*
 * Holds an immutable description of one notification channel (id, name and description string
 * resources, importance, sound, group, badge, do-not-disturb bypass, light colour, vibration and
 * lock-screen visibility), which NotificationChannelManager turns into a platform channel.
 * Instances come only from the nested Builder, whose fluent setters collect values before build()
 * calls the private constructor. Construction also appends the new channel to its group's live
 * channel list, so building a channel changes the group passed to group(). Equality and hashing
 * use the id alone, and that is what keeps a group from holding two channels with the same id.
 */
package com.renvanix.android.compat;

import android.app.NotificationManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;

@SuppressWarnings("unused")
public class NotificationChannelCompat
{
    /**
     * Channel id and the sole basis of equals and hashCode, so it must be non-null for either of
     * them to work.
     */
    private final String mId;
    /**
     * String resource id that the manager resolves into the channel's visible name when it creates
     * the platform channel.
     */
    private final int mNameRes;
    /**
     * String resource id for the description; 0 means no description is set on the platform
     * channel.
     */
    private final int mDescriptionRes;
    private final int mImportance;
    /**
     * Sound given as a URI; when it is non-null the manager uses it and ignores mSoundRes.
     */
    private final Uri mSound;
    /**
     * Raw resource id for the sound, used only when mSound is null and this value is non-zero.
     */
    private final int mSoundRes;
    /**
     * Group this channel belongs to, or null; the constructor adds this channel to that group's
     * list.
     */
    private final NotificationChannelGroupCompat mGroup;
    private final boolean mBypassDnd;
    private final boolean mShowBadge;
    /**
     * The manager treats this as a color resource id, and 0 leaves lights disabled.
     */
    private final int mLightColor;
    /**
     * Never null or empty once the object is constructed, because the constructor rejects both
     * cases.
     */
    private final long[] mVibrationPattern;
    private final int mLockscreenVisibility;

    private NotificationChannelCompat(
            String id,
            int nameRes,
            int descriptionRes,
            int importance,
            Uri sound,
            int soundRes,
            NotificationChannelGroupCompat group,
            boolean bypassDnd,
            boolean showBadge,
            int lightColor,
            long[] vibrationPattern,
            int lockscreenVisibility)
    {
        mId                    = id                   ;
        mNameRes               = nameRes              ;
        mDescriptionRes        = descriptionRes       ;
        mImportance            = importance           ;
        mSound                 = sound                ;
        mSoundRes              = soundRes             ;
        mGroup                 = group                ;
        mBypassDnd             = bypassDnd            ;
        mShowBadge             = showBadge            ;
        mLightColor            = lightColor           ;
        // Rejects a missing pattern; Builder always supplies at least {0}, so build() never ends
        // up here for that reason.
        if (vibrationPattern == null || vibrationPattern.length == 0)
        {
            throw new IllegalArgumentException();
        }
        mVibrationPattern      = vibrationPattern     ;
        mLockscreenVisibility  = lockscreenVisibility ;
        // Must run after mId is assigned, because contains() calls this.equals, which reads mId.
        // Duplicate ids are not added: building two channels with id "news" for one group leaves
        // only the first one in its list.
        if (group != null && !group.getChannels().contains(this))
        {
            group.getChannels().add(this);
        }
    }

    public String getId()
    {
        return mId;
    }

    public int getNameRes()
    {
        return mNameRes;
    }

    public int getDescriptionRes()
    {
        return mDescriptionRes;
    }

    public int getImportance()
    {
        return mImportance;
    }

    public Uri getSound()
    {
        return mSound;
    }

    public int getSoundRes()
    {
        return mSoundRes;
    }

    public NotificationChannelGroupCompat getGroup()
    {
        return mGroup;
    }

    public boolean canBypassDnd()
    {
        return mBypassDnd;
    }

    public boolean canShowBadge()
    {
        return mShowBadge;
    }

    public int getLightColor()
    {
        return mLightColor;
    }

    /**
     * Returns the internal array itself, so any change the caller makes to it shows through in
     * this channel.
     */
    public long[] getVibrationPattern()
    {
        return mVibrationPattern;
    }

    public int getLockscreenVisibility()
    {
        return mLockscreenVisibility;
    }

    @Override
    public boolean equals(Object other)
    {
        // Two channels are equal when their ids match, whatever their other settings are; a null
        // mId on this side throws NullPointerException.
        return other instanceof NotificationChannelCompat && mId.equals(((NotificationChannelCompat)other).mId);
    }

    @Override
    public int hashCode()
    {
        // Matches equals by hashing only the id.
        return mId.hashCode();
    }

    @Override
    public String toString()
    {
        // The vibration pattern is printed element by element through Arrays.toString, and the
        // group through string concatenation.
        return "NotificationChannelCompat{" +
                "mId='"                + mId                  + '\'' +
                ", mNameRes="          + mNameRes             +
                ", mDescriptionRes="   + mDescriptionRes      +
                ", mImportance="       + mImportance          +
                ", mSound="            + mSound               +
                ", mGroup="            + mGroup               +
                ", mBypassDnd="        + mBypassDnd           +
                ", mShowBadge="        + mShowBadge           +
                ", mLightColor="       + mLightColor          +
                ", mVibrationPattern=" + Arrays.toString(mVibrationPattern) +
                ", mLockscreenVisibility=" + mLockscreenVisibility +
                '}';
    }

    /**
     * Collects channel settings with chainable setters that each return this; build() can be
     * called more than once, and each call yields a new channel that also tries to join the group.
     */
    public static class Builder
    {
        private final String  mId;
        private final int     mNameRes;
        private       int     mDescriptionRes;
        /**
         * Passed through unchanged unless importance() is called.
         */
        private       int     mImportance = NotificationManager.IMPORTANCE_UNSPECIFIED;
        private       Uri     mSound;
        private       int     mSoundRes;
        private       NotificationChannelGroupCompat mGroup = null;
        private       boolean mBypassDnd;
        private       boolean mShowBadge;
        private       int     mLightColor = 0;
        /**
         * A single-zero pattern as the default, which keeps the constructor's non-empty check
         * satisfied.
         */
        private       long[]  mVibrationPattern = new long[] { 0 };
        private       int     mLockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC;

        /**
         * Only the id and the name resource are taken here; every other setting starts from its
         * field default.
         */
        public Builder(
                String id,
                int nameRes)
        {
            mId = id;
            mNameRes = nameRes;
        }

        public Builder importance(int importance)
        {
            // Stored without validation, so any int value is accepted.
            mImportance = importance;
            return this;
        }

        public Builder sound(int soundRes)
        {
            // Sets a raw resource id; the manager turns it into a resource URI only when no sound
            // URI is set.
            mSoundRes = soundRes;
            return this;
        }

        public Builder group(NotificationChannelGroupCompat group)
        {
            // The group is left untouched until build(), which appends the new channel to it.
            mGroup = group;
            return this;
        }

        public Builder badge(boolean show)
        {
            mShowBadge = show;
            return this;
        }

        /**
         * ロック画面での表示設定を行います。設定値は下記のいずれかです。
         *
         * <ul>
         *   <li>NotificationCompat.VISIBILITY_PUBLIC</li>
         *   <li>NotificationCompat.VISIBILITY_PRIVATE</li>
         *   <li>NotificationCompat.VISIBILITY_SECRET</li>
         * </ul>
         *
         * @param visibility 表示設定
         *
         * @return 設定
         */
        public Builder lockScreenVisibility(
                int visibility)
        {
            // Any value other than the three NotificationCompat visibility constants throws
            // IllegalArgumentException and keeps the previous setting.
            if (visibility != NotificationCompat.VISIBILITY_PUBLIC &&
                visibility != NotificationCompat.VISIBILITY_PRIVATE &&
                visibility != NotificationCompat.VISIBILITY_SECRET)
            {
                throw new IllegalArgumentException();
            }
            mLockscreenVisibility = visibility;
            return this;
        }

        public Builder vibration(long[] pattern)
        {
            // Null or empty input falls back to {0} instead of throwing, so build() always passes
            // a non-empty pattern.
            if (pattern == null || pattern.length == 0)
            {
               mVibrationPattern = new long[] { 0 };
            }
            else
            {
                mVibrationPattern = pattern;
            }
            return this;
        }

        public NotificationChannelCompat build()
        {
            // Each call builds a new channel from the current settings; the vibration array is
            // passed by reference, so all channels built from this builder share it.
            return new NotificationChannelCompat(
                    mId,
                    mNameRes,
                    mDescriptionRes,
                    mImportance,
                    mSound,
                    mSoundRes,
                    mGroup,
                    mBypassDnd,
                    mShowBadge,
                    mLightColor,
                    mVibrationPattern,
                    mLockscreenVisibility);
        }
    }

}
