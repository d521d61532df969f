/*
 * Wraps one Toast: a static makeText builds it, setGravity returns this so placement can chain,
 * and show displays it.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message toast whose position is set by a chained {@link #setGravity}.
 */
public class CustomToast {

    private final Toast mToast;

    /**
     * Private, so only the makeText factories create instances.
     */
    private CustomToast(Toast toast) {
        this.mToast = toast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(Toast.makeText(context, text, duration));
    }

    public static CustomToast makeText(Context context, int resId, int duration) {
        // Resolves the text with getText, which keeps any styling in the resource, then delegates.
        return makeText(context, context.getText(resId), duration);
    }

    public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        mToast.show();
    }
}
