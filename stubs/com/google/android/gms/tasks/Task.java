// Stand-in for Play services tasks (not served by Maven Central): a task that has already
// succeeded, as the in-memory database's writes do. Success listeners run on the main thread
// after the call returns.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    /**
     * The task has succeeded, so a failure listener is never called.
     */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
