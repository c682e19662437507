package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.renvanix.android.view.BindingCustomView;
import com.renvanix.touch.R;
import com.renvanix.touch.databinding.RadarSettingViewBinding;

/**
 * レーダー地図の設定ビュー。地図の種類、背景の暗さ、レーダーの透過率、コメント表示を設定する。
 *
 * 地図の種類は GoogleMap の種類の値 (通常 1、地形 3、航空写真 4) と、グレー地図の 100。
 * グレー地図では背景の暗さを 0 にしてシークバーを無効にし、他の地図に戻すと元の値に戻す。
 */
public class RadarSettingView extends BindingCustomView<RadarSettingViewBinding> {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_SATELLITE = 4;
    public static final int MAP_TYPE_GRAYSCALE = 100;

    SeekBar mSeekBarBg;
    SeekBar mSeekBarEcho;
    ImageButton mCloseButton;
    RadioButton mNormalButton;
    FrameLayout mNormalMapImage;
    TextView mNormalMapText;
    RadioButton mSatelliteButton;
    FrameLayout mSatelliteMapImage;
    TextView mSatelliteMapText;
    RadioButton mTerrainButton;
    FrameLayout mTerrainMapImage;
    TextView mTerrainMapText;
    SwitchCompat mCommentSwitch;
    View outside;
    View dialog;

    /** 背景の暗さの変更を通知するリスナー */
    public interface BgValueChangeListener {
        void onPolygonValueChange(int position);
    }

    /** レーダーの透過率の変更を通知するリスナー */
    public interface RadarValueChangeListener {
        void onRadarValueChange(int position);
    }

    /** 地図の種類の変更を通知するリスナー */
    public interface ChangeMapStyleListener {
        void onChangeMapStyle(int type);
    }

    /** 設定ビューが閉じられたことを通知するリスナー */
    public interface ClickCloseButtonListener {
        void onClickCloseButton();
    }

    /** コメント表示の切り替えを通知するリスナー */
    public interface OnCheckedChangeRadarCommentListener {
        void onCheckedRadarCommentChanged(boolean showComment);
    }

    private BgValueChangeListener mBgValueChangeListener;
    private RadarValueChangeListener mRadarValueChangeListener;
    private ChangeMapStyleListener mChangeMapStyleListener;
    private ClickCloseButtonListener mClickCloseButtonListener;
    private OnCheckedChangeRadarCommentListener mOnCheckedChangeRadarCommentListener;

    /** 選択中の地図の種類 (未選択は 0) */
    private int mMapType = 0;

    /** グレー地図以外で最後に設定された背景の暗さ */
    private int mPrevSeekbarBg;

    public RadarSettingView(final Context context) {
        this(context, null);
    }

