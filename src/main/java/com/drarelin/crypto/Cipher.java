/*
 * Transforms a byte array into another byte array according to an int of flags.
 */
package com.drarelin.crypto;

public interface Cipher {
    byte[] transform(byte[] data, int flags);
}
