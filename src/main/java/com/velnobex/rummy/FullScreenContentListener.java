package com.velnobex.rummy;

import android.content.Intent;

import utils.DataKeys;
import utils.InterstitialAdManager;

/**
 * When the interstitial shown after a round closes, opens the result screen as
 * ResultCountdownTimer would without an ad.
 */
class FullScreenContentListener implements InterstitialAdManager.OnAdClosedListener {
    final ResultCountdownTimer timer;

    FullScreenContentListener(ResultCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onAdClosed() {
        PlayScreen screen = timer.handler.playScreen;
        Intent resultIntent = new Intent(screen.getApplicationContext(), ResultScreen.class);
        resultIntent.putExtra(DataKeys.dataKey, timer.results.toString());
        resultIntent.putExtra("hukumcard", screen.hukumCard);
        screen.startActivity(resultIntent);
        screen.isInGame = false;
        screen.overridePendingTransition(R.anim.open_from_right, 0);
    }
}
