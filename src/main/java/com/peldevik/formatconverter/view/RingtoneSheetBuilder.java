/*
 * Builds a full-width bottom sheet where the user picks one of three options and confirms.
 * Confirming has WriteSettingsUtils set the view model's selected file as a ringtone with the
 * chosen option index. The builder's constructor creates the inner dialog at once, and setupViews
 * stores the binding in the builder field so selectOption can later change the three icons. The
 * option rows update selectedIndex, and confirm reads it together with viewModel.selectedFile at
 * click time.
 */
package com.peldevik.formatconverter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.LayoutAudioRingBottomSheetDialogBinding;
import com.peldevik.formatconverter.util.WriteSettingsUtils;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;

public class RingtoneSheetBuilder {
    private Context context;
    private RingtoneSheetDialog dialog;
    private FeaturesViewModel viewModel;
    /**
     * Defaults to 0, so confirming without tapping a row passes option 0 even though selectOption
     * has not run.
     */
    private int selectedIndex = 0;
    private LayoutAudioRingBottomSheetDialogBinding binding;


    public RingtoneSheetBuilder(Context context, FeaturesViewModel viewModel) {
        this.context = context;
        // viewModel is assigned before the dialog is created because setupViews binds it during
        // construction.
        this.viewModel = viewModel;
        dialog = new RingtoneSheetDialog(context);
    }

    public final class RingtoneSheetDialog extends Dialog {

        public RingtoneSheetDialog(@NonNull Context context) {
            super(context, R.style.ActionChosePriceSheetDialogStyle);
            setupViews();
        }

        private void setupViews() {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.layout_audio_ring_bottom_sheet_dialog, null, false);
            setContentView(binding.getRoot());
            binding.setViewModel(viewModel);
            // Close dismisses without calling setRingtone, and selectedIndex keeps its value for
            // the next show.
            binding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            binding.option0Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectOption(0);
                }
            });
            binding.option1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectOption(1);
                }
            });
            binding.option2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectOption(2);
                }
            });
            binding.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // context is cast to Activity here, so the builder needs an Activity context,
                    // and selectedFile must hold a value when confirm is pressed.
                    WriteSettingsUtils.setRingtone((Activity) context, selectedIndex, viewModel.selectedFile.get().feature.getName(),
                            viewModel.selectedFile.get().feature.getPath());
                    dismiss();
                }
            });

            setCancelable(true);
            setCanceledOnTouchOutside(true);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * All three icons are reset before one is highlighted, so exactly one shows the cover icon
         * after a call with 0, 1 or 2. Any other index clears all three but is still stored.
         */
        private void selectOption(int index) {
            binding.icon0.setImageResource(R.drawable.select_icon);
            binding.icon1.setImageResource(R.drawable.select_icon);
            binding.icon2.setImageResource(R.drawable.select_icon);
            switch (index) {
                case 0:
                    binding.icon0.setImageResource(R.drawable.select_icon_cover);
                    break;

                case 1:
                    binding.icon1.setImageResource(R.drawable.select_icon_cover);
                    break;

                case 2:
                    binding.icon2.setImageResource(R.drawable.select_icon_cover);
                    break;

                default:
                    break;
            }
            selectedIndex = index;
        }
    }


    public RingtoneSheetBuilder show() {
        dialog.show();
        return this;
    }
}
