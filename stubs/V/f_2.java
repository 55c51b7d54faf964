/** Stand-in for Play Billing's consume listener. */
package V;

import com.android.billingclient.api.BillingResult;

public interface f_2 {
    void a(BillingResult billingResult, String purchaseToken);
}
