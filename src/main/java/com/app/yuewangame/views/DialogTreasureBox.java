/*
 * Shows the daily treasure box as a plain dialog built from a layout, with a message and an open
 * button whose tap goes to the listener. The Builder keeps the messages, the listener and the
 * dialog while it shows. show makes the dialog, open shows the open message as a long toast, and
 * close dismisses the dialog and forgets it. setShowMessage has to come before show, which reads
 * the text then. The listener is read only when the button is tapped.
 */
package com.app.yuewangame.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hiyuyin.main.R;

/** The daily treasure box: its message and the button that opens it. */
public class DialogTreasureBox {

    public interface TreasureBoxListener {
        void onButtonClick(TextView btn, int requestCode);
    }

    public static class Builder {
        private final Context context;
        private TreasureBoxListener listener;
        private String showMessage;
        private String openMessage;
        private Dialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(TreasureBoxListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowMessage(String showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setOpenMessage(String openMessage) {
            this.openMessage = openMessage;
            return this;
        }

        /** The box, closed, with its message. */
        public void show() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_treasure_box, null);
            ((TextView) view.findViewById(R.id.txt_treasure_message)).setText(showMessage);
            // The same TextView is passed back to the listener, always with requestCode 0.
            final TextView button = (TextView) view.findViewById(R.id.btn_treasure_open);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButtonClick(button, 0);
                }
            });
            // Each call makes a new Dialog, and only the latest one is kept in the field.
            dialog = new Dialog(context);
            dialog.setContentView(view);
            dialog.show();
        }

        /** The box opened: what it gave. */
        public void open() {
            Toast.makeText(context, openMessage, Toast.LENGTH_LONG).show();
        }

        public void close() {
            // Setting the field to null makes a second close do nothing, and makes getDialog
            // return null afterwards.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        /** The box's dialog while it shows. */
        public Dialog getDialog() {
            return dialog;
        }
    }
}
