/*
 * Base dialog that edits one Form from the host SendReportActivity's report category, found by the
 * id in its arguments. onCreate must run first to store that id; after that, form looks the form
 * up again on every read, and showFragment passes its id along.
 */
package com.renvanix.touch.fragment.report.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.ReportCategory
import com.renvanix.touch.model.report.ReportParams
import com.renvanix.util.Ids

abstract class FormEditDialogBase<F : Form<*>> protected constructor() : DialogFragmentBase() {
    protected companion object {
        val ARG_FORM_ID: String = Ids.create(FormEditDialogBase::class, "form_id")
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected val reportCategory: ReportCategory
        get() = (activity as SendReportActivity).reportCategory!!

    @Suppress("MemberVisibilityCanBePrivate")
    protected val reportParams: ReportParams
        get() = (activity as SendReportActivity).reportParams!!

    private lateinit var formId: String

    /**
     * Throws IllegalStateException with the id if the category lacks it; the cast to F is
     * unchecked, so a wrong subtype shows up only where F members are used.
     */
    @Suppress("UNCHECKED_CAST", "MemberVisibilityCanBePrivate")
    protected val form: F
        get() = (reportCategory.get<Form<*>>(formId) ?: throw IllegalStateException(formId)) as F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        @Suppress("MoveVariableDeclarationIntoWhen")
        val formId = arguments?.getString(ARG_FORM_ID)

        // Fails fast in onCreate when the argument is missing, so later reads of form never see an
        // unset lateinit id.
        this.formId = when {
            formId != null -> formId
            else -> throw IllegalArgumentException("ARG_FORM_IDが指定されていません")
        }
    }

    override fun showFragment(fragment: Fragment) {
        showFragment(fragment, form.id)
    }
}
