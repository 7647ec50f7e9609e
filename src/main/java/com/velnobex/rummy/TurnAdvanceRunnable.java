/*
 * Moves the turn on from the player in postRunnable.playerIndex, with the next seat chosen by
 * screen.playerCount. Two players pass bottom to top. Three use moveTurnBack, passing left to top
 * and bottom to left. Four pass left to right, right to top and bottom to left. Any other index or
 * count changes nothing.
 */
package com.velnobex.rummy;

class TurnAdvanceRunnable implements Runnable {
    final PostToUiRunnable postRunnable;

    TurnAdvanceRunnable(PostToUiRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    @Override
    public void run() {
        PostToUiRunnable post = this.postRunnable;
        PlayScreen screen = post.outer.screen;
        int count = screen.playerCount;
        if (count == 2) {
            if (post.playerIndex == screen.bottomPlayer) {
                PlayScreen.moveTurn(screen, screen.topPlayer);
            }
        } else if (count == 3) {
            if (post.playerIndex == screen.leftPlayer) {
                PlayScreen.moveTurnBack(screen, screen.topPlayer);
            } else {
                // With three players only left and bottom are handled; a top index falls through
                // with no move.
                if (post.playerIndex == screen.bottomPlayer) {
                    PlayScreen.moveTurnBack(screen, screen.leftPlayer);
                }
            }
        } else if (count == 4) {
            if (post.playerIndex == screen.leftPlayer) {
                PlayScreen.moveTurn(screen, screen.rightPlayer);
            } else {
                if (post.playerIndex == screen.rightPlayer) {
                    PlayScreen.moveTurn(screen, screen.topPlayer);
                } else {
                    if (post.playerIndex == screen.bottomPlayer) {
                        PlayScreen.moveTurn(screen, screen.leftPlayer);
                    }
                }
            }
        }
    }
}
