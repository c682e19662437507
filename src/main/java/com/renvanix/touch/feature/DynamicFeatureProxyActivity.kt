/*
 * Shows a loading screen while the on-demand module named by the "feature:module" extra is
 * installed, then starts the intent carried in "feature:real_intent". onCreate wires a
 * DynamicFeatureProxyBehavior to the inflated layout. onResume starts the install. The behavior
 * reports the outcome through onContinue, which sets the activity result, launches the real intent
 * on success and always finishes. Back presses go to the behavior first.
 */
package com.renvanix.touch.feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.databinding.FragmentDynamicFeatureLoadingBinding

class DynamicFeatureProxyActivity : ActivityBase() {
    companion object {
        private const val TAG = "DynFeatProxyActivity"
    }

    private lateinit var binding: FragmentDynamicFeatureLoadingBinding
    private lateinit var behavior: DynamicFeatureProxyBehavior

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FragmentDynamicFeatureLoadingBinding.inflate(layoutInflater)
        behavior = DynamicFeatureProxyBehavior(TAG, DynamicFeatures.newSplitInstallManager(this), binding, ::onContinue)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again on returning from Play's confirmation screen, so this check keeps a
        // running session from being restarted.
        if (!behavior.isInstalling()) {
            // The extra is required: `!!` throws if the caller left it out.
            behavior.install(intent.getStringExtra("feature:module")!!)
        }
    }

    private fun onContinue(isSuccess: Boolean) {
        // onResume() で呼び出したインストール処理終了時に呼び出されるようにしているため、
        // この時点でダイナミックフィーチャーのコードが使用できるのを前提としてよい
        setResult(if (isSuccess) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        if (isSuccess) {
            // 呼び出したいアクティビティを起動して終わる
            intent.getParcelableExtra("feature:real_intent", Intent::class.java)?.let { startActivity(it) }
        }
        finish()
    }

    override fun onBackPressedCompat() {
        // While installing, the behavior shows a cancel dialog and returns true, so the activity
        // stays open.
        if (behavior.onBackPressed()) return

        super.onBackPressedCompat()
    }

    override fun showFragment(fragment: Fragment, tag: String?) {
        // このアクティビティではフラグメントのやり取りはないので、このアクティビティの場合は
        // 何もしない
    }
}
