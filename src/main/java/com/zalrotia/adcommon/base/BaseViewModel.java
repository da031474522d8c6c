/*
 * Holds the screen's lifecycle provider and a finish signal that the base screens observe, and
 * gives subclasses the Application through AndroidViewModel.
 */
package com.zalrotia.adcommon.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * The view model of a screen. finish() closes the screen that owns it, from any thread.
 */
public class BaseViewModel extends AndroidViewModel {

    /**
     * Package-private, so only the base screens in this package observe it; every posted value
     * makes the owner finish.
     */
    final MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    private LifecycleProvider lifecycleProvider;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Set by the owning screen right after creation, so getLifecycleProvider returns null inside
     * the constructor.
     */
    void injectLifecycleProvider(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    public LifecycleProvider getLifecycleProvider() {
        return lifecycleProvider;
    }

    public void finish() {
        // postValue schedules delivery on the main thread; several calls before delivery collapse
        // into one.
        finishEvent.postValue(true);
    }

    /**
     * Called when the owning screen is destroyed.
     */
    public void onDestory() {
    }
}
