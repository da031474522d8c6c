/*
 * Shows a non-cancelable dialog half the screen wide whose text view mirrors the String values
 * posted on the LiveDataBus "time" key. setupView builds the view and the observer once in the
 * constructor. onStart subscribes that observer and onStop unsubscribes it, so one observer
 * instance is added and removed on each show and dismiss cycle.
 */
package com.peldevik.formatconverter.view;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.util.DensityUtils;

public class LoadingDialog extends Dialog {
    private String title;
    private Context context;
    /** Listens for the progress text while the dialog is shown. */
    private Observer timeObserver;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setupView();
    }

    public LoadingDialog(Context context, String title) {
        super(context, R.style.ActionSheetDialogStyle);
        setupView();
        this.context = context;
        this.title = title;
    }

    /**
     * Lets the back key cancel the dialog while outside touches still do not. Call it after
     * construction, because setupView turns both off.
     */
    public void configure() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void setupView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView timeView = view.findViewById(R.id.time_tv);
        //监听时间
        timeObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object time) {
                updateTime((String) time);
            }

            // The time view is revealed on the first value it receives and stays visible after
            // that.
            public void updateTime(@Nullable String timer) {
                if (timeView.getVisibility() == View.GONE) {
                    timeView.setVisibility(View.VISIBLE);
                }
                timeView.setText(timer);
            }
        };

        // Clearing these flags lets the dialog window take focus and work with the input method.
        // The soft input mode starts with the keyboard hidden and resizes the window if it opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setLayout(DensityUtils.getScreenWidth(getContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // observeForever is not bound to a lifecycle owner, so only the matching removeObserver in
        // onStop stops the bus from calling into this dialog.
        LiveDataBus.get().with("time", String.class).observeForever(timeObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LiveDataBus.get().with("time", String.class).removeObserver(timeObserver);
    }
}
