/*
 * Hands each server answer to the listener set last: setListener replaces it, null clears it, and
 * dispatch wraps the value in a Payload.
 */
package lg.sdk.core.common;

import com.drarelin.applog.ResultListener;

/**
 * Holds the listener set through AppLog.setResultListener and tells it what the server's answers
 * carry.
 */
public final class ResultDispatcher {
    private static volatile ResultListener listener;

    public static void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    public static void dispatch(String value) {
        // The listener is read once into a local, so a concurrent setListener(null) between the
        // check and the call cannot cause a call on null.
        ResultListener current = listener;
        if (current != null) {
            current.onResult(new ResultListener.Payload(value));
        }
    }
}
