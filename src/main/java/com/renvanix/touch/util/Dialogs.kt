/*
 * Shows preset alert dialogs (OK, Yes/No, OK/Cancel, Close and Retry/Cancel) from a Context or a
 * Fragment, with the message given as a string resource id or as ready text. Each Fragment form
 * calls requireContext() and hands off to the Context form of the same name. Each full Context
 * form turns resource ids into text, passes them with its fixed button labels to newBuilder and
 * shows the result. newBuilder sends every button press, and a cancel when the dialog is
 * cancelable, to the one optional OnClickListener. The fixed-arity overloads fill in the defaults
 * and forward to the full forms, and @file:JvmName makes Java see all of these as static methods
 * of a class named Dialogs.
 */
@file:JvmName("Dialogs")

package com.renvanix.touch.util

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.touch.R

/**
 * Shows a dialog with a single OK button. A title of 0 means no title, and a message of 0 becomes
 * a null message. With a null listener, pressing OK or cancelling only dismisses the dialog.
 */
fun Context.showOkDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener? = null
): AlertDialog {
    // Passing 0 as the negative button makes newBuilder leave that button out, so only OK appears.
    // show() creates the dialog, displays it and returns it.
    return newBuilder(
        context = this,
        message = message.toText(this),
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.ok,
        negativeButton = 0,
        listener = listener
    ).show()
}

/**
 * requireContext() throws IllegalStateException when the fragment is not attached, so call this
 * only between onAttach and onDetach.
 */
fun Fragment.showOkDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener? = null
): AlertDialog {
    return requireContext().showOkDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

/**
 * Works like the resource-id form, but the message is used exactly as given, so it can be text
 * that is formatted or styled at run time.
 */
fun Context.showOkDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener? = null
): AlertDialog {
    return newBuilder(
        context = this,
        message = message,
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.ok,
        negativeButton = 0,
        listener = listener
    ).show()
}

fun Fragment.showOkDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener? = null
): AlertDialog {
    return requireContext().showOkDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

/**
 * Yes is the positive button and No the negative one. The listener is required and tells them
 * apart by its which argument: DialogInterface.BUTTON_POSITIVE for Yes and BUTTON_NEGATIVE for No.
 */
fun Context.showYesNoDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return newBuilder(
        context = this,
        message = message.toText(this),
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.yes,
        negativeButton = R.string.no,
        listener = listener
    ).show()
}

fun Fragment.showYesNoDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showYesNoDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

fun Context.showYesNoDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return newBuilder(
        context = this,
        message = message,
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.yes,
        negativeButton = R.string.no,
        listener = listener
    ).show()
}

fun Fragment.showYesNoDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showYesNoDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

/**
 * OK is positive and Cancel is negative. When cancelable is true, a cancel such as the back key
 * also reaches the listener as BUTTON_NEGATIVE; it differs from a Cancel press only in that the
 * dialog argument is null.
 */
fun Context.showOkCancelDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return newBuilder(
        context = this,
        message = message.toText(this),
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.ok,
        negativeButton = R.string.cancel,
        listener = listener
    ).show()
}

fun Fragment.showOkCancelDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showOkCancelDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

fun Context.showOkCancelDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return newBuilder(
        context = this,
        message = message,
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.ok,
        negativeButton = R.string.cancel,
        listener = listener
    ).show()
}

fun Fragment.showOkCancelDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showOkCancelDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

/**
 * Close is the only button and the listener may be null, so this form suits a message that only
 * needs to be dismissed.
 */
fun Context.showCloseDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener? = null
): AlertDialog {
    return newBuilder(
        context = this,
        message = message.toText(this),
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.close,
        negativeButton = 0,
        listener = listener
    ).show()
}

fun Fragment.showCloseDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showCloseDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

fun Context.showCloseDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return newBuilder(
        context = this,
        message = message,
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.close,
        negativeButton = 0,
        listener = listener
    ).show()
}

fun Fragment.showCloseDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showCloseDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

/**
 * The listener receives BUTTON_POSITIVE for Retry and BUTTON_NEGATIVE for Cancel or a cancel. The
 * dialog dismisses either way, so a retry that fails again needs a new call to show another
 * dialog.
 */
