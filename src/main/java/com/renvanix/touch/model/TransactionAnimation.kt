package com.renvanix.touch.model

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes

/**
 * Fragment 遷移時のアニメーション
 *
 * @see androidx.fragment.app.FragmentTransaction.setCustomAnimations
 */
data class TransactionAnimation(
    @AnimatorRes @AnimRes val enter: Int,
    @AnimatorRes @AnimRes val exit: Int,
    @AnimatorRes @AnimRes val popEnter: Int,
    @AnimatorRes @AnimRes val popExit: Int,
)
