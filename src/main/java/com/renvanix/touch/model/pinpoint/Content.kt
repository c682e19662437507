package com.renvanix.touch.model.pinpoint

import android.os.Parcelable

import com.renvanix.model.pattern.Validatable

/**
 * コンテンツとして表示される情報を示すインターフェース
 */
interface Content : Validatable, Parcelable
