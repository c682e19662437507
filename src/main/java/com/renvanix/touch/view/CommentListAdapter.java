/*
 * Supplies comment rows to a list view from a CommentListInfo, reading comments through
 * getComments so a missing list shows as zero rows. getView reuses a recycled row when given one
 * and otherwise inflates comment_list_item. It then resets the name, time and comment text to a
 * blank string before filling whichever values the comment has.
 */
package com.renvanix.touch.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.touch.R;
import com.renvanix.touch.model.report.CommentListInfo;
import com.renvanix.util.Strings;

import java.time.format.DateTimeFormatter;

public class CommentListAdapter extends BaseAdapter {

    private LifecycleContext mContext;
    private CommentListInfo mCommentListInfo;

    public CommentListAdapter(LifecycleContext context, CommentListInfo commentListInfo) {
        this.mContext = context;
        this.mCommentListInfo = commentListInfo;
    }

    @Override
    public int getCount() {
        return mCommentListInfo.getComments().size();
    }

    @Override
    public Object getItem(final int position) {
        return mCommentListInfo.getComments().get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Passing the parent with attach false applies its layout params while leaving the
            // list to attach the row.
            view = LayoutInflater.from(mContext.context()).inflate(R.layout.comment_list_item, parent, false);
        }

        TextView nameView = view.findViewById(R.id.name);
        TextView timeView = view.findViewById(R.id.time);
        TextView descView = view.findViewById(R.id.comment);

        // The reset keeps a recycled row from showing text left over from the comment it displayed
        // before.
        String blankString = mContext.context().getString(R.string.blank);
        nameView.setText(blankString);
        timeView.setText(blankString);
        descView.setText(blankString);

        CommentListInfo.Comment comment = mCommentListInfo.getComments().get(position);

        // A null entry leaves the row with all three fields blank.
        if (comment == null) {
            return view;
        }

        if (!Strings.isEmpty(comment.getName())) {
            nameView.setText(comment.getName());
        }
        if (comment.getTime() != null) {
            // The pattern comes from a string resource, and a formatter is built for each row that
            // has a time.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(mContext.context().getString(R.string.report_date_pattern));
            timeView.setText(formatter.format(comment.getTime()));
        }
        if (!Strings.isEmpty(comment.getCommnet())) {
            descView.setText(comment.getCommnet());
        }

        return view;
    }
}
