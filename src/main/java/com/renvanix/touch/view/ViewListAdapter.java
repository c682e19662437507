/*
 * Adapter over a list of ready-made views that hands back each stored view itself for its
 * position. Observers are held in a list, and the add, remove and clear methods do not notify
 * them, so callers call notifyDataSetChanged after changing the list.
 */
package com.renvanix.touch.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Viewのリストを保持し、そのViewをそのまま表示するAdapterの実装
 */
public class ViewListAdapter implements Adapter {

	private final List<DataSetObserver> mObserverList = new ArrayList<DataSetObserver>();

	private final List<View> mViewList = new ArrayList<View>();

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public long getItemId(final int position) {
		// Ids are just positions, so they shift when items are inserted or removed, matching
		// hasStableIds returning false.
		return position;
	}

	/**
	 * Every position is marked as ignored by the recycler, so no row is
	 * ever given another row's view to reuse.
	 */
	@Override
	public int getItemViewType(final int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	public void addItem(View view) {
		
		mViewList.add(view);
	}

	public void addItem(int index,View view) {

		mViewList.add(index,view);
	}

	public void removeItem(View view) {
		// Removes the first matching view only; an absent view leaves the list unchanged.
		mViewList.remove(view);
	}

	public void clearItem() {
		mViewList.clear();
	}
	
	@Override
	public View getItem(final int position) {
		return mViewList.get(position);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// convertView is ignored; the stored view for the position is always returned.
		return mViewList.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return mViewList.isEmpty();
	}

	public void notifyDataSetChanged() {

		for(DataSetObserver observer : mObserverList) {
			observer.onChanged();
		}
	}

	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {

		mObserverList.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {

		mObserverList.remove(observer);
	}
}
