/*
 * Holds a list of map weather reports and their shared attributes, read through Gson and passed
 * between Android components as a Parcelable. Report adds coordinates, distance and an icon name
 * to the parent report, plus a bitmap that is never parceled. IconType links weather codes and
 * icon names to three drawable sizes, and getIconResourceId picks one of them from the map zoom
 * level. A report's marker is chosen in priority order: quake category first, then icon name, then
 * weather code, then a fallback.
 */
package com.renvanix.touch.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;
import com.renvanix.util.Strings;

import java.util.List;

public class WeatherReportData implements Parcelable {
    @SerializedName(value = "repo")
    public List<WeatherReportData.Report> mMapReportList;
    @SerializedName(value = "repo_attr")
    public ReportListInfo.Attr mAttr;

    /**
     * Reads in the same order writeToParcel writes: the report list first, then the attribute.
     */
    protected WeatherReportData(Parcel in) {
        mMapReportList = in.createTypedArrayList(Report.CREATOR);
        mAttr = in.readParcelable(ReportListInfo.Attr.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mMapReportList);
        dest.writeParcelable(mAttr, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherReportData> CREATOR = new Creator<WeatherReportData>() {
        @Override
        public WeatherReportData createFromParcel(Parcel in) {
            return new WeatherReportData(in);
        }

        @Override
        public WeatherReportData[] newArray(int size) {
            return new WeatherReportData[size];
        }
    };

    public static class Report extends ReportListInfo.Report implements Parcelable {
        @SerializedName("lat")
        public float mLatitude;
        @SerializedName("lon")
        public float mLongitude;
        @SerializedName("dist")
        public float mDistance;
        @SerializedName("icon")
        public String iconName;

        /**
         * Not written to or read from the parcel, so a report that has crossed a parcel comes back
         * with this field null.
         */
        public Bitmap iconBitmap;

        /**
         * The parent constructor must read its fields first; the four reads after it match the
         * write order in writeToParcel.
         */
        public Report(Parcel in) {
            super(in);
            mLatitude = in.readFloat();
            mLongitude = in.readFloat();
            mDistance = in.readFloat();
            iconName = in.readString();
        }

        @Nullable
        @Override
        public String getTitle() {
            return this.title;
        }

        /**
         * The parent's weather string is parsed and rounded down to hundreds: "312" becomes 312 -
         * 12 = 300, which gives RAINY. A null or non-numeric value makes parseInt throw.
         */
        public IconType getWeatherType() {
            int dig = Integer.parseInt(weather);
            return IconType.getIcon(dig - dig % 100);
        }

        /**
         * Category 90 always shows the quake icon. Otherwise a non-empty icon name wins over the
         * weather code, and an unknown name gives UNKNOWN. With no name and no weather, the result
         * is OTHER.
         */
        public int getWeatherMarker(float zoomLevel) {
            if (category == Integer.valueOf("90").intValue()) {
                return IconType.getIconResourceId(IconType.QUAKE, zoomLevel);
            } else if (!Strings.isEmpty(iconName)) {
                return IconType.getIconResourceId(IconType.getNamedIcon(iconName), zoomLevel);
            } else if (weather != null) {
                int dig = Integer.parseInt(weather);
                return IconType.getIconResourceId(IconType.getIcon(dig - dig % 100), zoomLevel);
            } else {
                return IconType.getIconResourceId(IconType.OTHER, zoomLevel);
            }
        }

        @Override
        public int hashCode() {
            return Integer.parseInt(id);
        }

        @Override
        public boolean equals(Object o) {
            return (o instanceof Report) && (hashCode() == ((Report) o).hashCode());
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeFloat(mLatitude);
            parcel.writeFloat(mLongitude);
            parcel.writeFloat(mDistance);
            parcel.writeString(iconName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Report> CREATOR = new Creator<Report>() {
            @Override
            public Report createFromParcel(Parcel in) {
                return new Report(in);
            }

            @Override
            public Report[] newArray(int size) {
                return new Report[size];
            }
        };
    }

    public enum IconType {
        SUNNY(100, R.drawable.repo_sunny_s, R.drawable.repo_sunny_m, R.drawable.repo_sunny),
        CLOUDY(200, R.drawable.repo_cloudy_s, R.drawable.repo_cloudy_m, R.drawable.repo_cloudy),
        RAINY(300, R.drawable.repo_rainy_s, R.drawable.repo_rainy_m, R.drawable.repo_rainy),
        SNOWY(400, R.drawable.repo_snowy_s, R.drawable.repo_snowy_m, R.drawable.repo_snowy),
        QUAKE(90, R.drawable.repo_quake_s, R.drawable.repo_quake_m, R.drawable.repo_quake),
        /**
         * UNKNOWN reuses its small drawable for the middle size as well.
         */
        UNKNOWN(0, R.drawable.repo_unknown_s, R.drawable.repo_unknown_s, R.drawable.repo_unknown),

        /**
         * Named icons all have weather 0, the same as UNKNOWN. Because UNKNOWN is declared first,
         * getIcon(0) never returns a named icon.
         */
        CLOUDY1("cloudy1", 0, R.drawable.repo_cloudy3_s, R.drawable.repo_cloudy3_m, R.drawable.repo_cloudy3),
        CLOUDY2("cloudy2", 0, R.drawable.repo_cloudy_s, R.drawable.repo_cloudy_m, R.drawable.repo_cloudy),
        CLOUDY3("cloudy3", 0, R.drawable.repo_cloudy2_s, R.drawable.repo_cloudy2_m, R.drawable.repo_cloudy2),
        KOYO1("koyo1", 0, R.drawable.repo_koyo1_s, R.drawable.repo_koyo1_m, R.drawable.repo_koyo1),
        KOYO2("koyo2", 0, R.drawable.repo_koyo2_s, R.drawable.repo_koyo2_m, R.drawable.repo_koyo2),
        KOYO3("koyo3", 0, R.drawable.repo_koyo3_s, R.drawable.repo_koyo3_m, R.drawable.repo_koyo3),
        KOYO4("koyo4", 0, R.drawable.repo_koyo4_s, R.drawable.repo_koyo4_m, R.drawable.repo_koyo4),
        SAKURA0("sakura0", 0, R.drawable.repo_sakura0_s, R.drawable.repo_sakura0_m, R.drawable.repo_sakura0),
        SAKURA2("sakura2", 0, R.drawable.repo_sakura2_s, R.drawable.repo_sakura2_m, R.drawable.repo_sakura2),
        SAKURA5("sakura5", 0, R.drawable.repo_sakura5_s, R.drawable.repo_sakura5_m, R.drawable.repo_sakura5),
        SAKURA6("sakura6", 0, R.drawable.repo_sakura6_s, R.drawable.repo_sakura6_m, R.drawable.repo_sakura6),
        SAKURA7("sakura7", 0, R.drawable.repo_sakura7_s, R.drawable.repo_sakura7_m, R.drawable.repo_sakura7),
        SAKURA8("sakura8", 0, R.drawable.repo_sakura8_s, R.drawable.repo_sakura8_m, R.drawable.repo_sakura8),
        OTHER("other", 0, R.drawable.repo_other_s, R.drawable.repo_other_m, R.drawable.repo_other),;

        public final int weather;
        public final int pinIcon;
        public final int middleSize;
        public final int smallSizeIcon;
        public final String iconName;

        /**
         * Code-based constants all get the icon name "weather", so getNamedIcon("weather") returns
         * SUNNY, the first constant declared. The parameters arrive as small, middle, pin.
         */
        IconType(int weather, int smallSizeIcon, int middleSize, int pinIcon) {
            this.weather = weather;
            this.pinIcon = pinIcon;
            this.middleSize = middleSize;
            this.smallSizeIcon = smallSizeIcon;
            this.iconName = "weather";
        }

        IconType(String iconName, int weather, int smallSizeIcon, int middleSize, int pinIcon) {
            this.weather = weather;
            this.pinIcon = pinIcon;
            this.middleSize = middleSize;
            this.smallSizeIcon = smallSizeIcon;
            this.iconName = iconName;
        }

        /**
         * Returns the first constant with that code in declaration order. For example, 300 gives
         * RAINY, 0 gives UNKNOWN, and 500 gives UNKNOWN through the fallback.
         */
        public static IconType getIcon(int weather) {
            for (IconType type : IconType.values()) {
                if (type.weather == weather) {
                    return type;
                }
            }
            return IconType.UNKNOWN;
        }

        public static IconType getNamedIcon(String iconName) {
            for (IconType type : IconType.values()) {
                // Compares on the constant's own name, so a null argument matches nothing and
                // gives UNKNOWN.
                if (type.iconName.equals(iconName)) {
                    return type;
                }
            }
            return IconType.UNKNOWN;
        }

        /**
         * Below 5 uses the small icon, from 5 up to but not including 8.5 uses the middle icon,
         * and 8.5 or more uses the pin. For example, a zoom of 7.0 gives middleSize.
         */
        public static int getIconResourceId(IconType iconType, float zoomLevel) {
            if (zoomLevel < 5.0f) {
                return iconType.smallSizeIcon;
            } else if (zoomLevel < 8.5f) {
                return iconType.middleSize;
            } else {
                return iconType.pinIcon;
            }
        }
    }
}
