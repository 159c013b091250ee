// Stand-in for Play services tasks (not served by Maven Central): only what AndroidLauncher calls.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
