package com.ralvitor.tictaktoe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GPU stand-in: the device answers libGDX's EGL query for an OpenGL ES 2 config with yes.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
