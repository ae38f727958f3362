// Stand-in for the jcdialog library (not served here): a loading dialog, a spinner above a message.
package com.widget.jcdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.*;

/**
 * Builds a plain Dialog with a spinner above the message, and show() displays it and returns that
 * Dialog.
 */
public class XDialog {
    private final Dialog dialog;

    private XDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public static XDialog showLoadingVertical(Context context, String message, boolean cancelable,
                                              boolean cancelOutside, boolean dimBehind) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        box.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.getWindow().setDimAmount(dimBehind ? 0.5f : 0);
        return new XDialog(dialog);
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
