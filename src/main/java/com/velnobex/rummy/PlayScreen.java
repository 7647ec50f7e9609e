/*
 * Runs one rummy table on the UI thread while the round logic runs on a separate "game"
 * HandlerThread. onCreate reads the player count, marks the active seats, picks the boot value and
 * binds the views. It then starts the thread with a GameTurnHandler as its handler callback and
 * calls restartGame, which posts NEW_ROUND to that thread. Results come back on uiHandler, and
 * PlayScreenMessageHandler routes them into methods here such as onTableData, processRoundEvent
 * and setSeatChips. During the player's turn, the flags isPicked, isDiscarded and cardsEnabled,
 * checked through myTurn(), allow the moves only in the order moveTurn, pick, then discard,
 * declare or drop.
 */
package com.velnobex.rummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.AppUtils;
import utils.DataKeys;
import utils.PreferenceManager;

/**
 * The table: a round of 13-card rummy between the player (bottom seat) and robots. The dealer,
 * rules and robots run on the game thread (gameHandler, GameTurnHandler); this screen shows the
 * round and takes the player's moves, and PlayScreenMessageHandler applies what the game thread
 * sends. Seats: 0 bottom (the player), 1 left, 2 top, 3 right; 2 players sit at 0 and 2, 3 at 0 to
 * 2, 4 at all.
 */
public class PlayScreen extends Activity implements View.OnClickListener {

    /**
     * onCreate sets this to a handler on the game thread's looper, so each message posted here
     * runs in GameTurnHandler off the main thread. Both static handlers are reassigned by every
     * onCreate, so they always point at the most recently created table.
     */
    @SuppressLint("StaticFieldLeak")
    public static Handler gameHandler;
    /** The UI handler; ResultScreen sends it 60 (play again) and 40 (leave). */
    public static Handler uiHandler;

    /**
     * There are two sets of names for the same seat indices 0 to 3, and both are used to index the
     * four-element seat arrays below.
     */
    final int bottomPlayer = 0, leftPlayer = 1, topPlayer = 2, rightPlayer = 3;
    final int mySeat = 0, firstOpponentSeat = 1, secondOpponentSeat = 2, thirdOpponentSeat = 3;
    /**
     * Set once in onCreate from the player count; bindViews reads it to hide empty side seats.
     */
    final boolean[] playerActive = new boolean[4];
    /**
     * Only the bottom seat is written here: it is false from onTableData and becomes true in
     * onDealComplete.
     */
    final boolean[] playerRevealed = new boolean[4];
    /**
     * Not final because restartGame swaps in a fresh all-false array each round; myTurn and the
     * leave menu read it.
     */
    boolean[] droppedSeats = new boolean[4];
    final long[] seatChips = new long[4];
    int playerCount;

    /**
     * onCreate and onResume point this singleton's context and activity at this screen.
     */
    AppUtils gameData = AppUtils.getInstance();
    GameTurnHandler engine;
    private HandlerThread gameThread;

    // the deal
    Animation baseAnimation;
    final int[] screenLocation = new int[2];
    /**
     * Holds one view per entry of myCards, with indices aligned, and is rebuilt by refreshHand. It
     * starts empty so the reveal loop in arrangeCards has nothing to touch before the first hand.
     */
    View[] cardViews = new View[0];
    int cardIndex, dealStep, remainingCards;
    boolean dealFinished, dealStarted;

    // the round
    List<String> myCards = new ArrayList<>();
    /**
     * An empty string means no card is selected; refreshHand compares it with equals.
     */
    String selectedCard = "";
    /**
     * Holds the indices in myCards where each group starts, plus the start of the loose cards.
     * refreshHand gives a wider left gap at these indices.
     */
    private List<Integer> groupStarts = new ArrayList<>();
    String hukumCard = "";
    /**
     * Stays -1 until the first moveTurn of a round.
     */
    int currentTurn = -1;
    boolean isPicked, isDiscarded, isRoundActive, isInGame, cardsEnabled, isLeaving, waitForNextGame, resultPending;
    int lossStreak;
    long delayMillis;
    CountDownTimer countdownTimer, countdownTickTimer;
    ResultCountdownTimer resultTimer;
    Dialog optionsDialog, activeDialog;

