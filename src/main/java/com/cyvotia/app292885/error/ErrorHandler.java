/*
 * Static helpers that route exceptions into logging; report also forwards to analytics when that
 * is available, while log and logWarning only write warnings.
 */
package com.cyvotia.app292885.error;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.logging.Logger;

public final class ErrorHandler {
    public static final void report(Throwable e) {
        if (SystemManager.getInstance().getAnalytics() != null) {
            SystemManager.getInstance().getAnalytics().reportError(e);
        }
        Logger tracker = StatsComponent.getLogger();
        // When no logger is available, the stack trace is printed instead.
        if (tracker != null) {
            tracker.error(e.getMessage(), e);
        } else {
            e.printStackTrace();
        }
    }

    public static final void log(String msg, Throwable e) {
        StatsComponent.getLogger().warn(msg, e);
    }

    public static final void logWarning(String msg, Throwable e) {
        // Only the message text is kept here, so the stack trace is not logged.
        StatsComponent.getLogger().warn(msg + ":" + e.getMessage());
    }
}
