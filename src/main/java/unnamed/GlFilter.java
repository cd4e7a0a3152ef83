package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL ES 2.0 shader program that draws one picture (a video frame or a still) over the whole
 * target through an effect. The preview player and the transcoder draw with it on their GL
 * thread: {@link #setup()} once, {@link #setFrameSize} when the target's size is known,
 * {@link #draw} for each frame, {@link #release()} at the end. The plain filter draws the
 * picture unchanged; subclasses give their own fragment shader body and set its uniforms in
 * {@link #onDraw(int)}.
 *
 * A fragment body sees {@code sTexture} (the input) and {@code vTextureCoord} (the input's
 * coordinate, already through the texture matrix) and writes {@code gl_FragColor}.
 */
public class GlFilter {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uSTMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMVPMatrix * aPosition;\n"
                    + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    private static final String COPY_BODY =
            "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /** A full-target quad as a triangle strip: x, y, u, v for each corner. */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final SamplerType samplerType;
    private final String fragmentBody;
    private final float[] mvpMatrix = new float[16];
    private final float[] identity = new float[16];

    private FloatBuffer quad;
    private int program;
    private int aPosition;
    private int aTextureCoord;
    private int uMVPMatrix;
    private int uSTMatrix;
    private int uTexture;

    /** Width and height of the target in pixels (0 until {@link #setFrameSize}). */
    protected int frameWidth;
    protected int frameHeight;

    /** The plain filter over a decoder's external texture. */
    public GlFilter() {
        this(SamplerType.SAMPLER_EXTERNAL_OES);
    }

    public GlFilter(SamplerType samplerType) {
        this(samplerType, COPY_BODY);
    }

    public GlFilter(SamplerType samplerType, String fragmentBody) {
        this.samplerType = samplerType;
        this.fragmentBody = fragmentBody;
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(identity, 0);
    }

    public SamplerType getSamplerType() {
        return samplerType;
    }

    /** Compiles and links the program. GL thread only; throws when the shaders do not compile. */
    public void setup() {
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        program = createProgram(VERTEX_SHADER, samplerType.getShaderHeader() + fragmentBody);
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        uMVPMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uSTMatrix = GLES20.glGetUniformLocation(program, "uSTMatrix");
        uTexture = GLES20.glGetUniformLocation(program, "sTexture");
        onSetup(program);
    }

    /** The size of the target drawn to, in pixels. */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /** The vertex transform of the quad (rotation, flip, scale of the picture); null = none. */
    public void setMvpMatrix(float[] matrix) {
        System.arraycopy(matrix != null ? matrix : identity, 0, mvpMatrix, 0, 16);
    }

    /**
     * Draws the texture through the filter into the bound framebuffer. texMatrix is the input's
     * texture transform (SurfaceTexture.getTransformMatrix); null = none.
     */
    public void draw(int textureId, float[] texMatrix) {
        if (frameWidth == 0 || frameHeight == 0) {
            // No size given: the target is the current viewport.
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            frameWidth = viewport[2];
            frameHeight = viewport[3];
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(samplerType.getTextureTarget(), textureId);
        GLES20.glUniform1i(uTexture, 0);
        GLES20.glUniformMatrix4fv(uMVPMatrix, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uSTMatrix, 1, false, texMatrix != null ? texMatrix : identity, 0);

        quad.position(0);
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(aPosition);
        quad.position(2);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(aTextureCoord);

        onDraw(program);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoord);
        GLES20.glBindTexture(samplerType.getTextureTarget(), 0);
    }

    /** Frees the program. GL thread only. */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /** After linking: subclasses look up their uniforms here. */
    protected void onSetup(int program) {
    }

    /** Before each draw, with the program in use: subclasses set their uniforms here. */
    protected void onDraw(int program) {
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }
}
