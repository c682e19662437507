/*
 * Holds direct references to the views of the soracam top fragment layout, so callers need no
 * repeated ID lookups. inflate builds the layout and hands the new root to bind. bind finds each
 * required child by ID and, only once all are present, passes them with the root to the private
 * constructor. The root must be a ScrollSwipeRefreshLayout, and the same object is exposed both
 * through getRoot and as swipeRefresh. Lookups stop at the first missing view and report its
 * resource name in a NullPointerException, so a partly filled binding is never returned.
 */
package com.renvanix.touch.databinding;

import android.content.res.Resources;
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
import com.renvanix.touch.R;
import com.renvanix.touch.view.CheckBox;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentSoracamTopBinding implements ViewBinding {

    /**
     * Root of the bound layout, returned by getRoot; the cast in bind gives it the
     * ScrollSwipeRefreshLayout type rather than a plain View.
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

    @NonNull // NB: rootView と同じビュー
    public final ScrollSwipeRefreshLayout swipeRefresh;


    /**
     * Private, so bind is the only way to build an instance. It only stores references that bind
     * has already checked against null, and the first and last arguments receive the same object.
     */
    private FragmentSoracamTopBinding(
        @NonNull ScrollSwipeRefreshLayout rootView,
        @NonNull SettingTextPreference aboutSoracamMenu,
        @NonNull TextView altMessage,
        @NonNull MaterialButton angleSettingButton,
        @NonNull SettingTextPreference angleSettingMenu,
        @NonNull MaterialButton buttonAddAnotherCam,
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
        @NonNull ScrollSwipeRefreshLayout swipeRefresh
    ) {
        this.rootView = rootView;
        this.aboutSoracamMenu = aboutSoracamMenu;
        this.altMessage = altMessage;
        this.angleSettingButton = angleSettingButton;
        this.angleSettingMenu = angleSettingMenu;
        this.buttonAddAnotherCam = buttonAddAnotherCam;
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
     * Narrows the ViewBinding return type to ScrollSwipeRefreshLayout, so callers get the layout's
     * own type without a cast.
     */
    @NonNull
    @Override
    public ScrollSwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent
     * until someone adds it to one.
     */
    @NonNull
    public static FragmentSoracamTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is used only to create the root's layout params during inflation.
     * Attaching is done separately by addView, so bind always receives the inflated root itself
     * rather than the parent. When attachToParent is true the parent must not be null, because
     * addView is called on it directly.
     */
    @NonNull
    public static FragmentSoracamTopBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false keeps inflate returning the new root. With true it would return parent,
        // and bind would then search and cast the wrong view.
        final View view = inflater.inflate(R.layout.fragment_soracam_top, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Expects the root of this layout, not an ancestor: children are found by ID below rootView,
     * and rootView itself is cast to ScrollSwipeRefreshLayout, which throws ClassCastException for
     * any other type. Each call returns a new binding.
     */
    @NonNull
    public static FragmentSoracamTopBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when a lookup fails it still holds the ID of the
        // view that was missing; the error path after the block reads it.
        int id = R.id.about_soracam_menu;
        // Every failed lookup breaks out of this block. The only normal exit is the return at its
        // end, so the code after the block runs only on failure.
        TO_RETURN: {
            final SettingTextPreference aboutSoracamMenu = ViewBindings.findChildViewById(rootView, id);
            if (aboutSoracamMenu == null) {
                break TO_RETURN;
            }

            id = R.id.alt_message;
            final TextView altMessage = ViewBindings.findChildViewById(rootView, id);
            if (altMessage == null) {
                break TO_RETURN;
            }

            id = R.id.angle_setting_button;
            final MaterialButton angleSettingButton = ViewBindings.findChildViewById(rootView, id);
            if (angleSettingButton == null) {
                break TO_RETURN;
            }

            id = R.id.angle_setting_menu;
            final SettingTextPreference angleSettingMenu = ViewBindings.findChildViewById(rootView, id);
            if (angleSettingMenu == null) {
                break TO_RETURN;
            }

            id = R.id.button_add_another_cam;
            final MaterialButton buttonAddAnotherCam = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddAnotherCam == null) {
                break TO_RETURN;
            }

            id = R.id.last_updated;
            final TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
            if (lastUpdated == null) {
                break TO_RETURN;
            }

            id = R.id.load_error_message;
            final TextView loadErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (loadErrorMessage == null) {
                break TO_RETURN;
            }

            id = R.id.request_public_button;
            final MaterialButton requestPublicButton = ViewBindings.findChildViewById(rootView, id);
            if (requestPublicButton == null) {
                break TO_RETURN;
            }

            id = R.id.setting_menu;
            final SettingTextPreference settingMenu = ViewBindings.findChildViewById(rootView, id);
            if (settingMenu == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_image;
            final WebImageView soracamImage = ViewBindings.findChildViewById(rootView, id);
            if (soracamImage == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_status_note;
            final TextView soracamStatusNote = ViewBindings.findChildViewById(rootView, id);
            if (soracamStatusNote == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_status_switch;
            final CheckBox soracamStatusSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soracamStatusSwitch == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_status_tag;
            final ImageView soracamStatusTag = ViewBindings.findChildViewById(rootView, id);
            if (soracamStatusTag == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_title;
            final TextView soracamTitle = ViewBindings.findChildViewById(rootView, id);
            if (soracamTitle == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_title_icon;
            final ImageView soracamTitleIcon = ViewBindings.findChildViewById(rootView, id);
            if (soracamTitleIcon == null) {
                break TO_RETURN;
            }

            id = R.id.status_requesting;
            final RoundedLayout statusRequesting = ViewBindings.findChildViewById(rootView, id);
            if (statusRequesting == null) {
                break TO_RETURN;
            }

            // No lookup is needed for swipeRefresh because the layout's root is that view; the
            // same reference fills both rootView and swipeRefresh.
            final ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) rootView;
            return new FragmentSoracamTopBinding(
                swipeRefresh,
                aboutSoracamMenu,
                altMessage,
                angleSettingButton,
                angleSettingMenu,
                buttonAddAnotherCam,
                lastUpdated,
                loadErrorMessage,
                requestPublicButton,
                settingMenu,
                soracamImage,
                soracamStatusNote,
                soracamStatusSwitch,
                soracamStatusTag,
                soracamTitle,
                soracamTitleIcon,
                statusRequesting,
                swipeRefresh
            );
        }

        // Reached only after a break. It resolves the missing ID to its full resource name. For
        // example, when no child has alt_message, the message ends with the package-qualified name
        // such as "…:id/alt_message", and the caller gets an unchecked NullPointerException
        // instead of a binding.
        final Resources resources = rootView.getResources();
        final String name = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
