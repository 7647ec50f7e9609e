/*
 * Sets the screen's dealingText to INVISIBLE when run, so it disappears while keeping its layout
 * space.
 */
package com.velnobex.rummy;

import android.view.View;

class HideCenterViewRunnable implements Runnable {
    final GameTurnHandler outer;

    HideCenterViewRunnable(GameTurnHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.screen.dealingText.setVisibility(View.INVISIBLE);
    }
}
