/*
 * Callbacks that report when the tutorial overlay starts and when it finishes.
 */
package com.renvanix.touch.util

interface MyWeatherTutorialListener {
    fun onStartTutorial()
    fun onFinishTutorial()
}
