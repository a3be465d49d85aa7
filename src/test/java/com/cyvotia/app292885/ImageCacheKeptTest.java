/*
 * Checks that image cache entries survive a SystemManager stop and start. Three URLs are loaded:
 * two served images and one missing one. The test waits until each entry's result differs from the
 * value a never-loaded URL reports, then snapshots every key with its result. After a restart it
 * compares that snapshot with one taken from the new cache.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app292885.album.callback.ResultMessageCallback;
import com.cyvotia.app292885.image.cache.ImageCache;
import com.cyvotia.app292885.image.cache.ImageCacheRef;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

/** Image cache kept. */
public class ImageCacheKeptTest extends AppTestSupport {

    @Test
    public void imageCacheEntriesSurviveARestart() throws Exception {
        String[] urls = { HOST + "/images/photo1.png", HOST + "/images/photo2.png", HOST + "/images/missing.png" };
        SystemManager.getInstance().start(app);
        ImageCache cache = SystemManager.getInstance().getMedia().getImageCache();
        // Reading an entry that was never loaded gives the baseline result for "not loaded yet",
        // which the wait below compares against.
        int unloaded = ((ImageCacheRef) cache.get(urls[0])).getResult();
        for (String url : urls) cache.load(url, new ResultMessageCallback(app));
        waitFor(() -> Stream.of(urls).allMatch(url -> ((ImageCacheRef) cache.get(url)).getResult() != unloaded));
        Map<Object, Integer> before = new HashMap<>();
        for (Object key : cache.getKeys()) before.put(key, ((ImageCacheRef) cache.get((String) key)).getResult());
        assertEquals(new TreeSet<>(Set.of(urls)), new TreeSet<>(before.keySet()));
        // The missing image must end with a different result than a found one, so the snapshot
        // covers both outcomes.
        assertNotEquals(before.get(urls[0]), before.get(urls[2]));

        SystemManager.getInstance().stop(app);
        SystemManager.getInstance().start(app);
        ImageCache restored = SystemManager.getInstance().getMedia().getImageCache();
        // Different identity shows the restart built a new cache, so the equal snapshots below
        // come from restored state and not from the same object.
        assertTrue(restored != cache);
        Map<Object, Integer> after = new HashMap<>();
        for (Object key : restored.getKeys()) after.put(key, ((ImageCacheRef) restored.get((String) key)).getResult());
        assertEquals(before, after);
    }
}
