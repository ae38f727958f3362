// Stand-in for the colordialog library (not served here): an alert with a type icon, a title, a message and a button.
package cn.refactor.lib.colordialog;

import android.app.AlertDialog;
import android.content.Context;

public class PromptDialog extends AlertDialog {
    public static final int DIALOG_TYPE_WRONG = 1;
    public static final int DIALOG_TYPE_SUCCESS = 2;

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog setDialogType(int type) {
        setIcon(type == DIALOG_TYPE_SUCCESS ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_dialog_alert);
        return this;
    }

    /**
     * The flag is ignored in this stub, whereas the colordialog library uses it to switch its show
     * animation on or off.
     */
    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(CharSequence text) {
        setTitle(text);
        return this;
    }

    public PromptDialog setContentText(CharSequence text) {
        setMessage(text);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onClick(this));
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
