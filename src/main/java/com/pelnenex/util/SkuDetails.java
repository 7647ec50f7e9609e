/*
 * Parses one SKU details JSON string and keeps only the productId plus the raw text, which
 * toString echoes back.
 */
package com.pelnenex.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String mJson;
	private final String mSku;

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		// Throws JSONException when the text is not a JSON object; optString then returns a
		// default for a missing key instead of throwing.
		JSONObject o = new JSONObject(mJson);
		mSku = o.optString("productId");
		o.optString("type");
		o.optString("price");
		o.optLong("price_amount_micros");
		o.optString("price_currency_code");
		o.optString("title");
		o.optString("description");
	}

	public String getProductId() {
		return mSku;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + mJson;
	}
}
