/*
 * Receives a URL that was intercepted from a web view.
 */
package com.cyvotia.app292885.links;

public interface UrlHandler {
	void handle(String url);
}
