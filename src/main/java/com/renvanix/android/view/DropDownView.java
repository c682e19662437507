/*
 * A composite control made of three parts: a clickable container that shows the selected item's
 * view, an arrow icon pinned to its right edge, and a ListPopupWindow that lists the adapter's
 * rows. Clicking the container opens or closes the popup. Picking a row calls setSelectedIndex,
 * which asks the adapter for that row's drop-down view, places it in the container and notifies
 * the single registered listener. An AdapterDataObserver on the current SimpleAdapter moves
 * mSelectedIndex as rows are inserted, removed, moved or changed, so it keeps pointing at the same
 * item. setSelectedIndex throws without an adapter, so setAdapter must be called first.
 */
package com.renvanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.renvanix.android.R;

/**
 * ドロップダウンリストを表現するコントロールです。
 */
public class DropDownView extends RelativeLayout {
    private SimpleAdapter<?> mAdapter;
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;
    private OnSelectedIndexChangedListener mOnSelectedIndexChangedListener;

    private ListPopupWindow mPopup;
    private ImageView mDropDown;
    private FrameLayout mSelectedItemContainer;

    /**
     * -1 means nothing is selected; every negative value passed to setSelectedIndex is normalised
     * to it.
     */
    private int mSelectedIndex = -1;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.dropDownViewStyle);
    }

    public DropDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initializeViews must run first because processAttributes writes the popup background
        // into mPopup, which is created there.
        initializeViews(context, attrs, defStyleAttr);
        processAttributes(attrs, defStyleAttr);
    }

    /**
     * 必要な部品を作成し、配置します。
     *
     * @param context      コントロールが属するビューのコンテキスト
     * @param attrs        親ビューのレイアウトから指定された属性
     * @param defStyleAttr 既定のウィジェットスタイルを示すスタイル属性
     */
    private void initializeViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        mSelectedItemContainer = new FrameLayout(context, attrs, defStyleAttr);
        // The id lets the arrow's ALIGN_TOP and ALIGN_BOTTOM rules refer to this container.
        mSelectedItemContainer.setId(android.R.id.primary);
        mSelectedItemContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelectedItemContainer.setClickable(true);
        mSelectedItemContainer.setFocusable(true);
        mSelectedItemContainer.setBackgroundResource(getRippleBackground(context));
        // Clicks are ignored while the view is disabled. Otherwise they toggle the popup, and the
        // arrow points up while it is open.
        mSelectedItemContainer.setOnClickListener(v -> {
            if (isEnabled()) {
                if (mPopup.isShowing()) {
                    mPopup.dismiss();
                } else {
                    mDropDown.setImageResource(android.R.drawable.arrow_up_float);
                    mPopup.show();
                }
            }
        });
        addView(mSelectedItemContainer);

        mDropDown = new ImageView(context, attrs, defStyleAttr);
        LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligning to the container's top and bottom makes the arrow span the container's full
        // height.
        viewParams.addRule(ALIGN_TOP, android.R.id.primary);
        viewParams.addRule(ALIGN_BOTTOM, android.R.id.primary);
        viewParams.addRule(ALIGN_PARENT_RIGHT);
        viewParams.addRule(ALIGN_PARENT_END);
        mDropDown.setLayoutParams(viewParams);
        mDropDown.setImageResource(android.R.drawable.arrow_down_float);
        addView(mDropDown);

        // The popup is anchored to the whole control. Being modal, it takes touches until it is
        // dismissed.
        mPopup = new ListPopupWindow(context, attrs, defStyleAttr);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_ABOVE);
        // The popup position is used directly as the adapter index. The popup is closed right
        // after the selection is stored.
        mPopup.setOnItemClickListener((parent, v, position, id) -> {
            setSelectedIndex(position);
            mPopup.dismiss();
        });
        // The arrow is reset on every kind of dismissal, whether by a row click, an outside touch
        // or onDetachedFromWindow.
        mPopup.setOnDismissListener(() -> mDropDown.setImageResource(android.R.drawable.arrow_down_float));
    }

    /**
     * XML レイアウトから指定された属性に基づいて、必要な設定を行います。
     *
     * @param attrs        親ビューのレイアウトから指定された属性
     * @param defStyleAttr 既定のウィジェットスタイルを示すスタイル属性
     */
    private void processAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Without attrs no styled attributes are read at all, so a view built from code gets no
        // popup background from R.style.DropDownViewStyle.
        if (attrs == null) {
            return;
        }

        // R.style.DropDownViewStyle supplies the values when neither the XML nor the theme's
        // dropDownViewStyle sets them.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DropDownView, defStyleAttr, R.style.DropDownViewStyle);

        Drawable popupBackground = ta.getDrawable(R.styleable.DropDownView_popupBackground);
        // A drawable attribute wins. Otherwise the color attribute is used, and a transparent or
        // absent color counts as unset, leaving the popup's own background unchanged.
        if (popupBackground == null) {
            int color = ta.getColor(R.styleable.DropDownView_popupBackgroundColor, Color.TRANSPARENT);
            if (color != Color.TRANSPARENT) {
                popupBackground = new ColorDrawable(color);
            }
        }
        if (popupBackground != null) {
            mPopup.setBackgroundDrawable(popupBackground);
        }

        ta.recycle();
    }

    /**
     * ドロップダウンアイテムで使用するアダプタを設定します。
     *
     * @param adapter 表示する内容を表現するアダプタ
     */
    public void setAdapter(SimpleAdapter<?> adapter) {
        // Setting the same adapter again does nothing, so its observer is not registered twice.
        if (mAdapter == adapter) {
            return;
        }

        // The selection is cleared while mAdapter still refers to the old adapter, because
        // setSelectedIndex throws when mAdapter is null. Clearing does not notify the listener.
        if (mAdapter != null) {
            setSelectedIndex(-1);
            // Unregistering stops later changes in the old adapter from moving this view's
            // selection.
            mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        }

        // Passing null empties the popup list and leaves no adapter set.
        if (adapter == null) {
            mAdapter = null;
            mPopup.setAdapter(null);
            return;
        }

        mAdapter = adapter;

        // One observer is created lazily and reused for every later adapter. It reads and writes
        // this view's mSelectedIndex.
        if (mAdapterDataObserver == null) {
            mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    onSelectedItemDataChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Only a change range that contains the selection rebinds it. With the
                    // selection at 3, a change at start 2 with count 3 covers 2 to 4 and triggers
                    // a rebind.
                    if (positionStart <= mSelectedIndex && mSelectedIndex < positionStart + itemCount) {
                        onSelectedItemDataChanged();
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    if (positionStart <= mSelectedIndex && mSelectedIndex < positionStart + itemCount) {
                        onSelectedItemDataChanged();
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // Only insertions at or before the selection shift it. With the selection
                    // at 5, inserting 2 items at 1 gives 7. An insertion at the selected index
                    // itself shifts it as well.
                    if (positionStart <= mSelectedIndex) {
                        // 選択中のアイテムより前にアイテムが追加されたという意味なので選択インデックスをずらす
                        setSelectedIndex(mSelectedIndex + itemCount);
                    }
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    // A removal before the selection shifts it left: with the selection at 5,
                    // removing 2 items at 1 gives 3. A removal that covers it rebinds it in place,
                    // and onSelectedItemDataChanged then decides which index remains.
                    if (positionStart <= mSelectedIndex) {
                        if (mSelectedIndex < positionStart + itemCount) {
                            // 削除区間内に選択中の位置が含まれる場合は選択中のアイテム自体をどうするべきか明確でないのでデータ更新と判断
                            onSelectedItemDataChanged();
                        } else {
                            // 選択中のアイテムよりも前のアイテムが削除されたという意味なので選択インデックスをずらす
                            setSelectedIndex(mSelectedIndex - itemCount);
                        }
                    }
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Three cases, traced with itemCount 1. If the selection moves itself, from 2
                    // to 6, it becomes 6. If an item moves from before the selection to after it,
                    // from 1 to 6 with the selection at 4, the selection becomes 3. If an item
                    // moves from after the selection to before it, from 7 to 2 with the selection
                    // at 4, the selection becomes 5.
                    if (fromPosition <= mSelectedIndex && mSelectedIndex < fromPosition + itemCount) {
                        // 移動区間内に選択中の位置が含まれる場合はその分移動したことにする
                        setSelectedIndex(mSelectedIndex - fromPosition + toPosition);
                    } else if (fromPosition < mSelectedIndex && mSelectedIndex <= toPosition) {
                        // 選択中のアイテムよりも前のアイテムが後ろに移動したという意味なので選択インデックスをずらす
                        setSelectedIndex(mSelectedIndex - itemCount);
                    } else if (mSelectedIndex < fromPosition && toPosition <= mSelectedIndex) {
                        // 選択中のアイテムよりも後ろのアイテムが前に移動したという意味なので選択インデックスをずらす
                        setSelectedIndex(mSelectedIndex + itemCount);
                    }
                }
            };
        }

        // Registration happens before the popup gets the adapter, so no change is missed once the
        // popup starts showing it.
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);

        mPopup.setAdapter(mAdapter);
    }

    private void onSelectedItemDataChanged() {
        // Nothing happens without a selection. An empty adapter clears the selection. Otherwise
        // the selected index is kept and rebound, falling back to the first item when out of range.
        if (mSelectedIndex < 0) {
            return;
        }
        // mAdapter is non-null here because this is reached only through the observer, which is
        // registered only on the current adapter.
        int count = mAdapter.getItemCount();
        if (count == 0) {
            // 要素数が 0 になった場合、もう選択すべきアイテムがないので選択状態を解除する
            setSelectedIndex(-1);
        } else {
            // 選択中のアイテムが更新されたという意味
            int index = mSelectedIndex < count ? mSelectedIndex : 0;
            // Resetting to -1 defeats the equality check in setSelectedIndex, so an unchanged
            // index is still rebound and the listener is still notified. With 4 items and the
            // selection at 6, index becomes 0.
            mSelectedIndex = -1;
            setSelectedIndex(index);
        }
    }

    /**
     * 現在選択されているアイテムのインデックスを取得します。
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 選択するアイテムのインデックスを設定します。
     */
    public void setSelectedIndex(int selectedIndex) {
        // Throws even when clearing, so a selection cannot be set or cleared without an adapter.
        if (mAdapter == null) {
            throw new IllegalStateException();
        }
        if (mSelectedIndex == selectedIndex) {
            return;
        }

        // A negative value is stored first and then normalised to -1 below. Passing -5 while -1 is
        // stored therefore still clears the container.
        mSelectedIndex = selectedIndex;
        if (selectedIndex < 0) {
            // マイナス値は選択状態を解除する意味とする
            mSelectedIndex = -1;
            // Clearing returns before onSelectedIndexChanged, so listeners hear only about
            // non-negative selections.
            mSelectedItemContainer.removeAllViews();
            return;
        }

        // Keeps the popup's highlighted row in step when the selection is set from code or by the
        // observer.
        if (mPopup.getSelectedItemPosition() != mSelectedIndex) {
            mPopup.setSelection(mSelectedIndex);
        }

        // The container's current child is handed back to the adapter, so SimpleAdapter can find
        // its existing holder and rebind it instead of inflating a new view.
        View reuseView = null;
        if (mSelectedItemContainer.getChildCount() > 0) {
            reuseView = mSelectedItemContainer.getChildAt(0);
            mSelectedItemContainer.removeAllViews();
        }
        // No upper bound is checked here, so an index at or past the adapter's item count fails
        // inside the adapter.
        mSelectedItemContainer.addView(
                mAdapter.getDropDownView(mSelectedIndex, reuseView, mSelectedItemContainer),
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onSelectedIndexChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The arrow is hidden, not just greyed out, while the control is disabled.
        mDropDown.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * 選択項目が変わったことを通知します。
     */
    protected void onSelectedIndexChanged() {
        if (mOnSelectedIndexChangedListener != null) {
            mOnSelectedIndexChangedListener.onSelectedIndexChanged(this);
        }
    }

    /**
     * 選択項目が変わったことを通知するリスナーを設定します。
     *
     * @param listener 通知するリスナー
     */
    public void setOnSelectedIndexChangedListener(@Nullable OnSelectedIndexChangedListener listener) {
        mOnSelectedIndexChangedListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The popup is closed when the control leaves the window, so it is not left showing with a
        // detached anchor.
        if (mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * Resolves the theme's selectableItemBackground to a resource ID, or 0 when the theme does not
     * define it.
     */
    static int getRippleBackground(Context context) {
        // R.attr.selectableItemBackground を取得
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int resourceId = ta.getResourceId(0, 0);
        ta.recycle();
        return resourceId;
    }

    /**
     * 選択項目が変わったことを通知するリスナーを定義します。
     */
    public interface OnSelectedIndexChangedListener {
        /**
         * The view holds one listener at a time; setOnSelectedIndexChangedListener replaces it,
         * and passing null removes it.
         */
        void onSelectedIndexChanged(DropDownView dropDown);
    }
}
