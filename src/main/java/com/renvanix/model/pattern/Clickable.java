package com.renvanix.model.pattern;

import android.view.View;

/**
 * View 以外でもクリックを通知できるオブジェクトの契約。
 * null を設定した場合は通知を止める。
 */
public interface Clickable {
    void setOnClickListener(View.OnClickListener listener);
}
