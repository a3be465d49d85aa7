/*
 * Full-screen viewer for one album image and its caption. onCreate reads the url and caption
 * extras, hands the flipper, image and caption views to an ImageViewLoadCallback, and asks the
 * shared image cache to load the url with a ProgressMessageCallback tied to this activity.
 * Messages with code 10002 reach handleMessage, which forwards them to that callback's onLoaded.
 * onDestroy recycles the cached drawable through the same class.
 */
package com.cyvotia.app292885.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.album.callback.ProgressMessageCallback;
import com.cyvotia.app292885.album.display.ImageViewLoadCallback;

public class AlbumImageActivity extends BaseActivity
{
  private ImageViewLoadCallback presenter;
  private ProgressMessageCallback imageLoader;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FLAG_FULLSCREEN hides the status bar.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.album_image_view);
    ViewFlipper flipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
    ImageView image = (ImageView)findViewById(R.id.album_image);
    TextView caption = (TextView)findViewById(R.id.album_caption);
    // The first child is shown while the image loads.
    flipper.setDisplayedChild(0);

    // getExtras() is null when the intent carries no extras, so both reads throw in that case.
    final String url = getIntent().getExtras().getString("url");
    final String captionString = getIntent().getExtras().getString("caption");

    if (presenter != null) {
      StatsComponent.getLogger().info("Disposing image");
      ImageViewLoadCallback.recycleCachedDrawable();
    }
    presenter = new ImageViewLoadCallback(flipper, image, caption, url, captionString);
    imageLoader = new ProgressMessageCallback(this);
    SystemManager.getInstance().getMedia().getImageCache().load(url, imageLoader);
  }

  protected final void handleMessage(Message msg)
  {
    // Any other message code is ignored.
    if (msg.what == 10002)
      presenter.onLoaded(this, msg);
  }

  protected void onDestroy()
  {
    if (presenter != null) {
      StatsComponent.getLogger().info("Disposing image");
      ImageViewLoadCallback.recycleCachedDrawable();
    }
    super.onDestroy();
  }
}
