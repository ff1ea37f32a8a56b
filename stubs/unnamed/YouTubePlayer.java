// Stand-in for the YouTube Android Player API (not served): the player's interface, played by YouTubePlayerView.
package unnamed;

public interface YouTubePlayer {

    /**
     * The real Provider also declares initialize(developerKey, listener); this one declares
     * nothing.
     */
    interface Provider {
    }

    /**
     * The real enum also has DEFAULT and MINIMAL.
     */
    enum PlayerStyle {
        CHROMELESS
    }

    enum PlayerError {
        INVALID_VIDEO_ID
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(PlayerError error);
    }

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    int getDurationMillis();

    int getCurrentTimeMillis();

    void seekToMillis(int millis);

    void release();
}
