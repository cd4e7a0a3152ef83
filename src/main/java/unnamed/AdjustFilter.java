/*
 * Runs a GL fragment shader that applies brightness, contrast, hue rotation, saturation, vibrance
 * and a shadow lift in that order, then clamps each channel to 0..1 and keeps alpha. setValues
 * only stores six floats. onSetup reads the uniform locations from the program it is given, and
 * onDraw uploads the stored floats on every call, so a change shows on the next draw.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Adjusts a picture's brightness, contrast, hue, saturation, vibrance and shadows (values as
 * {@link DisplayAdjuster} gives them; the neutral values leave the picture unchanged).
 */
public class AdjustFilter extends GlFilter {
    /**
     * Brightness is added before contrast scales, so contrast also scales the shift: brightness
     * 0.1 and contrast 2 turn 0.5 into 0.7. Vibrance moves the channels away from the largest one,
     * weighted by its lead over the average: for (0.8, 0.4, 0.3) at vibrance 0.5 the weight is
     * -0.45, giving (0.8, 0.22, 0.075). Shadows adds uShadows*0.4 at luma 0, fading to nothing at
     * luma 0.6 and above.
     */
    private static final String BODY =
            "uniform float uBrightness;\n"   // added to each channel, 0 = none
                    + "uniform float uContrast;\n"     // scale around mid grey, 1 = none
                    + "uniform float uHue;\n"          // rotation in degrees, 0 = none
                    + "uniform float uSaturation;\n"   // 0 = grey, 1 = none, 2 = double
                    + "uniform float uVibrance;\n"     // boosts the dull colours, 0 = none
                    + "uniform float uShadows;\n"      // lifts (+) or deepens (-) dark tones, 0 = none
                    + "const vec3 LUMA = vec3(0.299, 0.587, 0.114);\n"
                    + "void main() {\n"
                    + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
                    + "  vec3 rgb = color.rgb + uBrightness;\n"
                    + "  rgb = (rgb - 0.5) * uContrast + 0.5;\n"
                    // hue: rotate the chroma plane of YIQ
                    + "  float y = dot(rgb, LUMA);\n"
                    + "  float i = dot(rgb, vec3(0.596, -0.274, -0.322));\n"
                    + "  float q = dot(rgb, vec3(0.211, -0.523, 0.312));\n"
                    + "  float a = radians(uHue);\n"
                    + "  float i2 = i * cos(a) - q * sin(a);\n"
                    + "  float q2 = i * sin(a) + q * cos(a);\n"
                    + "  rgb = vec3(y + 0.956 * i2 + 0.621 * q2, y - 0.272 * i2 - 0.647 * q2,"
                    + " y - 1.106 * i2 + 1.703 * q2);\n"
                    + "  float luma = dot(rgb, LUMA);\n"
                    + "  rgb = mix(vec3(luma), rgb, uSaturation);\n"
                    + "  float mx = max(rgb.r, max(rgb.g, rgb.b));\n"
                    + "  float average = (rgb.r + rgb.g + rgb.b) / 3.0;\n"
                    + "  rgb = mix(rgb, vec3(mx), (mx - average) * (-uVibrance * 3.0));\n"
                    + "  luma = dot(rgb, LUMA);\n"
                    + "  rgb += uShadows * 0.4 * (1.0 - smoothstep(0.0, 0.6, luma));\n"
                    + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
                    + "}\n";

    /**
     * The defaults are the neutral values, so a filter never given setValues leaves the picture
     * unchanged.
     */
    private float brightness;
    private float contrast = 1f;
    private float hue;
    private float saturation = 1f;
    private float vibrance;
    private float shadows;

    /**
     * Locations within the program passed to the latest onSetup; GL ignores an upload to location
     * -1.
     */
    private int uBrightness;
    private int uContrast;
    private int uHue;
    private int uSaturation;
    private int uVibrance;
    private int uShadows;

    public AdjustFilter(SamplerType samplerType) {
        super(samplerType, BODY);
    }

    /**
     * Makes no GL calls, so it needs no GL context.
     */
    public void setValues(float brightness, float contrast, float hue, float saturation,
                          float vibrance, float shadows) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.hue = hue;
        this.saturation = saturation;
        this.vibrance = vibrance;
        this.shadows = shadows;
    }

    @Override
    protected void onSetup(int program) {
        uBrightness = GLES20.glGetUniformLocation(program, "uBrightness");
        uContrast = GLES20.glGetUniformLocation(program, "uContrast");
        uHue = GLES20.glGetUniformLocation(program, "uHue");
        uSaturation = GLES20.glGetUniformLocation(program, "uSaturation");
        uVibrance = GLES20.glGetUniformLocation(program, "uVibrance");
        uShadows = GLES20.glGetUniformLocation(program, "uShadows");
    }

    /**
     * glUniform1f writes to the program currently in use, so this must run while that program is
     * bound.
     */
    @Override
    protected void onDraw(int program) {
        GLES20.glUniform1f(uBrightness, brightness);
        GLES20.glUniform1f(uContrast, contrast);
        GLES20.glUniform1f(uHue, hue);
        GLES20.glUniform1f(uSaturation, saturation);
        GLES20.glUniform1f(uVibrance, vibrance);
        GLES20.glUniform1f(uShadows, shadows);
    }
}
