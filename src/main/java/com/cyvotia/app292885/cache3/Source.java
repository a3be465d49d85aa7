/*
 * Supplies the URL that ResourceLoader.load downloads from.
 */
package com.cyvotia.app292885.cache3;

public interface Source {
    String getUrl();
}
