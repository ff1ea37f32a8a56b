// Replacement for the like-button library (not served): what a LikeButton tells when a click toggles it.
package unnamed;

import com.like.LikeButton;

public interface LikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
