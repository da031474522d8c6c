/*
 * RecyclerView adapter for a numbered list of audio MediaItems, each row showing a 1-based index,
 * the name, formatted time and size, and a select icon chosen by hasChose. Full binds go through
 * bindItemView, while payload binds, such as notifyItemChanged with a Boolean, only swap the
 * select icon. A click reports the position stored in the row's tag to the AudioItemClickListener.
 */
package com.peldevik.formatconverter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.DateUtils;
import com.zalrotia.adcommon.util.DensityUtils;

import java.util.List;

public class LocalAudioAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference from the caller; a null list counts as empty in getItemCount.
     */
    private List<MediaItem> items;
    private AudioItemClickListener listener;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder to come from createItemViewHolder.
        bindItemView((AudioViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The raw payload list goes to bindItemPartial, which reads only its first element.
        bindItemPartial((AudioViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Caches the row's child views once per holder so each bind avoids repeated findViewById
     * lookups.
     */
    static class AudioViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView nameText;
        TextView timeText;
        ImageView selectIcon;

        TextView positionText;
        AudioViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_item_root);
            nameText = itemView.findViewById(R.id.tv_item_name);
            timeText = itemView.findViewById(R.id.tv_item_time);
            selectIcon = itemView.findViewById(R.id.iv_item_select);
            positionText = itemView.findViewById(R.id.postion_tv);
        }
    }

    public LocalAudioAdapter(Context context, List<MediaItem> items, AudioItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface AudioItemClickListener {
        void onItemClick(int position);
    }

    public AudioViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_local_audio, parent, false);
        return new AudioViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    public void bindItemView(final AudioViewHolder holder, int position) {
        // position must be below items.size(), or get throws.
        MediaItem itemData = items.get(position);

        // Shows the index counted from 1, so position 0 displays "1".
        holder.positionText.setText(""+(position+1));
        holder.nameText.setText(itemData.getName());
        holder.timeText.setText(DateUtils.formatTimestamp(itemData.getTime(), "") + "  " + AudioFileUtils.formatFileSize(itemData.getSize()));
        holder.selectIcon.setImageResource(itemData.isHasChose() ? R.drawable.select_icon_cover : R.drawable.select_icon);

        // Only the last row gets an 8.33 dp bottom margin; every other row is reset to 0 because a
        // recycled holder may still carry the last row's margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        if (position == getItemCount() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 8.33f);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.rootLayout.setLayoutParams(layoutParams);

        // 设置 Tag 和点击事件
        holder.itemView.setTag(position);
        // The listener reads the tag at click time, so it reports the position this view was most
        // recently bound with, not the one at listener creation.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((Integer) holder.itemView.getTag());
                }
            }
        });
    }


    /**
     * With no payloads, the base adapter's three-argument bind falls back to the two-argument
     * onBindViewHolder, a full bind through bindItemView. Otherwise the first payload must be a
     * Boolean and later payloads are ignored; for example notifyItemChanged(3, true) sets only row
     * 3's icon to select_icon_cover.
     */
    public void bindItemPartial(final AudioViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            boolean isChecked = (Boolean) payloads.get(0);
            holder.selectIcon.setImageResource(isChecked ? R.drawable.select_icon_cover : R.drawable.select_icon);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
