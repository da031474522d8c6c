/*
 * Builds a full-width bottom sheet bound to a FeaturesViewModel that the layout reads through data
 * binding. The builder's constructor stores the view model and then creates the inner dialog. The
 * dialog's constructor inflates the layout and subscribes to listChangedEvent, so the view model
 * must be set first. show displays the already built dialog, and onStop drops the subscription.
 */
package com.peldevik.formatconverter.view;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.MoreFetrueDialogBinding;
import com.peldevik.formatconverter.viewmodel.FeaturesViewModel;

public class MoreFeaturesDialogBuilder {
    private Context context;
    private MoreFeaturesDialog dialog;
    private FeaturesViewModel viewModel;


    public MoreFeaturesDialogBuilder(Context context, FeaturesViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        dialog = new MoreFeaturesDialog(context);
    }

    public final class MoreFeaturesDialog extends Dialog {
        private Observer listObserver;

        public MoreFeaturesDialog(@NonNull Context context) {
            super(context, R.style.ActionChosePriceSheetDialogStyle);
            setupViews();
        }

        private void setupViews() {
            MoreFetrueDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.more_fetrue_dialog, null, false);
            setContentView(binding.getRoot());
            binding.setViewModel(viewModel);
            // Any listChangedEvent emission closes the dialog. The payload is cast but never used.
            // The observer is registered with observeForever and removed when the dialog closes.
            listObserver = new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    dismissDialog((FeaturesViewModel) o);
                }

                public void dismissDialog(@Nullable FeaturesViewModel viewModel) {
                    dismiss();
                }

            };
            viewModel.listChangedEvent.observeForever(listObserver);
            // selectedIndex is read once, while the dialog is built. Only 1 shows moreView, while
            // 0 and every other value hide it, and later changes to the index do not update the
            // view.
            if (viewModel.selectedIndex.get() == 0) {
                binding.moreView.setVisibility(View.GONE);
            } else if (viewModel.selectedIndex.get() == 1) {
                binding.moreView.setVisibility(View.VISIBLE);
            } else {
                binding.moreView.setVisibility(View.GONE);
            }

            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // BOTTOM gravity with a MATCH_PARENT width spans the window along the screen's bottom
            // edge, and its height follows the content.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * onStop runs whenever the dialog is dismissed, whether by the event, the back key or an
         * outside tap, so every way of closing drops the observer.
         */
        @Override
        protected void onStop() {
            super.onStop();
            viewModel.listChangedEvent.removeObserver(listObserver);
        }
    }


    public MoreFeaturesDialogBuilder show() {
        dialog.show();
        return this;
    }
}
