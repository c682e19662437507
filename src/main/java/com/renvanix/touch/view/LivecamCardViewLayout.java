/*
 * Places one card per live camera on top of a map and reports which camera was tapped. addLivecam
 * inflates a card and positions it with a top-left margin. The margin comes from the camera's x
 * and y, the screen size from setScreen and a 480 by 825 virtual map. The camera is also kept in
 * mLivecamList, which onClick searches by point number. A touch listener set on this layout is
 * installed on each card through a proxy that shifts events into the layout's coordinates. The
 * camera list, not the cards, is saved and restored with the view state.
 */
package com.renvanix.touch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.R;
import com.renvanix.touch.model.LivecamMapArea;
import com.renvanix.touch.util.MapPlotHelper;
import com.renvanix.util.Ids;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 地図上にライブカメラアイコンを表示するレイアウト
 */
public class LivecamCardViewLayout extends FrameLayout implements LifecycleDependent, View.OnClickListener {

	public interface OnClickLivecamListener {

		/**
		 * ライブカメラがクリックされた時に呼び出される
		 *
		 * @param livecam クリックされたライブカメラ
		 */
		public void onClickLivecam(LivecamMapArea.Livecam livecam);
	}

	/**
	 * Keys under which the superclass state and the camera list are stored in the saved Bundle.
	 */
	private static final String KEY_STATE_ORIGINAL = Ids.create(LivecamCardViewLayout.class, "state_original");

	private static final String KEY_DATA = Ids.create(LivecamCardViewLayout.class, "livecam_cardview_data");

	/**
	 * Size of the coordinate space passed to MapPlotHelper along with the screen size and the
	 * camera's x and y.
	 */
	private static final int API_VIRTUAL_MAP_WIDTH = 480;
	private static final int API_VIRTUAL_MAP_HEIGHT = 825;


	/**
	 * Cameras in the order added; used for the duplicate check and the click lookup, and cleared
	 * by removeAllViews.
	 */
	private List<LivecamMapArea.Livecam> mLivecamList = new ArrayList<>();

	private LifecycleContext mLifecycleContext;

	private OnClickLivecamListener mOnClickLivecamListener;

	/**
	 * Screen size from setScreen; stays 0 until set, and only cards added afterwards are placed
	 * with the new values.
	 */
	private int mWidth;

	private int mHeight;

	public LivecamCardViewLayout(Context context) {
		super(context);
	}

	public LivecamCardViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LivecamCardViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** ライフサイクルコンテキストを設定する */
	@Override
	public void setLifecycle(LifecycleContext lifecycleContext) {
		mLifecycleContext = lifecycleContext;
	}

	/**
	 * ライブカメラがクリックされた時に呼び出されるリスナを設定する
	 *
	 * @param onClickLivecamListener ライブカメラがクリックされた時に呼び出されるリスナ
	 */
	public void setOnClickLivecamListener(OnClickLivecamListener onClickLivecamListener) {
		mOnClickLivecamListener = onClickLivecamListener;
	}

	/**
	 * 画面の幅、高さを設定する
	 *
	 * @param width  画面の表示幅
	 * @param height 画面の表示高さ
	 */
	public void setScreen(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/**
	 * ライブカメラを追加する
	 *
	 * @param livecam 追加するライブカメラ
	 */
	public void addLivecam(LivecamMapArea.Livecam livecam) {
		// Skips a camera the list already holds, judged by the list's equality check, so a camera
		// gets no second card until removeAllViews clears the list.
		if (mLivecamList.contains(livecam)) {
			return;
		}
		mLivecamList.add(livecam);
		// Inflated with this layout as parent but not attached, so the card gets FrameLayout
		// layout params, which the margin cast below relies on.
		LivecamCardView card = (LivecamCardView) LayoutInflater.from(getContext()).inflate(R.layout.widget_livecam_icon_card, this, false);
		card.setLifecycle(mLifecycleContext);
		card.setLivecam(livecam);
		card.setOnClickListener(this);
		// Cards added after setOnTouchListener get the proxy here; cards that already existed got
		// it from applyOnTouchListener.
		if (mOnTouchListener != null) {
			card.setOnTouchListener(mProxyTouchListener);
		}
		addView(card);

		// The returned point becomes the card's left and top margin, so it marks where the card's
		// top-left corner sits.
		final Point point = MapPlotHelper.calculateXY(API_VIRTUAL_MAP_WIDTH, API_VIRTUAL_MAP_HEIGHT, mWidth, mHeight, 0, 0, livecam.x, livecam.y);
		((FrameLayout.LayoutParams) card.getLayoutParams()).setMargins(point.x, point.y, 0, 0);
	}

	@Override
	public void removeAllViews() {
		// Clearing the list as well lets cameras that were shown before be added again.
		super.removeAllViews();
		mLivecamList.clear();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable(KEY_STATE_ORIGINAL, super.onSaveInstanceState());
		if (mLivecamList != null) {
			// Stored as an ArrayList; the cast holds because the field is only ever assigned an
			// ArrayList.
			state.putParcelableArrayList(KEY_DATA, (ArrayList<LivecamMapArea.Livecam>) mLivecamList);
		}

		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			Parcelable state_original = Bundles.optParcelable(bundle, KEY_STATE_ORIGINAL, Parcelable.class);
			if (bundle.containsKey(KEY_DATA)) {
				// Replaces the list used for the click lookup and the duplicate check; no cards
				// are created here.
				mLivecamList = bundle.getParcelableArrayList(KEY_DATA);
			}
			// The superclass receives its own unwrapped state, or null when the given state is not
			// a Bundle.
			state = state_original;
		} else {
			state = null;
		}

		super.onRestoreInstanceState(state);
	}

	private View.OnTouchListener mOnTouchListener;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		super.setOnTouchListener(l);
		// Stored so the proxy can forward card touches, then pushed to every existing card.
		mOnTouchListener = l;
		applyOnTouchListener();
	}

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener mProxyTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Works on a copy so the card's own event is left unchanged. The copy is shifted by
			// the card's left and top: a touch at (5, 6) in a card at left 100, top 40 reaches the
			// listener as (105, 46), with this layout as the view. The copy is recycled in finally
			// even if the listener throws.
			MotionEvent lcEvent = MotionEvent.obtain(event);
			lcEvent.offsetLocation(v.getLeft(), v.getTop());
			try {
				return mOnTouchListener.onTouch(LivecamCardViewLayout.this, lcEvent);
			} finally {
				lcEvent.recycle();
			}
		}
	};

	/**
	 * 子 Views に登録されたTouch Listenerを有効にする
	 */
	private void applyOnTouchListener() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child instanceof LivecamCardView) {
				// A null listener removes the proxy from the cards.
				if (mOnTouchListener != null) {
					child.setOnTouchListener(mProxyTouchListener);
				} else {
					child.setOnTouchListener(null);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof LivecamCardView) {
			// Maps the clicked card back to its camera by point number. A card with an empty point
			// number is ignored, and only the first matching camera is reported.
			final String pointNumber = ((LivecamCardView) v).getPointNumber();
			if (Strings.isEmpty(pointNumber)) return;
			for (final LivecamMapArea.Livecam livecam : mLivecamList) {
				if (Strings.equals(livecam.pointNumber, pointNumber)) {
					if (mOnClickLivecamListener != null) mOnClickLivecamListener.onClickLivecam(livecam);
					break;
				}
			}
		}
	}
}
