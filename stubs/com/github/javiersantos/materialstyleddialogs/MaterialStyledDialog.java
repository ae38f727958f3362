// Stand-in for the material-styled-dialogs library (not served here): hands on to material-dialogs.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {
    public static class Builder extends MaterialDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(CharSequence title) {
            title(title);
            return this;
        }

        public Builder setDescription(CharSequence description) {
            content(description);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText(text);
            return this;
        }

        /**
         * The style is ignored in this stub, whereas the library uses it to choose the dialog's
         * header layout.
         */
        public Builder setStyle(Style style) {
            return this;
        }
    }
}
