/*
 * Wraps one FeatureItem as a tappable row of VideoUpdateViewModel's feature list and routes each
 * tap by the row's stored position.
 */
package com.peldevik.formatconverter.viewmodel.item;

import android.support.annotation.NonNull;

import com.peldevik.formatconverter.model.FeatureItem;
import com.peldevik.formatconverter.ui.activity.LocalAudioActivity;
import com.peldevik.formatconverter.util.RouteNavigator;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;
import com.zalrotia.adcommon.base.BaseItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;

public class VideoFeatureItemViewModel extends BaseItemViewModel<VideoUpdateViewModel> {

    public FeatureItem featureModel;

    public VideoFeatureItemViewModel(@NonNull VideoUpdateViewModel viewModel, FeatureItem model) {
        super(viewModel);
        this.featureModel = model;
    }
    public BindingCommand itemClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            //点击事件逻辑处理
            if (featureModel.getPostion()==9){
                RouteNavigator.navigateWithObject("/shimu/LocalAudioActivity","fromPath",LocalAudioActivity.SourceType.FROM_MERGE_AUDIO);
            }else {
                RouteNavigator.navigateWithObject("/shimu/FeaturesActivity","featuresModel", featureModel);

            }
        }
    });
}
