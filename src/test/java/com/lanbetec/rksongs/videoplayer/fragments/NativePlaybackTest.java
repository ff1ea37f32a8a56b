/*
 * Drives the native player fragment through play, pause, seek, previous and next, the end of a
 * video, fullscreen, errors and recreation. Results are read from the fragment's fields and the
 * title view. Each test idles the main looper before asserting, so that work posted by the screen
 * has run.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.lanbetec.rksongs.R;

import org.junit.Test;

import unnamed.VideoRepository;
import unnamed.YouTubePlayer;

public class NativePlaybackTest extends PlayerScreenTest {

    @Test
    public void startShowsTheVideoAndWhatFollows() {
        launch("nursery_rhymes", 0);
        idle();

        assertTrue(shown() instanceof NativeYTPlayerFragment);
        assertEquals("Twinkle Twinkle Little Star", title());
        assertFalse(nativePlayer().likeButton.isLiked());
        assertEquals(View.VISIBLE, nativePlayer().upNextTextView.getVisibility());
        // Three up-next rows are expected after the first nursery_rhymes video, with the list's
        // first laid-out row being the next video.
        assertEquals(3, nativePlayer().upNextVideoListingView.getAdapter().getItemCount());
        assertEquals("Baa Baa Black Sheep", ((TextView) upNextItem(0).findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void playPauseRemainingTimeAndSeek() {
        launch("nursery_rhymes", 0);
        NativeYTPlayerFragment player = nativePlayer();
        // There is no idle() before this, so idleFor both lets playback start and runs 5 seconds
        // of it, after which 02:55 is expected to remain.
        idleFor(5000);
        assertTrue(showsPause(player.playPauseButton));
        assertEquals("02:55", player.playTimeTextView.getText().toString());

        click(player.playPauseButton);
        // While paused, the remaining time is expected to stay at 02:55 even after 3 more seconds.
        idleFor(3000);
        assertFalse(showsPause(player.playPauseButton));
        assertEquals("02:55", player.playTimeTextView.getText().toString());

        click(player.playPauseButton);
        player.seekBar.setProgress(50);
        // The test calls onProgressChanged itself with fromUser true, as a user's drag reports it,
        // and expects progress 50 to seek to 01:29 left.
        player.onProgressChanged(player.seekBar, 50, true);
        idleFor(200);
        assertTrue(showsPause(player.playPauseButton));
        assertEquals("01:29", player.playTimeTextView.getText().toString());
        assertEquals(50, player.seekBar.getProgress());
    }

    @Test
    public void previousAndNextStopAtTheEnds() {
        launch("nursery_rhymes", 0);
        idle();
        NativeYTPlayerFragment player = nativePlayer();

        click(activity.findViewById(R.id.play_previous));
        assertEquals("Twinkle Twinkle Little Star", title());

        // Four next clicks are expected to end on the last video, where the up-next header is
        // GONE. Previous then shows Humpty Dumpty while the same fragment stays attached.
        for (int i = 0; i < 4; i++) {
            click(activity.findViewById(R.id.play_next));
        }
        assertEquals("Hickory Dickory Dock", title());
        assertEquals(View.GONE, player.upNextTextView.getVisibility());

        click(activity.findViewById(R.id.play_previous));
        assertEquals("Humpty Dumpty", title());
        assertSame(player, shown());
    }

    @Test
    public void theEndOfAVideoPlaysTheNext() {
        launch("nursery_rhymes", 1);
        idle();
        NativeYTPlayerFragment player = nativePlayer();

        player.seekBar.setProgress(100);
        // Progress 100 with fromUser true stands for reaching the end, which is expected to start
        // the following video.
        player.onProgressChanged(player.seekBar, 100, true);
        idle();

        assertEquals("Humpty Dumpty", title());
    }

    @Test
    public void fullscreenSwitchesTheOrientation() {
        launch("kids_songs", 0);
        idle();

        click(activity.findViewById(R.id.toggle_fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(activity.findViewById(R.id.toggle_fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aPlayerErrorOrAFailedStartMovesTheVideoToTheWebPlayer() {
        launch("lullabies", 2);
        idle();

        // An INVALID_VIDEO_ID error is expected to mark the entry useWebPlayer and put a
        // WebYTPlayerFragment on the same video. An initialisation failure, given nulls here, is
        // expected to do the same.
        nativePlayer().onError(YouTubePlayer.PlayerError.INVALID_VIDEO_ID);
        idle();

        assertTrue(VideoRepository.getVideoAt(2, "lullabies").useWebPlayer);
        assertTrue(shown() instanceof WebYTPlayerFragment);
        assertEquals("Brahms' Lullaby", title());

        launch("kids_songs", 3);
        idle();
        nativePlayer().onInitializationFailure(null, null);
        idle();
        assertTrue(shown() instanceof WebYTPlayerFragment);
        assertEquals("Five Little Monkeys", title());
    }

    @Test
    public void recreationKeepsTheVideo() {
        launch("kids_songs", 0);
        idle();
        click(activity.findViewById(R.id.play_next));

        // Recreation is expected to keep the current video and leave one fragment rather than add
        // a second, and next still works from the kept position.
        recreate();
        assertEquals("Old MacDonald Had a Farm", title());
        assertEquals(1, activity.getFragmentManager().getFragments().size());

        click(activity.findViewById(R.id.play_next));
        assertEquals("If You're Happy and You Know It", title());
    }
}
