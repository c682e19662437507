/*
 * Gives one interface for creating, querying and deleting notification channels and channel
 * groups, both below and at or above API 26. Each instance chooses a delegate once, when from()
 * constructs it. On API 26 and above it uses Api26Delegate, which maps NotificationChannelCompat
 * and NotificationChannelGroupCompat onto the platform NotificationManager. Below that it uses
 * DummyDelegate, which returns empty arrays or false and ignores every write. The public methods
 * only forward to the chosen delegate. The id "miscellaneous" is skipped on both create and
 * delete, and creating a group does not create the channels listed in it.
 */
package com.renvanix.android.compat;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.res.ResourcesCompat;

import com.renvanix.android.util.Services;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 8.0（Api26）で導入された {@link android.app.NotificationChannel}
 * を互換的に扱えるようにするためのクラスです。
 *
 * Android 8.0 未満では、下位互換となるダミーの実装を通ります。
 */
@SuppressWarnings("unused")
public class NotificationChannelManager
{
    /**
     * The create and delete paths refuse to touch this id; it is compared against incoming ids
     * with Strings.equals.
     */
    private static final String NOTIFICATION_ID_DEFAULT = "miscellaneous";
    /**
     * Operations whose behaviour depends on the API level; the manager holds one implementation,
     * chosen in its constructor.
     */
    private interface Delegate
    {
        String[] getNotificationChannelIds();
        String[] getNotificationChannelGroupIds();
        boolean  isNotificationChannelEnabled(String id);
        void     createNotificationChannel(NotificationChannelCompat channel, boolean enabled);
        void     createNotificationChannelGroup(NotificationChannelGroupCompat group);
        void     deleteNotificationChannel(String id);
        void     deleteNotificationChannelGroup(String id);
    }

    private final Delegate mDelegate;

