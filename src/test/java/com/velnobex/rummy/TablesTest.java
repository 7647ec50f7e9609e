/*
 * Opens Activity_Tables from an intent and taps rows of its table list. Each test checks which
 * activity starts, what its intent carries and which player-count point value is saved, or that an
 * out-of-chips dialog appears instead.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import model.TableInfo;
import utils.AppUtils;
import utils.PreferenceManager;

/** Choosing the players and a table; the three chip gates and the out-of-chips dialog. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    @Before
    public void setUp() {
        // AppUtils is a static singleton, so it is pointed at this test's application first.
        AppUtils.getInstance().context = RuntimeEnvironment.getApplication();
    }

    Activity_Tables open(Intent intent) {
        Activity_Tables tables = Robolectric.buildActivity(Activity_Tables.class, intent).setup().get();
        PlayScreenTest.run(1100);
        return tables;
    }

    @Test
    public void anAffordableTableOpensThePlayScreen() {
        Activity_Tables tables = open(new Intent());
        assertEquals(12, tables.tableList.getAdapter().getCount());
        long last = 0;
        // The 12 tables must rise strictly in point value, and each entry fee must be at least 140
        // times its point value.
        for (int i = 0; i < 12; i++) {
            TableInfo table = (TableInfo) tables.tableList.getAdapter().getItem(i);
            assertTrue(table.getPointValue() > last);
            assertTrue(table.getEntryChips() >= 140 * table.getPointValue());
            last = table.getPointValue();
        }
        tables.findViewById(R.id.radio_three).performClick();
        // Row 1 with three players is expected to start PlayScreen with player 3 and to save 50 as
        // the three-player point value.
        tables.tableList.performItemClick(null, 1, 1);
        Intent play = shadowOf(tables).getNextStartedActivity();
        assertEquals(PlayScreen.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("player", 0));
        assertEquals(50, PreferenceManager.getThreePlayerPoint());
        assertTrue(tables.isFinishing());
    }

    @Test
    public void eachChipGateShowsTheOutOfChipsDialog() {
        // The two arrays are paired by index: 200 chips at table 0, then 10,000 chips at table 2.
        // Both taps must be refused, with no activity started and a dialog showing.
        long[] chips = {200, 10000};
        int[] table = {0, 2};
        for (int i = 0; i < chips.length; i++) {
            PreferenceManager.setChips(chips[i]);
            Activity_Tables tables = open(new Intent());
            tables.tableList.performItemClick(null, table[i], table[i]);
            assertNull(shadowOf(tables).getNextStartedActivity());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The first dialog is dismissed with close; in the second, button1 leads to the
            // Coin_per shop.
            if (i == 0) {
                dialog.findViewById(R.id.close).performClick();
                assertFalse(dialog.isShowing());
            } else {
                dialog.findViewById(R.id.button1).performClick();
                assertEquals(Coin_per.class.getName(), shadowOf(tables).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void fromPointSelectionTheCountIsGiven() {
        // Coming from point selection, the players extra gives the count and the group of player
        // buttons is hidden; table 0 then saves 10 as the four-player point value.
        Activity_Tables tables = open(new Intent().putExtra("isFromPointSelection", true).putExtra("players", 4));
        assertEquals(View.GONE, tables.findViewById(R.id.group).getVisibility());
        tables.tableList.performItemClick(null, 0, 0);
        assertEquals(4, shadowOf(tables).getNextStartedActivity().getIntExtra("player", 0));
        assertEquals(10, PreferenceManager.getFourPlayerPoint());
    }
}
