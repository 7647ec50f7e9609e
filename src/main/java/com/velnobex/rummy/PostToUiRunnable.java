/*
 * Carries a player index and, when run, hands a TurnAdvanceRunnable for that index to the screen's
 * runOnUiThread, so the turn change happens on the UI thread.
 */
package com.velnobex.rummy;

class PostToUiRunnable implements Runnable {
    final GameTurnHandler outer;
    final int playerIndex;

    PostToUiRunnable(GameTurnHandler outer, int playerIndex) {
        this.outer = outer;
        this.playerIndex = playerIndex;
    }

    @Override
    public void run() {
        this.outer.screen.runOnUiThread(new TurnAdvanceRunnable(this));
    }
}
