/*
 * Holds one video row's title, thumbnail and like button and reports the row's clicks and like
 * toggles to a VideoItemActionListener. The listeners are set once in the constructor and read the
 * videoId field when clicked. bind overwrites that field for each video shown, so a recycled row
 * reports the video it currently displays.
 */
package com.lanbetec.rksongs.videolisting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.rksongs.R;
import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import unnamed.LikeListener;
import unnamed.VideoEntry;

public class ListItemViewHolder extends RecyclerView.ViewHolder {

    public interface VideoItemActionListener {
        void onVideoClick(View view, String videoId);

        void onVideoLike(View view, String videoId);

        void onVideoUnlike(View view, String videoId);
    }

    private final TextView title;
    private final ImageView thumbnail;
    private final LikeButton likeButton;
    /**
     * Null until the first bind, so a click before then reports a null id.
     */
    private String videoId;

    public ListItemViewHolder(View itemView, final VideoItemActionListener listener) {
        super(itemView);
        title = itemView.findViewById(R.id.item_title);
        thumbnail = itemView.findViewById(R.id.item_thumbnail);
        likeButton = itemView.findViewById(R.id.item_like);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick(v, videoId);
            }
        });
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void liked(LikeButton button) {
                listener.onVideoLike(button, videoId);
            }

            @Override
            public void unLiked(LikeButton button) {
                listener.onVideoUnlike(button, videoId);
            }
        });
    }

    public void bind(VideoEntry video) {
        videoId = video.id;
        title.setText(video.title);
        likeButton.setLiked(video.isLiked);
        // Picasso loads asynchronously and, for a reused ImageView, drops the earlier request, so
        // an old thumbnail does not arrive after the new one.
        Picasso.get().load(video.thumbnailUrl).into(thumbnail);
    }
}
