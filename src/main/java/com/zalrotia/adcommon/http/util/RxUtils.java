/*
 * Two Rx helpers for requests: one sets the threads a request runs and reports on, the other ends
 * it together with the screen that started it.
 */
package com.zalrotia.adcommon.http.util;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * The request runs on the io threads; its answer comes on the main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the blocking network call off the main thread. observeOn
                // brings the observer's callbacks, and with them its dialogs and toasts, back onto
                // the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Ends the request when the screen that asked for it is destroyed.
     */
    @SuppressWarnings("unchecked")
    public static <T> LifecycleTransformer<T> bindToLifecycle(LifecycleProvider provider) {
        // A raw LifecycleProvider yields an unchecked transformer, which is why the warning is
        // suppressed.
        return provider.bindToLifecycle();
    }
}
