/*
 * Base edit fragment for one Form, chosen by an ARG_FORM_ID argument that onCreate requires. It
 * resolves the form from the report category each time it is read, and uses its id when showing
 * children or dismissing.
 */
package com.renvanix.touch.fragment.report.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.util.Ids

abstract class FormEditFragmentBase<F : Form<*>> protected constructor(title: Int = R.string.weather_report) : ReportEditFragmentBase(title) {
    protected companion object {
        val ARG_FORM_ID: String = Ids.create(FormEditFragmentBase::class, "form_id")
    }

    private lateinit var formId: String

    /**
     * The form is looked up on each access, so changes to the category show up without caching.
     */
    @Suppress("UNCHECKED_CAST", "MemberVisibilityCanBePrivate")
    protected val form: F
        get() = (reportCategory.get<Form<*>>(formId)
                ?: throw IllegalStateException("ReportCategoryに${formId}が含まれていません")) as F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("MoveVariableDeclarationIntoWhen")
        val formId = arguments?.getString(ARG_FORM_ID)

        this.formId = when {
            formId != null -> formId
            else -> throw IllegalArgumentException("ARG_FORM_IDが指定されていません")
        }
    }

    /**
     * Replaces the constructor's default title with the form's own title each time the fragment
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        title = form.getTitle(requireContext())
    }

    override fun showFragment(fragment: Fragment) {
        showFragment(fragment, form.id)
    }

    /**
     * Routes dismissal through the id-taking variant with this form's id.
     */
    override fun dismiss() {
        super.dismiss(form.id)
    }
}
