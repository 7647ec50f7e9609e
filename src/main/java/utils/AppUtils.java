/*
 * Lazily created singleton that holds app-wide state for a card game: screen metrics, typeface,
 * purchase flags, table values and a leaderboard loaded from a bundled JSON asset. It formats chip
 * counts with digit grouping or with K/M/B/T suffixes, and it builds the purchase, rating and
 * alert dialogs. Rating and alert dialogs are shown through showDialogSafely, which keeps the
 * activity's fullscreen look. initScreenSize must run before scaleToWidth returns useful sizes.
 * activity, context and typeface must be set before showPurchaseDialog is called.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnobex.rummy.AdManager;
import com.velnobex.rummy.Coin_per;
import com.velnobex.rummy.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;

public class AppUtils {

    /**
     * The single shared object, created by the first getInstance call. It is static and its fields
     * keep Context and Activity references, which the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppUtils instance = null;
    public int screenWidth;
    public static int winStreak, sizeSlotB, tableTierAmount, tablePosition, sizeSlotE;

    public Context context;
    public Typeface typeface;
    public long versionCode;
    public String versionName, deviceId;
    /**
     * Purchase being confirmed: -1 means none and 4 means ad removal. Any other value is read as
     * an index into Coin_per.PACK_CHIPS by showPurchaseDialog.
     */
    public int pendingType = -1, minBuyIn, maxBuyIn;

    public int currentLevel;
    public int currentIndex;

    public int screenHeight;
    public int screenLongSide;
    private Dialog purchaseDialog;
    public int[] chipPackAmounts = new int[]{10, 50, 100, 250, 500, 1000, 2500, 5000, 7500, 10000, 12500, 15000};
    public int chipPackIndex;
    public int pendingCount = 0;
    public boolean ratingShown = false, adsRemoved;
    public Activity activity;
    /** Chips on the table in the running round; the table's message 1063 shows it. */
    public long potAmount;
    /** Stage of the running round; 10 once its results are in. */
    public int phase;
    /** Set when the table closed because the player can't pay for another round. */
    public boolean insufficientChips;
    /** Chips per point at the running table. */
    public static long bootValue;
    /** The built-in avatar pictures, in the order their index is stored. */
    public static ArrayList<Integer> avatarList = new ArrayList<>(Arrays.asList(R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4));

    /**
     * Map keys under which loadLeaderboard stores each entry's image, name, chips and id; readers
     * of getLeaderboard look entries up with the same keys.
     */
    public String imageKey = "image";
    public String nameKey = "name";
    public String chipsKey = "chips";
    public String idKey = "_id";
    public String emptyString = "";
    public String rankName;
    public long chipsAfterBonus = 0;
    public long lastUpdateTime;
    public long lastRequestTime;
    public int minRows = 10;
    public int maxRows = 150;
    /**
     * Filled only by loadLeaderboard, which appends without clearing, so a second load adds every
     * entry again.
     */
    private ArrayList<HashMap<String, String>> leaderboard = new ArrayList<>();
    /**
     * Groups digits by threes and shows no decimals, e.g. 1234567 becomes "1,234,567" in a locale
     * whose grouping separator is a comma.
     */
    public final NumberFormat numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    private Dialog rateUsDialog;

    /**
     * Maps a level to one of nine names, and any level at or past the last index gets the last
     * name, e.g. 12 gives "Whales". A negative level throws inside the try and yields an empty
     * string.
     */
    public static String getLevelName(int level) {
        try {
            String[] names = new String[]{"Fish", "Rookie", "Talented", "Big Dog", "Expert", "Master", "Star", "Pro", "Whales"};

            if (level >= names.length) {
                return names[names.length - 1];
            } else {
                return names[level];

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shows the dialog only if it is not already showing, and only while its activity is neither
     * finishing nor destroyed, when the dialog's base context is an Activity. Any exception is
     * caught and printed, including the cast failing when the dialog context is not a
     * ContextWrapper.
     */
    private void showDialogSafely(final Activity activity, final Dialog dialog) {
        try {
            Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();

            if (baseContext instanceof Activity) {
                if (!((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                    if (!dialog.isShowing()) {
                        try {
                            if (dialog.getWindow() != null) {
                                // Set the window to not focusable temporarily
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                                dialog.show();

                                // The dialog window gets the activity's system UI flags before it
                                // regains focus, so bars hidden by setImmersiveMode stay hidden
                                // when the dialog appears.
                                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                                // Clear the window not to be focusable, restoring its functionality
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // When the base context is not an Activity, the same show sequence runs with no
                // lifecycle check.
                try {
                    if (!dialog.isShowing()) {
                        if (dialog.getWindow() != null) {
                            // Set the window to not focusable temporarily
                            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                            dialog.show();

                            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                            // Clear the window not to be focusable, restoring its functionality
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Below one million the full grouped number is used, e.g. 999999 gives "999,999". From one
     * million upward formatAbbreviated supplies a suffix, e.g. 2500000 becomes 2.5 and then
     * "2.5M".
     */
    public String formatChips(long chips) {
        if (chips < 1000000) {
            return numberFormat.format(chips);
        } else {
            return formatAbbreviated(chips);
        }
    }

    /**
     * Case-insensitive letter codes map to indices: "f" 0, "c" 1, "k" 2, "l" 3, anything else 4. A
     * null argument throws, since equalsIgnoreCase is called on it.
     */
    public int getCategoryIndex(String category) {
        if (category.equalsIgnoreCase("f")) {
            return 0;
        } else if (category.equalsIgnoreCase("l")) {
            return 3;
        } else if (category.equalsIgnoreCase("c")) {
            return 1;
        } else if (category.equalsIgnoreCase("k")) {
            return 2;
        } else {
            return 4;
        }
    }


    private static void createInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
    }

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private AppUtils() {

    }

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static AppUtils getInstance() {
        if (AppUtils.instance == null) {
            AppUtils.createInstance();
        }
        return instance;
    }

    /**
     * Zero gives an empty string, and values up to 100000, including negatives, get plain digit
     * grouping. Larger values are divided by the biggest of 1e12, 1e9, 1e6 or 1e3 they reach, and
     * T, B, M or K is appended, e.g. 250500 becomes 250.5 and then "250.5K".
     */
    public String formatAbbreviated(long inputLong) {
        String formatted;
        double input;
        if (inputLong == 0) {
            return "";
        } else if (inputLong > 100000) {
            String abbrevation;
            if (inputLong >= 1000000000000L) {
                input = inputLong / 1.0E12D;
                abbrevation = "T";
            } else if (inputLong >= 1000000000) {
                input = inputLong / 1.0E9D;
                abbrevation = "B";
            } else if (inputLong >= 1000000) {
                input = inputLong / 1.0E6D;
                abbrevation = "M";
            } else {
                input = inputLong / 1000D;
                abbrevation = "K";
            }
            try {

                // True when the scaled value has no tenths digit; it then shows as a whole number,
                // e.g. 150000 gives "150K".
                boolean n = (input * 10) % 10 == 0;
                if (n) {
                    formatted = (long) input + abbrevation;
                } else {
                    // A value with a tenths digit is cut to at most two decimals, e.g. 1234567
                    // gives 1.234567, then 1.23, then "1.23M".
                    formatted = roundToTwoDecimals(input) + abbrevation;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // If formatting throws, the raw digits are returned.
                formatted = String.valueOf(inputLong);
            }


        } else {
            try {
                formatted = numberFormat.format(inputLong);
            } catch (Exception ex) {
                ex.printStackTrace();
                formatted = String.valueOf(inputLong);
            }
        }
        return formatted;
    }

    /**
     * Formats with at most two fraction digits in the default locale and parses the text back with
     * Double.valueOf. If that locale's decimal separator is not a period, the parse throws and
     * formatAbbreviated falls back to the plain number.
     */
    private double roundToTwoDecimals(double d) {

        DecimalFormat twoDForm = new DecimalFormat("###.##");
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Posts work to the stored activity's UI thread, which builds a one-button success dialog
     * whose message depends on pendingType. The surrounding try covers only the posting, so
     * anything thrown inside the Runnable, such as pendingType being -1, is not caught here.
     */
    public void showPurchaseDialog() {
        try {
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    // A purchase dialog still on screen is cancelled so that only one is visible
                    // at a time.
                    if (purchaseDialog != null && purchaseDialog.isShowing()) {
                        purchaseDialog.cancel();
                        purchaseDialog = null;
                    }
                    purchaseDialog = new Dialog(context, R.style.Theme_Transparent);
                    purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    purchaseDialog.setContentView(R.layout.dialog);
                    TextView tvTitle = purchaseDialog.findViewById(R.id.tvTitle);
                    tvTitle.setTypeface(typeface);
                    tvTitle.setText("Purchase successfully");
                    TextView tvMessage = purchaseDialog.findViewById(R.id.tvMessage);
                    tvMessage.setTypeface(typeface);
                    Button button1 = purchaseDialog.findViewById(R.id.button1);
                    button1.setTypeface(typeface);
                    button1.setText("OK");
                    Button button2 = purchaseDialog.findViewById(R.id.button2);
                    // The shared layout has two buttons; hiding the second leaves only OK.
                    button2.setVisibility(View.GONE);
                    // type 4 is the ad-removal purchase
                    if (pendingType == 4) {
                        tvMessage.setText("Ads Removed Successfully!!");
                    } else {
                        tvMessage.setText(formatChips(Coin_per.PACK_CHIPS[pendingType]) + " Chips added in your account.");
                    }
                    button1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdManager.playButtonClick();
                            purchaseDialog.dismiss();


                        }
                    });

                    // This dialog skips showDialogSafely, so it gets only the finishing check and
                    // no system UI handling.
                    if (!activity.isFinishing())
                        purchaseDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales a size made for a 1280-pixel-wide design to screenWidth, multiplying before dividing
     * so integer division truncates only once, e.g. width 1920 turns 100 into 150. Before
     * initScreenSize runs, screenWidth is 0 and so is the result.
     */
    public int scaleToWidth(int w) {
        return screenWidth * w / 1280;
    }

    /**
     * Takes the longer display side as the width, swapping if the device reports portrait, and
     * then fits a 16:9 area inside the display. If the height needed for the full width (width *
     * 0.5625) is more than the real height, the width shrinks to height * 16/9. Otherwise the
     * height shrinks, e.g. 1280x800 becomes 1280x720.
     */
    public void initScreenSize(Context context) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (screenHeight > screenWidth) {
            screenWidth = context.getResources().getDisplayMetrics().heightPixels;
            screenHeight = context.getResources().getDisplayMetrics().widthPixels;
        }
        int totalHeight = (int) (screenWidth * 0.5625);
        if (totalHeight > screenHeight) {
            screenWidth = (int) (screenHeight * 1.7777777777777777);


        } else {
            screenHeight = totalHeight;
        }
        screenLongSide = screenWidth;
    }

    /**
     * Unlike showDialogSafely, this only checks for nulls and a finishing activity before showing.
     */
    public void showDialog(Activity activity, Dialog dialog) {
        if (activity != null && dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Returns the shared list itself, so any change a caller makes is seen by every other reader.
     */
    public ArrayList<HashMap<String, String>> getLeaderboard() {
        return leaderboard;
    }

    /**
     * Parses the leader.json asset as an array of objects. Each object becomes a string map in
     * which HP, HW and BHW are stored as "played", "win" and "big_won". Any exception, such as a
     * missing field, ends the loop there, and entries added before it remain in the list.
     */
    public void loadLeaderboard(Context context) {
        try {
            JSONArray array = new JSONArray(readAssetAsString(context, "leader.json"));
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put(idKey, array.getJSONObject(i).getString("_id"));
                map.put(nameKey, array.getJSONObject(i).getString("un"));
                map.put(imageKey, array.getJSONObject(i).getString("pp"));
                map.put(chipsKey, array.getJSONObject(i).getString("chip"));
                map.put("played", array.getJSONObject(i).getString("HP"));
                map.put("win", array.getJSONObject(i).getString("HW"));
                map.put("big_won", array.getJSONObject(i).getString("BHW"));
                leaderboard.add(map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the status and navigation bars and lays content out behind them, from API 19 on. With
     * the non-sticky immersive flag, a user swipe brings the bars back until the flags are set
     * again.
     */
    public void setImmersiveMode(View decorView) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Dismisses a showing dialog only while the activity is neither destroyed nor finishing. Below
     * API 17, which lacks isDestroyed, isValid flips from false to true, so only the finishing
     * check applies. Exceptions are logged as warnings.
     */
    public void closeDialog(Activity activity, Dialog dialog) {
        if (activity != null) {
            try {
                boolean isValid = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    isValid = !activity.isDestroyed();
                else
                    isValid = !isValid;

                if (isValid && !activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                Log.w("C", "closeDialog: [activity, dialog]", e);
            }
        }
    }

    /**
     * Reads the asset in one call sized by available() and decodes it as UTF-8. It returns null on
     * IOException, so callers must handle a null result.
     */
    @SuppressLint("NewApi")
    public String readAssetAsString(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] bytes = new byte[size];
            is.read(bytes);
            is.close();
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes any earlier rate dialog, then builds a new one and shows it through showDialogSafely
     * unless the activity is finishing.
     */
    public void showRateUsDialog(final Activity activity, String appIcon) {
        AdManager.getInstance(activity);
        closeDialog(activity, rateUsDialog);
        rateUsDialog = new Dialog(activity, R.style.Theme_Transparent);
        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateUsDialog.setContentView(R.layout.rate_us_alert);
        if (rateUsDialog.getWindow() != null)
            rateUsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        MagicTextView okk = rateUsDialog.findViewById(R.id.okk);
        final MagicTextView never = rateUsDialog.findViewById(R.id.never);
        // The "never" option is offered only when PreferenceManager.isRated() reports true.
        never.setVisibility(PreferenceManager.isRated() ? View.VISIBLE : View.GONE);
        Button btnClose = rateUsDialog.findViewById(R.id.close);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.playButtonClick();
                rateUsDialog.dismiss();
            }
        });
        never.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.playButtonClick();
                rateUsDialog.dismiss();
                PreferenceManager.setRateNever(true);
            }
        });
        okk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.playButtonClick();
                rateUsDialog.dismiss();
                // When online, the app is marked as rated before its store page opens; when
                // offline, it is not marked and an alert appears.
                if (PreferenceManager.isInternetConnected()) {
                    PreferenceManager.setRated(true);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                } else {
                    showAlertDialog(activity, activity.getString(R.string.No_Internet_Msg), activity.getString(R.string.No_Internet_title));
                }
            }
        });

        if (!activity.isFinishing())
            showDialogSafely(activity, rateUsDialog);
    }

    @SuppressLint("SetTextI18n")
    private void showAlertDialog(final Activity activity, String message, String title) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);


        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(typeface);
        tvTitle.setText(title);

        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(typeface);
        Button button1 = dialog.findViewById(R.id.button1);
        button1.setTypeface(typeface);
        button1.setText("OK");
        Button button2 = dialog.findViewById(R.id.button2);
        button2.setVisibility(View.GONE);

        tvMessage.setText(message);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdManager.playButtonClick();
            }
        });
        showDialogSafely(activity, dialog);
    }
}
