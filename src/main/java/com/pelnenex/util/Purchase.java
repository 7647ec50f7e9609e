package com.pelnenex.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paid purchase as the store hands it back, read from its JSON like SkuDetails.
 */
public class Purchase {
	private final String mSku;
	private final String mToken;

	/**
	 * Throws JSONException when the text is not a JSON object. A missing field gives an empty
	 * string rather than null.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
