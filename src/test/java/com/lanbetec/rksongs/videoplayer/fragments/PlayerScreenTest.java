/*
 * Base of the player-screen tests: launch builds VideoPlayerActivity with category and position
 * extras and keeps the controller and activity that the other helpers read, so launch must come
 * first. Helpers find the fragment in android.R.id.content, the title, the up-next rows and the
 * play/pause icon. click and recreate idle the main looper afterwards so that results are visible.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.rksongs.R;
import com.lanbetec.rksongs.videoplayer.VideoPlayerActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Opens VideoPlayerActivity as the app does, with Robolectric as the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public abstract class PlayerScreenTest {
    /**
     * Kept so that recreate, and lifecycle calls such as pause().stop().destroy(), can act on the
     * launched activity.
     */
    ActivityController<VideoPlayerActivity> controller;
    VideoPlayerActivity activity;

    @Before
    public void setUpHost() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    void launch(String categoryId, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.CATEGORY_ID, categoryId)
                .putExtra(VideoPlayerActivity.VIDEO_POSITION, position);
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        activity = controller.get();
    }

    void recreate() {
        // get() after recreate() gives the new activity instance, so the field is replaced; the
        // idle lets that instance's posted work run.
        activity = controller.recreate().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    Fragment shown() {
        // nativePlayer and webPlayer cast this result, so the wrong player kind fails with
        // ClassCastException.
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    NativeYTPlayerFragment nativePlayer() {
        return (NativeYTPlayerFragment) shown();
    }

    WebYTPlayerFragment webPlayer() {
        return (WebYTPlayerFragment) shown();
    }

    String title() {
        return ((android.widget.TextView) activity.findViewById(R.id.video_title)).getText().toString();
    }

    View upNextItem(int index) {
        RecyclerView list = activity.findViewById(R.id.rv_video_listing);
        // getChildAt returns a laid-out row, or null when the index is past the rows on screen.
        return list.getChildAt(index);
    }

    boolean showsPause(ImageView playPause) {
        return playPause.getDrawable().getConstantState() == activity.getDrawable(R.drawable.ic_pause).getConstantState();
    }
}
