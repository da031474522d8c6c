/*
 * Displays a file path in a centered dialog with one OK button. The builder's constructor stores
 * path before creating the inner dialog, because setupViews runs inside the dialog's constructor
 * and copies path into inputEdit. show then displays that prebuilt dialog and returns the builder.
 */
package com.peldevik.formatconverter.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.ShowFileDialogBinding;
import com.zalrotia.adcommon.util.DensityUtils;

/**
 * Shows a path read-only, and the dialog is built at construction. ShowFileCallback has no
 * methods, so a callback changes nothing; OK closes the dialog.
 */
public class ShowFileDialogBuilder {

    private Context context;
    private ShowFileDialog dialog;
    private String path;
    private ShowFileCallback callback;

    public ShowFileDialogBuilder setCallback(ShowFileCallback callback) {
        this.callback = callback;
        return this;
    }

    public ShowFileDialogBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
        dialog = new ShowFileDialog(context);
    }

    public final class ShowFileDialog extends Dialog {


        public ShowFileDialog(@NonNull Context context) {
            super(context, R.style.ActionSheetDialogStyle);
            setupViews();
        }

        private void setupViews() {
            ShowFileDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.show_file_dialog, null, false);
            setContentView(binding.getRoot());
            binding.inputEdit.setText(path);

            // OK, back or a tap outside closes the dialog.
            binding.sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });


            setCancelable(true);
            setCanceledOnTouchOutside(true);
            getWindow().setGravity(Gravity.CENTER);
            // Width is five sixths of the screen, with integer division first: a 1080 px screen
            // gives 900 px, and a 1079 px screen gives 179 * 5 = 895 px.
            getWindow().setLayout(DensityUtils.getScreenWidth(context) / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public ShowFileDialogBuilder withCallback(ShowFileCallback callback) {
        setCallback(callback);
        return this;
    }

    /**
     * Each call shows the same dialog instance built in the constructor, so it can be shown again
     * after it has been dismissed.
     */
    public ShowFileDialogBuilder show() {
        dialog.show();
        return this;
    }

    public interface ShowFileCallback {
    }
}
