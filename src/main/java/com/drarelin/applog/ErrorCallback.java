/*
 * Callback that receives an error message together with its throwable.
 */
package com.drarelin.applog;

public interface ErrorCallback {
    void onError(String message, Throwable throwable);
}
