/*
 * Holds one recharge record and a selected flag for a list row under FeaturesViewModel; tapping
 * the row asks the parent to reload.
 */
package com.peldevik.formatconverter.viewmodel.item;

import android.support.annotation.NonNull;

import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;
import com.zalrotia.adcommon.login.RechargeRecordModel;

public class RechargeRecordItemViewModel extends BaseItemViewModel<FeaturesViewModel> {
    /**
     * Plain field, not observable: it is set in the constructor, and later changes do not refresh
     * a bound view.
     */
    public boolean selected;
    public RechargeRecordModel.DataBean data;
    public RechargeRecordItemViewModel(@NonNull FeaturesViewModel viewModel, RechargeRecordModel.DataBean model,boolean selected) {
        super(viewModel);
        this.data=model;
        this.selected=selected;
    }
    /**
     * Ignores this row's data and selected flag, so every row's tap triggers the same parent
     * reload.
     */
    public BindingCommand selectCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            //点击事件逻辑处理
           viewModel.reload();
        }
    });
}
