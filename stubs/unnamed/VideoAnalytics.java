// Stand-in for the analytics service (not had): writes each event with its values to android.util.Log.
package unnamed;

import android.util.Log;

public final class VideoAnalytics {
    private static final String TAG = "VideoAnalytics";

    private VideoAnalytics() {
    }

    public static void trackVideoPlay(int position, String categoryId) {
        Log.i(TAG, "videoPlay category=" + categoryId + " position=" + position);
    }

    public static void trackVideoShare(int position, String categoryId) {
        Log.i(TAG, "videoShare category=" + categoryId + " position=" + position);
    }

    public static void trackLikeChange(VideoEntry video, String categoryId) {
        Log.i(TAG, "likeChange video=" + video.id + " category=" + categoryId + " liked=" + video.isLiked);
    }

    public static void trackEvent(String name, VideoEntry video) {
        Log.i(TAG, name + " video=" + video.id);
    }
}
