/*
 * Covers the screen's outside services: sharing through a short link, native-ad binding,
 * rewarded-ad unlocking and analytics events. Ads exist only after a test queues them with
 * AdNetwork, and events are read back from the log under the VideoAnalytics tag.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanbetec.rksongs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdNetwork;
import unnamed.NativeAdData;
import unnamed.VideoRepository;

public class ShareAdsAnalyticsTest extends PlayerScreenTest {

    @Test
    public void shareSendsTheShortLink() {
        launch("kids_songs", 0);
        idle();
        NativeYTPlayerFragment player = nativePlayer();

        // There is no idle after the click, so the progress overlay is expected to show while the
        // link is made, then to be gone once idle() lets the result arrive and the send intent
        // start.
        player.shareButton.performClick();
        assertEquals(View.VISIBLE, player.progressDialog.getVisibility());
        idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The text is expected to be a fixed prefix followed by a link whose last path part is
        // four letters or digits.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("Hey! Check this out: https://links\\.videoapp\\.example/[A-Za-z0-9]{4}"));
        assertEquals(View.GONE, player.progressDialog.getVisibility());
    }

    @Test
    public void aNativeAdIsShownWithoutThePartsItLacks() {
        // The queued ad has no body and no icon, so those views are expected to be GONE while the
        // headline and call to action show.
        AdNetwork.queueNativeAd(new NativeAdData("Learn colours", null, "Install", null));
        launch("kids_songs", 0);
        idle();

        UnifiedNativeAdView ad = (UnifiedNativeAdView) nativePlayer().nativeAdPlaceholder.getChildAt(0);
        assertEquals("Learn colours", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals(View.GONE, ad.getBodyView().getVisibility());
        assertEquals("Install", ((TextView) ad.getCallToActionView()).getText().toString());
        assertEquals(View.VISIBLE, ad.getCallToActionView().getVisibility());
        assertEquals(View.GONE, ad.getIconView().getVisibility());
    }

    /**
     * Taps the first up-next row, which for a locked video is expected to open the dialog tagged
     * CustomRewardDialog, then presses its positive button.
     */
    private void watchAdToUnlockTheNext() {
        click(upNextItem(0));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CustomRewardDialog");
        click(((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void aLockedVideoPlaysOnceAWatchedAdUnlocksIt() {
        launch("nursery_rhymes", 2);
        idle();

        watchAdToUnlockTheNext();
        assertEquals("Humpty Dumpty", title());
        // With no rewarded ad queued, the current video stays, the no-ad toast shows and position
        // 3 stays locked.
        assertEquals(activity.getString(R.string.reward_no_ad), ShadowToast.getTextOfLatestToast());
        assertTrue(VideoRepository.getVideoAt(3, "nursery_rhymes").isLocked);

        // One queued rewarded ad is used up by one watch, and its reward is expected to unlock
        // position 3.
        AdNetwork.queueRewardedAd();
        watchAdToUnlockTheNext();
        assertFalse(VideoRepository.getVideoAt(3, "nursery_rhymes").isLocked);

        click(upNextItem(0));
        assertEquals("Hickory Dickory Dock", title());
    }

    @Test
    public void playLikeAndShareEventsReachTheLog() {
        launch("kids_songs", 0);
        idle();
        click(activity.findViewById(R.id.play_next));
        click(nativePlayer().likeButton);
        // The 900 ms idle lets the like land before the unlike, so both likeChange events are
        // expected, with liked=true and liked=false.
        idleFor(900);
        click(nativePlayer().likeButton);
        click(nativePlayer().shareButton);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoAnalytics")) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("videoPlay category=kids_songs position=1"));
        assertTrue(logged.contains("videoLike video=rkKidsSng02"));
        assertTrue(logged.contains("likeChange video=rkKidsSng02 category=kids_songs liked=true"));
        assertTrue(logged.contains("videoUnlike video=rkKidsSng02"));
        assertTrue(logged.contains("likeChange video=rkKidsSng02 category=kids_songs liked=false"));
        assertTrue(logged.contains("videoShare category=kids_songs position=1"));
    }
}
