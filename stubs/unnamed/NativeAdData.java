// Stand-in for the ad network's native ad (the ad network is not rebuilt): the assets that an ad carries, any of them null.
package unnamed;

import android.graphics.drawable.Drawable;

public class NativeAdData {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;

    public NativeAdData(String headline, String body, String callToAction, Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
