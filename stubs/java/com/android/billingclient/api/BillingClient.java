// Stand-in for Google Play Billing (com.android.billingclient:billing, not served here).
// There is no store to pay in: every purchase answers unpaid. Only a test's own call to
// setPaidForTest changes the answer.
package com.android.billingclient.api;

import android.app.Activity;

public final class BillingClient {
    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private static boolean paidForTest;

    private BillingClient() {}

    /** For tests only: the answer that later purchases get. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void launchPurchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseResult(paidForTest);
    }
}
