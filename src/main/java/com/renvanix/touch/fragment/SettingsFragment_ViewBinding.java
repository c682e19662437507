/*
 * Binds the views of a SettingsFragment's layout to that fragment's fields and later clears them.
 * The constructor looks up each view by resource id under the given root and assigns it straight
 * into the fragment, so it must run after the layout is inflated. unbind() then nulls every field
 * it set, and may be called just once per binding.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.TextPreference;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.view.CapturableScrollView;
import com.renvanix.touch.view.settings.BasicSettingsLayout;
import com.renvanix.touch.view.settings.DocomoLiteLayout;
import com.renvanix.touch.view.settings.LoginRestoreLayout;
import com.renvanix.touch.view.settings.MemberInfoLayout;
import com.renvanix.touch.view.settings.NoticeForFamilyMemberLayout;
import com.renvanix.touch.view.settings.PcLinkageLayout;
import com.renvanix.touch.view.settings.RegisterLayout;
import com.renvanix.touch.view.settings.ReporterInfoAndAlarmLayout;
import com.renvanix.touch.view.settings.TakeOverReporterLayout;
import com.renvanix.touch.view.web.AuthWebView;

import wni.RenvanixTouch.jp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private SettingsFragment target;

  /**
   * The fragment's fields are written directly, so they must not be private. source is the root
   * view that has to hold every id below.
   */
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each Butter Knife lookup searches source for the id and returns the view already cast. It
    // throws an IllegalStateException naming the quoted field if the view is absent or is not of
    // the given class.
    target.mCapturableScrollView = Utils.findRequiredViewAsType(source, R.id.capturable_scrollview, "field 'mCapturableScrollView'", CapturableScrollView.class);
    target.mCapture = Utils.findRequiredViewAsType(source, R.id.capture, "field 'mCapture'", Button.class);
    target.mCaptureOnce = Utils.findRequiredViewAsType(source, R.id.capture_once, "field 'mCaptureOnce'", Button.class);
    target.mBasicSettingsLayout = Utils.findRequiredViewAsType(source, R.id.basic_settings_layout, "field 'mBasicSettingsLayout'", BasicSettingsLayout.class);
    target.mDocomoLite = Utils.findRequiredViewAsType(source, R.id.docomo_lite, "field 'mDocomoLite'", DocomoLiteLayout.class);
    target.mReporterInfoAndAlarm = Utils.findRequiredViewAsType(source, R.id.reporterinfo_alarm, "field 'mReporterInfoAndAlarm'", ReporterInfoAndAlarmLayout.class);
    target.mPcLinkageLayout = Utils.findRequiredViewAsType(source, R.id.pc_linkage_layout, "field 'mPcLinkageLayout'", PcLinkageLayout.class);
    target.mMemberInfoLayout = Utils.findRequiredViewAsType(source, R.id.member_info_layout, "field 'mMemberInfoLayout'", MemberInfoLayout.class);
    target.mRegisterLayout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'mRegisterLayout'", RegisterLayout.class);
    target.mLoginRistoreLayout = Utils.findRequiredViewAsType(source, R.id.login_ristore_layout, "field 'mLoginRistoreLayout'", LoginRestoreLayout.class);
    target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'mNoticeLayout'", NoticeForFamilyMemberLayout.class);
    target.mTakeoverLayout = Utils.findRequiredViewAsType(source, R.id.takeover_layout, "field 'mTakeoverLayout'", TakeOverReporterLayout.class);
    target.mAuthWebView = Utils.findRequiredViewAsType(source, R.id.auth_webview, "field 'mAuthWebView'", AuthWebView.class);
    // A plain lookup with no cast, so mLoadingProgress is typed only as a View.
    target.mLoadingProgress = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoadingProgress'");
    target.mTextMemberInfo = Utils.findRequiredViewAsType(source, R.id.text_member_info, "field 'mTextMemberInfo'", EditText.class);
    target.mClearWebCache = Utils.findRequiredViewAsType(source, R.id.clear_web_cache, "field 'mClearWebCache'", TextPreference.class);
    target.mBannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'mBannerImage'", WebImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the fragment's fields can still be reset
    // below.
    SettingsFragment target = this.target;
    // A second call lands here because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's hold on the view tree. Any use of these fields
    // after unbind() will see null.
    target.mCapturableScrollView = null;
    target.mCapture = null;
    target.mCaptureOnce = null;
    target.mBasicSettingsLayout = null;
    target.mDocomoLite = null;
    target.mReporterInfoAndAlarm = null;
    target.mPcLinkageLayout = null;
    target.mMemberInfoLayout = null;
    target.mRegisterLayout = null;
    target.mLoginRistoreLayout = null;
    target.mNoticeLayout = null;
    target.mTakeoverLayout = null;
    target.mAuthWebView = null;
    target.mLoadingProgress = null;
    target.mTextMemberInfo = null;
    target.mClearWebCache = null;
    target.mBannerImage = null;
  }
}
