/*
 * Permission calls that plugins make on the game activity. One call only checks, one may also ask,
 * and one reports whether asking is allowed now.
 */
package com.drarelin.base.plugin;

/**
 * What plugins ask of the game activity (XXAndroidActivityBase).
 */
public interface IAndroidActivityBase {

    // True when all are granted; otherwise may ask for the missing ones and returns false.
    boolean checkAndRequestPermission(String[] perNames, boolean bCheckCanReqire);

    boolean checkPermission(String[] perNames);

    boolean getCanRequestPermission();
}
