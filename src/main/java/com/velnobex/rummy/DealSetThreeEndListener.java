/*
 * Handles the end of a card's flight to the top seat, the last seat in the deal order. It counts
 * the card and finishes the deal once dealStep reaches dealCount. Otherwise it hands the next card
 * to the bottom player's current slot, falling back to left and then right. All counters live on
 * the PlayScreen reached through dealRunnable.
 */
package com.velnobex.rummy;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class DealSetThreeEndListener implements Animation.AnimationListener {
    final DealCardsRunnable dealRunnable;
    /**
     * Only the bottom-slot flights; this listener starts cardAnims[cardIndex] when the cycle
     * returns to the bottom player.
     */
    final TranslateAnimation[] cardAnims;
    final AnimationSet leftSet;
    final AnimationSet rightSet;

    DealSetThreeEndListener(DealCardsRunnable dealRunnable, TranslateAnimation[] cardAnims, AnimationSet leftSet, AnimationSet rightSet) {
        this.dealRunnable = dealRunnable;
        this.cardAnims = cardAnims;
        this.leftSet = leftSet;
        this.rightSet = rightSet;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
            this.dealRunnable.screen.dealImage.clearAnimation();
        }
        // Top-seat cards change the stock counter and dealStep but reveal no card view.
        this.dealRunnable.screen.remainingCards--;
        this.dealRunnable.screen.remainingCardsText.setText("" + this.dealRunnable.screen.remainingCards);
        this.dealRunnable.screen.dealStep++;
        if (!this.dealRunnable.screen.dealFinished) {
            // dealStep is shared by all four listeners, so this check fires on whichever seat's
            // card is the dealCount-th to land.
            if (this.dealRunnable.screen.dealStep >= this.dealRunnable.dealCount) {
                this.dealRunnable.screen.dealingText.setVisibility(View.GONE);
                if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                    this.dealRunnable.screen.dealImage.clearAnimation();
                }
                this.dealRunnable.screen.dealImage.setVisibility(View.GONE);
                this.dealRunnable.screen.dealFinished = true;
                // From here the stock display shows the fixed value for the active seat count,
                // overwriting the per-card count.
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
                // dealStep goes back to 0 so the next deal counts its cards from the start.
                this.dealRunnable.screen.dealStep = 0;
                this.dealRunnable.screen.onDealComplete();
                return;
            }
            if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                this.dealRunnable.screen.dealImage.clearAnimation();
            }
            // Bottom follows top; if the bottom seat is inactive the card goes left, else right.
            if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.bottomPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.cardAnims[this.dealRunnable.screen.cardIndex]);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.leftPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.leftSet);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.rightPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.rightSet);
            }
        } else {
            // Only reached when dealFinished was already set; restores the action button and may
            // show a blank result for the bottom player.
            this.dealRunnable.screen.actionButton.setClickable(true);
            this.dealRunnable.screen.actionButton.setAlpha(1.0f);
            this.dealRunnable.screen.dealStep = 0;
            if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                this.dealRunnable.screen.dealImage.clearAnimation();
            }
            if (!this.dealRunnable.screen.playerRevealed[this.dealRunnable.screen.bottomPlayer]) {
                PlayScreen.showResult(this.dealRunnable.screen, this.dealRunnable.screen.resultText, "", true);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Dealt-card cue at the start of each top flight, with errors printed and ignored.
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
