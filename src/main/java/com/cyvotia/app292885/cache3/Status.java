/*
 * Mutable integer code through which ResourceLoader.load reports its outcome.
 */
package com.cyvotia.app292885.cache3;

public interface Status {
    int getStatus();

    void setStatus(int status);
}
