/** Stand-in for Play Billing's product details listener. */
package V;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;

public interface h_2 {
    void a(BillingResult billingResult, QueryProductDetailsResult result);
}
