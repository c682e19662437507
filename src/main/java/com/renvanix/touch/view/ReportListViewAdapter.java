/*
 * An adapter that lists report view categories, each row showing a thumbnail loaded from a URL
 * built from the category id, followed by the category label. getView inflates a new row on every
 * call, ignoring convertView, and stores it in viewList at its position.
 */
package com.renvanix.touch.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.util.Services;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.model.report.ViewCategory;
import com.renvanix.util.Logger;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ReportListViewAdapter extends BaseAdapter {
    private List<ViewCategory> mViewCategoryList;
    private LifecycleContext mContext;
    private LayoutInflater mInflater;
    private View[] viewList;

    public ReportListViewAdapter(final LifecycleContext context, final List<ViewCategory> viewCategoryList) {
        mViewCategoryList = viewCategoryList;
        mContext = context;
        mInflater = Services.getLayoutInflater(mContext.context());
        // The array is sized once from the list at construction, so a list that later grows past
        // this size would overflow it in getView.
        viewList = new View[mViewCategoryList.size()];
    }

    @Override
    public int getCount() {
        return mViewCategoryList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mViewCategoryList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // ビューを生成する
        View view = mInflater.inflate(R.layout.map_category_dropdown_list_item, parent, false);

        // 画面参照の取得
        TextView textView = (TextView) view.findViewById(R.id.category_name);
        WebImageView imageView = (WebImageView) view.findViewById(R.id.category_image);
        imageView.setLifecycle(mContext);

        // カテゴリ画像のセット
        ViewCategory category = mViewCategoryList.get(position);
        // The thumbnail URL comes from a formatted string resource that takes the category id as
        // its argument.
        String imgUrl = mContext.context().getString(R.string.url_category_thumbnail, category.getId());
        imageView.setImageDrawable(new WebDrawable(Uri.parse(imgUrl)));

        // カテゴリ名のセット
        Logger.d(this, "getView:%s ", category.getLabel());
        textView.setText(category.getLabel());
        textView.setVisibility(View.VISIBLE);

        // Stores the row that was most recently built for this position, replacing any earlier
        // one.
        viewList[position] = view;
        return view;
    }
}
