/*
 * Turns ViewPager callbacks into one start and one finish event per page selection, telling
 * whether a swipe caused it. A drag sets swiping and calls onPageSelectionStart(true), and the
 * settle that follows turns swiping into finishing. Whichever of onPageSelected or onPageScrolled
 * comes next then ends the selection. A change to a different page without a drag, such as a
 * programmatic one, gets start and finish back to back from onPageSelected.
 */
package com.renvanix.android.view;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPagerで任意のページが選択状態になるタイミングを扱うクラス．
 *
 * ページ選択がスワイプ操作によるものかどうかを区別して通知する．
 */
public abstract class OnPageSelectionListener implements ViewPager.OnPageChangeListener {
	private int currentScrollState;
	private int previousScrollState;
	private boolean swiping = false;
	private boolean finishing = false;
	private boolean noScroll = false;
	/**
	 * Starts at -1 so the first onPageSelected with any real position counts as a new selection.
	 */
	private int selected = -1;

	/**
	 * ページ選択処理中の処理を実装するメソッド．
	 * このメソッドは OnPageChangeListener.onPageScrolled(int, float, int) を受けて呼び出される．
	 */
	protected abstract void onScrollPositionChanged(int position, float offset, boolean stopL, boolean stopR);

	/**
	 * ページ選択を検知したときの処理を実装するメソッド．
	 */
	protected abstract void onPageSelectionStart(boolean viaSwipe);

	/**
	 * ページ選択を確定したときの処理を実装するメソッド．
	 */
	protected abstract void onPageSelectionFinished(int position, boolean viaSwipe);

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both flags are true outside settling; a settle right after a drag gives true, true, and
		// a settle straight from idle gives false, false.
		onScrollPositionChanged(position, positionOffset, (currentScrollState != ViewPager.SCROLL_STATE_SETTLING || previousScrollState == ViewPager.SCROLL_STATE_DRAGGING), (currentScrollState != ViewPager.SCROLL_STATE_SETTLING || previousScrollState != ViewPager.SCROLL_STATE_IDLE));

		if (swiping) {
			if (noScroll) {
				// Stays true only while every scroll callback of the drag reports zero offset;
				// once the page moves it drops to false until the next drag.
				noScroll = (positionOffset == 0);
			}
		} else if (finishing) {
			finishing = false;
			onPageSelectionFinished(selected, false);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		if (finishing) {
			finishing = false;
			selected = position;
			onPageSelectionFinished(position, true);
		} else if (this.selected != position) {
			this.selected = position;
			onPageSelectionStart(false);
			onPageSelectionFinished(position, false);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		previousScrollState = currentScrollState;
		currentScrollState = state;

		switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// A drag during which the page never left zero offset ends here, reporting the
				// unchanged selected page with viaSwipe false.
				if (noScroll) {
					swiping = false;
					noScroll = false;
					onPageSelectionFinished(selected, false);
				}
				break;

			case ViewPager.SCROLL_STATE_DRAGGING:
				if (!swiping) {
					swiping = true;
					noScroll = true;
					finishing = false;
					onPageSelectionStart(true);
				}
				break;

			case ViewPager.SCROLL_STATE_SETTLING:
				if (swiping) {
					swiping = false;
					finishing = true;
				}
				break;
		}
	}
}
