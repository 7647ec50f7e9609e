/*
 * Opens the result screen once the interstitial ad is closed, passing the result array as a string
 * and the screen's hukumCard in the Intent.
 */
package com.velnobex.rummy;

import android.content.Intent;

import utils.DataKeys;
import utils.InterstitialAdManager;
import utils.Logger;

class ResultAdCloseListener implements InterstitialAdManager.OnAdClosedListener {
    final ShowResultRunnable outer;

    ResultAdCloseListener(ShowResultRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClosed() {
        try {
            Intent resultIntent = new Intent(this.outer.outer.screen.getApplicationContext(), ResultScreen.class);
            resultIntent.putExtra(DataKeys.dataKey, this.outer.resultArray.toString());
            resultIntent.putExtra("hukumcard", this.outer.outer.screen.hukumCard);
            this.outer.outer.screen.startActivity(resultIntent);
            // Cleared only after startActivity returns; if anything above throws, the exception is
            // printed and resultPending stays set.
            this.outer.outer.screen.resultPending = false;
            // The transition is applied right after startActivity, as Android requires for it to
            // affect that launch.
            this.outer.outer.screen.overridePendingTransition(R.anim.open_from_right, 0);
            Logger.logRaw(" result array :- " + this.outer.resultArray.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
