// Replacement for the like-button library (not served): a view that toggles its liked state when clicked and tells
// its listener; setLiked shows a state without telling.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.LikeListener;

public class LikeButton extends ImageView implements View.OnClickListener {
    private LikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnLikeListener(LikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(boolean liked) {
        setSelected(liked);
    }

    public boolean isLiked() {
        return isSelected();
    }

    @Override
    public void onClick(View v) {
        setLiked(!isLiked());
        if (listener == null) {
            return;
        }
        if (isLiked()) {
            listener.liked(this);
        } else {
            listener.unLiked(this);
        }
    }
}
