/** Stand-in for Play Billing's purchases updated listener. */
package V;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface j_2 {
    void a(BillingResult billingResult, List<Purchase> purchases);
}
