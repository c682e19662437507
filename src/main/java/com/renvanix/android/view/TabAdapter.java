/*
 * Supplies tab items by position and builds the tab and the page fragment for each one.
 */
package com.renvanix.android.view;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

public interface TabAdapter<T> {

	int size();

	T get(int position);

	int indexOf(Object item);

	TabLayout.Tab onCreateTab(int position, T item);

	Fragment onCreatePage(int position, T item);
}
