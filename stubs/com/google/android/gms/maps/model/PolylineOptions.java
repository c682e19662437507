// Stand-in for the Google Maps SDK's PolylineOptions (play-services-maps): only the members this app and
// android-maps-utils call. What a new polyline is to be (the SDK's defaults: 10 px wide, black, visible);
// Parcelable as in the SDK (the app copies options through a Parcel).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions implements Parcelable {
    final List<LatLng> mPoints = new ArrayList<>();
    float mWidth = 10f;
    int mColor = 0xff000000;
    float mZIndex;
    boolean mVisible = true;
    boolean mGeodesic;
    boolean mClickable;
    List<PatternItem> mPattern;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        mGeodesic = geodesic;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }

    public PolylineOptions pattern(List<PatternItem> pattern) {
        mPattern = pattern;
        return this;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isGeodesic() {
        return mGeodesic;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public List<PatternItem> getPattern() {
        return mPattern;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Shapes.writePoints(dest, mPoints);
        dest.writeFloat(mWidth);
        dest.writeInt(mColor);
        dest.writeFloat(mZIndex);
        dest.writeBoolean(mVisible);
        dest.writeBoolean(mGeodesic);
        dest.writeBoolean(mClickable);
        Shapes.writePattern(dest, mPattern);
    }

    public static final Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
        @Override
        public PolylineOptions createFromParcel(Parcel in) {
            PolylineOptions options = new PolylineOptions().addAll(Shapes.readPoints(in));
            options.mWidth = in.readFloat();
            options.mColor = in.readInt();
            options.mZIndex = in.readFloat();
            options.mVisible = in.readBoolean();
            options.mGeodesic = in.readBoolean();
            options.mClickable = in.readBoolean();
            options.mPattern = Shapes.readPattern(in);
            return options;
        }

        @Override
        public PolylineOptions[] newArray(int size) {
            return new PolylineOptions[size];
        }
    };
}
