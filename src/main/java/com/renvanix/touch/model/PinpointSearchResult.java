/*
 * Represents one location from a pinpoint search. It is filled by Gson from JSON, built from a
 * child Area for area lists, or restored from a Bundle or Parcel. getName resolves one display
 * name from the current area, city name, place name and region parts, in that order, and toBundle
 * stores that resolved name rather than the raw fields. The Bundle form keeps only coordinates,
 * name, city code and the two areas, while the Parcel form keeps every field, so the two paths
 * restore different amounts of state.
 */
package com.renvanix.touch.model;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * ピンポイント検索の結果
 */
@SuppressWarnings({ "ConstantConditions", "unused" })
public class PinpointSearchResult implements Parcelable {
    // getCityCode treats a match on either marker as having no city code.
    private static final String AREA_CODE_GLOBAL = "global";
    private static final String CITY_CODE_NON_JAPAN = "00000";

    @SerializedName("lat")          private double mLat;
    @SerializedName("lon")          private double mLon;
    @SerializedName("cityname")     private String mCityname;
    @SerializedName("citycode")     private String mCityCode;
    @SerializedName("loc")          private String mLoc;
    @SerializedName("r2")           private String mName2;
    @SerializedName("r3")           private String mName3;
    @SerializedName("r4")           private String mName4;
    @SerializedName("postcode")     private String mPostCode;
    @SerializedName("area")         private Area   mParentArea;
    @SerializedName("areacode")     private String mAreaCode;

    // This is set only for entries built from an Area or restored from a Bundle or Parcel, never from JSON.
    // When present and not NO_AREA, it overrides every other name.
    private Area mCurrentArea;
    // Boxed so the Parcel form can carry three states; isLastHierarchy reads null as false.
    private Boolean mIsLastHierarchy;

    // Used by createListFromArea. Coordinates stay 0 and all name fields stay null, so for any
    // area other than NO_AREA, getName returns that area's Japanese name.
    private PinpointSearchResult(Area currentArea) {
        mCurrentArea = currentArea;
        mIsLastHierarchy = false;
    }

    public PinpointSearchResult(Bundle bundle) throws NullPointerException {
        if (bundle == null)
            throw new NullPointerException("Bundleを復元できませんでした");

        // Missing coordinates read as -1. loc, r2, r3 and r4 are read here but toBundle does not
        // write them, so after a round trip only cityname supplies the name.
        mLat        = bundle.getDouble("lat", -1);
        mLon        = bundle.getDouble("lon", -1);
        mCityname   = bundle.getString("cityname", null);
        mLoc        = bundle.getString("loc", null);
        mName2      = bundle.getString("r2", null);
        mName3      = bundle.getString("r3", null);
        mName4      = bundle.getString("r4", null);
        mCityCode   = bundle.getString("city_code", null);
        // A missing area key passes -1 to Area.ofColor. Postcode, area code and the last-hierarchy
        // flag are not restored, so isLastHierarchy returns false and getCityCode sees a null area
        // code.
        mParentArea = Area.ofColor(bundle.getInt("area", -1));
        mCurrentArea= Area.ofColor(bundle.getInt("current_area", -1));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putDouble("lat",         mLat);
        bundle.putDouble("lon",         mLon);
        // Stores the resolved name, so an entry built from an area comes back with that area name
        // in cityname as well as the area itself.
        bundle.putString("cityname",    getName());
        if (mParentArea != null)
            bundle.putInt("area",       mParentArea.colorCode);
        if (mCurrentArea != null)
            bundle.putInt("current_area",mCurrentArea.colorCode);
        if (mCityCode != null)
            bundle.putString("city_code", mCityCode);
        return bundle;
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }

    public void setLocation(final double lat, final double lon) {
        this.mLat = lat;
        this.mLon = lon;
    }

    public Location getLocation() {
        final Location loc = new Location((String) null);

        loc.setLatitude(mLat);
        loc.setLongitude(mLon);
        return loc;
    }

    public String getName() {
        // 現在エリアがあればそちらを優先
        if ((mCurrentArea != null) && !(mCurrentArea == Area.NO_AREA))
            return mCurrentArea.areaNameJp;

        // 市区町村名があればそれを使う
        if (!Strings.isEmpty(mCityname))
            return mCityname;

        // 次に地点名
        if (!Strings.isEmpty(mLoc))
            return mLoc;

        // それ以外の場合は地域名を連結して代用（あるものだけ）
        String name = (!Strings.isEmpty(mName3)) ? mName3 : (!Strings.isEmpty(mName2)) ? mName2 : "";
        // Example: r3 empty, r2 = X and r4 = Y give XY. A non-empty r3 takes precedence over r2,
        // and if all three are empty, the empty string becomes null.
        if (!Strings.isEmpty(mName4))
            name += mName4;
        return !Strings.isEmpty(name) ? name : null;
    }

