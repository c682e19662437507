/*
 * Fragment form of the loading screen. Its arguments name the module, the class of a fragment
 * inside that module, and that fragment's arguments. onCreateContentView builds the behavior,
 * using an injected splitInstallManager if one was set. onResume starts the install. On success,
 * onContinue makes the module's code reachable, builds the target fragment by reflection, shows it
 * and dismisses this one.
 */
package com.renvanix.touch.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentDynamicFeatureLoadingBinding

/**
 * These helpers read the proxy's arguments. The two string keys are required, and `!!` throws if
 * they are missing.
 */
private fun DynamicFeatureProxyFragment.getModuleName(): String {
    return requireArguments().getString("feature:module")!!
}

private fun DynamicFeatureProxyFragment.getFragmentClassName(): String {
    return requireArguments().getString("feature:fragment")!!
}

private fun DynamicFeatureProxyFragment.getFragmentArguments(): Bundle? {
    return requireArguments().getBundle("feature:fragment_args")
}

class DynamicFeatureProxyFragment : FragmentBase(
    R.string.renvanix,
    0,
    FragmentBase.LayoutType.FULL_SCREEN,
) {
    companion object {
        private const val TAG = "DynFeatProxyFragment"
    }

    private lateinit var binding: FragmentDynamicFeatureLoadingBinding
    /**
     * Only read in onCreateContentView, so it must be set before the view is created; if left
     * null, a new manager is made.
     */
    var splitInstallManager: SplitInstallManager? = null
    private lateinit var behavior: DynamicFeatureProxyBehavior

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDynamicFeatureLoadingBinding.inflate(inflater, container, false)
        behavior = DynamicFeatureProxyBehavior(
            TAG,
            splitInstallManager ?: DynamicFeatures.newSplitInstallManager(requireContext()),
            binding, ::onContinue
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!behavior.isInstalling()) {
            behavior.install(getModuleName())
        }
    }

    private fun onContinue(isSuccess: Boolean) {
        if (isSuccess) {
            // SplitCompat.install makes the newly installed split's code available to this
            // context, so Class.forName below can find the class.
            SplitCompat.install(requireContext())
            // The named class must have a public no-arg constructor and extend FragmentBase;
            // otherwise reflection or the cast throws.
            val fragment =
                Class.forName(getFragmentClassName())
                    .getConstructor()
                    .newInstance() as FragmentBase
            // A null Bundle from the arguments leaves the new fragment without arguments.
            fragment.arguments = getFragmentArguments()
            showFragment(fragment)
            dismiss()
        }
    }

    override fun onBackPressed(): Boolean {
        // Gives the behavior first chance, so a running install asks before the fragment's default
        // back handling runs.
        return if (behavior.onBackPressed()) {
            true
        } else {
            super.onBackPressed()
        }
    }
}
