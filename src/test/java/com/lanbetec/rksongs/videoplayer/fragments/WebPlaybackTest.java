/*
 * Drives the web player fragment: its WebView loads the video page, the script from remote config
 * is injected when the page finishes, and the page reports states through a JavaScript interface
 * named Android. Before each test, the first two lullabies are marked for the web player so that
 * launch picks this fragment.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanbetec.rksongs.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.CompletableFuture;

import unnamed.RemoteConfigHelper;
import unnamed.VideoRepository;

public class WebPlaybackTest extends PlayerScreenTest {

    @Before
    public void lullabiesNeedTheWebPlayer() {
        VideoRepository.getVideoAt(0, "lullabies").useWebPlayer = true;
        VideoRepository.getVideoAt(1, "lullabies").useWebPlayer = true;
    }

    /**
     * Robolectric's WebView runs no page, so this calls the registered WebViewClient's
     * onPageFinished with the last URL and returns the shadow for further checks.
     */
    private ShadowWebView pageFinished() {
        WebYTPlayerFragment player = webPlayer();
        ShadowWebView web = shadowOf(player.youtubePlayerWebView);
        web.getWebViewClient().onPageFinished(player.youtubePlayerWebView, web.getLastLoadedUrl());
        return web;
    }

    @Test
    public void webPlayerLoadsThePageInjectsTheScriptAndFollowsTheBridge() {
        launch("lullabies", 0);
        idle();
        WebYTPlayerFragment player = webPlayer();
        assertEquals("Rock-a-bye Baby", title());
        assertEquals("https://www.youtube.com/watch?v=rkLullaby01", shadowOf(player.youtubePlayerWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, player.videoLoadingIndicator.getVisibility());

        ShadowWebView web = pageFinished();
        String script = RemoteConfigHelper.getInstance().getString("web_player_script");
        assertTrue(script.contains("Android.onStateChange(state)"));
        // The script is expected to load wrapped in a javascript: URL, with the WebView shown and
        // the thumbnail and loading indicator hidden.
        assertEquals("javascript:(function() { " + script + "})()", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, player.youtubePlayerWebView.getVisibility());
        assertEquals(View.INVISIBLE, player.playerThumbnail.getVisibility());
        assertEquals(View.INVISIBLE, player.videoLoadingIndicator.getVisibility());

        WebYTPlayerFragment bridge = (WebYTPlayerFragment) web.getJavascriptInterface("Android");
        // 1, 2 and 0 follow the YouTube IFrame player states playing, paused and ended: the icon
        // is expected to follow them, and ended moves on.
        bridge.onStateChange(1);
        assertTrue(showsPause(player.playPauseButton));
        click(player.playPauseButton);
        assertTrue(web.getLastLoadedUrl().contains("player.pauseVideo()"));
        bridge.onStateChange(2);
        assertFalse(showsPause(player.playPauseButton));
        click(player.playPauseButton);
        assertTrue(web.getLastLoadedUrl().contains("player.playVideo()"));

        bridge.onStateChange(0);
        idle();
        assertEquals("Hush Little Baby", title());
        // The next video keeps the same fragment; previous is expected to load rkLullaby01 into
        // the existing page with a loadVideoById script.
        assertSame(player, shown());
        click(activity.findViewById(R.id.play_previous));
        assertEquals("Rock-a-bye Baby", title());
        assertTrue(web.getLastLoadedUrl().contains("player.loadVideoById('rkLullaby01')"));
    }

    @Test
    public void theBridgeReportsFromItsOwnThreadUntilTheScreenCloses() throws Exception {
        launch("lullabies", 0);
        idle();
        final WebYTPlayerFragment bridge = (WebYTPlayerFragment) pageFinished().getJavascriptInterface("Android");

        // The call runs on a pool thread, and the views are expected to change only after idle()
        // runs the main looper.
        CompletableFuture.runAsync(() -> bridge.onStateChange(1)).get();
        assertFalse("views change on the main thread only", showsPause(bridge.playPauseButton));
        idle();
        assertTrue(showsPause(bridge.playPauseButton));

        // After destroy, a call from another thread must finish without throwing, since get()
        // rethrows any failure.
        controller.pause().stop().destroy();
        CompletableFuture.runAsync(() -> bridge.onStateChange(0)).get();
    }

    @Test
    public void recreationKeepsTheWebPlayersTime() {
        launch("lullabies", 0);
        idle();
        // The time is passed as a string, as the page reports it, and recreation is expected to
        // reload the page and add a seekTo(42.5) to the injected script.
        webPlayer().setCurrentTime("42.5");

        recreate();
        assertEquals("Rock-a-bye Baby", title());
        assertTrue(pageFinished().getLastLoadedUrl().endsWith(";player.seekTo(42.5)})()"));
    }
}
