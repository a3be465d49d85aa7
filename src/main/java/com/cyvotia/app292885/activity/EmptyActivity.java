/*
 * Bare screen that only shows the fortestsonly layout in the base class's title-less window.
 */
package com.cyvotia.app292885.activity;

import android.os.Bundle;

import com.cyvotia.app292885.R;

public class EmptyActivity extends BaseActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fortestsonly);
  }
}
