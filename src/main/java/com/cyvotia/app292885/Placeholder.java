package com.cyvotia.app292885;

/**
 *         Empty placeholder class
 */
public final class Placeholder {
}
