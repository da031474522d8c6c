/*
 * Holds bindable state for one screen: two observable flags, the first starting set and the second
 * clear, plus an observable index that starts empty.
 */
package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.zalrotia.adcommon.base.BaseViewModel;

public class LocalAudioFragmentViewModel extends BaseViewModel {

    public final ObservableBoolean audioChecked = new ObservableBoolean(true);
    public final ObservableBoolean mergeChecked = new ObservableBoolean(false);

    /**
     * Built without an initial value, so get() returns null until something sets it, and unboxing
     * it to int before then throws.
     */
    public ObservableField<Integer> selectedIndex = new ObservableField<>();

    public LocalAudioFragmentViewModel(@NonNull Application application) {
        super(application);

    }


}
