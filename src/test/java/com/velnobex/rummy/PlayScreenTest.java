/*
 * Plays whole rounds on PlayScreen under Robolectric, setting seats' cards directly in the engine
 * and then driving the screen through its views and its static handlers. run() is what moves time:
 * it advances the main looper in 50 ms steps and drains the game thread's looper between them, so
 * robot turns and timers happen only inside it. Most tests go sitDown, give, a few taps, then run
 * until the round ends and read the results intent for ResultScreen. The chip checks multiply
 * points by 10, the point value these tables play at.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utils.AppUtils;
import utils.PreferenceManager;

/** A round at the table: the deal, turns, the player's moves, robots, chips and the results. */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {

    /**
     * Three groups with no wild at rank 6: h1 to h3 as a pure run, c5 to c8 as a run, three nines
     * and s10 to s12.
     */
    static final List<String> VALID = Arrays.asList("h1", "h2", "h3", "c5", "c6", "c7", "c8", "d9", "s9", "h9", "s10", "s11", "s12");
    /** No groups, 91 points: a loser pays the 80 at most. */
    static final List<String> LOOSE = Arrays.asList("c1", "d3", "h5", "s7", "c9", "d11", "h13", "s2", "c4", "d8", "h10", "s12", "c3");

    /** A pure run, a joker that would spoil it and nine cards in no group: 58 points. */
    static final List<String> PURE_RUN_AND_JOKER = Arrays.asList("h2", "h3", "h4", "j0", "c2", "c5", "c9", "d4", "d8", "d12", "s3", "s7", "s11");

    /**
     * Set by sitDown and used by the helpers; the controller is kept so a test can destroy the
     * screen before sitting down again.
     */
    PlayScreen screen;
    ActivityController<PlayScreen> table;

    /** Lets ms of the clock pass, the game thread catching up at every step. */
    static void run(long ms) {
        // Runs ceil(ms / 50) steps, so run(100) is two steps and run(2100) forty-two; any ms from
        // 1 to 49 still runs one step, and 0 runs none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // gameHandler is static and may be null before any PlayScreen exists. Its looper is
            // not the main one, so it is idled separately.
            if (PlayScreen.gameHandler != null) shadowOf(PlayScreen.gameHandler.getLooper()).idle();
            // A second main idle delivers what the game thread just posted back, without advancing
            // the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        // PreferenceManager reads through this context, so it must be set before any screen or
        // preference call.
        AppUtils.getInstance().context = RuntimeEnvironment.getApplication();
    }

    PlayScreen sitDown(int players) {
        // The player extra sets the seat count; run(6000) lets the deal finish before a test reads
        // hands or counts.
        table = Robolectric.buildActivity(PlayScreen.class, new Intent().putExtra("player", players)).setup();
        screen = table.get();
        run(6000);
        return screen;
    }

    /** Gives a seat its cards, with a wild rank (6) that none of them has. */
    void give(int seat, List<String> cards) {
        // Setting wildRank to 6 after the deal makes no card in the given hands wild, whatever
        // rank was dealt wild.
        screen.engine.wildRank = 6;
        screen.engine.hands[seat].clear();
        screen.engine.hands[seat].addAll(cards);
        // Only the player's seat has views. For it myCards is replaced by a copy and redrawn, so
        // the engine and the screen hold the same cards in separate lists.
        if (seat == screen.mySeat) {
            screen.myCards = new ArrayList<>(cards);
            screen.arrangeCards(screen.myCards, "", true);
        }
    }

    void pickFromStock(String card) {
        // The card is appended to the stock, and the tests then find it in hand after the deck
        // tap.
        screen.engine.stock.add(card);
        screen.deckView.performClick();
    }

    void tapCard(String card) {
        // Taps the view at the card's position in myCards; a card not in the hand gives indexOf -1
        // and an index exception.
        screen.cardViews[screen.myCards.indexOf(card)].performClick();
    }

    JSONArray results() throws Exception {
        // The next started activity must be ResultScreen; its data extra holds one object per seat
        // with w, ps and Chips.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultScreen.class.getName(), intent.getComponent().getClassName());
        return new JSONArray(intent.getStringExtra("data"));
    }

    @Test
    public void turnsGoRoundEverySeatInDealOrder() {
        // Indexed by player count. Two players sit in seats 0 and 2, so turns go 0, 2, 0. The
        // stock after the deal is 107 less 13 per seat: 81, 68 and 55.
        int[][] orders = {{}, {}, {0, 2, 0}, {0, 1, 2, 0}, {0, 1, 3, 2, 0}};
        int[] stock = {0, 0, 81, 68, 55};
        for (int players = 2; players <= 4; players++) {
            sitDown(players);
            for (int seat = 1; seat < 4; seat++) {
                // Robots get LOOSE so none can declare during the circuit.
                if (screen.playerActive[seat]) give(seat, LOOSE);
            }
            assertEquals(stock[players], screen.remainingCards);
            assertEquals(13, screen.myCards.size());
            assertEquals(0, screen.currentTurn);
            screen.deckView.performClick();
            assertEquals(14, screen.myCards.size());
            assertEquals(stock[players] - 1, screen.remainingCards);
            String thrown = screen.myCards.get(0);
            tapCard(thrown);
            screen.discardView.performClick();
            // The open card shows the thrown card's label, so the discard reached the table.
            assertEquals(PlayScreen.cardLabel(thrown), screen.openCardView.getText().toString());
            List<Integer> seen = new ArrayList<>(Arrays.asList(0));
            // A turn is recorded only when it changes, over at most 200 runs of 100 ms, until the
            // expected count of turns is seen.
            for (int t = 0; t < 200 && seen.size() < orders[players].length; t++) {
                run(100);
                if (screen.currentTurn != seen.get(seen.size() - 1)) seen.add(screen.currentTurn);
            }
            int[] got = new int[seen.size()];
            for (int i = 0; i < got.length; i++) got[i] = seen.get(i);
            assertTrue(players + " players: " + seen, Arrays.equals(orders[players], got));
            // Seat 2 has drawn and thrown once, so its hand is back at 13.
            assertEquals(13, screen.engine.hands[2].size());
            table.destroy();
        }
    }

    @Test
    public void firstDropCostsTwentyPointsAndTheRobotWins() throws Exception {
        sitDown(2);
        long chips = PreferenceManager.getChips();
        // Dropping before any move costs 20 points, 200 chips, taken at once; the robot's result
        // shows the same 200 as won.
        screen.dropButton.performClick();
        run(200);
        assertEquals(chips - 20 * 10, PreferenceManager.getChips());
        assertEquals(View.VISIBLE, screen.myStatusLabel.getVisibility());
        run(5500);
        JSONArray results = results();
        assertTrue(results.getJSONObject(1).getBoolean("w"));
        assertEquals(200, results.getJSONObject(1).getLong("Chips"));
        assertEquals(1, PreferenceManager.getGamesPlayed());
    }

    @Test
    public void laterDropCostsFortyPoints() {
        sitDown(3);
        give(1, LOOSE);
        give(2, LOOSE);
        long chips = PreferenceManager.getChips();
        screen.deckView.performClick();
        tapCard(screen.myCards.get(0));
        screen.discardView.performClick();
        run(100);
        // Loops, at most 100 runs of 100 ms, until countdownTimer is no longer null.
        for (int t = 0; t < 100 && screen.countdownTimer == null; t++) run(100);
        screen.dropButton.performClick();
        run(200);
        // A drop after a move costs 40 points, 400 chips, and marks seat 0 as dropped in the
        // engine.
        assertEquals(chips - 40 * 10, PreferenceManager.getChips());
        assertTrue(screen.engine.dropped[0]);
    }

    @Test
    public void validDeclarationWinsTheLosersPointsWithTheWinnersSound() throws Exception {
        sitDown(2);
        give(2, PURE_RUN_AND_JOKER);
        give(0, VALID);
        SoundPool sounds = SharedPartsTest.loadedSoundPool();
        long chips = PreferenceManager.getChips();
        // The drawn d2 is the tapped card, leaving VALID's thirteen cards as the declared hand.
        pickFromStock("d2");
        tapCard("d2");
        screen.declareView.performClick();
        run(200);
        // The winner takes the loser's 58 points, 580 chips, and hears the winner sound.
        assertEquals(chips + 58 * 10, PreferenceManager.getChips());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.winner));
        run(5500);
        JSONArray results = results();
        assertTrue(results.getJSONObject(0).getBoolean("w"));
        assertEquals(58, results.getJSONObject(1).getInt("ps"));
        // A winning declaration by the player in a two-player game adds one to the two-player
        // knock counter.
        assertEquals(1, PreferenceManager.getQuestKnock());
    }

    @Test
    public void wrongDeclarationCostsEightyPoints() throws Exception {
        sitDown(2);
        give(0, LOOSE);
        long chips = PreferenceManager.getChips();
        pickFromStock("d2");
        tapCard("d2");
        screen.declareView.performClick();
        run(200);
        // LOOSE is worth 91 points, but a wrong declaration costs the fixed 80, 800 chips.
        assertEquals(chips - 80 * 10, PreferenceManager.getChips());
        run(5500);
        assertEquals(80, results().getJSONObject(0).getInt("ps"));
    }

    @Test
    public void robotWinsByDeclaring() throws Exception {
        sitDown(2);
        give(2, VALID);
        SoundPool sounds = SharedPartsTest.loadedSoundPool();
        long chips = PreferenceManager.getChips();
        screen.deckView.performClick();
        tapCard(screen.myCards.get(0));
        screen.discardView.performClick();
        // Holding VALID, the robot ends the round within 1500 ms of the player's discard.
        run(1500);
        assertTrue(screen.engine.roundOver);
        run(5500);
        // The winner sound is not played when a robot wins.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.winner));
        JSONArray results = results();
        assertTrue(results.getJSONObject(1).getBoolean("w"));
        int points = results.getJSONObject(0).getInt("ps");
        // The loss equals seat 0's points in the results, times 10.
        assertEquals(chips - points * 10, PreferenceManager.getChips());
    }

    @Test
    public void playAgainDealsWhenChipsAllowElseTheTableCloses() {
        sitDown(2);
        // Message 60 plays again; with enough chips a new deal of 13 follows and the screen stays
        // open.
        PlayScreen.uiHandler.sendEmptyMessage(60);
        run(6000);
        assertEquals(13, screen.myCards.size());
        assertFalse(screen.isFinishing());

        // One chip under 130 points' worth makes message 60 close the table and raise
        // insufficientChips instead.
        PreferenceManager.setChips(10 * 130 - 1);
        PlayScreen.uiHandler.sendEmptyMessage(60);
        run(100);
        assertTrue(screen.isFinishing());
        assertTrue(AppUtils.getInstance().insufficientChips);
    }

    @Test
    public void aTurnRunsOutAfterThirtySeconds() {
        sitDown(2);
        // At 20 seconds the player's turn has not moved; by 30.1 seconds it has timed out and
        // counts as moved, with the hand still at 13.
        run(20000);
        assertFalse(screen.engine.moved[0]);
        run(10100);
        assertTrue(screen.engine.moved[0]);
        assertEquals(13, screen.myCards.size());
    }

    @Test
    public void emojiAndChatShowAtTheSeatThenHide() {
        sitDown(2);
        screen.emojiButton.performClick();
        run(100);
        assertEquals(View.VISIBLE, screen.emojiText.getVisibility());
        // The emoji hides again within about two seconds.
        run(2100);
        assertEquals(View.GONE, screen.emojiText.getVisibility());
        // The action button shows its chat text in the same view the emoji used.
        screen.actionButton.performClick();
        run(100);
        assertEquals("Good game!", screen.emojiText.getText().toString());
    }

    @Test
    public void fromTablesToTheTableAndLeave() {
        Activity_Tables tables = Robolectric.buildActivity(Activity_Tables.class).setup().get();
        ((android.widget.RadioButton) tables.findViewById(R.id.radio_four)).setChecked(true);
        // Lets the list refresh for four players before its first table is tapped, which must open
        // PlayScreen with a player extra of 4.
        run(1000);
        tables.tableList.performItemClick(null, 0, 0);
        Intent play = shadowOf(tables).getNextStartedActivity();
        assertEquals(4, play.getIntExtra("player", 0));
        screen = Robolectric.buildActivity(PlayScreen.class, play).setup().get();
        run(6000);
        assertEquals(55, screen.remainingCards);
        // The table opened here sets AppUtils.bootValue to 10.
        assertEquals(10, AppUtils.bootValue);
        // Message 40 leaves the table and finishes the screen.
        PlayScreen.uiHandler.sendEmptyMessage(40);
        run(100);
        assertTrue(screen.isFinishing());
    }
}
