package unnamed;

/**
 * The features a premium (unlock) dialog is shown for.
 */
public enum PremiumFeature {
    TOOLBAR_VOICE
}
