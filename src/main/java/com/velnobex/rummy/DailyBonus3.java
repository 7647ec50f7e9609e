/*
 * Runs the daily chip bonus screen with a five-day streak. onCreate checks whether the stored last
 * collect day was the day before, resets the streak if not, picks today's reward from
 * rewardAmounts and fills a horizontal row of day cards through DailyBonusAdapter. The collect
 * button credits the reward directly; the 2x controls show a rewarded ad whose reward sends 2055
 * to the static collectHandler, which credits double, and 2054 reveals the 2x offer when an ad is
 * ready. Both credit paths advance appUtils.currentLevel, save streak, chips and collect day
 * through PreferenceManager, then after 1800 ms send 7777 with the amount to Dashboard.uiHandler
 * and finish.
 */
package com.velnobex.rummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.Calendar;

import utils.AppUtils;
import utils.Logger;
import utils.MagicTextView;
import utils.PreferenceManager;
import utils.RewardedAdManager;

public class DailyBonus3 extends Activity implements View.OnClickListener {

    /**
     * Static so the reward callback can reach it; setupHandler fills it in onCreate and onDestroy
     * clears it.
     */
    public static Handler collectHandler;
    private long bonusAmount;
    Animation shakeAnimation;
    AppUtils appUtils = AppUtils.getInstance();
    ImageView collectButton;
    TextView collectChipsText;
    TextView collectButtonText;
    ImageView chipsIcon;
    ImageView orDailyIcon;
    TextView titleText;
    /**
     * One reward per day card, indexed by the streak position; dayCount must match its length,
     * since both the adapter and the modulo lookups rely on five entries.
     */
    long rewardAmounts[] = new long[] {100, 250, 500, 1000, 1500};
    int dayCount = 5;
    /**
     * Streak position clamped to 0..4; the adapter compares it with each card position to pick the
     * label.
     */
    int currentDay;
    /**
     * Same clamped value; it picks the reward and sets how many chip bursts playCoinAnimation
     * fires.
     */
    int dayIndex;
    Handler uiHandler;
    /**
     * Set once the doubled reward is credited, so a later 2054 cannot show the 2x offer again.
     */
    boolean collected = false;
    ImageView doubleCollectIcon;
    ConstraintLayout doubleCollectBg;
    ImageView tvIcon;
    MagicTextView doubleChipsText;
    RewardedAdManager rewardedAd = new RewardedAdManager();
    private DailyBonusAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Reposts itself every 2000 ms, so tvIcon keeps shaking until onDestroy removes uiHandler's
     * callbacks. shakeAnimation must be loaded before the first run, which the 2054 branch does.
     */
    private Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            DailyBonus3.this.tvIcon.startAnimation(DailyBonus3.this.shakeAnimation);
            DailyBonus3.this.uiHandler.postDelayed(this, 2000);
        }
    };

    private int computeTitleSize() {
        // Scales the title to a 1280 px long side: 1920 gives 75 px, and 1000 gives 39 because
        // integer division drops the fraction.
        return appUtils.screenLongSide * 50 / 1280;
    }

    /**
     * Applied once from onCreate; the listener below puts full screen back whenever the status-bar
     * flag is cleared.
     */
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

    /**
     * Needs adapter to exist, so onCreate builds it first; nested scrolling is off so the row does
     * not take part in a parent's scroll.
     */
    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Plain collect that credits bonusAmount once. All collect controls are disabled first, so a
     * second tap cannot credit again during the 1800 ms before finish. A tap on the 2x offer shows
     * the rewarded ad, whose reward sends 2055.
     */
    @Override
    public void onClick(View v) {

        // Nothing else happens here; the controls stay active until the ad reports a reward, which
        // is handled in setupHandler.
        if (v == doubleCollectBg || v == doubleCollectIcon || v == doubleChipsText) {
            rewardedAd.showWithListener(new RewardedAdManager.OnRewardListener() {
                @Override
                public void onRewarded() {
                    collectHandler.sendEmptyMessage(2055);
                }
            });
        }

        if (v == collectButton) {
            collectButton.setEnabled(false);
            doubleCollectBg.setEnabled(false);
            doubleCollectIcon.setEnabled(false);
            doubleChipsText.setEnabled(false);

            // The static handler may have been cleared by onDestroy; a plain Handler is enough
            // here because it is only used to post the delayed finish.
            if (collectHandler == null) {
                collectHandler = new Handler();
            }

            playCoinAnimation();
            AdManager.playMagicCollect();

            // Advances the streak and wraps after the last day: level 4 becomes 5, which exceeds
            // 4, so it goes back to 0.
            appUtils.currentLevel = appUtils.currentLevel + 1;
            if (appUtils.currentLevel > (dayCount - 1)) {
                appUtils.currentLevel = 0;
            }

            PreferenceManager.setDbCount(appUtils.currentLevel);

            // Reads the chip total and writes it back with the bonus added, using chipsAfterBonus
            // to hold the new total. For example, 2000 held plus 500 on day three gives 2500.
            appUtils.chipsAfterBonus = PreferenceManager.getChips() + bonusAmount;
            Logger.logMessage("DAILY BONUS ::: " + PreferenceManager.getChips() + " ::" + appUtils.chipsAfterBonus + " ::" + bonusAmount);

            PreferenceManager.setChips(appUtils.chipsAfterBonus);

            // The collect day is what the next onCreate compares against currentIndex to keep or
            // reset the streak.
            PreferenceManager.setDbCollectDay(appUtils.currentIndex);
            PreferenceManager.setDbCollected(true);
            PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

            // The 1800 ms delay lets the coin animation and sound play before the screen closes.
            collectHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    DailyBonus3.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Dashboard.uiHandler != null) {
                                Logger.logRaw("for 7777");
                                Message msg = new Message();
                                msg.what = 7777;
                                // The long amount is boxed into a Long for Dashboard to read with
                                // message 7777.
                                msg.obj = bonusAmount;
                                if (Dashboard.uiHandler != null) {
                                    Logger.logRaw("send 7777");

                                    Dashboard.uiHandler.sendMessage(msg);
                                }
                            }

                            // Finishes whether or not Dashboard's handler exists, so the credit
                            // saved above is never lost with the screen.
                            DailyBonus3.this.finish();
                        }
                    });

                }
            }, 1800);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailybonus3);

        // Must exist before setupHandler's 2054 branch posts the shake work on it.
        uiHandler = new Handler();

        bindViews();

        // Creates collectHandler before the 2054 message below is sent to it.
        setupHandler();

        // A stored 0 means no collect was recorded, so the streak check is skipped.
        int lastDay = PreferenceManager.getDbCollectDay();

        if (lastDay != 0) {

            // Reset the streak unless the last collect was yesterday (including the year change)
            if (appUtils.currentIndex - lastDay != 1) {
                if (!(appUtils.currentIndex == 1 && lastDay == 365) && !(appUtils.currentIndex == 1 && lastDay == 366)) {
                    appUtils.currentLevel = 0;

                    PreferenceManager.setDbCount(appUtils.currentLevel);
                }
            }
        }

        dayIndex = PreferenceManager.getDbCount();

        currentDay = dayIndex;

        // Clamps a stored count past the last day, so 7 becomes 4 and the last reward is used.
        if (currentDay >= dayCount) {
            currentDay = dayCount - 1;
        }

        dayIndex = currentDay;

        try {
            // A negative stored count gives a negative index (for example -1 % 5 is -1), which
            // throws and falls back to 100.
            bonusAmount = rewardAmounts[dayIndex % dayCount];
        } catch (Exception e) {
            bonusAmount = 100;
            e.printStackTrace();
        }

        adapter = new DailyBonusAdapter();

        setupRecycler();

        // Shows the same reward as bonusAmount, formatted by AppUtils.
        collectChipsText.setText(appUtils.formatChips(rewardAmounts[currentDay % dayCount]));

        enableImmersiveMode();

        // The 2x offer shows double the reward, so day three's 500 reads 1000.
        doubleChipsText.setText(String.valueOf(bonusAmount * 2));

        if (rewardedAd.isAdLoaded()) {
            // When an ad is already loaded, the 2x offer is revealed right away; the message is
            // handled after onCreate returns.
            collectHandler.sendEmptyMessage(2054);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating shake and any pending posts on uiHandler; the static handler is then
        // dropped so it no longer points at this screen.
        uiHandler.removeCallbacksAndMessages(null);
        collectHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fills in screen sizes if they are still unset, since computeTitleSize depends on
        // screenLongSide.
        if (appUtils.screenHeight <= 0 || appUtils.screenLongSide <= 0) {
            appUtils.initScreenSize(this);
        }
        Logger.logMessage("AD NAHI AVTI  dailybonus  onResume");
    }

    /**
     * Empty on purpose: back does nothing, so only the collect paths close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            appUtils.setImmersiveMode(getWindow().getDecorView());
        }
    }

    /**
     * Fires one small dust burst at chipsIcon, then after 150 ms one burst of ten chips per streak
     * day: on day three (dayIndex 2) that is three bursts, thirty chips.
     */
    private void playCoinAnimation() {
        if (chipsIcon.getAnimation() != null) {
            chipsIcon.clearAnimation();
        }

        // Up to 4 dust particles, each living 1000 ms; they fade out between 750 and 1250 ms and
        // grow from half to one and a half size.
        final ParticleSystem coinEmitter = new ParticleSystem(this, 4, R.drawable.dust,
                1000L);
        coinEmitter.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f);
        coinEmitter.setAcceleration(0.00001f, 30);
        coinEmitter.setInitialRotationRange(0, 360);
        coinEmitter.addModifier(new AlphaModifier(255, 0, 750L, 1250L));
        coinEmitter.addModifier(new ScaleModifier(.5f, 1.5f, 0L, 1250L));
        coinEmitter.oneShot(chipsIcon, 4);

        // Created on the main thread, so the delayed work runs there as well.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DailyBonus3.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i <= dayIndex; i++) {
                            final ParticleSystem emitter = new ParticleSystem(
                                    DailyBonus3.this, 10, R.drawable.chip_blue,
                                    1000L);
                            // Negative vertical speeds send chips upward first; the acceleration
                            // at 90 degrees then pulls them down.
                            emitter.setSpeedByComponentsRange(-0.2f, 0.2f, -0.2f, 0.04f);
                            emitter.setAcceleration(0.00006f, 90);
                            emitter.setInitialRotationRange(0, 360);
                            emitter.setRotationSpeed(150f);
                            emitter.setFadeOut(250L);
                            emitter.addModifier(new ScaleModifier(0f, .75f, 0L, 750L));
                            emitter.oneShot(DailyBonus3.this.chipsIcon, 10);
                        }
                    }
                });

            }
        }, 150);

    }

    /**
     * The collect button and all three 2x controls share onClick, which tells them apart by view
     * identity.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.rv_daily);
        titleText = findViewById(R.id.tvTittle);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, computeTitleSize());
        titleText.setTypeface(appUtils.typeface);

        orDailyIcon = findViewById(R.id.iv_or_daily);

        collectButton = findViewById(R.id.collect_linear);
        chipsIcon = findViewById(R.id.chips_icon1);

        collectChipsText = findViewById(R.id.text_collect_chips);

        collectButtonText = findViewById(R.id.btncollect);
        collectButtonText.setTypeface(appUtils.typeface);
        collectButton.setOnClickListener(this);
        collectChipsText.setTypeface(appUtils.typeface);

        doubleCollectBg = findViewById(R.id.ll_collect2x_bg);
        doubleCollectBg.setOnClickListener(this);

        doubleCollectIcon = findViewById(R.id.ll_collect2x);
        doubleCollectIcon.setOnClickListener(this);

        tvIcon = findViewById(R.id.tv_icn);

        doubleChipsText = findViewById(R.id.txt_2xChip);
        MagicTextView tvMulti = findViewById(R.id.MultiCollect);
        tvMulti.setTypeface(appUtils.typeface);
        doubleChipsText.setTypeface(appUtils.typeface);
        doubleChipsText.setOnClickListener(this);
    }

    private void setupHandler() {
        // Callback handler on the main looper, because onCreate runs on the main thread, so both
        // branches can touch views directly.
        collectHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 2055) {
                    // Marked first so a 2054 arriving after this cannot bring the offer back.
                    collected = true;
                    DailyBonus3.this.playCoinAnimation();
                    AdManager.playMagicCollect();

                    // Same wrap as the plain collect: level 4 becomes 0.
                    appUtils.currentLevel = appUtils.currentLevel + 1;
                    if (appUtils.currentLevel > (dayCount - 1)) {
                        appUtils.currentLevel = 0;
                    }

                    orDailyIcon.setVisibility(View.GONE);
                    doubleCollectBg.setVisibility(View.GONE);
                    doubleCollectIcon.setVisibility(View.GONE);
                    doubleChipsText.setVisibility(View.GONE);
                    // tvIcon is hidden only while its shake is running; otherwise its visibility
                    // is left as it was.
                    if (tvIcon.getAnimation() != null) {
                        tvIcon.clearAnimation();
                        tvIcon.setVisibility(View.GONE);
                    }
                    // Every collect control is disabled so neither path can credit again before
                    // finish.
                    doubleCollectBg.setEnabled(false);
                    doubleCollectIcon.setEnabled(false);
                    doubleChipsText.setEnabled(false);
                    collectButton.setEnabled(false);

                    PreferenceManager.setDbCount(appUtils.currentLevel);

                    // Adds double the reward, so day three's 500 adds 1000 to the stored chips.
                    appUtils.chipsAfterBonus = PreferenceManager.getChips() + (bonusAmount * 2);
                    Logger.logMessage("DAILY BONUS ::: " + PreferenceManager.getChips() + " ::" + appUtils.chipsAfterBonus + " ::" + (bonusAmount * 2));

                    PreferenceManager.setChips(appUtils.chipsAfterBonus);

                    Logger.logMessage("DAILY BONUS ::: " + PreferenceManager.getChips());

                    PreferenceManager.setDbCollectDay(appUtils.currentIndex);
                    PreferenceManager.setDbCollected(true);
                    PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

                    collectHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            DailyBonus3.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Dashboard.uiHandler != null) {
                                        Logger.logRaw("for 7777");
                                        Message msg = new Message();
                                        msg.what = 7777;
                                        msg.obj = bonusAmount * 2;
                                        if (Dashboard.uiHandler != null) {
                                            Logger.logRaw("send 7777");

                                            Dashboard.uiHandler.sendMessage(msg);
                                        }
                                    }

                                    DailyBonus3.this.finish();
                                }
                            });

                        }
                    }, 1800);

                } else if (msg.what == 2054 && !collected) {


                    orDailyIcon.setVisibility(View.VISIBLE);
                    doubleCollectIcon.setVisibility(View.VISIBLE);
                    doubleCollectBg.setVisibility(View.VISIBLE);
                    doubleChipsText.setVisibility(View.VISIBLE);
                    if (uiHandler != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The animation is loaded just before scheduling, so shakeRunnable
                                // never runs with it unset; the first shake comes after 1000 ms,
                                // then every 2000 ms.
                                shakeAnimation = AnimationUtils.loadAnimation(DailyBonus3.this, R.anim.shake_animation_dailybonus_screen);
                                uiHandler.postDelayed(shakeRunnable, 1000);
                            }
                        });
                    }
                }

                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });
    }

    public class DailyBonusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        DailyBonusAdapter() {
        }

        @Override
        public int getItemCount() {
            // One card per reward, so five cards.
            return DailyBonus3.this.rewardAmounts.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dailybonus, parent, false));
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DayViewHolder) {
                DayViewHolder view = (DayViewHolder) holder;
                view.chipsText.setText(String.valueOf(DailyBonus3.this.rewardAmounts[position]));
                // Check mark and full opacity are reset on each bind because holders are recycled
                // and may carry the previous card's state.
                view.checkIcon.setVisibility(View.VISIBLE);
                view.itemView.setAlpha(1.0f);
                // With currentDay 2: cards 0 and 1 read Collected at 0.6 alpha, card 2 reads Today
                // with the check, card 3 Tomorrow and card 4 Day 5.
                if (DailyBonus3.this.currentDay == position) {
                    view.titleText.setText("Today");
                } else {
                    if (DailyBonus3.this.currentDay > position) {
                        view.titleText.setText("Collected");
                        view.itemView.setAlpha(0.6f);
                    } else {
                        view.titleText.setText("Day " + (position + 1));
                        if (DailyBonus3.this.currentDay + 1 == position) {
                            view.titleText.setText("Tomorrow");
                        }
                    }
                    view.checkIcon.setVisibility(View.INVISIBLE);
                }
                // On the last day the streak wraps next, so the first card reads Tomorrow at full
                // opacity instead of Collected.
                if (DailyBonus3.this.currentDay == dayCount - 1 && position == 0) {
                    view.titleText.setText("Tomorrow");
                    view.itemView.setAlpha(1.0f);
                }
            }
        }

        private class DayViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView chipsText;
            private ImageView checkIcon;

            /**
             * Looks up the three card views once, so binding only sets their values.
             */
            private DayViewHolder(View itemView) {
                super(itemView);
                this.titleText = itemView.findViewById(R.id.txt_daily_day);
                this.chipsText = itemView.findViewById(R.id.txt_daily_chips);
                this.checkIcon = itemView.findViewById(R.id.icn_check_daily);
                this.titleText.setTypeface(DailyBonus3.this.appUtils.typeface);
                this.chipsText.setTypeface(DailyBonus3.this.appUtils.typeface);
            }
        }
    }
}