fun Context.showRetryCancelDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return newBuilder(
        context = this,
        message = message.toText(this),
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.retry,
        negativeButton = R.string.cancel,
        listener = listener
    ).show()
}

fun Fragment.showRetryCancelDialog(
    @StringRes message: Int,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showRetryCancelDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

fun Context.showRetryCancelDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return newBuilder(
        context = this,
        message = message,
        title = title.toText(this),
        cancelable = cancelable,
        positiveButton = R.string.retry,
        negativeButton = R.string.cancel,
        listener = listener
    ).show()
}

fun Fragment.showRetryCancelDialog(
    message: CharSequence,
    @StringRes title: Int = 0,
    cancelable: Boolean = false,
    listener: OnClickListener
): AlertDialog {
    return requireContext().showRetryCancelDialog(
        message = message,
        title = title,
        cancelable = cancelable,
        listener = listener
    )
}

/**
 * Maps a string resource id to its text, with 0 meaning absent. For example, title = 0 gives null,
 * and newBuilder then skips setTitle.
 */
private fun @receiver:StringRes Int.toText(context: Context): CharSequence? {
    // getText keeps any styling in the resource, and it throws Resources.NotFoundException for a
    // nonzero id that does not exist.
    return if (this == 0) null else context.getText(this)
}

/**
 * Builds the dialog but does not show it. A button id of 0 leaves that button out. The single
 * listener receives every button press and, if the dialog is cancelable, the cancel, so it must
 * branch on its which argument.
 */
private fun newBuilder(
    context: Context,
    message: CharSequence?,
    title: CharSequence?,
    cancelable: Boolean,
    positiveButton: Int,
    negativeButton: Int,
    listener: OnClickListener?
): AlertDialog.Builder {
    // The message is set even when it is null, which happens when a message id of 0 was passed.
    // setCancelable decides whether the back key can dismiss the dialog.
    val dialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(cancelable)

    // A null title leaves the title unset instead of setting an empty one, so the dialog has no
    // title.
    if (title != null) {
        dialog.setTitle(title)
    }

    if (positiveButton != 0) {
        // The lambda forwards the dialog and the which value (BUTTON_POSITIVE here) to listener.
        // With a null listener, the press still dismisses the dialog.
        dialog.setPositiveButton(positiveButton) { di: DialogInterface, i: Int ->
            listener?.onClick(di, i)
        }
    }

    // OK and Close dialogs pass 0 here, so they get no negative button.
    if (negativeButton != 0) {
        dialog.setNegativeButton(negativeButton) { di: DialogInterface, i: Int ->
            listener?.onClick(di, i)
        }
    }

    // This also applies to OK and Close dialogs, which have no negative button, so their listener
    // can receive BUTTON_NEGATIVE only through a cancel. A listener that uses its dialog argument
    // must allow that argument to be null.
    if (cancelable) {
        // Cancelling is reported to the listener as a press of the negative button
        dialog.setOnCancelListener { listener?.onClick(null, DialogInterface.BUTTON_NEGATIVE) }
    }

    return dialog
}

/**
 * These fixed-arity overloads pass the defaults explicitly: title 0, not cancelable, no listener.
 * Java has no default arguments, so Java callers see these as Dialogs.showCloseDialog(context,
 * ...) static methods.
 */
fun Context.showCloseDialog(@StringRes message: Int): AlertDialog {
    return showCloseDialog(message, 0, false, null)
}

fun Context.showCloseDialog(@StringRes message: Int, @StringRes title: Int): AlertDialog {
    return showCloseDialog(message, title, false, null)
}

fun Context.showCloseDialog(@StringRes message: Int, @StringRes title: Int, cancelable: Boolean): AlertDialog {
    return showCloseDialog(message, title, cancelable, null)
}

/**
 * The forms that take a listener fix cancelable to false, so the listener only ever hears button
 * presses.
 */
fun Context.showCloseDialog(message: CharSequence, @StringRes title: Int, listener: OnClickListener): AlertDialog {
    return showCloseDialog(message, title, false, listener)
}

