/*
 * Checks two screens in isolation. ResultScreen is built straight from a JSON results extra, with
 * PlayScreen's static handler replaced to record what its buttons send. The Coin_per shop's
 * purchases go through the IabHelper stub's private static paid flag, which is set by reflection
 * and reset after each test.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelnenex.util.IabHelper;

import utils.PreferenceManager;

/** The result screen and the shop. */
@RunWith(RobolectricTestRunner.class)
public class ResultAndShopTest {

    /**
     * Two seats in the format ResultScreen reads: the second seat leaves out w, ps and Dcards, and
     * its expected row shows Lost, Points - and no cards.
     */
    static final String RESULTS = "[{\"si\":0,\"w\":true,\"un\":\"Guest\",\"ps\":0,\"Chips\":800,\"Dcards\":[\"h1\",\"j0\"]},"
            + "{\"si\":2,\"un\":\"Diya\",\"Chips\":-800}]";

    @After
    public void unpaid() throws Exception {
        // The paid flag is static, so without this reset it would stay on for every later test in
        // the same run.
        setPaid(false);
    }

    /** The store answers paid: test code alone may do this. */
    static void setPaid(boolean paid) throws Exception {
        Field field = IabHelper.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    @Test
    public void resultsListEverySeatAndTheButtonsTellTheTable() {
        final List<Integer> sent = new ArrayList<>();
        // The replacement handler records each message's what code instead of acting on it, so the
        // test sees exactly what the result buttons send.
        PlayScreen.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }
        };
        // Each click finishes the screen, so a fresh screen is built for each button.
        for (int button : new int[]{R.id.result_play_again, R.id.result_leave}) {
            ResultScreen screen = Robolectric.buildActivity(ResultScreen.class,
                    new Intent().putExtra("data", RESULTS).putExtra("hukumcard", "d7")).setup().get();
            ViewGroup rows = screen.findViewById(R.id.result_rows);
            assertEquals(2, rows.getChildCount());
            assertEquals("Guest   Won   Points 0   Chips 800   A\u2665 JOKER ", ((TextView) rows.getChildAt(0)).getText().toString());
            assertEquals("Diya   Lost   Points -   Chips -800   ", ((TextView) rows.getChildAt(1)).getText().toString());
            assertEquals("Hukum: 7\u2666", DashboardTest.text(screen, R.id.result_hukum));
            screen.findViewById(button).performClick();
            PlayScreenTest.run(50);
            assertTrue(screen.isFinishing());
        }
        // The codes arrive in button order: 60 for play again, then 40 for leave.
        assertEquals(List.of(60, 40), sent);
    }

    @Test
    public void aBuyEndsUnpaidUnlessTheStoreSaysPaid() throws Exception {
        Robolectric.buildActivity(Dashboard.class).setup();
        Coin_per shop = Robolectric.buildActivity(Coin_per.class).setup().get();
        ViewGroup items = shop.findViewById(R.id.shop_items);
        assertEquals(5, items.getChildCount());
        // With paid off, the purchase ends unpaid: the chips stay at 10,000 and a toast reports
        // the failure.
        items.getChildAt(0).performClick();
        assertEquals(10000, PreferenceManager.getChips());
        assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());

        setPaid(true);
        items.getChildAt(1).performClick();
        PlayScreenTest.run(50);
        // With paid on, the second item adds 150,000 chips and the fifth turns ads off, and each
        // is confirmed in a dialog.
        assertEquals(10000 + 150000, PreferenceManager.getChips());
        assertEquals("Purchase successfully", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        items.getChildAt(4).performClick();
        PlayScreenTest.run(50);
        assertEquals("Ads Removed Successfully!!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertTrue(!PreferenceManager.isAdShown());
    }
}
