package unnamed;

import android.app.Activity;

/**
 * Buys the app's subscriptions (a month, a year) and its lifetime licence through the store.
 */
public interface PurchaseManager {
    /** Connects to the store; the listener, if any, hears whether the user already pays. */
    void initialize(PurchaseListener listener);

    void release();

    void purchaseLifetime(Activity activity, PurchaseListener listener);

    void purchaseMonth(Activity activity, PurchaseListener listener);

    void purchaseYear(Activity activity, PurchaseListener listener);
}
