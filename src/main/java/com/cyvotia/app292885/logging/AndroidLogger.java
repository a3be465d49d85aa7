/*
 * Writes to Android's log under one fixed tag and filters each call by a level threshold: debug
 * passes at 1 or below, info at 2, warn at 3 and error at 4.
 */
package com.cyvotia.app292885.logging;

public final class AndroidLogger extends com.cyvotia.app292885.logging.Logger {
    /**
     * Starts at 1, so all four kinds of message pass their checks; reset puts it back to 1.
     */
    private int level = 1;

    public AndroidLogger() {
    }

    @Override
    public boolean isDebugEnabled() {
        return level <= 1;
    }

    @Override
    public void debug(String msg) {
        if(level <= 1)
            android.util.Log.d("CyvoTia", msg);
    }

    @Override
    public void error(String msg) {
        if(level <= 4)
            android.util.Log.e("CyvoTia", msg);
    }

    @Override
    public void error(String msg, Throwable e) {
        if(level <= 4)
            android.util.Log.e("CyvoTia", msg, e);
    }

    @Override
    public void info(String msg) {
        if(level <= 2)
            android.util.Log.i("CyvoTia", msg);
    }

    @Override
    public void warn(String msg) {
        if(level <= 3)
            android.util.Log.w("CyvoTia", msg);
    }

    @Override
    public void warn(String msg, Throwable e) {
        if(level <= 3)
            android.util.Log.w("CyvoTia", msg, e);
    }

    public void reset() {
        level = 1;
    }
}
