/* Stand-in for Google Play services' PendingResult: only the members this project calls. */
package com.google.android.gms.common.api;

/**
 * The in-memory service answers at once, so the result is ready when the callback is set.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
