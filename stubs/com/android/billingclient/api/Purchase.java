/** Stand-in for Play Billing's Purchase: one product the store sold, kept as its original JSON. */
package com.android.billingclient.api;

import com.alibaba.fastjson.JSONObject;

public class Purchase {
    final JSONObject json = new JSONObject(true);

    Purchase(String orderId, String productId, String productType, String purchaseToken, String accountId) {
        json.put("orderId", orderId);
        json.put("productId", productId);
        json.put("productType", productType);
        json.put("purchaseToken", purchaseToken);
        json.put("obfuscatedAccountId", accountId);
        json.put("acknowledged", false);
    }

    public String a() {
        return json.getString("obfuscatedAccountId");
    }

    public JSONObject b() {
        return json;
    }
}
