/*
 * Checks session reporting against the test backend. A session_ file in the files directory marks
 * a report still waiting to be sent, and restart() stops and starts the manager to trigger a new
 * send. The steps are: a first send succeeds; a send during a 500 error leaves one file; a later
 * successful start sends both the kept and the new session; and with sessions disabled nothing is
 * sent or kept.
 */
package com.cyvotia.app292885;

import static org.junit.Assert.assertEquals;

import com.cyvotia.backend.BackendServer;

import org.junit.Test;

import java.io.File;

/** Session reporting. */
public class SessionReportingTest extends AppTestSupport {

    private static final String SESSION = BackendServer.SESSION_PATH;

    private int sessionFiles() {
        File[] files = app.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
        // listFiles returns null when the directory cannot be listed, and that case counts as zero
        // files.
        return files == null ? 0 : files.length;
    }

    private void restart() {
        SystemManager.getInstance().stop(app);
        SystemManager.getInstance().start(app);
    }

    @Test
    public void sessionsAreSentKeptOnFailureAndResent() throws Exception {
        SystemManager.getInstance().start(app);
        waitFor(() -> backend.getSessions().size() == 1 && sessionFiles() == 0);
        BackendServer.Session sent = backend.getSessions().get(0);
        assertEquals(DEVICE_ID, sent.udid);
        assertEquals("292885", sent.app);
        assertEquals("1001", sent.build);

        backend.setFailStatus(500);
        restart();
        waitFor(() -> backend.getRequestCount(SESSION) == 2);
        // waitFor only sees that the failed request arrived. The short sleep gives the app time to
        // write the kept file before counting.
        Thread.sleep(200);
        assertEquals(1, sessionFiles());

        backend.setFailStatus(0);
        restart();
        // Three sessions means the first one plus the kept one and the new one, which brings the
        // request count to four.
        waitFor(() -> backend.getSessions().size() == 3 && sessionFiles() == 0);

        setting("session.enabled", "false");
        restart();
        waitFor(() -> sessionFiles() == 0);
        // The count staying at four shows that a disabled start sends nothing and leaves no file
        // behind.
        assertEquals(4, backend.getRequestCount(SESSION));
        assertEquals(3, backend.getSessions().size());
    }
}
