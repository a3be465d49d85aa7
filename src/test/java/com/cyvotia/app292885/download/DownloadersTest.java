package com.cyvotia.app292885.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.SystemManager;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Downloads: the size limit, HTTP statuses, and the composite's fallback. */
public class DownloadersTest extends AppTestSupport {
    private static final int NOT_FOUND = 268435457, UNKNOWN = 268435712, TOO_LARGE = 268439568, SUCCESS = 16777217;
    private byte[] big;

    @Before
    public void startComponents() throws Exception {
        SystemManager.getInstance().start(app);
        big = new byte[20000];
        for (int i = 0; i < big.length; i++) big[i] = (byte) ('a' + i % 26);
        serve("files/big.txt", new String(big, "UTF-8"));
    }

    private <T extends BaseDownloader> T setUp(T downloader, long maxBytes) {
        downloader.setup(app);
        downloader.setMaxBytes(maxBytes);
        return downloader;
    }

    @Test
    public void sizeLimitGivesTooLargeAndWritesNothingPastIt() throws Exception {
        // unknown length: the limit is met while reading, the chunk that crosses it is dropped
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(TOO_LARGE, setUp(new UrlDownloader(app), 10000).download(HOST + "/files/big.txt", out, null));
        assertTrue(out.size() > 0 && out.size() <= 10000);
        assertArrayEquals(Arrays.copyOf(big, out.size()), out.toByteArray());

        // known length over the limit: refused before reading
        out.reset();
        assertEquals(TOO_LARGE, setUp(new HttpDownloader(app), 10000).download(HOST + "/files/big.txt", out, null));
        assertEquals(0, out.size());

        // within the limit everything is written
        assertEquals(SUCCESS, setUp(new UrlDownloader(app), 20000).download(HOST + "/files/big.txt", out, null));
        assertArrayEquals(big, out.toByteArray());
    }

    @Test
    public void httpStatusesOtherThanOkAreFailures() throws Exception {
        HttpDownloader http = setUp(new HttpDownloader(app), 10000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(NOT_FOUND, http.download(HOST + "/files/missing.txt", out, null));
        // the session path answers 403 to a request without its key
        assertEquals(UNKNOWN, http.fetch(HOST + "/analytics/log_application_download", null).status);
        assertEquals(0, out.size());
    }

    /** A composite as the components build it; each setup gives the primary a fresh connection pool. */
    private CompositeDownloader composite() {
        return new CompositeDownloader(setUp(new HttpDownloader(app), 10000), setUp(new UrlDownloader(app), 30000));
    }

    @Test
    public void compositeFallsBackOnErrorsButNotOnTooLarge() throws Exception {
        CompositeDownloader composite = composite();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // too large for the primary: returned as it is, the fallback is not asked
        assertEquals(TOO_LARGE, composite.download(HOST + "/files/big.txt", out, null));
        assertEquals(TOO_LARGE, composite.fetch(HOST + "/files/big.txt", null).status);
        assertEquals(2, backend.getRequestCount("/files/big.txt"));

        // a not-found is tried again with the fallback, in download and in fetch
        composite = composite();
        assertEquals(NOT_FOUND, composite.download(HOST + "/files/missing.txt", out, null));
        assertEquals(NOT_FOUND, composite.fetch(HOST + "/files/missing.txt", null).status);
        assertEquals(4, backend.getRequestCount("/files/missing.txt"));

        // a scheme the primary cannot fetch is read by the fallback
        java.io.File local = new java.io.File(app.getFilesDir(), "local.txt");
        Files.write(local.toPath(), "local content".getBytes("UTF-8"));
        assertEquals(SUCCESS, composite.download(local.toURI().toString(), out, null));
        assertEquals("local content", out.toString("UTF-8"));
    }
}
