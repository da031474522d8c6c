/*
 * Wraps one QuestionInfo as a list row whose click command hands that same object to the owning
 * FeaturesViewModel's questionClickEvent, so the screen observing that event decides what opening
 * an answer does.
 */
package com.peldevik.formatconverter.viewmodel.item;

import android.support.annotation.NonNull;

import com.peldevik.formatconverter.bean.QuestionInfo;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;
import com.zalrotia.adcommon.base.BaseItemViewModel;
import com.zalrotia.adcommon.binding.command.BindingAction;
import com.zalrotia.adcommon.binding.command.BindingCommand;

/**
 * One row of the help centre list (kefu_item): the question; a tap opens its answer.
 */
public class QuestionItemViewModel extends BaseItemViewModel<FeaturesViewModel> {
    public QuestionInfo info;

    public QuestionItemViewModel(@NonNull FeaturesViewModel viewModel, QuestionInfo info) {
        super(viewModel);
        this.info = info;
    }

    /**
     * Field initialisers run after super(viewModel) but before this.info is assigned; the action
     * reads info only when clicked, so it sees the assigned value.
     */
    public BindingCommand clickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            viewModel.questionClickEvent.postValue(info);
        }
    });
}
