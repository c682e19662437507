/*
 * Backs a ViewPager with fragments, using each item itself as the page key and a tag built from
 * the item as the fragment's tag in the FragmentManager. Adds, attaches and detaches are queued
 * into one transaction that getTransaction opens on demand and finishUpdate commits synchronously.
 * Until that commit, newFragments holds the fragments just added, so lookups check it before
 * asking the FragmentManager. The page chosen in setPrimaryItem is only recorded, and finishUpdate
 * swaps the visibility flags and notifies the listener.
 */
package com.renvanix.android.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.renvanix.android.app.CommonFragmentBase;
import com.renvanix.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class TabPagerAdapter<T> extends PagerAdapter {
	final TabAdapter<T> tabAdapter;
	private final FragmentManager fragmentManager;
	/**
	 * Keyed by tag; filled by instantiateItem and cleared by the commit in finishUpdate.
	 */
	private final Map<String, Fragment> newFragments = new HashMap<>();
	private FragmentTransaction transaction = null;
	/**
	 * Set by setPrimaryItem, then consumed and reset to null by finishUpdate.
	 */
	private Fragment nextPrimaryFragment = null;
	private Fragment currentPrimaryFragment = null;
	private int currentPrimaryPosition = -1;
	private final Map<String/* tag */, TitleChangedListener> titleChangedListeners = new HashMap<>();
	private OnPrimaryFragmentChangedListener mOnPrimaryFragmentChangedListener;
	private OnTitleChangedListener mOnTitleChangedListener;

	public TabPagerAdapter(TabAdapter<T> tabAdapter, FragmentManager fragmentManager) {
		this.tabAdapter = tabAdapter;
		this.fragmentManager = fragmentManager;
	}

	public Fragment getPrimaryFragment() {
		return currentPrimaryFragment;
	}

	/**
	 * Nothing to do here; the transaction is opened lazily by the first queued operation.
	 */
	@Override
	public synchronized void startUpdate(ViewGroup container) {
	}

	private FragmentTransaction getTransaction() {
		if (transaction != null) {
			return transaction;
		} else {
			Logger.d(this, "startUpdate()");
			transaction = fragmentManager.beginTransaction();
			return transaction;
		}
	}

	@Override
	public synchronized void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			for (final Fragment fragment : newFragments.values()) {
				// Fragments added in this pass stay hidden unless one is about to become primary,
				// so no off-screen page shows its menu.
				if (fragment != nextPrimaryFragment) {
					fragment.setMenuVisibility(false);
					fragment.setUserVisibleHint(false);
				}
			}
			if (!transaction.isEmpty()) {
				Logger.d(this, "finishUpdate()");
				transaction
						.runOnCommit(newFragments::clear)
						.commitNowAllowingStateLoss();
			}
			// Dropped even when empty, so the next operation starts a fresh transaction.
			transaction = null;
		}
		if (nextPrimaryFragment != null) {
			// The old primary is hidden before the new one is shown, and the listener fires only
			// on a real change.
			if (currentPrimaryFragment != nextPrimaryFragment) {
				Logger.v(this, "finishUpdate(): primary = %d => %s", currentPrimaryPosition, nextPrimaryFragment);
				if (currentPrimaryFragment != null) {
					currentPrimaryFragment.setUserVisibleHint(false);
					currentPrimaryFragment.setMenuVisibility(false);
				}
				currentPrimaryFragment = nextPrimaryFragment;
				currentPrimaryFragment.setUserVisibleHint(true);
				currentPrimaryFragment.setMenuVisibility(true);
				if (mOnPrimaryFragmentChangedListener != null) {
					mOnPrimaryFragmentChangedListener.onPrimaryFragmentChanged(currentPrimaryPosition, currentPrimaryFragment);
				}
			}
			nextPrimaryFragment = null;
		}
	}

	/**
	 * The first call for a tag fixes the position; later calls for that tag reuse the same
	 * listener and so report that first position.
	 */
	private synchronized TitleChangedListener getTitleChangedListener(int position, String tag) {
		TitleChangedListener l = titleChangedListeners.get(tag);
		if (l != null) {
			return l;
		}
		l = new TitleChangedListener(position);
		titleChangedListeners.put(tag, l);
		return l;
	}

	@Override
	public synchronized Object instantiateItem(ViewGroup container, int position) {
		final T item = tabAdapter.get(position);
		final String tag = toTag(item);

		// Already added in the pending transaction, so adding it again is skipped.
		if (newFragments.containsKey(tag)) {
			return item;
		}

		final Fragment placedFragment = fragmentManager.findFragmentByTag(tag);
		if (placedFragment != null) {
			// 配置済みのフラグメントを使用
			if (placedFragment instanceof CommonFragmentBase) {
				((CommonFragmentBase) placedFragment).registerTitleChangedListener(getTitleChangedListener(position, tag));
			}
			// A page detached by destroyItem is reattached instead of being recreated.
			if (placedFragment.isDetached()) {
				getTransaction().attach(placedFragment);
			}
			return item;
		} else {
			// 新しいフラグメントを生成して使用
			Logger.d(this, "instantiateItem(): container = %s, position = %d [NEW]", container, position);
			final Fragment newFragment = tabAdapter.onCreatePage(position, item);
			// Hidden at creation; only the primary swap in finishUpdate shows it.
			newFragment.setMenuVisibility(false);
			newFragment.setUserVisibleHint(false);
			if (newFragment instanceof CommonFragmentBase) {
				((CommonFragmentBase) newFragment).registerTitleChangedListener(getTitleChangedListener(position, tag));
			}
			newFragments.put(tag, newFragment);
			getTransaction().add(container.getId(), newFragment, tag);
			return item;
		}
	}

	@Override
	public synchronized void destroyItem(ViewGroup container, int position, Object item) {
		final String tag = toTag(item);
		// A page added in the still open transaction is detached in that same transaction.
		final Fragment newFragment = newFragments.get(tag);
		if (newFragment != null) {
			Logger.v(this, "destroyItem() container = %s, position = %d [NEW]", container, position);
			if (newFragment instanceof CommonFragmentBase) {
				// The listener stays in the map, so a later instantiateItem for the tag reuses it.
				final TitleChangedListener l = titleChangedListeners.get(tag);
				if (l != null) {
					((CommonFragmentBase) newFragment).unregisterTitleChangedListener(l);
				}
			}
			if (!newFragment.isDetached()) {
				getTransaction().detach(newFragment);
			}
			return;
		}
		final Fragment placedFragment = fragmentManager.findFragmentByTag(tag);
		if (placedFragment != null) {
			Logger.v(this, "destroyItem() container = %s, position = %d [PLACED]", container, position);
			if (placedFragment instanceof CommonFragmentBase) {
				final TitleChangedListener l = titleChangedListeners.get(tag);
				if (l != null) {
					((CommonFragmentBase) placedFragment).unregisterTitleChangedListener(l);
				}
			}
			getTransaction().detach(placedFragment);
			return;
		}
		Logger.e(this, "destroyItem(): 存在しないFragmentをdestroyItemしようとしました");
	}

	@Override
	public synchronized void setPrimaryItem(ViewGroup container, int position, Object item) {
		// Skips repeated calls for the same position when the item's tag matches the current
		// primary fragment, or when there is no item or current fragment to compare.
		if (currentPrimaryPosition == position
				&& (item == null || currentPrimaryFragment == null || toTag(item).equals(currentPrimaryFragment.getTag()))) {
			return;
		}
		currentPrimaryPosition = position;
		final String tag = toTag(item);
		final Fragment newFragment = newFragments.get(tag);
		if (newFragment != null) {
			Logger.d(this, "setPrimaryItem() container = %s, position = %d [NEW]", container, position);
			nextPrimaryFragment = newFragment;
			return;
		}
		final Fragment placedFragment = fragmentManager.findFragmentByTag(tag);
		if (placedFragment != null) {
			Logger.d(this, "setPrimaryItem() container = %s, position = %d [PLACED]", container, position);
			nextPrimaryFragment = placedFragment;
			if (placedFragment.isDetached()) {
				getTransaction().attach(placedFragment);
			}
			return;
		}
		Logger.e(this, "setPrimaryItem(): 存在しないFragmentをsetPrimaryItemしようとしました: %s", item);
	}

	@Override
	public boolean isViewFromObject(View view, Object item) {
		final String tag = toTag(item);
		final Fragment newFragment = newFragments.get(tag);
		if (newFragment != null) {
			// まだコミットされてないFragment
			return newFragment.getView() == view;
		}
		// 既にコミットされているFragment
		final Fragment placedFragment = fragmentManager.findFragmentByTag(toTag(item));
		if (placedFragment != null) {
			return placedFragment.getView() == view;
		}
		return false;
	}

	@Override
	public int getItemPosition(Object item) {
		final int index = tabAdapter.indexOf(item);
		// POSITION_NONE tells the ViewPager the item is gone so it destroys that page; otherwise
		// the page moves to its new index.
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public int getCount() {
		return tabAdapter.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are not supplied here; tab labels come from TabAdapter.onCreateTab.
		return null;
	}

	public void setOnPrimaryFragmentChangedListener(OnPrimaryFragmentChangedListener l) {
		this.mOnPrimaryFragmentChangedListener = l;
	}

	public void setOnTitleChangedListener(OnTitleChangedListener onTitleChangedListener) {
		this.mOnTitleChangedListener = onTitleChangedListener;
	}

	private static String toTag(Object item) {
		// Items of the same class with equal hash codes share one tag and therefore one fragment;
		// an Integer item 26 gives Integer#1a.
		return item.getClass().getSimpleName() + "#" + Integer.toHexString(item.hashCode());
	}

	private class TitleChangedListener implements CommonFragmentBase.TitleChangedListener {
		private final int position;

		TitleChangedListener(int position) {
			this.position = position;
		}

		@Override
		public void onFragmentTitleChanged(CommonFragmentBase fragment) {
			// Read at each change, so a listener set after the page was created still receives it.
			if (mOnTitleChangedListener != null) {
				mOnTitleChangedListener.onTitleChanged(position, fragment);
			}
		}
	}

	public interface OnPrimaryFragmentChangedListener {
		void onPrimaryFragmentChanged(int position, Fragment fragment);
	}

	public interface OnTitleChangedListener {
		void onTitleChanged(int position, Fragment fragment);
	}
}
