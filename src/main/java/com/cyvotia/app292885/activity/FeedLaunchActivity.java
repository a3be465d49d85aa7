/*
 * Shows a loading screen, starts the shared system and its database, then loads the feed named by
 * the url extra. The loader gets an IntentLaunchListener that holds a prepared WebViewActivity
 * intent. Any failure is reported and followed by binding, releasing and unbinding an AudioClient.
 */
package com.cyvotia.app292885.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.media.audio.AudioClient;

public class FeedLaunchActivity extends BaseActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
	  try {
		    setContentView(R.layout.loading_screen);
		    getWindow().setWindowAnimations(0);
		    SystemManager.getInstance().start(this);
		    SystemManager.getInstance().getDatabase().start(this);
		    Intent newIntent = new Intent(this, WebViewActivity.class);
		    newIntent.putExtras(getIntent().getExtras());
		    newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    String id = getIntent().getExtras().getString("id");
		    // The id extra fills entry_url only when no entry_url was passed; an existing one is
		    // kept.
		    if ((getIntent().getExtras().getString("entry_url") == null) && (id != null)) {
		      newIntent.putExtra("entry_url", id);
		    }
		    String url = getIntent().getExtras().getString("url");
		    IntentLaunchListener callback = new IntentLaunchListener(this, newIntent);
		    SystemManager.getInstance().getFeeds().getFeedService().loadFeed(url, callback);
	  } catch (Exception ex) {
		    ErrorHandler.report(ex);
		    // Cleanup has its own try, so a failure there is reported instead of escaping
		    // onCreate.
		    try {
		      AudioClient player = new AudioClient();
		      player.bind();
		      player.releasePlayer();
		      player.unbind();
		    } catch (Exception ex2) {
		      ErrorHandler.report(ex2);
		    }
	  }
  }
}
