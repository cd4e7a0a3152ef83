package unnamed;

/**
 * A feature switched on and off by a preference flag.
 */
public class Feature {
    private final String key;

    public Feature(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
