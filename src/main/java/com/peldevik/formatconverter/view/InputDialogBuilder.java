/*
 * Builds a centered dialog that asks for a file name and hands the typed text to an InputCallback.
 * The builder's constructor creates the inner InputDialog at once, and the dialog's constructor
 * inflates and configures the layout. Everything setupViews reads, such as type, must therefore be
 * set before that call. Callers then attach a callback and call show, and the callback is read
 * only when a button is clicked.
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
import com.peldevik.formatconverter.binding2.InputDialogBinding;
import com.peldevik.formatconverter.util.FileOps;
import com.zalrotia.adcommon.util.DensityUtils;
import com.zalrotia.adcommon.util.ToastUtils;

public class InputDialogBuilder {

    private Context context;
    private InputDialog dialog;
    private String path;
    private InputCallback callback;
    private int type;

    public InputDialogBuilder setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    public InputDialogBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
        dialog = new InputDialog(context);
    }

    /**
     * type is assigned before the dialog is created because setupViews reads it during
     * construction. The two-argument constructor leaves it at 0.
     */
    public InputDialogBuilder(Context context, String path, int type) {
        this.context = context;
        this.path = path;
        this.type = type;
        dialog = new InputDialog(context);
    }

    public final class InputDialog extends Dialog {


        public InputDialog(@NonNull Context context) {
            super(context, R.style.ActionSheetDialogStyle);
            setupViews();
        }

        private void setupViews() {
            InputDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.input_dialog, null, false);
            setContentView(binding.getRoot());
            binding.cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });

            // type picks the FileOps folder shown after the path label: 0 the video clip folder, 1
            // the audio clip folder, 2 the picture clip folder. Any other value leaves the label
            // as the layout set it.
            if (type == 0) {
                binding.typeText.setText(getContext().getString(R.string.wenjian_path) + FileOps.videoClipDirLocal);
            } else if (type == 1) {
                binding.typeText.setText(getContext().getString(R.string.wenjian_path) + FileOps.audioClipDirLocal);
            } else if (type == 2) {
                binding.typeText.setText(getContext().getString(R.string.wenjian_path) + FileOps.picClipDirLocal);
            }

            binding.sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback the OK button does nothing and the dialog stays open. The
                    // text is checked without trimming, so a name of only spaces passes.
                    if (callback != null) {
                        if (binding.inputEdit.getText().toString().isEmpty()) {
                            ToastUtils.show(context.getString(R.string.qingsjur));
                        } else {
                            dismiss();
                            callback.onConfirm(binding.inputEdit.getText().toString());
                        }
                    }
                }
            });
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            getWindow().setGravity(Gravity.CENTER);
            // Width is five sixths of the screen, with the division done first: a 1080 px screen
            // gives 1080 / 6 * 5 = 900 px.
            getWindow().setLayout(DensityUtils.getScreenWidth(context) / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Same as setCallback, and both return the builder for chaining.
     */
    public InputDialogBuilder withCallback(InputCallback callback) {
        setCallback(callback);
        return this;
    }

    public InputDialogBuilder show() {
        dialog.show();
        return this;
    }

    public interface InputCallback {
        void onConfirm(String fileName);

        void onCancel();

    }
}
