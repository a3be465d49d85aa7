/*
 * Watches the ad WebView for WebAdViewFactory: every link the page opens is sent to another app by
 * an ACTION_VIEW intent, and the callback's onDone fires at most once, when the first page
 * finishes.
 */
package com.cyvotia.app292885.webad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app292885.ads.Callback;

final class AdWebViewClient extends WebViewClient {
  private final Callback listener;
  private final Context context;

  private boolean loaded = false;

  public AdWebViewClient(final Callback listener, final Context context) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      context.startActivity(i);
    } catch (ActivityNotFoundException e) {
      // No app opens this link; the ad stays as it is.
    }
    // Returning true stops the WebView from loading the link itself, even when no app could open
    // it.
    return true;
  }

  @Override
  public final void onPageFinished(final WebView view, final String url) {
    if (!loaded) {
      loaded = true;
      listener.onDone();
    }
  }

  @Override
  public final void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {
    // An error marks the page as handled, so a later onPageFinished does not call onDone.
    if (!loaded) {
      loaded = true;
    }
  }
}
