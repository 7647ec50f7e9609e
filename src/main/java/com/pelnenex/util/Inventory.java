/*
 * Holds in-app billing data in two hash maps that the package's add methods fill. SKU details are
 * keyed by product id and purchases by token, so adding a second entry with the same key replaces
 * the first.
 */
package com.pelnenex.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	Inventory() {
	}

	/**
	 * Scans every stored purchase and collects the tokens whose SKU matches; returns an empty list
	 * when none match.
	 */
	List<String> getTokensForSku(String sku) {
		List<String> tokens = new ArrayList<String>();
		for (Purchase purchase : mPurchaseMap.values()) {
			if (purchase.getSku().equals(sku)) {
				tokens.add(purchase.getToken());
			}
		}
		return tokens;
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean containsPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	void addSkuDetails(SkuDetails d) {
		mSkuMap.put(d.getProductId(), d);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getToken(), p);
	}
}
