/*
 * Binds the proxy settings layout under a VerticalScrollView root. The layout has HTTP, HTTPS and
 * SOCKS groups, each with a host field, a port field and an on/off switch, plus a save button.
 * inflate creates the tree from the layout resource and passes it to bind. bind finds all ten
 * views by id and builds the binding only once every one is found; otherwise it throws, naming the
 * first id that is missing. The private constructor sets the final fields once, so a binding
 * always points at the same views.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.EditText;
import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.touch.R;

public final class FragmentSettingProxyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to VerticalScrollView
   * as a covariant override of the ViewBinding method.
   */
  @NonNull
  private final VerticalScrollView rootView;

  @NonNull
  public final EditText httpProxyHost;

  @NonNull
  public final EditText httpProxyPort;

  @NonNull
  public final SettingSwitchPreference httpProxySwitch;

  @NonNull
  public final EditText httpsProxyHost;

  @NonNull
  public final EditText httpsProxyPort;

  @NonNull
  public final SettingSwitchPreference httpsProxySwitch;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText socksProxyHost;

  @NonNull
  public final EditText socksProxyPort;

  @NonNull
  public final SettingSwitchPreference socksProxySwitch;

  private FragmentSettingProxyBinding(@NonNull VerticalScrollView rootView,
      @NonNull EditText httpProxyHost, @NonNull EditText httpProxyPort,
      @NonNull SettingSwitchPreference httpProxySwitch, @NonNull EditText httpsProxyHost,
      @NonNull EditText httpsProxyPort, @NonNull SettingSwitchPreference httpsProxySwitch,
      @NonNull Button saveButton, @NonNull EditText socksProxyHost,
      @NonNull EditText socksProxyPort, @NonNull SettingSwitchPreference socksProxySwitch) {
    this.rootView = rootView;
    this.httpProxyHost = httpProxyHost;
    this.httpProxyPort = httpProxyPort;
    this.httpProxySwitch = httpProxySwitch;
    this.httpsProxyHost = httpsProxyHost;
    this.httpsProxyPort = httpsProxyPort;
    this.httpsProxySwitch = httpsProxySwitch;
    this.saveButton = saveButton;
    this.socksProxyHost = socksProxyHost;
    this.socksProxyPort = socksProxyPort;
    this.socksProxySwitch = socksProxySwitch;
  }

  @Override
  @NonNull
  public VerticalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingProxyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root takes no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingProxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, not the parent.
    // Attaching then happens only through the explicit addView below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_setting_proxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingProxyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, so with several views missing the message names the earliest.
    // For example, if both http_proxy_port and save_button are absent, it reports http_proxy_port.
    missingId: {
      id = R.id.http_proxy_host;
      // The generic result is cast to EditText on assignment, so a view of another class under
      // this id throws ClassCastException rather than taking the missing-view path.
      EditText httpProxyHost = ViewBindings.findChildViewById(rootView, id);
      if (httpProxyHost == null) {
        break missingId;
      }

      id = R.id.http_proxy_port;
      EditText httpProxyPort = ViewBindings.findChildViewById(rootView, id);
      if (httpProxyPort == null) {
        break missingId;
      }

      id = R.id.http_proxy_switch;
      SettingSwitchPreference httpProxySwitch = ViewBindings.findChildViewById(rootView, id);
      if (httpProxySwitch == null) {
        break missingId;
      }

      id = R.id.https_proxy_host;
      EditText httpsProxyHost = ViewBindings.findChildViewById(rootView, id);
      if (httpsProxyHost == null) {
        break missingId;
      }

      id = R.id.https_proxy_port;
      EditText httpsProxyPort = ViewBindings.findChildViewById(rootView, id);
      if (httpsProxyPort == null) {
        break missingId;
      }

      id = R.id.https_proxy_switch;
      SettingSwitchPreference httpsProxySwitch = ViewBindings.findChildViewById(rootView, id);
      if (httpsProxySwitch == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.socks_proxy_host;
      EditText socksProxyHost = ViewBindings.findChildViewById(rootView, id);
      if (socksProxyHost == null) {
        break missingId;
      }

      id = R.id.socks_proxy_port;
      EditText socksProxyPort = ViewBindings.findChildViewById(rootView, id);
      if (socksProxyPort == null) {
        break missingId;
      }

      id = R.id.socks_proxy_switch;
      SettingSwitchPreference socksProxySwitch = ViewBindings.findChildViewById(rootView, id);
      if (socksProxySwitch == null) {
        break missingId;
      }

      return new FragmentSettingProxyBinding((VerticalScrollView) rootView, httpProxyHost,
          httpProxyPort, httpProxySwitch, httpsProxyHost, httpsProxyPort, httpsProxySwitch,
          saveButton, socksProxyHost, socksProxyPort, socksProxySwitch);
    }
    // getResourceName gives the name in package:type/entry form, ending in id/save_button when
    // that view was the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
