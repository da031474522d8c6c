/*
 * Holds one bindable flag, which starts set, for a screen's layout; the view model adds no
 * commands or logic to its base class.
 */
package com.peldevik.formatconverter.viewmodel;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

import com.zalrotia.adcommon.base.BaseViewModel;

public class LocalFileViewModel extends BaseViewModel {

    public final ObservableBoolean fileChecked = new ObservableBoolean(true);

    public LocalFileViewModel(@NonNull Application application) {
        super(application);

    }

}
