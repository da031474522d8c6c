/*
 * Shows a two-button prompt and reports which button was pressed to a ChoiceListener. Callers get
 * an instance from create, attach a listener with setListener and then show it. The layout is
 * inflated in onCreate, so no view exists until the dialog is first shown.
 */
package com.peldevik.formatconverter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.peldevik.formatconverter.binding2.LayoutWhetherSaveDialogBinding;

public class ChoiceDialog extends Dialog {

    private Context context;
    private ChoiceListener listener;

    private ChoiceDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutWhetherSaveDialogBinding binding = LayoutWhetherSaveDialogBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Both buttons dismiss first and then notify the listener. With no listener set, a click
        // only closes the dialog.
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The listener field is read at click time, so it can be set or replaced any time before a
     * button is pressed.
     */
    public ChoiceDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public static ChoiceDialog create(Context context) {
        return new ChoiceDialog(context);
    }

    public interface ChoiceListener {
        void onConfirm();

        void onCancel();
    }
}
