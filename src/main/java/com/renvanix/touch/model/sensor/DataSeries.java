package com.renvanix.touch.model.sensor;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.renvanix.model.ObservableList;

import java.util.ArrayList;

/**
 * 1つのグラフで表示される連続したデータを表します。
 *
 * @param <T>
 *          データモデルの型クラスです。
 */
public class DataSeries<T> extends ObservableList<DataPoint<T>> {

    private Paint linePaint;
    private PointBitmapFactory pointBitmapFactory;

    public DataSeries() {
        this(null, null);
    }

    public DataSeries(final Paint linePaint) {
        this(linePaint, null);
    }

    /**
     * Every constructor ends here. A null bitmap still gets a StaticPointBitmapFactory, so
     * getPointBitmap works before any factory is set and then returns null.
     */
    public DataSeries(final Paint linePaint, final Bitmap pointBitmap) {
        super(new ArrayList<>());
        this.linePaint = linePaint;
        this.pointBitmapFactory = new StaticPointBitmapFactory(pointBitmap);
    }

    /**
     * 線を表す Paint を取得します。
     *
     * @return
     *          線を表す Paint。
     */
    public Paint getLinePaint() {
        return linePaint;
    }

    /**
     * 線を表す Paint を設定します。
     *
     * @param value
     *          線を表す Paint。
     */
    public void setLinePaint(final Paint value) {
        linePaint = value;
        // setChanged marks the change that notifyObservers reports; a SensorGraph observing this
        // series passes the notice on to its own observers.
        setChanged();
        notifyObservers();
    }

    /**
     * データ点を表す点の Bitmap を取得します。
     *
     * @param point
     *          データ点を表す DataPoint。
     *
     * @return
     *          データ点を表す Bitmap。
     */
    public Bitmap getPointBitmap(final DataPoint<?> point) {
        return pointBitmapFactory.getBitmap(point);
    }

    /**
     * データ点を表す点の Bitmap 生成に用いる PointBitmapFactory を設定します。
     *
     * @param value
     *          生成に用いる PointBitmapFactory。
     */
    public void setPointBitmapFactory(final PointBitmapFactory value) {
        // Replacing the factory is a visible change, like a point or paint change, so observers
        // are notified in the same way.
        pointBitmapFactory = value;
        setChanged();
        notifyObservers();
    }

    /**
     * データ点を表す点のビットマップの生成方法を表します。
     */
    public static abstract class PointBitmapFactory {

        /**
         * データ点から点の Bitmap を取得します。
         */
        protected abstract Bitmap getBitmap(final DataPoint<?> point);

    }

    /**
     * 常に同じ Bitmap を返す PointBitmapFactory 実装です。
     */
    public static class StaticPointBitmapFactory extends PointBitmapFactory {

        private Bitmap bitmap;

        public StaticPointBitmapFactory(Bitmap b) {
            super();
            bitmap = b;
        }

        @Override
        protected Bitmap getBitmap(final DataPoint<?> point) {
            return bitmap;
        }

    }

}
