/*
 * Supplies a map of string headers on each call to getHeaders().
 */
package com.drarelin.applog;

import java.util.HashMap;

public interface HeaderProvider {
    HashMap<String, String> getHeaders();
}
