/*
 * Animation listener bound to one seat of a PlayScreen. When the animation ends it posts a
 * HideSeatViewRunnable, which reads this object's seat and playScreen to hide that seat's view.
 */
package com.velnobex.rummy;

import android.os.Handler;
import android.view.animation.Animation;

class SeatAnimationListener implements Animation.AnimationListener {

    final PlayScreen playScreen;
    final int seat;

    SeatAnimationListener(PlayScreen playScreen, int seat) {
        this.playScreen = playScreen;
        this.seat = seat;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A zero-delay post on the current thread's looper runs the hide after this callback
        // returns, not inside it.
        new Handler().postDelayed(new HideSeatViewRunnable(this), 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
