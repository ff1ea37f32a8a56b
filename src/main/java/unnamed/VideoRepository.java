/*
 * Parses the JSON resource catalog.json into three static maps on the first call of any public
 * method and answers from them. Videos are keyed by id, so a video in several categories is one
 * shared VideoEntry, and its liked or locked flag shows in all of them. Stored lists go out as
 * copies, and the liked list is recomputed on each request.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The video catalog, read from catalog.json on first use. One VideoEntry per video; "liked_videos" is the category
 * of the liked videos, in catalog order.
 */
public final class VideoRepository {
    public static final String LIKED_VIDEOS = "liked_videos";
    private static final String LIKED_VIDEOS_TITLE = "Liked Videos";

    /**
     * Insertion-ordered maps keep categories in catalog order and videos in order of first
     * appearance, which is the order of the liked list.
     */
    private static Map<String, CategoryInfo> categories;
    private static Map<String, ArrayList<VideoEntry>> categoryVideos;
    private static Map<String, VideoEntry> videos;

    private VideoRepository() {
    }

    /**
     * Synchronized so concurrent first calls parse only once; every later call returns at the null
     * check.
     */
    private static synchronized void load() {
        if (videos != null) {
            return;
        }
        categories = new LinkedHashMap<>();
        categoryVideos = new LinkedHashMap<>();
        videos = new LinkedHashMap<>();
        try (InputStream in = VideoRepository.class.getClassLoader().getResourceAsStream("catalog.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JSONArray catalog = new JSONObject(json).getJSONArray("categories");
            for (int i = 0; i < catalog.length(); i++) {
                JSONObject category = catalog.getJSONObject(i);
                String categoryId = category.getString("id");
                categories.put(categoryId, new CategoryInfo(categoryId, category.getString("title")));
                ArrayList<VideoEntry> list = new ArrayList<>();
                JSONArray items = category.getJSONArray("videos");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    // An id seen earlier reuses that entry, so its title, thumbnail and lock come
                    // from its first occurrence; an id repeated within one category appears twice
                    // in that list.
                    VideoEntry video = videos.get(item.getString("id"));
                    if (video == null) {
                        video = new VideoEntry();
                        video.id = item.getString("id");
                        video.title = item.getString("title");
                        video.thumbnailUrl = item.getString("thumbnail");
                        video.isLocked = item.optBoolean("locked");
                        videos.put(video.id, video);
                    }
                    list.add(video);
                }
                categoryVideos.put(categoryId, list);
            }
        } catch (IOException | JSONException e) {
            // A read error or a missing required key surfaces as an unchecked
            // IllegalStateException from whichever public call triggered the load.
            throw new IllegalStateException("catalog.json can't be read", e);
        }
    }

    public static ArrayList<VideoEntry> getVideos(String categoryId) {
        load();
        if (LIKED_VIDEOS.equals(categoryId)) {
            ArrayList<VideoEntry> liked = new ArrayList<>();
            for (VideoEntry video : videos.values()) {
                if (video.isLiked) {
                    liked.add(video);
                }
            }
            return liked;
        }
        ArrayList<VideoEntry> list = categoryVideos.get(categoryId);
        // An unknown id gives an empty list; a known one gives a copy, so callers may change it
        // freely, though the entries themselves are shared.
        return list == null ? new ArrayList<VideoEntry>() : new ArrayList<>(list);
    }

    public static VideoEntry getVideoAt(int position, String categoryId) {
        ArrayList<VideoEntry> list = getVideos(categoryId);
        // Out-of-range positions give null rather than throwing; in a 3-video category only 0 to 2
        // return a video.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public static VideoEntry getVideoById(String videoId, String categoryId) {
        for (VideoEntry video : getVideos(categoryId)) {
            if (video.id.equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    public static CategoryInfo getCategory(String categoryId) {
        load();
        if (LIKED_VIDEOS.equals(categoryId)) {
            // The liked category gets a fresh CategoryInfo per call; an unknown id gives null.
            return new CategoryInfo(LIKED_VIDEOS, LIKED_VIDEOS_TITLE);
        }
        return categories.get(categoryId);
    }

    public static void setVideoLiked(String videoId, boolean liked) {
        load();
        // An id not in the catalog is ignored.
        VideoEntry video = videos.get(videoId);
        if (video != null) {
            video.isLiked = liked;
        }
    }

    public static void setVideoLocked(String videoId, boolean locked) {
        load();
        VideoEntry video = videos.get(videoId);
        if (video != null) {
            video.isLocked = locked;
        }
    }
}
