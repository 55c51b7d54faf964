/** Stand-in for Play Billing's QueryProductDetailsResult: a() the details found. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {
    private final List<ProductDetails> details;

    QueryProductDetailsResult(List<ProductDetails> details) {
        this.details = details;
    }

    public List<ProductDetails> a() {
        return details;
    }
}
