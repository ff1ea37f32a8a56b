/*
 * Connects a player fragment to the views in its inflated layout and routes clicks on the playback
 * buttons to the fragment's handlers. The constructor runs once per layout: it fills the
 * fragment's view fields, attaches debounced click listeners, and keeps the clicked views.
 * unbind() later removes those listeners and drops the fragment reference. Views looked up as
 * required must exist in the layout; every other view and button may be absent.
 */
package com.lanbetec.rksongs.videoplayer.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetec.rksongs.R;
import com.lanbetec.rksongs.customviews.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.like.LikeButton;

public class NativeYTPlayerFragment_ViewBinding implements Unbinder {
  private NativeYTPlayerFragment target;

  /**
   * Views that got a click listener, kept so unbind() can detach them; the previous and next
   * entries stay null when the layout has no such button.
   */
  private View playPauseView;
  private View toggleFullscreenView;
  private View playPreviousView;
  private View playNextView;

  /**
   * source is the root view that is searched; Butter Knife's required lookups throw if an id is
   * missing, while optional lookups leave the target field null.
   */
  public NativeYTPlayerFragment_ViewBinding(final NativeYTPlayerFragment target, View source) {
    this.target = target;

    View view;
    target.youTubePlayerContainer = Utils.findRequiredViewAsType(source, R.id.youtube_player_container, "field 'youTubePlayerContainer'", LinearLayout.class);
    target.playerControlsContainer = Utils.findOptionalViewAsType(source, R.id.player_controls_container, "field 'playerControlsContainer'", LinearLayout.class);
    // The raw view is fetched once so the same reference serves as the typed field, the stored
    // listener holder and the click target.
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'playPauseButton'");
    target.playPauseButton = Utils.castView(view, R.id.play_pause, "field 'playPauseButton'", ImageView.class);
    playPauseView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards them to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayPause(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_fullscreen, "field 'toggleFullscreenButton'");
    target.toggleFullscreenButton = Utils.castView(view, R.id.toggle_fullscreen, "field 'toggleFullscreenButton'", ImageView.class);
    toggleFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToggleFullscreen(v);
      }
    });
    target.playTimeTextView = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'playTimeTextView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekbar, "field 'seekBar'", SeekBar.class);
    // From here on, each field is optional and is null whenever the current layout lacks that id,
    // so the fragment has to null-check these before using them.
    target.nativeAdPlaceholder = Utils.findOptionalViewAsType(source, R.id.fl_ad_placeholder, "field 'nativeAdPlaceholder'", FrameLayout.class);
    target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.progressDialog = Utils.findOptionalViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", LinearLayout.class);
    target.likeButton = Utils.findOptionalViewAsType(source, R.id.video_like, "field 'likeButton'", LikeButton.class);
    target.shareButton = Utils.findOptionalViewAsType(source, R.id.video_share, "field 'shareButton'", ImageView.class);
    target.videoTitle = Utils.findOptionalViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.upNextTextView = Utils.findOptionalViewAsType(source, R.id.tv_up_next, "field 'upNextTextView'", CustomTextView.class);
    target.upNextVideoListingView = Utils.findOptionalViewAsType(source, R.id.rv_video_listing, "field 'upNextVideoListingView'", RecyclerView.class);
    // Uses findViewById directly instead of a required lookup, so a layout without this button
    // causes no error and simply gets no listener.
    view = source.findViewById(R.id.play_previous);
    if (view != null) {
      playPreviousView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlayPrevious(v);
        }
      });
    }
    view = source.findViewById(R.id.play_next);
    if (view != null) {
      playNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlayNext(v);
        }
      });
    }
  }

  /**
   * Only the click listeners and the target reference are cleared; the view fields already
   * assigned on the fragment are left unchanged. A second call finds every field null and does
   * nothing.
   */
  @Override
  public void unbind() {
    if (playPauseView != null) {
      playPauseView.setOnClickListener(null);
      playPauseView = null;
    }
    if (toggleFullscreenView != null) {
      toggleFullscreenView.setOnClickListener(null);
      toggleFullscreenView = null;
    }
    if (playPreviousView != null) {
      playPreviousView.setOnClickListener(null);
      playPreviousView = null;
    }
    if (playNextView != null) {
      playNextView.setOnClickListener(null);
      playNextView = null;
    }
    // Listeners are removed before the target is dropped, so no pending doClick can reach the
    // cleared reference.
    target = null;
  }
}
