// Stand-in for the ad network (not rebuilt): the native-ad load that VideoPlayerActivity makes and the rewarded ad
// that CustomRewardDialog shows. It serves no ad and grants no reward unless a test's own call queued one.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

public final class AdNetwork {

    public interface NativeAdListener {
        void onNativeAdLoaded(NativeAdData ad);
    }

    public interface RewardListener {
        void onRewarded();
    }

    private static final ArrayDeque<NativeAdData> nativeAds = new ArrayDeque<>();
    private static int rewardedAds;

    private AdNetwork() {
    }

    /** For tests: the next native-ad load is served this ad. */
    public static void queueNativeAd(NativeAdData ad) {
        nativeAds.add(ad);
    }

    /** For tests: the next rewarded ad is there to show, and watching it earns its reward. */
    public static void queueRewardedAd() {
        rewardedAds++;
    }

    public static void loadNativeAd(final NativeAdListener listener) {
        final NativeAdData ad = nativeAds.poll();
        if (ad != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onNativeAdLoaded(ad);
                }
            });
        }
    }

    /** Shows a rewarded ad if there is one; false when there is none to show. */
    public static boolean showRewardedAd(final RewardListener listener) {
        if (rewardedAds == 0) {
            return false;
        }
        rewardedAds--;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded();
            }
        });
        return true;
    }
}
