/*
 * Shows five fixed course lineup images in a horizontally scrolling list. The constructor sets a
 * horizontal LinearLayoutManager. Once inflation finishes, onFinishInflate builds the image list
 * and gives it, with the scaled size and margin, to a private adapter. The adapter creates plain
 * ImageViews and sets each one's size and margins when it is bound.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvanix.touch.R;

import java.util.ArrayList;

/**
 * コースのラインナップ画像を横並びで表示するクラス
 */
public class CourseLineupView extends RecyclerView {

    // 画像の倍率
    private static final float IMAGE_SCALE = 0.8F;

    /**
     * This is the only constructor and it takes XML attributes, so the view comes from layout
     * inflation, which then calls onFinishInflate.
     */
    public CourseLineupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // イメージリストの生成
        ArrayList<Integer> imageResIdList = new ArrayList<>();
        // The order added here is the left-to-right display order.
        imageResIdList.add(R.drawable.setting_course_lineup01);
        imageResIdList.add(R.drawable.setting_course_lineup02);
        imageResIdList.add(R.drawable.setting_course_lineup03);
        imageResIdList.add(R.drawable.setting_course_lineup04);
        imageResIdList.add(R.drawable.setting_course_lineup05);

        // 画像のサイズを変更
        int imageWidth = (int)(getResources().getDimension(R.dimen.lineup_thumbnail_width) * IMAGE_SCALE);
        int imageHeight = (int)(getResources().getDimension(R.dimen.lineup_thumbnail_height) * IMAGE_SCALE);

        // マージンを設定
        int margin = getResources().getDimensionPixelSize(R.dimen.dp5);

        // The adapter keeps this list as its data.
        setAdapter(new RecyclerAdapter(getContext(), imageResIdList, imageWidth, imageHeight, margin));
    }

    /**
     * RecyclerViewのAdapter
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private ArrayList<Integer> mImageResList;
        private Context mContext;
        private int mImageWidth;
        private int mImageHeight;
        private int mMargin;


        private RecyclerAdapter(Context context, ArrayList<Integer> imageResList, int width, int height, int margin) {
            super();
            mContext = context;
            mImageResList = imageResList;
            mImageWidth = width;
            mImageHeight = height;
            mMargin = margin;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is created without layout params; setMargin gives it size and margins on
            // every bind.
            ImageView imageView = new ImageView(mContext);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // An index outside the list binds nothing and leaves the holder's previous image.
            if (mImageResList != null && mImageResList.size() > i) {
                viewHolder.imageView.setImageResource(mImageResList.get(i));
                setMargin(viewHolder.imageView, mImageResList.size() - 1 == i);
            }
        }

        /**
         * マージンを設定する
         *
         * @param imageView ImageView
         */
        private void setMargin(ImageView imageView, boolean isLast) {
            // Each item gets a left and bottom margin, and only the last adds a right margin, so
            // with margin 10 neighbours sit 10 apart and both ends of the row have 10.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
            llp.leftMargin = mMargin;
            llp.bottomMargin = mMargin;

            // 最後の場合、右マージンを設定する
            if (isLast) {
                llp.rightMargin = mMargin;
            } else {
                llp.rightMargin = 0;
            }
            imageView.setLayoutParams(llp);
        }

        @Override
        public int getItemCount() {
            // A null list shows no items.
            if (mImageResList != null) {
                return mImageResList.size();
            } else {
                return 0;
            }
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            ViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
