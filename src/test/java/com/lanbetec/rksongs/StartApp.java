/*
 * Builds the player screen from system properties, runs its main looper for a while, then prints a
 * report read back from the screen's views. The player line tells the two player kinds apart by
 * whether a play_time view exists. The up-next titles are printed only while their header is
 * visible.
 */
package com.lanbetec.rksongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.rksongs.videoplayer.VideoPlayerActivity;
import com.like.LikeButton;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The README's start command, not part of the test run: opens VideoPlayerActivity under Robolectric (the host) for
 * -Dcategory and -Dposition, lets it play for -Dseconds, and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StartApp {

    @Test
    public void start() {
        // The host's part: Robolectric doesn't create the manifest's content providers.
        Robolectric.setupContentProvider(PicassoProvider.class);

        // Without the properties, the category is nursery_rhymes and the position is 0;
        // Integer.getInteger also gives 0 when the position value isn't a number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.CATEGORY_ID, System.getProperty("category", "nursery_rhymes"))
                .putExtra(VideoPlayerActivity.VIDEO_POSITION, Integer.getInteger("position", 0));
        Activity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Posted and delayed tasks run only as this call moves the main looper's clock, so
        // -Dseconds (5 when unset) is how much playback happens before the report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.getInteger("seconds", 5)));

        StringBuilder out = new StringBuilder("\n");
        out.append("Title:   ").append(text(screen.findViewById(R.id.video_title))).append('\n');
        out.append("Liked:   ").append(((LikeButton) screen.findViewById(R.id.video_like)).isLiked() ? "yes" : "no").append('\n');
        ImageView playPause = screen.findViewById(R.id.play_pause);
        // Playing is judged by the icon: the drawable's ConstantState matches the one from
        // ic_pause only while the pause icon is shown.
        boolean playing = playPause.getDrawable().getConstantState() == screen.getDrawable(R.drawable.ic_pause).getConstantState();
        TextView playTime = screen.findViewById(R.id.play_time);
        out.append("Player:  ").append(playTime != null ? "native" : "web").append(", ").append(playing ? "playing" : "paused");
        if (playTime != null) {
            out.append(", ").append(playTime.getText()).append(" left");
        }
        out.append('\n');
        if (screen.findViewById(R.id.tv_up_next).getVisibility() == View.VISIBLE) {
            out.append("Up next:\n");
            RecyclerView list = screen.findViewById(R.id.rv_video_listing);
            // Only the rows the RecyclerView has laid out are children, so a long up-next list can
            // print fewer titles than the adapter holds.
            for (int i = 0; i < list.getChildCount(); i++) {
                out.append("  ").append(text(list.getChildAt(i).findViewById(R.id.item_title))).append('\n');
            }
        }
        System.out.println(out);
    }

    private static CharSequence text(View view) {
        return ((TextView) view).getText();
    }
}
