package com.velnobex.rummy;

/**
 * Passes the turn from the seat that just moved to the next seat for the current player count.
 */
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
        // With two players only a move by bottom passes the turn, and it goes to top.
        if (count == 2) {
            if (post.playerIndex == screen.bottomPlayer) {
                PlayScreen.moveTurn(this.postRunnable.outer.screen, this.postRunnable.outer.screen.topPlayer);
            }
        } else if (count == 3) {
            if (post.playerIndex == screen.leftPlayer) {
                PlayScreen.moveTurnBack(this.postRunnable.outer.screen, this.postRunnable.outer.screen.topPlayer);
            } else {
                PostToUiRunnable post2 = this.postRunnable;
                if (post2.playerIndex == post2.outer.screen.bottomPlayer) {
                    PlayScreen.moveTurnBack(this.postRunnable.outer.screen, this.postRunnable.outer.screen.leftPlayer);
                }
            }
        } else if (count == 4) {
            if (post.playerIndex == screen.leftPlayer) {
                PlayScreen.moveTurn(this.postRunnable.outer.screen, this.postRunnable.outer.screen.rightPlayer);
            } else {
                PostToUiRunnable post2 = this.postRunnable;
                if (post2.playerIndex == post2.outer.screen.rightPlayer) {
                    PlayScreen.moveTurn(this.postRunnable.outer.screen, this.postRunnable.outer.screen.topPlayer);
                } else {
                    PostToUiRunnable post3 = this.postRunnable;
                    if (post3.playerIndex == post3.outer.screen.bottomPlayer) {
                        PlayScreen.moveTurn(this.postRunnable.outer.screen, this.postRunnable.outer.screen.leftPlayer);
                    }
                }
            }
        }
    }
}
