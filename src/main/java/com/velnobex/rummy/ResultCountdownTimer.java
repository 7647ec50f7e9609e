/*
 * Counts down 5 seconds after a round result, with ticks that do nothing. When it finishes, it
 * cancels the screen's other two countdown timers, hides the turn message and clears the table. It
 * then either shows a loaded interstitial ad, whose listener takes over, or opens ResultScreen
 * with the result array and the hukumCard.
 */
package com.velnobex.rummy;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import org.json.JSONArray;

import utils.DataKeys;
import utils.Logger;
import utils.PreferenceManager;

class ResultCountdownTimer extends CountDownTimer {
    /**
     * Used only to reach handler.playScreen, which every step in onFinish changes.
     */
    final PlayScreenMessageHandler handler;
    /**
     * Held until the finish, then passed to ResultScreen as a string under DataKeys.dataKey.
     */
    final JSONArray results;

    ResultCountdownTimer(PlayScreenMessageHandler handler, long millisInFuture, long countDownInterval, JSONArray results) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
        this.results = results;
    }

    @Override
    public void onFinish() {
        // Both timers are cancelled and then nulled, so no later tick fires once the result flow
        // starts.
        if (this.handler.playScreen.countdownTimer != null) {
            this.handler.playScreen.countdownTimer.cancel();
            this.handler.playScreen.countdownTimer = null;
        }
        if (this.handler.playScreen.countdownTickTimer != null) {
            this.handler.playScreen.countdownTickTimer.cancel();
            this.handler.playScreen.countdownTickTimer = null;
        }

        this.handler.playScreen.turnMessageText.setVisibility(View.GONE);
        this.handler.playScreen.turnMessageText.setText("");
        // A failure while clearing the table is only printed, so the ad or result screen still
        // opens.
        try {
            this.handler.playScreen.clearTable();

        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean flagGoForAd = false;

        if (PreferenceManager.isAdShown()) { //only when ad need to show will check the other conditions
            // The ad is used only when the interstitial object exists and reports it is loaded.
            // Otherwise the result screen opens directly.
            if (Dashboard.interstitialAds != null && Dashboard.interstitialAds.isAdLoaded()) {
                flagGoForAd = true;
            }
        }

        if (flagGoForAd) {
            // the result screen is opened once the ad is closed
            Dashboard.interstitialAds.showWithListener(new FullScreenContentListener(this));
        } else {
            try {
                Intent launchIntent = new Intent(this.handler.playScreen.getApplicationContext(), ResultScreen.class);
                launchIntent.putExtra(DataKeys.dataKey, results.toString());
                launchIntent.putExtra("hukumcard", handler.playScreen.hukumCard);
                handler.playScreen.startActivity(launchIntent);
                // Marked out of the game only after startActivity returns without throwing.
                handler.playScreen.isInGame = false;
                handler.playScreen.overridePendingTransition(R.anim.open_from_right, 0);
                Logger.logRaw(" result array :- " + results.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Nothing is done per tick. Only the finish matters.
     */
    @Override
    public void onTick(long l) {

    }
}
