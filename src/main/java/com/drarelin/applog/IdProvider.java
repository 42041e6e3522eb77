/*
 * Supplies a primary id and a secondary id as strings.
 */
package com.drarelin.applog;

public interface IdProvider {
    String getId();

    String getSecondaryId();
}
