package com.renvanix.touch.fragment.soracam.setup

/** [Fragment.getArguments]: [Boolean]; ビジネスアカウントとして登録する際に使用される */
const val ARG_FOR_BIZ: String = "soracam:arg_for_biz"

/** 連携用のフラグメントタグ */
const val TAG_SORACAM_SETUP_FLOW: String = "soracam_setup_flow"