    public RadarSettingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarSettingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);

        mSeekBarBg.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // グレー地図の間の値 (0) は戻し先として覚えない
                if (mMapType != MAP_TYPE_GRAYSCALE) {
                    mPrevSeekbarBg = progress;
                }
                if (mBgValueChangeListener != null) {
                    mBgValueChangeListener.onPolygonValueChange(progress);
                }
            }
        });
        mSeekBarEcho.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (mRadarValueChangeListener != null) {
                    mRadarValueChangeListener.onRadarValueChange(progress);
                }
            }
        });

        mNormalButton.setOnCheckedChangeListener(createMapButtonListener(MAP_TYPE_NORMAL));
        mSatelliteButton.setOnCheckedChangeListener(createMapButtonListener(MAP_TYPE_SATELLITE));
        mTerrainButton.setOnCheckedChangeListener(createMapButtonListener(MAP_TYPE_TERRAIN));
        views.buttonGrayscale.setOnCheckedChangeListener(createMapButtonListener(MAP_TYPE_GRAYSCALE));

        mCommentSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (mOnCheckedChangeRadarCommentListener != null) {
                mOnCheckedChangeRadarCommentListener.onCheckedRadarCommentChanged(isChecked);
            }
        });

        // 閉じるボタンと枠外のタップで閉じる
        mCloseButton.setOnClickListener(v -> close());
        outside.setOnClickListener(v -> close());
        // ダイアログ内のタッチを消費して背後へ伝えない
        dialog.setOnTouchListener((v, event) -> true);
    }

    private CompoundButton.OnCheckedChangeListener createMapButtonListener(final int mapType) {
        return (button, isChecked) -> {
            if (isChecked && mMapType != mapType) {
                selectMap(mapType);
            }
        };
    }

    /**
     * 地図の種類を切り替え、リスナーに通知してから背景の暗さのシークバーを合わせる。
     */
    private void selectMap(final int mapType) {
        final int before = mMapType;
        mMapType = mapType;
        changeButtonState(mNormalButton, mNormalMapText, mNormalMapImage, mapType == MAP_TYPE_NORMAL);
        changeButtonState(mSatelliteButton, mSatelliteMapText, mSatelliteMapImage, mapType == MAP_TYPE_SATELLITE);
        changeButtonState(mTerrainButton, mTerrainMapText, mTerrainMapImage, mapType == MAP_TYPE_TERRAIN);
        changeButtonState(views.buttonGrayscale, views.textGrayscale, views.imageGrayscale, mapType == MAP_TYPE_GRAYSCALE);

        if (mChangeMapStyleListener != null) {
            mChangeMapStyleListener.onChangeMapStyle(mapType);
        }

        if (mapType == MAP_TYPE_GRAYSCALE) {
            mSeekBarBg.setProgress(0);
            mSeekBarBg.setEnabled(false);
        } else {
            mSeekBarBg.setEnabled(true);
            if (before == MAP_TYPE_GRAYSCALE) {
                mSeekBarBg.setProgress(mPrevSeekbarBg);
            }
        }
    }

    private void changeButtonState(final RadioButton button, final TextView text, final View image, final boolean checked) {
        button.setChecked(checked);
        if (checked) {
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.radar_setting_map_checked));
            image.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.radar_setting_map_checked));
        } else {
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.app_base_text_secondary));
            image.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void close() {
        if (mClickCloseButtonListener != null) {
            mClickCloseButtonListener.onClickCloseButton();
        }
        setVisibility(View.GONE);
    }

    public void setSelectedMapButton(final int mapType) {
        if (mMapType != mapType) {
            selectMap(mapType);
        }
    }

    public int getSelectedMapType() {
        return mMapType;
    }

    /**
     * 背景の暗さを設定します。
     *
     * @param progress 現在の値
     * @param prevSeekbarBg グレー地図以外で最後に設定された値 (null の場合は progress)
     */
    public void setSeekBarBgProgress(final int progress, @Nullable final Integer prevSeekbarBg) {
        mSeekBarBg.setProgress(progress);
        mPrevSeekbarBg = (prevSeekbarBg != null) ? prevSeekbarBg : progress;
    }

    public void setSeekBarEchoProgress(final int progress) {
        mSeekBarEcho.setProgress(progress);
    }

    public int getSeekBarEchoMax() {
        return mSeekBarEcho.getMax();
    }

    public void setShowComment(final boolean showComment) {
        mCommentSwitch.setChecked(showComment);
    }

    public void setLineVisible(final boolean visible) {
        views.line.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEchoSeekbarVisible(final boolean visible) {
        views.titleEchoAlpha.setVisibility(visible ? View.VISIBLE : View.GONE);
        views.seekbarEchoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBgSeekbarVisible(final boolean visible) {
        views.titleBgAlpha.setVisibility(visible ? View.VISIBLE : View.GONE);
        views.seekbarBgLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCommentSwitchVisible(final boolean visible) {
        views.titleCommentShow.setVisibility(visible ? View.VISIBLE : View.GONE);
        views.commentSwitchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnPolygonValueChangeLister(final BgValueChangeListener listener) {
        mBgValueChangeListener = listener;
    }

    public void setOnRadarValueChangeListener(final RadarValueChangeListener listener) {
        mRadarValueChangeListener = listener;
    }

    public void setOnChangeMapStyleListener(final ChangeMapStyleListener listener) {
        mChangeMapStyleListener = listener;
    }

    public void setOnClickCloseButtonListener(final ClickCloseButtonListener listener) {
        mClickCloseButtonListener = listener;
    }

    public void setOnCheckedChangeRadarCommentListener(final OnCheckedChangeRadarCommentListener listener) {
        mOnCheckedChangeRadarCommentListener = listener;
    }

    private abstract static class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
        }
    }
}
