/*
 * Reads and writes the player's stored values through static getters and setters. Each one reopens
 * the same SharedPreferences file through prefs(), so no instance or cached state is kept between
 * calls. Writes go through apply(), which updates the in-memory preferences at once and saves to
 * disk in the background, so a get right after a set already sees the new value. Every getter
 * supplies its own default for a key never written, which is how a fresh install starts with
 * 10,000 chips and the name Guest. isInternetConnected is the one method that reads system state
 * instead of the file.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnobex.rummy.R;

/**
 * The player's stored state: chips, name, picture, daily bonus, counters and settings. Every
 * value lives in one SharedPreferences file opened through AppUtils' context, so that context
 * must be set before the first call.
 */
public class PreferenceManager {

    /** A new player starts with enough chips to sit at the first tables. */
    private static final long START_CHIPS = 10000;

    /**
     * Looked up on every call rather than held in a field. If AppUtils' context is still null, the
     * dereference throws a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return AppUtils.getInstance().context.getSharedPreferences("rummy", Context.MODE_PRIVATE);
    }

    /**
     * Shared by the int keys so each accessor pair names only its key and default. A key must keep
     * one type: SharedPreferences throws ClassCastException when a key stored as another type is
     * read with getInt.
     */
    private static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    /**
     * Each call opens its own editor and commits it with apply(), so two puts are two separate
     * commits and neither reports a failure.
     */
    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Chips are a long under their own key; START_CHIPS is returned only until the first setChips.
     */
    public static long getChips() {
        return prefs().getLong("chips", START_CHIPS);
    }

    /**
     * Stores any long as given, negative included; no range is enforced here.
     */
    public static void setChips(long chips) {
        prefs().edit().putLong("chips", chips).apply();
    }

    public static String getPlayerName() {
        return prefs().getString("name", "Guest");
    }

    public static void setPlayerName(String name) {
        prefs().edit().putString("name", name).apply();
    }

    public static String getPickPath() {
        return prefs().getString("pick_path", "");
    }

    public static void setPickPath(String path) {
        prefs().edit().putString("pick_path", path).apply();
    }

    /**
     * The index into AppUtils.avatarList that getAvatarImage range-checks.
     */
    public static int getAvatarIndex() {
        return getInt("avatar_index", 0);
    }

    public static void setAvatarIndex(int index) {
        putInt("avatar_index", index);
    }

    /** The built-in avatar picture for the stored index; a picked picture (-1) falls back to "me". */
    public static int getAvatarImage() {
        // With eight avatars, index 3 returns avatarList.get(3), while 8 or -1 fail the range
        // check and give R.drawable.me.
        int index = getAvatarIndex();
        return index >= 0 && index < AppUtils.avatarList.size() ? AppUtils.avatarList.get(index) : R.drawable.me;
    }

    // ---- daily bonus ----
    public static int getDbCount() {
        // Every daily-bonus key is a plain int whose never-written value is 0.
        return getInt("db_count", 0);
    }

    public static void setDbCount(int count) {
        putInt("db_count", count);
    }

    public static int getDbCollectDay() {
        return getInt("db_collect_day", 0);
    }

    public static void setDbCollectDay(int day) {
        putInt("db_collect_day", day);
    }

    public static void setDbCollected(boolean collected) {
        putBoolean("db_collected", collected);
    }

    /** Day of the year of the last collect; 0 before the first. */
    public static int getDbDate() {
        return getInt("db_date", 0);
    }

    public static void setDbDate(int day) {
        putInt("db_date", day);
    }

    // ---- table point values per player count ----
    public static int getTwoPlayerPoint() {
        // Each player count keeps its own key, so changing the two-player value leaves the three-
        // and four-player ones at their stored value or their default of 10.
        return getInt("point_2", 10);
    }

    public static void setTwoPlayerPoint(int point) {
        putInt("point_2", point);
    }

    public static int getThreePlayerPoint() {
        return getInt("point_3", 10);
    }

    public static void setThreePlayerPoint(int point) {
        putInt("point_3", point);
    }

    public static int getFourPlayerPoint() {
        return getInt("point_4", 10);
    }

    public static void setFourPlayerPoint(int point) {
        putInt("point_4", point);
    }

    // ---- counters ----
    public static long getGamesPlayed() {
        // Stored as a long, unlike the int quest counters, so it must always be written through
        // setGamesPlayed to keep the key's type.
        return prefs().getLong("games_played", 0);
    }

    public static void setGamesPlayed(long played) {
        prefs().edit().putLong("games_played", played).apply();
    }

    /**
     * The key suffix is the player count: _2 here, _3 and _4 below. The today counters use
     * separate keys, and nothing in this class resets them.
     */
    public static int getQuestKnock() {
        return getInt("knock_2", 0);
    }

    public static void setQuestKnock(int count) {
        putInt("knock_2", count);
    }

    public static int getQuestKnock3Player() {
        return getInt("knock_3", 0);
    }

    public static void setQuestKnock3Player(int count) {
        putInt("knock_3", count);
    }

    public static int getQuestKnock4Player() {
        return getInt("knock_4", 0);
    }

    public static void setQuestKnock4Player(int count) {
        putInt("knock_4", count);
    }

    public static int getQuestKnockToday() {
        return getInt("knock_today_2", 0);
    }

    public static void setQuestKnockToday(int count) {
        putInt("knock_today_2", count);
    }

    public static int getQuestKnockToday3Player() {
        return getInt("knock_today_3", 0);
    }

    public static void setQuestKnockToday3Player(int count) {
        putInt("knock_today_3", count);
    }

    public static int getQuestKnockToday4Player() {
        return getInt("knock_today_4", 0);
    }

    public static void setQuestKnockToday4Player(int count) {
        putInt("knock_today_4", count);
    }

    public static void setTotalWinCount(int count) {
        putInt("total_win", count);
    }

    // ---- settings ----
    public static boolean isSoundEnabled() {
        // Sound, vibrate and notification default to on and rated defaults to off, until first
        // written.
        return getBoolean("sound", true);
    }

    public static void setSoundEnabled(boolean enabled) {
        putBoolean("sound", enabled);
    }

    public static boolean isVibrateEnabled() {
        return getBoolean("vibrate", true);
    }

    public static void setVibrateEnabled(boolean enabled) {
        putBoolean("vibrate", enabled);
    }

    public static boolean isNotificationEnabled() {
        return getBoolean("notification", true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        putBoolean("notification", enabled);
    }

    public static boolean isRated() {
        return getBoolean("rated", false);
    }

    public static void setRated(boolean rated) {
        putBoolean("rated", rated);
    }

    public static void setRateNever(boolean never) {
        putBoolean("rate_never", never);
    }

    /**
     * Defaults to true, so a key that was never written reads as already shown.
     */
    public static boolean isAdShown() {
        return getBoolean("ad_shown", true);
    }

    public static void setAdShown(boolean shown) {
        putBoolean("ad_shown", shown);
    }

    /** Asks the system whether a network is connected now; nothing is stored. */
    @SuppressWarnings("deprecation")
    public static boolean isInternetConnected() {
        // getSystemService may return null, which is treated the same as no active network.
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the result is
        // then false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
