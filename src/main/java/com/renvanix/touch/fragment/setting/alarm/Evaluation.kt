/*
 * Three feedback ratings, each with a code from 1 to 3 and drawables for its off and on icons.
 */
package com.renvanix.touch.fragment.setting.alarm

import com.renvanix.touch.R

enum class Evaluation(val code: Int, val iconResIdOff: Int, val iconResIdOn: Int) {
    GOOD(1, R.drawable.alarm_feedback_rate_01_off, R.drawable.alarm_feedback_rate_01_on),
    NORMAL(2, R.drawable.alarm_feedback_rate_02_off, R.drawable.alarm_feedback_rate_02_on),
    BAD(3, R.drawable.alarm_feedback_rate_03_off, R.drawable.alarm_feedback_rate_03_on),
}
