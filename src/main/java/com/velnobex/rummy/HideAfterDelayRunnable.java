/*
 * Hides the screen's overlayView with INVISIBLE, which stops drawing it but keeps its layout
 * space.
 */
package com.velnobex.rummy;

import android.view.View;

class HideAfterDelayRunnable implements Runnable {
    final GameTurnHandler outer;

    HideAfterDelayRunnable(GameTurnHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.screen.overlayView.setVisibility(View.INVISIBLE);
    }
}
