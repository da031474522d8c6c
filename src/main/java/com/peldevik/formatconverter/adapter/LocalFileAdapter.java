/*
 * RecyclerView adapter for a file browser list of MediaItems, drawing each row as a navigation
 * entry, a directory or a file. When showBackEntries is true, positions 0 and 1 are drawn as two
 * fixed navigation rows whatever their item data holds. Files show date, size and a select icon,
 * while directories show only the date and hide the icon. Partial binds with a Boolean payload
 * swap just the select icon, and clicks report the tagged position to the FileItemClickListener.
 */
package com.peldevik.formatconverter.adapter;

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

public class LocalFileAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MediaItem> items;
    private FileItemClickListener listener;

    /**
     * Changing this flag does not redraw existing rows; the caller must notify the adapter for the
     * change to show.
     */
    private boolean showBackEntries = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FileViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemPartial((FileViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView typeIcon;
        TextView nameText;
        TextView timeText;
        ImageView selectIcon;


        FileViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_item_root);
            typeIcon = itemView.findViewById(R.id.iv_item_type);
            nameText = itemView.findViewById(R.id.tv_item_name);
            timeText = itemView.findViewById(R.id.tv_item_time);
            selectIcon = itemView.findViewById(R.id.iv_item_select);
        }
    }

    public LocalFileAdapter(Context context, List<MediaItem> items, FileItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public boolean isShowBackEntries() {
        return showBackEntries;
    }

    public void setShowBackEntries(boolean showBackEntries) {
        this.showBackEntries = showBackEntries;
    }

    public interface FileItemClickListener {
        void onItemClick(int position);
    }

    public FileViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_local_file, parent, false);
        return new FileViewHolder(itemView);
    }

    public void bindItem(final FileViewHolder holder, int position) {
        // Fetched even for the two navigation rows, so the list must hold real entries at
        // positions 0 and 1 when showBackEntries is on.
        MediaItem itemData = items.get(position);

        // Position 0 gets root_icon and the fanhuigenmulu string, position 1 gets file_icon and
        // fanhuishangyiceng. Both clear the time and make the select icon INVISIBLE, which hides
        // it but keeps its space.
        if (showBackEntries && (position == 0 || position == 1)) {
            if(position == 0){
                holder.typeIcon.setImageResource(R.drawable.root_icon);
                holder.nameText.setText(context.getString(R.string.fanhuigenmulu));
                holder.timeText.setText("");
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }else {
                holder.typeIcon.setImageResource(R.drawable.file_icon);
                holder.nameText.setText(context.getString(R.string.fanhuishangyiceng));
                holder.timeText.setText("");
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
        } else if (itemData.isDirectory()) {
            holder.typeIcon.setImageResource(R.drawable.file_icon);
            holder.nameText.setText(itemData.getName());
            holder.timeText.setText(DateUtils.formatTimestamp(itemData.getTime(), ""));
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            holder.typeIcon.setImageResource(R.drawable.music_icon1);
            holder.nameText.setText(itemData.getName());
            holder.timeText.setText(DateUtils.formatTimestamp(itemData.getTime(), "") + "  " + AudioFileUtils.formatFileSize(itemData.getSize()));
            holder.selectIcon.setImageResource(itemData.isHasChose() ? R.drawable.select_icon_cover : R.drawable.select_icon);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }

        // Only the last row gets an 8.33 dp bottom margin; others are reset to 0 so a recycled
        // last-row holder loses it.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        if (position == getItemCount() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 8.33f);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.rootLayout.setLayoutParams(layoutParams);

        // 设置 Tag 和点击事件
        holder.itemView.setTag(position);
        // Reads the tag at click time, so navigation rows report 0 or 1 like any other position.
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
     * Empty payloads lead to a full bind via bindItem; otherwise only the icon image changes from
     * the first payload, which must be a Boolean, and visibility is left as it was.
     */
    public void bindItemPartial(final FileViewHolder holder, int position, List<Object> payloads) {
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
