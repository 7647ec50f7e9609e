package com.velnobex.rummy;

import org.json.JSONArray;

/**
 * The round's results as ResultAdCloseListener reads them: the engine that played the round and
 * its result array. Every result reaches the screen through message 20075, so this holds only
 * those two.
 */
class ShowResultRunnable {
    final GameTurnHandler outer;
    final JSONArray resultArray;

    ShowResultRunnable(GameTurnHandler outer, JSONArray resultArray) {
        this.outer = outer;
        this.resultArray = resultArray;
    }
}
