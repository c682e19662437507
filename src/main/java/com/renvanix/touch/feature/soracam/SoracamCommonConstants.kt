package com.renvanix.touch.feature.soracam

/**
 * そらカメトップ画面のFragmentのタグ
 */
internal const val TAG_SORACAM_TOP = "soracam_top"
