/*
 * Represents a web page channel built from JSON or from a parcel. It holds the channel's address,
 * title, tag, several icon variants and a background color. A link whose scheme is neither http
 * nor https counts as external. getUrl rewrites the opensafari schemes to web schemes, and
 * createFragment refuses external links, so callers must check isExternalLink before asking for a
 * fragment. Identity rests on the id and the URL only.
 */
package com.renvanix.touch.model.ch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.fragment.BrowserFragment;
import com.renvanix.touch.model.IconType;
import com.renvanix.util.Args;
import com.renvanix.util.Strings;

import java.util.Arrays;

public final class WebCh implements Channel {

	@SerializedName("id")
	private final String  mId;

	@SerializedName("tag")
	private final String  mTag;

	@SerializedName("title")
	private final String  mTitle;

	@SerializedName("icon")
	private final Uri mImageUrl;

	@SerializedName("icon_mono_gray")
	private final Uri mImageMonoGrayUrl;

	@SerializedName("icon_mono_white")
	private final Uri mImageMonoWhiteUrl;

	@SerializedName("url")
	private final Uri     mUrl;

	@SerializedName("backgroundColor")
	private final int     mBackgroundColor;

	/**
	 * Because the field is transient, Gson neither reads nor writes it, so instances built from
	 * JSON get false. The parcel constructor also resets it to false.
	 */
	@SerializedName("is_new")
	private final transient boolean mIsNew;

	public WebCh(final String id, final String tag, final String title, final Uri imageUrl, final Uri url, final int backgroundColor, final boolean isNew) {
		this(id, tag, title, imageUrl, null, null, url, backgroundColor, isNew);
	}

	public WebCh(final String id, final String tag, final String title, final Uri imageUrl, final Uri imageMonoGrayUrl, final Uri imageMonoWhiteUrl, final Uri url, final int backgroundColor) {
		this(id, tag, title, imageUrl, imageMonoGrayUrl, imageMonoWhiteUrl, url, backgroundColor, false);
	}

	public WebCh(final String id, final String tag, final String title, final Uri imageUrl, final Uri imageMonoGrayUrl, final Uri imageMonoWhiteUrl, final Uri url, final int backgroundColor, final boolean isNew) {
		mId   = id;
		mTag = tag;
		mTitle = title;
		mImageUrl = imageUrl;
		mImageMonoGrayUrl = imageMonoGrayUrl;
		mImageMonoWhiteUrl = imageMonoWhiteUrl;
		mUrl = url;
		mBackgroundColor = backgroundColor;
		mIsNew = isNew;
	}

    @Override
	public String getId() {
		return mId;
	}

    @Override
	public String getTitle(final Context context) {
	    return mTitle;
	}

	public String getTag() {
		return mTag;
	}

	@Override
	public Drawable getImage(final LifecycleContext context, final IconType type) {
		// Example: MONO_WHITE with only a gray URL returns the gray image tinted white. With
		// neither mono URL, it falls through the MONO_GRAY checks, finds both null, and ends with
		// the tinted full-color icon.
		switch (type) {
			case MONO_WHITE: {
				if (mImageMonoWhiteUrl != null) {
					return new WebDrawable(mImageMonoWhiteUrl);
				} else if (mImageMonoGrayUrl != null) {
					return Channel.applyIconType(new WebDrawable(mImageMonoGrayUrl), type);
				}
			}
			case MONO_GRAY: {
				if (mImageMonoGrayUrl != null) {
					return new WebDrawable(mImageMonoGrayUrl);
				} else if (mImageMonoWhiteUrl != null) {
					return Channel.applyIconType(new WebDrawable(mImageMonoWhiteUrl), type);
				}
				break;
			}
		}
		// Any non-mono type gets the full-color image, which applyIconType returns untouched.
		return Channel.applyIconType(new WebDrawable(mImageUrl), type);
	}

    @Override
    public Uri getUrl() {
		// opensafari / opensafaris スキームを http / https に置き換える
		if (isExternalLink()) {
			if ("opensafari".equals(mUrl.getScheme())) {
				return mUrl.buildUpon().scheme("http").build();
			} else if ("opensafaris".equals(mUrl.getScheme())) {
				return mUrl.buildUpon().scheme("https").build();
			}
		}
		return mUrl;
	}

	public boolean isOpensafari() {
	    // The prefix test runs on the whole string, so both opensafari and opensafaris match.
	    return (mUrl != null && ! Strings.isEmpty(mUrl.toString()) && mUrl.toString().startsWith("opensafari"));
    }

	public boolean isExternalLink() {
    	// A null URL is not external, but a URL without a scheme is, because its null scheme
    	// equals neither string.
    	return (mUrl != null && ! "http".equals(mUrl.getScheme()) && ! "https".equals(mUrl.getScheme()));
	}

	@Override
	public boolean matches(final Uri url) {
		return (url != null)
				&& (mUrl != null)
				&& mUrl.getScheme() != null
				&& mUrl.getScheme().startsWith("http")
				&& mUrl.getHost().equals(url.getHost())
				&& mUrl.getPath().equals(url.getPath());
	}

	@Override
    public boolean isWebContent() {
		return true;
	}

	@Override
	public FragmentBase createFragment(final Context context, final Uri url) {
		if (isExternalLink()) {
			// 外部リンクを開くFragmentは作成できない
			throw new UnsupportedOperationException("外部リンクを開くFragmentは作成できません");
		}
		return BrowserFragment.newInstance(this);
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public boolean isNew() {
		return mIsNew;
	}

    @Override
	public int hashCode() {
		// Hashes the same two fields that equals compares. Tag, title, icons and color do not
		// affect identity.
		return Arrays.hashCode(new Object[] { mId, mUrl });
	}

    @Override
	public boolean equals(final Object obj) {
		if (obj instanceof WebCh) {
			return Strings.equals(mId, ((WebCh)obj).mId)
				&& Args.equals(mUrl, ((WebCh)obj).mUrl);
		} else {
			return false;
		}
	}

    @Override
    public String toString() {
	    // Shows the URL after getUrl's rewrite, not the stored one.
	    return "WebCh|" + getUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
	    // The field order must match the Parcel constructor. mIsNew is not written.
	    dest.writeString(mId);
	    dest.writeString(mTag);
	    dest.writeString(mTitle);
	    dest.writeParcelable(mImageUrl, flags);
	    dest.writeParcelable(mImageMonoGrayUrl, flags);
	    dest.writeParcelable(mImageMonoWhiteUrl, flags);
	    dest.writeParcelable(mUrl, flags);
	    dest.writeInt(mBackgroundColor);
	}
	
	public static final Parcelable.Creator<WebCh> CREATOR = new Parcelable.Creator<WebCh>() {

		public WebCh createFromParcel(final Parcel in) {
			return new WebCh(in);
		}

		public WebCh[] newArray(final int size) {
			return new WebCh[size];
		}
		
	};

	private WebCh(final Parcel in) {
		mId = in.readString();
		mTag = in.readString();
		mTitle = in.readString();
		mImageUrl = in.readParcelable(Uri.class.getClassLoader());
		mImageMonoGrayUrl = in.readParcelable(Uri.class.getClassLoader());
		mImageMonoWhiteUrl = in.readParcelable(Uri.class.getClassLoader());
		mUrl = in.readParcelable(Uri.class.getClassLoader());
		mBackgroundColor = in.readInt();
		mIsNew = false;
	}

}
