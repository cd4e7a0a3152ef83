package unnamed;

/**
 * Hears the end of a purchase: confirmed when the store took the payment.
 */
public interface PurchaseListener {
    void onPurchaseFinished(boolean confirmed);
}
