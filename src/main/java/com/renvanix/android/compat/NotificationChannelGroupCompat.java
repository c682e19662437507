/*
 * Holds a channel group's id, its name string resource and a mutable list of its channels, which
 * NotificationChannelCompat's constructor appends to whenever a channel names this group.
 */
package com.renvanix.android.compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * NotificationChannelGroupCompat は、NotificationChannelGroup の ID、名前、
 * および所属するチャンネルを保持します。
 */
@SuppressWarnings("unused")
public class NotificationChannelGroupCompat
{
    private final String mId;
    private final int mNameRes;
    private final List<NotificationChannelCompat> mChannelList;

    public NotificationChannelGroupCompat(
            final String id,
            final int nameRes,
            final NotificationChannelCompat... channels)
    {
        mId          = id;
        mNameRes     = nameRes;
        // Copies the varargs into a new ArrayList so the list can grow later; calling with no
        // channels gives an empty list.
        mChannelList = new ArrayList<>();
        Collections.addAll(mChannelList, channels);
    }

    public String getId()
    {
        return mId;
    }

    public int getNameRes()
    {
        return mNameRes;
    }

    public List<NotificationChannelCompat> getChannels()
    {
        return mChannelList;
    }
}
