/*
 * Recursively clears image drawables, backgrounds and foregrounds across a view tree, without
 * descending into a SwipeRefreshLayout.
 */
package com.renvanix.touch.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 基底クラスで使う共通ユーティリティ
 */
class Utils
{
    /**
     * 渡されたViewを再帰的に解放する。
     */
    public static void releaseViewResources(final View view)
    {
        if(view == null) return;

        // A SwipeRefreshLayout's children are not visited, though its own background and
        // foreground are still cleared below.
        if(view instanceof ViewGroup && view instanceof SwipeRefreshLayout == false) {
            ViewGroup viewGroup = (ViewGroup)view;
            for(int i = 0; i < viewGroup.getChildCount(); ++i) {
                releaseViewResources(viewGroup.getChildAt(i));
            }
        }

        // Children are handled first, then the view itself; only ImageViews lose their image
        // drawable, while every view loses its background and foreground.
        if(view instanceof ImageView) {
            ImageView imageView = (ImageView)view;
            imageView.setImageDrawable(null);
        }
        view.setBackground(null);
        view.setForeground(null);
    }
}
