/*
 * Prompts for a new base name for the file at path, renames it within its folder keeping the old
 * extension, and reports the outcome to a RenameListener. Callers use create, set the listener and
 * show. onCreate then splits the current file name, prefills the edit box and wires both buttons.
 * The confirm handler closes for an unchanged name, a missing source or a successful rename. It
 * stays open for an empty name, an existing target or a failed rename, and the path it reports
 * depends on the branch taken.
 */
package com.peldevik.formatconverter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.LayoutInputNameDialogBinding;
import com.zalrotia.adcommon.util.ToastUtils;

import java.io.File;

/**
 * 描述:重命名文件
 */

public class RenameFileDialog extends Dialog {
    private Context context;
    private LayoutInputNameDialogBinding binding;
    private String name, path, extension;
    private RenameListener listener;

    private RenameFileDialog(Context context, String path) {
        super(context);
        this.context = context;
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutInputNameDialogBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Outside taps do not close the dialog, but the back key still does because the dialog
        // stays cancelable, and that path calls no listener method.
        setCanceledOnTouchOutside(false);

        // The name is split at the last dot. For example, "a.b.mp3" gives name "a.b" and extension
        // ".mp3". With no dot, the whole file name is the name and the extension is empty.
        try {
            File inputFile = new File(path);
            String fileName = inputFile.getName();
            int dot = fileName.contains(".") ? fileName.lastIndexOf(".") : fileName.length();
            name = fileName.substring(0, dot);
            extension = fileName.substring(dot);
            binding.inputEdit.setText(name);
            // The cursor is placed at the end of the prefilled name, so typing adds to it.
            binding.inputEdit.setSelection(name.length());
        } catch (Exception ex) {

        }

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the listener hears onCancel before dismiss runs, which is the reverse of
                // the confirm branches.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        binding.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so a name made only of spaces counts as empty and the
                // dialog stays open with a prompt.
                String input = binding.inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.show(context.getString(R.string.qingshurwenjianm));
                    return;
                } else if (input.equals(name)) {
                    dismiss();
                    if (listener != null) {
                        listener.onRenamed(name, path);
                    }
                    return;
                }

                // The target stays in the source file's folder. An existing target keeps the
                // dialog open for another name.
                File outputFile = new File(new File(path).getParentFile(), input + extension);
                if (outputFile.exists()) {
                    ToastUtils.show(context.getString(R.string.cunzaixiangt));
                    return;
                }

                File inputFile = new File(path);

                // When the source file no longer exists, nothing is renamed, but the dialog still
                // closes and reports the new name with the absolute target path.
                if (!inputFile.exists()) {
                    dismiss();
                    if (listener != null) {
                        listener.onRenamed(input, outputFile.getAbsolutePath());
                    }
                } else {
                    boolean renamed = false;
                    try {
                        renamed = inputFile.renameTo(outputFile);
                    } catch (Exception ex) {

                    }

                    // After a successful rename, the renamed file is scanned so media listings
                    // pick up the new name. The listener then gets an empty string as the path.
                    if (renamed) {
                        // From KitKat on, only the renamed file is scanned. Older versions get a
                        // media-mounted broadcast for the whole parent folder instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            //扫描更新后的文件
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(outputFile));
                            context.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MEDIA_MOUNTED);
                            intent.setData(Uri.fromFile(outputFile.getParentFile()));
                            context.sendBroadcast(intent);
                        }
                        dismiss();
                        if (listener != null) {
                            listener.onRenamed(input, "");
                        }
                    } else {
                        // A false result and an exception from renameTo both end up here, and the
                        // dialog stays open for another name.
                        ToastUtils.show("操作失败，请修改输入名称!");
                    }
                }
            }
        });
    }

    public RenameFileDialog setListener(RenameListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The constructor is private, so create is the only way to get an instance.
     */
    public static RenameFileDialog create(Context context, String path) {
        return new RenameFileDialog(context, path);
    }


    public interface RenameListener {
        void onRenamed(@NonNull String newName, @NonNull String newPath);

        void onCancel();
    }
}
