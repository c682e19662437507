// Part of the stand-in for the Google Maps SDK (play-services-maps), not a class of the SDK: what the
// shapes share (drawing a path of points through the projection, parcelling points and stroke patterns).
package com.google.android.gms.maps.model;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

final class Shapes {
    private Shapes() {
    }

    static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float[] p = MapObject.screen(projection, points.get(i));
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    static Paint stroke(int color, float width, List<PatternItem> pattern) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        if (pattern != null && !pattern.isEmpty()) {
            // a dash is drawn, a gap left out; a lone item stands for itself and a gap of its length
            List<Float> intervals = new ArrayList<>();
            for (PatternItem item : pattern) {
                if (intervals.size() % 2 == (item.mGap ? 0 : 1)) {
                    intervals.add(0f);
                }
                intervals.add(Math.max(item.mLength, 1f));
            }
            if (intervals.size() % 2 == 1) {
                intervals.add(intervals.get(intervals.size() - 1));
            }
            float[] values = new float[intervals.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = intervals.get(i);
            }
            paint.setPathEffect(new DashPathEffect(values, 0));
        }
        return paint;
    }

    static Paint fill(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    static void writePoints(Parcel dest, List<LatLng> points) {
        dest.writeInt(points.size());
        for (LatLng point : points) {
            dest.writeDouble(point.latitude);
            dest.writeDouble(point.longitude);
        }
    }

    static List<LatLng> readPoints(Parcel in) {
        List<LatLng> points = new ArrayList<>();
        for (int i = in.readInt(); 0 < i; i--) {
            points.add(new LatLng(in.readDouble(), in.readDouble()));
        }
        return points;
    }

    static void writePattern(Parcel dest, List<PatternItem> pattern) {
        dest.writeInt(pattern == null ? -1 : pattern.size());
        if (pattern != null) {
            for (PatternItem item : pattern) {
                dest.writeBoolean(item.mGap);
                dest.writeFloat(item.mLength);
            }
        }
    }

    static List<PatternItem> readPattern(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        List<PatternItem> pattern = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            pattern.add(in.readBoolean() ? new Gap(in.readFloat()) : new Dash(in.readFloat()));
        }
        return pattern;
    }
}
