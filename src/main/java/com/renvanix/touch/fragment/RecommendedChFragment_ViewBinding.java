/*
 * Binds seven views of a RecommendedChFragment layout: two text views, a button row, two news
 * layouts, the news title and an OK button. The constructor finds each view by id within source
 * and casts it. unbind sets every one of those fields back to null and throws if the binding was
 * already cleared.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class RecommendedChFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, null afterwards.
     */
    private RecommendedChFragment target;

    public RecommendedChFragment_ViewBinding(RecommendedChFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent from source or the view is not the class given
        // in the call, and the quoted text names the field.
        target.mTextShowWeatherAt = Utils.findRequiredViewAsType(source, R.id.text_show_weather_at, "field 'mTextShowWeatherAt'", AppCompatTextView.class);
        target.mTextRecommendAdditionalCh = Utils.findRequiredViewAsType(source, R.id.text_recommend_additional_ch, "field 'mTextRecommendAdditionalCh'", AppCompatTextView.class);
        target.mButtons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'mButtons'", LinearLayout.class);
        target.mOtenkiNewsLayout = Utils.findRequiredViewAsType(source, R.id.otenki_news_layout, "field 'mOtenkiNewsLayout'", LinearLayout.class);
        target.mOtenkiNewsCheckLayout = Utils.findRequiredViewAsType(source, R.id.otenki_news_check_layout, "field 'mOtenkiNewsCheckLayout'", LinearLayout.class);
        target.mOtenkiNewsTitle = Utils.findRequiredViewAsType(source, R.id.title_otenki_news, "field 'mOtenkiNewsTitle'", AppCompatTextView.class);
        target.mButtonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'mButtonOk'", Button.class);
    }

    @Override
    public void unbind() {
        RecommendedChFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a second unbind stops at the null check
        // above.
        this.target = null;

        target.mTextShowWeatherAt = null;
        target.mTextRecommendAdditionalCh = null;
        target.mButtons = null;
        target.mOtenkiNewsLayout = null;
        target.mOtenkiNewsCheckLayout = null;
        target.mOtenkiNewsTitle = null;
        target.mButtonOk = null;
    }
}
