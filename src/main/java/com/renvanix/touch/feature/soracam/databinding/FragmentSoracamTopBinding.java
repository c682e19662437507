/*
 * Holds typed references to the views of the fragment_soracam_top layout, so callers can reach
 * them without their own lookups. Either inflate overload inflates the layout and hands the new
 * root to bind. bind finds each required child by ID in a fixed order and passes them all, with
 * the root, to the private constructor. If any child is missing, bind stops at the first absent ID
 * and throws a NullPointerException naming that resource. The root must itself be a
 * ScrollSwipeRefreshLayout, and it is exposed both through getRoot and as swipeRefresh.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.feature.soracam.R;
import com.renvanix.touch.view.CheckBox;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

/**
 * Every field is final and set once by the constructor, so a binding always refers to the views
 * found when it was built; a fresh inflation needs a fresh binding.
 */
public final class FragmentSoracamTopBinding implements ViewBinding {
    /**
     * Returned by getRoot, and typed as the layout's root class so callers need no cast.
     */
    @NonNull
    private final ScrollSwipeRefreshLayout rootView;
    @NonNull
    public final SettingTextPreference aboutSoracamMenu;
    @NonNull
    public final TextView altMessage;
    @NonNull
    public final MaterialButton angleSettingButton;
    @NonNull
    public final SettingTextPreference angleSettingMenu;
    @NonNull
    public final MaterialButton buttonAddAnotherCam;
    @NonNull
    public final TextView contact;
    @NonNull
    public final TextView lastUpdated;
    @NonNull
    public final TextView loadErrorMessage;
    @NonNull
    public final MaterialButton requestPublicButton;
    @NonNull
    public final SettingTextPreference settingMenu;
    @NonNull
    public final WebImageView soracamImage;
    @NonNull
    public final TextView soracamStatusNote;
    @NonNull
    public final CheckBox soracamStatusSwitch;
    @NonNull
    public final ImageView soracamStatusTag;
    @NonNull
    public final TextView soracamTitle;
    @NonNull
    public final ImageView soracamTitleIcon;
    @NonNull
    public final RoundedLayout statusRequesting;
    @NonNull
    public final ScrollSwipeRefreshLayout swipeRefresh;

