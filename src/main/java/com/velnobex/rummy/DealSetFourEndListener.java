/*
 * Handles the end of a card's flight to the right-hand seat. It counts the card and ends the deal
 * once dealStep reaches dealCount. Otherwise it starts the next flight: top, else the bottom
 * player's next slot, else left. Counters and views live on the PlayScreen reached through
 * dealRunnable and are shared with the other deal listeners.
 */
package com.velnobex.rummy;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class DealSetFourEndListener implements Animation.AnimationListener {
    final DealCardsRunnable dealRunnable;
    final AnimationSet topSet;
    /**
     * Indexed by screen.cardIndex, which only the bottom-slot listener advances, so a bottom
     * flight started here targets the next unfilled slot.
     */
    final TranslateAnimation[] cardAnims;
    final AnimationSet leftSet;

    DealSetFourEndListener(DealCardsRunnable dealRunnable, AnimationSet topSet, TranslateAnimation[] cardAnims, AnimationSet leftSet) {
        this.dealRunnable = dealRunnable;
        this.topSet = topSet;
        this.cardAnims = cardAnims;
        this.leftSet = leftSet;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
            this.dealRunnable.screen.dealImage.clearAnimation();
        }
        // Unlike the bottom-slot listener, no card view is revealed here; an opponent's card only
        // updates the stock counter and the step count.
        this.dealRunnable.screen.remainingCards--;
        this.dealRunnable.screen.remainingCardsText.setText("" + this.dealRunnable.screen.remainingCards);
        this.dealRunnable.screen.dealStep++;
        if (!this.dealRunnable.screen.dealFinished) {
            // For example, with dealCount 39 the 39th landed card across all seats ends the deal,
            // even when it lands here.
            if (this.dealRunnable.screen.dealStep >= this.dealRunnable.dealCount) {
                this.dealRunnable.screen.dealingText.setVisibility(View.GONE);
                if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                    this.dealRunnable.screen.dealImage.clearAnimation();
                }
                this.dealRunnable.screen.dealImage.setVisibility(View.GONE);
                this.dealRunnable.screen.dealFinished = true;
                this.dealRunnable.screen.dealStep = 0;
                // Active seats are counted to replace the running stock count with a fixed
                // per-table value; a count outside 2 to 4 leaves the decremented value.
                int count = 0;
                for (boolean active : this.dealRunnable.screen.playerActive) {
                    if (active) {
                        count++;
                    }
                }
                if (count == 2) {
                    this.dealRunnable.screen.remainingCards = 81;
                } else if (count == 3) {
                    this.dealRunnable.screen.remainingCards = 68;
                } else if (count == 4) {
                    this.dealRunnable.screen.remainingCards = 55;
                }
                this.dealRunnable.screen.remainingCardsText.setText("" + this.dealRunnable.screen.remainingCards);
                // Returns straight after, so no further flight is started once the deal is
                // complete.
                this.dealRunnable.screen.onDealComplete();
                return;
            }
            if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                this.dealRunnable.screen.dealImage.clearAnimation();
            }
            // Top follows right; inactive seats fall through to bottom, then left.
            if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.topPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.topSet);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.bottomPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.cardAnims[this.dealRunnable.screen.cardIndex]);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.leftPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.leftSet);
            }
        } else {
            // Late callback after the deal finished: re-enables the action button, hides
            // dealImage, and shows a blank result while the bottom player is unrevealed.
            this.dealRunnable.screen.actionButton.setClickable(true);
            this.dealRunnable.screen.actionButton.setAlpha(1.0f);
            this.dealRunnable.screen.dealStep = 0;
            if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                this.dealRunnable.screen.dealImage.clearAnimation();
            }
            this.dealRunnable.screen.dealImage.setVisibility(View.GONE);
            if (!this.dealRunnable.screen.playerRevealed[this.dealRunnable.screen.bottomPlayer]) {
                PlayScreen.showResult(this.dealRunnable.screen, this.dealRunnable.screen.resultText, "", true);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Exceptions from the dealt-card call are printed and swallowed so they cannot stop the
        // deal.
        if (this.dealRunnable.screen.shouldPlayDealtCard()) {
            try {
                AdManager.playDealtCard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
