/*
 * Common base for the app's screens: each instance owns a Handler built around it, hides the title
 * bar on create, and offers an empty handleMessage for subclasses to override.
 */
package com.cyvotia.app292885.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity
{
  private Handler handler = new ActivityMessageHandler(this);

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FEATURE_NO_TITLE must be requested before any setContentView, so subclasses call
    // super.onCreate first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  protected void handleMessage(Message msg)
  {
  }

  public final Handler getHandler()
  {
    return handler;
  }
}
