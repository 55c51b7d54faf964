/** Stand-in for Play Billing's PendingPurchasesParams: nothing to hold, the builder chain only. */
package com.android.billingclient.api;

public class PendingPurchasesParams {
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        public Builder b() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public PendingPurchasesParams a() {
            return new PendingPurchasesParams();
        }
    }
}
