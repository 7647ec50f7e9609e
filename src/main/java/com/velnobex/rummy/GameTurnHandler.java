package com.velnobex.rummy;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import utils.AppUtils;
import utils.DataKeys;
import utils.PreferenceManager;

/**
 * The table's dealer, rules and robots, run on PlayScreen's game thread (gameHandler). It deals a
 * round (501), plays a robot's turn (1099, arg1 = seat) and passes the turn on once the player's
 * turn is over (1098); the player's own pick, discard, declare and drop come in from the UI thread
 * as calls, so every method that touches the round is synchronized. What the screen must show
 * goes to PlayScreen.uiHandler as the JSON messages PlayScreenMessageHandler reads.
 *
 * A card is its suit letter (c, d, h, s; j for a printed joker) and its rank (1 = ace to 13).
 */
class GameTurnHandler implements Handler.Callback {

    static final int NEW_ROUND = 501, ROBOT_TURN = 1099, PASS_TURN = 1098;
    static final int FIRST_DROP = 20, MIDDLE_DROP = 40, WRONG_DECLARATION = 80, MAX_POINTS = 80;
    private static final String[] ROBOT_NAMES = {"", "Aarav", "Diya", "Kabir"};

    final PlayScreen screen;
    final Random random = new Random();
    @SuppressWarnings("unchecked")
    final List<String>[] hands = new List[4];
    final List<String> stock = new ArrayList<>();
    final List<String> openPile = new ArrayList<>();
    final boolean[] moved = new boolean[4];
    final boolean[] dropped = new boolean[4];
    final long[] chipsChange = new long[4];
    final long[] seatChips = new long[4];
    String hukumCard;
    int wildRank;
    boolean roundOver = true;

