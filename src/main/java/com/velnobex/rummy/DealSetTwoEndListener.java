/*
 * Handles the end of a card's flight to the left seat. It counts the card and ends the deal after
 * dealCount landings. Otherwise it sends the next card to the right seat, skipping inactive seats
 * to top and then to the bottom player's current slot. It shares all state with the other deal
 * listeners through dealRunnable.screen.
 */
package com.velnobex.rummy;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class DealSetTwoEndListener implements Animation.AnimationListener {
    final DealCardsRunnable dealRunnable;
    final AnimationSet rightSet;
    final AnimationSet topSet;
    /**
     * Used only when both the right and top seats are inactive.
     */
    final TranslateAnimation[] cardAnims;

    DealSetTwoEndListener(DealCardsRunnable dealRunnable, AnimationSet rightSet, AnimationSet topSet, TranslateAnimation[] cardAnims) {
        this.dealRunnable = dealRunnable;
        this.rightSet = rightSet;
        this.topSet = topSet;
        this.cardAnims = cardAnims;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Drops the ended set from dealImage before the bookkeeping; the same view is reused for
        // every flight.
        if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
            this.dealRunnable.screen.dealImage.clearAnimation();
        }
        this.dealRunnable.screen.remainingCards--;
        this.dealRunnable.screen.remainingCardsText.setText("" + this.dealRunnable.screen.remainingCards);
        // One step per landed card regardless of seat; e.g. on the 12th landing with dealCount 12,
        // the branch below ends the deal.
        this.dealRunnable.screen.dealStep++;
        if (!this.dealRunnable.screen.dealFinished) {
            if (this.dealRunnable.screen.dealStep >= this.dealRunnable.dealCount) {
                this.dealRunnable.screen.dealingText.setVisibility(View.GONE);
                if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                    this.dealRunnable.screen.dealImage.clearAnimation();
                }
                this.dealRunnable.screen.dealImage.setVisibility(View.GONE);
                this.dealRunnable.screen.dealFinished = true;
                // Active seats decide the stock size shown after dealing; each extra seat lowers
                // it by 13.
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
                // Zeroed so the next deal counts its cards from the start.
                this.dealRunnable.screen.dealStep = 0;
                // Hands control back to PlayScreen, then returns so no further flight starts.
                this.dealRunnable.screen.onDealComplete();
                return;
            }
            if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                this.dealRunnable.screen.dealImage.clearAnimation();
            }
            // Right follows left in the deal order bottom, left, right, top.
            if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.rightPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.rightSet);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.topPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.topSet);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.bottomPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.cardAnims[this.dealRunnable.screen.cardIndex]);
            }
        } else {
            // Runs if a flight ends after dealFinished was set; restores the action button and
            // shows a blank result while the bottom player is unrevealed.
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
        // Exceptions from playing the dealt-card cue are printed and swallowed.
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
