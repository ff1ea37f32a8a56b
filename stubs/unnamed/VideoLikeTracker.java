// Stand-in for the video-stats backend (not had): counts likes and unlikes per video and keeps the ids reported
// as needing the web player, in memory.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class VideoLikeTracker {
    private static final Map<String, Integer> likes = new HashMap<>();
    private static final Map<String, Integer> unlikes = new HashMap<>();
    private static final Set<String> webPlayerVideos = new HashSet<>();

    private VideoLikeTracker() {
    }

    public static synchronized void trackLike(String videoId) {
        likes.merge(videoId, 1, Integer::sum);
    }

    public static synchronized void trackUnlike(String videoId) {
        unlikes.merge(videoId, 1, Integer::sum);
    }

    public static synchronized void trackWebPlayer(String videoId) {
        webPlayerVideos.add(videoId);
    }
}
