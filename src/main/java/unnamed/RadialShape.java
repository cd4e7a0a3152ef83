package unnamed;

/**
 * The sharp zone of a radial tilt-shift: a circle around the centre whose radius is a fraction
 * of the picture's height; the picture blurs outside it. A circle looks the same at any angle,
 * so turning it changes nothing.
 */
public class RadialShape extends TiltShiftShape {

    public RadialShape() {
        super(0.35f);
    }

    @Override
    public void rotate(float dAngle) {
    }
}
