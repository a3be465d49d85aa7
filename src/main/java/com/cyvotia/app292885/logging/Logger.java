/*
 * Abstract logging contract with debug, info, warn and error methods; warn and error can also take
 * a Throwable to log with the message.
 */
package com.cyvotia.app292885.logging;

public abstract class Logger {
    public Logger() {
    }

    public abstract boolean isDebugEnabled();

    public abstract void debug(String msg);

    public abstract void info(String msg);

    public abstract void error(String msg);

    public abstract void error(String msg, Throwable e);

    public abstract void warn(String msg);

    public abstract void warn(String msg, Throwable e);

}
