/*
 * Exercises the image cache held by the started SystemManager and the files around it. It covers
 * reloads counted against an attempt limit, eviction past capacity and expiry, saving and
 * reloading the whole cache through DefaultCacheFileStore, and MD5-based file names made on
 * several threads. It also covers a Session written through Codec. Every test puts its settings in
 * place before startImageCache. load() turns the asynchronous ResultCallback into a return value:
 * it records each onStart status in the shared results list and waits until the list has grown.
 */
package com.cyvotia.app292885.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.cache.store.DefaultCacheFileStore;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.image.cache.ImageCache;
import com.cyvotia.app292885.image.cache.ImageCacheRef;
import com.cyvotia.app292885.session.Session;
import com.cyvotia.app292885.util.Codec;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Caches: the queueing cache's reload rules, capacity and expiry, the store file, file names and file persistables. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as the device does, so a non-image fails
public class CachesTest extends AppTestSupport {
    /**
     * IMAGE is served by the test backend. BAD is served with a text body in the attempt-limit
     * test, so decoding it fails under the native graphics mode.
     */
    private static final String IMAGE = HOST + "/images/thumb1.png", BAD = HOST + "/images/bad.png";
    /**
     * Status codes as plain ints, compared exactly with what the callback and the cache refs
     * report.
     */
    private static final int SUCCESS = 16777217, NOT_FOUND = 268435457;
    /**
     * Holds every onStart status in arrival order. load reads the first one added after its own
     * call.
     */
    private final List<Integer> results = new ArrayList<>();

    /**
     * Starting SystemManager builds the components; the image cache comes from its media part, so
     * a test's settings must already be in place.
     */
    private ImageCache startImageCache() {
        SystemManager.getInstance().start(app);
        return SystemManager.getInstance().getMedia().getImageCache();
    }

    /** Asks the cache to load the url and waits for the callback's last call. */
    private int load(ImageCache cache, String url) throws Exception {
        // before marks the list size, so the status returned belongs to this call even when
        // earlier loads left entries behind.
        int before = results.size();
        cache.load(url, new ResultCallback() {
            public void onMessage(String message) {}
            public void onComplete(Object item, Integer statusCode) {}
            public void onError(Exception ex, Integer statusCode) {}
            public void onStart(Object item, Integer statusCode) { results.add(statusCode); }
        });
        // Only onStart is recorded. A load that never calls onStart makes waitFor give up instead
        // of returning.
        waitFor(() -> results.size() > before);
        return results.get(before);
    }

    @Test
    public void queueingCacheReloadsFailuresOnlyUpToTheAttemptLimit() throws Exception {
        setting("image.cache.maxAttempts", "2");
        serve("images/bad.png", "not an image");
        ImageCache cache = startImageCache();
        // get on an unknown url puts a ref for it in the cache; the file-store test below relies
        // on this for a url that is never loaded.
        cache.get(IMAGE);
        cache.get(BAD);

        assertEquals(SUCCESS, load(cache, IMAGE));
        // a loaded item is asked again, but one that holds its image is completed at once
        assertEquals(16777232, load(cache, IMAGE));
        assertEquals(1, backend.getRequestCount("/images/thumb1.png"));

        // attempts 0, 1 and 2 are loaded; past the limit the stored result comes back
        for (int i = 0; i < 4; i++) assertEquals(NOT_FOUND, load(cache, BAD));
        assertEquals(3, backend.getRequestCount("/images/bad.png"));
    }

