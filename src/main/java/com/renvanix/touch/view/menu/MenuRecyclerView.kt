/*
 * Shows menu items in a two-column grid, where each item inflates through its own ViewBinding
 * class and then binds itself. Callers add, remove or clear items through the view, which forwards
 * each call to a private adapter. That adapter gives each distinct binding class one view type, in
 * first-seen order, and inflates a view by calling that class's static inflate method
 * reflectively. The grid layout manager and the adapter are created once, and setLayoutManager and
 * setAdapter ignore any other instance. Each bound item view receives the lifecycle context that
 * was last passed to setLifecycle.
 */
package com.renvanix.touch.view.menu

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.util.Logger
import kotlin.reflect.KClass

/**
 * RecyclerViewを使用したメニュー表示用のリストビューです。
 */
class MenuRecyclerView
/**
 * JvmOverloads produces both the (Context) and (Context, AttributeSet) constructors, the second
 * being the one Android calls when inflating the view from XML.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs), LifecycleDependent {
    /**
     * 各Menuの配置情報を宣言するためのインターフェースです。
     */
    interface Item<T : ViewBinding> {
        /** 占有する列数を返します。 */
        val rowSize: Int

        /** このアイテムのビューを生成するViewBindingのクラスを返します。 */
        val viewBindingClass: KClass<T>

        /** 準備が完了したViewをこのアイテムに結びつけるためのメソッドです。 */
        fun onBindView(index: Int, binding: T)
    }

    companion object {
        private const val TAG = "MenuRecyclerView"
    }

    private val layoutInflater = LayoutInflater.from(context)
    private val layoutManager = GridLayoutManager(context, 2)
    private var adapter = AdapterImpl()
    // Stays null until setLifecycle is called, and onBindViewHolder passes whatever value it holds
    // at bind time, including null.
    private var lifecycleContext: LifecycleContext? = null

    init {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // rowSize is clamped to the two spans, so rowSize 3 fills the full width and
                // rowSize 0 still takes one column.
                return adapter.getItemSpanSize(position).coerceIn(1, 2)
            }
        }
        // These calls pass the fixed instances, so the guarded overrides below let them through to
        // super.
        setLayoutManager(layoutManager)
        setAdapter(adapter)
    }

    /**
     * このインスタンスに {@link LifecycleContext} を管理させます。
     *
     * @see LifecycleDependent#setLifecycle(LifecycleContext)
     * @param lifecycleContext 管理対象の {@link LifecycleContext}
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        this.lifecycleContext = lifecycleContext
    }

    /**
     * 状態保存時にログを出力します。
     *
     * @see View#onSaveInstanceState()
     */
    override fun onSaveInstanceState(): Parcelable? {
        Logger.v(TAG, "onSaveInstanceState")
        return super.onSaveInstanceState()
    }

    /**
     * 状態復帰時にログを出力します。
     *
     * @see View#onRestoreInstanceState(Parcelable)
     * @param state 復元されるView状態をカプセル化したParcelable
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        Logger.v(TAG, "onRestoreInstanceState() state = %s", state)
        return super.onRestoreInstanceState(state)
    }

    /**
     * アイテムを追加します。
     *
     * このリストビューは追加されたアイテムを後ろに追加します。
     *
     * @param item 追加するアイテム
     */
    fun <T : ViewBinding> add(item: Item<out T>) {
        adapter.add(item)
    }

    /**
     * 指定されたアイテムを削除します。
     *
     * @param item 削除するアイテム
     */
    fun <T : ViewBinding> remove(item: Item<out T>) {
        adapter.remove(item)
    }

    /**
     * アイテムを全て削除します。
     */
    fun clear() {
        adapter.clear()
    }

    /**
     * 標準実装のLayoutManagerを変更する事はできません。
     *
     * このリストビューはLayoutManagerをGridLayoutManagerに固定し、外部で変更する事はできなくなります。
     *
     * @see RecyclerView#setLayoutManager(LayoutManager)
     * @param layout 設定しようとするLayoutManager
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        // Any layout manager other than the fixed grid instance, including null, is logged and
        // ignored.
        if (layout != layoutManager) {
            // GridLayoutManager以外をセットする事は想定していない
            Logger.w(TAG, "LayoutManagerを変更することはできません")
            return
        }
        return super.setLayoutManager(layout)
    }

    /**
     * このリストビューが使用するGridLayoutManagerを返します。
     *
     * @see RecyclerView#getLayoutManager()
     * @return このリストビューのGridLayoutManager
     */
    override fun getLayoutManager(): LayoutManager? {
        // Returns the private field instead of asking super.
        return layoutManager
    }

    /**
     * 標準実装のAdapterを変更する事はできません。
     *
     * このリストビューは使用するAdapterを固定し、外部から変更する事はNGとします。
     *
     * @see RecyclerView#setAdapter(Adapter)
     * @param adapter 設定しようとするAdapter
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        // Any adapter other than the private instance, including null, is logged and ignored.
        if (adapter != this.adapter) {
            // AdapterImpl以外をセットする事は想定していない
            Logger.w(TAG, "Adapterを変更することはできません")
            return
        }
        return super.setAdapter(adapter)
    }

    // Inner class so it can reach the view's inflater and current lifecycle context.
    private inner class AdapterImpl : RecyclerView.Adapter<ViewHolderImpl<ViewBinding>>() {
        /** 登録されているViewBindingと生成されたViewTypeを紐付けるマップ */
        private val viewTypeMap = mutableMapOf<KClass<*>, Int>()

        /** 内部のViewTypeリスト */
        private val viewBindingList = mutableListOf<KClass<*>>()

        /**
         * Items in display order; an item's index here is its adapter position.
         */
        private val items = mutableListOf<Item<ViewBinding>>()

        @Suppress("UNCHECKED_CAST")
        fun add(item: Item<out ViewBinding>) {
            synchronized(viewTypeMap) {
                if (item.viewBindingClass !in viewTypeMap) {
                    synchronized(viewBindingList) {
                        // The new view type is the index the class takes in viewBindingList, so
                        // onCreateViewHolder can look the class up by view type; for example, the
                        // first distinct class gets 0 and the second gets 1.
                        viewTypeMap[item.viewBindingClass] = viewBindingList.size
                        viewBindingList += item.viewBindingClass
                    }
                }
            }
            synchronized(items) {
                // Unchecked cast; onBindView later receives a binding inflated from this same
                // item's viewBindingClass, so the types match at bind time.
                items.add(item as Item<ViewBinding>)
                // Items are only appended, so the inserted position is always the new last index.
                notifyItemInserted(items.lastIndex)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun remove(item: Item<out ViewBinding>) {
            synchronized(items) {
                // indexOf uses equals, so only the first matching entry is removed, and an item
                // that is not present is ignored.
                val position = items.indexOf(item)
                if (position != -1) {
                    items.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        }

        fun clear() {
            synchronized(this) {
                // The size is read before clearing so the removal notice covers every former
                // position.
                val size = items.size
                items.clear()
                // viewBindingList is kept, so a class added again after clear gets a new index
                // appended after the old ones.
                viewTypeMap.clear()
                notifyItemRangeRemoved(0, size)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // getValue throws for an unknown class; add registers an item's class before the item
            // enters the list.
            return viewTypeMap.getValue(items[position].viewBindingClass)
        }

        fun getItemSpanSize(position: Int): Int {
            // Raw rowSize; the span lookup in init clamps it.
            return items[position].rowSize
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderImpl<ViewBinding> {
            // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) by reflection
            // and passes false so that RecyclerView attaches the root itself.
            val bindingClass = viewBindingList[viewType]
            val binding = bindingClass.java
                .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                .invoke(null, layoutInflater, parent, false) as ViewBinding
            return ViewHolderImpl(binding)
        }

        override fun onBindViewHolder(holder: ViewHolderImpl<ViewBinding>, position: Int) {
            // ViewをバインドするときにLifecycleContextから通知されるライフサイクルイベントをDispatchする
            LifecycleContext.setLifecycleRecursive(holder.binding.root, lifecycleContext)

            // Item側にViewをバインドし、イベントに対するディスパッチを設定する
            items[position].onBindView(position, holder.binding)
        }
    }

    // Keeps the binding so onBindViewHolder can hand it to the item; the binding's root becomes
    // the holder's item view.
    private class ViewHolderImpl<T : ViewBinding>(
        val binding: T
    ) : RecyclerView.ViewHolder(binding.root)
}
