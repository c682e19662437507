/*
 * Builds a horizontal button from two children that are created in code. First comes a square icon
 * of 21.5dp with a 4dp right margin, then a bold label, and both are centered vertically. XML
 * attributes are read through the IconButton styleable, falling back to iconButtonStyle and
 * IconButtonStyle. A null icon or empty text sets that child to GONE, so the row shrinks to
 * whatever remains. The tint in mIconTint is shared by setIcon and setIconColor: setIconColor
 * stores the color and then passes the current drawable back through setIcon so the tint is
 * applied again.
 */
package com.renvanix.touch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.renvanix.touch.R;
import com.renvanix.util.Strings;

/**
 * アイコンとテキストを表示するボタンです。icon 属性にボタンのアイコン、text 属性にボタンのテキストを設定できます。
 * 未設定の場合、それぞれアイコン、テキストは非表示になります。
 */
public class IconButton extends LinearLayoutCompat {

    // （ボタンの）アイコンの大きさ (dp)
    private static final float ICON_SIZE_DP = 21.5f;
    // アイコンの右マージン (dp)
    private static final float ICON_RIGHT_MARGIN_DP = 4.0f;

    /**
     * Both children are created once in the constructor and never replaced. The setters only
     * change their content, visibility and color.
     */
    private final ImageView mIcon;
    private final TextView mText;

    // アイコンのTintカラー（手動設定されたかどうか保持するため、未設定のときは0）
    private int mIconTint = 0;


    public IconButton(@NonNull Context context) {
        this(context, null);
    }

    public IconButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.iconButtonStyle);
    }

    public IconButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dp value is converted to pixels and truncated by the int cast. For example, at
        // density 2.0, 21.5dp gives 43px; at density 3.0, 64.5 becomes 64px.
        int iconSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP, metrics);

        // IconButton はベースとなる画像（アイコン）を含む
        mIcon = new AppCompatImageView(context);
        LinearLayout.LayoutParams layout = new LinearLayoutCompat.LayoutParams(iconSize, iconSize);
        layout.gravity = Gravity.CENTER_VERTICAL;
        layout.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_RIGHT_MARGIN_DP, metrics);
        addView(mIcon, layout);

        // IconButton はテキストを含む
        mText = new AppCompatTextView(context);
        mText.setTypeface(Typeface.DEFAULT_BOLD);
        layout = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER_VERTICAL;
        addView(mText, layout);

        // This must come after both children are added, because the setters it calls write to
        // mIcon and mText.
        processAttributes(attrs, defStyleAttr);
    }

    private void processAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        // attrs is null only when the view is built in code, through the one-argument constructor.
        // Both children are then hidden until set.
        if (attrs == null) {
            // XML に何も設定されてない場合
            setIcon(null);
            setText(null);
            return;
        }

        // カスタム属性値を持つ TypedArray を取得
        @SuppressLint("Recycle")
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconButton, defStyleAttr, R.style.IconButtonStyle);

        // アイコンを取得してボタンに設定
        setIcon(a.getDrawable(1));

        // アイコンの色を設定
        setIconColor(a.getColor(3, 0));

        // テキストを取得してボタンに設定
        setText(a.getString(4));

        // Background color を設定 (Background が設定されてないとき)
        if (getBackground() == null) {
            // Only applies when no background came from XML or the style. The default 0 makes
            // setButtonColor leave the background null.
            setButtonColor(a.getColor(0, 0));
        }

        // Text のサイズを設定
        final double defaultTextSize = getContext().getResources().getDimension(R.dimen.dp12);
        // getDimension already returns pixels, and setTextSize reads its argument as pixels, so
        // the dp12 fallback keeps its scaled size.
        setTextSize(a.getDimension(6, (float)defaultTextSize));

        // Text の色を設定
        setTextColor(a.getColor(5, Color.parseColor("#1F59BA")));

        // Recycling releases the TypedArray, so no attribute may be read after this line.
        a.recycle();
    }

    /**
     * ボタンのテキストを設定します。
     * @param text ボタンのテキスト
     */
    public void setText(int text) {
        // The argument is a string resource id; an id that does not resolve makes getString throw
        // Resources.NotFoundException.
        setText(getResources().getString(text));
    }

    /**
     * ボタンのテキストを設定します。
     * @param text ボタンのテキスト
     */
    public void setText(CharSequence text) {
        mText.setText(text);
        // When Strings.isEmpty reports the text as empty, the label is set to GONE so that it
        // takes no space next to the icon.
        if (Strings.isEmpty(text)) {
            mText.setVisibility(View.GONE);
        } else {
            mText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ボタンのアイコンを設定します。
     * @param icon 設定するアイコン
     */
    public void setIcon(@Nullable Drawable icon) {
        // A null drawable clears the image and collapses the icon slot. setIconColor relies on
        // this when no icon has been set.
        if (icon == null) {
            mIcon.setImageDrawable(null);
            mIcon.setVisibility(View.GONE);
        } else {
            // mutate gives the drawable its own state, so tinting it here does not change other
            // users of the same resource. wrap makes tinting work through DrawableCompat.
            Drawable wrapped = DrawableCompat.wrap(icon.mutate());
            // 0 marks "no tint chosen", so a fully transparent tint cannot be requested. In that
            // case the tint list is cleared and the icon keeps its own colors.
            if (mIconTint != 0) {
                DrawableCompat.setTint(wrapped, mIconTint);
            } else {
                DrawableCompat.setTintList(wrapped, null);
            }

            mIcon.setImageDrawable(wrapped);
            mIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ボタンのアイコンの色を設定します。
     * @param iconColor アイコンの色
     */
    public void setIconColor(int iconColor) {

        // The color is stored first so that the following setIcon call picks it up. In
        // processAttributes the icon is set before the color, and this call then tints it.
        mIconTint = iconColor;
        // 既存のアイコンに色を設定
        setIcon(mIcon.getDrawable());
    }

    /**
     * ボタンの色を設定します。
     * @param color ボタンの色
     */
    public void setButtonColor(int color) {
        Drawable background = getBackground();
        // A missing background or a plain ColorDrawable is simply replaced. Color 0 removes the
        // background altogether.
        if (background == null || background instanceof ColorDrawable) {
            if (color == 0) {
                ViewCompat.setBackground(IconButton.this, null);
            } else {
                ViewCompat.setBackground(IconButton.this, new ColorDrawable(color));
            }
        } else {
            // 背景が ColorDrawable 以外の場合は Tint で色を付ける
            Drawable wrapped = DrawableCompat.wrap(background.mutate());
            // Other drawables, such as shapes or selectors, keep their shape and are tinted
            // instead. Color 0 clears the tint.
            if (color == 0) {
                DrawableCompat.setTintList(wrapped, null);
            } else {
                DrawableCompat.setTint(wrapped, color);
            }
            ViewCompat.setBackground(IconButton.this, wrapped);
        }
    }

    /**
     * ボタンのテキスト色を設定します。
     * @param color ボタンのテキスト色
     */
    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * ボタンのテキストサイズを設定します。
     * @param size ボタンのテキストサイズ
     */
    public void setTextSize(float size) {
        // The size is taken as raw pixels, not sp, so callers must pass a pixel value, as
        // processAttributes does.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

}
