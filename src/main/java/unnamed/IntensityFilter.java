package unnamed;

import android.opengl.GLES20;

/**
 * A filter whose effect can be dialled in: the output is the picture mixed with its filtered
 * version by the intensity (0 = the picture unchanged, 1 = the full effect). The effect is GLSL
 * defining {@code vec4 effect(vec4 color)}.
 */
public class IntensityFilter extends GlFilter {
    private float intensity = 1f;
    private int uIntensity;

    public IntensityFilter(SamplerType samplerType, String effect) {
        super(samplerType, effect
                + "uniform float uIntensity;\n"
                + "void main() {\n"
                + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
                + "  gl_FragColor = mix(color, effect(color), uIntensity);\n"
                + "}\n");
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void onSetup(int program) {
        uIntensity = GLES20.glGetUniformLocation(program, "uIntensity");
    }

    @Override
    protected void onDraw(int program) {
        GLES20.glUniform1f(uIntensity, intensity);
    }
}
