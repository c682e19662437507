package com.renvanix.model

import java.util.Observable
import java.util.Observer

/**
 * 内容が変わると [Observer] に通知するリスト。
 * 渡されたリストをそのまま保持して操作する (コピーしない)。
 *
 * [observeElements] が true の場合、[Observable] な要素の変更も自身の変更として通知する。
 */
open class ObservableList<E> @JvmOverloads constructor(
    private val list: MutableList<E>,
    private val observeElements: Boolean = false
) : Observable(), MutableList<E> by list, Observer {

    init {
        list.forEach { attach(it) }
    }

    companion object {
        @JvmStatic
        fun <E> of(list: MutableList<E>, observeElements: Boolean): ObservableList<E> = ObservableList(list, observeElements)
    }

    /** 要素の変更を受け取り、そのまま自身の観察者へ伝える */
    override fun update(o: Observable?, arg: Any?) {
        changed()
    }

    private fun attach(element: E) {
        if (observeElements && element is Observable) element.addObserver(this)
    }

    private fun detach(element: E) {
        // 同じ要素が残っている間は観察を続ける
        if (observeElements && element is Observable && !list.contains(element)) element.deleteObserver(this)
    }

    private fun changed() {
        setChanged()
        notifyObservers()
    }

    override fun add(element: E): Boolean {
        val result = list.add(element)
        attach(element)
        changed()
        return result
    }

    override fun add(index: Int, element: E) {
        list.add(index, element)
        attach(element)
        changed()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        val result = list.addAll(elements)
        if (result) {
            elements.forEach { attach(it) }
            changed()
        }
        return result
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {
        val result = list.addAll(index, elements)
        if (result) {
            elements.forEach { attach(it) }
            changed()
        }
        return result
    }

    override fun set(index: Int, element: E): E {
        val old = list.set(index, element)
        detach(old)
        attach(element)
        changed()
        return old
    }

    override fun remove(element: E): Boolean {
        val result = list.remove(element)
        if (result) {
            detach(element)
            changed()
        }
        return result
    }

    override fun removeAt(index: Int): E {
        val old = list.removeAt(index)
        detach(old)
        changed()
        return old
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        val result = list.removeAll(elements)
        if (result) {
            elements.forEach { detach(it) }
            changed()
        }
        return result
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        val removed = list.filter { it !in elements }
        val result = list.retainAll(elements)
        if (result) {
            removed.forEach { detach(it) }
            changed()
        }
        return result
    }

    override fun clear() {
        val removed = list.toList()
        list.clear()
        removed.forEach { detach(it) }
        changed()
    }

    override fun toString(): String = list.toString()
}
