/*
 * Plays a chosen video from a category inside an embedded chromeless YouTube player, and draws its
 * own play/pause button, seek bar and remaining-time label. Around the player it shows the title,
 * like and share buttons, an up-next list and a native ad supplied by the host activity. The
 * current video is identified only by videoPosition and categoryId, which most handlers resolve
 * again through VideoRepository, so both must be set through setCurrentVideo, playVideo or saved
 * state before handlers run. playVideo either loads into an existing player or creates one, which
 * reports back through onInitializationSuccess and registers this fragment for player events.
 * Those events drive a Handler-posted progressUpdater that refreshes the bar and time every 100
 * ms. Previous, next, fullscreen and list selection are delegated to the host, which must
 * implement PlayerControlsListener.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Guideline;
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
import com.google.android.youtube.player.YouTubePlayerView;
import com.like.LikeButton;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import unnamed.CategoryInfo;
import unnamed.DynamicLinkComponents;
import unnamed.FirebaseDynamicLinksClient;
import unnamed.LikeListener;
import unnamed.NativeAdData;
import unnamed.RemoteConfigHelper;
import unnamed.ShortDynamicLink;
import unnamed.AnalyticsEventBuilder;
import unnamed.VideoAnalytics;
import unnamed.VideoEntry;
import unnamed.VideoListAdapter;
import unnamed.VideoRepository;
import unnamed.VideoLikeTracker;
import unnamed.PlayerControlsListener;
import unnamed.YouTubeInitResult;
import unnamed.YouTubePlayer;

/**
 * A simple {@link Fragment} subclass.
 */
public class NativeYTPlayerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ListItemViewHolder.VideoItemActionListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener {

    /**
     * Holds at most one player view; initYouTubePlayer treats a non-empty container as proof that
     * a player already exists.
     */
    @BindView(R.id.youtube_player_container)
    LinearLayout youTubePlayerContainer;

    /**
     * Stays hidden until onInitializationSuccess makes it visible.
     */
    @BindView(R.id.player_controls_container)
    LinearLayout playerControlsContainer;

    @BindView(R.id.play_pause)
    ImageView playPauseButton;

    @BindView(R.id.toggle_fullscreen)
    ImageView toggleFullscreenButton;

    @BindView(R.id.play_time)
    TextView playTimeTextView;

    /**
     * Progress is read and written as a percentage of the video duration, by progressUpdater and
     * onProgressChanged.
     */
    @BindView(R.id.video_seekbar)
    SeekBar seekBar;

    @BindView(R.id.fl_ad_placeholder)
    FrameLayout nativeAdPlaceholder;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    /**
     * Shown while a share link is being built and hidden again when that task completes.
     */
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
     * Null until onInitializationSuccess and again after onDestroy releases it, so each use checks
     * it first.
     */
    private YouTubePlayer youTubePlayer;

    /**
     * The host activity, set in onAttach and cleared in onDetach; the click handlers test it for
     * null.
     */
    private PlayerControlsListener controlsListener;

    /**
     * -1 means no video is chosen; onCreateView starts playback only for any other value.
     */
    private int videoPosition = -1;
    private String categoryId = null;
    private VideoListAdapter listAdapter;