    // views
    View leftView, topView, rightView, deckView, overlayView, cardsPanel;
    ImageView dealImage, mySeatAnimView, firstOpponentAnimView, secondOpponentAnimView, thirdOpponentAnimView;
    TextView dealingText, statusText, resultText, remainingCardsText, turnMessageText, dropText, declareText, waitingText,
            potText, openCardView, hukumView, emojiText, pickView, deckHintView, openHintView, myDeclareBadge, opponentDeclareBadge,
            myStatusLabel, firstOpponentStatusLabel, secondOpponentStatusLabel, thirdOpponentStatusLabel,
            firstOpponentName, secondOpponentName, thirdOpponentName;
    final TextView[] seatNames = new TextView[4], seatChipsText = new TextView[4];
    Button actionButton, dropButton, menuButton, emojiButton, discardView, declareView, finishView;
    LinearLayout cardsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: playerActive must be filled before bindViews reads it, and views and
        // handlers must exist before restartGame, because clearTable touches views and the
        // NEW_ROUND message goes to gameHandler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playscreen);
        gameData.context = this;
        gameData.activity = this;
        // Defaults to 2 when the intent has no "player" extra.
        playerCount = getIntent().getIntExtra("player", 2);
        playerActive[bottomPlayer] = true;
        playerActive[topPlayer] = true;
        // For example, with 3 players seats 0, 1 and 2 are active and the right seat is not.
        playerActive[leftPlayer] = playerCount >= 3;
        playerActive[rightPlayer] = playerCount >= 4;
        // Any count other than 3 or 4 uses the two-player points.
        AppUtils.bootValue = playerCount == 4 ? PreferenceManager.getFourPlayerPoint()
                : playerCount == 3 ? PreferenceManager.getThreePlayerPoint() : PreferenceManager.getTwoPlayerPoint();
        bindViews();
        baseAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f);
        baseAnimation.setDuration(90);

        // Uses the main looper so that PlayScreenMessageHandler can touch views directly.
        uiHandler = new Handler(Looper.getMainLooper(), new PlayScreenMessageHandler(this));
        gameThread = new HandlerThread("game");
        // The thread must be started before getLooper, because HandlerThread returns no looper for
        // a thread that is not running.
        gameThread.start();
        engine = new GameTurnHandler(this);
        gameHandler = new Handler(gameThread.getLooper(), engine);
        // With a delay of 0, NEW_ROUND reaches the game thread as soon as it is free.
        restartGame(0);
    }

    private void bindViews() {
        leftView = findViewById(R.id.left_seat);
        topView = findViewById(R.id.top_seat);
        rightView = findViewById(R.id.right_seat);
        // INVISIBLE rather than GONE keeps the empty seat's space, so the layout does not shift.
        leftView.setVisibility(playerActive[leftPlayer] ? View.VISIBLE : View.INVISIBLE);
        rightView.setVisibility(playerActive[rightPlayer] ? View.VISIBLE : View.INVISIBLE);
        deckView = findViewById(R.id.deck);
        overlayView = findViewById(R.id.overlay);
        cardsPanel = findViewById(R.id.cards_panel);
        cardsLayout = findViewById(R.id.cards_layout);
        dealImage = findViewById(R.id.deal_image);
        // These arrays are parallel, indexed by seat, so seatNames[seat] and seatChipsText[seat]
        // belong to the same seat.
        int[] names = {R.id.seat0_name, R.id.seat1_name, R.id.seat2_name, R.id.seat3_name};
        int[] chips = {R.id.seat0_chips, R.id.seat1_chips, R.id.seat2_chips, R.id.seat3_chips};
        for (int seat = 0; seat < 4; seat++) {
            seatNames[seat] = findViewById(names[seat]);
            seatChipsText[seat] = findViewById(chips[seat]);
        }
        // These are aliases into seatNames, not separate views.
        firstOpponentName = seatNames[firstOpponentSeat];
        secondOpponentName = seatNames[secondOpponentSeat];
        thirdOpponentName = seatNames[thirdOpponentSeat];
        myStatusLabel = findViewById(R.id.seat0_status);
        firstOpponentStatusLabel = findViewById(R.id.seat1_status);
        secondOpponentStatusLabel = findViewById(R.id.seat2_status);
        thirdOpponentStatusLabel = findViewById(R.id.seat3_status);
        mySeatAnimView = findViewById(R.id.seat0_anim);
        firstOpponentAnimView = findViewById(R.id.seat1_anim);
        secondOpponentAnimView = findViewById(R.id.seat2_anim);
        thirdOpponentAnimView = findViewById(R.id.seat3_anim);
        dealingText = findViewById(R.id.dealing_text);
        statusText = findViewById(R.id.status_text);
        resultText = findViewById(R.id.result_text);
        remainingCardsText = findViewById(R.id.deck_count);
        turnMessageText = findViewById(R.id.turn_message);
        dropText = findViewById(R.id.drop_text);
        declareText = findViewById(R.id.declare_text);
        waitingText = findViewById(R.id.waiting_text);
        potText = findViewById(R.id.pot_text);
        openCardView = findViewById(R.id.open_card);
        hukumView = findViewById(R.id.hukum_card);
        emojiText = findViewById(R.id.emoji_text);
        pickView = findViewById(R.id.pick_view);
        deckHintView = findViewById(R.id.deck_hint);
        openHintView = findViewById(R.id.open_hint);
        myDeclareBadge = findViewById(R.id.my_declare_badge);
        opponentDeclareBadge = findViewById(R.id.opponent_declare_badge);
        menuButton = findViewById(R.id.menu_button);
        emojiButton = findViewById(R.id.emoji_button);
        actionButton = findViewById(R.id.chat_button);
        dropButton = findViewById(R.id.drop_button);
        discardView = findViewById(R.id.discard_button);
        declareView = findViewById(R.id.declare_button);
        // finishView is the sort button: clicking it re-runs arrangeCards.
        finishView = findViewById(R.id.sort_button);
        // All of these views share one listener, and onClick tells them apart by identity.
        for (View v : new View[]{deckView, openCardView, menuButton, emojiButton, actionButton, dropButton, discardView, declareView, finishView}) {
            v.setOnClickListener(this);
        }
    }

    // ------------------------------------------------------------------ a round

    /** Clears the table and asks the game thread for a new round. */
    void restartGame(int delay) {
        // Replaced with a new array rather than cleared; code holding the old array keeps the old
        // values.
        droppedSeats = new boolean[4];
        isLeaving = false;
        waitForNextGame = false;
        isRoundActive = false;
        gameData.phase = 0;
        clearTable();
        // delay is in milliseconds and is passed straight to sendEmptyMessageDelayed.
        gameHandler.sendEmptyMessageDelayed(GameTurnHandler.NEW_ROUND, delay);
    }

    /** 502: seats, names, chips, the hukum card, the open card and the player's 13 cards; then the deal. */
    void onTableData(JSONObject table) {
        try {
            JSONArray seats = table.getJSONArray(DataKeys.piKey);
            for (int i = 0; i < seats.length(); i++) {
                JSONObject seat = seats.getJSONObject(i);
                // A seat index outside 0 to 3 throws ArrayIndexOutOfBoundsException, which this
                // catch does not handle.
                int si = seat.getInt(DataKeys.siKey);
                seatNames[si].setText(seat.getString(DataKeys.unKey));
                seatChips[si] = seat.getLong(DataKeys.chipsKey);
                seatChipsText[si].setText(gameData.formatChips(seatChips[si]));
            }
            hukumCard = table.getString(DataKeys.cardKey);
            hukumView.setText(cardLabel(hukumCard));
            showOpenCard(table.getString(DataKeys.cKey));
            // The hand is replaced, not appended to.
            myCards = new ArrayList<>();
            JSONArray cards = table.getJSONArray(DataKeys.dcardsKey);
            for (int i = 0; i < cards.length(); i++) myCards.add(cards.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
            // If parsing fails, the table stays as clearTable left it, isInGame stays unchanged
            // and no deal starts.
            return;
        }
        isInGame = true;
        cardsEnabled = false;
        selectedCard = "";
        cardsPanel.setVisibility(View.VISIBLE);
        // The cards are laid out but hidden (reveal false) until onDealComplete shows them.
        arrangeCards(myCards, "", false);
        dealFinished = false;
        dealStarted = false;
        dealStep = 0;
        remainingCards = 107;
        playerRevealed[bottomPlayer] = false;
        dealImage.setVisibility(View.VISIBLE);
        // post runs after the layout pass, once the hand's views have been measured. The last
        // argument is the number of cards to deal: 13 per player, so 39 for three players.
        cardsLayout.post(new DealCardsRunnable(this, new int[2], new int[2], new int[2], new int[2], 13 * playerCount));
    }

    /** The deal is over: the player's cards are shown and the first turn is the player's. */
    void onDealComplete() {
        // This runs after the deal animation; it sets the flags that myTurn needs and always gives
        // the first turn to the player.
        playerRevealed[bottomPlayer] = true;
        cardsEnabled = true;
        isRoundActive = true;
        arrangeCards(myCards, "", true);
        moveTurn(this, bottomPlayer);
    }

    boolean isGameOn() {
        return isInGame && !isFinishing();
    }

    /** A dealt card's sound plays while the screen is up. */
    boolean shouldPlayDealtCard() {
        return !isFinishing();
    }

    /** Starts seat's turn: the player's controls and timers, or the robot's move after a moment. */
    static void moveTurn(final PlayScreen screen, int seat) {
        // Does nothing before onDealComplete or after clearTable, so a late ROBOT_TURN cannot
        // restart turns.
        if (!screen.isRoundActive) return;
        screen.currentTurn = seat;
        if (seat != screen.mySeat) {
            screen.turnMessageText.setVisibility(View.VISIBLE);
            screen.turnMessageText.setText(screen.seatNames[seat].getText() + "'s turn");
            // A robot's move is posted to the game thread with the seat in arg1, one second later,
            // so the turn message can be read.
            gameHandler.sendMessageDelayed(gameHandler.obtainMessage(GameTurnHandler.ROBOT_TURN, seat, 0), 1000);
            return;
        }
        // These per-turn flags are reset so that pick and discard are each allowed once this turn.
        screen.isPicked = false;
        screen.isDiscarded = false;
        screen.showTurnControls(true);
        AdManager.playUserTurn();
        if (PreferenceManager.isVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) screen.getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200);
        }
        // The interval equals the duration, so only onFinish matters; it fires once, after 30 s.
        screen.countdownTimer = new CountDownTimer(30000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // time is up: the stock's top card is taken if nothing was, and the last card goes
                if (!screen.isPicked) screen.pick(false);
                screen.discard(screen.myCards.get(screen.myCards.size() - 1));
            }
        }.start();
        // This ticker only updates the label. For example, with 29 400 ms left it shows "Your
        // turn: 29s", because of integer division.
        screen.countdownTickTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                screen.turnMessageText.setVisibility(View.VISIBLE);
                screen.turnMessageText.setText("Your turn: " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    static void moveTurnBack(PlayScreen screen, int seat) {
        moveTurn(screen, seat);
    }

    /** The player's turn controls: the pick hints and the drop button. */
    void showTurnControls(boolean show) {
        // The hints become INVISIBLE while pickView becomes GONE, so only pickView gives up its
        // layout space.
        int hint = show ? View.VISIBLE : View.INVISIBLE;
        deckHintView.setVisibility(hint);
        openHintView.setVisibility(hint);
        pickView.setVisibility(show ? View.VISIBLE : View.GONE);
        pickView.setText("Pick a card from the stock or the open pile");
        finishView.setVisibility(hint);
        dropButton.setClickable(show);
        dropButton.setAlpha(show ? 1f : 0.5f);
        // The yellow highlight is set only when showing; pick clears it through clearDeck and
        // clearOpenCard.
        if (show) {
            deckView.setBackgroundColor(Color.YELLOW);
            openCardView.setBackgroundColor(Color.YELLOW);
        }
    }

    void stopTurn(int seat) {
        // Both timers are cancelled so the automatic pick and discard cannot fire after the turn
        // has ended. They are nulled so repeated calls, such as from clearTable or onDestroy, do
        // nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTickTimer != null) {
            countdownTickTimer.cancel();
            countdownTickTimer = null;
        }
        // A robot's turn only hides the turn message; the player's controls are left as they are.
        if (seat == mySeat) {
            showTurnControls(false);
            discardView.setVisibility(View.GONE);
            declareView.setVisibility(View.GONE);
        }
        turnMessageText.setVisibility(View.INVISIBLE);
    }

    void clearDeck() {
        deckView.setBackgroundColor(Color.TRANSPARENT);
    }

    void clearOpenCard() {
        openCardView.setBackgroundColor(Color.WHITE);
    }

    private boolean myTurn() {
        // All four conditions must hold: a round is running, the turn is the player's, the deal is
        // over and the player has not dropped.
        return isRoundActive && currentTurn == mySeat && cardsEnabled && !droppedSeats[mySeat];
    }

    void pick(boolean fromOpen) {
        // Picking twice in a turn is refused, and so is taking from the open pile when its label
        // is empty, which is how showOpenCard("") shows that there is no open card.
        if (!myTurn() || isPicked || fromOpen && openCardView.getText().length() == 0) return;
        AdManager.playCardPick();
        // The engine is called directly on the UI thread, not through gameHandler.
        String card = engine.pick(mySeat, fromOpen);
        isPicked = true;
        // A pick from the open pile shows the pile's new top card; a pick from the stock refreshes
        // the stock count.
        if (fromOpen) {
            showOpenCard(engine.openTop());
        } else {
            remainingCards = engine.stock.size();
            remainingCardsText.setText("" + remainingCards);
        }
        clearDeck();
        clearOpenCard();
        deckHintView.setVisibility(View.INVISIBLE);
        openHintView.setVisibility(View.INVISIBLE);
        pickView.setVisibility(View.GONE);
        // After a pick the player can no longer drop; drop() also checks isPicked.
        dropButton.setClickable(false);
        dropButton.setAlpha(0.5f);
        myCards.add(card);
        // The new card is passed as the selection, so it is drawn raised wherever the arrangement
        // puts it.
        arrangeCards(myCards, card, true);
    }

    void discard(String card) {
        // A card must have been picked this turn and not yet thrown. The contains check also
        // rejects the empty selection.
        if (!myTurn() || !isPicked || isDiscarded || !myCards.contains(card)) return;
        AdManager.playCardPick();
        isDiscarded = true;
        engine.discard(mySeat, card);
        myCards.remove(card);
        showOpenCard(card);
        // stopTurn cancels the 30 s timer before the hand is redrawn, so the timeout cannot throw
        // a second card.
        stopTurn(mySeat);
        arrangeCards(myCards, "", true);
        uiHandler.sendEmptyMessage(8584);
    }

    void declare(String card) {
        if (!myTurn() || !isPicked || !myCards.contains(card)) return;
        stopTurn(mySeat);
        myCards.remove(card);
        showOpenCard(card);
        arrangeCards(myCards, "", true);
        // When engine.declare returns false, the player sits out until the next game, behind the
        // overlay, with a notice showing the penalty.
        if (!engine.declare(mySeat, card)) {
            waitForNextGame = true;
            overlayView.setVisibility(View.VISIBLE);
            activeDialog = showNotice("Wrong Declaration", "Your groups are not valid: " + GameTurnHandler.WRONG_DECLARATION + " points.");
        }
    }

    void drop() {
        // Dropping is allowed only before picking.
        if (!myTurn() || isPicked) return;
        stopTurn(mySeat);
        waitForNextGame = true;
        overlayView.setVisibility(View.VISIBLE);
        engine.drop(mySeat);
    }

    // ------------------------------------------------------------------ the hand

    /** Puts the cards in their groups, the loose cards after them by suit; selected stays raised. */
    void arrangeCards(List<String> cards, String selected, boolean reveal) {
        List<String> ordered = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        // Each group is added in the order findGroups returns them, and its start index is
        // recorded. For example, with a single group of three, starts holds [0] after this loop.
        for (List<String> group : engine.findGroups(cards)) {
            starts.add(ordered.size());
            ordered.addAll(group);
        }
        List<String> loose = new ArrayList<>(cards);
        // remove takes out only the first equal string, so if the hand holds the same card twice
        // and one copy is in a group, the other stays loose.
        for (String c : ordered) loose.remove(c);
        // Loose cards are sorted in natural String order of their card codes.
        Collections.sort(loose);
        // The loose run's start is always recorded. Continuing the example, starts becomes [0, 3].
        // With no loose cards it equals the hand size, so no index matches it.
        starts.add(ordered.size());
        ordered.addAll(loose);
        // The caller's list is rewritten in place, which reorders myCards itself when that list is
        // passed.
        cards.clear();
        cards.addAll(ordered);
        selectedCard = selected;
        groupStarts = starts;
        refreshHand();
        for (View v : cardViews) v.setVisibility(reveal ? View.VISIBLE : View.INVISIBLE);
    }

    /** Rebuilds the hand's card views from myCards. */
    void refreshHand() {
        // All views are recreated each time, so cardViews and the hand stay index-aligned.
        cardsLayout.removeAllViews();
        cardViews = new View[myCards.size()];
        boolean selectedShown = false;
        for (int i = 0; i < myCards.size(); i++) {
            final String card = myCards.get(i);
            TextView view = new TextView(this);
            view.setText(cardLabel(card));
            view.setGravity(android.view.Gravity.CENTER);
            view.setTextSize(18);
            view.setTextColor(cardColor(card));
            // If the selected card appears twice, only its first copy is highlighted.
            boolean selected = !selectedShown && card.equals(selectedCard);
            selectedShown |= selected;
            view.setBackgroundColor(selected ? Color.YELLOW : Color.WHITE);
            // The raise is 12 raw pixels, not dp.
            view.setTranslationY(selected ? -12 : 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCard(card);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(40), dp(60));
            // A card that starts a group or the loose run, other than the first card, gets a 12 dp
            // gap. With starts [0, 3], card 3 gets the gap.
            params.leftMargin = groupStarts.contains(i) && i > 0 ? dp(12) : dp(2);
            cardsLayout.addView(view, params);
            cardViews[i] = view;
        }
    }

    private void selectCard(String card) {
        // Ignored during the deal; discard and declare only appear once a card has been picked and
        // none thrown.
        if (!cardsEnabled) return;
        AdManager.playButtonClick();
        selectedCard = card;
        refreshHand();
        boolean canThrow = myTurn() && isPicked && !isDiscarded;
        discardView.setVisibility(canThrow ? View.VISIBLE : View.GONE);
        declareView.setVisibility(canThrow ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        // For example, at density 2.0, dp(40) gives 80 px; any fraction is truncated.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** "A♥", "10♠", "JOKER": how a card reads on the table and the result screen. */
    static String cardLabel(String card) {
        if (card == null || card.isEmpty()) return "";
        // Jokers get a fixed label and their rank is not read.
        if (GameTurnHandler.suit(card) == 'j') return "JOKER";
        // Index 0 is unused, so ranks 1 to 13 map to A through K.
        String[] ranks = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
        // The suit's position in "cdhs" picks the symbol: c gives ♣, d ♦, h ♥ and s ♠. Any other
        // suit character gives index -1, and charAt throws.
        return ranks[GameTurnHandler.rank(card)] + "\u2663\u2666\u2665\u2660".charAt("cdhs".indexOf(GameTurnHandler.suit(card)));
    }

    private static int cardColor(String card) {
        char suit = GameTurnHandler.suit(card);
        return suit == 'j' ? Color.MAGENTA : suit == 'd' || suit == 'h' ? Color.RED : Color.BLACK;
    }

    void showOpenCard(String card) {
        openCardView.setText(cardLabel(card));
        // An empty card shows an empty label in black, and cardColor is not called for it.
        openCardView.setTextColor(card.isEmpty() ? Color.BLACK : cardColor(card));
    }

    // ------------------------------------------------------------------ what the game thread reports

    /** 1012: a robot picked or discarded; the open card and the stock count as they are now. */
    void processRoundEvent(String json) {
        try {
            // Reads the current open card and the stock count from the message's data object; a
            // missing key skips the whole update.
            JSONObject data = new JSONObject(json).getJSONObject(DataKeys.dataKey);
            showOpenCard(data.getString(DataKeys.cardKey));
            remainingCards = data.getInt(DataKeys.ntKey);
            remainingCardsText.setText("" + remainingCards);
            AdManager.playCardPick();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A seat's chips move by chips: up when won, down otherwise. */
    void setSeatChips(int seat, long chips, boolean won) {
        // Seats outside 0 to 3 are ignored. For example, seat 2 losing 50 chips changes
        // seatChips[2] by -50.
        if (seat < 0 || seat > 3) return;
        seatChips[seat] += won ? chips : -chips;
        seatChipsText[seat].setText(gameData.formatChips(seatChips[seat]));
    }

    void addTableChips(long chips, int seat) {
        setSeatChips(seat, chips, true);
    }

    /**
     * Unlike setSeatChips, this sets an absolute total rather than adding a change.
     */
    void updateMyChips(long total) {
        seatChips[mySeat] = total;
        seatChipsText[mySeat].setText(gameData.formatChips(total));
    }

    void showDropAnimation(int seat) {
        playSeatAnimation(seat, R.drawable.lbldrop);
    }

    void showDeclareAnimation(int seat) {
        playSeatAnimation(seat, R.drawable.lbldeclare);
    }

    private void playSeatAnimation(int seat, int drawable) {
        // Indexed by seat, so the seat check below keeps views[seat] in range.
        ImageView[] views = {mySeatAnimView, firstOpponentAnimView, secondOpponentAnimView, thirdOpponentAnimView};
        if (seat < 0 || seat > 3) return;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_click);
        animation.setAnimationListener(new SeatAnimationListener(this, seat));
        views[seat].setImageResource(drawable);
        views[seat].setVisibility(View.VISIBLE);
        views[seat].startAnimation(animation);
    }

    static void showResult(PlayScreen screen, TextView view, String text, boolean show) {
        // The screen parameter is not used; a hidden result is GONE, so it frees its space.
        view.setText(text);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Empties the table between rounds. */
    void clearTable() {
        // stopTurn comes first so a running turn timer cannot act on the emptied hand.
        stopTurn(mySeat);
        isRoundActive = false;
        cardsLayout.removeAllViews();
        cardViews = new View[0];
        myCards = new ArrayList<>();
        for (TextView label : new TextView[]{myStatusLabel, firstOpponentStatusLabel, secondOpponentStatusLabel, thirdOpponentStatusLabel}) {
            label.setVisibility(View.INVISIBLE);
        }
        for (TextView text : new TextView[]{dropText, declareText, waitingText, resultText, statusText, myDeclareBadge, opponentDeclareBadge}) {
            text.setVisibility(View.GONE);
        }
        showOpenCard("");
        hukumView.setText("");
        gameData.potAmount = 0;
        potText.setText("");
        dealImage.clearAnimation();
        dealImage.setVisibility(View.GONE);
    }

    // ------------------------------------------------------------------ emoji and chat

    void handleEmojiMessage(String json) {
        // Emoji and chat share the single emojiText bubble, so a new one replaces the one shown.
        showBubble(json, 1084);
    }

    void handleChatMessage(String json) {
        showBubble(json, 1085);
    }

    void handleEmojiHideMessage(String json) {
        // The JSON is not read: any hide request clears the bubble.
        hideEmojiViews(1086);
    }

    private void showBubble(String json, int what) {
        try {
            emojiText.setText(new JSONObject(json).getJSONObject(DataKeys.dataKey).getString(DataKeys.cKey));
            emojiText.setVisibility(View.VISIBLE);
            // Any pending 1086 from an earlier bubble is dropped so it cannot hide this one early;
            // a fresh one is queued to hide it 2000 ms later.
            uiHandler.removeMessages(1086);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1086, json), 2000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void hideEmojiViews(int what) {
        // Pending messages of the given type are removed so that a queued hide does not fire after
        // a newer bubble.
        uiHandler.removeMessages(what);
        emojiText.setVisibility(View.GONE);
    }

    private void sendBubble(int what, String text) {
        try {
            // This builds the same data object, with the seat under siKey and the text under cKey,
            // that showBubble reads, and posts it to this screen's own uiHandler.
            JSONObject json = new JSONObject().put(DataKeys.dataKey, new JSONObject().put(DataKeys.siKey, mySeat).put(DataKeys.cKey, text));
            uiHandler.obtainMessage(what, json).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ buttons

    @Override
    public void onClick(View v) {
        if (v == deckView) {
            pick(false);
        } else if (v == openCardView) {
            pick(true);
        } else if (v == discardView) {
            discard(selectedCard);
        } else if (v == declareView) {
            declare(selectedCard);
        } else if (v == dropButton) {
            drop();
        } else if (v == finishView) {
            // Re-arranging keeps the current selection raised.
            arrangeCards(myCards, selectedCard, true);
        } else if (v == emojiButton) {
            sendBubble(1084, "\uD83D\uDE00");
        } else if (v == actionButton) {
            sendBubble(1085, "Good game!");
        } else if (v == menuButton) {
            showOptions();
        }
    }

    /** The menu: leave the table (a drop, while the player is in a round) or stay. */
    private void showOptions() {
        AdManager.playButtonClick();
        // The warning about a drop appears only while a round is running and the player has not
        // dropped.
        optionsDialog = showNotice("Leave Table", isRoundActive && !droppedSeats[mySeat]
                ? "Leaving now counts as a drop." : "Go back to the lobby?");
        Button leave = optionsDialog.findViewById(R.id.button1);
        leave.setText("Leave");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                isLeaving = true;
                // A drop is sent only if the engine's round is not over yet; message 40 is sent
                // either way, so the screen always leaves.
                if (isRoundActive && !droppedSeats[mySeat] && !engine.roundOver) {
                    engine.drop(mySeat);
                }
                uiHandler.sendEmptyMessage(40);
            }
        });
        Button stay = optionsDialog.findViewById(R.id.button2);
        // showNotice hides button2, so it is shown again here as Stay.
        stay.setVisibility(View.VISIBLE);
        stay.setText("Stay");
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
            }
        });
    }

    private Dialog showNotice(String title, String message) {
        // This builds a two-button notice with OK on button1 and button2 hidden; callers can
        // restyle both buttons through the returned dialog.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
        Button ok = dialog.findViewById(R.id.button1);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button2).setVisibility(View.GONE);
        gameData.showDialog(this, dialog);
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Back opens the leave menu rather than closing the table at once.
        showOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared singleton back at this screen after another activity has held it.
        gameData.context = this;
        gameData.activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers are stopped so no turn or result countdown fires on a destroyed screen.
        stopTurn(mySeat);
        if (resultTimer != null) resultTimer.cancel();
        gameData.closeDialog(this, optionsDialog);
        gameData.closeDialog(this, activeDialog);
        // quitSafely lets messages that are already due run, but drops delayed ones such as a
        // pending ROBOT_TURN.
        gameThread.quitSafely();
    }
}
