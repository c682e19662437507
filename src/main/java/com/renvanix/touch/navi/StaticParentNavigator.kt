/*
 * Wraps a fixed navigator, which may be null, so ParentNavigator.of can return it from get.
 */
package com.renvanix.touch.navi

internal class StaticParentNavigator(
    private val navigator: Navigator?
) : ParentNavigator {

    override fun get(): Navigator? {
        return this.navigator
    }
}
