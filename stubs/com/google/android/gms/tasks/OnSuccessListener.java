// Stand-in for Play services tasks (not served by Maven Central): only what AndroidLauncher calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
