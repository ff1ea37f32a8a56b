// Stand-in for the YouTube Android Player API (not served): a view that hands out a player which renders nothing.
// It plays by the clock: while playing, the position follows SystemClock until the video's length is reached.
// Every answer comes through the main thread's message queue, never from inside the call.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.util.regex.Pattern;

import unnamed.YouTubePlayer;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    /** The length of every video; a test may change it. */
    public static int videoLengthMillis = 3 * 60 * 1000;

    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    /**
     * Ignores the developer key and always succeeds with wasRestored false; the real view connects
     * to the YouTube app's service and can call onInitializationFailure.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private boolean playing;
        private int positionMillis;
        private long startedAt;

        private final Runnable endCheck = new Runnable() {
            @Override
            public void run() {
                if (playing && getCurrentTimeMillis() >= videoLengthMillis) {
                    playing = false;
                    positionMillis = videoLengthMillis;
                    if (stateListener != null) {
                        stateListener.onVideoEnded();
                    }
                } else if (playing) {
                    scheduleEnd();
                }
            }
        };

        /**
         * Ignored here, while the real player changes which controls it shows.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void loadVideo(final String videoId) {
            playing = false;
            positionMillis = 0;
            handler.removeCallbacks(endCheck);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener == null) {
                        return;
                    }
                    stateListener.onLoading();
                    if (videoId == null || !VIDEO_ID.matcher(videoId).matches()) {
                        stateListener.onError(PlayerError.INVALID_VIDEO_ID);
                        return;
                    }
                    stateListener.onLoaded(videoId);
                    play();
                    stateListener.onVideoStarted();
                }
            });
        }

        @Override
        public void play() {
            if (playing) {
                return;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis() - positionMillis;
            scheduleEnd();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackListener != null) {
                        playbackListener.onPlaying();
                    }
                }
            });
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            positionMillis = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(endCheck);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackListener != null) {
                        playbackListener.onPaused();
                    }
                }
            });
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        /**
         * The same fixed length for every video; the real player gives the loaded video's
         * duration.
         */
        @Override
        public int getDurationMillis() {
            return videoLengthMillis;
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) {
                return positionMillis;
            }
            return (int) Math.min(videoLengthMillis, SystemClock.uptimeMillis() - startedAt);
        }

        @Override
        public void seekToMillis(final int millis) {
            positionMillis = Math.max(0, Math.min(videoLengthMillis, millis));
            startedAt = SystemClock.uptimeMillis() - positionMillis;
            if (playing) {
                scheduleEnd();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackListener != null) {
                        playbackListener.onSeekTo(millis);
                    }
                }
            });
        }

        @Override
        public void release() {
            playing = false;
            stateListener = null;
            playbackListener = null;
            handler.removeCallbacksAndMessages(null);
        }

        private void scheduleEnd() {
            handler.removeCallbacks(endCheck);
            handler.postDelayed(endCheck, videoLengthMillis - getCurrentTimeMillis());
        }
    }
}
