// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.Theme): light or dark dialog.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT,
    DARK
}
