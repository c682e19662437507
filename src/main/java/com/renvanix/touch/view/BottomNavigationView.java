/*
 * Adds per-item numeric badges to the Material bottom navigation bar and lets code select an item
 * without running the app's listeners. The constructor runs setup() once, which turns off shifting
 * on each item view, pads its icon container and appends a hidden BadgeView with the id
 * android.R.id.icon1; setBadge later finds that view by the same id. setSelectedItemId(id, true)
 * stores a one-shot flag before delegating to the Material implementation. Both listener setters
 * wrap the given listener, and the wrapper that receives the next selected or reselected callback
 * clears the flag and skips the wrapped listener.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.renvanix.touch.R;

/**
 * ボトムバーのUI
 *
 */
public class BottomNavigationView extends com.google.android.material.bottomnavigation.BottomNavigationView {
    /**
     * One-shot flag shared by both listener wrappers: set by setSelectedItemId(int, boolean) and
     * cleared by the wrapper that consumes the next callback.
     */
    private boolean mBlockSelectionEvent;

    public BottomNavigationView(final Context context) {
        this(context, null);
    }

    public BottomNavigationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so setup() runs for every instance and badge views are
     * added only to the items present at this point.
     */
    public BottomNavigationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
        mBlockSelectionEvent = false;
    }

    /**
     * Matches the first item view whose menu item id equals id; if none matches, the loop ends and
     * nothing changes. A number of 0 clears the text, and for example 12 becomes "12".
     */
    public void setBadge(final int id, final int number) {
        final BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        for (int index = 0; index < menuView.getChildCount(); index++) {
            final BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(index);
            if (itemView.getItemData().getItemId() == id) {
                final BadgeView badgeView = itemView.findViewById(android.R.id.icon1);
                if (number == 0) {
                    badgeView.setText("");
                } else {
                    badgeView.setText(String.valueOf(number));
                }
                break;
            }
        }
    }

    private void setup() {
        final BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        // Bottom padding for each item's icon container is a quarter of the bar height minus the
        // margin dimension, e.g. 56px / 4 - 8px = 6px.
        final int iconMargin = getResources().getDimensionPixelOffset(R.dimen.design_bottom_navigation_height) / 4
            - getResources().getDimensionPixelOffset(R.dimen.design_bottom_navigation_margin);
        for (int index = 0; index < menuView.getChildCount(); index++) {
            final BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(index);
            // The container at child index 1 of each item view is the one padded.
            final ViewGroup container = (ViewGroup) itemView.getChildAt(1);
            container.setPadding(0, 0, 0, iconMargin);
            itemView.setShifting(false);
            final BadgeView badgeView = new BadgeView(getContext());
            // setBadge finds the badge again through this id, so the two must stay in step.
            badgeView.setId(android.R.id.icon1);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the badge to the top end corner of its item view.
            params.gravity = Gravity.END | Gravity.TOP;
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_nav_badge_margin);
            badgeView.setLayoutParams(params);
            badgeView.setVisibility(View.GONE);
            itemView.addView(badgeView);
        }
    }

    @Override
    public void setSelectedItemId(final int itemId) {
        // A plain selection passes block=false, so the listeners run as usual.
        setSelectedItemId(itemId, false);
    }

    /**
     * @param itemId 選択するメニューID
     * @param block true=選択処理を行わない
     */
    public void setSelectedItemId(final int itemId, final boolean block) {
        // The flag is set before super.setSelectedItemId because that call is what triggers the
        // wrapped listener, which must already see the flag.
        mBlockSelectionEvent = block;
        super.setSelectedItemId(itemId);
    }

    @SuppressWarnings("checkstyle:AnonInnerLength")
    @Override
    public void setOnNavigationItemSelectedListener(final OnNavigationItemSelectedListener listener) {
        // A null listener is passed through unwrapped, so a wrapper never holds a null original.
        if (listener == null) {
            super.setOnNavigationItemSelectedListener(null);
        } else {
            super.setOnNavigationItemSelectedListener(new BlockingOnNavigationItemSelectedListener(listener));
        }
    }

    @SuppressWarnings("checkstyle:AnonInnerLength")
    @Override
    public void setOnNavigationItemReselectedListener(final OnNavigationItemReselectedListener listener) {
        if (listener == null) {
            super.setOnNavigationItemReselectedListener(null);
        } else {
            super.setOnNavigationItemReselectedListener(new BlockingOnNavigationItemReselectedListener(listener));
        }
    }

    /**
     * {@code mBlockSelectionEvent} がtrueの時にselectedイベントを抑止するためのラッパー
     *
     */
    private class BlockingOnNavigationItemSelectedListener implements OnNavigationItemSelectedListener {
        private final OnNavigationItemSelectedListener mOriginal;

        BlockingOnNavigationItemSelectedListener(final OnNavigationItemSelectedListener original) {
            mOriginal = original;
        }

        @Override
        public boolean onNavigationItemSelected(final MenuItem menuItem) {
            // A blocked selection consumes the flag and returns true, so Material still shows the
            // item as selected without calling the app's listener.
            if (mBlockSelectionEvent) {
                mBlockSelectionEvent = false;
                return true;
            } else {
                return mOriginal.onNavigationItemSelected(menuItem);
            }
        }
    }

    /**
     * {@code mBlockSelectionEvent} がtrueの時にreselectedイベントを抑止するためのラッパー
     *
     */
    private class BlockingOnNavigationItemReselectedListener implements OnNavigationItemReselectedListener {
        private final OnNavigationItemReselectedListener mOriginal;

        BlockingOnNavigationItemReselectedListener(final OnNavigationItemReselectedListener original) {
            mOriginal = original;
        }

        @Override
        public void onNavigationItemReselected(final MenuItem menuItem) {
            // Same one-shot rule as the selection wrapper: the flag is cleared and the wrapped
            // listener is skipped.
            if (mBlockSelectionEvent) {
                mBlockSelectionEvent = false;
            } else {
                mOriginal.onNavigationItemReselected(menuItem);
            }
        }
    }

}
