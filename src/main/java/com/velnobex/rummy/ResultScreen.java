/*
 * Shows the round's results as one text row per entry of the JSON array in the intent's data
 * extra, with the hukum card above them. Each row reads the seat's name, win flag, points, chips
 * and cards, using fallbacks for missing fields. Both buttons, and the back key, report the choice
 * to PlayScreen.uiHandler and close this screen.
 */
package com.velnobex.rummy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.AppUtils;
import utils.DataKeys;

/**
 * The round's results: one row per seat from the "data" extra (name, won or lost, points, chips,
 * final cards) and the hukum card. Play again sends 60 to the table, Leave sends 40.
 */
public class ResultScreen extends Activity implements View.OnClickListener {

    AppUtils appUtils = AppUtils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultscreen);
        TextView hukum = findViewById(R.id.result_hukum);
        // A missing hukum extra is null, which cardLabel turns into an empty label.
        hukum.setText("Hukum: " + PlayScreen.cardLabel(getIntent().getStringExtra("hukumcard")));
        LinearLayout rows = findViewById(R.id.result_rows);
        try {
            // Any parse failure is caught below, and rows already added stay on screen.
            JSONArray results = new JSONArray(getIntent().getStringExtra(DataKeys.dataKey));
            for (int i = 0; i < results.length(); i++) {
                JSONObject seat = results.getJSONObject(i);
                StringBuilder cards = new StringBuilder();
                // A seat without a card array simply shows no cards.
                JSONArray dcards = seat.optJSONArray(DataKeys.dcardsKey);
                for (int c = 0; dcards != null && c < dcards.length(); c++) {
                    cards.append(PlayScreen.cardLabel(dcards.optString(c))).append(' ');
                }
                TextView row = new TextView(this);
                // Winners' rows get a different colour from the white used for the rest.
                row.setTextColor(seat.optBoolean(DataKeys.winnerKey) ? 0xFFFFD54F : 0xFFFFFFFF);
                row.setTypeface(appUtils.typeface);
                // When the name is missing, the seat index is shown one-based, so si 0 reads "Seat
                // 1"; missing points or chips show "-".
                row.setText(seat.optString(DataKeys.unKey, "Seat " + (seat.optInt(DataKeys.siKey) + 1))
                        + "   " + (seat.optBoolean(DataKeys.winnerKey) ? "Won" : "Lost")
                        + "   Points " + seat.optString(DataKeys.psKey, "-")
                        + "   Chips " + seat.optString(DataKeys.chipsKey, "-")
                        + "   " + cards);
                rows.addView(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.result_play_again).setOnClickListener(this);
        findViewById(R.id.result_leave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdManager.playButtonClick();
        if (PlayScreen.uiHandler != null) {
            // Any button other than play again counts as leaving. If no table handler exists,
            // nothing is sent, but the screen still finishes.
            PlayScreen.uiHandler.sendEmptyMessage(v.getId() == R.id.result_play_again ? 60 : 40);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Leave, so a 40 is sent.
        onClick(findViewById(R.id.result_leave));
    }
}