    private NotificationChannelManager(
            final Context context)
    {
        // This check guards every use of the API 26 notification types, because Api26Delegate is
        // only instantiated on API 26 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mDelegate = new Api26Delegate(context);
        }
        else
        {
            mDelegate = new DummyDelegate();
        }
    }

    /**
     * 設定済み通知チャンネルIDの配列を返します。 Api26 未満で使う場合は、
     * 空の配列を返します。
     *
     * @return 通知チャンネルID。
     */
    public String[] getNotificationChannelIds()
    {
        return mDelegate.getNotificationChannelIds();
    }

    /**
     * 設定済み通知グループIDの配列を返します。 Api26 未満で使う場合は、
     * 空の配列を返します。
     *
     * @return 通知グループID。
     */
    public String[] getNotificationChannelGroupIds()
    {
        return mDelegate.getNotificationChannelGroupIds();
    }

    /**
     * 指定した Notification Channel ID の有効状態を取得します。
     *
     * @param id 確認したい Notification Channel ID
     *
     * @return 指定した Notification Channel が存在しないか無効な場合は false。
     */
    public boolean isNotificationChannelEnabled(
            final String id)
    {
        return mDelegate.isNotificationChannelEnabled(id);
    }

    /**
     * Notification Channel を設定します。既定のチャンネル "miscellaneous" は
     * 対象外です。
     *
     * @param channel 設定したい Notification Channel
     * @param enable 有効の場合は true、無効の場合は false。
     */
    public void createNotificationChannel(
            final NotificationChannelCompat channel,
            final boolean enable)
    {
        // When enable is false the channel is still created, at IMPORTANCE_NONE, and
        // isNotificationChannelEnabled then reports it as disabled.
        mDelegate.createNotificationChannel(channel, enable);
    }

    /**
     * Notification Channel Group を設定します。
     *
     * @param group 設定したい Notification Channel Group
     */
    public void createNotificationGroup(
            final NotificationChannelGroupCompat group)
    {
        // Creates only the group itself; the channels in its list are not created here.
        mDelegate.createNotificationChannelGroup(group);
    }

    /**
     * 指定した Notification Channel ID を削除します。
     *
     * @param id 削除したいチャンネル ID
     */
    public void deleteNotificationChannel(
            final String id)
    {
        mDelegate.deleteNotificationChannel(id);
    }

    /**
     * 指定した Notification Channel Group ID を削除します。
     *
     * @param id 削除したいチャンネルグループ ID
     */
    public void deleteNotificationChannelGroup(
            final String id)
    {
        mDelegate.deleteNotificationChannelGroup(id);
    }

    public static NotificationChannelManager from(
            final Context context)
    {
        // Builds a new manager on each call; on API 26 and above it captures the context's
        // resources, theme and package name at that moment.
        return new NotificationChannelManager(context);
    }

    /**
     * Android 8.0 未満で使われる実装です。 ダミーとして下位互換のための処理を担います。
     */
    private class DummyDelegate implements Delegate
    {
        @Override
        public String[] getNotificationChannelIds()
        {
            // Returns a fresh zero-length array so callers can iterate over the result without a
            // null check.
            return new String[0];
        }

        @Override
        public String[] getNotificationChannelGroupIds()
        {
            return new String[0];
        }

        @Override
        public boolean isNotificationChannelEnabled(
                final String id)
        {
            // With no channels on these versions, every id counts as not enabled.
            return false;
        }

        /**
         * Ignores the request and stores nothing, so later queries still return empty results.
         */
        @Override
        public void createNotificationChannel(
                final NotificationChannelCompat channel,
                final boolean enable)
        {
        }

        @Override
        public void createNotificationChannelGroup(
                final NotificationChannelGroupCompat group)
        {
        }

        @Override
        public void deleteNotificationChannel(
                final String id)
        {
        }

        @Override
        public void deleteNotificationChannelGroup(
                final String id)
        {
        }
    }

    /**
     * Uses API 26 platform types and is reached only through the SDK_INT check in the manager's
     * constructor.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private class Api26Delegate implements Delegate
    {
        private final NotificationManager mNotificationManager;
        private final Resources mResources;
        private final Resources.Theme mTheme;
        private final String mPackageName;

        Api26Delegate(
                final Context context)
        {
            // Resources, theme and package name are read once here and reused by every later
            // create call.
            mNotificationManager = Services.getNotificationManager(context);
            mResources           = context.getResources();
            mTheme               = context.getTheme();
            mPackageName         = context.getPackageName();
        }

        @Override
        public String[] getNotificationChannelIds()
        {
            // Copies the platform channel ids into an array, in the order that NotificationManager
            // returns them.
            List<String> idList = new ArrayList<>();
            for (NotificationChannel channel : mNotificationManager.getNotificationChannels())
            {
                idList.add(channel.getId());
            }
            return idList.toArray(new String[idList.size()]);
        }

        @Override
        public String[] getNotificationChannelGroupIds()
        {
            List<String> idList = new ArrayList<>();
            for (NotificationChannelGroup group : mNotificationManager.getNotificationChannelGroups())
            {
                idList.add(group.getId());
            }
            return idList.toArray(new String[idList.size()]);
        }

        @Override
        public boolean isNotificationChannelEnabled(
                final String id)
        {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(id);
            // A missing channel and a channel at IMPORTANCE_NONE both give false; any other
            // importance gives true.
            return (channel != null) && (channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
        }

        @Override
        public void createNotificationChannel(
                NotificationChannelCompat channel,
                boolean enable)
        {
            // A null channel and the default id are both ignored without raising an error.
            if (channel == null)
            {
                return;
            }
            if (Strings.equals(NOTIFICATION_ID_DEFAULT /* "miscellaneous" */, channel.getId()))
            {
                return;
            }

            // The name resource is resolved here, so a nameRes that does not resolve throws
            // Resources.NotFoundException before anything is registered. A disabled request
            // creates the channel at IMPORTANCE_NONE rather than skipping it.
            NotificationChannel androidChannel = new NotificationChannel(
                channel.getId(),
                mResources.getString(channel.getNameRes()),
                enable ? channel.getImportance() : NotificationManager.IMPORTANCE_NONE
            );

            // Only the group id is linked here; the group itself is created separately through
            // createNotificationChannelGroup.
            if (channel.getGroup() != null)
            {
                androidChannel.setGroup(channel.getGroup().getId());
            }
            // A value of 0 is taken to mean no description, since 0 is not a valid resource id.
            if (channel.getDescriptionRes() != 0)
            {
                androidChannel.setDescription(mResources.getString(channel.getDescriptionRes()));
            }
            // A sound URI takes precedence over a raw resource; both paths use notification usage
            // with the music content type.
            if (channel.getSound() != null)
            {
                androidChannel.setSound(
                    channel.getSound(),
                    new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                );
            }
            else if (channel.getSoundRes() != 0)
            {
                // Builds an android.resource scheme URI with the package name as authority and
                // raw/<entry name> as path, so the raw resource is referred to by name rather than
                // by numeric id; an id that does not resolve throws Resources.NotFoundException.
                androidChannel.setSound(
                    Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mPackageName + "/raw/" + mResources.getResourceEntryName(channel.getSoundRes())),
                    new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                );
            }
            // Sets the pattern and the enable flag together, so the platform uses exactly this
            // pattern when vibration is on.
            if (channel.getVibrationPattern() != null)
            {
                androidChannel.setVibrationPattern(channel.getVibrationPattern());
                androidChannel.enableVibration(true);
            }
            else
            {
                androidChannel.enableVibration(false);
            }
            if (channel.getLightColor() != 0)
            {
                // The light colour field holds a color resource id, which is resolved against the
                // captured theme; 0 means lights are turned off.
                androidChannel.setLightColor(ResourcesCompat.getColor(mResources, channel.getLightColor(), mTheme));
                androidChannel.enableLights(true);
            }
            else
            {
                androidChannel.enableLights(false);
            }
            // Badge, do-not-disturb bypass and lock-screen visibility are copied as stored, with
            // no further checks.
            androidChannel.setShowBadge(channel.canShowBadge());
            androidChannel.setBypassDnd(channel.canBypassDnd());
            androidChannel.setLockscreenVisibility(channel.getLockscreenVisibility());

            // Registers the configured channel; every setting above must be applied before this
            // call, because until now they only change the local NotificationChannel object.
            mNotificationManager.createNotificationChannel(androidChannel);
        }

        @Override
        public void createNotificationChannelGroup(
                final NotificationChannelGroupCompat group)
        {
            // There is no null check here, so a null group throws NullPointerException at
            // group.getId(); the name resource is resolved the same way as for channels.
            NotificationChannelGroup androidGroup = new NotificationChannelGroup(
                group.getId(),
                mResources.getString(group.getNameRes())
            );
            mNotificationManager.createNotificationChannelGroup(androidGroup);
        }

        @Override
        public void deleteNotificationChannel(
                final String id)
        {
            // Ids that Strings.isEmpty rejects are ignored, as is the default channel id, so
            // neither of them reaches NotificationManager.
            if (Strings.isEmpty(id))
            {
                return;
            }
            if (Strings.equals(NOTIFICATION_ID_DEFAULT/* "miscellaneous" */, id))
            {
                return;
            }

            mNotificationManager.deleteNotificationChannel(id);
        }

        @Override
        public void deleteNotificationChannelGroup(
                final String id)
        {
            // Only empty ids are filtered out; unlike channels, no group id is protected from
            // deletion.
            if (Strings.isEmpty(id))
            {
                return;
            }
            mNotificationManager.deleteNotificationChannelGroup(id);
        }
    }
}
