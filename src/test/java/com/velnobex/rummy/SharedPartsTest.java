/*
 * Exercises the helpers in AppUtils and the sound player in AdManager directly, without any
 * screen. AppUtils is one shared instance, while AdManager's pool and sound switch are static, and
 * the private pool is read through reflection.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import utils.AppUtils;

/** AppUtils' helpers and the sound player. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    final AppUtils appUtils = AppUtils.getInstance();

    @Test
    public void chipFormatsAndLevelNames() {
        // formatChips keeps 999,999 in full and shortens 2,500,000 to 2.5M. formatAbbreviated
        // gives an empty string for 0 and keeps 100,000 in full but shortens 150,000, so its
        // switch to K lies between those two values.
        assertEquals("999,999", appUtils.formatChips(999999));
        assertEquals("2.5M", appUtils.formatChips(2500000));
        assertEquals("", appUtils.formatAbbreviated(0));
        assertEquals("100,000", appUtils.formatAbbreviated(100000));
        assertEquals("150K", appUtils.formatAbbreviated(150000));
        assertEquals("1.23M", appUtils.formatAbbreviated(1234567));
        assertEquals("2B", appUtils.formatAbbreviated(2000000000L));
        // Level names are checked at 0 and 20; a negative level gives an empty name.
        assertEquals("Fish", AppUtils.getLevelName(0));
        assertEquals("Whales", AppUtils.getLevelName(20));
        assertEquals("", AppUtils.getLevelName(-1));
        // The four category letters map to 0 through 3, and the empty string maps to 4.
        assertEquals(0, appUtils.getCategoryIndex("F"));
        assertEquals(1, appUtils.getCategoryIndex("c"));
        assertEquals(2, appUtils.getCategoryIndex("k"));
        assertEquals(3, appUtils.getCategoryIndex("l"));
        assertEquals(4, appUtils.getCategoryIndex(""));
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void screenSizeFitsSixteenByNine() {
        appUtils.initScreenSize(RuntimeEnvironment.getApplication());
        assertEquals(800, appUtils.screenWidth);
        assertEquals(450, appUtils.screenHeight);
        assertEquals(800, appUtils.screenLongSide);
    }

    @Test
    public void leaderboardComesFromTheAsset() {
        appUtils.loadLeaderboard(RuntimeEnvironment.getApplication());
        assertEquals(5, appUtils.getLeaderboard().size());
        assertEquals("Asha", appUtils.getLeaderboard().get(0).get(appUtils.nameKey));
        // The asset's values come back as strings, even the win count.
        assertEquals("150", appUtils.getLeaderboard().get(0).get("win"));
    }

    @Test
    public void soundsPlayOnlyWhileSoundIsOn() throws Exception {
        SoundPool pool = loadedSoundPool();
        AdManager.soundEnabled = false;
        AdManager.playButtonClick();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.button_click));
        AdManager.soundEnabled = true;
        AdManager.playButtonClick();
        AdManager.playDealtCard();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button_click));
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.dealt_card));
        // a released pool is made anew by the next screen that asks for the player
        AdManager.releaseSoundPool();
        pool = loadedSoundPool();
        AdManager.playButtonClick();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.button_click));
    }

    /** The sound player's pool once its sounds are loaded, with sound on and nothing played yet. */
    static SoundPool loadedSoundPool() throws Exception {
        // getInstance starts the player. The loop polls for the static pool up to 50 times, 20 ms
        // apart, idling the main looper between polls, and the final idle runs whatever was posted
        // after the pool appeared.
        AdManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 50 && soundPool() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(Looper.getMainLooper()).idle();
        SoundPool pool = soundPool();
        shadowOf(pool).clearPlayed();
        AdManager.soundEnabled = true;
        return pool;
    }

    static SoundPool soundPool() throws Exception {
        Field field = AdManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(null);
    }
}
