package com.cyvotia.app292885.util;

/**
 * Marker interface for dialog callbacks; it declares no methods.
 */
public interface DialogCallback {

}
