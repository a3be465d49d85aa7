/*
 * Holds one cached value with its key and a lifetime. A positive duration becomes an absolute
 * expiry time at construction, and a zero or negative one marks the entry as never expiring.
 */
package com.cyvotia.app292885.cache;

/**
 * A cache member record
 *
 */
final class CacheEntry {
    private CacheManager cache;
    long expiryTime;
    long duration;
    private Cacheable value;
    private Comparable key;
    private boolean noExpiry;

    public CacheEntry(CacheManager cache, Cacheable value, Comparable key, long duration) {
        this.cache = cache;
        this.noExpiry = false;
        this.value = value;
        this.key = key;
        this.duration = duration;

        // A duration of zero or less leaves expiryTime at 0 and sets noExpiry instead.
        if (duration > 0) {
            long clock = System.currentTimeMillis();
            // avoid overflowing when adding the duration to the current time
            if (duration < Long.MAX_VALUE - clock) {
                this.expiryTime = clock + duration;
            } else {
                // When the sum would overflow, the duration itself is stored as the expiry time.
                this.expiryTime = duration;
            }
        } else {
            this.noExpiry = true;
        }
    }

    public final long getExpiryTime() {
        return this.expiryTime;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final Cacheable getValue() {
        return value;
    }

    public final Comparable getKey() {
        return key;
    }

    public final boolean equals(Object object) {
        return this.value.equals(object);
    }

    /**
     * Hashing and text delegate to the wrapped value.
     */
    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return this.value.toString();
    }

    public final boolean isNoExpiry() {
        return noExpiry;
    }

    public final void setNoExpiry(boolean noExpiry) {
        this.noExpiry = noExpiry;
    }
}