    /**
     * Created in onCreateView and used on the main thread to schedule progressUpdater.
     */
    private Handler progressHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_native_yt_player, container, false);
        ButterKnife.bind(this, rootView);

        // Restores the selection saved by onSaveInstanceState, so playback resumes at the same
        // position after recreation.
        if (savedInstanceState != null) {
            videoPosition = savedInstanceState.getInt("VIDEO_POSITION");
            categoryId = savedInstanceState.getString("CATEGORY_ID");
        }

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);

        // The thumb tint is applied only from Jelly Bean on, where SeekBar.getThumb exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        }

        progressHandler = new Handler();

        setupButtonListeners();

        // The adapter is created only when the list view is in the layout, which is why playVideo
        // checks the view before touching listAdapter.
        if (upNextVideoListingView != null) {
            upNextVideoListingView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            listAdapter = new VideoListAdapter(categoryId, this);
            upNextVideoListingView.setAdapter(listAdapter);
        }

        // Starts playing only if a position was restored or set earlier through setCurrentVideo;
        // otherwise the host has to call playVideo.
        if (videoPosition != -1) {
            playVideo(videoPosition, categoryId);
            loadNativeAd();
        }

        return rootView;
    }

    private void setupButtonListeners() {
        if (likeButton != null) {
            likeButton.setOnLikeListener(new LikeListener() {
                @Override
                public void liked(final LikeButton button) {
                    // The like is handled 900 ms later, and the fragment may be detached by then,
                    // hence the check before any work.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            // The video is looked up when the delay ends, not when tapped, so the
                            // like goes to whatever video is current at that moment.
                            VideoEntry video = VideoRepository.getVideoAt(videoPosition, categoryId);
                            VideoLikeTracker.trackLike(video.id);

                            EventBus.getDefault().post(AnalyticsEventBuilder.forEvent("videoLike")
                                    .withVideo(video));

                            VideoRepository.setVideoLiked(video.id, true);

                            // Refreshes the title and like state from the repository after the new
                            // flag is stored.
                            updateVideoInfo();
                            VideoAnalytics.trackLikeChange(video, categoryId);
                        }
                    }, 900);
                }

                @Override
                public void unLiked(LikeButton v) {
                    VideoEntry video = VideoRepository.getVideoAt(videoPosition, categoryId);
                    VideoLikeTracker.trackUnlike(video.id);

                    EventBus.getDefault().post(AnalyticsEventBuilder.forEvent("videoUnlike")
                            .withVideo(video));

                    VideoRepository.setVideoLiked(video.id, false);
                    VideoAnalytics.trackLikeChange(video, categoryId);

                    // In the liked_videos category the code allows for the unliked entry leaving
                    // the list: an empty list finishes the activity, otherwise the video now at
                    // the same position is loaded, and if that slot is empty the activity also
                    // finishes.
                    if (categoryId.equals("liked_videos")) {
                        if (VideoRepository.getVideos(categoryId).size() > 0) {
                            if (youTubePlayer != null) {
                                video = VideoRepository.getVideoAt(videoPosition, categoryId);
                                if (video != null) {
                                    youTubePlayer.loadVideo(video.id);
                                } else {
                                    getActivity().finish();
                                    return;
                                }
                            }
                        } else {
                            getActivity().finish();
                            return;
                        }
                    }

                    // Reached only when playback continues, so the title and like state follow the
                    // video that is now current.
                    updateVideoInfo();
                }
            });
        }

        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner stays up until the link task completes, success or not.
                    if (progressDialog != null) {
                        progressDialog.setVisibility(View.VISIBLE);
                    }

                    final VideoEntry video = VideoRepository.getVideoAt(videoPosition, categoryId);
                    final CategoryInfo category = VideoRepository.getCategory(categoryId);

                    // Encodes the category id and the video id as path segments of the link being
                    // shared.
                    String intentUriStr = "https://videoapp.example/" + categoryId + "/" + video.id;

                    // Builds the short link asynchronously; the video title, category title and
                    // thumbnail go into its parameters.
                    FirebaseDynamicLinksClient.getInstance().createDynamicLink()
                            .setLink(Uri.parse(intentUriStr))
                            .setDomainUriPrefix("https://links.videoapp.example")
                            .setAndroidParameters(new DynamicLinkComponents.AndroidParameters.Builder(getActivity().getPackageName()).build())
                            .setSocialParameters(new DynamicLinkComponents.SocialParameters.Builder().setCampaign("video-share").build())
                            .setAnalyticsParameters(new DynamicLinkComponents.AnalyticsParameters.Builder()
                                    .setTitle(video.title)
                                    .setDescription(category.title)
                                    .setImageUrl(Uri.parse(video.thumbnailUrl))
                                    .build())
                            .buildShortDynamicLink(2)
                            .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                                @Override
                                public void onSuccess(ShortDynamicLink shortDynamicLink) {
                                    // The link may come back after the fragment is gone, so
                                    // nothing starts without a live activity.
                                    if (getActivity() == null || !isAdded()) {
                                        return;
                                    }
                                    Uri shortLink = shortDynamicLink.getShortLink();

                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Check this out: " + shortLink);
                                    sendIntent.setType("text/plain");

                                    VideoAnalytics.trackVideoShare(videoPosition, categoryId);

                                    startActivity(sendIntent);
                                }
                            })
                            .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                // Runs on success and on failure alike, so the spinner is hidden
                                // even when no link was produced.
                                @Override
                                public void onComplete(Task<ShortDynamicLink> shortDynamicLinkTask) {
                                    if (getActivity() == null || !isAdded()) {
                                        return;
                                    }

                                    if (progressDialog != null) {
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
        // Stores only the selection; the player and its playback time are not saved here.
        outState.putInt("VIDEO_POSITION", videoPosition);
        outState.putString("CATEGORY_ID", categoryId);

        super.onSaveInstanceState(outState);
    }

    public void playVideo(int position, String category) {
        // Fields are set first because updateVideoInfo and the adapter read them.
        videoPosition = position;
        categoryId = category;

        updateVideoInfo();

        if (upNextVideoListingView != null) {
            // Marks the playing row in the adapter and scrolls the list back to its top.
            listAdapter.setCurrentPosition(position);
            upNextVideoListingView.scrollToPosition(0);
        }

        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }

        // Without a player, initYouTubePlayer creates one and onInitializationSuccess loads the
        // current video; the play is only reported to VideoAnalytics on this direct-load path.
        if (youTubePlayer != null) {
            VideoEntry video = VideoRepository.getVideoAt(position, category);
            youTubePlayer.loadVideo(video.id);
            VideoAnalytics.trackVideoPlay(position, category);
        } else {
            initYouTubePlayer();
        }
    }

    /**
     * Only stores the selection; nothing plays until onCreateView sees a position other than -1 or
     * playVideo is called.
     */
    public void setCurrentVideo(int videoPosition, String categoryId) {
        this.videoPosition = videoPosition;
        this.categoryId = categoryId;
    }

    private void initYouTubePlayer() {
        if (youTubePlayerContainer.getChildCount() > 0) { // the player being initialised loads the current video
            return;
        }
        // The API key is read from remote config on each initialisation.
        String APIKey = RemoteConfigHelper.getInstance().getString("youtube_api_key");

        ViewGroup.LayoutParams playerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);


        YouTubePlayerView youTubePlayerView = new YouTubePlayerView(getActivity());
        youTubePlayerView.setLayoutParams(playerParams);
        // Initialisation is asynchronous and reports to this fragment through
        // onInitializationSuccess or onInitializationFailure.
        youTubePlayerView.initialize(APIKey, this);

        youTubePlayerContainer.addView(youTubePlayerView);
    }

    private void updateVideoInfo() {
        VideoEntry video = VideoRepository.getVideoAt(videoPosition, categoryId);
        ArrayList<VideoEntry> playlist = VideoRepository.getVideos(categoryId);

        if (upNextTextView != null) {
            // Up next is hidden for the last video of the category, for example position 4 in a
            // 5-item list.
            if (videoPosition == playlist.size() - 1) {
                upNextTextView.setVisibility(View.GONE);
            } else {
                upNextTextView.setVisibility(View.VISIBLE);
            }
        }

        if (videoTitle != null) {
            videoTitle.setText(video.title);
        }

        if (likeButton != null) {
            // The button is set from the stored flag both ways, so it also clears when the new
            // video is not liked.
            if (video.isLiked) {
                likeButton.setLiked(true);
            } else {
                likeButton.setLiked(false);
            }
        }
    }

    /**
     * The host may call this while the fragment is detached, so it returns early then.
     */
    public void loadNativeAd() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (nativeAdPlaceholder != null && getActivity() instanceof VideoPlayerActivity) {
            // The ad comes from the host activity; a null ad leaves the placeholder untouched.
            NativeAdData ad = ((VideoPlayerActivity) getActivity()).getNativeAd();

            if (ad != null) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getActivity().getLayoutInflater().inflate(R.layout.ad_native, null);
                populateAdView(ad, adView);

                // Clearing first keeps repeated calls from stacking ad views.
                nativeAdPlaceholder.removeAllViews();
                nativeAdPlaceholder.addView(adView);
            }
        }
    }

    /**
     * Each asset view is registered on the ad view before setNativeAd is called at the end.
     */
    private void populateAdView(NativeAdData ad, UnifiedNativeAdView adView) {
        // Bind the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        Guideline iconGuideline = adView.findViewById(R.id.ad_icon_guideline);

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // A missing body frees its space with GONE, while a missing call to action keeps its space
        // as INVISIBLE.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        // Without an icon the guideline moves to 0; with an icon it sits at 22 percent.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            iconGuideline.setGuidelinePercent(0.0f);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
            iconGuideline.setGuidelinePercent(0.22f);
        }

        adView.setNativeAd(ad);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Initialisation may finish after the fragment has left its activity, in which case the
        // player is not kept.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        youTubePlayer = player;

        // Chromeless hides the player's own controls, which is why this fragment's controls
        // container is shown next.
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

        if (playerControlsContainer != null) {
            playerControlsContainer.setVisibility(View.VISIBLE);
        }

        VideoEntry video = VideoRepository.getVideoAt(videoPosition, categoryId);
        // A fresh player loads the current video; a restored one already holds it and is only
        // resumed.
        if (!wasRestored) {
            youTubePlayer.loadVideo(video.id);
            updateVideoInfo();
        } else {
            youTubePlayer.play();
        }

        // The pause icon is shown at once, ahead of the first playback event.
        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        if (videoTitle != null) {
            videoTitle.setText(video.title);
        }

        // Only from here on do state and playback events reach this fragment.
        youTubePlayer.setPlayerStateChangeListener(this);
        youTubePlayer.setPlaybackEventListener(this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitResult youTubeInitResult) {
        // Flags the current video so the web player is used for it, then asks a
        // VideoPlayerActivity host to switch over.
        VideoRepository.getVideoAt(videoPosition, categoryId).useWebPlayer = true;
        if (getActivity() instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) getActivity()).switchToWebPlayer();
        }
    }

    @OnClick(R.id.toggle_fullscreen)
    @Optional
    public void onClickToggleFullscreen(View v) {
        // The host decides what fullscreen means; with no host attached the tap is ignored.
        if (controlsListener != null) {
            controlsListener.onClickToggleFullscreen(v);
        }
    }

    @OnClick(R.id.play_previous)
    @Optional
    public void onClickPlayPrevious(View v) {
        if (controlsListener != null) {
            controlsListener.onClickPlayPrevious(v);
        }
    }

    @OnClick(R.id.play_next)
    @Optional
    public void onClickPlayNext(View v) {
        if (controlsListener != null) {
            controlsListener.onClickPlayNext(v);
        }
    }

    @OnClick(R.id.play_pause)
    @Optional
    public void onClickPlayPause(View v) {
        // Toggles by asking the player whether it is playing; before initialisation only a toast
        // is shown.
        if (youTubePlayer != null) {
            if (youTubePlayer.isPlaying()) {
                youTubePlayer.pause();
            } else {
                youTubePlayer.play();
            }
        } else {
            Toast.makeText(getActivity(), "Wait till the player initializes...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String videoId) {

    }

    @Override
    public void onVideoStarted() {
        // Shows the remaining time once at start; later refreshes come from progressUpdater.
        updatePlayTime();
    }

    @Override
    public void onVideoEnded() {
        // The end of a video is treated like a tap on next, with a null view passed to the host.
        onClickPlayNext(null);
    }

    @Override
    public void onBuffering(boolean isBuffering) {

    }

    @Override
    public void onError(YouTubePlayer.PlayerError playerError) {
        // Handled like an initialisation failure, but the fallback is also recorded through
        // VideoLikeTracker.
        VideoEntry video = VideoRepository.getVideoAt(videoPosition, categoryId);
        video.useWebPlayer = true;

        VideoLikeTracker.trackWebPlayer(video.id);
        if(getActivity() instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) getActivity()).switchToWebPlayer();
        }
    }

    @Override
    public void onPlaying() {

        // Starts the 100 ms progress loop; onPaused, onStopped and onStop cancel it.
        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        progressHandler.postDelayed(progressUpdater, 100);
    }

    @Override
    public void onPaused() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopped() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
        // Restarts the progress loop so the bar and time catch up with the new position.
        progressHandler.postDelayed(progressUpdater, 100);
    }

    private void updatePlayTime() {
        if (youTubePlayer == null) {
            return;
        }

        // Shows time left, not time elapsed: duration minus the current position.
        int millis = youTubePlayer.getDurationMillis() - youTubePlayer.getCurrentTimeMillis();
        String remainingTime = formatTime(millis);
        playTimeTextView.setText(remainingTime);
    }

    /**
     * Hours appear only when non-zero: 3,725,000 ms gives 3725 s, 62 min and 1 h and prints
     * 1:02:05, while 65,000 ms prints 01:05.
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return ((hours == 0) ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without rescheduling once the player is gone or the fragment is
            // detached.
            if (youTubePlayer == null
                    || !isAdded()
                    || getActivity() == null) {
                return;
            }

            updatePlayTime();

            double currentTime = youTubePlayer.getCurrentTimeMillis();
            double totalTime = youTubePlayer.getDurationMillis();
            // For example 30,000 ms of 120,000 ms gives 25; with a zero duration the division
            // gives NaN, which the int cast turns into 0.
            int progress = (int) ((currentTime / totalTime) * 100);
            seekBar.setProgress(progress);
            // Reschedules itself, so the loop runs until its callbacks are removed or the guard
            // above stops it.
            progressHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; progressUpdater's own setProgress arrives with fromUser false and
        // does not feed back into the player.
        if (fromUser && youTubePlayer != null) {
            long totalTime = youTubePlayer.getDurationMillis();
            // Done in long before narrowing: progress 25 on a 240,000 ms video seeks to 60,000 ms.
            long currentTime = totalTime * seekBar.getProgress() / 100;
            youTubePlayer.seekToMillis((int) currentTime);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onVideoClick(View view, String videoId) {
        VideoEntry video = VideoRepository.getVideoById(videoId, categoryId);
        if (video.isLocked) {
            // A locked video opens a reward dialog carrying its id instead of playing.
            Bundle args = new Bundle();
            args.putString("VIDEO_ID", videoId);

            CustomRewardDialog dialog = new CustomRewardDialog();
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), CustomRewardDialog.class.getSimpleName());
        } else {
            if (controlsListener != null) {
                // Unlocked videos go to the host, which decides how to play them.
                controlsListener.onVideoSelected(view, videoId);
            }
        }
    }

    @Override
    public void onVideoLike(View view, String videoId) {
        VideoEntry video = VideoRepository.getVideoById(videoId, categoryId);
        // Skipping unknown or already liked videos keeps repeated taps from being tracked twice.
        if (video == null || video.isLiked) {
            return;
        }

        VideoLikeTracker.trackLike(video.id);

        EventBus.getDefault().post(AnalyticsEventBuilder.forEvent("videoLike")
                .withVideo(video));

        VideoRepository.setVideoLiked(video.id, true);
        VideoAnalytics.trackLikeChange(video, categoryId);
    }

    @Override
    public void onVideoUnlike(View view, String videoId) {
        VideoEntry video = VideoRepository.getVideoById(videoId, categoryId);
        // Skipping unknown or not-liked videos keeps repeated taps from being tracked twice.
        if (video == null || !video.isLiked) {
            return;
        }

        VideoLikeTracker.trackUnlike(video.id);

        EventBus.getDefault().post(AnalyticsEventBuilder.forEvent("videoUnlike")
                .withVideo(video));

        VideoRepository.setVideoLiked(video.id, false);
        VideoAnalytics.trackLikeChange(video, categoryId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a ClassCastException unless the host implements
        // PlayerControlsListener.
        try {
            controlsListener = (PlayerControlsListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement PlayerControlsListener");
        }
    }

    /**
     * The platform Fragment's onAttach(Context) also calls this overload when the host is an
     * Activity, so the same cast runs twice with the same object.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            controlsListener = (PlayerControlsListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement PlayerControlsListener");
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared so the click handlers stop forwarding to an activity that is gone.
        controlsListener = null;
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the progress loop so it does not keep posting while the fragment is stopped.
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onDestroy() {
        // Releases the player and nulls it, so any later callbacks skip it.
        if (youTubePlayer != null) {
            youTubePlayer.release();
            youTubePlayer = null;
        }

        if (upNextVideoListingView != null) {
            // Detaching the adapter drops the list's reference to it.
            upNextVideoListingView.setAdapter(null);
        }

        super.onDestroy();
    }
}
