/*
 * Tab container for the toolbar that, when built from XML, sets an inverse-text indicator color
 * and tab mode 0.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.renvanix.android.view.TabContainer;

import wni.RenvanixTouch.jp.R;

public class ToolbarTabLayout extends TabContainer {
    public ToolbarTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the base view exists before it is styled.
        setup();
    }

    private void setup() {
        setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.app_base_text_inverse));
        setTabMode(0);
    }
}
