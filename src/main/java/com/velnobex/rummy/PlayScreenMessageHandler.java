/*
 * Handles PlayScreen messages by switching on msg.what to update the screen's views and game state
 * for turn resets, drops, declares, round results, chip totals, chat and emoji, restarts and
 * exits. Most cases parse the string form of msg.obj as JSON and read the object under
 * DataKeys.dataKey. They then map its seat number onto one of four seat views: mine and three
 * opponents. Delayed hides are posted through new Handlers and PlayScreen.uiHandler. The
 * round-result case passes its parsed array to a ResultCountdownTimer, which reaches the screen
 * back through this handler. Every path returns false.
 */
package com.velnobex.rummy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.DataKeys;
import utils.Logger;
import utils.PreferenceManager;

class PlayScreenMessageHandler implements Handler.Callback {

    /**
     * The screen whose fields and views every case reads and changes. ResultCountdownTimer also
     * reaches the screen through this field.
     */
    final PlayScreen playScreen;

    PlayScreenMessageHandler(PlayScreen playScreen) {
        this.playScreen = playScreen;
    }

    /**
     * Views are changed directly here, which Android allows only on the UI thread, so the Handler
     * using this callback needs the main looper.
     */
    @Override
    public boolean handleMessage(Message msg) {
        JSONObject obj;
        switch (msg.what) {
            // Resets the turn: pick and discard flags go false, the deck and open card are
            // cleared, and every turn control and hint is hidden.
            case 8584:
                this.playScreen.isPicked = false;
                this.playScreen.isDiscarded = false;
                this.playScreen.clearDeck();
                this.playScreen.clearOpenCard();
                this.playScreen.pickView.setVisibility(View.GONE);
                this.playScreen.discardView.setVisibility(View.GONE);
                this.playScreen.declareView.setVisibility(View.GONE);
                this.playScreen.finishView.setVisibility(View.INVISIBLE);
                playScreen.showTurnControls(false);
                // Passes 1086, the same code that the emoji-hide case below handles.
                this.playScreen.hideEmojiViews(1086);
                // Each hint animation is cleared before its view is made invisible, so no running
                // animation stays on a hidden view.
                if (this.playScreen.deckHintView.getAnimation() != null) {
                    this.playScreen.deckHintView.clearAnimation();
                }
                if (this.playScreen.openHintView.getAnimation() != null) {
                    this.playScreen.openHintView.clearAnimation();
                }
                this.playScreen.deckHintView.setVisibility(View.INVISIBLE);
                this.playScreen.openHintView.setVisibility(View.INVISIBLE);
                // The follow-up message (what 1098, arg1 1) goes out only when
                // PlayScreen.gameHandler is set. Otherwise the reset stays local to this screen.
                if (PlayScreen.gameHandler != null) {
                    Message passTurnMessage = new Message();
                    passTurnMessage.what = 1098;
                    passTurnMessage.arg1 = 1;
                    PlayScreen.gameHandler.sendMessage(passTurnMessage);
                }
                return false;
            case 996:
                try {
                    // A null obj or a missing key throws here or below. The catch at the end of
                    // the case then takes it, and every step after the failing one is skipped.
                    obj = new JSONObject(msg.obj.toString());

                    int droppedSeat = obj.getJSONObject(DataKeys.dataKey).getInt(DataKeys.siKey);
                    // Read as a long here, while the two declare cases below read "dchip" as an
                    // int.
                    long dropChips = obj.getJSONObject(DataKeys.dataKey).getLong("dchip");

                    // Only a matched seat gets the lbldrop label. An unmatched seat still has its
                    // chips set and its droppedSeats entry marked.
                    if (droppedSeat == this.playScreen.mySeat) {
                        this.playScreen.myStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.myStatusLabel.setBackgroundResource(R.drawable.lbldrop);
                    } else if (droppedSeat == this.playScreen.firstOpponentSeat) {
                        this.playScreen.firstOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.firstOpponentStatusLabel.setBackgroundResource(R.drawable.lbldrop);
                    } else if (droppedSeat == this.playScreen.secondOpponentSeat) {
                        this.playScreen.secondOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.secondOpponentStatusLabel.setBackgroundResource(R.drawable.lbldrop);
                    } else if (droppedSeat == this.playScreen.thirdOpponentSeat) {
                        this.playScreen.thirdOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.thirdOpponentStatusLabel.setBackgroundResource(R.drawable.lbldrop);
                    }
                    this.playScreen.setSeatChips(droppedSeat, dropChips, false);
                    // Made visible whichever seat dropped, not only mine.
                    this.playScreen.mySeatAnimView.setVisibility(View.VISIBLE);
                    if (this.playScreen.isGameOn()) {
                        this.playScreen.showDropAnimation(droppedSeat);
                    }
                    // The seat number indexes the array directly. A seat outside its bounds throws
                    // into the catch, after the label and chip steps have already run.
                    this.playScreen.droppedSeats[droppedSeat] = true;

                    if (droppedSeat == this.playScreen.mySeat) {
                        if (this.playScreen.myCards.size() > 0) {
                            this.playScreen.cardsEnabled = false;
                        }
                        this.playScreen.cardsPanel.setVisibility(View.GONE);
                        this.playScreen.cardsLayout.removeAllViews();
                        this.playScreen.refreshHand();
                        if (this.playScreen.myCards.size() > 0) {
                            this.playScreen.myCards.clear();
                        }
                    }
                    // The name is fixed, so the text always reads "guest Drop Cards." whichever
                    // seat dropped.
                    String guestName = "guest";
                    this.playScreen.dropText.bringToFront();
                    this.playScreen.dropText.setVisibility(View.VISIBLE);
                    this.playScreen.dropText.setText(String.format("%s Drop Cards.", guestName));

                    if (this.playScreen.waitForNextGame) {
                        this.playScreen.waitingText.setVisibility(View.VISIBLE);
                        this.playScreen.waitingText.setText("Waiting for new Game");
                    }

                    // A Handler built with no looper argument posts to the current thread's
                    // looper. After 5000 ms it hides and empties dropText. Each drop posts its own
                    // hide, so a second drop within 5 s loses its text when the first drop's delay
                    // runs out.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            playScreen.dropText.setVisibility(View.GONE);
                            playScreen.dropText.setText("");

                        }
                    };
                    int HIDE_DELAY = 5000;
                    handler.postDelayed(runnable, HIDE_DELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;

            case 1011:
                // Acts only while a round is active. Otherwise the message is ignored.
                if (!this.playScreen.isRoundActive) {
                    return false;
                }
                playScreen.stopTurn(this.playScreen.currentTurn);
                // An alpha of 0.5 dims the drop button to match its unclickable state, while the
                // menu stays usable.
                this.playScreen.dropButton.setClickable(false);
                this.playScreen.dropButton.setAlpha(0.5f);
                this.playScreen.menuButton.setClickable(true);
                playScreen.showTurnControls(false);
                this.playScreen.turnMessageText.setText("");
                this.playScreen.turnMessageText.setVisibility(View.INVISIBLE);
                if (this.playScreen.optionsDialog != null && this.playScreen.optionsDialog.isShowing()) {
                    this.playScreen.optionsDialog.dismiss();
                }
                // Unlike the turn reset above, which makes the hints INVISIBLE, this case sets
                // them GONE, so they also give up their layout space.
                this.playScreen.deckHintView.setVisibility(View.GONE);
                this.playScreen.openHintView.setVisibility(View.GONE);
                return false;

            case 1063:
                // The test is strict. For example, 250000 shows in abbreviated form, but exactly
                // 100000 goes through numberFormat. A pot of zero or less shows only blanks.
                if (playScreen.gameData.potAmount > 100000) {
                    this.playScreen.potText.setText(String.format(" %s ", this.playScreen.gameData.formatAbbreviated(this.playScreen.gameData.potAmount)));
                } else {
                    this.playScreen.potText.setText(String.format(" %s ", this.playScreen.gameData.potAmount > 0 ? this.playScreen.gameData.numberFormat.format(this.playScreen.gameData.potAmount) : " "));
                }
                return false;
            case 998:
                Logger.logWithTag("PlayScreen", "handleMessage: winner of game ");

                try {
                    obj = new JSONObject(msg.obj.toString());
                    // The table chip count handed to addTableChips for the declaring seat.
                    final int tableChipsToAdd = obj.getJSONObject(DataKeys.dataKey).getInt(DataKeys.tKey);

                    final int winnerIndex = obj.getJSONObject(DataKeys.dataKey).getInt(DataKeys.siKey);
                    // The declare text names the winner's seat, as 20076 does.
                    String winnerName = "ROBOT";
                    // Only a matched seat gets the lbldeclare label. A winner seat matching none
                    // keeps the default name and shows no label.
                    if (winnerIndex == this.playScreen.mySeat) {
                        winnerName = PreferenceManager.getPlayerName();
                        this.playScreen.myStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.myStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (winnerIndex == this.playScreen.firstOpponentSeat) {
                        winnerName = this.playScreen.firstOpponentName.getText().toString();
                        this.playScreen.firstOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.firstOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (winnerIndex == this.playScreen.secondOpponentSeat) {
                        winnerName = this.playScreen.secondOpponentName.getText().toString();
                        this.playScreen.secondOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.secondOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (winnerIndex == this.playScreen.thirdOpponentSeat) {
                        winnerName = this.playScreen.thirdOpponentName.getText().toString();
                        this.playScreen.thirdOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.thirdOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    }

                    this.playScreen.declareText.setVisibility(View.VISIBLE);
                    this.playScreen.declareText.setText(String.format("%s Declared..", winnerName));

                    // Hides the declare text 3000 ms later on the current thread's looper.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            playScreen.declareText.setVisibility(View.GONE);
                            playScreen.declareText.setText("");

                        }
                    };
                    handler.postDelayed(runnable, 3000L);

                    // Table chips are added in both branches. Only the declare animation depends
                    // on the game being on.
                    if (this.playScreen.isGameOn()) {
                        this.playScreen.showDeclareAnimation(winnerIndex);
                        this.playScreen.addTableChips(tableChipsToAdd, winnerIndex);
                    } else {
                        this.playScreen.addTableChips(tableChipsToAdd, winnerIndex);
                        Logger.logWithTag("PlayScreen", "handleMessage: winnerofgame sorry game not on");
                    }
                    // The step below touches views, so it goes to the UI handler; if that is null,
                    // the catch below takes the exception and the 1200 ms step does not run.
                    final long DELAY = 1200L;
                    PlayScreen.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // At 1200 ms both declare badges are hidden and the turn controls are
                            // turned off, whatever the game state.
                            playScreen.myDeclareBadge.setVisibility(View.GONE);
                            playScreen.opponentDeclareBadge.setVisibility(View.GONE);

                            playScreen.showTurnControls(false);
                            // The declare animation runs again after 1200 ms, while the game is
                            // still on.
                            if (playScreen.isGameOn()) {
                                playScreen.showDeclareAnimation(winnerIndex);
                            }

                        }
                    }, DELAY);

                } catch (JSONException e) {
                    // Both catches only print the trace. Steps after the failing one, including
                    // the 1200 ms post, are skipped.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            case 1084:
                // These three cases forward the raw string to PlayScreen without parsing, and
                // unlike the JSON cases they have no try block.
                playScreen.handleEmojiMessage(msg.obj.toString());
                break;
            case 1085:
                playScreen.handleChatMessage(msg.obj.toString());
                break;
            case 1086:
                playScreen.handleEmojiHideMessage(msg.obj.toString());
                break;
            case 20075:
                // Any open dialog is dismissed and its reference dropped before the result is
                // shown.
                if (this.playScreen.activeDialog != null) {
                    if (this.playScreen.activeDialog.isShowing()) {
                        this.playScreen.activeDialog.dismiss();
                    }
                    this.playScreen.activeDialog = null;
                }
                this.playScreen.dropButton.setClickable(false);
                this.playScreen.dropButton.setAlpha(0.5f);
                playScreen.stopTurn(this.playScreen.currentTurn);

                // Set before the leaving check, so the delay becomes 5000 even when the player is
                // leaving.
                playScreen.delayMillis = 5000;
                // When leaving, the case stops after the dialog, drop button and turn have been
                // handled. No phase change, card layout, streak update or result timer follows.
                if (playScreen.isLeaving) {
                    return false;
                }
                playScreen.menuButton.setClickable(true);

                playScreen.gameData.phase = 10;
                if (this.playScreen.myCards.size() > 0) {
                    if (!this.playScreen.droppedSeats[this.playScreen.mySeat]) {
                        this.playScreen.cardsEnabled = false;
                        playScreen.arrangeCards(this.playScreen.myCards, "", true);
                    }
                }
                try {
                    // A parse failure here goes to the outer catch before any streak or counter
                    // changes.
                    JSONArray resultArray = new JSONObject(msg.obj.toString()).getJSONObject(DataKeys.dataKey).getJSONArray(DataKeys.piKey);

                    // If no entry has winnerKey set to true, the winner defaults to
                    // thirdOpponentSeat. If several do, the last one wins.
                    int winnerSeat = this.playScreen.thirdOpponentSeat;
                    for (int i = 0; i < resultArray.length(); i++) {
                        if (resultArray.getJSONObject(i).has(DataKeys.winnerKey)
                                && resultArray.getJSONObject(i).getBoolean(DataKeys.winnerKey)) {
                            winnerSeat = resultArray.getJSONObject(i).getInt(DataKeys.siKey);
                        }
                    }

                    // A win resets lossStreak, bumps winStreak and adds 1 to the knock counters
                    // for the current player count. A loss zeroes winStreak and raises lossStreak.
                    if (winnerSeat == this.playScreen.mySeat) {
                        // Runs on a win, before the streak and counter updates.
                        AdManager.playWinner();
                        this.playScreen.lossStreak = 0;
                        AppUtils.winStreak = AppUtils.winStreak + 1;
                        // A player count other than 2, 3 or 4 bumps no knock counter, but the
                        // total below is still recomputed.
                        if (playScreen.playerCount == 2) {
                            PreferenceManager.setQuestKnock(PreferenceManager.getQuestKnock() + 1);
                            PreferenceManager.setQuestKnockToday(PreferenceManager.getQuestKnockToday() + 1);
                        } else if (playScreen.playerCount == 3) {
                            PreferenceManager.setQuestKnock3Player(PreferenceManager.getQuestKnock3Player() + 1);
                            PreferenceManager.setQuestKnockToday3Player(PreferenceManager.getQuestKnockToday3Player() + 1);
                        } else if (playScreen.playerCount == 4) {
                            PreferenceManager.setQuestKnock4Player(PreferenceManager.getQuestKnock4Player() + 1);
                            PreferenceManager.setQuestKnockToday4Player(PreferenceManager.getQuestKnockToday4Player() + 1);

                        }
                        // The total sums the three all-time knock counters, not the daily ones.
                        // For example, 4 + 2 + 1 gives 7.
                        PreferenceManager.setTotalWinCount(PreferenceManager.getQuestKnock() + PreferenceManager.getQuestKnock3Player() + PreferenceManager.getQuestKnock4Player());
                    } else {
                        AppUtils.winStreak = 0;
                        this.playScreen.lossStreak = this.playScreen.lossStreak + 1;
                    }
                    try {
                        // The timer runs 5000 ms with 1000 ms ticks. It is handed this handler so
                        // that its finish step can reach playScreen and open the results.
                        this.playScreen.resultTimer = new ResultCountdownTimer(this, 5000, 1000, resultArray);
                        this.playScreen.resultTimer.start();

                        return false;
                    } catch (Exception eTimer) {
                        // If the timer cannot be built or started, the table is cleared at once
                        // and no result screen follows.
                        playScreen.clearTable();
                        eTimer.printStackTrace();
                        return false;
                    }

                } catch (JSONException ej) {
                    // A malformed result clears the table right away, with the streaks and
                    // counters left unchanged.
                    playScreen.clearTable();
                    ej.printStackTrace();
                    return false;
                }


            case 20076:
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    int seatNumber = jsonObject.getJSONObject(DataKeys.dataKey).getInt(DataKeys.siKey);
                    // Chips are set with the true flag here, while the drop case passes false.
                    int dropChips = jsonObject.getJSONObject(DataKeys.dataKey).getInt("dchip");
                    Logger.logMessage("CHIPS ON WINNING 222 >>>> Seat >> " + seatNumber + " Chips >>" + dropChips);
                    this.playScreen.setSeatChips(seatNumber, dropChips, true);

                    // The default name is empty, so a seat matching none shows " Declared.." with
                    // no name.
                    String winnerName = "";
                    if (seatNumber == this.playScreen.mySeat) {
                        winnerName = PreferenceManager.getPlayerName();
                        this.playScreen.myStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.myStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (seatNumber == this.playScreen.firstOpponentSeat) {
                        winnerName = this.playScreen.firstOpponentName.getText().toString();
                        this.playScreen.firstOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.firstOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (seatNumber == this.playScreen.secondOpponentSeat) {
                        winnerName = this.playScreen.secondOpponentName.getText().toString();
                        this.playScreen.secondOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.secondOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (seatNumber == this.playScreen.thirdOpponentSeat) {
                        winnerName = this.playScreen.thirdOpponentName.getText().toString();
                        this.playScreen.thirdOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.thirdOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    }

                    this.playScreen.declareText.setVisibility(View.VISIBLE);
                    this.playScreen.declareText.setText(String.format("%s Declared..", winnerName));

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            playScreen.declareText.setVisibility(View.GONE);
                            playScreen.declareText.setText("");
                        }
                    };
                    // As in the other declare case, the text is hidden 3000 ms later.
                    handler.postDelayed(runnable, 3000L);


                    // Unlike the other declare case, no table chips are added here, and the
                    // animation runs only once.
                    if (this.playScreen.isGameOn()) {
                        this.playScreen.showDeclareAnimation(seatNumber);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1012:
                playScreen.processRoundEvent(msg.obj.toString());
                break;
            case 30108:
                // Sets chips and the declare label like the case above, but shows no declare text
                // and runs no animation.
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    int seatNumber = jsonObject.getJSONObject(DataKeys.dataKey).getInt(DataKeys.siKey);
                    int dropChips = jsonObject.getJSONObject(DataKeys.dataKey).getInt("dchip");
                    Logger.logMessage("CHIPS ON WINNING 111 >>>> Seat >> " + seatNumber + " Chips >>" + dropChips);
                    this.playScreen.setSeatChips(seatNumber, dropChips, true);
                    if (seatNumber == this.playScreen.mySeat) {
                        this.playScreen.myStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.myStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (seatNumber == this.playScreen.firstOpponentSeat) {
                        this.playScreen.firstOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.firstOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (seatNumber == this.playScreen.secondOpponentSeat) {
                        this.playScreen.secondOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.secondOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    } else if (seatNumber == this.playScreen.thirdOpponentSeat) {
                        this.playScreen.thirdOpponentStatusLabel.setVisibility(View.VISIBLE);
                        this.playScreen.thirdOpponentStatusLabel.setBackgroundResource(R.drawable.lbldeclare);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 147877:
                try {
                    obj = new JSONObject(msg.obj.toString());
                    long totalChips = obj.getJSONObject(DataKeys.dataKey).getLong("ctchip");
                    // The chip total applies only when the seat is mine. Totals for other seats
                    // are parsed and ignored.
                    if (obj.getJSONObject(DataKeys.dataKey).getInt(DataKeys.siKey) == this.playScreen.mySeat) {
                        this.playScreen.updateMyChips(totalChips);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 502:
                // obj is cast, not parsed, so the sender has to put a JSONObject there. Any other
                // type throws ClassCastException, which this case does not catch.
                JSONObject tableData = (JSONObject) msg.obj;
                this.playScreen.onTableData(tableData);
                break;
            case 60:
                // a new game needs at least 130 times the boot value
                long requiredChips = AppUtils.bootValue * 130;
                // Any open dialog is closed before deciding between a restart and leaving the
                // screen.
                if (this.playScreen.activeDialog != null) {
                    if (this.playScreen.activeDialog.isShowing()) {
                        this.playScreen.activeDialog.dismiss();
                    }
                    this.playScreen.activeDialog = null;
                }
                // For example, with a boot value of 10 a restart needs 1300 chips. With fewer, the
                // insufficient-chips flag is set and the screen finishes.
                if (PreferenceManager.getChips() >= requiredChips) {
                    this.playScreen.restartGame(0);
                } else {
                    this.playScreen.gameData.insufficientChips = true;
                    this.playScreen.finish();
                }
                // The drop button is re-enabled in both branches, including after finish has been
                // called.
                this.playScreen.dropButton.setClickable(true);
                this.playScreen.dropButton.setAlpha(1.0f);
                break;
            case 40:
                // The dashboard is sent a 1001 message only when its handler exists. The screen
                // finishes either way.
                if (Dashboard.dashboardHandler != null) {
                    Message dashboardMessage = new Message();
                    dashboardMessage.what = 1001;
                    Dashboard.dashboardHandler.sendMessage(dashboardMessage);
                }
                this.playScreen.finish();
                break;
        }
        // Codes not listed above also end here, with no change.
        return false;
    }
}
