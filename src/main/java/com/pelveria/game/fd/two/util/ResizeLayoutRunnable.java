/*
 * Posted to a view's message queue, so it runs after layout. It makes a RelativeLayout as tall as
 * that view's measured height and as wide as its parent.
 */
package com.pelveria.game.fd.two.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ResizeLayoutRunnable implements Runnable {
    final RelativeLayout layout;
    final View view;

    ResizeLayoutRunnable(RelativeLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams layoutParams;
        (layoutParams = (RelativeLayout.LayoutParams)this.layout.getLayoutParams()).height = this.view.getHeight();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.layout.setLayoutParams(layoutParams);
    }
}
