/*
 * Builds a configured RatingDialog with button texts, listeners, a custom content view and a pixel
 * width, and returns it without showing it.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;
import android.view.View;

import com.pelveria.game.fd.two.view.RatingDialog;

public class RatingDialogFactory {

    /**
     * RatingPrompt passes -1 and null for both buttons because its inflated layouts carry their
     * own buttons with listeners.
     */
    public static RatingDialog createDialog(Context context, View view, int okText,
                                            View.OnClickListener ok, int cancelText, View.OnClickListener cancel, int width) {
        RatingDialog dialog = new RatingDialog(context);
        dialog.setOkButton(okText, ok);
        dialog.setCancelButton(cancelText, cancel);
        dialog.setView(view);
        dialog.setWidth(width);
        return dialog;
    }
}