    @Test
    public void cacheManagerDropsTheEarliestPastCapacityAndReapsExpired() throws Exception {
        // Capacity 2 with three gets drops c, the earliest. The 5 ms sleeps keep the insertion
        // times apart so that "earliest" is well defined.
        setting("image.cache.maxCapacity", "2");
        setting("image.cache.defaultTTL", "400");
        setting("image.cache.reapCycle", "20");
        ImageCache cache = startImageCache();
        for (String name : new String[] {"c", "b", "a"}) {
            cache.get(HOST + "/images/" + name + ".png");
            Thread.sleep(5);
        }
        assertEquals(Set.of(HOST + "/images/b.png", HOST + "/images/a.png"), cache.getKeys());
        // Once the time-to-live passes, the reaper, running every reapCycle, empties the cache;
        // waitFor polls until it has.
        waitFor(() -> cache.getKeys().isEmpty());
    }

    @Test
    public void cacheFileStoreRoundTripAndCorruptStorePurge() throws Exception {
        ImageCache cache = startImageCache();
        // The round trip covers three kinds of ref: one loaded, one never loaded, and the empty
        // url.
        assertEquals(SUCCESS, load(cache, IMAGE));
        cache.get(HOST + "/images/never.png");
        cache.get(""); // an empty url is stored as an empty value
        DefaultCacheFileStore store = new DefaultCacheFileStore("rules.cache");
        store.save(app, cache);
        cache.clear();

        store.load(app, cache);
        assertEquals(Set.of(IMAGE, HOST + "/images/never.png", ""), cache.getKeys());
        assertEquals(SUCCESS, ((ImageCacheRef) cache.get(IMAGE)).getResult());
        // A ref that was never loaded comes back with status 17895697, distinct from SUCCESS, so
        // each ref's own result survives the file.
        assertEquals(17895697, ((ImageCacheRef) cache.get(HOST + "/images/never.png")).getResult());

        File file = new File(SystemManager.getInstance().getSettings().getCacheDirSource().getCacheDir(app), "rules.cache");
        // Text that is not a store must make load throw IOException, delete the file and leave the
        // cache empty.
        Files.write(file.toPath(), "not a store".getBytes("UTF-8"));
        try {
            store.load(app, cache);
            fail("a corrupt store loads");
        } catch (IOException expected) {
        }
        assertFalse(file.exists());
        assertTrue(cache.getKeys().isEmpty());
    }

    @Test
    public void fileNamesAreTheirUrlsHashesWhenMadeOnSeveralThreads() throws Exception {
        List<Callable<Boolean>> namers = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            String url = HOST + "/images/" + t + ".png";
            // The expected name is the MD5 of the url's bytes as 32 lowercase hex digits. %032x
            // zero-pads it, so digests that start with zero bytes still give 32 characters.
            String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes())));
            namers.add(() -> {
                ImageCacheRef ref = new ImageCacheRef();
                ref.setUrl(url);
                // Each task asks its own ref 2000 times while the pool of four runs the tasks
                // together. Any state getFileName shares between refs would show up as a wrong
                // name on some thread.
                for (int i = 0; i < 2000; i++) if (!expected.equals(ref.getFileName())) return false;
                return true;
            });
        }
        // invokeAll waits for every task, and get rethrows an exception from any of them as a
        // failure here.
        for (Future<Boolean> named : Executors.newFixedThreadPool(4).invokeAll(namers)) assertTrue(named.get());
    }

    @Test
    public void filePersistableRoundTripThroughCodec() throws Exception {
        Session session = new Session("session_rules");
        session.markStarted();
        session.save(app);
        String text = new String(Files.readAllBytes(new File(app.getFilesDir(), "session_rules").toPath()), "UTF-8");
        // Each saved line is key:value, with key and value each Codec-encoded and the line ending
        // in a newline; the plain key must not appear in the file.
        assertTrue(text.contains(Codec.encodeToString("startTimeMS".getBytes()) + ":"
                + Codec.encodeToString(String.valueOf(session.getStartTime()).getBytes()) + "\n"));
        assertFalse(text.contains("startTimeMS"));

        Session read = new Session("session_rules");
        // load returns true when the file named by the session's name is read back; the start time
        // must survive the round trip.
        assertTrue(read.load(app));
        assertEquals(session.getStartTime(), read.getStartTime());
    }
}
