/*
 * Builds debug strings for a fragment back stack and for a single fragment with its arguments.
 */
package com.renvanix.android.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object Fragments {
    @JvmStatic
    fun getBackStack(fragmentManager: FragmentManager): String {

        val count = fragmentManager.backStackEntryCount
        // The early return also keeps the separator trim below from running on an empty builder.
        if (count == 0) return "[]"

        val builder = StringBuilder()
        for (i in 0 until count) {
            val entry = fragmentManager.getBackStackEntryAt(i)
            builder.append("{ ").append(entry.id).append(": ").append(entry.name).append(" }, ")
        }

        // Drops the final ", "; two entries give "[{ 3: a }, { 5: b }]".
        builder.delete(builder.length - 2, builder.length)
        builder.insert(0, '[').append(']')

        return builder.toString()
    }

    @JvmStatic
    fun toString(fragment: Fragment?): String = when (fragment) {
        null -> "null"
        else -> "${fragment.javaClass.simpleName}#${fragment.hashCode()}{ ${Bundles.dump(fragment.arguments)} }"
    }
}
