/*
 * Source that returns exactly the URL string given to its constructor.
 */
package com.cyvotia.app292885.cache3;

public final class UrlSource implements Source {
    private String url;

    public UrlSource(String url) {
        this.url = url;
    }

    @Override
    public final String getUrl() {
       return url;
    }
}
