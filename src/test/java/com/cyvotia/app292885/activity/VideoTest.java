/*
 * Drives the video screen through buffering, play and pause, auto-hiding controls and error
 * reporting. ShadowVideoView runs no real player. So the test plants a MediaPlayer in the
 * VideoView and calls the view's private buffering listener and the shadow's prepared and error
 * listeners by hand, in the order a player would. The main looper is advanced in 500 ms steps to
 * reach the controls' timeout. Each state change is awaited with waitFor, which polls until its
 * condition holds.
 */
package com.cyvotia.app292885.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.cyvotia.app292885.AppTestSupport;
import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Video. */
public class VideoTest extends AppTestSupport {

    @Test
    public void bufferedVideoPlaysPausesHidesControlsAndReportsErrors() throws Exception {
        SystemManager.getInstance().start(app);
        Intent intent = new Intent(app, VideoViewActivityNew.class).putExtra("url", HOST + "/media/clip.mp4");
        ActivityController<VideoViewActivityNew> screen = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup();
        VideoViewActivityNew activity = screen.get();
        VideoView video = activity.findViewById(R.id.video_surface);
        ImageButton play = activity.findViewById(R.id.btn_video_play);
        View controls = activity.findViewById(R.id.video_controls);
        ShadowVideoView player = shadowOf(video);
        // The url extra reaches the VideoView unchanged.
        assertEquals(HOST + "/media/clip.mp4", player.getVideoURIString());

        // the player prepares, then reports 5 % and 40 % buffered (the start point is 10 %)
        MediaPlayer mp = new MediaPlayer();
        // mMediaPlayer and mBufferingUpdateListener are private VideoView fields reached by name
        // through reflection, so a platform that renames them breaks this test.
        ReflectionHelpers.setField(video, "mMediaPlayer", mp);
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(video, "mBufferingUpdateListener");
        buffering.onBufferingUpdate(mp, 5);
        player.getOnPreparedListener().onPrepared(mp);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Worked number, going by the comment's 10 % start point: 5 % buffered out of 10 % needed
        // shows as 50 %, and playback must not start yet.
        waitFor(() -> "Buffering... 50%".equals(String.valueOf(shadowOf(loading).getMessage())));
        assertFalse(video.isPlaying());
        buffering.onBufferingUpdate(mp, 40);
        // 40 % passes the start point, so the video plays and the loading dialog closes.
        waitFor(video::isPlaying);
        assertFalse(loading.isShowing());
        // While playing, the button shows the pause icon. A click pauses, swaps in the play icon
        // and leaves the controls visible.
        assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, controls.getVisibility());

        // 5 s untouched: the controls fade out
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return controls.getVisibility() == View.GONE; });
        long now = SystemClock.uptimeMillis();
        // A touch down on the video surface brings the hidden controls back within the next 500
        // ms.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, controls.getVisibility());

        // An unknown media error with extra 0 must open an alert that shows the
        // video_error_message text.
        player.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(activity.getText(R.string.video_error_message), shadowOf(error).getMessage());
        // Walks the activity through the rest of its lifecycle so that its pause, stop and destroy
        // code runs inside the test.
        screen.pause().stop().destroy();
    }
}
