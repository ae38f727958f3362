// Stand-in for the material-styled-dialogs library (not served here).
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    /**
     * Only one constant here; the library also defines HEADER_WITH_ICON.
     */
    HEADER_WITH_TITLE
}
