/*
 * Drives Dashboard and the screens it opens under Robolectric, checking both what each tap starts
 * and what PreferenceManager holds afterwards. Dashboard starts an intent of its own when it
 * opens, and on a fresh store that is the daily bonus screen. Most tests therefore call
 * next(dashboard) once first to drain it, so later next calls see only the tap's intent.
 * collectBonus runs that bonus screen to the end, and PlayScreenTest.run advances the main looper
 * so delayed posts fire. Each test starts from Robolectric's fresh preference store, with the
 * default chips and name.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import utils.AppUtils;
import utils.PreferenceManager;

/** The main menu, the daily bonus, settings and the rate-us dialog, as a player reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Read once when the class loads and shared by every test. The bonus test writes TODAY - 1 and
     * TODAY - 2 relative to it as past collect days.
     */
    static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    /**
     * setup() runs create, start, resume and visible. The returned activity therefore has its
     * views and has already started whatever it starts on open.
     */
    Dashboard open() {
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity pops the intent from the shadow's queue, so each call returns a later
     * one, and null once the queue is empty.
     */
    static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens Dashboard on a day whose bonus is due, collects it and returns what was added. */
    long collectBonus(Dashboard dashboard) {
        // The first queued intent must be the bonus screen; a caller that already drained it would
        // get null here and fail.
        Intent bonus = next(dashboard);
        assertEquals(DailyBonus3.class.getName(), bonus.getComponent().getClassName());
        long before = PreferenceManager.getChips();
        DailyBonus3 screen = Robolectric.buildActivity(DailyBonus3.class, bonus).setup().get();
        screen.collectButton.performClick();
        // Advances the clock two seconds so work the click posts with a delay has fired before
        // isFinishing is checked.
        PlayScreenTest.run(2000);
        assertTrue(screen.isFinishing());
        // Compares the dashboard label with formatChips of the new balance, so the collect must
        // also have refreshed the dashboard underneath.
        assertEquals(AppUtils.getInstance().formatChips(PreferenceManager.getChips()), text(dashboard, R.id.dashboard_chips));
        // The chip difference is the bonus paid: 10,000 before and 10,100 after gives 100.
        return PreferenceManager.getChips() - before;
    }

    @Test
    public void menuShowsThePlayerAndOpensEveryScreen() {
        Dashboard dashboard = open();
        assertEquals("Guest", text(dashboard, R.id.dashboard_name));
        // START_CHIPS as formatChips renders it for a fresh store.
        assertEquals("10,000", text(dashboard, R.id.dashboard_chips));
        next(dashboard);
        // The two arrays are matched by index, so each button must sit at the same position as the
        // screen it opens.
        int[] buttons = {R.id.dashboard_play, R.id.dashboard_profile, R.id.dashboard_settings, R.id.dashboard_shop};
        Class<?>[] screens = {Activity_Tables.class, Activity_Profile.class, SettingActivity.class, Coin_per.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            Intent intent = next(dashboard);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the profile screen is checked for the openfrom extra, which must be true when
            // it is opened from here.
            if (screens[i] == Activity_Profile.class) assertTrue(intent.getBooleanExtra("openfrom", false));
        }
        PreferenceManager.setPlayerName("Meera");
        // A name stored behind the screen's back shows only after message 7898 on the static
        // uiHandler; run(100) lets the looper deliver it.
        Dashboard.uiHandler.sendEmptyMessage(7898);
        PlayScreenTest.run(100);
        assertEquals("Meera", text(dashboard, R.id.dashboard_name));
    }

    @Test
    public void bonusStreakGrowsDayByDayAndResetsAfterAMissedDay() {
        // A fresh store pays the first day's 100. The stored date then becomes today's, so a
        // second open queues no bonus and next returns null.
        assertEquals(100, collectBonus(open()));
        assertEquals(TODAY, PreferenceManager.getDbDate());
        Dashboard again = open();
        assertEquals(null, next(again));

        // collected yesterday: the next day's amount
        PreferenceManager.setDbDate(TODAY - 1);
        // Setting both the date and the collect day to yesterday continues the streak, which pays
        // the next day's 250.
        PreferenceManager.setDbCollectDay(TODAY - 1);
        assertEquals(250, collectBonus(open()));

        // a day missed: back to the first day's amount
        PreferenceManager.setDbDate(TODAY - 2);
        // Two days back breaks the streak: the amount returns to 100 and the count to 1.
        PreferenceManager.setDbCollectDay(TODAY - 2);
        assertEquals(100, collectBonus(open()));
        assertEquals(1, PreferenceManager.getDbCount());
    }

    @Test
    public void theTwoTimesOfferPaysDoubleOnce() {
        Dashboard dashboard = open();
        long before = PreferenceManager.getChips();
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<DailyBonus3> bonus = Robolectric.buildActivity(DailyBonus3.class, next(dashboard)).setup();
        DailyBonus3 screen = bonus.get();
        PlayScreenTest.run(100);
        // The double offer is already visible after run(100), before any collect.
        assertEquals(View.VISIBLE, screen.doubleCollectBg.getVisibility());
        screen.doubleChipsText.performClick();
        PlayScreenTest.run(100);
        // a real tap on Collect now: it is disabled, so it pays nothing more
        screen.collectButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        screen.collectButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        PlayScreenTest.run(2000);
        assertTrue(screen.isFinishing());
        // Only the doubled 2 × 100 is added, so the later Collect tap paid nothing.
        assertEquals(before + 2 * 100, PreferenceManager.getChips());
        assertEquals(1, PreferenceManager.getDbCount());
        assertEquals(AppUtils.getInstance().formatChips(PreferenceManager.getChips()), text(dashboard, R.id.dashboard_chips));
        // the offer's shake loop ends with the screen
        bonus.pause().stop().destroy();
        // After destroy no message 0 remains queued on the screen's handler, so the repeating
        // shake has stopped.
        assertFalse(screen.uiHandler.hasMessages(0));
    }

    @Test
    public void settingsKeepTheirStateAndSwitchTheSound() {
        Dashboard dashboard = open();
        next(dashboard);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // AdManager.soundEnabled is a static flag that the sound checkbox switches at once; it is
        // checked before and after the tap.
        assertTrue(AdManager.soundEnabled);
        settings.findViewById(R.id.checkBox1).performClick();
        settings.findViewById(R.id.vibrate_chk).performClick();
        assertFalse(AdManager.soundEnabled);
        // Destroying and rebuilding the screen shows the checkboxes are read back from storage.
        // Sound and vibrate stay off, and checkBox2, never tapped, is still checked.
        controller.destroy();
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((android.widget.CheckBox) reopened.findViewById(R.id.checkBox1)).isChecked());
        assertFalse(((android.widget.CheckBox) reopened.findViewById(R.id.vibrate_chk)).isChecked());
        assertTrue(((android.widget.CheckBox) reopened.findViewById(R.id.checkBox2)).isChecked());

        reopened.findViewById(R.id.btnFeedBack).performClick();
        PlayScreenTest.run(100);
        assertTrue(reopened.isFinishing());
        // The mail intent is read through the dashboard's shadow, which here also returns what the
        // settings screen started.
        Intent email = next(dashboard);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void rateUsButtonsDoWhatTheySay() {
        Dashboard dashboard = open();
        next(dashboard);
        dashboard.findViewById(R.id.dashboard_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.close).performClick();
        assertFalse(rate.isShowing());

        // offline: the no-internet alert, and nothing stored
        shadowOf(dashboard.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        dashboard.findViewById(R.id.dashboard_rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okk).performClick();
        assertEquals(dashboard.getString(R.string.No_Internet_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(PreferenceManager.isRated());

        // online: the store page
        shadowOf(dashboard.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        dashboard.findViewById(R.id.dashboard_rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okk).performClick();
        Intent store = next(dashboard);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=com.velnobex.rummy"));
        assertTrue(PreferenceManager.isRated());

        // The dialog still opens after rating, and never simply closes it.
        dashboard.findViewById(R.id.dashboard_rate).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.never).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void aTableClosedForWantOfChipsOffersTheShop() {
        Dashboard dashboard = open();
        next(dashboard);
        // insufficientChips is the flag PlayScreen raises when chips fall short. onResume shows
        // the shop offer, and after button1 the flag is found cleared.
        AppUtils.getInstance().insufficientChips = true;
        dashboard.onResume();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.button1).performClick();
        assertEquals(Coin_per.class.getName(), next(dashboard).getComponent().getClassName());
        assertFalse(AppUtils.getInstance().insufficientChips);
    }
}