fun Context.showCloseDialog(message: CharSequence, listener: OnClickListener): AlertDialog {
    return showCloseDialog(message, 0, false, listener)
}

/**
 * These OK/Cancel shortcuts are not cancelable, so pressing Cancel is the only way the listener
 * gets BUTTON_NEGATIVE.
 */
fun Context.showOkCancelDialog(@StringRes message: Int, @StringRes title: Int, listener: OnClickListener): AlertDialog {
    return showOkCancelDialog(message, title, false, listener)
}

fun Context.showOkCancelDialog(@StringRes message: Int, listener: OnClickListener): AlertDialog {
    return showOkCancelDialog(message, 0, false, listener)
}

fun Context.showOkCancelDialog(message: CharSequence, @StringRes title: Int, listener: OnClickListener): AlertDialog {
    return showOkCancelDialog(message, title, false, listener)
}

fun Context.showOkCancelDialog(message: CharSequence, listener: OnClickListener): AlertDialog {
    return showOkCancelDialog(message, 0, false, listener)
}

/**
 * These OK shortcuts use a null listener, so pressing OK just dismisses the dialog. The
 * three-argument forms also let the caller choose cancelable.
 */
fun Context.showOkDialog(@StringRes message: Int): AlertDialog {
    return showOkDialog(message, 0, false, null)
}

fun Context.showOkDialog(@StringRes message: Int, @StringRes title: Int): AlertDialog {
    return showOkDialog(message, title, false, null)
}

fun Context.showOkDialog(@StringRes message: Int, @StringRes title: Int, cancelable: Boolean): AlertDialog {
    return showOkDialog(message, title, cancelable, null)
}

/**
 * These are the text-message versions of the same shortcuts. An Int argument resolves to the
 * resource-id forms above, and a CharSequence resolves to these.
 */
fun Context.showOkDialog(message: CharSequence): AlertDialog {
    return showOkDialog(message, 0, false, null)
}

fun Context.showOkDialog(message: CharSequence, @StringRes title: Int): AlertDialog {
    return showOkDialog(message, title, false, null)
}

fun Context.showOkDialog(message: CharSequence, @StringRes title: Int, cancelable: Boolean): AlertDialog {
    return showOkDialog(message, title, cancelable, null)
}

/**
 * These Retry/Cancel shortcuts are not cancelable, so the user must press one of the two buttons
 * to close the dialog.
 */
fun Context.showRetryCancelDialog(@StringRes message: Int, @StringRes title: Int, listener: OnClickListener): AlertDialog {
    return showRetryCancelDialog(message, title, false, listener)
}

fun Context.showRetryCancelDialog(@StringRes message: Int, listener: OnClickListener): AlertDialog {
    return showRetryCancelDialog(message, 0, false, listener)
}

fun Context.showRetryCancelDialog(message: CharSequence, @StringRes title: Int, listener: OnClickListener): AlertDialog {
    return showRetryCancelDialog(message, title, false, listener)
}

fun Context.showRetryCancelDialog(message: CharSequence, listener: OnClickListener): AlertDialog {
    return showRetryCancelDialog(message, 0, false, listener)
}

/**
 * These Yes/No shortcuts are not cancelable either, so the listener gets BUTTON_POSITIVE or
 * BUTTON_NEGATIVE only from a button press, never from a cancel.
 */
fun Context.showYesNoDialog(@StringRes message: Int, @StringRes title: Int, listener: OnClickListener): AlertDialog {
    return showYesNoDialog(message, title, false, listener)
}

fun Context.showYesNoDialog(@StringRes message: Int, listener: OnClickListener): AlertDialog {
    return showYesNoDialog(message, 0, false, listener)
}

fun Context.showYesNoDialog(message: CharSequence, @StringRes title: Int, listener: OnClickListener): AlertDialog {
    return showYesNoDialog(message, title, false, listener)
}

fun Context.showYesNoDialog(message: CharSequence, listener: OnClickListener): AlertDialog {
    return showYesNoDialog(message, 0, false, listener)
}
