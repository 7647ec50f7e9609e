/*
 * Sets up shared app state on creation: the AppUtils context, the screen size, sound and the
 * interstitial manager. It wires the menu buttons to the other screens and publishes a static
 * Handler through which those screens ask it to refresh. On creation it opens the daily bonus
 * screen when the stored bonus date differs from today's day of year. Each resume points AppUtils
 * at this activity again and redraws the chip count. If a table set AppUtils.insufficientChips,
 * the resume also clears that flag and offers the shop.
 */
package com.velnobex.rummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import de.hdodenhof.circleimageview.CircleImageView;
import utils.AppUtils;
import utils.InterstitialAdManager;
import utils.Logger;
import utils.PreferenceManager;

/**
 * Main menu: the player's name, chips and picture, and the way to every other screen. The other
 * screens report back through uiHandler: 7777 bonus collected, 7898 name changed, 6789 picture
 * changed, 5353 feedback, 9865 player count chosen, 1001 the table closed.
 */
public class Dashboard extends Activity implements View.OnClickListener {

    /**
     * Static so other activities can post to it without a reference to this one; onCreate replaces
     * it each time it runs, and dashboardHandler points at the same object.
     */
    @SuppressLint("StaticFieldLeak")
    public static Handler uiHandler;
    public static Handler dashboardHandler;
    public static InterstitialAdManager interstitialAds;

    AppUtils appUtils = AppUtils.getInstance();
    TextView nameText, chipsText;
    CircleImageView avatarImage;
    private Dialog shopDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        appUtils.context = this;
        appUtils.activity = this;
        appUtils.initScreenSize(this);
        AdManager.getInstance(this);
        AdManager.soundEnabled = PreferenceManager.isSoundEnabled();
        interstitialAds = new InterstitialAdManager();

        nameText = findViewById(R.id.dashboard_name);
        chipsText = findViewById(R.id.dashboard_chips);
        avatarImage = findViewById(R.id.dashboard_avatar);
        for (int id : new int[]{R.id.dashboard_play, R.id.dashboard_profile, R.id.dashboard_settings, R.id.dashboard_shop, R.id.dashboard_rate}) {
            findViewById(id).setOnClickListener(this);
        }

        // The callback runs on the main thread, so it may touch views directly, and unknown codes
        // are ignored. Returning false passes the message on to the Handler's own handleMessage,
        // which does nothing for a plain Handler.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 7777:
                    case 1001:
                        showChips();
                        break;
                    case 7898:
                        nameText.setText(PreferenceManager.getPlayerName());
                        break;
                    case 6789:
                        showAvatar();
                        break;
                    case 5353:
                        sendFeedback();
                        break;
                    case 9865:
                        // arg1 carries the chosen count; here it is only logged.
                        Logger.logRaw("players chosen: " + msg.arg1);
                        break;
                }
                return false;
            }
        });
        dashboardHandler = uiHandler;

        nameText.setText(PreferenceManager.getPlayerName());
        showAvatar();

        // The bonus is due once a day: currentIndex is today, currentLevel the stored streak.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // DAY_OF_YEAR runs from 1 to 366, so this compares day numbers, not full dates. Today's
        // number and the stored streak reach DailyBonus3 through AppUtils.
        if (PreferenceManager.getDbDate() != today) {
            appUtils.currentIndex = today;
            appUtils.currentLevel = PreferenceManager.getDbCount();
            startActivity(new Intent(this, DailyBonus3.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appUtils.context = this;
        appUtils.activity = this;
        showChips();
        // Cleared before the dialog opens, so a later resume, such as returning from the shop,
        // does not offer it again.
        if (appUtils.insufficientChips) {
            appUtils.insufficientChips = false;
            offerShop();
        }
    }

    @Override
    public void onClick(View v) {
        AdManager.playButtonClick();
        int id = v.getId();
        // Each branch except rate opens a screen and falls through to the slide-in transition;
        // rate returns early because it shows a dialog, not a new activity.
        if (id == R.id.dashboard_play) {
            startActivity(new Intent(this, Activity_Tables.class));
        } else if (id == R.id.dashboard_profile) {
            startActivity(new Intent(this, Activity_Profile.class).putExtra("openfrom", true));
        } else if (id == R.id.dashboard_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.dashboard_shop) {
            startActivity(new Intent(this, Coin_per.class));
        } else if (id == R.id.dashboard_rate) {
            appUtils.showRateUsDialog(this, "");
            return;
        }
        overridePendingTransition(R.anim.open_from_right, 0);
    }

    private void showChips() {
        chipsText.setText(appUtils.formatChips(PreferenceManager.getChips()));
    }

    private void showAvatar() {
        // An empty stored path means no picked picture, and a path that cannot be decoded also
        // gives null; both fall back to the stored avatar resource.
        Drawable picked = PreferenceManager.getPickPath().length() > 0 ? Drawable.createFromPath(PreferenceManager.getPickPath()) : null;
        if (picked != null) {
            avatarImage.setImageDrawable(picked);
        } else {
            avatarImage.setImageResource(PreferenceManager.getAvatarImage());
        }
    }

    private void sendFeedback() {
        // ACTION_SENDTO with a mailto address limits the handlers to email apps; the subject
        // includes the app's versionName.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback (version " + appUtils.versionName + ")");
        try {
            startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** After a table closed for want of chips: the shop, or stay. */
    @SuppressLint("SetTextI18n")
    private void offerShop() {
        // Any earlier dialog is closed before the field is replaced, so at most one out-of-chips
        // dialog is open at a time.
        appUtils.closeDialog(this, shopDialog);
        shopDialog = new Dialog(this, R.style.Theme_Transparent);
        shopDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shopDialog.setContentView(R.layout.dialog);
        ((TextView) shopDialog.findViewById(R.id.tvTitle)).setText("Out Of Chips");
        ((TextView) shopDialog.findViewById(R.id.tvMessage)).setText("You don't have enough chips for another game! Buy Now..!");
        Button buy = shopDialog.findViewById(R.id.button1);
        buy.setText("Buy Now");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.playButtonClick();
                shopDialog.dismiss();
                startActivity(new Intent(Dashboard.this, Coin_per.class));
            }
        });
        Button later = shopDialog.findViewById(R.id.button2);
        later.setText("Later");
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.playButtonClick();
                shopDialog.dismiss();
            }
        });
        appUtils.showDialog(this, shopDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the activity's window.
        appUtils.closeDialog(this, shopDialog);
    }
}
