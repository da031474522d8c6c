/*
 * Keeps the experience card screen in step with a VideoUpdateViewModel. Field changes and model
 * swaps only set dirty bits and request a rebind. executeBindings then reads the model again,
 * re-registers its observables, and updates only the views whose bits are set. The two option
 * texts call into the model when tapped, and the model's answer comes back through the
 * observables.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.viewmodel.VideoUpdateViewModel;

/**
 * Binds activity_experience_card to a VideoUpdateViewModel: the single-use and three-use card
 * options are selected by copnNum and choose with refreshCopn(0) / refreshCopn(1); the price text
 * shows price. Dirty bits: 1 price changed, 2 copnNum changed, 4 view model replaced, 8 full
 * rebind.
 */
public class ActivityExperienceCardBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views have an id but no expression. Indices 1 to 3, the bound texts, are found by
        // their binding tags instead.
        sViewsWithIds.put(R.id.original_price_tv, 4);
        sViewsWithIds.put(R.id.card_package_tv, 5);
        sViewsWithIds.put(R.id.draw_tv, 6);
        sViewsWithIds.put(R.id.buy_tv, 7);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 8.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final TextView singleTv;
    private final TextView threeTv;
    private final TextView priceTv;
    public final TextView originalPriceTv;
    public final TextView cardPackageTv;
    public final TextView drawTv;
    public final TextView buyTv;

    /**
     * Read at click time and in executeBindings. Null is allowed: it leaves the price empty and
     * neither option selected.
     */
    private VideoUpdateViewModel viewModel;

    public ActivityExperienceCardBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for price and 1 for copnNum.
        super(bindingComponent, root, 2);
        // Eight slots: the root, three bound texts and four id-only views.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.singleTv = (TextView) bindings[1];
        this.singleTv.setTag(null);
        this.threeTv = (TextView) bindings[2];
        this.threeTv.setTag(null);
        this.priceTv = (TextView) bindings[3];
        this.priceTv.setTag(null);
        this.originalPriceTv = (TextView) bindings[4];
        this.cardPackageTv = (TextView) bindings[5];
        this.drawTv = (TextView) bindings[6];
        this.buyTv = (TextView) bindings[7];
        // android:onClick="@{() -> viewModel.refreshCopn(0)}" and "(1)": the model is read at click time.
        this.singleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    viewModel.refreshCopn(0);
                }
            }
        });
        this.threeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    viewModel.refreshCopn(1);
                }
            }
        });
        this.setRootTag(root);
        // Sets the full-rebind bit and schedules the first executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the viewModel variable; any other id is refused with false.
        if (variableId == 1) {
            this.setViewModel((VideoUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable VideoUpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 is in both masks in executeBindings, so every bound view is re-read from the
            // new model.
            this.dirtyFlags |= 4L;
        }
        // Tells observers of this binding that variable 1 changed.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the observable as a whole changed; other field ids and other slots are
        // ignored.
        if (fieldId != 0 || (localFieldId != 0 && localFieldId != 1)) {
            return false;
        }
        synchronized (this) {
            // Slot 0 is price (bit 1), slot 1 copnNum (bit 2).
            this.dirtyFlags |= localFieldId == 0 ? 1L : 2L;
        }
        // Returning true tells the base class a rebind is needed.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a change that lands during this pass
        // sets new bits and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VideoUpdateViewModel viewModel = this.viewModel;
        ObservableField<String> price = null;
        ObservableBoolean copnNum = null;
        String priceText = null;
        boolean single = false;

        // 13 = 1|4|8: the price.
        if ((dirtyFlags & 13L) != 0L) {
            if (viewModel != null) {
                price = viewModel.price;
            }
            // Registers the current price field in slot 0, replacing the previous model's field.
            // With null it only drops the old listener.
            this.updateRegistration(0, price);
            if (price != null) {
                priceText = price.get();
            }
            // For example, price "9.9" shows "¥9.9". A null price or model clears the text instead
            // of showing a bare ¥.
            TextViewBindingAdapter.setText(this.priceTv, priceText == null ? null : "¥" + priceText);
        }

        // 14 = 2|4|8: which option is chosen.
        if ((dirtyFlags & 14L) != 0L) {
            if (viewModel != null) {
                copnNum = viewModel.copnNum;
            }
            this.updateRegistration(1, copnNum);
            if (copnNum != null) {
                single = copnNum.get();
            }
            this.singleTv.setSelected(single);
            // With copnNum true, the single option is selected and the three-use one is not; with
            // false it is the reverse. Without a model neither is selected, because single stays
            // false and the second test needs a model.
            this.threeTv.setSelected(viewModel != null && !single);
        }
    }

    @NonNull
    public static ActivityExperienceCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_experience_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityExperienceCardBinding(bindingComponent, view);
    }
}
