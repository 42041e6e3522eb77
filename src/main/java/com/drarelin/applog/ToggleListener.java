/*
 * Notified with a boolean each time a state is switched on or off.
 */
package com.drarelin.applog;

public interface ToggleListener {
    void onToggle(boolean enabled);
}
