/*
 * Plays the game's short sound effects through one static SoundPool that every caller shares.
 * getInstance builds the single instance; its constructor releases any earlier pool, keeps the
 * application context and the AudioManager, then starts SoundLoader, which creates a fresh pool
 * and loads six raw resources into the static sample-id fields. Each play method checks the static
 * soundEnabled flag and that a pool exists, then plays its sample once at the current music-stream
 * volume. releaseSoundPool frees the pool and the instance, so the next getInstance loads
 * everything again.
 */
package com.velnobex.rummy;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

public class AdManager {
    /**
     * Gate for every play method; it starts false, so nothing is heard until other code such as
     * SettingActivity sets it from the stored preference. The boxed value is unboxed in each
     * check.
     */
    static Boolean soundEnabled = false;
    private static SoundPool soundPool;
    private static AudioManager audioManager;
    private static Context appContext;
    private static AdManager instance;
    /**
     * Sample ids returned by SoundPool.load; they stay 0 until SoundLoader assigns them on its
     * background thread.
     */
    private static int dealtCardSound;
    private static int userTurnSound;
    private static int winnerSound;
    private static int buttonClickSound;
    private static int cardPickSound;
    private static int magicCollectSound;

    /**
     * Ratio of the current to the maximum music volume, used for both channels. The cast applies
     * before the division, so 7 of 15 gives about 0.47 rather than integer 0. audioManager is set
     * before the loader creates the pool, so a non-null pool means this is safe to reach.
     */
    private static float getVolume() {
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void playCardPick() {
        if (soundEnabled && AdManager.soundPool != null) {
            // Arguments after the id are left and right volume, priority 1, loop 0 (play once) and
            // normal rate 1.0.
            AdManager.soundPool.play(AdManager.cardPickSound, getVolume(), getVolume(), 1, 0, 1.0f);
        }
    }
    public static void playUserTurn() {
        if (soundEnabled && AdManager.soundPool != null) {
            AdManager.soundPool.play(AdManager.userTurnSound, getVolume(), getVolume(), 1, 0, 1.0f);
        }
    }
    static void playMagicCollect() {
        if (soundEnabled && AdManager.soundPool != null) {
            AdManager.soundPool.play(AdManager.magicCollectSound, getVolume(), getVolume(), 1, 0, 1.0f);
        }
    }
    public static void playDealtCard() {
        // Any exception from the pool or the volume lookup is printed, not passed to the caller.
        try {
            if (soundEnabled && AdManager.soundPool != null) {
                AdManager.soundPool.play(AdManager.dealtCardSound, getVolume(), getVolume(), 1, 0, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void playWinner() {
        if (soundEnabled && AdManager.soundPool != null) {
            AdManager.soundPool.play(winnerSound, getVolume(), getVolume(), 1, 0, 1.0f);
        }
    }
    /**
     * Clears the reference after release, so play calls are skipped until a new pool is created.
     * The instance is dropped too, so the next getInstance creates that pool.
     */
    static void releaseSoundPool() {
        try {

            if (AdManager.soundPool != null) {
                AdManager.soundPool.release();
                AdManager.soundPool = null;
            }
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void playButtonClick() {
        if (soundEnabled && AdManager.soundPool != null) {
            AdManager.soundPool.play(AdManager.buttonClickSound, getVolume(), getVolume(), 1, 0, 1.0f);
        }
    }
    /**
     * Created once per pool. Later calls return that instance and ignore the context they pass,
     * until releaseSoundPool drops it.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    private AdManager(Context context) {
        try {
            if (AdManager.instance != null)
                AdManager.releaseSoundPool();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the application context is stored, so the static field does not hold on to the
        // Activity passed in.
        appContext = context.getApplicationContext();
        try {
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Loading runs off the calling thread, so the constructor returns before the new pool
        // exists; until then play calls see the old reference or skip.
        new SoundLoader().execute();
    }

    private static class SoundLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            createSoundPool();
            loadSounds();
            return null;
        }

        private static void createSoundPool() {
            // Up to 10 streams can play at once on the music stream; the last argument is the
            // unused source-quality value 0.
            AdManager.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }

        private void loadSounds() {
            try {
                // Skips loading if the pool was not created or no context was stored.
                if (AdManager.soundPool == null || AdManager.appContext == null)
                    return;

                // Each load uses priority 1; the returned id is what the matching play method
                // passes to SoundPool.play.
                AdManager.dealtCardSound = AdManager.soundPool.load(AdManager.appContext, R.raw.dealt_card, 1);
                AdManager.userTurnSound = AdManager.soundPool.load(AdManager.appContext, R.raw.userturn, 1);
                AdManager.winnerSound = AdManager.soundPool.load(AdManager.appContext, R.raw.winner, 1);
                AdManager.buttonClickSound = AdManager.soundPool.load(AdManager.appContext, R.raw.button_click, 1);
                AdManager.cardPickSound = AdManager.soundPool.load(AdManager.appContext, R.raw.cardpickdiscard, 1);
                AdManager.magicCollectSound = AdManager.soundPool.load(AdManager.appContext, R.raw.magic_collect, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
