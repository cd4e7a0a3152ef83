package unnamed;

/**
 * Angle conversions between the clips' rotations (whole degrees) and the filters' angles
 * (radians).
 */
public class AngleUtils {

    /** A rotation in degrees as a filter angle in radians, e.g. 90 gives &pi;/2, -180 gives -&pi;. */
    public static float rotationToAngle(int degrees) {
        return (float) Math.toRadians(degrees);
    }
}
