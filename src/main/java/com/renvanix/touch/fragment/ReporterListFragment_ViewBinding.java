/*
 * Binds the views of a ReporterListFragment: a swipe-refresh layout, the reporter RecyclerView, a
 * message block with title and body text, and a loading indicator. unbind nulls all six fields and
 * throws if called twice.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class ReporterListFragment_ViewBinding implements Unbinder {

    private ReporterListFragment target;

    public ReporterListFragment_ViewBinding(ReporterListFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
        target.reporterListView = Utils.findRequiredViewAsType(source, R.id.reporterListView, "field 'reporterListView'", RecyclerView.class);
        // message and loadingProgress are looked up without a class, so they are held as plain
        // View and any view type with that id is accepted.
        target.message = Utils.findRequiredView(source, R.id.message, "field 'message'");
        target.messageTitle = Utils.findRequiredViewAsType(source, R.id.messageTitle, "field 'messageTitle'", TextView.class);
        target.messageBody = Utils.findRequiredViewAsType(source, R.id.messageBody, "field 'messageBody'", TextView.class);
        // The field name differs from the id, and the quoted text uses the field name, so an error
        // points at loadingProgress.
        target.loadingProgress = Utils.findRequiredView(source, R.id.loading, "field 'loadingProgress'");
    }

    @Override
    public void unbind() {
        ReporterListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.reporterListView = null;
        target.message = null;
        target.messageTitle = null;
        target.messageBody = null;
        target.loadingProgress = null;
    }

}
