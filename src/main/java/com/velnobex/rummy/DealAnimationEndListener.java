/*
 * Advances the dealing animation each time a card lands in one of the bottom player's 13 slots. It
 * counts the card and reveals that slot. It then either starts the next seat's flight or, once
 * dealStep reaches dealCount, hides the dealing UI, sets the stock count for the number of active
 * players and calls onDealComplete. With its three sibling listeners it passes one dealImage round
 * the seats in the order bottom, left, right, top.
 */
package com.velnobex.rummy;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class DealAnimationEndListener implements Animation.AnimationListener {
    final DealCardsRunnable dealRunnable;
    final AnimationSet leftSet;
    final AnimationSet rightSet;
    final AnimationSet topSet;

    DealAnimationEndListener(DealCardsRunnable dealRunnable, AnimationSet leftSet, AnimationSet rightSet, AnimationSet topSet) {
        this.dealRunnable = dealRunnable;
        this.leftSet = leftSet;
        this.rightSet = rightSet;
        this.topSet = topSet;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
            this.dealRunnable.screen.dealImage.clearAnimation();
        }
        // Each landed card takes one off the on-screen stock counter and counts as one step of the
        // deal.
        this.dealRunnable.screen.remainingCards--;
        this.dealRunnable.screen.remainingCardsText.setText("" + this.dealRunnable.screen.remainingCards);
        this.dealRunnable.screen.dealStep++;
        // cardIndex is read before the increment because cardViews and cardAnims share the same 0
        // to 12 indexing.
        this.dealRunnable.screen.cardViews[this.dealRunnable.screen.cardIndex].setVisibility(View.VISIBLE);
        this.dealRunnable.screen.cardIndex++;
        // All 13 of the player's cards are dealt: force the deal to finish
        if (this.dealRunnable.screen.cardIndex == 13) {
            // Pushing dealStep past dealCount makes the check below end the deal, so cardAnims is
            // never indexed at 13.
            this.dealRunnable.screen.dealStep = this.dealRunnable.dealCount + 1;
        }
        if (!this.dealRunnable.screen.dealFinished) {
            // dealStep counts landed cards across every seat, so the deal stops at dealCount
            // whichever seat would come next.
            if (this.dealRunnable.screen.dealStep >= this.dealRunnable.dealCount) {
                this.dealRunnable.screen.dealingText.setVisibility(View.GONE);
                this.dealRunnable.screen.dealFinished = true;
                if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                    this.dealRunnable.screen.dealImage.clearAnimation();
                }
                this.dealRunnable.screen.dealImage.setVisibility(View.GONE);
                this.dealRunnable.screen.dealStep = 0;
                int count = 0;
                for (boolean active : this.dealRunnable.screen.playerActive) {
                    if (active) {
                        count++;
                    }
                }
                // Cards left in the stock depend on the number of players
                if (count == 2) {
                    this.dealRunnable.screen.remainingCards = 81;
                } else if (count == 3) {
                    this.dealRunnable.screen.remainingCards = 68;
                } else if (count == 4) {
                    this.dealRunnable.screen.remainingCards = 55;
                }
                // The values fall by 13 per extra active seat; any other count keeps whatever the
                // per-card decrements left.
                this.dealRunnable.screen.remainingCardsText.setText("" + this.dealRunnable.screen.remainingCards);
                this.dealRunnable.screen.onDealComplete();
                return;
            }
            if (this.dealRunnable.screen.dealImage.getAnimation() != null) {
                this.dealRunnable.screen.dealImage.clearAnimation();
            }
            // Left follows bottom; inactive seats fall through to right, then top, and if none of
            // them is active no further flight starts here.
            if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.leftPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.leftSet);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.rightPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.rightSet);
            } else if (this.dealRunnable.screen.playerActive[this.dealRunnable.screen.topPlayer]) {
                this.dealRunnable.screen.dealImage.startAnimation(this.topSet);
            }
        } else {
            // Taken when a card lands after dealFinished was already set: the action button is
            // made clickable at full opacity again and dealImage is hidden.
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
        // Any exception from the dealt-card call is printed and swallowed so the animation still
        // runs.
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
