// Replacement for Firebase Dynamic Links (not served): the parameters that a dynamic link carries. Each set of
// parameters adds its query to the long link.
package unnamed;

import android.net.Uri;

public final class DynamicLinkComponents {

    private DynamicLinkComponents() {
    }

    static class Parameters {
        final String query;

        Parameters(Builder<?> builder) {
            query = builder.query.toString();
        }
    }

    abstract static class Builder<B extends Builder<B>> {
        final StringBuilder query = new StringBuilder();

        @SuppressWarnings("unchecked")
        B add(String key, Object value) {
            query.append('&').append(key).append('=').append(Uri.encode(String.valueOf(value)));
            return (B) this;
        }
    }

    public static class AndroidParameters extends Parameters {
        AndroidParameters(Builder builder) {
            super(builder);
        }

        /**
         * Takes only a package name here; Firebase's Android parameters builder also sets a
         * fallback URL and a minimum version.
         */
        public static class Builder extends DynamicLinkComponents.Builder<Builder> {
            public Builder(String packageName) {
                add("apn", packageName);
            }

            public AndroidParameters build() {
                return new AndroidParameters(this);
            }
        }
    }

    public static class SocialParameters extends Parameters {
        SocialParameters(Builder builder) {
            super(builder);
        }

        public static class Builder extends DynamicLinkComponents.Builder<Builder> {
            public Builder setCampaign(String campaign) {
                return add("utm_campaign", campaign);
            }

            public Builder setSource(String source) {
                return add("utm_source", source);
            }

            public SocialParameters build() {
                return new SocialParameters(this);
            }
        }
    }

    public static class AnalyticsParameters extends Parameters {
        AnalyticsParameters(Builder builder) {
            super(builder);
        }

        public static class Builder extends DynamicLinkComponents.Builder<Builder> {
            public Builder setTitle(String title) {
                return add("st", title);
            }

            public Builder setDescription(String description) {
                return add("sd", description);
            }

            public Builder setImageUrl(Uri imageUrl) {
                return add("si", imageUrl);
            }

            public AnalyticsParameters build() {
                return new AnalyticsParameters(this);
            }
        }
    }
}
