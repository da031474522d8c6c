/*
 * Turns a list of MediaItem into rows. onCreateViewHolder inflates item_layout_local_audio into a
 * VideoViewHolder, which caches its four child views, and onBindViewHolder fills those views from
 * the item at the same index. The list is kept by reference, not copied, so changes to it show
 * only after the owner notifies the adapter. getItemCount treats a null list as empty.
 */
package com.peldevik.formatconverter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.DateUtils;

import java.util.List;

/**
 * Numbered, selectable list of the device's videos. Clicks report the adapter position to the
 * listener; a Boolean payload redraws only the selection mark.
 */
public class AllVideoAdapter extends RecyclerView.Adapter {

    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private Context context;
    private List<MediaItem> items;
    /**
     * May be null; row taps are then ignored.
     */
    private ItemClickListener listener;

    public AllVideoAdapter(Context context, List<MediaItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's views once, so binding does not search the view tree on every scroll.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView positionText;
        TextView nameText;
        TextView timeText;
        ImageView selectIcon;

        VideoViewHolder(View itemView) {
            super(itemView);
            positionText = itemView.findViewById(R.id.postion_tv);
            nameText = itemView.findViewById(R.id.tv_item_name);
            timeText = itemView.findViewById(R.id.tv_item_time);
            selectIcon = itemView.findViewById(R.id.iv_item_select);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches the row itself.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_local_audio, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        MediaItem itemData = items.get(position);
        // Shows a 1-based number, so position 0 is displayed as "1".
        viewHolder.positionText.setText("" + (position + 1));
        viewHolder.nameText.setText(itemData.getName());
        // Date and file size share one line, separated by two spaces.
        viewHolder.timeText.setText(DateUtils.formatTimestamp(itemData.getTime(), "") + "  " + AudioFileUtils.formatFileSize(itemData.getSize()));
        viewHolder.selectIcon.setImageResource(itemData.isHasChose() ? R.drawable.select_icon_cover : R.drawable.select_icon);
        // A new listener is set on every bind because a recycled row view is reused for other
        // positions.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // With no payload this is a full bind; the base implementation forwards to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read, and it must be a Boolean or the cast throws
            // ClassCastException. True shows select_icon_cover and false shows select_icon, the
            // same choice the full bind makes from isHasChose.
            boolean isChecked = (Boolean) payloads.get(0);
            ((VideoViewHolder) holder).selectIcon.setImageResource(isChecked ? R.drawable.select_icon_cover : R.drawable.select_icon);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
