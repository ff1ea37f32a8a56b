/*
 * Shows one video of a category in a player fragment in the content view and moves between videos
 * as the player controls call back. onCreate reads the position from the intent or saved state;
 * after that only showVideo changes it, and showVideo also picks, reuses or replaces the fragment.
 * A native ad is requested on each creation and handed to the player fragment on screen. EventBus
 * analytics events are tracked while the activity is started.
 */
package com.lanbetec.rksongs.videoplayer;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.lanbetec.rksongs.videoplayer.fragments.NativeYTPlayerFragment;
import com.lanbetec.rksongs.videoplayer.fragments.WebYTPlayerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import unnamed.AdNetwork;
import unnamed.AnalyticsEventBuilder;
import unnamed.NativeAdData;
import unnamed.PlayerControlsListener;
import unnamed.VideoAnalytics;
import unnamed.VideoEntry;
import unnamed.VideoRepository;

/**
 * Plays the video at VIDEO_POSITION of the category CATEGORY_ID, in the native player or, for a video that needs
 * it, in the web player.
 */
public class VideoPlayerActivity extends Activity implements PlayerControlsListener {
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String VIDEO_POSITION = "VIDEO_POSITION";

    private String categoryId;
    private int videoPosition;
    private NativeAdData nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins, so a recreated activity keeps the position it moved to; with neither
        // saved state nor intent extras this throws a NullPointerException.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        categoryId = state.getString(CATEGORY_ID);
        videoPosition = state.getInt(VIDEO_POSITION);

        // After recreation the fragment manager restores the player fragment itself, so calling
        // showVideo here would replace it with a fresh one.
        if (savedInstanceState == null) {
            showVideo(videoPosition);
        }

        // When the ad arrives it goes straight to the fragment now in the content view; a fragment
        // created later can read it through getNativeAd.
        AdNetwork.loadNativeAd(new AdNetwork.NativeAdListener() {
            @Override
            public void onNativeAdLoaded(NativeAdData ad) {
                nativeAd = ad;
                Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
                if (fragment instanceof NativeYTPlayerFragment) {
                    ((NativeYTPlayerFragment) fragment).loadNativeAd();
                } else if (fragment instanceof WebYTPlayerFragment) {
                    ((WebYTPlayerFragment) fragment).loadNativeAd();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(CATEGORY_ID, categoryId);
        outState.putInt(VIDEO_POSITION, videoPosition);
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onAnalyticsEvent(AnalyticsEventBuilder event) {
        VideoAnalytics.trackEvent(event.name, event.video);
    }

    public NativeAdData getNativeAd() {
        return nativeAd;
    }

    /**
     * Re-runs showVideo, which chooses the web player only when the current video's useWebPlayer
     * flag is set; with the flag clear the native player stays or comes back.
     */
    public void switchToWebPlayer() {
        showVideo(videoPosition);
    }

    /**
     * An out-of-range position, such as -1 from Previous on the first video, gives a null video
     * and leaves the position and fragment unchanged.
     */
    private void showVideo(int position) {
        VideoEntry video = VideoRepository.getVideoAt(position, categoryId);
        if (video == null) {
            return;
        }
        videoPosition = position;

        Fragment shown = getFragmentManager().findFragmentById(android.R.id.content);
        // A fragment of the needed kind keeps its player and just loads the new video; otherwise a
        // new fragment of that kind replaces it.
        if (video.useWebPlayer && shown instanceof WebYTPlayerFragment) {
            ((WebYTPlayerFragment) shown).loadVideo(position, categoryId);
        } else if (!video.useWebPlayer && shown instanceof NativeYTPlayerFragment) {
            ((NativeYTPlayerFragment) shown).playVideo(position, categoryId);
        } else {
            Fragment fragment;
            if (video.useWebPlayer) {
                WebYTPlayerFragment webPlayer = new WebYTPlayerFragment();
                webPlayer.setCurrentVideo(position, categoryId);
                fragment = webPlayer;
            } else {
                NativeYTPlayerFragment nativePlayer = new NativeYTPlayerFragment();
                nativePlayer.setCurrentVideo(position, categoryId);
                fragment = nativePlayer;
            }
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onClickToggleFullscreen(View view) {
        // Anything but landscape, including the unspecified default, goes to landscape; landscape
        // goes back to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onClickPlayPrevious(View view) {
        showVideo(videoPosition - 1);
    }

    @Override
    public void onClickPlayNext(View view) {
        showVideo(videoPosition + 1);
    }

    @Override
    public void onVideoSelected(View view, String videoId) {
        // Matches by id within the current category; an id not found is ignored.
        ArrayList<VideoEntry> videos = VideoRepository.getVideos(categoryId);
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).id.equals(videoId)) {
                showVideo(i);
                return;
            }
        }
    }
}
