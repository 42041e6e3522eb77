/*
 * Delivers a result as a Payload whose string value may be null. Per @AnyThread, onResult may run
 * on any thread.
 */
package com.drarelin.applog;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultListener {
    @AnyThread
    void onResult(@NonNull Payload payload);

    /**
     * Immutable holder for the single nullable value.
     */
    final class Payload {
        @Nullable
        public final String value;

        public Payload(@Nullable String value) {
            this.value = value;
        }
    }
}
