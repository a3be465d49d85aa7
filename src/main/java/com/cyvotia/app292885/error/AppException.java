/*
 * Checked application exception that can wrap an underlying cause.
 */
package com.cyvotia.app292885.error;

public class AppException extends Exception {
    public AppException() {
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
