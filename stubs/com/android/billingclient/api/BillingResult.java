/** Stand-in for Play Billing's BillingResult: c() response code, a() debug message. */
package com.android.billingclient.api;

public class BillingResult {
    private final int code;
    private final String message;

    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int c() {
        return code;
    }

    public String a() {
        return message;
    }
}
