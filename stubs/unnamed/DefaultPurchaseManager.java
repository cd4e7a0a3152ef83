/*
 * Stand-in for the store's billing, an outside service: no purchase goes through, so every
 * purchase and the initial check answer unpaid. Only a test may make it answer paid.
 */
package unnamed;

import android.app.Activity;

public class DefaultPurchaseManager implements PurchaseManager {
    /** Always false here; only a test sets it (by reflection, from the tests' own code). */
    private static boolean paidInTest;

    public DefaultPurchaseManager(Activity activity) {
    }

    @Override
    public void initialize(PurchaseListener listener) {
        if (listener != null) {
            listener.onPurchaseFinished(paidInTest);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void purchaseLifetime(Activity activity, PurchaseListener listener) {
        listener.onPurchaseFinished(paidInTest);
    }

    @Override
    public void purchaseMonth(Activity activity, PurchaseListener listener) {
        listener.onPurchaseFinished(paidInTest);
    }

    @Override
    public void purchaseYear(Activity activity, PurchaseListener listener) {
        listener.onPurchaseFinished(paidInTest);
    }
}
