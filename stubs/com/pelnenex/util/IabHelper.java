package com.pelnenex.util;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's billing service, which is not rebuilt here: every purchase ends
 * unpaid. Nothing in the app turns "paid" on; only a test may.
 */
public class IabHelper {

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(boolean paid, Purchase purchase);
    }

    private static boolean paid = false;

    public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
        Purchase purchase = null;
        if (paid) {
            try {
                purchase = new Purchase("inapp", new JSONObject().put("productId", sku)
                        .put("purchaseToken", sku + "." + System.nanoTime()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onIabPurchaseFinished(purchase != null, purchase);
    }
}
