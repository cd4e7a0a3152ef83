/*
 * Checks two filter controllers without drawing anything. DisplayAdjuster maps a seek bar's 0 to
 * 100 progress onto each adjustment's value, with 50 as the neutral point. TiltShiftFilter's drag,
 * scale and rotate gestures act on the shape of its active mode, and the center, radius and angle
 * are kept inside their limits.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.video.leep.video.enlightvideo.Reset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @Before
    public void setUp() {
        Reset.statics();
    }

    @Test
    public void adjusterMapsTheSeekBarOntoEachRangeWithTheMiddleNeutral() {
        // At progress 50 each tested type sits at its neutral value: brightness 0, contrast 1 and
        // saturation 1.
        DisplayAdjuster adjuster = new DisplayAdjuster(new AdjustFilter(SamplerType.SAMPLER_EXTERNAL_OES));
        assertEquals(50, adjuster.getProgress(DisplayAdjuster.Type.CONTRAST));
        assertEquals(0f, adjuster.getValue(DisplayAdjuster.Type.BRIGHTNESS), 1e-6);
        assertEquals(1f, adjuster.getValue(DisplayAdjuster.Type.CONTRAST), 1e-6);
        assertEquals(1f, adjuster.getValue(DisplayAdjuster.Type.SATURATION), 1e-6);
        assertFalse(adjuster.hasChanges());

        adjuster.setProgress(DisplayAdjuster.Type.SATURATION, 0);
        adjuster.setProgress(DisplayAdjuster.Type.HUE, 100);
        adjuster.setProgress(DisplayAdjuster.Type.SHADOWS, 75);
        assertEquals(0f, adjuster.getValue(DisplayAdjuster.Type.SATURATION), 1e-6);
        // Worked: hue 100 gives 180 and shadows 75 gives 0.5. This fits linear ranges of -180..180
        // and -1..1 around the middle.
        assertEquals(180f, adjuster.getValue(DisplayAdjuster.Type.HUE), 1e-6);
        assertEquals(0.5f, adjuster.getValue(DisplayAdjuster.Type.SHADOWS), 1e-6);
        // getProgress maps the value back, so the round trip returns the 100 that was set.
        assertEquals(100, adjuster.getProgress(DisplayAdjuster.Type.HUE));
        assertTrue(adjuster.hasChanges());

        adjuster.setProgress(DisplayAdjuster.Type.SATURATION, 50);
        adjuster.setProgress(DisplayAdjuster.Type.HUE, 50);
        adjuster.setProgress(DisplayAdjuster.Type.SHADOWS, 50);
        // Back at 50, nothing counts as changed, so hasChanges is expected to compare with the
        // neutral values rather than remember earlier calls.
        assertFalse(adjuster.hasChanges());
    }

    @Test
    public void tiltShiftShapesStayInsideThePictureAndTheirLimits() {
        TiltShiftFilter filter = new TiltShiftFilter(SamplerType.SAMPLER_EXTERNAL_OES);
        filter.setMode(TiltShiftFilter.Mode.LINEAR);
        // This reference is kept to check the same shape object after the mode changes back.
        TiltShiftShape linear = filter.getShape();

        // Worked: from the 0.5, 0.5 start, the drag adds its offsets to give 0.7, 0.4.
        filter.drag(0.2f, -0.1f);
        assertArrayEquals(new float[]{0.7f, 0.4f}, linear.getCenter(), 1e-6f);
        filter.drag(1f, -1f);
        // Worked: 1.7 and -0.6 are clamped into the picture at 1 and 0.
        assertArrayEquals(new float[]{1f, 0f}, linear.getCenter(), 1e-6f);

        // Scaling is clamped at both ends, to MAX_RADIUS and to MIN_RADIUS.
        filter.scale(100f);
        assertEquals(TiltShiftShape.MAX_RADIUS, linear.getRadius(), 1e-6);
        filter.scale(0.001f);
        assertEquals(TiltShiftShape.MIN_RADIUS, linear.getRadius(), 1e-6);

        filter.rotate((float) Math.PI);
        filter.rotate((float) (1.5 * Math.PI));
        // Worked: π plus 1.5π is 2.5π, which wraps to 0.5π, so angles stay in [0, 2π).
        assertEquals(0.5 * Math.PI, linear.getAngle(), 1e-5);
        filter.rotate((float) (-Math.PI));
        // Worked: 0.5π minus π is -0.5π, which wraps up to 1.5π.
        assertEquals(1.5 * Math.PI, linear.getAngle(), 1e-5);

        // The radial mode has a shape of its own, and turning a circle changes nothing.
        filter.setMode(TiltShiftFilter.Mode.RADIAL);
        assertTrue(filter.getShape() instanceof RadialShape);
        assertArrayEquals(new float[]{0.5f, 0.5f}, filter.getShape().getCenter(), 1e-6f);
        filter.rotate(1f);
        assertEquals(0f, filter.getShape().getAngle(), 1e-6);
        // configure updates the linear shape held since the start. The radius of 2 is clamped to
        // MAX_RADIUS, and the angle of -0.5π wraps to 1.5π.
        filter.configure(TiltShiftFilter.Mode.LINEAR, 0.3f, 0.6f, 2f, (float) (-0.5 * Math.PI));
        assertArrayEquals(new float[]{0.3f, 0.6f}, linear.getCenter(), 1e-6f);
        assertEquals(TiltShiftShape.MAX_RADIUS, linear.getRadius(), 1e-6);
        assertEquals(1.5 * Math.PI, linear.getAngle(), 1e-5);
    }
}
