/** Stand-in for Play Billing's BillingClient: a local store over catalogue.json that answers unpaid unless a test sets paid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import V.a_2;
import V.b_2;
import V.d_2;
import V.e_2;
import V.f_2;
import V.h_2;
import V.i_2;
import V.j_2;
import V.k_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    static boolean paid;
    static final List<Purchase> owned = new ArrayList<>();
    private static final JSONArray catalogue;
    private static int sold;
    private j_2 purchasesListener;
    private boolean ready;

    static {
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            catalogue = JSON.parseObject(in, JSONArray.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder d(j_2 listener) {
            client.purchasesListener = listener;
            return this;
        }

        public Builder b() {
            return this;
        }

        public BillingClient a() {
            return client;
        }
    }

    /**
     * Connects at once with code 0 and never calls the disconnect callback b(), unlike Play
     * Billing, whose service can disconnect later.
     */
    public void h(d_2 listener) {
        post(() -> {
            ready = true;
            listener.a(new BillingResult(0, ""));
        });
    }

    public boolean c() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, h_2 listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (JSONObject entry : catalogue.toJavaList(JSONObject.class)) {
                if (product.id.equals(entry.getString("productId")) && product.type.equals(entry.getString("type"))) {
                    found.add(new ProductDetails(entry));
                }
            }
        }
        post(() -> listener.a(new BillingResult(0, ""), new QueryProductDetailsResult(found)));
    }

    /**
     * Shows no purchase screen, unlike Play Billing. Unless paid is set, it posts a user-canceled
     * result (code 1) with null purchases while returning code 0. Otherwise it sells at once,
     * numbering order and token from a counter shared by all clients, so the first sale gets
     * token-1.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paid) {
            post(() -> purchasesListener.a(new BillingResult(1, "User canceled."), null));
            return new BillingResult(0, "");
        }
        ProductDetails details = params.products.get(0).details;
        sold++;
        Purchase purchase = new Purchase("GPA.0000-" + sold, details.c(), details.d(), "token-" + sold, params.accountId);
        post(() -> {
            owned.add(purchase);
            purchasesListener.a(new BillingResult(0, ""), List.of(purchase));
        });
        return new BillingResult(0, "");
    }

    public void g(k_2 params, i_2 listener) {
        List<Purchase> list = owned.stream().filter(p -> params.type.equals(p.json.getString("productType"))).toList();
        post(() -> listener.a(new BillingResult(0, ""), list));
    }

    public void b(e_2 params, f_2 listener) {
        BillingResult result = owned.removeIf(p -> params.token.equals(p.json.getString("purchaseToken")))
                ? new BillingResult(0, "") : new BillingResult(8, "Item not owned.");
        post(() -> listener.a(result, params.token));
    }

    public void a(a_2 params, b_2 listener) {
        List<Purchase> found = owned.stream().filter(p -> params.token.equals(p.json.getString("purchaseToken"))).toList();
        found.forEach(p -> p.json.put("acknowledged", true));
        BillingResult result = found.isEmpty() ? new BillingResult(8, "Item not owned.") : new BillingResult(0, "");
        post(() -> listener.a(result));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
