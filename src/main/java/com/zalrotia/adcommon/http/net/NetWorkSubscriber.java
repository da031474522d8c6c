/*
 * Base observer for one RxJava request that ties a progress dialog to the request's lifetime.
 * onStart asks the subclass for the dialog and shows it, onNext hands each answer to onSuccess,
 * and either onError or onComplete closes the dialog. onError also shows a fixed network-failure
 * toast. Subclasses supply just onSuccess and showDialog.
 */
package com.zalrotia.adcommon.http.net;

import android.app.Dialog;

import com.zalrotia.adcommon.util.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Observes one request: the dialog from showDialog() (if any) is shown when it starts and
 * dismissed when it ends; a failed request is told with a toast.
 */
public abstract class NetWorkSubscriber<T> extends DisposableObserver<T> {

    private Dialog dialog;

    @Override
    protected void onStart() {
        dialog = showDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show("网络连接失败,请稍后重试");
        dismissDialog();
    }

    @Override
    public void onComplete() {
        dismissDialog();
    }

    private void dismissDialog() {
        // The isShowing check lets a dialog that is already dismissed pass through without a
        // second dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected abstract void onSuccess(T t);

    /** The dialog to show while the request runs; null for none. */
    protected abstract Dialog showDialog();
}
