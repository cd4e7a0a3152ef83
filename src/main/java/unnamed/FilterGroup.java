package unnamed;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filters drawn one after another: the main filter reads the input; each further filter (made
 * with {@link SamplerType#SAMPLER_2D}) reads the output of the one before, drawn into an
 * offscreen texture; the last one draws into the target.
 */
public class FilterGroup extends GlFilter {
    private final GlFilter mainFilter;
    private final List<GlFilter> filters = new ArrayList<>();
    private int[] frameBuffers = new int[0];
    private int[] textures = new int[0];

    public FilterGroup(GlFilter mainFilter, GlFilter... after) {
        super(mainFilter.getSamplerType());
        this.mainFilter = mainFilter;
        filters.add(mainFilter);
        filters.addAll(Arrays.asList(after));
    }

    /** The filter that reads the input (the one a user tunes). */
    public GlFilter getMainFilter() {
        return mainFilter;
    }

    @Override
    public void setup() {
        for (GlFilter filter : filters) {
            filter.setup();
        }
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        for (GlFilter filter : filters) {
            filter.setFrameSize(width, height);
        }
        releaseBuffers();
        int count = filters.size() - 1;
        frameBuffers = new int[count];
        textures = new int[count];
        if (count == 0) {
            return;
        }
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, textures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void setMvpMatrix(float[] matrix) {
        // Only the last filter places the picture in the target; the others fill their texture.
        filters.get(filters.size() - 1).setMvpMatrix(matrix);
    }

    @Override
    public void draw(int textureId, float[] texMatrix) {
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int input = textureId;
        float[] matrix = texMatrix;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? target[0] : frameBuffers[i]);
            filters.get(i).draw(input, matrix);
            if (!last) {
                input = textures[i];
                matrix = null;
            }
        }
    }

    @Override
    public void release() {
        releaseBuffers();
        for (GlFilter filter : filters) {
            filter.release();
        }
    }

    private void releaseBuffers() {
        if (frameBuffers.length > 0) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
        frameBuffers = new int[0];
        textures = new int[0];
    }
}
