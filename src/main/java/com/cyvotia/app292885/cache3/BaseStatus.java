/*
 * Stores the integer status code for Status implementations; subclasses cannot override how it is
 * read or written.
 */
package com.cyvotia.app292885.cache3;

public abstract class BaseStatus implements Status {
    private int status = 268435456;

    public BaseStatus() {
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }
}
