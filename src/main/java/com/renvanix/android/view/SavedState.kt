/*
 * A saved-state type that carries one arbitrary Parcelable. It writes that object's class name
 * ahead of it, so reading can use that class's loader. A missing class or a failed read gives null
 * data.
 */
package com.renvanix.android.view

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SavedState : View.BaseSavedState {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(input : Parcel) = SavedState(input)
            override fun newArray(size : Int) = arrayOfNulls<SavedState>(size)
        }
    }

    private var data : Parcelable? = null

    constructor(superState : Parcelable?) : super(superState) {
    }

    private constructor(input : Parcel) : super(input) {
        val name = input.readString()

        if (name == null) {
            this.data = null
        } else {
            this.data = try {
                val loader = Class.forName(name).classLoader
                input.readParcelable<Parcelable>(loader)
            } catch (error : Exception) {
                null
            }
        }
    }

    @Suppress("unchecked_cast")
    fun <T> getData() : T? {
        return this.data as T?
    }

    fun setData(data : Parcelable?) {
        this.data = data
    }

    override fun writeToParcel(output : Parcel, flags : Int) {
        super.writeToParcel(output, flags)

        // the class name goes first so the reader can pick the matching class loader
        if (this.data == null) {
            output.writeString(null)
        } else {
            val data = this.data!!
            output.writeString(data.javaClass.name)
            output.writeParcelable(data, flags)
        }
    }

    override fun describeContents() = 0

}
