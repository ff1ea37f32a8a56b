/*
 * Connects WebYTPlayerFragment's view fields and click handlers to an inflated layout, and removes
 * the click wiring on unbind. The constructor finds each view by id: three must exist, the rest
 * may be missing and then stay null. Play/pause, previous and next get debounced listeners that
 * call the fragment's matching methods, and unbind clears those listeners and drops the fragment
 * reference while leaving the fields set.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetec.rksongs.R;
import com.lanbetec.rksongs.customviews.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.like.LikeButton;

public class WebYTPlayerFragment_ViewBinding implements Unbinder
{
    private WebYTPlayerFragment target;

    /**
     * Kept only so that unbind can remove their listeners; each stays null when the layout lacks
     * that view.
     */
    private View playPauseView;
    private View playPreviousView;
    private View playNextView;

    public WebYTPlayerFragment_ViewBinding(final WebYTPlayerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has another type, naming the
        // quoted field in the message.
        target.youtubePlayerWebView = Utils.findRequiredViewAsType(source, R.id.youtube_player_webview, "field 'youtubePlayerWebView'", WebView.class);
        target.playerThumbnail = Utils.findRequiredViewAsType(source, R.id.player_thumbnail, "field 'playerThumbnail'", ImageView.class);
        target.videoLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.video_loading_indicator, "field 'videoLoadingIndicator'", RelativeLayout.class);

        View view;
        // play_pause is looked up as optional, but castView still checks its type, and the
        // listener is attached only if the view exists.
        view = source.findViewById(R.id.play_pause);
        target.playPauseButton = Utils.castView(view, R.id.play_pause, "field 'playPauseButton'", ImageView.class);

        if (null != view)
        {
            playPauseView = view;

            // The debouncing listener suppresses rapid repeat clicks before it forwards to the
            // fragment.
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v) {
                    target.onClickPlayPause(v);
                }
            });
        }

        // These optional lookups leave null when a view is absent, which is why the fragment
        // null-checks each one.
        target.nativeAdPlaceholder = Utils.findOptionalViewAsType(source, R.id.fl_ad_placeholder, "field 'nativeAdPlaceholder'", FrameLayout.class);
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.progressDialog = Utils.findOptionalViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", LinearLayout.class);
        target.likeButton = Utils.findOptionalViewAsType(source, R.id.video_like, "field 'likeButton'", LikeButton.class);
        target.shareButton = Utils.findOptionalViewAsType(source, R.id.video_share, "field 'shareButton'", ImageView.class);
        target.videoTitle = Utils.findOptionalViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
        target.upNextTextView = Utils.findOptionalViewAsType(source, R.id.tv_up_next, "field 'upNextTextView'", CustomTextView.class);
        target.upNextVideoListingView = Utils.findOptionalViewAsType(source, R.id.rv_video_listing, "field 'upNextVideoListingView'", RecyclerView.class);

        // Previous and next get no field in the fragment; they are only wired to its click methods
        // when present.
        view = source.findViewById(R.id.play_previous);

        if (null != view)
        {
            playPreviousView = view;

            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v) {
                    target.onClickPlayPrevious(v);
                }
            });
        }

        view = source.findViewById(R.id.play_next);

        if(view != null)
        {
            playNextView = view;

            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v) {
                    target.onClickPlayNext(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        if (null != playPauseView)
        {
            playPauseView.setOnClickListener(null);
            playPauseView = null;
        }
        if (null != playPreviousView)
        {
            playPreviousView.setOnClickListener(null);
            playPreviousView = null;
        }
        if (null != playNextView)
        {
            playNextView.setOnClickListener(null);
            playNextView = null;
        }
        target = null;
    }
}
