/** Stand-in for Play Billing's acknowledge listener. */
package V;

import com.android.billingclient.api.BillingResult;

public interface b_2 {
    void a(BillingResult billingResult);
}
