/*
 * Player control callbacks: fullscreen toggle, previous, next and picking a video by id.
 */
package unnamed;

import android.view.View;

public interface PlayerControlsListener {
    void onClickToggleFullscreen(View view);

    void onClickPlayPrevious(View view);

    void onClickPlayNext(View view);

    void onVideoSelected(View view, String videoId);
}
