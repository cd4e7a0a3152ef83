package unnamed;

/**
 * A row of the filters list: the filter, its intensity (-1 until first used) and its premium mark.
 */
public class FilterItem {
    private final VideoFilter filter;
    private float intensity;
    private boolean premium;

    public FilterItem(VideoFilter filter, float intensity) {
        this.filter = filter;
        this.intensity = intensity;
    }

    public VideoFilter getFilter() {
        return filter;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
