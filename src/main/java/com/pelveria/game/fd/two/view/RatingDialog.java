/*
 * Builds a title-less dialog whose vertical root holds a content frame above a button row. setView
 * swaps the content, the button setters append to the row, and show(boolean) applies the stored
 * width after showing.
 */
package com.pelveria.game.fd.two.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A plain dialog around a given view, with optional ok and cancel buttons below it.
 */
public class RatingDialog extends Dialog {
    private final FrameLayout content;
    private final LinearLayout buttons;
    /**
     * With no setWidth call, the window wraps its content in both directions.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public RatingDialog(Context context) {
        super(context);
        // Android accepts window features only before content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        buttons = new LinearLayout(context);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
    }

    /** textRes -1 means no button. */
    public void setOkButton(int textRes, View.OnClickListener listener) {
        addButton(textRes, listener);
    }

    public void setCancelButton(int textRes, View.OnClickListener listener) {
        addButton(textRes, listener);
    }

    /**
     * Both setters end here, so buttons appear in the row in the order the setters are called,
     * whichever setter it is.
     */
    private void addButton(int textRes, View.OnClickListener listener) {
        if (textRes == -1) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(textRes);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    public void setView(View view) {
        // Clearing first makes repeated setView calls replace the content rather than stack it.
        content.removeAllViews();
        content.addView(view);
    }

    public void setWidth(int px) {
        width = px;
    }

    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
        // The width is applied on each show(boolean), so a setWidth made while the dialog is
        // showing takes effect only at the next call.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
