/*
 * A catalog video's data plus its mutable liked, locked and web-player flags.
 */
package unnamed;

public class VideoEntry {
    public String id;
    public String title;
    public String thumbnailUrl;
    public boolean isLiked;
    public boolean isLocked;
    public boolean useWebPlayer;
}
