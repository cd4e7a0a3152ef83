package unnamed;

/**
 * Something offered only with a purchase (a filter, a theme): whether it is premium and the
 * product that unlocks it.
 */
public interface PremiumContent {
    boolean isPremium();

    String getProductId();
}
