/*
 * Hides one seat's animation view after that seat's animation ends. SeatAnimationListener posts
 * it, and it reads both the seat number and the PlayScreen from that listener. It then checks the
 * seat against the screen's four seat fields to choose which view to stop and hide.
 */
package com.velnobex.rummy;

import android.view.View;

class HideSeatViewRunnable implements Runnable {

    /**
     * Supplies both the seat to match and the PlayScreen whose animation views are changed.
     */
    final SeatAnimationListener listener;

    HideSeatViewRunnable(SeatAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Seats are checked in the order mine, first, third, second. A seat that matches none of
        // them leaves every view unchanged.
        if (this.listener.seat == this.listener.playScreen.mySeat) {
            // Any animation still attached is cleared before the view is hidden, so the view stops
            // as well as disappearing.
            if (this.listener.playScreen.mySeatAnimView.getAnimation() != null) {
                this.listener.playScreen.mySeatAnimView.clearAnimation();
            }
            this.listener.playScreen.mySeatAnimView.setVisibility(View.INVISIBLE);
        } else if (this.listener.seat == this.listener.playScreen.firstOpponentSeat) {
            if (this.listener.playScreen.firstOpponentAnimView.getAnimation() != null) {
                this.listener.playScreen.firstOpponentAnimView.clearAnimation();
            }
            this.listener.playScreen.firstOpponentAnimView.setVisibility(View.INVISIBLE);
        } else if (this.listener.seat == this.listener.playScreen.thirdOpponentSeat) {
            if (this.listener.playScreen.thirdOpponentAnimView.getAnimation() != null) {
                this.listener.playScreen.thirdOpponentAnimView.clearAnimation();
            }
            this.listener.playScreen.thirdOpponentAnimView.setVisibility(View.INVISIBLE);
        } else if (this.listener.seat == this.listener.playScreen.secondOpponentSeat) {
            if (this.listener.playScreen.secondOpponentAnimView.getAnimation() != null) {
                this.listener.playScreen.secondOpponentAnimView.clearAnimation();
            }
            this.listener.playScreen.secondOpponentAnimView.setVisibility(View.INVISIBLE);
        }

    }
}
