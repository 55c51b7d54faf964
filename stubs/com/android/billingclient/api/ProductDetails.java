/** Stand-in for Play Billing's ProductDetails: one product of catalogue.json, read from its JSON. */
package com.android.billingclient.api;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ProductDetails {
    private final JSONObject json;

    /**
     * Built from a catalogue.json entry, so every value here is what that entry holds, not what
     * Google Play reports.
     */
    ProductDetails(JSONObject json) {
        this.json = json;
    }

    public String c() {
        return json.getString("productId");
    }

    public String d() {
        return json.getString("type");
    }

    public OneTimePurchaseOfferDetails a() {
        return "inapp".equals(d()) ? new OneTimePurchaseOfferDetails(json) : null;
    }

    public List<SubscriptionOfferDetails> e() {
        return "subs".equals(d())
                ? json.getJSONArray("offers").toJavaList(JSONObject.class).stream().map(SubscriptionOfferDetails::new).toList()
                : null;
    }

    public static class OneTimePurchaseOfferDetails {
        private final JSONObject json;

        OneTimePurchaseOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String a() {
            return json.getString("price");
        }

        public long c() {
            return json.getLongValue("micros");
        }

        public String d() {
            return json.getString("currency");
        }
    }

    public static class SubscriptionOfferDetails {
        private final JSONObject json;

        SubscriptionOfferDetails(JSONObject json) {
            this.json = json;
        }

        public String a() {
            return json.getString("basePlanId");
        }

        public String b() {
            return json.getString("offerId");
        }

        public String c() {
            return json.getString("offerToken");
        }

        public PricingPhases d() {
            return new PricingPhases(json.getJSONArray("phases").toJavaList(JSONObject.class));
        }
    }

    public static class PricingPhases {
        private final List<JSONObject> phases;

        PricingPhases(List<JSONObject> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> a() {
            return phases.stream().map(PricingPhase::new).toList();
        }
    }

    public static class PricingPhase {
        private final JSONObject json;

        PricingPhase(JSONObject json) {
            this.json = json;
        }

        public String a() {
            return json.getString("price");
        }

        public long b() {
            return json.getLongValue("micros");
        }

        public String c() {
            return json.getString("currency");
        }
    }
}
