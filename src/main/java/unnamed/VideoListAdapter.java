/*
 * Rows are bound through ListItemViewHolder with the given listener. Count and contents are read
 * from VideoRepository on every call, so setCurrentPosition only has to redraw the whole list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.rksongs.R;
import com.lanbetec.rksongs.videolisting.adapter.ListItemViewHolder;

/**
 * The "up next" list: the category's videos after the current one.
 */
public class VideoListAdapter extends RecyclerView.Adapter<ListItemViewHolder> {
    private final String categoryId;
    private final ListItemViewHolder.VideoItemActionListener listener;
    private int currentPosition;

    public VideoListAdapter(String categoryId, ListItemViewHolder.VideoItemActionListener listener) {
        this.categoryId = categoryId;
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // Row 0 is the video just after the current one: with currentPosition 2, row 0 binds index
        // 3 of the category.
        holder.bind(VideoRepository.getVideoAt(currentPosition + 1 + position, categoryId));
    }

    @Override
    public int getItemCount() {
        // With 5 videos and currentPosition 2 this gives 2 rows; for currentPosition 6 it would
        // give -2, which max clamps to 0.
        return Math.max(0, VideoRepository.getVideos(categoryId).size() - currentPosition - 1);
    }
}
