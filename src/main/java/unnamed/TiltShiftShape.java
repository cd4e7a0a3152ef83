package unnamed;

/**
 * The sharp zone of a linear tilt-shift: a band through the centre, turned by the angle, whose
 * half-width is the radius; the picture blurs away from it. Coordinates are fractions of the
 * picture (x to the right, y down, 0..1); the radius is a fraction of the picture's height,
 * kept within {@link #MIN_RADIUS}..{@link #MAX_RADIUS}; the angle is in radians, kept within
 * 0..2&pi;.
 */
public class TiltShiftShape {
    public static final float MIN_RADIUS = 0.1f;
    public static final float MAX_RADIUS = 1.0f;
    private static final float FULL_TURN = (float) (2 * Math.PI);

    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float radius;
    private float angle;

    public TiltShiftShape() {
        this(0.25f);
    }

    protected TiltShiftShape(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public float[] getCenter() {
        return new float[]{centerX, centerY};
    }

    public float getAngle() {
        return angle;
    }

    /** Puts the centre at a point, kept inside the picture. */
    public void setCenter(float x, float y) {
        centerX = clamp(x, 0f, 1f);
        centerY = clamp(y, 0f, 1f);
    }

    /** Moves the centre by a distance (fractions of the picture), kept inside the picture. */
    public void drag(float dx, float dy) {
        setCenter(centerX + dx, centerY + dy);
    }

    /** Multiplies the radius by a factor, kept within the radius limits. */
    public void scale(float factor) {
        radius = clamp(radius * factor, MIN_RADIUS, MAX_RADIUS);
    }

    /** Turns the shape by an angle (radians). */
    public void rotate(float dAngle) {
        setAngle(angle + dAngle);
    }

    /** Sets all of the shape at once (values kept within their limits). */
    public void set(float x, float y, float radius, float angle) {
        setCenter(x, y);
        this.radius = clamp(radius, MIN_RADIUS, MAX_RADIUS);
        setAngle(angle);
    }

    private void setAngle(float value) {
        value %= FULL_TURN;
        angle = value < 0 ? value + FULL_TURN : value;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
