/*
 * Wraps an AppCh or a WebCh with an optional replacement title and forwards every other Channel
 * call to the wrapped channel. A type code recorded at construction tells the parcel reader which
 * class to restore the wrapped channel as. An unknown code or an empty entry falls back to a
 * placeholder channel that opens a no-channel screen. Fragments created through the wrapper are
 * bound to the wrapper rather than to the original.
 */
package com.renvanix.touch.model.ch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.fragment.NoChannelFragment;
import com.renvanix.touch.model.IconType;
import com.renvanix.util.Strings;

import java.util.Arrays;

public final class MergedChannel implements Channel {
    public static final Parcelable.Creator<MergedChannel> CREATOR = new Parcelable.Creator<MergedChannel>() {
        public MergedChannel createFromParcel(final Parcel parcel) {
            return new MergedChannel(parcel);
        }

        public MergedChannel[] newArray(final int types) {
            return new MergedChannel[types];
        }
    };

    @SerializedName("ch")
    private final Channel mOriginal;

    @SerializedName("title")
    private final String  mOverrideTitle;

    /**
     * Holds 1 for an AppCh original and 2 for a WebCh. It also takes part in equality and hashing.
     */
    @SerializedName("type")
    private final int mType;

    /**
     * The constructors leave this null. It is otherwise filled only from JSON or from a parcel.
     */
    @SerializedName("fragment")
    @Deprecated
    public final String mFragmentClass;

    private static final int TYPE_APP_CH = 1;
    private static final int TYPE_WEB_CH = 2;

    public MergedChannel(final AppCh original, final CharSequence overrideTitle) {
        this(TYPE_APP_CH, original, overrideTitle);
    }

    public MergedChannel(final WebCh original, final CharSequence overrideTitle) {
        this(TYPE_WEB_CH, original, overrideTitle);
    }

    private MergedChannel(final int type, final Channel original, final CharSequence overrideTitle) {
        mType = type;
        mOriginal = original;
        // Stored as a String so it can go into JSON and parcels.
        mOverrideTitle = (overrideTitle == null) ? null : overrideTitle.toString();
        mFragmentClass = null;
    }

    public Channel getOriginal() {
        return mOriginal;
    }

    public String getOverrideTitle() {
        return mOverrideTitle;
    }

    @Override
    public String getId() {
        return mOriginal.getId();
    }

    @Override
    public String getTitle(final Context context) {
        // If Strings.isEmpty rejects the override, the wrapped channel's own title is returned
        // instead.
        return Strings.isEmpty(mOverrideTitle) ? mOriginal.getTitle(context) : mOverrideTitle;
    }

    @Override
    public Drawable getImage(final LifecycleContext context, final IconType type) {
        return mOriginal.getImage(context, type);
    }

    @Override
    public Uri getUrl() {
        return mOriginal.getUrl();
    }

    @Override
    public boolean isWebContent() {
        return mOriginal.isWebContent();
    }

    @Override
    public boolean matches(final Uri url) {
        return mOriginal.matches(url);
    }

    @Override
    public FragmentBase createFragment(final Context context, final Uri url) {
        final FragmentBase fragment = mOriginal.createFragment(context, url);
        if (fragment != null) {
            // The fragment gets this wrapper as its channel, not the original. A null fragment is
            // returned unchanged.
            fragment.setChannel(this);
        }
        return fragment;
    }

    @Override
    public String toString() {
        return "{ menu: " + mOriginal.toString() + ", title: " + mOverrideTitle + "}";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { mType, mOriginal, mOverrideTitle });
    }

    @Override
    public boolean equals(final Object obj) {
        // Equals an AppCh only when it is the very instance wrapped here. A bare WebCh is never
        // equal to a wrapper.
        if (obj instanceof AppCh) {
            return (mOriginal == obj);
        } else if (obj instanceof MergedChannel) {
            final MergedChannel that = (MergedChannel)obj;
            return (mType == that.mType) && mOriginal.equals(that.mOriginal) && Strings.equals(mOverrideTitle, that.mOverrideTitle);
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here must match the Parcel constructor: type code, wrapped channel, title,
        // then a null in the slot that the constructor reads as a string.
        dest.writeInt(mType);
        dest.writeParcelable(mOriginal, 0);
        dest.writeString(mOverrideTitle);
        dest.writeSerializable(null);
    }

    private MergedChannel(final Parcel parcel) {
        mType = parcel.readInt();
        // The type code is read first because it decides which class loader restores the wrapped
        // channel.
        mOriginal = readChannel(parcel, mType);
        mOverrideTitle = parcel.readString();
        mFragmentClass = parcel.readString();
    }

    private static Channel readChannel(final Parcel parcel, final int type) {
        final Channel channel;

        final Class<?> original;
        // Example: code 2 reads the next entry with WebCh's class loader. Code 0 or 3 yields a
        // DeprecatedChannel without reading that entry.
        switch (type) {
            case TYPE_APP_CH: original = AppCh.class; break;
            case TYPE_WEB_CH: original = WebCh.class; break;
            default: original = null; break;
        }
        if (original != null) {
            channel = (Channel)parcel.readParcelable(original.getClassLoader());
            if (channel != null) {
                return channel;
            }
        }

        // Reached for an unknown type code or a null entry, so a wrapper restored from a parcel
        // never has a null original.
        return new DeprecatedChannel();
    }

    /**
     * Placeholder channel with id "?", no URL and no image. It matches nothing and opens a
     * NoChannelFragment. It writes no fields to a parcel, and its creator reads none back.
     */
    public static class DeprecatedChannel implements Channel {
        public static final Parcelable.Creator<DeprecatedChannel> CREATOR =
                new Parcelable.Creator<DeprecatedChannel>() {
            public DeprecatedChannel createFromParcel(final Parcel parcel) {
                return new DeprecatedChannel();
            }

            public DeprecatedChannel[] newArray(int types) {
                return new DeprecatedChannel[types];
            }
        };

        @Override
        public String getId() {
            return "?";
        }

        @Override
        public String getTitle(final Context context) {
            return context.getString(R.string.title_unknown);
        }

        @Override
        public Drawable getImage(final LifecycleContext context, final IconType type) {
            return null;
        }

        @Override
        public Uri getUrl() {
            return null;
        }

        @Override
        public boolean isWebContent() {
            return false;
        }

        @Override
        public boolean matches(final Uri url) {
            return false;
        }

        @Override
        public FragmentBase createFragment(final Context context, final Uri url) {
            return new NoChannelFragment();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // NOP
        }
    }
}
