/*
 * A TabLayout whose tabs are rebuilt from a TabPagerAdapter each time the adapter is set or its
 * DataSetObserver fires, keeping the selected index while it still exists. Tabs built with
 * newTab(int) hand the context from setLifecycle to the lifecycle-dependent views in their custom
 * view. removeAllTabs hands those views null, so a rebuild releases the old tabs before new ones
 * are added.
 */
package com.renvanix.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;

import java.util.ArrayList;

public class TabContainer extends TabLayout implements LifecycleDependent {

	private LifecycleContext mLifecycleContext;
	private TabPagerAdapter mTabPagerAdapter;
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onTabDataChanged();
		}

		@Override
		public void onInvalidated() {
			onTabDataChanged();
		}
	};

	public TabContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setLifecycle(LifecycleContext context) {
		mLifecycleContext = context;
	}

	/**
	 * Uses whatever context setLifecycle has stored at call time, so setLifecycle must come first
	 * for the custom view to receive a non-null context.
	 */
	public Tab newTab(int layoutResId) {
		Tab tab = super.newTab()
				.setCustomView(layoutResId);
		ArrayList<LifecycleDependent> dependents = new ArrayList<>();
		LifecycleContext.extractLifecycleDependentView(tab.getCustomView(), dependents);
		LifecycleContext.setLifecycle(mLifecycleContext, dependents);
		return tab;
	}

	@Override
	public void removeAllTabs() {
		// タブのカスタムビューからライフサイクルを解除する
		for (int i = 0; i < getTabCount(); i++) {
			Tab tab = getTabAt(i);
			if (tab != null) {
				ArrayList<LifecycleDependent> dependents = new ArrayList<>();
				LifecycleContext.extractLifecycleDependentView(tab.getCustomView(), dependents);
				LifecycleContext.setLifecycle(null, dependents);
			}
		}
		super.removeAllTabs();
	}

	public void setAdapter(TabPagerAdapter tabPagerAdapter) {
		// Returning on the same adapter avoids registering the observer twice.
		if (tabPagerAdapter == mTabPagerAdapter) {
			return;
		}
		if (mTabPagerAdapter != null) {
			mTabPagerAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mTabPagerAdapter = tabPagerAdapter;
		// Rebuilds before registering, so a null adapter only clears the tabs.
		onTabDataChanged();
		if (mTabPagerAdapter != null) {
			mTabPagerAdapter.registerDataSetObserver(mDataSetObserver);
		}
	}

	private void onTabDataChanged() {
		// 初期状態のタブを決める。
		// ただし既にタブが設定されている場合は、選択されていたタブを記憶する
		int index = getSelectedTabPosition();
		if (index < 0) {
			index = 0;
		}

		removeAllTabs();
		if (mTabPagerAdapter == null) {
			return;
		}
		for (int i = 0; i < mTabPagerAdapter.getCount(); i++) {
			addTab(mTabPagerAdapter.tabAdapter.onCreateTab(i, mTabPagerAdapter.tabAdapter.get(i)));
		}
		// 記憶したタブのインデックスが削除される可能性があるためチェックする
		index = getTabCount() > index ? index : 0;
		Tab tab = getTabAt(index);
		if (tab != null) {
			tab.select();
		}
	}
}
