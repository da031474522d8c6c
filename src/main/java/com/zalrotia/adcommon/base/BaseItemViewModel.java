/*
 * Base for row view models; it keeps the screen's view model so row commands can post events to
 * it.
 */
package com.zalrotia.adcommon.base;

import android.support.annotation.NonNull;

/**
 * A row of a bound list; it reaches the screen's view model through viewModel.
 */
public class BaseItemViewModel<VM extends BaseViewModel> {

    protected VM viewModel;

    public BaseItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
