// Replacement for Firebase Dynamic Links (not served): builds the long link from its parameters and shortens it
// here, to the domain prefix and a code computed from the long link (4 characters for option 2, 17 otherwise).
package unnamed;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FirebaseDynamicLinksClient {
    private static final String CODE_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final FirebaseDynamicLinksClient INSTANCE = new FirebaseDynamicLinksClient();

    private FirebaseDynamicLinksClient() {
    }

    public static FirebaseDynamicLinksClient getInstance() {
        return INSTANCE;
    }

    public Builder createDynamicLink() {
        return new Builder();
    }

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;
        private final DynamicLinkComponents.Parameters[] parameters = new DynamicLinkComponents.Parameters[3];

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(DynamicLinkComponents.AndroidParameters androidParameters) {
            parameters[0] = androidParameters;
            return this;
        }

        public Builder setSocialParameters(DynamicLinkComponents.SocialParameters socialParameters) {
            parameters[1] = socialParameters;
            return this;
        }

        public Builder setAnalyticsParameters(DynamicLinkComponents.AnalyticsParameters analyticsParameters) {
            parameters[2] = analyticsParameters;
            return this;
        }

        /**
         * Shortens locally and returns an already completed task; the real client asks the Dynamic
         * Links service, so its task completes later and can fail on network errors.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffixOption) {
            if (link == null || domainUriPrefix == null) {
                return Tasks.forException(new IllegalArgumentException("A dynamic link needs a link and a domain URI prefix"));
            }
            StringBuilder longLink = new StringBuilder(domainUriPrefix).append("/?link=").append(Uri.encode(link.toString()));
            for (DynamicLinkComponents.Parameters p : parameters) {
                if (p != null) {
                    longLink.append(p.query);
                }
            }
            String code = code(longLink.toString(), suffixOption == 2 ? 4 : 17);
            return Tasks.forResult(new ShortDynamicLink(Uri.parse(domainUriPrefix + "/" + code)));
        }
    }

    private static String code(String longLink, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(longLink.getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < length; i++) {
                code.append(CODE_CHARACTERS.charAt((digest[i] & 0xff) % CODE_CHARACTERS.length()));
            }
            return code.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
