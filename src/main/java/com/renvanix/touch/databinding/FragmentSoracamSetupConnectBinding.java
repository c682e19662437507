/*
 * Binds the fragment_soracam_setup_connect layout to fifteen typed fields under a FrameLayout
 * root. The fields fall into groups: a QR scan area with its image, confirm button and a QR error
 * block; a connect area; a connecting area with an image; a connection error block; plus a cancel
 * button and two link texts. inflate creates the tree from the layout and passes it to bind, which
 * resolves every ID in the listed order and calls the private constructor only after all fifteen
 * are found. The first absent ID stops bind with a NullPointerException naming it, so each field
 * of a returned binding is non-null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentSoracamSetupConnectBinding implements ViewBinding {
    /**
     * Named like the constructor and bind parameters; getRoot returns this same FrameLayout every
     * time.
     */
    private final FrameLayout rootView;
    @NonNull
    public final MaterialButton cancelButton;
    /**
     * One of two ScrollView sections here, the other being qrScanLayout.
     */
    @NonNull
    public final ScrollView connectLayout;
    @NonNull
    public final ImageView connectingImage;
    /**
     * A RelativeLayout section, typed differently from the ScrollView sections; the layout must
     * declare a RelativeLayout or a subclass under this ID.
     */
    @NonNull
    public final RelativeLayout connectingLayout;
    /**
     * Paired with connectionErrorMessage and connectionRetryButton, which are separate fields and
     * looked up independently of this container.
     */
    @NonNull
    public final LinearLayout connectionErrorLayout;
    @NonNull
    public final TextView connectionErrorMessage;
    @NonNull
    public final MaterialButton connectionRetryButton;
    @NonNull
    public final TextView linkHowToScan;
    @NonNull
    public final TextView linkNotHearingMessage;
    @NonNull
    public final MaterialButton qrConfirmButton;
    /**
     * Paired with qrErrorMessage and qrRetryButton in the same way as the connection error group;
     * each of the three is required by bind on its own.
     */
    @NonNull
    public final LinearLayout qrErrorLayout;
    @NonNull
    public final TextView qrErrorMessage;
    @NonNull
    public final MaterialButton qrRetryButton;
    @NonNull
    public final ScrollView qrScanLayout;
    @NonNull
    public final ImageView soracamQrImage;

    /**
     * Private, with parameters in the same order as the lookups in bind; only bind calls it, and
     * only after every lookup succeeded.
     */
    private FragmentSoracamSetupConnectBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton cancelButton,
            @NonNull ScrollView connectLayout, @NonNull ImageView connectingImage,
            @NonNull RelativeLayout connectingLayout, @NonNull LinearLayout connectionErrorLayout,
            @NonNull TextView connectionErrorMessage, @NonNull MaterialButton connectionRetryButton,
            @NonNull TextView linkHowToScan, @NonNull TextView linkNotHearingMessage,
            @NonNull MaterialButton qrConfirmButton, @NonNull LinearLayout qrErrorLayout,
            @NonNull TextView qrErrorMessage, @NonNull MaterialButton qrRetryButton,
            @NonNull ScrollView qrScanLayout, @NonNull ImageView soracamQrImage) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.connectLayout = connectLayout;
        this.connectingImage = connectingImage;
        this.connectingLayout = connectingLayout;
        this.connectionErrorLayout = connectionErrorLayout;
        this.connectionErrorMessage = connectionErrorMessage;
        this.connectionRetryButton = connectionRetryButton;
        this.linkHowToScan = linkHowToScan;
        this.linkNotHearingMessage = linkNotHearingMessage;
        this.qrConfirmButton = qrConfirmButton;
        this.qrErrorLayout = qrErrorLayout;
        this.qrErrorMessage = qrErrorMessage;
        this.qrRetryButton = qrRetryButton;
        this.qrScanLayout = qrScanLayout;
        this.soracamQrImage = soracamQrImage;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSoracamSetupConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so the root is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSoracamSetupConnectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment happens after inflation through addView, so passing attachToParent true with
        // a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_soracam_setup_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSoracamSetupConnectBinding bind(@NonNull View rootView) {
        int id;
        // All fifteen lookups share this labeled block: each failed check breaks to the throw
        // below with id left at the ID just tried. Because the order is fixed, a layout missing
        // both qr_error_message and soracam_qr_image reports only qr_error_message.
        MissingId: {
            id = R.id.cancel_button;
            // The search runs over the root's descendants at any depth but never matches the root
            // itself, so cancel_button must be on a child view.
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break MissingId;
            }

            id = R.id.connect_layout;
            // findChildViewById casts the found view to ScrollView; a view of another class under
            // this ID throws ClassCastException here rather than reaching the null check.
            ScrollView connectLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectLayout == null) {
                break MissingId;
            }

            id = R.id.connecting_image;
            ImageView connectingImage = ViewBindings.findChildViewById(rootView, id);
            if (connectingImage == null) {
                break MissingId;
            }

            id = R.id.connecting_layout;
            // A view under this ID that is not a RelativeLayout fails with ClassCastException, not
            // with the missing-ID message.
            RelativeLayout connectingLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectingLayout == null) {
                break MissingId;
            }

            id = R.id.connection_error_layout;
            LinearLayout connectionErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectionErrorLayout == null) {
                break MissingId;
            }

            id = R.id.connection_error_message;
            TextView connectionErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (connectionErrorMessage == null) {
                break MissingId;
            }

            id = R.id.connection_retry_button;
            // The retry buttons and qrConfirmButton are all MaterialButton, so each ID must name a
            // view of that class.
            MaterialButton connectionRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (connectionRetryButton == null) {
                break MissingId;
            }

            id = R.id.link_how_to_scan;
            // The two link fields are plain TextView, so any TextView subclass under these IDs
            // binds.
            TextView linkHowToScan = ViewBindings.findChildViewById(rootView, id);
            if (linkHowToScan == null) {
                break MissingId;
            }

            id = R.id.link_not_hearing_message;
            TextView linkNotHearingMessage = ViewBindings.findChildViewById(rootView, id);
            if (linkNotHearingMessage == null) {
                break MissingId;
            }

            id = R.id.qr_confirm_button;
            MaterialButton qrConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (qrConfirmButton == null) {
                break MissingId;
            }

            id = R.id.qr_error_layout;
            // Starts the QR group; its lookups follow the connection group, so a layout missing
            // IDs from both groups reports a connection-group ID first.
            LinearLayout qrErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (qrErrorLayout == null) {
                break MissingId;
            }

            id = R.id.qr_error_message;
            TextView qrErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (qrErrorMessage == null) {
                break MissingId;
            }

            id = R.id.qr_retry_button;
            MaterialButton qrRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (qrRetryButton == null) {
                break MissingId;
            }

            id = R.id.qr_scan_layout;
            ScrollView qrScanLayout = ViewBindings.findChildViewById(rootView, id);
            if (qrScanLayout == null) {
                break MissingId;
            }

            id = R.id.soracam_qr_image;
            // Last lookup; passing it means all fifteen children exist with the expected classes.
            ImageView soracamQrImage = ViewBindings.findChildViewById(rootView, id);
            if (soracamQrImage == null) {
                break MissingId;
            }

            // The root must be a FrameLayout; another root class throws ClassCastException even
            // after every child lookup succeeded.
            return new FragmentSoracamSetupConnectBinding((FrameLayout) rootView, cancelButton, connectLayout,
                    connectingImage, connectingLayout, connectionErrorLayout, connectionErrorMessage,
                    connectionRetryButton, linkHowToScan, linkNotHearingMessage, qrConfirmButton, qrErrorLayout,
                    qrErrorMessage, qrRetryButton, qrScanLayout, soracamQrImage);
        }
        // getResourceName turns the failing ID into package:id/name; with qr_retry_button absent,
        // the message ends in id/qr_retry_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
