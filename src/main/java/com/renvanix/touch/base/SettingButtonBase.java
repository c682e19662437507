/*
 * Setting-screen button built as a FrameLayout that holds one label TextView and, optionally, an
 * icon to its left. The constructor adds the label, vertically centered and at the configured text
 * size. setIcon adds a square image and shifts the label right by the icon width plus a gap, while
 * setGravityCenter recenters the label. Both replace the label's layout params, so whichever runs
 * last decides its position, and a later setGravityCenter drops the icon margin. A Bundle can be
 * attached for callers to read back.
 */
package com.renvanix.touch.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.renvanix.touch.R;

/**
 * 設定画面に並ぶボタンコンポーネント
 */
public class SettingButtonBase extends FrameLayout
{
    // ボタンのラベルとなるTextView
    private TextView mTextViewLabel;

    // ボタンに紐づける任意のデータを格納
    private Bundle mBundle;

    public SettingButtonBase(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);

        // The label exists from construction on, so every setter below can rely on mTextViewLabel
        // being non-null.
        addViews(context);
    }

    // Viewの装飾を行う
    private void addViews(final Context context)
    {
        // Label(テキスト)の装飾を行う
        mTextViewLabel = new TextView(context);

        // 縦方向センタリングを追加する
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered vertically only; horizontally the label sits at the left edge until setIcon or
        // setGravityCenter changes it.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mTextViewLabel.setLayoutParams(layoutParams);

        // 文字サイズの設定
        mTextViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.setting_button_text_size));

        // Viewに追加
        addView(mTextViewLabel);
    }

    /**
     * Each call adds another ImageView, so calling it twice stacks two icons at the left edge
     * while the label margin is set to the same value again.
     */
    public void setIcon(@DrawableRes final int drawableRes)
    {
        // アイコンのサイズを取得する
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.dp30);

        // アイコンのImageViewを生成
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(drawableRes);

        // アイコン用のレイアウトパラメータの初期化
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageWidth);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        // レイアウトパラメータを設定する
        imageView.setLayoutParams(layoutParams);

        // Viewに追加
        addView(imageView);

        // アイコンとラベルの間隔
        int verticalMarginWidth = getResources().getDimensionPixelSize(R.dimen.dp15);

        // Left margin is the icon width plus the gap; for example, a 90 px icon and a 45 px gap
        // place the label 135 px from the left.
        FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                               FrameLayout.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Marginを適応させる
        labelLayoutParams.setMargins(imageWidth + verticalMarginWidth, 0, 0, 0);

        // TextViewのパラメータを再設定しておく
        mTextViewLabel.setLayoutParams(labelLayoutParams);
    }

    /**
     * Centers the label on both axes and discards any margin from setIcon; an icon, if added,
     * stays where it was.
     */
    public void setGravityCenter()
    {
        FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.gravity = Gravity.CENTER;

        // TextViewのパラメータを再設定しておく
        mTextViewLabel.setLayoutParams(labelLayoutParams);
    }

    // ラベルのテキストを設定する
    public void setLabel(@StringRes final int stringRes)
    {
        // 文字列の指定を行う
        mTextViewLabel.setText(stringRes);
    }

    // ラベルのテキストを設定する
    public void setLabel(final String textViewString)
    {
        // 文字列の指定を行う
        mTextViewLabel.setText(textViewString);
    }

    /**
     * ラベルのフォントを設定。
     */
    public void setLabelTypeface(Typeface typeface)
    {
        mTextViewLabel.setTypeface(typeface);
    }

    public void setLabelTextSize(@DimenRes final int textSizeDimenRes)
    {
        // The dimension is already converted to whole pixels, so it is applied in PX units to
        // avoid scaling it a second time.
        mTextViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeDimenRes));
    }

    public Bundle getBundle()
    {
        // Null until setBundle is called.
        return mBundle;
    }

    public void setBundle(final Bundle bundle)
    {
        mBundle = bundle;
    }

    public void setLabelPaddingLeft(int paddingLeft)
    {
        // Sets all four paddings, so top, right and bottom become 0.
        mTextViewLabel.setPadding(paddingLeft, 0, 0, 0);
    }
}
