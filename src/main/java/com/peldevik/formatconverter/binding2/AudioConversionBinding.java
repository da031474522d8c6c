/*
 * Wraps the conversion bottom sheet's views: the cancel and confirm buttons, six format rows and
 * their six check images, all public so the dialog can wire them up. No data flows through this
 * class. Its dirty-flag methods only keep the base class's rebind cycle consistent: invalidateAll
 * sets one bit and the first executeBindings clears it. Obtain an instance through inflate, which
 * hands off to DataBindingUtil, or through bind on a root carrying this layout's tag.
 */
package com.peldevik.formatconverter.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.formatconverter.R;

/**
 * Binding for layout_audio_conversion_bottom_sheet_dialog with no variables or observables. The two
 * buttons and the six format rows with their check marks are found by id through sViewsWithIds.
 */
public class AudioConversionBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps ids to indices 1 to 14 in the array that mapBindings returns; index 0 is the root,
     * which the constructor casts to LinearLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.conversion_cancel, 1);
        sViewsWithIds.put(R.id.conversion_confirm, 2);
        sViewsWithIds.put(R.id.conversion_mp3_item, 3);
        sViewsWithIds.put(R.id.conversion_aac_item, 4);
        sViewsWithIds.put(R.id.conversion_m4a_item, 5);
        sViewsWithIds.put(R.id.conversion_flac_item, 6);
        sViewsWithIds.put(R.id.conversion_wma_item, 7);
        sViewsWithIds.put(R.id.conversion_wav_item, 8);
        sViewsWithIds.put(R.id.conversion_mp3_check, 9);
        sViewsWithIds.put(R.id.conversion_aac_check, 10);
        sViewsWithIds.put(R.id.conversion_m4a_check, 11);
        sViewsWithIds.put(R.id.conversion_flac_check, 12);
        sViewsWithIds.put(R.id.conversion_wma_check, 13);
        sViewsWithIds.put(R.id.conversion_wav_check, 14);
    }

    private final LinearLayout rootLayout;
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final LinearLayout mp3Item;
    public final LinearLayout aacItem;
    public final LinearLayout m4aItem;
    public final LinearLayout flacItem;
    public final LinearLayout wmaItem;
    public final LinearLayout wavItem;
    public final ImageView mp3Check;
    public final ImageView aacCheck;
    public final ImageView m4aCheck;
    public final ImageView flacCheck;
    public final ImageView wmaCheck;
    public final ImageView wavCheck;
    /**
     * Stays -1 only until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public AudioConversionBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // The array size is 15: the root plus the 14 id-mapped views. If the layout lacks one of
        // these ids, that entry and its field stay null.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cancelButton = (TextView) bindings[1];
        this.confirmButton = (TextView) bindings[2];
        this.mp3Item = (LinearLayout) bindings[3];
        this.aacItem = (LinearLayout) bindings[4];
        this.m4aItem = (LinearLayout) bindings[5];
        this.flacItem = (LinearLayout) bindings[6];
        this.wmaItem = (LinearLayout) bindings[7];
        this.wavItem = (LinearLayout) bindings[8];
        this.mp3Check = (ImageView) bindings[9];
        this.aacCheck = (ImageView) bindings[10];
        this.m4aCheck = (ImageView) bindings[11];
        this.flacCheck = (ImageView) bindings[12];
        this.wmaCheck = (ImageView) bindings[13];
        this.wavCheck = (ImageView) bindings[14];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there is nothing to refresh; it only keeps
            // hasPendingBindings true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same monitor that invalidateAll and executeBindings use to write the
        // flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed change can ever request a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; clearing the flags only lets hasPendingBindings return false after the
        // first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static AudioConversionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AudioConversionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through the mapper, which calls bind below for this layout.
        return DataBindingUtil.<AudioConversionBinding>inflate(inflater, R.layout.layout_audio_conversion_bottom_sheet_dialog, root, attachToRoot, bindingComponent);
    }

    public static AudioConversionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag is cleared by the constructor, so binding the same view twice throws.
        if (!"layout/layout_audio_conversion_bottom_sheet_dialog_0".equals(view.getTag())) {
            // The message shows the tag actually found, which is null for a root that has already
            // been bound.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AudioConversionBinding(bindingComponent, view);
    }
}
