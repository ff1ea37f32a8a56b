/*
 * Plays a video from VideoRepository in a WebView that loads the YouTube watch page and controls
 * it through injected JavaScript, while showing the title, the like state, an up-next list and an
 * optional native ad. loadVideo is the entry point: it stores position and category, refreshes the
 * info views, and then either tells an already-ready page to switch videos or calls loadPlayer to
 * load the page. The page reports back through the @JavascriptInterface methods, which update
 * playing and currentTime and pass track ends to the host's PlayerControlsListener. videoPosition
 * and categoryId are shared by every handler and must point at an existing entry before any of
 * them run.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.lanbetec.rksongs.R;
import com.lanbetec.rksongs.customviews.CustomRewardDialog;
import com.lanbetec.rksongs.customviews.CustomTextView;
import com.lanbetec.rksongs.videolisting.adapter.ListItemViewHolder;
import com.lanbetec.rksongs.videoplayer.VideoPlayerActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.DynamicLinkComponents;
import unnamed.FirebaseDynamicLinksClient;
import unnamed.LikeListener;
import unnamed.NativeAdData;
import unnamed.PlayerControlsListener;
import unnamed.RemoteConfigHelper;
import unnamed.ShortDynamicLink;
import unnamed.AnalyticsEventBuilder;
import unnamed.CategoryInfo;
import unnamed.VideoAnalytics;
import unnamed.VideoEntry;
import unnamed.VideoLikeTracker;
import unnamed.VideoListAdapter;
import unnamed.VideoRepository;

/**
 * Implements VideoItemActionListener so that taps, likes and unlikes in the up-next list come back
 * here; those rows are looked up by id within the current categoryId.
 */
public class WebYTPlayerFragment extends Fragment implements ListItemViewHolder.VideoItemActionListener {

