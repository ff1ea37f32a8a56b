// Replacement for Firebase Dynamic Links (not served): a short link made by FirebaseDynamicLinksClient.
package unnamed;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }
}
