/*
 * Builds texture coordinates for a full-screen quad for each video rotation, and compiles shaders
 * and logs GL errors through static helpers. The vertex buffer and the attribute locations are
 * static and shared by all instances. The helpers need a current GL context.
 */
package app.video.decode;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * The GL program OutputSurface draws with: a full-view quad (triangle strip) textured with the
 * decoded frame, its texture coordinates turned by the video's rotation (0, 90, 180 or 270).
 */
public final class GlProgram {
    public static int positionLocation;
    public static int texCoordLocation;
    /**
     * Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    public static final FloatBuffer vertexBuffer = GlUtil.toFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    public int programId;
    public int textureId;
    public FloatBuffer texCoordBuffer;

    public GlProgram(int rotation) {
        float[] coords;
        // Normalises any angle to 0..359, so -90 gives 270 and 450 gives 90; an angle that is not
        // a multiple of 90, such as 45, falls to the unrotated default.
        switch ((rotation % 360 + 360) % 360) {
            case 90:
                coords = new float[]{0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};
                break;
            case 180:
                coords = new float[]{1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};
                break;
            case 270:
                coords = new float[]{1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};
                break;
            default:
                coords = new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
                break;
        }
        texCoordBuffer = GlUtil.toFloatBuffer(coords);
    }

    /**
     * Returns the compiled shader, or 0 when it does not compile.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure the shader is deleted and 0 is returned, so callers must check for 0 before
        // attaching it.
        if (compiled[0] == 0) {
            Log.e("VEBB", "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static void checkGlError(String op) {
        // glGetError reads and clears one error flag per call, so only the first pending error is
        // logged.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("VEBB", op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
