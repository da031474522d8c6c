/*
 * Wraps one ConvertOptions entry as a list row for FeaturesViewModel: the label copies the
 * option's name once at construction, a row tap hands this row to the parent's selectFile, and the
 * open command routes to a preview screen picked by the option's flags.
 */
package com.peldevik.formatconverter.viewmodel.item;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.peldevik.formatconverter.model.ConvertOptions;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;

/**
 * One row in the features file list; the label shows the option's name.
 */
public class FeatureItemViewModel extends BaseItemViewModel<FeaturesViewModel> {
    public ConvertOptions feature;
    public FeatureItemViewModel(@NonNull FeaturesViewModel viewModel, ConvertOptions feature) {
        super(viewModel);
        this.feature=feature;
        // Set only here, so a later name change on feature does not reach the label.
        label.set(feature.getName());
    }
    /**
     * 条目名称
     */
    public ObservableField<String> label = new ObservableField<>("");
    public BindingCommand itemClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            //点击事件逻辑处理
            viewModel.selectFile(FeatureItemViewModel.this);
        }
    });
    /**
     * Flags are tested in order, so an option with both isChecked and isSelected true opens the
     * picture screen, and one with neither opens the audio screen with isPlay set to true; the
     * path goes along as chosePath in every case.
     */
    public BindingCommand openCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            //点击事件逻辑处理
            if (feature.isChecked()){//预览图片
                RouteNavigator.navigateWithString("/shimu/PicActivity","chosePath",feature.getPath());
            }else if (feature.isSelected()){//预览视频
                RouteNavigator.navigateWithString("/shimu/NewVideoPlayActivity","chosePath",feature.getPath());
            }else {//预览音频
                RouteNavigator.navigateWithStringAndBoolean("/shimu/AuditionActivity","chosePath",feature.getPath(),"isPlay",true);
            }
        }
    });
}
