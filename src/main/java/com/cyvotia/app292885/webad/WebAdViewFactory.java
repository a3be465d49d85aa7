/*
 * Supplies banner views as WebViews: createView builds one with JavaScript enabled, and
 * bindListener attaches an AdWebViewClient when a listener is given and then loads the ad page
 * from the app's assets.
 */
package com.cyvotia.app292885.webad;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app292885.ads.BannerProvider;
import com.cyvotia.app292885.ads.Callback;

import java.security.InvalidParameterException;

public final class WebAdViewFactory implements BannerProvider {
  @Override
  public final View createView(final Activity activity) {
    if (activity == null) {
      throw new InvalidParameterException();
    }

    WebView view = new WebView(activity);
    view.getSettings().setJavaScriptEnabled(true);
    return view;
  }

  @Override
  public final void bindListener(final View view, final Callback listener) {
    WebView webView = (WebView) view;
    if (webView == null) {
      throw new InvalidParameterException();
    }

    if (listener != null) {
      webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
    }

    // The page loads even with a null listener, in which case no completion callback is made.
    webView.loadUrl("file:///android_asset/custom_ad_tag.html");
  }
}
