/*
 * A timer task that, each time a Timer fires it, asks its cache manager to remove expired entries.
 */
package com.cyvotia.app292885.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {

    private CacheManager cache;

    CleanupTask(CacheManager cache) {
        this.cache = cache;
    }

    public final void run() {
        this.cache.removeExpired();
    }
}
