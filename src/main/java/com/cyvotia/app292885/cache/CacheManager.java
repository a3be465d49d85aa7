/*
 * Keeps a map from key to CacheEntry and a TreeSet of ExpiryKey that orders the same keys for
 * expiry, and every method that changes the cache updates both. Writes go through put, which
 * indexes the entry and then calls trim to apply the item and byte limits. Reads go through get,
 * which can fill misses from a CacheLoader. A daemon Timer running CleanupTask is rebuilt whenever
 * the reap cycle or the running flag changes, and retain and release pause and resume it. All
 * public methods synchronize on the manager.
 */
package com.cyvotia.app292885.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * Holds Cacheables by key as CacheEntry records, ordered for expiry by ExpiryKey. Entries past
 * their time to live are reaped every reap cycle; past the item or byte capacity the earliest
 * expiry goes first. An entry that goes is let go through Cacheable.onRemove(context, true).
 */
public class CacheManager {
    protected Context context;

    /**
     * Must hold exactly the keys in expiryKeys, because removeExpired looks each expiry key up
     * here and uses the result without a null check.
     */
    private final Map entries;
    /**
     * Walked from first to last by removeExpired and trim. expiryKeyOf gives no-expiry entries
     * Long.MAX_VALUE so they come last.
     */
    private final TreeSet expiryKeys = new TreeSet();

    /**
     * Zero or less means no limit.
     */
    private int maxCapacity;
    /**
     * Limit on the summed getSize of all values. Zero or less means no byte limit, and trim then
     * skips summing sizes.
     */
    private long maxCapacityBytes;

    /**
     * Zero or less means entries never expire.
     */
    private long defaultTTL;

    /**
     * Zero or less means no cleanup runs.
     */
    private long reapCycle;
    private Timer reaper;
    private boolean running;

    /**
     * Optional loader for get misses; null means a miss returns null.
     */
    private CacheLoader refFactory;

    /**
     * Starts with no byte limit, no time to live and no reaper. These stay off until the setters
     * and start are called.
     */
    public CacheManager(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        this.entries = new HashMap(initialCapacity);
        this.maxCapacity = maxCapacity;
    }

    /**
     * Replaces the constructor's context. Later getSize and onRemove calls use this one.
     */
    public void init(Context context) {
        this.context = context;
        start(context);
    }

    /**
     * Starts the cleanup timer; subclasses start their own workers here.
     */
    public synchronized void start(Context context) {
        running = true;
        // While reapCycle is still zero this schedules nothing. A later setReapCycle schedules the
        // timer because running is now true.
        scheduleReaper();
    }

    /**
     * Stores the value under the key with the default time to live; true when it is still held
     * after the capacity limits are applied.
     */
    public synchronized boolean put(Comparable key, Cacheable value) {
        CacheEntry old = (CacheEntry) entries.get(key);
        if (old != null) {
            // The replaced value shares the key, and so its file, with the new one: it is only
            // dropped from the index, not let go.
            expiryKeys.remove(expiryKeyOf(old));
        }
        // Each put uses the defaultTTL in force at that moment. Changing defaultTTL later does not
        // touch entries already held.
        CacheEntry entry = new CacheEntry(this, value, key, defaultTTL);
        entries.put(key, entry);
        expiryKeys.add(expiryKeyOf(entry));
        // trim can evict the new entry itself. Example: with a 1000-byte limit holding a and b,
        // putting a 1500-byte c removes a, then b, then c, so put returns false.
        trim();
        return entries.containsKey(key);
    }

    /**
     * The stored value; with none stored and a ref factory set, a new value is created with the
     * factory, put and returned. Without a factory an unknown key gives null.
     */
    public final synchronized Cacheable get(Comparable key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry != null) {
            return entry.getValue();
        }
        Cacheable value = null;
        // A null result from the factory is not cached, so the next get for that key asks the
        // factory again.
        if (refFactory != null) {
            value = refFactory.load(key);
            if (value != null) {
                // put runs trim, so the value returned here may already have been evicted and let
                // go when capacity is tight.
                put(key, value);
            }
        }
        return value;
    }

    /**
     * Empties the cache without letting its values go, so their files stay.
     */
    public final synchronized void clear() {
        entries.clear();
        expiryKeys.clear();
    }

    /**
     * A copy of the keys held now.
     */
    public final synchronized Set getKeys() {
        return new HashSet(entries.keySet());
    }

    /**
     * Lets go of every entry whose expiry time has passed; entries with no expiry stay.
     */
    public final synchronized void removeExpired() {
        long now = System.currentTimeMillis();
        for (Iterator iter = expiryKeys.iterator(); iter.hasNext();) {
            ExpiryKey expiryKey = (ExpiryKey) iter.next();
            CacheEntry entry = (CacheEntry) entries.get(expiryKey.key);
            // Keys are ordered by expiry and no-expiry entries sort last, so the first live one
            // ends the walk.
            if (entry.isNoExpiry() || entry.getExpiryTime() > now) {
                break;
            }
            iter.remove();
            entries.remove(expiryKey.key);
            // onRemove runs after the entry is out of both structures, while the manager's lock is
            // still held.
            entry.getValue().onRemove(context, true);
        }
    }

    public final synchronized void setDefaultTTL(long defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    public final synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        scheduleReaper();
    }

    public final synchronized void setRefFactory(CacheLoader refFactory) {
        this.refFactory = refFactory;
    }

    /**
     * Keeps everything held while the screen is paused: the cleanup timer stops until release.
     */
    public final synchronized void retain() {
        running = false;
        // Because running is now false, scheduleReaper only cancels the current timer.
        scheduleReaper();
    }

    /**
     * Starts the cleanup timer again after retain.
     */
    public final synchronized void release() {
        running = true;
        scheduleReaper();
    }

    private void scheduleReaper() {
        if (reaper != null) {
            // A cancelled Timer cannot take new tasks, so a new one is built below rather than
            // reusing this one.
            reaper.cancel();
            reaper = null;
        }
        if (running && reapCycle > 0) {
            // A daemon timer does not keep the process alive. The first run comes after one full
            // cycle, then one every cycle.
            reaper = new Timer(true);
            reaper.schedule(new CleanupTask(this), reapCycle, reapCycle);
        }
    }

    /**
     * Lets go of entries, earliest expiry first, until both capacity limits hold.
     */
    private void trim() {
        // Sizes are summed afresh on every call, one getSize per entry.
        long bytes = 0;
        if (maxCapacityBytes > 0) {
            for (Iterator iter = entries.values().iterator(); iter.hasNext();) {
                bytes += ((CacheEntry) iter.next()).getValue().getSize(context);
            }
        }
        // The loop ends once both limits hold or nothing is left to evict. Example: maxCapacity 3
        // with 5 entries removes the two that come first in expiry order.
        while (!expiryKeys.isEmpty() && ((maxCapacity > 0 && entries.size() > maxCapacity)
                || (maxCapacityBytes > 0 && bytes > maxCapacityBytes))) {
            ExpiryKey expiryKey = (ExpiryKey) expiryKeys.first();
            expiryKeys.remove(expiryKey);
            CacheEntry entry = (CacheEntry) entries.remove(expiryKey.key);
            if (maxCapacityBytes > 0) {
                bytes -= entry.getValue().getSize(context);
            }
            entry.getValue().onRemove(context, true);
        }
    }

    private ExpiryKey expiryKeyOf(CacheEntry entry) {
        // No-expiry entries keep expiryTime 0, so they are ordered last explicitly.
        return new ExpiryKey(this, entry.getKey(), entry.isNoExpiry() ? Long.MAX_VALUE : entry.getExpiryTime());
    }
}