    /**
     * Private so that bind is the only way to build one, which means every argument was found and
     * is non-null; arguments follow the field order.
     */
    private FragmentSoracamTopBinding(@NonNull ScrollSwipeRefreshLayout rootView,
                                      @NonNull SettingTextPreference aboutSoracamMenu,
                                      @NonNull TextView altMessage,
                                      @NonNull MaterialButton angleSettingButton,
                                      @NonNull SettingTextPreference angleSettingMenu,
                                      @NonNull MaterialButton buttonAddAnotherCam,
                                      @NonNull TextView contact,
                                      @NonNull TextView lastUpdated,
                                      @NonNull TextView loadErrorMessage,
                                      @NonNull MaterialButton requestPublicButton,
                                      @NonNull SettingTextPreference settingMenu,
                                      @NonNull WebImageView soracamImage,
                                      @NonNull TextView soracamStatusNote,
                                      @NonNull CheckBox soracamStatusSwitch,
                                      @NonNull ImageView soracamStatusTag,
                                      @NonNull TextView soracamTitle,
                                      @NonNull ImageView soracamTitleIcon,
                                      @NonNull RoundedLayout statusRequesting,
                                      @NonNull ScrollSwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.aboutSoracamMenu = aboutSoracamMenu;
        this.altMessage = altMessage;
        this.angleSettingButton = angleSettingButton;
        this.angleSettingMenu = angleSettingMenu;
        this.buttonAddAnotherCam = buttonAddAnotherCam;
        this.contact = contact;
        this.lastUpdated = lastUpdated;
        this.loadErrorMessage = loadErrorMessage;
        this.requestPublicButton = requestPublicButton;
        this.settingMenu = settingMenu;
        this.soracamImage = soracamImage;
        this.soracamStatusNote = soracamStatusNote;
        this.soracamStatusSwitch = soracamStatusSwitch;
        this.soracamStatusTag = soracamStatusTag;
        this.soracamTitle = soracamTitle;
        this.soracamTitleIcon = soracamTitleIcon;
        this.statusRequesting = statusRequesting;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Narrows the View return type of the ViewBinding interface to ScrollSwipeRefreshLayout, so
     * callers can use refresh behaviour on the root directly.
     */
    @Override
    @NonNull
    public ScrollSwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's own layout_* attributes get no parent to resolve
     * against and nothing is attached; the caller must add getRoot to a hierarchy itself.
     */
    @NonNull
    public static FragmentSoracamTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSoracamTopBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params that match
        // parent's type. It still returns the layout's own root rather than parent, and bind needs
        // that root as its search root.
        View root = inflater.inflate(R.layout.fragment_soracam_top, parent, false);
        // Attaching here rather than through inflate keeps root as the value passed to bind; when
        // attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already-inflated view tree, for example one a fragment inflated itself. Each
     * required child is looked up beneath rootView by ID. The first null lookup breaks out of the
     * labelled block, which skips the constructor and reaches the throw below.
     */
    @NonNull
    public static FragmentSoracamTopBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is written before each lookup, so when a break leaves this block it still holds the
        // ID that failed. Lookups run in a fixed order, so if several views are missing, only the
        // first in this order is reported, starting with about_soracam_menu.
        missingId: {
            id = R.id.about_soracam_menu;
            SettingTextPreference aboutSoracamMenu = ViewBindings.findChildViewById(rootView, id);
            if (aboutSoracamMenu == null) {
                break missingId;
            }

            id = R.id.alt_message;
            TextView altMessage = ViewBindings.findChildViewById(rootView, id);
            if (altMessage == null) {
                break missingId;
            }

            id = R.id.angle_setting_button;
            MaterialButton angleSettingButton = ViewBindings.findChildViewById(rootView, id);
            if (angleSettingButton == null) {
                break missingId;
            }

            id = R.id.angle_setting_menu;
            SettingTextPreference angleSettingMenu = ViewBindings.findChildViewById(rootView, id);
            if (angleSettingMenu == null) {
                break missingId;
            }

            id = R.id.button_add_another_cam;
            MaterialButton buttonAddAnotherCam = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddAnotherCam == null) {
                break missingId;
            }

            id = R.id.contact;
            TextView contact = ViewBindings.findChildViewById(rootView, id);
            if (contact == null) {
                break missingId;
            }

            id = R.id.last_updated;
            TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
            if (lastUpdated == null) {
                break missingId;
            }

            id = R.id.load_error_message;
            TextView loadErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (loadErrorMessage == null) {
                break missingId;
            }

            id = R.id.request_public_button;
            MaterialButton requestPublicButton = ViewBindings.findChildViewById(rootView, id);
            if (requestPublicButton == null) {
                break missingId;
            }

            id = R.id.setting_menu;
            SettingTextPreference settingMenu = ViewBindings.findChildViewById(rootView, id);
            if (settingMenu == null) {
                break missingId;
            }

            id = R.id.soracam_image;
            WebImageView soracamImage = ViewBindings.findChildViewById(rootView, id);
            if (soracamImage == null) {
                break missingId;
            }

            id = R.id.soracam_status_note;
            TextView soracamStatusNote = ViewBindings.findChildViewById(rootView, id);
            if (soracamStatusNote == null) {
                break missingId;
            }

            id = R.id.soracam_status_switch;
            CheckBox soracamStatusSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soracamStatusSwitch == null) {
                break missingId;
            }

            id = R.id.soracam_status_tag;
            ImageView soracamStatusTag = ViewBindings.findChildViewById(rootView, id);
            if (soracamStatusTag == null) {
                break missingId;
            }

            id = R.id.soracam_title;
            TextView soracamTitle = ViewBindings.findChildViewById(rootView, id);
            if (soracamTitle == null) {
                break missingId;
            }

            id = R.id.soracam_title_icon;
            ImageView soracamTitleIcon = ViewBindings.findChildViewById(rootView, id);
            if (soracamTitleIcon == null) {
                break missingId;
            }

            id = R.id.status_requesting;
            RoundedLayout statusRequesting = ViewBindings.findChildViewById(rootView, id);
            if (statusRequesting == null) {
                break missingId;
            }

            // No lookup is needed here, because the swipe-refresh field is the root itself; the
            // cast throws ClassCastException if the root is some other view class.
            ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) rootView;

            // The root is cast again for the rootView argument, so rootView and swipeRefresh end
            // up as the same object.
            return new FragmentSoracamTopBinding((ScrollSwipeRefreshLayout) rootView, aboutSoracamMenu,
                    altMessage, angleSettingButton, angleSettingMenu, buttonAddAnotherCam, contact,
                    lastUpdated, loadErrorMessage, requestPublicButton, settingMenu, soracamImage,
                    soracamStatusNote, soracamStatusSwitch, soracamStatusTag, soracamTitle,
                    soracamTitleIcon, statusRequesting, swipeRefresh);
        }
        // Turns the failing numeric ID back into its full resource name for the message. For
        // example, if alt_message is missing, the message ends with a name of the form
        // package:id/alt_message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null makes a layout that lacks a required view fail as
        // soon as it is bound, rather than later on first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
