package com.video.leep.video.enlightvideo.ui.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.GlFilter;

/**
 * Draws the video the player decodes through a filter, on a GLSurfaceView: the player writes
 * its frames into a SurfaceTexture (the surface handed to the listener), and each new frame is
 * drawn through the filter. Runs on a device's GL thread.
 */
class FilterPreviewRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    /** Told (on the main thread) of the surface the player must write its frames into. */
    interface SurfaceListener {
        void onSurfaceReady(Surface surface);
    }

    private final GLSurfaceView view;
    private final SurfaceListener listener;
    private final float[] texMatrix = new float[16];
    private volatile GlFilter filter;
    private GlFilter setUpFilter;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int width;
    private int height;

    FilterPreviewRenderer(GLSurfaceView view, SurfaceListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /** The filter to draw through; it is set up again on the GL thread. */
    void setFilter(GlFilter filter) {
        this.filter = filter;
        view.queueEvent(() -> setUpFilter = null);
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        final Surface surface = new Surface(surfaceTexture);
        setUpFilter = null;
        view.post(() -> listener.onSurfaceReady(surface));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
        setUpFilter = null;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlFilter current = filter;
        if (current == null) {
            return;
        }
        if (current != setUpFilter) {
            current.setup();
            current.setFrameSize(width, height);
            setUpFilter = current;
        }
        current.draw(textureId, texMatrix);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        view.requestRender();
    }
}
