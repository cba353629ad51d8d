/*
 * Callback pair through which a request reports its response text or failure.
 */
package com.zalrevio.api;

public interface AsyncTaskCompleteListener {
    public void onError(Object object, boolean requestLoading, int requestCode);
    public void onTaskCompleted(String object, boolean requestLoading, int requestCode);
}
