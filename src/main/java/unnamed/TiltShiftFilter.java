package unnamed;

import android.opengl.GLES20;

/**
 * Tilt-shift: keeps a zone of the picture sharp and blurs the rest more the further it lies
 * from that zone. The zone is a band ({@link Mode#LINEAR}, a {@link TiltShiftShape}) or a circle
 * ({@link Mode#RADIAL}, a {@link RadialShape}); {@link Mode#NONE} draws the picture unchanged.
 * Each mode keeps its own shape, which the touch gestures move, scale and turn. While a finger
 * is down the blur is drawn with fewer samples ({@link #setHighQuality}).
 */
public class TiltShiftFilter extends GlFilter {
    public enum Mode {
        NONE, RADIAL, LINEAR
    }

    private static final float HIGH_QUALITY_TAPS = 16f;
    private static final float LOW_QUALITY_TAPS = 6f;

    private static final String BODY =
            "uniform float uMode;\n"        // 0 none, 1 radial, 2 linear
                    + "uniform vec2 uCenter;\n"   // picture fractions, y down
                    + "uniform float uRadius;\n"
                    + "uniform float uAngle;\n"
                    + "uniform float uAspect;\n"  // width / height
                    + "uniform float uTaps;\n"
                    + "uniform vec2 uTexel;\n"    // one pixel in texture units
                    + "const float MAX_BLUR = 14.0;\n"
                    + "void main() {\n"
                    + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
                    + "  if (uMode < 0.5) { gl_FragColor = color; return; }\n"
                    + "  vec2 p = vec2(vTextureCoord.x, 1.0 - vTextureCoord.y) - uCenter;\n"
                    + "  p.x *= uAspect;\n"
                    + "  float d = uMode < 1.5 ? length(p) : abs(dot(p, vec2(-sin(uAngle), cos(uAngle))));\n"
                    + "  float amount = smoothstep(uRadius * 0.5, uRadius, d);\n"
                    + "  if (amount <= 0.0) { gl_FragColor = color; return; }\n"
                    + "  vec4 sum = color;\n"
                    + "  float count = 1.0;\n"
                    + "  for (int i = 0; i < 16; i++) {\n"
                    + "    if (float(i) >= uTaps) break;\n"
                    + "    float a = float(i) * 2.399963;\n"
                    + "    float r = sqrt((float(i) + 0.5) / uTaps) * MAX_BLUR * amount;\n"
                    + "    sum += texture2D(sTexture, vTextureCoord + vec2(cos(a), sin(a)) * r * uTexel);\n"
                    + "    count += 1.0;\n"
                    + "  }\n"
                    + "  gl_FragColor = sum / count;\n"
                    + "}\n";

    private final TiltShiftShape linearShape = new TiltShiftShape();
    private final RadialShape radialShape = new RadialShape();
    private Mode mode = Mode.NONE;
    private boolean highQuality = true;

    private int uMode;
    private int uCenter;
    private int uRadius;
    private int uAngle;
    private int uAspect;
    private int uTaps;
    private int uTexel;

    public TiltShiftFilter(SamplerType samplerType) {
        super(samplerType, BODY);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** The shape of the current mode (the linear one while the mode is NONE). */
    public TiltShiftShape getShape() {
        return mode == Mode.RADIAL ? radialShape : linearShape;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public void drag(float dx, float dy) {
        getShape().drag(dx, dy);
    }

    public void scale(float factor) {
        getShape().scale(factor);
    }

    public void rotate(float dAngle) {
        getShape().rotate(dAngle);
    }

    public void setCenter(float x, float y) {
        getShape().setCenter(x, y);
    }

    /** Sets the mode and its whole shape at once (as the export copy of the preview's filter). */
    public void configure(Mode mode, float x, float y, float radius, float angle) {
        setMode(mode);
        getShape().set(x, y, radius, angle);
    }

    @Override
    protected void onSetup(int program) {
        uMode = GLES20.glGetUniformLocation(program, "uMode");
        uCenter = GLES20.glGetUniformLocation(program, "uCenter");
        uRadius = GLES20.glGetUniformLocation(program, "uRadius");
        uAngle = GLES20.glGetUniformLocation(program, "uAngle");
        uAspect = GLES20.glGetUniformLocation(program, "uAspect");
        uTaps = GLES20.glGetUniformLocation(program, "uTaps");
        uTexel = GLES20.glGetUniformLocation(program, "uTexel");
    }

    @Override
    protected void onDraw(int program) {
        TiltShiftShape shape = getShape();
        float[] center = shape.getCenter();
        GLES20.glUniform1f(uMode, mode.ordinal());
        GLES20.glUniform2f(uCenter, center[0], center[1]);
        GLES20.glUniform1f(uRadius, shape.getRadius());
        GLES20.glUniform1f(uAngle, shape.getAngle());
        GLES20.glUniform1f(uAspect, frameHeight > 0 ? (float) frameWidth / frameHeight : 1f);
        GLES20.glUniform1f(uTaps, highQuality ? HIGH_QUALITY_TAPS : LOW_QUALITY_TAPS);
        GLES20.glUniform2f(uTexel, frameWidth > 0 ? 1f / frameWidth : 0f, frameHeight > 0 ? 1f / frameHeight : 0f);
    }
}
