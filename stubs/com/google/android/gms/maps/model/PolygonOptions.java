// Stand-in for the Google Maps SDK's PolygonOptions (play-services-maps): only the members this app and
// android-maps-utils call. What a new polygon is to be (the SDK's defaults: 10 px black stroke, no fill,
// visible); Parcelable as in the SDK (the app copies options through a Parcel).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions implements Parcelable {
    final List<LatLng> mPoints = new ArrayList<>();
    final List<List<LatLng>> mHoles = new ArrayList<>();
    float mStrokeWidth = 10f;
    int mStrokeColor = 0xff000000;
    int mFillColor;
    int mStrokeJointType;
    float mZIndex;
    boolean mVisible = true;
    boolean mGeodesic;
    boolean mClickable;
    List<PatternItem> mStrokePattern;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions addHole(Iterable<LatLng> points) {
        List<LatLng> hole = new ArrayList<>();
        for (LatLng point : points) {
            hole.add(point);
        }
        mHoles.add(hole);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions strokeJointType(int jointType) {
        mStrokeJointType = jointType;
        return this;
    }

    public PolygonOptions strokePattern(List<PatternItem> pattern) {
        mStrokePattern = pattern;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        mGeodesic = geodesic;
        return this;
    }

    public PolygonOptions clickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getStrokeJointType() {
        return mStrokeJointType;
    }

    public List<PatternItem> getStrokePattern() {
        return mStrokePattern;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Shapes.writePoints(dest, mPoints);
        dest.writeInt(mHoles.size());
        for (List<LatLng> hole : mHoles) {
            Shapes.writePoints(dest, hole);
        }
        dest.writeFloat(mStrokeWidth);
        dest.writeInt(mStrokeColor);
        dest.writeInt(mFillColor);
        dest.writeInt(mStrokeJointType);
        dest.writeFloat(mZIndex);
        dest.writeBoolean(mVisible);
        dest.writeBoolean(mGeodesic);
        dest.writeBoolean(mClickable);
        Shapes.writePattern(dest, mStrokePattern);
    }

    public static final Creator<PolygonOptions> CREATOR = new Creator<PolygonOptions>() {
        @Override
        public PolygonOptions createFromParcel(Parcel in) {
            PolygonOptions options = new PolygonOptions().addAll(Shapes.readPoints(in));
            for (int i = in.readInt(); 0 < i; i--) {
                options.addHole(Shapes.readPoints(in));
            }
            options.mStrokeWidth = in.readFloat();
            options.mStrokeColor = in.readInt();
            options.mFillColor = in.readInt();
            options.mStrokeJointType = in.readInt();
            options.mZIndex = in.readFloat();
            options.mVisible = in.readBoolean();
            options.mGeodesic = in.readBoolean();
            options.mClickable = in.readBoolean();
            options.mStrokePattern = Shapes.readPattern(in);
            return options;
        }

        @Override
        public PolygonOptions[] newArray(int size) {
            return new PolygonOptions[size];
        }
    };
}
