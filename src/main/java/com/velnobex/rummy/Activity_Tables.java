/*
 * Shows a grid of tables read from the tutorial.json asset and lets the player choose 2, 3 or 4
 * players. Tapping a table checks the chip balance against three thresholds. If all pass, it
 * stores that table's point value for the chosen player count, tells Dashboard's handler, and
 * opens PlayScreen; otherwise it shows an out-of-chips dialog that leads to Coin_per. The AppUtils
 * singleton carries shared state: typeface, screen sizes, the chosen tier and position, and the
 * current activity. In onCreate the grid must be looked up before loadTables, because loading
 * installs the adapter on it.
 */
package com.velnobex.rummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import model.TableInfo;
import adapter.TableAdapter;
import utils.AppUtils;
import utils.Logger;
import utils.PreferenceManager;

public class Activity_Tables extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView backButton;
    GridView tableList;
    TableAdapter tableAdapter;
    RadioGroup playerCountGroup;
    RadioButton radioTwo, radioThree, radioFour;
    TextView twoText, threeText, fourText,playerText;
    private Dialog dialog;
    private Dialog outOfChipsDialog;
    /**
     * Backs the grid adapter; grid positions index straight into this list, and loadTables
     * replaces it on every load.
     */
    ArrayList<TableInfo> tables = new ArrayList<TableInfo>();
    AppUtils gameState = AppUtils.getInstance();
    /**
     * Player count applied when a table is tapped; starts at 2 and is changed by the radio group
     * or the "players" extra.
     */
    private int playerCount = 2;
    /**
     * Elapsed-realtime of the last accepted table tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    private boolean filterAffordable = false; // when set, only tables within the player's chips are listed
    int screenWidth, screenHeight;

    @Override
    public void onClick(View v) {
        // Finishing with a close animation returns to the previous screen.
        if (v == backButton) {
            finish();
            overridePendingTransition(0,R.anim.close_from_right);
            AdManager.playButtonClick();
        }
    }

    /* ---------------- Dialog helpers ---------------- */

    @SuppressLint("SetTextI18n")
    private void showOutOfChipsDialog() {
        // Any earlier instance is dismissed and dropped first, so only one out-of-chips dialog
        // exists at a time.
        if (outOfChipsDialog != null) {
            if (outOfChipsDialog.isShowing()) {
                outOfChipsDialog.dismiss();
            }
            outOfChipsDialog = null;
        }

        outOfChipsDialog = new Dialog(this, R.style.Theme_Transparent);
        outOfChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outOfChipsDialog.setContentView(R.layout.dialog);
        // Not cancelable, so back or an outside touch won't close it; only the close icon or Buy
        // Now dismisses it.
        outOfChipsDialog.setCancelable(false);

        TextView title = outOfChipsDialog.findViewById(R.id.tvTitle);
        ImageView tvClose = outOfChipsDialog.findViewById(R.id.close);
        TextView message = outOfChipsDialog.findViewById(R.id.tvMessage);
        Button buttonPositive = outOfChipsDialog.findViewById(R.id.button1);
        Button buttonNegative = outOfChipsDialog.findViewById(R.id.button2);

        tvClose.setVisibility(View.VISIBLE);
        title.setText("Out Of Chips");
        title.setTypeface(gameState.typeface);

        message.setText("You don't have enough chips! Buy Now..!");
        message.setTypeface(gameState.typeface);

        buttonPositive.setText("Buy Now");
        buttonPositive.setTypeface(gameState.typeface);
        buttonPositive.setBackgroundResource(R.drawable.btn_comman);

        // Only one action is offered, so the second button is hidden.
        buttonNegative.setVisibility(View.GONE);

        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AdManager.playButtonClick();
                Intent i = new Intent(Activity_Tables.this, Coin_per.class);
                startActivity(i);
                overridePendingTransition(R.anim.open_from_right, 0);
                if (outOfChipsDialog.isShowing()) {
                    outOfChipsDialog.dismiss();
                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AdManager.playButtonClick();
                if (outOfChipsDialog.isShowing()) {
                    outOfChipsDialog.dismiss();
                }
            }
        });

        // Copies the activity's immersive system UI state onto the dialog before it is shown, so
        // opening it doesn't bring the system bars back.
        if (!isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            syncSystemUiFlags(outOfChipsDialog);
        }

        outOfChipsDialog.show();
    }

    /* ---------------- Lifecycle ---------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);
        screenWidth = gameState.screenHeight;
        screenHeight = gameState.screenLongSide;
        setupMessageHandler();
        tableList = findViewById(R.id.activity_table_list);
        tableList.setOnItemClickListener(this);
        tableList.setVerticalSpacing(getHorizontalSpacing());
        tableList.setHorizontalSpacing(getVerticalSpacing());

        backButton = findViewById(R.id.activity_table_backbtn);
        backButton.setOnClickListener(this);

        // When opened from point selection, the player-count radio group is hidden and the count
        // comes from the "players" extra.
        if (getIntent().getBooleanExtra("isFromPointSelection", false)) {
            findViewById(R.id.group).setVisibility(View.GONE);
            if (getIntent().getExtras() != null) {
                playerCount = getIntent().getExtras().getInt("players");
            }
        }

        // Loads the list and binds the adapter; it relies on tableList having been found above.
        loadTables();
        setupPlayerCountViews();
        enableImmersiveMode();
    }

    /**
     * Scales a 20 px gap from a 720-wide reference with integer division, e.g. 1080 * 20 / 720 =
     * 30.
     */
    private int getHorizontalSpacing() {
        return screenWidth * 20 / 720;
    }
    /**
     * Scales a 20 px gap from a 1280-high reference, e.g. 1920 * 20 / 1280 = 30.
     */
    private int getVerticalSpacing() {
        return screenHeight * 20 / 1280;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is cancelled in its own try block, so a failure on the first still lets the
        // second be closed and its window not outlive the activity.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (outOfChipsDialog != null && outOfChipsDialog.isShowing()) {
                outOfChipsDialog.cancel();
                outOfChipsDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------------- Click handling ---------------- */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps less than 1000 ms after the last accepted one, so a double tap can't open
        // two game screens.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        AdManager.playButtonClick();
        // Three checks must all pass: more than 200 chips, at least the table's entry chips, and
        // at least the tier amount times 140. For example, position 2 gives tier 100, which needs
        // 14000 chips.
        if (PreferenceManager.getChips() > 200) {
            if (PreferenceManager.getChips() >= tables.get(position).getEntryChips()) {
                gameState.tableTierAmount = getChipAmount(position);
                gameState.tablePosition = position;
                // Positions beyond the tier table give 0, which makes this check always pass.
                long minEntry = gameState.tableTierAmount * 140;

                if (PreferenceManager.getChips() >= minEntry) {
                    // Each player count keeps its own saved point value; counts other than 2, 3 or
                    // 4 save nothing.
                    if (playerCount == 2) {
                        PreferenceManager.setTwoPlayerPoint(tables.get(position).getPointValue());
                    } else if (playerCount == 3) {
                        PreferenceManager.setThreePlayerPoint(tables.get(position).getPointValue());
                    } else if (playerCount == 4) {
                        PreferenceManager.setFourPlayerPoint(tables.get(position).getPointValue());
                    }

                    // Message code 9865, carrying the player count in arg1, is sent only when the
                    // dashboard has a handler set.
                    if (Dashboard.uiHandler != null) {
                        Message msg = new Message();
                        msg.what = 9865;
                        msg.arg1 = playerCount;
                        Dashboard.uiHandler.sendMessage(msg);
                    }

                    Intent playScreen = new Intent(getApplicationContext(), PlayScreen.class);
                    playScreen.putExtra("player", playerCount);
                    startActivity(playScreen);
                    // The table screen is finished so back from the game doesn't return here.
                    finish();
                } else {
                    showOutOfChipsDialog();
                }
            } else {
                showOutOfChipsDialog();
            }
        } else {
            showOutOfChipsDialog();
        }
    }

    /* ---------------- Utilities & helpers ---------------- */

    private void setupPlayerCountViews() {
        twoText = findViewById(R.id.two_text);
        threeText = findViewById(R.id.three_text);
        fourText = findViewById(R.id.four_text);
        playerText = findViewById(R.id.player_text);
        playerCountGroup = findViewById(R.id.radioGroup2);
        TextView textView = findViewById(R.id.activity_table_title);
        Typeface typeface= gameState.typeface;
        textView.setTypeface(typeface);
        radioTwo = findViewById(R.id.radio_tw0);
        radioThree = findViewById(R.id.radio_three);
        radioFour = findViewById(R.id.radio_four);

        playerText.setTypeface(typeface);
        twoText.setTypeface(typeface);
        threeText.setTypeface(typeface);
        fourText.setTypeface(typeface);


        // Maps the checked radio id to playerCount; an id matching none of the three leaves the
        // count unchanged.
        playerCountGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        AdManager.playButtonClick();
                        if (checkedId == radioTwo.getId()) {
                            playerCount = 2;

                        } else if (checkedId == radioThree.getId()) {
                            playerCount = 3;

                        } else if (checkedId == radioFour.getId()) {
                            playerCount = 4;

                        }
                    }
                }

        );
    }



    /**
     * On KitKat and later, hides the status and navigation bars in sticky immersive mode; on older
     * versions nothing is applied.
     */
    private void enableImmersiveMode() {
        final int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Whenever the fullscreen bit is cleared, for example when the bars
                            // are revealed, the same flags are applied again to hide them.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(uiOptions);
                            }
                        }
                    });
        }
    }

    /**
     * The handler is bound to the thread running onCreate. Message 1005 reloads the table list,
     * message 70 is ignored, and returning false leaves the message otherwise unhandled.
     */
    private void setupMessageHandler() {
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message incomingMessage) {
                switch (incomingMessage.what) {
                    case 70:
                        break;

                    case 1005:
                        try {
                            loadTables();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /* ---------------- Data loading ---------------- */

    private String readTutorialJson() {
        // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; an
        // IOException returns null.
        String json = null;
        try {
            InputStream is = getAssets().open("tutorial.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Rebuilds the list from the "data" array, pairing entry i with the chip pack at the same
     * index in AppUtils. Any exception, including a null or malformed JSON string, is caught and
     * printed, and in that case no adapter is set. An empty array also leaves the grid's adapter
     * unchanged.
     */
    protected void loadTables() {
        tables = new ArrayList<TableInfo>();
        try {
            String result = readTutorialJson();
            JSONObject obj = new JSONObject(result);
            JSONArray entryArray = obj.getJSONArray("data");

            Logger.logRaw("<<<<< Loadt table list:" + entryArray);

            if (entryArray.length() > 0) {
                for (int i = 0; i < entryArray.length(); i++) {
                    TableInfo info = new TableInfo(entryArray.getJSONObject(i));

                    // keep chip pack mapping from AppUtils list
                    info.setChipPack(gameState.chipPackAmounts[i]);

                    if (filterAffordable) {
                        if (info.getMinChips() <= PreferenceManager.getChips()) {
                            tables.add(info);
                        }
                    } else {
                        tables.add(info);
                    }
                }

                tableAdapter = new TableAdapter(Activity_Tables.this, R.layout.adapter_table_grid, tables);
                tableList.setAdapter(tableAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------------- Misc small helpers & lifecycle overrides ---------------- */

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Points the shared AppUtils context and activity at this screen while it is in front, so
        // shared helpers act on it.
        gameState.context = this;
        gameState.activity = this;
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again each time focus returns, for example after a dialog
        // closes.
        if (hasFocus) {
            gameState.setImmersiveMode(getWindow().getDecorView());
        }
    }

    /**
     * Marks the dialog window not focusable while the activity's system UI visibility is copied
     * onto its decor view, then clears the flag so the dialog can take focus and touches again.
     */
    private void syncSystemUiFlags(Dialog dialog) {
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Maps grid positions 0 to 11 to fixed tier amounts, from 10 up to 15000; any other position
     * gives 0.
     */
    private int getChipAmount(int position) {
        if (position == 0) return 10;
        if (position == 1) return 50;
        if (position == 2) return 100;
        if (position == 3) return 250;
        if (position == 4) return 500;
        if (position == 5) return 1000;
        if (position == 6) return 2500;
        if (position == 7) return 5000;
        if (position == 8) return 7500;
        if (position == 9) return 10000;
        if (position == 10) return 12500;
        if (position == 11) return 15000;
        return 0;
    }
}
