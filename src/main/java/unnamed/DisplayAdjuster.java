package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the adjust-display seek-bar position of each adjustment and turns it into the filter's
 * value: progress 0..{@link #MAX_PROGRESS} maps linearly onto the type's range, and the middle
 * ({@link #DEFAULT_PROGRESS}) is the neutral value. Each change is pushed at once into the
 * shared {@link AdjustFilter}, so the preview and the render see it.
 */
public class DisplayAdjuster {
    public static final int MAX_PROGRESS = 100;
    public static final int DEFAULT_PROGRESS = MAX_PROGRESS / 2;

    public enum Type {
        BRIGHTNESS(-0.3f, 0.3f),
        CONTRAST(0.5f, 1.5f),
        HUE(-180f, 180f),
        SATURATION(0f, 2f),
        SHADOWS(-1f, 1f),
        VIBRANCE(-1f, 1f);

        final float min;
        final float max;

        Type(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    private final AdjustFilter filter;
    private final Map<Type, Integer> progress = new EnumMap<>(Type.class);

    public DisplayAdjuster(AdjustFilter filter) {
        this.filter = filter;
        for (Type type : Type.values()) {
            progress.put(type, DEFAULT_PROGRESS);
        }
    }

    public int getProgress(Type type) {
        return progress.get(type);
    }

    public void setProgress(Type type, int value) {
        progress.put(type, value);
        filter.setValues(getValue(Type.BRIGHTNESS), getValue(Type.CONTRAST), getValue(Type.HUE),
                getValue(Type.SATURATION), getValue(Type.VIBRANCE), getValue(Type.SHADOWS));
    }

    /** The filter value of the type's current progress. */
    public float getValue(Type type) {
        return type.min + (type.max - type.min) * progress.get(type) / MAX_PROGRESS;
    }

    /** True when any adjustment is off its neutral middle. */
    public boolean hasChanges() {
        for (int value : progress.values()) {
            if (value != DEFAULT_PROGRESS) {
                return true;
            }
        }
        return false;
    }
}
