/*
 * RecyclerView adapter for a numbered list of music MediaItems, each row showing a 1-based index,
 * the name, and formatted time and size. It has no select icon, unlike the audio list adapter.
 * Full binds go through bindItemView, and a click reports the row's tagged position to the
 * QQMusicItemClickListener.
 */
package com.peldevik.formatconverter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.AudioFileUtils;
import com.peldevik.formatconverter.util.DateUtils;
import com.zalrotia.adcommon.util.DensityUtils;

import java.util.List;

public class LocalQQMusicAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference from the caller; a null list counts as empty in getItemCount.
     */
    private List<MediaItem> items;
    private QQMusicItemClickListener listener;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder to come from createItemViewHolder.
        bindItemView((QQMusicViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemPartial((QQMusicViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Caches the four views a row needs, so each bind avoids repeated lookups.
     */
    static class QQMusicViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView nameText;
        TextView timeText;

        TextView positionText;

        QQMusicViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_item_root);
            nameText = itemView.findViewById(R.id.tv_item_name);
            timeText = itemView.findViewById(R.id.tv_item_time);
            positionText = itemView.findViewById(R.id.postion_tv);
        }
    }

    public LocalQQMusicAdapter(Context context, List<MediaItem> items, QQMusicItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface QQMusicItemClickListener {
        void onItemClick(int position);
    }

    public QQMusicViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_local_qq_music, parent, false);
        return new QQMusicViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    public void bindItemView(final QQMusicViewHolder holder, int position) {
        MediaItem itemData = items.get(position);

        // Shows the index counted from 1, so position 0 displays "1".
        holder.positionText.setText(""+(position+1));
        holder.nameText.setText(itemData.getName());
        // Date and size are joined by two spaces into one text view.
        holder.timeText.setText(DateUtils.formatTimestamp(itemData.getTime(), "") + "  " + AudioFileUtils.formatFileSize(itemData.getSize()));

        // Only the last row gets an 8.33 dp bottom margin; every other row is reset to 0 so
        // recycled holders do not keep it.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        if (position == getItemCount() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 8.33f);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.rootLayout.setLayoutParams(layoutParams);

        // 设置 Tag 和点击事件
        holder.itemView.setTag(position);
        // The listener reads the tag when clicked, so it reports the position from the latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((Integer) holder.itemView.getTag());
                }
            }
        });
    }


    public void bindItemPartial(final QQMusicViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list makes the base adapter run a full bind through bindItemView; a
        // non-empty list must start with a Boolean or the cast throws.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            boolean isChecked = (Boolean) payloads.get(0);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