    public void setName(final String cityname) {
        this.mCityname = cityname;
    }

    public Area getArea() {
        return mCurrentArea;
    }

    public Area getParentArea() {
        return mParentArea;
    }

    public String getCityName() {
        return mCityname;
    }

    public String getCityCode() {
        // Returns null for overseas entries, marked by AREA_CODE_GLOBAL or CITY_CODE_NON_JAPAN;
        // other entries return the stored code, which may itself be null.
        if (AREA_CODE_GLOBAL.equals(mAreaCode) || CITY_CODE_NON_JAPAN.equals(mCityCode))
            return null;
        return mCityCode;
    }

    public void setCityCode(final String cityCode) {
        this.mCityCode = cityCode;
    }

    public String getLoc() {
        return mLoc;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public boolean isLastHierarchy() {
        return mIsLastHierarchy != null && mIsLastHierarchy;
    }

    public void setLastHierarchy(final boolean lastHierarchy) {
        mIsLastHierarchy = lastHierarchy;
    }

    public static List<PinpointSearchResult> createListFromArea(Area area) {
        return createListFromArea(area, Boolean.TRUE);
    }

    // Returns null for a null area. Otherwise it builds one entry per child, in the order
    // getChildren gives, and skips IZU when isRemoveIzu is true. The one-argument overload always
    // skips IZU.
    public static List<PinpointSearchResult> createListFromArea(Area area, Boolean isRemoveIzu) {
        if (area == null)
            return null;

        List<Area> children = area.getChildren();
        List<PinpointSearchResult> results = new ArrayList<>();

        // 指定があれば伊豆を一覧から除外する
        if (isRemoveIzu) {
            for (Area childArea : children) {
                if (childArea == Area.IZU)
                    continue;
                results.add(new PinpointSearchResult(childArea));
            }
        } else {
            for (Area childArea : children) {
                results.add(new PinpointSearchResult(childArea));
            }
        }
        return results;
    }

    // Reads fields in exactly the order writeToParcel writes them, so a change to one side must be
    // mirrored in the other.
    protected PinpointSearchResult(Parcel in) {
        mLat        = in.readDouble();
        mLon        = in.readDouble();
        mCityname   = in.readString();
        mCityCode   = in.readString();
        mLoc        = in.readString();
        mName2      = in.readString();
        mName3      = in.readString();
        mName4      = in.readString();
        mPostCode   = in.readString();
        byte tmpMIsLastHierarchy = in.readByte();
        // Decodes the three-state byte: 0 is null, 1 is true and 2 is false.
        mIsLastHierarchy = tmpMIsLastHierarchy == 0 ? null : tmpMIsLastHierarchy == 1;
        mAreaCode   = in.readString();
        // A presence byte precedes each area. A value of 1 means a color code int follows, and
        // Area.ofColor turns it back into an Area.
        mParentArea = in.readByte() == 0 ? null : Area.ofColor(in.readInt());
        mCurrentArea= in.readByte() == 0 ? null : Area.ofColor(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeDouble(mLat);
        out.writeDouble(mLon);
        out.writeString(mCityname);
        out.writeString(mCityCode);
        out.writeString(mLoc);
        out.writeString(mName2);
        out.writeString(mName3);
        out.writeString(mName4);
        out.writeString(mPostCode);
        // Encodes null as 0, true as 1 and false as 2, matching the Parcel constructor.
        out.writeByte((byte) (mIsLastHierarchy == null ? 0 : mIsLastHierarchy ? 1 : 2));
        out.writeString(mAreaCode);
        out.writeByte((byte) (mParentArea == null ? 0 : 1));
        if (mParentArea != null)
            out.writeInt(mParentArea.colorCode);
        out.writeByte((byte) (mCurrentArea == null ? 0 : 1));
        if (mCurrentArea != null)
            out.writeInt(mCurrentArea.colorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinpointSearchResult> CREATOR = new Creator<PinpointSearchResult>() {
        @Override
        public PinpointSearchResult createFromParcel(Parcel in) {
            return new PinpointSearchResult(in);
        }

        @Override
        public PinpointSearchResult[] newArray(int size) {
            return new PinpointSearchResult[size];
        }
    };

    @Override
    public String toString() {
        return "PinpointSearchResult{ lat = " + mLat + ", lon = " + mLon + ", name = " + getName() + ", parent = " + mParentArea + " }";
    }

    /**
     * 名前一致か否かで比較
     */
    public boolean equals(final PinpointSearchResult result) {
        // Compares resolved display names only, ignoring coordinates and codes. An area entry and
        // a search hit whose city name equals that area's name are therefore equal.
        return Strings.equals(getName(), result.getName());
    }
}
