// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.GravityEnum): title alignment.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START(Gravity.START),
    CENTER(Gravity.CENTER_HORIZONTAL),
    END(Gravity.END);

    private final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }

    int gravity() {
        return gravity;
    }
}
