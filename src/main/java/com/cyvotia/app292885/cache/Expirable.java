/*
 * An object that can report whether it has expired.
 */
package com.cyvotia.app292885.cache;

public interface Expirable {
    public boolean isExpired();
}
