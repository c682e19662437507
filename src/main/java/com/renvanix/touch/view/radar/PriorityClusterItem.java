/*
 * Lets a map cluster item carry a priority and opt out of clustering, with defaults of 0 and
 * false.
 */
package com.renvanix.touch.view.radar;

import com.google.maps.android.clustering.ClusterItem;

/**
 * クラスタ項目の優先度設定付きインタフェース
 */
public interface PriorityClusterItem extends ClusterItem {

    /**
     * 優先順位
     *
     * @return 優先順位
     */
    default int getPriority() {
        return 0;
    }

    /**
     * クラスタリングの対象外とするか否か
     *
     * @return 対象外とする場合はtrue, それ以外はfalse
     */
    default boolean isIgnoreClustering(){
        return false;
    }
}