    /**
     * The web view, thumbnail and loading indicator must be in every layout; the other bound views
     * may be absent and stay null, which is why each use of them is guarded.
     */
    @BindView(R.id.youtube_player_webview)
    WebView youtubePlayerWebView;
    @BindView(R.id.player_thumbnail)
    ImageView playerThumbnail;
    @BindView(R.id.video_loading_indicator)
    RelativeLayout videoLoadingIndicator;
    @BindView(R.id.play_pause)
    ImageView playPauseButton;
    @BindView(R.id.fl_ad_placeholder)
    FrameLayout nativeAdPlaceholder;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.progress_dialog)
    LinearLayout progressDialog;
    @BindView(R.id.video_like)
    LikeButton likeButton;
    @BindView(R.id.video_share)
    ImageView shareButton;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.tv_up_next)
    CustomTextView upNextTextView;
    @BindView(R.id.rv_video_listing)
    RecyclerView upNextVideoListingView;

    /**
     * -1 means no video has been chosen, and onCreateView starts playback only for another value,
     * so setCurrentVideo, loadVideo or restored state must set it first.
     */
    private int videoPosition = -1;
    private String categoryId = null;
    /**
     * Becomes true only after the watch page has finished loading and the control script is
     * injected; until then loadVideo reloads the page and play/pause clicks are ignored.
     */
    private boolean playerReady;
    /**
     * Mirrors the state the page last reported through onStateChange and decides whether a
     * play/pause click pauses or plays.
     */
    private boolean playing;
    private VideoListAdapter upNextAdapter;
    private PlayerControlsListener playerControlsListener;
    /**
     * Playback position in seconds as last reported by the page; it is saved across recreation and
     * used to seek once the page reloads, with 0 meaning no seek.
     */
    private double currentTime = 0;

    /**
     * State is restored before the adapter is built because the adapter is created with the
     * current categoryId; if a video is set, it and the ad are loaded right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_yt_player, container, false);
        ButterKnife.bind(this, view);

        // On recreation the saved position, category and time replace anything set through
        // setCurrentVideo, so the reloaded page seeks to the saved time.
        if (null != savedInstanceState) {
            videoPosition = savedInstanceState.getInt("VIDEO_POSITION");
            categoryId = savedInstanceState.getString("CATEGORY_ID");
            currentTime = savedInstanceState.getDouble("CURRENT_TIME");
        }

        setupClickListeners();

        if (null != upNextVideoListingView) {
            upNextVideoListingView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            upNextAdapter = new VideoListAdapter(categoryId, this);
            upNextVideoListingView.setAdapter(upNextAdapter);
        }

        if (videoPosition != -1) {
            loadVideo(videoPosition, categoryId);
            loadNativeAd();
        }

        return view;
    }

    /**
     * Attaches like and share handlers only when those optional views exist; each handler reads
     * videoPosition and categoryId when the event fires, not when it was attached.
     */
    private void setupClickListeners() {
        if (null != likeButton) {
            likeButton.setOnLikeListener(new LikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The like work runs 900 ms later and first checks again that the fragment is
                    // still attached, since it may have been detached in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null == getActivity() || !isAdded()) {
                                return;
                            }

                            VideoEntry videoEntry = VideoRepository.getVideoAt(videoPosition, categoryId);
                            VideoLikeTracker.trackLike(videoEntry.id);
                            EventBus.getDefault()
                                    .post(AnalyticsEventBuilder.forEvent("videoLike")
                                            .withVideo(videoEntry));
                            VideoRepository.setVideoLiked(videoEntry.id, true);
                            // Refreshes the title and like button from the repository after the
                            // liked flag has been written.
                            updateVideoInfo();
                            VideoAnalytics.trackLikeChange(videoEntry, categoryId);
                        }
                    }, 900);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    VideoEntry videoEntry = VideoRepository.getVideoAt(videoPosition, categoryId);
                    VideoLikeTracker.trackUnlike(videoEntry.id);
                    EventBus.getDefault()
                            .post(AnalyticsEventBuilder.forEvent("videoUnlike")
                                    .withVideo(videoEntry));
                    VideoRepository.setVideoLiked(videoEntry.id, false);
                    VideoAnalytics.trackLikeChange(videoEntry, categoryId);
                    // In the liked category the list is read again: with 5 entries and position 2
                    // the entry now at 2 is loaded; with 3 entries and position 3 the position is
                    // past the end and the activity is closed.
                    if (categoryId.equals("liked_videos")) {
                        ArrayList<VideoEntry> likedVideos = VideoRepository.getVideos(categoryId);
                        if (likedVideos.size() > videoPosition) {
                            loadVideo(videoPosition, categoryId);
                        } else {
                            getActivity().finish();
                            // Returns so that updateVideoInfo never runs with a position that is
                            // out of range.
                            return;
                        }
                    }
                    updateVideoInfo();
                }
            });
        }

        if (null != shareButton) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress view stays visible while the short link is built; the
                    // completion listener hides it on success and failure alike.
                    if (null != progressDialog) {
                        progressDialog.setVisibility(View.VISIBLE);
                    }

                    VideoEntry videoEntry = VideoRepository.getVideoAt(videoPosition, categoryId);
                    CategoryInfo categoryInfo = VideoRepository.getCategory(categoryId);
                    // The long link joins category and video id, so category "abc" and id "xyz"
                    // end in "/abc/xyz".
                    String link = "https://videos.example/" + categoryId + "/" + videoEntry.id;
                    FirebaseDynamicLinksClient.getInstance().createDynamicLink()
                            .setLink(Uri.parse(link))
                            .setDomainUriPrefix("https://links.example")
                            .setAndroidParameters(new DynamicLinkComponents.AndroidParameters.Builder(getActivity().getPackageName()).build())
                            .setSocialParameters(new DynamicLinkComponents.SocialParameters.Builder()
                                    .setSource("video-share")
                                    .build())
                            .setAnalyticsParameters(new DynamicLinkComponents.AnalyticsParameters.Builder()
                                    .setTitle(videoEntry.title)
                                    .setDescription(categoryInfo.title)
                                    .setImageUrl(Uri.parse(videoEntry.thumbnailUrl))
                                    .build())
                            .buildShortDynamicLink(2)
                            .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                                @Override
                                public void onSuccess(ShortDynamicLink shortDynamicLink) {
                                    // The link arrives asynchronously, so the fragment may be
                                    // detached by now, and startActivity needs it attached.
                                    if (null == getActivity() || !isAdded()) {
                                        return;
                                    }

                                    Uri shortLink = shortDynamicLink.getShortLink();
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Check this out: " + shortLink);
                                    shareIntent.setType("text/plain");

                                    VideoAnalytics.trackVideoShare(videoPosition, categoryId);
                                    startActivity(shareIntent);
                                }
                            })
                            .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                @Override
                                public void onComplete(Task<ShortDynamicLink> task) {
                                    if (null == getActivity() || !isAdded()) {
                                        return;
                                    }
                                    if (null != progressDialog) {
                                        progressDialog.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the three values onCreateView reads back, under the same keys; a key changed here
        // must change there too.
        outState.putInt("VIDEO_POSITION", videoPosition);
        outState.putString("CATEGORY_ID", categoryId);
        outState.putDouble("CURRENT_TIME", currentTime);
        super.onSaveInstanceState(outState);
    }

    /**
     * Updates state first so that updateVideoInfo and the adapter see the new position. If the
     * page is ready it calls loadVideoById on the script's window.getPlayer(); otherwise it loads
     * the whole page, which sets playerReady when it finishes.
     */
    public void loadVideo(int videoPosition, String categoryId) {
        this.videoPosition = videoPosition;
        this.categoryId = categoryId;
        updateVideoInfo();
        if (null != upNextVideoListingView) {
            // upNextAdapter exists only when the list view exists, so this check also covers the
            // adapter.
            upNextAdapter.setCurrentPosition(videoPosition);
            upNextVideoListingView.scrollToPosition(0);
        }
        if (null != appBarLayout) {
            appBarLayout.setExpanded(true);
        }

        if (playerReady) {
            VideoEntry videoEntry = VideoRepository.getVideoAt(videoPosition, categoryId);
            youtubePlayerWebView.loadUrl("javascript:(function() { " + "var player = window.getPlayer(); player.loadVideoById('" + videoEntry.id + "')" + "})()");
            // Play is tracked only for switches inside the page; the first load through loadPlayer
            // records nothing here.
            VideoAnalytics.trackVideoPlay(videoPosition, categoryId);
        } else {
            loadPlayer();
        }
    }

    /**
     * Stores the selection without touching any views, so it can be called before the view exists;
     * onCreateView then loads it unless saved state overrides it.
     */
    public void setCurrentVideo(int videoPosition, String categoryId) {
        this.videoPosition = videoPosition;
        this.categoryId = categoryId;
    }

    /**
     * Shows the thumbnail, enables JavaScript, exposes this fragment to the page as "Android" so
     * the script can call onStateChange and setCurrentTime, and loads the watch page for the
     * current id. The WebViewClient is set before loadUrl so that onPageFinished fires for this
     * load.
     */
    private void loadPlayer() {
        VideoEntry videoEntry = VideoRepository.getVideoAt(videoPosition, categoryId);
        // Load the thumbnail
        int screenWidth = DisplayUtils.getScreenWidth();
        // Height for a 16:9 frame: a width of 1080 gives 9 * 1080 / 16 = 607.5, which the cast
        // below cuts to 607.
        double thumbnailHeight = 9 * (double) screenWidth / 16;
        Picasso.get()
                .load(videoEntry.thumbnailUrl)
                .resize(screenWidth, (int) thumbnailHeight)
                .into(playerThumbnail);

        // Enable javascript
        youtubePlayerWebView.getSettings().setJavaScriptEnabled(true);

        // Add listener interface
        youtubePlayerWebView.addJavascriptInterface(this, "Android");

        youtubePlayerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The control script from remote config is followed by an optional seek: a
                // currentTime of 42.5 appends player.seekTo(42.5), while 0 appends nothing.
                String initialSeekScript = "";
                if (currentTime > 0) {
                    initialSeekScript = "player.seekTo(" + currentTime + ")";
                }
                youtubePlayerWebView.loadUrl("javascript:(function() { " + RemoteConfigHelper.getInstance().getString("web_player_script") + initialSeekScript + "})()");
                // Readiness is set and the thumbnail and spinner are swapped for the page only
                // here, because loadVideo and play/pause rely on the injected script.
                playerReady = true;
                playerThumbnail.setVisibility(View.INVISIBLE);
                videoLoadingIndicator.setVisibility(View.INVISIBLE);
                youtubePlayerWebView.setVisibility(View.VISIBLE);
            }
        });
        youtubePlayerWebView.loadUrl("https://www.youtube.com/watch?v=" + videoEntry.id);
    }

    /**
     * The page's script calls this off the UI thread, so view work is posted through
     * runOnUiThread; codes other than 0, 1 and 2 are ignored.
     */
    @JavascriptInterface
    public void onStateChange(int state) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        switch (state) {
            case 0: { // ended
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On end, moving to the next video is left to the host, called with a null
                        // view, and then the page's cancelPlayback is invoked.
                        onClickPlayNext(null);
                        youtubePlayerWebView.loadUrl("javascript:(function() { " + "var player = window.getPlayer(); player.cancelPlayback()" + "})()");
                    }
                });
                break;
            }
            case 1: { // playing
                // playing is written here, off the UI thread, and read on the UI thread in
                // onClickPlayPause.
                playing = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != playPauseButton && isAdded()) {
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                        }
                    }
                });
                break;
            }
            case 2: { // paused
                playing = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != playPauseButton && isAdded()) {
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                        }
                    }
                });
                break;
            }
            default: {
                break;
            }
        }
    }

    @JavascriptInterface
    public void setCurrentTime(String time) {
        // The page passes the time as text, so "12.75" becomes 12.75; non-numeric text makes
        // parseDouble throw NumberFormatException.
        currentTime = Double.parseDouble(time);
    }

    /**
     * Previous and next clicks go to the host; the listener is null after onDetach, so clicks do
     * nothing then.
     */
    @Optional
    @OnClick(R.id.play_previous)
    public void onClickPlayPrevious(View view) {
        if (null != playerControlsListener) {
            playerControlsListener.onClickPlayPrevious(view);
        }
    }

    @Optional
    @OnClick(R.id.play_next)
    public void onClickPlayNext(View view) {
        if (null != playerControlsListener) {
            playerControlsListener.onClickPlayNext(view);
        }
    }

    /**
     * Does nothing until the page is ready; the icon changes only when the page reports the new
     * state through onStateChange.
     */
    @Optional
    @OnClick(R.id.play_pause)
    public void onClickPlayPause(View view) {
        if (playerReady) {
            if (playing) {
                youtubePlayerWebView.loadUrl("javascript:(function() { " + "var player = window.getPlayer(); player.pauseVideo()" + "})()");
            } else {
                youtubePlayerWebView.loadUrl("javascript:(function() { " + "var player = window.getPlayer(); player.playVideo()" + "})()");
            }
        }
    }

    /**
     * A locked entry opens a reward dialog that gets the id under "VIDEO_ID" instead of playing;
     * an unlocked one is handed to the host to switch videos.
     */
    @Override
    public void onVideoClick(View view, String videoId) {
        VideoEntry videoEntry = VideoRepository.getVideoById(videoId, categoryId);
        if (videoEntry.isLocked) {
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_ID", videoId);
            CustomRewardDialog rewardDialog = new CustomRewardDialog();
            rewardDialog.setArguments(bundle);
            rewardDialog.show(getFragmentManager(), CustomRewardDialog.class.getSimpleName());
        } else {
            if (null != playerControlsListener) {
                playerControlsListener.onVideoSelected(view, videoId);
            }
        }
    }

    /**
     * Acts only on a real change, skipping a missing entry or one already liked, so repeated taps
     * are not tracked twice; the header views are not refreshed here.
     */
    @Override
    public void onVideoLike(View view, String videoId) {
        VideoEntry videoEntry = VideoRepository.getVideoById(videoId, categoryId);
        if (videoEntry != null && !videoEntry.isLiked) {
            VideoLikeTracker.trackLike(videoEntry.id);
            EventBus.getDefault()
                    .post(AnalyticsEventBuilder.forEvent("videoLike")
                            .withVideo(videoEntry));
            VideoRepository.setVideoLiked(videoEntry.id, true);
            VideoAnalytics.trackLikeChange(videoEntry, categoryId);
        }
    }

    /**
     * Mirror of onVideoLike: skips a missing entry or one that is not liked.
     */
    @Override
    public void onVideoUnlike(View view, String videoId) {
        VideoEntry videoEntry = VideoRepository.getVideoById(videoId, categoryId);
        if (videoEntry != null && videoEntry.isLiked) {
            VideoLikeTracker.trackUnlike(videoEntry.id);
            EventBus.getDefault()
                    .post(AnalyticsEventBuilder.forEvent("videoUnlike")
                            .withVideo(videoEntry));
            VideoRepository.setVideoLiked(videoEntry.id, false);
            VideoAnalytics.trackLikeChange(videoEntry, categoryId);
        }
    }

    /**
     * Hides the up-next label when the current entry is the last of its category, as with position
     * 4 of 5 entries; the title and like button follow the repository entry.
     */
    private void updateVideoInfo() {
        VideoEntry videoEntry = VideoRepository.getVideoAt(videoPosition, categoryId);
        ArrayList<VideoEntry> videoEntries = VideoRepository.getVideos(categoryId);
        if (null != upNextTextView) {
            if (videoPosition == videoEntries.size() - 1) {
                upNextTextView.setVisibility(View.GONE);
            } else {
                upNextTextView.setVisibility(View.VISIBLE);
            }
        }
        if (null != videoTitle) {
            videoTitle.setText(videoEntry.title);
        }
        if (null != likeButton) {
            if (videoEntry.isLiked) {
                likeButton.setLiked(true);
            } else {
                likeButton.setLiked(false);
            }
        }
    }

    /**
     * Uses the ad held by the hosting VideoPlayerActivity, and does nothing when detached, without
     * a placeholder, under another activity or with no ad. Old ad views are removed first, so a
     * repeat call replaces the ad instead of adding another.
     */
    public void loadNativeAd() {
        if (null == getActivity() || !isAdded()) {
            return;
        }
        if (null == nativeAdPlaceholder || !(getActivity() instanceof VideoPlayerActivity)) {
            return;
        }

        NativeAdData ad = ((VideoPlayerActivity) getActivity()).getNativeAd();
        if (null != ad) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getActivity().getLayoutInflater()
                    .inflate(R.layout.ad_native, null);
            bindNativeAd(ad, adView);
            nativeAdPlaceholder.removeAllViews();
            nativeAdPlaceholder.addView(adView);
        }
    }

    /**
     * Asset views are registered before setNativeAd, which comes last. A missing body or call to
     * action keeps its space (INVISIBLE), while a missing icon collapses (GONE).
     */
    private void bindNativeAd(NativeAdData nativeAd, UnifiedNativeAdView adView) {

        // Register the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide the assets the ad does not provide.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

    }

    /**
     * The host must implement PlayerControlsListener; otherwise the ClassCastException is thrown
     * again with a message naming the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            playerControlsListener = (PlayerControlsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PlayerControlsListener");
        }
    }

    /**
     * Repeats the cast in the Activity form of the callback, so the listener is set whichever
     * overload the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {

        try {
            playerControlsListener = (PlayerControlsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement PlayerControlsListener");
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Clearing the listener turns later clicks and track-end events into no-ops.
        playerControlsListener = null;

        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView along with the fragment, which ends its page and the "Android"
        // bridge.
        if (null != youtubePlayerWebView) {
            youtubePlayerWebView.destroy();
        }
        super.onDestroy();
    }
}
