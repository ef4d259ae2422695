// Stand-in for Google Play Billing (com.android.billingclient:billing, not served here).
// There is no store to pay in: every purchase answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;

public final class BillingClient {
    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private BillingClient() {}

    public static void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(false);
    }
}
