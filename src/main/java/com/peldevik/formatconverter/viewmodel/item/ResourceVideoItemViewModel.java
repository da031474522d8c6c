/*
 * Represents one video row for ResourceVideoViewModel: a tap checks that the file still exists
 * and, if so, marks the row's position as chosen in the parent and opens the parent's player on
 * that path; a missing file only shows a toast.
 */
package com.peldevik.formatconverter.viewmodel.item;

import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

import com.peldevik.formatconverter.model.MediaItem;
import com.peldevik.formatconverter.util.FileOps;
import com.peldevik.formatconverter.viewmodel.ResourceVideoViewModel;
import com.zalrotia.adcommon.base.BaseItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.util.ToastUtils;

public class ResourceVideoItemViewModel extends BaseItemViewModel<ResourceVideoViewModel> {
    public MediaItem item;

    /** Whether the row is among the chosen videos. */
    public ObservableBoolean selected = new ObservableBoolean();

    public ResourceVideoItemViewModel(@NonNull ResourceVideoViewModel viewModel, MediaItem item) {
        super(viewModel);
        this.item =item;
    }

    public BindingCommand clickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            //点击事件逻辑处理
            if (FileOps.isExistingPath(item.getPath())){
                // The position passed is the one stored in the MediaItem, not this row's index in
                // the adapter; it is set before the player fields change.
                viewModel.selectPosition(item.getPostion());
                viewModel.showPlayer.set(true);
                viewModel.videoPath.set(item.getPath());
            }else {
               ToastUtils.show("文件已损坏");
            }
        }
    });
}
