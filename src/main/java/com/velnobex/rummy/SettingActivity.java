/*
 * Settings screen with check boxes for sound, vibration and notifications, each backed by
 * PreferenceManager; the sound choice is also copied to AdManager.soundEnabled, which gates all
 * game sounds. onCreate binds the views, sets the boxes from stored values, applies the sound
 * value, and only then attaches listeners. The feedback button asks Dashboard to handle message
 * 5353 and closes; the close button leaves with a slide-out transition.
 */
package com.velnobex.rummy;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import utils.AppUtils;
import utils.Logger;
import utils.PreferenceManager;

public class SettingActivity extends Activity implements View.OnClickListener {

    private CheckBox soundCheck;
    private CheckBox vibrateCheck;
    private CheckBox notifyCheck;
    private TextView soundLabel;
    private TextView vibrateLabel;
    private TextView notifyLabel;
    private Button feedbackButton;
    private ImageView closeButton;
    private TextView titleText;
    AppUtils appUtils = AppUtils.getInstance();

    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide navigation bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            // Hide status bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Re-apply full screen once the system bars come back
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                // Set the content to appear under the system bars so that the
                                // content doesn't resize when the system bars hide and show.
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                // Hide navigation bar
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
    }

    private void syncCheckboxes() {
        titleText.setTypeface(appUtils.typeface);
        soundLabel.setTypeface(appUtils.typeface);
        notifyLabel.setTypeface(appUtils.typeface);
        vibrateLabel.setTypeface(appUtils.typeface);
        // Boxes are set before bindListeners runs, so these calls fire no listener and write
        // nothing back.
        soundCheck.setChecked(PreferenceManager.isSoundEnabled());
        notifyCheck.setChecked(PreferenceManager.isNotificationEnabled());
        Logger.logRaw("VIBRATE : DASHBOARD " + PreferenceManager.isVibrateEnabled());
        vibrateCheck.setChecked(PreferenceManager.isVibrateEnabled());
    }

    private void bindListeners() {
        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The click plays with the old flag: turning sound off still clicks, while turning
                // it on is silent because soundEnabled is still false here.
                AdManager.playButtonClick();

                SettingActivity.this.updateSoundPreference();
            }
        });

        notifyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdManager.playButtonClick();
                if (isChecked) {
                    PreferenceManager.setNotificationEnabled(true);
                } else {
                    PreferenceManager.setNotificationEnabled(false);
                }

                // Each listener ends here so the sound flag always follows the sound box,
                // whichever box changed.
                SettingActivity.this.updateSoundPreference();
            }
        });

        vibrateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdManager.playButtonClick();

                Logger.logRaw("VIBRATE : Listener : DASHBOARD " + isChecked);

                // The new checked state is saved as given, without branching.
                PreferenceManager.setVibrateEnabled(isChecked);

                SettingActivity.this.updateSoundPreference();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.playButtonClick();
                finish();
                overridePendingTransition(R.anim.none, R.anim.close_from_right);
            }
        });

        feedbackButton.setOnClickListener(this);
    }

    /**
     * Reads the sound box, not a listener argument, so it can be called from any listener or from
     * onCreate.
     */
    private void updateSoundPreference() {

        if (soundCheck.isChecked()) {
            AdManager.soundEnabled = true;
            PreferenceManager.setSoundEnabled(true);
        } else {
            AdManager.soundEnabled = false;
            PreferenceManager.setSoundEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == feedbackButton) {

            AdManager.playButtonClick();

            // The feedback request is sent only if Dashboard's handler exists; the screen closes
            // either way.
            if (Dashboard.uiHandler != null) {
                Message msg = new Message();
                msg.what = 5353;
                Dashboard.uiHandler.sendMessage(msg);
            }

            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonpressed);

        bindViews();

        syncCheckboxes();
        // Makes AdManager.soundEnabled match the stored choice as soon as the screen opens.
        updateSoundPreference();
        // Attached after the boxes are set, so opening the screen plays no clicks and rewrites no
        // preferences.
        bindListeners();

        enableImmersiveMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Re-applies full screen through AppUtils each time the window regains focus.
            appUtils.setImmersiveMode(getWindow().getDecorView());
        }

    }

    private void bindViews() {
        titleText = findViewById(R.id.textsetting);

        closeButton = findViewById(R.id.setting_close);

        soundCheck = findViewById(R.id.checkBox1);
        soundLabel = findViewById(R.id.stext1);

        vibrateCheck = findViewById(R.id.vibrate_chk);
        vibrateLabel = findViewById(R.id.stext2);

        notifyCheck = findViewById(R.id.checkBox2);
        notifyLabel = findViewById(R.id.stext3);

        feedbackButton = findViewById(R.id.btnFeedBack);
        titleText = findViewById(R.id.textsetting);
    }
}
