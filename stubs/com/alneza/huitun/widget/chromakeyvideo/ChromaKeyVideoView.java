// Stand-in for the vendored ChromaKeyVideoView (built on alpha-movie; the tree names it but lacks it): plays a video
// from a URL on a transparent GL surface and keys out its green screen in a shader, so the views behind show
// through; the video keeps its shape. The video's end is reported to OnVideoEndedListener.
package com.alneza.huitun.widget.chromakeyvideo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ChromaKeyVideoView extends GLSurfaceView {
    public interface OnVideoEndedListener {
        void onVideoEnded();
    }

    private static final String VERTEX = "attribute vec4 aPos; attribute vec4 aTex; uniform mat4 uTexMatrix; varying vec2 vTex;"
            + "void main() { gl_Position = aPos; vTex = (uTexMatrix * aTex).xy; }";
    // Alpha falls as green outweighs red and blue; the colour is premultiplied.
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float; varying vec2 vTex; uniform samplerExternalOES sTex;"
            + "void main() { vec4 c = texture2D(sTex, vTex); float key = c.g - max(c.r, c.b);"
            + " float a = 1.0 - smoothstep(0.12, 0.3, key); gl_FragColor = vec4(c.rgb * a, a); }";

    private MediaPlayer player;
    private Surface surface;
    private String url;
    private boolean paused;
    private OnVideoEndedListener listener;
    private volatile int videoWidth, videoHeight;

    public ChromaKeyVideoView(Context context) {
        this(context, null);
    }

    public ChromaKeyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderMediaOverlay(true);
        setRenderer(new KeyRenderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setOnVideoEndedListener(OnVideoEndedListener listener) {
        this.listener = listener;
    }

    /** Plays [url] from the start (once the GL surface exists). */
    public void setVideoByUrl(String url) {
        this.url = url;
        open();
    }

    private void open() {
        if (surface == null || url == null) return;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                if (!paused) mp.start();
            });
            player.setOnCompletionListener(mp -> {
                if (listener != null) listener.onVideoEnded();
            });
            player.setOnVideoSizeChangedListener((mp, w, h) -> {
                videoWidth = w;
                videoHeight = h;
            });
        }
        try {
            player.reset();
            player.setSurface(surface);
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            if (listener != null) listener.onVideoEnded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (player != null && player.isPlaying()) player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (player != null && surface != null) player.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) player.release();
        player = null;
        super.onDetachedFromWindow();
    }

    private class KeyRenderer implements Renderer {
        private final float[] texMatrix = new float[16];
        private final FloatBuffer tex = floats(0, 0, 1, 0, 0, 1, 1, 1);
        private FloatBuffer pos = floats(-1, -1, 1, -1, -1, 1, 1, 1);
        private SurfaceTexture surfaceTexture;
        private int program, texture, viewWidth, viewHeight;
        // The sizes pos was last fitted to: it is rebuilt only when one of them changes.
        private int posVideoWidth, posVideoHeight, posViewWidth, posViewHeight;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(program);
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            surfaceTexture = new SurfaceTexture(texture);
            surfaceTexture.setOnFrameAvailableListener(st -> requestRender());
            Surface s = new Surface(surfaceTexture);
            post(() -> {
                surface = s;
                open();
            });
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            viewWidth = width;
            viewHeight = height;
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
            int vw = videoWidth, vh = videoHeight;
            if (vw > 0 && viewWidth > 0 && (vw != posVideoWidth || vh != posVideoHeight
                    || viewWidth != posViewWidth || viewHeight != posViewHeight)) {
                float video = (float) vw / vh, view = (float) viewWidth / viewHeight;
                float sx = video > view ? 1 : video / view, sy = video > view ? view / video : 1;
                pos = floats(-sx, -sy, sx, -sy, -sx, sy, sx, sy);
                posVideoWidth = vw;
                posVideoHeight = vh;
                posViewWidth = viewWidth;
                posViewHeight = viewHeight;
            }
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUseProgram(program);
            int aPos = GLES20.glGetAttribLocation(program, "aPos"), aTex = GLES20.glGetAttribLocation(program, "aTex");
            GLES20.glEnableVertexAttribArray(aPos);
            GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 0, pos);
            GLES20.glEnableVertexAttribArray(aTex);
            GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 0, tex);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        private int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        private FloatBuffer floats(float... values) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }
    }
}
