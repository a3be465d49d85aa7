/*
 * Final AppException subtype whose constructors only pass an optional cause to AppException.
 */
package com.cyvotia.app292885.error;

public final class WrappedException extends com.cyvotia.app292885.error.AppException {
    public WrappedException() {
    }

    public WrappedException(Throwable throwable) {
        super(throwable);
    }
}
