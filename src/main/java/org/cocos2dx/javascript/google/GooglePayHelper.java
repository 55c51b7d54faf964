/*
 * Connects the script side to Google Play Billing: it loads product details, launches purchases,
 * finishes purchased orders and lists existing purchases, reporting through JsbHelper.callbackToTs
 * under IAP_INIT, GOOGLE_PAY, CONSUME_ORDER, GET_LOST_ORDER_LIST or a caller-given event name.
 * Init must run before the others, because it builds the shared mBillingClient and, from its d_2
 * callback, fills iapMap with ProductDetails keyed by product id. pay only launches the billing
 * flow for ids already in iapMap, and the purchase outcome is sent later by
 * mPurchasesUpdatedListener, not by pay. The inAppInitEnd and subsInitEnd flags let the inapp and
 * subscription queries complete in either order while only the later one sends IAP_INIT.
 */
package org.cocos2dx.javascript.google;

import V.b_2;
import V.d_2;
import V.e_2;
import V.f_2;
import V.h_2;
import V.i_2;
import V.j_2;
import V.k_2;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsbHelper;

public class GooglePayHelper {
    private static final String TAG = GooglePayHelper.class.getSimpleName();
    public static BillingClient mBillingClient;
    /**
     * Filled by both Init queries and never cleared here. A repeated Init overwrites entries with
     * the same id and keeps the rest, and an inapp and a subscription product sharing an id would
     * replace each other.
     */
    public static HashMap<String, ProductDetails> iapMap = new HashMap<>();
    public static i_2 mPurchasesResponseListener;
    public static j_2 mPurchasesUpdatedListener;
    public static boolean inAppInitEnd = false;
    /**
     * Starts true so that, when no subscription query runs, the inapp callback alone is allowed to
     * send IAP_INIT.
     */
    public static boolean subsInitEnd = true;

