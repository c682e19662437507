package com.renvanix.model

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * 要素ごと [Externalizable] として保存・復元できるリスト。
 * 要素の型は public な引数なしコンストラクタを持つこと (復元時に生成されるため)。
 */
class ExternalizableList<E : Externalizable> : ArrayList<E>(), Externalizable {

    /** 件数に続けて各要素を書き出す */
    override fun writeExternal(output: ObjectOutput) {
        output.writeInt(size)
        forEach { output.writeObject(it) }
    }

    /** 現在の内容を捨てて、書き出した順に要素を復元する */
    @Suppress("UNCHECKED_CAST")
    override fun readExternal(input: ObjectInput) {
        clear()
        repeat(input.readInt()) {
            add(input.readObject() as E)
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
