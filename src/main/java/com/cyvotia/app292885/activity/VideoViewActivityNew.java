/*
 * Landscape full-screen video player for the url extra, with play/pause, back and a seek bar.
 * onCreate connects an AudioClient, shows a cancellable loading dialog and wires listener objects
 * to the VideoView before setting its URI. The control bars fade in on resume and fade out when a
 * timer task fires five seconds after the last scheduleHide call. controlsVisible tracks which of
 * the two states was last requested. onDestroy stops progress updates, playback, the audio client
 * and the timer.
 */
package com.cyvotia.app292885.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.media.video.VideoProgressThread;
import com.cyvotia.app292885.media.audio.AudioClient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity
{
  VideoView videoView;
  VideoProgressThread videoController;
  private VideoProgressTimerTask hideControlsTask;
  AudioClient audioPlayer;
  /**
   * Formats with no decimals: 12.7 becomes 13.
   */
  final NumberFormat numberFormat = new DecimalFormat("#0");
  boolean controlsVisible = true;
  /**
   * Daemon timer, so its thread never keeps the process alive on its own; the one pending hide
   * task is kept in hideControlsTask.
   */
  private final Timer hideTimer = new Timer(true);
  private final int hideDelayMs = 5000;

  boolean videoReady = false;
  /**
   * Read from the video.buffer.percent config value in onCreate.
   */
  float bufferPercent = 0.0F;

  ImageButton playButton = null;

  /**
   * Sets the ready flag and always returns true; onDestroy clears the flag.
   */
  static boolean markVideoReady(VideoViewActivityNew activity)
  {
    activity.videoReady = true;
    return true;
  }

  static void hideControls(VideoViewActivityNew activity)
  {
    // The flag flips as the fades start, not when they end. A showControls call right after
    // therefore sees the controls as hidden and fades them back in.
    if (activity.controlsVisible) {
      View controls = activity.findViewById(R.id.video_controls);
      View nav = activity.findViewById(R.id.video_navigation);
      activity.fadeOut(controls);
      activity.fadeOut(nav);
      activity.controlsVisible = false;
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // STREAM_MUSIC, so the hardware volume keys adjust playback.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    setContentView(R.layout.videoview);

    this.audioPlayer = new AudioClient();
    this.audioPlayer.start(this, null, null, null, null, new VideoPlaybackListener(this));

    this.bufferPercent = SystemManager.getInstance().getCache().getConfigProvider().getFloat("video.buffer.percent");

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);

    final SeekBar progress = (SeekBar)findViewById(R.id.video_progress);
    playButton = (ImageButton)findViewById(R.id.btn_video_play);
    Button back = (Button)findViewById(R.id.btn_video_back);

    Uri videoUri = Uri.parse(getIntent().getExtras().getString("url"));

    // Indeterminate and cancellable; the same dialog goes to the error and prepared listeners.
    final ProgressDialog loadingDialog = ProgressDialog.show(this, "", "Loading...", true, true);

    loadingDialog.setOnCancelListener(new VideoCancelListener(this));

    this.videoView = ((VideoView)findViewById(R.id.video_surface));
    this.videoView.setKeepScreenOn(true);
    this.videoView.setOnErrorListener(new VideoErrorListener(this, loadingDialog));

    this.playButton.setOnClickListener(new VideoPlayPauseListener(this));

    back.setOnClickListener(new VideoBackClickListener(this));

    this.videoView.setOnPreparedListener(new VideoPreparedListener(this, progress, loadingDialog));
    this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
    this.videoView.setOnTouchListener(new VideoTouchListener(this));

    // The URI is set after all listeners, so preparing and error events find them in place.
    this.videoView.setVideoURI(videoUri);

    progress.setOnSeekBarChangeListener(new VideoSeekListener(this));
  }

  protected void onDestroy()
  {
    // Each part is checked for null, so a screen whose setup stopped partway can still be
    // destroyed.
    if (this.videoController != null) {
      this.videoController.stopUpdates();
    }
    if (this.videoView != null) {
      this.videoView.stopPlayback();
    }
    if (this.audioPlayer != null) {
      this.audioPlayer.disconnect();
    }
    this.videoReady = false;
    // Ends the timer's thread, and with it any hide still pending.
    this.hideTimer.cancel();
    super.onDestroy();
  }

  protected void onPause()
  {
    if (this.videoView != null) {
      this.videoView.pause();
      // Paused video shows the play icon, which matches the paused state.
      this.playButton.setImageResource(R.drawable.play_icon);
    }
    super.onPause();
  }

  protected void onResume()
  {
    // Returning to the screen shows the controls and restarts the five-second hide countdown.
    showControls();
    scheduleHide();
    super.onResume();
  }

  final void cancelHideTask()
  {
    if (this.hideControlsTask != null)
      this.hideControlsTask.cancel();
  }

  final void scheduleHide()
  {
    // The old task is cancelled first, so only the latest schedule hides the controls. A TimerTask
    // can be scheduled only once, so each call builds a new one.
    cancelHideTask();
    this.hideControlsTask = new VideoProgressTimerTask(this);
    this.hideTimer.schedule(this.hideControlsTask, this.hideDelayMs);
  }

  final void showControls() {
    if (!this.controlsVisible) {
      View controls = findViewById(R.id.video_controls);
      View nav = findViewById(R.id.video_navigation);
      fadeIn(controls);
      fadeIn(nav);
      this.controlsVisible = true;
    }
  }

  private final void fadeIn(View view)
  {
    ViewParent parent = view.getParent();
    // Puts the bar above its siblings before it fades in.
    parent.bringChildToFront(view);
    // Fill-after keeps the end state once the animation finishes.
    Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    fadeInAnimation.reset();
    fadeInAnimation.setAnimationListener(new ShowViewOnAnimationStart(this, view));
    fadeInAnimation.setFillAfter(true);
    view.startAnimation(fadeInAnimation);
  }

  final void fadeOut(View view) {
    // Fill-after keeps the view faded once the animation finishes.
    Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    fadeOutAnimation.reset();
    fadeOutAnimation.setAnimationListener(new HideViewOnAnimationEnd(this, view));
    fadeOutAnimation.setFillAfter(true);
    view.startAnimation(fadeOutAnimation);
  }
}