    /**
     * productIdMap must hold, under key, the text of a JSON array of inapp ids. It may also hold
     * subscription ids in the same form under subKey.
     */
    public static void Init(Map productIdMap) {
        Log.v(TAG, "init");
        mPurchasesUpdatedListener = null;
        mPurchasesUpdatedListener = new j_2() {
            @Override
            public void a(BillingResult billingResult, List<Purchase> purchases) {
                Log.d(TAG,"onPurchasesUpdated " + purchases);
                Map<String, Object> result = new HashMap<>();
                // A 0 from c() with a non-null list sends only the first purchase's b(), as JSON
                // text, under result. A 1 is only logged. Any other value, including 0 with a null
                // list, goes to the error branch.
                if (billingResult.c() == 0 && purchases != null) {
                    if(purchases.size() > 0) {
                        Purchase p =  purchases.get(0);
                        Log.d(TAG,"succ cpOrderId is " + p.a());
                        result.put("result", JSON.toJSONString(p.b()));
                    }

                } else if(billingResult.c() == 1) {
                    Log.d(TAG, "取消支付");
                }
                else {
                    Log.d(TAG,"支付失败 " + billingResult.a() + " "+ billingResult.c());
                    result.put("error", billingResult.c() + billingResult.a());
                }
                // Sent from every branch, so a 1 or an empty list with 0 reaches the script as a
                // GOOGLE_PAY event holding neither result nor error.
                JsbHelper.callbackToTs("GOOGLE_PAY", result);
            }
        };
        mBillingClient = null;
        mBillingClient = BillingClient.newBuilder(AppActivity.app)
                .enablePendingPurchases(PendingPurchasesParams.c().b().c().a())
                .d(mPurchasesUpdatedListener)
                .b()
                .a();
        // b() sends an IAP_INIT error by itself whenever it is invoked, independent of the product
        // queries in a().
        mBillingClient.h(new d_2() {
            @Override
            public void b() {
                Log.d(TAG,"init fail");
                Map<String, Object> params = new HashMap<>();
                params.put("error", "onBillingServiceDisconnected");
                JsbHelper.callbackToTs("IAP_INIT", params);
            }

            @Override
            public void a(BillingResult billingResult) {
                if (0 == billingResult.c()) {
                    // The BillingClient is ready. You can query purchases here.
                    // Inapp ids come from the "key" entry, read as text.
                    List<String> inappStringArray = JSON.parseArray(String.valueOf(productIdMap.get("key")), String.class);
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    for(String productId : inappStringArray) {
                        productList.add(QueryProductDetailsParams.Product.a()
                                .b(productId)
                                .c("inapp")
                                .a());
                    }

                    QueryProductDetailsParams params = QueryProductDetailsParams.a().setProductList(productList).a();
                    // One map is shared by both query callbacks: inapp rows go under result and
                    // subscription rows under subs, so a single IAP_INIT event can carry both
                    // lists.
                    Map<String, Object> result = new HashMap<>();
                    // Both flags are reset before either query starts. subsInitEnd turns false
                    // only when subKey exists, which makes the inapp callback leave sending to the
                    // subscription callback if that one is still pending.
                    inAppInitEnd = false;
                    subsInitEnd = true;
                    if(productIdMap.containsKey("subKey")) {
                        subsInitEnd = false;
                    }
                    mBillingClient.queryProductDetailsAsync(params, new h_2() {
                        @Override
                        public void a(BillingResult billingResult1, QueryProductDetailsResult list) {
                            List<ProductDetails> productDetailsList = list.a();
                            Log.d(TAG, "inapp init: " + productDetailsList.size());
                            List<Map<String, String>> productList = new ArrayList<>();
                            // Set before any check so that a subscription callback finishing later
                            // knows it is the last one and must send.
                            inAppInitEnd = true;
                            if (!productDetailsList.isEmpty()) {
                                try {
                                    for (ProductDetails itemProductDetails : productDetailsList) {
                                        Log.d(TAG, itemProductDetails + "");
                                        // Cached under the same value that is sent as productId,
                                        // which is the key pay later looks up.
                                        iapMap.put(itemProductDetails.c(), itemProductDetails);
                                        Map<String, String> product = new HashMap<>();
                                        product.put("productId", itemProductDetails.c());
                                        product.put("price", itemProductDetails.a().a());
                                        product.put("currency_pay", itemProductDetails.a().d());
                                        product.put("currency_price", itemProductDetails.a().c() + "");
                                        productList.add(product);
                                    }

                                    // When the subscription query is still pending, this only
                                    // stores the list; the subscription callback later sends the
                                    // map with both keys.
                                    result.put("result", productList);
                                    if(subsInitEnd) {
                                        JsbHelper.callbackToTs("IAP_INIT", result);
                                    }
                                } catch (NullPointerException e) {
                                    if(subsInitEnd) {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("error", "iap_init_item_crash");
                                        JsbHelper.callbackToTs("IAP_INIT", params);
                                    }
                                }
                            } else {
                                // An empty inapp list is reported as iap_init_null only when no
                                // subscription query is pending.
                                if(subsInitEnd) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("error", "iap_init_null");
                                    JsbHelper.callbackToTs("IAP_INIT", params);
                                }
                            }
                        }
                    });

                    if(!subsInitEnd) {
                        // Parsed the same way as the inapp ids. These ids are queried as subs, so
                        // their details carry offers instead of the single price read for inapp
                        // rows.
                        List<String> subsStringArray = JSON.parseArray(String.valueOf(productIdMap.get("subKey")), String.class);
                        List<QueryProductDetailsParams.Product> subsList = new ArrayList<>();
                        for(String productId : subsStringArray) {
                            subsList.add(QueryProductDetailsParams.Product.a()
                                    .b(productId)
                                    .c("subs")
                                    .a());
                        }

                        QueryProductDetailsParams paramsSubs = QueryProductDetailsParams.a().setProductList(subsList).a();

                        mBillingClient.queryProductDetailsAsync(paramsSubs, new h_2() {
                            @Override
                            public void a(BillingResult billingResult1, QueryProductDetailsResult list) {
                                List<ProductDetails> productDetailsList = list.a();
                                Log.d(TAG, "subs init: " + productDetailsList.size());
                                List<Map<String, String>> productList = new ArrayList<>();
                                // init ok
                                subsInitEnd = true;
                                if (!productDetailsList.isEmpty()) {
                                    try {
                                        for (ProductDetails itemProductDetails : productDetailsList) {
                                            Log.d(TAG, itemProductDetails.e().size() + "");
                                            iapMap.put(itemProductDetails.c(), itemProductDetails);
                                            // Produces one row per offer, so a product with two
                                            // offers yields two rows with the same productId but
                                            // different token, planId and offerId. Each row takes
                                            // its price fields from the first element of d().a()
                                            // only.
                                            for(ProductDetails.SubscriptionOfferDetails offerDetail : itemProductDetails.e()) {
                                                Map<String, String> product = new HashMap<>();
                                                product.put("productId", itemProductDetails.c());
                                                product.put("price", offerDetail.d().a().get(0).a());
                                                product.put("currency_pay", offerDetail.d().a().get(0).c());
                                                product.put("currency_price", offerDetail.d().a().get(0).b() + "");
                                                // pay expects this token back under token for a subs
                                                // product and passes it to setOfferToken.
                                                product.put("token", offerDetail.c());
                                                product.put("planId", offerDetail.a());
                                                product.put("offerId", offerDetail.b());
                                                productList.add(product);
                                            }
                                        }

                                        result.put("subs", productList);
                                        // Sends only once the inapp query has set inAppInitEnd, so
                                        // the combined map then already holds the inapp rows or
                                        // lacks them on inapp failure.
                                        if(inAppInitEnd) {
                                            JsbHelper.callbackToTs("IAP_INIT", result);
                                        }
                                    } catch (NullPointerException e) {
                                        if(inAppInitEnd) {
                                            Map<String, Object> params = new HashMap<>();
                                            params.put("error", "iap_init_subsItem_crash");
                                            JsbHelper.callbackToTs("IAP_INIT", params);
                                        }
                                    }
                                } else {
                                    if(inAppInitEnd) {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("error", "iap_init_null");
                                        JsbHelper.callbackToTs("IAP_INIT", params);
                                    }
                                }
                            }
                        });
                    }

                } else {
                    // A non-zero result sends an IAP_INIT error, runs neither query and leaves
                    // both flags and iapMap unchanged.
                    Log.d(TAG,"连接失败1" + billingResult.c() + billingResult.a());
                    Map<String, Object> params = new HashMap<>();
                    params.put("error", billingResult.c() + billingResult.a());
                    JsbHelper.callbackToTs("IAP_INIT", params);
                }
            }
        });
    }

    /**
     * Builds a V.a_2 from the token, passes it to mBillingClient.a, and reports under
     * CONSUME_ORDER, the same event name consume uses.
     */
    public static void acknowledgedPurchase(Map params) {
        // String.valueOf turns a missing token into the text "null" instead of throwing.
        String token = String.valueOf(params.get("token"));
        Log.d(TAG, "acknowledgedPurchase: " + token);
        // Reports not init when Init never ran or mBillingClient.c() is false, and returns before
        // any call is made on the client.
        if(mBillingClient == null || !mBillingClient.c()){
            Map<String, Object> result = new HashMap<>();
            result.put("error", "not init");
            JsbHelper.callbackToTs("CONSUME_ORDER", result);
            return;
        }

        V.a_2 consumeParam = V.a_2
                .b()
                .b(token)
                .a();
        mBillingClient.a(consumeParam, new b_2() {
            @Override
            public void a(BillingResult billingResult) {
                Map<String, Object> result = new HashMap<>();
                int code = billingResult.c();
                // On success the event carries an empty map; a non-zero code adds only error.
                if(code != 0) {
                    Log.d(TAG, "consume fail " + code + billingResult.a());
                    result.put("error", code + billingResult.a());
                }

                JsbHelper.callbackToTs("CONSUME_ORDER", result);
            }
        });
    }

    /**
     * Same guard and event as acknowledgedPurchase, but builds an e_2 from the token and passes it
     * to mBillingClient.b.
     */
    public static void consume(Map params) {
        String token = String.valueOf(params.get("token"));
        Log.d(TAG, "consume: " + token);
        if(mBillingClient == null || !mBillingClient.c()){
            Map<String, Object> result = new HashMap<>();
            result.put("error", "not init");
            JsbHelper.callbackToTs("CONSUME_ORDER", result);
            return;
        }

        e_2 consumeParam = e_2
                .b()
                .b(token)
                .a();
        mBillingClient.b(consumeParam, new f_2() {
            @Override
            public void a(BillingResult billingResult, String purchaseToken) {
                Map<String, Object> result = new HashMap<>();
                int code = billingResult.c();
                // Unlike acknowledgedPurchase, a failure here also adds the code alone as text
                // under code.
                if(code != 0) {
                    Log.d(TAG, "consume fail " + code + billingResult.a());
                    result.put("error", code + billingResult.a());
                    result.put("code", code + "");
                }

                JsbHelper.callbackToTs("CONSUME_ORDER", result);
            }
        });
    }

    public static void pay(Map params) {

        String pay_id = String.valueOf(params.get("pay_id"));
        String cpOrderId = String.valueOf(params.get("cpOrderId"));
        // Only ids cached by Init can be bought, so calling pay before IAP_INIT has arrived falls
        // to the pay_id not found branch.
        if(iapMap.containsKey(pay_id)){
            ProductDetails productDetails = iapMap.get(pay_id);
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            // A subs product with offer details is launched with the offer token from params under
            // token, as listed by Init. Every other product is launched without one.
            if("subs".equals(productDetails.d()) && productDetails.e() != null) {
                String token = String.valueOf(params.get("token"));
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.a()
                        .setProductDetails(productDetails)
                        .setOfferToken(token)
                        .a());
            } else {
                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.a()
                        .setProductDetails(productDetails)
                        .a());
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.a()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .b(cpOrderId)
                    .a();

            // This path sends no event; only the launch code is logged, and GOOGLE_PAY for a
            // launched flow comes from mPurchasesUpdatedListener.
            BillingResult billingResult = mBillingClient.launchBillingFlow(AppActivity.app, billingFlowParams);
            int responseCode = billingResult.c();
            Log.d(TAG, "launchBillingFlow: " + responseCode);
        } else {
            Log.d(TAG, "无效订单号 " + pay_id);
            Map<String, Object> result = new HashMap<>();
            result.put("error", "pay_id not found " + pay_id);
            JsbHelper.callbackToTs("GOOGLE_PAY", result);
        }
    }

    /**
     * payType is the product type queried, and eventName is the event name the result is sent
     * under.
     */
    public static void queryPurchasesAsync(String payType, String eventName) {
        // mBillingClient is not checked for null here, so Init must already have run. Each
        // Purchase is sent as its b() in JSON text, and a 0 result with a null list counts as
        // failure.
        mBillingClient.g(k_2.a()
                .b(payType)
                .a(), new i_2() {
            @Override
            public void a(BillingResult billingQueryResult, List<Purchase> list) {
                Log.d(TAG, "queryPurchasesAsync "+ list );
                Map<String, Object> result = new HashMap<>();
                // Process the result.
                if (billingQueryResult.c() == 0 && list != null) {
                    ArrayList<String> queryList = new ArrayList<>();
                    for (Purchase p: list) {
                        queryList.add(JSON.toJSONString(p.b()));
                    }
                    result.put("result", queryList);
                } else  {
                    Log.d(TAG, "queryPurchasesAsync fail" + billingQueryResult.a() + " " + billingQueryResult.c());
                    result.put("error", billingQueryResult.c() + billingQueryResult.a());
                }

                JsbHelper.callbackToTs(eventName, result);
            }
        });
    }

    public static void queryPurchasesAsyncAll( ) {
        // Captured by both nested callbacks, so the one GET_LOST_ORDER_LIST event is built across
        // the two queries.
        Map<String, Object> result = new HashMap<>();
        // The subs query starts only inside the inapp callback and only after inapp success, so
        // the event fires exactly once: with both lists, or with the first failure under error.
        mBillingClient.g(k_2.a()
                .b("inapp")
                .a(), new i_2() {
            @Override
            public void a(BillingResult billingQueryResult, List<Purchase> list) {

                Log.d(TAG, "queryPurchasesAsyncAll1 "+ list);
                if (billingQueryResult.c() == 0 && list != null) {
                    ArrayList<String> inappQueryList = new ArrayList<>();
                    for (Purchase p: list) {
                        inappQueryList.add(JSON.toJSONString(p.b()));
                    }
                    mBillingClient.g(k_2.a()
                            .b("subs")
                            .a(), new i_2() {
                        @Override
                        public void a(BillingResult billingQueryResult2, List<Purchase> list) {
                            Log.d(TAG, "queryPurchasesAsyncAll2 "+ list );
                            if (billingQueryResult2.c() == 0 && list != null) {
                                ArrayList<String> subsQueryList = new ArrayList<>();
                                for (Purchase p: list) {
                                    subsQueryList.add(JSON.toJSONString(p.b()));
                                }
                                ArrayList<String> queryList = new ArrayList<>();
                                // Inapp purchases come first, then subscriptions; with two inapp
                                // and one subs purchase the list holds three entries in that
                                // order.
                                queryList.addAll(inappQueryList);
                                queryList.addAll(subsQueryList);
                                result.put("result", queryList);
                            } else  {
                                Log.d(TAG, "queryPurchasesAsync2 fail" + billingQueryResult2.a() + " " + billingQueryResult2.c());
                                result.put("error", billingQueryResult2.c() + billingQueryResult2.a());
                            }
                            JsbHelper.callbackToTs("GET_LOST_ORDER_LIST", result);
                        }
                    });
                } else  {
                    Log.d(TAG, "queryPurchasesAsync1 fail" + billingQueryResult.a() + " " + billingQueryResult.c());
                    // On inapp failure the subs query never runs, and the error reports the inapp
                    // result.
                    result.put("error", billingQueryResult.c() + billingQueryResult.a());
                    JsbHelper.callbackToTs("GET_LOST_ORDER_LIST", result);
                }

            }
        });
    }
}
