/*
 * A RecyclerView adapter that is also a List, ListAdapter and SpinnerAdapter, all backed by one
 * item list. Every List mutation made through the adapter is followed by the matching RecyclerView
 * notification. Each item's view type comes from the layout registered for its class, an
 * implemented interface or a superclass. Legacy DataSetObservers are wrapped in proxies that turn
 * every RecyclerView notification into onChanged. Views are inflated in createViewHolderImpl,
 * paired with a subclass-made ViewHolder bound through ButterKnife, and kept in mViewHolderList.
 * That list serves both reuse in getView and unbinding in onDetachedFromRecyclerView.
 */
package com.renvanix.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.model.pattern.Clickable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 単純なデータで表示内容を定義できるアダプタです。
 * <p>
 * 各アイテムの型に対応するレイアウトを登録し {@code ViewHolder} を生成しておけば、 {@link RecyclerView} やその他ビューに設定した際、データバインディングだけで各アイテムの表示を行うことができます。
 * </p>
 * <p>
 * {@link android.widget.ListView}, {@link android.widget.GridView}, {@link android.widget.Spinner} などで利用可能にするため、
 * {@link ListAdapter} {@link SpinnerAdapter} {@link List} の汎用実装も提供しています。
 * </p>
 * <p>
 * {@code SimpleAdapter} では表示アイテムは {@code Object} で取り扱いはしません。バインドアイテムとなるオブジェクトの型はプログラマ任意の型とすることができ、型安全なコーディングが可能です。
 * </p>
 * <p>
 * 描画本体の処理は {@link #onCreateViewHolder(int)} にて定義する必要があります。そこで生成する {@link ViewHolder} にてバインド処理を定義してください。
 * </p>
 * <pre>
 * public class EntityViewHolder extends ViewHolder<Entity> {
 *     // ...
 *     &#064;{@link butterknife.BindView}(R.id.text)
 *     TextView text;
 *
 *     &#064;Override
 *     public void onBindItem(Entity item) {
 *         text.setText(item.value);
 *     }
 * }
 * </pre>
 *
 * @param <T> バインドして表示するアイテムの型
 */
@SuppressWarnings("NullableProblems")
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<SimpleAdapter.ViewHolderImpl<T>>
        implements List<T>, ListAdapter, SpinnerAdapter, Clickable, View.OnClickListener, LifecycleDependent {

    private final Context mContext;
    /**
     * Holds the list passed to the constructor directly. Changes made to that list outside this
     * adapter produce no notifications.
     */
    private final List<T> mItemList;
    /**
     * Holds every holder created on either the RecyclerView path or the ListAdapter path, in
     * creation order.
     */
    private final List<ViewHolderImpl<T>> mViewHolderList = new ArrayList<>();
    /**
     * Keys are item classes or interfaces. The value is a layout resource ID, and the index of
     * that ID in mLayoutIdList serves as the view type.
     */
    private final Map<Class<? extends T>, Integer> mLayoutMap = new HashMap<>();
    /**
     * The order in which distinct layout IDs are first registered decides their view type numbers.
     */
    private final List<Integer> mLayoutIdList = new ArrayList<>();

    private LifecycleContext mLifecycleContext;
    private View.OnClickListener mOnClickListener = null;

    /**
     * Keeps one proxy per DataSetObserver so unregisterDataSetObserver can find the object that
     * was registered.
     */
    private final HashMap<DataSetObserver, AdapterDataObserverProxy> mObserverProxyMap = new HashMap<>();

    /**
     * {@code SimpleAdapter} の新しいインスタンスを初期化します。
     */
    protected SimpleAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    /**
     * {@code SimpleAdapter} の新しいインスタンスを初期化します。
     *
     * @param context アクティビティのコンテキスト
     */
    protected SimpleAdapter(LifecycleContext context) {
        this(context.context(), new ArrayList<>());
        // The lifecycle is stored after the delegated constructor, and holders created later pass
        // it to lifecycle-dependent views.
        setLifecycle(context);
    }

    /**
     * 指定されたリストを使用して、 {@code SimpleAdapter} の新しいインスタンスを初期化します。
     *
     * @param context  アクティビティのコンテキスト
     * @param itemList 構築に使用する要素リスト
     */
    protected SimpleAdapter(Context context, List<T> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void setLifecycle(LifecycleContext context) {
        mLifecycleContext = context;
    }

    /**
     * 指定された型の要素クラスを表現するインターフェースまたはクラスに対応するビューのレイアウトを登録します。
     *
     * @param clazz    登録する要素の型
     * @param layoutId 表示に使用するレイアウトリソース ID
     */
    public void registerLayoutType(Class<? extends T> clazz, @LayoutRes int layoutId) {
        // Registering a class again replaces its layout. A layout ID is listed only once, so
        // classes that share a layout share a view type: A to L1, B to L2, C to L1 gives types 0,
        // 1, 0.
        mLayoutMap.put(clazz, layoutId);
        if (!mLayoutIdList.contains(layoutId)) {
            mLayoutIdList.add(layoutId);
        }
    }

    @Override
    public int getCount() {
        return size();
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = mItemList.get(position).getClass();
        Integer layoutId = null;
        do {
            layoutId = mLayoutMap.get(type);
            if (layoutId != null) {
                break;
            }

            for (Class<?> itf : type.getInterfaces()) {
                layoutId = mLayoutMap.get(itf);
                if (layoutId != null) {
                    break;
                }
            }
            if (layoutId != null) {
                break;
            }
        } while ((type = type.getSuperclass()) != null);

        if (layoutId == null) {
            // An item whose class chain matches no registration fails here, on either adapter
            // path.
            throw new IllegalStateException("指定された型 " + mItemList.get(position).getClass().getName() + " に対応するレイアウトが登録されていません");
        }

        // The index of the layout ID is returned as the view type, and createViewHolderImpl maps
        // it back to the layout ID.
        return mLayoutIdList.indexOf(layoutId);
    }

    @Override
    public int getViewTypeCount() {
        // Equals the number of distinct layouts, which matches the range of values getItemViewType
        // returns.
        return mLayoutIdList.size();
    }

    /**
     * viewType is an index into mLayoutIdList, but onCreateViewHolder receives the layout ID
     * itself. Lifecycle-dependent views in the inflated tree receive mLifecycleContext, which is
     * null unless setLifecycle was called.
     */
    private synchronized ViewHolderImpl<T> createViewHolderImpl(ViewGroup parent, int viewType) {
        int layoutId = mLayoutIdList.get(viewType);
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);

        // ライフサイクル依存ビューの解析
        List<LifecycleDependent> dependentList = new ArrayList<>();
        LifecycleContext.extractLifecycleDependentView(itemView, dependentList);
        for (LifecycleDependent dependent : dependentList) {
            dependent.setLifecycle(mLifecycleContext);
        }

        ViewHolderImpl<T> viewHolder = new ViewHolderImpl<>(onCreateViewHolder(layoutId), itemView);
        // onViewCreated runs before the holder is returned, so ButterKnife fields are bound before
        // the first onBindItem.
        viewHolder.itemViewHolder.onViewCreated(viewHolder.itemView);

        mViewHolderList.add(viewHolder);

        return viewHolder;
    }

    /**
     * Looks for the holder that owns reuseView by identity. A view not made by this adapter, or a
     * null one, leads to a new holder built for the position's view type.
     */
    private ViewHolderImpl<T> findOrCreateViewHolder(int position, View reuseView, ViewGroup parent) {
        ViewHolderImpl<T> viewHolder = null;
        if (reuseView != null) {
            for (ViewHolderImpl<T> v : mViewHolderList) {
                if (v.itemView == reuseView) {
                    viewHolder = v;
                    break;
                }
            }
        }
        if (viewHolder == null) {
            viewHolder = createViewHolderImpl(parent, getItemViewType(position));
        }

        return viewHolder;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {
        ViewHolderImpl<T> viewHolder = findOrCreateViewHolder(position, reuseView, parent);
        // The item at a position may have changed, so onBindItem is called on every request.
        viewHolder.boundIndex = position;
        viewHolder.itemViewHolder.onBindItem(mItemList.get(position));
        return viewHolder.itemView;
    }

    @Override
    public View getDropDownView(int position, View reuseView, ViewGroup parent) {
        // Drop-down rows use the same layouts and binding as ordinary rows.
        return getView(position, reuseView, parent);
    }

    @Override
    public ViewHolderImpl<T> onCreateViewHolder(ViewGroup viewGroup, int i) {
        // On the RecyclerView path the second argument is the view-type index from
        // getItemViewType.
        return createViewHolderImpl(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl<T> vh, @SuppressLint("RecyclerView") int position) {
        // boundIndex records the position this holder was last bound to.
        vh.boundIndex = position;
        vh.itemViewHolder.onBindItem(mItemList.get(position));
    }

    @Override
    public void onViewAttachedToWindow(ViewHolderImpl<T> holder) {
        // Item clicks reach onClick only while the view is attached. The listener is removed again
        // on detach.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolderImpl<T> holder) {
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for (ViewHolderImpl<T> viewHolder : mViewHolderList) {
            if (viewHolder.itemViewHolder.mUnbinder != null) {
                // Nulling the Unbinder after unbinding lets a later detach skip holders that are
                // already unbound.
                viewHolder.itemViewHolder.mUnbinder.unbind();
                viewHolder.itemViewHolder.mUnbinder = null;
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener != null) {
            // The clicked item view is passed on unchanged; clicks arriving with no listener set
            // are dropped.
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int size() {
        return mItemList.size();
    }

    @Override
    public boolean isEmpty() {
        return mItemList.isEmpty();
    }

    @Override
    public T get(int position) {
        return mItemList.get(position);
    }

    @Override
    public T set(int position, T item) {
        T v = mItemList.set(position, item);
        // Compared by reference, so replacing an item with an equal but distinct object still
        // notifies, while setting the same object does not.
        if (item != v) {
            notifyItemChanged(position);
        }

        return v;
    }

    public void swap(int positionA, int positionB) {
        Collections.swap(mItemList, positionA, positionB);
        // Moving A to B shifts B's item by one; unless the two are adjacent, a second move takes
        // that item on to A.
        notifyItemMoved(positionA, positionB);
        if (Math.abs(positionA - positionB) > 1) {
            // With [a,b,c,d,e], swap(1,4) gives [a,e,c,d,b]. Moving 1 to 4 gives [a,c,d,e,b], and
            // moving 3 to 1 then gives [a,e,c,d,b].
            notifyItemMoved(positionB + (positionA < positionB ? -1 : 1), positionA);
        }
    }

    @Override
    public boolean add(T item) {
        mItemList.add(item);
        notifyItemInserted(mItemList.size() - 1);

        return true;
    }

    @Override
    public void add(int position, T item) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public boolean remove(Object o) {
        boolean changed = false;
        int index;
        // Removes every element that equals o, re-searching the current list each time. Each
        // removal is notified at the index it had when removed.
        while ((index = mItemList.indexOf(o)) != -1) {
            mItemList.remove(index);
            notifyItemRemoved(index);
            changed = true;
        }

        return changed;
    }

    @Override
    public T remove(int position) {
        // An out-of-range position throws from the list before any notification is sent.
        T value = mItemList.remove(position);
        notifyItemRemoved(position);

        return value;
    }

    @Override
    public int indexOf(Object o) {
        return mItemList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return mItemList.lastIndexOf(o);
    }

    @Override
    public boolean contains(Object o) {
        return mItemList.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return mItemList.containsAll(c);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        int before = mItemList.size();
        boolean changed = mItemList.addAll(c);
        if (changed) {
            // The inserted count is the change in size, and an empty collection returns false
            // without notifying.
            notifyItemRangeInserted(before, mItemList.size() - before);
        }

        return changed;
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        int before = mItemList.size();
        boolean changed = mItemList.addAll(index, c);
        if (changed) {
            // Items are inserted starting at index, so the range notified begins there rather than
            // at the old end.
            notifyItemRangeInserted(index, mItemList.size() - before);
        }

        return changed;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> list) {
        boolean changed = false;
        for (Object o : list) {
            // Goes through remove(Object), so each removed occurrence gets its own notification.
            if (remove(o)) {
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> list) {
        boolean changed = mItemList.retainAll(list);
        if (changed) {
            // retainAll cannot report which positions were removed, so the whole data set is
            // marked changed.
            notifyDataSetChanged();
        }

        return changed;
    }

    @Override
    public void clear() {
        // Clearing an already empty list sends no notification.
        if (mItemList.isEmpty()) {
            return;
        }

        mItemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Iterator<T> iterator() {
        // The iterators and subList come straight from the backing list, so changes made through
        // them send no notifications.
        return mItemList.iterator();
    }

    @Override
    @NonNull
    public Object[] toArray() {
        return mItemList.toArray();
    }

    @NonNull
    @Override
    public <T1> T1[] toArray(@NonNull T1[] ts) {
        return mItemList.toArray(ts);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        return mItemList.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int position) {
        return mItemList.listIterator(position);
    }

    @NonNull
    @Override
    public List<T> subList(int start, int end) {
        return mItemList.subList(start, end);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        AdapterDataObserverProxy proxy = mObserverProxyMap.get(observer);
        if (proxy == null) {
            proxy = new AdapterDataObserverProxy(observer);
            // A new proxy is created only on the first registration of an observer; later
            // registrations reuse the cached one.
            mObserverProxyMap.put(observer, proxy);
        }
        registerAdapterDataObserver(proxy);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        AdapterDataObserverProxy proxy = mObserverProxyMap.get(observer);
        // Observers that were never registered are ignored.
        if (proxy == null) {
            return;
        }
        unregisterAdapterDataObserver(proxy);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row is treated as enabled, so ListView and Spinner let each one be clicked.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * 指定されたレイアウトに対応する {@link ViewHolder} を生成します。
     *
     * @param viewType 表示に使用するレイアウトリソース ID
     * @see #createViewHolderImpl(ViewGroup, int) ViewHolder の生成・下位の {@code RecyclerView.ViewHolder} の生成を行う具体的な実装
     */
    @NonNull
    protected abstract ViewHolder<T> onCreateViewHolder(int viewType);

    /**
     * 項目データをビューにバインドするビューホルダーです。
     *
     * @param <T> バインド時に使用する項目の型情報
     */
    public abstract static class ViewHolder<T> {

        /**
         * Set in onViewCreated and cleared after unbinding. It stays null if a subclass overrides
         * onViewCreated without calling super.
         */
        Unbinder mUnbinder;

        /**
         * このインスタンスに対応するビューが生成されました。
         * <p>
         * バインディングの実行を行うことができます。
         * </p>
         *
         * @param itemView 生成され対応付けられたビュー
         */
        protected void onViewCreated(View itemView) {
            // Binds this holder's ButterKnife-annotated fields to views inside itemView.
            mUnbinder = ButterKnife.bind(this, itemView);
        }

        /**
         * バインド対象となる項目データが指定されました。
         *
         * @param item バインド対象になる項目データ
         */
        protected abstract void onBindItem(T item);
    }

    /**
     * Pairs the RecyclerView holder with the subclass's ViewHolder. boundIndex stays -1 until the
     * first bind.
     */
    static class ViewHolderImpl<T> extends RecyclerView.ViewHolder {

        final ViewHolder<T> itemViewHolder;
        int boundIndex = -1;

        public ViewHolderImpl(ViewHolder<T> holder, View itemView) {
            super(itemView);

            itemViewHolder = holder;
        }
    }

    /**
     * Turns every fine-grained RecyclerView notification into onChanged, because DataSetObserver
     * has no range callbacks.
     */
    static class AdapterDataObserverProxy extends RecyclerView.AdapterDataObserver {

        private final DataSetObserver mTarget;

        AdapterDataObserverProxy(DataSetObserver target) {
            mTarget = target;
        }

        @Override
        public void onChanged() {
            mTarget.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mTarget.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mTarget.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mTarget.onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mTarget.onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mTarget.onChanged();
        }
    }
}