    GameTurnHandler(PlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case NEW_ROUND:
                dealRound();
                break;
            case ROBOT_TURN:
                playRobot(msg.arg1);
                break;
            case PASS_TURN:
                afterMove(screen.mySeat);
                break;
        }
        return false;
    }

    // ------------------------------------------------------------------ cards

    static char suit(String card) {
        return card.charAt(0);
    }

    static int rank(String card) {
        return Integer.parseInt(card.substring(1));
    }

    boolean isJoker(String card) {
        return suit(card) == 'j' || rank(card) == wildRank;
    }

    /** A, K, Q, J and 10 count 10, other cards their face value, jokers nothing. */
    int points(String card) {
        if (isJoker(card)) return 0;
        int r = rank(card);
        return r == 1 || r >= 10 ? 10 : r;
    }

    // ------------------------------------------------------------------ the deal

    synchronized void dealRound() {
        List<String> deck = new ArrayList<>();
        for (int d = 0; d < 2; d++) {
            for (char s : new char[]{'c', 'd', 'h', 's'}) {
                for (int r = 1; r <= 13; r++) deck.add(s + String.valueOf(r));
            }
            deck.add("j0");
            deck.add("j0");
        }
        Collections.shuffle(deck, random);
        stock.clear();
        openPile.clear();
        for (int seat = 0; seat < 4; seat++) {
            hands[seat] = new ArrayList<>();
            moved[seat] = false;
            dropped[seat] = !screen.playerActive[seat];
            chipsChange[seat] = 0;
            if (screen.playerActive[seat]) {
                for (int i = 0; i < 13; i++) hands[seat].add(deck.remove(deck.size() - 1));
            }
        }
        // the hukum card lies face up under the stock; a printed joker makes aces wild
        hukumCard = deck.remove(deck.size() - 1);
        wildRank = suit(hukumCard) == 'j' ? 1 : rank(hukumCard);
        openPile.add(deck.remove(deck.size() - 1));
        stock.add(hukumCard);
        stock.addAll(deck);
        roundOver = false;
        screen.gameData.potAmount = 0;
        screen.runOnUiThread(new HideViewRunnable(this));
        try {
            JSONArray seats = new JSONArray();
            for (int seat = 0; seat < 4; seat++) {
                if (!screen.playerActive[seat]) continue;
                if (seat != screen.mySeat && seatChips[seat] <= 0) {
                    seatChips[seat] = AppUtils.bootValue * (200 + random.nextInt(800));
                }
                seats.put(new JSONObject().put(DataKeys.siKey, seat)
                        .put(DataKeys.unKey, seat == screen.mySeat ? PreferenceManager.getPlayerName() : ROBOT_NAMES[seat])
                        .put(DataKeys.chipsKey, seat == screen.mySeat ? PreferenceManager.getChips() : seatChips[seat]));
            }
            JSONObject table = new JSONObject().put(DataKeys.piKey, seats).put(DataKeys.cardKey, hukumCard)
                    .put(DataKeys.cKey, openTop()).put(DataKeys.ntKey, stock.size())
                    .put(DataKeys.dcardsKey, new JSONArray(hands[screen.mySeat]));
            send(502, table);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String openTop() {
        return openPile.isEmpty() ? "" : openPile.get(openPile.size() - 1);
    }

    private String drawStock() {
        if (stock.isEmpty()) {
            // the open pile, all but its top card, becomes the new stock
            String top = openPile.remove(openPile.size() - 1);
            stock.addAll(openPile);
            Collections.shuffle(stock, random);
            openPile.clear();
            openPile.add(top);
        }
        return stock.remove(stock.size() - 1);
    }

    // ------------------------------------------------------------------ a seat's moves

    synchronized String pick(int seat, boolean fromOpen) {
        String card = fromOpen && !openPile.isEmpty() ? openPile.remove(openPile.size() - 1) : drawStock();
        hands[seat].add(card);
        return card;
    }

    synchronized void discard(int seat, String card) {
        hands[seat].remove(card);
        openPile.add(card);
        moved[seat] = true;
    }

    /** The seat leaves the round: 20 points before its first move, 40 later. */
    synchronized void drop(int seat) {
        dropOut(seat, moved[seat] ? MIDDLE_DROP : FIRST_DROP);
        afterMove(seat);
    }

    /**
     * The seat discards card and shows the rest: a valid hand wins the round, a wrong one is out
     * for 80 points. Returns whether the hand was valid.
     */
    synchronized boolean declare(int seat, String card) {
        discard(seat, card);
        send(1011, null);
        if (isValidHand(hands[seat])) {
            endRound(seat, seat == screen.mySeat ? 20076 : 998);
            return true;
        }
        dropOut(seat, WRONG_DECLARATION);
        afterMove(seat);
        return false;
    }

    private void dropOut(int seat, int points) {
        long chips = points * AppUtils.bootValue;
        dropped[seat] = true;
        chipsChange[seat] = -chips;
        screen.gameData.potAmount += chips;
        if (seat == screen.mySeat) {
            PreferenceManager.setChips(PreferenceManager.getChips() - chips);
        } else {
            seatChips[seat] -= chips;
        }
        sendData(996, seat, "dchip", chips);
        sendData(147877, screen.mySeat, "ctchip", PreferenceManager.getChips());
        send(1063, null);
    }

    /**
     * Passes the turn on from seat. TurnAdvanceRunnable knows the deal order; a turn that comes
     * round to the player starts here, and a round with one seat left ends with its win.
     */
    synchronized void afterMove(int seat) {
        if (roundOver) return;
        int left = 0, last = seat;
        for (int s = 0; s < 4; s++) {
            if (!dropped[s]) {
                left++;
                last = s;
            }
        }
        if (left == 1) {
            endRound(last, 30108);
            return;
        }
        if (nextSeat(seat, false) == screen.bottomPlayer) {
            // the player's turn, or the robot after the player once the player is out
            final int next = nextSeat(seat, true);
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlayScreen.moveTurn(screen, next);
                }
            });
        } else {
            new PostToUiRunnable(this, seat).run();
        }
    }

    /** The seat after seat in the deal order (bottom, left, right, top) among the seats in play. */
    int nextSeat(int seat, boolean skipDropped) {
        int[] order = {screen.bottomPlayer, screen.leftPlayer, screen.rightPlayer, screen.topPlayer};
        int at = 0;
        while (order[at] != seat) at++;
        for (int i = 1; i <= 4; i++) {
            int s = order[(at + i) % 4];
            if (screen.playerActive[s] && !(skipDropped && dropped[s])) return s;
        }
        return seat;
    }

    // ------------------------------------------------------------------ robots

    /** Takes the open card when it joins a group, else the stock; declares a valid hand, else discards its highest loose card. */
    synchronized void playRobot(int seat) {
        if (roundOver || dropped[seat] || !screen.playerActive[seat]) return;
        List<String> hand = hands[seat];
        String open = openTop();
        pick(seat, !open.isEmpty() && joinsGroup(hand, open));
        sendData(1012, seat, DataKeys.cardKey, openTop());
        List<String> byPoints = new ArrayList<>(hand);
        Collections.sort(byPoints, (a, b) -> points(b) - points(a));
        for (String card : byPoints) {
            List<String> rest = new ArrayList<>(hand);
            rest.remove(card);
            if (isValidHand(rest)) {
                declare(seat, card);
                return;
            }
        }
        List<String> loose = new ArrayList<>(hand);
        for (List<String> group : findGroups(hand)) loose.removeAll(group);
        String throwAway = null;
        for (String card : byPoints) {
            if (!isJoker(card) && (throwAway == null || loose.contains(card) && !loose.contains(throwAway))) {
                throwAway = card;
            }
        }
        if (throwAway == null) throwAway = byPoints.get(0);
        discard(seat, throwAway);
        sendData(1012, seat, DataKeys.cardKey, openTop());
        afterMove(seat);
    }

    /** Whether card makes a set or a run of three with two cards of hand (a joker joins anything). */
    boolean joinsGroup(List<String> hand, String card) {
        if (isJoker(card)) return true;
        for (int i = 0; i < hand.size(); i++) {
            for (int j = i + 1; j < hand.size(); j++) {
                List<String> three = new ArrayList<>();
                three.add(card);
                three.add(hand.get(i));
                three.add(hand.get(j));
                if (formsSet(three) || formsRun(three) != null) return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ rules

    /** Sets: 3 or 4 cards of one rank in different suits, jokers standing in for missing ones. */
    boolean formsSet(List<String> cards) {
        if (cards.size() < 3 || cards.size() > 4) return false;
        int r = -1;
        StringBuilder suits = new StringBuilder();
        for (String c : cards) {
            if (isJoker(c)) continue;
            if (r != -1 && rank(c) != r || suits.indexOf(String.valueOf(suit(c))) >= 0) return false;
            r = rank(c);
            suits.append(suit(c));
        }
        return true;
    }

    /**
     * Runs: 3 or more cards in a row of one suit, the ace low or high, jokers filling gaps.
     * Returns "pure" for a run without jokers, "seq" with them, null when the cards make no run.
     */
    String formsRun(List<String> cards) {
        if (cards.size() < 3) return null;
        List<Integer> ranks = new ArrayList<>();
        char s = 0;
        int jokers = 0;
        for (String c : cards) {
            if (isJoker(c)) {
                jokers++;
                continue;
            }
            if (s != 0 && suit(c) != s) return null;
            s = suit(c);
            ranks.add(rank(c));
        }
        if (ranks.isEmpty()) return DataKeys.seqKey;
        for (int aceHigh = 0; aceHigh < 2; aceHigh++) {
            List<Integer> sorted = new ArrayList<>();
            for (int r : ranks) sorted.add(r == 1 && aceHigh == 1 ? 14 : r);
            Collections.sort(sorted);
            int gaps = 0;
            boolean ok = true;
            for (int i = 1; i < sorted.size() && ok; i++) {
                int step = sorted.get(i) - sorted.get(i - 1);
                ok = step > 0;
                gaps += step - 1;
            }
            if (ok && gaps <= jokers && sorted.get(sorted.size() - 1) - sorted.get(0) + 1 + (jokers - gaps) <= 14) {
                return jokers == 0 ? DataKeys.pureKey : DataKeys.seqKey;
            }
        }
        return null;
    }

    /**
     * A declaration of 13 cards is valid when every card lies in a group of three or more, at
     * least two groups are runs and at least one run is pure.
     */
    boolean isValidHand(List<String> cards) {
        return cards.size() == 13 && splitHand(new ArrayList<>(cards), 0, 0);
    }

    private boolean splitHand(List<String> rest, int runs, int pureRuns) {
        if (rest.isEmpty()) return runs >= 2 && pureRuns >= 1;
        String first = rest.get(0);
        List<String> others = rest.subList(1, rest.size());
        // every group of three or four holding the first card
        int n = others.size();
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (tryGroup(rest, Arrays.asList(first, others.get(i), others.get(j)), runs, pureRuns)) return true;
                for (int k = j + 1; k < n; k++) {
                    if (tryGroup(rest, Arrays.asList(first, others.get(i), others.get(j), others.get(k)), runs, pureRuns)) return true;
                }
            }
        }
        // longer runs: grow a run of the first card one card at a time
        return growRun(rest, new ArrayList<>(Collections.singletonList(first)), 1, runs, pureRuns);
    }

    private boolean tryGroup(List<String> rest, List<String> group, int runs, int pureRuns) {
        String run = formsRun(group);
        if (run == null && !formsSet(group)) return false;
        List<String> left = new ArrayList<>(rest);
        for (String c : group) left.remove(c);
        return splitHand(left, runs + (run != null ? 1 : 0), pureRuns + (DataKeys.pureKey.equals(run) ? 1 : 0));
    }

    private boolean growRun(List<String> rest, List<String> run, int from, int runs, int pureRuns) {
        if (run.size() >= 5 && formsRun(run) != null) {
            String kind = formsRun(run);
            List<String> left = new ArrayList<>(rest);
            for (String c : run) left.remove(c);
            if (splitHand(left, runs + 1, pureRuns + (DataKeys.pureKey.equals(kind) ? 1 : 0))) return true;
        }
        for (int i = from; i < rest.size(); i++) {
            run.add(rest.get(i));
            if (run.size() < 4 || formsRun(run) != null) {
                if (growRun(rest, run, i + 1, runs, pureRuns)) return true;
            }
            run.remove(run.size() - 1);
        }
        return false;
    }

    /** Groups found greedily: pure runs first, then sets, then runs and sets with jokers. */
    List<List<String>> findGroups(List<String> cards) {
        List<String> rest = new ArrayList<>(cards);
        List<List<String>> groups = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            boolean found = true;
            while (found) {
                found = false;
                List<String> best = null;
                for (int i = 0; i < rest.size(); i++) {
                    for (int j = i + 1; j < rest.size(); j++) {
                        for (int k = j + 1; k < rest.size(); k++) {
                            List<String> g = new ArrayList<>();
                            g.add(rest.get(i));
                            g.add(rest.get(j));
                            g.add(rest.get(k));
                            boolean jokers = isJoker(g.get(0)) || isJoker(g.get(1)) || isJoker(g.get(2));
                            if (jokers != (pass == 1)) continue;
                            if (formsRun(g) != null || formsSet(g)) {
                                best = g;
                                break;
                            }
                        }
                        if (best != null) break;
                    }
                    if (best != null) break;
                }
                if (best != null) {
                    for (String c : best) rest.remove(c);
                    // a group grows by every further card that keeps it a group, jokers only in the second pass
                    for (int i = 0; i < rest.size(); i++) {
                        if (pass == 0 && isJoker(rest.get(i))) continue;
                        best.add(rest.get(i));
                        if (formsRun(best) != null || formsSet(best)) {
                            rest.remove(i);
                            i = -1;
                        } else {
                            best.remove(best.size() - 1);
                        }
                    }
                    groups.add(best);
                    found = true;
                }
            }
        }
        return groups;
    }

    /** What a hand costs its loser: the cards in no group, all of them without a pure run; 80 at most. */
    int handPoints(List<String> cards) {
        List<String> loose = new ArrayList<>(cards);
        boolean pure = false;
        for (List<String> group : findGroups(cards)) {
            pure |= DataKeys.pureKey.equals(formsRun(group));
            loose.removeAll(group);
        }
        int sum = 0;
        for (String c : pure ? loose : cards) sum += points(c);
        return Math.min(MAX_POINTS, sum);
    }

    // ------------------------------------------------------------------ the round's end

    /** The winner takes what the drops left in the pot and every other seat's points times the point value. */
    private void endRound(int winner, int winMessage) {
        roundOver = true;
        screen.runOnUiThread(new HideCenterViewRunnable(this));
        if (PlayScreen.uiHandler != null) PlayScreen.uiHandler.postDelayed(new HideAfterDelayRunnable(this), 5000);
        if (PlayScreen.gameHandler != null) PlayScreen.gameHandler.removeMessages(ROBOT_TURN);
        long won = screen.gameData.potAmount;
        int[] seatPoints = new int[4];
        for (int seat = 0; seat < 4; seat++) {
            if (!screen.playerActive[seat] || seat == winner || dropped[seat]) continue;
            seatPoints[seat] = handPoints(hands[seat]);
            long lost = seatPoints[seat] * AppUtils.bootValue;
            chipsChange[seat] = -lost;
            won += lost;
            if (seat == screen.mySeat) {
                PreferenceManager.setChips(PreferenceManager.getChips() - lost);
            } else {
                seatChips[seat] -= lost;
            }
        }
        chipsChange[winner] = won;
        if (winner == screen.mySeat) {
            PreferenceManager.setChips(PreferenceManager.getChips() + won);
        } else {
            seatChips[winner] += won;
        }
        screen.gameData.potAmount = won;
        send(1063, null);
        if (winMessage == 998) {
            sendData(998, winner, DataKeys.tKey, won);
        } else {
            sendData(winMessage, winner, "dchip", won);
        }
        sendData(147877, screen.mySeat, "ctchip", PreferenceManager.getChips());
        PreferenceManager.setGamesPlayed(PreferenceManager.getGamesPlayed() + 1);
        try {
            JSONArray results = new JSONArray();
            for (int seat = 0; seat < 4; seat++) {
                if (!screen.playerActive[seat]) continue;
                int shown = dropped[seat] ? (int) (-chipsChange[seat] / Math.max(1, AppUtils.bootValue)) : seatPoints[seat];
                results.put(new JSONObject().put(DataKeys.siKey, seat).put(DataKeys.winnerKey, seat == winner)
                        .put(DataKeys.unKey, seat == screen.mySeat ? PreferenceManager.getPlayerName() : ROBOT_NAMES[seat])
                        .put(DataKeys.psKey, shown).put(DataKeys.chipsKey, chipsChange[seat])
                        .put(DataKeys.dcardsKey, new JSONArray(hands[seat])));
            }
            send(20075, new JSONObject().put(DataKeys.dataKey, new JSONObject().put(DataKeys.piKey, results)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ messages to the screen

    private void send(int what, Object obj) {
        Handler ui = PlayScreen.uiHandler;
        if (ui != null) ui.obtainMessage(what, obj).sendToTarget();
    }

    private void sendData(int what, int seat, String key, Object value) {
        try {
            send(what, new JSONObject().put(DataKeys.dataKey, new JSONObject().put(DataKeys.siKey, seat).put(key, value)
                    .put(DataKeys.ntKey, stock.size())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
