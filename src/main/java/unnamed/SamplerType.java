package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * The kind of texture a {@link GlFilter} reads its picture from: a decoder's or camera's
 * external (OES) texture, or an ordinary 2D texture (a picture, or the output of the filter
 * before it in a {@link FilterGroup}).
 */
public enum SamplerType {
    SAMPLER_2D(GLES20.GL_TEXTURE_2D, "", "sampler2D"),
    SAMPLER_EXTERNAL_OES(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
            "#extension GL_OES_EGL_image_external : require\n", "samplerExternalOES");

    private final int textureTarget;
    private final String extension;
    private final String samplerName;

    SamplerType(int textureTarget, String extension, String samplerName) {
        this.textureTarget = textureTarget;
        this.extension = extension;
        this.samplerName = samplerName;
    }

    /** The GL texture target the input texture is bound to. */
    public int getTextureTarget() {
        return textureTarget;
    }

    /** The start of a fragment shader: extension, precision, the input sampler and coordinate. */
    public String getShaderHeader() {
        return extension
                + "precision mediump float;\n"
                + "uniform " + samplerName + " sTexture;\n"
                + "varying vec2 vTextureCoord;\n";
    }
}
