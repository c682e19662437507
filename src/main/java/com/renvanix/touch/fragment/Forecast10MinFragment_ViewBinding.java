/*
 * Binds the 10-minute forecast fragment's search button, search-by-area layout and web container
 * after the base web-view binding. Unbind clears these three fields before handing off to the base
 * unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;
import com.renvanix.touch.base.WebViewFragmentBase_ViewBinding;
import com.renvanix.touch.view.WebContainerView;

public class Forecast10MinFragment_ViewBinding extends WebViewFragmentBase_ViewBinding {
  private Forecast10MinFragment target;

  public Forecast10MinFragment_ViewBinding(Forecast10MinFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'mSearchButton'", Button.class);
    target.mSearchByArea = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.search_by_area, "field 'mSearchByArea'", LinearLayout.class);
    // The web container is looked up by the webview id. The fully qualified R used here is the
    // same class as the imported R.
    target.mWebContainerView = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.webview, "field 'mWebContainerView'", WebContainerView.class);
  }

  @Override
  public void unbind() {
    Forecast10MinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchButton = null;
    target.mSearchByArea = null;
    target.mWebContainerView = null;

    // This subclass has no other cleanup, so it delegates after clearing its own fields to release
    // the base bindings too.
    super.unbind();
  }
}
