package com.renvanix.touch.fragment

import android.view.View

/**
 * 読み込みボタンのクリックリスナー
 */
internal interface OnClickFetchButtonListener : View.OnClickListener
