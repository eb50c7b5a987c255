/*
 * Builds the app's dialogs from one shared layout. dialogView() fills in title, message and button
 * labels, showing a view only when its text is non-empty. show() wraps that view in a Dialog and
 * wires both buttons to dismiss the dialog and then call back; every dismissal reaches onDismiss.
 * The tag dialog alone uses an AlertDialog list. The single shared instance holds the cancelable
 * flag, which each dialog reads when it is shown.
 */
package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.model.protocol.SignInResultP;
import com.hiyuyin.main.R;

import java.util.Collections;
import java.util.List;

/** The app's dialogs. Texts left empty by a caller keep the dialog's own labels. */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();
    /** The longest friend note or password typed in an input dialog. */
    private static final int MAX_INPUT = 10;
    /**
     * Starts as true and isn't reset after a dialog, so a false value holds for all later dialogs
     * until it is set again.
     */
    private boolean cancelable = true;

    public interface RoomTagListener {
        void onTagsSelected(List<String> tags);
    }

    /** What a dialog tells its caller; each caller hears the calls it needs. */
    public static abstract class PasswordDialogCallback {
        /**
         * The default bodies are empty, so a caller overrides only the calls it needs. Confirming
         * an input dialog calls this and then onConfirm(Object).
         */
        public void onConfirm() {
        }

        /**
         * Receives the typed text as a String, from input dialogs only.
         */
        public void onConfirm(Object content) {
        }

        public void onResult(Object result) {
        }

        public void onCancel() {
        }

        public void onDismiss() {
        }
    }

    public static DialogManager getInstance() {
        return instance;
    }

    /** Whether the next dialogs close on back and on a tap outside. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** The tags a room may take; tapping one chooses it. */
    public void showTagDialog(Activity activity, final List<String> tags, List<String> selected, String title,
                              String confirmText, String cancelText, final RoomTagListener listener) {
        // A tap passes just that one tag in an immutable one-element list, and the AlertDialog
        // closes itself after the tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(tags.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onTagsSelected(Collections.singletonList(tags.get(which)));
                    }
                })
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /** inputType 0 asks for a password, else for text; confirming hands on the text typed, empty included. */
    public void showInputDialog(Activity activity, String title, String hint, String content, int inputType,
                                String confirmText, String cancelText, PasswordDialogCallback callback) {
        showInputDialog(activity, title, hint, content, inputType, confirmText, cancelText, callback, null);
    }

    public void showInputDialog(Activity activity, String title, String hint, String content, int inputType,
                                String confirmText, String cancelText, PasswordDialogCallback callback, TextWatcher watcher) {
        // No message is passed, so only the input shows between the title and the buttons.
        View view = dialogView(activity, title, null, confirmText, cancelText);
        EditText input = (EditText) view.findViewById(R.id.et_dialog_input);
        input.setVisibility(View.VISIBLE);
        // Set before setText, so the given content is cut too: content of 12 characters shows its
        // first 10.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT)});
        // 0 gives a masked password field; any other value, e.g. 1, gives plain text.
        input.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        input.setHint(hint);
        input.setText(content);
        if (watcher != null) {
            // Added after setText, so the watcher doesn't see the initial content.
            input.addTextChangedListener(watcher);
        }
        show(activity, view, input, callback);
    }

    /** Today's sign-in: confirming signs in. */
    public void showSignInDialog(Activity activity, SignInResultP p, PasswordDialogCallback callback) {
        // No input is passed, so confirming calls only onConfirm(), with the server's message as
        // the body.
        show(activity, dialogView(activity, activity.getString(R.string.txt_dialog_sign_in), p.getMessage(), null, null), null, callback);
    }

    /** The server's message about what the user asked for (source: where they asked). */
    public void showDialog(Activity activity, String source, String message) {
        // An empty callback: either button just closes the dialog.
        show(activity, dialogView(activity, null, message, null, null), null, new PasswordDialogCallback() {
        });
    }

    /** Too few coins for a gift: confirming opens the pay page. */
    public void showPayDialog(Activity activity, String payType, final String payUrl) {
        View view = dialogView(activity, null, activity.getString(R.string.txt_dialog_pay), null, null);
        show(activity, view, null, new PasswordDialogCallback() {
            @Override
            public void onConfirm() {
                // show() dismisses the dialog before this runs, so the pay page opens with the
                // dialog already closed.
                AppController.getFunctionRouter().openWebView(payUrl, true);
            }
        });
    }

    private View dialogView(Activity activity, String title, String message, String confirmText, String cancelText) {
        // Inflated with no parent, so the root's own layout params are dropped and the Dialog
        // sizes the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null);
        setTextIfAny((TextView) view.findViewById(R.id.txt_dialog_title), title);
        setTextIfAny((TextView) view.findViewById(R.id.txt_dialog_message), message);
        setTextIfAny((TextView) view.findViewById(R.id.btn_dialog_confirm), confirmText);
        setTextIfAny((TextView) view.findViewById(R.id.btn_dialog_cancel), cancelText);
        return view;
    }

    /**
     * Null or empty text leaves the view as the layout has it, label and visibility alike.
     */
    private void setTextIfAny(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void show(Activity activity, View view, final EditText input, final PasswordDialogCallback callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        // Read when show() runs, so a later setCancelable call doesn't change a dialog that is
        // already open.
        dialog.setCancelable(cancelable);
        // Dialog sends the dismiss notice as a message, so onDismiss reaches the callback after a
        // button's onConfirm or onCancel has run.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onDismiss();
            }
        });
        view.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes this dialog before the callback runs, so any dialog or
                // screen the callback opens appears with this one gone.
                dialog.dismiss();
                callback.onConfirm();
                // Only input dialogs pass on the text, and an empty field still passes an empty
                // string.
                if (input != null) {
                    callback.onConfirm(input.getText().toString());
                }
            }
        });
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Back or a tap outside dismisses without onCancel; only this button calls it.
                callback.onCancel();
            }
        });
        dialog.show();
    }
}
