package com.video.leep.video.enlightvideo.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.Analytics;

/**
 * The camera preview. It opens the chosen camera on resume and lets it go on pause, telling its
 * preview listener; it draws the preview with GL (on a device), hands preview frames to a video
 * encoder while one is set, and turns one frame into a bitmap on request.
 */
public class CameraGLView extends GLSurfaceView {
    private final CameraRenderer renderer;
    private final PreviewForwarder forwarder = new PreviewForwarder();
    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private int cameraId;
    private boolean previewRunning;
    private int scaleMode;
    private int previewWidth = 1280;
    private int previewHeight = 720;
    private Camera.Size previewSize;
    private volatile VideoEncoder videoEncoder;
    PreviewListener previewListener;
    BitmapCallback bitmapCallback;

    public CameraGLView(Context context) {
        this(context, null);
    }

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new CameraRenderer();
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        post(new ViewNotifier(this));
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewRunning = false;
        super.onPause();
        if (previewListener != null) previewListener.onPreviewPaused();
    }

    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                Collections.sort(sizes, new SizeComparator(previewWidth, previewHeight));
                params.setPreviewSize(sizes.get(0).width, sizes.get(0).height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            previewSize = camera.getParameters().getPreviewSize();
            forwarder.setSize(new PreviewSize(previewSize.width, previewSize.height));
            forwarder.configure(new BitmapFrameListener(this), cameraInfo, cameraInfo.orientation);
            attachFrameCallback();
            renderer.attachCamera();
            camera.startPreview();
            previewRunning = true;
        } catch (RuntimeException e) {
            Analytics.logError(e);
            if (camera != null) camera.release();
            camera = null;
        }
    }

    /** The view's preview callback: frames for a bitmap request and for the video encoder. */
    void attachFrameCallback() {
        if (camera == null) return;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (bitmapCallback != null) forwarder.onPreviewFrame(data, cam);
                VideoEncoder encoder = videoEncoder;
                if (encoder != null && previewSize != null) encoder.encodeFrame(data, previewSize.width, previewSize.height);
            }
        });
    }

    public void deliverFrame(FrameRequest request) {
        bitmapCallback = request;
    }

    public void setVideoEncoder(VideoEncoder encoder) {
        videoEncoder = encoder;
    }

    /** The rotation a recording needs to play upright, for a device turned by the given degrees. */
    public int getOrientationHint(int deviceOrientation) {
        if (isFrontFacing()) return (cameraInfo.orientation - deviceOrientation + 360) % 360;
        return (cameraInfo.orientation + deviceOrientation) % 360;
    }

    public boolean isFrontFacing() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** A back camera mounted upside down (sensor at 270) turns the other way. */
    public boolean needsRotationFlip() {
        return !isFrontFacing() && cameraInfo.orientation == 270;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getRequestedCameraId() {
        return cameraId;
    }

    /** The camera is locked again after a MediaRecorder run only while the preview holds it. */
    public boolean shouldLockCamera() {
        return previewRunning;
    }

    /** The next camera, used from the next resume. */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count > 0) cameraId = (cameraId + 1) % count;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestRender();
    }

    /** The wished preview size, used from the next resume. */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public boolean isPreviewRunning() {
        return previewRunning;
    }

    public void setCameraPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }

    public interface PreviewListener {
        void onPreviewReady();

        void onPreviewPaused();
    }

    interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Draws the camera's texture, turned upright and mirrored for the front camera, filling the
     * view (scale mode 1 crops it square). Runs on the GL thread of a device.
     */
    class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
        private static final String VERTEX = "uniform mat4 uMvp;uniform mat4 uTex;attribute vec4 aPos;attribute vec4 aTex;"
                + "varying vec2 vTex;void main(){gl_Position=uMvp*aPos;vTex=(uTex*aTex).xy;}";
        private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;uniform samplerExternalOES sTex;varying vec2 vTex;"
                + "void main(){gl_FragColor=texture2D(sTex,vTex);}";
        private final FloatBuffer quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(new float[]{-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});
        private final float[] texMatrix = new float[16];
        private final float[] mvp = new float[16];
        private SurfaceTexture surfaceTexture;
        private int program;
        private int viewWidth;
        private int viewHeight;

        /** Gives the camera the GL texture once it exists. */
        void attachCamera() {
            if (camera != null && surfaceTexture != null) {
                try {
                    camera.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    Analytics.logError(e);
                }
            }
        }

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            surfaceTexture = new SurfaceTexture(tex[0]);
            surfaceTexture.setOnFrameAvailableListener(this);
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(program);
            post(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) {
                        camera.stopPreview();
                        attachCamera();
                        camera.startPreview();
                    }
                }
            });
        }

        private int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            viewWidth = width;
            viewHeight = height;
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            if (surfaceTexture == null) return;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
            Camera.Size size = previewSize;
            Matrix.setIdentityM(mvp, 0);
            if (size != null && viewWidth > 0 && viewHeight > 0) {
                // the sensor's landscape frame turned upright, then scaled to cover the view
                boolean turned = cameraInfo.orientation % 180 != 0;
                float frameAspect = turned ? (float) size.height / size.width : (float) size.width / size.height;
                float viewAspect = scaleMode == 1 ? 1f : (float) viewWidth / viewHeight;
                float sx = frameAspect > viewAspect ? frameAspect / viewAspect : 1f;
                float sy = frameAspect > viewAspect ? 1f : viewAspect / frameAspect;
                Matrix.scaleM(mvp, 0, isFrontFacing() ? -sx : sx, sy, 1f);
                Matrix.rotateM(mvp, 0, -cameraInfo.orientation, 0f, 0f, 1f);
            }
            GLES20.glUseProgram(program);
            int pos = GLES20.glGetAttribLocation(program, "aPos");
            int tex = GLES20.glGetAttribLocation(program, "aTex");
            quad.position(0);
            GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(pos);
            quad.position(2);
            GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(tex);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        @Override
        public void onFrameAvailable(SurfaceTexture texture) {
            requestRender();
        }
    }
}
