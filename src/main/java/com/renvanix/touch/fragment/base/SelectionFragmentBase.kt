/*
 * Builds a single-choice list. Subclasses supply the labels through onCreateSelection, and each
 * label becomes an ImagePreference row whose tag is its position; tapping a row writes that
 * position into selectedIndex. The selectedIndex setter is the one path for changes: it moves the
 * check image between rows, then calls onSelectedIndexChanged. The index is saved with the
 * instance state and reassigned on restore, which runs the same setter.
 */
package com.renvanix.touch.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.renvanix.android.rx.ViewClickObservable
import com.renvanix.android.view.ImagePreference
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSelectionBinding

/**
 * 複数の選択肢から一つだけを選択する Fragment の基底クラス
 */
abstract class SelectionFragmentBase(@StringRes titleID: Int) : FragmentBase(titleID, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    private lateinit var binding: FragmentSelectionBinding

    /**
     * -1 means no row is checked; getChildAt returns null for -1, so applySelected skips it.
     */
    protected var selectedIndex: Int = -1
        set(value) {
            val previous = field
            // Assigning the current index is ignored, so neither the images nor the hook fire.
            if (previous != value) {
                field = value
                // The images change before the hook runs, so a subclass reacting to the change
                // already sees the new row checked.
                applySelected(previous, value)
                onSelectedIndexChanged(previous, value)
            }
        }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        binding = FragmentSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setUseGoUp(true)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        // 選択肢のビューを追加
        onCreateSelection().forEachIndexed { index, label ->
            val preference = ImagePreference(requireContext())
            preference.title = label
            // The tag carries the position for onClickItem. Rows are added in list order, so the
            // child position matches the index too, which applySelected relies on.
            preference.tag = index

            // Sets the initial check directly, because the setter only acts on a change.
            if (index == selectedIndex) {
                preference.setImageResource(R.drawable.setting_check_on)
            }

            action().onClick(preference).subscribe { onClickItem(it) }
            binding.selectionLayout.addView(preference)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED, selectedIndex)
    }

    override fun onViewStateRestored(savedState: Bundle?) {
        super.onViewStateRestored(savedState)
        savedState?.also {
            // Goes through the setter, so a restored index checks its row and also calls
            // onSelectedIndexChanged; restoring the same value does nothing.
            selectedIndex = it.getInt(KEY_SELECTED)
        }
    }

    /**
     * ユーザーが選択肢リストのアイテムをクリックしたイベント通知を受け取る。
     */
    private fun onClickItem(event: ViewClickObservable.Event) {
        val index = event.view.tag as? Int
        if (index != null) {
            selectedIndex = index
        }
    }

    /**
     * ユーザーが選択肢を選択した時の選択したアイテムの変更処理
     */
    private fun applySelected(previous: Int, selected: Int) {
        (binding.selectionLayout.getChildAt(previous) as? ImagePreference)?.setImageDrawable(null)
        (binding.selectionLayout.getChildAt(selected) as? ImagePreference)?.setImageResource(R.drawable.setting_check_on)
    }

    /**
     * ユーザーが選択した項目が変更された時に呼び出される
     */
    protected open fun onSelectedIndexChanged(previous: Int, selected: Int) {
    }

    /**
     * ユーザーが選択できる選択肢のリストを作成する
     *
     * @return 選択肢の文字列リスト
     */
    protected abstract fun onCreateSelection(): List<String>

    private companion object {
        const val KEY_SELECTED = "SelectionFragment::selected"
    }
}
