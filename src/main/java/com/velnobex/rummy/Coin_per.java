/*
 * Builds one shop button per SKU and starts the billing helper's purchase flow when one is tapped.
 * The tapped index goes into the shared AppUtils.pendingType before the flow starts, because the
 * finish callback reads it to decide what was bought.
 */
package com.velnobex.rummy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnenex.util.IabHelper;
import com.pelnenex.util.Purchase;

import utils.AppUtils;
import utils.PreferenceManager;

/**
 * Shop: four chip packs and remove-ads, bought through the store's billing helper. A paid
 * purchase adds the pack's chips (or turns ads off, pendingType 4) and shows the purchase dialog;
 * an unpaid one changes nothing.
 */
public class Coin_per extends Activity implements IabHelper.OnIabPurchaseFinishedListener {

    /**
     * An index here is the pendingType: 0 to 3 line up with PACK_CHIPS, and 4 is the remove-ads
     * item that onIabPurchaseFinished checks by that number.
     */
    static final String[] SKUS = {"chips_pack_1", "chips_pack_2", "chips_pack_3", "chips_pack_4", "remove_ads"};
    public static final long[] PACK_CHIPS = {50000, 150000, 500000, 1500000};

    AppUtils appUtils = AppUtils.getInstance();
    IabHelper billing = new IabHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_per);
        LinearLayout items = findViewById(R.id.shop_items);
        for (int i = 0; i < SKUS.length; i++) {
            final int type = i;
            Button item = new Button(this);
            // Buttons past the end of PACK_CHIPS, only remove-ads here, get another background and
            // a text label instead of a chip count.
            item.setBackgroundResource(i < PACK_CHIPS.length ? R.drawable.btn_comman : R.drawable.lbldeclare);
            item.setTextColor(0xFFFFFFFF);
            item.setTypeface(appUtils.typeface);
            item.setText(i < PACK_CHIPS.length ? appUtils.formatChips(PACK_CHIPS[i]) + " Chips" : "Remove Ads");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdManager.playButtonClick();
                    // Set before the flow because the callback receives only paid and the
                    // Purchase, not the button; a second tap before the first flow finishes
                    // overwrites it.
                    appUtils.pendingType = type;
                    billing.launchPurchaseFlow(Coin_per.this, SKUS[type], Coin_per.this);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 12;
            items.addView(item, params);
        }
        findViewById(R.id.shop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.playButtonClick();
                finish();
                overridePendingTransition(R.anim.none, R.anim.close_from_right);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared AppUtils at this screen on every resume, so AppUtils code that reads
        // context or activity refers to the screen now in front.
        appUtils.context = this;
        appUtils.activity = this;
    }

    @Override
    public void onIabPurchaseFinished(boolean paid, Purchase purchase) {
        if (!paid || purchase == null) {
            Toast.makeText(this, "The purchase did not go through.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (appUtils.pendingType == 4) {
            appUtils.adsRemoved = true;
            PreferenceManager.setAdShown(false);
        } else {
            // For example, pendingType 2 adds PACK_CHIPS[2], 500000, to the stored chips.
            PreferenceManager.setChips(PreferenceManager.getChips() + PACK_CHIPS[appUtils.pendingType]);
        }
        appUtils.showPurchaseDialog();
    }
}
