/*
 * Makes the screen's overlayView INVISIBLE when run, so it stops drawing but still occupies layout
 * space.
 */
package com.velnobex.rummy;

import android.view.View;

class HideViewRunnable implements Runnable {
    final GameTurnHandler outer;

    HideViewRunnable(GameTurnHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.screen.overlayView.setVisibility(View.INVISIBLE);
    }
}
