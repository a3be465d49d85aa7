package com.cyvotia.app292885.util;

/**
 * Small Utility class containing a size for a resource. (ie: an image) Contains
 * only height and width attributes
 * 
 */
public final class Size {
    /** The height of the Size */
    public int height;
    /** The width of the Size */
    public int width;
}
