/*
 * Pairs a cache key with an expiry time, so a sorted collection of these keys orders them by
 * earliest expiry first, with ties broken by key.
 */
package com.cyvotia.app292885.cache;

/**
 * Helper wrapper class for performing expiry according to the time set in the values.
 *
 */
final class ExpiryKey implements Comparable {
    private CacheManager cache;
    private long expiry;
    Comparable key;

    ExpiryKey(CacheManager cache, Comparable key, long expiry) {
        this.cache = cache;
        this.expiry = expiry;
        this.key = key;
    }

    //implementation of Comparable
    public final int compareTo(Object object) {
        // The argument must be another ExpiryKey; anything else throws ClassCastException.
        ExpiryKey other = (ExpiryKey) object;
        if (other.expiry > this.expiry) {
            return -1;
        } else if (other.expiry < this.expiry) {
            return 1;
        }

        // Equal expiries fall back to the keys, compared other-to-this, so ties sort in reverse
        // key order. For example, keys "a" and "b" with the same expiry place "b" first.
        int compare = other.key.compareTo(this.key);
        if (compare != 0) {
            return compare;
        }

        return 0;
    }

    /**
     * Hashing and equality depend only on the owning cache and the key, not on the expiry.
     */
    public final int hashCode() {
        int r = 31 + cache.hashCode();
        r = r * 31 + (key == null ? 0 : key.hashCode());
        return r;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            ExpiryKey other = (ExpiryKey) obj;
            if (!cache.equals(other.cache))
                return false;

            // A null key equals only another null key.
            if (this.key == null) {
                if (other.key != null) {
                    return false;
                }
            } else if (!this.key.equals(other.key)) {
                return false;
            }
            return true;
        }
    }

    public final String toString() {
        return key.toString();
    }
}
