/*
 * Holds an attribute array whose single entry is R.attr.backgroundAlpha.
 */
package com.cyvotia.app292885;

public final class StyleIds {
   public static final int[] attrs = { R.attr.backgroundAlpha };
}
