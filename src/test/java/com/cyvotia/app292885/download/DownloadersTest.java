/*
 * Tests the downloaders against the local test server. It covers the byte limit, which HTTP
 * statuses count as failures, a timeout against a socket that accepts but never replies, and how
 * CompositeDownloader falls back from its primary to its secondary. Every downloader goes through
 * setUp, which calls setup(app) and then sets the byte limit. The served big.txt is 20000 bytes of
 * a repeating a to z run, so partial output can be checked against a prefix of it.
 */
package com.cyvotia.app292885.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Downloads: the size limit, HTTP statuses, timeouts, and the composite's fallback. */
public class DownloadersTest extends AppTestSupport {
    /**
     * Status codes as plain ints, compared exactly with the results the downloaders return.
     */
    private static final int NOT_FOUND = 268435457, UNKNOWN = 268435712, TOO_LARGE = 268439568, SUCCESS = 16777217;
    private byte[] big;

    @Before
    public void startComponents() throws Exception {
        SystemManager.getInstance().start(app);
        // 20000 ASCII bytes encode one to one in UTF-8, so the served body is exactly these bytes.
        big = new byte[20000];
        for (int i = 0; i < big.length; i++) big[i] = (byte) ('a' + i % 26);
        serve("files/big.txt", new String(big, "UTF-8"));
    }

    /**
     * setup comes before setMaxBytes. According to the composite helper's comment, each setup
     * gives an HttpDownloader a fresh connection pool.
     */
    private <T extends BaseDownloader> T setUp(T downloader, long maxBytes) {
        downloader.setup(app);
        downloader.setMaxBytes(maxBytes);
        return downloader;
    }

    @Test
    public void sizeLimitGivesTooLargeAndWritesNothingPastIt() throws Exception {
        // unknown length: the limit is met while reading, the chunk that crosses it is dropped
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With a 10000-byte limit on an unknown length, the limit is met mid-read. Output must be
        // non-empty, at most 10000 bytes, and an exact prefix of big, so the chunk that crossed
        // the limit was not written.
        assertEquals(TOO_LARGE, setUp(new UrlDownloader(app), 10000).download(HOST + "/files/big.txt", out, null));
        assertTrue(out.size() > 0 && out.size() <= 10000);
        assertArrayEquals(Arrays.copyOf(big, out.size()), out.toByteArray());

        // known length over the limit: refused before reading
        out.reset();
        // HttpDownloader sees the 20000-byte length before reading and refuses, leaving out empty.
        assertEquals(TOO_LARGE, setUp(new HttpDownloader(app), 10000).download(HOST + "/files/big.txt", out, null));
        assertEquals(0, out.size());

        // within the limit everything is written
        assertEquals(SUCCESS, setUp(new UrlDownloader(app), 20000).download(HOST + "/files/big.txt", out, null));
        assertArrayEquals(big, out.toByteArray());
    }

    @Test
    public void httpStatusesOtherThanOkAreFailures() throws Exception {
        setting("net.connection.timeout", "2000");
        HttpDownloader http = setUp(new HttpDownloader(app), 10000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(NOT_FOUND, http.download(HOST + "/files/missing.txt", out, null));
        // the session path answers 403 to a request without its key
        assertEquals(UNKNOWN, http.fetch(HOST + "/analytics/log_application_download", null).status);
        assertEquals(0, out.size());

        // each refused response gave its connection back, so the pool of two still serves
        assertEquals(TOO_LARGE, http.fetch(HOST + "/files/big.txt", null).status);
        serve("files/small.txt", "small");
        assertEquals(SUCCESS, http.download(HOST + "/files/small.txt", out, null));
        assertEquals("small", out.toString("UTF-8"));
    }

    @Test
    public void urlDownloaderGivesUpOnAServerThatNeverAnswers() throws Exception {
        // A loopback server socket with a backlog of 1 that accepts connections at the OS level
        // but never writes, so the downloader must give up by itself. The 40 s wait only bounds
        // the test, and the status expected on giving up is 268435473.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<DownloadResult> fetch = Executors.newSingleThreadExecutor().submit(
                    () -> new UrlDownloader(app).fetch("http://127.0.0.1:" + silent.getLocalPort() + "/feed.xml", null));
            assertEquals(268435473, fetch.get(40, TimeUnit.SECONDS).status);
        }
    }

    /** A composite as the components build it; each setup gives the primary a fresh connection pool. */
    private CompositeDownloader composite() {
        // Limits of 10000 for the primary and 30000 for the fallback: big.txt is too large only
        // for the primary.
        return new CompositeDownloader(setUp(new HttpDownloader(app), 10000), setUp(new UrlDownloader(app), 30000));
    }

    @Test
    public void compositeFallsBackOnErrorsButNotOnTooLarge() throws Exception {
        CompositeDownloader composite = composite();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // too large for the primary: returned as it is, the fallback is not asked
        assertEquals(TOO_LARGE, composite.download(HOST + "/files/big.txt", out, null));
        assertEquals(TOO_LARGE, composite.fetch(HOST + "/files/big.txt", null).status);
        // One request per call in total, so the fallback made none after TOO_LARGE.
        assertEquals(2, backend.getRequestCount("/files/big.txt"));

        // a not-found is tried again with the fallback, in download and in fetch
        composite = composite();
        assertEquals(NOT_FOUND, composite.download(HOST + "/files/missing.txt", out, null));
        assertEquals(NOT_FOUND, composite.fetch(HOST + "/files/missing.txt", null).status);
        // Four requests: each of the two calls asked the primary and then the fallback.
        assertEquals(4, backend.getRequestCount("/files/missing.txt"));

        // a scheme the primary cannot fetch is read by the fallback
        java.io.File local = new java.io.File(app.getFilesDir(), "local.txt");
        Files.write(local.toPath(), "local content".getBytes("UTF-8"));
        // A file: uri goes through the primary to the fallback, which reads the local file; out
        // ends up holding only its text.
        assertEquals(SUCCESS, composite.download(local.toURI().toString(), out, null));
        assertEquals("local content", out.toString("UTF-8"));

        // a primary cut off midway: the fallback's copy alone reaches out
        BaseDownloader cut = new BaseDownloader(app) {
            public DownloadResult fetch(String url, StringCallback callback) {
                DownloadResult result = new DownloadResult();
                result.status = SUCCESS;
                result.stream = new SequenceInputStream(new ByteArrayInputStream(big, 0, 5000),
                        new InputStream() { public int read() throws IOException { throw new IOException("reset"); } });
                return result;
            }
            // Nothing to set up or release, since fetch builds its stream in memory.
            public void setup(Context context) {}
            public void teardown(Context context) {}
        };
        out.reset();
        assertEquals(SUCCESS, new CompositeDownloader(cut, setUp(new UrlDownloader(app), 30000)).download(HOST + "/files/big.txt", out, null));
        assertArrayEquals(big, out.toByteArray());
    }
}
