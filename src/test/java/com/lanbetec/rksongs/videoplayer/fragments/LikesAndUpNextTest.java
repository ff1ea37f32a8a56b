/*
 * Checks liking, unliking and the up-next list on the screen that PlayerScreenTest launches,
 * comparing views with the entries VideoRepository holds. Tests that depend on which videos are
 * liked first set that state with likeOnly. Tests that need the web player set useWebPlayer on an
 * entry before launch.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanbetec.rksongs.R;
import com.like.LikeButton;

import org.junit.Test;

import unnamed.VideoEntry;
import unnamed.VideoRepository;

public class LikesAndUpNextTest extends PlayerScreenTest {

    private String upNextTitle(int index) {
        return ((TextView) upNextItem(index).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void likeAndUnlikeTheCurrentVideo() {
        launch("kids_songs", 0);
        idle();
        NativeYTPlayerFragment player = nativePlayer();
        VideoEntry video = VideoRepository.getVideoAt(0, "kids_songs");

        // The like is expected to reach the VideoEntry only after a delay: false right after the
        // click, true once 900 ms of looper time have run. The unlike below is expected to apply
        // at once.
        click(player.likeButton);
        assertFalse(video.isLiked);
        idleFor(900);
        assertTrue(video.isLiked);
        assertTrue(player.likeButton.isLiked());

        click(player.likeButton);
        assertFalse(video.isLiked);
        assertFalse(player.likeButton.isLiked());
    }

    /**
     * Unlikes every entry that getVideos("liked_videos") returns, then likes the given ids, so the
     * liked list the test launches doesn't depend on likes set earlier.
     */
    private static void likeOnly(String... videoIds) {
        for (VideoEntry video : VideoRepository.getVideos("liked_videos")) {
            VideoRepository.setVideoLiked(video.id, false);
        }
        for (String videoId : videoIds) {
            VideoRepository.setVideoLiked(videoId, true);
        }
    }

    @Test
    public void unlikingInLikedVideosMovesOnThenClosesTheScreen() {
        likeOnly("rkKidsSng02", "rkNursery02");
        launch("liked_videos", 0);
        idle();
        assertEquals("Baa Baa Black Sheep", title());

        // Unliking the shown video in the liked list is expected to move to the next liked one;
        // unliking the last one left closes the activity.
        click(nativePlayer().likeButton);
        assertEquals("Old MacDonald Had a Farm", title());
        assertFalse(activity.isFinishing());

        click(nativePlayer().likeButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlikingTheLastLikedVideoInTheWebPlayerClosesTheScreen() {
        likeOnly("rkLullaby01", "rkLullaby02");
        VideoRepository.getVideoById("rkLullaby02", "lullabies").useWebPlayer = true;
        launch("liked_videos", 1);
        idle();

        click(webPlayer().likeButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upNextListsTheFollowingVideosAndATapPlaysOne() {
        launch("kids_songs", 1);
        idle();
        // From kids_songs position 1, the list is expected to hold the two following videos. After
        // a tap plays the first of them, one remains.
        assertEquals(2, nativePlayer().upNextVideoListingView.getAdapter().getItemCount());
        assertEquals("If You're Happy and You Know It", upNextTitle(0));
        assertEquals("Five Little Monkeys", upNextTitle(1));

        click(upNextItem(0));
        assertEquals("If You're Happy and You Know It", title());
        assertEquals(1, nativePlayer().upNextVideoListingView.getAdapter().getItemCount());
    }

    @Test
    public void likeAndUnlikeFromTheList() {
        launch("kids_songs", 2);
        idle();
        LikeButton like = upNextItem(0).findViewById(R.id.item_like);
        VideoEntry video = VideoRepository.getVideoById("rkKidsSng04", "kids_songs");

        click(like);
        assertTrue(video.isLiked);
        click(like);
        assertFalse(video.isLiked);
    }
}
