/*
 * Overrides three GLES20 queries on top of Robolectric's ShadowGLES20, so that libGDX's shader
 * setup and version check see success.
 */
package com.ralvitor.tictaktoe;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

/**
 * GPU stand-in: GLES20 draws nothing; shaders compile and link, and the version is OpenGL ES 2.0.
 */
@Implements(GLES20.class)
public class ShadowGles extends ShadowGLES20 {
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // The value is written at the buffer's position without advancing it, and every pname gets
        // GL_TRUE, not only the compile status.
        params.put(params.position(), GLES20.GL_TRUE);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), GLES20.GL_TRUE);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }
}
