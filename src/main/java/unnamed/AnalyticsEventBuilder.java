/*
 * Pairs an event name with an optional video; forEvent makes one, and withVideo sets the video and
 * returns the same object so calls chain.
 */
package unnamed;

/**
 * An analytics event, posted on the EventBus.
 */
public class AnalyticsEventBuilder {
    public final String name;
    public VideoEntry video;

    private AnalyticsEventBuilder(String name) {
        this.name = name;
    }

    public static AnalyticsEventBuilder forEvent(String name) {
        return new AnalyticsEventBuilder(name);
    }

    public AnalyticsEventBuilder withVideo(VideoEntry video) {
        this.video = video;
        return this;
    }
}
