/*
 * Builds the flights for one deal and starts the first one. It reads the on-screen positions of
 * the deck, the three opponent views and the bottom player's 13 card slots, then makes a
 * translation from the deck to each of them. Each opponent translation is wrapped in an
 * AnimationSet, and every flight is hooked to the end listener that picks the next seat. The
 * fields are shared with those listeners: screen holds the live counters and views, and dealCount
 * is the number of landings after which the deal ends.
 */
package com.velnobex.rummy;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

class DealCardsRunnable implements Runnable {
    final PlayScreen screen;
    /**
     * Scratch arrays that getLocationOnScreen fills with x and y; cardLocation is refilled once
     * per card slot.
     */
    final int[] leftLocation;
    final int[] topLocation;
    final int[] rightLocation;
    final int[] cardLocation;
    /**
     * Number of landed cards after which the listeners end the deal.
     */
    final int dealCount;

    DealCardsRunnable(PlayScreen screen, int[] leftLocation, int[] topLocation, int[] rightLocation, int[] cardLocation, int dealCount) {
        this.screen = screen;
        this.leftLocation = leftLocation;
        this.topLocation = topLocation;
        this.rightLocation = rightLocation;
        this.cardLocation = cardLocation;
        this.dealCount = dealCount;
    }

    @Override
    public void run() {
        this.screen.leftView.getLocationOnScreen(this.leftLocation);
        int leftX = this.leftLocation[0];
        int leftY = this.leftLocation[1];
        this.screen.topView.getLocationOnScreen(this.topLocation);
        int topX = this.topLocation[0];
        int topY = this.topLocation[1];
        this.screen.rightView.getLocationOnScreen(this.rightLocation);
        int rightX = this.rightLocation[0];
        int rightY = this.rightLocation[1];
        this.screen.deckView.getLocationOnScreen(this.screen.screenLocation);
        int deckX = this.screen.screenLocation[0];
        int deckY = this.screen.screenLocation[1];
        // Offsets are target minus deck position but are applied to dealImage, so it lands on the
        // target only if dealImage sits where deckView is; e.g. deck at (500, 300) and right view
        // at (900, 320) gives a move of (400, 20).
        TranslateAnimation rightAnim = new TranslateAnimation(0.0f, rightX - deckX, 0.0f, rightY - deckY);
        rightAnim.setDuration(90);
        rightAnim.setFillAfter(false);
        TranslateAnimation leftAnim = new TranslateAnimation(0.0f, leftX - deckX, 0.0f, leftY - deckY);
        leftAnim.setDuration(90);
        leftAnim.setFillAfter(false);
        TranslateAnimation topAnim = new TranslateAnimation(0.0f, topX - deckX, 0.0f, topY - deckY);
        topAnim.setDuration(90);
        topAnim.setFillAfter(false);
        // Pivots relative to self, so the rotation turns about the card's centre.
        RotateAnimation flipAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipAnim.setStartOffset(45);
        flipAnim.setDuration(81);
        AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 1.0f);
        fadeAnim.setDuration(81);
        // Each opponent set holds baseAnimation, fadeAnim and the seat's translation, in that
        // order; the listener hookups below rely on the translation being at index 2.
        AnimationSet leftSet = new AnimationSet(true);
        leftSet.addAnimation(this.screen.baseAnimation);
        leftSet.addAnimation(fadeAnim);
        leftSet.addAnimation(leftAnim);
        AnimationSet topSet = new AnimationSet(true);
        topSet.addAnimation(this.screen.baseAnimation);
        topSet.addAnimation(fadeAnim);
        topSet.addAnimation(topAnim);
        // One flight per bottom card slot, indexed like cardViews, so cardAnims[i] ends over
        // cardViews[i].
        TranslateAnimation[] cardAnims = new TranslateAnimation[13];
        for (int i = 0; i < cardAnims.length; i++) {
            this.screen.cardViews[i].getLocationOnScreen(this.cardLocation);
            int cardX = this.cardLocation[0];
            int cardY = this.cardLocation[1];
            cardAnims[i] = new TranslateAnimation(0.0f, cardX - deckX, 0.0f, cardY - deckY);
            cardAnims[i].setDuration(90);
            cardAnims[i].setFillAfter(false);
        }
        AnimationSet rightSet = new AnimationSet(true);
        rightSet.addAnimation(this.screen.baseAnimation);
        rightSet.addAnimation(fadeAnim);
        rightSet.addAnimation(rightAnim);
        // Resets the slot counter before the first flight; the card listener reveals
        // cardViews[cardIndex] and then advances it.
        this.screen.cardIndex = 0;
        this.screen.dealingText.bringToFront();
        this.screen.dealingText.setText("Dealing Cards");
        this.screen.dealingText.setVisibility(View.VISIBLE);
        if (this.screen.playerActive[this.screen.bottomPlayer]) {
            this.screen.statusText.setText("");
            this.screen.statusText.setVisibility(View.INVISIBLE);
        }
        // The first card goes to the bottom player if active, otherwise to the first active seat
        // of left, top, right.
        if (this.screen.playerActive[this.screen.bottomPlayer]) {
            if (!this.screen.dealStarted) {
                this.screen.dealStarted = true;
            }
            this.screen.dealImage.startAnimation(cardAnims[this.screen.cardIndex]);
        } else if (this.screen.playerActive[this.screen.leftPlayer]) {
            this.screen.dealImage.startAnimation(leftSet);
        } else if (this.screen.playerActive[this.screen.topPlayer]) {
            this.screen.dealImage.startAnimation(topSet);
        } else if (this.screen.playerActive[this.screen.rightPlayer]) {
            this.screen.dealImage.startAnimation(rightSet);
        }
        // Each bottom-slot flight gets its own DealAnimationEndListener, and each opponent set
        // gets one listener below, which together give the order bottom, left, right, top.
        for (TranslateAnimation anim : cardAnims) {
            anim.setAnimationListener(new DealAnimationEndListener(this, leftSet, rightSet, topSet));
        }
        // Index 2 is the seat's TranslateAnimation, so these listeners fire when the card's
        // movement ends.
        leftSet.getAnimations().get(2).setAnimationListener(new DealSetTwoEndListener(this, rightSet, topSet, cardAnims));
        topSet.getAnimations().get(2).setAnimationListener(new DealSetThreeEndListener(this, cardAnims, leftSet, rightSet));
        rightSet.getAnimations().get(2).setAnimationListener(new DealSetFourEndListener(this, topSet, cardAnims, leftSet));
    }
}
