/*
 * Declares a report header view built from a Context alone, whose binding type is
 * ViewReportHeaderBinding.
 */
package com.renvanix.touch.view.radar

import android.annotation.SuppressLint
import android.content.Context
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.databinding.ViewReportHeaderBinding

@SuppressLint("ViewConstructor")
class ReportHeaderView(context: Context) : BindingCustomView<ViewReportHeaderBinding>(context)
