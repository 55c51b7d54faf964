/** Stand-in for Play Billing's client state listener: a() setup finished, b() disconnected. */
package V;

import com.android.billingclient.api.BillingResult;

public interface d_2 {
    void a(BillingResult billingResult);

    void b();
}
